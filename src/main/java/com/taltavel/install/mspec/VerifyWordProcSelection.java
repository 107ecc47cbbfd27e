package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Verifies that the user input correctly for the wordprocessor version check boxes. This lets us do the correct
 * thing based on the word processor version selected.
 * 
 * $USER_INPUT_WORDPROC$ - returned string selection
 *
 * $VALID_WORDPROCESSOR$ - "1" (Valid selection) or "0"
 * $IS_WORD$			 - "1" (Is Word selected) or "0"
 * $IS_WP$				 - "1" (Is Word Perfect selected) or "0"
 */
public final class VerifyWordProcSelection extends CustomCodeAction
{
	/**
	 * Word and WordPerfect may both be selected. The selection is valid if either one is.
	 */
	public void install(InstallerProxy ip)
	throws InstallException
{
		String strWhich = ip.substitute("$USER_INPUT_WORDPROC$");
		strWhich = strWhich.toLowerCase();
		// The trailing space matters: "word " does not occur inside "wordperfect", so a
		// WordPerfect entry alone does not set $IS_WORD$.
		boolean isWord = (strWhich.indexOf("word ") != -1);
		boolean isWP = (strWhich.indexOf("wordperfect ") != -1);
		
		ip.setVariable("$VALID_WORDPROCESSOR$", "0");
		ip.setVariable("$IS_WORD$", "0");
		ip.setVariable("$IS_WP$", "0");
		
		if (isWord)
		{
			ip.setVariable("$IS_WORD$", "1");
			ip.setVariable("$VALID_WORDPROCESSOR$", "1");
		}
		
		if (isWP)
		{
			ip.setVariable("$IS_WP$", "1");
			ip.setVariable("$VALID_WORDPROCESSOR$", "1");
		}
			
	}

	public void uninstall(UninstallerProxy uninstallerProxy)
		throws InstallException {}

	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }
}
