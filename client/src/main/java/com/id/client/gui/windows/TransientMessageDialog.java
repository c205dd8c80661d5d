/*
 * A non-modal dialog, centred on the screen, that shows one line of centred read-only text. Each
 * setText call restarts a 10-second countdown on a java.util.Timer, after which the dialog hides
 * itself; Escape hides it at once.
 */
package com.id.client.gui.windows;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TransientMessageDialog extends JDialog  {

  JTextField messageField = new JTextField();
  /**
   * java.util.Timer runs its tasks on its own background thread, not on the Swing event thread.
   */
  private Timer hideTimer = new Timer();
  private TimerTask hideTask = null;
  /**
   * In milliseconds: 10000 is 10 seconds.
   */
  private long displayMillis = 10000;

  public TransientMessageDialog(Frame parent, String title) {
    super(parent, title, false);

    JPanel messagePanel = new JPanel(new BorderLayout());
    messageField.setBorder(null);
    messageField.setHorizontalAlignment(JTextField.CENTER);
    messageField.setEditable(false);

    getContentPane().add(messagePanel, BorderLayout.CENTER);
    messagePanel.add(messageField, BorderLayout.CENTER);

    setSize(500,120);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    // For example, on a 1920x1080 screen the 500x120 dialog is placed at (710, 480).
    setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
  }

  /**
   * Overridden so the Escape binding sits on the root pane that JDialog installs while it is being
   * constructed. WHEN_IN_FOCUSED_WINDOW makes it work whichever component has focus.
   */
  protected JRootPane createRootPane() {
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        hide();
      }
    };
    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(actionListener, stroke,
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

  public void setText(String text) {
    messageField.setText(text);
    // Cancelling the pending task means only the latest text's countdown hides the dialog; calls
    // at 0 s and 6 s hide it at 16 s.
    if (hideTask != null) {
      hideTask.cancel();
    }
    hideTimer.schedule(hideTask = new HideTask(), displayMillis);
  }

  class HideTask extends TimerTask {
    public void run() {
      // The visibility check skips hiding a dialog that is already hidden, for example after
      // Escape.
      if (TransientMessageDialog.this.isVisible()) {
        System.out.println("Hiding dialog");
        TransientMessageDialog.this.setVisible(false);
      }
    }
  }
}
