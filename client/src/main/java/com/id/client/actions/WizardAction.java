/*
 * Opens the wizard named by a key chosen at construction, under a title the caller supplies. It
 * starts a new thread for this, so the event handler returns without waiting for the wizard.
 */
package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WizardAction extends AbstractAction
{
	private WindowManager windowManager;
	String wizardKey;

	public WizardAction(WindowManager wm, String title, String wizardKey)
	{
		super(title);

		windowManager = wm;
		this.wizardKey = wizardKey;
	}

	public void actionPerformed(ActionEvent e)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				System.out.println("called " + getValue(Action.NAME));
				windowManager.showWizard(wizardKey);
			}
		};
		th.start();
	}
}
