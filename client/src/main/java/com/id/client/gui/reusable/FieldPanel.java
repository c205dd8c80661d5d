package com.id.client.gui.reusable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *  Panel with a label and a text field
 */
public class FieldPanel extends JPanel {
   private JTextField valueField;
   private JLabel nameLabel;


   /**
    *  Constructor for the FieldPanel object
    *
    * @param  label
    */
   public FieldPanel(final String label) {
      // The pair sits at the right edge while typed text starts at the left.
      this(label, 12, FlowLayout.RIGHT, SwingConstants.LEFT, null, true);
   }


   /**
    *  Constructor for the FieldPanel object
    *
    * @param  label
    * @param  width
    */
   public FieldPanel(final String label, int width) {
      this(label, 12, FlowLayout.LEFT, SwingConstants.LEFT, null, true, width);
   }


   /**
    *  Constructor for the FieldPanel object
    *
    * @param  label
    * @param  fieldLen
    * @param  flowAlign
    * @param  textAlign
    * @param  font
    * @param  editable
    */
   public FieldPanel(final String label, final int fieldLen, final int flowAlign, final int textAlign, final Font font, final boolean editable) {
      this(label, fieldLen, flowAlign, textAlign, font, editable, 0);
   }


   /**
    *  Constructor for the FieldPanel object
    *
    * @param  label
    * @param  fieldLen
    * @param  flowAlign
    * @param  textAlign
    * @param  font
    * @param  editable
    * @param  width
    */
   public FieldPanel(final String label, final int fieldLen, final int flowAlign, final int textAlign, final Font font, final boolean editable, int width) {
      // Components are spaced 5 pixels apart horizontally, with no vertical gap.
      setLayout(new FlowLayout(flowAlign, 5, 0));
      nameLabel = new JLabel(label);
      add(nameLabel);
      valueField = new JTextField(fieldLen);
      valueField.setHorizontalAlignment(textAlign);
      valueField.setEditable(editable);

      // A width of 0 leaves the label at its natural size. Any other value pins it to that width
      // and 25 pixels high.
      if (width != 0) {
        nameLabel.setPreferredSize(new Dimension(width, 25));
      }

      // select the whole text when the field gains focus
      valueField.addFocusListener(
                new FocusAdapter() {
                   // Runs on every focus gain, so typing into a tabbed-to field replaces its whole
                   // value. An empty field gives an empty selection.
                   public void focusGained(FocusEvent e) {
                       FieldPanel.this.valueField.setSelectionStart( 0 );
                       FieldPanel.this.valueField.setSelectionEnd( valueField.getText().length() );
                   }
                }
            );
      add(valueField);
      // requestFocusInWindow succeeds only when the field is displayable and visible, so this call
      // has effect only if the panel is already showing.
      focus();
   }


   /**
    *  Sets the text attribute of the FieldPanel object
    *
    * @param  text
    */
   public void setText(final String text) {
      valueField.setText(text);
   }


   /**
    *  Gets the text attribute of the FieldPanel object
    *
    * @return    The text value
    */
   public String getText() {
      return valueField.getText();
   }


   /**
    *  Gets the field attribute of the FieldPanel object
    *
    * @return    The field value
    */
   public JTextField getField() {
      return valueField;
   }


   /**
    *  Gets the InputComponent attribute of the FieldPanel object
    *
    * @return    The InputComponent value
    */
     public JComponent getInputComponent() {
        // Returns the same text field as getField(), typed as JComponent.
        return getField();
  }


   /**
    *  Sets the LabelHighlight attribute of the FieldPanel object
    *
    * @param  color
    */
   public void setLabelHighlight(final Color color) {
      // Colors both the label and the typed text.
      nameLabel.setForeground(color);
      valueField.setForeground(color);
   }


   /**
    *  Sets the LabelWidth attribute of the FieldPanel object
    *
    * @param  width
    */
   public void setLabelWidth(int width) {
      nameLabel.setSize(width, nameLabel.getHeight());
      updateUI();
   }


   /**
    *  clears values
    */
   public void clear() {
      setText("");
   }


   /**
    *  Passes focus requests on to the text field
    */
   public void requestFocus() {
      // Overridden so that focusing the panel puts the caret in the text field instead of on the
      // panel itself.
      focus();
   }


   /**
    *  Requests focus for the text field
    */
   public void focus() {
      valueField.requestFocusInWindow();
   }

}
