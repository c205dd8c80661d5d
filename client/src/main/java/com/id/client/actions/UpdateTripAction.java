/*
 * Saves the trip held by a trip editor once the editor verifies it. The trip's charges are first
 * registered with the rate manager, then its rate is calculated, and the rated trip is stored by
 * the trip manager, each result feeding the next step. The stored trip is put back into the
 * editor, which must also implement Clearable because it is cast for the focus call. An exception
 * at any step ends in an error message.
 */
package com.id.client.actions;

import com.id.client.WindowManager;
import com.id.client.interfaces.Clearable;
import com.id.client.interfaces.TripEditingInterface;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.TripValue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class UpdateTripAction extends AbstractAction
{
	private WindowManager windowManager;
	private TripEditingInterface tripEditor;

	public UpdateTripAction(WindowManager wm, TripEditingInterface _tripEditor)
	{
		super("Update Trip");

		windowManager = wm;
		tripEditor = _tripEditor;
	}

	public void actionPerformed( ActionEvent e )
	{
		try
		{
			if( tripEditor.verify( CommonDefs.TRIP_OP_UPD ) )
			{
				TripValue trip = tripEditor.getTrip();

				// Raises the status to at least ACTIVE; a higher status is left unchanged.
				if(trip.getStatus() < TripValue.ACTIVE)
				{
					trip.setStatus(TripValue.ACTIVE);
				}
				System.out.println(trip);

				// Kept so the same charge list that was sent can be reattached after the trip
				// reference is replaced by the rated copy and then the stored copy.
				List<CustomTripChargeData> chargeData = trip.chargeData;

				System.out.println( "called " + getValue( Action.NAME ) + ": " + trip.toShortString() );

				windowManager.getResourceManager().getRateManager().addChargesForTrip(
						trip.getResellerId(), trip.getAccountId(), trip.getTripId(), trip.chargeData);
				trip = windowManager.getResourceManager().getRateManager().calculateRate(trip);
				trip = windowManager.getResourceManager().getTripManager().updateTrip( trip );
				trip.chargeData = chargeData;
				windowManager.showInfoMessage( "Trip Updated." );
				tripEditor.setTrip(trip);
				((Clearable)tripEditor).focus();
			}
		}
		catch(Exception ex)
		{
			windowManager.showErrorMessage( "Update trip failed: " + ex.getMessage() );
			ex.printStackTrace();
		}
	}
}
