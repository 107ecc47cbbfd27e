/*
 * Shows a modal, non-resizable prompt naming one existing file and records which of four buttons
 * the user chose. The constructor builds the layout through initComponents and packs it; each
 * button handler stores one of the four public codes in buttonPushed, then hides and disposes the
 * dialog. Because the dialog is modal, the caller's setVisible(true) blocks until one of those
 * handlers or the window-close handler runs, after which getButtonPushed returns the stored code.
 */
package com.taltavel.install.general;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;

/**
 * A Confirm Dialog used during the Install Process to ask whether 
 * or not to overwrite an existing file upon copy.
 *
 */
public class OverwriteConfirmPopupDialog extends Dialog {
	/**
	 * Codes returned by getButtonPushed; each button handler stores exactly one of these four
	 * values.
	 */
	public static int NO_VALUE = 0;
	public static int YES_VALUE = 1;
	public static int YES_ALL_VALUE = 2;
	public static int NO_ALL_VALUE = 3;
	
	/**
	 * Starts as YES_VALUE, so a caller that reads it before any button or close event sees "Yes".
	 */
	private int buttonPushed = YES_VALUE;
	/**
	 * Set once in the constructor before initComponents, because the second label's text is built
	 * from it during layout.
	 */
	private String fName = "";
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton yesBtn;
    private javax.swing.JButton yesAllBtn;
    private javax.swing.JButton noBtn;
    private javax.swing.JButton noAllBtn;
    private javax.swing.JLabel jLabel6;

    public OverwriteConfirmPopupDialog(Frame parent, String fileName) {
        // The true flag makes the dialog modal, which is what lets a caller block on
        // setVisible(true) and then read the result.
        super(parent, true);
        fName = fileName;

		try{
		   // Changes the look and feel for the whole application, not just this dialog; on failure
		   // the exception is printed and the default look and feel stays in effect.
		   UIManager.setLookAndFeel ( UIManager.getSystemLookAndFeelClassName (  ) );
		}catch(Exception e){
		 	System.out.println(e);	
		}
        initComponents();
        // Sizes the dialog to its components' preferred sizes, which matters because
        // setResizable(false) stops the user from resizing it.
        pack();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        yesBtn = new javax.swing.JButton();
        yesAllBtn = new javax.swing.JButton();
        noBtn = new javax.swing.JButton();
        noAllBtn = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        GridBagConstraints gridBagConstraints2;

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1;
        setResizable(false);
        setModal(true);
        setTitle("Overwrite?");
        // Closing the window from its frame goes through closeDialog, which records NO_VALUE, so
        // dismissing the prompt counts as a plain "No".
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText("Caution.  The file:");
        jLabel1.setForeground(java.awt.Color.black);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 0, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints1);

        // Wraps the name in double quotes; a null fileName would display as the word null inside
        // the quotes.
        jLabel2.setText("\"" + fName + "\"");
        jLabel2.setForeground(java.awt.Color.black);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(0, 0, 3, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints1);

        jLabel3.setText("already exists.  Do you wish to overwrite?");
        jLabel3.setForeground(java.awt.Color.black);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(0, 0, 13, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints1);

        // jLabel4 and jLabel5 get no text or icon, so their insets act as 5-pixel margins at the
        // top-left corner (cell 0,0) and bottom-right corner (cell 3,5) of the grid.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(jLabel4, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        add(jLabel5, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        // Yes, No and No to All are fixed at 81 by 27 pixels through matching preferred, minimum
        // and maximum sizes, while Yes to All is left to size itself from its text.
        yesBtn.setPreferredSize(new java.awt.Dimension(81, 27));
        yesBtn.setMaximumSize(new java.awt.Dimension(81, 27));
        yesBtn.setText("Yes");
        yesBtn.setMinimumSize(new java.awt.Dimension(81, 27));
        yesBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yesBtnActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        jPanel1.add(yesBtn, gridBagConstraints2);

        yesAllBtn.setText("Yes to All");
        yesAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yesAllBtnActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 12, 0, 12);
        jPanel1.add(yesAllBtn, gridBagConstraints2);

        noBtn.setPreferredSize(new java.awt.Dimension(81, 27));
        noBtn.setMaximumSize(new java.awt.Dimension(81, 27));
        noBtn.setText("No");
        noBtn.setMinimumSize(new java.awt.Dimension(81, 27));
        noBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noBtnActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        jPanel1.add(noBtn, gridBagConstraints2);

        noAllBtn.setPreferredSize(new java.awt.Dimension(81, 27));
        noAllBtn.setMaximumSize(new java.awt.Dimension(81, 27));
        noAllBtn.setText("No to All");
        noAllBtn.setMinimumSize(new java.awt.Dimension(81, 27));
        noAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noAllBtnActionPerformed(evt);
            }
        });

        // No gridx or gridy is set, so both stay RELATIVE and the button goes to the right of
        // noBtn in the same row.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(0, 12, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        jPanel1.add(noAllBtn, gridBagConstraints2);

        // The button panel sits in row 4 and spans columns 1 and 2, below the text in column 2 and
        // the icon in column 1.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        add(jPanel1, gridBagConstraints1);

        // The icon spans rows 1 and 2 beside the first two text lines; its 15-pixel right inset
        // separates it from the text.
        jLabel6.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 15);
        add(jLabel6, gridBagConstraints1);

    }//GEN-END:initComponents

    private void noAllBtnActionPerformed(ActionEvent evt) {
        // Records the choice before hiding, since hiding is what releases the caller's blocked
        // setVisible call.
        buttonPushed = NO_ALL_VALUE;
        setVisible(false);
        dispose();
    }

    
    private void noBtnActionPerformed(ActionEvent evt) {
        buttonPushed = NO_VALUE;
        setVisible(false);
        dispose();
    }

    
    private void yesAllBtnActionPerformed(ActionEvent evt) {
        buttonPushed = YES_ALL_VALUE;
        setVisible(false);
        dispose();
    }
    
    
    private void yesBtnActionPerformed(ActionEvent evt) {
        buttonPushed = YES_VALUE;
        setVisible(false);
        dispose();
    }
    


    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        // Unlike the button handlers, this sets the result after dispose, but it runs on the event
        // thread, so the value is already stored by the time the blocked setVisible returns.
        setVisible(false);
        dispose();
        buttonPushed = NO_VALUE;
    }
    
    public int getButtonPushed(){
    	// Meant to be read after the modal setVisible(true) has returned; the value compares
    	// against the four public codes.
    	return buttonPushed;	
    }

}
