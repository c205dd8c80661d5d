/*
 * JPA entity mapped to trip_charge that records one charge value against a reseller, account and
 * trip, with a flag for whether the charge has been applied. The row key is a table-generated
 * internalId, but equals and hashCode use the four string ids instead. Two rows with different
 * internalIds can therefore still compare equal.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="trip_charge")
public class CustomTripChargeData implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;
    
    public String resellerId;
    public String accountId;
    public String tripId;
    public String chargeId;
    public String value;
    public boolean chargeApplied;
    

    public CustomTripChargeData() {
    }
    
    public CustomTripChargeData(final String resellerId, 
                                final String accountId, 
                                final String tripId, 
                                final String chargeId, 
                                final String value) {
        // New charges start with chargeApplied set to false.
        this (resellerId, accountId, tripId, chargeId, value, false);
    }
    
    public CustomTripChargeData(final String resellerId, 
                                final String accountId, 
                                final String tripId, 
                                final String chargeId, 
                                final String value,
                                final boolean chargeApplied) {
        this.resellerId = resellerId;
        this.accountId = accountId;
        this.tripId = tripId;
        this.chargeId = chargeId;
        this.value = value;
        this.chargeApplied = chargeApplied;
    }
    
    public String toString() {
        return "ChargeData[" + chargeId + ": " +  value + "]";
    }
    
    /**
     * Equality ignores value and chargeApplied, and the four ids on this object must be non-null.
     * A bare String is also accepted and matched against chargeId alone, so a charge equals its
     * own charge id string.
     */
    public boolean equals (final Object obj) {
        //Same object is always equal
        if (obj == this) {
            return true;
        }
        
        
        //Can't be equal if not instance of same class
        else if (obj instanceof CustomTripChargeData) {
            return resellerId.equals (((CustomTripChargeData) obj).resellerId) && 
                    accountId.equals (((CustomTripChargeData) obj).accountId) && 
                    tripId.equals (((CustomTripChargeData) obj).tripId) && 
                    chargeId.equals (((CustomTripChargeData) obj).chargeId);
        }
        
        
        //Compare chargeId if instance is string
        else if (obj instanceof String) {
            return chargeId.equals (obj);
        }
        
        
        return false;
    }
    
    public int hashCode () {
        // Concatenates the ids with no separator: for example, r1, a1, t1 and c1 hash as
        // "r1a1t1c1". A null id becomes the text null here rather than throwing.
        return (resellerId + accountId + tripId + chargeId).hashCode ();
    }
}
