/*
 * Paints the non-tree cells of the trip tree table, unwrapping ColorValue, FloatValue and
 * GenericValue into the shown text. Text is black except for signed float amounts.
 */
package com.id.client.gui.treetable;

import com.id.client.ClientDefs;
import com.id.client.gui.table.ColorValue;
import com.id.client.gui.table.FloatValue;
import com.id.client.gui.table.GenericValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class GraphicalTreeTableTripRenderer extends DefaultTableCellRenderer
{
	private Color green = new Color(0, 128, 0);

	public Component getTableCellRendererComponent(JTable table, Object value, 
		boolean isSelected, boolean hasFocus, int row, int col)
	{
		// A ColorValue's color is used below as the background, so its text stays black.
		if (value instanceof ColorValue){
			setForeground(Color.black);
			setValue(((ColorValue)value).value);
			}
		else if (value instanceof FloatValue) {
			float val = ((FloatValue)value).value;
			// Same sign coloring as the tree renderer: 2.0 is dark green, 0 is black and -1.5 is
			// red.
			setForeground((val > 0) ? green : (val == 0f) ? Color.black : Color.red);
			setValue(ClientDefs.formatBasicFloat(val));
			}
		else if (value instanceof GenericValue) {
			setForeground(Color.black);
			setValue(((GenericValue)value).value);
			}
		else {
			setForeground(Color.black);
			// Any other value is shown as it is, with black text.
			setValue(value);
		}

		// Selection wins. Otherwise a ColorValue sets the background, and other values get white
		// on even rows and light gray on odd rows, as the tree column does.
		if (isSelected)
		{
			setForeground(Color.BLACK);
		   setBackground(Color.RED);
		}
		else if (value instanceof ColorValue)
			setBackground(((ColorValue)value).color);
		else
		   setBackground(row % 2 == 0 ? Color.white : Color.lightGray);
		
		return this;
	}
}
