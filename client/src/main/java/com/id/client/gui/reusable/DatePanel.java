/*
 * A labeled Swing panel that edits a date and time in a masked text field. setDate renders a
 * java.sql.Date through the panel's SimpleDateFormat, getDate parses the field text back with that
 * same formatter, and clear writes an all-zero placeholder. The mask, the formatter pattern and
 * the placeholder share one layout, so a custom formatter given to the long constructor must fit
 * its mask for getDate to parse.
 */
package com.id.client.gui.reusable;

import com.id.client.interfaces.Clearable;
import com.welnedor.util.maskedfield.JMaskField;
import com.welnedor.util.maskedfield.MaskMacros;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatePanel extends JPanel implements Clearable {
  private JMaskField maskField;
  private JLabel label;
  private SimpleDateFormat dateFormatter;
  
  /**
   * Same 14-character layout as defaultMask (month/day/year) and emptyDateText, e.g. "00/00/00 00:00".
   */
  public  static final String defaultDateFormat = "MM/dd/yy HH:mm";
  public  static final SimpleDateFormat defaultDateFormatter = new SimpleDateFormat(defaultDateFormat);
  public  static final String defaultMask = "{[0-1]}#/{[0-3]}#/## {[0-2]}#:{[0-5]}#";
  /**
   * Paired by index with defaultMacros: '#' takes a digit, '@' a letter and '%' one of the listed
   * separators.
   */
  public  static final char[] defaultMacroChars = new char[]{'#', '@', '%'};
  public  static final String[] defaultMacros = new String[]{"[0-9]", "[a-zA-Z]", "[.]|[-]|[/]|[:]|[\\]|[ ]"};
  private static final String emptyDateText = "00/00/00 00:00";
  private static final Font   monoFont = new Font("Monospaced", Font.PLAIN, 11);
  
  public DatePanel(String label) {
    this(label, 12, FlowLayout.RIGHT, JLabel.LEFT, monoFont, true, 
          new SimpleDateFormat(defaultDateFormat), defaultMask, defaultMacroChars, defaultMacros);
  }

  public DatePanel(String label, int fieldLen, int flowAlign, int textAlign, Font font, 
                   boolean editable, SimpleDateFormat formatter, String mask, char[] macroChars, String[] macros) {
    dateFormatter = formatter;
    MaskMacros maskMacros = new MaskMacros();
    // When the two arrays differ in length, all the given macros are dropped and the three
    // defaults are used, while the given mask is still applied.
    if(macroChars.length == macros.length)
      for(int i=0;i<macroChars.length;i++) maskMacros.addMacro(macroChars[i], macros[i]); 
    else
      for(int i=0;i<defaultMacroChars.length;i++) maskMacros.addMacro(defaultMacroChars[i], defaultMacros[i]); 
    setLayout(new FlowLayout(flowAlign, 5, 0));
    this.label = new JLabel(label);
    add(this.label);
    maskField = new JMaskField(mask, maskMacros, ' ');
    maskField.setColumns(fieldLen);
    maskField.setHorizontalAlignment(textAlign);
    maskField.setEditable(editable);
    add(maskField);
    focus();
  }
  /**
   * A null date fills in the current date and time instead of clearing the field.
   */
  public void setDate(java.sql.Date date) {
    if(date == null)
      maskField.setText(dateFormatter.format(new java.sql.Date(System.currentTimeMillis())));
    else
      maskField.setText(dateFormatter.format(date));
  }
  public java.sql.Date getDate() {
    // Any parse failure returns null; on success the time of day is kept too, since java.sql.Date
    // wraps the full millisecond value.
    try { return new java.sql.Date(dateFormatter.parse(maskField.getText()).getTime()); }
    catch(Exception e) { return null; }
  }
  public JComponent getField() { return maskField; }
  public void setLabelHighlight(java.awt.Color c) { label.setForeground(c); maskField.setForeground(c); }
  public void setLabelWidth(int width) { label.setSize(width, label.getHeight()); this.updateUI(); }
  public void clear() { maskField.setText(emptyDateText); }
  public void focus() { maskField.requestFocusInWindow(); }  
}
