/*
 * Supplies the static helpers that JSP pages call. These cover access checks that redirect a user
 * who lacks a role, navigation links chosen by role, and cookie and session-form cleanup. They
 * also build HTML fragments for errors, select options, a date-range form, time slots and saved
 * addresses. Other helpers fetch remote pages over HTTP and copy the shipping form's request
 * parameters into a TripValue. The only state is static: a lazily built two-decimal NumberFormat
 * guarded by synchronization, plus two shared date formats. Address keys and fields pass through
 * htmlText or jsText before they are written into markup or script.
 */
package com.id.client;

import com.id.common.CommonDefs;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserValue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebHelper {

	private static Log log = LogFactory.getLog(WebHelper.class);
	
	public static String TITLE = "";
	
	private static NumberFormat numberFormat;
	
	public static final SimpleDateFormat YMD_FMT = new SimpleDateFormat("yyyy/MM/dd");
	public static final SimpleDateFormat DAY_HR_FMT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	// synchronized: the one shared NumberFormat is made and used by a single request at a time
	public static synchronized String format(final double num) {
		// Built on the first call. For example, 1234.5 gives "1,234.50" and 2 gives "2.00", with
		// US grouping and exactly two decimals.
		if (numberFormat == null) {
			numberFormat = NumberFormat.getInstance(Locale.US);
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setMaximumFractionDigits(2);
		}

		return numberFormat.format(num);
	}

	public static void checkValidUser(final HttpServletRequest request,
			final HttpServletResponse response, final UserValue USER) throws IOException {

		final String path = request.getRequestURI();

		log.info("init(): using user " + USER);

		// Only the first matching branch redirects. When none matches, the method returns without
		// touching the response.
		if ( USER == null ) {
			response.sendRedirect("/ids/login.jsp");				
			
		} else if ((path.indexOf("user/admin") != -1)
				&& (!CommonDefs.contains(USER.getRoles(), "web_admin"))) {
			
			// Paths match by substring, so any URI containing "user/admin" anywhere needs
			// web_admin.
			response.sendRedirect("/ids/user");
			
		} else if ((path.indexOf("carrier") != -1)
				&& (!CommonDefs.contains(USER.getRoles(), "basic_user"))) {

			// This branch is tested before the carrier/admin branch, so a carrier/admin path
			// reaches the admin check only for a user who has basic_user. For example, on
			// /ids/carrier/admin/x.jsp, roles {basic_user} redirect to /ids/carrier, while roles
			// {admin} alone redirect to /ids/user.
			response.sendRedirect("/ids/user");					
			
		} else if ((path.indexOf("carrier/admin") != -1)
				&& (!CommonDefs.contains(USER.getRoles(), "admin"))) {
			
			response.sendRedirect("/ids/carrier");
			
		} else if ((path.indexOf("super") != -1)
				&& (!CommonDefs.contains(USER.getRoles(), "super"))) {
			
			// Any URI containing "super" anywhere needs the super role.
			response.sendRedirect("/ids/carrier");
			
		}
	}

	public static void generateLinks(final JspWriter out, final UserValue USER) throws IOException {
		// The default spacer is ten non-breaking spaces between links.
		generateLinks( out, USER, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" );
	}	
	
	public static void generateLinks(final JspWriter out, final UserValue USER, final String spacer) throws IOException {
		
		// Anonymous visitors get only the home, tracking and login links.
		if (USER == null) {
			out.println(generateLinkUrl("/ids", "Home",spacer));
			out.println(generateLinkUrl("/ids/trip_search.jsp",	"Tracking and Waybills",spacer));
			out.println(generateLinkUrl("/ids/login.jsp", "Login",spacer));
			return;
		}

		// The web_user and basic_user groups are checked independently. A user with both roles
		// gets both sets, including the tracking link twice. web_admin links appear only together
		// with web_user.
		if (CommonDefs.contains(USER.getRoles(), "web_user")) {
			out.println(generateLinkUrl("/ids/user", "Home",spacer));
			out.println(generateLinkUrl("/ids/trip_search.jsp",	"Tracking and Waybills",spacer));
			out.println(generateLinkUrl("/ids/user/shipping.jsp", "Ship Now",spacer));
			if (CommonDefs.contains(USER.getRoles(), "web_admin")) {
				out.println(generateLinkUrl("/ids/user/admin/account_invoice.jsp","Account Summary",spacer));
				out.println(generateLinkUrl("/ids/user/admin/users.jsp","Users",spacer));
			}
		}
		
		if (CommonDefs.contains(USER.getRoles(), "basic_user")) {
			out.println(generateLinkUrl("/ids/carrier", "Carrier",spacer));
			out.println(generateLinkUrl("/ids/trip_search.jsp",	"Tracking and Waybills",spacer));
	
			// The driver, billing and admin links appear only when basic_user is also held.
			if (CommonDefs.contains(USER.getRoles(), "driver")) {
				out.println(generateLinkUrl("/ids/carrier/driver.jsp", "Driver: Active",spacer));
			}
	
			if (CommonDefs.contains(USER.getRoles(), "billing")) {
				out.println(generateLinkUrl("/ids/carrier/driver_summary.jsp","Driver: Payroll", spacer));
				out.println(generateLinkUrl("/ids/carrier/driver_summary_brief.jsp","Driver: Brief", spacer));
				out.println(generateLinkUrl("/ids/carrier/admin/admin_account_invoice.jsp","Invoicing", spacer));
				out.println(generateLinkUrl("/ids/carrier/admin/admin_invoice_all.jsp","Statements", spacer));
			}
	
			if (CommonDefs.contains(USER.getRoles(), "admin")) { 
				out.println(generateLinkUrl("/ids/carrier/admin/admin_stats.jsp","Statistics", spacer));
			} 
		}
	}

	public static String generateLinkUrl(final String url, final String desc, final String spacer) {
		// url, desc and spacer go into the markup unchanged.
		return "<a class='sosumi' href='" + url + "'>" + desc + "</a>" +spacer;		
	}

	public static void setCookie(final HttpServletResponse response,
			final String name, final String val, final String domain, final int age) {
		
		Cookie c = new Cookie(name, val);
		c.setDomain(domain);
		c.setMaxAge(age);
		response.addCookie(c);
	}

	public static void removeCookies(final HttpServletRequest request,
			final HttpServletResponse response) {

		// getCookies is called on every test. A request with no cookies ends the loop at once.
		for (int i = 0; (request.getCookies() != null)
				&& (i < request.getCookies().length); i++) {

			// The session cookie is skipped, case-insensitively, so the session survives. Every
			// other cookie is resent with a max age of zero.
			if (!request.getCookies()[i].getName().equalsIgnoreCase("JSESSIONID")) {

				request.getCookies()[i].setMaxAge(0); // tell browser to remove
														// cookie
				response.addCookie(request.getCookies()[i]);
			}
		}
	}

	public static String getCookieValue(final HttpServletRequest request,
			final String name) {

		for (int i = 0; (request.getCookies() != null)
				&& (i < request.getCookies().length); i++) {
			// The first case-insensitive match wins. An empty string comes back both when no
			// cookie matches and when the matching cookie's value is empty.
			if (request.getCookies()[i].getName().equalsIgnoreCase(name)) {
				return request.getCookies()[i].getValue();
			}
		}
		return "";
	}

	public static boolean isEmpty(final String text) {
		return (text == null || text.equals(""));
	}

	/**
	 * Returns a value in the session with key="form_"+key
	 */
	public static String getSessionValue(final HttpSession session,
			final String key, final String def) {
		// A present attribute is returned through toString, so non-string values come back as
		// their text form.
		return (session.getAttribute("form_" + key) == null ? def:
						session.getAttribute("form_" + key).toString());
	}

	/**
	 * Removes form_xxxxxx from session.
	 * 
	 * @param session
	 *            HttpSession request session
	 */
	public static void clearSessionFormVals(final HttpSession session) {
		
		String[] names = session.getValueNames();
		
		// getValueNames returns an array, so removing attributes inside the loop does not disturb
		// the iteration.
		for (int i = 0; i < names.length; i++) {
			// indexOf matches "form_" anywhere in the name, not only as a prefix, so an attribute
			// named "my_form_x" is removed too.
			if (names[i].indexOf("form_") != -1) {
				session.removeAttribute(names[i]);
			}
		}
	}

	/**
	 * Sets the HTTP 1.0 and 1.1 No-caching headers.
	 * 
	 * @param response
	 *            HttpServletResponse
	 */
	public static void setNoCacheHeaders(final HttpServletResponse response) {
		
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		// A past expiry time makes the page count as already expired.
		response.setDateHeader("Expires", -1);
		
	}

	public static void sendHtmlRedirect(final JspWriter out, final String url) throws IOException {
		// The redirect is written into the page body as a script using location.replace. It
		// therefore works even after the response is committed, and the current page is replaced
		// in the browser history.
		out.println("<script language='JavaScript'>document.location.replace('"
						+ url + "');</script>");
	}

	public static void errorDump(String msg, final Exception e,final JspWriter out) throws IOException {
		errorDump(msg, e, out, true);
	}

	public static void errorDump(String msg, final Exception e,final JspWriter out, final boolean showTitle) throws IOException {

		out.println("<div align='left'>");
		// showTitle adds the heading and the back link; the message line is always written.
		if (showTitle) {
			out.println("<h3>IDS Web Tools: ERROR</h3>");
			out.println("<br>");
		}
		out.println("<LI><font color='red'>" + msg + " </font><br>");
		if (showTitle) {
			out.println("<LI><a href='javascript:history.go(-1)'>back</a><br>");
		}
		if (e != null) {
			out.println("<LI>Message: " + e.getMessage());
			out.println("<LI>");
			out.println("<pre>");
			// The trace goes through a PrintWriter wrapped around out, so it lands inside the pre
			// block.
			e.printStackTrace(new PrintWriter(out));
			out.println("</pre>");
		}
	}
	
	public static void printSelectOptions(final List items, final String selected, final JspWriter out) throws IOException {
			
		if (items == null) return;
		if (items.size() == 0 ) return;
		
		for (int i=0; i<items.size(); i++){
		    String item = items.get(i).toString();
			// Matching ignores case, so selected "abc" marks "ABC", and every item equal to it in
			// this way is marked.
			boolean isSelected = selected != null && selected.equalsIgnoreCase(item);
			// Each item's toString text goes into both the value and the label unchanged.
			out.println("<option value='"+ item +"' " + (isSelected?"selected":"")+">"+item+"</option>");
		}
	}
	
	public static void printDateTable(
			JspWriter out, String form, String title, String from, String to)
	throws IOException {
		
		out.println("<table width='400' border='1' RULES='NONE' FRAME='BOX' cellpadding='0' cellspacing='0'>");	
		out.println("<tr><td valign='top' colspan='2' align='center' bgcolor='#FFFFFF' fgcolor='#000000' height='52' background='/ids/images/1bg.gif'>");
		out.println("<div class='sosumi'><b><br>"+title+"</b></td></tr>");		
		out.println("<tr>");		
		out.println("<tr><td colspan='2'>&nbsp;</td></tr>");		
		
		out.println("\t<td width='50%' align='right'>Start Date: </td>");
		// from and to are written into the value attributes as given. form names the HTML form
		// whose field the calendar link targets; for example, form "f1" targets "f1.startDate".
		out.println("\t<td width='50%'><input type='text' class='datefieldlook' name='startDate' size='11' value='"+ from +"'>");
		out.println("\t\t\t<a href='#' onclick=\"show_calendar('"+form+".startDate', ''," +
				"  '', 'YYYY/MM/DD', 60, 0, '', '' )\"><img src='/ids/images/calendar.gif' border='0'></a>");
		out.println("\t</td>");
		out.println("</tr>");
		
		out.println("<tr><td colspan='2'>&nbsp;</td></tr>");		
		out.println("<tr>");
		out.println("\t<td align='right'>End Date: </td>");
		out.println("\t<td><input type='text' class='datefieldlook' name='endDate' size='11' value='"+ to +"'>");
		out.println("\t\t\t<a href='#' onclick=\"show_calendar('"+form+".endDate', ''," +
				" '', 'YYYY/MM/DD', 60, 0, 'today', '')\"><img src='/ids/images/calendar.gif' border='0'></a>");			
		out.println("\t</td>");
		out.println("</tr>");		
		out.println("<tr><td colspan='2'>&nbsp;</td></tr>");		
		out.println("<tr>");		
		out.println("\t<td colspan='2' align='center'><input type='submit' class='buttonlook' name='proc' value='Summary'></td>");
		out.println("</tr>");		
		out.println("<tr><td colspan='2'>&nbsp;</td></tr>");		
		out.println("</table>");			
	}
	
	/**
	 * Print the current time as the selected option, then every half-hour
	 * from the current (or next) hour until midnight.
	 * @param out
	 * @throws IOException
	 */
	public static void printTimes(JspWriter out) throws IOException {
				
		int hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int mins = Calendar.getInstance().get(Calendar.MINUTE);
		
		// The value is zero-padded but the label is not: at 9:05 the value is "09:05" and the
		// label is "9:5".
		out.println("<option value='"+(hr<10?"0":"")+hr+":"+(mins<10?"0":"")+mins+"' selected>"+hr+":"+mins+"</option>");		
		// After the half hour the slots start at the next hour. At 14:45 they run 15:00, 15:30
		// through 23:30, and at 14:30 they start at 14:00. At 23:45, hr becomes 24 and only the
		// current time is printed.
		if (mins > 30) hr++;
		
		for (int i=hr; i<24; i++){
			out.println("<option value='"+(i<10?"0":"")+i+":00'>"+i+":00</option>");
			out.println("<option value='"+(i<10?"0":"")+i+":30'>"+i+":30</option>");
		}		
	}
	
	
	public static void printAddresses(JspWriter out, Map addresses) throws IOException{

	    for (Iterator iter = addresses.keySet().iterator(); iter.hasNext(); ) {
	        // Keys are listed in the map's own iteration order and HTML-encoded for both value and
	        // label.
	        String val = htmlText(iter.next());
	        out.println("<option value='"+ val +"'>"+val+"</option>");
	    }		
	}
	
	public static void printAddressJS(JspWriter out, Map addresses) throws IOException{
	
		out.println("");
	    // Each key yields one if-block that compares selectedValue. The emitted text therefore has
	    // to sit inside a script where selectedValue and pre are defined.
	    for (Iterator iter = addresses.keySet().iterator(); iter.hasNext(); ) {
	        Object item = iter.next();
	        String key = jsText(item);
	        // Every map value must be an Address, or the cast throws ClassCastException.
	        Address address = (Address) addresses.get(item);	
	        
	        out.println("if (selectedValue == '" + key + "') {");
	        out.println(" //alert('Found " + key + "');");
	        // set_address receives eleven arguments in this order: pre, the key, street, suite,
	        // city, postal code, two empty strings, province, country, and one more empty string.
	        out.println("  set_address(pre, '"+    
	        		key+"', '" + 
	        		jsText(address.street)+"', '" + 
	        		jsText(address.suite)+"', '" + 
	        		jsText(address.city)+"', '" + 
	        		jsText(address.pc)+"', '" + 
	        		"', '" + 
	        		"', '" + 
	        		jsText(address.province)+"', '" + 
	        		jsText(address.country)+"', '" + 
	        		"');");	        		
	        out.println("}");
	        out.println("");
	    }		
	}

	/** The value as text inside a quoted JavaScript string: every character but letters, digits and spaces as a \\u escape. */
	private static String jsText(Object value) {
		String str = String.valueOf(value);
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			buff.append(Character.isLetterOrDigit(c) || c == ' ' ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return buff.toString();
	}

	/** The value as HTML text or a quoted attribute value: markup characters and quotes as character references. */
	private static String htmlText(Object value) {
		// & is replaced first so the ampersands in the later references are not encoded twice.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&#39;").replace("\"", "&quot;");
	}
	
	public static String getMapUrl(String street, String city, String province, String pc) throws Exception {
		// The result is cut from the first page line that contains this prefix.
		String stem = "http://mq-mapgend.websys.aol.com:80/";
		String url = null;        
        // each value is URL-encoded, so spaces and ampersands in an address stay in their parameter
        String mapUrl = "http://www.mapquest.com/maps/map.adp?country=CA&addtohistory=&formtype=address&searchtype=address&cat=&address="+
        URLEncoder.encode(street, "UTF-8")+"&city="+URLEncoder.encode(city, "UTF-8")+"&state="+URLEncoder.encode(province, "UTF-8")+
        "&zipcode="+URLEncoder.encode(pc, "UTF-8")+"&searchtab=home";
        // The page is decoded with the platform default charset.
        BufferedReader bin = new BufferedReader(new InputStreamReader(new URL(mapUrl).openStream()));
        int index=0; 
        String line;
        try {
        	while((line=bin.readLine())!=null) {
        		// A line holding src="<prefix>tile.gif" yields <prefix>tile.gif, cut at the next
        		// double quote. If that line has no quote after the prefix, substring(0, -1)
        		// throws StringIndexOutOfBoundsException. If no line contains the prefix, the
        		// method returns null.
        		if( (index = line.indexOf(stem)) != -1) {
        			url = line.substring(index);
        			url = url.substring(0, url.indexOf("\""));
        			break;        		
        		}
        	}
        } finally {
        	bin.close();
        }
   		return url;
	}
	
	public static String getPage(String url) throws IOException {
		return getPage( new URL(url) );
	}
	
	public static String getPage(URL url) throws IOException {
		
		InputStream is = url.openStream();
		byte[] b = new byte[4096];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	
		int len;
		try {
			// With a non-empty buffer, read blocks until it gets at least one byte or returns -1
			// at end of stream, so the loop reads the whole body.
			while ((len = is.read(b)) > 0){
				bytes.write(b, 0, len);
			}
		} finally {
			is.close();
		}
		// decoded whole, so a character split between two reads stays one character
		return bytes.toString();
	}
	
	
	/**
	 * Split a String into a Vector of values
	 */
	public static Vector splitToList(final String str, final String delim) {
		Vector list = new Vector();

		if (str == null)return list;

		try {
			// Each character of delim is a separate delimiter and empty tokens are dropped: "a,,b"
			// split on "," gives [a, b].
			final StringTokenizer tokenizer = new StringTokenizer(str, delim);
			while (tokenizer.hasMoreTokens()){
				list.add(tokenizer.nextToken());
			}
		} catch (Exception ex) {
			// A failure while tokenizing, such as a null delim, is printed, and the tokens
			// gathered so far are returned.
			System.err.println("StringUtils ERROR while tokenizing "+ delim + " from " + str);
			ex.printStackTrace();
		}
		return list;
	}
	
	public static TripValue createTrip(TripValue trip, JspWriter out,
			final HttpServletRequest request, String resellerId, String accountId) throws Exception {
		
		// This pattern parses ready_time, with colon-separated fields from year down to minute.
		SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
		long currentTime = System.currentTimeMillis();
		Timestamp currentTS = new Timestamp(currentTime);
		// Any driver parameter, even an empty one, marks the trip DISPATCHED.
		if ( request.getParameter("driver") != null ) {
			trip.setDriver( request.getParameter("driver") );
			trip.setStatus(TripValue.DISPATCHED);
		}
		else {
			trip.setStatus(TripValue.ACTIVE);
		}
		trip.setCallTakerId( "WEB" );
		trip.setAccountId( accountId );
		trip.setCaller( request.getParameter("contact_name") );
		trip.setCallerPhone( request.getParameter("contact_phone") );
		trip.setCallerEmail( request.getParameter("contact_email") );				
		trip.setClientReference( request.getParameter("contact_reference") );
		// Missing or non-numeric pieces, weight or call_time throw NumberFormatException, and a
		// malformed ready_time throws ParseException. The fields already set stay on the passed
		// object.
		trip.setPieces( Integer.parseInt(request.getParameter("pieces")) );
		trip.setWeight( Float.parseFloat(request.getParameter("weight")) );
		// call_time is read as milliseconds since the epoch, not as a formatted date.
		trip.setCallTime(new Timestamp( Long.parseLong(request.getParameter("call_time"))) );
		trip.setReadyTime(new Timestamp( df.parse(request.getParameter("ready_time")).getTime ()) );
		trip.setReadyTimeString(request.getParameter("ready_time"));
		trip.setPackageType( request.getParameter("package_type") );
		trip.setService( request.getParameter("service_level") );
		// These checkbox flags are true whenever the parameter is present, whatever its value.
		trip.setReturnTrip( request.getParameter("is_return_trip") != null );
		trip.setPOD( request.getParameter("is_request_pod") != null );
		trip.setMailDrop( request.getParameter("is_mail_drop") != null );
		trip.setPickupCompany( request.getParameter("pu_company_name") );
		trip.setPickupNotes( request.getParameter("pu_notes") );
		trip.setPickupContact( request.getParameter("pu_name") );
		trip.setPickupPhone( request.getParameter("pu_phone") );
		trip.setPickupAddress(
			new Address(resellerId, accountId,
				request.getParameter("pu_suite"), 
				request.getParameter("pu_street"), 
				request.getParameter("pu_city"),
				request.getParameter("pu_province"), 
				request.getParameter("pu_pc"), 
				request.getParameter("pu_country"),
				request.getParameter("pu_company_name")));
		trip.setDeliveryCompany( request.getParameter("do_company_name") );
		trip.setDeliveryNotes( request.getParameter("do_notes") );
		trip.setDeliveryContact( request.getParameter("do_name") );
		trip.setDeliveryPhone( request.getParameter("do_phone") );
		trip.setDeliveryAddress(
				new Address(resellerId, accountId,
					request.getParameter("do_suite"), 
					request.getParameter("do_street"), 
					request.getParameter("do_city"),
					request.getParameter("do_province"), 
					request.getParameter("do_pc"), 
					request.getParameter("do_country"),
					request.getParameter("do_company_name")));

		// Amounts are zeroed and zones left blank. The deadline, pickup and delivered times all
		// take the moment this method started.
		trip.setDeclaredValueAmount ( 0 );
		trip.setDeadlineTime ( currentTS);
		
		trip.setBillingNotes( "" );
		trip.setPickupZone( "" );
		trip.setDeliveryZone( "" );
		trip.setPickupTime( currentTS);
		trip.setDeliveredTime( currentTS);
		
		trip.setDangerousGoods( false );
		trip.setWaitTimeMins( 0 );
		trip.setWaitTimeAmount( 0 );
		trip.setCarCharge( false );
		trip.setCarChargeAmount ( 0 );
		trip.setRedirect( false );
		trip.setRedirectAmount ( 0 );
		trip.setNoGoods( false );
		trip.setNoGoodsAmount (0 );
		trip.setDisbursementAmount ( 0 );
		trip.setDeliveryAmount ( 0 );
		trip.setMiscAmount ( 0 );
		trip.setInsuranceAmount ( 0 );
		trip.setWeightAmount ( 0 );
		// Returns the same object it was given, now filled.
		return trip;
	}	
}
