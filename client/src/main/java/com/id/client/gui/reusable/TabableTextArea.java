package com.id.client.gui.reusable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/*************************************************************************************
Description: A JTextArea in which Tab moves the focus instead of inserting a tab
*************************************************************************************/
public class TabableTextArea extends JTextArea{
  public TabableTextArea(int rows, int cols){
    super(rows, cols);
    // Unbinding Tab stops it inserting a tab character, and adding it to the forward traversal
    // keys below makes it move focus. Both steps are needed.
    getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none");
    // get the current set of forward traversal keys
    Set focuses = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
    // add tab as a new focus forward traversal key
    focuses.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    // set update set of forward traversal keys
    setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, focuses);
  }
  public TabableTextArea(String text, int rows, int cols){
    this(rows, cols);
    setText(text);
  }
}
