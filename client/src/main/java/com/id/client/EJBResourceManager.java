/*
 * Holds the client's single connection to the server. It resolves remote manager beans through
 * JNDI and caches each one by name. It also caches reseller-wide data: rates, zones, charges,
 * service levels, package types, accounts and user preferences. Creating the instance logs the
 * user in and stores the result in ClientDefs.USER, which the later role, zone, preference and
 * topic calls read. Most data getters load once and then return the same cached object until
 * called with freshen set, so callers share and may modify one list.
 */
package com.id.client;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.UserPref;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;
import com.id.common.valueobjects.ZoneValue;
import com.id.server.remote.AccountManagerEJB;
import com.id.server.remote.RateManagerEJB;
import com.id.server.remote.SecurityManagerEJB;
import com.id.server.remote.TripManagerEJB;
import com.id.server.remote.UserManagerEJB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;

public class EJBResourceManager {
	private WindowManager windowManager;
	private InitialContext initialContext;
	private String providerUrl;
	private String resellerId;
	/**
	 * Caches filled lazily by their getters; null means the data has not been loaded yet.
	 */
	private List rates, zones, serviceLevels, packageTypes, allRoles, charges,
			accounts;
	private Map<String, UserPref> userPrefs;
	/**
	 * Maps a bean name to its looked-up remote proxy; entries survive closeConnections.
	 */
	private HashMap managers = new HashMap();
	/**
	 * Set by the first getInstance call that takes arguments; the no-argument getInstance returns
	 * null until then.
	 */
	private static EJBResourceManager instance = null;

	public static EJBResourceManager getInstance(WindowManager _wm,
			String providerUrl, String resellerId, String userId,
			String userPass, boolean fetchProfile) throws Exception {
		// Later calls return the existing instance and ignore every argument, including a
		// different user or provider.
		if (instance == null)
			instance = new EJBResourceManager(_wm, providerUrl, resellerId,
					userId, userPass, fetchProfile);

		return instance;
	}

	public static EJBResourceManager getInstance() {
		return instance;
	}

	public static EJBResourceManager getInstance(WindowManager _wm,
			String providerUrl, String resellerId, String userId, String userPass)
			throws Exception {
		if (instance == null)
			instance = new EJBResourceManager(_wm, providerUrl, resellerId,
					userId, userPass, true);

		return instance;
	}

	private EJBResourceManager(WindowManager _wm, String providerUrl,
			String resellerId, String userId, String userPass,
			boolean fetchProfile) throws Exception {
		windowManager = _wm;
		this.providerUrl = providerUrl;
		this          .resellerId = resellerId;
		this             .showTransientMessage("Creating Connection Context ...",
						true);
		// Left null so that the getUserManager call below creates the context through
		// lookupManager.
		initialContext = null;
		try {
			this             .showTransientMessage("Fetching User Profile ...",
					true);

			// This is the first remote call, so a lookup failure surfaces as an
			// IllegalStateException from lookupManager, not through the catch below.
			UserValue user = getUserManager().findUserForLogin(resellerId,
					resellerId, userId, userPass);

			if (user == null)
				throw new ServiceUnavailableException(
						"Unable to fetch user profile, please login again");
			else {
				System.out.println("Fetched User: "+user.toLongString());
			}

			// Global state: newTrip, getTrip, getAllRoles, getZones, getUserPrefs and the topic
			// selector all read this user.
			ClientDefs.USER = user;
			//Update titles with real user info
			CommonDefs.USER_TITLE = " (" + user.getResellerId() + " / "
					+ user.getUserId() + ")";
			CommonDefs.APP_TITLE = CommonDefs.APP_TITLE_BASE
					+ CommonDefs.USER_TITLE;
		} catch (ServiceUnavailableException un) {
			// The error text is shown and the exception rethrown, so no instance is stored and the
			// next getInstance call tries the login again.
			String msg = "ID has encountered the following error:\n"
					+ un.getMessage() + "\n Please send this error to "
					+ "bugs@vendor.example" + "\n"
					+ Context.PROVIDER_URL;

			showWMError(msg);
			un.printStackTrace();
			throw un;
		}
	}

	/**
	 * The window manager may be null; when show is true the text is also printed to standard
	 * output.
	 */
	public void showTransientMessage(String msg, boolean show) {
		if (windowManager != null)
			windowManager.showTransientMessage(msg, show);
		if (show) {
			System.out.println(msg);
		}
	}

	private Object lookupManager(String mgr) {
		try {
			if (initialContext == null) {
				initialContext = ClientDefs.getInitialContext(providerUrl);
			}

			// Each bean name is looked up only once, under the common prefix plus the name plus
			// "/remote". Later calls return the cached proxy without using JNDI.
			if (!managers.containsKey(mgr)) {
				showTransientMessage("Creating Connection to " + mgr + " ...",
						true);
				managers.put(mgr, initialContext.lookup(CommonDefs.JNDI_MGR_PREFIX
						+ mgr + "/remote"));
			}
		} catch (Exception ex) {
			// A failed lookup caches nothing, so the next call retries from the start, including
			// creating the context.
			ex.printStackTrace();
			showWMError("Unable to communicate with " + mgr + ": "
					+ ex.getMessage());
			// the caller gets the naming failure, not a null manager
			throw new IllegalStateException("Unable to communicate with " + mgr + ": " + ex.getMessage(), ex);
		}
		return managers.get(mgr);
	}

	public TripManagerEJB getTripManager() {
		return (TripManagerEJB) lookupManager(CommonDefs.JNDI_TRIP_MGR_BEAN);
	}

	public AccountManagerEJB getAccountManager() {
		return (AccountManagerEJB) lookupManager(CommonDefs.JNDI_ACCT_MGR_BEAN);
	}

	public UserManagerEJB getUserManager() {
		return (UserManagerEJB) lookupManager(CommonDefs.JNDI_USER_MGR_BEAN);
	}

	public RateManagerEJB getRateManager() {
		return (RateManagerEJB) lookupManager(CommonDefs.JNDI_RATE_MGR_BEAN);
	}

	public SecurityManagerEJB getSecurityManager() {
		return (SecurityManagerEJB) lookupManager(CommonDefs.JNDI_SEC_MGR_MGR_BEAN);
	}

	public void addTopicSubscriber(String topicName, MessageListener listener)
			throws JMSException {
		// A null subscriber means getTopicSubscriber has already shown the failure; turning it
		// into a JMSException makes the caller fail.
		TopicSubscriber subscriber = getTopicSubscriber(topicName);
		if (subscriber == null)
			throw new JMSException("Unable to communicate with Trip Monitor: " + topicName);
		subscriber.setMessageListener(listener);
	}

	public TopicSubscriber getTopicSubscriber(String topicName) {
		try {
			// Uses the context created by an earlier manager lookup; the constructor's login makes
			// that lookup.
			TopicConnectionFactory factory = (TopicConnectionFactory) initialContext
					.lookup("ConnectionFactory");
			TopicConnection conn = factory.createTopicConnection();
			Topic topic = (Topic) initialContext.lookup(topicName);
			TopicSession session = conn.createTopicSession(false,
					TopicSession.AUTO_ACKNOWLEDGE);
			// The selector passes only messages whose resellerId property equals the current
			// user's reseller id. A null id becomes the text "null", and O'Neil becomes
			// resellerId='O''Neil'.
			conn.start();
			System.out.println("Creating subscriber");
			// quotes in the reseller id are doubled for the selector literal
			return session.createSubscriber(topic, "resellerId='"
					+ String.valueOf(ClientDefs.USER.getResellerId()).replace("'", "''")
					+ "'", false);
		} catch (Exception ex) {
			ex.printStackTrace();
			showWMError("Unable to communicate with Trip Monitor: "
					+ ex.getMessage());
			// Failures are shown to the user and reported to the caller as null, not thrown.
			return null;
		}
	}

	/**
	 * Fills the profile caches in sequence. The first exception skips the remaining steps and is
	 * shown, not thrown. Parts not yet loaded stay null and load on their next getter call.
	 */
	public void loadProfile2() {
		try {
			// load the profile parts in this order
			getRates();
			getCharges();
			getZones();
			getServiceLevels();
			getPackageTypes();
			getUserPrefs();
			showTransientMessage("Loading Profile Complete.", true);
		} catch (Exception ex) {
			ex.printStackTrace();
			showWMError("Initialization Incomplete, No Rates present.\nPlease visit the rates wizard.");
		}

	}

	public List<ServiceValue> getServiceLevels() {
		return this.getServiceLevels(false);
	}

	public List<ServiceValue> getServiceLevels(boolean freshen) {
		// Fetches when nothing is cached or freshen is true; otherwise it returns the same list
		// object as before.
		if (this.serviceLevels == null || freshen) {
			showTransientMessage("Loading Profile: Service Levels ...", true);
			this.serviceLevels = this.getRateManager()
					.findAllServiceTypesForReseller(resellerId);
		}
		return this.serviceLevels;
	}
	
	public Map<String,UserPref> getUserPrefs() {
		return this.getUserPrefs(false);
	}
	
	public Map<String,UserPref> getUserPrefs(boolean freshen) {
		if(this.userPrefs == null || freshen) {
			showTransientMessage("Loading Profile: User Preferences ...", true);
			// The map is replaced before the remote load, so if loading throws, the empty map
			// stays cached and later calls without freshen return it. A later preference with the
			// same prefId replaces an earlier one.
			this.userPrefs = new HashMap<String,UserPref>();
			List<UserPref> prefs = this.getUserManager().loadUserPrefs(ClientDefs.USER);
			for(UserPref pref:prefs) {
				this.userPrefs.put(pref.prefId, pref);
			}
		}
		return this.userPrefs;
	}

	public List<PackageValue> getPackageTypes() {
		return this.getPackageTypes(false);
	}

	public List<PackageValue> getPackageTypes(boolean freshen) {
		if (this.packageTypes == null || freshen) {
			showTransientMessage("Loading Profile: Package Types ...", true);
			this.packageTypes = this.getRateManager()
					.findAllPackageTypesForReseller(resellerId);
		}
		return this.packageTypes;
	}

	public List<UserRole> getAllRoles() {
		// Built locally and not fetched: six roles for the current user, each with -1 as the third
		// argument. The list is built once and has no refresh option.
		if (this.allRoles == null) {
			allRoles = new ArrayList();
			allRoles.add(new UserRole(ClientDefs.USER,
					CommonDefs.ROLES[CommonDefs.ROLE_BASIC], -1));
			allRoles.add(new UserRole(ClientDefs.USER,
					CommonDefs.ROLES[CommonDefs.ROLE_CALLTAKER], -1));
			allRoles.add(new UserRole(ClientDefs.USER,
					CommonDefs.ROLES[CommonDefs.ROLE_DISPATCHER], -1));
			allRoles.add(new UserRole(ClientDefs.USER,
					CommonDefs.ROLES[CommonDefs.ROLE_DRIVER], -1));
			allRoles.add(new UserRole(ClientDefs.USER,
					CommonDefs.ROLES[CommonDefs.ROLE_BILLING], -1));
			allRoles.add(new UserRole(ClientDefs.USER,
					CommonDefs.ROLES[CommonDefs.ROLE_ADMIN], -1));
		}
		return this.allRoles;
	}

	public void voidRates() {
		// Forces the next getRates call to fetch from the server again.
		rates = null;
	}

	public List<RateValue> getRates() {
		return this.getRates(false);
	}

	public List<RateValue> getRates(boolean freshen) {
		if (rates == null || freshen) {
			showTransientMessage("Loading Profile: Rates ...", true);
			rates = this.getRateManager().findAllRatesForReseller(resellerId);

		}
		return rates;
	}

	public List<CustomTripCharge> getCharges() {
		return this.getCharges(false);
	}

	public List<CustomTripCharge> getCharges(boolean freshen) {
		if (this.charges == null || freshen) {
			showTransientMessage("Loading Profile: Charges ...", true);
			this.charges = this.getRateManager().findAllChargesForReseller(
					resellerId);
		}
		return this.charges;
	}

	public List<AccountValue> getAccounts() {
		return this.getAccounts(false);
	}

	public List<AccountValue> getAccounts(boolean freshen) {
		if (this.accounts == null || freshen) {
			showTransientMessage("Loading Profile: Accounts ...", true);
			this.accounts = this.getAccountManager().findAllAccountsForCarrier(
					resellerId);
		}
		return this.accounts;
	}
	
	public void updateAccount(AccountValue a)
	{
	    // getAccounts loads the list on first use and then returns the cached list, so this loop
	    // and the writes below change the shared cache.
	    for(int i = 0 ; i <getAccounts().size();i++)
	    {
		AccountValue account = getAccounts().get(i);
		// The same object is already in the list, so nothing changes.
		if(account == a) return;
		// Matches on internal id or account id and replaces the first match in place; for example,
		// an edited copy of account A2 overwrites the old A2 entry. With no match, the account is
		// appended after the loop.
		if(account.internalId == a.internalId || account.getAccountId().equals(a.getAccountId()))
		{
		    getAccounts().set(i,a);
		    return;
		}
	    }
	    getAccounts().add(a);
	}

	public List<ZoneValue> getZones() {
		return this.getZones(false);
	}

	public List<ZoneValue> getZones(boolean freshen) {
		if (zones == null || freshen) {
			showTransientMessage("Loading Profile: Zones ...", true);
			zones = this.getRateManager().findAllZonesForReseller(resellerId);
			
			// make sure only one ALL, placed first
			while(CommonDefs.indexOf(zones,CommonDefs.ZONE_ABBREV_ALL)!= -1) 
				zones.remove(CommonDefs.indexOf(zones,CommonDefs.ZONE_ABBREV_ALL));
			// For example, [A, ALL, B] loses its ALL entry and then gets a new ALL at index 0,
			// giving [ALL, A, B]. The list returned by the server is changed in place.
			zones.add(0,new ZoneValue(ClientDefs.USER.getResellerId(),CommonDefs.ZONE_ABBREV_ALL,0));
		}
		return zones;
	}

	public ZoneValue getZone(String abbrev) {
		// An empty zone list yields a placeholder zone marked with -1 instead of null.
		if (this.getZones().size() == 0)
			return new ZoneValue(ClientDefs.USER.getResellerId(), "Not Configured",
					-1);

		// A null or empty abbreviation selects the first zone, which is the ALL zone once getZones
		// has loaded; an unknown abbreviation returns null.
		if (abbrev == null || abbrev.equals("")) {
			return getZones().get(0);
		} else {
			int index = CommonDefs.indexOf(this.getZones(), abbrev);
			return ( index == -1) ? null : getZones().get(index);
		}
	}

	public UserRole getRole(String role) {
		// A null or empty name returns null, and so does a name that is not found.
		if (getAllRoles().size() == 0 || role == null || role.equals(""))
			return null;
		else {
			int index = CommonDefs.indexOf(this.getAllRoles(), role);
			return (index == -1)?null:getAllRoles().get(index);
		}
	}

	public List<UserRole> getRolesWithoutZones() {
		// Holds three entries in a fixed order; an entry is null if getRole does not find that
		// role name.
		List<UserRole> ur = new ArrayList();
		ur.add(getRole(CommonDefs.ROLES[CommonDefs.ROLE_CALLTAKER]));
		ur.add(getRole(CommonDefs.ROLES[CommonDefs.ROLE_DRIVER]));
		ur.add(getRole(CommonDefs.ROLES[CommonDefs.ROLE_BILLING]));
		return ur;
	}

	public void closeConnections() throws JMSException, NamingException {
		System.out
				.println("EJBResourceManager::closeConnections(): closing topics and context");

		// Only the naming context is closed. Cached manager proxies stay in the map, and the next
		// lookup of an uncached bean creates a new context.
		if (initialContext != null) {
			initialContext.close();
			initialContext = null;
		}
	}

	public void showWMError(String msg) {
		// With no window manager the error is neither shown nor printed.
		if (windowManager != null)
			windowManager.showErrorMessage(msg);
	}
}
