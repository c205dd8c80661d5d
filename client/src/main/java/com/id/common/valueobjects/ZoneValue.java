/*
 * Persists a reseller's zone as a row of the zones table; equality and hashing use the reseller id
 * and abbreviation, never the generated key.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="zones")
public class ZoneValue implements Serializable {
	
	/**
	 * JPA fills this from a table-based generator on persist; the constructors leave it at zero.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;
   
    public String resellerId;
    
    public String zoneAbbrev;
    
    // For ordering the zones
    public int sortIndex;
    
    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public ZoneValue(){};
    
    public ZoneValue( String resellerId, String _zoneAbbrev, int _sortIndex ){
    	this.resellerId = resellerId;
        zoneAbbrev = _zoneAbbrev;
        sortIndex = _sortIndex;
    }
    
    /**
     * For example, "Zone[NE (2)]" for abbreviation NE with index 2.
     */
    public String toLongString() {
        return "Zone[" + zoneAbbrev + " (" + sortIndex + ")" + "]";
    }
    
    public String toString() {
        return zoneAbbrev;
    }
     
    public boolean equals( Object other ) {
    	if( other == this ) {
    		return true;
    	}
    	else if( other instanceof ZoneValue ) {
    		ZoneValue that = (ZoneValue)other;
        	// Throws NullPointerException if this zone's resellerId or zoneAbbrev is null.
        	return ( this.resellerId.equals( that.resellerId ) && this.zoneAbbrev.equals( that.zoneAbbrev ) );
    	}
    	else if( other instanceof String ) {
        	// A String matches on abbreviation alone, whatever the reseller.
        	return this.zoneAbbrev.equals( other );
        }
        else
            return false;
    }    

    
    public int hashCode() {
        // Hashes the joined text, so reseller R1 with abbreviation NE hashes as "R1NE"; a null
        // field joins as the text null.
        return (resellerId + zoneAbbrev).hashCode();
    }
    
} // class ZoneValue
