/*
 * Edits a Contact through six labelled text fields stacked in one column, wider than the grid
 * version. setContact copies the contact's first name, last name, phone, fax, cell and email into
 * the fields. getContact copies the field text back, either into the Contact passed in or into a
 * new one when that argument is null.
 */
package com.id.client.gui.reusable;

import com.id.client.ClientDefs;
import com.id.common.valueobjects.Contact;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ContactPanelVertical extends JPanel {
    private FieldPanel firstNameField = new FieldPanel("First Name", 18, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
    private FieldPanel phoneField = new FieldPanel("Phone", 18, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
    private FieldPanel faxField = new FieldPanel("Fax", 18, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
    private FieldPanel lastNameField = new FieldPanel("Last Name", 18, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
    private FieldPanel cellField = new FieldPanel("Cell", 18, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
    private FieldPanel emailField = new FieldPanel("Email", 18, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);

    public ContactPanelVertical() {
        // One column of six rows, top to bottom: first name, last name, email, phone, fax, cell.
        setLayout(new GridLayout(6,1,5,0));
        add(firstNameField);

        add(lastNameField);

        add(emailField);

        add(phoneField);

        add(faxField);

        add(cellField);

    }

    /**
     * A null contact clears every field by loading a Contact built from seven empty strings.
     */
    public void setContact(Contact contact) {
        if (contact == null) {
            contact = new Contact("", "", "", "", "", "", "");
        }

        firstNameField.setText(contact.firstName);
        lastNameField.setText(contact.lastName);
        phoneField.setText(contact.phone);
        faxField.setText(contact.fax);
        cellField.setText(contact.cell);
        emailField.setText(contact.email);
    }

    /**
     * A non-null contact is updated in place and returned, so any of its other fields keep their
     * values. With null, a new Contact is built from the field text in the order shown, with an
     * empty string in the fourth position.
     */
    public Contact getContact(Contact contact) {
        if (contact == null) {
            return new Contact(firstNameField.getText(),
                               lastNameField.getText(),
                               phoneField.getText(),
                               "",
                               cellField.getText(),
                               faxField.getText(),
                               emailField.getText());

        } else {
            contact.firstName = firstNameField.getText();
            contact.lastName = lastNameField.getText();
            contact.phone = phoneField.getText();
            contact.fax = faxField.getText();
            contact.cell = cellField.getText();
            contact.email = emailField.getText();
            return contact;
        }
    }

}
