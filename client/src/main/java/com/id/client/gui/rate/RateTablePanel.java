/*
 * Shows an editable rate grid for one service level and package type, backed by a RateTableModel,
 * with zone abbreviations as row headers in the scroll pane. A bar above the grid applies one bulk
 * change to every non-null RateValue. The change either sets, adds or multiplies by the typed
 * number, or runs an Action chosen from the combo. setInitializers fills that combo, and setRates
 * loads the model and then rebuilds the row headers.
 */
package com.id.client.gui.rate;

import com.id.client.gui.table.RateTableModel;
import com.id.client.gui.table.RowHeaderRenderer;
import com.id.client.gui.table.TriangleTableCellRenderer;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.ZoneValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class RateTablePanel extends JPanel {
	RateTableModel	model;
	JTable	table = null;
	JScrollPane	scroll;
	ListSelectionModel	selModel;
	ListSelectionListener	selListener;

	JComboBox	modCombo;
	JTextField	modField;
	JButton		modButton;

	private ServiceValue serviceLevel;
	private PackageValue packageType;

	private List<ZoneValue> zones;

	public RateTablePanel(ServiceValue serviceLevel, PackageValue packageType, List<ZoneValue> zones) {
		this.serviceLevel = serviceLevel;
		this.packageType = packageType;
		this.zones = zones;

		setLayout(new BorderLayout(5, 5));

		modCombo = new JComboBox();
		modField = new JTextField(8);
		modButton = new JButton("Modify Values");
		modButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Object sel = modCombo.getSelectedItem();
					if(sel == null) {
						return;
					}

					// Changes charge on the RateValue objects from model.getRates, then calls
					// model.update once after the loop so the table redraws.
					RateValue values[][] = model.getRates();
					for(int i = 0; i < values.length; i++) {
						for(int j = 0; j < values[0].length; j++) {
							float mod;
							if(values[i][j] != null) {
								// Indexes 0 to 2 match the first three entries added by
								// setInitializers. Other entries reach the default branch, where
								// only Action items do anything: they run once per non-null cell,
								// with the model as the event source. The blank and "Initialize
								// to: " entries are plain Strings and change nothing there.
								switch(modCombo.getSelectedIndex()) {
								case 0:
									// A non-numeric field throws NumberFormatException at the
									// first non-null cell, before any value changes; the catch
									// below prints it and skips model.update.
									mod = Float.parseFloat(modField.getText());
									values[i][j].charge = mod;
									break;
								case 1:
									mod = Float.parseFloat(modField.getText());
									values[i][j].charge += mod;
									break;
								case 2:
									mod = Float.parseFloat(modField.getText());
									values[i][j].charge *= mod;
									break;
								default:
									if(sel instanceof Action) {
										((Action)sel).actionPerformed(new ActionEvent(model, 0, "modify"));
									}
									break;
								}

								// Results are floored at zero: a charge of 5.00 with -7 added
								// becomes 0.00.
								if(values[i][j].charge < 0.00f) {
									values[i][j].charge = 0.00f;
								}
							}
						}
					}

				} catch(Exception ex) {
					ex.printStackTrace();
					return;
				}
				
				model.update();
			}
		});


		scroll = new JScrollPane();
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		model = new RateTableModel(serviceLevel, packageType);
		table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.getColumnModel().setColumnSelectionAllowed(false);
		final JTextField field = new JTextField();
		field.setHorizontalAlignment(JTextField.RIGHT);
		// Clicking the editor field clears it, so the typed value replaces the old one instead of
		// being appended.
		field.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				field.setText("");
			}
		});
		table.setDefaultEditor(Object.class, new DefaultCellEditor(field));
		TriangleTableCellRenderer renderer = new TriangleTableCellRenderer();
		renderer.setHorizontalAlignment(JTextField.RIGHT);
		table.setDefaultRenderer(Object.class, renderer);

		scroll.getViewport().add(table);
		add(scroll, BorderLayout.CENTER);

		JPanel modPanel = new JPanel();
		modPanel.add(modCombo);
		modPanel.add(modField);
		modPanel.add(modButton);

		add(modPanel, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
	}

	public void setRowHeaders() {
		String rowHeaders[] = new String[zones.size()];
		for(int i = 0; i < zones.size(); i++) {
			rowHeaders[i] = zones.get(i).zoneAbbrev;
		}
		final JList rowHeader = new JList(rowHeaders);
		rowHeader.setFixedCellWidth(30);
		// Matching the table's row height keeps each header level with its row.
		rowHeader.setFixedCellHeight(table.getRowHeight());
		rowHeader.setCellRenderer(new RowHeaderRenderer(table));
		scroll.setRowHeaderView(rowHeader);
		// The height fits every zone row plus 20; 6 zones at a row height of 16 gives 116.
		scroll.setPreferredSize(new Dimension(1, (table.getRowHeight()*(zones.size())+20)));
	}

	public void generate(int zoneCount) {
		List data = new ArrayList(zoneCount);
		String[] rowHeaders = new String[zoneCount];
		for(int i = 0; i < zoneCount; i++) {
			rowHeaders[i] = (i+1)+"";
			List row = new ArrayList(zoneCount-i);
			for(int j = 0; j < zoneCount-i; j++) {
				row.add("0.00");
			}
			data.add(row);
		}
		// The headers come from the zones list given to the constructor, not from zoneCount.
		setRowHeaders();
		setRates(null);
	}

	public void completeEditing() {
		// Commits a cell edit still in progress, so getRates includes the value being typed.
		table.editingStopped(null);
	}

	public void setRates(RateValue[][] rates) {
		model.setRates(rates);
		setRowHeaders();
	}

	public void setInitializers(List actions) {
		// Positions matter: modButton's switch reads the selected index, so the three arithmetic
		// entries must stay at 0 to 2, and the added actions start at index 5.
		modCombo.removeAllItems();
		modCombo.addItem("Initialize values to: $");
		modCombo.addItem("Add to values: $");
		modCombo.addItem("Multiply values by: ");
		modCombo.addItem("");
		modCombo.addItem("Initialize to: ");
		for(int i = 0; i < actions.size(); i++) {
			modCombo.addItem(actions.get(i));
		}
	}

	public RateValue[][] getRates() {
		return model.getRates();
	}

	public void setValueAt(Object val, int row, int col) {
		model.setValueAt(val, row, col);
	}
	
	public ServiceValue getServiceLevel() {
		return serviceLevel;
	}
	
	public PackageValue getPackageType() {
		return packageType;
	}
}
