/*
 * Renders each table cell with a text color picked from the value's wrapper type and a row
 * background that alternates white and light grey, or turns red on selection. A ColorValue brings
 * its own color and text, a FloatValue is colored by its sign and formatted through
 * ClientDefs.formatBasicFloat, and any other value is drawn black. The one label instance is
 * reused for every cell.
 */
package com.id.client.gui.table;

import com.id.client.ClientDefs;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class GraphicalTableCellRenderer extends DefaultTableCellRenderer {

    private Color positiveColor = new Color(0, 128, 0);

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int col) {
        if (value instanceof ColorValue) {
            setForeground(((ColorValue) value).color);
            setValue (((ColorValue) value).value);
        } else if (value instanceof FloatValue) {
            float val = ((FloatValue)value).value;
            // The color follows the sign, so 2.5 is green, 0 black and -1.5 red.
            setForeground(val > 0 ? positiveColor : (val == 0 ? Color.black : Color.red));
            setValue(ClientDefs.formatBasicFloat(val));
        } else if (value instanceof GenericValue) {
            setForeground(Color.black);
            setValue (((GenericValue) value).value);
        } else {
            setForeground(Color.black);
            setValue (value);
        }
        // Selection overrides the text color chosen above with black on red.
        if (isSelected) {
            setForeground (Color.BLACK);
            setBackground (Color.RED);
        } else {
            setBackground(row % 2 == 0 ? Color.white : Color.lightGray);
        }

        return this;
    }

}
