/*
 * Base for one wizard step: a titled panel whose body comes from the subclass's buildUI.
 * WizardDialog calls syncUI and then beginFocus each time the step is shown. It calls syncData
 * when leaving by Next, Back or Finish, and setError when the shared config map holds an "error"
 * entry.
 */
package com.id.client.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Used as a component of a WizardDialog.
 */
public abstract class WizardPanel extends JPanel {
	
	// Title label.
	private JLabel titleLabel;
	
	// Settings.
	protected HashMap config;
	
	/**
	 * Construct wizard panel.
	 **/
	public WizardPanel(HashMap _config) {
		config = _config;
		setOpaque(false);
		setLayout(new BorderLayout(5, 5));
		
		JPanel top = new JPanel();
		top.setLayout(new BorderLayout(5, 5));
		titleLabel = new JLabel("Untitled");
		top.add(titleLabel, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);
		
		JPanel center = new JPanel();
		center.setBorder(new CompoundBorder(
							new SoftBevelBorder(SoftBevelBorder.LOWERED), 
							new EmptyBorder(5, 5, 5, 5)));
		center.setLayout(new GridLayout(1, 0));
		
		// buildUI runs inside this constructor, before the subclass's field initializers, so it
		// must not rely on them.
		center.add(buildUI());
		add(center, BorderLayout.CENTER);
	}

	/**
	 * Set the title of the panel.
	 */
	public void setTitle(String _title) {
	
		titleLabel.setText(_title);
	}

	protected abstract Component buildUI();

	public abstract void syncUI();

	public abstract void syncData();

	public abstract void beginFocus();

	public abstract void setError(String message);
	
}
