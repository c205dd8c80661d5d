package com.id.common.valueobjects;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Represent a Trip in the db. This is a simple read-through of the trip from the database.
 */
@Entity
@Table(name = "trips")
public class TripValue implements Serializable {

    /**
     * Generated from a table on first persist and 0 before that. It plays no part in equals, which
     * uses only the trip key.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE)
    public long internalId;

    /**
     * The trip's identity. equals, getTripId, getResellerId, toString, toShortString and the two
     * id setters all read it, so it must be set before any of them run.
     */
    @Embedded
    public GenericPK tripPK;              //  Primary key - the tripId and resellerId /
    /**
     * setDefaults starts a trip with invoiceId 0 and invoiced false together.
     */
    public long invoiceId;

    public boolean invoiced;

    public String serviceLevel;     //  Service level such as ISD/SDD /
    public String packageType;

    public String callTakerId;     //  The staff id of the call taker /
    /**
     * Holds one of the constants UNSET to DELETED declared near the end of the class. As an int it
     * starts at 0, which is UNSET, until setStatus or setDefaults runs.
     */
    public int status;              //  Defined below /
    public boolean modified;           //  If the job was changed /
    public String currentZone;     //  Current zone where the job is /

    public String accountId;
    /**
     * Java transient, so it is neither persisted nor serialized; only accountId is stored. After
     * loading or deserializing this is null until set again.
     */
    public transient AccountValue account;          //  The account that made the booking, aka the client or the caller /

    public String caller;          //  Stated name, phone and email of the caller is separate from the client account values above /
    public String callerPhone;
    public String callerEmail;

    public int pieces;
    public float weight;
    public float declaredValueAmount;

    public Timestamp callTime;
    public Timestamp readyTime;            //  Pickup time /
    public Timestamp deadlineTime;         //  Deadline time /

    public String driver;
    public String billingNotes;
    public boolean returnTrip;
    public boolean dangerousGoods;

    public Timestamp pickupTime;
    public String pickupCompany;
    public String pickupNotes;
    public String pickupContact;
    public String pickupPhone;
    public String pickupZone;

    /**
     * Cascade ALL: persisting, merging or removing the trip does the same to its pickup address.
     * Eager fetch loads the address with the trip.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    public Address pickupAddress;

    public String deliveryCompany;
    public String deliveryNotes;
    public String deliveryContact;
    public String deliveryPhone;
    public String deliveryZone;

    /**
     * Same cascade and eager loading as the pickup address, applied to the delivery address.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    public Address deliveryAddress;

    public float deliveryAmount;
    public float miscAmount;                //  Any additional extra charges /
    public float insuranceAmount;
    public float weightAmount;

    public Timestamp deliveredTime;
    public int waitTimeMins;
    public float waitTimeAmount;

    public boolean carCharge;
    public float carChargeAmount;

    public boolean redirect;
    public float redirectAmount;

    public boolean noGoods;
    public float noGoodsAmount;

    public float disbursementAmount;
    public float totalAmount;
    public float totalTaxAmount;

    public boolean POD;
    public boolean mailDrop;
    /**
     * Kept apart from readyTime; nothing in this class derives one from the other.
     */
    public String readyTimeString;
    public String clientReference;

    public boolean isDriverPaid;
    public boolean isCashTrip;
    public boolean isCashTripReconciled;

    /**
     * Java transient, so it is not stored or serialized and is null after loading until set.
     */
    public transient List<CustomTripChargeData> chargeData;


    public TripValue() {
    }


    /** Default time values and status for a new trip */
    public void setDefaults() {
        // Only status, invoiceId, invoiced and the five times are reset; every other field keeps
        // its current value.
        this.setStatus(NEW);
        this.invoiceId = 0;
        this.invoiced = false;

        // A single Timestamp object is shared by all five time fields, so a fresh trip has equal
        // call, ready, deadline, pickup and delivered times. Changing that object in place with
        // setTime would move all five at once.
        final Timestamp now = new Timestamp(System.currentTimeMillis());
        this.deliveredTime = now;
        this.pickupTime = now;
        this.deadlineTime = now;
        this.readyTime = now;
        this.callTime = now;
    }

    /** General object identifiers */

    /**
     * Constructor given primary key
     * 
     * @param _pk
     */
    public TripValue(GenericPK _pk) {
        // Keeps the given key object itself, not a copy, so later changes to it show through
        // getTripId and getResellerId.
        tripPK = _pk;
        // Only the transient account is cleared; accountId stays as it was.
        this.setAccount(null);
    }


    public GenericPK getPK() {
        return tripPK;
    }


    // These trip ids actually return the values from the generic pk...

    public String getResellerId() {
        // Throws NullPointerException if the trip was built with the no-arg constructor and no key
        // has been set since.
        return tripPK.getResellerId();
    }


    public String getTripId() {
        return tripPK.getId();
    }

    /** Data access accessor Methods */

    /**
     * Gets the callTakerId attribute of the TripValue object
     * 
     * @return The callTakerId value
     */
    public String getCallTakerId() {
        return this.callTakerId;
    }


    /**
     * Gets the status attribute of the TripValue object
     * 
     * @return The status value
     */
    public int getStatus() {
        return status;
    }


    /**
     * Gets the modified attribute of the TripValue object
     * 
     * @return The modified value
     */
    public boolean getModified() {
        return modified;
    }


    /**
     * Gets the accountId attribute of the TripValue object
     * 
     * @return The accountId value
     */
    public String getAccountId() {
        return accountId;
    }


    /**
     * Gets the account attribute of the TripValue object
     * 
     * @return The account value
     */
    public AccountValue getAccount() {
        return account;
    }


    /**
     * Gets the caller attribute of the TripValue object
     * 
     * @return The caller value
     */
    public String getCaller() {
        return caller;
    }


    /**
     * Gets the callerPhone attribute of the TripValue object
     * 
     * @return The callerPhone value
     */
    public String getCallerPhone() {
        return callerPhone;
    }


    /**
     * Gets the callerEmail attribute of the TripValue object
     * 
     * @return The callerEmail value
     */
    public String getCallerEmail() {
        return this.callerEmail;
    }


    /**
     * Gets the pieces attribute of the TripValue object
     * 
     * @return The pieces value
     */
    public int getPieces() {
        return pieces;
    }


    /**
     * Gets the weight attribute of the TripValue object
     * 
     * @return The weight value
     */
    public float getWeight() {
        return weight;
    }


    /**
     * Gets the declaredValueAmount attribute of the TripValue object
     * 
     * @return The declaredValueAmount value
     */
    public float getDeclaredValueAmount() {
        return declaredValueAmount;
    }


    /**
     * Gets the callTime attribute of the TripValue object
     * 
     * @return The callTime value
     */
    public Timestamp getCallTime() {
        return this.callTime;
    }


    /**
     * Gets the readyTime attribute of the TripValue object
     * 
     * @return The readyTime value
     */
    public Timestamp getReadyTime() {
        return this.readyTime;
    }


    /**
     * Gets the deadlineTime attribute of the TripValue object
     * 
     * @return The deadlineTime value
     */
    public Timestamp getDeadlineTime() {
        return this.deadlineTime;
    }


    /**
     * Gets the packageType attribute of the TripValue object
     * 
     * @return The packageType value
     */
    public String getPackageType() {
        return packageType;
    }


    /**
     * Gets the service attribute of the TripValue object
     * 
     * @return The service value
     */
    public String getService() {
        // Reads serviceLevel. The accessor name differs from the field, and toString labels the
        // value "service".
        return serviceLevel;
    }


    /**
     * Gets the driver attribute of the TripValue object
     * 
     * @return The driver value
     */
    public String getDriver() {
        return driver;
    }


    /**
     * Gets the billingNotes attribute of the TripValue object
     * 
     * @return The billingNotes value
     */
    public String getBillingNotes() {
        return billingNotes;
    }


    /**
     * Gets the returnTrip attribute of the TripValue object
     * 
     * @return The returnTrip value
     */
    public boolean getReturnTrip() {
        return this.returnTrip;
    }


    /**
     * Gets the dangerousGoods attribute of the TripValue object
     * 
     * @return The dangerousGoods value
     */
    public boolean getDangerousGoods() {
        return dangerousGoods;
    }


    /**
     * Gets the pickupZone attribute of the TripValue object
     * 
     * @return The pickupZone
     */
    public String getPickupZone() {
        return pickupZone;
    }


    /**
     * Gets the currentZone attribute of the TripValue object
     * 
     * @return The currentZone value
     */
    public String getCurrentZone() {
        return currentZone;
    }


    /**
     * Gets the pickupTime attribute of the TripValue object
     * 
     * @return The pickupTime value
     */
    public Timestamp getPickupTime() {
        return this.pickupTime;
    }


    /**
     * Gets the pickupCompany attribute of the TripValue object
     * 
     * @return The pickupCompany value
     */
    public String getPickupCompany() {
        return pickupCompany;
    }


    /**
     * Gets the pickupNotes attribute of the TripValue object
     * 
     * @return The pickupNotes value
     */
    public String getPickupNotes() {
        return pickupNotes;
    }


    /**
     * Gets the pickupContact attribute of the TripValue object
     * 
     * @return The pickupContact value
     */
    public String getPickupContact() {
        return pickupContact;
    }


    /**
     * Gets the pickupPhone attribute of the TripValue object
     * 
     * @return The pickupPhone value
     */
    public String getPickupPhone() {
        return pickupPhone;
    }


    /**
     * Gets the pickupAddress attribute of the TripValue object
     * 
     * @return The pickupAddress value
     */
    public Address getPickupAddress() {
        return pickupAddress;
    }


    /**
     * Gets the deliveryZone attribute of the TripValue object
     * 
     * @return The deliveryZone
     */
    public String getDeliveryZone() {
        return deliveryZone;
    }


    /**
     * Gets the deliveryCompany attribute of the TripValue object
     * 
     * @return The deliveryCompany value
     */
    public String getDeliveryCompany() {
        return deliveryCompany;
    }


    /**
     * Gets the deliveryNotes attribute of the TripValue object
     * 
     * @return The deliveryNotes value
     */
    public String getDeliveryNotes() {
        return deliveryNotes;
    }


    /**
     * Gets the deliveryContact attribute of the TripValue object
     * 
     * @return The deliveryContact value
     */
    public String getDeliveryContact() {
        return deliveryContact;
    }


    /**
     * Gets the deliveryPhone attribute of the TripValue object
     * 
     * @return The deliveryPhone value
     */
    public String getDeliveryPhone() {
        return deliveryPhone;
    }


    /**
     * Gets the deliveryAddress attribute of the TripValue object
     * 
     * @return The deliveryAddress value
     */
    public Address getDeliveryAddress() {
        return deliveryAddress;
    }


    /**
     * Gets the deliveryAmount attribute of the TripValue object
     * 
     * @return The deliveryAmount value
     */
    public float getDeliveryAmount() {
        return deliveryAmount;
    }


    /**
     * Gets the miscAmount attribute of the TripValue object
     * 
     * @return The miscAmount value
     */
    public float getMiscAmount() {
        return miscAmount;
    }


    /**
     * Gets the insuranceAmount attribute of the TripValue object
     * 
     * @return The insuranceAmount value
     */
    public float getInsuranceAmount() {
        return insuranceAmount;
    }


    /**
     * Gets the weightAmount TripValue object
     * 
     * @return The weightAmount value
     */
    public float getWeightAmount() {
        return weightAmount;
    }


    /**
     * Gets the deliveredTime attribute of the TripValue object
     * 
     * @return The deliveredTime value
     */
    public Timestamp getDeliveredTime() {
        return this.deliveredTime;
    }


    /**
     * Gets the waitTimeMins attribute of the TripValue object
     * 
     * @return The waitTimeMins value
     */
    public int getWaitTimeMins() {
        return waitTimeMins;
    }


    /**
     * Gets the waitTimeAmount attribute of the TripValue object
     * 
     * @return The waitTimeAmount value
     */
    public float getWaitTimeAmount() {
        return waitTimeAmount;
    }


    /**
     * Gets the carCharge attribute of the TripValue object
     * 
     * @return The carCharge value
     */
    public boolean getCarCharge() {
        return this.carCharge;
    }


    /**
     * Gets the carChargeAmount attribute of the TripValue object
     * 
     * @return The carChargeAmount value
     */
    public float getCarChargeAmount() {
        return carChargeAmount;
    }


    /**
     * Gets the redirect attribute of the TripValue object
     * 
     * @return The redirect value
     */
    public boolean getRedirect() {
        return redirect;
    }


    /**
     * Gets the redirectAmount attribute of the TripValue object
     * 
     * @return The redirectAmount value
     */
    public float getRedirectAmount() {
        return redirectAmount;
    }


    /**
     * Gets the noGoods attribute of the TripValue object
     * 
     * @return The noGoods value
     */
    public boolean getNoGoods() {
        return noGoods;
    }


    /**
     * Gets the noGoodsAmount attribute of the TripValue object
     * 
     * @return The noGoodsAmount value
     */
    public float getNoGoodsAmount() {
        return noGoodsAmount;
    }


    /**
     * Gets the disbursementAmount attribute of the TripValue object
     * 
     * @return The disbursementAmount value
     */
    public float getDisbursementAmount() {
        return disbursementAmount;
    }


    /**
     * Gets the totalAmount attribute of the TripValue object
     * 
     * @return The totalAmount value
     */
    public float getTotalAmount() {
        return totalAmount;
    }


    /**
     * Gets the totalTaxAmount attribute of the TripValue object
     * 
     * @return The totalTaxAmount value
     */
    public float getTotalTaxAmount() {
        return totalTaxAmount;
    }


    /**
     * Gets the POD attribute of the TripValue object
     * 
     * @return The POD value
     */
    public boolean getPOD() {
        return POD;
    }


    /**
     * Gets the mailDrop attribute of the TripValue object
     * 
     * @return The mailDrop value
     */
    public boolean getMailDrop() {
        return this.mailDrop;
    }


    /**
     * Gets the readyTimeString attribute of the TripValue object
     * 
     * @return The readyTimeString value
     */
    public String getReadyTimeString() {
        return this.readyTimeString;
    }


    /**
     * Gets the clientReference attribute of the TripValue object
     * 
     * @return The clientReference value
     */
    public String getClientReference() {
        return this.clientReference;
    }


    /**
     * Gets the isDriverPaid attribute of the TripValue object
     * 
     * @return The isDriverPaid value
     */
    public boolean getIsDriverPaid() {
        return this.isDriverPaid;
    }


    /**
     * Gets the isCashTrip attribute of the TripValue object
     * 
     * @return The isCashTrip value
     */
    public boolean getIsCashTrip() {
        return this.isCashTrip;
    }


    /**
     * Gets the isCashTripReconciled attribute of the TripValue object
     * 
     * @return The isCashTripReconciled value
     */
    public boolean getIsCashTripReconciled() {
        return this.isCashTripReconciled;
    }


    /** Accessor Methods */

    /**
     * Sets the resellerId attribute of the TripValue object
     * 
     * @param _carrierId The new resellerId value
     */
    public void setResellerId(String _carrierId) {
        // Writes straight into the key object, so any other holder of the same GenericPK sees the
        // new value. tripPK must already be set.
        tripPK.mainId = _carrierId;
    }


    /**
     * Sets the tripId attribute of the TripValue object
     * 
     * @param _tripId The new tripId value
     */
    public void setTripId(String _tripId) {
        // Writes into the shared key object in place, like setResellerId; tripPK must already be
        // set.
        tripPK.subId = _tripId;
    }


    /**
     * Sets the callTakerId attribute of the TripValue object
     * 
     * @param _callTakerId The new callTakerId value
     */
    public void setCallTakerId(String _callTakerId) {
        this.callTakerId = _callTakerId;
    }


    /**
     * Sets the status attribute of the TripValue object
     * 
     * @param _status The new status value
     */
    public void setStatus(int _status) {
        status = _status;
    }


    /**
     * Sets the modified attribute of the TripValue object
     * 
     * @param _modified The new modified value
     */
    public void setModified(boolean _modified) {
        this.modified = _modified;
    }


    /**
     * Sets the accountId attribute of the TripValue object
     * 
     * @param _accountId The new accountId value
     */
    public void setAccountId(String _accountId) {
        accountId = _accountId;
    }


    /**
     * Sets the account attribute of the TripValue object
     * 
     * @param _account The new account value
     */
    public void setAccount(AccountValue _account) {
        this.account = _account;
    }


    /**
     * Sets the caller attribute of the TripValue object
     * 
     * @param _caller The new caller value
     */
    public void setCaller(String _caller) {
        caller = _caller;
    }


    /**
     * Sets the callerPhone attribute of the TripValue object
     * 
     * @param _callerPhone The new callerPhone value
     */
    public void setCallerPhone(String _callerPhone) {
        this.callerPhone = _callerPhone;
    }


    /**
     * Sets the callerEmail attribute of the TripValue object
     * 
     * @param _callerEmail The new callerEmail value
     */
    public void setCallerEmail(String _callerEmail) {
        this.callerEmail = _callerEmail;
    }


    /**
     * Sets the pieces attribute of the TripValue object
     * 
     * @param _pieces The new pieces value
     */
    public void setPieces(int _pieces) {
        pieces = _pieces;
    }


    /**
     * Sets the weight attribute of the TripValue object
     * 
     * @param _weight The new weight value
     */
    public void setWeight(float _weight) {
        weight = _weight;
    }


    /**
     * Sets the declaredValueAmount attribute of the TripValue object
     * 
     * @param _declaredValueAmount The new declaredValueAmount value
     */
    public void setDeclaredValueAmount(float _declaredValueAmount) {
        declaredValueAmount = _declaredValueAmount;
    }


    /**
     * Sets the callTime attribute of the TripValue object
     * 
     * @param _callTime The new callTime value
     */
    public void setCallTime(Timestamp _callTime) {
        this.callTime = _callTime;
    }


    /**
     * Sets the readyTime attribute of the TripValue object
     * 
     * @param _readyTime The new readyTime value
     */
    public void setReadyTime(Timestamp _readyTime) {
        this.readyTime = _readyTime;
    }


    /**
     * Sets the deadlineTime attribute of the TripValue object
     * 
     * @param _deadlineTime The new deadlineTime value
     */
    public void setDeadlineTime(Timestamp _deadlineTime) {
        this.deadlineTime = _deadlineTime;
    }


    /**
     * Sets the packageType attribute of the TripValue object
     * 
     * @param _packageType The new packageType value
     */
    public void setPackageType(String _packageType) {
        packageType = _packageType;
    }


    /**
     * Sets the service attribute of the TripValue object
     * 
     * @param _service The new service value
     */
    public void setService(String _service) {
        // Writes serviceLevel, the field read back by getService.
        this.serviceLevel = _service;
    }


    /**
     * Sets the driver attribute of the TripValue object
     * 
     * @param _driver The new driver value
     */
    public void setDriver(String _driver) {
        driver = _driver;
    }


    /**
     * Sets the billingNotes attribute of the TripValue object
     * 
     * @param _billingNotes The new billingNotes value
     */
    public void setBillingNotes(String _billingNotes) {
        billingNotes = _billingNotes;
    }


    /**
     * Sets the returnTrip attribute of the TripValue object
     * 
     * @param _returnTrip The new returnTrip value
     */
    public void setReturnTrip(boolean _returnTrip) {
        this.returnTrip = _returnTrip;
    }


    /**
     * Sets the dangerousGoods attribute of the TripValue object
     * 
     * @param _dangerousGoods The new dangerousGoods value
     */
    public void setDangerousGoods(boolean _dangerousGoods) {
        dangerousGoods = _dangerousGoods;
    }


    /**
     * Sets the pickupZone attribute of the TripValue object
     * 
     * @param _pickupZone The new pickupZone
     */
    public void setPickupZone(String _pickupZone) {
        pickupZone = _pickupZone;
    }


    /**
     * Sets the currentZone attribute of the TripValue object
     * 
     * @param _currentZone the current Zone value
     */
    public void setCurrentZone(String _currentZone) {
        currentZone = _currentZone;
    }


    /**
     * Sets the pickupTime attribute of the TripValue object
     * 
     * @param _pickupTime The new pickupTime value
     */
    public void setPickupTime(Timestamp _pickupTime) {
        this.pickupTime = _pickupTime;
    }


    /**
     * Sets the pickupCompany attribute of the TripValue object
     * 
     * @param _pickupCompany The new pickupCompany value
     */
    public void setPickupCompany(String _pickupCompany) {
        pickupCompany = _pickupCompany;
    }


    /**
     * Sets the pickupNotes attribute of the TripValue object
     * 
     * @param _pickupNotes The new pickupNotes value
     */
    public void setPickupNotes(String _pickupNotes) {
        pickupNotes = _pickupNotes;
    }


    /**
     * Sets the pickupContact attribute of the TripValue object
     * 
     * @param _pickupContact The new pickupContact value
     */
    public void setPickupContact(String _pickupContact) {
        pickupContact = _pickupContact;
    }


    /**
     * Sets the pickupPhone attribute of the TripValue object
     * 
     * @param _pickupPhone The new pickupPhone value
     */
    public void setPickupPhone(String _pickupPhone) {
        this.pickupPhone = _pickupPhone;
    }


    /**
     * Sets the pickupAddress attribute of the TripValue object
     * 
     * @param _pickupAddress The new pickupAddress value
     */
    public void setPickupAddress(Address _pickupAddress) {
        pickupAddress = _pickupAddress;
    }


    /**
     * Sets the deliveryZone attribute of the TripValue object
     * 
     * @param _deliveryZone The new deliveryZone
     */
    public void setDeliveryZone(String _deliveryZone) {
        deliveryZone = _deliveryZone;
    }


    /**
     * Sets the deliveryCompany attribute of the TripValue object
     * 
     * @param _deliveryCompany The new deliveryCompany value
     */
    public void setDeliveryCompany(String _deliveryCompany) {
        deliveryCompany = _deliveryCompany;
    }


    /**
     * Sets the deliveryNotes attribute of the TripValue object
     * 
     * @param _deliveryNotes The new deliveryNotes value
     */
    public void setDeliveryNotes(String _deliveryNotes) {
        deliveryNotes = _deliveryNotes;
    }


    /**
     * Sets the deliveryContact attribute of the TripValue object
     * 
     * @param _deliveryContact The new deliveryContact value
     */
    public void setDeliveryContact(String _deliveryContact) {
        deliveryContact = _deliveryContact;
    }


    /**
     * Sets the deliveryPhone attribute of the TripValue object
     * 
     * @param _deliveryPhone The new deliveryPhone value
     */
    public void setDeliveryPhone(String _deliveryPhone) {
        deliveryPhone = _deliveryPhone;
    }


    /**
     * Sets the deliveryAddress attribute of the TripValue object
     * 
     * @param _deliveryAddress The new deliveryAddress value
     */
    public void setDeliveryAddress(Address _deliveryAddress) {
        deliveryAddress = _deliveryAddress;
    }


    /**
     * Sets the deliveryAmount attribute of the TripValue object
     * 
     * @param _deliveryAmount The new deliveryAmount value
     */
    public void setDeliveryAmount(float _deliveryAmount) {
        deliveryAmount = _deliveryAmount;
    }


    /**
     * Sets the miscAmount attribute of the TripValue object
     * 
     * @param _miscAmount The new miscAmount value
     */
    public void setMiscAmount(float _miscAmount) {
        miscAmount = _miscAmount;
    }


    /**
     * Sets the insuranceAmount attribute of the TripValue object
     * 
     * @param _insuranceAmount The new insuranceAmount value
     */
    public void setInsuranceAmount(float _insuranceAmount) {
        insuranceAmount = _insuranceAmount;
    }


    /**
     * Sets the weightAmount attribute of the TripValue object
     * 
     * @param _weightAmount The new weightAmount value
     */
    public void setWeightAmount(float _weightAmount) {
        weightAmount = _weightAmount;
    }


    /**
     * Sets the deliveredTime attribute of the TripValue object
     * 
     * @param _deliveredTime The new deliveredTime value
     */
    public void setDeliveredTime(Timestamp _deliveredTime) {
        this.deliveredTime = _deliveredTime;
    }


    /**
     * Sets the waitTimeMins attribute of the TripValue object
     * 
     * @param _waitTimeMins The new waitTimeMins value
     */
    public void setWaitTimeMins(int _waitTimeMins) {
        this.waitTimeMins = _waitTimeMins;
    }


    /**
     * Sets the waitTimeAmount attribute of the TripValue object
     * 
     * @param _waitTimeAmount The new waitTimeAmount value
     */
    public void setWaitTimeAmount(float _waitTimeAmount) {
        waitTimeAmount = _waitTimeAmount;
    }


    /**
     * Sets the carCharge attribute of the TripValue object
     * 
     * @param _carCharge The new carCharge value
     */
    public void setCarCharge(boolean _carCharge) {
        carCharge = _carCharge;
    }


    /**
     * Sets the carChargeAmount attribute of the TripValue object
     * 
     * @param _carChargeAmount The new carChargeAmount value
     */
    public void setCarChargeAmount(float _carChargeAmount) {
        carChargeAmount = _carChargeAmount;
    }


    /**
     * Sets the redirect attribute of the TripValue object
     * 
     * @param _redirect The new redirect value
     */
    public void setRedirect(boolean _redirect) {
        this.redirect = _redirect;
    }


    /**
     * Sets the redirectAmount attribute of the TripValue object
     * 
     * @param _redirectAmount The new redirectAmount value
     */
    public void setRedirectAmount(float _redirectAmount) {
        redirectAmount = _redirectAmount;
    }


    /**
     * Sets the noGoods attribute of the TripValue object
     * 
     * @param _noGoods The new noGoods value
     */
    public void setNoGoods(boolean _noGoods) {
        noGoods = _noGoods;
    }


    /**
     * Sets the noGoodsAmount attribute of the TripValue object
     * 
     * @param _noGoodsAmount The new noGoodsAmount value
     */
    public void setNoGoodsAmount(float _noGoodsAmount) {
        noGoodsAmount = _noGoodsAmount;
    }


    /**
     * Sets the disbursementAmount attribute of the TripValue object
     * 
     * @param _disbursementAmount The new disbursementAmount value
     */
    public void setDisbursementAmount(float _disbursementAmount) {
        disbursementAmount = _disbursementAmount;
    }


    /**
     * Sets the totalAmount attribute of the TripValue object
     * 
     * @param _totalAmount The new totalAmount value
     */
    public void setTotalAmount(float _totalAmount) {
        totalAmount = _totalAmount;
    }


    /**
     * Sets the totalTaxAmount attribute of the TripValue object
     * 
     * @param _totalTaxAmount The new totalTaxAmount value
     */
    public void setTotalTaxAmount(float _totalTaxAmount) {
        totalTaxAmount = _totalTaxAmount;
    }


    /**
     * Sets the pOD attribute of the TripValue object
     * 
     * @param _POD The new pOD value
     */
    public void setPOD(boolean _POD) {
        POD = _POD;
    }


    /**
     * Sets the mailDrop attribute of the TripValue object
     * 
     * @param _mailDrop The new mailDrop value
     */
    public void setMailDrop(boolean _mailDrop) {
        mailDrop = _mailDrop;
    }


    /**
     * Sets the readyTimeString attribute of the TripValue object
     * 
     * @param _readyTimeString The new readyTimeString value
     */
    public void setReadyTimeString(String _readyTimeString) {
        readyTimeString = _readyTimeString;
    }


    /**
     * Sets the clientReference attribute of the TripValue object
     * 
     * @param _clientReference The new clientReference value
     */
    public void setClientReference(String _clientReference) {
        clientReference = _clientReference;
    }


    /**
     * Sets the isDriverPaid attribute of the TripValue object
     * 
     * @param _driverPaid The new isDriverPaid value
     */
    public void setIsDriverPaid(boolean _driverPaid) {
        isDriverPaid = _driverPaid;
    }


    /**
     * Sets the isCashTrip attribute of the TripValue object
     * 
     * @param _cashTrip The new isCashTrip value
     */
    public void setIsCashTrip(boolean _cashTrip) {
        isCashTrip = _cashTrip;
    }


    /**
     * Sets the isCashTripReconciled attribute of the TripValue object
     * 
     * @param _reconciled The new isCashTripReconciled value
     */
    public void setIsCashTripReconciled(boolean _reconciled) {
        isCashTripReconciled = _reconciled;
    }


    /** General Methods */

    /** Hook to calculate and prepare the trip for saving; does nothing here. */
    public void calculate() {
    }


    /**
     * Two trips are equal when their trip id and reseller id match. internalId, status and all
     * amounts are ignored, so two separately loaded copies of one trip compare equal. Both keys
     * and their ids must be non-null.
     */
    @Override
    public boolean equals(Object anObject)
    {
        // Perform the check for reference equality.
        //
        if (this == anObject)
        {
            return true;
        }

        // instanceof rejects null and accepts subclasses of TripValue.
        if (!(anObject instanceof TripValue))
        {
            return false;
        }

        final TripValue that = (TripValue) anObject;

        // Now we have to be more specific: check the trip id and reseller id
        //
        return ((tripPK.getId().equals(that.getTripId())) &&
                (tripPK.getResellerId().equals(that.getResellerId())));
    }

    /**
     * From the trip id and reseller id, as equals compares them.
     */
    @Override
    public int hashCode()
    {
        return tripPK.hashCode();
    }


    /**
     * Prints only the primary key, using GenericPK's own toString.
     */
    public String toShortString()
    {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.getPK().toString());

        return sb.toString();
    }

    /** Constant trip status values */
    public static final int UNSET = 0;
    /**
     * UNSET (0) equals the int default, so a status that was never assigned reads as UNSET.
     * setDefaults moves a new trip to NEW (1).
     */
    public static final int NEW = 1;
    public static final int ACTIVE = 2;
    public static final int DISPATCHED = 3;
    public static final int PICKED_UP = 4;
    public static final int DELIVERED = 5;
    public static final int VERIFIED = 6;
    public static final int POSTED = 7;
    public static final int DELETED = 8;


    /** @see java.lang.Object#toString() */
    @Override
    public String toString() {

        // Each field goes on its own bracketed line, starting with a blank line, e.g.
        // "\n[tripId=T1]\n[internalId=0]\n[resellerId=R1]\n...".
        final StringBuilder buff = new StringBuilder();

        buff.append("\n[tripId=").append(this.getTripId()).append("]\n");
        buff.append("[internalId=").append(this.internalId).append("]\n");
        buff.append("[resellerId=").append(this.getResellerId()).append("]\n");
        buff.append("[callTakerId=").append(this.getCallTakerId()).append("]\n");
        buff.append("[accountId=").append(this.getAccountId()).append("]\n");
        buff.append("[currentZone=").append(this.getCurrentZone()).append("]\n");
        // Uses the account's own toString, or prints "null" when the transient account has not
        // been set.
        buff.append("[account=").append(this.getAccount()).append("]\n");
        buff.append("[status=").append(this.getStatus()).append("]\n");
        buff.append("[modified=").append(this.getModified()).append("]\n");
        buff.append("[caller=").append(this.getCaller()).append("]\n");
        buff.append("[callerPhone=").append(this.getCallerPhone()).append("]\n");
        buff.append("[callerEmail=").append(this.getCallerEmail()).append("]\n");
        buff.append("[pieces=").append(this.getPieces()).append("]\n");
        buff.append("[weight=").append(this.getWeight()).append("]\n");
        buff.append("[declaredValueAmount=").append(this.getDeclaredValueAmount()).append("]\n");
        buff.append("[callTime=").append(this.getCallTime()).append("]\n");
        buff.append("[readyTime=").append(this.getReadyTime()).append("]\n");
        buff.append("[deadlineTime=").append(this.getDeadlineTime()).append("]\n");
        buff.append("[packageType=").append(this.getPackageType()).append("]\n");
        buff.append("[service=").append(this.getService()).append("]\n");
        buff.append("[driver=").append(this.getDriver()).append("]\n");
        buff.append("[billingNotes=").append(this.getBillingNotes()).append("]\n");
        buff.append("[returnTrip=").append(this.getReturnTrip()).append("]\n");
        buff.append("[dangerousGoods=").append(this.getDangerousGoods()).append("]\n");
        buff.append("[pickupZone=").append(this.getPickupZone()).append("]\n");
        buff.append("[pickupTime=").append(this.getPickupTime()).append("]\n");
        buff.append("[pickupCompany=").append(this.getPickupCompany()).append("]\n");
        buff.append("[pickupNotes=").append(this.getPickupNotes()).append("]\n");
        buff.append("[pickupContact=").append(this.getPickupContact()).append("]\n");
        buff.append("[pickupPhone=").append(this.getPickupPhone()).append("]\n");
        // An address not set yet prints as null.
        buff.append("[pickupAddress=").append(this.getPickupAddress() == null ? null : this.getPickupAddress().toLongString()).append("]\n");
        buff.append("[deliveryZone=").append(this.getDeliveryZone()).append("]\n");
        buff.append("[deliveryCompany=").append(this.getDeliveryCompany()).append("]\n");
        buff.append("[deliveryNotes=").append(this.getDeliveryNotes()).append("]\n");
        buff.append("[deliveryContact=").append(this.getDeliveryContact()).append("]\n");
        buff.append("[deliveryPhone=").append(this.getDeliveryPhone()).append("]\n");
        buff.append("[deliveryAddress=").append(this.getDeliveryAddress() == null ? null : this.getDeliveryAddress().toLongString()).append("]\n");
        buff.append("[deliveryAmount=").append(this.getDeliveryAmount()).append("]\n");
        buff.append("[miscAmount=").append(this.getMiscAmount()).append("]\n");
        buff.append("[insuranceAmount=").append(this.getInsuranceAmount()).append("]\n");
        buff.append("[weightAmount=").append(this.getWeightAmount()).append("]\n");
        buff.append("[deliveredTime=").append(this.getDeliveredTime()).append("]\n");
        buff.append("[waitTimeMins=").append(this.getWaitTimeMins()).append("]\n");
        buff.append("[waitTimeAmount=").append(this.getWaitTimeAmount()).append("]\n");
        buff.append("[carCharge=").append(this.getCarCharge()).append("]\n");
        buff.append("[carChargeAmount=").append(this.getCarChargeAmount()).append("]\n");
        buff.append("[redirect=").append(this.getRedirect()).append("]\n");
        buff.append("[redirectAmount=").append(this.getRedirectAmount()).append("]\n");
        buff.append("[noGoods=").append(this.getNoGoods()).append("]\n");
        buff.append("[noGoodsAmount=").append(this.getNoGoodsAmount()).append("]\n");
        buff.append("[POD=").append(this.getPOD()).append("]\n");
        buff.append("[mailDrop=").append(this.getMailDrop()).append("]\n");
        buff.append("[readyTimeString=").append(this.getReadyTimeString()).append("]\n");
        buff.append("[clientReference=").append(this.getClientReference()).append("]\n");
        buff.append("[disbursementAmount=").append(this.getDisbursementAmount()).append("]\n");
        buff.append("[isDriverPaid=").append(this.getIsDriverPaid()).append("]\n");
        buff.append("[isCashTrip=").append(this.getIsCashTrip()).append("]\n");
        buff.append("[isCashTripReconciled=").append(this.getIsCashTripReconciled()).append("]\n");
        buff.append("[totalTaxAmount=").append(this.getTotalTaxAmount()).append("]\n");
        buff.append("[totalAmount=").append(this.getTotalAmount()).append("]\n");

        return buff.toString();

    }


}
