/*
 * Paints the tree column's labels, choosing the text color by the cell value's type. It forces
 * blue text on non-leaf nodes and sets the selection and alternating row backgrounds.
 */
package com.id.client.gui.treetable;

import com.id.client.ClientDefs;
import com.id.client.gui.table.ColorValue;
import com.id.client.gui.table.FloatValue;
import com.id.client.gui.table.GenericValue;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GraphicalTreeCellRenderer extends DefaultTreeCellRenderer 
{
	private Color green = new Color(0, 128, 0);
	private NumberFormat numberFormat;

	public Component getTreeCellRendererComponent(JTree tree, Object value, 
		boolean sel, boolean expanded,boolean leaf, int row, boolean hasFocus)
	{
		// The superclass sets the label text and icon first; the lines below change only colors
		// and, for a FloatValue, the text.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		if (value instanceof ColorValue)
			setForeground(((ColorValue)value).color);
		else if (value instanceof FloatValue) {
			float val = ((FloatValue)value).value;
			// Positive amounts are dark green, zero is black and negative is red, so -3.5 shows
			// red.
			setForeground((val > 0) ? green : (val == 0f) ? Color.black : Color.red);
			setText(ClientDefs.formatBasicFloat(val));
		}
		else if (value instanceof GenericValue) {
			setForeground(Color.black);
		}
		else 
			setForeground(Color.black);

		// Any non-leaf node is blue whatever its value, overriding the choice above.
		if (!leaf)
			setForeground(Color.BLUE);

		// Selection overrides everything else: black text on a red background.
		if (sel)
		{
			setForeground(Color.BLACK);
		   setBackground(Color.RED);
		}
		else
		   setBackground(row % 2 == 0? Color.white : Color.lightGray);
		
		return this;
	}
}
