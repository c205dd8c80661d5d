/*
 * Wizard page where the user builds an ordered list of service levels for a reseller. buildUI
 * creates the widgets and must run before the other methods, since they use the fields it assigns.
 * syncUI either skips the page when the shared config holds a false "generate" flag or reloads the
 * list from config's "services". The Add, Del, Up and Down buttons then edit the list model.
 * syncData writes the model back to "services", or stores an "error" message instead when the list
 * is empty.
 */
package com.id.client.gui.rate;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.wizard.WizardDialog;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.ServiceValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RateWizardPage3
    extends WizardPanel {
  private javax.swing.JTextField serviceLevelField;
  private JLabel statusLabel;
  /**
   * Holds ServiceValue objects in display order; their row positions become sortIndex values in
   * syncData.
   */
  private DefaultListModel serviceListModel;

  public RateWizardPage3(HashMap config) {
    super(config);
  }

  protected Component buildUI() {
    setTitle(CommonDefs.APP_TITLE + " Service Levels");

    JPanel p = new JPanel(new BorderLayout(5, 5));
    JPanel center = new JPanel(new BorderLayout(5, 5));
    JPanel left = new JPanel(new VerticalFlowLayout());

    // Instructions
    JTextArea ta = new JTextArea(5, 20);
    ta.setOpaque(false);
    ta.setBorder(null);
    ta.setText(
        "Here you will create service levels.\n" +
        "Rates will be established for delivery of packages between each Zone for each Service Level.");
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.setEditable(false);
    ta.setHighlighter(null);

    // Service level entry and list
    JPanel lower = new JPanel(new FlowLayout());
    JLabel label = new JLabel("Service Level ");
    serviceLevelField = new JTextField(12);
    lower.add(label);
    lower.add(serviceLevelField);

    serviceListModel = new DefaultListModel();
    final JList list = new JList(serviceListModel);
    final JScrollPane scroll = new JScrollPane(list);

    statusLabel = new JLabel("");

    JButton add = new JButton("Add");
    JButton del = new JButton("Del");
    JButton up = new JButton("Up");
    JButton down = new JButton("Down");
    add.setMnemonic('A');
    del.setMnemonic('D');

    add.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String str = serviceLevelField.getText();
        // The value takes the current list size as its sort index and needs "resellerId" in
        // config. Blank text is not added, and contains relies on ServiceValue's equals to keep
        // duplicates out.
        ServiceValue s = new ServiceValue(config.get("resellerId").toString(),
                                         str, serviceListModel.getSize());
        if (!str.equals("") && !serviceListModel.contains(s)) {
          serviceListModel.addElement(s);
          serviceLevelField.setText("");
          serviceLevelField.requestFocus();
        }
      }
    });

    // Delete action
    del.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getSelectedIndex is -1 when nothing is selected, so Del does nothing then.
        if (list.getSelectedIndex() != -1) {
          serviceListModel.remove(list.getSelectedIndex());
          serviceLevelField.requestFocus();
        }
      }
    });

    //-------- up/down actions
    up.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int currentIndex = list.getSelectedIndex();
        // Index 0 cannot move up. Removing and then inserting at index-1 swaps the item with the
        // row above, e.g. index 2 goes to 1. Reselecting it lets repeated clicks keep moving the
        // same item.
        if (currentIndex > 0) {
          Object o = serviceListModel.remove(currentIndex);
          serviceListModel.add(currentIndex - 1, o);
          list.setSelectedIndex(currentIndex - 1);
        }
      }
    });
    down.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int currentIndex = list.getSelectedIndex();
        // Moves only when something is selected and it is not the last row: with 3 items, index 1
        // moves to 2 but index 2 stays.
        if (currentIndex != -1 &&
            currentIndex < serviceListModel.getSize() - 1) {
          Object o = serviceListModel.remove(currentIndex);
          serviceListModel.add(currentIndex + 1, o);
          list.setSelectedIndex(currentIndex + 1);
        }
      }
    });

    left.add(add);
    left.add(del);
    left.add(up);
    left.add(down);
    center.add(lower, BorderLayout.NORTH);
    center.add(left, BorderLayout.WEST);
    center.add(scroll, BorderLayout.CENTER);
    p.add(ta, BorderLayout.NORTH);
    p.add(center, BorderLayout.CENTER);
    p.add(statusLabel, BorderLayout.SOUTH);

    return p;
  }

  public void beginFocus() {
    serviceLevelField.requestFocus();
  }

  public void syncUI() {
    // With generation turned off, the page is passed over through the wizard stored in config, and
    // the list is left as it was. A missing key means the page is shown.
    if (config.containsKey("generate") && ! (Boolean) config.get("generate")) {
      ( (WizardDialog) config.get("wizard")).skipToNext();
      return;
    }

    // Clearing first keeps earlier entries from doubling when the page is shown again.
    serviceListModel.clear();
    if (config.get("services") != null) {
      for (int i = 0; i < ( (List) config.get("services")).size(); i++) {
        serviceListModel.addElement( ( (List) config.get("services")).
                                    get(i));
      }
    }
    serviceLevelField.requestFocus();
  }

  public void syncData() {
    if (serviceListModel.size() == 0) {
      config.put("error", "Error: At least 1 service level must be created.");
    }
    else {
      // Expects "services" to hold a list here, since old.contains is called on it.
      ArrayList<ServiceValue> old = (ArrayList) config.get("services");
      ArrayList services = new ArrayList(serviceListModel.size());
      for (int i = 0; i < serviceListModel.getSize(); i++) {
        ServiceValue service = (ServiceValue) serviceListModel.get(i);
        // If config already holds an equal service, that stored object is kept in place of the one
        // from the list model.
        if (old.contains(service)) {
          System.out.println("using old service: "+service);
          service = old.get(old.indexOf(service));
        }
        // Renumbering from the current row order is what makes Up/Down moves take effect, e.g. the
        // third row gets sortIndex 2.
        service.sortIndex = i;
        services.add(service);
      }
      config.put("services", services);

      // Success clears any earlier error, both in config and in the status label.
      config.remove("error");
      statusLabel.setText("");
    }
  }

  public void setError(String error) {
    statusLabel.setText(error);
  }

}
