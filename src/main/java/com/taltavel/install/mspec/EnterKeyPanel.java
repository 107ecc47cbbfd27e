/*
 * Collects a five-part product key in an installer panel, checks it against a bundled key list,
 * and on success sets installer variables and saves the key in the registry. The constructor reads
 * the last installed update from the registry. The first setupUI call reads the saved key (on
 * Windows), builds five four-character fields pre-filled from it, and clears them when the saved
 * update differs from the installer's update. panelIsDisplayed loads the key list once.
 * okToContinue joins the lowercased fields, asks the list for a designator, and either publishes
 * it and writes the registry or shows an error dialog.
 */
package com.taltavel.install.mspec;

import com.taltavel.install.general.BadKeyPopupDialog;
import com.taltavel.install.general.LicenseKeyList;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EnterKeyPanel extends CustomCodePanel {
   /**
    * Static, so it is shared by every instance in the JVM; once the first setupUI call sets it,
    * later setupUI calls skip building the UI and just return true.
    */
   private static boolean displayed = false;
   /**
    * Set at the end of the constructor; until then setupUI and okToContinue return false and
    * panelIsDisplayed returns without work.
    */
   private boolean initialized = false;
   /**
    * Update value read from the registry by readUpdateFromRegistry; it stays "" off Windows or
    * after any registry failure, so it is never null when setupUI compares it.
    */
   private String keyUpdate    = "";
   /**
    * Filled by setupUI from an installer variable and written back to the registry as
    * CurrentUpdate after a key is accepted.
    */
   private String update       = "";
   /**
    * Built by panelIsDisplayed; okToContinue calls it directly, so panelIsDisplayed must have run
    * before okToContinue.
    */
   private LicenseKeyList myKeyList;
   /**
    * Set after the first load attempt whether or not it worked, so the key list is never reloaded.
    */
   private boolean keysGenerated = false;

    /**
     * Holds the saved FullKey value that getRegistryKeys reads from the registry.
     */
    private String fullKey;
    /**
     * key1 to key5 are the saved key split into four-character parts by getRegistryKeys;
     * initComponents copies them into the fields. They stay null when no 20-character key was
     * read.
     */
    private String key1;
    private String key2;
    private String key3;
    private String key4;
    private String key5;
    /**
     * CurrentUpdate as read by getRegistryKeys, published as $LAST_UPDATE$.
     */
    private String lastUpdate;


    public EnterKeyPanel()
    {
        try
        {
            // Uses the platform's native look and feel; a failure is only printed and the panel
            // keeps the default one.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            System.out.println(e);
        }

        // read the last update installed from the registry and save it.
        readUpdateFromRegistry();
        // readUpdateFromRegistry catches its own exceptions, so this flag is always reached once
        // the look-and-feel step returns.
        initialized = true;
    }

    /**
     *
     * Read the update last installed from the registry
     */
    private void readUpdateFromRegistry() {
        // Leaves keyUpdate as "" when not on Windows, when the registry service cannot be
        // obtained, when the key cannot be created or opened, or when any registry call throws.
        SimpleRegistryManager regMan = null;
        String os = System.getProperty("os.name").toLowerCase();

        // for no we'll only worry about storing this in the registry on Windows.
        if (os.indexOf("window") == -1) {
            return;
        }

        try
        {
            // The registry service comes from the panel proxy, looked up by class name; if the
            // lookup throws, regMan stays null and the else branch below runs.
            regMan = (SimpleRegistryManager) 
                customCodePanelProxy.getService(Class.forName("com.zerog.ia.api.pub.SimpleRegistryManager"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(regMan!=null)
        {
            try
            {
                // The value is only read when createRegistryKey reports true; a false result sets
                // keyUpdate to "".
                boolean keyCreated = regMan.createRegistryKey("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC");
                if (keyCreated) {
                    keyUpdate = (String)regMan.getRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC", "CurrentUpdate");

                    // A missing CurrentUpdate value comes back as null and becomes "", so
                    // setupUI's equalsIgnoreCase call has a non-null receiver.
                    if (keyUpdate == null) keyUpdate = "";
                }
                else{
                    keyUpdate = "";
                }
            }
            catch(Exception e)
            {
                System.out.println("Reg Err: " + e);
                keyUpdate = "";
            }
        }
        else
        {
            System.out.println("regman was null");
            keyUpdate = "";
        }
    }

    public boolean setupUI(CustomCodePanelProxy proxy) {
        if (!initialized) {
            return false;
        }

        if (!displayed) {
            String os = System.getProperty("os.name");
            // The installer substitutes its $INST_CURRENT_UPDATE_QUARTER$ variable here; this is
            // the update that okToContinue later saves.
            update = customCodePanelProxy.substitute("$INST_CURRENT_UPDATE_QUARTER$");

            // Try getting the registry keys only on windows 
            if (os.toLowerCase().indexOf("windows") != -1)
                getRegistryKeys();

            // Must run after getRegistryKeys, because it copies key1 to key5 into the new fields
            // as it creates them.
            initComponents();
            
            displayed = true;
            
            // Clear the previous keys is the install program isn't new
            if (!keyUpdate.equalsIgnoreCase(update)) {
                // The pre-filled key is wiped when the saved update differs from this installer's
                // update. For example, a saved update "A" with a current update "B" clears all
                // five fields. With no saved update, keyUpdate is "" and the fields are cleared
                // whenever update is not empty.
                strPass1.setText("");
                strPass2.setText("");
                strPass3.setText("");
                strPass4.setText("");
                strPass5.setText("");
            }
        }

        return true;
    }


   /**
    * Called when the installer shows the panel. It extracts two bundled resources to files and
    * gives their paths to LicenseKeyList: one to the constructor and one to populate.
    */
   public final void panelIsDisplayed()
    {
        if(!initialized) return;
        if (!keysGenerated) {
            try {
                myKeyList = new LicenseKeyList(customCodePanelProxy.saveURLContentToFile(
                        customCodePanelProxy.getResource("com/taltavel/data/title.jpg")).toString());

               // try to populate it.

                if (!myKeyList.populate(
                        customCodePanelProxy.saveURLContentToFile(
                        customCodePanelProxy.getResource("com/taltavel/data/liclib.enc")
                        ).toString())) {
                    // A failed populate is only printed; myKeyList keeps the partly built list and
                    // okToContinue still queries it.
                    System.out.println("Didn't populate");
                }
            } catch (IOException ie) {
                // An IOException while extracting leaves myKeyList as it was at that point, and
                // this catch reports it.
                System.err.println("Error Populating keys: " + ie);
            }

            // Set even after a failure, so later displays do not retry the load.
            keysGenerated = true;

        }
   }

   public final boolean okToContinue()
   {
      if(!initialized) {
         return false;
      } else {       
          String designator;  // Used to hold the designator based on the license entered
          String os;          // Holds the current Operating System
          String f1, f2, f3, f4, f5;

        // convert to lowercase ...
        os = System.getProperty("os.name");
        // Each field is lowercased before the parts are joined, so the lookup and the saved
        // FullKey never depend on letter case.
        f1 = strPass1.getText().toLowerCase();
        f2 = strPass2.getText().toLowerCase();
        f3 = strPass3.getText().toLowerCase();
        f4 = strPass4.getText().toLowerCase();
        f5 = strPass5.getText().toLowerCase();
        // Joins the five parts with no separators, so five four-character parts make a
        // 20-character string, the same form getRegistryKeys later splits.
        designator = myKeyList.GetDesignator(f1+f2+f3+f4+f5);

        // A non-empty designator means the key was accepted. The designator becomes
        // $LIBRARY_DESIGNATOR$ and $VALID_PROGRAMKEY$ becomes "1".
        if (designator != "") {
                // set the library designator variable based on the designator from the keys.
                customCodePanelProxy.setVariable("$LIBRARY_DESIGNATOR$",designator);
                customCodePanelProxy.setVariable("$VALID_PROGRAMKEY$",String.valueOf(1));
                if (os.toLowerCase().indexOf("windows") != -1) {
                    // The key and update are written to the registry only on Windows and only
                    // after acceptance, so a rejected key never replaces the saved one.
                    setRegistryKeys();
                }

            return true;
        } else {
            // pop up a dialog box indicating the error
            BadKeyPopupDialog dlg = new BadKeyPopupDialog(new Frame(), true);
            // Centers the dialog on the screen using its current bounds. For a 1920x1080 screen
            // and a 300x100 dialog the location is (810, 490). The next line then enlarges it by
            // 30x10 without moving its top-left corner.
            Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
            
            Rectangle abounds = dlg.getBounds();

            dlg.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
            dlg.setSize(abounds.width + 30,abounds.height + 10);
            dlg.setVisible(true);

            // A rejected key leaves $VALID_PROGRAMKEY$ at "0" and the method returns false, so the
            // user stays on the panel.
            customCodePanelProxy.setVariable("$VALID_PROGRAMKEY$",String.valueOf(0));
        }


        return false;

      }

   }

   /**
    * Writes what okToContinue accepted. FullKey gets the lowercased joined fields, which
    * getRegistryKeys splits on the next run. CurrentUpdate gets update, which the next run's
    * constructor compares in setupUI.
    */
   private void setRegistryKeys() {
        SimpleRegistryManager regMan = null;
        String os = System.getProperty("os.name").toLowerCase();

        // for no we'll only worry about storing this in the registry on Windows.
        if (os.indexOf("window") == -1) {
            return;
        }

        try
        {
            regMan = (SimpleRegistryManager)
                    customCodePanelProxy.getService(Class.forName("com.zerog.ia.api.pub.SimpleRegistryManager"));
        }
        catch (Exception ex)
        {
            // A lookup failure is only printed; regMan stays null, so nothing is written.
            System.out.println("Exception " + ex);
        }


            if(regMan!=null)
            {
                String f1, f2, f3, f4, f5;

                // convert to lowercase ...
                f1 = strPass1.getText().toLowerCase();
                f2 = strPass2.getText().toLowerCase();
                f3 = strPass3.getText().toLowerCase();
                f4 = strPass4.getText().toLowerCase();
                f5 = strPass5.getText().toLowerCase();

                // now, set the registry keys to the license and the update currently installed.
                regMan.setRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC","FullKey",f1 + f2 + f3 + f4 +f5);
                regMan.setRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC","CurrentUpdate",update);
            }
            else
            {
                System.out.println("regman was null");
            }

    }
   
   /**
    * Loads the saved key and last update from the registry into the fields that initComponents and
    * the installer read. Every failure path returns early and leaves key1 to key5 and lastUpdate
    * unset.
    */
   private void getRegistryKeys() {
        SimpleRegistryManager regMan;

        regMan = null;
        String os = System.getProperty("os.name").toLowerCase();

        // for no we'll only worry about storing this in the registry on Windows.
        if (os.indexOf("window") == -1) {
            return;
        }

        try
        {
            regMan = (SimpleRegistryManager)
                    customCodePanelProxy.getService(Class.forName("com.zerog.ia.api.pub.SimpleRegistryManager"));

        }
        catch (Exception ex)
        {
            System.out.println("Reg Err: " + ex);
            // Unlike the other registry methods, a lookup exception here returns at once.
            return;

        }

        if(regMan!=null)
        {
            try {
                boolean keyCreated = regMan.createRegistryKey("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC");
                System.out.println("keyCreated = " + keyCreated);
                // When the key cannot be created or opened, nothing is read and $LAST_UPDATE$ is
                // not set.
                if (keyCreated == false)
                    return;
            } catch(Exception e) {
                System.out.println("Reg Error: " + e);
                return;
            }

            try {
                fullKey = (String)regMan.getRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC", "FullKey");

                // If this is the first run, there may not be a key associated

                if (fullKey.length() == 20) {
                    // Only a value of exactly 20 characters is split, into five four-character
                    // parts. For example "abcdefghijklmnopqrst" gives "abcd", "efgh", "ijkl",
                    // "mnop" and "qrst". Any other length leaves key1 to key5 null.
                    key1 = fullKey.substring(0,4);
                    key2 = fullKey.substring(4,8);
                    key3 = fullKey.substring(8,12);
                    key4 = fullKey.substring(12,16);
                    key5 = fullKey.substring(16);
                }

                lastUpdate = (String)regMan.getRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC", "CurrentUpdate");
            } catch(Exception e) {
                System.out.println("Reg Error " + e);
                // Any exception while reading returns before the defaults below, so $LAST_UPDATE$
                // is not set.
                return;
            }

            // Defaults only key1 and lastUpdate to "". key2 to key5 may stay null, and
            // initComponents skips null parts.
            if (key1 == null)
                key1 = "";

            if (lastUpdate == null)
                lastUpdate = "";

            // Publishes the saved update, or "", as an installer variable for later steps.
            customCodePanelProxy.setVariable("$LAST_UPDATE$", lastUpdate);
           
        }
        else
        {
            System.out.println("regman was null");
        }
    }

 
   /**
    * Components created by initComponents during the first setupUI call; they are null before
    * that.
    */
   private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel2;
    private JButton jButton1;
    private JTextField strPass1;
    private JTextField strPass2;
    private JTextField strPass3;
    private JTextField strPass4;
    private JTextField strPass5;


    /**
     * The outer grid holds the prompt label at (0,2) spanning three columns, an empty fixed-size
     * label at (1,3) and the key panel at (2,4). Inside the key panel the five fields sit in row
     * 0, columns 0 to 4, and the clear button sits below them, anchored east.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        strPass1 = new JTextField();
        strPass2 = new JTextField();
        strPass3 = new JTextField();
        strPass4 = new JTextField();
        strPass5 = new JTextField();

        setLayout(new GridBagLayout());

        // An empty label with a fixed 34x16 size, used only to hold space in the grid.
        jLabel1.setPreferredSize(new Dimension(34, 16));
        jLabel1.setMinimumSize(new Dimension(34, 16));
        jLabel1.setMaximumSize(new Dimension(34, 16));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.ipadx = 10;
        add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Enter your MasterSpec Content Key Code:");
        jLabel2.setForeground(Color.black);
        jLabel2.setFont(new Font("Dialog", Font.BOLD, 12));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
        // The weights split spare height between the prompt (0.5) and the key panel (0.8).
        gridBagConstraints1.weighty = 0.5;
        add(jLabel2, gridBagConstraints1);

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setOpaque(false);
        jButton1.setFocusPainted(false);
        jButton1.setForeground(Color.blue);
        jButton1.setText("Clear Key");
        jButton1.setContentAreaFilled(false);
        jButton1.setBorderPainted(false);
        // The button only empties the five fields; it does not touch the registry or any installer
        // variable.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        }
        );

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.insets = new Insets(27, 0, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        jPanel2.add(jButton1, gridBagConstraints2);

        strPass1.setPreferredSize(new Dimension(40, 20));
        strPass1.setMaximumSize(new Dimension(40, 20));
        strPass1.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Prints the pre-fill value; it shows null when getRegistryKeys found no saved key.
        System.out.println("key1: " + key1);
        if (key1 != null)
            strPass1.setText(key1);

        strPass1.setMinimumSize(new Dimension(40, 20));
        // Each field gets a key-release handler that trims it to four characters and moves focus
        // to the next field.
        strPass1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                strPass1KeyReleased(evt);
            }
        }
        );

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
        jPanel2.add(strPass1, gridBagConstraints2);

        strPass2.setPreferredSize(new Dimension(40, 20));
        strPass2.setMaximumSize(new Dimension(40, 20));
        strPass2.setFont(new Font("Dialog", Font.PLAIN, 11));
        if (key2 != null)
            strPass2.setText(key2);

        strPass2.setMinimumSize(new Dimension(40, 20));
        strPass2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                strPass2KeyReleased(evt);
            }
        }
        );

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 3, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
        jPanel2.add(strPass2, gridBagConstraints2);

        strPass3.setPreferredSize(new Dimension(40, 20));
        strPass3.setMaximumSize(new Dimension(40, 20));
        strPass3.setFont(new Font("Dialog", Font.PLAIN, 11));
        if (key3 != null)
            strPass3.setText(key3);

        strPass3.setMinimumSize(new Dimension(40, 20));
        strPass3.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                strPass3KeyReleased(evt);
            }
        }
        );

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 3, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
        jPanel2.add(strPass3, gridBagConstraints2);

        strPass4.setPreferredSize(new Dimension(40, 20));
        strPass4.setMaximumSize(new Dimension(40, 20));
        strPass4.setFont(new Font("Dialog", Font.PLAIN, 11));
        if (key4 != null)
            strPass4.setText(key4);
        strPass4.setMinimumSize(new Dimension(40, 20));
        strPass4.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                strPass4KeyReleased(evt);
            }
        }
        );

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 3, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
        jPanel2.add(strPass4, gridBagConstraints2);

        strPass5.setPreferredSize(new Dimension(40, 20));
        strPass5.setMaximumSize(new Dimension(40, 20));
        strPass5.setFont(new Font("Dialog", Font.PLAIN, 11));
        if (key5 != null)
            strPass5.setText(key5);
        strPass5.setMinimumSize(new Dimension(40, 20));
        strPass5.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                strPass5KeyReleased(evt);
            }
        }
        );

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 4;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 3, 0, 0);
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        // The last field takes all extra width (weightx 1.0) with a west anchor, so the five
        // fields stay packed together on the left.
        gridBagConstraints2.weightx = 1.0;
        jPanel2.add(strPass5, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 60);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.weighty = 0.8;
        add(jPanel2, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Once the field has more than three characters, focus moves to the third field and the text
     * is cut to its first four. For example a pasted "abcdef" becomes "abcd" and "ef" is dropped.
     */
    final void strPass2KeyReleased(KeyEvent evt)//GEN-FIRST:event_strPass2KeyReleased
    {//GEN-HEADEREND:event_strPass2KeyReleased
        if (strPass2.getText().length() > 3)
        {
            strPass3.grabFocus();
            strPass2.setText(strPass2.getText().substring(0,4));
        }
    }//GEN-LAST:event_strPass2KeyReleased

    /**
     * Shared clear action for all five fields.
     */
    private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        strPass1.setText("");
        strPass2.setText("");
        strPass3.setText("");
        strPass4.setText("");
        strPass5.setText("");
    }//GEN-LAST:event_jButton1ActionPerformed

    final void strPass5KeyReleased(KeyEvent evt)//GEN-FIRST:event_strPass5KeyReleased
    {//GEN-HEADEREND:event_strPass5KeyReleased
        // The last field has no field to move to, so it only trims, and only when longer than
        // four. Exactly four characters are left as they are.
        if (strPass5.getText().length() > 4)
        {
            strPass5.setText(strPass5.getText().substring(0,4));
        }
    }//GEN-LAST:event_strPass5KeyReleased

    /**
     * Same rule as the second field: over three characters moves focus to the fifth field and cuts
     * to four.
     */
    final void strPass4KeyReleased(KeyEvent evt)//GEN-FIRST:event_strPass4KeyReleased
    {//GEN-HEADEREND:event_strPass4KeyReleased
        if (strPass4.getText().length() > 3)
        {
            strPass5.grabFocus();
            strPass4.setText(strPass4.getText().substring(0,4));
        }
    }//GEN-LAST:event_strPass4KeyReleased

    /**
     * Same rule: over three characters moves focus to the fourth field and cuts to four.
     */
    final void strPass3KeyReleased(KeyEvent evt)//GEN-FIRST:event_strPass3KeyReleased
    {//GEN-HEADEREND:event_strPass3KeyReleased
        if (strPass3.getText().length() > 3)
        {
            strPass4.grabFocus();
            strPass3.setText(strPass3.getText().substring(0,4));
        }
    }//GEN-LAST:event_strPass3KeyReleased

    /**
     * The first field also accepts a whole pasted key. Twenty characters are split 4/4/4/4/4.
     * Twenty-four characters with dashes at 4, 9, 14 and 19 are split around the dashes, so
     * "abcd-efgh-ijkl-mnop-qrst" fills the fields with "abcd" to "qrst". These checks come before
     * the over-three rule, which would otherwise cut a pasted key to its first four characters.
     * The local fullKey hides the field of the same name.
     */
    final void strPass1KeyReleased(KeyEvent evt)//GEN-FIRST:event_strPass1KeyReleased
    {//GEN-HEADEREND:event_strPass1KeyReleased
        String fullKey = strPass1.getText();
        
        if (fullKey.length() == 20) {
            strPass1.setText(fullKey.substring(0,4));
            strPass2.setText(fullKey.substring(4,8));
            strPass3.setText(fullKey.substring(8,12));
            strPass4.setText(fullKey.substring(12,16));
            strPass5.setText(fullKey.substring(16));
        }
        else if (fullKey.length() == 24 && fullKey.charAt(4) == '-' && fullKey.charAt(9) == '-' && fullKey.charAt(14) == '-' && fullKey.charAt(19) == '-') {
            strPass1.setText(fullKey.substring(0,4));
            strPass2.setText(fullKey.substring(5,9));
            strPass3.setText(fullKey.substring(10,14));
            strPass4.setText(fullKey.substring(15,19));
            strPass5.setText(fullKey.substring(20));
        }
        else if (fullKey.length() > 3)
        {
            strPass2.grabFocus();
            strPass1.setText(strPass1.getText().substring(0,4));
        }
            
    }//GEN-LAST:event_strPass1KeyReleased

   /**
    * Copying this panel is refused.
    */
   public final Object clone() throws CloneNotSupportedException {
      throw new CloneNotSupportedException();
   }

   /**
    * Serializing this panel always throws.
    */
   private final void writeObject(ObjectOutputStream out)
   throws IOException
   {
        throw new IOException("Object cannot be serialized");
   }

   /**
    * Deserializing this panel always throws.
    */
   private final void readObject(ObjectInputStream in)
   throws IOException
   {
        throw new IOException("Class cannot be deserialized");
   }

   /**
    * Re-lays out the panel whenever it is resized. The move, show and hide callbacks below do
    * nothing.
    */
   public void componentResized(ComponentEvent event)
   {
       invalidate();
       validate();
   }
   public final void componentMoved(ComponentEvent event)
   {
   }

   public final void componentShown(ComponentEvent event)
   {
   }

   public final void componentHidden(ComponentEvent event)
   {
   }

}
