/*
 * One row of a trip charge form, built from a charge template. The template's display type decides
 * which of a label, check box, value field and amount label appear. The check box enables the
 * value field and amount, but an always-applied charge keeps them enabled regardless.
 * setChargeData pushes saved data into the controls and asks the template for the amount.
 * getChargeData goes the other way, building data from the controls and the trip, then running
 * setChargeData so the shown amount matches.
 */
package com.id.client.gui.reusable;

import com.id.client.interfaces.Clearable;
import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.TripValue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChargePanel extends JPanel implements Clearable{
    public CustomTripCharge charge;
    private JLabel chargeLabel;
    private JCheckBox checkBox;
    private JTextField valueField;
    private JLabel amountLabel;
    
    private NumberFormat formatter;

    public ChargePanel(CustomTripCharge chargeTemplate,
                       int flowAlign, int textAlign, Font font, int labelWidth){

    	charge = chargeTemplate;
    	// Uses the US locale with exactly two decimals, so 1234.5 shows as "$1,234.50".
    	formatter = NumberFormat.getInstance(Locale.US);
    	formatter.setMinimumFractionDigits(2);
    	formatter.setMaximumFractionDigits(2);
    	GridLayout gl = new GridLayout();
    	gl.setRows(1);
    	gl.setHgap(1);
    	gl.setVgap(1);
    	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    	// Multiplier charges show their default in the label; a default of "1.5" gives "Label
    	// (1.5)".
    	chargeLabel = new JLabel(charge.chargeLabel +
                (charge.isMultiplier ? " ("+charge.defaultValue+")" : ""), textAlign);
    	checkBox = new JCheckBox();
    	valueField = new JTextField(charge.defaultValue, 12);
    	amountLabel = new JLabel("$0.00", JLabel.LEFT);
    	
    	chargeLabel.setPreferredSize(new Dimension(labelWidth, 25));

    	// The display type picks the controls. The nothing type adds one blank label, and unknown
    	// types fall back to label plus amount after logging.
    	switch(charge.displayType){
	    	case CustomTripCharge.CHARGE_DISPLAY_NOTHING:
	            gl.setColumns(1);
	            add(new JLabel());
	            break;
	    	case CustomTripCharge.CHARGE_DISPLAY_CHECK:
	            gl.setColumns(3);
	            add(chargeLabel);
	            add(checkBox);
	            add(amountLabel);
	            break;
	    	case CustomTripCharge.CHARGE_DISPLAY_FIELD:
	            gl.setColumns(3);
	            add(chargeLabel);
	            add(new JLabel("       "));
	            add(valueField);
	            break;
	    	case CustomTripCharge.CHARGE_DISPLAY_CHECK_FIELD:
				gl.setColumns(4);
				add(chargeLabel);
				add(checkBox);
				add(valueField);
				// Multiplier check-field rows get a narrower field plus an amount label, so the
				// computed amount shows beside the factor.
				if (charge.isMultiplier) {
					valueField.setColumns(6);
					add(new JLabel("   "));
					add(amountLabel);
				}	
	            break;
	    	case CustomTripCharge.CHARGE_DISPLAY_TOTAL:
	            gl.setColumns(2);
	            add(chargeLabel);
	            add(new JLabel("       "));
	            add(amountLabel);
	            break;
	    	default:
	            gl.setColumns(2);
	            add(chargeLabel);
	            add(amountLabel);
	            System.out.println("Unknown charge type: " + charge.chargeLabel);
    	}

    	valueField.addFocusListener(new FocusAdapter(){
    		public void focusGained(FocusEvent e){
    			// Selecting all the text on focus lets a typed value replace the old one.
    			valueField.setSelectionStart(0);
    			valueField.setSelectionEnd(valueField.getText().length());
    		}
    	});

    	checkBox.addChangeListener(new ChangeListener(){
    		public void stateChanged(ChangeEvent e){
    			// Combining with alwaysApplied means unchecking the box cannot disable an
    			// always-applied charge.
    			boolean enabled = charge.alwaysApplied ||
    			checkBox.isSelected();
    			valueField.setEnabled(enabled);
    			amountLabel.setEnabled(enabled);
    			invalidate();
    		}
    	});

    	clear();
    	focus();
    }

    public float setChargeData(CustomTripChargeData data, float runningTotal){
    	// The field follows the applied state even when the box is already checked and its change
    	// listener does not run.
    	valueField.setEnabled(charge.alwaysApplied || data.chargeApplied);
    	checkBox.setSelected(charge.alwaysApplied || data.chargeApplied);
    	// The calculated amount is returned as well as shown, so callers can add it to their own
    	// running total.
    	float ch = charge.calculate(data, runningTotal);
    	valueField.setText(data.value);
    	amountLabel.setText("$" + formatter.format(ch));
    	return ch;
    }

    public CustomTripCharge getCharge(){return charge;}

    public CustomTripChargeData getChargeData(TripValue trip){
        CustomTripChargeData data = new CustomTripChargeData(trip.getResellerId(),
                                                             trip.getAccountId(),
                                                             trip.getTripId(),
                                                             charge.chargeId,
                                                             valueField.getText(),
                                                             charge.alwaysApplied ||
                                                             checkBox.isSelected());
        // Uses the trip's delivery amount as the running total; as a side effect this refreshes
        // the amount label.
        setChargeData(data, trip.getDeliveryAmount());
        return data;
    }

    public boolean isChargeApplied(){
    	return charge.alwaysApplied || checkBox.isSelected();
    }

    /**
     * Resets to the template's state: always-applied charges stay checked and enabled, multipliers
     * start at "0" instead of their default, and the amount shows "$0.00".
     */
    public void clear(){
    	amountLabel.setEnabled(charge.alwaysApplied);
    	valueField.setEnabled(charge.alwaysApplied);
    	checkBox.setSelected(charge.alwaysApplied);
    	valueField.setText(charge.isMultiplier ? "0" : charge.defaultValue);
    	amountLabel.setText("$0.00");

    }

	public void focus() {
		valueField.requestFocusInWindow();
	}
}
