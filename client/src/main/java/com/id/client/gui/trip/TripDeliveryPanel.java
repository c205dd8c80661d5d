/*
 * Edits the delivery side of a trip: company, contact, phone, notes and an address, plus a popup
 * list of the account's common addresses driven by typing in the company field. setAccount loads
 * that list, setTrip and clear fill the fields, and getTrip writes them back into a TripValue. The
 * company field's key and focus listeners open, move through and close the popup. The popup's
 * selection action pushes the chosen address into the address panel, which switches between view
 * and edit modes as the list opens and closes.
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

public class TripDeliveryPanel extends JPanel {
	private AddressPanel addressPanel = new AddressPanel(true);
	
	private FieldPanel companyField = new FieldPanel("Company", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
	private FieldPanel nameField = new FieldPanel("Name", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
	private FieldPanel phoneField = new FieldPanel("Phone", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
	
	private JTextArea notesArea = new TabableTextArea(1, 20);
	
	/**
	 * This is created once, by setupAddressSelector in the constructor; all listeners and
	 * setAccount share this one instance.
	 */
	private ListSelectorPopup addressSelector;
	
	public TripDeliveryPanel() {
		setLayout(new BorderLayout(5, 5));
		JPanel widthPanel = new JPanel(new BorderLayout(0, 0));
		JPanel topPanel = new JPanel(new GridLayout(3, 1, 1, 1));
		topPanel.setBorder(BorderFactory.createTitledBorder("General"));
		
		topPanel.add(companyField);
		topPanel.add(nameField);	
		topPanel.add(phoneField);
		
		widthPanel.add(topPanel, BorderLayout.WEST);

		addressPanel.setBorder(new TitledBorder(null, "Address", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));
		widthPanel.add(addressPanel, BorderLayout.CENTER);
		
		JPanel notesPanel = new JPanel(new BorderLayout(1, 1));
		notesArea.setLineWrap(true);
		notesArea.setWrapStyleWord(true);
		notesPanel.add(notesArea, BorderLayout.CENTER);
		notesPanel.setBorder(new TitledBorder(null, "Delivery Notes", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));
		
		add(widthPanel, BorderLayout.CENTER);
		add(notesPanel, BorderLayout.EAST);
		
		// Only the company field is wired to the popup; the name and phone fields have no list.
		setupAddressSelector(companyField);
		addressPanel.setViewAddress();
	}
	
	
	private void setupAddressSelector(final FieldPanel field) {
	    Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("Selection: " + e.getSource());
				// The chosen Address arrives as the event source, so any other source type fails
				// this cast.
				Address address = (Address)e.getSource();
				
				field.setText(address.description);
				addressPanel.setAddress(address, "");
				// The zone lookup runs only when there is a postcode; a null or empty one skips
				// it.
				if (address.pc != null && !address.pc.equals("")) addressPanel.lookupZone();
				
				// Focus is requested later on the event thread, so it lands after the popup has
				// finished handling the selection.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						field.getField().requestFocus();
					}
					
				});
			}
	    };
	    
	    // The popup starts with the field's current text and is tied to the field's text
	    // component.
	    addressSelector = new ListSelectorPopup(WindowManager.getInstance().getMainFrame(), action, field.getField().getText(), field.getField());
	    addressSelector.setTitle("Common Addresses");
		
		field.getField().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// give focus time to settle before deciding whether to hide the list
				Thread thread = new Thread() {
					public void run() {
						try {
							sleep(1000);
							// the check and the dismissal run on the event thread
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									System.err.println("checking focus ...");
									// The list is hidden only if neither it nor the field holds
									// focus after the wait; focus returning to either keeps it
									// open.
									if (addressSelector.isVisible() && !addressSelector.getList().hasFocus() && !field.getField().hasFocus()) {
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
		
		// This second listener only logs focus changes.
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
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter passes true to dismissList, while Escape and Tab pass false and also
					// put the address panel back into edit mode.
					addressSelector.dismissList(true);
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					addressSelector.dismissList(false);
					addressPanel.setEditAddress();
				} else if (e.getKeyCode() == KeyEvent.VK_TAB) {
					addressSelector.dismissList(false);
					addressPanel.setEditAddress();
					// Focus moves on from the field's parent panel, so Tab leaves the whole
					// company row.
					field.getField().getParent().transferFocus();
				} else if (e.getKeyCode() == KeyEvent.VK_UP) {
					// Up and Down open the list if it is hidden, then move the selection one step
					// and show that address's summary. The moves stop at the ends: index 0 does
					// not go up, and the last index, size minus 1, does not go down.
					if (!addressSelector.isVisible()) showAddressSelector(field);
					
					int index = addressSelector.getSelectionIndex();
					if (index > 0) {
						addressSelector.setSelectionIndex(index - 1);
						addressPanel.setAddressSummary((Address) addressSelector.getSelection());
					}
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					if (!addressSelector.isVisible()) showAddressSelector(field);
					
					int index = addressSelector.getSelectionIndex();
					if (index < addressSelector.getList().getModel().getSize() - 1) {
						addressSelector.setSelectionIndex(index + 1);
						addressPanel.setAddressSummary((Address) addressSelector.getSelection());
					}
				} else {
					// Any other key switches the address panel to view mode and shows the list,
					// but only if the list is hidden.
					if (!addressSelector.isVisible()) {
						addressPanel.setViewAddress();
						showAddressSelector(field);
					}
					
					// keyPressed fires before the typed character reaches the field, so selecting
					// by the field's text is deferred to the event thread. Typing b after A then
					// uses Ab.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							addressSelector.setSelection(field.getField().getText());
							addressPanel.setAddressSummary((Address) addressSelector.getSelection());
							field.getField().requestFocus();
						}
					});
				}
			}
				
		});
	}
	
	public void showAddressSelector(FieldPanel field) {
		// The popup is placed directly under the field in screen coordinates, at the field's x and
		// its y plus its height. getLocationOnScreen requires the field to be showing.
		Point p = field.getField().getLocationOnScreen();
		addressSelector.setLocation((int)p.getX(), (int)p.getY() + field.getField().getHeight());
		addressSelector.setVisible(true);
	}

	public void setAccount(AccountValue acct) {
		// A null account leaves every field and the list unchanged.
		if (acct == null) return;
		
		companyField.setText(acct.getCompanyName());
		
		addressPanel.setAddress(acct.getAddress(), null);
		
		System.out.println("Addresses: \n" + acct.getCommonAddresses());
		// The values of the account's common-address map become the popup's items.
		addressSelector.setItems(new ArrayList(acct.getCommonAddresses().values()));
	}
	public void setTrip(TripValue trip) {
		companyField.setText(trip.getDeliveryCompany());
		nameField.setText(trip.getDeliveryContact());
		phoneField.setText(trip.getDeliveryPhone());
		
		notesArea.setText(trip.getDeliveryNotes());
		
		addressPanel.setAddress(trip.getDeliveryAddress(), trip.getDeliveryZone());
	}
	public void clear() {
		companyField.setText("");
		nameField.setText("");
		phoneField.setText("");
		
		notesArea.setText("");
		
		// Passing a null address empties the address panel.
		addressPanel.setAddress(null, "");
	}
	public void getTrip(TripValue trip) {
		// The company is stored first because the address call below reads it back from the trip.
		trip.setDeliveryCompany(companyField.getText());
		trip.setDeliveryContact(nameField.getText());
		trip.setDeliveryPhone(phoneField.getText());
		
		trip.setDeliveryNotes(notesArea.getText());
		
		// The trip's current delivery address and the newly stored company both go to getAddress.
		trip.setDeliveryAddress(addressPanel.getAddress(trip.getDeliveryAddress(), trip.getDeliveryCompany()));
		trip.setDeliveryZone(addressPanel.getZoneAbbrev());
	}
}
