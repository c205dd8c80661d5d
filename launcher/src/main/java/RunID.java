/*
 * Starts a desktop client. It reads options from ../conf/id_options.conf, shows a splash window
 * and, if enabled, asks an HTTP host whether a newer client version exists. It then loads the
 * client's main class from every jar in ../lib through a new URLClassLoader and calls its main
 * method. The constructor drives the whole sequence and sets the static fields binDir,
 * appBackground and classLoader, which the helpers and the two inner window classes read. When the
 * server reports a higher VERSION, the modal ProgressWindow asks the user; on Continue the client
 * jar is downloaded over the old one while the same window shows progress. Any failure during the
 * launch step shows an error dialog and ends the JVM.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * main makes one instance and the constructor does all the work; apart from progressWin, the state
 * the helpers share is held in static fields.
 */
public class RunID {

    /**
     * Used when the options file has no VERSION and when the server file has no LAUNCHER_VERSION;
     * it is parsed as a double, so it compares as 1.01.
     */
    private static final String DEFAULT_VERSION = "1.01";
    private static final String EXE_NAME = "ID.exe";
    private static String DEFAULT_HOST = "www.launcher-host.example";
    private static String DEFAULT_URL = "http://" + DEFAULT_HOST;
    /**
     * Port put into serverAddress when the options have no PORT entry.
     */
    private static final String DEFAULT_PORT = "1099";

    private static final String LIB_DIR = "lib";
    private static final String CONF_DIR = "conf";

    private static final String ID_PATH = "/id/";
    private static final String CLIENT_JAR_NAME = "id_client.jar";
    private static final String CURRENT_VERSION_FILE = "id_current_version";

    private static final String UPGRADE_SERVLET_PATH =
            "/examples/servlet/com.id.server.servlet.UpgradeServlet";

    /**
     * VERSION, LAUNCHER_VERSION and MESG are read from the server's version file; VERSION,
     * UPGRADE_EVERY and APP_BG are read from the options file, and VERSION and UPGRADE_EVERY can
     * be written back to it.
     */
    private static final String KEY_VERSION = "VERSION";
    private static final String KEY_UPGRADE = "UPGRADE";
    private static final String KEY_LAUNCHER_VERSION = "LAUNCHER_VERSION";
    private static final String KEY_MESG = "MESG";
    private static final String KEY_CLIENT_JAR_FILE = "CLIENT_JAR_FILE";
    private static final String KEY_UPGRADE_ONCE = "UPGRADE_ONCE";
    private static final String KEY_UPGRADE_EVERY = "UPGRADE_EVERY";
    private static final String OPTIONS_FILE_NAME = "id_options.conf";
    private static final String KEY_APP_BG = "APP_BG";

    private static String serverAddress = "";

    /**
     * Absolute working directory ending in a separator; buildClassPath appends ../lib to it, so
     * the launcher expects to be started from a directory beside lib and conf.
     */
    private static String binDir;

    private static final Image iconImage = Toolkit.getDefaultToolkit().createImage(RunID.class.getResource("/com/id/client/images/id_icon.gif"));
    /**
     * Replaced from APP_BG before any window is built, because ProgressWindow and SplashScreen
     * read it while they construct themselves.
     */
    private static Color appBackground = Color.white;

    /**
     * A single dialog that serves first as the upgrade prompt and then as the download progress
     * display.
     */
    public ProgressWindow progressWin;

    /**
     * Static so that the Runnable sent to the event thread in the constructor can reach it.
     */
    private static URLClassLoader classLoader = null;

    public static void main(String[] args) {
        new RunID(args);
    }

    public RunID(String[] args) {

        System.out.println();
        System.out.println();
        binDir = new File(".").getAbsolutePath(); //bin
        // getAbsolutePath of "." ends in ".", for example /opt/app/bin/. becomes /opt/app/bin/
        // once the last character is cut.
        binDir = binDir.substring(0, binDir.length() - 1);
        Properties options = loadProperties(".." + File.separator + CONF_DIR + File.separator + OPTIONS_FILE_NAME);
        // APP_BG holds a signed decimal RGB int; the default is white's getRGB, which is -1, and
        // new Color(-1) takes only the low 24 bits, giving white again.
        appBackground = new Color(Integer.parseInt(options.getProperty(KEY_APP_BG, appBackground.getRGB() + "")));
        serverAddress =
                "jnp://" + options.getProperty("SERVER", DEFAULT_HOST) +
                ":" + options.getProperty("PORT", DEFAULT_PORT);

        // Versions compare as doubles, so 1.1 is newer than 1.01, while 1.10 and 1.1 count as
        // equal.
        double localVersion = Double.parseDouble(options.getProperty(KEY_VERSION, DEFAULT_VERSION));
        double serverVersion = 0;
        String launcher_version = "";

        String upg_host = options.getProperty("APP_UPGRADE_HOSTS");

        setupLookAndFeel(appBackground);
        // Hidden frame that owns the splash and the dialog and carries the icon; it is never
        // shown.
        Frame emptyFrame = new Frame();
        emptyFrame.setIconImage(iconImage);

        //Create splash screen
        SplashScreen splash = new SplashScreen(emptyFrame, new ImageIcon(RunID.class.getResource("/com/id/client/images/ids_splash.jpg")).getImage(), "Internet Dispatcher by IDS");
        // The splash disposes itself 15 seconds after it is shown, on its own thread, while the
        // launch continues.
        splash.setDelay(15);
        splash.setVisible(true);

        progressWin = new ProgressWindow(emptyFrame);

        System.out.println();
        System.out.println("---------------------------------------------------");
        System.out.println("Welcome to ID v" + localVersion);
        System.out.println("Launching App...");
        System.out.println("---------------------------------------------------");
        System.out.println();
        System.out.println("Loaded options from: " + OPTIONS_FILE_NAME);
        System.out.println("Bin Dir: " + binDir);
        options.list(System.out);
        Properties serverConf = new Properties();

        // Boolean.valueOf is true only for "true" in any case, so an absent key checks for updates
        // and any other value skips the whole check.
        if (Boolean.valueOf(options.getProperty(KEY_UPGRADE_EVERY, Boolean.TRUE.toString())).booleanValue()) {
            try {
                URL url = new URL("http://" + upg_host + ID_PATH + CURRENT_VERSION_FILE);
                System.out.println("Checking for updates at: " + url.toString());
                serverConf.load(url.openStream());
                serverConf.list(System.out);
                System.out.println(serverConf.getProperty(KEY_VERSION));
                // A missing VERSION falls back to the local version, so no upgrade is offered.
                serverVersion = Double.parseDouble(serverConf.getProperty(KEY_VERSION, localVersion + ""));
                launcher_version = serverConf.getProperty(KEY_LAUNCHER_VERSION, DEFAULT_VERSION);

                System.out.println("Client reports version: " + localVersion);
                System.out.println("Server reports version: " + serverVersion);

                if (serverVersion > localVersion) {
                    System.out.println("Upgrading...");
                    progressWin.msg.setText("Upgrade Available: version " + serverVersion);
                    progressWin.versionInfoField.append(serverConf.getProperty(KEY_MESG));
                    // The dialog is still modal here, so this call blocks until Continue or Cancel
                    // hides it.
                    progressWin.setVisible(true);
                    // Unticking the box turns off future checks, but only once the options file is
                    // stored below.
                    if (!progressWin.checkAtStartup.isSelected()) {
                        options.setProperty(KEY_UPGRADE_EVERY, Boolean.FALSE.toString());
                    }

                    // Only Continue sets this flag; closing the dialog without a button leaves it
                    // at its previous value, which is initially true.
                    if (progressWin.upgrade) {

                        // The jar in ../lib is replaced before the class path is built, so the
                        // launch below loads the new client.
                        downloadFile("http://" + upg_host + ID_PATH + CLIENT_JAR_NAME, ".." + File.separator + LIB_DIR + File.separator + CLIENT_JAR_NAME);

                        // The new version is recorded only when the download returns without an
                        // exception; any IOException skips this and the store.
                        options.setProperty(KEY_VERSION, String.valueOf(serverVersion));

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Reached whenever an upgrade was offered, so a Cancel still saves the
                    // checkbox choice but keeps the old VERSION.
                    options.store(new FileOutputStream(".." + File.separator + CONF_DIR + File.separator + OPTIONS_FILE_NAME),
                            "\r\n# Options file for ID Client Software" +
                            "\r\n#" +
                            "\r\n" +
                            "\r\n");
                }
            } catch (IOException ioe) {
                // Any IOException in the check, download or store lands here; the launch below
                // still runs with the local jars, and launcher_version keeps whatever was set
                // before the failure.
                JOptionPane.showMessageDialog(emptyFrame, "Upgrade Server unavailable, skipping version checks ... \n" + ioe.getMessage(), "ID Launch v" + localVersion + " Upgrade Failure.", JOptionPane.INFORMATION_MESSAGE);
                ioe.printStackTrace();
                System.out.println("Couldn't detect net, skipping version checks");
            }
        }
        try {
            String mainClass = options.getProperty("MAIN_CLASS", "com.id.client.WindowManager");
            String classPath = buildClassPath();
            // StringTokenizer skips empty tokens, so the trailing separator added by
            // buildClassPath does not produce an extra URL.
            StringTokenizer tokens = new StringTokenizer(classPath, File.pathSeparator);
            URL urls[] = new URL[tokens.countTokens()];
            for (int i = 0; i < urls.length; i++) {
                String path = tokens.nextToken();
                File file = new File(path);
                urls[i] = file.toURL();
                System.out.println("Adding file to classpath: " + path);
            }

            // newInstance gives the system class loader as parent, so classes on the launcher's
            // own class path are still found.
            classLoader = URLClassLoader.newInstance(urls);
            Class main = classLoader.loadClass(mainClass);
            // A missing naming factory class throws here and goes to the error dialog before the
            // client starts.
            classLoader.loadClass("org.jnp.interfaces.NamingContextFactory");

            System.out.println("Found class: " + main.toString());
            // Looks for a public main(String[]); a missing method throws NoSuchMethodException
            // into the catch below.
            Method launchMethod = main.getMethod("main", new Class[]{String[].class});
            System.out.println("Found Method: " + launchMethod.toString());
            // naming, the looked-up proxies and the trip topic find the client's classes through the
            // context loader, here and on the event thread that runs the client's actions
            Thread.currentThread().setContextClassLoader(classLoader);
            // invokeAndWait blocks until the event thread has the loader, so it is set before the
            // client's main posts any work there.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    Thread.currentThread().setContextClassLoader(classLoader);
                }
            });
            // The String[] is wrapped in an Object[] so that it reaches main as its single
            // argument: the options path and the launcher version, which is empty if no check
            // succeeded.
            launchMethod.invoke(null, new Object[]{new String[]{".." + File.separator + CONF_DIR + File.separator + OPTIONS_FILE_NAME, launcher_version}});
        } catch (Exception exception) {
            String msg = "ID has encountered the following error:\n" + exception + "\n Please send this error to bugs@launcher-support.example";
            JOptionPane.showMessageDialog(null, msg, "ID Error", JOptionPane.ERROR_MESSAGE);
            exception.printStackTrace();
            // Exits with status 0 after an error is reported.
            System.exit(0);
        }
    }

    /**
     * buildClasspath: finds all the .jar files in dir, and adds them to the
     * classpath string.
     */
    private static String buildClassPath() {
        // With binDir /opt/app/bin/ this is /opt/app/bin/../lib.
        String dir = binDir + ".." + File.separator + LIB_DIR;
        System.out.println("Loading ClassPath from: " + dir);
        StringBuffer classPath = new StringBuffer();
        File file = new File(dir);
        String names[];
        // A missing lib directory yields an empty string and so an empty URL array.
        if (file.exists()) {
            names = file.list();
            // Only names ending in .jar are taken, in the order File.list returns them, which is
            // not sorted.
            for (int i = 0; i < names.length; i++)
                if (names[i].endsWith(".jar")) {
                    classPath.append(new File(file, names[i]).getPath());
                    classPath.append(File.pathSeparator);
                }
        }
        return classPath.toString();
    }

    /**
     * A missing or unreadable file prints the trace and returns an empty Properties, so every
     * getProperty default in the constructor applies.
     */
    private static Properties loadProperties(String fileName) {
        Properties p = new Properties();
        File optionsFile = new File(fileName);
        try {
            try {
                p.load(new FileInputStream(optionsFile));
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return p;
    }

    /**
     * Values put into UIManager take precedence over the look-and-feel defaults, so the colours
     * set first still apply after the system look and feel is installed.
     */
    private void setupLookAndFeel(Color c) {
        setUiColors(c);

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Most keys take the given colour; the scroll bar track and thumb keys and the combo box
     * shadows are always white.
     */
    private void setUiColors(Color c) {
        UIManager.put("Label.background", c);
        UIManager.put("Panel.background", c);
        UIManager.put("TabbedPane.background", c);
        UIManager.put("ToolBar.background", c);
        UIManager.put("ScrollBar.background", c);
        UIManager.put("PopupMenu.background", c);
        UIManager.put("CheckBox.background", c);
        UIManager.put("TextField.background", c);
        UIManager.put("RadioButton.background", c);
        UIManager.put("TabbedPane.background", c);
        UIManager.put("OptionPane.background", c);
        UIManager.put("ScrollPane.background", c);
        UIManager.put("ViewPort.background", c);
        UIManager.put("Tree.background", c);
        UIManager.put("Tree.textBackground", c);
        UIManager.put("TableHeader.background", c);
        UIManager.put("Viewport.background", c);
        UIManager.put("Button.background", c);
        UIManager.put("ToggleButton.background", c);
        UIManager.put("TextArea.background", c);
        UIManager.put("List.background", c);
        UIManager.put("ScrollBar.foreground", c);
        UIManager.put("ScrollBar.trackHighlightForeground", Color.white);
        UIManager.put("ScrollBar.trackForeground", Color.white);
        UIManager.put("ScrollBar.trackHighlight", Color.white);
        UIManager.put("ScrollBar.track", Color.white);
        UIManager.put("ScrollBar.thumbDarkShadow", Color.white);
        UIManager.put("ScrollBar.thumbShadow", Color.white);
        UIManager.put("ScrollBar.thumbHighlight", Color.white);
        UIManager.put("ComboBox.background", c);
        UIManager.put("ComboBox.buttonShadow", Color.white);
        UIManager.put("ComboBox.buttonDarkShadow", Color.white);
        UIManager.put("Menu.background", c);
        UIManager.put("MenuBar.background", c);
        UIManager.put("MenuItem.background", c);
    }

    /**
     * getHeaderField opens the connection itself and returns null when the header is absent.
     */
    private static String fetchHeader(String urlStr, String header) throws IOException {
        HttpURLConnection con = (HttpURLConnection) (new URL(urlStr)).openConnection();
        return con.getHeaderField(header);
    }

    /**
     * Lines are joined with no separator, so a body of "a" and "b" on two lines returns "ab";
     * bytes are decoded with the platform default charset.
     */
    private static String fetchText(String url) throws IOException {
        System.out.println("Using url: " + url);
        StringBuffer sb = new StringBuffer();
        BufferedReader bin = new BufferedReader(new InputStreamReader((new URL(url)).openStream()));
        String tmp;
        while ((tmp = bin.readLine()) != null) {
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * The headers are printed only for the console log; the length and the body stream are passed
     * to downloadWithProgress.
     */
    private void downloadFile(String urlStr, String filename) throws IOException {
        HttpURLConnection con = (HttpURLConnection) (new URL(urlStr)).openConnection();

        System.out.println("Using url: " + urlStr);

        System.out.println("\tType: " + con.getContentType());
        System.out.println("\tDisposition: " + con.getHeaderField("Content-Disposition"));
        System.out.println("\tsize: " + con.getHeaderField("Content-Length"));
        System.out.println("\tdate: " + con.getHeaderField("Last-Modified"));

        long size = con.getContentLengthLong(); // -1 when the server streams it without a Content-Length

        downloadWithProgress(filename, size, con.getInputStream());

    }

    /**
     * Writes the stream to the file in 4096-byte chunks with no progress display; the input stream
     * is left open for the caller.
     */
    private void copyStream(String filename, InputStream in) throws IOException {
        System.out.println("Creating file " + filename);
        FileOutputStream out = new FileOutputStream(filename);
        byte buf[] = new byte[4096];

        int bytesRead;
        while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
        }
        out.close();
        System.out.println("Created file " + filename);
    }

    /**
     * Streams the body into the file while updating the ProgressWindow with the share of size
     * received so far.
     */
    private void downloadWithProgress(String filename, long size, InputStream in) throws IOException {
        System.out.println("Creating upgrade screen...");

        int bytesSoFar = 0;
        int lastPerc = 0;
        System.out.println("Creating file " + filename);
        System.out.println("size in KB = " + (int) (size / 1024));
        progressWin.msg.setText("Downloading components from server");
        // Made non-modal so that setVisible returns and this thread can run the copy loop while
        // the dialog is shown.
        progressWin.setModal(false);
        progressWin.setVisible(true);

        FileOutputStream out = new FileOutputStream(filename);
        byte buf[] = new byte[4096];

        int bytesRead;
        while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
            // For a 204800-byte file, the first 4096-byte chunk gives 100 * 4096 / 204800 = 2
            // percent.
            int perc = (int) (100 * ((float) (bytesSoFar += bytesRead) / size));
            // The bar and its text change only when the percentage rises, not on every chunk.
            if (perc > lastPerc) {
                progressWin.progress.setValue(perc);
                progressWin.progress.setString(perc + " %");
                // Shows the dialog again if it was hidden during the download, for example by one
                // of its buttons.
                if (!progressWin.isVisible()) {
                    progressWin.setVisible(true);
                }
            }
            lastPerc = perc;
        }
        out.close();
        System.out.println("Created file " + filename);
        progressWin.setVisible(false);
    }

    /**
     * With a 1920x1080 screen and a 400x300 window the location is (760, 390); the window must
     * already have its size, so callers pack first.
     */
    private void centerWindow(Window w) {
        Dimension s_size = w.getToolkit().getScreenSize();
        Dimension w_size = w.getSize();
        int x = (s_size.width - w_size.width) / 2;
        int y = (s_size.height - w_size.height) / 2;
        w.setLocation(x, y);
    }

    /**
     * Upgrade prompt and download monitor in one dialog; the constructor reads msg,
     * versionInfoField, checkAtStartup, progress and upgrade directly.
     */
    public class ProgressWindow extends JDialog {
        public JProgressBar progress;
        public JLabel msg;
        public JCheckBox checkAtStartup;
        public JTextArea versionInfoField;
        public boolean upgrade = true;

        public ProgressWindow(Frame parent) {
            // Modal at first so the prompt blocks the launch; downloadWithProgress switches it to
            // non-modal.
            super(parent, "ID Courier Launcher", true);
            setForeground(Color.black);
            setBackground(appBackground);
            JPanel p = new JPanel(new BorderLayout());
            TitledBorder border = BorderFactory.createTitledBorder("ID Courier Launcher");
            border.setTitleFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
            p.setBorder(border);

            p.add(msg = new JLabel("", JLabel.CENTER), BorderLayout.NORTH);

            JPanel tmp = new JPanel();

            JPanel versionInfo = new JPanel(new BorderLayout());
            JPanel bottom = new JPanel(new BorderLayout());

            tmp.setBackground(appBackground);
            // The 0 to 100 range matches the whole-number percentages computed in
            // downloadWithProgress.
            progress = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
            progress.setStringPainted(true);

            tmp.add(progress);

            p.add(tmp, BorderLayout.CENTER);

            tmp = new JPanel();
            tmp.setLayout(new BoxLayout(tmp, BoxLayout.X_AXIS));
            JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            tmp.setBackground(appBackground);
            left.setBackground(appBackground);
            right.setBackground(appBackground);

            // Ticked by default, which keeps UPGRADE_EVERY unchanged unless the user clears it.
            left.add(checkAtStartup = new JCheckBox("Check at Startup", true));
            checkAtStartup.setBackground(appBackground);

            ActionListener buttonListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    System.out.println("Action: " + e.getActionCommand());
                    // Both buttons share this listener; only the Continue command sets upgrade to
                    // true, and either button hides the dialog.
                    upgrade = e.getActionCommand().equals("Continue");
                    setVisible(false);
                }
            };

            JButton b;
            right.add(b = new JButton("Continue"));
            b.setBorderPainted(false);
            b.setForeground(Color.red);
            b.setBackground(appBackground);
            b.addActionListener(buttonListener);

            right.add(b = new JButton("Cancel"));
            b.setBorderPainted(false);
            b.setForeground(Color.red);
            b.setBackground(appBackground);
            b.addActionListener(buttonListener);
            // The server's MESG text is appended under this heading before the prompt is shown.
            versionInfo.add(new JScrollPane(versionInfoField = new JTextArea("ID Courier Revision Info ...\n\n", 9, 1)), BorderLayout.SOUTH);
            versionInfoField.setEditable(false);
            versionInfoField.setBorder(BorderFactory.createLoweredBevelBorder());
            versionInfo.setBorder(BorderFactory.createRaisedBevelBorder());

            tmp.add(left);
            tmp.add(right);

            bottom.add(tmp, BorderLayout.NORTH);
            bottom.add(versionInfo, BorderLayout.SOUTH);

            p.add(bottom, BorderLayout.SOUTH);
            p.setBackground(appBackground);

            p.setPreferredSize(new Dimension(400, 300));
            getContentPane().add(p);
            pack();
            // Centred after pack so that centerWindow uses the packed size.
            centerWindow(this);
        }
    }

    /**
     * Borderless window that draws the splash image and a caption and then disposes itself after a
     * delay.
     */
    public class SplashScreen extends Window {

        /**
         * Defaults to five seconds; a delay of 0 keeps the window until something else hides it.
         */
        private int delaySeconds = 5;
        private Image image;
        private String caption;

        public SplashScreen(Frame parent, Image image, String caption) {
            super(parent);
            this.image = image;
            this.caption = caption;
            setBackground(Color.black);
            setForeground(appBackground);
            // Initial size is the image's own size; setVisible repacks it to getPreferredSize,
            // which adds room for the border and caption.
            setSize(this.image.getWidth(null), this.image.getHeight(null));
        }

        public void setDelay(int seconds) throws IllegalArgumentException {
            if (seconds < 0) {
                throw new IllegalArgumentException("Delay must be >= 0 seconds.");
            }

            delaySeconds = seconds;
        }

        /**
         * Draws a one-pixel black frame, the image inset by one pixel, then the caption centred
         * below it, for example x = (402 - 200) / 2 = 101 for a 200-pixel caption.
         */
        public void paint(Graphics gc) {
            Dimension size = getSize();
            FontMetrics fm = gc.getFontMetrics();
            gc.setColor(Color.black);
            gc.drawRect(0, 0, size.width - 1, size.height - 1);
            gc.drawImage(image, 1, 1, null);

            if (caption != null) {
                // The baseline sits two pixels under the image plus the font ascent, so the
                // caption's top starts just below the image.
                int y = image.getHeight(null) + 2 + fm.getAscent();
                int x = (size.width - fm.stringWidth(caption)) / 2;
                gc.setColor(getForeground());
                gc.drawString(caption, x, y);
            }
        }

        /**
         * Showing the window packs and centres it first, and starts a timer thread when the delay
         * is positive.
         */
        public void setVisible(boolean flag) {
            if (flag) {
                pack();
                centerWindow(this);
            }

            super.setVisible(flag);

            if (flag && delaySeconds > 0) {
                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        try {
                            // The delay is converted from seconds to milliseconds, for example 15
                            // becomes 15000.
                            Thread.sleep(delaySeconds * 1000);
                        } catch (InterruptedException ex) {
                        }

                        dispose();
                    }
                });

                thread.start();
            }
        }

        /**
         * getGraphics works here because pack creates the window's peer before it asks for the
         * preferred size; the extra 2 pixels each way leave room for the frame drawn in paint.
         */
        public Dimension getPreferredSize() {
            FontMetrics fm = getGraphics().getFontMetrics();
            Dimension d = new Dimension(image.getWidth(null) + 2, image.getHeight(null) + 2);

            if (caption != null) {
                d.height += fm.getHeight() + 2;
            }

            return d;
        }
    }
}
