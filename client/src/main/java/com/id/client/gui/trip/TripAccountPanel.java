/*
 * Builds a Swing panel that shows a trip's account, caller and company fields, with a popup list
 * of accounts attached to the account field. setTrip fills the fields from a TripValue, getTrip
 * copies the edits back into one, and clear blanks them. Typing in the account field opens the
 * popup and sets its selection from the typed text; Up and Down move the selection, and Enter,
 * Escape and Tab close it. Choosing an account fills the company fields and then runs the injected
 * find-account action. The constructor creates the popup, so it must run before setAccounts or
 * showAccountSelector.
 */
package com.id.client.gui.trip;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.reusable.AddressPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.gui.reusable.ListSelectorPopup;
import com.id.client.gui.reusable.TabableTextArea;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class TripAccountPanel extends JPanel {
	
    private AddressPanel addressPanel;
    private FieldPanel accountField;
    private FieldPanel tripIdField;
    private FieldPanel callerNameField;
    private FieldPanel callerPhoneField;
    private FieldPanel callerEmailField;
    private FieldPanel companyField;
    private FieldPanel companyPhoneField;
    private JTextArea notesArea;
    private JLabel callTimeLabel = new JLabel("Call Time: ");
    private JLabel callTimeValue = new JLabel("--:--");
    
    private ListSelectorPopup accountPopup;

    /**
     * Run with a null event after an account is picked from the popup, so its implementation must
     * not read the event.
     */
    private Action findAccountAction;
    
	public TripAccountPanel(Action findAccountAction) {
		super();
		this.findAccountAction = findAccountAction;
		this.setLayout(new BorderLayout(5, 5));
		
        addressPanel = new AddressPanel();
        accountField = new FieldPanel("Account", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        tripIdField = new FieldPanel("Trip ID", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        callerNameField = new FieldPanel("Caller Name", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        callerPhoneField = new FieldPanel("Caller Phone", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        callerEmailField = new FieldPanel("Caller Email", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        companyField = new FieldPanel("Company", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        companyPhoneField = new FieldPanel("Company Phone", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
        notesArea = new TabableTextArea(1, 20);
        
		JPanel widthPanel =  new JPanel(new BorderLayout(0, 0));
        // Two rows of four cells, filled in add order: the first row holds account, company,
        // company phone and call time, and the second holds trip ID, caller name, caller phone and
        // caller email.
        JPanel topPanel = new JPanel(new GridLayout(2, 4, 5, 2));
        JPanel callTimePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        callTimeValue.setHorizontalAlignment(SwingConstants.RIGHT); 
        callTimePanel.add(callTimeLabel);
        callTimePanel.add(callTimeValue);
        topPanel.add(accountField);
        topPanel.add(companyField);
        topPanel.add(companyPhoneField);
        topPanel.add(callTimePanel);
        topPanel.add(tripIdField);
        topPanel.add(callerNameField);
        topPanel.add(callerPhoneField);
        topPanel.add(callerEmailField);
        
        tripIdField.setLabelHighlight(Color.red);
        tripIdField.setLabelWidth(200);
        accountField.setLabelHighlight(Color.blue);
        accountField.setLabelWidth(200);
        
        addressPanel.setBorder(new TitledBorder(null, "Address", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));
        widthPanel.add(topPanel, BorderLayout.NORTH);

        JPanel notesPanel = new JPanel(new GridLayout(1, 1, 5, 2));
        notesArea.setLineWrap(true);
        notesArea.setWrapStyleWord(true);
        JScrollPane notesScroll = new JScrollPane(notesArea);
        notesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        notesScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        notesPanel.add(notesScroll, "Center");
        notesPanel.setBorder(new TitledBorder(null, "Billing Notes", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));
        
        add(widthPanel, BorderLayout.CENTER);
		// accountPopup is created here, so setAccounts and showAccountSelector rely on this
		// constructor call.
		addAccountSelector(accountField);
		
	}
	
	/**
	 * Sets the account ID from the trip first. setAccount then overwrites it when the trip carries
	 * an AccountValue, and leaves the company fields as they were when it does not. focus() runs
	 * last, so focus ends on the trip ID even though setAccount moved it to the caller name.
	 */
	public void setTrip(TripValue trip) {
        tripIdField.setText(trip.getTripId());
        callerNameField.setText(trip.getCaller());
        callerPhoneField.setText(trip.getCallerPhone());
        callerEmailField.setText(trip.getCallerEmail());
        notesArea.setText(trip.getBillingNotes());
        accountField.setText(trip.getAccountId());
        callTimeValue.setText(ClientDefs.HR_FMT.format(trip.getCallTime()));
        
        setAccount(trip.getAccount());
        focus();
	}

	/**
	 * A null account is ignored, so every field keeps its previous value.
	 */
	public void setAccount(AccountValue acct) {
		if (acct != null) {
            accountField.setText(acct.getAccountId());
			companyField.setText(acct.getCompanyName());
			companyPhoneField.setText(acct.getCompanyPhone());
            addressPanel.setAddress(acct.getBillingAddress(), "");
            
            // After an account is filled in, the caller name is the next field to enter.
            callerNameField.getField().requestFocus();
		}
	}
	
	/**
	 * The call time becomes an empty string here, not the "--:--" shown at construction.
	 */
	public void clear() {
        accountField.setText("");
        tripIdField.setText("");
		companyField.setText("");
		companyPhoneField.setText("");
        callerNameField.setText("");
        callerPhoneField.setText("");
        callerEmailField.setText("");
        notesArea.setText("");
        callTimeValue.setText("");
        addressPanel.setAddress(null, "");
	}
	
    public String getTripId() {
        return tripIdField.getText();
    }
    
    public String getAccountId() {
        return accountField.getText();
    }
    
	public void focus() {
		tripIdField.getField().requestFocus();
	}
	
	/**
	 * Fills the given trip in place. Reseller ID and trip ID are written only when blank, so a
	 * trip that already has them keeps them. Caller, phone, email, notes and account ID are always
	 * overwritten. Company fields and the address are not copied back.
	 */
	public void getTrip(TripValue trip) {
		if (trip.getResellerId() == null || trip.getResellerId().equals("")) {
			trip.setResellerId(ClientDefs.USER.getResellerId());
		}
		
		if (trip.getTripId() == null || trip.getTripId().equals("")) {
			trip.setTripId(tripIdField.getText());
		}
		
		trip.setCaller(callerNameField.getText());
		trip.setCallerPhone(callerPhoneField.getText());
		trip.setCallerEmail(callerEmailField.getText());
		trip.setBillingNotes(notesArea.getText());
		
		trip.setAccountId(accountField.getText());
	}
	
    /**
     * Places the popup just below the text field in screen coordinates: a field at (300, 200) that
     * is 20 pixels high puts the popup at (300, 220). getLocationOnScreen needs the field to be
     * showing.
     */
    public void showAccountSelector(FieldPanel field) {
        Point p = field.getField().getLocationOnScreen();
        accountPopup.setLocation((int) p.getX(), (int) p.getY() + field.getField().getHeight());
        accountPopup.setVisible(true);
    }
	
	/**
	 * Wires the popup to the field: one focus listener decides whether to dismiss, one key
	 * listener drives the selection, and the select action applies the chosen account.
	 */
	private void addAccountSelector(final FieldPanel field) {
        Action selectAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("Selection: " + e.getSource());
                // The popup must fire this action with the chosen AccountValue as the event
                // source; any other source fails this cast.
                AccountValue account = (AccountValue) e.getSource();
                setAccount(account);
                // Deferring the find action lets it run after setAccount's updates and after the
                // current event has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        findAccountAction.actionPerformed(null);
                    }
                });
            }
        };
        
        // The popup is owned by the main frame and is tied to this field's text component.
        accountPopup = new ListSelectorPopup(WindowManager.getInstance().getMainFrame(), selectAction, field.getField().getText(), 
                field.getField());
        accountPopup.setTitle("Accounts");
        
        field.getField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Give the popup list a moment to take focus before deciding to dismiss it
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The one-second wait gives focus time to move into the popup list.
                            // The popup stays open if, after that wait, either the list or the
                            // field holds focus. An interrupt skips the check, and the popup is
                            // left as it is.
                            Thread.sleep(1000);
                            System.err.println("checking focus ...");
                                if (accountPopup.isVisible() && !accountPopup.getList().hasFocus() && !field.getField().hasFocus()) {
                                    System.err.println("dismissing list ...");
                                    accountPopup.dismissList(false);
                                } else {
                                    System.err.println("not dismissing list ...");
                                }
                        } catch (InterruptedException e) {
                            
                        }
                    }
                };
                t.start();
            }
        });
        
        // This second listener only logs focus changes.
        field.getField().addFocusListener(new FocusAdapter() {
           @Override
            public void focusGained(FocusEvent e) {
               System.err.println("Field: gained focus");
           }
           @Override
            public void focusLost(FocusEvent e) {
               System.err.println("Field: lost focus");
           }
        });
        
        field.getField().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter passes true to dismissList, while Escape and Tab pass false.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    accountPopup.dismissList(true);
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    accountPopup.dismissList(false);
                } else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    accountPopup.dismissList(false);
                    // Moves focus on from the FieldPanel that contains the text field, so Tab
                    // lands on the component after the whole field panel.
                    field.getField().getParent().transferFocus();
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    if (!accountPopup.isVisible()) {
                        showAccountSelector(field);
                    }
                    
                    int index = accountPopup.getSelectionIndex();
                    // The selection stops at the first item; Up at index 0 leaves it at 0.
                    if (index > 0) {
                        accountPopup.setSelectionIndex(index - 1);
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    if (!accountPopup.isVisible()) {
                        showAccountSelector(field);
                    }
                    
                    int index = accountPopup.getSelectionIndex();
                    // The selection stops at the last item: with 5 items, Down at index 4 leaves
                    // it at 4.
                    if (index < accountPopup.getList().getModel().getSize() - 1) {
                        accountPopup.setSelectionIndex(index + 1);
                    }
                } else {
                    if (!accountPopup.isVisible()) {
                        showAccountSelector(field);
                    }
                    
                    // keyPressed fires before the typed character reaches the field, so the
                    // selection is deferred until the text includes it. Focus is then put back on
                    // the field in case the popup took it.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            accountPopup.setSelection(field.getField().getText());
                            field.getField().requestFocus();
                        }
                    });
                }
            }
            });
    }

	/**
	 * Replaces the popup's items; the constructor must already have created the popup.
	 */
	public void setAccounts(List accounts) {
        accountPopup.setItems(accounts);
	}
}
