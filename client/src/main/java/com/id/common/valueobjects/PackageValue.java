/*
 * JPA entity mapped to package_types that names one package type for a reseller, with a sort
 * position and a by-weight flag. Equality and hashing use the reseller and type name only, and the
 * short string form is the bare type name.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="package_types")
public class PackageValue implements Serializable {
    @Id
    @GeneratedValue(strategy=GenerationType.TABLE)
    public long internalId;
    
    public String resellerId;
    public String packageType;
    public int sortIndex;
    public boolean byWeight;
    

    public PackageValue() {
    }
    
    public PackageValue(final String resellerId, 
                        final String packageType, 
                        final int sortIndex, 
                        final boolean byWeight) {
        this.resellerId = resellerId;
        this.packageType = packageType;
        this.sortIndex = sortIndex;
        this.byWeight = byWeight;
    }
    
    public String toString() {
        return packageType;
    }
    
    public String toLongString() {
        return "Package[" + packageType + ", " + byWeight + " (" + sortIndex + ")]";
    }
    
    /**
     * sortIndex and byWeight are ignored, and a String is matched against packageType alone,
     * regardless of reseller. resellerId and packageType must be non-null on this object.
     */
    public boolean equals (final Object obj) {
        //Same object is always equal
        if (obj == this) {
            return true;
        }
        
        
        //Can't be equal if not instance of same class
        else if (obj instanceof PackageValue) {
            return resellerId.equals (((PackageValue) obj).resellerId) && packageType.equals (((PackageValue) obj).packageType);
        }
        
        //Compare packageType if instance is string
        else if (obj instanceof String) {
            return packageType.equals (obj);
        }
        
        
        return false;
    }
    
    public int hashCode () {
        // Joined with no separator: for example, "r1" and "Box" hash as "r1Box".
        return (resellerId + packageType).hashCode ();
    }
}
