/*
 * JPA entity for the accounts table, holding a customer account's identity, company contact
 * details, addresses and invoicing state. Rows are keyed by a generated internalId, while the
 * business identity is the embedded GenericPK, read through getResellerId and getAccountId, which
 * isEqual compares. Both addresses are one-to-one with cascade ALL and eager fetch, so persistence
 * operations on the account are applied to them too and they load with it. Every constructor
 * routes through the one taking the key, which starts an empty commonAddresses map and enables the
 * account.
 */
package com.id.common.valueobjects;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "accounts")
public class AccountValue implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;

    @Embedded
    public GenericPK accountPK;

    public String adminUserId;

    public boolean isEnabled;
    public boolean isArchived;
    public boolean isReseller;
    public boolean isAutoDispatch;

    public String companyName;
    public String companyPhone;
    public String companyFax;

    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    public Address address;
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    public Address billingAddress;
    /**
     * Marked transient, so it is neither serialised nor persisted; a deserialised copy has null
     * here rather than the map set in the constructor.
     */
    public transient Map<String, Address> commonAddresses;
    public Timestamp created;
    public String bn;

    /**
     * Values for invoiceType; the field itself is a plain int and is not checked against this
     * range.
     */
    public static final int INVOICE_TYPE_DAILY = 0;
    public static final int INVOICE_TYPE_WEEKLY = 1;
    public static final int INVOICE_TYPE_BIWEEKLY = 2;
    public static final int INVOICE_TYPE_MONTHLY = 3;

    public static final int PAYMENT_TYPE_CASH = 0;
    /**
     * Values for paymentType.
     */
    public static final int PAYMENT_TYPE_ACCOUNT = 1;

    public int invoiceType;
    public int paymentType;
    public double invoiceCreditLimit;

    public double lastInvoiceBalance;
    public Timestamp lastInvoiceDate;
    public Timestamp lastPaymentDate;
    public long lastInvoiceId;

    public double outstanding;

    /**
     * Delegates with a null key, so the account is enabled and has an empty common address map but
     * no reseller or account ID.
     */
    public AccountValue() {
        this(null);
    }

    public AccountValue(GenericPK _accountPK) {
        accountPK = _accountPK;
        // A TreeMap keeps the common addresses sorted by their String keys.
        setCommonAddresses(new TreeMap());
        // New accounts start enabled; the other flags stay at their default false.
        isEnabled = true;
    }

    public AccountValue(GenericPK _accountPK, String _companyName,
                        String _companyPhone, String _companyFax, String _adminUserId, Address _address,
                        Address _billingAddress, boolean _isReseller, boolean _isAutoDispatch) {
        this(_accountPK);
        setCompanyName(_companyName);
        setCompanyPhone(_companyPhone);
        setCompanyFax(_companyFax);
        setAdminUserId(_adminUserId);
        setAddress(_address);
        setBillingAddress(_billingAddress);
        setIsReseller(_isReseller);
        setIsAutoDispatch(_isAutoDispatch);
    }

    /**
     * Two accounts match when both reseller and account IDs are equal, e.g. ("R1", "A7") against
     * ("R1", "A7"); internalId is ignored, so a persisted and an unsaved copy compare equal. Any
     * non-AccountValue gives false.
     */
    public boolean isEqual(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof AccountValue)
                ? (getResellerId().equals(((AccountValue) obj).getResellerId())
                && getAccountId().equals(((AccountValue) obj).getAccountId())) : false;
    }

    // **** GETTERS ****

    public String getResellerId() {
        return accountPK.getResellerId();
    }

    public String getAccountId() {
        return accountPK.getId();
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyFax() {
        return companyFax;
    }

    public Address getAddress() {
        return address;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public GenericPK getPK() {
        return accountPK;
    }

    public boolean getIsReseller() {
        return isReseller;
    }

    public boolean getIsAutoDispatch() {
        return isAutoDispatch;
    }

    public Map<String, Address> getCommonAddresses() {
        return commonAddresses;
    }

    public String getAdminUserId() {
        return adminUserId;
    }

    // **** SETTERS ****

    public void setResellerId(String _resellerId) {
        accountPK.setResellerId(_resellerId);
    }

    public void setAccountId(String _accountId) {
        accountPK.setId(_accountId);
    }

    public void setCompanyName(String _companyName) {
        companyName = _companyName;
    }

    public void setCompanyPhone(String _companyPhone) {
        companyPhone = _companyPhone;
    }

    public void setCompanyFax(String _companyFax) {
        companyFax = _companyFax;
    }

    public void setAddress(Address _address) {
        address = _address;
    }

    public void setBillingAddress(Address _billingAddress) {
        billingAddress = _billingAddress;
    }

    public void setIsReseller(boolean _isReseller) {
        isReseller = _isReseller;
    }

    public void setIsAutoDispatch(boolean _isAutoDispatch) {
        isAutoDispatch = _isAutoDispatch;
    }

    public void setCommonAddresses(Map _commonAddresses) {
        commonAddresses = _commonAddresses;
    }

    public void setAdminUserId(String _adminUserId) {
        adminUserId = _adminUserId;
    }

    // SYS
    public String toString() {
        // Shows only the company name, which may be null.
        return (getCompanyName());
    }

    /**
     * Debug form listing the key and main fields; addresses appear through Address.toString, which
     * gives description, suite and street only.
     */
    public String toLongString() {
        return (new StringBuilder())
                .append("Account[resellerId=").append(getResellerId()).append("]")
                .append("[isReseller=").append(getIsReseller()).append("]")
                .append("[isAutoDispatch=").append(getIsAutoDispatch()).append("]")
                .append("[accountId=").append(getAccountId()).append("]")
                .append("[companyName=").append(getCompanyName()).append("]")
                .append("[companyPhone=").append(getCompanyPhone()).append("]")
                .append("[companyFax=").append(getCompanyFax()).append("]")
                .append("[adminUserId=").append(getAdminUserId()).append("]")
                .append("[address=").append(getAddress()).append("]")
                .append("[billingAddress=").append(getBillingAddress()).append("]")
                .toString();
    }
}
