/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout, which no registry serves.
 * Only what the client uses: the two constructors, laying components out top to bottom.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {
    public static final int TOP = 0;
    public static final int MIDDLE = 1;
    public static final int BOTTOM = 2;

    private final int align;
    private final int hgap;
    private final int vgap;
    private final boolean hfill;
    private final boolean vfill;

    public VerticalFlowLayout() {
        this(TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public Dimension preferredLayoutSize(Container target) {
        return size(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return size(target, false);
    }

    private Dimension size(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int width = 0, height = 0, visible = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                    width = Math.max(width, d.width);
                    height += d.height;
                    visible++;
                }
            }
            Insets in = target.getInsets();
            height += Math.max(0, visible - 1) * vgap;
            return new Dimension(width + in.left + in.right + 2 * hgap, height + in.top + in.bottom + 2 * vgap);
        }
    }

    /**
     * Puts every visible component in one column, however tall the container, whereas JBuilder's
     * VerticalFlowLayout starts a new column to the right once a column is full.
     */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int width = target.getWidth() - in.left - in.right - 2 * hgap;
            int height = target.getHeight() - in.top - in.bottom - 2 * vgap;
            int used = 0, visible = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    used += c.getPreferredSize().height;
                    visible++;
                }
            }
            used += Math.max(0, visible - 1) * vgap;
            int extra = vfill && visible > 0 ? (height - used) / visible : 0;
            int y = in.top + vgap;
            if (!vfill && align == MIDDLE) {
                y += (height - used) / 2;
            } else if (!vfill && align == BOTTOM) {
                y += height - used;
            }
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension d = c.getPreferredSize();
                    int w = hfill ? width : Math.min(d.width, width);
                    int h = Math.max(0, d.height + extra);
                    c.setBounds(in.left + hgap, y, w, h);
                    y += h + vgap;
                }
            }
        }
    }
}
