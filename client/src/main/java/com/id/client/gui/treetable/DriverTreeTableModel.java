/*
 * Describes the driver tree table's columns to DynamicTreeTableModel and fires tree events for
 * single nodes. Each getter name matches a method defined on both DriverTreeTableSummary and
 * DriverTreeTableTrip. Every setter entry names DriverTreeTableTrip's setter, which only logs the
 * value.
 */
package com.id.client.gui.treetable;

import javax.swing.tree.DefaultMutableTreeNode;

import jtreetable.DynamicTreeTableModel;
import de.javagl.treetable.TreeTableModel;

public class DriverTreeTableModel extends DynamicTreeTableModel
{
	private static final String[] columnNames = {
        "Driver", "Pickup", "PZ", "CZ", "Delivery", "DZ", "Service", "Ready"
	};

	private static final String[] getterNames = {
	       "getDriver", "getPickupCompany", "getPickupZone", "getCurrentZone", "getDeliveryCompany", "getDeliveryZone", "getService", "getReadyTime"
	};

	private static final String[] setterNames = {
	       "setter", "setter", "setter", "setter", "setter", "setter", "setter", "setter"
	};

	private static final Class[]  columnTypes = {
	         TreeTableModel.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class
	};

	public DriverTreeTableModel(DefaultMutableTreeNode root)
	{
		super(root, columnNames, getterNames, setterNames, columnTypes);
	}

	
	/**
	 * Only column 0, the tree column, is reported editable, and never on the root node.
	 */
	public boolean isCellEditable(Object node, int column)
	{
		if (node == getRoot()) return false;

		switch (column) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				return false;
			default:
				return true;
		}
	}
	
	/**
	 * The node must already have a parent, because the event names the parent's path and the
	 * node's index among its siblings.
	 */
	public void fireTreeNodesChanged(DefaultMutableTreeNode node)
	{
		super.fireTreeNodesChanged(this, 
                               getPathToRoot(node.getParent()),
                               new int[] { getIndexOfChild(node.getParent(), node) },
                               new Object[] { node });
	}
	
	public void fireTreeNodesInserted(DefaultMutableTreeNode node)
	{
		super.fireTreeNodesInserted(this, 
                               getPathToRoot(node.getParent()),
                               new int[] { getIndexOfChild(node.getParent(), node) },
                               new Object[] { node });
	}
	
	/**
	 * Takes the parent and former index from the caller because a node already removed no longer
	 * has either.
	 */
	public void fireTreeNodesRemoved(DefaultMutableTreeNode node, DefaultMutableTreeNode parent, int index)
	{
		super.fireTreeNodesRemoved(this, getPathToRoot(parent), new int[] { index }, new Object[] { node });
	}
}
