/*
 * Third page of the zone wizard: a table for reviewing and editing postal-code-to-zone rows by
 * hand. syncUI fills the table from the config map's "zoneMembers" list. syncData checks every row
 * against the "zones" list and then writes the result back to "zoneMembers". A mouse listener
 * records the cell under the last mouse release, and the popup's Insert and Remove actions act on
 * that recorded row. Failures go to config's "error" key, which setError shows.
 */
package com.id.client.gui.rate;

import com.id.client.ClientDefs;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.ZoneMember;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public class ZoneWizardPage3 extends WizardPanel {
	private JLabel messageLabel;
	private JTable table;
	private DefaultTableModel tableModel;
	
	@SuppressWarnings("rawtypes")
	public ZoneWizardPage3(HashMap config){super(config);}

	protected Component buildUI(){
		setTitle(CommonDefs.APP_TITLE + " Edit");
		JPanel p = new JPanel(new BorderLayout(5, 5));
		JTextArea ta = new JTextArea(5, 20);     
		ta.setOpaque(false);
		ta.setBorder(null);
		ta.setText("Edit Postal Code to Zone Assignments here.\n\n");
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setEditable(false);
		ta.setHighlighter(null);

		// The 500 blank rows last only until syncUI sets the row count to zero and refills the
		// table from config.
		tableModel = new DefaultTableModel(new String[]{"Postal Code", "Zone"}, 500);
		table = new JTable(tableModel);

		JPanel p1 = new JPanel(new BorderLayout());
    JScrollPane scroll = new JScrollPane(table);
    scroll.setPreferredSize(new Dimension(400, 200));
  	p1.add(scroll, BorderLayout.CENTER);
    JButton button = new JButton(new AddRowAction(table, tableModel));
    p1.add(button, BorderLayout.SOUTH);
		messageLabel = new JLabel("");

		p.add(ta, BorderLayout.NORTH);
		p.add(p1, BorderLayout.CENTER);
		p.add(messageLabel, BorderLayout.SOUTH);
            
    final JPopupMenu menu = new JPopupMenu();
    menu.add(new InsertRowAction(table, tableModel));
    menu.add(new RemoveRowAction(table, tableModel));

    table.addMouseListener( new MouseAdapter() {
    	public void mouseReleased(MouseEvent evt) {
    		// rowAtPoint returns -1 below the last row, and the range checks in the insert and
    		// remove actions then reject it.
    		selectedRow = table.rowAtPoint(evt.getPoint());
    		selectedColumn = table.columnAtPoint(evt.getPoint());
				// The menu opens on the platform popup trigger, or when the event's modifiers
				// equal exactly the right-button mask.
				if (evt.isPopupTrigger() || evt.getModifiers() == InputEvent.BUTTON3_MASK) {
					menu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
    	}
    });

		return p;
	}

	class AddRowAction extends AbstractAction {
		private JTable table;
		private DefaultTableModel model;

    AddRowAction(JTable table, DefaultTableModel model) {
    	super("Add Row");
    	this.table = table;
  		this.model = model;   		
    }

    public void actionPerformed(ActionEvent e) {
    	// Add Row ignores the recorded cell and always appends an empty row at the bottom.
    	System.out.println("adding row at: " + selectedRow + ", " + selectedColumn); 
			model.addRow(new String[]{"", ""});
		}
	}

	class InsertRowAction extends AbstractAction {
		private JTable table;
		private DefaultTableModel model;
  
		InsertRowAction(JTable table, DefaultTableModel model) {
			super("Insert");
			this.table = table;
			this.model = model;
		}
  
		public void actionPerformed(ActionEvent e) {
			System.out.println("inserting row at: " + selectedRow + ", " + selectedColumn);
			// Example: after a mouse release on row 3, Insert puts an empty row at index 3 and
			// pushes the old row 3 down to index 4.
			if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				model.insertRow(selectedRow, new String[]{"", ""});
			}
		}
	}

	class RemoveRowAction extends AbstractAction {
		private JTable table;
		private DefaultTableModel model;
  
		RemoveRowAction(JTable table, DefaultTableModel model) {
			super("Remove");
			this.table = table;
			this.model = model;
		}

		public void actionPerformed(ActionEvent e) {
			System.out.println("removing row at: " + selectedRow + ", " + selectedColumn);
			if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				model.removeRow(selectedRow);
			}   
		}
	}
  /**
   * Both start at 0, so Insert or Remove used before any mouse release acts on the first row.
   */
  private int selectedRow = 0, selectedColumn = 0;

	public void beginFocus(){}

	public void syncUI(){
		@SuppressWarnings("unchecked")
		List<ZoneMember> zoneMembers = (List<ZoneMember>)config.get("zoneMembers");
		// A missing list leaves the table empty instead of failing.
		if (zoneMembers == null) {
			zoneMembers = new ArrayList<ZoneMember>();
		}
		tableModel.setRowCount(0);
		for (ZoneMember member : zoneMembers) {
			tableModel.addRow(new String[]{member.postal, member.zoneAbbrev});
		}
	}

	@SuppressWarnings("unchecked")
	public void syncData(){
		ArrayList<ZoneMember> zoneMembers = new ArrayList<ZoneMember>(table.getRowCount());
		List<ZoneValue> zones = (List<ZoneValue>)config.get("zones");
		HashMap<String, ZoneValue> zoneMap = new HashMap<String, ZoneValue>();
		for (ZoneValue zone : zones) {
			zoneMap.put(zone.zoneAbbrev, zone);
		}
		for (int i = 0; i < tableModel.getRowCount(); ++i) {
			String postal = (String)tableModel.getValueAt(i, 0);
			String abbrev = (String)tableModel.getValueAt(i, 1);
			// Values are taken as typed, with no character filtering. A row with a blank postal
			// code or zone is an error, not skipped.
			if (postal != null && !postal.equals("") && abbrev != null && !abbrev.equals("")) {
				if (zoneMap.containsKey(abbrev)) {
					zoneMembers.add(new ZoneMember(ClientDefs.USER.getResellerId(), postal, abbrev));
				} else {
					config.put("error", "Error: Zone: " + abbrev + " not found at line " + (i+1) + "All zones must first be created in the RateWizard.");
					return;
				}
			} else {
				config.put("error", "Error: Empty Postal or Zone at line: " + (i+1));
				return;
			}
		}
		config.put("zoneMembers", zoneMembers);
		config.remove("error"); // clear
		messageLabel.setText("");
	}

	public void setError(String error) {
		messageLabel.setText(error);
	}
}
