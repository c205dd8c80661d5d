/*
 * Holds an object cell value of any type together with its row index as public, mutable fields.
 */
package com.id.client.gui.table;

/*************************************************************************************
 Description: Value object for generic table cells.
 *************************************************************************************/
public class GenericValue{

  /**
   * May hold null, since the constructor does no check.
   */
  public Object value;
  public int row;

  public GenericValue(Object value, int row){
    this.value = value;
    this.row = row;
  }
}
