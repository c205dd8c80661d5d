/*
 * Builds a wizard page where the user defines custom trip charges, orders them in a list and
 * passes that list on through the shared config map. The form's fields, combos and checkboxes are
 * filled in two ways: from a preset chosen in the predefined combo, or by double-clicking a listed
 * charge, and both go through setCharge. Add turns the form back into a new CustomTripCharge.
 * syncUI reloads the list from the config "charges" entry. syncData writes the list back with each
 * charge's sortIndex set to its list position, or stores an error when the list is empty.
 */
package com.id.client.gui.rate;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.ClientDefs;
import com.id.client.gui.reusable.CheckPanel;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.CustomTripCharge;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ChargeWizardPage2 extends WizardPanel {

	private ComboPanel predefinedCombo;
	private FieldPanel chargeIdField;
	private FieldPanel chargeLabelField;
	private ComboPanel chargeTypeCombo;
	private ComboPanel displayOptionsCombo;
	private FieldPanel defaultValueField;

	private CheckPanel alwaysApplyCheck;
	private CheckPanel isMultiplierCheck;

	private CheckPanel showOnWaybillCheck;
	private CheckPanel showOnInvoiceCheck;
	private CheckPanel showOnWebEntryCheck;
	private CheckPanel showOnTripScreensCheck;

	/**
	 * Shows the text passed to setError; syncData clears it after a successful save.
	 */
	private JLabel errorLabel;

	/**
	 * Holds CustomTripCharge objects in display order; Up and Down reorder it, and syncData copies
	 * that order into each sortIndex.
	 */
	private DefaultListModel chargeListModel;
	public ChargeWizardPage2(HashMap config) {
		super(config);
	}

	protected Component buildUI() {
		setTitle(CommonDefs.APP_TITLE + " Trip Charges");

		JPanel p = new JPanel(new BorderLayout(2, 2));
		JPanel center = new JPanel(new BorderLayout(5, 5));
		JPanel left = new JPanel(new VerticalFlowLayout());
		// Six rows by two columns, filled row by row by the twelve adds below, so the form fields
		// land in the left column and the checkboxes in the right.
		JPanel upper = new JPanel(new GridLayout(6, 2, 0, 0));

		JTextArea ta = new JTextArea(3, 20);
		ta.setOpaque(false);
		ta.setBorder(null);
		ta.setText("Here you will create charges that display on the trip entry screen. Charges will be displayed in the order they appear here.");
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setEditable(false);
		ta.setHighlighter(null);

		predefinedCombo = new ComboPanel("Predefined Charges", FlowLayout.LEFT, 115, 125);
		chargeIdField = new FieldPanel("Charge ID (no spaces)", 6, FlowLayout.LEFT, SwingConstants.LEFT, ClientDefs.FONT, true, 115);
		chargeLabelField = new FieldPanel("Display Label", 6, FlowLayout.LEFT, SwingConstants.LEFT, ClientDefs.FONT, true, 115);
		chargeTypeCombo = new ComboPanel("Charge Type", FlowLayout.LEFT, 115, 125);
		displayOptionsCombo = new ComboPanel("Display Options", FlowLayout.LEFT, 115, 125);
		defaultValueField = new FieldPanel("Default $ or %", 6, FlowLayout.LEFT, SwingConstants.LEFT, ClientDefs.FONT, true, 115);
		isMultiplierCheck = new CheckPanel("Is Multiplier", FlowLayout.RIGHT, ClientDefs.FONT, true, 115);
		alwaysApplyCheck = new CheckPanel("Always Apply", FlowLayout.RIGHT, ClientDefs.FONT, true, 115);
		showOnWaybillCheck = new CheckPanel("Show on Waybill", FlowLayout.RIGHT, ClientDefs.FONT, true, 115);
		showOnInvoiceCheck = new CheckPanel("Show on Invoice", FlowLayout.RIGHT, ClientDefs.FONT, true, 115);
		showOnWebEntryCheck = new CheckPanel("Show on Web Entry", FlowLayout.RIGHT, ClientDefs.FONT, true, 115);
		showOnTripScreensCheck = new CheckPanel("Show on Trip Screens", FlowLayout.RIGHT, ClientDefs.FONT, true, 115);

		// The order of each list matters: the predefined switch below matches on position, and Add
		// copies the Charge Type and Display Options indexes straight into a CustomTripCharge,
		// which setCharge reads back.
		predefinedCombo.setItems(Arrays.asList(new String[] { "SPACER", "PST", "GST", "HST" } ));
		chargeTypeCombo.setItems(Arrays.asList(new String[] { "Cumulative (addition)", "Percentage (eg: taxes)", "Reference (text)" }));
		displayOptionsCombo.setItems(Arrays.asList(new String[] { "Nothing", "Checkbox only", "Field only", "Checkbox + Field", "Total" }));
		predefinedCombo.setListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A combo selection change fires DESELECTED for the old item as well as SELECTED
				// for the new one; returning here keeps the form from being filled twice.
				if(e.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}

				// Each preset is stamped with the reseller id kept in the shared config.
				String resellerId = (String)config.get("resellerId");
				switch(predefinedCombo.getCombo().getSelectedIndex()) {
					case 0:
						// The two ints are a Charge Type index and a Display Options index. Here
						// that is CHARGE_TYPE_REF "Reference (text)" and CHARGE_DISPLAY_NOTHING
						// "Nothing". The presets below use CHARGE_TYPE_PERC "Percentage" and
						// CHARGE_DISPLAY_TOTAL "Total". They must stay within the combo lists,
						// because setCharge selects them by index.
						setCharge(new CustomTripCharge(resellerId, "SPACER",
								"", "", CustomTripCharge.CHARGE_TYPE_REF, CustomTripCharge.CHARGE_DISPLAY_NOTHING, false,
								false, false, false, false, false));

						break;
					case 1:
						setCharge(new CustomTripCharge(resellerId, "PST", "PST",
								"0.07", CustomTripCharge.CHARGE_TYPE_PERC, CustomTripCharge.CHARGE_DISPLAY_TOTAL, false,
								true, true, true, false, false));

						break;
					case 2:
						setCharge(new CustomTripCharge(resellerId, "GST", "GST",
								"0.07", CustomTripCharge.CHARGE_TYPE_PERC, CustomTripCharge.CHARGE_DISPLAY_TOTAL, false,
								true, true, true, false, false));

						break;
					case 3:
						setCharge(new CustomTripCharge(resellerId, "HST", "HST",
								"0.15", CustomTripCharge.CHARGE_TYPE_PERC, CustomTripCharge.CHARGE_DISPLAY_TOTAL, false,
								true, true, true, false, false));

						break;
				}
			}
		});

		upper.add(predefinedCombo);
		upper.add(isMultiplierCheck);
		upper.add(chargeIdField);
		upper.add(alwaysApplyCheck);
		upper.add(chargeLabelField);
		upper.add(showOnInvoiceCheck);
		upper.add(chargeTypeCombo);
		upper.add(showOnWebEntryCheck);
		upper.add(displayOptionsCombo);
		upper.add(showOnTripScreensCheck);
		upper.add(defaultValueField);
		upper.add(showOnWaybillCheck);

		chargeListModel = new DefaultListModel();
		final JList list = new JList(chargeListModel);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(1, 500));
		errorLabel = new JLabel("");

		JButton add = new JButton("Add");
		JButton del = new JButton("Del");
		JButton up = new JButton("Up");
		JButton down = new JButton("Down");
		add.setMnemonic('A');
		del.setMnemonic('D');

		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A charge without an ID is ignored without any message; the other fields may be
				// blank.
				if(chargeIdField.getText().equals("")) {
					return;
				}

				String resellerId = (String)config.get("resellerId");
				// A new object is built on each click, so editing a charge loaded by double-click
				// and pressing Add leaves the listed one unchanged and appends another, unless the
				// list already holds an equal charge.
				CustomTripCharge c = new CustomTripCharge(
						resellerId,
						chargeIdField.getText(),
						chargeLabelField.getText(),
						defaultValueField.getText(),
						chargeTypeCombo.getCombo().getSelectedIndex(),
						displayOptionsCombo.getCombo().getSelectedIndex(),
						isMultiplierCheck.getChecked(),
						alwaysApplyCheck.getChecked(),
						showOnWaybillCheck.getChecked(),
						showOnInvoiceCheck.getChecked(),
						showOnWebEntryCheck.getChecked(),
						showOnTripScreensCheck.getChecked());
				
				// Duplicates are decided by CustomTripCharge equality; an equal charge is dropped
				// without a message.
				if(!chargeListModel.contains(c)) {
					chargeListModel.addElement(c);
				}
			}
		});

		del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(list.getSelectedIndex() != -1) {
					chargeListModel.remove(list.getSelectedIndex());
					chargeIdField.focus();
				}
			}
		});

		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int currentIndex = list.getSelectedIndex();
				// Index 0 cannot move up. The item is removed, reinserted one slot higher and
				// reselected, so repeated clicks keep moving it; for example index 2 becomes 1.
				if(currentIndex > 0) {
					Object o = chargeListModel.remove(currentIndex);
					chargeListModel.add(currentIndex-1, o);
					list.setSelectedIndex(currentIndex-1);
				}
			}
		});

		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int currentIndex = list.getSelectedIndex();
				// Does nothing with no selection (-1) or when the last row is selected; with 4
				// charges, index 3 stays put while index 1 moves to 2.
				if((currentIndex == -1) || (currentIndex >= (chargeListModel.getSize()-1))) {
					return;
				}
				
				Object o = chargeListModel.remove(currentIndex);
				chargeListModel.add(currentIndex+1, o);
				list.setSelectedIndex(currentIndex+1);
			}
		});

		left.add(add);
		left.add(del);
		left.add(up);
		left.add(down);

		list.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                // Double-click copies the chosen charge into the form, where it can be edited and
                // added again as a new entry.
                if(evt.getClickCount() == 2) {
                    Object o = list.getSelectedValue();
                    if(o != null) {
                        setCharge((CustomTripCharge)o);
                    }
                }
            }
		});
        
		center.add(upper, BorderLayout.NORTH);
		center.add(left, BorderLayout.WEST);
		center.add(scroll, BorderLayout.CENTER);

		p.add(ta, BorderLayout.NORTH);
		p.add(center, BorderLayout.CENTER);
		p.add(errorLabel, BorderLayout.SOUTH);
		return p;
	}

	public void setCharge(CustomTripCharge charge) {
		System.out.println("Setting charge: "+charge);
		// Every form control is overwritten, checkboxes included, so nothing from the previously
		// shown charge remains.
		chargeIdField.setText(charge.chargeId);
		chargeLabelField.setText(charge.chargeLabel);
		chargeTypeCombo.getCombo().setSelectedIndex(charge.chargeType);
		displayOptionsCombo.getCombo().setSelectedIndex(charge.displayType);
		defaultValueField.setText(charge.defaultValue);
		alwaysApplyCheck.setChecked(charge.alwaysApplied);
		isMultiplierCheck.setChecked(charge.isMultiplier);
		showOnWaybillCheck.setChecked(charge.displayOnWaybill);
		showOnInvoiceCheck.setChecked(charge.displayOnInvoice);
		showOnWebEntryCheck.setChecked(charge.displayOnWebEntry);
		// The trip screens checkbox is bound to the displayOnDriverScreens field.
		showOnTripScreensCheck.setChecked(charge.displayOnDriverScreens);
	}

	public void beginFocus() {
		chargeIdField.focus();
	}

	public void syncUI() {
		// The list is rebuilt from config on each call, so reordering or additions not yet saved
		// by syncData are lost.
		chargeListModel.clear();
		// With no "charges" entry the list stays empty.
		if(config.get("charges") != null) {
			for(int i = 0; i < ((List)config.get("charges")).size(); i++) {
				chargeListModel.addElement(((List)config.get("charges")).get(i));
			}
		}
		beginFocus();
	}

	public void syncData() {
		// An empty list stores the message under "error" and returns, leaving any earlier
		// "charges" entry unchanged.
		if(chargeListModel.size() == 0) {
			config.put("error", "Error: At least 1 charge type must be created.");
			return;
		}

		ArrayList charges = new ArrayList(chargeListModel.size());
		for(int i = 0; i < chargeListModel.getSize(); i++) {
			CustomTripCharge charge = (CustomTripCharge)chargeListModel.get(i);
			// sortIndex is written onto the same objects the list model holds, so they change in
			// place; with three charges the values become 0, 1 and 2.
			charge.sortIndex = i;
			
			charges.add(charge);
		}
		config.put("charges", charges);

		// Removing "error" marks a successful sync, and the label is cleared to match.
		config.remove("error");
		errorLabel.setText("");
	}

	public void setError(String error) {
		errorLabel.setText(error);
	}

}
