/*
 * Swing action labelled "Zone Wizard" which, when fired, logs its name and asks the window manager
 * given at construction to show a wizard.
 */
package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ZoneWizardAction extends AbstractAction {
    private WindowManager windowManager;

    public ZoneWizardAction(WindowManager wm) {
        super("Zone Wizard");
        windowManager = wm;
    }

    public void actionPerformed(ActionEvent e){
        // The printed label is the name passed to super, read back through the standard
        // Action.NAME key.
        System.out.println("called " + getValue(Action.NAME));
        windowManager.showWizard("ZONE_WIZARD");
    }
}
