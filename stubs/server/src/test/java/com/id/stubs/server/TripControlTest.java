package com.id.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.id.common.valueobjects.TripValue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** TripControl run as a user runs it from dist/bin, the options file naming the server, reseller, user and password. */
public class TripControlTest {
    private static final Pattern FOUND = Pattern.compile("info:Found the following trip: PK\\[DefaultReseller : (\\d{7})\\]");
    private static File bin;
    private int exit;

    @BeforeClass
    public static void distFolders() throws Exception {
        TestServer.start();
        File dist = Files.createTempDirectory("dist").toFile();
        bin = new File(dist, "bin");
        new File(dist, "conf").mkdir();
        bin.mkdir();
        Files.write(new File(dist, "conf/id_options.conf").toPath(), ("SERVER=" + TestServer.HOST + "\nPORT=1099\nRESELLER_ID=" + Store.RESELLER
                + "\nUSER_ID=admin\nUSER_PASS=" + System.getProperty("id.admin.password", "admin") + "\n").getBytes());
    }

    @Test
    public void addGetAndListPrintTheTrips() throws Exception {
        String added = run("add", "3");
        Matcher last = FOUND.matcher(added);
        assertTrue(added, last.find() && added.endsWith("OK: add 3\n"));
        String id = last.group(1);
        assertEquals("new id 2", stored(id).getAccountId());

        String got = run("get", id);
        assertTrue(got, got.contains("info:Found the following trip: PK[DefaultReseller : " + id + "]") && got.endsWith("OK: get " + id + "\n"));

        String all = run("get", "all");
        assertEquals(all, count(t -> true), found(all));
        assertTrue(all, all.endsWith("OK: get all\n"));

        String active = run("get", "driver");
        assertEquals(active, count(t -> t.getStatus() >= 3 && t.getStatus() <= 5), found(active));
    }

    @Test
    public void fewerThanTwoArgumentsPrintUsageOnly() throws Exception {
        int trips = count(t -> true);
        assertEquals("usage: java TripControl <op> <param>\n", run("add"));
        assertEquals(255, exit);
        assertEquals(trips, count(t -> true));
    }

    private String run(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        command[3] = "com.id.driver.cmdline.TripControl";
        System.arraycopy(args, 0, command, 4, args.length);
        Process p = new ProcessBuilder(command).directory(bin).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        exit = p.exitValue();
        return out;
    }

    private static int found(String out) {
        int n = 0;
        for (Matcher m = FOUND.matcher(out); m.find(); n++)
            ;
        return n;
    }

    private static int count(java.util.function.Predicate<TripValue> match) {
        synchronized (Store.class) {
            return Store.select(Store.trips, t -> t.getResellerId().equals(Store.RESELLER) && match.test(t)).size();
        }
    }

    private static TripValue stored(String id) {
        synchronized (Store.class) {
            return Store.find(Store.trips, t -> t.getTripId().equals(id));
        }
    }
}
