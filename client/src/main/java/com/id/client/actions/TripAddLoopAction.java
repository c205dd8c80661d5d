/*
 * Toggles a background loop that adds trips, with the action name holding the state. While the
 * name reads start, a click renames it to stop, hands the resource manager to TripControl and runs
 * addTripsInLoop on a new thread. Otherwise a click renames it back and halts that thread.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.driver.cmdline.TripControl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class TripAddLoopAction extends AbstractAction
{
  private WindowManager windowManager;
  /**
   * Thread of the running loop; it is also passed to addTripsInLoop itself.
   */
  Thread thread = null;
  String start = "Start TripLoop";
  String stop = "Stop TripLoop"; 

  public TripAddLoopAction(WindowManager wm)
  {
    super("Start TripLoop");
    windowManager = wm;
  }

  public void actionPerformed(ActionEvent e)
  {
    System.out.println("called " + getValue(Action.NAME));
    
    if(getValue(Action.NAME).toString().equals(start)){
    	putValue(Action.NAME, stop);
    	thread = new Thread(){
    		public void run(){
      			try{
					TripControl.ejbManager = windowManager.getResourceManager();
					TripControl.addTripsInLoop(thread);
	      		}
	      		catch(Exception ex){
          			windowManager.showErrorMessage(ex.getMessage());
          			ex.printStackTrace();
        		}
    		}
    	};
		thread.start();    	
    }
    else{
    	putValue(Action.NAME, start);
    	thread.stop();
    }
  }
}
