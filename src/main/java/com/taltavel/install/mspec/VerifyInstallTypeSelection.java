/*
 * Turns the free-text install choice into FULL or UPDATE and records whether it was recognized.
 * SetupSummaryDetails later compares $USER_INSTALL_CHOICE$ against UPDATE, so this must run before
 * it.
 */
package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class VerifyInstallTypeSelection extends CustomCodeAction
{
	public VerifyInstallTypeSelection()
	{
	}

	public void install(InstallerProxy installerproxy)
		throws InstallException
	{
		String type = installerproxy.substitute("$USER_INSTALL_CHOICE$");
		type = type.toLowerCase();
		boolean bFull=type.indexOf("all available") != -1;
		boolean bUpdate=type.indexOf("updated") != -1;
		// Reset first, so text matching neither phrase keeps its original choice and is marked
		// invalid.
		installerproxy.setVariable("$VALID_UPDATETYPE$", "0");

		// "all available" is tested first, so text containing both phrases becomes FULL.
		if(bFull) {
			installerproxy.setVariable("$USER_INSTALL_CHOICE$", "FULL");
			installerproxy.setVariable("$VALID_UPDATETYPE$", "1");
		} else if(bUpdate) {
			installerproxy.setVariable("$USER_INSTALL_CHOICE$", "UPDATE");
			installerproxy.setVariable("$VALID_UPDATETYPE$", "1");
		}
	}


	// Do nothing
	public void uninstall(UninstallerProxy uninstallerproxy)
		throws InstallException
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
