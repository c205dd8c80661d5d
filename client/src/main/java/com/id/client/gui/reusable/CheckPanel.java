/*
 * Labelled check box that can be cleared and focused through the shared Clearable interface.
 */
package com.id.client.gui.reusable;

import com.id.client.interfaces.Clearable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CheckPanel extends JPanel implements Clearable {
    private JCheckBox checkBox;
    private JLabel label;

    public CheckPanel(String label){
    	this(label, FlowLayout.RIGHT, new Font("SansSerif", Font.PLAIN, 11), true);
    }

    public CheckPanel(String label, int flowAlign, Font font, boolean enabled){
    	this(label, flowAlign, font, enabled, 0);
    }

    public CheckPanel(String label, int flowAlign, Font font, boolean enabled, int width){
    	setLayout(new FlowLayout(flowAlign,5,0));
    	this.label = new JLabel(label);
    	// A width of 0 keeps the label's natural size; any other width fixes it at that many
    	// pixels wide by 25 high.
    	if(width!=0){this.label.setPreferredSize(new Dimension(width, 25));}
    	checkBox = new JCheckBox();
    	checkBox.setHorizontalTextPosition(SwingConstants.LEADING);
    	// A disabled box still accepts setChecked and reports its state, so read-only panels can
    	// be filled in code.
    	checkBox.setEnabled(enabled);
    	add(this.label);
    	add(checkBox);
    	focus();
    }

    public void setChecked(boolean checked){checkBox.setSelected(checked);}

    public boolean getChecked(){return checkBox.isSelected();}

    public void setHighlight(Color color){checkBox.setForeground(color);}

	/**
	 * Clearing only unchecks the box; the enabled state and label stay as they are.
	 */
	public void clear() {
		setChecked(false);
	}

	public void focus() {
		checkBox.requestFocusInWindow();
	}
}
