package com.id.stubs.server;

import com.id.client.EJBResourceManager;
import com.id.client.WindowManager;

import java.lang.reflect.Field;

/**
 * Test helper: the server stand-in, started once per test JVM on id.test.host (default localhost),
 * and fresh client logins through EJBResourceManager.getInstance as WindowManager makes them.
 */
public class TestServer {
    public static final String HOST = System.getProperty("id.test.host", "localhost");
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (!started) {
            IdServer.start(HOST);
            started = true;
        }
    }

    /** Drops the client's cached EJBResourceManager, so the next getInstance logs in again. */
    public static void forgetLogin() throws Exception {
        Field instance = EJBResourceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in to DefaultReseller as WindowManager does (wm may be null); throws when refused. */
    public static EJBResourceManager login(WindowManager wm, String user, String pass) throws Exception {
        start();
        forgetLogin();
        return EJBResourceManager.getInstance(wm, HOST, Store.RESELLER, user, pass);
    }
}
