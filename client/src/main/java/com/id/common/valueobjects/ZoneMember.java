/*
 * Persistent JPA record in the zone_members table that links a reseller's postal code to a zone
 * abbreviation, with a generated surrogate key.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="zone_members")
public class ZoneMember implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	public String resellerId;
	public String postal;
	public String zoneAbbrev;
	
	/**
	 * JPA needs this no-argument constructor to instantiate rows when loading.
	 */
	public ZoneMember() {}
	
	public ZoneMember( String resellerId, String postal, String zoneAbbrev ) {
		this.resellerId = resellerId;
		this.postal = postal;
		this.zoneAbbrev = zoneAbbrev;
	}
	
	public String toString() {
		return "zoneMember[postal: " + postal + ", " + zoneAbbrev + "]";
	}

    public int hashCode() {
        // A null field adds the text "null" to the string instead of throwing, so ("r1", "Z",
        // "123") hashes the string "r1Z123".
        return (resellerId + zoneAbbrev + postal).hashCode();
    }
    
}
