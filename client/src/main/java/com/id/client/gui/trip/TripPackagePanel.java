/*
 * Edits a trip's package details: pieces, weight, reference, package type, service level, ready
 * time and several flags. The constructor fills the combos from the given package and service
 * lists and from half-hour times running to midnight, then calls clear to set defaults. setTrip
 * puts the trip's ready time at the top of the time list. getTrip reads the fields back and
 * changes only the hour and minute of the ready time, and only when another time was picked.
 */
package com.id.client.gui.trip;

import com.id.client.ClientDefs;
import com.id.client.gui.reusable.CheckPanel;
import com.id.client.gui.reusable.ComboPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.common.valueobjects.PackageValue;
import com.id.common.valueobjects.ServiceValue;
import com.id.common.valueobjects.TripValue;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TripPackagePanel extends JPanel {
	private FieldPanel referenceField;
	private FieldPanel piecesField = new FieldPanel("Pieces", 12, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private FieldPanel weightField;
	
	private ComboPanel packageTypeCombo;
	private ComboPanel serviceCombo;
	
	private CheckPanel returnTripCheck;
	private CheckPanel podCheck;
	private CheckPanel mailDropCheck;
	private CheckPanel dangerousGoodsCheck;
	
	private ComboPanel readyTimeCombo;
	

	
	public TripPackagePanel(List packages, List services) {
		referenceField = new FieldPanel("Reference", 12, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
		weightField = new FieldPanel("Weight / Volume", 12, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
		packageTypeCombo = new ComboPanel("Package Type", FlowLayout.RIGHT, 100, 100);
		serviceCombo = new ComboPanel("Service Level", FlowLayout.RIGHT, 100, 100);
		readyTimeCombo = new ComboPanel("Ready Time", FlowLayout.RIGHT, 100, 100);
		
		returnTripCheck = new CheckPanel("Return Trip", FlowLayout.RIGHT, ClientDefs.FONT, true);
		mailDropCheck = new CheckPanel("Mail Drop", FlowLayout.RIGHT, ClientDefs.FONT, true);
		
		podCheck = new CheckPanel("Request POD", FlowLayout.RIGHT, ClientDefs.FONT, true);
		dangerousGoodsCheck = new CheckPanel("Dangerous Goods", FlowLayout.RIGHT, ClientDefs.FONT, true);
		
		packageTypeCombo.setItems(packages);
		serviceCombo.setItems(services);
		
		readyTimeCombo.setItems(createTimes());
		
		// Three rows of three are filled in add order, each row holding a field, a combo and a
		// checkbox.
		setLayout(new GridLayout(3, 3, 5, 0));
		
		add(piecesField);
		add(packageTypeCombo);
		add(returnTripCheck);
		
		add(weightField);
		add(serviceCombo);
		add(mailDropCheck);
		
		add(referenceField);
		add(readyTimeCombo);
		add(podCheck);
		
		// clear runs last, so the defaults of 1 piece and weight 1 are in place before any trip is
		// loaded.
		clear();
	}
	
	/**
	 * The list holds the current time, zero-padded, then two slots per hour up to 23:30. At 14:45
	 * it gives 14:45, then 15:00, 15:30 and so on through 23:30. At 14:20 it gives 14:20, 14:00,
	 * 14:30 and onward. At 23:45 the loop adds nothing, leaving only 23:45.
	 */
	public ArrayList createTimes() {
		ArrayList times = new ArrayList();
		
		int hr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int mins = Calendar.getInstance().get(Calendar.MINUTE);
		
		times.add((hr < 10 ? "0" : "") + hr + ":" + (mins < 10 ? "0" : "") + mins);
		
		// Past the half hour the grid starts at the next hour; exactly 30 minutes still keeps the
		// current hour.
		if (mins > 30) {
			hr++;
		}
		
		for (int i = hr; i < 24; ++i) {
			times.add((i < 10 ? "0" : "") + i + ":" + "00");
			times.add((i < 10 ? "0" : "") + i + ":" + "30");
		}
		
		return times;
	}
	
	public void setTrip(TripValue trip) {
		packageTypeCombo.setSelectedDisplayItem(trip.getPackageType());
		serviceCombo.setSelectedDisplayItem(trip.getService());
		// The trip's own ready time takes the first place in the list and is selected.
		readyTimeCombo.removeItem(0);
		// This replaces the current-time entry made by createTimes, so the list still has one
		// leading time ahead of the half-hour grid.
		readyTimeCombo.getCombo().insertItemAt(ClientDefs.HR_FMT.format(trip.getReadyTime()), 0);
		readyTimeCombo.setSelectedIndex(0);
		
		piecesField.setText(trip.getPieces() + "");
		referenceField.setText(trip.getClientReference());
		weightField.setText(ClientDefs.formatBasicFloat(trip.getWeight()));
		
		dangerousGoodsCheck.setChecked(trip.getDangerousGoods());
		
		returnTripCheck.setChecked(trip.getReturnTrip());
		podCheck.setChecked(trip.getPOD());
		mailDropCheck.setChecked(trip.getMailDrop());
	}
	
	public void clear() {
		packageTypeCombo.setText("");
		serviceCombo.setText("");
		piecesField.setText("1");
		referenceField.setText("");
		weightField.setText("1");
		
		dangerousGoodsCheck.setChecked(false);
		
		returnTripCheck.setChecked(false);
		podCheck.setChecked(false);
		
		mailDropCheck.setChecked(false);
	}
	
	public void getTrip(TripValue trip) {
		
		// Both combos must hold a PackageValue and a ServiceValue item, or these casts fail.
		trip.setPackageType(((PackageValue)packageTypeCombo.getItem()).packageType);
		trip.setService(((ServiceValue)serviceCombo.getItem()).serviceLevel);
		// Another ready time chosen in the list sets the hour and minute of the trip's ready time.
		String ready = readyTimeCombo.getItem().toString();
		// Equal strings mean the leading ready-time entry is still chosen, so the timestamp,
		// seconds included, is kept unchanged.
		if (!ready.equals(ClientDefs.HR_FMT.format(trip.getReadyTime()))) {
			Calendar time = Calendar.getInstance();
			time.setTime(trip.getReadyTime());
			// The parsing expects HH:mm text: 15:30 gives hour 15 from characters 0 to 1 and
			// minute 30 from characters 3 to 4. The date stays that of the old ready time.
			time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ready.substring(0, 2)));
			time.set(Calendar.MINUTE, Integer.parseInt(ready.substring(3, 5)));
			trip.setReadyTime(new Timestamp(time.getTimeInMillis()));
		}
		
		// Pieces must be a whole number and weight a decimal; other text throws
		// NumberFormatException after type, service and ready time have already been set.
		trip.setPieces(Integer.parseInt(piecesField.getText()));
		trip.setWeight(Float.parseFloat(weightField.getText()));
		trip.setClientReference(referenceField.getText());
		trip.setDangerousGoods(dangerousGoodsCheck.getChecked());
		
		trip.setReturnTrip(returnTripCheck.getChecked());
		trip.setPOD(podCheck.getChecked());
		trip.setMailDrop(mailDropCheck.getChecked());
	}
}
