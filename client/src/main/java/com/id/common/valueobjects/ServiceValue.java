/*
 * JPA entity mapped to the service_types table, holding one service level per reseller and its
 * sort index. Equality and hashing combine reseller id and service level, but equals also accepts
 * a plain String and then compares only the service level.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "service_types")
public class ServiceValue implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	public String resellerId;

	public String serviceLevel;

	public int sortIndex;


	public ServiceValue() {
	}


	public ServiceValue(String resellerId, String serviceLevel, int sortIndex) {
		this.resellerId = resellerId;
		this.serviceLevel = serviceLevel;
		this.sortIndex = sortIndex;
	}


	public String toLongString() {
		return "Service[" + serviceLevel + " (" + sortIndex + ")]";
	}


	public String toString() {
		return serviceLevel;
	}


	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (other instanceof ServiceValue) {
			ServiceValue that = (ServiceValue) other;
			// Both fields of this object must be non-null here, or a NullPointerException is
			// thrown.
			return this.resellerId.equals(that.resellerId)
					&& this.serviceLevel.equals(that.serviceLevel);
		} else if (other instanceof String) {
			return this.serviceLevel.equals(other);
		} else {
			return false;
		}
	}


	public int hashCode() {
		// Hashes the concatenation, so reseller "R1" with level "EXP" hashes like "R1EXP"; null
		// fields become the text "null" rather than throwing.
		return (this.resellerId + this.serviceLevel).hashCode();
	}
}
