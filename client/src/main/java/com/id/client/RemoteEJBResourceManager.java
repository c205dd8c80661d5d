/*
 * Gives the client one place to reach the server's manager beans and JMS topics, and caches one
 * reseller's rate profile. Each typed manager getter goes through lookupManager, which creates the
 * InitialContext on first use and stores each remote stub by bean name, so later calls skip JNDI.
 * getTopicSubscriber shares that same context and builds one topic connection and session on
 * demand; closeConnections releases both and the context. The list getters load their data lazily
 * through loadProfile, which reads USER's reseller id, so USER must be set before any of them is
 * called.
 */
package com.id.client;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.UserValue;
import com.id.common.valueobjects.ZoneValue;
import com.id.server.remote.AccountManagerEJB;
import com.id.server.remote.RateManagerEJB;
import com.id.server.remote.SecurityManagerEJB;
import com.id.server.remote.TripManagerEJB;
import com.id.server.remote.UserManagerEJB;

import java.util.HashMap;

import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Looks up the remote EJB managers and JMS topics through JNDI
 * and caches the reseller profile.
 *
 */
public class RemoteEJBResourceManager {

    private InitialContext context = null;
    private static Log log = LogFactory.getLog(RemoteEJBResourceManager.class);

    /**
     * Set by the one-argument constructor. loadProfile reads its reseller id, so while it is null
     * every profile getter that needs loading fails with IllegalStateException.
     */
    public UserValue USER;
    private TopicConnection topicConnection = null;
    private TopicSession topicSession = null;
    private java.util.List<ZoneValue> zones;
    private java.util.List<RateValue> rates;
    private java.util.List<ServiceValue> serviceLevels;
    private java.util.List<PackageValue> packageTypes;
    /**
     * Remote stubs keyed by bean name. Entries outlive closeConnections, which only drops the
     * context.
     */
    private HashMap managers = new HashMap();
    /**
     * Only loadProfile assigns this, and always to a new empty map.
     */
    private HashMap userPreferences;             

    public RemoteEJBResourceManager(){
        log.info("RemoteEJBResourceManager started with no values");
    }

    /**
     * A null user is accepted; it is logged only when present.
     */
    public RemoteEJBResourceManager(final UserValue user) {        
        USER = user;
        if (USER != null){
            log.info("RemoteEJBResourceManager started with values: " + user.resellerId + ", " 
                 + user.getUserId());
        }
    }

    private void logLogin(){
        log.info("RemoteEJBResourceManager login");
    }

    /**
     * @return cached remote interface looked up under ids/&lt;mgr&gt;/remote
     */
    private Object lookupManager(final String mgr) {
        try{
            // Created lazily and shared with getTopicSubscriber, so whichever runs first opens it.
            // After closeConnections the next call opens a fresh one.
            if (context == null){
                context = new InitialContext();
            }
            // Each bean name is looked up once. A failed lookup stores nothing, so the next call
            // for that name tries JNDI again.
            if (!managers.containsKey(mgr)){
                log.info("Creating Connection to " + mgr + " ..."); 
                managers.put(mgr,context.lookup(CommonDefs.JNDI_MGR_PREFIX+ mgr +"/remote"));            
            }            
        }
        catch(Exception ex){
            log.error(ex);
            ex.printStackTrace();
            log.info("Unable to communicate with " + mgr + ": " + ex.getMessage());
        }
        // After a failed lookup this is null for a name never cached, so the typed getters return
        // null rather than throwing.
        return managers.get(mgr);
    }

    /**
     * @return Remote interface to the Trip manager EJB
     */
    public TripManagerEJB getTripManagerEJB() {
        return (TripManagerEJB)lookupManager(CommonDefs.JNDI_TRIP_MGR_BEAN);
    }

    /**
     * @return Remote interface to the Account manager EJB
     */
    public AccountManagerEJB getAccountManagerEJB() {
        return (AccountManagerEJB)lookupManager(CommonDefs.JNDI_ACCT_MGR_BEAN);
    }

    /**
     * @return Remote interface to the User manager EJB
     */
    public UserManagerEJB getUserManagerEJB() {
        return (UserManagerEJB)lookupManager(CommonDefs.JNDI_USER_MGR_BEAN);
    }

    /**
     * @return Remote interface to the Rate manager EJB
     */
    public RateManagerEJB getRateManagerEJB() {
        return (RateManagerEJB)lookupManager(CommonDefs.JNDI_RATE_MGR_BEAN);
    }

    /**
     * @return Remote interface to the Security manager EJB
     */
    public SecurityManagerEJB getSecurityManagerEJB() {
        return (SecurityManagerEJB)lookupManager(CommonDefs.JNDI_SEC_MGR_MGR_BEAN);
    }

    /**
     * Get a JMS TopicSubscriber for the given topicName.
     */
    public TopicSubscriber getTopicSubscriber(String topicName) throws javax.jms.JMSException, javax.naming.NamingException {

        logLogin();

        if (context == null)
        {
            context = new InitialContext();
        }

        // The connection and session are built together once and reused. Each call then creates
        // another subscriber on the shared session.
        if (topicSession == null){

            log.info("Looking Up Trip Monitor ...");
            TopicConnectionFactory factory = (TopicConnectionFactory)
            context.lookup(CommonDefs.UIL2_JMS_FACTORY);

            log.info("Creating Connection to Trip Monitor ...");
            topicConnection = factory.createTopicConnection();

            log.info("Creating Trip Monitor Session ...");
            // The session is non-transacted with automatic acknowledgement, so a message counts as
            // received once the listener returns.
            topicSession = topicConnection.createTopicSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);

            // Subscribers receive nothing until the connection is started. This happens once, when
            // the session is created.
            topicConnection.start();
        }

        // The topic is looked up by its JNDI name on every call and is not cached.
        return topicSession.createSubscriber((Topic) context.lookup(topicName));
    }


    public void addSubscriberListener(String topicName, final Runnable runner)
    throws javax.jms.JMSException, javax.naming.NamingException {

        // Only ObjectMessage deliveries run the runner, and the payload is never read, so the
        // runner gets no data from the message. Other message types are dropped.
        javax.jms.MessageListener ml = new javax.jms.MessageListener() {
            public void onMessage(javax.jms.Message m) {
                if (m instanceof javax.jms.ObjectMessage) {
                    runner.run();
                }
            }
        };

        // The listener runs on the thread the JMS provider uses for delivery, not on the caller's
        // thread.
        getTopicSubscriber(topicName).setMessageListener(ml);

    }

    public void closeConnections() throws javax.jms.JMSException, javax.naming.NamingException
    {

        log.info("EJBResourceManager::closeConnections(): closing topics and context");

        // The session is cleared inside this branch, so it is reset only when a connection exists;
        // getTopicSubscriber always creates the two together.
        if (topicConnection != null){
            topicConnection.close();
            topicConnection = null;

            if (topicSession != null){
                topicSession.close();
                topicSession = null;
            }
        }
        // Cached manager stubs are kept; only the context is released.
        if (context != null){
            context.close();
            context = null;
        }
    }

    @SuppressWarnings("unchecked")
    public void loadProfile(boolean ratesAndZones){          
        try{
            // With a null USER this throws NullPointerException, which the catch below turns into
            // IllegalStateException.
            String resellerId = USER.getResellerId();

            log.info("Loading Profile: Service Levels ... for " + USER);
            // Each fetch replaces the cached list, so calling loadProfile again refreshes
            // everything it loads.
            serviceLevels = getRateManagerEJB().findAllServiceTypesForReseller(resellerId);

            log.info("Loading Profile: Package Types ... for " + USER);
            packageTypes = getRateManagerEJB().findAllPackageTypesForReseller(resellerId);

            log.info("Loading Profile: User Preferences ... for " + USER);
            userPreferences = new HashMap();

            // When the flag is false only service levels and package types are reloaded. Rates and
            // zones keep their previous value, which may still be null.
            if (ratesAndZones){
                log.info("Loading Profile: Rates ... for " + USER);
                rates = getRateManagerEJB().findAllRatesForReseller(resellerId);
            
                log.info("Loading Profile: Zones ... for " + USER);
                zones = getRateManagerEJB().findAllZonesForReseller(resellerId);
    
                // drop every "ALL" entry from the zone list
                while (CommonDefs.indexOf(zones, CommonDefs.ZONE_ABBREV_ALL)!=-1){
                    // Each pass removes the first matching position. For example, with ALL at
                    // positions 1 and 3 of four entries, pass one removes position 1. The later
                    // entry then shifts to position 2, and pass two removes it.
                    zones.remove(CommonDefs.indexOf(zones, CommonDefs.ZONE_ABBREV_ALL));
                }
            }
            log.info("Loading Profile Complete for "+ USER);            
        }
        catch(Exception ex){
            ex.printStackTrace();
            log.error("LoadProfile Incomplete", ex);
            // the getters that load the profile pass the failure on, not a null or partial list
            throw new IllegalStateException("LoadProfile Incomplete: " + ex.getMessage(), ex);
        }       
    }
    
    /**
     * A null list loads only service levels and package types. Both come from USER's reseller id.
     */
    public java.util.List<ServiceValue> getServiceLevels(GenericPK resellerPK) throws Exception {
        if ( serviceLevels == null ) {
            loadProfile(false);
        }
        return serviceLevels;
    }

    public java.util.List<PackageValue> getPackageTypes(GenericPK resellerPK) throws Exception {
        if (packageTypes == null) {
            loadProfile(false);
        }
        return packageTypes;
    }
    
    /**
     * A null rates list triggers the full profile load, which also refreshes service levels and
     * package types.
     */
    public java.util.List<RateValue> getRates(GenericPK resellerPK) throws Exception {
        if (rates == null) {
            loadProfile(true);
        }
        return rates;
    }

    public java.util.List<ZoneValue> getZones(GenericPK resellerPK) throws Exception {
        if (zones == null) {
            loadProfile(true); 
        }
        return zones;
    }

}
