/*
 * Static helpers that show modal Swing dialogs built on JOptionPane: a login prompt, a one-line
 * question, scrolling info text, a list picker, an editable drop-down and a from/to date range.
 * The login and question dialogs are rebuilt on every call, while the info, list, drop-down and
 * date-range dialogs are built on their first call, kept in static fields and refreshed on later
 * calls, so every caller shares one instance of each. Each custom button stores a string in its
 * pane's value and hides the dialog; once show() returns, the method reads that value to return
 * either the input or null.
 */
package com.id.client.gui.reusable;

import com.welnedor.util.StringUtils;
import com.welnedor.util.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class DialogTypes {
  public static String TITLE = "Information";
  /**
   * Read once at class load; centers the question and info dialogs, while the list dialog reads a
   * fresh size on each call.
   */
  private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Each cached dialog stays null until its show method first runs, and the hide methods check for
   * null so they can be called before then.
   */
  private static JDialog infoDialog = null;
  private static JDialog listDialog = null;
  private static JDialog dropDialog = null;
  private static JDialog spareDialog = null;
  private static JDialog dateRangeDialog = null;

  /**
   * Held in fields because the button listeners write the choice here and the show method reads it
   * after the dialog closes.
   */
  private static JOptionPane dropPane = null;
  private static JOptionPane datePane = null;

  private static JScrollPane infoScroll;
  private static JTextArea   infoArea;

  private static JTextArea spareArea1;
  private static JTextArea spareArea2;
  private static JTextField spareField1;
  private static JTextField spareField2;
  private static JCheckBox spareCheck1;
  private static JCheckBox spareCheck2;
  private static JCheckBox spareCheck3;
  private static JCheckBox spareCheck4;
  private static JCheckBox spareCheck5;
  private static JCheckBox spareCheck6;
  private static JCheckBox spareCheck7;
  private static JCheckBox spareCheck8;
  private static TitledBorder spareBorder1;
  private static TitledBorder dropBorder;
  private static TitledBorder spareBorder2;
  private static TitledBorder spareBorder3;


  private static JList list;
  private static JComboBox combo;
  private static JLabel listLabel;
  private static JLabel dropLabel;
  private static JScrollPane listScroll;

  private static JTextField spareField3;
  private static JTextField spareField4;
  private static JTextField spareField5;
  private static JTextField spareField6;
  private static JTextField spareField7;
  private static JTextField spareField8;

  /**
   * Built once with today's date, so each later date-range call shows whatever the user typed last
   * time instead of the current date.
   */
  private static JTextField dayField;
  private static JTextField monthField;
  private static JTextField yearField;
  private static JTextField toDayField;
  private static JTextField toMonthField;
  private static JTextField toYearField;



//****************************************************************************
//                      ID Login Dialog
//****************************************************************************
  public static String[] showPassDialog(Component parent) {
    // Two label/field rows stacked in a 2x1 grid form the message area of the option pane.
    JPanel p1 = new JPanel(new GridLayout(1,2));
    JPanel p2 = new JPanel(new GridLayout(1,2));
    JPanel p3 = new JPanel(new GridLayout(2,1));
    final JTextField  userID = new JTextField(10);
    final JPasswordField passwd = new JPasswordField(10);
    JLabel text1 = new JLabel("UserID");
    JLabel text2 = new JLabel("Password");
    p1.add(text1);
    p1.add(userID);
    p2.add(text2);
    p2.add(passwd);
    p3.add(p1);
    p3.add(p2);

    p3.setBorder(new TitledBorder("ID Login"));
    JButton login = new JButton("Login");
    final JButton cancel = new JButton("Cancel");
    // Gives both buttons the same size, taken from Cancel's preferred size.
    login.setPreferredSize(cancel.getPreferredSize());
    Object[] options = new Object[]{login, cancel};

    // The icon is taken from the parent only when it is a Frame; otherwise the pane shows none.
    JOptionPane pane = new JOptionPane(p3,
                                 JOptionPane.QUESTION_MESSAGE,
                                 JOptionPane.YES_NO_OPTION,
                                parent != null && parent instanceof Frame ?
                                new ImageIcon(((Frame)parent).getIconImage()) : null,
                                 options, "Login");
    pane.setBackground(Color.white);

    // A non-Frame parent is dropped as owner; the dialog from createDialog is modal, so show()
    // below blocks until a button hides it.
    final JDialog dialog = pane.createDialog(parent instanceof Frame ? parent : null, "ID Login");

    login.setMnemonic('L');
    login.setDefaultCapable(true);
    login.setFocusPainted(true);
    // Setting the value before hiding matters: the caller reads it as soon as the modal show()
    // returns.
    login.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent evt) {
                                         pane.setValue("Login");
                                         dialog.setVisible(false);
                                     }
                                 });
    cancel.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent evt) {
                                      pane.setValue("Cancel");
                                      dialog.setVisible(false);
                                  }
                              });
    dialog.show();
    login.requestFocus();
    userID.requestFocus();
    // This is "Login", "Cancel", or null when the window is closed without a button; null makes
    // toString throw NullPointerException, which the catch turns into a null result.
    Object selectedValue = pane.getValue();
    dialog.dispose();
    try {
      if(!selectedValue.toString().equalsIgnoreCase("login"))
        return null;
      // Returns {user id, password}, the password copied from its char array into a String.
      return new String[]{userID.getText(), new String(passwd.getPassword())};
    } catch (NullPointerException ne) { return null; }
  }
  /**                    Question Dialog
  *  @params width, the width of the dialog, set to -1 for pref size width.
  **/
  public static String showQuestionDialog(Component parent, String quest, int width) {
    JPanel p1 = new JPanel(new GridLayout(1,2));
    JPanel p2 = new JPanel(new GridLayout(1,2));
    JPanel p3 = new JPanel(new GridLayout(2,1));
    final JTextField  question = new JTextField(10);
    JLabel text1 = new JLabel(quest);
    text1.setHorizontalAlignment(JLabel.CENTER);
    p1.add(text1);
    p2.add(question);
    p3.add(p1);
    p3.add(p2);

    p3.setBorder(new TitledBorder("ID Prompt"));
    JButton ok = new JButton("OK");
    final JButton cancel = new JButton("Cancel");
    ok.setPreferredSize(cancel.getPreferredSize());
    Object[] options = new Object[]{ok, cancel};

    // Same pane setup as the login dialog, but the OK button object is passed as the initial
    // selection, so it starts as the focused option.
    JOptionPane pane = new JOptionPane(p3,
                                 JOptionPane.QUESTION_MESSAGE,
                                 JOptionPane.YES_NO_OPTION,
                                parent != null && parent instanceof Frame ?
                                new ImageIcon(((Frame)parent).getIconImage()) : null,
                                 options, ok);
    pane.setBackground(Color.white);

    final JDialog dialog = pane.createDialog(parent instanceof Frame ? parent : null, "ID Prompt");
    
    ok.setMnemonic('O');
    ok.setDefaultCapable(true);
    ok.setFocusPainted(true);
    ok.addActionListener( new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                              pane.setValue("OK");
                              dialog.setVisible(false);
                            }
                          });
    
    cancel.addActionListener( new ActionListener() {
                                public void actionPerformed(ActionEvent evt) {
                                  pane.setValue("Cancel");
                                  dialog.setVisible(false);
                                }
                              });

    // A width of -1 keeps the preferred size; any other width replaces it while keeping the
    // preferred height, and size.width is updated too so the centering below uses the chosen
    // width.
    Dimension size = dialog.getPreferredSize();
    if(width != -1) {
      dialog.setSize(new Dimension(width, (int)size.getHeight()));
      size.width = width;
    }
    
    // Centers on the screen, e.g. a 1280x1024 screen and a 400x150 dialog give (440, 437).
    dialog.setLocation((screenSize.width - size.width) / 2,
                       (screenSize.height - size.height) / 2);
    
    dialog.show();
    ok.requestFocus();
    question.requestFocus();
    Object selectedValue = pane.getValue();
    dialog.dispose();
    try {
      // Only "OK" returns the typed text, which may be empty; Cancel, a closed window (null value)
      // and any other value all fall through to null.
      if(selectedValue.toString().equalsIgnoreCase("OK"))
        return question.getText();
    } catch (Exception ne) {}
    return null;
  }
//****************************************************************************
//                             InfoDialog
//****************************************************************************
  public static void showInfoDialog(Component parent, boolean modal, String title,
                                    String info) {
    // -1 tells the other overload to use the dialog's preferred width.
    showInfoDialog(parent, modal, title, info, -1);
  }
  
  public static void showInfoDialog(Component parent, boolean modal, String title,
                                    String info, int width) {
    // Estimates rows as one per 70 characters plus one per newline; e.g. 150 characters with 2
    // newlines give 150/70 + 1 + 2 = 5 rows.
    int lines = (info.length() / 70) + 1;
    for(int i=0;i<info.length();i++)
      if(info.charAt(i) == '\n') lines++;

    // Only the first call builds the dialog, so its parent, icon and button are fixed then; later
    // calls just refresh the text, rows, columns and title.
    if(infoDialog == null) {
      JPanel p1 = new JPanel(new BorderLayout());

         infoScroll  = new JScrollPane();
      JButton ok     = new JButton("OK");
                 // The first build always uses 70 columns, whereas later calls narrow to the text
                 // length when it is under 70, e.g. 20 columns for a 20-character message.
                 infoArea      = new JTextArea(info, lines, 70);
                 infoArea.setEditable(false);
                 infoArea.setWrapStyleWord(true);
                 infoArea.setLineWrap(true);
              infoScroll.setBorder(null);
              infoScroll.setVerticalScrollBarPolicy(
                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
              infoScroll.setHorizontalScrollBarPolicy(
                  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
              infoScroll.getViewport().add(infoArea);
        p1.add(infoScroll, BorderLayout.CENTER);
        Object[] options = new Object[]{ok};
        JOptionPane pane = new JOptionPane(p1,
                                     JOptionPane.INFORMATION_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION,
                                     parent instanceof Frame ? new ImageIcon(((Frame)parent).getIconImage()) : null,
                                     options);
        pane.setBackground(Color.white);
    
        // Owner is the first call's parent even when it isn't a Frame, unlike the login and
        // question dialogs.
        infoDialog = pane.createDialog(parent, title);
        ok.setMnemonic('K');
        ok.setDefaultCapable(true);
        ok.setFocusPainted(true);
        ok.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent evt) {
                                       hideInfoDialog();
                                     }});
    } else {
      infoArea.setText(info);
      infoArea.setRows(lines);
      infoArea.setColumns(info.length() < 70 ? info.length() : 70);
      // Applies the new rows and columns to the area's bounds before the dialog size is recomputed
      // below.
      infoArea.setSize(infoArea.getPreferredSize());
      infoDialog.setTitle(title);
    }
    // Applied on every call, so the cached dialog can switch between modal and modeless; when
    // modeless, show() below returns at once and the caller runs on with the dialog open.
    infoDialog.setModal(modal);

    Dimension size = infoDialog.getPreferredSize();
    // A given width keeps the preferred height; with -1 the dialog is reset to its preferred size,
    // so it shrinks or grows to fit the latest text rather than keeping the previous size.
    if(width != -1) {
      infoDialog.setSize(new Dimension(width, (int)size.getHeight()));
      size.width = width;
    } else
      infoDialog.setSize(size);

    infoDialog.setLocation((screenSize.width - size.width) / 2,
                       (screenSize.height - size.height) / 2);
    infoDialog.show();
  }
//************************* ListDialog **************************************
  public static Object showListDialog(Component parent, String title, Object[] listData, String colNames, ImageIcon image) {
  
    // Built on the first call only; the image and parent passed then stay for the life of the
    // dialog, and later calls replace just the title, header text and items.
    if(listDialog == null) {
      list = new JList(listData);
      JButton select = new JButton("select");
      listScroll   = new JScrollPane();
      listLabel = new JLabel(colNames);
      JPanel p1 = new JPanel(new BorderLayout());
      JPanel p2 = new JPanel(new BorderLayout());
      JPanel p3 = new JPanel(new GridLayout(1,3));
      JPanel p4 = new JPanel(new BorderLayout());
  
      p4.setBorder(new BevelBorder(BevelBorder.LOWERED));
      p2.setBorder(new BevelBorder(BevelBorder.RAISED));
  
      listScroll.setToolTipText("Double click to select.");
      listScroll.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      listScroll.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      listScroll.setBorder(new BevelBorder(BevelBorder.LOWERED));
  
      listScroll.getViewport().add(list,null);
      list.setVisibleRowCount(10);
      // An empty label in a one-row, three-column grid acts as a spacer strip under the list.
      p3.add(new JLabel(""));
  
      p1.add(listScroll, BorderLayout.CENTER);
      p1.add(p3, BorderLayout.SOUTH);
      p4.add(listLabel, BorderLayout.NORTH);
      p4.add(p1, BorderLayout.CENTER);
      p2.add(p4, BorderLayout.CENTER);
      
      JPanel outerPanel = new JPanel(new BorderLayout());
      JPanel imagePanel = new JPanel(new BorderLayout());
      // The image sits on a black, lowered-bevel strip to the left of the list.
      imagePanel.setBackground(Color.black);
      imagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
      imagePanel.add(new JLabel(image), BorderLayout.WEST);
      imagePanel.add(new JLabel(""), BorderLayout.EAST);
      outerPanel.add(imagePanel, BorderLayout.WEST);
      outerPanel.add(p2, BorderLayout.CENTER);
      // Select only hides the dialog; the chosen row is read from the list after show() returns.
      select.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent evt) {
                                             hideListDialog();
                                           }});
      select.setMnemonic('S');
      // A double click closes the dialog just as the select button does, leaving the clicked row
      // selected.
      list.addMouseListener(new MouseAdapter() {
                                        public void mouseClicked(MouseEvent evt) {
                                          if(evt.getClickCount() == 2) hideListDialog();
                                        }});
  
      Object[] options = new Object[]{select};
  
      JOptionPane pane = new JOptionPane(outerPanel,
                                     JOptionPane.PLAIN_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION,
                                     null,
                                     options);
  
      // The pane value is never read for this dialog; the result comes from the list's selection
      // instead.
      listDialog = pane.createDialog(parent, title);
  
  
    } else {
      listDialog.setTitle(title);
      listLabel.setText(colNames);
      list.removeAll();
      // setListData swaps in a new model holding this call's items.
      list.setListData(listData);
      list.setVisibleRowCount(10);
      listDialog.validate();
    }
  
       // Always 350x450, centered with the screen size read fresh here, e.g. a 1280x1024 screen
       // puts it at (465, 287).
       listDialog.setSize(350,450);
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       Dimension frameSize = listDialog.getSize();
       listDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
       listDialog.show();
  
    
      // Returns the highlighted row, or null when none is selected; because the pane value isn't
      // checked, closing the window also returns any highlighted row.
      return list.getSelectedValue();
  }
  //************************* DropDialog **************************************
    public static Object showDropDialog(Component parent, String title, String message, Object[] listData) {
      // Built once, and the first call's title, message, parent and list fill the combo. Later
      // calls reuse that combo and select its item 0 when it has one.
      if(dropDialog == null) {
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.setPreferredSize(cancel.getPreferredSize());
        dropBorder = new TitledBorder(title);
        dropLabel = new JLabel(message);
        combo = new JComboBox(listData);
        // Editable, so the user can type a value that isn't in the list.
        combo.setEditable(true);
  
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER,20,10));
        
        p1.setBorder(dropBorder);
        p1.add(dropLabel);
        p1.add(combo);
        
        Object[] options = new Object[]{ok, cancel};
        dropPane = new JOptionPane(p1,
                   JOptionPane.PLAIN_MESSAGE,
                   JOptionPane.DEFAULT_OPTION,
                   parent instanceof Frame ? new ImageIcon(((Frame)parent).getIconImage()) : null,
                   options);
  
        ok.addActionListener(new ActionListener() {
                               public void actionPerformed(ActionEvent evt) {
                                 dropPane.setValue("ok");
                                 hideDropDialog();
                                 // After hiding, a typed value not yet in the list is appended,
                                 // matched by equals against every item, so it appears as a choice
                                 // on later calls.
                                 boolean found = false;
                                 if(combo.getSelectedItem() != null) {
                                   for(int i=0;i<combo.getModel().getSize() && !found;i++)
                                     if(combo.getSelectedItem().equals(combo.getModel().getElementAt(i)))
                                       found = true;
                                   if(!found) combo.addItem(combo.getSelectedItem());
                                 }
                               }});
        cancel.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent evt) {
                                         dropPane.setValue("cancel");
                                         hideDropDialog();
                                       }});
        dropPane.setBackground(Color.white);
  
        dropDialog = dropPane.createDialog(parent, title);
      // Fixed at 500 pixels wide with the preferred height, then centered by the helper.
      dropDialog.setSize(new Dimension(500, (int)dropDialog.getPreferredSize().getHeight()));  
        WindowUtils.centerWindow(dropDialog);
  
      } else {
        if(combo.getItemCount() > 0)
          combo.setSelectedIndex(0);
      }
  
        dropDialog.show();
        combo.requestFocus();
  
        Object selectedValue = dropPane.getValue();
        // Only "ok" returns the combo's item, which may be a typed String rather than one of the
        // given objects; Cancel or closing yields null.
        if(selectedValue != null && selectedValue.equals("ok")) return combo.getSelectedItem();
        return null;
    }
  //************************* Date Range ****************************************
    
      public static Object showDateRangeDialog(Component parent) {
        if(dateRangeDialog == null) {
          JButton ok = new JButton("OK");
          JButton cancel = new JButton("Cancel");
          ok.setPreferredSize(cancel.getPreferredSize());
          JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
              p1.setBorder(new TitledBorder("Select Date Range (dd / mm / yyyy)"));
            
            // Day and month fields start as today's values; Calendar.MONTH counts from 0, hence
            // the +1, e.g. March is 2 and shows as 3.
            p1.add(dayField = new JTextField(StringUtils.buff(2, '0', true, ""+Calendar.getInstance().get(Calendar.DATE)), 3));
            p1.add(new JLabel(" / "));
            p1.add(monthField = new JTextField(StringUtils.buff(2, '0', true, ""+(Calendar.getInstance().get(Calendar.MONTH)+1)), 3));
            p1.add(new JLabel(" / "));
            p1.add(yearField = new JTextField(""+Calendar.getInstance().get(Calendar.YEAR), 5));
            
            p1.add(new JLabel("   to   "));
            // The To fields start with the same date as the From fields.
            p1.add(toDayField = new JTextField(StringUtils.buff(2,'0',true,""+Calendar.getInstance().get(Calendar.DATE)), 3));
            p1.add(new JLabel(" / "));
            p1.add(toMonthField = new JTextField(StringUtils.buff(2,'0',true,""+(Calendar.getInstance().get(Calendar.MONTH)+1)), 3));
            p1.add(new JLabel(" / "));
            p1.add(toYearField = new JTextField(""+Calendar.getInstance().get(Calendar.YEAR), 5));
            
            dayField.setHorizontalAlignment(JTextField.CENTER);
            monthField.setHorizontalAlignment(JTextField.CENTER);
            yearField.setHorizontalAlignment(JTextField.CENTER);
            toDayField.setHorizontalAlignment(JTextField.CENTER);
            toMonthField.setHorizontalAlignment(JTextField.CENTER);
            toYearField.setHorizontalAlignment(JTextField.CENTER);
          Object[] options = new Object[]{ok, cancel};
          datePane = new JOptionPane(p1,
                     JOptionPane.PLAIN_MESSAGE,
                     JOptionPane.DEFAULT_OPTION,
                     parent instanceof Frame ? new ImageIcon(((Frame)parent).getIconImage()) : null,
                     options);
    
          ok.addActionListener(new ActionListener() {
                                 public void actionPerformed(ActionEvent evt) {
                                   datePane.setValue("ok");
                                   hideDateDialog();
                                 }});
    
          cancel.addActionListener(new ActionListener() {
                                         public void actionPerformed(ActionEvent evt) {
                                           datePane.setValue("cancel");
                                           hideDateDialog();
                                         }});
          datePane.setBackground(Color.white);
    
          dateRangeDialog = datePane.createDialog(parent, "Select Date Range");
                // Width is fixed at 500 while the height follows the panel's preferred height.
                dateRangeDialog.setSize(new Dimension(500, (int)dateRangeDialog.getPreferredSize().getHeight()));  
        }
    
        // Cleared before each show so the value read afterwards comes only from this showing.
        datePane.setValue(null);
          dateRangeDialog.show();
    
          Object selectedValue = datePane.getValue();
          Map m = null;
          // Only OK builds the map; its six entries hold the raw field text under day, month,
          // year, today, tomonth and toyear, unparsed and unchecked, e.g. day "5" if the user
          // typed 5.
          if(selectedValue != null && selectedValue.equals("ok")) {
            m = new HashMap();
            m.put("day", dayField.getText());
            m.put("month", monthField.getText());
            m.put("year", yearField.getText());
            m.put("today", toDayField.getText());
            m.put("tomonth", toMonthField.getText());
            m.put("toyear", toYearField.getText());
          }
          // null means Cancel or a closed window; callers must cast the returned Object to Map.
          return m;
            
      }
//************************** hideInfoDialog ***********************************
  public static void hideInfoDialog() { if(infoDialog != null) infoDialog.setVisible(false); }
//************************** hideListDialog ***********************************
  public static void hideListDialog() { if(listDialog != null) listDialog.setVisible(false); }
//************************** hideDropDialog ***********************************
  public static void hideDropDialog() { if(dropDialog != null) dropDialog.setVisible(false); }
//************************** hideDateDialog ***********************************
  public static void hideDateDialog() { if(dateRangeDialog != null) dateRangeDialog.setVisible(false); }
}
