/*
 * Contract for a closable window held in a Swing internal frame and paired with its own menu item.
 */
package com.id.client.interfaces;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

public interface BasicWindowInterface {
    public void close();

    public String getWindowStats();

    public JInternalFrame getWindow();

    public Object getInterface();

    public JMenuItem getMenuItem();
}
