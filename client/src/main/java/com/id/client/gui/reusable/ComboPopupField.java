/*
 * Shows a borderless window that lists values next to a point in a text area, while keyboard focus
 * stays in that text area. Callers load rows with setArray, place the window with show, and move
 * the highlight with the select methods. These match a typed prefix or step with wrap-around, and
 * they scroll the chosen row into view. An optional alternate array is kept pending and replaces
 * the list when a prefix search finds nothing, or when Ctrl is pressed while this popup is the one
 * most recently shown. The owning text area, the enumerated flag and the active popup are static,
 * so all instances share them.
 */
package com.id.client.gui.reusable;

import com.welnedor.util.WindowUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
*
* Pop up list of items shown over a text area.
*/

public class ComboPopupField
    extends JWindow {

    private static Color whiteColor = Color.white;

    /** Color of highlighted cell */
    private static Color highlightColor = new Color(0.8f, 0.8f, 1.0f);
    /** Color of normal (unhighlighted) listing text */
    private static Color blackColor = Color.black;
    private static Color textColor = Color.black;

    private DefaultListModel listModel;
    private JList list;
    private JScrollPane scrollPane;
    private static final String[] defaultItems = {" "};
    /**
     * Alternate rows waiting to replace the current list; every setArray(array) call clears it,
     * and so does swapping it in.
     */
    private Object[][] pendingArray = null;
    /**
     * Shared across instances, so the Ctrl key listener is registered with the toolkit only once,
     * by the first popup constructed.
     */
    private static boolean keyListenerPending = true;

    /**
     * The popup most recently shown; the Ctrl key listener acts only on it.
     */
    private static ComboPopupField activePopup = null;

    /** Whether the popup is enumerated */
    private static boolean enumerated = false;

    /**
     * Default size of the scroll pane, and the height kept when a list is too long to fit exactly.
     */
    private static int popupWidth = 300;
    private static int popupHeight = 200;
    /**
     * Text area from the latest show call, shared by every instance; focus is sent back to it.
     */
    private static JTextArea ownerArea;

    public static void reconfigure() {
    }

    /** Set the list font */
    public void setFont(Font font) {
        super.setFont(font);
        // list is assigned only in this class's constructor, so a call made before that must not
        // touch it.
        if (list != null) {
            list.setFont(font);
        }
    }

    /** Set the array of values */
    public void setArray(Object[][] array, Object[][] altArray) {
        // The alternate array is stored after setArray(array) runs, because that call clears
        // pendingArray; reversing the order would lose it.
        setArray(array);
        pendingArray = altArray;
    }


    /** Set the array of values */
    public void setArray(Object[][] array) {
        // Only the first column of each row is shown. The window width becomes the widest measured
        // text, with no padding.
        listModel.clear();
        Font font = list.getFont();
        FontMetrics fontMetrics = list.getFontMetrics(font);
        int w = 0;

        for (int i = 0; i < array.length; i++) {
            String s = itemText(array[i][0], i);
            w = Math.max(w, fontMetrics.stringWidth(s));
            listModel.addElement(array[i][0]);
        }

        Rectangle r = getBounds();
        r.width = w;
        setBounds(r);
        list.revalidate();
        list.repaint();

        // Loading a new array drops any alternate left over from before.
        pendingArray = null;
    }

    /** This instance's focus listener on the toolkit, removed at dispose. */
    private AWTEventListener focusListener;

    /**
     * Each instance adds its own focus listener to the toolkit and removes it on dispose.
     */
    public ComboPopupField(Frame frame) {
        // Any focus event in the application, while this window owns a focused component, sends
        // focus back to the most recent owner area. A failure from that request, including one
        // raised while no text area has been set yet, is swallowed.
        super(frame);

        // keep keyboard focus in the owning text area while the popup has focus
        Toolkit.getDefaultToolkit().addAWTEventListener(focusListener = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                if (event instanceof FocusEvent) {
                    Window win = ComboPopupField.this;
                    if (win != null) {
                        Component focusOwner = win.getFocusOwner();
                        if (focusOwner != null) {
                            try {
                                ownerArea.requestFocus();
                            } catch (Exception ignored) {

                            }

                        }

                    }

                }
            }
        }, AWTEvent.FOCUS_EVENT_MASK);


        // The list, scroll pane, scroll bars, viewport and content pane all refuse focus, so
        // clicks and traversal leave the caret in the text area.
        listModel = new DefaultListModel();
        list = new JList(listModel) {
            public boolean isFocusTraversable() {
                return false;
            }

        };
        list.setRequestFocusEnabled(false);
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane = new JScrollPane(list) {

            public boolean isFocusTraversable() {
                return false;
            }
        };

        scrollPane.getHorizontalScrollBar().setRequestFocusEnabled(false);
        scrollPane.getVerticalScrollBar().setRequestFocusEnabled(false);
        scrollPane.getViewport().setRequestFocusEnabled(false);
        scrollPane.setRequestFocusEnabled(false);

        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setBorder(new EtchedBorder());
        scrollPane.setPreferredSize(new Dimension(popupWidth, popupHeight));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, scrollPane);

        ((JComponent)getContentPane()).setRequestFocusEnabled(false);

        // The key listener reads activePopup rather than this instance, so a single registration
        // serves every popup.
        if (keyListenerPending) {
            // pressing Ctrl swaps the active popup's list for its alternate array
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
                public void eventDispatched(AWTEvent event) {
                    if (event instanceof KeyEvent) {
                        KeyEvent evt = (KeyEvent) event;
                        if (event.getID() == KeyEvent.KEY_PRESSED
                            && evt.getKeyCode() == KeyEvent.VK_CONTROL
                            && activePopup != null && activePopup.pendingArray != null) {
                            // Only first-column values are loaded, and the window is not resized
                            // here, unlike the swap done in selectNextItemLike.
                            activePopup.listModel.clear();
                            for (int i = 0; i < activePopup.pendingArray.length; i++) {
                                activePopup.listModel.addElement(activePopup.pendingArray[i][0]);
                            }
                            activePopup.list.revalidate();
                            activePopup.list.repaint();
                            activePopup.pendingArray = null;

                        }

                    }

                }
            }, AWTEvent.KEY_EVENT_MASK);
            keyListenerPending = false;
        }

    }


    public void setVisible(boolean flag) {
        super.setVisible(flag);

    }

    /**
     * Removes only this instance's focus listener; the shared key listener stays registered.
     */
    public void dispose() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(focusListener);
        super.dispose();
    }

    /** Get the list used by this popup.  This is public so its location on the screen can be obtained, etc. */
    public JList getList() {
        return list;
    }

    /**
     * x and y are relative to the text area and are converted to screen coordinates. The width is
     * the widest item text plus 20. Up to 12 rows get a height fitted to the rows, while longer
     * lists keep popupHeight. The window is finally shifted 12 pixels left.
     */
    public void show(JTextArea textArea, int x, int y, boolean isAbove) {
        ownerArea = textArea;
        Point p = new Point(x, y);
        p.translate(textArea.getLocationOnScreen().x, textArea.getLocationOnScreen().y);

        Font font = list.getFont();
        FontMetrics fontMetrics = list.getFontMetrics(font);
        int w = 0;

        for (int i = 0; i < listModel.getSize(); i++) {
            String s = itemText(listModel.elementAt(i), i);
            w = Math.max(w, fontMetrics.stringWidth(s));
        }
        w += 20;

        // Up to 12 items get an exact fit. For example, 5 rows with 16 px cells give 5*16+6 = 86.
        int h = popupHeight;
        if (listModel.getSize() <= 12) {
            // an empty list has no first cell: its height is that of no rows
            Rectangle cell = list.getCellBounds(0, 0);
            int ch = cell == null ? 0 : cell.height;
            h = listModel.getSize() * ch + 6;
        } else if (listModel.getSize() * 12 > popupHeight) {
            w += 24;
        }

        // When opening above and the height was fitted, the window moves down by the difference so
        // its bottom stays where a full-height popup would end; a height of 86 gives a shift of
        // 114.
        if (isAbove && h != popupHeight) {
            p.y += popupHeight - h;
        }

        p.x -= 12;
        setBounds(p.x, p.y, w, h);
        setVisible(true);

        // Focus is handed back to the text area after pending events have run, since showing the
        // window can move focus onto it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ownerArea.requestFocus();
            }
        });
        // Makes this instance the target of the Ctrl swap.
        activePopup = this;
    }

    public Dimension getDefinedSize() {
        return scrollPane.getPreferredSize();
    }

    /* Get number of items currently in the list */
    public int getVisibleItemCount() {
        return list.getModel().getSize();
    }

    /** Get the lead count for enumerated fields, based on the number of items in the list */
    public int getLeadCount() {
        // The lead count grows with the digits in the row count: 9 rows give 3, 42 give 4, 100 or
        // more give 5.
        if (enumerated) {
            int nrows = getVisibleItemCount();
            return nrows < 10 ? 3 : nrows < 100 ? 4 : 5;
        } else {
            return 0;
        }
    }

    /* Set the popup to be enumerated */
    public void setEnumerated(boolean flag) {
        // The flag is static, so setting it on any popup changes it for all of them.
        enumerated = flag;
    }

    /** Return enumerated flag */
    public boolean getEnumerated() {
        return enumerated;
    }

    public boolean isFocusTraversable() {
        return false;
    }

    /** Return the selected item */
    public Object getSelectedItem() {
        return list.getSelectedValue();
    }


    /** Select the first item beginning with the specified text.  Scroll to it.  Return
        the associated item */
    public Object selectFirstItemLike(String s) {
        // Clearing first makes the search start at row 0 instead of at the current selection.
        list.clearSelection();
        return selectNextItemLike(s);
    }


    /** Select the next item beginning with the specified text.  Scroll to it.  Return
        the associated item */
    public Object selectNextItemLike(String s) {
        return selectNextItemLike(s, null);
    }

    /** Select the next item beginning with the specified text.  Scroll to it.  Return
        the associated item */
    public Object selectNextItemLike(String s, String currentSelection) {
        // Matching is a case-insensitive prefix test on each row's display text. That text is a
        // reflected member's name, the text after the first colon of a string, the second element
        // of a string array, or toString otherwise. For example, with rows "id:Alpha" and "Beta",
        // the prefix "al" matches row 0.
        s = s.toLowerCase();
        if (currentSelection != null) {
            currentSelection = currentSelection.toLowerCase();
        }
        int first = -1;
        for (int i = 0; first < 0 && i < getVisibleItemCount(); i++) {
            Object o = list.getModel().getElementAt(i);
            String v;
            if (o instanceof java.lang.reflect.Member) {
                v = ((java.lang.reflect.Member) o).getName();
            } else if (o instanceof String) {
                v = (String) o;
                if (v.indexOf(':') > -1) {
                    v = v.substring(v.indexOf(':') + 1);
                }
            } else if (o instanceof String[]) {
                v = ((String[]) o)[1];
            } else {
                v = o.toString();
            }

            v = v.toLowerCase();
            if (v.startsWith(s) && first < 0) {
                first = i;
            }
        }


        // Scanning starts at the selected row, or at 0 when nothing is selected. If it started
        // later, the loop reaches the end, wraps to 0 and runs once more; triedFromStart ends it
        // after a full pass from row 0.
        int i = Math.max(0, list.getSelectedIndex());
        boolean triedFromStart = false;
        while (!triedFromStart) {
            if (i == 0) {
                triedFromStart = true;
            }

            for (; i < getVisibleItemCount(); i++) {
                Object o = list.getModel().getElementAt(i);
                String v;
                if (o instanceof java.lang.reflect.Member) {
                    v = ((java.lang.reflect.Member) o).getName();
                } else if (o instanceof String) {
                    v = (String) o;
                    if (v.indexOf(':') > -1) {
                        v = v.substring(v.indexOf(':') + 1);
                    }
                } else if (o instanceof String[]) {
                    v = ((String[]) o)[1];
                } else {
                    v = o.toString();
                }

                v = v.toLowerCase();
                // The selected row counts as a match only when its text differs from
                // currentSelection, so passing the current text moves on to the next match; when
                // currentSelection is null, the selected row itself can match.
                if (v.startsWith(s)
                    && (i != list.getSelectedIndex() || !v.equals(currentSelection))) {
                    list.setSelectedIndex(i);
                    scrollToRow(i);
                    return list.getModel().getElementAt(i);
                }
            }
            i = 0;
        }

        // With no match anywhere and an alternate array pending, the alternate replaces the list,
        // the window and its parts are reset to the default size, and the search runs once more.
        // pendingArray is null by then, so the retry cannot recurse again.
        if (pendingArray != null) {
            try {
                listModel.clear();
                for (int j = 0; j < pendingArray.length; j++) {
                    listModel.addElement(pendingArray[j][0]);
                }

                setSize(new Dimension(popupWidth, popupHeight));
                ((JComponent)getContentPane()).setSize(new Dimension(popupWidth, popupHeight));
                ((JComponent)getContentPane()).revalidate();
                list.setSize(new Dimension(popupWidth, popupHeight));
                scrollPane.setSize(new Dimension(popupWidth, popupHeight));
                list.revalidate();
                list.repaint();

                pendingArray = null;

                return selectNextItemLike(s, currentSelection);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Nothing matches, so no row stays highlighted.
        list.clearSelection();
        return null;
    }

    /**
     * The target rectangle is stretched to the viewport height, so scrolling brings the row to the
     * top of the view where the list is long enough; nothing scrolls when the row is already at
     * the top.
     */
    private void scrollToRow(int i) {
        Rectangle rect = list.getCellBounds(i, i);
        rect.height = scrollPane.getViewport().getSize().height;
        int sy = scrollPane.getViewport().getViewPosition().y;
        if (rect.y != sy) {
            list.scrollRectToVisible(rect);
        }
    }

    /** Select the next item, wrap around at end of list.  Scroll to it. */
    public Object selectNextItem() {
        if (getVisibleItemCount() < 1) {
            return null;
        }
        // With no selection the index is -1, so the first row is chosen; stepping past the last
        // row wraps to 0.
        int row = list.getSelectedIndex() + 1;
        if (row >= getVisibleItemCount()) {
            row = 0;
        }

        list.setSelectedIndex(row);
        list.scrollRectToVisible(list.getCellBounds(row, row));
        return list.getModel().getElementAt(row);
    }

    /** Select the previous item, wrap around at start of list.  Scroll to it */
    public Object selectPreviousItem() {
        if (getVisibleItemCount() < 1) {
            return null;
        }
        // With no selection, -1 becomes -2 and wraps to the last row, as does stepping back from
        // row 0.
        int row = list.getSelectedIndex() - 1;
        if (row < 0) {
            row = getVisibleItemCount() - 1;
        }

        list.setSelectedIndex(row);
        list.scrollRectToVisible(list.getCellBounds(row, row));
        return list.getModel().getElementAt(row);
    }

    /** Select item at the specfied index.  Return item.  Scroll to it */
    public Object selectItem(int index) {
        // An out-of-range index changes nothing and returns null.
        if (index >= 0 && index < getVisibleItemCount()) {
            list.setSelectedIndex(index);
            scrollToRow(index);
            return list.getModel().getElementAt(index);
        }
        return null;
    }

    /**
     * Returns the same text for every value, so the width measured in setArray and show is the
     * width of that text whatever the rows contain.
     */
    private String itemText(Object value, int index) {
        return "selected";
    }

    /** For testing only */
    public static void main(String[] args) {
        // Demo: a text area with a popup above it that preselects the row starting with "Other";
        // Escape hides and disposes the popup.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ignored) {

        }
        JFrame f = new JFrame("test");
        final JTextArea area = new JTextArea(25, 25);
        JPanel p = new JPanel(new BorderLayout());
        p.add(area, BorderLayout.CENTER);
        f.getContentPane().add(p);

        f.setSize(200, 150);
        WindowUtils.centerWindow(f);
        f.setVisible(true);

        final ComboPopupField popup = new ComboPopupField(new JFrame());
        popup.setArray(
            new String[][] {{"Item 1"}, {"Next Item 1", "Item 2", }, {"Other Item 1", "Item 2", "Item 3"}});
        popup.getList().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                popup.setVisible(false);
                popup.dispose();
                area.requestFocus();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        popup.show(area, 300, 300, true);
        popup.selectNextItemLike("Other");
    }
}
