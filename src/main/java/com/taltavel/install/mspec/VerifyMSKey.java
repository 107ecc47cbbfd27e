package com.taltavel.install.mspec;

import com.taltavel.install.general.LicenseKeyList;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;

/**
 * Verifies the MASTERSPEC key provided by the user by looking up its library
 * designator in the license key list.
 * 
 * $USER_KEY$ - key that the user entered
 *
 * $VALID_PROGRAMKEY$ - "1" (Valid) or "0" (Invalid)
 * $HAS_CL_MSKEY$     - set to "0" when no designator is found
 * $LIBRARY_DESIGNATOR$ - designator found for the key
 */
public final class VerifyMSKey extends CustomCodeAction
{
	/**
	 * Writes the settings described in the class comment from $USER_KEY$, and writes the registry
	 * only when a designator is found.
	 */
	public void install(InstallerProxy ip)
	throws InstallException
{
		// Assume the worst
		ip.setVariable("$VALID_PROGRAMKEY$", "0");

		String strKey = ip.substitute("$USER_KEY$");
		// Quotes are stripped before trimming, so quotes inside surrounding spaces stay in the
		// key.
		strKey = stripQuotes(strKey);
		strKey = strKey.trim();
		
		LicenseKeyList keyList = null;
		try
		{
		   keyList = new LicenseKeyList(ip.saveURLContentToFile(ip.getResource("com/taltavel/data/title.jpg")).toString());
		   if (keyList.populate(ip.saveURLContentToFile(ip.getResource("com/taltavel/data/liclib.enc")).toString()) != true)
			  System.out.println("Didn't populate");
		}
		catch (IOException ioe)
		{
		   // If only the second resource fails, keyList is already built and is still queried
		   // below.
		   System.err.println("Error Populating keys: " + ioe);
		}

		String strDesignator = "";
		if (keyList != null)
		{
			strDesignator = keyList.GetDesignator(strKey);
		}
		
		// A null and an empty designator both count as not found, and $LIBRARY_DESIGNATOR$ is left
		// as it was.
		if (strDesignator == null || strDesignator.length() == 0)
		{
			ip.setVariable("$HAS_CL_MSKEY$", "0");
		}
		else
		{
			ip.setVariable("$LIBRARY_DESIGNATOR$", strDesignator);
			ip.setVariable("$VALID_PROGRAMKEY$", "1");
			setRegistryKeys(ip, strKey);
		}	
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }

	// Helper methods

	/**
	 * Gets rid of any quote (") at the beginning or end,
	 * or by itself.
	 */
	private String stripQuotes(String strTest)
	{
		if (strTest == null)
			return strTest;
		if (strTest.length() == 0)
			return strTest;
		if (strTest.length() == 1)
		{
			if (strTest.charAt(0) == '"')
				strTest = "";
		}
		else
		{
			if (strTest.charAt(0) == '"')
				strTest = strTest.substring(1);
			if (strTest.charAt(strTest.length()-1) == '"')
				strTest = strTest.substring(0, strTest.length()-1);
		}
		
		return strTest;
	}

	/**
	 * Sets the required keys in the Windows registry
	 */
	private void setRegistryKeys(InstallerProxy ip, String strKey)
	{
		// Matching "window" in the lowercased os.name covers every Windows name. On other systems
		// nothing is written.
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("window") != -1)
		{
			SimpleRegistryManager regman = null;
			try
			{
				regman = (SimpleRegistryManager) ip.getService (Class.forName ("com.zerog.ia.api.pub.SimpleRegistryManager"));
			}
			catch (Exception e)
			{
				System.out.println("Exception " + e);
			}
			if (regman != null)
			{
				// The key is created before values are set under it.
				regman.createRegistryKey("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC");

				String strQuarter = ip.substitute("$INST_CURRENT_UPDATE_QUARTER$");

				regman.setRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC", "FullKey", strKey);
				regman.setRegistryKeyValue("HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC", "CurrentUpdate", strQuarter);
			}
			else
				System.out.println("regman was null");
		}
	} // setRegistryKeys()
	

}
