/*
 * Pairs a table cell value with a display color and row index, rendering the value as text.
 */
package com.id.client.gui.table;

import java.awt.Color;

public class ColorValue {
    public Object value;
    public Color color;
    public int row;
    
    public ColorValue(Object value,Color color,int row) {
        this.value = value;
        this.color = color;
        this.row = row;
    }
    
    public String toString() {
        // A null value renders as an empty string instead of the text "null".
        return (value == null) ? "" : value.toString();
    }
}
