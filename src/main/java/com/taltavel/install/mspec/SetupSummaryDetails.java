package com.taltavel.install.mspec;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;

/**
 * Installer action that builds the HTML summary text and disk space figures for the chosen
 * options, then stores an InstallSet in $CURRENT_INSTALLSET$. $VALID_CONFIGURATION$ ends as "1"
 * only when every step succeeds.
 */
public class SetupSummaryDetails extends CustomCodeAction
{
	public SetupSummaryDetails()
	{
	}

	public void install(InstallerProxy ip)
		throws InstallException
	{
		// File sepetatior
		String sep = System.getProperty("file.separator");
		// Is it MF04 that the user has chosen to install
		boolean bMF04 = ip.substitute("$IS_MF04$").compareTo("1") == 0;
		// Is it MF95 that the user has chosen to install
		boolean bMF95 = ip.substitute("$IS_MF95$").compareTo("1") == 0;
		// Is it Word that the user has chosen to install
		boolean bWord = ip.substitute("$IS_WORD$").compareTo("1") == 0;
		// Is it WP that the user has chosen to install
		boolean bWP = ip.substitute("$IS_WP$").compareTo("1") == 0;
		// Does the user want to inlcude the spec sections PDFs
		boolean bPdfMS = ip.substitute("$IS_PRINTMS$").compareTo("1") == 0;
		// Does the user want to inlcude the supporting doc PDFs
		boolean bPdfSD = ip.substitute("$IS_PRINTSD$").compareTo("1") == 0;
		// Does the user want full length
		boolean bFL = ip.substitute("$WANTS_FL$").compareTo("1") == 0;
		// Does the user want short form
		boolean bSF = ip.substitute("$WANTS_SF$").compareTo("1") == 0;
		// Does the user want outlines
		boolean bOT = ip.substitute("$WANTS_OT$").compareTo("1") == 0;
		// Does the user want to use long filenames
		boolean bLong = ip.substitute("$USE_LONGFILES$").compareTo("1") == 0;
		// Does the user want cCSI division folders
		boolean bDiv = ip.substitute("$USE_DIVFOLDERS$").compareTo("1") == 0;
		// Does the user want cspec type sub folders
		boolean bSepFolder = ip.substitute("$USE_SPECTYPE_FOLDERS$").compareTo("1") == 0;
		// This is the type of update the user has chosen (Either new install or uodate existing)
		String strUpChoice = ip.substitute("$USER_INSTALL_CHOICE$");
		// 0 for a new install, 3 for updating an existing one
		int nUpdateType = 0;
		// This must be exactly "UPDATE", as written by VerifyInstallTypeSelection, so that action
		// has to run first. Any other value, including "FULL", means a new install (0).
		if(strUpChoice.compareTo("UPDATE") == 0)
			nUpdateType = 3;

		// **************************************************************************************************
		// ************************* Build strings to display to the user **************************************
		// **************************************************************************************************
		// Will hold OPTIONS shown on the summary
		String strOptions = "";
		String divider = "<br>&nbsp;&nbsp;&nbsp;&nbsp;";
		// MASERFORMAT
		strOptions += "MasterFormat: ";
		// The MF04 flag is labelled "MF12" here and "(12)" in the folder list. With neither flag
		// set, the line stays "MasterFormat: " with nothing after it.
		if(bMF04)
		{
			strOptions += "MF12";
			if(bMF95)
				strOptions += " & MF95";
		}
		else if(bMF95)
			strOptions += "MF95";
		// Word Procesor
		strOptions += divider;		
		strOptions += "Word Processor: ";
		if(bWord)
		{
			strOptions += "Word";
			if(bWP)
				strOptions += " & WP";
		}
		else if(bWP)
			strOptions += "WP";

		// PDF's
		strOptions += divider;
		strOptions += "PDFs: ";
		if(bPdfMS)
		{
			strOptions += "Section Text";
			if(bPdfSD)
				strOptions += " & Supporting Docs";
		}
		else if(bPdfSD)
			strOptions += "Supporting Docs";
		else
			strOptions += "None";

		// Display Spec Types
		strOptions += divider;		
		strOptions += "Spec Type: ";
		// Only one of these seven tests can match. With none of the three flags set, nothing is
		// appended.
		if(!bFL && !bSF && bOT)
			strOptions += "Outline";
		if(!bFL && bSF && !bOT)
			strOptions += "Short Form";
		if(!bFL && bSF && bOT)
			strOptions += "Short Form & Outline";
		if(bFL && !bSF && !bOT)
			strOptions += "Full Length";
		if(bFL && !bSF && bOT)
			strOptions += "Full Length & Outline";
		if(bFL && bSF && !bOT)
			strOptions += "Full Length & Short Form";
		if(bFL && bSF && bOT)
			strOptions += "Full Length, Short Form & Outline";

		// SEPARATE TYPE FOLDERS
		strOptions += divider;
		strOptions += "Separate Type Folders: " + (bSepFolder ? "Yes" : "No");
		// LONG FILENAMES
		strOptions += divider;
		strOptions += "Long Filenames: " + (bLong ? "Yes" : "No");
		// COMMMON CSI DIVISION FOLDERS
		strOptions += divider;
		strOptions += "Division Folders: " + (bDiv ? "Yes" : "No");
		// This divider leads into the Masterworks line, which is always last, so the options text
		// never ends with a divider.
		strOptions += divider;

		// Is it MW5 that the user has chosen
		boolean bMW5 = ip.substitute("$IS_MW_5$").compareTo("1") == 0;
		// Is it MW6 that the user has chosen
		boolean bMW6 = ip.substitute("$IS_MW_6$").compareTo("1") == 0;
		// Is it MWX that the user has chosen
		boolean bMWX = ip.substitute("$IS_MW_MACX$").compareTo("1") == 0;
		// Is it MW 2004 that the user has chosen
		boolean bMW2004 = ip.substitute("$IS_MW_MAC2004$").compareTo("1") == 0;
		// If several flags are set, the first in this order wins: MW5, MW6, MWX, MW2004.
		if(bMW5)
			strOptions += "Masterworks: Masterworks 5";
		else if(bMW6)
			strOptions += "Masterworks: Masterworks 7";
		else if(bMWX)
			strOptions += "Masterworks: Masterworks 5 for Word X";
		else if(bMW2004)
			strOptions += "Masterworks: Masterworks 5 for Word 2004";
		else
			strOptions += "Masterworks: None";

		
		
		// **************************************************************************************************
		// ************************* Build folder display strings and parse folder names ********************
		// **************************************************************************************************
		String strDocs04Word = ip.substitute("$USER_SEL_WORDPROC_04_FOLDER$");
		String strDocs95Word = ip.substitute("$USER_SEL_WORDPROC_95_FOLDER$");
		// Word and WP both start from the same base folder. They are only told apart by the
		// subfolders added below.
		String strDocs04WP = ip.substitute("$USER_SEL_WORDPROC_04_FOLDER$");
		String strDocs95WP = ip.substitute("$USER_SEL_WORDPROC_95_FOLDER$");
		// PDF sections
		String strPdfMS04 = ip.substitute("$USER_SEL_PDFMS_04_FOLDER$");
		String strPdfMS95 = ip.substitute("$USER_SEL_PDFMS_95_FOLDER$");
		// Supporting Docs
		String strPdfSD04 = ip.substitute("$USER_SEL_PDFSD_04_FOLDER$");
		String strPdfSD95 = ip.substitute("$USER_SEL_PDFSD_95_FOLDER$");

		// Lets make sure the Docs directory has a path separator on the end
		if(strDocs04Word.endsWith(sep) == false)
			strDocs04Word += sep;
		if(strDocs95Word.endsWith(sep) == false)
			strDocs95Word += sep;
		if(strDocs04WP.endsWith(sep) == false)
			strDocs04WP += sep;
		if(strDocs95WP.endsWith(sep) == false)
			strDocs95WP += sep;
		if(strPdfMS04.endsWith(sep) == false )
			strPdfMS04 += sep;
		if(strPdfMS95.endsWith(sep) == false)
			strPdfMS95 += sep;
		if(strPdfSD04.endsWith(sep) == false )
			strPdfSD04 += sep;
		if(strPdfSD95.endsWith(sep) == false)
			strPdfSD95 += sep;
		
		// If we are installing both Word and WP specs, give each its own sub folder
		if(bWord && bWP)
		{		
			// For example, "C:\Specs" becomes "C:\Specs\Word\" and "C:\Specs\WP\". With only one
			// processor chosen, it uses the base folder directly.
			strDocs04Word += "Word" + sep;
			strDocs95Word += "Word" + sep;
			strDocs04WP += "WP" + sep;
			strDocs95WP += "WP" + sep;
		}

		// Put the adjusted folders back into the installer variables
		ip.setVariable("$USER_SEL_WORDPROC_04_WORD_FOLDER$", strDocs04Word);
		ip.setVariable("$USER_SEL_WORDPROC_95_WORD_FOLDER$", strDocs95Word);
		ip.setVariable("$USER_SEL_WORDPROC_04_WP_FOLDER$", strDocs04WP);
		ip.setVariable("$USER_SEL_WORDPROC_95_WP_FOLDER$", strDocs95WP);

		// FOLDERS shown on the summary
		String strFolders = "";
		// Word Specs
		if(bWord && bMF04)
			strFolders += "Word Specs (12): " + strDocs04Word + divider;
		if(bWord && bMF95)
			strFolders += "Word Specs (95): " + strDocs95Word + divider;
		// WordPerfect Specs
		if(bWP && bMF04)
			strFolders += "WordPerfect Specs (12): " + strDocs04WP + divider;
		if(bWP && bMF95)
			strFolders += "WordPerfect Specs (95): " + strDocs95WP + divider;

		// PDF Specs
		if(bPdfMS && bMF04)
			strFolders += "PDF Specs (12): " + strPdfMS04 + divider;
		if(bPdfMS && bMF95)
			strFolders += "PDF Specs (95): " + strPdfMS95 + divider;

		// PDF supporting docs
		if(bPdfSD && bMF04)
			strFolders += "PDF SupDocs (12): " + strPdfSD04 + divider;
		if(bPdfSD && bMF95)
			strFolders += "PDF SupDocs (95): " + strPdfSD95 + divider;
		// If we have any folders displayed at this point we should remove the last divider char
		if(strFolders.endsWith(divider) ){
			// This strips the one trailing divider, which is 28 characters ("<br>" plus four
			// "&nbsp;"). If no folder line was added, the text stays empty.
			strFolders = strFolders.substring(0, strFolders.length() - divider.length() );
		}

		// We now have the text in 2 strings.  We will set thm into variables in the installer
		// The variables shall be $SUMMARY_OPTIONS$ and $SUMMARY_FOLDERS$
		ip.setVariable("$SUMMARY_OPTIONS$", strOptions );
		ip.setVariable("$SUMMARY_FOLDERS$", strFolders );
		// Cleared before any validation, so every early return below leaves it "0". The summary
		// variables above are already set by then.
		ip.setVariable("$VALID_CONFIGURATION$", "0" );


		String desig	= null;
		String libsFile = "";
		String configFile = "";
		String configSigFile = "";
		String remConfigFile = "";
		String remConfigSigFile = "";
		String pubKeyFile = "";
		String sizesFile = "";
		String div04File = "";
		String div95File = "";
		String wordProcFile = "";
		String encFile = "";
		String updateDetailFile = "";
		String updateTypesFile = "";

		// Extract the bundled data files
		desig = ip.substitute("$LIBRARY_DESIGNATOR$");
		// Every bundled file is extracted before any check runs. One IOException aborts the whole
		// action.
		try {
			libsFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/libs.txt")).toString();
			configFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/sect.txt")).toString();
			configSigFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/sect.sig")).toString();
			remConfigFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/remSect.txt")).toString();
			remConfigSigFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/remSect.sig")).toString();
			pubKeyFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/pubkey.enc")).toString();
			sizesFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/sizes.txt")).toString();
			div04File = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/divs04.txt")).toString();
			div95File = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/divs95.txt")).toString();
			wordProcFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/wps.txt")).toString();
			encFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/gambit.jpg")).toString();
			updateDetailFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/updateInfo.txt")).toString();
			updateTypesFile = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/updateTypes.txt")).toString();
		} catch(IOException e) {
			System.out.println("Unable to find a config file");
			return;
		}

		// Create an Instal Set.  It contains all file paths and data.
		if(desig == null || desig.length()==0) {
			System.out.println("Invalid configuration (20309)");
			return;
		}

		// Each required file has its own code in the printed message, and the first missing one
		// stops the action.
		if(checkValidPath(libsFile, "20310") == false)
			return;
		if(checkValidPath(configFile, "20311") == false)
			return;
		if(checkValidPath(configSigFile, "20312") == false)
			return;
		if(checkValidPath(remConfigFile, "20313") == false)
			return;
		if(checkValidPath(remConfigSigFile, "20314") == false)
			return;
		if(checkValidPath(pubKeyFile, "20315") == false)
			return;
		if(checkValidPath(sizesFile, "20316") == false)
			return;
		if(checkValidPath(div04File, "20317") == false)
			return;
		if(checkValidPath(div95File, "20318") == false)
			return;
		if(checkValidPath(wordProcFile, "20319") == false)
			return;
		if(checkValidPath(encFile, "20320") == false)
			return;
		// The two update files are optional. They are blanked rather than failing the
		// configuration.
		if(checkValidPath(updateDetailFile, "20321") == false)
			updateDetailFile = "";
		if(checkValidPath(updateTypesFile, "20322") == false)
			updateTypesFile = "";


		// Get the library data
		InstallSet is = new InstallSet(desig, libsFile, configFile, configSigFile, remConfigFile, remConfigSigFile, pubKeyFile, sizesFile,
									   div04File, div95File, wordProcFile, encFile, updateDetailFile, updateTypesFile);
		// What is the size of this install
		long size = is.getSize(nUpdateType, bMF04, bMF95, bWord, bWP, bPdfSD, bPdfMS,
								bFL, bSF, bOT);

		InstallerResources ir = (InstallerResources) ip.getService(InstallerResources.class);

		// How much is required and what is available
		long lReq = ir.getRequiredDiskSpace();
		long lAv = ir.getAvailableDiskSpace();
		// This is the extra space needed beyond the installer's own requirement, never below 0.
		// For example, size 500 and lReq 300 give 200, while size 200 gives 0.
		long lDif = size - lReq;
		if(lDif < 0)
		{
			lDif = 0;
		}

		// If required plus the diff is still more than available, we don't have enough room.
		if(lReq + lDif >= lAv)
		{
			ip.setVariable("$NOT_ENOUGH_SPACE$", "1");
		}
		else
		{
			ip.setVariable("$NOT_ENOUGH_SPACE$", "0");
		}
		ip.setVariable("$DEVELOPER_DISK_SPACE_ADDITIONAL$", Long.toString(lDif));
		
		// Set the installset in the variable.
		ip.setVariable("$CURRENT_INSTALLSET$", is);
		// Set last, so "1" means the install set is stored and the disk check is done.
		ip.setVariable("$VALID_CONFIGURATION$", "1" );

	}

	/**
	 * Returns false for a null or empty path and prints the code. Callers decide whether that
	 * aborts.
	 */
	private boolean checkValidPath(String path, String errorVal)
	{
		if(path == null || path.length() == 0)
		{
			System.out.println("Invalid Configuration (" + errorVal + ")");
			return false;
		}
		return true;
	}

	// Do nothing
	public void uninstall(UninstallerProxy uninstallerproxy)
		throws InstallException
	{
	}


	/**
	 * No status text is supplied for either phase.
	 */
	public String getInstallStatusMessage()
	{
		return null;
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}
}
