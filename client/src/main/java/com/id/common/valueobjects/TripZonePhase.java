/*
 * JPA entity mapped to trip_zone_phases, recording one zone abbreviation for a trip under a
 * reseller and account, with the time the record was built.
 */
package com.id.common.valueobjects;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "trip_zone_phases")
public class TripZonePhase implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	public String resellerId;

	public String accountId;

	public String tripId;

	public String zoneAbbrev;

	public Timestamp created;


	public TripZonePhase() {
	}


	public TripZonePhase(String resellerId, String accountId, String tripId,
			String zoneAbbrev) {
		this.resellerId = resellerId;
		this.accountId = accountId;
		this.tripId = tripId;
		this.zoneAbbrev = zoneAbbrev;
		// Only this constructor sets the timestamp, from the current clock; the no-arg constructor
		// leaves created null.
		this.created = new Timestamp(System.currentTimeMillis());
	}


	public String toString() {
		// A null created prints as "null".
		return zoneAbbrev + " (" + created + ")";
	}
}
