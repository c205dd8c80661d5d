package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entity bean represents the "table" storing the rate information.
 */
@Entity
@Table(name = "rates")
public class RateValue implements Serializable {

	/**
	 * Annotations sit on fields, so JPA reads and writes these fields directly. internalId stays 0
	 * until persist assigns it from the generator table.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	// reseller id
	public String resellerId;

	// from if inbound/outbound
	public String fromZone;

	// to if inbound/outbound
	public String toZone;

	// the abbreviated service level
	public String serviceLevel;

	// the abbreviated package type
	public String packageType;

	// the base charge for this from/to combo.
	public float charge;


	public RateValue() {
	}


	public RateValue(String _resellerId, String _fromZone, String _toZone,
			String _serviceLevel, String _packageType, float _charge) {
		resellerId = _resellerId;
		fromZone = _fromZone;
		toZone = _toZone;
		serviceLevel = _serviceLevel;
		packageType = _packageType;
		charge = _charge;
	}


	/**
	 * Example: zones A and B, "EXP", "BOX" and 12.5 give "Rate[From(A), To(B), EXP, BOX, $12.5]".
	 * resellerId is not printed.
	 */
	public String toString() {
		return "Rate[" + "From(" + fromZone + "), " + "To(" + toZone + "), "
				+ serviceLevel + ", " + packageType + ", $" + charge + "]";
	}

}
