/*
 * Plain stand-in for the SwingLabs login demo class of this name (not served), used only by the
 * client's unopened gui/windows/LoginDialog. Written from that dialog's calls.
 */
package org.jdesktop.demo.login.romain;

import javax.swing.JPanel;

public class CurvesPanel extends JPanel {
}
