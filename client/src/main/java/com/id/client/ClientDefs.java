/*
 * Holds the client's process-wide settings in static fields, with small helpers for naming
 * lookups, images, number formatting and menu wiring. Class initialisation reads the options file
 * once. That builds USER and can replace PROVIDER_URL from the file's SERVER key. The images,
 * fonts, date formats and province and country lists are shared constants.
 */
package com.id.client;

import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.UserValue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 *  ClientDefs holds the client's shared settings: the logged in user, the
 *  naming server, images, colours, fonts and formats. <p>
 */
public class ClientDefs
{
	public static String CONF_FILE = "../conf/id_options.conf";
	/**
	 * Must stay declared above USER. Static initialisers run in text order, so if this line came
	 * after USER it would overwrite the SERVER value set by loadSavedUser with "localhost".
	 */
	public static String PROVIDER_URL = "localhost";
	public static final int PROVIDER_PORT = 1099;

	public static double LAUNCHER_VERSION = 1.01;
	public static double SERVER_LAUNCHER_VERSION = 0;

	/** The user saved in the options file until a login replaces it; loading it also takes the file's SERVER. */
	public static UserValue USER = loadSavedUser(CONF_FILE);

	public static final String IMAGE_PATH = "/com/id/client/images/";
	public static final ImageIcon APP_ICON_IMG = getImageIcon("id_icon.gif");
	public static final Image APP_IMG = APP_ICON_IMG.getImage();
	public static final Icon RADIO_UNCHECKED = getImageIcon("rbu.gif");
	public static final Icon RADIO_CHECKED_BLUE = getImageIcon("rbcb.gif");

	/** One colour per trip status, CommonDefs.TRIP_STATUS 0..8. */
	public static final Color[] COLORS = {
		Color.gray,					// UNSET
		Color.black,				// NEW
		Color.blue,					// ACTIVE
		new Color(0, 128, 0),		// DISPATCHED
		new Color(160, 96, 0),		// PICKED UP
		Color.magenta.darker(),		// DELIVERED
		new Color(0, 128, 128),		// VERIFIED
		Color.darkGray,				// POSTED
		Color.red					// DELETED
	};

	public static final Font FONT = new Font("SansSerif", Font.PLAIN, 11);
	public static final Font FONT_BOLD = FONT.deriveFont(Font.BOLD);

	public static final SimpleDateFormat DAY_FMT = new SimpleDateFormat("yyyy/MM/dd");
	public static final SimpleDateFormat HR_FMT = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat DAY_HR_FMT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	private static final DecimalFormat BASIC_FLOAT = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

	private static final List PROVINCES = Arrays.asList(new String[] {
		"ON", "QC", "BC", "AB", "MB", "SK", "NS", "NB", "NL", "PE", "YT", "NT", "NU"
	});
	private static final List COUNTRIES = Arrays.asList(new String[] {"Canada", "USA"});

	public static UserValue loadSavedUser(String confFile)
	{
		Properties p = new Properties();
		// A missing or unreadable file is caught and logged and leaves the properties empty. The
		// user then has empty ids and password, and PROVIDER_URL keeps its current value.
		try (FileInputStream in = new FileInputStream(confFile)) {
			p.load(in);
		} catch(IOException ioe) {
			System.out.println("ClientDefs: no saved user in "+confFile);
		}
		// Each key missing from the file falls back to an empty string, so the user is never null.
		// For example, a file holding only USER_ID=u1 gives the key ("", "u1").
		UserValue user = new UserValue(new GenericPK(p.getProperty("RESELLER_ID", ""), p.getProperty("USER_ID", "")));
		user.resellerId = p.getProperty("RESELLER_ID", "");
		user.pass = p.getProperty("USER_PASS", "");
		PROVIDER_URL = p.getProperty("SERVER", PROVIDER_URL);
		return user;
	}

	public static InitialContext getInitialContext(String host) throws NamingException
	{
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
		env.put(Context.PROVIDER_URL, "jnp://"+host+":"+PROVIDER_PORT);
		return new InitialContext(env);
	}

	public static ImageIcon getImageIcon(String name)
	{
		// The leading slash in IMAGE_PATH makes the name resolve from the classpath root, so
		// "rbu.gif" becomes /com/id/client/images/rbu.gif.
		return new ImageIcon(ClientDefs.class.getResource(IMAGE_PATH+name));
	}

	public static String formatBasicFloat(float value)
	{
		// DecimalFormat is not thread-safe, so every caller shares this instance under its lock.
		// The US symbols fix the decimal point: 3.14159f gives "3.14" and 2f gives "2.00".
		synchronized(BASIC_FLOAT) {
			return BASIC_FLOAT.format(value);
		}
	}

	public static JButton addButtonToPanel(JMenu menu, JPanel panel, Action action, int key, int modifiers)
	{
		// The button and the menu item share one Action, so they show the same name and enabled
		// state and run the same handler. Only the menu item gets the accelerator.
		JButton button = new JButton(action);
		panel.add(button);
		JMenuItem item = menu.add(action);
		item.setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
		return button;
	}

	public static List getProvinceList()
	{
		// This is the shared fixed-size list from Arrays.asList: add and remove throw
		// UnsupportedOperationException, and set changes it for every caller.
		return PROVINCES;
	}

	public static List getCountryList()
	{
		return COUNTRIES;
	}
}
