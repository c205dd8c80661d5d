package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.interfaces.BasicWindowInterface;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

//base class for inherited windows, handles window dispose/notification
public class BasicWindow extends javax.swing.JInternalFrame implements BasicWindowInterface {
    protected JMenuItem menuItem;
    protected WindowManager wm;

    public BasicWindow(WindowManager wm, String title) {
        // Resizable, maximizable and iconifiable, but not closable by default.
        super(title, true, false, true, true);
        menuItem = new JMenuItem(title);
        this.wm = wm;
        setFrameIcon(ClientDefs.APP_ICON_IMG);
        pack();
    }

    public JMenuItem getMenuItem() {
        return menuItem;
    }

    public void close() {
        setVisible(false);
        dispose();
    }

    //basically, just do all cleanup on this function
    public void dispose() {
        // Every close path ends here. Subclasses that override dispose must call this so the
        // window manager drops the window.
        wm.removeWindow(this);
        super.dispose();
    }

    //returns the JInternalFrame if the inherited class is a JInternalFrame, else it must override this method
    public Object getInterface() {
        return this;
    }

    public String getWindowStats() {
        return "";
    }

    public JInternalFrame getWindow() {
        return this;
    }
    
    public void clear() { }
}
