/*
 * Shared constants and small lookup helpers for the client, covering the application title, tax
 * rate, JNDI and JMS names, trip statuses and operation codes, user roles, millisecond durations
 * and a date formatter. The int codes index the parallel string arrays: the trip operation
 * constants select from TRIP_OP_TYPES through GetTripOpType, and the role constants line up with
 * ROLES and ROLES_TEXT, which getRoleIndex and getRoleTextIndex search. The list helpers all go
 * through indexOf, so they match on the list element's own equals.
 */
package com.id.common;

import java.text.SimpleDateFormat;
import java.util.List;

public class CommonDefs {
	public static double APP_VERSION = 1.01;
	public static final String APP_NAME = "ID";
	public static final String APP_NAME_LONG = "Internet Dispatcher";
	public static final String CO_NAME_LONG = "Internet Dispatch Services";
	/**
	 * Built once at class initialisation from APP_VERSION, so a later change to APP_VERSION does
	 * not change this string unless it is reassigned too.
	 */
	public static String APP_TITLE = APP_NAME + ": v" + APP_VERSION;
	public static final String APP_TITLE_BASE = APP_NAME + ": v" + APP_VERSION;
	public static String USER_TITLE = "";
	/**
	 * Rate written as a fraction: 0.07 is seven percent.
	 */
	public static final float TAX_RATE = 0.07F;

	public static final int ID_LEN = 7;

	public static final String BAD_OPTION = "BAD_OPTION";

	public static final String WEB_ACCESS_RESELLER = "WEB_ACCESS_RESELLER";
	public static final String WEB_ACCESS_USER = "WEB_ACCESS_USER";
	public static final String WEB_ACCESS_PASS = "WEB_ACCESS_PASS";

	// JNDI NAMES
	public static final String JNDI_DS = "java:/IDS";
	public static final String JNDI_MGR_PREFIX = "ids/";
	public static final String JNDI_TRIP_MGR_BEAN = "TripManagerSession";
	/**
	 * Composed at class load from the prefix and bean name, giving "ids/TripManagerSession/local";
	 * the other manager names below follow the same prefix, bean, suffix pattern.
	 */
	public static final String JNDI_TRIP_MGR_LOCAL = JNDI_MGR_PREFIX + JNDI_TRIP_MGR_BEAN + "/local";
	public static final String JNDI_TRIP_MGR_REMOTE = JNDI_MGR_PREFIX + JNDI_TRIP_MGR_BEAN + "/remote";
	public static final String JNDI_ACCT_MGR_BEAN = "AccountManagerSession";
	public static final String JNDI_ACCT_MGR_LOCAL = JNDI_MGR_PREFIX + JNDI_ACCT_MGR_BEAN + "/local";
	public static final String JNDI_ACCT_MGR_REMOTE = JNDI_MGR_PREFIX + JNDI_ACCT_MGR_BEAN + "/remote";
	public static final String JNDI_USER_MGR_BEAN = "UserManagerSession";
	public static final String JNDI_USER_MGR_LOCAL = JNDI_MGR_PREFIX + JNDI_USER_MGR_BEAN + "/local";
	public static final String JNDI_USER_MGR_REMOTE = JNDI_MGR_PREFIX + JNDI_USER_MGR_BEAN + "/remote";
	public static final String JNDI_RATE_MGR_BEAN = "RateManagerSession";
	public static final String JNDI_RATE_MGR_LOCAL = JNDI_MGR_PREFIX + JNDI_RATE_MGR_BEAN + "/local";
	public static final String JNDI_RATE_MGR_REMOTE = JNDI_MGR_PREFIX + JNDI_RATE_MGR_BEAN + "/remote";
	public static final String JNDI_SEC_MGR_MGR_BEAN = "SecurityManagerSession";
	public static final String JNDI_SEC_MGR_LOCAL = JNDI_MGR_PREFIX + JNDI_SEC_MGR_MGR_BEAN + "/local";
	public static final String JNDI_SEC_MGR_REMOTE = JNDI_MGR_PREFIX + JNDI_SEC_MGR_MGR_BEAN + "/remote";

	// JMS NAMES
	public static final String UIL_JMS_FACTORY = "UILConnectionFactory";
	public static final String UIL2_JMS_FACTORY = "UIL2ConnectionFactory";
	public static final String JMS_TRIP_TOPIC = "topic/TripTopic";

	// KEY NAMES AND VALUES
	public static final String KEY_OP_TYPE = "OP_TYPE";
	public static final String KEY_TRIP_ID = "TRIP_ID";
	public static final String KEY_USER_ID = "USER_ID";
	public static final String KEY_TRIP_FULL = "KEY_TRIP_FULL";
	public static final String KEY_TRIP_STATUS = "TRIP_STATUS";
	/**
	 * Indexed by a trip's numeric status through GetTripStatus: 0 is "UNSET", 3 is "DISPATCHED", 8
	 * is "DELETED".
	 */
	public static final String[] TRIP_STATUS = {
			"UNSET", "NEW", "ACTIVE", "DISPATCHED", "PICKED UP", "DELIVERED", "VERIFIED", "POSTED", "DELETED"};
	public static final String KEY_SYSTEM_MSG = "SYSTEM_MSG";
	public static final String ZONE_ABBREV_ALL = "ALL";
	public static final String PROPERTY_TRIP_DEL = "PTD";
	public static final String PROPERTY_TRIP_UPD = "PTU";
	public static final String PROPERTY_TRIP_ACT_ADD = "PTAA";

	// TRIP OPERATION TYPES
	public final static String[] TRIP_OP_TYPES = {"", "TRIP_ADDED", "TRIP_DELETED", "TRIP_UPDATED", "TRIP_NEW",
												"TRIP_STATUS_CHANGED", "TRIP_FIND", "TRIP_FIND_ACCOUNT"};

	/**
	 * Each operation code is used as an index into TRIP_OP_TYPES, whose slot 0 is empty so that 1
	 * maps to "TRIP_ADDED".
	 */
	public final static int TRIP_OP_ADD = 1;
	public final static int TRIP_OP_DEL = 2;
	public final static int TRIP_OP_UPD = 3;
	public final static int TRIP_OP_NEW = 4;
	public final static int TRIP_OP_STATUS_CHANGE = 5;
	public final static int TRIP_OP_FIND = 6;
	public final static int TRIP_OP_FIND_ACCT = 7;
	public final static int TRIP_OP_ASSIGN = 8;
	public final static int TRIP_OP_CALC = 9;

	// USER ROLES
	public final static int ROLE_BASIC = 0;
	public final static int ROLE_DRIVER = 1;
	public final static int ROLE_CALLTAKER = 2;
	public final static int ROLE_DISPATCHER = 3;
	public final static int ROLE_BILLING = 4;
	public final static int ROLE_ADMIN = 5;
	/**
	 * Positions match the ROLE_ constants: index 3 is "dispatcher" and ROLE_DISPATCHER is 3.
	 */
	public final static String[] ROLES = {"basic_user", "driver", "calltaker", "dispatcher", "billing", "admin"};
	public final static String[] ROLES_TEXT = {"Basic (required)", "Driver", "Calltaker", "Dispatcher", "Accounting", "Admin"};
	public final static String[] ROLES_WEB = {"web_user", "web_admin"};
	public static final boolean LOG_SQL = false;
	/**
	 * Maps a stored role name back to its ROLE_ code, e.g. "dispatcher" gives 3; an unknown name
	 * gives -1.
	 */
	public static int getRoleIndex(String role) {
		return getIndexInArray(ROLES,role);
	}
	/**
	 * Same lookup against the display labels, so "Accounting" gives 4, the ROLE_BILLING code.
	 */
	public static int getRoleTextIndex(String role) {
		return getIndexInArray(ROLES_TEXT,role);
	}
	/**
	 * Linear scan that returns the first matching position, or -1 when nothing matches or the
	 * array is empty; role is the receiver of equals, so a null role throws NullPointerException.
	 */
	public static int getIndexInArray(String[] arr, String role) {
		for (int i = 0; i < arr.length; i++) {
			if (role.equals(arr[i])) {
				return i;
			}
		}
		return -1;
	}

	// MISC. TIME DEFINITIONS
	public static final long ONE_SEC = 1000;
	/**
	 * Durations are in milliseconds: 60 * 1000 for a minute, 60 * 60 * 1000 = 3600000 for an hour.
	 */
	public static final long ONE_MIN = 60000;
	public static final long ONE_HR = 3600000;
	public static final long ONE_DAY = 86400000;
	public static final long HALF_DAY = 43200000;

	// COMMON FORMATTERS
	public static final SimpleDateFormat YMD_FORMATTER = new SimpleDateFormat("yyMMdd");

	/**
	 * Direct array lookup with no bounds check: an index outside TRIP_OP_TYPES throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String GetTripOpType(int op_type) {
		return TRIP_OP_TYPES[op_type];
	}

	public final static String GetTripStatus(int status) {
		return TRIP_STATUS[status];
	}

	/**
	 * Prepends one zero per missing digit: formatTripId(42, 7) gives "0000042", and an ID already
	 * at or above len digits is returned unchanged because the loop runs zero times.
	 */
	public static final String formatTripId(long id, int len) {
		// This method left pads a trip ID to the specified length with zeroes
		String src = String.valueOf(id);
		StringBuffer buff = new StringBuffer(src);
		for (int i=0; i < len - src.length(); i++) {
			buff.insert(0,'0');
		}
		return buff.toString();
	}


	/**
	 * Compares with the list element's equals rather than the item's, so a list of
	 * CustomTripCharge can be searched with a plain charge ID string; a null element throws
	 * NullPointerException.
	 */
	public static int indexOf(List list, Object item) {
		for (int i=0; i < list.size(); i++) {
			if (list.get(i).equals(item)) {
				return i;
			}
		}
		return -1;
	}

    /**
     * Returns the list's own element rather than the argument, which matters when the match was
     * found by a looser key such as a charge ID string.
     */
    public static Object getListItem(List list, Object item) {
        int index = indexOf(list, item);
        return (index == -1) ? null : list.get(index);
    }

    public static boolean contains(List list, Object item) {
        return indexOf(list, item) != -1;
    }
}
