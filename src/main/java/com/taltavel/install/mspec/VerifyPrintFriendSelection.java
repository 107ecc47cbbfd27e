package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Verifies that the user input correctly for the printfriend version check boxes. This lets us do the correct
 * thing based on the print friend version selected.
 * 
 * $USER_INPUT_PRINTFRIEND$ - returned string selection
 *
 * $IS_PRINTMS$		- "1"  (Create print friend on MasterSpec file); if both this and $IS_PRINTSD$ are false, we don't want
 * 						  to install any printfriend at all.  
 * $IS_PRINTSD$		- "1"  (Create print friend on Supporting Documents file)
 */
public final class VerifyPrintFriendSelection extends CustomCodeAction
{
	/**
	 * The two flags are set independently, so both may be "1". If both stay "0", no print friend
	 * is installed.
	 */
	public void install(InstallerProxy ip)
	throws InstallException
{
		String strWhich = ip.substitute("$USER_INPUT_PRINTFRIEND$");
		strWhich = strWhich.toLowerCase();
		boolean isPrintMS = (strWhich.indexOf("section text") != -1);
		boolean isPrintSD = (strWhich.indexOf("supporting documents") != -1);
		
		// The flags are cleared first so a value left from an earlier run cannot survive.
		ip.setVariable("$IS_PRINTMS$", "0");
		ip.setVariable("$IS_PRINTSD$", "0");
		
		if (isPrintMS)
			ip.setVariable("$IS_PRINTMS$", "1");
		if (isPrintSD)
			ip.setVariable("$IS_PRINTSD$", "1");
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }
}
