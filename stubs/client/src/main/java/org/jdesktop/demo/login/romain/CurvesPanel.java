/*
 * Plain stand-in for the SwingLabs login demo class of this name (not served), used only by the
 * client's unopened gui/windows/LoginDialog, with only what that dialog uses.
 */
package org.jdesktop.demo.login.romain;

import javax.swing.JPanel;

public class CurvesPanel extends JPanel {
}
