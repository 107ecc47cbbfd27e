package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Verifies that the user input correctly for the MW versions check boxes. This lets us do the correct
 * thing based on MW version selected.
 * 
 * $USER_INPUT_MWVER$ - returned string selection
 *
 * $IS_MW_5$		- "1" (Is MW5 selected) or "0"
 * $IS_MW_6$		- "1" (Is MW6 selected) or "0"
 * $IS_MW_MACX$		- "1" (Is MW X selected) or "0"
 * $IS_MW_MAC2004$	- "1" (Is MW 2004 selected) or "0"
 */
public final class VerifyMWorksSelection extends CustomCodeAction
{
	/**
	 * Only one $IS_MW_*$ flag is ever set to "1". The order of precedence is MW6, then MW5, then
	 * X, then 2004.
	 */
	public void install(InstallerProxy ip)
	throws InstallException
{
		String strWhich = ip.substitute("$USER_INPUT_MWVER$");
		strWhich = strWhich.toLowerCase();
		boolean isMW6 = (strWhich.indexOf("masterworks 6") != -1);
		boolean isMW5 = false;
		boolean isMWX = false;
		boolean isMW2004 = false;
		if (strWhich.indexOf("masterworks 5") != -1)
		{
			// "word x" is also a prefix of "word xp", so XP is excluded here and falls through to
			// the MW5 check.
			if ((strWhich.indexOf("word x") != -1) && (strWhich.indexOf("word xp") == -1))
				isMWX = true;
			else
			{
				if (strWhich.indexOf("word 2004") != -1)
					isMW2004 = true;
				else
					isMW5 = true;
			}
		}
		
		// All four flags are cleared first, so a selection that matches nothing leaves every flag
		// at "0".
		ip.setVariable("$IS_MW_5$", "0");
		ip.setVariable("$IS_MW_6$", "0");
		ip.setVariable("$IS_MW_MACX$", "0");
		ip.setVariable("$IS_MW_MAC2004$", "0");
		
		if (isMW6)
			ip.setVariable("$IS_MW_6$", "1");
		else if (isMW5)
			ip.setVariable("$IS_MW_5$", "1");
		else if (isMWX)
			ip.setVariable("$IS_MW_MACX$", "1");
		else if (isMW2004)
			ip.setVariable("$IS_MW_MAC2004$", "1");
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }
}
