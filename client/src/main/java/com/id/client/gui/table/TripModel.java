/*
 * Gives callers access to a model's list of TripValue rows.
 */
package com.id.client.gui.table;

import com.id.common.valueobjects.TripValue;

import java.util.List;

public interface TripModel {
	public List<TripValue> getTrips();
}
