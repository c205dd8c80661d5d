/*
 * Edits a square grid of RateValue charges for one service level and package type. Only cells
 * whose row plus column falls below the zone count are shown and editable. The zone count and the
 * column headings both come from the first row of the grid, and setRates announces a structure
 * change.
 */
package com.id.client.gui.table;

import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.RateValue;
import com.id.common.valueobjects.ServiceValue;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * A TableModel that supplies an editable triangular matrix of zone-to-zone rates to a JTable.
 */
public class RateTableModel extends AbstractTableModel {
	
    private RateValue	   rates[][];
    private ServiceValue   serviceLevel;
    private PackageValue   packageType;
	private NumberFormat   numberFormat;
	private boolean		   valueIsAdjusting = false;
        
    public RateTableModel (ServiceValue serviceLevel, PackageValue packageType) {
		this.serviceLevel = serviceLevel;
		this.packageType = packageType;
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);    
    }
    
    public RateValue[][] getRates () {
		return rates;
    }

	public void setRates (RateValue[][] _rates) {
		rates = _rates;
	    // HEADER_ROW tells a JTable that the column set changed, so it recreates its columns for
	    // the new zone count.
	    fireTableChanged (new TableModelEvent (this, TableModelEvent.HEADER_ROW));
	}

    public int getRowCount() {
		// Rows equal columns: both are the length of rates[0].
		return rates == null ? 0 : rates[0].length;
    }

    public int getColumnCount() {
        return rates == null ? 0 : rates[0].length;
    }

    public String getColumnName(int col) {
		// return just the zone names
		return rates == null ? "" : rates[0][col].toZone;
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return inTriangle (nRow, nCol);
    }

    public Object getValueAt(int row, int col) {
        if (row < 0 || row >= getRowCount()) {	// table doesn't check these
			return "";
		}
		if (!inTriangle(row, col)) {
			return "";
		}
        // Charges show with exactly two decimals, so 7.5 appears as 7.50.
        return rates == null ? "0.00" : numberFormat.format(rates[row][col].charge);
    }

    public void setValueAt(Object val, int row, int col) {
        if (row < 0 || row >= getRowCount() || !inTriangle(row, col)) {	// table doesn't check these
			return;
		}
		// Empty input leaves the charge untouched.
		if (val.equals("")) {
			return;
		}
		// If the input cannot be parsed, the charge keeps its current value by reparsing its own
		// string form, and falls back to 0 only if that also fails. No change event is fired here.
		try {
			rates[row][col].charge = (Float.parseFloat(val.toString()));
		} catch (Exception ex) {
			try {
				rates[row][col].charge = (Float.parseFloat("" + rates[row][col].charge));
			} catch (Exception ex1) {
				rates[row][col].charge = 0;
			}		
		}
    }
    
    public boolean getValueIsAdjusting () {	
		return valueIsAdjusting;
	}
	
	public AbstractTableModel getModel () {
		return this;		
	}

	public void update () {
		fireTableDataChanged ();
	}
	
	/**
	 * True if the cell at (row, col) lies in the upper-left triangle,
	 * i.e. (row + col) < getColumnCount().
	 */	
	public boolean inTriangle (int nRow, int nCol) {
		// With 4 zones, (1,2) gives 3 and is editable, while (2,2) gives 4 and stays blank.
		return nRow + nCol < getColumnCount();
	}	
}
