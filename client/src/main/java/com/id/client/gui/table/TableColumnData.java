package com.id.client.gui.table;

/**
 * Title, preferred width and horizontal alignment of one table column.
 */
public class TableColumnData
{
	public String title;
	public int width;
	public int alignment;

	public TableColumnData(String title, int width, int alignment)
	{
		this.title = title;
		this.width = width;
		this.alignment = alignment;
	}
}
