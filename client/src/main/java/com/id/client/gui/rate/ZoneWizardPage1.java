package com.id.client.gui.rate;

import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTextArea;

/**
 * ZoneWizardPage1 - welcome page of the zone wizard.
 */
public class ZoneWizardPage1 extends WizardPanel {

  public ZoneWizardPage1(HashMap _config) {
    super(_config);
  }

  /**
   * Create the UI for this panel.
   */
  protected Component buildUI() {
    setTitle("Welcome to " + CommonDefs.APP_TITLE + " Zone Wizard");
    JTextArea ta = new JTextArea(5, 20);
    // Not opaque, no border, not editable and no highlighter, so the text area looks like a plain
    // label and its text cannot be selected.
    ta.setOpaque(false);
    ta.setBorder(null);
    ta.setText("ID Zone Wizard will step you through the process of assigning postal codes to billing zones. \n\n" +
               "Assignments may be manually entered or loaded from a file\nin the format postal code:zone\n\n" +
               "To edit existing values proceed to the next screen. \nImporting will overwrite existing values!!");
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.setEditable(false);
    ta.setHighlighter(null);
    return ta;
  }

  /**
   * Nothing to focus on this page.
   */
  public void beginFocus() {
  }

  /**
   * Update the UI with the current values in the config.
   */
  public void syncUI() {
  }

  /**
   * Sync the config with the current values in the UI. This method should be called prior to changing to the
   * next panel.
   */
  public void syncData() {
  }

  /**
   * This page shows no error message.
   */
  public void setError(String error) {
  }
}
