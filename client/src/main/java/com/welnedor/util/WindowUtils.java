package com.welnedor.util;

import java.awt.Dimension;
import java.awt.Window;

/**
 * WindowUtils hold shortcut/utility to perform a specific action
 * on a Window object. 
 */
public class WindowUtils {
	/**
	 * Centers a component in the center of the desktop.
     *
	 * @param w the Window to display 
	 */
	public final static void centerWindow(Window w) {

		// Find the screen size (determines center positioning)
		Dimension  s_size = w.getToolkit().getScreenSize();
		// The window size must be set (pack or setSize) first; at 0x0 the window's corner, not its
		// center, lands mid-screen.
		Dimension  w_size = w.getSize();

		// Get x and y to center the frame at and set its location
		int x = (s_size.width  - w_size.width)  / 2;
		// A window larger than the screen gets negative coordinates.
		int y = (s_size.height - w_size.height) / 2;

		w.setLocation(x, y);
	}

}
