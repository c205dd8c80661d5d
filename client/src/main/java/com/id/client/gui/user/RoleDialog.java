/*
 * Shows a modal dialog for choosing a role and a zone from two radio-button groups. Choosing a
 * role turns the zone buttons on or off depending on whether the role is in rolesWithoutZones, and
 * preselects the initial zone when zones are on. Continue and Cancel set the cancelled flag and
 * hide the dialog, and the caller then reads isCancel, getRole and getZone. Selections are kept as
 * indexes into allRoles and zones, and the constructor preselects the default role through the
 * same action a click would run.
 */
package com.id.client.gui.user;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.ClientDefs;
import com.id.client.interfaces.Clearable;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.UserRole;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class RoleDialog extends JDialog implements Clearable {

	private UserRole initialRole;
	private ZoneValue initialZone;
	/**
	 * A value of -1 means nothing was chosen: getRole then falls back to the first role in
	 * allRoles, and getZone returns null.
	 */
	private int selectedRoleIndex = -1, selectedZoneIndex = -1;
	private List<UserRole> allRoles, userRoles, rolesWithoutZones;
	private List<ZoneValue> zones;
	/**
	 * Starts as true, so closing the window without pressing a button counts as a cancel.
	 */
	private boolean cancelled = true;
	private ButtonGroup roleGroup, zoneGroup;
    private JButton cancelButton, continueButton;
    private KeyAdapter enterKeyListener;
    private JMenu menu = new JMenu();
	
	public RoleDialog(String title, Frame owner, List<UserRole> allRoles, List<UserRole> userRoles, List<UserRole> rolesWithoutZones, List<ZoneValue> zones, UserRole defaultRole, ZoneValue defaultZone) {
		super(owner, title, true);
		
		this.allRoles = allRoles;
		this.userRoles = userRoles;
		this.rolesWithoutZones = rolesWithoutZones;
		this.zones = zones;
		this.initialRole = defaultRole;
		this.initialZone = defaultZone;

		getContentPane().setLayout(new BorderLayout());

		// continueButton is assigned later in the constructor, but the listener only runs on key
		// events after the dialog is built.
		enterKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					continueButton.doClick();
				}
			}
		};
		
		// GridLayout keeps the row count and adds columns, so these two panels sit side by side in
		// 1 row and 2 columns.
		JPanel center = new JPanel(new GridLayout(1, 1));
		center.add(createRolePanel());
		center.add(createZonePanel());
		JPanel lower = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// The shortcuts are Alt+T for Continue and Alt+C for Cancel.
		continueButton = ClientDefs.addButtonToPanel(	menu,
														lower,
														new ButtonAction("Continue", false),
														KeyEvent.VK_T,
														ActionEvent.ALT_MASK);
		cancelButton = ClientDefs.addButtonToPanel(	menu,
			lower,
			new ButtonAction("Cancel", true),
			KeyEvent.VK_C,
			ActionEvent.ALT_MASK);
		
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(lower, BorderLayout.SOUTH);

		
		
		System.out.println("Setting default to " + defaultRole + ", " + defaultZone);
		
		setSize(300, 250);

		// Each time the window is activated, focus goes to Continue, so Enter submits without any
		// click.
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				focus();
			}
		});
		
		this.addKeyListener(enterKeyListener);
		this.getContentPane().addKeyListener(enterKeyListener);
		addKeyListener(enterKeyListener);
		
		// setSelected does not fire the button's action, so the action is called directly with a
		// null event to set selectedRoleIndex and update the zone buttons. If no button matches
		// the default role (for example, a null default), nothing is preselected and the index
		// stays -1.
		Enumeration enumer = roleGroup.getElements();
		while (enumer.hasMoreElements()) {
			AbstractButton b = (AbstractButton)enumer.nextElement();
			if (((CheckAction)b.getAction()).value.equals(defaultRole)) {
				System.out.println("Setting default role to: " + defaultRole);
				b.setSelected(true);
				b.getAction().actionPerformed(null);
			}
		}
		
	}

	private JPanel createRolePanel() {
		JPanel p = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
		JPanel outer = new JPanel(new BorderLayout());
		
		outer.setBorder(BorderFactory.createTitledBorder("Select Role"));
		roleGroup = new ButtonGroup();
		UserRole current;
		JRadioButton check;
		// The index stored with each button is its position in allRoles and counts skipped roles
		// too, so getRole can look up the same list.
		for (int i = 0; i < allRoles.size(); i++) {
			current = allRoles.get(i);
			// The first predefined role is not offered for selection
			if (current.role.equals(CommonDefs.ROLES[CommonDefs.ROLE_BASIC]))
				continue;
			check = new JRadioButton(new CheckAction(current, i, true, ClientDefs.RADIO_UNCHECKED));
			check.setIcon(ClientDefs.RADIO_UNCHECKED);
			check.setSelectedIcon(ClientDefs.RADIO_CHECKED_BLUE);
			check.setMargin(new Insets(0, 0, 0, 0));
			check.setPressedIcon(ClientDefs.getImageIcon("rbp.gif"));
			check.setRolloverIcon(ClientDefs.getImageIcon("rbr.gif"));
			check.setRolloverSelectedIcon(ClientDefs.getImageIcon("rbrs.gif"));
			check.addKeyListener(enterKeyListener);
			// A null userRoles leaves every role enabled; otherwise any role the user does not
			// hold is shown but disabled.
			if (userRoles != null && !userRoles.contains(current)) {
				check.setEnabled(false);
				System.out.println("Excluding user from role: " + current);
			}
			roleGroup.add(check);
			p.add(check);
		}
		outer.add(new JScrollPane(p));
		return outer;
	}
	private JPanel createZonePanel() {
		JPanel p = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
		JPanel outer = new JPanel(new BorderLayout());
		
		outer.setBorder(BorderFactory.createTitledBorder("Select Zone"));
		zoneGroup = new ButtonGroup();
		ZoneValue current;
		JRadioButton check;
		// The zone buttons are enabled until a role action runs and sets their state.
		for (int i = 0; i < zones.size(); i++) {
			current = zones.get(i);
			check = new JRadioButton(new CheckAction(current, i, false, ClientDefs.RADIO_UNCHECKED));
			check.setIcon(ClientDefs.RADIO_UNCHECKED);
			check.setSelectedIcon(ClientDefs.RADIO_CHECKED_BLUE);
			check.setMargin(new Insets(0, 0, 0, 0));
			check.setPressedIcon(ClientDefs.getImageIcon("rbp.gif"));
			check.setRolloverIcon(ClientDefs.getImageIcon("rbr.gif"));
			check.setRolloverSelectedIcon(ClientDefs.getImageIcon("rbrs.gif"));
			check.addKeyListener(enterKeyListener);
			zoneGroup.add(check);
			p.add(check);
		}
		outer.add(new JScrollPane(p));
		return outer;
	}

	
	class ButtonAction extends AbstractAction {
		String value;
		boolean cancels;
		public ButtonAction(String value, boolean cancels) {
			super(value);
			this.value = value;
			this.cancels = cancels;
		}
		/**
		 * Sets the flag before hiding, because hiding a modal dialog returns control to the caller
		 * that opened it.
		 */
		public void actionPerformed(ActionEvent e) {
			cancelled = cancels;
			setVisible(false);
		}
	}

	class CheckAction extends AbstractAction {
		Object value;
		int index;
		boolean isRole;
		public CheckAction(Object value, int index, boolean isRole, Icon icon) {
			super(value.toString(), icon);
			this.value = value;
			this.index = index;
			this.isRole = isRole;
		}
		/**
		 * Role buttons set selectedRoleIndex and enable the zones unless the role is in
		 * rolesWithoutZones. When zones are enabled, the button whose value equals initialZone is
		 * selected and its action is run to set selectedZoneIndex. Zone buttons only record their
		 * index.
		 */
		public void actionPerformed(ActionEvent e) {
			JRadioButton b;
			if (isRole) {
				selectedRoleIndex = index;
				boolean zonesEnabled = !rolesWithoutZones.contains(this.value);
				Enumeration en = zoneGroup.getElements();
				while (en.hasMoreElements()) {
					b = (JRadioButton)en.nextElement();
					b.setEnabled(zonesEnabled);
					System.out.println("checking default zone: " + value + " (" + initialZone + ")");
					if (zonesEnabled && ((CheckAction)b.getAction()).value.equals(initialZone)) {
						b.setSelected(true);
						b.getAction().actionPerformed(null);
					}
				}
			} else {
				selectedZoneIndex = index;
				System.out.println("setting selected zone to " + zones.get(selectedZoneIndex));
			}
		}
	}
	

	public boolean isCancel() {
		return cancelled;
	}
	public UserRole getRole() {
		// If no role was chosen, the first entry of allRoles is returned, even though
		// createRolePanel never shows a button for the basic role.
		return (selectedRoleIndex == -1) ?
					allRoles.get(0) :
					allRoles.get(selectedRoleIndex);
	}
	public ZoneValue getZone() {
		return (selectedZoneIndex == -1) ?
					null : 
					zones.get(selectedZoneIndex);
	}

	public void clear() {
	}

	/**
	 * Uses requestFocusInWindow, so the focus request is made only within this dialog's window.
	 */
	public void focus() {
		continueButton.requestFocusInWindow();
	}
	
}
