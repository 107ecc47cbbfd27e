/*
 * Shows a choice of product versions, offering only those whose installer variables were already
 * set to "1", and writes the user's pick back into the same variables. setupUI calls
 * initComponents, which builds the layout, reads $IS_MW_5$, $IS_MW_6$, $IS_MW_MACX$ and
 * $IS_MW_MAC2004$ through the inherited proxy, hides the options whose flag is off and preselects
 * one. If none of the four flags is "1", it asks the installer to move on to the next panel.
 * okToContinue then overwrites the four variables so that at most one stays "1".
 */
package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class SelectMasterworksPanel extends CustomCodePanel {
    /**
     * Set only by the constructor; initComponents returns without building anything while it is
     * false.
     */
    private boolean isInitialized = false;
    /**
     * Set at the end of initComponents, so repeated setupUI calls neither rebuild the widgets nor
     * reset the user's choice.
     */
    private boolean isDisplayed = false;

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JRadioButton rbMW5;
    private javax.swing.JRadioButton rbMW6;
    private javax.swing.JRadioButton rbMW5MacX;
    private javax.swing.JRadioButton rbMW5Mac2004;
    private javax.swing.JRadioButton rbMWNone;
    private javax.swing.ButtonGroup bgMW;
    private javax.swing.JTextArea jTextArea;

    public SelectMasterworksPanel() {
        isInitialized = true;
    }

    /**
     * Builds the panel on the first call only (guarded by isDisplayed) and always reports success.
     */
    public boolean setupUI(CustomCodePanelProxy proxy) {
        this.initComponents();

        return true;
    }

    public void panelIsDisplayed() {
    }

    /**
     * Checks the buttons in a fixed order and takes the first one that is both visible and
     * selected. A selected but hidden button is skipped, and the "none" option is never hidden.
     */
    public boolean okToContinue() {
        int nOk = 0;
        if (this.rbMW6.isVisible() && this.rbMW6.isSelected())
            nOk = 1;
        else if (this.rbMW5.isVisible() && this.rbMW5.isSelected())
            nOk = 2;
        else if (this.rbMW5Mac2004.isVisible() && this.rbMW5Mac2004.isSelected())
            nOk = 3;
        else if (this.rbMW5MacX.isVisible() && this.rbMW5MacX.isSelected())
            nOk = 4;
        else if (this.rbMWNone.isVisible() && this.rbMWNone.isSelected())
            nOk = 5;

        // For the "none" option (nOk 5), all four variables become "0". For example, choosing the
        // button tied to $IS_MW_5$ gives nOk 2, which sets $IS_MW_5$ to "1" and the other three to
        // "0". If no visible button is selected, the method returns false and nothing is written.
        if (nOk > 0) {
            customCodePanelProxy.setVariable("$IS_MW_6$", (nOk==1) ? "1" : "0");
            customCodePanelProxy.setVariable("$IS_MW_5$", (nOk==2) ? "1" : "0");
            customCodePanelProxy.setVariable("$IS_MW_MAC2004$", (nOk==3) ? "1" : "0");
            customCodePanelProxy.setVariable("$IS_MW_MACX$", (nOk==4) ? "1" : "0");
            return true;
        }

        return false;
    }

    public String getTitle() {
        return "Select Masterworks Version";
    }

    private void initComponents() {
        if (this.isDisplayed) return;
        if (! this.isInitialized) return;

        // Minimum, maximum and preferred sizes are all set to these values, which pins the top
        // panel at 387 by 112. The text area is 12 narrower and 2 shorter so that it fits inside
        // the border and insets.
        final int panelWidth = 387;
        final int topPanelHeight = 112;

        GridBagConstraints gridBagConstraints1;
        GridBagConstraints gridBagConstraints2;
        GridBagConstraints gridBagConstraints3;

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        rbMW5 = new javax.swing.JRadioButton();
        rbMW6 = new javax.swing.JRadioButton();
        rbMW5MacX = new javax.swing.JRadioButton();
        rbMW5Mac2004 = new javax.swing.JRadioButton();
        rbMWNone = new javax.swing.JRadioButton();
        bgMW = new javax.swing.ButtonGroup();

        // Grouping the buttons keeps at most one of them selected, which okToContinue relies on to
        // find a single answer.
        this.bgMW.add(this.rbMW5);
        this.bgMW.add(this.rbMW6);
        this.bgMW.add(this.rbMW5MacX);
        this.bgMW.add(this.rbMW5Mac2004);
        this.bgMW.add(this.rbMWNone);

        setLayout(new GridBagLayout());
        this.setBackground(Color.white);

        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setPreferredSize(new Dimension(panelWidth, topPanelHeight));

        jPanel1.setBorder(new EtchedBorder(Color.white, Color.darkGray));
        jPanel1.setMinimumSize(new Dimension(panelWidth, topPanelHeight));
        jPanel1.setBackground(Color.white);
        jPanel1.setMaximumSize(new Dimension(panelWidth, topPanelHeight));

        this.jTextArea = new JTextArea();
        this.jTextArea.setText("Select the version of Masterworks you would like to install.\n");
        this.jTextArea.append("\n");
        this.jTextArea.append("The Masterworks installation will continue after the documents are installed.\n");
        this.jTextArea.setFont(new Font("Dialog", 0, 12));
        this.jTextArea.setLineWrap(true);
        this.jTextArea.setWrapStyleWord(true);
        this.jTextArea.setEditable(false);
        this.jTextArea.setRows(5);
        this.jTextArea.setBackground(Color.white);
        this.jTextArea.setMaximumSize(new Dimension(panelWidth-12, topPanelHeight-2));
        this.jTextArea.setMinimumSize(new Dimension(panelWidth-12, topPanelHeight-2));
        this.jTextArea.setPreferredSize(new Dimension(panelWidth-12, topPanelHeight-2));
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        // The weights make the text area take any spare space inside jPanel1, anchored to the top
        // left.
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        jPanel1.add(this.jTextArea, gridBagConstraints3);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        add(jPanel1, gridBagConstraints1);

        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBackground(Color.white);

        // This button is linked to $IS_MW_6$ for visibility, for default selection and in
        // okToContinue, whatever its label reads.
        rbMW6.setText("Masterworks 7 for Word 2010/2007/2003");
        rbMW6.setBackground(Color.white);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        // The larger top inset on the first button sets the gap below the text panel. The later
        // buttons use 5.
        gridBagConstraints2.insets = new Insets(25, 16, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(rbMW6, gridBagConstraints2);

        rbMW5.setText("Masterworks 5 for Word XP or WordPerfect");
        rbMW5.setBackground(Color.white);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(5, 16, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(rbMW5, gridBagConstraints2);

        rbMW5MacX.setText("Masterworks 5 for Word X");
        rbMW5MacX.setBackground(Color.white);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.insets = new Insets(5, 16, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(rbMW5MacX, gridBagConstraints2);


        rbMW5Mac2004.setText("Masterworks 5 for Word 2004");
        rbMW5Mac2004.setBackground(Color.white);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.insets = new Insets(5, 16, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        jPanel2.add(rbMW5Mac2004, gridBagConstraints2);

        rbMWNone.setText("No, I don't want to install Masterworks now");
        rbMWNone.setBackground(Color.white);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.insets = new Insets(5, 16, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        // Only the last button has weights, so the spare space in jPanel2 gathers around it and
        // the list stays packed at the top left.
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        jPanel2.add(rbMWNone, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // jPanel2 fills its cell and takes the vertical slack of the outer panel, below the
        // fixed-size text panel.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weighty = 1.0;
        add(jPanel2, gridBagConstraints1);

        // A flag is true only when the variable substitutes to exactly "1". Any other value,
        // including an unset variable, hides that option.
        boolean bMW5 = (customCodePanelProxy.substitute("$IS_MW_5$").compareTo("1")==0);
        boolean bMW6 = (customCodePanelProxy.substitute("$IS_MW_6$").compareTo("1")==0);
        boolean bMWMacX = (customCodePanelProxy.substitute("$IS_MW_MACX$").compareTo("1")==0);
        boolean bMWMac2004 = (customCodePanelProxy.substitute("$IS_MW_MAC2004$").compareTo("1")==0);

        // nothing to choose from, skip this panel
        if (! (bMW5 || bMW6 || bMWMacX || bMWMac2004)) {
            // With nothing to choose, the installer moves forward. The code below still runs, so
            // the "none" option ends up selected.
            GUIAccess gui = (GUIAccess)customCodePanelProxy.getService(GUIAccess.class);
            gui.goNext();
        }
        
        // rbMWNone is never given a visibility call, so it stays available whichever flags are
        // set.
        rbMW5.setVisible(bMW5);
        rbMW6.setVisible(bMW6);
        rbMW5MacX.setVisible(bMWMacX);
        rbMW5Mac2004.setVisible(bMWMac2004);

        // The default is the first available option, in the same order that okToContinue checks
        // them.
        if (bMW6)
            rbMW6.setSelected(true);
        else if (bMW5)
            rbMW5.setSelected(true);
        else if (bMWMac2004)
            rbMW5Mac2004.setSelected(true);
        else if (bMWMacX)
            rbMW5MacX.setSelected(true);
        else
            rbMWNone.setSelected(true);

        isDisplayed = true;
    }

}
