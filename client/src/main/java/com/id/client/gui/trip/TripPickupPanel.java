/*
 * Builds the pickup section of a trip form: company, name and phone fields, an address panel and a
 * notes area. The company field drives a popup of common addresses. Typing opens the popup and
 * matches the field's text, the arrow keys move the selection and preview it in the address panel,
 * and Enter, Escape or Tab close it. Picking an address copies it into the field and the address
 * panel. setTrip and getTrip copy values between the panel and a TripValue. setAccount loads the
 * account's company, address and common addresses, and it relies on the popup the constructor has
 * already built.
 */
package com.id.client.gui.trip;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.reusable.AddressPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.gui.reusable.ListSelectorPopup;
import com.id.client.gui.reusable.TabableTextArea;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class TripPickupPanel extends JPanel {

	private AddressPanel addressPanel = new AddressPanel(true);
	private FieldPanel companyField = new FieldPanel("Company", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true),
							nameField = new FieldPanel("Name", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true),
							phoneField = new FieldPanel("Phone", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
	private JTextArea notesArea = new TabableTextArea(1, 20);
	/**
	 * Created in setupFieldListeners and bound only to the company field; it stays null until that
	 * call.
	 */
	private ListSelectorPopup addressSelector;
	
	public TripPickupPanel() {
		this.setLayout(new BorderLayout(1, 1));
		
		JPanel widthPanel = new JPanel(new BorderLayout(0, 0));
		JPanel topPanel = new JPanel(new GridLayout(3, 1, 1, 1));
		topPanel.setBorder(BorderFactory.createTitledBorder("General"));
		topPanel.add(companyField);
		topPanel.add(nameField);
		topPanel.add(phoneField);

		widthPanel.add(topPanel, BorderLayout.WEST);
		
		addressPanel.setBorder(new TitledBorder(null,"Address",TitledBorder.LEADING,TitledBorder.TOP,ClientDefs.FONT,null));
		widthPanel.add(addressPanel, BorderLayout.CENTER);
		
		JPanel notesPanel = new JPanel(new BorderLayout(1, 1));
		notesArea.setLineWrap(true);
		notesArea.setWrapStyleWord(true);
		notesPanel.add(notesArea, BorderLayout.CENTER);
		notesPanel.setBorder(new TitledBorder(null,"Pickup Notes",
												TitledBorder.LEADING,
												TitledBorder.TOP,
												ClientDefs.FONT,
												null));
		
		this.add(widthPanel, BorderLayout.CENTER);
		this.add(notesPanel, BorderLayout.EAST);

		// Only the company field gets the address popup, and this call creates addressSelector, so
		// setAccount and showAddressSelector depend on it having run.
		setupFieldListeners(companyField);
		
		// The address panel starts in view mode and switches to edit mode only when Escape or Tab
		// is pressed in the company field.
		addressPanel.setViewAddress();
	}
	
	private void setupFieldListeners(final FieldPanel field) {

		// Runs when the popup reports a choice; the event source is the chosen Address itself, not
		// a component. The zone is passed as empty and is looked up only when the address has a
		// non-empty postal code.
		Action addressAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Selection: " + e.getSource());
				Address address = (Address)e.getSource();
				field.setText(address.description);
				addressPanel.setAddress(address, "");
				if (address.pc != null && !address.pc.equals(""))
					addressPanel.lookupZone();
				// The focus request is deferred so it runs after the popup has finished handling
				// the selection event.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						field.getField().requestFocus();
					}
				});
			}
		};

		addressSelector = new ListSelectorPopup(WindowManager.getInstance().getMainFrame(),
												addressAction, 
												field.getField().getText(),
												field.getField());
		addressSelector.setTitle("Common Addresses");
		// Closing the popup is delayed rather than done on focus loss, so a click that moves focus
		// into the popup's list does not close it first.
		field.getField().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {

				// Give the popup list a moment to take focus before deciding whether to dismiss it
				Thread thread = new Thread() {
					public void run() {
						try {
							// The one-second wait runs on a separate thread, so the event thread
							// is not blocked; if the thread is interrupted, the check is skipped.
							Thread.sleep(1000);
							// the check and the dismissal run on the event thread
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									System.err.println("checking focus ...");
									// Closes the popup only if it is still showing and neither its
									// list nor the field has focus; the false flag is the same one
									// Escape uses.
									if (addressSelector.isVisible() && !addressSelector.getList().hasFocus() &&
											!field.getField().hasFocus()) {
										System.err.println("dismissing list ...");
										addressSelector.dismissList(false);
									} else {
										System.err.println("not dismissing list ...");
									}
								}
							});
						} catch (InterruptedException ex) {
						}
					}
				};
				thread.start();
			}
		});

		// Only logs focus changes; the closing logic is in the listener above.
		field.getField().addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				System.err.println("Field: gained focus");
			}

			public void focusLost(FocusEvent e) {
				System.err.println("Field: lost focus");
			}
		});
		field.getField().addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				// Enter closes the popup with true; Escape and Tab close it with false and put the
				// address panel into edit mode.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					addressSelector.dismissList(true);
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					addressSelector.dismissList(false);
					addressPanel.setEditAddress();
				} else if (e.getKeyCode() == KeyEvent.VK_TAB) {
					addressSelector.dismissList(false);
					addressPanel.setEditAddress();
					// Moves focus from the field's parent container, so focus leaves the whole
					// FieldPanel rather than going to another part of it.
					field.getField().getParent().transferFocus();
				} else if (e.getKeyCode() == KeyEvent.VK_UP) {

					// Opens the popup if it is hidden, then moves the selection up one row,
					// stopping at index 0.
					if (!addressSelector.isVisible())
						showAddressSelector(field);
					int index = addressSelector.getSelectionIndex();
					if (index > 0) {
						addressSelector.setSelectionIndex(index - 1);
						addressPanel.setAddressSummary((Address)addressSelector.getSelection());
					}
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					if (!addressSelector.isVisible())
						showAddressSelector(field);
					int index = addressSelector.getSelectionIndex();
					// The selection stops at the last row. For example, with 3 items and index 2,
					// Down changes nothing.
					if (index < addressSelector.getList().getModel().getSize() - 1) {
						addressSelector.setSelectionIndex(index + 1);
						addressPanel.setAddressSummary((Address)addressSelector.getSelection());
					}
				} else {
					// Any other key opens the popup in view mode; the match is deferred so it uses
					// the field's text after the key has been processed.
					if (!addressSelector.isVisible()) {
						addressPanel.setViewAddress();
						showAddressSelector(field);
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							addressSelector.setSelection(field.getField().getText());
							addressPanel.setAddressSummary((Address)addressSelector.getSelection());
							field.getField().requestFocus();
						}
					});
				}
			}


		});
	}

	public void showAddressSelector(FieldPanel field) {
		// Places the popup directly below the field: screen y plus the field's height.
		// getLocationOnScreen throws if the field is not showing.
		Point p = field.getField().getLocationOnScreen();
		addressSelector.setLocation((int)p.getX(), (int)p.getY()+field.getField().getHeight());
		addressSelector.setVisible(true);
	}

	public void setTrip(TripValue trip) {
		companyField.setText(trip.getPickupCompany());
		nameField.setText(trip.getPickupContact());
		phoneField.setText(trip.getPickupPhone());
		notesArea.setText(trip.getPickupNotes());
		// The stored zone is passed along with the address rather than looked up again.
		addressPanel.setAddress(trip.getPickupAddress(), trip.getPickupZone());
	}

	public void setAccount(AccountValue acct) {
		// A null account leaves every field and the popup unchanged.
		if (acct == null)
			return;
		companyField.setText(acct.getCompanyName());
		addressPanel.clear();
		addressPanel.setAddress(acct.getAddress(), null);
		System.out.println("Addresses: \n" + acct.getCommonAddresses());
		// The popup's items are replaced by the values of the account's common-address map, in
		// that map's iteration order.
		addressSelector.setItems(new ArrayList(acct.getCommonAddresses().values()));
		
	}

	

	
	/**
	 * The popup's items are left as they are; only the visible fields and the address are reset.
	 */
	public void clear() {
		companyField.setText("");
		nameField.setText("");
		phoneField.setText("");
		notesArea.setText("");
		addressPanel.setAddress(null, "");
	}

	public void getTrip(TripValue trip) {
		trip.setPickupCompany(companyField.getText());
		trip.setPickupContact(nameField.getText());
		trip.setPickupPhone(phoneField.getText());
		trip.setPickupNotes(notesArea.getText());
		// setPickupCompany runs first, so the address is built from the trip's existing pickup
		// address and the company name just typed.
		trip.setPickupAddress(addressPanel.getAddress(
				trip.getPickupAddress(),
				trip.getPickupCompany()));
		System.out.println("pickup: " + trip.getPickupAddress());
		trip.setPickupZone(addressPanel.getZoneAbbrev());
	}
}
