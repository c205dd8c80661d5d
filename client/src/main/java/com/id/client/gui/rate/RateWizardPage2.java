/*
 * Builds a wizard page for entering delivery zone labels and ordering them, sharing the result
 * through the config map. Add creates a ZoneValue for the typed label, and the list buttons delete
 * or reorder entries. syncUI reloads the list from config "zones", or skips the page when
 * "generate" is false. syncData requires at least two zones before storing them with sortIndex set
 * to their position, reusing stored instances where an equal zone already exists.
 */
package com.id.client.gui.rate;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.wizard.WizardDialog;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RateWizardPage2 extends WizardPanel {

	private JTextField zoneLabelField;
	private JLabel errorLabel;

	private DefaultListModel zoneListModel;
	public RateWizardPage2(HashMap config) {
		super(config);
	}

	protected Component buildUI() {
		setTitle(CommonDefs.APP_TITLE + " Zones");

		JPanel p = new JPanel(new BorderLayout(5, 5));
		JPanel center = new JPanel(new BorderLayout(5, 5));
		JPanel left = new JPanel(new VerticalFlowLayout());

		JTextArea ta = new JTextArea(5, 20);
		ta.setOpaque(false);
		ta.setBorder(null);
		ta.setText("Here you will create delivery zones.\nRates will be established for delivery of packages between each zone.");
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setEditable(false);
		ta.setHighlighter(null);

		JPanel lower = new JPanel(new FlowLayout());
		JLabel label = new JLabel("Zone Label (Max 3 letters suggested)): ");
		zoneLabelField = new JTextField(5);
		
		lower.add(label);
		lower.add(zoneLabelField);

		zoneListModel = new DefaultListModel();
		final JList list = new JList(zoneListModel);
		JScrollPane scroll = new JScrollPane(list);
		errorLabel = new JLabel("");

		JButton add = new JButton("Add");
		JButton del = new JButton("Del");
		JButton up = new JButton("Up");
		JButton down = new JButton("Down");
		add.setMnemonic('A');
		del.setMnemonic('D');

		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s =zoneLabelField.getText();
				// The new zone's sortIndex starts as the current list size, and syncData later
				// overwrites it with the final position. Config must hold a "resellerId" entry
				// here.
				ZoneValue z = new ZoneValue(config.get("resellerId").toString(), s, zoneListModel.getSize());
				
				// Empty labels and zones equal to one already listed are ignored; on success the
				// field is cleared and refocused for the next label.
				if(!s.equals("") && !zoneListModel.contains(z)) {
					zoneListModel.addElement(z);
					zoneLabelField.setText("");
					zoneLabelField.requestFocus();
				}
			}
		});

		del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(list.getSelectedIndex() != -1) {
					zoneListModel.remove(list.getSelectedIndex());
					zoneLabelField.requestFocus();
				}
			}
		});

		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int currentIndex = list.getSelectedIndex();
				// The item is removed and reinserted one slot higher, then reselected so repeated
				// clicks keep moving it; index 0 cannot go up.
				if(currentIndex > 0) {
					Object o = zoneListModel.remove(currentIndex);
					zoneListModel.add(currentIndex-1, o);
					list.setSelectedIndex(currentIndex-1);
				}
			}
		});

		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int currentIndex = list.getSelectedIndex();
				// Does nothing with no selection or on the last row; with 3 zones, index 2 stays
				// put.
				if((currentIndex == -1) || (currentIndex >= (zoneListModel.getSize()-1))) {
					return;
				}
				
				Object o = zoneListModel.remove(currentIndex);
				zoneListModel.add(currentIndex+1, o);
				list.setSelectedIndex(currentIndex+1);
			}
		});

		left.add(add);
		left.add(del);
		left.add(up);
		left.add(down);
		
		center.add(lower, BorderLayout.NORTH);
		center.add(left, BorderLayout.WEST);
		center.add(scroll, BorderLayout.CENTER);

		p.add(ta, BorderLayout.NORTH);
		p.add(center, BorderLayout.CENTER);
		p.add(errorLabel, BorderLayout.SOUTH);

		return p;
	}

	public void beginFocus() {
		zoneLabelField.requestFocus();
		// Selecting the whole text lets the next keystrokes replace any leftover label.
		zoneLabelField.setSelectionStart(0);
		zoneLabelField.setSelectionEnd(zoneLabelField.getText().length());
	}

	public void syncUI() {
		// When config holds "generate" as false, the wizard moves straight on and the list is left
		// as it was.
		if(config.containsKey("generate") && !((Boolean)config.get("generate")).booleanValue()) {
			((WizardDialog)config.get("wizard")).skipToNext();
			return;
		}
		// Otherwise the list is rebuilt from config, dropping edits that syncData has not saved.
		zoneListModel.clear();
		if(config.get("zones") != null) {
			for(int i = 0; i < ((List)config.get("zones")).size(); i++) {
				zoneListModel.addElement(((List)config.get("zones")).get(i));
			}
		}
		zoneLabelField.requestFocus();
	}

	public void syncData() {
		// Fewer than two zones stores an error and returns without touching "zones"; a single
		// zone, for example, is refused.
		if(zoneListModel.size() < 2) {
			config.put("error", "Error: At least 2 zones must be created.");
			return;
		}

		// The list already stored in config; this step expects it to be present.
		ArrayList<ZoneValue> old = (ArrayList)config.get("zones");
		ArrayList zones = new ArrayList(zoneListModel.size());
		for(int i = 0; i < zoneListModel.getSize(); i++) {
			ZoneValue z = (ZoneValue)zoneListModel.get(i);
			
			// reuse the previously stored zone object when an equal one exists
			if(old.contains(z)) {
				System.out.println("using old zone: "+z);
				// The stored object replaces the list's entry. For stored [A, B] and a list of [C,
				// A, B], the result holds a new C at 0 and the stored A and B at 1 and 2.
				z = old.get(old.indexOf(z));
			}
			
			z.sortIndex = i;
			
			zones.add(z);
		}
		config.put("zones", zones);

		// Removing "error" marks a successful sync, and the label is cleared to match.
		config.remove("error");

		errorLabel.setText("");
	}

	public void setError(String error) {
		errorLabel.setText(error);
	}

}
