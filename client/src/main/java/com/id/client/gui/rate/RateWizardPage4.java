/*
 * Wizard page that asks whether rate tables should be generated and stores the answer as the
 * Boolean "generate" in the shared config, where other pages read it. syncUI copies the stored
 * flag into the check box, and syncData copies it back, asking for confirmation once when
 * generation is chosen.
 */
package com.id.client.gui.rate;

import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class RateWizardPage4
    extends WizardPanel {
  private Boolean generateFlag = Boolean.FALSE;
  private JLabel statusLabel;
  private JCheckBox generateCheckBox;

  public RateWizardPage4(HashMap config) {
    super(config);
  }

  protected Component buildUI() {
    setTitle(CommonDefs.APP_TITLE + " Generate");

    JPanel p = new JPanel(new BorderLayout(5, 5));
    JTextArea ta = new JTextArea(5, 20);
    ta.setOpaque(false);
    ta.setBorder(null);
    ta.setText(
        "Select this Checkbox if you wish to generate the Rate Tables from the values you have entered. If you are editing existing tables do NOT select the generate option.");
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.setEditable(false);
    ta.setHighlighter(null);
    generateCheckBox = new JCheckBox("Generate Rate Tables");
    generateCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    generateCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);

    statusLabel = new JLabel("");

    p.add(ta, BorderLayout.NORTH);
    p.add(generateCheckBox, BorderLayout.CENTER);
    p.add(statusLabel, BorderLayout.SOUTH);
    return p;
  }

  public void beginFocus() {
    // Clears the box whenever focus begins, regardless of the stored flag.
    generateCheckBox.setSelected(false);
  }

  public void syncUI() {
    // A missing key counts as no generation.
    generateFlag = (config.containsKey("generate")) ? (Boolean)
        config.get("generate") : Boolean.FALSE;
    generateCheckBox.setSelected(generateFlag);
  }

  public void syncData() {
    generateFlag = (generateCheckBox.isSelected()) ? Boolean.TRUE :
        Boolean.FALSE;
    config.put("generate", generateFlag);

    // The prompt is stored only while the status label is blank. Once the label shows text, as
    // setError writes it, a second pass with the box still ticked takes the else branch and clears
    // both.
    if (generateFlag && statusLabel.getText().equals("")) {
      config.put("error",
                 "Are you sure you wish to generate tables? Next to continue.");
    }
    else {
      config.remove("error");
      statusLabel.setText("");
    }
  }

  public void setError(String error) {
    statusLabel.setText(error);
  }
}
