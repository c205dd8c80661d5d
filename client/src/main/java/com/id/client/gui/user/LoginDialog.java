/*
 * Shows a modal dialog with company, username and password fields, prefilled from the constructor
 * arguments. The constructor stores the three strings first, then builds the panel, which copies
 * them into the fields. Whenever the window is activated, focus goes to the password field. Both
 * buttons share one action class: it copies the field text back into the stored strings, records
 * whether the button cancels, and hides the dialog, so a modal setVisible(true) call returns and
 * the caller can read the results.
 */
package com.id.client.gui.user;

import com.id.client.ClientDefs;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.interfaces.Clearable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal login dialog. After it hides, the caller reads isCancel and the getters.
 */
public class LoginDialog extends JDialog implements Clearable {

	/**
	 * These hold the constructor's values until a button copies the field text over them; if the
	 * window is closed without a button, the getters still return the initial values.
	 */
	private String reseller, user, pass;
	/**
	 * Starts as true, so closing the window without pressing a button counts as a cancel.
	 */
	private boolean cancelled = true;
	private FieldPanel companyField, userField, passField;
    private JButton cancelButton, loginButton;
    private JMenu menu = new JMenu();
	
	public LoginDialog(String title, Frame owner, String reseller, String user, String pass) {
		super(owner, title, true);
		
		// These must be set before createInputPanel runs below, because that method fills the
		// fields from them.
		this.reseller = reseller;
		this.user = user;
		this.pass = pass;

		// Each time the dialog is activated, focus goes to the password field.
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				focus();
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createInputPanel(), BorderLayout.CENTER);

		// The size is fixed here rather than computed from the layout.
		setSize(325, 175);
	}

	private JPanel createInputPanel() {
		JPanel fieldsPanel = new JPanel(new GridLayout(3, 1, 1, 1));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel mainPanel = new JPanel(new BorderLayout());
		


		companyField = new FieldPanel("Company",12,FlowLayout.RIGHT,SwingConstants.LEFT, ClientDefs.FONT, true);
		userField = new FieldPanel("Username",12,FlowLayout.RIGHT,SwingConstants.LEFT, ClientDefs.FONT, true);
		passField = new FieldPanel("Password",12,FlowLayout.RIGHT,SwingConstants.LEFT, ClientDefs.FONT, true);
		companyField.setText(reseller);
		userField.setText(user);
		passField.setText(pass);
		// Selecting all text on focus lets typing replace the prefilled value.
		companyField.getField().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				companyField.getField().setSelectionStart(0);
				// The selection runs from 0 to the text length, for example 0 to 5 for a
				// five-character company, so it covers the whole value.
				companyField.getField().setSelectionEnd(companyField.getText().length());
			}
		});
		userField.getField().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				userField.getField().setSelectionStart(0);
				userField.getField().setSelectionEnd(userField.getText().length());
			}
		});
		passField.getField().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				passField.getField().setSelectionStart(0);
				passField.getField().setSelectionEnd(passField.getText().length());
			}
		});
		mainPanel.setBorder(BorderFactory.createTitledBorder("ID Login Details"));
		fieldsPanel.add(companyField);
		fieldsPanel.add(userField);
		fieldsPanel.add(passField);
		// The Login button is kept in a field so the password field's Enter handler can click it;
		// its shortcut is Alt+L.
		loginButton = ClientDefs.addButtonToPanel(menu,
				buttonPanel,
				new ButtonAction("Login", false),
				KeyEvent.VK_L,
				ActionEvent.ALT_MASK);
		// Cancel uses Alt+C.
		cancelButton = ClientDefs.addButtonToPanel(menu,
				buttonPanel,
				new ButtonAction("Cancel", true),
				KeyEvent.VK_C,
				ActionEvent.ALT_MASK);
		// Enter in the password field acts as a click on Login.
		passField.getField().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// doClick runs the same ButtonAction as a mouse click: it stores the fields,
					// sets cancelled to false and hides the dialog.
					loginButton.doClick();
				}
			}
		});
		mainPanel.add(fieldsPanel, BorderLayout.CENTER);
		mainPanel.add(new JLabel(ClientDefs.APP_ICON_IMG), BorderLayout.WEST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		return mainPanel;
	}
	/**
	 * The cancels flag is the only difference between the two buttons' effects; value is the
	 * button label, which is also passed to super.
	 */
	class ButtonAction extends AbstractAction {
		String value;
		boolean cancels;
		public ButtonAction(String value, boolean cancels) {
			super(value);
			this.value = value;
			this.cancels = cancels;
		}
		public void actionPerformed(ActionEvent e) {
			// Both buttons copy the field values, so the getters return the edited text even after
			// Cancel.
			reseller = companyField.getText();
			user = userField.getText();
			pass = passField.getText();
			// Login passes false and Cancel passes true.
			cancelled = cancels;
			// Hiding a modal dialog returns control to the code that showed it.
			setVisible(false);
		}
	}
	/**
	 * True after Cancel, and also after the window is closed without pressing either button.
	 */
	public boolean isCancel() {
		return cancelled;
	}
	public String getReseller() {
		return reseller;
	}
	public String getUser() {
		return user;
	}
	public String getPass() {
		return pass;
	}
	/**
	 * Does nothing, so the fields keep their text.
	 */
	public void clear() {

	}
	/**
	 * Called on every window activation, so focus returns to the password field each time the
	 * dialog comes back to the front.
	 */
	public void focus() {
		passField.getField().requestFocus();
	}
}
