/*
 * JPA entity mapped to discounts that holds one discount for a reseller and account, stored as a
 * string value with a type code and a before-taxes flag. calculate turns the discount into an
 * amount against a base price. Equality and hashing key on reseller and account alone, so two
 * discounts for the same pair compare equal whatever their value or type.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="discounts")
public class CustomTripChargeDiscount implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;
    
    public String resellerId;
    public String accountId;
    
    public String value;
    public boolean beforeTaxes;
    /**
     * Type codes held in discountType; calculate handles only these two.
     */
    public static final int CHARGE_TYPE_FIXED = 0;
    public static final int CHARGE_TYPE_PERC = 1;
    public int discountType;
    
    
    public CustomTripChargeDiscount() {
    }
    
    public CustomTripChargeDiscount(final String resellerId,
                                    final String accountId,
                                    final String value,
                                    final int discountType,
                                    final boolean beforeTaxes) {
        this.resellerId = resellerId;
        this.accountId = accountId;
        this.value = value;
        this.discountType = discountType;
        this.beforeTaxes = beforeTaxes;
    }
    
    public String toString() {
        // Shows $ for the fixed type and % for any other type code.
        return "Charge[" + this.accountId + ", " + ((discountType == CHARGE_TYPE_FIXED) ? "$" : "%")
                                               + ", " +  this.value + "]";
    }
    
    /**
     * Requires non-null resellerId and accountId on this object; value, discountType and
     * beforeTaxes play no part. A String argument is matched against accountId alone.
     */
    public boolean equals (final Object obj) {
        //Same object is always equal
        if (obj == this) {
            return true;
        }
        
        
        //Can't be equal if not instance of same class
        else if (obj instanceof CustomTripChargeDiscount) {
            return this.resellerId.equals (((CustomTripChargeDiscount) obj).resellerId) && 
                   this.accountId.equals (((CustomTripChargeDiscount) obj).accountId);
        }
        
        
       //Compare accountId if instance is string
        else if (obj instanceof String) {
            return this.accountId.equals (obj);
        }
        
        
        return false;
    }
    
    public int hashCode () {
        return (this.resellerId + this.accountId).hashCode ();
    }
    
    
    /**
     * The fixed type returns the parsed value regardless of basePrice. The percentage type
     * multiplies basePrice by the parsed value, so a value of "0.15" on 200 gives 30. An unknown
     * type code, or a value that fails to parse, prints the stack trace and yields 0.
     */
    public float calculate (final float basePrice) {
        try {
            switch (this.discountType) {
                case CHARGE_TYPE_FIXED:
                    return Float.parseFloat (this.value);
                case CHARGE_TYPE_PERC:
                    return basePrice * Float.parseFloat (this.value);
            }
        }
        catch (Exception xcp) {
            xcp.printStackTrace ();
        }
        
        
        return 0;
    }
}
