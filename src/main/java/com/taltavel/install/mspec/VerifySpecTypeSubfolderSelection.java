package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Sets the $USE_SPECTYPE_FOLDERS$ as either TRUE/FALSE (1/0)
 * based on the user's selection.
 * 
 * $USER_SF_SEP$ - returned string selection
 *
 * $USE_SPECTYPE_FOLDERS$ - "1" (Folder by spec type) or "0"
 */
public class VerifySpecTypeSubfolderSelection extends CustomCodeAction
{

	/**
	 * Defaults to "0". Only a selection containing "include format" turns it on.
	 */
	public void install(InstallerProxy ip)
	throws InstallException
{
		ip.setVariable("$USE_SPECTYPE_FOLDERS$", "0");
		
		String strWhich = ip.substitute("$USER_SF_SEP$");
		strWhich = strWhich.toLowerCase();
		if (strWhich.indexOf("include format") != -1)
			ip.setVariable("$USE_SPECTYPE_FOLDERS$", "1");

	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }

}
