/*
 * Shows a dialog for when the installer could not reach the verification server, offering two
 * exclusive choices: enter HTTP proxy details and retry, or copy the verification data for offline
 * handling and type back a code. The constructor stores the panel proxy and the data, and
 * initComponents builds four stacked panels with the proxy host, port and user pre-filled from
 * installer variables. Each radio button's handler enables its own option's controls and OK, and
 * disables the other option's controls. OK then either applies and saves the proxy settings and
 * records "tryagain", or records the typed code; Cancel and closing the window leave the empty
 * result. Callers show the dialog and read getUserVerificationCode after it is dismissed.
 */
package com.taltavel.install.general;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.event.ActionEvent;
import java.net.Authenticator;

import javax.swing.UIManager;

public class OfflineVerificationDialog extends javax.swing.JDialog {
    /**
     * verificationData fills the read-only offline text area. userCode is the result: "" until OK
     * is pressed, "tryagain" after the proxy choice, or the text typed in the offline code field.
     */
    private String verificationData, userCode;
    /**
     * Supplies and receives the installer variables; it is dereferenced in initComponents without
     * a null check, so the constructor must receive a non-null proxy.
     */
    private CustomCodePanelProxy ccpp = null;
    private javax.swing.JPanel panelInfo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel panelProxy;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JRadioButton rbtnProxy;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JTextField tfHost;
    private javax.swing.JTextField tfPort;
    private javax.swing.JTextField tfUser;
    private javax.swing.JTextField tfPass;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel panelOffline;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JRadioButton rbtnOffline;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextField jTextField5;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JPanel panelButtons;
    private javax.swing.JButton btnOkay;
    private javax.swing.JButton btnCancel;
    private javax.swing.ButtonGroup buttons;
    private javax.swing.JLabel lblOptional;
    
    /**
     * The constructor does not show the dialog. When modal is true, the caller's setVisible(true)
     * blocks until OK, Cancel or the window close disposes it, and the result can then be read.
     */
    public OfflineVerificationDialog(java.awt.Frame parent, boolean modal, CustomCodePanelProxy proxy, String vData) {
        super(parent, modal);
        ccpp = proxy;
        verificationData = vData;
        userCode = "";
        // The look and feel is set before initComponents so the new components pick it up. The
        // setting is process-wide for Swing. On failure the exception is printed and the current
        // look and feel stays.
        try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) {System.out.println(e);}
        initComponents();
        // Sizes the dialog to its components' preferred sizes; with setResizable(false) that size
        // stays fixed.
        pack();
    }
    
    /**
     * Builds every component, wires the listeners and lays out the panels. All option controls
     * start disabled, so nothing can be entered until a radio button is chosen.
     */
    private void initComponents() {
        // A null substitution is turned into a blank field. The password is never pre-filled, so
        // its field starts empty every time.
        String proxyHost = ccpp.substitute("$ONLINE_AUTH_PROXY_HOST$");
        if(proxyHost == null) proxyHost = "";
        
        String proxyPort = ccpp.substitute("$ONLINE_AUTH_PROXY_PORT$");
        if(proxyPort == null) proxyPort = "";
        
        String proxyUser = ccpp.substitute("$ONLINE_AUTH_PROXY_USER$");
        if(proxyUser == null) proxyUser = "";
        
        panelInfo = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        panelProxy = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        rbtnProxy = new javax.swing.JRadioButton();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        tfHost = new javax.swing.JTextField();
        tfPort = new javax.swing.JTextField();
        tfUser = new javax.swing.JTextField();
        tfPass = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        panelOffline = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        rbtnOffline = new javax.swing.JRadioButton();
        jTextArea1 = new javax.swing.JTextArea();
        jTextField5 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        panelButtons = new javax.swing.JPanel();
        btnOkay = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        buttons = new javax.swing.ButtonGroup();
        lblOptional = new javax.swing.JLabel();
        
        // Content pane rows, all in column 0: row 0 the info text, row 1 the proxy panel, row 2
        // the offline panel, row 3 the buttons.
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setTitle("Verification Needed");
        setResizable(false);
        setBackground(java.awt.SystemColor.control);
        // Style 0 is Font.PLAIN.
        setFont(new java.awt.Font("Dialog", 0, 11));
        // Closing from the title bar goes through closeDialog, which leaves userCode as "".
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        panelInfo.setLayout(new java.awt.GridBagLayout());
        
        jLabel1.setText("The Installer was unable to contact the NORVEX server to verify your site key.");
        jLabel1.setForeground(java.awt.Color.black);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 2, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelInfo.add(jLabel1, gridBagConstraints2);
        
        jLabel2.setText("This may be because you use a proxy connection to access the Internet.");
        jLabel2.setForeground(java.awt.Color.black);
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelInfo.add(jLabel2, gridBagConstraints2);
        
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(panelInfo, gridBagConstraints1);
        
        // Proxy panel grid: row 1 is the instruction spanning four columns, row 2 holds Server and
        // Port with their fields, and row 3 holds Username, Password and "(optional)" in column 4.
        // A left inset of 17 indents these under the radio button.
        panelProxy.setLayout(new java.awt.GridBagLayout());
        
        jLabel3.setText("Please enter your proxy details below.");
        jLabel3.setForeground(java.awt.Color.black);
        // Each proxy-detail control starts disabled; only the two radio handlers change its state.
        jLabel3.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 4;
        gridBagConstraints3.insets = new java.awt.Insets(0, 17, 2, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelProxy.add(jLabel3, gridBagConstraints3);
        
        rbtnProxy.setText("I use a proxy connection.");
        // The listener fires only when this button is clicked, not when the group deselects it.
        rbtnProxy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });
        
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridwidth = 4;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 2, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelProxy.add(rbtnProxy, gridBagConstraints3);
        
        jLabel6.setText("Server: ");
        jLabel6.setForeground(java.awt.Color.black);
        jLabel6.setEnabled(false);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.insets = new java.awt.Insets(10, 17, 5, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        panelProxy.add(jLabel6, gridBagConstraints3);
        
        jLabel7.setText("Username:");
        jLabel7.setForeground(java.awt.Color.black);
        jLabel7.setEnabled(false);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.insets = new java.awt.Insets(0, 17, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        panelProxy.add(jLabel7, gridBagConstraints3);
        
        jLabel8.setText("Port:");
        jLabel8.setForeground(java.awt.Color.black);
        jLabel8.setEnabled(false);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.insets = new java.awt.Insets(10, 10, 5, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        panelProxy.add(jLabel8, gridBagConstraints3);
        
        tfHost.setPreferredSize(new java.awt.Dimension(90, 20));
        tfHost.setMinimumSize(new java.awt.Dimension(90, 20));
        tfHost.setEnabled(false);
        // The text is set even though the field is disabled, so a saved host shows greyed out
        // until the proxy option is chosen.
        tfHost.setText(proxyHost);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.insets = new java.awt.Insets(10, 5, 5, 0);
        panelProxy.add(tfHost, gridBagConstraints3);
        
        tfPort.setPreferredSize(new java.awt.Dimension(90, 20));
        tfPort.setMinimumSize(new java.awt.Dimension(90, 20));
        tfPort.setEnabled(false);
        tfPort.setText(proxyPort);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.insets = new java.awt.Insets(10, 5, 5, 0);
        panelProxy.add(tfPort, gridBagConstraints3);
        
        tfUser.setPreferredSize(new java.awt.Dimension(90, 20));
        tfUser.setMinimumSize(new java.awt.Dimension(90, 20));
        tfUser.setEnabled(false);
        tfUser.setText(proxyUser);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.insets = new java.awt.Insets(0, 5, 0, 0);
        panelProxy.add(tfUser, gridBagConstraints3);
        
        // A plain text field that starts empty; its text is read as-is in verifyButtonClick.
        tfPass.setPreferredSize(new java.awt.Dimension(90, 20));
        tfPass.setMinimumSize(new java.awt.Dimension(90, 20));
        tfPass.setEnabled(false);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.insets = new java.awt.Insets(0, 5, 0, 0);
        panelProxy.add(tfPass, gridBagConstraints3);
        
        jLabel9.setText("Password:");
        jLabel9.setForeground(java.awt.Color.black);
        jLabel9.setEnabled(false);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        panelProxy.add(jLabel9, gridBagConstraints3);
        
        lblOptional.setText("(optional)");
        lblOptional.setForeground(java.awt.Color.black);
        lblOptional.setEnabled(false);
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 4;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        panelProxy.add(lblOptional, gridBagConstraints3);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 10, 10);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(panelProxy, gridBagConstraints1);
        
        // Offline panel rows: 0 radio button, 1 instruction, 2 verification data, 3 the code label
        // and field. The first three span two columns.
        panelOffline.setLayout(new java.awt.GridBagLayout());
        
        jLabel4.setText("Please send the following information to NORVEX support to continue installation.");
        jLabel4.setForeground(java.awt.Color.black);
        jLabel4.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.insets = new java.awt.Insets(0, 17, 5, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelOffline.add(jLabel4, gridBagConstraints4);
        
        rbtnOffline.setText("I'd like to verify offline.");
        rbtnOffline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton3ActionPerformed(evt);
            }
        });
        
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 4, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelOffline.add(rbtnOffline, gridBagConstraints4);
        
        // Non-editable, with 50 columns by 5 rows setting its preferred size; it only displays
        // verificationData.
        jTextArea1.setEditable(false);
        jTextArea1.setColumns(50);
        jTextArea1.setRows(5);
        jTextArea1.setEnabled(false);
        jTextArea1.setText(verificationData);
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.insets = new java.awt.Insets(0, 17, 5, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelOffline.add(jTextArea1, gridBagConstraints4);
        
        // The user types the returned code here; it becomes userCode when OK is pressed with the
        // offline option selected.
        jTextField5.setEnabled(false);
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 3;
        // HORIZONTAL fill stretches the field across column 1, which is widened by the text area
        // spanning both columns above it.
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelOffline.add(jTextField5, gridBagConstraints4);
        
        jLabel10.setText("Vefification Code:");
        jLabel10.setForeground(java.awt.Color.black);
        jLabel10.setEnabled(false);
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.insets = new java.awt.Insets(0, 17, 0, 0);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        panelOffline.add(jLabel10, gridBagConstraints4);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 30, 10);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(panelOffline, gridBagConstraints1);
        
        panelButtons.setLayout(new java.awt.GridBagLayout());
        
        btnOkay.setText("OK");
        // OK starts disabled and only the radio handlers enable it. When OK can be clicked, the
        // button just clicked is selected, so verifyButtonClick always sees one of the two
        // options.
        btnOkay.setEnabled(false);
        btnOkay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                verifyButtonClick(evt);
            }
        });
        
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.insets = new java.awt.Insets(0, 0, 0, 5);
        panelButtons.add(btnOkay, gridBagConstraints5);
        
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitButtonClick(evt);
            }
        });
        
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        panelButtons.add(btnCancel, gridBagConstraints5);
        
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 10, 10);
        // NORTHEAST pushes the button panel to the right edge of column 0.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
        getContentPane().add(panelButtons, gridBagConstraints1);
        
        // The group makes the two radio buttons exclusive. Selecting one silently deselects the
        // other without firing the other's listener, which is why each handler sets the controls
        // of both options.
        buttons.add(rbtnProxy);
        buttons.add(rbtnOffline);
    }
    
    /**
     * Hides and releases the dialog without touching userCode, so the caller reads "".
     */
    private void quitButtonClick(ActionEvent evt) {
        setVisible(false);
        dispose();
    }
    
    /**
     * Branches on the selected option, stores the result, then closes. A modal dialog's caller
     * resumes once it is disposed.
     */
    private void verifyButtonClick(ActionEvent evt) {
        if(rbtnProxy.isSelected()) {
            String strHost = tfHost.getText();
            String strPort = tfPort.getText();
            String strUser = tfUser.getText();
            String strPass = tfPass.getText();
            
            // Authenticator.setDefault installs a JVM-wide authenticator, consulted when a later
            // URL connection is asked for credentials. It is built from the entered user and
            // password, which may be empty strings.
            Authenticator.setDefault(new ProxyAuthenticator(strUser,strPass));
            // These system properties are read by later HTTP URL connections anywhere in this JVM.
            // The port goes in exactly as typed; nothing here checks that it is numeric.
            System.setProperty("http.proxyHost",strHost);
            System.setProperty("http.proxyPort",strPort);
            
            // Saved back to installer variables so another instance of this dialog pre-fills host,
            // port and user. The password variable is written but never read in this class.
            ccpp.setVariable("$ONLINE_AUTH_PROXY_HOST$", strHost);
            ccpp.setVariable("$ONLINE_AUTH_PROXY_PORT$", strPort);
            ccpp.setVariable("$ONLINE_AUTH_PROXY_USER$", strUser);
            ccpp.setVariable("$ONLINE_AUTH_PROXY_PASS$", strPass);
            
            //try again
            userCode = "tryagain";
        }
        else {
            // Whatever was typed, including "", which the caller cannot tell apart from a cancel.
            userCode = jTextField5.getText();
        }
        
        // Hiding a modal dialog returns control to the caller blocked in setVisible(true); dispose
        // then releases its window resources.
        setVisible(false);
        dispose();
    }
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // Same effect as Cancel: the window closes and userCode keeps its current value, "" unless
        // OK already set it.
        setVisible(false);
        dispose();
    }
    
    /**
     * Read after the dialog is dismissed. It returns "" for cancel, close or a blank code,
     * "tryagain" when proxy settings were applied, and otherwise the typed verification code.
     */
    public String getUserVerificationCode() {
        return(userCode);
    }

    /**
     * Runs when the offline button is clicked, so e is true after the click. The offline controls
     * and OK are enabled, then e is flipped to disable the proxy controls.
     */
    private void jRadioButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        boolean e = rbtnOffline.isSelected();
        
        jLabel4.setEnabled(e);
        jTextArea1.setEnabled(e);
        jTextField5.setEnabled(e);
        jLabel10.setEnabled(e);
        
        btnOkay.setEnabled(e);
        // Flipping e gives the proxy controls the opposite state to the offline ones.
        e = !e;
        
        jLabel3.setEnabled(e);
        jLabel6.setEnabled(e);
        jLabel7.setEnabled(e);
        jLabel8.setEnabled(e);
        jLabel9.setEnabled(e);
        lblOptional.setEnabled(e);
        
        tfHost.setEnabled(e);
        tfPort.setEnabled(e);
        tfUser.setEnabled(e);
        tfPass.setEnabled(e);
    }
    
    /**
     * Mirror of the offline handler: enables the proxy labels, the fields and OK, then disables
     * the offline controls.
     */
    private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        boolean e = rbtnProxy.isSelected();
        
        jLabel3.setEnabled(e);
        jLabel6.setEnabled(e);
        jLabel7.setEnabled(e);
        jLabel8.setEnabled(e);
        jLabel9.setEnabled(e);
        lblOptional.setEnabled(e);
        
        tfHost.setEnabled(e);
        tfPort.setEnabled(e);
        tfUser.setEnabled(e);
        tfPass.setEnabled(e);
        
        // OK is enabled from both handlers, so either option can be confirmed no matter which was
        // chosen first.
        btnOkay.setEnabled(e);
        
        // Flipping e greys out the offline label, the data area, the code field and its label.
        e = !e;
        jLabel4.setEnabled(e);
        jTextArea1.setEnabled(e);
        jTextField5.setEnabled(e);
        jLabel10.setEnabled(e);
    }
}
