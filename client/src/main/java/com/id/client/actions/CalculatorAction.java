/*
 * Menu action that launches the external program named by command through Runtime.exec; a failure
 * to start it is only printed, not shown to the user.
 */
package com.id.client.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action class.  For now, just start up the windows calculator.
 */
public class CalculatorAction extends AbstractAction 
{
  private String command = "calc";
  
  public CalculatorAction()
  {
    super("Calculator");
  }
  
  public void actionPerformed(ActionEvent e)
  {
    System.out.println("called " + getValue(Action.NAME));
    
    try
    {
      Runtime.getRuntime().exec(command);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
