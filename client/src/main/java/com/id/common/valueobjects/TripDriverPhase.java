/*
 * JPA entity mapped to trip_driver_phases, recording one driver for a trip under a reseller and
 * account, with the time the record was built.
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
@Table(name = "trip_driver_phases")
public class TripDriverPhase implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	public String resellerId;

	public String accountId;

	public String tripId;

	public String driverId;

	public Timestamp created;


	public TripDriverPhase() {
	}


	public TripDriverPhase(String resellerId, String accountId, String tripId,
			String driverId) {
		this.resellerId = resellerId;
		this.accountId = accountId;
		this.tripId = tripId;
		this.driverId = driverId;
		// Only this constructor sets the timestamp, from the current clock; the no-arg constructor
		// leaves created null.
		this.created = new Timestamp(System.currentTimeMillis());
	}


	public String toString() {
		// A null created prints as "null".
		return driverId + " (" + created + ")";
	}
}
