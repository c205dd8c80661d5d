/*
 * With the upgrade host stopped before launch, expects a plain dialog whose title ends in "Upgrade
 * Failure.", dismisses it with OK and waits for login.
 */
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Upgrade host down: the launcher's notice, then the client starts.
 */
public class UpgradeHostDownIT {

    @Test
    public void noticeThenClientStarts() throws Exception {
        try (UpgradeHost host = new UpgradeHost("")) {
            host.down();
            new Thread(() -> new RunID(new String[0])).start();

            // The exact class javax.swing.JDialog excludes the client's own dialog subclasses.
            JDialog notice = RunIDIT.waitForDialog("javax.swing.JDialog", null);
            assertTrue(notice.getTitle().endsWith("Upgrade Failure."));
            SwingUtilities.invokeLater(() -> RunIDIT.button(notice, "OK").doClick());
            RunIDIT.waitForDialog("com.id.client.gui.user.LoginDialog", null);
        }
    }
}
