package com.id.stubs.server;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: the client desktop opened in this JVM as RunID opens it (WindowManager with saved options,
 * its login and role dialogs answered as admin / admin role) against the stand-in, and finders for its
 * windows, buttons and messages.
 */
public class TestClient {
    /** Opens a client desktop as admin; close it with stop. */
    public static WindowManager start() throws Exception {
        TestServer.start();
        TestServer.forgetLogin();
        ClientDefs.CONF_FILE = File.createTempFile("id_options", ".conf").getPath();
        Properties options = new Properties();
        options.setProperty("SERVER", TestServer.HOST);
        options.setProperty("PORT", "1099");
        options.setProperty("RESELLER_ID", Store.RESELLER);
        options.setProperty("USER_ID", "admin");
        options.setProperty("USER_PASS", System.getProperty("id.admin.password", "admin"));
        options.setProperty("USER_ROLE", "admin");
        FutureTask<WindowManager> desktop = new FutureTask<>(() -> new WindowManager(options));
        new Thread(desktop).start();
        click(find(Window.class, w -> w.getClass().getSimpleName().equals("LoginDialog")), "Login");
        click(find(Window.class, w -> w.getClass().getSimpleName().equals("RoleDialog")), "Continue");
        return desktop.get(60, TimeUnit.SECONDS); // the constructor returns once every window is open
    }

    /** Closes the desktop's windows (the Diagnostic window gives System.out back). */
    public static void stop(WindowManager wm) {
        for (JInternalFrame f : ((JDesktopPane) wm.getMainFrame().getContentPane()).getAllFrames())
            f.dispose();
        wm.getMainFrame().dispose();
    }

    /** The showing internal window of this class. */
    public static <T extends Component> T window(Class<T> c) throws InterruptedException {
        return find(c, w -> true);
    }

    /** Waits up to 20 s for a showing component of this class that matches, in any window. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Class<T> c, Predicate<? super T> match) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                Component found = find(w, x -> c.isInstance(x) && x.isShowing() && match.test((T) x));
                if (found != null)
                    return (T) found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + c.getSimpleName() + " showing");
    }

    static Component find(Component c, Predicate<Component> match) {
        if (match.test(c))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the button with this label in the container, on the event thread, without waiting. */
    public static void click(Container c, String label) {
        AbstractButton b = (AbstractButton) find(c, x -> x instanceof AbstractButton && label.equals(((AbstractButton) x).getText()));
        if (b == null)
            throw new AssertionError("no button " + label);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for the client's message box, returns its text and closes it. */
    public static String message() throws InterruptedException {
        JDialog box = find(JDialog.class, d -> d.getClass().getSimpleName().equals("StickyMessageDialog"));
        String text = ((JTextComponent) find(box, x -> x instanceof JTextComponent)).getText();
        click(box, "OK");
        while (box.isShowing())
            Thread.sleep(50);
        return text;
    }
}
