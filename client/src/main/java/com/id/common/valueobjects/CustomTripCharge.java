/*
 * JPA entity for the charges table, defining an extra charge a reseller can add to a trip: how its
 * amount is computed, its default value, and where it is displayed. Identity for equals and
 * hashCode is the reseller ID plus chargeId, and equals also accepts a bare chargeId string.
 * calculate turns the per-trip data in a CustomTripChargeData into an amount, using chargeType to
 * choose the formula.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "charges")
public class CustomTripCharge implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;

    public String resellerId;

    public String chargeId;
    public String chargeLabel;
    /**
     * Ordering position for the charge; this class only stores it.
     */
    public int sortIndex;
    /**
     * Held as text and parsed with Float.parseFloat in calculate; for a fixed multiplier charge it
     * is the unit price.
     */
    public String defaultValue;
    /**
     * When true the charge is computed even if the trip's data does not mark it applied.
     */
    public boolean alwaysApplied;
    public boolean isMultiplier;
    public String accountId;

    /**
     * One of the CHARGE_TYPE_ values; calculate has formulas for the fixed and percentage types
     * only.
     */
    public int chargeType;
    public static final int CHARGE_TYPE_FIXED = 0;
    public static final int CHARGE_TYPE_PERC = 1;
    public static final int CHARGE_TYPE_REF = 2;

    /**
     * One of the CHARGE_DISPLAY_ values, stored as a plain int.
     */
    public int displayType;
    public static final int CHARGE_DISPLAY_NOTHING = 0;
    public static final int CHARGE_DISPLAY_CHECK = 1;
    public static final int CHARGE_DISPLAY_FIELD = 2;
    public static final int CHARGE_DISPLAY_CHECK_FIELD = 3;
    public static final int CHARGE_DISPLAY_TOTAL = 4;

    public boolean displayOnWaybill;
    public boolean displayOnInvoice;
    public boolean displayOnWebEntry;
    public boolean displayOnDriverScreens;

    public CustomTripCharge() {
    }

    public CustomTripCharge(String resellerId, String chargeId, String chargeLabel, String defaultValue,
                            int chargeType, int displayType, boolean isMultiplier, boolean alwaysApplied,
                            boolean displayOnWaybill, boolean displayOnInvoice,
                            boolean displayOnWebEntry, boolean displayOnDriverScreens) {
        this.resellerId = resellerId;
        this.chargeId = chargeId;
        this.chargeLabel = chargeLabel;
        this.defaultValue = defaultValue;
        this.chargeType = chargeType;
        this.displayType = displayType;
        this.alwaysApplied = alwaysApplied;
        this.isMultiplier = isMultiplier;
        this.displayOnWaybill = displayOnWaybill;
        this.displayOnInvoice = displayOnInvoice;
        this.displayOnWebEntry = displayOnWebEntry;
        this.displayOnDriverScreens = displayOnDriverScreens;
    }

    public String toString() {
        return "Charge[" + chargeId + "/" + chargeLabel + ", " + defaultValue + "]";
    }

    /**
     * A String argument matches on chargeId alone, ignoring the reseller, which is what lets
     * CommonDefs.indexOf find a charge in a list by its ID string.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof CustomTripCharge) {
            CustomTripCharge that = (CustomTripCharge) other;
            return (this.resellerId.equals(that.resellerId) && this.chargeId.equals(that.chargeId));
        } else if (other instanceof String) {
            return this.chargeId.equals(other);
        }
        return false;
    }

    public int hashCode() {
        // Hashes the concatenated reseller and charge IDs, so "R1" with "FUEL" hashes as "R1FUEL".
        return (this.resellerId + this.chargeId).hashCode();
    }

    /**
     * Returns 0 unless the charge is always applied or the data marks it applied. Fixed
     * multiplier: defaultValue "2.5" times data.value "4" gives 10.0; fixed without multiplier
     * returns data.value itself. Percentage treats data.value as a fraction of total: 100 with
     * "0.15" gives 15.0.
     */
    public float calculate(CustomTripChargeData data, float total) {
        if (alwaysApplied || data.chargeApplied) {
            System.err.println("CustomTripCharge: applying " + data.chargeId + ", with value: " + data.value);
            try {
                // Only the fixed and percentage types return from this switch; any other type,
                // CHARGE_TYPE_REF included, falls out of it and reaches the final "not applied"
                // return of 0.
                switch (chargeType) {
                    case CHARGE_TYPE_FIXED:
                        if (isMultiplier) {
                            return Float.parseFloat(defaultValue) * Float.parseFloat(data.value);
                        } else {
                            return Float.parseFloat(data.value);
                        }
                    case CHARGE_TYPE_PERC:
                        return (total * Float.parseFloat(data.value));
                }
            } catch (Exception ex) {
                System.err.println("Charge not applied (format error): " + chargeLabel + ": " + ex.getMessage());
                return 0;
            }
        }
        System.out.println("Charge not applied: " + chargeLabel);
        return 0;
    }
}
