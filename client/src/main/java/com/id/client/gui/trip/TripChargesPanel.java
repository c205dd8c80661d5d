/*
 * Shows a trip's charges as checkboxes and dollar fields, loading them from a TripValue with
 * setTrip, writing them back with getTrip and blanking them with clear. Both setTrip and getTrip
 * call trip.calculate, so the amounts shown and the amounts stored both pass through the trip's
 * own calculation. Tax and total appear on screen but are never written back to the trip.
 */
package com.id.client.gui.trip;

import com.id.client.ClientDefs;
import com.id.client.gui.reusable.CheckPanel;
import com.id.client.gui.reusable.FieldPanel;
import com.id.common.CommonDefs;
import com.id.common.valueobjects.TripValue;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TripChargesPanel extends JPanel {
	private CheckPanel noGoodsCheck = new CheckPanel("No Goods", FlowLayout.RIGHT, ClientDefs.FONT, true);
	private FieldPanel noGoodsCharge = new FieldPanel("No Goods Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private CheckPanel redirectCheck = new CheckPanel("Redirect", FlowLayout.RIGHT, ClientDefs.FONT, true);
	private FieldPanel redirectCharge = new FieldPanel("Redirect Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private CheckPanel carCheck = new CheckPanel("Car", FlowLayout.RIGHT, ClientDefs.FONT, true);
	private FieldPanel carCharge = new FieldPanel("Car Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	
	private CheckPanel waitTimeCheck = new CheckPanel("Wait Time", FlowLayout.RIGHT, ClientDefs.FONT, true);
	private FieldPanel waitTimeCharge = new FieldPanel("Wait Time Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private FieldPanel disbursementCharge = new FieldPanel("Disbursement Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private FieldPanel deliveryCharge = new FieldPanel("Delivery Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private FieldPanel miscCharge = new FieldPanel("Misc Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	
	private FieldPanel insuranceCharge = new FieldPanel("Insurance Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private FieldPanel weightCharge = new FieldPanel("Weight Charge $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	/**
	 * Tax and total are built with the last flag false, unlike the charge fields, and getTrip
	 * never reads them.
	 */
	private FieldPanel taxField = new FieldPanel("Tax $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, false);
	private FieldPanel totalField = new FieldPanel("Total $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT_BOLD, false);
	
	private CheckPanel insuranceCheck = new CheckPanel("Insurance", FlowLayout.RIGHT, ClientDefs.FONT, true);
	private FieldPanel declaredValueField = new FieldPanel("Declared Value $", 6, FlowLayout.RIGHT, SwingConstants.RIGHT, ClientDefs.FONT, true);
	private CheckPanel dangerousGoodsCheck = new CheckPanel("Dangerous goods", FlowLayout.RIGHT, ClientDefs.FONT, true);
	
	public TripChargesPanel() {
		// Five rows of four cells are filled in the order of the add calls, left to right. The
		// blank JPanels fill unused cells so each row keeps its columns: the fourth row holds only
		// wait time, its charge and the total.
		setLayout(new GridLayout(5, 4, 5, 0));
		
		add(noGoodsCheck);
		add(noGoodsCharge);
		add(deliveryCharge);
		add(disbursementCharge);
		
		add(redirectCheck);
		add(redirectCharge);
		add(weightCharge);
		add(insuranceCharge);
		
		add(carCheck);
		add(carCharge);
		add(miscCharge);
		add(taxField);
		
		add(waitTimeCheck);
		add(waitTimeCharge);
		add(new JPanel());
		add(totalField);
		
		
		add(insuranceCheck);
		add(declaredValueField);
		add(new JPanel());
		add(new JPanel());
		
		taxField.setLabelHighlight(Color.RED);
		totalField.setLabelHighlight(Color.RED);
	}
	
	public void setTrip(TripValue trip) {
		// Calculation runs before any amount is read, so every value shown below, the total
		// included, is taken after it.
		trip.calculate();
		noGoodsCheck.setChecked(trip.getNoGoods());
		noGoodsCharge.setText(ClientDefs.formatBasicFloat(trip.getNoGoodsAmount()));
		
		redirectCheck.setChecked(trip.getRedirect());
		redirectCharge.setText(ClientDefs.formatBasicFloat(trip.getRedirectAmount()));
		
		carCheck.setChecked(trip.getCarCharge());
		carCharge.setText(ClientDefs.formatBasicFloat(trip.getCarChargeAmount()));
		
		// The trip has no wait-time flag, so the box is checked whenever any minutes are recorded;
		// 0 minutes leaves it clear.
		waitTimeCheck.setChecked(trip.getWaitTimeMins() > 0);
		waitTimeCharge.setText(ClientDefs.formatBasicFloat(trip.getWaitTimeAmount()));
		
		disbursementCharge.setText(ClientDefs.formatBasicFloat(trip.getDisbursementAmount()));
		miscCharge.setText(ClientDefs.formatBasicFloat(trip.getMiscAmount()));
		insuranceCharge.setText(ClientDefs.formatBasicFloat(trip.getInsuranceAmount()));
		// The insurance box mirrors only whether the insurance amount is positive, and getTrip
		// does not read it back.
		insuranceCheck.setChecked(trip.getInsuranceAmount() > 0);
		
		weightCharge.setText(ClientDefs.formatBasicFloat(trip.getWeightAmount()));
		deliveryCharge.setText(ClientDefs.formatBasicFloat(trip.getDeliveryAmount()));
		
		// tax is a flat 7% on top of the trip total
		taxField.setText(ClientDefs.formatBasicFloat(trip.getTotalAmount() * CommonDefs.TAX_RATE));
		// The factor 1.07 is applied directly here, so a trip total of 100 shows a total of 107.
		totalField.setText(ClientDefs.formatBasicFloat(trip.getTotalAmount() * 1.07f));
		
		declaredValueField.setText(ClientDefs.formatBasicFloat(trip.getDeclaredValueAmount()));
	}
	/**
	 * Charge fields are left empty rather than zero, so they must be refilled before getTrip can
	 * parse them.
	 */
	public void clear() {
		noGoodsCheck.setChecked(false);
		noGoodsCharge.setText("");
		redirectCheck.setChecked(false);
		redirectCharge.setText("");
		carCheck.setChecked(false);
		carCharge.setText("");
		waitTimeCheck.setChecked(false);
		waitTimeCharge.setText("");
		insuranceCheck.setChecked(false);
		
		disbursementCharge.setText("");
		miscCharge.setText("");
		insuranceCharge.setText("");
		weightCharge.setText("");
		deliveryCharge.setText("");
		
		taxField.setText("");
		totalField.setText("");
		declaredValueField.setText("");
	}
	/**
	 * Every charge field must hold text that Float.parseFloat accepts. An empty field, as clear
	 * leaves it, throws NumberFormatException partway through, after the setters above it have
	 * already changed the trip.
	 */
	public void getTrip(TripValue trip) {
		trip.setNoGoods(noGoodsCheck.getChecked());
		trip.setNoGoodsAmount(Float.parseFloat(noGoodsCharge.getText()));
		
		trip.setRedirect(redirectCheck.getChecked());
		trip.setRedirectAmount(Float.parseFloat(redirectCharge.getText()));
		
		// A checked box keeps the recorded minutes (at least 1); setTrip reads them back through its
		// greater-than-zero test.
		trip.setWaitTimeMins(waitTimeCheck.getChecked() ? Math.max(trip.getWaitTimeMins(), 1) : 0);
		trip.setWaitTimeAmount(Float.parseFloat(waitTimeCharge.getText()));
		
		trip.setCarCharge(carCheck.getChecked());
		trip.setCarChargeAmount(Float.parseFloat(carCharge.getText()));
		
		trip.setDeclaredValueAmount(Float.parseFloat(declaredValueField.getText()));
		trip.setDisbursementAmount(Float.parseFloat(disbursementCharge.getText()));
		trip.setDeliveryAmount(Float.parseFloat(deliveryCharge.getText()));
		
		trip.setInsuranceAmount(Float.parseFloat(insuranceCharge.getText()));
		trip.setMiscAmount(Float.parseFloat(miscCharge.getText()));
		trip.setWeightAmount(Float.parseFloat(weightCharge.getText()));
		
		// Calculation runs again so the trip's derived amounts reflect the values just stored.
		trip.calculate();
	}
}
