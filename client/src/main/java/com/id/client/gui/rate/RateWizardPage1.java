/*
 * Shows the rate wizard's welcome page: it sets the title and returns read-only, word-wrapped text
 * warning users not to regenerate tables when editing an existing rate table. The page collects no
 * data, so its focus, sync and error hooks are empty.
 */
package com.id.client.gui.rate;

import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTextArea;

public class RateWizardPage1 extends WizardPanel {

	public RateWizardPage1(HashMap config) {
		super(config);
	}
	
	protected Component buildUI() {
		setTitle("Welcome to "+CommonDefs.APP_TITLE+" Rate Wizard");
		
		JTextArea ta = new JTextArea(5, 20);
		ta.setOpaque(false);
		ta.setBorder(null);
		ta.setText("ID Rate Wizard will step you through the process of seting up your rates between billing zones. \n\n"+
							"A few simple questions must be asked in order to create the rate tables, then the rates can be entered.\n\n"+
							"After these questions you will have the option of generating the tables, if you are editing an existing rate table make sure you do NOT select the 'Generate' button.");
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		
		// Turning off editing and removing the highlighter stops typing and visible selection, so
		// the area reads like a label.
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
