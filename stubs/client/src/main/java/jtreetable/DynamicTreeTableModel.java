/*
 * Stand-in for the old Swing tutorial's jtreetable.DynamicTreeTableModel, on top of the served
 * de.javagl:treetable, with what DriverTreeTableModel uses: each column reads its value from
 * the node by a getter named in a parallel array, and writes by a setter.
 */
package jtreetable;

import java.lang.reflect.Method;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import de.javagl.treetable.AbstractTreeTableModel;

/**
 * Serves a Swing tree as a tree table: child count, children and leaves come straight from the
 * TreeNode. Each column reads a cell by calling the node's public no-argument method named in
 * getterNames, giving null if that call fails. It writes a cell through the first public
 * one-argument method named in setterNames. getPathToRoot needs DefaultMutableTreeNode nodes.
 */
public class DynamicTreeTableModel extends AbstractTreeTableModel {
    private final String[] columnNames;
    private final String[] getterNames;
    private final String[] setterNames;
    private final Class[] columnTypes;

    public DynamicTreeTableModel(TreeNode root, String[] columnNames, String[] getterNames,
            String[] setterNames, Class[] columnTypes) {
        super(root);
        this.columnNames = columnNames;
        this.getterNames = getterNames;
        this.setterNames = setterNames;
        this.columnTypes = columnTypes;
    }

    public int getChildCount(Object node) {
        return ((TreeNode) node).getChildCount();
    }

    public Object getChild(Object node, int i) {
        return ((TreeNode) node).getChildAt(i);
    }

    public boolean isLeaf(Object node) {
        return ((TreeNode) node).isLeaf();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class<?> getColumnClass(int column) {
        return columnTypes[column];
    }

    public Object getValueAt(Object node, int column) {
        try {
            Method getter = node.getClass().getMethod(getterNames[column]);
            return getter.invoke(node);
        } catch (Exception ex) {
            return null;
        }
    }

    public void setValueAt(Object value, Object node, int column) {
        try {
            for (Method m : node.getClass().getMethods()) {
                if (m.getName().equals(setterNames[column]) && m.getParameterCount() == 1) {
                    m.invoke(node, value);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TreeNode[] getPathToRoot(TreeNode node) {
        return ((DefaultMutableTreeNode) node).getPath();
    }
}
