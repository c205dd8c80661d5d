/*
 * Reusable address editor that lays out suite, street, city, province, country and postal fields
 * in a two-column grid, with an optional zone field. setAddress fills the fields and remembers the
 * reseller and account ids. getAddress later writes those ids back into the returned Address along
 * with the current field values. With zone fetching on, leaving the postal field while the zone is
 * empty asks the rate manager for that postal code's zone. setAddress runs the same lookup
 * whenever it gets a postal code but no zone.
 */
package com.id.client.gui.reusable;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.common.valueobjects.Address;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AddressPanel extends JPanel {
    private FieldPanel suitePanel, streetPanel, cityPanel, postalPanel, zonePanel;
    private ComboPanel provincePanel, countryPanel;
    private JLabel summaryLabel;
    private JPanel  editPanel, viewPanel;

    /**
     * Kept from the last setAddress call so getAddress can return them, even though no field shows
     * them.
     */
    private String resellerId, accountId;

    public AddressPanel(){
    	this(false);
    }

    public AddressPanel(boolean fetchZone) {
    	this(fetchZone, true);
    }

    public AddressPanel(boolean fetchZone, boolean showZone){
    	setLayout(new BorderLayout());
    	// The grid has four rows of two: suite/province, street/country, city/postal, and, when
    	// shown, a blank cell then zone. This puts zone under postal in the right column.
    	editPanel = new JPanel(new GridLayout(4, 2, 1, 1));
    	editPanel.add(suitePanel = new FieldPanel("Suite", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true));
    	editPanel.add(provincePanel = new ComboPanel("Province", FlowLayout.RIGHT, 0, 98));
    	editPanel.add(streetPanel = new FieldPanel("Street", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true));
    	editPanel.add(countryPanel = new ComboPanel("Country", FlowLayout.RIGHT, 0, 98));
    	editPanel.add(cityPanel = new FieldPanel("City", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true));
    	editPanel.add(postalPanel = new FieldPanel("Postal/Zip", 12, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true));
    	// The zone field is built even when it is not added to the grid, so setAddress and
    	// lookupZone can still set it and getZoneAbbrev can still read it.
    	zonePanel = new FieldPanel("Zone", 4, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, true);
    	if (fetchZone && showZone) {
    		editPanel.add(new JLabel());
    		editPanel.add(zonePanel);
    	}
    	viewPanel = new JPanel(new GridLayout(1, 3));
    	viewPanel.add(new JLabel());
    	viewPanel.add(new JLabel());
    	viewPanel.add(summaryLabel = new JLabel());
    	setAddressSummary(null);
    	setEditAddress();
    	provincePanel.setItems(ClientDefs.getProvinceList());
    	countryPanel.setItems(ClientDefs.getCountryList());

    	if (fetchZone) {
    		postalPanel.getField().addFocusListener(new FocusAdapter() {
    			public void focusLost(FocusEvent e) {
    				// Only an empty zone is looked up, so a zone typed or loaded earlier is not
    				// overwritten when focus leaves the postal field.
    				if (zonePanel.getText().equals("")) {
    					lookupZone();
    				}
    			}
    		});
    	}
    }

    /**
     * The lookup runs on the calling thread. A null result leaves the zone field empty, and so
     * does any exception, which also prints its stack trace.
     */
    public void lookupZone() {
    	try{
    		System.out.println("Fetching zone for: " + postalPanel.getText());
    		ZoneValue z = WindowManager.getInstance().getResourceManager()
    				.getRateManager().findZoneByPostal(ClientDefs.USER.getResellerId(), postalPanel.getText());
    		zonePanel.setText((z == null ? "" : z.zoneAbbrev));
    	}catch (Exception ex){
    		zonePanel.setText("");
    		ex.printStackTrace();
    	}
    }

    public String getZoneAbbrev() {
    	// Maps an empty zone field to null so callers can tell "no zone" apart from a value.
    	return zonePanel.getText().equals("") ? null : zonePanel.getText();
    }

    public JComponent getPrimaryField(){
            return suitePanel.getField();
    }

    public void setAddress(Address address, String zoneAbbrev){
            if(address == null){
                    // The blank address is built with the ids held from the previous call, so they
                    // carry over to the cleared form.
                    address = new Address(resellerId, accountId, "", "", "", "", "", "", "");
            }
            this.resellerId = address.resellerId; this.accountId = address.accountId;
            suitePanel.setText(address.suite);
            streetPanel.setText(address.street);
            cityPanel.setText(address.city);
            provincePanel.setText(address.province);
            countryPanel.setText(address.country);
            postalPanel.setText(address.pc);
            // A zone passed in wins. Otherwise a non-empty postal code triggers a lookup, even on
            // a panel built without zone fetching. Otherwise the zone is cleared.
            if (zoneAbbrev != null && !zoneAbbrev.equals("")) {
            	zonePanel.setText(zoneAbbrev);
            } else if (address.pc != null && !address.pc.equals("")) { 
            	lookupZone();
            } else {
            	zonePanel.setText(""); // clear because of past selection
            }

            setAddressSummary(address);
            System.out.println("Address set to " + address.description);
    }

    public void clear(){
            suitePanel.setText("");
            streetPanel.setText("");
            cityPanel.setText("");
            provincePanel.setText("");
            countryPanel.setText("");
            postalPanel.setText("");
            zonePanel.setText("");
            setAddressSummary(null);
    }

    public void setAddressSummary(Address address){
            if(address == null){
                    summaryLabel.setText("");
            }else{
                    summaryLabel.setText(
                            "<html>" +
                             address.suite + " " + address.street + "<br>" +
                             address.city + ", " + address.province + ", " + address.pc + "<br>" +
                             address.country + "</html>"
                    );
            }
    }

    public Address getAddress(Address address, String description){
            if(address == null){
                    address = new Address();
            	
            } else if (description != null && !description.equals(address.description) ){
            		address = new Address(); // if description has changed, then clear address
            } 
            System.err.println("Getting address, new desc: " + description + ", old: " + address.description);
            
            address.resellerId = this.resellerId;
            address.accountId = this.accountId;
            address.suite = suitePanel.getText();
            address.street = streetPanel.getText();
            address.city = cityPanel.getText();
            address.province = provincePanel.getItem().toString();
            address.country = countryPanel.getItem().toString();
            address.pc = postalPanel.getText();
            address.description = description;
            return address;
    }

    public void setEditAddress(){
    	System.out.println("Switching to Edit address");
    	// Removing a panel that is not a child does nothing, so this can run repeatedly; updateUI
    	// refreshes the look after the swap.
    	remove(viewPanel);
    	add(editPanel, BorderLayout.CENTER);
    	updateUI();
    }

    public void setViewAddress(){}

}
