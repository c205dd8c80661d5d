package com.id.client;

import com.id.client.actions.ActivateWindowAction;
import com.id.client.actions.ExitAction;
import com.id.client.actions.TripAddLoopAction;
import com.id.client.actions.WindowTerminator;
import com.id.client.actions.WizardAction;
import com.id.client.interfaces.BasicWindowInterface;
import com.id.common.CommonDefs;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

public class MainWindow extends JFrame{
	public static MainWindow self = null;
	private JMenu windowMenu = null;
	private JDesktopPane desktop = null;
	private JMenuBar menuBar = new JMenuBar();
	private WindowManager windowManager;

	/** Constructor */
	public MainWindow(WindowManager _wm) {
		windowManager = _wm;
		self = this;
		setTitle(CommonDefs.APP_TITLE + CommonDefs.USER_TITLE);
		setIconImage(ClientDefs.APP_IMG);
		// set location
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(50, 30, screenSize.width - 100, screenSize.height - 100);

		// add the menu bar and menu
		JMenu fileMenu = menuBar.add(new JMenu("File"));
		JMenu editMenu = menuBar.add(new JMenu("Edit"));
		windowMenu = menuBar.add(new JMenu("Window"));
		menuBar.add(new JMenu("HELP"));

		desktop = new JDesktopPane();

		// file menu entries
		addToMenu(fileMenu, new ExitAction(windowManager), KeyEvent.VK_F4,
				ActionEvent.ALT_MASK);

		// edit menu entries
		Action paste = new DefaultEditorKit.PasteAction();
		paste.putValue(Action.NAME, "Paste");

		addToMenu(editMenu, paste, KeyEvent.VK_V, ActionEvent.CTRL_MASK);
	
		this.addWindowListener(new WindowTerminator(windowManager));
		setContentPane(desktop);
		setJMenuBar(menuBar);

	}

	public void addWizardMenus()
	{
	    JMenu wizardMenu = menuBar.add(new JMenu("Wizard"));

	    wizardMenu.add(new TripAddLoopAction(windowManager));
	    wizardMenu.add(new WizardAction(windowManager,"Rate Wizard", "RATE_WIZARD"));
	    wizardMenu.add(new WizardAction(windowManager,"Zone Wizard","ZONE_WIZARD"));
	    wizardMenu.add(new WizardAction(windowManager,"Charges Wizard","CHARGES_WIZARD"));

	}

	public void setMenu(JMenu menu) {}

	/**
	 * Add new entry to existing menu
	 * 
	 * @param menu
	 *            the menu
	 * @param act
	 *            the action
	 * @param keycode
	 *            the accelerator key code
	 * @param modifiers
	 *            the accelerator modifier mask
	 * @return newly created new menu item
	 */
	public JMenuItem addToMenu(JMenu menu, Action act, int keycode, int modifiers) {
		JMenuItem item = menu.add(act);
		item.setAccelerator(KeyStroke.getKeyStroke(keycode, modifiers));
		return item;
	}

	/**
	 * Remove item from the window menu
	 * 
	 * @param item
	 *            the menu item
	 */
	public void removeWindowItem(JMenuItem item) {
		windowMenu.remove(item);
	}

	/**
	 * Add a BasicWindow to the main window
	 * 
	 * @param win
	 *            the basicWindow interface to add
	 */
	public void addWindow(BasicWindowInterface win) {
		if (win == null)
			return;
		win.getWindow().pack();

		desktop.add(win.getWindow());
		JMenuItem item = win.getMenuItem();
		item.addActionListener(new ActivateWindowAction(windowManager,
				win.getWindow()));
		windowMenu.add(item);
	}

	/**
	 * Check if MainWindow has the passed BasicWindow; can be overridden to
	 * provide a different check
	 * 
	 * @param win
	 *            BasicWindowInterface implementor
	 */
	public boolean hasWindow(BasicWindowInterface win) {
		if (win == null)
			return false;
		else
			return win.getWindow().getParent() == desktop;
	}
}
