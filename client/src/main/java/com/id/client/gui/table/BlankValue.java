package com.id.client.gui.table;

/*************************************************************************************
 Description: Value object for blank/non editable cells
 *************************************************************************************/
public class BlankValue{
}
