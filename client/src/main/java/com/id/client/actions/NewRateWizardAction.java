/*
 * Opens the wizard named RATE_WIZARD through the window manager, on a new thread for each click.
 * There is no try block here, so an exception from showWizard ends only that thread.
 */
package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class NewRateWizardAction extends AbstractAction {
    private WindowManager windowManager;

    public NewRateWizardAction(WindowManager wm)
    {
            super("Rate Wizard");
            windowManager = wm;
    }

    public void actionPerformed(ActionEvent e){
            Thread th = new Thread(){
                    public void run(){
                        System.out.println("called " + getValue(Action.NAME));
                        windowManager.showWizard("RATE_WIZARD");
            }
      };
         th.start();
    }

}
