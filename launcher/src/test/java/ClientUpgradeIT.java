/*
 * Runs the launcher in-process against an UpgradeHost that advertises a newer client and holds the
 * id_client.jar taken out of lib, so only a download can put it back. The test finds the upgrade
 * window, unticks Check at Startup, presses Continue and takes the login dialog as the sign that
 * the upgrade finished. It then compares the jar bytes and reads the stored options; close()
 * restores the options file and the moved jar whether or not the assertions pass.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * RunID against an upgrade host offering a newer client: the upgrade window, Continue, the new jar, the stored options.
 */
public class ClientUpgradeIT {

    @Test
    public void continueFetchesNewerClientAndStoresVersion() throws Exception {
        try (UpgradeHost host = new UpgradeHost("VERSION=1.02\nLAUNCHER_VERSION=1.01\nMESG=Faster trip entry\n")) {
            host.offer("id_client.jar");
            // Its own thread keeps the test thread free to poll for and click the dialogs.
            new Thread(() -> new RunID(new String[0])).start();

            RunID.ProgressWindow upgrade = (RunID.ProgressWindow) RunIDIT.waitForDialog("RunID$ProgressWindow", null);
            assertTrue(upgrade.versionInfoField.getText().contains("Faster trip entry"));
            // Both clicks run on the event thread in this order; UpgradeHost wrote
            // UPGRADE_EVERY=true, so the false checked below can only come from this click.
            SwingUtilities.invokeAndWait(() -> {
                RunIDIT.button(upgrade, "Check at Startup").doClick();
                RunIDIT.button(upgrade, "Continue").doClick();
            });
            RunIDIT.waitForDialog("com.id.client.gui.user.LoginDialog", null);

            assertArrayEquals(Files.readAllBytes(host.id.resolve("id_client.jar")),
                    Files.readAllBytes(UpgradeHost.LIB.resolve("id_client.jar")));
            Properties options = new Properties();
            try (FileInputStream in = new FileInputStream(UpgradeHost.OPTIONS.toFile())) {
                options.load(in);
            }
            assertEquals("1.02", options.getProperty("VERSION"));
            assertEquals("false", options.getProperty("UPGRADE_EVERY"));
        }
    }
}
