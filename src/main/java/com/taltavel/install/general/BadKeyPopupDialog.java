/*
 * Shows an AWT dialog with a one-line message above an OK button, titled "Invalid Key". Both
 * constructors build the parts through initComponents and then pack. The three-argument form then
 * swaps in the caller's text and packs again. Pressing OK, or closing the window through
 * CloseWindowAdapter, hides and disposes the dialog. Cloning and serialization always throw.
 */
package com.taltavel.install.general;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
* Pop up dialog for Invalid Key.
*/
public final class BadKeyPopupDialog extends Dialog
{
  String labelText = "Invalid Key.  Try Again.";

  private JLabel jLabel1;
  private JButton jButton1;

  public BadKeyPopupDialog(Frame parent, boolean modal)
  {
    super(parent, modal);

    // Set the look and feel.
    try
    {
      // This sets the look and feel for the whole process, so Swing parts created later use it
      // too. If it fails, the error is printed and the default look stays.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
      System.out.println(e);
    }

    // Initialize components.
    initComponents();

    // Adjust size to fit.
    pack();
  }

  public BadKeyPopupDialog(Frame parent, boolean modal, String msgText)
  {
    this(parent, modal);

    // initComponents has already set the label to the default text, so the label must be set again
    // here. The second pack resizes the fixed-size dialog to fit the new text.
    labelText = msgText;
    jLabel1.setText(labelText);

    // Adjust the size to correctly fit the updated text.
    pack();
  }
  

  private void initComponents()//GEN-BEGIN:initComponents
  {
    jLabel1 = new JLabel();
    jButton1 = new JButton();

    setLayout(new GridBagLayout());

    setResizable(false);
    setBackground(new Color(204, 204, 204));
    setTitle("Invalid Key");
    // Without this listener the window's close control would do nothing, because a plain Dialog
    // does not close itself.
    addWindowListener(new CloseWindowAdapter(this));

    jLabel1.setText(labelText);
    jLabel1.setForeground(java.awt.Color.black);

    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    // The 16-pixel bottom inset on the label's cell keeps a gap above the button in row 1.
    gridBagConstraints1.insets = new Insets(0, 0, 16, 0);
    add(jLabel1, gridBagConstraints1);

    // Setting the preferred, minimum and maximum sizes to the same 60x24 keeps the button that
    // size under GridBagLayout.
    jButton1.setPreferredSize(new Dimension(60, 24));
    jButton1.setMaximumSize(new Dimension(60, 24));
    jButton1.setFocusPainted(false);
    jButton1.setName("OK");
    jButton1.setText("OK");
    jButton1.setMinimumSize(new Dimension(60, 24));
    jButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButton1ActionPerformed(evt);
      }
    });


    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    add(jButton1, gridBagConstraints1);

  }//GEN-END:initComponents

  private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
  {
    this.setVisible(false);
    // dispose releases the native window resources after hiding. The dialog object can't be shown
    // again without being packed again.
    this.dispose();

  }//GEN-LAST:event_jButton1ActionPerformed

  /**
   * Closes the dialog.
   */
  final void closeDialog(WindowEvent evt)
  {
    this.setVisible(false);
    this.dispose();
  }

   /**
   * Prevents cloning.
   * @throws CloneNotSupportedException
   */
  public final Object clone() throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException();
  }

  /**
   * Prevents serialization.
   * @param aOutputStream
   * @throws IOException
   */
  private final void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    // Component is Serializable, so serialization finds this private hook. Throwing here makes
    // every attempt to serialize the dialog fail.
    throw new IOException("Object cannot be serialized");
  }

  /**
   * Prevents deserialization.
   * @param aOutputStream
   * @throws IOException
   */
  private final void readObject(ObjectInputStream aOutputStream) throws IOException
  {
    throw new IOException("Class cannot be deserialized");
  }
}

// End of BadKeyPopupDialog class.
// ##############################################
