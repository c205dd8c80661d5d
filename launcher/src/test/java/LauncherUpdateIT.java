/*
 * Offers a launch.jar taken out of lib under an unchanged client version and a higher launcher
 * version, then expects the login dialog without an upgrade window. The test passes only if the
 * fetched file matches the host's copy byte for byte and the in-process launcher version reads as
 * the advertised one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

import com.id.client.ClientDefs;

/**
 * Same client version on the upgrade host, newer launcher: no upgrade window, the client fetches launch.jar.
 */
public class LauncherUpdateIT {

    @Test
    public void clientFetchesNewerLauncher() throws Exception {
        try (UpgradeHost host = new UpgradeHost("VERSION=1.01\nLAUNCHER_VERSION=1.02\n")) {
            host.offer("launch.jar");
            new Thread(() -> new RunID(new String[0])).start();

            RunIDIT.waitForDialog("com.id.client.gui.user.LoginDialog", null);
            assertArrayEquals(Files.readAllBytes(host.id.resolve("launch.jar")),
                    Files.readAllBytes(UpgradeHost.LIB.resolve("launch.jar")));
            assertEquals(1.02, ClientDefs.LAUNCHER_VERSION, 0);
        }
    }
}
