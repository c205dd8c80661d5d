/*
 * Shows the charge wizard's welcome page as a titled, read-only block of wrapped text; the page
 * holds no data, so its focus, sync and error hooks do nothing.
 */
package com.id.client.gui.rate;

import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTextArea;

public class ChargeWizardPage1 extends WizardPanel {

	public ChargeWizardPage1(HashMap config) {
		super(config);
	}
	
	protected Component buildUI() {
		setTitle("Welcome to "+CommonDefs.APP_TITLE+" Charge Wizard");
		
		// The 5 rows by 20 columns only set the preferred size; with wrapping on, the text reflows
		// to whatever width the wizard gives it.
		JTextArea ta = new JTextArea(5, 20);
		ta.setOpaque(false);
		ta.setBorder(null);
		ta.setText("ID Charge Wizard will step you through the process of seting up your Charges for trips. \n\n");
		
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		
		ta.setEditable(false);
		ta.setHighlighter(null);

		return ta;
	}

	public void beginFocus() {
	}

	public void syncUI() {
	}

	public void syncData() {
	}

	public void setError(String error) {
	}

}
