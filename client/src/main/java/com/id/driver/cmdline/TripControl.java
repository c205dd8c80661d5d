/*
 * Command-line tool that reaches a remote server through a shared EJBResourceManager to create,
 * fetch and list trips, acting as a calltaker. main reads an operation and a parameter, opens the
 * manager with the credentials from ClientDefs.USER, and dispatches to addTrips, getTrip, getTrips
 * or addTripsInLoop. All of those helpers read the static ejbManager, so it must be assigned
 * before any of them runs. Loop mode builds filled-in trips by cycling through the calltakers,
 * drivers, services, packages, accounts and zones. It then rates each trip, sets its status and
 * saves it.
 */
package com.id.driver.cmdline;

import com.id.client.ClientDefs;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.UserValue;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

/**
 * Controls the trip submission process by adding trips to the remote server.
 * Importantly, this class will simulate a calltaker rather than drivers
 * adding trips.
 */
public class TripControl
{
    /**
     * Upper bound in seconds of the random pause between loop passes. The pause is a whole number
     * of seconds from 0 to SLEEP_TIME-1.
     */
    static int SLEEP_TIME = 5;
    /**
     * Remote-service handle shared by every static method below. It is null until main assigns it,
     * so any other caller of the helpers must assign it first.
     */
    public static com.id.client.EJBResourceManager ejbManager;

    /**
     * Read once when the class initialises. resellerId scopes every lookup and new trip in this
     * class except those in addTrips.
     */
    static String resellerId = ClientDefs.USER.getResellerId();
    static String userId = ClientDefs.USER.getUserId();
    static String pass = ClientDefs.USER.getUserPass();

    /**
     * Main application that adds the specified type of
     * trips to the server.
    **/
    public static void main(String[] args) throws Exception
    {
        // Both an operation and a parameter are required, even for loop. That parameter is ignored
        // there but still printed in the OK or FAIL line.
        if (args.length < 2) {
            System.out.println("usage: java TripControl <op> <param>");
            System.exit(-1);
        }

        // Sets up log4j's default console configuration before the manager is created.
        org.apache.log4j.BasicConfigurator.configure();

        // Connects using the provider URL and the user's credentials. The handle is stored in the
        // static field so the helper methods can reach it.
        ejbManager = com.id.client.EJBResourceManager.getInstance(
            null, ClientDefs.PROVIDER_URL,
            resellerId, userId, pass, false);

        try {
            // Operations are matched case-insensitively. An unrecognised operation runs nothing
            // and still falls through to the OK message.
            if (args[0].equalsIgnoreCase("add")) {
                // A non-numeric count throws NumberFormatException. The catch below reports that
                // as FAIL.
                String id = addTrips(Integer.parseInt(args[1]));
                getTrip(id, true);
            } else if (args[0].equalsIgnoreCase("get")) {
                // A parameter starting with a digit is taken as a trip id, anything else as a list
                // type. For example, "get 42" fetches one trip, while "get all" lists trips
                // through findTripsByDate.
                if (!Character.isDigit(args[1].charAt(0))) {
                    getTrips(args[1]);
                } else {
                    getTrip(args[1], true);
                }
            } else if (args[0].equalsIgnoreCase("loop")) {
                // This call returns once an exception ends the loop.
                addTripsInLoop(null);
            }
        } catch (Exception e) {
            // Any failure prints the stack trace and exits with status -1. Success, below, exits
            // with 0.
            e.printStackTrace();
            System.out.println("\nFAIL: " + args[0] + " " + args[1]);
            System.exit(-1);
        }
        System.out.println("OK: " + args[0] + " " + args[1]);
        System.exit(0);
    }

    /**
     * Runs until an exception escapes the loop body. That exception is caught and printed at the
     * end, after which the method returns normally.
     */
    public static void addTripsInLoop(Thread thread) {
        if (ejbManager == null) {
            System.out.println("Can't run addTripsInLoop: manager is null");
        }
        try
        {
            // The six lists are fetched once before the loop. Later server-side changes are not
            // seen until the method is called again.
            List<com.id.common.valueobjects.ServiceValue> services =
                ejbManager.getServiceLevels();
            List<com.id.common.valueobjects.PackageValue> packages =
                ejbManager.getPackageTypes();
            List<com.id.common.valueobjects.ZoneValue> zones =
                ejbManager.getZones();

            // The reseller id is passed as the account id too, so only users registered on the
            // reseller's own account are cycled.
            List<UserValue> drivers =
                ejbManager.getUserManager().findUsersInRoleForAccount(
                    resellerId,
                    resellerId,
                    CommonDefs.ROLES[CommonDefs.ROLE_DRIVER]);
            List<UserValue> calltakers =
                ejbManager.getUserManager().findUsersInRoleForAccount(
                    resellerId,
                    resellerId,
                    CommonDefs.ROLES[CommonDefs.ROLE_CALLTAKER]);

            // The reseller's own account supplies the auto-dispatch flag tested for each trip.
            AccountValue reseller =
                ejbManager.getAccountManager().findAccount(resellerId, resellerId);

            List<AccountValue> accounts = ejbManager.getAccounts();

            com.id.common.valueobjects.TripValue trip = null;
            // Increments only when auto-dispatch is on, because the && in the condition below
            // short-circuits before count++ when the flag is false.
            int count = 0;

            // Each iterator restarts independently when exhausted, so lists of different lengths
            // drift against one another. For example, with 2 drivers and 3 accounts, the
            // driver-account pairing repeats only every 6 trips.
            Iterator<UserValue> callTakerIter = calltakers.iterator();
            Iterator<UserValue> driverIter = drivers.iterator();
            Iterator<com.id.common.valueobjects.ServiceValue> serviceIter = services.iterator();
            Iterator<com.id.common.valueobjects.PackageValue> packageIter = packages.iterator();
            Iterator<AccountValue> acctIter = accounts.iterator();
            Iterator<com.id.common.valueobjects.ZoneValue> zoneIter = zones.iterator();
            com.id.common.valueobjects.ZoneValue zone;

            System.out.println("calltakers: " + calltakers);
            System.out.println("drivers: " + drivers);
            System.out.println("services: " + services);
            System.out.println("packages: " + packages);
            System.out.println("accounts: " + accounts);
            System.out.println("zones: " + zones);

            while(true) {
                if (!callTakerIter.hasNext()) {
                    System.out.println("Resetting callTakerIter");
                    callTakerIter = calltakers.iterator();
                }

                if (!driverIter.hasNext()) {
                    System.out.println("Resetting driverIter");
                    driverIter = drivers.iterator();
                }

                if (!serviceIter.hasNext()) {
                    System.out.println("Resetting serviceIter");
                    serviceIter = services.iterator();
                }

                if (!acctIter.hasNext()) {
                    System.out.println("Resetting acctIter");
                    acctIter = accounts.iterator();
                }

                if (!packageIter.hasNext()) {
                    System.out.println("Resetting packageIter");
                    packageIter = packages.iterator();
                }

                if (!zoneIter.hasNext()) {
                    System.out.println("Resetting zoneIter");
                    zoneIter = zones.iterator();
                }

                // next() on an empty list throws NoSuchElementException. That ends the loop
                // through the outer catch, and the same holds for each iterator used below.
                zone = zoneIter.next();
                if (zone.equals(CommonDefs.ZONE_ABBREV_ALL)) zone = zoneIter.next();

                AccountValue acct = acctIter.next();
                // The trip is created on the server first so that it carries a trip id, which
                // createFullTrip copies into the client reference.
                trip = ejbManager.getTripManager().newTrip(
                    resellerId,
                    acct.getAccountId());
                // The same zone is passed for both pickup and delivery.
                trip = createFullTrip(
                    trip,
                    acct,
                    callTakerIter.next(),
                    driverIter.next(),
                    serviceIter.next(),
                    packageIter.next(),
                    zone,
                    zone);

                // The rated trip returned here replaces the local reference, so the status set
                // below applies to the rated object.
                trip = ejbManager.getRateManager().calculateRate(trip);

                // in autodispatch mode, every drivers.size()-th trip is left open
                if (reseller.getIsAutoDispatch() && count++%(drivers.size()) == 0)
                {
                    // give it to anyone
                    trip.setDriver("*");
                    // Worked example: with 3 drivers and auto-dispatch on, count values 0, 3, 6
                    // and so on fall here. Trips 1, 4, 7 thus get the "*" driver and DISPATCHED
                    // status.
                    trip.setStatus(com.id.common.valueobjects.TripValue.DISPATCHED);
                }

                else {
                    // Every trip takes this branch when auto-dispatch is off. It keeps the driver
                    // createFullTrip assigned.
                    trip.setStatus(com.id.common.valueobjects.TripValue.ACTIVE);
                }

                // The filled, rated trip with its status set is sent back to the server here.
                ejbManager.getTripManager().updateTrip(trip);

                System.out.println(trip.toShortString());

                try
                {
                    // Pauses 0 to SLEEP_TIME-1 whole seconds, which is 0 to 4 with the default of
                    // 5. Both branches compute the same delay.
                    if (thread != null)
                        Thread.sleep(
                            (int)((Math.random() * SLEEP_TIME)) * (1000));
                    else
                        Thread.sleep((int)(Math.random() * SLEEP_TIME) * (1000));
                }
                catch(InterruptedException ex)
                {
                    // An interrupt only cuts the current pause short; the loop carries on.
                    System.out.println("info:Interrupted trip loop");
                }
            }
        }
        catch (Exception ex)
        {
            // Any other exception ends the loop here, including a failed remote call or next() on
            // an empty list.
            ex.printStackTrace();
        }
    }

    /**
     * Adds trips to the server - just the given number of them.
    **/
    public static String addTrips(int numTrips)
    {
        com.id.common.valueobjects.TripValue tripVal;
        // Returned unchanged, as an empty string, when numTrips is 0 or negative, because the loop
        // body never runs.
        String id = "";
        for (int i = 0; i < numTrips; i++) {

            // Uses the fixed reseller "DefaultReseller" and account ids "new id 0", "new id 1" and
            // so on, not the logged-in reseller.
            tripVal = ejbManager.getTripManager().newTrip(
                "DefaultReseller",
                "new id " + i);
            ejbManager.getTripManager().updateTrip(tripVal);

            // Overwritten on each pass, so only the last created trip's id is returned.
            id = tripVal.getTripId();
        }
        return id;
    }

    /**
     * Retrieves the trip for the given id.
    **/
    public static void getTrip(String tripId, boolean display)
    {
        // Searches under the reseller id from ClientDefs.USER, while addTrips creates trips under
        // "DefaultReseller".
        com.id.common.valueobjects.TripValue tripVal =
            ejbManager.getTripManager().findTrip(
                resellerId,
                tripId);
        System.out.println("info:Found the following trip: " +
            tripVal.toShortString());
    }

    public static void getTrips(String type)
    {
        List trips;

        // "all" is matched exactly and case-sensitively. It requests trips by date with null start
        // and end dates and 0 for both paging arguments. Any other type goes to findActiveTrips
        // unchanged.
        if (type.equals("all")) {
            trips = ejbManager.getTripManager().findTripsByDate(
                resellerId, null, null, 0, 0);
        } else {
            trips = ejbManager.getTripManager().findActiveTrips(
                resellerId, type);
        }

        // The raw List is cast element by element to TripValue before printing.
        for (int i = 0; i < trips.size(); i++)
            System.out.println("info:Found the following trip: " +
                ((com.id.common.valueobjects.TripValue)trips.get(i)).toShortString());
    }

    /**
     * Insert the trip fields here.  Do not set the status or statusTime.
    **/
    public static com.id.common.valueobjects.TripValue createFullTrip(com.id.common.valueobjects.TripValue trip,
        AccountValue acct,
        UserValue calltaker,
        UserValue driver,
        com.id.common.valueobjects.ServiceValue service,
        com.id.common.valueobjects.PackageValue packageType,
        com.id.common.valueobjects.ZoneValue fz, com.id.common.valueobjects.ZoneValue tz)
    {
        // Seeded from whether the current millisecond is even. Each later bool = !bool flips it,
        // so the boolean fields alternate. For example, a false seed gives returnTrip true,
        // dangerousGoods false, carCharge true, redirect false and noGoods true.
        boolean bool = System.currentTimeMillis() % 2 == 0;
        // One timestamp is shared by the call, ready, deadline, pickup and delivered times, so all
        // five are equal.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // addTripsInLoop later overwrites this with "*" for trips left open under auto-dispatch.
        trip.setDriver(driver.getUserId());
        // Relies on the trip already having an id, as newTrip supplies in addTripsInLoop.
        trip.setClientReference(trip.getTripId());
        trip.setCallTakerId(calltaker.getUserId());
        trip.setAccountId(acct.getAccountId());
        trip.setCaller(acct.getAdminUserId());
        trip.setCallerPhone(acct.getCompanyPhone());

        // Pieces and weight are fixed values. The money amounts set below are random floats from 0
        // up to, but not including, 100.
        trip.setPieces(1523);
        trip.setWeight((float)500.24);
        trip.setDeclaredValueAmount((float)(Math.random()*100));

        trip.setCallTime(now);

        trip.setReadyTime(now);
        trip.setDeadlineTime(now);
        // Reads public fields directly from the package and service values.
        trip.setPackageType(packageType.packageType);
        trip.setService(service.serviceLevel);

        trip.setBillingNotes("The package should be billed");
        trip.setReturnTrip(bool = !bool);
        trip.setDangerousGoods(bool = !bool);

        trip.setPickupTime(now);
        trip.setPickupCompany(acct.getCompanyName());
        trip.setPickupNotes("The package should be picked up");
        // Pickup contact is the driver's name, and delivery contact below is the calltaker's; both
        // are built from the public personal fields.
        trip.setPickupContact(driver.personal.firstName + " " +
            driver.personal.lastName);
        trip.setPickupPhone(acct.getCompanyPhone());
        // Pickup uses the account's address and delivery uses its billing address, each passed to
        // a new Address.
        trip.setPickupAddress(new com.id.common.valueobjects.Address(acct.getAddress()));
        // fz and tz supply the pickup and delivery zone abbreviations.
        trip.setPickupZone(fz.zoneAbbrev);

        trip.setDeliveryCompany(acct.getCompanyName());
        trip.setDeliveryNotes("The package should be picked up");
        trip.setDeliveryContact(calltaker.personal.firstName + " " +
            calltaker.personal.lastName);
        trip.setDeliveryPhone(acct.getCompanyFax());
        trip.setDeliveryAddress(new com.id.common.valueobjects.Address(acct.getBillingAddress()));
        trip.setDeliveryZone(tz.zoneAbbrev);

        trip.setMiscAmount((float)(Math.random() * 100));
        trip.setInsuranceAmount((float)(Math.random() * 100));
        trip.setWeightAmount((float)(Math.random() * 100));

        trip.setDeliveredTime(now);

        // Wait minutes are a whole number from 0 to 99.
        trip.setWaitTimeMins((int)(Math.random() * 100));
        trip.setWaitTimeAmount((float)(Math.random() * 100));

        trip.setCarCharge(bool = !bool);
        trip.setCarChargeAmount((float)(Math.random() * 100));

        trip.setRedirect(bool = !bool);
        trip.setRedirectAmount((float)(Math.random() * 100));

        trip.setNoGoods(bool = !bool);
        trip.setNoGoodsAmount((float)(Math.random() * 100));

        trip.setDisbursementAmount((float)(Math.random() * 100));

        // Returns the same object it was given, filled in place.
        return trip;
    }
}
