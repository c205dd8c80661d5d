package com.id.examples;

import static com.id.examples.LibraryExample.*;
import static org.junit.Assert.*;

import com.id.client.WebHelper;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.TripValue;
import com.sun.net.httpserver.HttpServer;
import com.welnedor.util.DateUtils;
import com.welnedor.util.NetUtils;
import com.welnedor.util.SortedArrayList;
import com.welnedor.util.StringUtils;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.Test;
import org.springframework.mock.web.MockJspWriter;
import org.subethamail.wiser.Wiser;

public class LibraryTest {

	@Test
	public void checkValidUserRedirectsByPathAndRoles() throws Exception {
		assertEquals("/ids/login.jsp", redirect(null, "/ids/user/shipping.jsp"));
		assertEquals("/ids/user", redirect(user("web_user"), "/ids/user/admin/users.jsp"));
		assertEquals("/ids/user", redirect(user("web_user"), "/ids/carrier/driver.jsp"));
		assertEquals("/ids/carrier", redirect(user("basic_user"), "/ids/carrier/admin/admin_stats.jsp"));
		assertEquals("/ids/carrier", redirect(user("basic_user", "admin"), "/ids/super/resellers.jsp"));
		assertNull(redirect(user("web_user", "web_admin"), "/ids/user/admin/users.jsp"));
		assertNull(redirect(user("basic_user", "admin"), "/ids/carrier/admin/admin_stats.jsp"));
	}

	@Test
	public void generateLinksPrintsTheMenuOfTheRoles() throws Exception {
		assertEquals("<a class='sosumi' href='/ids/user'>Home</a>\n"
				+ "<a class='sosumi' href='/ids/trip_search.jsp'>Tracking and Waybills</a>\n"
				+ "<a class='sosumi' href='/ids/user/shipping.jsp'>Ship Now</a>\n", menu(user("web_user")).replace("\r", ""));
		assertTrue(menu(user("web_user", "web_admin")).contains("href='/ids/user/admin/users.jsp'>Users</a>"));
	}

	@Test
	public void addressesKeepQuotesInsideTheirScriptStringsAndOptions() throws Exception {
		TreeMap<String, Address> addresses = new TreeMap<String, Address>();
		addresses.put("Ann's office", new Address("R", "A", "", "1 O'Neil St", "Ottawa", "ON", "K1A", "CA", "Ann's office"));
		StringWriter script = new StringWriter(), options = new StringWriter();
		WebHelper.printAddressJS(new MockJspWriter(script), addresses);
		WebHelper.printAddresses(new MockJspWriter(options), addresses);
		assertTrue(script.toString(), script.toString().contains("set_address(pre, 'Ann\\u0027s office', '1 O\\u0027Neil St', '', 'Ottawa', "));
		assertEquals("<option value='Ann&#39;s office'>Ann&#39;s office</option>", options.toString().trim());
	}

	@Test
	public void createTripTakesTheFormFields() throws Exception {
		TripValue trip = webOrder(null);
		assertEquals(TripValue.ACTIVE, trip.getStatus());
		assertNull(trip.getDriver());
		assertEquals("WEB", trip.getCallTakerId());
		assertEquals("ACME", trip.getAccountId());
		assertEquals("Ann Sender", trip.getCaller());
		assertEquals(2, trip.getPieces());
		assertEquals(3.5f, trip.getWeight(), 0f);
		assertEquals(new GregorianCalendar(2024, 4, 1, 14, 30).getTimeInMillis(), trip.getReadyTime().getTime());
		assertEquals("Rush", trip.getService());
		assertTrue(trip.getPOD());
		assertFalse(trip.getReturnTrip());
		assertEquals("Ottawa", trip.getPickupAddress().city);
		assertEquals("9 King St", trip.getDeliveryAddress().street);
	}

	@Test
	public void createTripWithADriverIsDispatched() throws Exception {
		TripValue trip = webOrder("d7");
		assertEquals(TripValue.DISPATCHED, trip.getStatus());
		assertEquals("d7", trip.getDriver());
	}

	@Test
	public void netUtilsFetchesAndPosts() throws Exception {
		HttpServer web = startWeb();
		try {
			String base = base(web);
			assertEquals("GET /report.jsp?id=7 by nobody\n", NetUtils.getPage(base + "/report.jsp?id=7"));
			assertEquals("GET /statement.jsp by dispatch:secret",
					read(NetUtils.getUrlInputStream(base + "/statement.jsp", "dispatch", "secret", "JSESSIONID=1")));
			Properties form = new Properties();
			form.setProperty("service", "Rush hour");
			assertEquals("POST /order.jsp by dispatch:secret: service=Rush+hour",
					read(NetUtils.postText(base + "/order.jsp", form, "dispatch", "secret").getInputStream()));
			Address address = new Address("R", "A", "12", "1 Main St", "Ottawa", "ON", "K1A", "CA", "Acme");
			assertEquals("POST /address by nobody: Acme [12 - 1 Main St]",
					read(NetUtils.postObject(base + "/address", address).getInputStream()));
		} finally {
			web.stop(0);
		}
	}

	@Test
	public void sendmailDeliversWithAndWithoutAttachment() throws Exception {
		Wiser wiser = startMail();
		try {
			Path waybill = Files.write(Files.createTempFile("waybill", ".txt"), "W1".getBytes());
			assertTrue(NetUtils.sendmail(new String[] { "a@localhost" }, "web@localhost", "web@localhost", "plain", "body"));
			assertTrue(NetUtils.sendmail(new String[] { "b@localhost" }, "web@localhost", "web@localhost", "waybill", "body",
					waybill.toString()));
			Files.delete(waybill);
			assertEquals("a@localhost 'plain' parts [text]", received(wiser.getMessages().get(0)));
			assertEquals("b@localhost 'waybill' parts [text, " + waybill.getFileName() + "]", received(wiser.getMessages().get(1)));
		} finally {
			wiser.stop();
		}
	}

	@Test
	public void sendmailSkipsAnInvalidRecipient() throws Exception {
		Wiser wiser = startMail();
		try {
			assertTrue(NetUtils.sendmail(new String[] { "a@localhost", "not an address", "c@localhost" },
					"web@localhost", "web@localhost", "s", "b"));
			assertEquals(2, wiser.getMessages().size());
			assertEquals("c@localhost", wiser.getMessages().get(1).getEnvelopeReceiver());
		} finally {
			wiser.stop();
		}
	}

	@Test
	public void stringHelpers() {
		assertArrayEquals(new String[] { "pu", "do", "notes" }, StringUtils.split("pu,do;notes", ",;"));
		assertEquals("00042", StringUtils.buff(5, '0', true, "42"));
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("trip", "W1");
		assertEquals("Trip W1 for you\n", StringUtils.substitute("Trip %%trip%% for %%who%%", "%%", "you", values));
		assertEquals("1,234.50", StringUtils.formatMoney("1234.5"));
		assertEquals("-100.00", StringUtils.formatMoney("-100"));
		assertEquals("-1,234.50", StringUtils.formatFloat(-1234.5f));
		assertEquals("12,345,678.00", StringUtils.formatFloat(12345678f));
		assertEquals(1234.5f, StringUtils.parseFloat("1,234.5"), 0f);
		assertEquals("-250.869", StringUtils.priceToString(-250869));
		assertEquals("Ann''s\norder", StringUtils.substituteSql("Ann's<BR>order"));
	}

	@Test
	public void dateHelpers() {
		long time = new GregorianCalendar(2024, 4, 1, 15, 30, 5).getTimeInMillis();
		assertEquals("2024:05:01", DateUtils.formatDate(new java.util.Date(time)));
		assertEquals("2024:05:01 15:30:05", DateUtils.formatLongDate(time));
		assertEquals(time, DateUtils.getTimeFromLong("2024:05:01 15:30:05"));
		assertEquals("01:02:05", DateUtils.timeToString(3725000));
		assertEquals("3.50", DateUtils.decimalFormat(7, 2));
	}

	@Test
	public void sortedArrayListKeepsOrder() {
		SortedArrayList list = new SortedArrayList();
		list.addAll(Arrays.asList("delta", "Alpha"));
		list.sort();
		list.add("charlie");
		list.add("bravo");
		assertEquals(Arrays.asList("Alpha", "bravo", "charlie", "delta"), list);
		assertEquals(2, list.binarySearch("CHARLIE"));
		assertTrue(list.remove("bravo"));
		assertFalse(list.remove("Delta"));
		assertEquals(Arrays.asList("Alpha", "charlie", "delta"), list);
	}
}
