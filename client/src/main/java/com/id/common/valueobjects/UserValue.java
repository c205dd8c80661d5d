/*
 * Maps one staff user to table users as a JPA entity: password, pager, device id, pay rate, a
 * weighting that starts at 1.0, embedded personal contact details and a list of roles. The
 * embedded staffPK supplies the user id and, through getAccountId, its reseller part. A separate
 * resellerId column is what getResellerId returns.
 */
package com.id.common.valueobjects;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * UserValue gives read through access to all user details and contains user roles.
 */
@Entity
@Table(name = "users")
public class UserValue implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;
    public String resellerId;

    /**
     * getUserId and getAccountId read through this key, so both throw NullPointerException while
     * it is null, as after the no-arg constructor.
     */
    @Embedded
    public GenericPK staffPK;
    public boolean isEnabled;
    public String pager;
    public String deviceId;
    public float payRate;
    public float weighting = 1.0f;

    /**
     * UserRole.user owns this link. Cascade all means persisting or removing this user does the
     * same to its roles, and eager fetch loads them with the user.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "user")
    public List<UserRole> roles;

    @Embedded
    public Contact personal;

    public Timestamp createDate;

    /**
     * The transient keyword keeps these two out of both the table and Java serialization, so they
     * are null after loading or deserializing.
     */
    public transient String currentRole;
    public transient String currentZone;

    public String pass;


    public UserValue() {
    }


    /**
     * Constructor given primary key
     *
     * @param _staffPK
     */
    public UserValue(GenericPK _staffPK) {
        staffPK = _staffPK;
    }

    /**
     * Gets the unique primary key of this object
     *
     * @return This object primary key
     */
    public GenericPK getPK() {
        return staffPK;
    }

    public String getUserId() {
        return this.getPK().getId();
    }

    public String getUserPass() {
        return pass;
    }

    public String getResellerId() {
        return resellerId;
    }

    /**
     * Returns the reseller part of staffPK, not the resellerId field, and the two values can
     * differ.
     */
    public String getAccountId() {
        return this.getPK().getResellerId();
    }


    public String getPager() {
        return pager;
    }


    public String getDeviceId() {
        return deviceId;
    }


    public List<UserRole> getRoles() {
        return roles;
    }


    public Contact getPersonalInfo() {
        return personal;
    }


    public Date getCreateDate() {
        return createDate;
    }

    /** Setter methods **/

    public void setPK(GenericPK _staffPK) {
        staffPK = _staffPK;
    }


    public void setResellerId(String _resellerId) {
        resellerId = _resellerId;
    }


    public void setUserPass(String _pass) {
        pass = _pass;
    }


    public void setPager(String _pager) {
        pager = _pager;
    }


    public void setDeviceId(String _deviceId) {
        deviceId = _deviceId;
    }


    public void setRoles(List _roles) {
        roles = _roles;
    }


    public void setPersonalInfo(Contact _personal) {
        personal = _personal;
    }


    public void setCreateDate(Timestamp _createDate) {
        createDate = _createDate;
    }


    /** General Methods **/

    public String toLongString() {
        // personal must be set, or getPersonalInfo().toLongString() throws NullPointerException.
        // Roles print through List.toString, or as null.
        return getResellerId() + ", " + getAccountId() + ", " + getUserId() + ", "
                + getPersonalInfo().toLongString() + ", " + getRoles();
    }


    @Override
    public String toString() {
        return getPersonalInfo().toString();
    }


    /**
     * Calculate the pay of a user. Currently this is just the pay rate.
     *
     * @return The pay rate
     */
    public float calculatePay() {
        return payRate;
    }

}
