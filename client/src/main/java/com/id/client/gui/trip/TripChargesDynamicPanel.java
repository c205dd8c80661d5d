/*
 * Lays out one ChargePanel per configured custom trip charge in a two-column grid, with delivery
 * charge, discount and total labels to the right, and computes the trip total. setTrip fills each
 * charge panel from the trip's saved charge data and sums the total in two passes: non-percentage
 * charges first, then percentage charges against that subtotal. getTrip writes back the data of
 * every charge that is always applied or currently applied. Panels are found by chargeId in a map
 * built once in the constructor.
 */
package com.id.client.gui.trip;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.id.client.ClientDefs;
import com.id.client.WindowManager;
import com.id.client.gui.reusable.ChargePanel;
import com.id.client.gui.reusable.LabelPanel;
import com.id.common.valueobjects.CustomTripCharge;
import com.id.common.valueobjects.CustomTripChargeData;
import com.id.common.valueobjects.TripValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TripChargesDynamicPanel
        extends JPanel {

    private WindowManager windowManager;

    /**
     * Keyed by chargeId; if two charges share an ID, both panels are shown but only the later one
     * is reachable through the map.
     */
    private HashMap<String, ChargePanel> chargePanels;
    private LabelPanel totalPanel;
    private LabelPanel deliveryChargePanel;
    private LabelPanel discountPanel;

    private NumberFormat currencyFormat;

    /**
     * Constructs the dynamic panel using the supplied list of charges. The
     * charges list is read and panels are generated for each charge.
     */
    public TripChargesDynamicPanel(WindowManager wm, List<CustomTripCharge> charges) {
        windowManager = wm;

        int cols = 2;
        // One row per two charges plus one: 5 charges give 3 rows (6 cells), and 4 charges also
        // give 3 rows.
        int rows = (charges.size() / cols) + 1;

        System.out.println("TripChargesDynamicPanel: " + rows + ", " + cols);

        JPanel chargesPanel = new JPanel(new GridLayout(rows, cols, 0, 0));
        JPanel totalsPanel = new JPanel(new VerticalFlowLayout(2, 5, 0, true, false));

        setLayout(new BorderLayout());

        // US grouping with exactly two decimals, so 1234.5 formats as "1,234.50"; the "$" is
        // prepended by the callers.
        currencyFormat = NumberFormat.getInstance(Locale.US);
        currencyFormat.setMinimumFractionDigits(2);
        currencyFormat.setMaximumFractionDigits(2);


        chargePanels = new HashMap<String, ChargePanel>(charges.size());

        for (CustomTripCharge charge : charges) {
            ChargePanel cp = new ChargePanel(charge, FlowLayout.RIGHT, SwingConstants.LEFT, ClientDefs.FONT, 125);
            chargesPanel.add(cp);
            chargePanels.put(charge.chargeId, cp);
        }

        // Pads an odd number of charges with an empty cell: 5 charges plus this label fill the 6
        // cells.
        if (charges.size() % cols != 0) {
            System.out.println("Ending with a Jlabel");
            chargesPanel.add(new JLabel());
        }

        deliveryChargePanel = new LabelPanel("Delivery Charge", FlowLayout.RIGHT, SwingConstants.RIGHT, 100);
        discountPanel = new LabelPanel("Discount", FlowLayout.RIGHT, SwingConstants.RIGHT, 100);
        totalPanel = new LabelPanel("TOTAL", FlowLayout.RIGHT, SwingConstants.RIGHT, 100);
        totalPanel.getLabel().setFont(ClientDefs.FONT_BOLD);
        totalPanel.getField().setFont(ClientDefs.FONT_BOLD);
        totalPanel.setLabelHighlight(Color.RED);

        totalsPanel.add(deliveryChargePanel);
        totalsPanel.add(discountPanel);
        totalsPanel.add(totalPanel);

        add(chargesPanel, BorderLayout.CENTER);
        add(totalsPanel, BorderLayout.EAST);


        clear();
    }

    public void setTrip(TripValue trip) {
        clear();
        
        // The running total starts from the delivery amount, and each non-percentage charge is
        // added to it.
        float totalCharge = trip.getDeliveryAmount();

        if (trip.chargeData != null) {
            // First apply all charges
            for (CustomTripChargeData data : trip.chargeData) {
                ChargePanel panel = chargePanels.get(data.chargeId);
                // Saved data whose chargeId has no panel among the configured charges is skipped.
                if (panel != null && panel.getCharge() != null) {
                    CustomTripCharge charge = panel.getCharge();
                    // Only run non percentage based charges first
                    if (charge.chargeType != CustomTripCharge.CHARGE_TYPE_PERC) {
                        float ch = 0.0f;
                        try {
                            // The panel receives the running total and returns the amount it adds.
                            // If parsing fails, ch stays 0 and the charge adds nothing.
                            ch = panel.setChargeData(data, totalCharge);
                        } catch (NumberFormatException nf) {
                            System.err.println("NAN: " + ch);
                        }
                        
                        System.out.println("setTrip: adding cumulative: " + charge.chargeLabel + ": " + ch);
                        totalCharge += ch;
                    }
                }
            }
            
            // Now apply percentages
            float percentageCharges = 0.0f;
            // Every percentage charge gets the same base, because totalCharge is only raised after
            // this loop. With a delivery of 10 and a flat charge of 5, each percentage panel is
            // passed 15.
            for (CustomTripChargeData data : trip.chargeData) {
                ChargePanel panel = chargePanels.get(data.chargeId);
                if (panel != null && panel.getCharge() != null) {
                    CustomTripCharge charge = panel.getCharge();
                    // Only run percentage based charges here
                    if (charge.chargeType == CustomTripCharge.CHARGE_TYPE_PERC) {
                        float ch = 0.0f;
                        try {
                            ch = panel.setChargeData(data, totalCharge);
                        } catch (NumberFormatException nf) {
                            System.err.println("NAN: " + ch);
                        }
                        
                        System.out.println("setTrip: applying percentage: " + charge.chargeLabel + ": " + ch);
                        percentageCharges += ch;
                    }
                }
            }

            totalCharge += percentageCharges;
        } else {
            System.out.println("No trip charge data, skipping");
        }

        // The discount always shows $0.00; nothing here computes it.
        discountPanel.setText("$0.00");

        // The delivery label shows only the delivery amount, while the total also includes every
        // charge.
        deliveryChargePanel.setText("$" + currencyFormat.format(trip.getDeliveryAmount()));
        totalPanel.setText("$" + currencyFormat.format(totalCharge));
    }

    public void clear() {
        for (ChargePanel panel : chargePanels.values()) {
            panel.clear();
        }

        discountPanel.setText("$0.00");
        deliveryChargePanel.setText("$0.00");
        totalPanel.setText("$0.00");
    }

    /**
     * Replaces trip.chargeData with a new list. The list follows HashMap iteration order, not the
     * on-screen order. Charges that are neither always applied nor currently applied are left out.
     */
    public void getTrip(TripValue trip) {
        List<CustomTripChargeData> chargeData = new ArrayList<CustomTripChargeData>();

        for (ChargePanel panel : chargePanels.values()) {
            // Only add the panels that are always applied or currently applied
            if (panel.charge.alwaysApplied || panel.isChargeApplied()) {
                chargeData.add(panel.getChargeData(trip));
            }
        }

        trip.chargeData = chargeData;
    }
}
