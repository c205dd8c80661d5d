package com.id.client.gui.reusable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**                                                   EnhancedListModel
 * This list model allows for contains(), indexOf(), indexOfLikeString()
 * as well as, findLikeString(). Calling setListData() with null data
 * results in an empty list.
 */
public class EnhancedListModel extends AbstractListModel {
  /**
   * setListData stores the caller's list itself, so later changes to it show up without an event.
   */
  private List items = new ArrayList(); 
  
  public int getSize() {
    return items.size();
  }
  
  public Object getElementAt(int i) {
    // An out-of-range index gives null, not an exception.
    if(i >= 0 && i < items.size()) {
      return items.get(i);
    }
    return null;
  }
  
  public void setListData(List _data) {
    if(_data == null) _data = new ArrayList(1);
    items = _data;
    this.fireContentsChanged(this,0,getSize());
  }
  
  public List getListData() {
    return items;
  }
  
  public boolean contains(Object item) {
    // Null elements throw a NullPointerException here and in indexOf.
    for(Object o: items)
      if(o.equals(item)) return true;
    return false;
  }
  
  public int indexOf(Object item) {
    for(int i=0;i<items.size();i++)
      if(items.get(i).equals(item)) {
        return i;
      }
    return -1;
  }
  
  public int indexOfLikeString(Object item) {
    for(int i=0;i<items.size();i++)
      if(items.get(i).toString().toUpperCase().indexOf(item.toString().toUpperCase()) != -1) {
        return i;
      }
    return -1;
  }

  // Returns the first item starting with the longest matching prefix of the given text
  public Object findLikeString(String item) {
    StringBuffer sel = new StringBuffer(item);
    boolean found = false;
    String current;
    while(!found) {
      for(int i=0;i<items.size();i++) {
        current = items.get(i).toString();
        if(current.toUpperCase().startsWith(sel.toString().toUpperCase())) {
          return items.get(i);
        }
      }
      // The prefix loses one character per pass, e.g. "abx" matches "abc" on the "ab" pass. The
      // empty prefix matches anything, so null comes only from an empty list.
      if(sel.length() > 0) { sel.setLength(sel.length()-1); } 
      else { found = true; }
    }
    return null;
  }
}
