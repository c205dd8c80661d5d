/*
 * Swing action labelled "Rate Wizard" which, when a button or menu fires it, logs its name and
 * asks the window manager given at construction to show a wizard.
 */
package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RateWizardAction extends AbstractAction {
    private WindowManager windowManager;

    public RateWizardAction(WindowManager wm) {
        super("Rate Wizard");
        windowManager = wm;
    }

    public void actionPerformed(ActionEvent e){
        System.out.println("called " + getValue(Action.NAME));
        // The string key picks which wizard the window manager opens; the sibling zone action
        // passes ZONE_WIZARD instead.
        windowManager.showWizard("RATE_WIZARD");
    }
}
