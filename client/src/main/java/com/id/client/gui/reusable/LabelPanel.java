package com.id.client.gui.reusable;

import com.id.client.interfaces.Clearable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *  Panel with a name label and a value label
 */
public class LabelPanel extends JPanel implements Clearable {
   private JLabel valueLabel;
   private JLabel nameLabel;


   /**
    *  Constructor for the LabelPanel object
    *
    * @param  label
    */
   public LabelPanel(final String label) {
      // The name label gets 50 pixels.
      this(label, FlowLayout.RIGHT, SwingConstants.LEFT, 50);
   }


    /**
     *  Constructor for the LabelPanel object
     *
     * @param  label
     * @param  flowAlign
     * @param  textAlign
     * @param  width
     */
   public LabelPanel(final String label, final int flowAlign, final int textAlign, int width) {
      setLayout(new FlowLayout(flowAlign, 5, 0));
      nameLabel = new JLabel(label);

      // The name label is always fixed at width by 25 pixels. Here a width of 0 gives a zero-width
      // label, not its natural size.
      nameLabel.setPreferredSize(new Dimension(width, 25));
      add(nameLabel);

      valueLabel = new JLabel("", textAlign);

      valueLabel.setHorizontalAlignment(textAlign);

      // The value label is half again as wide as the name label. With the default width of 50 it
      // gets 75 by 25 pixels.
      valueLabel.setPreferredSize(new Dimension((int)(width*1.5), 25));

      add(valueLabel);
   }


   /**
    *  Gets the label attribute of the LabelPanel object
    *
    * @return    The label value
    */
   public JLabel getLabel() {
      return nameLabel;
   }


   /**
    *  Gets the field attribute of the LabelPanel object
    *
    * @return    The field value
    */
   public JLabel getField() {
      return valueLabel;
   }


   /**
    *  Sets the text attribute of the LabelPanel object
    *
    * @param  text
    */
   public void setText(final String text) {
      valueLabel.setText(text);
   }


   /**
    *  Gets the text attribute of the LabelPanel object
    *
    * @return    The text value
    */
   public String getText() {
      return valueLabel.getText();
   }


   /**
    *  Sets the LabelHighlight attribute of the LabelPanel object
    *
    * @param  color
    */
   public void setLabelHighlight(final Color color) {
      nameLabel.setForeground(color);
      valueLabel.setForeground(color);
   }


   /**
    *  clears values
    */
   public void clear() {
      // Empties the value label but keeps its fixed size, so the layout does not shift.
      setText("");
   }


   /**
    *  Requests focus for the value label
    */
   public void focus() {
      valueLabel.requestFocusInWindow();
   }

}
