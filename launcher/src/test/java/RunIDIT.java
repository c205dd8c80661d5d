/*
 * Finds Swing windows by polling rather than by listeners: waitForDialog scans the showing windows
 * for an exact class name and optional text, text gathers the text-field contents of a component
 * tree, and button finds a button by label; the upgrade tests reuse all three. The test here
 * starts RunID on the test thread, presses Login with no server running and walks the two error
 * dialogs in turn.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the program as a user does, from dist/bin through RunID, with no server running.
 */
public class RunIDIT {

    @Test
    public void launcherReachesLoginAndFailsWithoutServer() throws Exception {
        new RunID(new String[0]);

        JDialog login = waitForDialog("com.id.client.gui.user.LoginDialog", null);
        // invokeLater queues the click and returns at once, so the test thread goes on polling
        // while the click's handler runs on the event thread.
        SwingUtilities.invokeLater(() -> button(login, "Login").doClick());

        // no naming server: the lookup failure is reported, then the client's own failure message
        JDialog sticky = waitForDialog("com.id.client.gui.windows.StickyMessageDialog", "Unable to communicate");
        assertFalse(text(sticky), text(sticky).contains("Cannot instantiate"));
        SwingUtilities.invokeLater(() -> button(sticky, "OK").doClick());
        JDialog failure = waitForDialog("com.id.client.gui.windows.StickyMessageDialog", "Authentication failure");
        assertTrue(text(failure), text(failure).contains("Unable to communicate with UserManagerSession"));
    }

    /**
     * Polls 300 times at 100 ms, about 30 seconds, before failing; subclasses don't match the
     * exact class name, and a null text accepts any window of that class.
     */
    static JDialog waitForDialog(String className, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getClass().getName().equals(className)
                        && (text == null || text(w).contains(text))) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + className + " showing " + text);
    }

    /**
     * Collects only JTextField contents, depth first and with no separator, so labels and other
     * components add nothing.
     */
    static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                sb.append(((JTextField) child).getText());
            } else if (child instanceof Container) {
                sb.append(text((Container) child));
            }
        }
        return sb.toString();
    }

    /**
     * Searches depth first and returns the first button whose label equals the given one exactly,
     * or null when none matches.
     */
    static AbstractButton button(Container c, String label) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
