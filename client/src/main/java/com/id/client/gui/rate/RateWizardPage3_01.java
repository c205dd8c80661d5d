/*
 * Wizard page where the user builds an ordered list of package types, each flagged for whether its
 * charge is calculated by weight. buildUI creates the widgets and has to run before the other
 * methods, which rely on the fields it sets. syncUI either skips the page when the shared config
 * has a false "generate" flag or reloads the list from config's "packages". The Add, Del, Up and
 * Down buttons edit the list model. syncData writes the model back as "packages", or stores an
 * "error" message when the list is empty.
 */
package com.id.client.gui.rate;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.wizard.WizardDialog;
import com.id.client.wizard.WizardPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.PackageValue;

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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RateWizardPage3_01 extends WizardPanel {
  private JTextField packageTypeField;
  private JLabel statusLabel;
  private JCheckBox weightCheckBox;
  /**
   * Holds PackageValue objects in display order; row positions become sortIndex values in
   * syncData.
   */
  private DefaultListModel packageListModel;

  public RateWizardPage3_01(HashMap config) {
    super(config);
  }

  protected Component buildUI() {
    setTitle(CommonDefs.APP_TITLE + " Package Types");

    JPanel p = new JPanel(new BorderLayout(5, 5));
    JPanel center = new JPanel(new BorderLayout(5, 5));
    JPanel left = new JPanel(new VerticalFlowLayout());

    // Instructions
    JTextArea ta = new JTextArea(5, 20);
    ta.setOpaque(false);
    ta.setBorder(null);
    ta.setText(
        "Here you will create package Types.\n" +
        "Rates will be established for delivery of packages between each Zone for each Service Level and Package Type.");
    ta.setLineWrap(true);
    ta.setWrapStyleWord(true);
    ta.setEditable(false);
    ta.setHighlighter(null);

    // Package type entry and list
    JPanel lower = new JPanel(new FlowLayout());
    JLabel label = new JLabel("Package Type ");
    packageTypeField = new JTextField(12);
    // Read only when Add is pressed, so the flag is fixed per package when it is created. The box
    // is not reset after an add.
    weightCheckBox=new JCheckBox("Calculate charge by weight");
    lower.add(label);
    lower.add(packageTypeField);
    lower.add(weightCheckBox);

    packageListModel = new DefaultListModel();
    final JList list = new JList(packageListModel);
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
        // The value is built before the blank check, using the list size as its sort index and
        // requiring "resellerId" in config. contains relies on PackageValue's equals to reject
        // duplicates.
        PackageValue packageValue=new PackageValue(config.get("resellerId").toString(),packageTypeField.getText(),packageListModel.getSize(),weightCheckBox.isSelected());
        if (!packageTypeField.getText().equals("") && !packageListModel.contains(packageValue)) {
          packageListModel.addElement(packageValue);
          packageTypeField.setText("");
          packageTypeField.requestFocus();
        }
      }

    });

    // Delete action
    del.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // -1 means no selection, and then nothing is removed.
        if (list.getSelectedIndex() != -1) {
          packageListModel.remove(list.getSelectedIndex());
          packageTypeField.requestFocus();
        }
      }
    });

    //-------- up/down actions
    up.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int currentIndex = list.getSelectedIndex();
        // Remove-then-insert at index-1 swaps the item with the one above, e.g. 3 goes to 2.
        // Reselecting it keeps repeated clicks on the same package.
        if (currentIndex > 0) {
          Object o = packageListModel.remove(currentIndex);
          packageListModel.add(currentIndex - 1, o);
          list.setSelectedIndex(currentIndex - 1);
        }
      }
    });
    down.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int currentIndex = list.getSelectedIndex();
        // Needs a selection that is not the last row: with 4 items, index 2 moves to 3 but index 3
        // stays.
        if (currentIndex != -1 &&
            currentIndex < packageListModel.getSize() - 1) {
          Object o = packageListModel.remove(currentIndex);
          packageListModel.add(currentIndex + 1, o);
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
    packageTypeField.requestFocus();
  }

  public void syncUI() {
    // When generation is off, the wizard in config is told to skip ahead and the list is left
    // alone.
    if (config.containsKey("generate") && !(Boolean) config.get("generate")) {
      ((WizardDialog)config.get("wizard")).skipToNext();
      return;
    }

    // Cleared first so that showing the page again does not append the stored packages twice.
    packageListModel.clear();
    if (config.get("packages") != null) {
      for (int i = 0; i < ((List) config.get("packages")).size(); i++) {
        packageListModel.addElement( ( (List) config.get("packages")).
                                    get(i));
      }
    }
    packageTypeField.requestFocus();
  }

  public void syncData() {
    if (packageListModel.size() == 0) {
      config.put("error", "Error: At least 1 package type must be created.");
    }
    else {
      // Expects "packages" to already hold a list, since contains is called on it.
      ArrayList<PackageValue> old = (ArrayList) config.get("packages");
      ArrayList packages = new ArrayList(packageListModel.size());
      for (int i = 0; i < packageListModel.getSize(); i++) {
        PackageValue packageValue = (PackageValue) packageListModel.get(i);
        // If config already holds an equal package, that stored object is kept instead of the
        // list's one.
        if (old.contains(packageValue)) {
          System.out.println("using old package: "+packageValue);
          packageValue = old.get(old.indexOf(packageValue));
        }
        // Renumbering by row makes the Up/Down order stick: the first row gets 0, the next 1, and
        // so on.
        packageValue.sortIndex = i;
        packages.add(packageValue);
      }
      config.put("packages", packages);

      // Clears an earlier error from config and from the label once the list is valid.
      config.remove("error");
      statusLabel.setText("");
    }
  }

  public void setError(String error) {
    statusLabel.setText(error);
  }

}
