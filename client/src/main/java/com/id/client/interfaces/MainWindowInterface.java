/*
 * Contract for a main window that hosts child windows and builds menu items from Swing actions
 * with a key code and modifier mask.
 */
package com.id.client.interfaces;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public interface MainWindowInterface {
    public void addWindow(BasicWindowInterface window);

    public JMenuItem addToMenu(JMenu menu, Action action, int keycode, int modifiers);

    public void removeWindowItem(JMenuItem item);
}
