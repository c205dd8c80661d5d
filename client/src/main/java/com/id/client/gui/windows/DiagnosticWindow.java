/*
 * Shows everything written to System.out in a text window that cannot be closed, green on black.
 * stealPipe replaces System.out with a PrintStream over a pipe and starts a thread that reads
 * lines from the other end, passing each one to logMessage on the event thread. dispose puts back
 * the earlier stream and closes the pipe, which ends the reader. The pipe, reader and thread
 * fields are shared by these three methods.
 */
package com.id.client.gui.windows;

import com.id.client.WindowManager;
import com.id.common.CommonDefs;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class DiagnosticWindow extends BasicWindow {
  private JTextArea textArea;
  private JScrollPane scrollPane;

  private BufferedReader pipeReader;
  private Thread pipeThread = null;

  private PipedInputStream pipeIn;
  private PipedOutputStream pipeOut;
  /**
   * The stream that was in place before stealPipe; dispose restores it.
   */
  private PrintStream originalOut;
  private PrintStream pipePrintStream;

  public DiagnosticWindow(WindowManager wm, String title) {
    super(wm, title);

    this.setClosable(false);
    textArea = new JTextArea("Diagnostic Window for " + CommonDefs.APP_TITLE + "\n\n", 5,80);
    textArea.setForeground(Color.green);
    textArea.setBackground(Color.black);
    textArea.setLineWrap(true);
    textArea.setEditable(false);
    textArea.setAutoscrolls(true);

    scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.getViewport().add(textArea);
    setContentPane(scrollPane);
    pack();

    stealPipe();
  }

  public void stealPipe() {
    if (pipeThread != null) {
      // Any earlier reader thread is stopped before a new pipe is built.
      pipeThread.stop();
      pipeThread = null;
    }

    pipeOut = new PipedOutputStream();
    try {
      pipeIn = new PipedInputStream(pipeOut);

      originalOut = System.out;
      pipePrintStream = new PrintStream(pipeOut);
      pipeReader = new BufferedReader(new InputStreamReader(pipeIn));

      Runnable r = new Runnable() {
        public void run() {
          readPipe();
        }
      };
      pipeThread = new Thread(r);
      pipeThread.start();

      // System.out is switched only after the pipe and reader exist. If creating the
      // PipedInputStream throws, output stays on the old stream.
      System.setOut(pipePrintStream);
    } catch (IOException ioe) {
      System.err.println("Couldn't trap System.out " + ioe);
      ioe.printStackTrace();
    }
  }

  public void logMessage(int type, String message) {
    textArea.append(message + "\n");
    // Scrolls to the rectangle of the last text position so the newest line is visible.
    // modelToView can give null while the area has no size, and the exceptions that result are
    // ignored.
    int textlength = textArea.getText().length();
    try {
    textArea.scrollRectToVisible(textArea.modelToView(textlength));
    } catch (BadLocationException e) {
    } catch (NullPointerException ne) {
    }
  }

  public void dispose() {
    System.setOut(originalOut);
    try {
      pipeIn.close();
      pipeOut.close();
    } catch (IOException ioe) {
    } finally {
      // Setting pipeIn to null ends readPipe's outer loop after its next failed read.
      pipeIn = null;
      pipeOut = null;
    }
    super.dispose();
  }

  private void readPipe() {
    // A read fails while the last thread that wrote has ended and nothing waits in the pipe; the
    // reader then waits and reads on, until dispose closes the pipe or readLine returns null.
    while (pipeIn != null) {
      try {
        String s;
        while ((s = pipeReader.readLine()) != null) {
          int index = s.indexOf(':');
          int type;
          // message type is guessed from the position of the first colon
          switch(index) {
            case 4:
              type = 0;
              break;
            case 5:
              type = 3;
              break;
            case 7:
              type = 2;
              break;
            default:
              type = 1;
          }
          // the text area is changed on the event thread
          final int lineType = type;
          final String line = s;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              logMessage(lineType, line);
            }
          });
        }
        // readLine returns null once the writing side is closed, so reading ends.
        return;
      } catch (IOException ioe) {
        try {
          Thread.sleep(500);
        } catch (InterruptedException ie) {
          return;
        }
      }
    }
  }

}
