package com.id.client.gui.reusable;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose popup list may be wider than the box itself.
 */
public class SteppedComboBox extends JComboBox
{
    private int popupWidth;
    private boolean layingOut = false;

    public SteppedComboBox(ComboBoxModel model) {
        super(model);
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    /**
     * The popup takes its width from getSize, so getSize answers the wider width except while the
     * box lays out its own parts.
     */
    public void doLayout() {
        layingOut = true;
        try {
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            size.width = Math.max(size.width, popupWidth);
        }
        return size;
    }
}
