/*
 * Holds a float cell value together with its row index as public, mutable fields.
 */
package com.id.client.gui.table;

/*************************************************************************************
 Description: Value object for float table cells.
 *************************************************************************************/
public class FloatValue{

  public float value;
  /**
   * Stored without any check, so negative rows are accepted.
   */
  public int row;

  public FloatValue(float value, int row){
    this.value = value;
    this.row = row;
  }
}
