package com.id.client.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Dialog which contains a set of WizardPanels. Handles
 * switching between panels and calls code to synchronize UI
 * to the data model being constructed by the wizard.
 */
public class WizardDialog extends JDialog implements ActionListener {

	/**
	 * Shared with the panels; while it holds an "error" key, showPanel refuses every move.
	 */
	private HashMap config;
	private JButton button1;
	private JButton button2;
	private JButton button3;
	private JLabel iconLabel;
	private JPanel contentPanel;
	
	// Current panel.
	private WizardPanel currentPanel = null;
	
	// Buttons.
	private JButton backButton;
	private JButton nextButton;
	private JButton cancelButton;
	
	// List of panels in this wizard;
	private LinkedList panels;
	
    // current panel index
	private int currentIndex = 0;
	
	/**
	 * Pops up a new wizard dialog.
	 */
	public WizardDialog(Frame parent, String title, boolean modal, Icon icon, HashMap _config) {

		super(parent, title, modal);
		
		config = _config;
		
		contentPanel = new JPanel(new BorderLayout(5, 5));
		iconLabel = new JLabel(icon);
		
		JPanel lowerPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
		
		// create buttons
		backButton = new JButton("< Back");
		backButton.setMnemonic('B');
		
		nextButton = new JButton("Next >");
		nextButton.setMnemonic('N');
		
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('C');

		backButton.addActionListener(this);
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);

		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);

		lowerPanel.add(new JSeparator(), BorderLayout.CENTER);
		lowerPanel.add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.add(iconLabel, BorderLayout.WEST);
		contentPanel.add(lowerPanel, BorderLayout.SOUTH);
		
		getContentPane().add(contentPanel);
		
		setSize(400, 400);
		
		panels = new LinkedList();

		// Set initial button state.
		reset();
	}

	public void addPanel(WizardPanel panel) {
		panels.add(panel);
	}
	
	/**
	 * Reset wizard.
	 **/
	public void reset() { 
		// Called from the constructor before any panel exists, so the first panel is shown only by
		// a later reset() after addPanel.
		currentIndex = 0;
		nextButton.setText("Next >");
		if (currentIndex >= panels.size())
			return;
		
		showPanel(currentIndex, false);
	}

	/**
	 * Advance one panel in the wizard. Use with care, because
	 * no data sync is made.
	 */
	public void skipToNext() {
		// Leaves the current panel without syncData; an index past the last panel is ignored.
		showPanel(currentIndex + 1, false);
	}
	
	/**
	 * Show the panel with the given number.
	 */
	private void showPanel(int index, boolean sync) {
	
		// Data is synced before leaving so the panel can put an "error" entry into config.
		if (currentPanel != null && sync) {
			currentPanel.syncData();
		}
		
		if (config.containsKey("error")) {
			// The error shows on the current panel and navigation stops; the key stays in config,
			// so later moves stop too until it is removed.
			currentPanel.setError((String) config.get("error"));
			return;
		}
		
		// make sure we are in a valid range
		if (!inSequence(index)) {
			System.out.println("Index " + index + " not in sequence range");
			return;
		}
		currentIndex = index;
		
		// Get the panel.
		WizardPanel panel = (WizardPanel) panels.get(currentIndex);
		
		// Remove the current panel if there was one
		if (currentPanel != null) {
			contentPanel.remove(currentPanel);
		}
		
		// Set up the new one
		currentPanel = panel;
		contentPanel.add(panel);
		
		// Do it
		contentPanel.validate();
		contentPanel.repaint();
		
		// * Sync the panel
		// * Give him focus
		// * Enable/disable next/back buttons and change text of next 
		currentPanel.syncUI();
		currentPanel.beginFocus();
		
		nextButton.setEnabled(currentIndex < panels.size());
		// The last panel shows "Finish" instead of "Next >".
		nextButton.setText((currentIndex == panels.size() - 1) ? "Finish" : "Next >");
		backButton.setEnabled(currentIndex > 0);
	}

	/**
	 * Returns true if <code>index</code> is in the range.
	 */
	public boolean inSequence(int index) {
		
		return index >= 0 && index < panels.size();
	}

	/**
	 * Button event handler.
	 */
	public void actionPerformed(ActionEvent evt) {
		
		Object source = evt.getSource();
		if (source == nextButton) {
			if (currentIndex == panels.size() - 1) {
				// if at the end, sync data and finish unless the panel flagged an error
				currentPanel.syncData();
				if (config.containsKey("error")) {
					currentPanel.setError((String) config.get("error"));
					return;
				}
				setVisible(false);
				// With a null old value the event fires every time; listeners watch the "wizard"
				// property for "finish" or "cancel".
				firePropertyChange("wizard", null, "finish");
			} else {
				showPanel(currentIndex + 1, true);
			}
		} else if (source == backButton) {
			showPanel(currentIndex - 1, true);
		} else if (source == cancelButton) {
			setVisible(false);
			// Cancel hides the dialog without syncing the current panel's data.
			firePropertyChange("wizard", null, "cancel");
		}
	}
}
