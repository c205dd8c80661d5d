/*
 * JPA entity for the addresses table, holding a street address tagged with the reseller and
 * account it belongs to plus a free-text description. Apart from a generated internalId it is a
 * plain data holder with public fields, a full constructor, a copy constructor and two text forms.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "addresses")
public class Address implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;
    public String resellerId;
    public String accountId;
    public String description;
    public String suite;
    public String street;
    public String city;
    public String province;
    public String pc;
    public String country;

    public Address() {
    }

    public Address(String resellerId, String accountId,
                   String _suite, String _street, String _city, String _province,
                   String _pc, String _country, String _desc) {
        this.resellerId = resellerId;
        this.accountId = accountId;
        suite = _suite;
        street = _street;
        city = _city;
        province = _province;
        pc = _pc;
        country = _country;
        description = _desc;
    }

    /**
     * Copies every field except internalId, which stays 0, so the copy carries no row identity of
     * its own.
     */
    public Address(Address same) {
        resellerId = same.resellerId;
        accountId = same.accountId;
        suite = same.suite;
        street = same.street;
        city = same.city;
        province = same.province;
        pc = same.pc;
        country = same.country;
        description = same.description;
    }

    public String toString() {
        // A null description becomes an empty string but null suite or street print as "null";
        // e.g. "Head office", "4", "12 Main St" gives "Head office [4 - 12 Main St]".
        return ((description == null ? "" : description) + " [" + suite + " - " + street + "]");
    }

    /**
     * Lists the location fields only; the description and the owning reseller and account IDs are
     * left out.
     */
    public String toLongString() {
        return ((new StringBuilder()).append("Address[")
                .append("suite=").append(suite).append(", ")
                .append("street=").append(street).append(", ")
                .append("city=").append(city).append(", ")
                .append("province=").append(province).append(", ")
                .append("pc=").append(pc).append(", ")
                .append("country=").append(country).append("]").toString());
    }
}
