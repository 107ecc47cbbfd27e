/*
 * Reads seven installer variables that carry command-line choices, resets the flags and found
 * values derived from them to defaults, then sets the flags matching each recognized value. Each
 * choice has a HAS_CL flag that becomes "1" only when its value is recognized, so later steps can
 * tell a supplied choice from a default. Values are matched as exact strings, except the two Mac
 * version names, which are lowered first. Missing or unrecognized values leave the defaults in
 * place. Uninstall does nothing and both status methods return null.
 */
package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class EvalCmdLineArgs extends CustomCodeAction {
    
    public void install(InstallerProxy ip) throws InstallException
    {
        // A null result from substitute is treated below as an absent argument, and every check
        // guards against it before comparing.
        String argMFType = ip.substitute("$MFTYPE$");
        String argSiteID = ip.substitute("$SITEID$");
        String argWProc = ip.substitute("$WPFORMAT$");
        String argKey = ip.substitute("$MSKEY$");
        String argMWVer = ip.substitute("$MWVER$");
        String argPrinter = ip.substitute("$PRINTFRIEND$");
        String argSiteKey = ip.substitute("$SITEKEY$");
        
        // MFTYPE - Master Format type
        ip.setVariable("$HAS_CL_MFTYPE$", "0");

        // SITEID - Local Site Id
        ip.setVariable("$HAS_CL_SITEID$", "0");
                
        // WPFORMAT - Word Processor format
        ip.setVariable("$HAS_CL_WPFORMAT$", "0");
               
        // MSKEY - Master Spec Key
        ip.setVariable("$HAS_CL_MSKEY$", "0");
            
        // MW Version
        ip.setVariable("$HAS_CL_MWVER$", "0");
        
        // Printer Friendly
        ip.setVariable("$HAS_CL_PRINTFRIEND$", "0");
        
        // Site Key
        ip.setVariable("$HAS_CL_SITEKEY$", "0");
        
        // MASTERFORMAT TYPE
        ip.setVariable("$IS_MF04$", "0");
        ip.setVariable("$IS_MF95$", "0");
        
        // USER SITE ID
        ip.setVariable("$FOUND_SITEID_PLAIN$", "");
        
        // USER SITE KEY
        ip.setVariable("$FOUND_SITEKEY_PLAIN$", "");
        
        // WORD PROCESSOR type
        ip.setVariable("$IS_WORD$", "0");
        ip.setVariable("$IS_WP$", "0");
        
        // USER KEY (MasterSpec key)
        ip.setVariable("$USER_KEY$", "");
        
        // MW Version
        ip.setVariable("$IS_MW_5$", "0");
        ip.setVariable("$IS_MW_6$", "0");
        ip.setVariable("$IS_MW_MACX$", "0");
        ip.setVariable("$IS_MW_MAC2004$", "0");
        
        // Printer Friendly
        ip.setVariable("$IS_PRINTMS$", "0");
        ip.setVariable("$IS_PRINTSD$", "0");
        
        // Site Expiration Date
        ip.setVariable("$SITE_EXPIRATION_DATE$", "");
        
        // "3" selects both formats: MFTYPE=3 leaves IS_MF04, IS_MF95 and HAS_CL_MFTYPE all at "1",
        // while "4" matches no branch and leaves all three at "0".
        if (argMFType != null) {
            if (argMFType.compareTo("1") == 0) {
                ip.setVariable("$IS_MF04$", "1");
                ip.setVariable("$HAS_CL_MFTYPE$", "1");
            }
            else if (argMFType.compareTo("2") == 0) {
                ip.setVariable("$IS_MF95$", "1");
                ip.setVariable("$HAS_CL_MFTYPE$", "1");
            }
            else if (argMFType.compareTo("3") == 0) {
                ip.setVariable("$IS_MF04$", "1");
                ip.setVariable("$IS_MF95$", "1");
                ip.setVariable("$HAS_CL_MFTYPE$", "1");
            }
        }
        
        // site id (ensure it is a number)
        if ((argSiteID != null) && (argSiteID.length() > 0)) {
            // One character outside the digits rejects the whole id, e.g. "12a4" stops at index 2
            // and nothing is set; a sign, space or decimal point is rejected the same way.
            boolean validString = true;
            String okChars = "0123456789";
            
            for (int iStr = 0; iStr < argSiteID.length(); iStr++) {
                if (okChars.indexOf(argSiteID.charAt(iStr)) == -1) {
                    validString = false;
                    break;
                }
            }
            
            if (validString) {
                ip.setVariable("$FOUND_SITEID_PLAIN$", argSiteID);
                // USER_SITEID_PLAIN is written only here and is not reset above, so on a rejected
                // id it keeps any earlier value.
                ip.setVariable("$USER_SITEID_PLAIN$", argSiteID);
                ip.setVariable("$HAS_CL_SITEID$", "1");
            }
        }
        
        // Same scheme as the format type: "1" is Word, "2" is WP, "3" sets both.
        if (argWProc != null) {
            if (argWProc.compareTo("1") == 0) {
                ip.setVariable("$IS_WORD$", "1");
                ip.setVariable("$HAS_CL_WPFORMAT$", "1");
            }
            else if (argWProc.compareTo("2") == 0) {
                ip.setVariable("$IS_WP$", "1");
                ip.setVariable("$HAS_CL_WPFORMAT$", "1");
            }
            else if (argWProc.compareTo("3") == 0) {
                ip.setVariable("$IS_WORD$", "1");
                ip.setVariable("$IS_WP$", "1");
                ip.setVariable("$HAS_CL_WPFORMAT$", "1");
            }
        }
        
        // only the key's length is checked here
        if ((argKey != null) && (argKey.length() == 20)) {
            ip.setVariable("$USER_KEY$", argKey);
            ip.setVariable("$HAS_CL_MSKEY$", "1");
        }
        
        if (argMWVer != null) {
            if (argMWVer.compareTo("5") == 0) {
                ip.setVariable("$IS_MW_5$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "1");
            }
            else if (argMWVer.compareTo("6") == 0) {
                ip.setVariable("$IS_MW_6$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "1");
            }
            else if (argMWVer.toLowerCase().compareTo("mac2000") == 0) {
                ip.setVariable("$IS_MW_MACX$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "1");
            }
            else if (argMWVer.toLowerCase().compareTo("mac2004") == 0) {
                ip.setVariable("$IS_MW_MAC2004$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "1");
            }
            
        }
        
        if (argPrinter != null) {
            if (argPrinter.compareTo("1") == 0) {
                ip.setVariable("$IS_PRINTMS$", "1");
                ip.setVariable("$HAS_CL_PRINTFRIEND$", "1");
            }
            else if (argPrinter.compareTo("2") == 0) {
                ip.setVariable("$IS_PRINTSD$", "1");
                ip.setVariable("$HAS_CL_PRINTFRIEND$", "1");
            }
            // "3" sets both printer flags, mirroring the other choices.
            if (argPrinter.compareTo("3") == 0) {
                ip.setVariable("$IS_PRINTMS$", "1");
                ip.setVariable("$IS_PRINTSD$", "1");
                ip.setVariable("$HAS_CL_PRINTFRIEND$", "1");
            }
        }
        
        // A site key is accepted on length alone: exactly 24 characters of any content.
        if ((argSiteKey != null) && (argSiteKey.length() == 24)) {
            ip.setVariable("$USER_SITEKEY$", argSiteKey);
            ip.setVariable("$HAS_CL_SITEKEY$", "1");
        }
    }
    
    /**
     * Nothing to undo: install only reads and writes installer variables.
     */
    public void uninstall(UninstallerProxy up) throws InstallException
    {
    }
    
    public String getInstallStatusMessage()
    {
		return null;
    }
    
    public String getUninstallStatusMessage()
    {
       return null;
    }

}
