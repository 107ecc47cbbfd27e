package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/** 
 * Verifies that the user's Section Type selection is valid against the ones that the user
 * actually has purchased.
 * 
 * $HAS_ST_FL$ - has full length spec section type (purchased)
 * $HAS_ST_SF$ - has short form spec section type (purchased)
 * $HAS_ST_OT$ - has outline spec section type (purchased)
 * $USER_ST_SEL$ - returned string selection
 *
 * $VALID_SECTIONTYPE$ - "1" (Valid selection) or "0"
 * $WANTS_SPECTYPE_COUNT$ - 0 - 3 depending on how many wants
 * $WANTS_FL$ - 1 if wants, 0 if not
 * $WANTS_SF$ - 1 if wants, 0 if not
 * $WANTS_OT$ - 1 if wants, 0 if not
 */
public class VerifySpecTypeSelection extends CustomCodeAction
{

	/**
	 * With exactly one purchased type, that type is selected automatically and the user's input is
	 * ignored.
	 */
	public void install(InstallerProxy installerProxy)
	throws InstallException
{
		boolean bHasFL = installerProxy.substitute("$HAS_ST_FL$").equalsIgnoreCase("1");
		boolean bHasSF = installerProxy.substitute("$HAS_ST_SF$").equalsIgnoreCase("1");
		boolean bHasOT = installerProxy.substitute("$HAS_ST_OT$").equalsIgnoreCase("1");
		int nHasCount = 0;
		if (bHasFL)
			nHasCount++;
		if (bHasSF)
			nHasCount++;
		if (bHasOT)
			nHasCount++;
		
		installerProxy.setVariable("$WANTS_FL$", "0");
		installerProxy.setVariable("$WANTS_SF$", "0");
		installerProxy.setVariable("$WANTS_OT$", "0");
		installerProxy.setVariable("$VALID_SECTIONTYPE$", "0");
		
		// Zero or several purchased types take the else branch. With none purchased, every
		// $WANTS_*$ flag stays "0", the count is "0" and the selection is invalid.
		if (nHasCount == 1)
		{
			// They only have one. They have to select it - we make it automagic
			if (bHasFL)
				installerProxy.setVariable("$WANTS_FL$", "1");
			if (bHasSF)
				installerProxy.setVariable("$WANTS_SF$", "1");
			if (bHasOT)
				installerProxy.setVariable("$WANTS_OT$", "1");

			installerProxy.setVariable("$VALID_SECTIONTYPE$", "1");
			installerProxy.setVariable("$WANTS_SPECTYPE_COUNT$", "1");
		}
		else
		{
			// They have multiple - check the user's selection
			String strStype = installerProxy.substitute("$USER_ST_SEL$");
			strStype = strStype.toLowerCase();
			boolean bFL = (strStype.indexOf("full length") != -1);
			boolean bSF = (strStype.indexOf("short form") != -1);
			boolean bOT = (strStype.indexOf("outline") != -1);
			int nWantsCount = 0;
			
			// A choice counts only if that type was purchased. For example, with FL and SF owned
			// and the selection "Full Length, Outline", only FL is wanted, the count is 1 and the
			// selection is valid.
			if (bHasFL && bFL)
			{
				installerProxy.setVariable("$WANTS_FL$", "1");
				installerProxy.setVariable("$VALID_SECTIONTYPE$", "1");
				nWantsCount++;
			}
			if (bHasSF && bSF)
			{
				installerProxy.setVariable("$WANTS_SF$", "1");
				installerProxy.setVariable("$VALID_SECTIONTYPE$", "1");
				nWantsCount++;
			}
			if (bHasOT && bOT)
			{
				installerProxy.setVariable("$WANTS_OT$", "1");
				installerProxy.setVariable("$VALID_SECTIONTYPE$", "1");
				nWantsCount++;
			}
			// The count ranges from 0 to 3 and is written even when it is 0.
			installerProxy.setVariable("$WANTS_SPECTYPE_COUNT$", Integer.toString(nWantsCount));
		}
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }

}
