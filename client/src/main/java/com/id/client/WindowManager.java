/*
 * Bootstraps the client desktop. main reads a properties file path and an optional server launcher
 * version, then starts a thread that constructs WindowManager. The constructor may download a
 * newer launcher jar, shows the main frame and the two message dialogs, and runs the login and
 * role dialogs. It then writes the options back, starts the trip manager and builds only the
 * internal windows that isUserInRole allows for the chosen role. setWindowPref places each window
 * from stored user preferences or from default bounds, and exit writes the current bounds and
 * minimized state back before the JVM stops. The class also answers JAAS callbacks from the static
 * credential fields that login fills, and it drives three wizards whose HashMap configs persist
 * between openings.
 */
package com.id.client;

import com.id.client.actions.WizardAction;
import com.id.client.gui.rate.ChargeWizardPage1;
import com.id.client.gui.rate.ChargeWizardPage2;
import com.id.client.gui.rate.RateWizardPage1;
import com.id.client.gui.rate.RateWizardPage2;
import com.id.client.gui.rate.RateWizardPage3;
import com.id.client.gui.rate.RateWizardPage3_01;
import com.id.client.gui.rate.RateWizardPage5;
import com.id.client.gui.rate.ZoneWizardPage1;
import com.id.client.gui.rate.ZoneWizardPage2;
import com.id.client.gui.rate.ZoneWizardPage3;
import com.id.client.gui.user.LoginDialog;
import com.id.client.gui.user.RoleDialog;
import com.id.client.gui.windows.AccountWindow;
import com.id.client.gui.windows.AssignedDriverWindow;
import com.id.client.gui.windows.BasicWindow;
import com.id.client.gui.windows.DiagnosticWindow;
import com.id.client.gui.windows.ReportingWindow;
import com.id.client.gui.windows.StickyMessageDialog;
import com.id.client.gui.windows.TransientMessageDialog;
import com.id.client.gui.windows.TripEditingWindow;
import com.id.client.gui.windows.TripEntryWindow;
import com.id.client.gui.windows.TripPricingWindow;
import com.id.client.gui.windows.TripUpdateListWindow;
import com.id.client.gui.windows.UserWindow;
import com.id.client.interfaces.BasicWindowInterface;
import com.id.client.wizard.WizardDialog;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserPref;
import com.id.common.valueobjects.ZoneValue;
import com.welnedor.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.BasicConfigurator;

/**
 *  WindowManager manages all top-level user interface objects in the system.
 *  It also opens the stickyMessageDialog in case notices have to be
 *  displayed to the user. <p>
 */

public class WindowManager implements CallbackHandler
{
	/**
	 * Set by the constructor, so the last WindowManager built is the one getInstance returns.
	 */
	private static WindowManager instance = null;

	/**
	 * Loaded client properties. setOptions reads from them, saveOptions writes back into them, and
	 * getOption reports CommonDefs.BAD_OPTION while they are null.
	 */
	private Properties options = null;

	/**
	 * Wizard state shared with the wizard pages. Each map is filled from the server only when
	 * empty, so a reopened wizard shows the edits of the previous session. The rate and charge
	 * maps are replaced on cancel, while the zone map only loses its "error" entry.
	 */
	HashMap config       = new HashMap();
	HashMap zoneConfig   = new HashMap();
	HashMap chargeConfig = new HashMap();

	/**
	 * Each window stays null unless launch created it for the current role. exit, addWindowPref
	 * and displayTrip rely on those nulls to skip absent windows.
	 */
	private MainWindow          mainWindow           = null;
	private TripEditingWindow   tripEditingWindow    = null;
	private TripEntryWindow     tripEntryWindow      = null;
	private AssignedDriverWindow assignedDriverWindow = null;
	private TripUpdateListWindow tripUpdateListWindow = null;
	private AccountWindow       accountWindow        = null;
	private UserWindow          userWindow           = null;
	private ReportingWindow     reportingWindow      = null;
	private TripPricingWindow   tripPricingWindow    = null;

	private Rectangle mainWindowBounds;
	private DiagnosticWindow diagnosticWindow = null;

	/**
	 * Created in the constructor right after the main window. Until then showInfoMessage does
	 * nothing, and showTransientMessage only prints to stdout.
	 */
	TransientMessageDialog transientMessageDialog = null;
	StickyMessageDialog    stickyMessageDialog    = null;

	private ClientTripManager clientTripManager = null;
	private EJBResourceManager resourceManager = null;

	/**
	 * Credentials and selections seeded by setOptions from the saved file. login overwrites the
	 * IDs and password with the dialog values, handle reads them for JAAS, and the constructor
	 * passes them to EJBResourceManager.
	 */
	public static String RESELLER_ID   = "";
	public static String USER_ID       = "";
	public static String USER_PASS     = "";
	public static String USER_ROLE     = "";
	public static String USER_ZONE     = "";

	/**
	 * The order matters: options first so the credentials and version are known, then the main
	 * frame that owns the dialogs, then login, which must run before the resource manager exists,
	 * then role selection, which needs the resource manager.
	 */
	public WindowManager(Properties options)
	{
		setOptions(options);
		instance = this;

		System.out.println("Launcher version present: "+ClientDefs.LAUNCHER_VERSION+", available: "+ClientDefs.SERVER_LAUNCHER_VERSION);
		// The launcher is updated only when the server reports a strictly higher version. For
		// example, local 1.0 and server 1.2 downloads launch.jar into ../lib and sets the local
		// value to 1.2, which saveOptions then persists. A failed download leaves 1.0 so the next
		// start tries again.
		if(ClientDefs.SERVER_LAUNCHER_VERSION > ClientDefs.LAUNCHER_VERSION) {
			System.out.println("Updating Launcher ...");
			if(getFileToLocal("http://"+options.getProperty("APP_UPGRADE_HOSTS")+"/id/"+"launch.jar", ".."+File.separator+"lib"+File.separator+"launch.jar"))
				ClientDefs.LAUNCHER_VERSION = ClientDefs.SERVER_LAUNCHER_VERSION;
		}

		// Created before the dialogs because it is their owner and the parent of the login and
		// role dialogs.
		mainWindow = new MainWindow(this);
		mainWindow.setVisible(true);
		mainWindowBounds = mainWindow.getBounds();

		transientMessageDialog = new TransientMessageDialog(mainWindow, CommonDefs.APP_TITLE + CommonDefs.USER_TITLE);
		stickyMessageDialog	   = new StickyMessageDialog(mainWindow, CommonDefs.APP_TITLE + CommonDefs.USER_TITLE);
		WindowUtils.centerWindow(transientMessageDialog);
		WindowUtils.centerWindow(stickyMessageDialog);

		// Any failure or cancel in login, resource manager creation or role selection lands in the
		// catch below and ends the program.
		try {
			// create the ResourceManager (EJB Service)..
			login(this, mainWindow, "ID", "auth.conf");
			resourceManager = EJBResourceManager.getInstance(this, ClientDefs.PROVIDER_URL, RESELLER_ID, USER_ID, USER_PASS);

			selectRole(mainWindow);
			showTransientMessage("Storing Options ...", true);
			saveOptions();
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("Login failed");
			showErrorMessage("Authentication failure, exiting ...\n"+e.getMessage());
			// When the resource manager exists, exit() saves the window preferences and closes
			// connections before exiting with status 0. Otherwise the process exits at once with
			// -1.
			if(resourceManager != null)
				exit();
			else
				System.exit(-1);
		}

		// A failure here is only logged: clientTripManager stays null and launch still builds the
		// windows.
		try {
			showTransientMessage("Starting Trip Manager ...", true);
			clientTripManager = new ClientTripManager(this, resourceManager);
		} catch(Exception ex) {
			System.out.println("WindowManager(): "+ex.getMessage());
			ex.printStackTrace();
		}

		// launch depends on ClientDefs.USER.currentRole, which selectRole set above.
		launch();
		showTransientMessage("", false);
	}

	/**
	 * When no constructor has run yet, this builds a WindowManager with empty Properties, which
	 * runs the full login and launch sequence on the calling thread.
	 */
	public static synchronized WindowManager getInstance()
	{
    	if(instance == null) {
			synchronized(WindowManager.class) {
				instance = new WindowManager(new Properties());
			}
        }

		return instance;
	}

	/**
	 * Maps a window or action class to whether the named role may use it. Admin matches every
	 * class, including null. Billing matches eight classes, calltaker three and dispatcher six.
	 * Driver and any unknown or empty role match nothing. Example: a dispatcher asking for
	 * ReportingWindow gets false, so launch never creates that window.
	 */
	public boolean isUserInRole(Class c, String role)
	{
		boolean inRole = false;
		if(role.equals(CommonDefs.ROLES[CommonDefs.ROLE_ADMIN])) {
			inRole = true;
		} else if(role.equals(CommonDefs.ROLES[CommonDefs.ROLE_BILLING])) {
			if(	c == AccountWindow.class         ||
				c == DiagnosticWindow.class      ||
				c == TripEntryWindow.class       ||
				c == UserWindow.class            ||
				c == TripPricingWindow.class     ||
				c == ReportingWindow.class       ||
				c == TripEditingWindow.class     ||
                c == WizardAction.class          )
			{
				inRole = true;
			}
		} else if(role.equals(CommonDefs.ROLES[CommonDefs.ROLE_CALLTAKER])) {
			if(	c == AccountWindow.class         ||
				c == DiagnosticWindow.class      ||
				c == TripEntryWindow.class
			)
			{
				inRole = true;
			}
		} else if(role.equals(CommonDefs.ROLES[CommonDefs.ROLE_DISPATCHER])) {
			if(	c == AccountWindow.class         ||
				c == DiagnosticWindow.class      ||
				c == TripEntryWindow.class       ||
				c == AssignedDriverWindow.class  ||
				c == TripUpdateListWindow.class  ||
				c == TripEditingWindow.class
			)
			{
				inRole = true;
			}
		} else if(role.equals(CommonDefs.ROLES[CommonDefs.ROLE_DRIVER])) {
			if (	c == null
				) {
				inRole = false;
			}
		} else {
			inRole = false;
		}

		return inRole;
	}

	/**
	 * Creates the permitted windows in a fixed order, registers each with the main window and
	 * places it. All of them become visible only after every one exists, in creation order. The
	 * user title is appended to the main frame title last.
	 */
	public void launch()
	{
		showTransientMessage("Setting User Role ...", true);
		String role = ClientDefs.USER.currentRole;
		Vector panels = new Vector();

		// Main frame preferences are applied first. Like every setWindowPref call, this needs
		// resourceManager to be non-null.
		setWindowPref(mainWindow, false, mainWindow.getBounds());

		if(isUserInRole(WizardAction.class, role))
			mainWindow.addWizardMenus();

		if(isUserInRole(TripEditingWindow.class, role)) {
			showTransientMessage("Creating Trip Edit Window ...", true);
			tripEditingWindow = new TripEditingWindow(this);
			// The Rectangle is only the fallback used when the user has no stored preference for
			// this class.
			panels.add(addWindow(tripEditingWindow, false, new Rectangle(0, 0, 950, 350)));
		}

		if(isUserInRole(TripEntryWindow.class, role)) {
			showTransientMessage("Creating Trip Entry Window ...", true);
			tripEntryWindow = new TripEntryWindow(this);
			panels.add(addWindow(tripEntryWindow, false, new Rectangle(50, 50, 950, 725)));
		}

		if(isUserInRole(TripPricingWindow.class, role)) {
			showTransientMessage("Creating Pricing Window ...", true);
			tripPricingWindow = new TripPricingWindow(instance);
			panels.add(addWindow(tripPricingWindow, false, new Rectangle(50, 300, 900, 300)));
		}

		if(isUserInRole(ReportingWindow.class, role)) {
			showTransientMessage("Creating Reporting Window ...", true);
			reportingWindow = new ReportingWindow(instance);
			panels.add(addWindow(reportingWindow, false, new Rectangle(125, 125, 700, 550)));
			reportingWindow.unscroll();
		}

		if(isUserInRole(AssignedDriverWindow.class, role)) {
			showTransientMessage("Creating Trip Driver Window ...", true);
			assignedDriverWindow = new AssignedDriverWindow(instance);
			panels.add(addWindow(assignedDriverWindow, false, new Rectangle(300, 0, 625, 700)));
		}

		if(isUserInRole(TripUpdateListWindow.class, role)) {
			showTransientMessage("Creating Updated Trip Window ...", true);
			tripUpdateListWindow = new TripUpdateListWindow(instance);
			panels.add(addWindow(tripUpdateListWindow, false, new Rectangle(0, 250, 900, 300)));
		}

		if(isUserInRole(AccountWindow.class, role)) {
			showTransientMessage("Creating Accounts Window ...", true);
			accountWindow = new AccountWindow(this);
			// Account, user and diagnostic windows start minimized unless a stored preference says
			// otherwise.
			panels.add(addWindow(accountWindow, true, new Rectangle(0, 0, 725, 650)));
		}

		if(isUserInRole(UserWindow.class, role)) {
			showTransientMessage("Creating Staff Window ...", true);
			userWindow = new UserWindow(this);
			panels.add(addWindow(userWindow, true, new Rectangle(25, 25, 725, 350)));
		}

		if(isUserInRole(DiagnosticWindow.class, role)) {
			showTransientMessage("Creating Diagnostic Window ...", true);
			// Until this window exists, transient messages during launch are not logged to it.
			diagnosticWindow = new DiagnosticWindow(this, "Diagnostic");
			panels.add(addWindow(diagnosticWindow, true, new Rectangle(50, 600, 850, 200)));
		}

		// Showing the windows is deferred so that all of them are registered and positioned before
		// any appears.
		for(int i=0; i<panels.size(); i++) {
			showTransientMessage("Activating Remaining Window: "+i, true);
			((BasicWindowInterface)panels.get(i)).getWindow().setVisible(true);
		}

		mainWindow.setTitle(mainWindow.getTitle() + CommonDefs.USER_TITLE);
	}

	/**
	 * Wraps an arbitrary component in a new BasicWindow. Because pack runs after the preferred
	 * size is set, the window ends up 850x200. The window is not registered with the main window.
	 */
	public BasicWindow createWindow(String title, Component view)
	{
		BasicWindow win = new BasicWindow(this, title);
		win.getContentPane().add(view);
		win.setVisible(true);
		win.setPreferredSize(new Dimension(850, 200));
		win.pack();

		return win;
	}

	/**
	 * Appends one preference holding the component's class name, bounds and minimized flag, with
	 * -1 for the numeric values. BasicWindow uses its icon state, JFrame uses ICONIFIED, and any
	 * other type records false. A null component is skipped, so windows the role never created
	 * leave no entry.
	 */
	public void addWindowPref(ArrayList<UserPref> list, Component c)
	{
		if(c == null)
			return;

		boolean min = false;
		if(c instanceof BasicWindow) {
			min = ((BasicWindow)c).isIcon();
			System.out.println("Minimized: "+c.getClass().getName()+": "+min);
		} else if(c instanceof JFrame) {
			min = ((JFrame)c).getState() == JFrame.ICONIFIED;
		}

		UserPref pref = new UserPref(ClientDefs.USER, c.getClass().getName(),
									c.getBounds(),
									min,
									-1L,
									-1.0);
		System.out.println("Applying preference: "+pref.prefId+": "+pref.pref+", "+pref.prefBoolean);
		list.add(pref);
	}

	/**
	 * Collects preferences for the main frame and every window, sends them to the user manager and
	 * closes connections. Any exception is only printed, and System.exit(0) runs regardless.
	 */
	public void exit()
	{
		try {
			ArrayList<UserPref> prefs = new ArrayList<UserPref>();

			addWindowPref(prefs, mainWindow);
			addWindowPref(prefs, tripEditingWindow);
			addWindowPref(prefs, tripEntryWindow);
			addWindowPref(prefs, tripPricingWindow);
			addWindowPref(prefs, reportingWindow);
			addWindowPref(prefs, assignedDriverWindow);
			addWindowPref(prefs, tripUpdateListWindow);
			addWindowPref(prefs, accountWindow);
			addWindowPref(prefs, userWindow);
			addWindowPref(prefs, diagnosticWindow);

			resourceManager.getUserManager().addUserPrefs(ClientDefs.USER, prefs);

			resourceManager.closeConnections();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		System.exit(0);
	}

	/**
	 * Falls back to def when the key is missing. It returns BAD_OPTION, not def, when no options
	 * are set.
	 */
	public String getOption(String option, String def)
	{
		return options != null?options.getProperty(option, def):CommonDefs.BAD_OPTION;
	}

	/**
	 * Copies saved settings into static fields. A non-numeric LAUNCHER_VERSION or VERSION throws
	 * NumberFormatException out of the constructor.
	 */
	public void setOptions(Properties options)
	{
		this.options = options;

		// use loaded server properties, if present...
		String server = options.getProperty("SERVER");
		String port   = options.getProperty("PORT");

		// SERVER replaces PROVIDER_URL only when PORT is also non-empty. PORT itself is not
		// otherwise used here.
		if(server != null && !server.equals("") && port != null && !port.equals("")) {
			ClientDefs.PROVIDER_URL = server;
		}

		RESELLER_ID = options.getProperty("RESELLER_ID", "");
		USER_ID     = options.getProperty("USER_ID", "");
		USER_PASS   = options.getProperty("USER_PASS", "");
		USER_ROLE   = options.getProperty("USER_ROLE", "");
		USER_ZONE   = options.getProperty("USER_ZONE", "");
		ClientDefs.LAUNCHER_VERSION = Double.parseDouble(options.getProperty("LAUNCHER_VERSION", ClientDefs.LAUNCHER_VERSION+""));
		// VERSION defaults to 1.01, giving the title "ID: v1.01".
		CommonDefs.APP_VERSION	= Double.parseDouble(options.getProperty("VERSION", "1.01"));
		CommonDefs.APP_TITLE		= "ID: v"+CommonDefs.APP_VERSION;
	}

	/**
	 * Writes back the logged-in reseller, user, password, role, zone and launcher version. On the
	 * next start the login and role dialogs are then prefilled with these values. A failure to
	 * write the file is printed and otherwise ignored.
	 */
	public void saveOptions()
	{
		options.setProperty("RESELLER_ID", ClientDefs.USER.getResellerId());
		options.setProperty("USER_ID", ClientDefs.USER.getUserId());
		options.setProperty("USER_PASS", USER_PASS);	// TODO: Need to encrypt!
		options.setProperty("USER_ROLE", ClientDefs.USER.currentRole);
		options.setProperty("USER_ZONE", ClientDefs.USER.currentZone);
		options.setProperty("LAUNCHER_VERSION", ClientDefs.LAUNCHER_VERSION+"");

		try {
			options.store(new FileOutputStream(ClientDefs.CONF_FILE), "\r\n# Options file for ID Client Software\r\n#\r\n\r\n");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses a "crash" marker file in the working directory that deleteOnExit removes on a normal
	 * JVM shutdown. If the file is found at start, the previous run did not shut down cleanly, so
	 * the method returns true and schedules its deletion. Otherwise it creates the marker for this
	 * run and returns false. Errors creating the marker are ignored.
	 */
	public boolean checkForCrash()
	{
		File      status = new File("crash");
		if(status.exists()) {
			status.deleteOnExit();
			System.out.println("I have detected a crash. Reloading Trips...");
			return true;
		} else {		// create empty indicator for next launch
			try {
				status.createNewFile();
				status.deleteOnExit();
			} catch(Exception ex) {}
		}

		return false;
	}

	/**
	 * Registers the window with the main window and applies its preference or the given defaults.
	 * A null window returns null without doing anything.
	 */
	public BasicWindowInterface addWindow(BasicWindowInterface window, boolean minimized, Rectangle bounds)
	{
		if(window == null)
			return null;

		mainWindow.addWindow(window);
		setWindowPref(window.getWindow(), minimized, bounds);
		return window;
	}

	/**
	 * Looks up the stored preference by the component's class name. Internal frames get the stored
	 * bounds and icon state, or the given defaults. For a JFrame, a stored preference with a false
	 * flag maximizes the frame; otherwise the stored or default bounds apply. Exceptions, such as
	 * a veto from setIcon, are printed and leave the window as it was.
	 */
	public void setWindowPref(Component window, boolean minimized, Rectangle bounds)
	{
		UserPref pref = resourceManager.getUserPrefs().get(window.getClass().getName());

		// Apply initial presentation based on user window preferences ...
		try {
			if(window instanceof BasicWindowInterface) {
				JInternalFrame f = ((BasicWindowInterface)window).getWindow();
				f.setBounds(pref == null?bounds:(Rectangle)pref.pref);
				f.setIcon(pref == null?minimized:pref.prefBoolean);
			} else if(window instanceof JFrame) {
				JFrame f = (JFrame)window;
				if(pref != null && !pref.prefBoolean) {
					f.setExtendedState(f.getExtendedState() | JFrame.MAXIMIZED_BOTH);
				} else
					f.setBounds(pref == null?bounds:(Rectangle)pref.pref);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only the window's menu item is removed from the main window.
	 */
	public void removeWindow(BasicWindowInterface window)
	{
		mainWindow.removeWindowItem(window.getMenuItem());
	}

	public JFrame getMainFrame()
	{
		return mainWindow;
	}

	public EJBResourceManager getResourceManager()
	{
		return resourceManager;
	}

	public ClientTripManager getClientTripManager()
	{
		return clientTripManager;
	}

	/**
	 * Lazily loads the trip's charges and account, then hands the trip to whichever trip windows
	 * exist. The account is looked up with the current user's reseller ID, while the charges use
	 * the trip's own reseller ID.
	 */
	public void displayTrip(TripValue trip)
	{
		if(trip == null)
			return;

		System.err.println(trip);

		if(trip.chargeData == null)
			trip.chargeData = getResourceManager().getRateManager().findChargesForTrip(trip.getResellerId(), trip.getAccountId(), trip.getTripId());

		if(trip.getAccount() == null)
			trip.setAccount(resourceManager.getAccountManager().findAccount(ClientDefs.USER.getResellerId(), trip.getAccountId()));
		else
			System.out.println("Set account to : "+trip.getAccount().toLongString());

		// The entry window takes the front when present. The editing window is raised only when no
		// entry window exists, so it does not cover the entry window.
		if(tripEntryWindow != null) {
			tripEntryWindow.setTrip(trip);
			tripEntryWindow.toFront();
			tripEntryWindow.requestFocus();
		}

		if(tripEditingWindow != null) {
			tripEditingWindow.setTrip(trip);
			tripEditingWindow.requestFocus();
			if(tripEntryWindow == null) {
				tripEditingWindow.toFront();
				tripEditingWindow.requestFocus();
			}
		}
	}

	/**
	 * Unrecognized wizard names do nothing.
	 */
	public void showWizard(String wizard)
	{
		if(wizard.equals("RATE_WIZARD"))
			showRateWizard();
		else if(wizard.equals("ZONE_WIZARD"))
			showZoneWizard();
        else if(wizard.equals("CHARGES_WIZARD"))
            showChargesWizard();
	}

    /**
     * Charges wizard. The charges are loaded once into chargeConfig, and a new dialog is built on
     * each call. Finish saves the list and refreshes the cached charges. Cancel replaces the map
     * so the next opening reloads from the server.
     */
    public void showChargesWizard()
    {
        final String resellerId    = ClientDefs.USER.getResellerId();

        if(chargeConfig.isEmpty()) {
            chargeConfig.put("resellerId", resellerId);
            chargeConfig.put("charges", resourceManager.getCharges());
        }

        final WizardDialog chargeWizardWindow = new WizardDialog(new Frame(), CommonDefs.APP_TITLE, true, ClientDefs.getImageIcon("urlogo_side.gif"), chargeConfig);
        // The map holds the most recently created dialog under "wizard", and the pages share that
        // map.
        chargeConfig.put("wizard", chargeWizardWindow);

        chargeWizardWindow.addPanel(new ChargeWizardPage1(chargeConfig));
        chargeWizardWindow.addPanel(new ChargeWizardPage2(chargeConfig));

		chargeWizardWindow.reset();
        chargeWizardWindow.setSize(600,500);
        chargeWizardWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// The dialog reports its outcome through a "wizard" property change whose new value is
		// "finish" or "cancel". Other values are ignored.
		chargeWizardWindow.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if ((e.getPropertyName().equals("wizard"))&&(e.getNewValue().equals("finish"))) {

                        System.out.println("Finished Wizard");
                        try {
                            System.out.println("Updating Charges Profile ...");

                            // Store Charges ...
                            resourceManager.getRateManager().addChargesForReseller(resellerId, (List)chargeConfig.get("charges"));
                            // Forces the cached charges to reload after the save.
                            resourceManager.getCharges(true);		// update

                            showInfoMessage("Charges Saved, you must restart to see the new charges.");
                        } catch(Exception ex) {
                            ex.printStackTrace();
                            showErrorMessage("Save Failure, unable to store charges:\n"+ex.getMessage());
                        }
                    } else if ((e.getPropertyName().equals("wizard"))&&(e.getNewValue().equals("cancel"))) {
                        System.out.println("Cancelled Wizard");
                        chargeConfig = new HashMap();
                    }
                }
            });

        WindowUtils.centerWindow(chargeWizardWindow);
        chargeWizardWindow.setVisible(true);
        chargeWizardWindow.toFront();
    }

	/**
	 * Rate wizard. On first use, or after a cancel, it loads rates, service levels, package types
	 * and zones into config. Finish stores the edited zones, services, packages and rates, then
	 * refreshes or invalidates each cache.
	 */
	public void showRateWizard()
	{
		final String resellerId    = ClientDefs.USER.getResellerId();

		if(config.isEmpty()) {
			config.put("resellerId", resellerId);

			List <RateValue> rateList = resourceManager.getRates();
			config.put("rateList", rateList);
			System.out.println("Using ratelist size:"+rateList.size());

			List <ServiceValue> services = resourceManager.getServiceLevels();
			List <PackageValue> packages = resourceManager.getPackageTypes();
			List <ZoneValue> zones = resourceManager.getZones();
			// Removes every entry with the all-zones abbreviation, repeating the search after each
			// removal so that duplicates also go.
			while(CommonDefs.indexOf(zones, CommonDefs.ZONE_ABBREV_ALL) != -1)
				System.out.println("Removing zone: "+zones.remove(CommonDefs.indexOf(zones, CommonDefs.ZONE_ABBREV_ALL)));

			// When the reseller has no service levels, five defaults ranked 0 to 4 are created on
			// the server, and the list it returns replaces the local one.
			if(resourceManager.getServiceLevels().size() == 0) {
				services = new ArrayList <ServiceValue> ();

				services.add(new ServiceValue(resellerId, "Regular", 0));
				services.add(new ServiceValue(resellerId, "Rush", 1));
				services.add(new ServiceValue(resellerId, "Direct", 2));
				services.add(new ServiceValue(resellerId, "Inter-City Overnight", 3));
				services.add(new ServiceValue(resellerId, "Time Call", 4));
				services = resourceManager.getRateManager().addServiceLevelsForReseller(resellerId, services);
			}

			// When there are no package types, eight defaults are created the same way. The last
			// three (Roll, Skid, Other) are the ones marked true.
			if(packages.size() == 0) {
				packages = new ArrayList <PackageValue> ();

				packages.add(new PackageValue(resellerId, "Envelope", 0, false));
				packages.add(new PackageValue(resellerId, "Large Envelope", 1, false));
				packages.add(new PackageValue(resellerId, "Binder", 2, false));
				packages.add(new PackageValue(resellerId, "Large Binder", 3, false));
				packages.add(new PackageValue(resellerId, "Box", 4, false));
				packages.add(new PackageValue(resellerId, "Roll", 5, true));
				packages.add(new PackageValue(resellerId, "Skid", 6, true));
				packages.add(new PackageValue(resellerId, "Other", 7, true));
				packages = resourceManager.getRateManager().addPackageTypesReseller(resellerId, packages);
			}

			config.put("services", services);
			config.put("zones", zones);
			config.put("packages", packages);
		}

		final WizardDialog rateWizardWindow = new WizardDialog(new Frame(), CommonDefs.APP_TITLE, true, ClientDefs.getImageIcon("urlogo_side.gif"), config);
		config.put("wizard", rateWizardWindow);

		// Pages are added in this order rather than in the numeric order of their class names.
		rateWizardWindow.addPanel(new RateWizardPage1(config));
		rateWizardWindow.addPanel(new RateWizardPage3(config));
		rateWizardWindow.addPanel(new RateWizardPage3_01(config));
		rateWizardWindow.addPanel(new RateWizardPage2(config));
		rateWizardWindow.addPanel(new RateWizardPage5(config));

		rateWizardWindow.reset();
		rateWizardWindow.setSize(600,500);
		rateWizardWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		rateWizardWindow.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ((e.getPropertyName().equals("wizard"))&&(e.getNewValue().equals("finish"))) {
					System.out.println("Finished Wizard");
					try {
						System.out.println("Updating Reseller Profile ...");

						// Store RateMap ...
						System.out.println("Saving rates: ");

						// store zones, service levels, packages and rates
						resourceManager.getRateManager().addZonesForReseller(resellerId, (List)config.get("zones"));
						resourceManager.getRateManager().addServiceLevelsForReseller(resellerId, (List)config.get("services"));
						resourceManager.getRateManager().addPackageTypesReseller(resellerId, (List)config.get("packages"));
						resourceManager.getRateManager().addRatesForReseller(resellerId, (List)config.get("rateList"));

						// Zones, services and packages are reloaded now, while voidRates makes the
						// next getRates call fetch the rates again.
						resourceManager.getZones(true);			// update
						resourceManager.getServiceLevels(true);  // update
						resourceManager.getPackageTypes(true);  // update
						resourceManager.voidRates();						// force update next time

						showInfoMessage("Rates Saved");
					} catch(Exception ex) {
						ex.printStackTrace();
						showErrorMessage("Save Failure, unable to store rates:\n"+ex.getMessage());
					}
				} else if ((e.getPropertyName().equals("wizard"))&&(e.getNewValue().equals("cancel"))) {
					System.out.println("Cancelled Wizard");
					// A cancel drops all rate edits, so the next opening reloads everything from
					// the server.
					config = new HashMap();
				}
			}
		});

		WindowUtils.centerWindow(rateWizardWindow);
		rateWizardWindow.setVisible(true);
		rateWizardWindow.toFront();
	}

	/**
	 * Zone wizard. Zone members and zones are loaded once. A load failure is printed and the
	 * wizard still opens with whatever the map holds. Unlike the other wizards, it is owned by the
	 * main window and does not store itself under "wizard".
	 */
	public void showZoneWizard() {
		try {
			if(zoneConfig.isEmpty()) {
				System.out.println("No Zone Members present, loading ...");

				List members = resourceManager.getRateManager().findAllZoneMembersForReseller(ClientDefs.USER.getResellerId());
				zoneConfig.put("zoneMembers", members);
				zoneConfig.put("zones", resourceManager.getZones());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		final WizardDialog zoneWizardWindow = new WizardDialog(mainWindow, CommonDefs.APP_TITLE, true, ClientDefs.getImageIcon("urlogo_side.gif"), zoneConfig);

		zoneWizardWindow.addPanel(new ZoneWizardPage1(zoneConfig));
		zoneWizardWindow.addPanel(new ZoneWizardPage2(zoneConfig));
		zoneWizardWindow.addPanel(new ZoneWizardPage3(zoneConfig));

		zoneWizardWindow.reset();
		zoneWizardWindow.setSize(600,500);
		zoneWizardWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		zoneWizardWindow.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if ((e.getPropertyName().equals("wizard"))&&(e.getNewValue().equals("finish"))) {

                        System.out.println("Finished Wizard");
                        try {
                            System.out.println("Storing zones ...");
                            resourceManager.getRateManager().addZoneMembersForReseller(ClientDefs.USER.getResellerId(), (List)zoneConfig.get("zoneMembers"));
                            showInfoMessage("Zone Members Saved");
                        } catch(Exception ex) {
                            ex.printStackTrace();
                            showErrorMessage("Save Failure, unable to store zones:\n"+ex.getMessage());
                        }
                    } else if ((e.getPropertyName().equals("wizard"))&&(e.getNewValue().equals("cancel"))) {
                        System.out.println("Cancelled Wizard");
                        // A cancel only clears the "error" entry, so member edits survive into the
                        // next opening.
                        zoneConfig.remove("error");
                    }
                }
            });

		WindowUtils.centerWindow(zoneWizardWindow);
		zoneWizardWindow.setVisible(true);
	}

	/**
	 * Errors and information share the sticky dialog, so an error replaces any message already
	 * shown.
	 */
	public void showErrorMessage(String msg) {
		//.. forward message
		showInfoMessage(msg);
	}

	/**
	 * Replaces the sticky dialog's text and shows it if hidden. When the diagnostic window exists,
	 * the message is also logged there at level 0.
	 */
	public void showInfoMessage(String msg)
	{
		if(stickyMessageDialog == null)
			return;

		stickyMessageDialog.setText(msg);
		if(!stickyMessageDialog.isVisible())
		   stickyMessageDialog.setVisible(true);

		if(diagnosticWindow != null)
			diagnosticWindow.logMessage(0, msg);
	}

	/**
	 * Always prints to stdout. show=false hides the dialog but keeps its text. Before the dialog
	 * exists, only the printout happens.
	 */
	public void showTransientMessage(String msg, boolean show)
	{
		System.out.println(msg);

		if(transientMessageDialog == null)
			return;

		if(show) {
			transientMessageDialog.setText(msg);
			if(!transientMessageDialog.isVisible())
				transientMessageDialog.setVisible(true);
			if(diagnosticWindow != null)
				diagnosticWindow.logMessage(0, msg);
		} else {
			if(transientMessageDialog.isVisible())
				transientMessageDialog.setVisible(false);
		}
	}

	/**
	 * args[0] is required as the options file path, and without it an
	 * ArrayIndexOutOfBoundsException ends startup. A non-empty second argument sets the server's
	 * launcher version for the update check.
	 */
	public static void main(String[] args) {
		BasicConfigurator.configure();

		System.out.println("Recieved args: "+args[0]);
		ClientDefs.CONF_FILE = args[0];
		final Properties options = loadOptions();

		if(args.length == 2 && !args[1].equals("")) {
			ClientDefs.SERVER_LAUNCHER_VERSION = Double.parseDouble(args[1]);
		}

		// run the client in its own thread
        Thread th = new Thread() {
            public void run() {
                new WindowManager(options);
            }
        };
        th.start();
	}

	/**
	 * A missing or unreadable file yields empty Properties, so setOptions falls back to its
	 * defaults.
	 */
	public static Properties loadOptions()
	{
		Properties p = new Properties();
		try {
			// load app properties
			try {
				p.load(new FileInputStream(ClientDefs.CONF_FILE));
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
		} catch(Throwable e) {}

		return p;
	}

	/**
	 * Shows the login dialog prefilled from the saved credentials, and a cancel throws
	 * LoginException. It then stores the entered values in the static fields that handle reads and
	 * points JAAS at authFile. Constructing the LoginContext throws LoginException if the
	 * configuration has no entry for the realm.
	 */
	private void login(CallbackHandler handler, Frame parent, String realm, String authFile)
		throws LoginException, ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException
	{
		LoginDialog loginDialog = new LoginDialog(CommonDefs.APP_TITLE+": Login", parent, RESELLER_ID, USER_ID, USER_PASS);
		WindowUtils.centerWindow(loginDialog);
		loginDialog.setVisible(true);
		if (loginDialog.isCancel()) {
			throw new LoginException("User Cancelled");
		}

		showTransientMessage("Logging In ...", true);
		RESELLER_ID = loginDialog.getReseller();
		USER_ID = loginDialog.getUser();
		USER_PASS = loginDialog.getPass();

		System.setProperty("java.security.auth.login.config", authFile);
		new LoginContext(realm, handler);
		System.out.println("Logging in on " + new Date());

	}

	/**
	 * Offers the roles and zones from the server, preselecting the role and zone saved in the
	 * options, and a cancel throws LoginException. A missing selection is stored as an empty
	 * string. An empty role matches no window in isUserInRole, so only the main frame opens.
	 */
	private void selectRole(Frame parent) throws LoginException
	{
		RoleDialog rolesDialog = new RoleDialog(CommonDefs.APP_TITLE+": Select Role", parent,
			resourceManager.getAllRoles(),
			ClientDefs.USER.roles,
			resourceManager.getRolesWithoutZones(),
			resourceManager.getZones(),
			resourceManager.getRole(USER_ROLE),
			resourceManager.getZone(USER_ZONE));
		WindowUtils.centerWindow(rolesDialog);
		rolesDialog.setVisible(true);
		if (rolesDialog.isCancel()) {
			throw new LoginException("User Cancelled");
		}

		ClientDefs.USER.currentRole = rolesDialog.getRole() == null?"":rolesDialog.getRole().role;
		ClientDefs.USER.currentZone = rolesDialog.getZone() == null?"":rolesDialog.getZone().zoneAbbrev;
	}

	/**
	 * Fills JAAS callbacks from the static fields. The name is reseller and user joined by "/",
	 * for example "r1" and "bob" give "r1/bob". Text input receives the reseller ID. Any other
	 * callback type throws and stops processing of the remaining callbacks.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
	{
		for (int i=0;i<callbacks.length;i++) {
			if (callbacks[i] instanceof NameCallback) {
				NameCallback nc = (NameCallback)callbacks[i];
				nc.setName(RESELLER_ID+"/"+USER_ID);
				System.out.println("handle::NameCallback: "+USER_ID);
				continue;
			}
			if (callbacks[i] instanceof PasswordCallback) {
				PasswordCallback pc = (PasswordCallback)callbacks[i];
				pc.setPassword(USER_PASS.toCharArray());
				System.out.println("handle::PasswordCallback: "+USER_PASS.toCharArray());
				continue;
			}
			if (callbacks[i] instanceof TextInputCallback) {
				TextInputCallback tc = (TextInputCallback)callbacks[i];
				tc.setText(RESELLER_ID);
				System.out.println("handle::TextInputCallback");
			} else {
				System.out.println("handle::UnsupportedCallbackException");
				throw new UnsupportedCallbackException (callbacks[i], "Unrecognized Callback");
			}
		}
	}

	/**
	 * Downloads urlStr into filename. It returns true only if the whole copy finished without an
	 * IOException. An unknown content length arrives as -1 and is passed on as the size.
	 */
	public static boolean getFileToLocal(String urlStr, String filename)
	{
		try {
			HttpURLConnection con = (HttpURLConnection)new URL(urlStr).openConnection();
			System.out.println("Using url: "+urlStr);
			System.out.println("\tType: "+con.getContentType());
			System.out.println("\tDisposition: "+con.getHeaderField("Content-Disposition"));
			System.out.println("\tsize: "+con.getContentLength());

			long size = con.getContentLength();
			writeFileWithProgress(filename, size, con.getInputStream());

			return true;
		} catch(IOException ex) {
			ex.printStackTrace();
		}

		return false;
	}

  /**
   * Copies the stream in 4096-byte chunks and updates the bar only when the whole percentage
   * rises. Example: with size 10000, the first chunk gives 4096/10000 = 40.96, which shows as "40
   * %". When size is -1 the percentage is negative, so the bar never moves.
   */
  public static void writeFileWithProgress(String filename, long size, InputStream in)
	  throws IOException
  {
	  int   bytesSoFar = 0, perc, lastPerc=0, bytesRead;
	  float percFloat;
	  byte[]  buf = new byte[4096];

	  System.out.println("Creating file " + filename);
	  System.out.println("size in KB = " + (int)(size / 1024));

	  ProgressWindow progressWin = new ProgressWindow(new Frame());
	  progressWin.msg.setText("Downloading components from server");
	  // The dialog is built modal, so it is switched to non-modal first; otherwise setVisible
	  // would block before the copy loop starts.
	  progressWin.setModal(false);
	  progressWin.setVisible(true);

	  FileOutputStream out = new FileOutputStream(filename);
	  while ( (bytesRead=in.read(buf)) != -1) {
		  out.write(buf, 0, bytesRead);
		  bytesSoFar += bytesRead;
		  percFloat = 100 * ( (float)bytesSoFar / size );
		  perc=(int)percFloat;
		  if(perc>lastPerc){
			  progressWin.progress.setValue(perc);
			  progressWin.progress.setString(perc + " %");
			  if(!progressWin.isVisible())
				progressWin.setVisible(true);
		  }
		  lastPerc=perc;
	  }

	  out.close();
	  System.out.println("Created file " + filename);
	  progressWin.setVisible(false);
  }

  //
  // ----inner classes -----------
  //

  static class ProgressWindow extends JDialog  {
	 /**
	  * Bar ranges from 0 to 100 with its text painted. writeFileWithProgress sets the value, the
	  * text and the msg label directly.
	  */
	 public JProgressBar progress;
	 public  JLabel  msg;
	 public boolean  upgrade = true;

	 /**
	  * Lays out the title border, the message label, the centered bar and two empty footer panels
	  * at 400x120, then centers the dialog.
	  */
	 ProgressWindow(Frame parent) {
	   super(parent, "ID File Fetcher", true);

	   JPanel p = new JPanel(new BorderLayout());
	   TitledBorder  border = BorderFactory.createTitledBorder("ID File Fetcher");
	   border.setTitleFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
	   p.setBorder(border);

	   p.add(msg = new JLabel("", SwingConstants.CENTER), BorderLayout.NORTH );

	   JPanel tmp = new JPanel();
	   progress = new JProgressBar(0, 0, 100);
	   progress.setStringPainted(true);
	   tmp.add(progress);
	   p.add( tmp, BorderLayout.CENTER );

	   tmp = new JPanel();
	   tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
	   JPanel left = new JPanel( new FlowLayout( FlowLayout.LEFT));
	   JPanel right = new JPanel( new FlowLayout( FlowLayout.RIGHT));

	   tmp.add( left );
	   tmp.add( right );
	   p.add( tmp, BorderLayout.SOUTH );

	   p.setPreferredSize( new Dimension(400, 120) );
	   getContentPane().add( p );
	   pack();
	   WindowUtils.centerWindow(this);
	 }
  }

}
