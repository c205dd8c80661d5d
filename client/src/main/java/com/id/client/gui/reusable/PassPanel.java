package com.id.client.gui.reusable;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * Panel with a label and a password field
 */
public class PassPanel extends JPanel {
   private JPasswordField valueField;
   private JLabel nameLabel;


    public PassPanel(final String label) {
        // Same alignment defaults as FieldPanel.
        this(label, 12, FlowLayout.RIGHT, SwingConstants.LEFT, new Font("SansSerif", Font.PLAIN, 11), true);
    }


    public PassPanel(final String label, final int fieldLen, final int flowAlign, final int textAlign, final Font font, final boolean editable) {
        setLayout(new FlowLayout(flowAlign, 5, 0));
        nameLabel = new JLabel(label);

        add(nameLabel);
        valueField = new JPasswordField(fieldLen);
        valueField.setHorizontalAlignment(textAlign);

        valueField.setEditable(editable);
        add(valueField);
        // Succeeds only if the field is already showing. Otherwise focus must be requested again
        // after display.
        valueField.requestFocusInWindow();
    }


    public void setText(String text) {
        valueField.setText(text);
    }


   /**
    *  Gets the Text attribute of the PassPanel object
    *
    * @return    The text value
    */
   public String getText() {
      // Builds a String from the field's char array. An empty field gives "".
      return String.valueOf(valueField.getPassword());
   }


   /**
    *  Gets the field attribute of the PassPanel object
    *
    * @return    The field value
    */
   public JComponent getField() {
      return valueField;
   }


   /**
    *  Sets the LabelHighlight attribute of the PassPanel object
    *
    * @param  color
    */
   public void setLabelHighlight(final Color color) {
      nameLabel.setForeground(color);
      // Colors both the label and the echo characters.
      valueField.setForeground(color);
   }


    /**
     *  Sets the LabelWidth attribute of the PassPanel object
     *
     * @param  width
     */
    public void setLabelWidth(int width) {
        nameLabel.setSize(width, nameLabel.getHeight());
        updateUI();
    }

}
