/*
 * Builds and fills a Swing form for one account: general fields, main and billing addresses,
 * discount settings and notes. setAccount copies an AccountValue into the widgets, and getAccount
 * copies them back into a given account or a new one. getDiscount turns the discount widgets into
 * a separate charge-discount object. clear resets the text fields, the address panels and the
 * enabled flag, and focus puts the cursor in the account id field.
 */
package com.id.client.gui.account;

import com.id.client.ClientDefs;
import com.id.client.gui.reusable.AddressPanel;
import com.id.client.gui.reusable.CheckPanel;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.reusable.ContactPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.common.valueobjects.AccountValue;
import com.id.common.valueobjects.CustomTripChargeDiscount;
import com.id.common.valueobjects.GenericPK;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Timestamp;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AccountEditorPanel extends JPanel
{
	private AddressPanel addressPanel;
	private AddressPanel billingAddressPanel;
	private ContactPanel contactPanel;
	private FieldPanel accountIdField;
	private FieldPanel companyNameField;
	private FieldPanel companyPhoneField;
	private FieldPanel companyFaxField;
	private CheckPanel enabledCheck;
	private JTextArea notesArea;
	/**
	 * Its selected index is stored as the account's invoiceType, so the item order Daily, Weekly,
	 * Bi-Weekly, Monthly maps to 0 through 3.
	 */
	private ComboPanel billingPeriodCombo;
	/**
	 * Index 0 means Fixed and 1 means Percentage; getDiscount passes the index on unchanged.
	 */
	private ComboPanel discountTypeCombo;
	private CheckPanel discountBeforeTaxesCheck;
	private FieldPanel discountValueField;

	/**
	 * The center holds the general grid on top, the two address panels side by side below it, and
	 * the discount row at the bottom. The notes area sits on the east side.
	 */
	public AccountEditorPanel()
	{
		setLayout( new BorderLayout( 5, 5 ) );

		addressPanel = new AddressPanel();
		billingAddressPanel = new AddressPanel();
		contactPanel = new ContactPanel();
		accountIdField = new FieldPanel( "Account", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true );
		companyNameField = new FieldPanel( "Company Name", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true );
		companyPhoneField = new FieldPanel( "Company Phone", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true );
		companyFaxField = new FieldPanel( "Company Fax", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true );
		enabledCheck = new CheckPanel( "Enabled", FlowLayout.RIGHT, ClientDefs.FONT, true );

		notesArea = new JTextArea( 1, 20 );

		billingPeriodCombo = new ComboPanel( "Billing Period", FlowLayout.RIGHT, 60, 107 );
		billingPeriodCombo.setItems( Arrays.asList( new String[] {"Daily", "Weekly", "Bi-Weekly", "Monthly"} ) );

		JPanel widthPanel = new JPanel( new BorderLayout( 0, 0 ) );
		// Three rows of two cells, filled left to right: id and enabled, name and phone, billing
		// period and fax.
		JPanel topPanel = new JPanel( new GridLayout( 3, 2, 5, 2 ) );
		topPanel.add( accountIdField );
		topPanel.add( enabledCheck );
		topPanel.add( companyNameField );
		topPanel.add( companyPhoneField );
		topPanel.add( billingPeriodCombo );
		topPanel.add( companyFaxField );
		topPanel.setBorder( new TitledBorder( null, "General", TitledBorder.LEADING, TitledBorder.TOP,
		ClientDefs.FONT, null ) );

		accountIdField.setLabelHighlight( Color.blue );
		accountIdField.setLabelWidth( 200 );

		addressPanel.setBorder( new TitledBorder( null, "Address", TitledBorder.LEADING, TitledBorder.TOP,
		ClientDefs.FONT, null ) );
		billingAddressPanel.setBorder( new TitledBorder( null, "Billing Address", TitledBorder.LEADING, TitledBorder.TOP,
		ClientDefs.FONT, null ) );
		contactPanel.setBorder( new TitledBorder( null, "Contact", TitledBorder.LEADING, TitledBorder.TOP,
		ClientDefs.FONT, null ) );

		widthPanel.add( topPanel, BorderLayout.NORTH );

		JPanel addressHolder = new JPanel( new GridLayout( 1, 2, 0, 0 ) );
		addressHolder.add( addressPanel );
		addressHolder.add( billingAddressPanel );
		widthPanel.add( addressHolder, BorderLayout.CENTER );

		JPanel notesPanel = new JPanel( new GridLayout( 1, 1, 5, 2 ) );
		notesArea.setLineWrap( true );
		notesArea.setWrapStyleWord( true );
		notesPanel.add( notesArea, BorderLayout.CENTER );
		notesPanel.setBorder( new TitledBorder( null, "Account Notes", TitledBorder.LEADING, TitledBorder.TOP,
		ClientDefs.FONT, null ) );

		JPanel discountPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		discountTypeCombo = new ComboPanel("Discount Type", FlowLayout.LEFT, 80, 125);
		discountBeforeTaxesCheck = new CheckPanel("After Taxes", FlowLayout.RIGHT, ClientDefs.FONT, true, 60);
		discountValueField = new FieldPanel("Value", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true, 40);

		discountPanel.setBorder(new TitledBorder(null, "Discounting", TitledBorder.LEADING, TitledBorder.TOP, ClientDefs.FONT, null));
		discountTypeCombo.setItems(Arrays.asList(new String[]{"Fixed", "Percentage"}));
		discountPanel.add(discountTypeCombo);
		discountPanel.add(discountBeforeTaxesCheck);
		discountPanel.add(discountValueField);

		widthPanel.add(discountPanel, BorderLayout.SOUTH);

		add( widthPanel, BorderLayout.CENTER );
		add( notesPanel, BorderLayout.EAST );
	}
	public void setTrip( TripValue trip) {}
	/**
	 * Builds the discount from the account's reseller and account ids plus the current widget
	 * values, and reads nothing else from the account; account must be non-null.
	 */
	public CustomTripChargeDiscount getDiscount(AccountValue account) {
		return new CustomTripChargeDiscount(account.getResellerId(), account.getAccountId(), discountValueField.getText(),
		discountTypeCombo.getIndex(), discountBeforeTaxesCheck.getChecked());
	}
	/**
	 * With a null account the fields are left as they are, but focus still moves. Enabled shows
	 * the account's own state. Notes, contact and discount fields are not filled.
	 */
	public void setAccount( AccountValue account )
	{
		if( account != null )
		{
			accountIdField.setText( account.getAccountId() );
			companyNameField.setText( account.getCompanyName() );
			companyPhoneField.setText( account.getCompanyPhone() );
			companyFaxField.setText( account.getCompanyFax() );
			enabledCheck.setChecked( account.isEnabled );
			addressPanel.setAddress( account.getAddress(), "" );
			billingAddressPanel.setAddress( account.getBillingAddress(), "" );
			// The combo index comes straight from invoiceType, so for example 2 selects Bi-Weekly.
			billingPeriodCombo.setSelectedIndex( account.invoiceType );
		}

		focus();
	}

	/**
	 * With a null argument, a new account is keyed by the logged-in user's reseller id and the
	 * typed account id, and stamped with the current time. With an existing account, its key and
	 * creation time are kept and the account id field is not read. Either way, that one object is
	 * filled in and returned.
	 */
	public AccountValue getAccount( AccountValue account )
	{
		if( account == null )
		{
			account = new AccountValue( new GenericPK( ClientDefs.USER.getResellerId(), accountIdField.getText() ) );
			account.created = new Timestamp( System.currentTimeMillis() );
		}

		account.setCompanyName( companyNameField.getText() );
		account.setCompanyPhone( companyPhoneField.getText() );
		account.setCompanyFax( companyFaxField.getText() );

		// The reseller and auto-dispatch flags are always reset to false, whatever the account
		// held before.
		account.isReseller = false;
		account.isAutoDispatch = false;
		account.isEnabled = enabledCheck.getChecked();
		account.invoiceType = billingPeriodCombo.getIndex();

		// The current address is passed in for reuse, then stamped with the account's ids and a
		// description built from the company name, which must already be set above. Company Acme
		// gives "Acme Main" here and "Acme Billing" below.
		account.setAddress( addressPanel.getAddress( account.getAddress(), null ) );
		account.getAddress().resellerId = account.getResellerId();
		account.getAddress().accountId = account.getAccountId();
		account.getAddress().description = account.getCompanyName() + " Main";

		account.setBillingAddress( billingAddressPanel.getAddress( account.getBillingAddress(), null ) );
		account.getBillingAddress().resellerId = account.getResellerId();
		account.getBillingAddress().accountId = account.getAccountId();
		account.getBillingAddress().description = account.getCompanyName() + " Billing";

		return account;
	}

	/**
	 * Enabled is reset to checked, while the billing period and discount widgets keep their
	 * current selections.
	 */
	public void clear()
	{
		accountIdField.setText( "" );
		companyNameField.setText( "" );
		companyPhoneField.setText( "" );
		companyFaxField.setText( "" );
		notesArea.setText( "" );
		enabledCheck.setChecked( true );

		contactPanel.setContact( null );
		addressPanel.setAddress( null, "" );
		billingAddressPanel.setAddress( null, "" );
	}

	public String getTripId()
	{
		return null;
	}

	/**
	 * Returns whatever is typed in the id field, which can differ from the loaded account if it
	 * was edited.
	 */
	public String getAccountId()
	{
		return accountIdField.getText();
	}

	public void focus()
	{
		// Focus goes to the inner text field of the id panel rather than to the panel itself.
		accountIdField.getField().requestFocus();
	}
	public void getTrip( TripValue trip ) {}
}
