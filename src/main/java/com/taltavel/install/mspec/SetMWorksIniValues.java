/*
 * On Windows only, finds the product's ini file and writes hardcopy, site and proxy settings into
 * it from installer variables. The path comes from $PREV_MW_INI$, then $FOUND_OLDMW_INI$. If
 * neither is usable, it is built from the registry's common application data folder: %NAME%
 * placeholders are expanded by replaceEnvVars, and the chosen folder is recorded under a new
 * registry key. The site ID is encoded by PlainToHash before it is stored. The uninstall hook does
 * nothing.
 */
package com.taltavel.install.mspec;

import com.freeware.inifiles.INIFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class SetMWorksIniValues extends CustomCodeAction {

    public SetMWorksIniValues() {

    }

    public void install(InstallerProxy ip) throws InstallException {
        String INI_FILENAME = "MWorks.ini";
        String REG_KEY_COMMONAPPDATA = "Common AppData";
        String sep = System.getProperty("file.separator");
        String os = System.getProperty("os.name").toLowerCase();
        final String IDMAP = "0123456789";
        final String HASHMAP =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        String iniFile = null;

        // Non-Windows systems return here, before any registry service is fetched or any file is
        // touched.
        if (os.indexOf("window") == -1) {
            return; // no need to do anything
        }
        SimpleRegistryManager regMgr = (SimpleRegistryManager)ip.getService(SimpleRegistryManager.class);
        iniFile = ip.substitute("$PREV_MW_INI$");
        System.out.println("mw6: " + iniFile);
		// A value shorter than 3 characters, including an empty one, counts as no path and falls
		// through to the next source.
		if ((iniFile == null) || (iniFile.length() < 3)) {
			iniFile = ip.substitute("$FOUND_OLDMW_INI$");
		}
        System.out.println("mw5: " + iniFile);

        //then get the value to use it and finally save the value to
        //Registry (iniFile is blank) if exists.
        if ((iniFile == null) || iniFile.length() < 3) {
            String SUBDIR = "ARCOM" + File.separator + "MASTERWORKS" +
                            File.separator + "6.0" + File.separator;
            // The registry value can hold %NAME% placeholders, which must be expanded before a
            // usable path can be built.
            String comAppData =
                    (String)regMgr.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\User Shell Folders",
                                                       REG_KEY_COMMONAPPDATA);
            //value is in percent symbol(%CSIDL_COMMON_APPDATA%)
            //convert to real path before concatenating paths
            if ((comAppData != null) && (comAppData.length() != 0)) {
                comAppData = replaceEnvVars(comAppData, ip);
                if (comAppData.endsWith(File.separator))
                    iniFile = comAppData + SUBDIR + "Config";
                else
                    iniFile = comAppData + File.separator + SUBDIR + "Config";
                System.out.println("none: " + iniFile);
                // The registry keeps only the Config folder. The file name is appended after this
                // write, so iniFile ends up as the full file path.
                regMgr.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\ARCOM\\MASTERWORKS\\6.0");
                regMgr.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\ARCOM\\MASTERWORKS\\6.0", "IniLocation", iniFile);
                //need to add a MWorks.ini to the path
                iniFile = iniFile + sep + INI_FILENAME;
            } else
                return;
        }

        //update the following settings in file MWorks.ini under [HARDCOPY]
        boolean bMF04 = ip.substitute("$IS_MF04$").compareTo("1") == 0;
        boolean bMF95 = ip.substitute("$IS_MF95$").compareTo("1") == 0;
        boolean bPdfMS = ip.substitute("$IS_PRINTMS$").compareTo("1") == 0;
        boolean bPdfSD = ip.substitute("$IS_PRINTSD$").compareTo("1") == 0;
        boolean bFL = ip.substitute("$WANTS_FL$").compareTo("1") == 0;
        boolean bSF = ip.substitute("$WANTS_SF$").compareTo("1") == 0;
        boolean bOT = ip.substitute("$WANTS_OT$").compareTo("1") == 0;

        String strPdfMS04 = ip.substitute("$USER_SEL_PDFMS_04_FOLDER$");
        String strPdfMS95 = ip.substitute("$USER_SEL_PDFMS_95_FOLDER$");
        String strPdfSD04 = ip.substitute("$USER_SEL_PDFSD_04_FOLDER$");
        String strPdfSD95 = ip.substitute("$USER_SEL_PDFSD_95_FOLDER$");
        INIFile ini = new INIFile(iniFile);
        // The 04 and 95 path keys are written only when both the family flag and the matching PDF
        // flag are set; otherwise any existing value stays. The five keys after these are always
        // written.
        if (bMF04) {
            if (bPdfMS)
                ini.setStringProperty("HARDCOPY", "SectionPath04", strPdfMS04, null);
            if (bPdfSD)
                ini.setStringProperty("HARDCOPY", "SupDocPath04", strPdfSD04, null);
        }
        if (bMF95) {
            if (bPdfMS)
                ini.setStringProperty("HARDCOPY", "SectionPath", strPdfMS95, null);
            if (bPdfSD)
                ini.setStringProperty("HARDCOPY", "SupDocPath", strPdfSD95, null);
        }
        ini.setStringProperty("HARDCOPY", "FullLength", bFL?"1":"0", null);
        ini.setStringProperty("HARDCOPY", "ShortForm", bSF?"1":"0", null);
        ini.setStringProperty("HARDCOPY", "Outline", bOT?"1":"0", null);
        ini.setStringProperty("HARDCOPY", "SupDocs", bPdfSD?"1":"0", null);
        ini.setStringProperty("HARDCOPY", "ShowMFButton", "1", null);

        String temp = ip.substitute("$USER_SITEID_PLAIN$");
        if ((temp != null) && (temp.length() > 0)) {
            // At most one quote is removed from each end, so "123" becomes 123.
            if (temp.startsWith("\""))
                temp = temp.substring(1);
            if (temp.endsWith("\""))
                temp = temp.substring(0, temp.length()-1);
            // Any character that is not a digit makes PlainToHash return "", and then the
            // existing entry is left as it is.
            temp = PlainToHash(temp, IDMAP, HASHMAP);
            if (temp.length() > 0)
                ini.setStringProperty("SETTINGS", "SDSiteVal", temp, null);
        }

        // The proxy keys are written only when a non-empty value is found, so an empty variable
        // keeps whatever the file already has.
        temp = ip.substitute("$ONLINE_AUTH_PROXY_HOST$");
        if ((temp != null) && (temp.length() > 0))
            ini.setStringProperty("AUTHPROXY", "Host", temp, null);
        temp = ip.substitute("$ONLINE_AUTH_PROXY_PORT$");
        if ((temp != null) && (temp.length() > 0))
            ini.setStringProperty("AUTHPROXY", "Port", temp, null);
        temp = ip.substitute("$ONLINE_AUTH_PROXY_USER$");
        if ((temp != null) && (temp.length() > 0))
            ini.setStringProperty("AUTHPROXY", "User", temp, null);
        // The INIFile changes stay in memory until this call writes them to disk.
        ini.save();
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
        // Uninstaller's version of this class's install method.  Same concept.
    }

    public String getInstallStatusMessage() {
        // Title for progress bar segment of panel that has a custom code action
        return (null);
    }

    public String getUninstallStatusMessage() {
        return (null);
    }

    /**
     * Replaces each %NAME% with the installer variable $lax.nl.env.NAME$, using the upper-cased
     * name. An unresolved name is kept as it is, and the scan resumes after its closing %. The
     * scan restarts at the replacement point, so a substituted value is searched again.
     */
    private String replaceEnvVars(String strInput, InstallerProxy ip) {
        int intStart = 0, intStartLast = -1, intEnd = 0;
        String strRet = strInput;
        String strVar = null;
        String strVal = null;

        intStart = strRet.indexOf("%");
        while ((intStart >= 0) && (intStart != intStartLast)) {
            //find next occurrence of % - NOTE environment variables cannot contain %
            //   characters in their names.
            intEnd = strRet.indexOf("%", intStart + 1);
            strVar = strRet.substring(intStart + 1, intEnd);
            strVal = ip.substitute("$lax.nl.env." + strVar.toUpperCase() +
                                   "$");
            if ((strVal == null) || (strVal.length() <= 0)) {
                // basically skip past the second %
                intStart = intEnd + 1;
            } else {
                strRet = strRet.substring(0, intStart) + strVal +
                         strRet.substring(intEnd + 1);
            }
            intStart = strRet.indexOf("%", intStart);
        }
        return (strRet);
    }

	/**
	 * Maps each character's index in inputMap to a character of outputMap, with one extra
	 * character in front. Empty input, any character not in inputMap, or a position past the end
	 * of outputMap gives "".
	 */
	public String PlainToHash(String plain, String inputMap, String outputMap) {
	    if (plain == null || plain.length() == 0)
	        return "";

	    int len = plain.length();
	    int i;

	    int[] start = new int[len];
	    int[] end = new int[len];

	    for (i = 0; i < len; i++) {
	        start[i] = inputMap.indexOf(plain.charAt(i));
	        if (start[i] == -1) return "";
	    }

	    int seed = start[len - 1] * 7 % 10;
	    // Trace for "12": start is [1,2] and len is 2. The seed is 2*7%10 = 4, so end[1] =
	    // 2+2+(1%4+1)^2+4 = 12.
	    end[len - 1] = start[len - 1] + len + ((len - 1) % 4 + 1) * ((len - 1) % 4 + 1) + seed;
	    for (i = len - 2; i >= 0; i--) {
	        // Each position adds the next position's result mod 33, so the values chain from the
	        // end. Continuing the trace, end[0] = 1+1+1+12 = 15.
	        end[i] = start[i] + (i + 1) + (i % 4 + 1) * (i % 4 + 1) + end[i + 1] % 33;
	    }

	    String result = "";

	    for (i = 0; i < len; i++) {
	        // If any computed index falls outside outputMap, the whole result is "". With the
	        // caller's 62-character map, the trace gives "FC" from indexes 15 and 12.
	        if (end[i] >= outputMap.length()) return "";
	    	result += outputMap.charAt(end[i]);
	    }

	    // Because seed is 0 to 9, the prefix index is 0 to 27. In the trace, seed 4 picks index
	    // 12, 'C', so the result is "CFC".
	    result = outputMap.charAt(seed * 3) + result;
	    return result;
	}

}
