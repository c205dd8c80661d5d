/*
 * Calls WebHelper and the com.welnedor.util helpers inside one JVM and prints what they return.
 * The WebHelper calls get spring-test mock requests, responses and JSP writers, so a redirect or
 * generated HTML can be read back from the mocks. The NetUtils calls go to an HttpServer on the
 * loopback address, whose handler echoes method, URI, Basic user and body, and to a Wiser SMTP
 * server whose port is published through the mail.smtp.port system property. main runs the
 * sections in order, starting each server before its calls and stopping it in a finally block.
 */
package com.id.examples;

import com.id.client.WebHelper;
import com.id.common.valueobjects.Contact;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.UserValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welnedor.util.DateUtils;
import com.welnedor.util.NetUtils;
import com.welnedor.util.SortedArrayList;
import com.welnedor.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockJspWriter;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/**
 * Plays the caller of WebHelper and com.welnedor.util on this machine: a JSP page (spring-test's
 * servlet and JSP mocks), a web peer (the JDK's HTTP server) and a mail server (subethasmtp's Wiser).
 * Each method is one purpose; main prints what comes back.
 */
public class LibraryExample {

	/**
	 * Builds the user from one UserRole per argument, in argument order; with no arguments the
	 * role list is empty rather than null.
	 */
	public static UserValue user(String... roles) {
		UserValue user = new UserValue(new GenericPK("DefaultReseller", "web1"));
		user.personal = new Contact("Web", "User", "555-0100", "", "", "", "web1@localhost");
		user.roles = new ArrayList<UserRole>();
		for (String role : roles) {
			user.roles.add(new UserRole(user, role, 0));
		}
		return user;
	}

	/** Where a page asked for at path sends the user, or null when it lets the user stay. */
	public static String redirect(UserValue user, String path) throws IOException {
		// checkValidUser can only report a redirect through the response; the mock records the URL
		// passed to sendRedirect, and getRedirectedUrl stays null when none was sent, which is the
		// "stays" case.
		MockHttpServletResponse response = new MockHttpServletResponse();
		WebHelper.checkValidUser(new MockHttpServletRequest("GET", path), response, user);
		return response.getRedirectedUrl();
	}

	public static String menu(UserValue user) throws IOException {
		StringWriter page = new StringWriter();
		// MockJspWriter writes through to the StringWriter, so everything generateLinks emits is
		// returned; the test strips carriage returns before comparing.
		WebHelper.generateLinks(new MockJspWriter(page), user, "");
		return page.toString();
	}

	/** The shipping page's order form, sent with or without a driver. */
	public static TripValue webOrder(String driver) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ids/user/shipping.jsp");
		// Name/value pairs are flattened into one array and read two at a time below, so it must
		// keep an even length. call_time is the current time in milliseconds, and ready_time uses
		// the colon-separated year, month, day, hour, minute layout that the test expects
		// createTrip to turn into that local time.
		String[] form = { "contact_name", "Ann Sender", "contact_phone", "555-0101", "pieces", "2",
				"weight", "3.5", "call_time", "" + System.currentTimeMillis(), "ready_time", "2024:05:01:14:30",
				"package_type", "Box", "service_level", "Rush", "is_request_pod", "on",
				"pu_company_name", "Acme", "pu_street", "1 Main St", "pu_city", "Ottawa",
				"do_company_name", "Bell", "do_street", "9 King St", "do_city", "Toronto" };
		for (int i = 0; i < form.length; i += 2) {
			request.addParameter(form[i], form[i + 1]);
		}
		// With no driver the parameter is left out rather than sent empty; the tests expect ACTIVE
		// with a null driver then, and DISPATCHED with the driver otherwise.
		if (driver != null) {
			request.addParameter("driver", driver);
		}
		// The JSP output createTrip writes goes to a discarded StringWriter, so only the returned
		// TripValue is inspected.
		return WebHelper.createTrip(new TripValue(new GenericPK("DefaultReseller", "W1")),
				new MockJspWriter(new StringWriter()), request, "DefaultReseller", "ACME");
	}

	/** A page server on this machine answering who asked (Basic user), how, and what was sent. */
	public static HttpServer startWeb() throws IOException {
		// Port 0 lets the system pick a free port, read back by base(); a backlog of 0 means the
		// system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", LibraryExample::answer);
		server.start();
		return server;
	}

	/**
	 * Echoes each request as method, URI, "by" user and an optional ": body"; for example a GET of
	 * /report.jsp?id=7 with no Authorization header and no body replies "GET /report.jsp?id=7 by
	 * nobody".
	 */
	private static void answer(HttpExchange exchange) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		byte[] body = exchange.getRequestBody().readAllBytes();
		String sent = new String(body, "UTF-8");
		// A body sent with NetUtils' object content type is Java serialization, not text, so it is
		// replaced by the deserialized object's toString.
		if (NetUtils.OBJ_CONTENT_TYPE.equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(body))) {
				sent = in.readObject().toString();
			} catch (ClassNotFoundException e) {
				// HttpHandler.handle may only throw IOException, so a class missing from the
				// classpath is wrapped.
				throw new IOException(e);
			}
		}
		// Drops the six-character "Basic " prefix and Base64-decodes the rest, giving the user and
		// password joined by a colon.
		String who = auth == null ? "nobody" : new String(Base64.getDecoder().decode(auth.substring(6)), "UTF-8");
		byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " by " + who
				+ (sent.isEmpty() ? "" : ": " + sent)).getBytes("UTF-8");
		// The reply is built first so its exact length can be declared, which makes the server
		// send a fixed-length response instead of a chunked one.
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	public static String base(HttpServer server) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public static String read(InputStream in) throws IOException {
		// Takes ownership of the stream: it is closed once read, even if reading fails.
		try (InputStream is = in) {
			return new String(is.readAllBytes(), "UTF-8");
		}
	}

	/** A mail server on localhost; javax.mail's SMTP port (a system property NetUtils.sendmail reads) points at it. */
	public static Wiser startMail() throws IOException {
		int port;
		// The socket on port 0 only reveals a free port number; it is closed at once so Wiser can
		// bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Wiser wiser = new Wiser(port);
		wiser.getServer().setBindAddress(InetAddress.getLoopbackAddress());
		wiser.start();
		// The property is process-wide and must be set before any sendmail call; every later mail
		// in this JVM goes to this port.
		System.setProperty("mail.smtp.port", "" + port);
		return wiser;
	}

	/** One received mail: receiver, subject and its parts (file names, "text" for the body). */
	public static String received(WiserMessage mail) throws Exception {
		MimeMessage message = mail.getMimeMessage();
		// Mail from sendmail is read as multipart even without an attachment (the test expects
		// "parts [text]"); other content would fail this cast.
		Multipart parts = (Multipart) message.getContent();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < parts.getCount(); i++) {
			String name = parts.getBodyPart(i).getFileName();
			// The separator goes before every name but the first, so a mail with an attachment
			// lists "text, waybill.txt".
			names.append(i == 0 ? "" : ", ").append(name == null ? "text" : name);
		}
		return mail.getEnvelopeReceiver() + " '" + message.getSubject() + "' parts [" + names + "]";
	}

	public static void main(String[] args) throws Exception {
		System.out.println("== checkValidUser: where each request is sent (null = stays)");
		System.out.println("no user on /ids/user/shipping.jsp -> " + redirect(null, "/ids/user/shipping.jsp"));
		System.out.println("web_user on /ids/user/admin/users.jsp -> " + redirect(user("web_user"), "/ids/user/admin/users.jsp"));
		System.out.println("web_user on /ids/carrier/driver.jsp -> " + redirect(user("web_user"), "/ids/carrier/driver.jsp"));
		System.out.println("basic_user on /ids/carrier/admin/admin_stats.jsp -> " + redirect(user("basic_user"), "/ids/carrier/admin/admin_stats.jsp"));
		System.out.println("admin on /ids/super/resellers.jsp -> " + redirect(user("basic_user", "admin"), "/ids/super/resellers.jsp"));
		System.out.println("web_admin on /ids/user/admin/users.jsp -> " + redirect(user("web_user", "web_admin"), "/ids/user/admin/users.jsp"));

		System.out.println("== generateLinks: menu for web_user, web_admin");
		System.out.print(menu(user("web_user", "web_admin")));

		System.out.println("== createTrip: from the shipping form, driver d7");
		// This trip is reused below: its pickup address is the object sent by postObject.
		TripValue trip = webOrder("d7");
		System.out.println("status " + trip.getStatus() + ", driver " + trip.getDriver() + ", caller " + trip.getCaller()
				+ ", pieces " + trip.getPieces() + ", weight " + trip.getWeight() + ", ready " + trip.getReadyTime()
				+ ", service " + trip.getService() + ", POD " + trip.getPOD() + ", from " + trip.getPickupAddress()
				+ " " + trip.getPickupAddress().city + " to " + trip.getDeliveryAddress() + " " + trip.getDeliveryAddress().city);

		HttpServer web = startWeb();
		try {
			String base = base(web);
			System.out.println("== NetUtils over HTTP at " + base);
			// getPage's text ends in a newline, as the test shows, so it is trimmed for printing.
			System.out.println("getPage: " + NetUtils.getPage(base + "/ids/test/report.jsp?id=7").trim());
			System.out.println("getUrlInputStream: " + read(NetUtils.getUrlInputStream(base + "/ids/carrier/statement.jsp",
					"dispatch", "secret", "JSESSIONID=1")));
			Properties form = new Properties();
			form.setProperty("pieces", "2");
			form.setProperty("service", "Rush hour");
			System.out.println("postText: " + read(NetUtils.postText(base + "/ids/order.jsp", form, "dispatch", "secret").getInputStream()));
			System.out.println("postObject: " + read(NetUtils.postObject(base + "/ids/address", trip.getPickupAddress()).getInputStream()));
		} finally {
			// stop(0) does not wait for open exchanges, and being in finally it frees the port
			// even when a call above fails.
			web.stop(0);
		}

		Wiser wiser = startMail();
		try {
			Path folder = Files.createTempDirectory("example");
			Path waybill = Files.write(folder.resolve("waybill.txt"), "Trip W1: Ottawa -> Toronto".getBytes("UTF-8"));
			// File.deleteOnExit deletes in reverse order of registration, so registering the
			// folder first lets the file go before its then-empty folder.
			folder.toFile().deleteOnExit();
			waybill.toFile().deleteOnExit();
			System.out.println("== NetUtils.sendmail to localhost:" + wiser.getServer().getPort());
			System.out.println("sent without attachment: " + NetUtils.sendmail(new String[] { "dispatch@localhost" },
					"web@localhost", "web@localhost", "New web order W1", "Ann Sender ordered a Rush trip."));
			System.out.println("sent with attachment: " + NetUtils.sendmail(new String[] { "ann@localhost" },
					"web@localhost", "dispatch@localhost", "Your waybill", "Attached.", waybill.toString()));
			for (WiserMessage mail : wiser.getMessages()) {
				System.out.println("received: " + received(mail));
			}
		} finally {
			wiser.stop();
		}

		System.out.println("== StringUtils");
		System.out.println("split: " + Arrays.toString(StringUtils.split("pu,do;notes", ",;")));
		System.out.println("buff: " + StringUtils.buff(5, '0', true, "42"));
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("trip", "W1");
		// print, not println, since substitute's result already ends in a newline; the missing key
		// who takes the default "you".
		System.out.print("substitute: " + StringUtils.substitute("Trip %%trip%% for %%who%%", "%%", "you", values));
		System.out.println("formatMoney: " + StringUtils.formatMoney("1234.5") + ", parseFloat: " + StringUtils.parseFloat("1,234.5"));
		System.out.println("priceToString: " + StringUtils.priceToString(250869));
		System.out.println("substituteSql: " + StringUtils.substituteSql("Ann's<br>order"));

		System.out.println("== DateUtils");
		// Calendar months count from zero, so 4 is the fifth month; seconds and milliseconds are
		// zero, so a second-resolution stamp can give back exactly this time.
		long time = new GregorianCalendar(2024, 4, 1, 15, 30, 0).getTimeInMillis();
		String stamp = DateUtils.formatLongDate(time);
		System.out.println("formatDate: " + DateUtils.formatDate(new java.util.Date(time)) + ", formatLongDate: " + stamp
				+ ", getTimeFromLong gives it back: " + (DateUtils.getTimeFromLong(stamp) == time));
		// 3725000 ms is 3725 s, one hour, two minutes and five seconds, printed 01:02:05;
		// decimalFormat(7, 2) gives 3.50, seven over two with two decimals.
		System.out.println("timeToString(3725000): " + DateUtils.timeToString(3725000) + ", decimalFormat(7, 2): " + DateUtils.decimalFormat(7, 2));

		System.out.println("== SortedArrayList");
		// The test expects case-insensitive order, Alpha, bravo, charlie, delta, so
		// binarySearch("charlie") gives index 2.
		SortedArrayList list = new SortedArrayList();
		for (String name : new String[] { "delta", "Alpha", "charlie", "bravo" }) {
			list.add(name);
		}
		System.out.println("added delta, Alpha, charlie, bravo: " + list + ", binarySearch(charlie): " + list.binarySearch("charlie"));
		list.remove("bravo");
		System.out.println("removed bravo: " + list);
	}
}
