/*
 * A borderless popup window shows a scrollable list under a header label and passes the chosen
 * item to a caller-supplied Action. getInstance keeps one shared window and, on later calls, swaps
 * in the new action, search text and caller. Letters and digits typed into the list build a search
 * string, and setSelection uses it to move the highlight. Enter, Space or a double click hides the
 * window and fires the action; Escape hides it without firing. When the list loses focus, a
 * background thread waits a second and then, on the event thread, hides the window unless the list
 * or the caller has regained focus.
 */
package com.id.client.gui.reusable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Popup window offering a list of items to pick from
 */
public class ListSelectorPopup extends JWindow {
    /**
     * singleton instance of window
     */
    private static ListSelectorPopup instance;
    private Color backgroundColor = new Color(253, 255, 213);
    private Color headerColor = new Color(171,167,20);
    private JList list;
    private JLabel titleLabel;
    private Action action;
    private String selection;
    private JComponent caller;
    private EnhancedListModel listModel;

    /**
     * returns instance of window
     *
     * @param owner parent window
     * @param title  of window
     */
    public static synchronized ListSelectorPopup getInstance(Window owner, Action action, String title, String defaultSelection, JComponent caller) {
        // Only the first call constructs the window, and every later call reuses it, so the
        // action, search text and caller set here replace whatever the previous caller left
        // behind.
        if (instance == null) {
            synchronized (ListSelectorPopup.class) {
                instance = new ListSelectorPopup(owner, action, defaultSelection, caller);
            }
        } else {
            // setOwner does nothing: the shared window keeps its first owner
            instance.setOwner(owner);
            instance.setAction(action);
            // The search string is assigned directly rather than through setSelection, so the
            // highlight does not move until setVisible(boolean, String) or a keystroke applies it.
            instance.selection = defaultSelection;
            instance.caller = caller;
        }
        // The header text is updated on both paths, so each caller sees its own title even on the
        // shared window.
        instance.setTitle(title);
        return instance;
    }

    /**
     * The constructor is public, so a caller can also build a separate window outside the shared
     * instance.
     */
    public ListSelectorPopup(Window owner, Action action, String defaultSelection, JComponent caller) {
        super(owner);
        this.action = action;
        this.selection = defaultSelection;
        this.caller = caller;

        // The list displays this model, and both setItems methods replace its contents, so the
        // view follows without any rewiring.
        listModel = new EnhancedListModel();

        list = new JList(listModel);

        list.setBackground(backgroundColor);
        list.setBorder(BorderFactory.createLoweredBevelBorder());

        list.setSelectionBackground(Color.black);
        list.setSelectionForeground(Color.white);
        titleLabel = new JLabel("", JLabel.CENTER);
        titleLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
        titleLabel.setBorder(BorderFactory.createRaisedBevelBorder());
        titleLabel.setForeground(Color.black);
        titleLabel.setBackground(headerColor);
        // Horizontal scrolling is turned off, so items wider than the 400-pixel pane are cut off
        // instead of scrolled.
        JScrollPane scroll = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        scroll.setBorder(BorderFactory.createRaisedBevelBorder());

        // The title sits in the column header, so it stays in view while the list scrolls.
        scroll.setColumnHeaderView(titleLabel);

        scroll.getColumnHeader().setBackground(headerColor);

        getContentPane().add( scroll );

        scroll.setPreferredSize(new Dimension(400, 200));
        // pack sizes the window to fit the scroll pane's 400 by 200 preferred size plus its
        // borders.
        pack();

        list.requestFocusInWindow();

        list.addMouseListener(
                                  new MouseAdapter() {
                                  public void mouseClicked(MouseEvent e) {
                                  // Only a double click commits; a single click just moves the
                                  // highlight.
                                  if (e.getClickCount() == 2) {
                                  dismissList(true);
                                  }

                              }
                    }
                        );
                        list.addKeyListener(new KeyAdapter() {
                                                public void keyPressed(KeyEvent e) {

                                                    switch (e.getKeyCode()) {
                                                        case KeyEvent.VK_BACK_SPACE : {
                                                            // Backspace drops the last character and reselects,
                                                            // so "Abc" becomes "Ab"; an empty string stays empty
                                                            // and is looked up again.
                                                            if (selection.length() > 0) {
                                                                selection = selection.substring(0, selection.length()-1);
                                                            }
                                                            setSelection(selection);

                                                        }
                                                        break;

                                                        case KeyEvent.VK_ENTER : {
                                                            // Enter and Space both commit the highlighted item.
                                                            dismissList(true);
                                                        }

                                                        break;

                                                        case KeyEvent.VK_ESCAPE : {
                                                            // Escape only hides the window; the action is not
                                                            // fired and the highlight is kept.
                                                            dismissList(false);
                                                        }

                                                        break;

                                                        case KeyEvent.VK_SPACE : {
                                                            dismissList(true);
                                                        }

                                                        break;

                                                        default : {
                                                        }
                                                    }

                                                    // typed letters and digits extend the search string
                                                    if (Character.isLetterOrDigit(e.getKeyChar())) {
                                                        // This runs after the switch. Space, Backspace and
                                                        // Enter produce characters that are not letters or
                                                        // digits, so they are never appended. Typing "A" and
                                                        // then "b" gives "Ab", which is looked up at once.
                                                        selection += String.valueOf(e.getKeyChar());
                                                        setSelection(selection);
                                                    }
                                                }
                                            });

        list.addFocusListener(new FocusAdapter() {
                                  public void focusGained(FocusEvent e) {
                                      System.err.println("ListWindow: gained focus");
                                  }

                                  public void focusLost(FocusEvent e) {
                                      System.err.println("ListWindow: lost focus");
                                      // hide the list a second later unless the list or the caller has focus again
                                      Thread t = new Thread() {
                                                     public void run() {
                                                         // If the thread is interrupted during the sleep, the
                                                         // check is skipped and the window stays as it is.
                                                         try {
                                                             // The one-second delay gives focus time to move back
                                                             // to the caller, for example when the action or the
                                                             // demo field calls requestFocus.
                                                             sleep(1000);
                                                             // the check and the dismissal run on the event thread
                                                             SwingUtilities.invokeLater(new Runnable() {
                                                                 public void run() {
                                                                     System.err.println("checking focus ...");
                                                                     // Focus on the caller keeps the list open, so the
                                                                     // user can keep typing in the caller's field. The
                                                                     // isVisible test skips windows that have already
                                                                     // been dismissed.
                                                                     if (ListSelectorPopup.this.isVisible() && !getList().hasFocus() && !caller.hasFocus() ) {
                                                                         System.err.println("dismissing list ...");
                                                                         dismissList(false);
                                                                     } else {
                                                                         System.err.println("not dismissing list ...");
                                                                     }
                                                                 }
                                                             });
                                                         } catch (InterruptedException ie) {}
                                                     }
                                                 };
                                      t.start();
                                  }
                              });

                      }

    public void dismissList(boolean select) {
        // The window is hidden on every call, whether or not anything is selected.
        setVisible(false);
        if (select && list.getSelectedValue() != null) {


            // The selected item becomes the event source, with id 0 and an empty command string.
            // The demo action reads the item back through getSource().toString().
            action.actionPerformed( new ActionEvent(list.getSelectedValue(), 0, "", 0));

            // The highlight is cleared after a commit, so the next showing starts with nothing
            // selected until setSelection runs.
            list.clearSelection();
        }
    }

    /**
     * The window has no title bar, so the title is shown only as the header label's text.
     */
    public void setTitle(String title) {
        titleLabel.setText(title);
    }


    public void setItems(List items) {
        listModel.setListData(items);
    }

    /**
     * sets list items
     * @param items  list items
     */
    public void setItems(Object[] items) {
        // The array is wrapped with Arrays.asList before it goes to the model.
        listModel.setListData(Arrays.asList(items));
    }

    public JList getList() {
        return list;
    }

    public Object getSelection() {
        return list.getSelectedValue();
    }

    public int getSelectionIndex() {
       return list.getSelectedIndex();
    }


    public void setAction(Action action) {
        this.action = action;
    }

    public void setOwner(Window owner) {
    }

    public void setSelection(String sel) {
        // The tooltip shows the current search string, which lets the user see what has been
        // typed.
        list.setToolTipText(sel);
        // An exact match is selected when the model contains the text. Otherwise the model's
        // findLikeString result is used, and if that returns null the highlight falls back to the
        // first element. The true argument scrolls the chosen row into view.
        if (listModel.contains(sel))
            list.setSelectedValue(sel, true);
        else {
            Object likeString = listModel.findLikeString(sel);
            list.setSelectedValue(likeString != null ? likeString : listModel.getElementAt(0), true);
        }
    }


    public void setSelectionIndex(int index) {
        list.setSelectedIndex(index);
    }

    /**
     * set visible
     * @param vis boolean visible
     * @param sel  initial selection string
     */
    public void setVisible( boolean vis, String sel) {
       // The window is shown first, then the search string is reset to sel and applied. Later
       // keystrokes therefore extend the caller's text rather than an old search.
       super.setVisible(vis);
       selection = sel;
       setSelection(sel);
    }

    public static void main( String[] args ) {
        final JFrame f = new JFrame("This is a test");
        f.setSize(400, 400);

        final JTextField field = new JTextField(25);

        Action a = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                field.setText(e.getSource().toString());
                field.requestFocus();
            }
        };

        // The demo passes the text field as the caller, so while the field has focus the delayed
        // focus check leaves the list open.
        final ListSelectorPopup sel = ListSelectorPopup.getInstance(f, a, "Common Addresses", field.getText(), field);

        field.addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent e) {

                                    // Down arrow, or Space with exactly the Ctrl modifier, fills
                                    // and shows the list. The equality test rejects Ctrl combined
                                    // with other modifiers.
                                    if (e.getKeyCode() == KeyEvent.VK_DOWN || (e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiers() == KeyEvent.CTRL_MASK)) {
                                        String[]items = {"* blank *","Aavorite 1","Abaorite 1","Abcorite 1","Abdorite 1","Bavorite 2","Cavorite 3","Davorite 4", "Eavorite 5","Favorite 6","Gavorite 7","Havorite 8","Favorite 9","Favorite 10"};


                                        sel.setItems(items);
                                        // The one-argument setVisible keeps the current search
                                        // string and highlight.
                                        sel.setVisible(true);
                                    } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                        sel.dismissList(true);
                                    } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                        sel.dismissList(false);
                                    } else {
                                        // Any other key opens the list if it is hidden, then
                                        // synchronises the highlight with the field.
                                        if (!sel.isVisible()){
                                            String[]items = {"* blank *","Aavorite 1","Abaorite 1","Abcorite 1","Abdorite 1","Bavorite 2","Cavorite 3","Davorite 4", "Eavorite 5","Favorite 6","Gavorite 7","Havorite 8","Favorite 9","Favorite 10"};


                                            sel.setItems(items);
                                            sel.setVisible(true);
                                        }

                                        // The lookup is deferred because keyPressed fires before
                                        // the typed character reaches the field. Running it later
                                        // means getText already includes the new key.
                                        SwingUtilities.invokeLater(new Runnable () {
                                            public void run() {

                                                sel.setSelection(field.getText());
                                                // Focus goes back to the field, so typing continues
                                                // there while the list stays visible.
                                                field.requestFocus();
                                            }
                                        });
                                    }

                                }

                            }
                            );

        f.getContentPane().setLayout(new FlowLayout());
        f.getContentPane().add(new TabableTextArea("Tabbable",5,5));
        f.getContentPane().add(field);
        f.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        f.show();
    }
}
