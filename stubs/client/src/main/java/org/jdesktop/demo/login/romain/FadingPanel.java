/*
 * Plain stand-in for the SwingLabs login demo class of this name (not served), used only by the
 * client's unopened gui/windows/LoginDialog, with only what that dialog uses.
 */
package org.jdesktop.demo.login.romain;

import javax.swing.JComponent;

/**
 * A glass pane that tells its listener when a fade ends; this stand-in fades at once.
 */
public class FadingPanel extends JComponent {
    private final FadeListener listener;
    private boolean fadingIn = true;

    public FadingPanel(FadeListener listener) {
        this.listener = listener;
    }

    public void switchDirection() {
        fadingIn = !fadingIn;
        if (fadingIn) {
            listener.fadeInFinished();
        } else {
            listener.fadeOutFinished();
        }
    }
}
