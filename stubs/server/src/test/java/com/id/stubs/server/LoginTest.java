package com.id.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.id.client.ClientDefs;
import com.id.client.EJBResourceManager;

import javax.naming.ServiceUnavailableException;

import org.junit.Test;

public class LoginTest {

    @Test
    public void adminLogsInWithTheSetPassword() throws Exception {
        EJBResourceManager rm = TestServer.login(null, "admin", System.getProperty("id.admin.password", "admin"));
        assertEquals("admin", ClientDefs.USER.getUserId());
        assertEquals(Store.RESELLER, ClientDefs.USER.getResellerId());
        assertTrue(ClientDefs.USER.roles.contains(rm.getRole("admin")));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            TestServer.login(null, "admin", "wrong");
            fail("logged in with a wrong password");
        } catch (ServiceUnavailableException e) {
            assertTrue(e.getMessage().startsWith("Unable to fetch user profile"));
        }
    }
}
