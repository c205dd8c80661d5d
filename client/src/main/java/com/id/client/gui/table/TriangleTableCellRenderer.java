/*
 * Checks per cell whether it lies inside the triangle, then lets the default renderer draw it,
 * passing an empty value and no selection or focus for cells outside.
 */
package com.id.client.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the rate triangle: cells outside RateTableModel.inTriangle stay blank and grey.
 */
public class TriangleTableCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// Any model other than RateTableModel counts every cell as inside.
		boolean inside = !(table.getModel() instanceof RateTableModel)
				|| ((RateTableModel)table.getModel()).inTriangle(row, column);
		super.getTableCellRendererComponent(table, inside ? value : "", isSelected && inside, hasFocus && inside, row, column);
		if (!inside) {
			setBackground(UIManager.getColor("Panel.background"));
		} else if (!isSelected) {
			// The default renderer keeps a color set here as its unselected background, so inside
			// cells reset it; otherwise an outside cell's grey would carry over.
			setBackground(table.getBackground());
		}
		return this;
	}
}
