/*
 * Copies border, colors and font from the table's header once, at construction, so later header
 * changes are not picked up. Every list row reuses this one label, changing only its text.
 */
package com.id.client.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Renders the rows' names in a list beside the table, drawn like the table's column header.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer
{
	public RowHeaderRenderer(JTable table)
	{
		JTableHeader header = table.getTableHeader();
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalAlignment(CENTER);
		setForeground(header.getForeground());
		setBackground(header.getBackground());
		setFont(header.getFont());
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		// A null row name gives an empty cell rather than the text "null".
		setText(value == null ? "" : value.toString());
		return this;
	}
}
