package com.taltavel.install.general;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
* Dialog that shows a message over a progress bar that runs until the dialog is closed.
*/
public final class ProgressBarDialog extends Dialog
{
  private JLabel jLabel1;
  private JProgressBar jProgressBar1;

  /**
   * Builds and sizes the dialog but does not show it, so the caller must make it visible.
   */
  public ProgressBarDialog(Frame parent, boolean modal, String text)
  {
    super(parent, modal);

    // Set the look and feel.
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
      System.out.println(e);
    }

    // Initialize components.
    initComponents(text);

    // Adjust size to fit.
    pack();
  }

  private void initComponents(String text)
  {
    jLabel1 = new JLabel();
    jProgressBar1 = new JProgressBar();

    setLayout(new GridBagLayout());

    setResizable(false);
    setBackground(new Color(204, 204, 204));
    setTitle("Please Wait");
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        closeDialog();
      }
    });

    jLabel1.setText(text);
    jLabel1.setForeground(java.awt.Color.black);

    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new Insets(0, 0, 16, 0);
    add(jLabel1, gridBagConstraints1);

    jProgressBar1.setPreferredSize(new Dimension(148, 14));
    jProgressBar1.setIndeterminate(true);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    add(jProgressBar1, gridBagConstraints1);
  }

  /**
   * Closes the dialog.
   */
  public final void closeDialog()
  {
    this.setVisible(false);
    this.dispose();
  }
}
