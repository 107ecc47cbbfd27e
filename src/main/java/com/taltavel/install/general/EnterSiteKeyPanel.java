/*
 * Shows an installer panel where the user types a site key into six four-character boxes, and
 * checks that key before the install may continue. The key is checked against the install's update
 * quarter and system type, then through a verification call that can fall back to a code typed in
 * an offline dialog. setupUI builds the fields once, and on Windows first prefills them from a key
 * read from the registry. okToContinue joins the six boxes and hands the string to verifySiteKey.
 * On success verifySiteKey publishes the key, site id and derived values as installer variables
 * through customCodePanelProxy; on failure it shows a centered popup and returns false, or aborts
 * the installation.
 */
package com.taltavel.install.general;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import javax.swing.UIManager;

/**
 * Installer panel that asks for the site key and verifies it.
 *
 */
public class EnterSiteKeyPanel extends com.zerog.ia.api.pub.CustomCodePanel {
    /**
     * Static, so it is shared by every instance in the JVM: once any instance has built its UI,
     * later setupUI calls on any instance skip the build and the registry read.
     */
    private static boolean displayed = false;
    /**
     * Set at the end of the constructor; until then setupUI and okToContinue return false and
     * panelIsDisplayed returns early.
     */
    private boolean initialized = false;
    /**
     * Compared, ignoring case, with update in setupUI; when they differ, the six key fields are
     * cleared right after being built.
     */
    private String keyUpdate = "";
    private String update = ""; // current update quarter
    /**
     * Normalized in setupUI to 0001, 0004, 0005 or 0003; it selects the registry path, the version
     * code and which installer variables verifySiteKey sets.
     */
    private String systemType = "";
    
    /**
     * Filled by getRegistryKeys with the stored registry value; verifySiteKey and
     * strPass1KeyReleased work on their own local fullKey instead.
     */
    private String fullKey;
    
    /**
     * The six four-character groups of a 24-character registry key, set by getRegistryKeys and
     * copied into the boxes by initComponents; they stay null when no such key was read.
     */
    private String key1;
    private String key2;
    private String key3;
    private String key4;
    private String key5;
    private String key6;
    
    private LicenseKeyList myKeyList;
    
    private boolean keysGenerated = false;

    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jButton1;
    /**
     * Six entry boxes, one per four-character group; okToContinue concatenates them in order.
     */
    private javax.swing.JTextField strPass1;
    private javax.swing.JTextField strPass2;
    private javax.swing.JTextField strPass3;
    private javax.swing.JTextField strPass4;
    private javax.swing.JTextField strPass5;
    private javax.swing.JTextField strPass6;
    private javax.swing.JProgressBar jProgressBar;
    
    /** Creates the panel.
     	 */
    public EnterSiteKeyPanel() {
        // Runs before initComponents creates any Swing component in setupUI, so the fields take
        // the platform look; a failure is printed and the default look stays.
        try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); } catch (Exception e) { System.out.println(e); }
    	// Now it's ok to call setupUI.
    	initialized = true;
    }
    
    /** Returns the panel title.
    	*/
    public String getTitle() {
        return "Site Key";
    }
    
    /** This is called just before the panel is to be displayed.
    	* Can be used to get information from the proxy or to set labels, etc.
    	* Could configure the panel differently based on flags from the proxy, etc.
    	*/
    public boolean setupUI(CustomCodePanelProxy proxy){
    	if (!initialized)
    		return false;
    	
        if (!displayed) {

           	String os = System.getProperty("os.name");
           	// Both values come from the inherited customCodePanelProxy field, not from the proxy
           	// argument.
           	update = customCodePanelProxy.substitute("$INST_CURRENT_UPDATE_QUARTER$");
           	systemType = customCodePanelProxy.substitute("$INSTALL_SYSTEM_TYPE$");
           	// Any system type other than 0001, 0004 or 0005, including an empty one, falls back to
           	// 0003.
           	if (systemType.compareTo("0001") == 0 || systemType.compareTo("0004") == 0 || systemType.compareTo("0005") == 0) {
           		// OK
           	} else {
           		systemType = "0003"; // assume MS
           	}
           	
        	// The registry read must come before initComponents, because initComponents copies
        	// key1 to key6 into the fields.
        	if (os.toLowerCase().indexOf("windows") != -1) {
           		getRegistryKeys();
           	} 
            initComponents();
            
            displayed = true;
            
            // Drops any prefilled registry key when keyUpdate does not match the current update
            // quarter.
            if (!keyUpdate.equalsIgnoreCase(update)) {
            	strPass1.setText("");
                strPass2.setText("");
                strPass3.setText("");
                strPass4.setText("");
                strPass5.setText("");
                strPass6.setText("");
            }
        }
               
        // Later calls that skip the one-time block also return true.
        return true; // returns true if it was able to successfully setup the UI
    }
    
    /** This is called just after the panel is displayed.
    	* Could be used to notice that the panel is displayed.
    	*/
    public final void panelIsDisplayed() {
        if (!initialized)
    		return;
      //do nothing
    }
    
    /** This is called to determine whether to allow the install to continue from this panel.
    	* Could be used to validate fields on the panel.
    	*/
     public final boolean okToContinue(){
    	
    	if (!initialized)
    		return false;
		
		// An empty box contributes nothing, so the joined key can be shorter than 24 characters.
		String f1 = strPass1.getText();
	    String f2 = strPass2.getText();
	    String f3 = strPass3.getText();
	    String f4 = strPass4.getText();
	    String f5 = strPass5.getText();
	    String f6 = strPass6.getText();
		
		String fullKey = new String(f1 + f2 + f3 + f4 + f5 + f6);
		
		// The result decides whether the installer leaves the panel; verifySiteKey may also abort
		// the whole installation.
		return verifySiteKey(fullKey);
		
    }
     
     /**
      * Checks in order: the key's own validity, its date against the update quarter, then a
      * verification call. A bad key or wrong date shows a popup and returns false, and states 1 or
      * 5 store the results and return true. State 0 reports expiry, and any other state falls back
      * to a code typed into OfflineVerificationDialog.
      */
     private final boolean verifySiteKey(String fullKey) {
     
    	String os = System.getProperty("os.name");
        
        SiteKey sk = new SiteKey(fullKey, systemType);
        if (!sk.isValid()) {
	       	BadKeyPopupDialog dlg = new BadKeyPopupDialog(new Frame(), true);
	    	Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
	    	Rectangle abounds = dlg.getBounds();
	    	// Centers the dialog from its current bounds and only then grows it by 30 wide and 10
	    	// high. For a 1920x1080 screen and a 400x200 dialog, it is placed at 760,440 and sized
	    	// 430x210.
	    	dlg.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
	    	dlg.setSize(abounds.width + 30,abounds.height + 10);
	    	// Returning false right after the popup keeps the user on the panel to correct the
	    	// key.
	    	dlg.setVisible(true);
   			return false;
        }
        
        // Let's test to see if the date is correct.
        String upQuarter = customCodePanelProxy.substitute("$INST_CURRENT_UPDATE_QUARTER$");
        // For example 202403 becomes 20243; a null value or any other length uses 00000, which
        // later maps to the date 0000.
        if (upQuarter != null && upQuarter.length() == 6) {
        	// keep the four year digits and the quarter digit, drop the fifth character
        	upQuarter = upQuarter.substring(0,4) + upQuarter.substring(5);
        } else {
        	upQuarter = "00000";
     	}

		String versionCode = "";
        if (systemType.compareTo("0001") == 0) {
		   	// For 0001 the version comes from an installer variable and is left-padded with zeros
		   	// to at least five characters, so 12 becomes 00012; every other type uses the
		   	// shortened quarter.
		   	versionCode = customCodePanelProxy.substitute("$MW_INSTALL_VERSION$");
		   	while (versionCode.length() < 5) {
		   		versionCode = "0" + versionCode;
		    }
        } else {
       		versionCode = upQuarter;
        }
        String updateShort = upQuarter;
        // Builds a four-character date from the two year digits plus a month for the quarter
        // digit: 20243 gives year 24 and quarter 3, hence 2409. A quarter digit outside 0 to 4
        // adds nothing, leaving only the two year digits.
        String month = updateShort.substring(4);
        updateShort = updateShort.substring(2,4);
    	if (month.compareTo("0") == 0) {
    		updateShort += "00";
    	} else if (month.compareTo("1") == 0) {
    		updateShort += "03";
    	} else if (month.compareTo("2") == 0) {
    		updateShort += "06";
    	} else if (month.compareTo("3") == 0) {
    		updateShort += "09";
    	} else if (month.compareTo("4") == 0) {
    		updateShort += "12";
    	}
		
		// The key's date must equal this string exactly, otherwise the same bad-key popup as above
		// is shown.
		if (updateShort.compareTo(sk.getDate()) != 0) {
	       	BadKeyPopupDialog dlg = new BadKeyPopupDialog(new Frame(), true);
    		// Get the size of the screen
    		Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
    		// Determine the new location of the window
    		Rectangle abounds = dlg.getBounds();
    		dlg.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
    		dlg.setSize(abounds.width + 30,abounds.height + 10);
	    	dlg.setVisible(true);
   			return false;
		}
        
        ProgressBarDialog progressDlg = new ProgressBarDialog(new Frame(), true, "Verifying key, please wait.");
    	Dimension bounds1 = Toolkit.getDefaultToolkit().getScreenSize();
    	Rectangle abounds1 = progressDlg.getBounds();
    	progressDlg.setLocation((bounds1.width - abounds1.width) / 2, (bounds1.height - abounds1.height) / 2);
    	progressDlg.setSize(abounds1.width + 30,abounds1.height + 10);
    	   
        // Value used for mCode only when the SHA1PRNG algorithm is unavailable.
        String mCode = "1234567890";
        try {
	    	
	    	SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
	        long num;
	        num = random.nextLong();
	        // Takes the absolute value and keeps at most the last ten decimal digits. For example
	        // 9876543210123 becomes 6543210123, while a number of fewer than ten digits is kept
	        // whole and gives a shorter code.
	        if (num < 0) {
	        	num *= -1;
	        }
	        
	        String codeText = Long.toString(num);
	        int len = codeText.length();
	        if (len > 10) {
	        	codeText = codeText.substring(len - 10);
	        }
	        mCode = codeText;
	        
	    } catch (NoSuchAlgorithmException e) {
	    	System.out.println("alg not found" + ": " + e);
        }
         
        // The wait label is shown only around the blocking getVerificationState call and hidden
        // right after it.
        jLabel3.setVisible(true);
        jLabel3.validate();
        // versionCode and mCode are passed to every later SiteKey call in this method, and a retry
        // through recursion draws a new mCode.
        int verState = sk.getVerificationState(versionCode, mCode);
        jLabel3.setVisible(false);
        progressDlg.closeDialog();
        
        // States 1 and 5 are handled alike.
        if (verState == 1 || verState == 5) { // VERIFICATION WORKED
        	
        	String siteId = sk.getSiteId();
        	// With an empty site id no variable is set and no registry write happens, but the
        	// method still returns true.
        	if (siteId.length() > 0) {
            	  					
				customCodePanelProxy.setVariable("$VALID_SITEKEY$","1");
				customCodePanelProxy.setVariable("$USER_SITEKEY_OBJ$",sk);
				customCodePanelProxy.setVariable("$USER_SITEKEY$",fullKey);
				customCodePanelProxy.setVariable("$USER_SITEKEY_TYPE$",sk.getSiteKeyType());
				
				customCodePanelProxy.setVariable("$FOUND_SITEID_PLAIN$",siteId);
				customCodePanelProxy.setVariable("$USER_SITEID_PLAIN$",siteId);
				customCodePanelProxy.setVariable("$HAS_CL_SITEID$","1");

				// Only 0003 and 0005 get an install key from getMSInstallKey; 0001 gets only the
				// enterprise flag below, and 0004 gets neither.
				if (systemType.compareTo("0003") == 0 || systemType.compareTo("0005") == 0) { // MS or SpecText
					String msKey = sk.getMSInstallKey(versionCode, mCode);		
					customCodePanelProxy.setVariable("$USER_KEY$",msKey);
					customCodePanelProxy.setVariable("$HAS_CL_MSKEY$","1");
        		} 
        		
        		if (systemType.compareTo("0004") == 0) {
        		}
        		// setRegistryKeys writes only for 0003 and 0005, so for other types this call has
        		// no effect.
        		if (os.toLowerCase().indexOf("windows") != -1) {
					setRegistryKeys(fullKey);
        	   	} 
        		if (systemType.compareTo("0001") == 0) { // MW
        			boolean bHasEnt = sk.getMWEnterpriseStatus(versionCode, mCode);
        			// Stored as the string 1 or 0.
        			customCodePanelProxy.setVariable("$USER_HAS_ENT_LIC$",bHasEnt ? "1" : "0");
        		}
        	}
					
            return true;
			
        } else if (verState == 0) { // site key expired
        	
        	BadKeyPopupDialog dlg = new BadKeyPopupDialog(new Frame(), true, "Site Key has expired.  Please contact Acme support. (Code: 7188)");
    		// Get the size of the screen
    		Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
    		// Determine the new location of the window
    		Rectangle abounds = dlg.getBounds();
    		dlg.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
    		dlg.setSize(abounds.width + 30,abounds.height + 10);
	    	dlg.setVisible(true);
   			return false;
        	
        } else {
        	
			// Text handed to the offline dialog, its lines separated by CRLF.
			String vData = "SiteKey: " + fullKey + "\r\nSite ID: " + sk.getSiteId() + "\r\nDLI Code: 318";
        	OfflineVerificationDialog dlg = new OfflineVerificationDialog(new Frame(), true, customCodePanelProxy, vData);
    		// Get the size of the screen
    		Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
    		// Determine the new location of the window
    		Rectangle abounds = dlg.getBounds();
    		dlg.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
    		dlg.setSize(abounds.width + 30,abounds.height + 10);
	    
	    	dlg.setVisible(true);
			String userCode = dlg.getUserVerificationCode();
			// A null or empty code shows a final popup and aborts the installation.
			if (userCode == null || userCode.length() == 0) {
		       	BadKeyPopupDialog dlg2 = new BadKeyPopupDialog(new Frame(), true, "Unable to Verify. Installer will now exit.(Code: 7189)");
	    		// Positioned and sized from the offline dialog's screen and bounds values, not
	    		// from its own.
	    		dlg2.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
	    		dlg2.setSize(abounds.width + 30,abounds.height + 10);
		    	dlg2.setVisible(true);
	        	customCodePanelProxy.abortInstallation(0);
   				return false;
			} else {
				// The literal tryagain reruns the whole check from the start, including a new
				// verification call with a fresh mCode; each retry adds a stack frame.
				if (userCode.compareTo("tryagain") == 0) { // try again check
					return(verifySiteKey(fullKey));
				}
				String[] codeCheck = (String[])null;
				
				// When overrideResponses rejects the code, codeCheck stays null and the else
				// branch below aborts the installation.
				if (! sk.overrideResponses(userCode)) {
					System.out.println("override failed");
				} else {  // offline val works
					codeCheck = new String[2];
					codeCheck[0] = sk.getMSInstallKey(versionCode, mCode);
					codeCheck[1] = sk.getSiteExpiration(versionCode, mCode);
				}
				if (codeCheck != null && codeCheck.length == 2) {
					// The value 19000101 skips the expiration test; any other date that
					// pastExpirationDate finds already passed aborts the installation.
					if (codeCheck[1].compareTo("19000101") != 0 && pastExpirationDate(codeCheck[1])) {
				       	BadKeyPopupDialog dlg2 = new BadKeyPopupDialog(new Frame(), true, "Unable to Verify. Installer will now exit.(Code: 7191)");
			    		dlg2.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
			    		dlg2.setSize(abounds.width + 30,abounds.height + 10);
				    	dlg2.setVisible(true);
			        	customCodePanelProxy.abortInstallation(0);
		   				return false;
					}
					
					// Same variables as the online success path, except that the install key from
					// codeCheck[0] is stored for every system type.
					customCodePanelProxy.setVariable("$VALID_SITEKEY$","1");
					customCodePanelProxy.setVariable("$USER_SITEKEY_OBJ$",sk);
					customCodePanelProxy.setVariable("$USER_SITEKEY$",fullKey);
					customCodePanelProxy.setVariable("$USER_SITEKEY_TYPE$",sk.getSiteKeyType());
					customCodePanelProxy.setVariable("$FOUND_SITEID_PLAIN$",sk.getSiteId());
					customCodePanelProxy.setVariable("$USER_SITEID_PLAIN$",sk.getSiteId());
					customCodePanelProxy.setVariable("$HAS_CL_SITEID$","1");
					customCodePanelProxy.setVariable("$USER_KEY$",codeCheck[0]);				
					customCodePanelProxy.setVariable("$HAS_CL_MSKEY$","1");	
					
					if (os.toLowerCase().indexOf("windows") != -1) {
						setRegistryKeys(codeCheck[0]);
        	   		}
				} else {
			       	BadKeyPopupDialog dlg2 = new BadKeyPopupDialog(new Frame(), true, "Unable to Verify. Installer will now exit.(Code: 7190)");
		    		dlg2.setLocation((bounds.width - abounds.width) / 2, (bounds.height - abounds.height) / 2);
		    		dlg2.setSize(abounds.width + 30,abounds.height + 10);
			    	dlg2.setVisible(true);
		        	customCodePanelProxy.abortInstallation(0);
	   				return false;
				}
				return true;
			}

        }

     }

	/**
	 * Parses an eight-character yyyyMMdd string; any other length, null or a non-numeric part
	 * returns false, so such dates never count as expired.
	 */
	private boolean pastExpirationDate(String expDate) {
		if (expDate != null && expDate.length() == 8) {
			String expYr = expDate.substring(0,4);
			String expMo = expDate.substring(4,6);
			String expDay = expDate.substring(6);
		
			int nExpYr = 0;
			int nExpMo = 0;
			int nExpDay = 0;
			try {
				nExpYr = Integer.parseInt(expYr);
				// Calendar months count from zero, so 01 becomes 0.
				nExpMo = Integer.parseInt(expMo) - 1;
				nExpDay = Integer.parseInt(expDay);
			} catch (NumberFormatException e) {
				System.out.println("Code: 5541");
  				return false;	    	
			}
			
    		Date dateCurrent = new Date();
    		java.util.Calendar calendar;
    		calendar = new java.util.GregorianCalendar();
    		calendar.setTime(dateCurrent);
    		
    		java.util.Calendar expCal = new java.util.GregorianCalendar();
    		// expCal keeps the time of day from its creation, a moment after dateCurrent, so on
    		// the expiry day itself the check returns false; it first returns true on the
    		// following day.
    		expCal.set(nExpYr, nExpMo, nExpDay);
    		
    		return calendar.after(expCal);
    		
		}
		return false;
     
	}
     

	private void setRegistryKeys(String fullKey) {
		// A null key is written as an empty value.
		if (fullKey == null) { fullKey = ""; }
		 
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("window") != -1) {
    		SimpleRegistryManager regMan = null;
    		try {
    			// A lookup exception is printed and leaves regMan null, which is reported below.
    			regMan = (SimpleRegistryManager)customCodePanelProxy.getService(Class.forName("com.zerog.ia.api.pub.SimpleRegistryManager"));
    		}
    		catch (Exception e) {
    			System.out.println("Exception " + e);
    		} 	
			if (regMan != null) {
				// Only 0003 and 0005 have a registry location here; other system types write
				// nothing.
				if (systemType.compareTo("0003") == 0) { // MS
					regMan.setRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC", "SiteKey", fullKey);
				} else if (systemType.compareTo("0005") == 0) { 
					regMan.setRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\SpecText", "SiteKey", fullKey);
				}		
			} else { 
				System.out.println("regman was null");
			}
		} 
	}


     
    private void getRegistryKeys() {
        
        String os = System.getProperty("os.name").toLowerCase();
        if (os.indexOf("window") != -1) {
        	SimpleRegistryManager regMan = null;
			try {
        		regMan = (SimpleRegistryManager)customCodePanelProxy.getService(Class.forName("com.zerog.ia.api.pub.SimpleRegistryManager"));
        	}
        	catch (Exception e) {
        		System.out.println("Reg Err: " + e);
        		return;
        	} 	

        	if (regMan != null) { 
        		// 0005 reads from its own path; every other type reads from the default path also
        		// written for 0003.
        		String registryPath = "HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC";
        			
        		if (systemType.compareTo("0005") == 0) {
        			registryPath = "HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\SpecText";
        		}
        		
        		try {
		        	// When creation reports false, or throws, the method stops without reading a
		        	// value.
		        	boolean keyCreated = regMan.createRegistryKey(registryPath);
		        	System.out.println("keyCreated = " + keyCreated);
					if (!keyCreated) {
						return;
					}
				} catch (Exception e) {
		        	System.out.println("Reg Error: " + e);
		        	return;
				}

		        try {
					fullKey = (String)regMan.getRegistryKeyValue(registryPath, "SiteKey");
					// Only a stored value of exactly 24 characters is split into key1 to key6;
					// other lengths leave them null and the boxes empty.
					if (fullKey.length() == 24) {
						key1 = fullKey.substring(0,4);
					    key2 = fullKey.substring(4,8);
					    key3 = fullKey.substring(8,12);
					    key4 = fullKey.substring(12,16);
					    key5 = fullKey.substring(16,20);
					    key6 = fullKey.substring(20);
					} 
					
				} catch (Exception e) {
		        	System.out.println("Reg Error " + e);
		        	return;
				}

        	} else { 
        		System.out.println("regman was null");
        	}
        	
        } 
    }


	/**
	 * Lays out the panel with a GridBagLayout: the prompt label, jPanel2 holding the six key boxes
	 * and the Clear Key button, and the hidden wait label. Boxes are prefilled from key1 to key6
	 * when those were read.
	 */
	private void initComponents()
	{
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		strPass1 = new javax.swing.JTextField();
		strPass2 = new javax.swing.JTextField();
		strPass3 = new javax.swing.JTextField();
		strPass4 = new javax.swing.JTextField();
		strPass5 = new javax.swing.JTextField();
		strPass6 = new javax.swing.JTextField();
		jProgressBar = new javax.swing.JProgressBar();
                
		setLayout(new java.awt.GridBagLayout());
                
		jLabel1.setPreferredSize(new java.awt.Dimension(34, 16));
		jLabel1.setMinimumSize(new java.awt.Dimension(34, 16));
		jLabel1.setMaximumSize(new java.awt.Dimension(34, 16));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.ipadx = 10;
		add(jLabel1, gridBagConstraints1);

		jLabel2.setText("Enter your Site Key:");
		jLabel2.setForeground(java.awt.Color.black);
		jLabel2.setFont(new java.awt.Font("Dialog", 1, 12));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		gridBagConstraints1.weighty = 0.5;	
		add(jLabel2, gridBagConstraints1);

		jPanel2.setLayout(new java.awt.GridBagLayout());
                
		jPanel2.setOpaque(false);
		jButton1.setFocusPainted(false);
		jButton1.setForeground(java.awt.Color.blue);
		jButton1.setText("Clear Key");
    	jButton1.setContentAreaFilled(false);
    	jButton1.setBorderPainted(false);
		// The Clear Key button empties all six boxes.
		jButton1.addActionListener(new java.awt.event.ActionListener()
   		{
       		public void actionPerformed(java.awt.event.ActionEvent evt)
       		{
       			jButton1ActionPerformed(evt);
       		}
   		});
                
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 4;
		gridBagConstraints2.insets = new java.awt.Insets(27, 0, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
		jPanel2.add(jButton1, gridBagConstraints2);

		strPass1.setPreferredSize(new java.awt.Dimension(40, 20));
		strPass1.setMaximumSize(new java.awt.Dimension(40, 20));
		strPass1.setFont(new java.awt.Font("Dialog", 0, 11));
		if (key1 != null) {
			strPass1.setText(key1);
		} // prefill from the key stored in the registry
		strPass1.setMinimumSize(new java.awt.Dimension(40, 20));
		// The key-release handlers split pasted keys and move focus as each group fills.
		strPass1.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				strPass1KeyReleased(evt);
			}
		});
                
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
		jPanel2.add(strPass1, gridBagConstraints2);

		strPass2.setPreferredSize(new java.awt.Dimension(40, 20));
		strPass2.setMaximumSize(new java.awt.Dimension(40, 20));
		strPass2.setFont(new java.awt.Font("Dialog", 0, 11));
		if (key2 != null) {
			strPass2.setText(key2);
		} // prefill from the key stored in the registry
		strPass2.setMinimumSize(new java.awt.Dimension(40, 20));
		strPass2.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				strPass2KeyReleased(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 3, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
		jPanel2.add(strPass2, gridBagConstraints2);

		strPass3.setPreferredSize(new java.awt.Dimension(40, 20));
		strPass3.setMaximumSize(new java.awt.Dimension(40, 20));
		strPass3.setFont(new java.awt.Font("Dialog", 0, 11));
		if (key3 != null) {
			strPass3.setText(key3);
		} // prefill from the key stored in the registry
		strPass3.setMinimumSize(new java.awt.Dimension(40, 20));
		strPass3.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				strPass3KeyReleased(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 3, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
		jPanel2.add(strPass3, gridBagConstraints2);

		strPass4.setPreferredSize(new java.awt.Dimension(40, 20));
		strPass4.setMaximumSize(new java.awt.Dimension(40, 20));
		strPass4.setFont(new java.awt.Font("Dialog", 0, 11));
		if (key4 != null) {
			strPass4.setText(key4);
		} // prefill from the key stored in the registry
		strPass4.setMinimumSize(new java.awt.Dimension(40, 20));
		strPass4.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				strPass4KeyReleased(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 3;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 3, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHEAST;
		jPanel2.add(strPass4, gridBagConstraints2);

		strPass5.setPreferredSize(new java.awt.Dimension(40, 20));
		strPass5.setMaximumSize(new java.awt.Dimension(40, 20));
		strPass5.setFont(new java.awt.Font("Dialog", 0, 11));
		if (key5 != null) {
			strPass5.setText(key5);
		} // prefill from the key stored in the registry
		strPass5.setMinimumSize(new java.awt.Dimension(40, 20));
		strPass5.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				strPass5KeyReleased(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 4;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 3, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
		jPanel2.add(strPass5, gridBagConstraints2);

		strPass6.setPreferredSize(new java.awt.Dimension(40, 20));
		strPass6.setMaximumSize(new java.awt.Dimension(40, 20));
		strPass6.setFont(new java.awt.Font("Dialog", 0, 11));
		if (key6 != null) {
			strPass6.setText(key6);
		} // prefill from the key stored in the registry
		strPass6.setMinimumSize(new java.awt.Dimension(40, 20));
		strPass6.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent evt)
			{
				strPass6KeyReleased(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 5;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 3, 0, 0);
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// Only the last box has a weightx, so extra horizontal space in jPanel2 goes to its cell.
		gridBagConstraints2.weightx = 1;
		jPanel2.add(strPass6, gridBagConstraints2);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 60);
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints1.weightx = 0.1;
		gridBagConstraints1.weighty = 0.8;
		add(jPanel2, gridBagConstraints1);
                
		jProgressBar.setPreferredSize(new java.awt.Dimension(148, 14));
		jProgressBar.setMaximumSize(new Dimension(200, 14));
		jProgressBar.setMinimumSize(new java.awt.Dimension(10, 14));
          	jProgressBar.setIndeterminate(true);
          	jProgressBar.setVisible(false);
          
		jLabel3.setText("Verifying key, please wait.");
		jLabel3.setForeground(java.awt.Color.black);
		jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
		// Hidden until verifySiteKey shows it around the verification call.
		jLabel3.setVisible(false);
          
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 3;
		
		add(jLabel3, gridBagConstraints1);
          	
	}

	/**
	 * Once the box holds four or more characters, focus moves to the next box and the text is cut
	 * to four; boxes 3 to 5 follow the same rule.
	 */
	final void strPass2KeyReleased(java.awt.event.KeyEvent evt)
	{
		if (strPass2.getText().length() > 3)
		{
			strPass3.grabFocus();
		        strPass2.setText(strPass2.getText().substring(0,4));
		}
	}
        
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
    	strPass1.setText("");
    	strPass2.setText("");
    	strPass3.setText("");
    	strPass4.setText("");
    	strPass5.setText("");
    	strPass6.setText("");
    }
	/**
	 * The last box only truncates to four characters, since there is no next box to move to.
	 */
	final void strPass6KeyReleased(java.awt.event.KeyEvent evt)
	{
		if (strPass6.getText().length() > 4)
		{
		 	strPass6.setText(strPass6.getText().substring(0,4));
		}
	}
        
	final void strPass5KeyReleased(java.awt.event.KeyEvent evt)
	{
		if (strPass5.getText().length() > 3)
		{
    			strPass6.grabFocus();
			strPass5.setText(strPass5.getText().substring(0,4));
		}
	}
	final void strPass4KeyReleased(java.awt.event.KeyEvent evt)
	{
		if (strPass4.getText().length() > 3)
		{
 			strPass5.grabFocus();
			strPass4.setText(strPass4.getText().substring(0,4));
		}
	}
	final void strPass3KeyReleased(java.awt.event.KeyEvent evt)
	{
		if (strPass3.getText().length() > 3)
		{
 			strPass4.grabFocus();
			strPass3.setText(strPass3.getText().substring(0,4));
		}
	}
	/**
	 * Handles a whole key pasted into the first box. 24 characters are split into six
	 * four-character groups. 29 characters with dashes at indices 4, 9, 14, 19 and 24 lose the
	 * dashes, so ABCD-EFGH-IJKL-MNOP-QRST-UVWX fills the boxes with ABCD through UVWX. Any other
	 * text of four or more characters is cut to four and focus moves on.
	 */
	final void strPass1KeyReleased(java.awt.event.KeyEvent evt)
	{
		String fullKey = strPass1.getText();
		if (fullKey.length() == 24) {
			strPass1.setText(fullKey.substring(0,4));
		   	strPass2.setText(fullKey.substring(4,8));
		   	strPass3.setText(fullKey.substring(8,12));
		   	strPass4.setText(fullKey.substring(12,16));
	        strPass5.setText(fullKey.substring(16,20));
		  	strPass6.setText(fullKey.substring(20));
		} else 	if (fullKey.length() == 29 && fullKey.charAt(4) == '-' && fullKey.charAt(9) == '-' && fullKey.charAt(14) == '-' && fullKey.charAt(19) == '-' && fullKey.charAt(24) == '-') {
			strPass1.setText(fullKey.substring(0,4));
			strPass2.setText(fullKey.substring(5,9));
			strPass3.setText(fullKey.substring(10,14));
			strPass4.setText(fullKey.substring(15,19));
			strPass5.setText(fullKey.substring(20,24));
			strPass6.setText(fullKey.substring(25));	
		} else if (fullKey.length() > 3) {									
		    strPass2.grabFocus();
		    strPass1.setText(strPass1.getText().substring(0,4));
		}
	}

    
    

    
    /**
 	 * Cloning not supported.
 	 */
    public final Object clone() throws CloneNotSupportedException {
        // Declared final, so subclasses cannot turn cloning back on.
        throw new CloneNotSupportedException();
    }
    
    /**
 	 * Serialization not supported.
 	 */
    private final void writeObject(ObjectOutputStream out) throws IOException {
        // Java serialization calls this private hook, so serializing the panel always fails with
        // this exception.
        throw new IOException("Object cannot be serialized");
    }
    
    /**
 	 * Deserialization not supported.
 	 */
    private final void readObject(ObjectInputStream in) throws IOException {
        // Likewise, deserializing the panel always fails here.
        throw new IOException("Class cannot be deserialized");
    }
    
    public void componentResized(ComponentEvent event){
       // Marks the layout stale and recomputes it so the grid follows the new size.
       invalidate();
       validate();
    }

    /**
     * Moves, shows and hides need no handling.
     */
    public final void componentMoved(ComponentEvent event){
    }

    public final void componentShown(ComponentEvent event){
    }

    public final void componentHidden(ComponentEvent event){
    }
}
