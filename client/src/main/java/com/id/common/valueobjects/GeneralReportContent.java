/*
 * JPA entity for the general_report_content table, holding a report's rendered HTML apart from its
 * metadata. Its key is not generated, so whoever creates a row must supply reportId.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity
@Table(name = "general_report_content")

public class GeneralReportContent implements Serializable {
    @Id
    public long reportId;
    public String resellerId;

    /**
     * Mapped as a large object so the HTML is not held to an ordinary column length.
     */
    @Lob
    public String reportHtml;

    public GeneralReportContent() {
    }

    public GeneralReportContent(long reportId, String resellerId, String reportHtml) {
        this.reportId = reportId;
        this.resellerId = resellerId;
        this.reportHtml = reportHtml;
    }

    public String toString() {
        return "ReportContent[" + "For(" + resellerId + "), Type(" + reportId + ")]";
    }
}
