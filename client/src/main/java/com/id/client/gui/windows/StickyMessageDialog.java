/*
 * Shows a modal dialog with one read-only, borderless, centred line of text above an OK button,
 * sized 500 by 120 and centred on the screen. The caller sets the message with setText before
 * showing it, and both the OK button and the Escape key only hide the dialog without disposing it,
 * so the same instance can be shown again.
 */
package com.id.client.gui.windows;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class StickyMessageDialog extends JDialog {
	JTextField messageField = new JTextField();

	public StickyMessageDialog( Frame parent , String title ) {
		// The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is hidden.
		super(parent, title, true);
		JPanel contentPanel = new JPanel( new BorderLayout() );
		messageField.setBorder(null);
		messageField.setHorizontalAlignment( JTextField.CENTER );
		messageField.setEditable(false);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(messageField,BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(new JButton(new DismissAction()));
		contentPanel.add(buttonPanel,BorderLayout.SOUTH);
		setSize(500,120);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = this.getSize();
		// Centres on the whole screen, not the parent: on a 1920x1080 screen the corner is at
		// (710, 480).
		this.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
	}
    // Escape hides the dialog
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                hide();
            }
        };
        // JDialog calls this during its own constructor, before this class's fields are set, so it
        // must not touch messageField.
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires Escape whichever component in the dialog has focus,
        // including the button.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    public void setText( String text ) { messageField.setText(text); }
    class DismissAction extends AbstractAction {
    	public DismissAction() { super("OK"); }
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
    }
}
