/*
 * Shows a dispatch window listing the reseller's updated trips in a table, where double-clicking a
 * row displays its trip and buttons assign a driver, mark trips deleted or destroy them. The
 * constructor loads the trips into a TripUpdateTableModel and builds one column per model column
 * descriptor. It then puts a driver combo-box editor on the first column and, last, registers the
 * model as a trip listener. The actions receive this window and read the selection back through
 * the TripListInterface methods, which map selected table rows to trips in the model.
 */
package com.id.client.gui.windows;

import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.actions.AssignDriverTripAction;
import com.id.client.actions.ChangeTripStatusAction;
import com.id.client.actions.DestroyTripAction;
import com.id.client.gui.table.GraphicalTableCellRenderer;
import com.id.client.gui.table.TableColumnData;
import com.id.client.gui.table.TripUpdateTableModel;
import com.id.client.interfaces.TripListInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;
import com.id.common.valueobjects.UserValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Generic window for displaying trip lists, but actions are limited to
 * 'driver assignment', 'delete' and 'destroy' actions.
 */
public class TripUpdateListWindow extends BasicWindow implements TripListInterface 
{
	/**
	 * Table row indexes are used directly as model indexes, which holds because no sorter is
	 * installed on the table.
	 */
	TripUpdateTableModel  model; 
	JTable 				  table = new JTable();
	ListSelectionModel    selModel;
    
	/**
	 * List of updated trips for the current reseller.
	 */
	public TripUpdateListWindow(WindowManager wm)
	{
		super(wm, "Dispatch");
		
		// Get trip updates for this reseller
		model = new TripUpdateTableModel(wm.getResourceManager().getTripManager().findUpdatedTrips(ClientDefs.USER.getResellerId(), null));
		
        // don't create columns from model, we need to put our own renderer on it...
        table.setAutoCreateColumnsFromModel(false);
        // Columns are added by hand in the loop below because auto-creation is off; without that
        // loop the table would show no columns.
        table.setModel(model);
        table.setShowGrid(false);
        
        TableColumnData[] colData = model.getColumnInfo();
        for (int i=0; i<colData.length; i++) {
            DefaultTableCellRenderer renderer = new GraphicalTableCellRenderer();
            renderer.setHorizontalAlignment(colData[i].alignment);
            // Each column binds model column i to the descriptor's width and its own renderer; the
            // null editor leaves the table's default editor, which column 0 replaces below.
            table.addColumn(new TableColumn(i, colData[i].width, renderer, null));
        }
        
		// Add driver selector...
		List driverList = wm.getResourceManager().getUserManager().findUsersInRoleForAccount(ClientDefs.USER.getResellerId(), ClientDefs.USER.getAccountId(), CommonDefs.ROLES[CommonDefs.ROLE_DRIVER]);
		// Drivers are offered by user ID only; an empty driver list gives an empty combo box.
		String[] drivers = new String[driverList.size()];
		for(int i=0; i<driverList.size(); i++)
			drivers[i] = ((UserValue)driverList.get(i)).getUserId();
		
		// View column 0 is the first column added by the loop above, that is model column 0, so
		// editing it picks a driver ID from this list.
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox(drivers)));
		
		// Add mouse listener
		table.addMouseListener(new MouseAdapter() 
		{
		  public void mouseClicked( MouseEvent evt ) 
		  {
	        if( evt.getClickCount() == 2 ) 
	        {
			  int row = table.rowAtPoint( evt.getPoint() );
	          // rowAtPoint returns -1 for a click below the last row, so these checks keep getTrip
	          // from being called without a valid row.
	          if( model.getRowCount() > 0 && row > -1 ) 
	          {
	            wm.displayTrip(model.getTrip(row));
	          }
	        }
		  }
		});
        
        selModel = table.getSelectionModel();
        // Multiple-interval selection lets getSelectedTrips return several non-adjacent trips to
        // the actions.
        selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // Build the view
        JScrollPane view = new JScrollPane(table);
                
        JPanel buttonPanel = new JPanel(new FlowLayout()); // align center
		JButton b = (JButton)buttonPanel.add(new JButton(new AssignDriverTripAction(wm, this)));
		b.setMnemonic(KeyEvent.VK_A);
		b = (JButton)buttonPanel.add(new JButton(new ChangeTripStatusAction(wm, this, "Delete", TripValue.DELETED)));
		b.setMnemonic(KeyEvent.VK_D);
		b = (JButton)buttonPanel.add(new JButton(new DestroyTripAction   (wm, this, "Destroy")));
		b.setMnemonic(KeyEvent.VK_T);
        
        JPanel backPanel = new JPanel(new BorderLayout());
        backPanel.add(view, BorderLayout.CENTER);
        backPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(backPanel);
		pack();
		
        // The model itself is the registered listener, so trips changed elsewhere in the client
        // reach the table through it.
        wm.getClientTripManager().registerTripListener(model);
	}
	
	// Add a trip to the list
	public void addTrip(TripValue trip) { model.addTrip(trip); }
	
	public TripValue getSelectedTrip()
	{
		return model.getTrip(table.getSelectedRow());
	}
	
	public void setSelectedTrip(int index)
	{
	    // Indexes at or beyond the row count are ignored; for example index 5 in a 5-row table
	    // leaves the selection unchanged.
	    if (model.getRowCount() <= index)
	    	return;
	    
	    // A one-row interval replaces any existing multi-row selection.
	    selModel.setSelectionInterval(index, index);
	}

	public List getSelectedTrips() 
	{
		Vector selected = new Vector();
		// JTable returns the selected rows in ascending order, so the list keeps table order; with
		// nothing selected an empty Vector is returned.
		int[] rows = table.getSelectedRows();
		if (rows.length > 0) 
		{
			for (int i = 0; i < rows.length; i++) 
			{
				selected.add(model.getTrip(rows[i]));
			}
		}
		return selected;
	}
}
