package com.id.client.actions;

import com.id.client.WindowManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window exits through the window manager, as File > Exit does.
 */
public class WindowTerminator extends WindowAdapter
{
  private WindowManager windowManager;

  public WindowTerminator(WindowManager wm)
  {
    windowManager = wm;
  }

  public void windowClosing(WindowEvent e)
  {
    windowManager.exit();
  }
}
