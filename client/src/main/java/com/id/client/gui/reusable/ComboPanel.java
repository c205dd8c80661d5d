/*
 * Wraps a label and a combo box in a flow-laid-out panel. The combo is backed by its own
 * DefaultComboBoxModel, which the item methods edit directly. Callers fill the list with setItems
 * or addItem, pick entries by object, index or display text, and read back the selected item or
 * index. One ItemListener can be registered and then detached and reattached around changes made
 * in code with pauseListener and resumeListener. Focus requests go to the editor component when
 * the combo is editable and to the combo itself otherwise, and clear resets the panel through the
 * Clearable interface.
 */
package com.id.client.gui.reusable;

import com.id.client.interfaces.Clearable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;

/**
 * Title:ComboPanel
 * Description: provides ability to add, reduce, select in combo
 */

public class ComboPanel extends JPanel implements Clearable {

    /**
     * Created together with model in each constructor; item changes go through model, while
     * selection and editing go through combo.
     */
    private JComboBox combo;
    private DefaultComboBoxModel model;
    private JLabel label;
    /**
     * Last listener passed to setListener, kept so pauseListener and resumeListener can remove and
     * re-add it; null until setListener is called.
     */
    private ItemListener itemListener;

    public ComboPanel(String labelText) {
        this(labelText, FlowLayout.RIGHT, 0);
    }
    public ComboPanel(String labelText, int flowAlign) {
        this(labelText, flowAlign, 0);
    }
    public ComboPanel(String labelText, int flowAlign, int width) {
        this(labelText, flowAlign, width, 0);
    }
    /**
     * A width or maxWidth of 0 leaves the label or combo at its natural preferred size; otherwise
     * the label becomes width by 25 pixels and the combo maxWidth by 20.
     */
    public ComboPanel(String labelText, int flowAlign, int width, int maxWidth) {
        setLayout(new FlowLayout(flowAlign,5,0));
        this.label = new JLabel(labelText);
        model = new DefaultComboBoxModel();
        combo = new JComboBox(model) {
            public boolean isManagingFocus() {
                return false; // this stops tab from cycling through combos
            }
        };
        if (width != 0) {
            this.label.setPreferredSize(new Dimension(width, 25));
        }
        if (maxWidth != 0) {
            combo.setPreferredSize(new Dimension(maxWidth, 20));
        }
        add(this.label);
        add(combo);
        // Runs after the combo is built because focus reads its editable state.
        focus();
    }
    /**
     * Builds a SteppedComboBox and sizes it only when width is non-zero: the combo gets one and a
     * half times the label width (80 gives 120 pixels) and its popup gets steppedWidth. This
     * constructor makes no initial focus request.
     */
    public ComboPanel(String labelText, int flowAlign, int width, int steppedWidth, int maxWidth) {
        setLayout(new FlowLayout(flowAlign,5,0));
        this.label = new JLabel(labelText);
        model = new DefaultComboBoxModel();
        combo = new SteppedComboBox(model) {
            public boolean isManagingFocus() {
                return false; // this stops tab from cycling through combos
            }
        };
        if (width != 0) {

            this.label.setPreferredSize(new Dimension(width, 25));
            combo.setPreferredSize(new Dimension((int) (width*1.5), 20));
            ((SteppedComboBox)combo).setPopupWidth(steppedWidth);

        }
        add(this.label);
        add(combo);
        // Focus changes on the editor component are only printed to standard output.
        combo.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                System.out.println("got focus");
            }
            public void focusLost(FocusEvent e) {
                System.out.println("lost focus");
            }
        });

    }
    /**
     * Every list data listener, the combo among them, is detached while the model is emptied and
     * refilled, so none receives the individual removal and addition events; they are reattached
     * in their former order afterwards. An empty list leaves the model empty.
     */
    public void setItems(List items) {
        ListDataListener[] list = model.getListDataListeners();
        for (int i=0; i < list.length; i++) {
            model.removeListDataListener(list[i]);
        }
        model.removeAllElements();
        for (int i=0; i < items.size(); i++) {
            model.addElement(items.get(i));
        }
        for (int i=0; i < list.length; i++) {
            model.addListDataListener(list[i]);
        }
    }
    public void setEditable(boolean editable) {
        combo.setEditable(editable);
        focus();
    }

    public void addItem(Object item) {
        model.addElement(item);

    }
    public void removeItem(Object item) {
        model.removeElement(item);
    }
    /**
     * Indexes outside 0 to size minus 1 are ignored, so -1 from an empty selection does nothing.
     */
    public void removeItem(int index) {
        if (index > -1 && index < model.getSize()) {
            model.removeElementAt(index);
        }
    }
    public void setSelectedItem(Object item) {
        combo.setSelectedItem(item);
    }
    /**
     * Same as setSelectedItem; on an editable combo a string that is not in the list still becomes
     * the selection.
     */
    public void setText(String item) {
        combo.setSelectedItem(item);
    }
    public void setSelectedIndex(int index) {
        combo.setSelectedIndex(index);
    }
    /**
     * Matches on each element's toString, so objects can be chosen by their shown text. With no
     * match, an editable combo just shows the text in its editor, and a non-editable one falls
     * back to the first item. A null argument does nothing.
     */
    public void setSelectedDisplayItem(String item) {
        if (item == null) return;
        for (int i=0; i < model.getSize(); i++) {
            if (item.equals(model.getElementAt(i).toString())) {
                combo.setSelectedItem(model.getElementAt(i));
                return;
            }
        }
        if (combo.isEditable()) {
            combo.getEditor().setItem(item);
        } else {
            combo.setSelectedIndex(0);
        }

    }
    public Object getItem() {
        return model.getSelectedItem();
    }
    public int getIndex() {
        return combo.getSelectedIndex();
    }

    /**
     * Compares with equals, not by display text; a null argument counts as contained.
     */
    public boolean containsItem(Object item) {
        if (item == null) return true;
        for (int i=0; i < model.getSize(); i++) {
            if (item.equals(model.getElementAt(i))) {
                return true;
            }
        }
        return false;
    }
    public void setLabelHighlight(Color color) {
        label.setForeground(color);
    }

    /**
     * Each call adds another listener to the combo, but only the latest is remembered, so pause
     * and resume act on that one alone.
     */
    public void setListener(ItemListener listener) {
        itemListener = listener;
        combo.addItemListener(listener);
    }

    /**
     * Selects the first entry when there is one, then blanks the editor text, which is shown when
     * the combo is editable.
     */
    public void clear() {
        if (model.getSize() > 0) {
            combo.setSelectedIndex(0);
        }
        combo.getEditor().setItem("");
    }

    /**
     * Overrides the panel's own request so that focus lands on the input control.
     */
    public void requestFocus() {
        focus();
    }

    /**
     * In an editable combo the editor component takes the keystrokes, so it receives focus
     * directly.
     */
    public void focus() {
        if (combo.isEditable()) {
            combo.getEditor().getEditorComponent().requestFocus();
        } else {
            combo.requestFocusInWindow();
        }
    }

    public JComboBox getCombo() {
        return combo;
    }
    public Component getComboEditor() {
        return combo.getEditor().getEditorComponent();
    }


    public JComponent getInputComponent() {
        return getCombo();
    }
    /**
     * Manual demo that shows the panel with a list of repeated favorites in an editable combo.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ignored) {}
        JFrame f = new JFrame("test");
        ComboPanel combo = new ComboPanel("Select Co", FlowLayout.RIGHT, 20);
        combo.setItems(Arrays.asList(
            new String[] {"* blank *", "Favorite 1","Favorite 2",
                          "Favorite 3", "Favorite 4", "Favorite 4",
                          "Favorite 4", "Favorite 4", "Favorite 4",
                          "Favorite 4", "Favorite 4", "Favorite 4",
                          "Favorite 4", "Favorite 4", "Favorite 4",
                          "Favorite 4", "Favorite 4", "Favorite 4",
            }));
        combo.getCombo().setEditable(true);
        f.getContentPane().add(combo);

        f.setSize(200, 150);
        f.setVisible(true);
    }

    /**
     * Call before changing the selection in code to keep the listener from firing; pair each call
     * with resumeListener, which re-adds the listener without checking whether it is already
     * attached.
     */
    public void pauseListener() {
        if (itemListener != null) {
            combo.removeItemListener(itemListener);
        }
    }

    public void resumeListener() {
        if (itemListener != null) {
            combo.addItemListener(itemListener);
        }
    }


}
