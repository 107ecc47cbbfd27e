package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Verifies that the user input correctly for the MasterFormat version check boxes.
 * 
 * $USER_INPUT_MASTERFORMAT$ - returned string selection
 *
 * $VALID_MASTERFORMAT$ - "1" (Valid selection) or "0"
 * $IS_MF95$			- "1" (Is MF1995 selected) or "0"
 * $IS_MF04$			- "1" (Is MF2012 selected) or "0"
 */
public class VerifyMasterFormatSelection extends CustomCodeAction
{
	/**
	 * Both formats may be selected at once. The selection is valid if either one is.
	 */
	public void install(InstallerProxy ip)
	throws InstallException
{
		String strWhich = ip.substitute("$USER_INPUT_MASTERFORMAT$");
		// Matching is on the year substring only, so any label containing "2012" counts.
		boolean isMF04 = (strWhich.indexOf("2012") != -1);
		boolean isMF95 = (strWhich.indexOf("1995") != -1);
		
		ip.setVariable("$VALID_MASTERFORMAT$", "0");
		ip.setVariable("$IS_MF04$", "0");
		ip.setVariable("$IS_MF95$", "0");
		
		if (isMF04)
		{
			ip.setVariable("$IS_MF04$", "1");
			ip.setVariable("$VALID_MASTERFORMAT$", "1");
		}

		if (isMF95)
		{
			ip.setVariable("$IS_MF95$", "1");
			ip.setVariable("$VALID_MASTERFORMAT$", "1");
		}
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }
}
