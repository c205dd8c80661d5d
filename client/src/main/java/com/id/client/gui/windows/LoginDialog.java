/*
 * A modal login dialog with no owner. It shows an animated curves background behind a title image
 * and login and password fields; a 50 ms Swing Timer repaints the content panel to keep the
 * background moving. As the FadeListener of the glass-pane FadingPanel, it hides the glass pane
 * when a fade-in ends. When a fade-out ends, it swaps in a circles panel with a wait animation and
 * reverses the fade.
 */
package com.id.client.gui.windows;

import com.id.client.interfaces.LoginService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.demo.login.romain.CirclesPanel;
import org.jdesktop.demo.login.romain.CurvesPanel;
import org.jdesktop.demo.login.romain.FadeListener;
import org.jdesktop.demo.login.romain.FadingPanel;
import org.jdesktop.demo.login.romain.LoginTextField;
import org.jdesktop.demo.login.romain.PasswordTextField;
import org.jdesktop.demo.login.romain.UIHelper;
import org.jdesktop.demo.login.romain.WaitAnimation;

public class LoginDialog extends JDialog
                         implements FadeListener
{
  private JComponent contentPanel;
  private LoginTextField loginField;
  private PasswordTextField passwordField;
  private Timer animationTimer;
  private FadingPanel fadingPanel;
  private LoginService loginService;

  public LoginDialog(LoginService service) {
    // A null owner with modal set to true, so making the dialog visible blocks the caller until it
    // is hidden.
    super((JFrame)null,true);

    this.loginService = service;

    fadingPanel = new FadingPanel(this);
    setGlassPane(fadingPanel);

    // The content pane must exist before initForm, which adds the form to contentPanel.
    initContentPane();
    initForm();
    startTimer();

    setSize(new Dimension(400,300));
    setResizable(false);
    setLocationRelativeTo(null);
  }
  private void initContentPane() {
    contentPanel = new CurvesPanel();
    contentPanel.setLayout(new BorderLayout());
    setContentPane(contentPanel);
  }
  private void startTimer() {
    // About 20 repaints a second. The timer repaints whatever contentPanel holds at that moment,
    // so after fadeOutFinished it drives the circles panel instead.
    this.animationTimer = new Timer(50,new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        contentPanel.repaint();
      }
    });
    this.animationTimer.start();
  }
  private void initForm() {
    JPanel form = new JPanel(new GridBagLayout());
    // The weighty values 0.3 and 0.7 split spare height between the title row and the password
    // row; with 100 spare pixels, row 0 gets 30 and row 2 gets 70. This keeps the title anchored
    // low and the fields high.
    form.add(new JLabel(UIHelper.readImageIcon("title.png")),
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.3,
        GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(12, 36, 11, 7), 0, 0));
    loginField = new LoginTextField();
    form.add(loginField,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 36, 5, 11), 0, 0));
    passwordField = new PasswordTextField();
    form.add(passwordField,
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.7,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,36, 11, 11), 0, 0));
    // The form is not opaque so the animated background shows through.
    form.setOpaque(false);
    contentPanel.add(form, BorderLayout.CENTER);
  }

  public void fadeInFinished() {
    fadingPanel.setVisible(false);
  }

  public void fadeOutFinished() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        contentPanel = new CirclesPanel();
        contentPanel.setLayout(new BorderLayout());
        WaitAnimation waitAnimation = new WaitAnimation();
        contentPanel.add(waitAnimation, BorderLayout.CENTER);
        setContentPane(contentPanel);

        // The content pane was replaced, so it must be laid out again before the fade turns around
        // and shows it.
        validate();
        fadingPanel.switchDirection();

      }
    });
  }

  /**
   * Callers of getTitle always get this fixed text.
   */
  public String getTitle( ) {
    return "Login...";
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
      }
    });
  }

}
