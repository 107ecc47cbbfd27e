/*
 * Installs documentation archives for the editions and formats chosen in the installer. Flags and
 * target folders come from installer variables, and `install` then works through each selected
 * edition/format pair in a fixed order. For each pair it uses a `dataNNN` archive from the
 * extractor directory, or writes the bundled resource of that name to a file, and passes it to the
 * shared `InstallSet`. While this runs, a Swing `Timer` reads the install set's per-archive
 * progress counter and turns it into one overall percentage, using counter fields shared between
 * `install` and the timer listener.
 */
package com.taltavel.install.mspec;

import com.sun.xfile.XFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.Timer;

/*
 * InstallDocuments
 * 
 * This is the custom action which extracts the document archives for each
 * selected format.  For the word processor formats it then generates the
 * update instructions and the table of contents; for the
 * supporting docs it generates an HTML index.
 * 
 */

public class InstallDocuments extends CustomCodeAction {

	/**
	 * Polls extraction progress while `install` runs; it is started after the totals are known and
	 * stopped once every component has been processed or skipped.
	 */
	private Timer progressTimer = null;
	/**
	 * Install set taken from `$CURRENT_INSTALLSET$`; it does the extraction and generation, and
	 * the timer reads its progress counter.
	 */
	private InstallSet is = null;
	private InstallerProxy progressProxy = null;
	/**
	 * Denominator for the overall percentage: the number of selected archives times the install
	 * set's per-archive maximum.
	 */
	private int progressTotalSize = 0;

	/**
	 * Sum of the final counter readings of archives already finished, so the percentage keeps
	 * rising when the install set's counter starts again from a low value.
	 */
	private int progressRunningCount = 0;
	/**
	 * Counter value seen on the previous tick, used to notice when the counter has restarted.
	 */
	private int progressLastCount = 0;

	
	/**
	 * No setup is done here; all state is assigned inside `install`.
	 */
	public InstallDocuments() {
	}
	

	/**
	 * install(InstallerProxy) method
	 * 
	 * @param ip
	 *            InstallerProxy instance
	 * @exception com.zerog.ia.api.pub.InstallException
	 */
	public void install(InstallerProxy ip) throws InstallException {
		// Used to make sure each folder path ends in a separator, so file names can then be
		// appended directly.
		String path_Separator = System.getProperty("file.separator");
		// Lower-cased so the later `"mac"` substring test matches names such as `"Mac OS X"`.
		String os = System.getProperty("os.name").toLowerCase();
		// Each flag is true only when the variable substitutes to exactly `"1"`; any other text,
		// including an empty or unresolved value, gives false.
		boolean bMF04 = ip.substitute("$IS_MF04$").compareTo("1")==0;
		boolean bMF95 = ip.substitute("$IS_MF95$").compareTo("1")==0;
		boolean bWord = ip.substitute("$IS_WORD$").compareTo("1")==0;
		boolean bWP = ip.substitute("$IS_WP$").compareTo("1")==0;
		boolean bPdfMS = ip.substitute("$IS_PRINTMS$").compareTo("1")==0;
		boolean bPdfSD = ip.substitute("$IS_PRINTSD$").compareTo("1")==0;
		boolean bFL = ip.substitute("$WANTS_FL$").compareTo("1")==0;
		boolean bSF = ip.substitute("$WANTS_SF$").compareTo("1")==0;
		boolean bOT = ip.substitute("$WANTS_OT$").compareTo("1")==0;
		boolean bLong = ip.substitute("$USE_LONGFILES$").compareTo("1")==0;
		boolean bDiv = ip.substitute("$USE_DIVFOLDERS$").compareTo("1")==0;
		boolean bSepFolders = ip.substitute("$USE_SPECTYPE_FOLDERS$")
				.compareTo("1")==0;
		// Passed unchanged to every update-instructions and table-of-contents generation call.
		String strUpdateQuarter = ip.substitute("$INST_CURRENT_UPDATE_QUARTER$");
		String strUpChoice = ip.substitute("$USER_INSTALL_CHOICE$");
		// Stays 0 unless the user's choice is exactly `"UPDATE"`, in which case it becomes 3; the
		// same value goes to every `extractFiles` call.
		int nUpdateType = 0;
		if(strUpChoice.compareTo("UPDATE")==0) {
			nUpdateType = 3;
		}
		// Destination folders, one for each edition and format pair; each is used only by its
		// matching block below.
		String strDocs04Word = ip
				.substitute("$USER_SEL_WORDPROC_04_WORD_FOLDER$");
		String strDocs95Word = ip
				.substitute("$USER_SEL_WORDPROC_95_WORD_FOLDER$");
		String strDocs04WP = ip
				.substitute("$USER_SEL_WORDPROC_04_WP_FOLDER$");
		String strDocs95WP = ip
				.substitute("$USER_SEL_WORDPROC_95_WP_FOLDER$");
		String strPdfMS04 = ip.substitute("$USER_SEL_PDFMS_04_FOLDER$");
		String strPdfMS95 = ip.substitute("$USER_SEL_PDFMS_95_FOLDER$");
		String strPdfSD04 = ip.substitute("$USER_SEL_PDFSD_04_FOLDER$");
		String strPdfSD95 = ip.substitute("$USER_SEL_PDFSD_95_FOLDER$");

		// ensure all locations end with separator!
		if (!strDocs04Word.endsWith(path_Separator)) {
			// For example, on Windows `"C:\Docs"` becomes `"C:\Docs\"`, so appending `"Table Of
			// Contents MF04.pdf"` later gives a file inside that folder.
			strDocs04Word = new StringBuffer(strDocs04Word).append(
					path_Separator).toString();
		}
		if (!strDocs95Word.endsWith(path_Separator)) {
			strDocs95Word = new StringBuffer(strDocs95Word).append(
					path_Separator).toString();
		}
		if (!strDocs04WP.endsWith(path_Separator)) {
			strDocs04WP = new StringBuffer(strDocs04WP).append(path_Separator)
					.toString();
		}
		if (!strDocs95WP.endsWith(path_Separator)) {
			strDocs95WP = new StringBuffer(strDocs95WP).append(path_Separator)
					.toString();
		}
		if (!strPdfMS04.endsWith(path_Separator)) {
			strPdfMS04 = new StringBuffer(strPdfMS04).append(path_Separator)
					.toString();
		}
		if (!strPdfMS95.endsWith(path_Separator)) {
			strPdfMS95 = new StringBuffer(strPdfMS95).append(path_Separator)
					.toString();
		}
		if (!strPdfSD04.endsWith(path_Separator)) {
			strPdfSD04 = new StringBuffer(strPdfSD04).append(path_Separator)
			.toString();
		}
		if (!strPdfSD95.endsWith(path_Separator)) {
			strPdfSD95 = new StringBuffer(strPdfSD95).append(path_Separator)
			.toString();
		}
		
		// Holds file paths for the images that `generateUI` needs; each image is written from an
		// installer resource to a file, and that file's path is stored here.
		UIImagePaths uip = new UIImagePaths();
		// If any image fails, the remaining assignments are skipped and those fields keep whatever
		// `UIImagePaths` gave them; the failure is only printed, and installation goes on.
		try{
			uip.pathHeader = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiHeader.png")).toString();
			uip.pathDiscontinued = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiDisc.png")).toString();
			uip.pathStandards = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiStd.png")).toString();
			uip.pathManufacturers = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiMfg.png")).toString();
			uip.pathCrossReferences = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiCross.png")).toString();
			uip.pathTechTopic = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiTechT.png")).toString();
			uip.pathSectionRewrite = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiRewr.png")).toString();
			uip.pathNew = ip.saveURLContentToFile(ip.getResource("com/taltavel/data/uiNew.png")).toString();
		} catch (IOException ioex) {
			System.out.println("Failed to obtain all UI Images.");
		}

		// installer location - used as default location for zip files.
		String strLibLocation = ip.substitute("$EXTRACTOR_DIR$");
		// On macOS the current working directory replaces `$EXTRACTOR_DIR$` as the place to look
		// for archives.
		if (os.indexOf("mac") != -1) {
			strLibLocation = System.getProperty("user.dir");
		}
		if (!strLibLocation.endsWith(path_Separator)) {
			strLibLocation = new StringBuffer(strLibLocation).append(
					path_Separator).toString();
		}

		is = (InstallSet) ip.getVariable("$CURRENT_INSTALLSET$");
		// Resets the bar before the timer starts reporting.
		ip.setProgressPercentage(0);
		
		// Algorithm to determine how many zip files will be installed.
		int libCount = 0;
		// `libCount` is the number of selected editions times the number of selected formats. For
		// example, both editions with Word and supporting docs selected gives 4.
		if(bMF04) {
			if (bWord) {
				libCount++;
			}
			if (bWP) {
				libCount++;
			}
			if (bPdfMS) {
				libCount++;
			}
			if (bPdfSD) {
				libCount++;
			}
		}
		if(bMF95) {
			if (bWord) {
				libCount++;
			}
			if (bWP) {
				libCount++;
			}
			if (bPdfMS) {
				libCount++;
			}
			if (bPdfSD) {
				libCount++;
			}
		}
		// For example, 4 archives with a per-archive maximum of 1000 gives 4000.
		progressTotalSize = libCount * is.getProgressMax();

		// Kept in a field so that the anonymous timer listener can report through it.
		progressProxy = ip;
		// Swing timers fire on the event dispatch thread every 250 ms, while extraction continues
		// on the thread that called `install`.
		progressTimer = new Timer(250, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int current = is.getProgressCurrent();
				// the install set's counter restarts for each archive
				if (current < progressLastCount) {
					// For example, with a total of 4000, a last reading of 1000 and a new reading
					// of 20: running becomes 1000, last becomes 0, and the percentage is 100 × (20
					// + 1000) / 4000 = 25.5.
					progressRunningCount = progressRunningCount
							+ progressLastCount;
					progressLastCount = 0;
				}
				float percent = 100.0F * ((float) current + progressRunningCount)
						/ progressTotalSize;
				progressProxy.setProgressPercentage(percent);
				// Saved so the next tick can compare its reading and detect a restart.
				progressLastCount = current;
			}
		});
		progressTimer.start();

		// Each block below follows the same steps: set the status text, look for `dataNNN` in the
		// library folder, fall back to the bundled resource, warn if still missing, and otherwise
		// extract.
		if (bMF04) {
			if (bWord) {
				// download archive if necessary
				ip.setProgressStatusText("MasterFormat 2012 - Word");
				// An archive already sitting next to the installer is used first; the bundled
				// resource is written out only when that file is absent.
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data027").toString();
				XFile xTarget = new XFile(archiveFile);
				// If writing the resource throws, `xTarget` still points at the missing file, so
				// the check below shows the warning.
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data027";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					// The dialog blocks this thread until the user dismisses it; the component is
					// then skipped and the next selected one starts.
					JOptionPane.showMessageDialog(null,"Unable to extract Word MF04 docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					// The first argument identifies which archive is being extracted. The update
					// instructions and table of contents are then written into the same folder as
					// the extracted documents.
					is.extractFiles(InstallSet.ARCHIVE_MF04_WORD, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strDocs04Word,archiveFile);
					// Update instructions use the quarter string and the image paths collected
					// earlier; both PDFs are produced only when extraction was attempted.
					is.generateUI(SectionFormat.MF04, new StringBuffer(strDocs04Word).append("Update Instructions MF04.pdf").toString(), strUpdateQuarter, uip);
					is.generateTOC(SectionFormat.MF04, new StringBuffer(strDocs04Word).append("Table Of Contents MF04.pdf").toString(), strUpdateQuarter);
				}
			}
			// Same as the Word block, but with archive `data028` and the WordPerfect folder.
			if (bWP) {
				ip.setProgressStatusText("MasterFormat 2012 - WordPerfect");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data028").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data028";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract WP MF04 docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF04_WP, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strDocs04WP,archiveFile);
					is.generateUI(SectionFormat.MF04, new StringBuffer(strDocs04WP).append("Update Instructions MF04.pdf").toString(), strUpdateQuarter, uip);
					is.generateTOC(SectionFormat.MF04, new StringBuffer(strDocs04WP).append("Table Of Contents MF04.pdf").toString(), strUpdateQuarter);
				}
			}
			// PDF section text is only extracted; no instructions or table of contents are
			// generated for it.
			if (bPdfMS) {
				ip.setProgressStatusText("MasterFormat 2012 - PDF Section Text");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data029").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data029";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract PDF MF04 docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF04_PDF, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strPdfMS04,archiveFile);
				}
			}
			// After extraction, an HTML index named `pdfIndex.html` is written into the
			// supporting-docs folder.
			if (bPdfSD) {
				ip.setProgressStatusText("MasterFormat 2012 - PDF Supporting Docs");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data030").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data030";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract PDF MF04 Supporting Docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF04_SD, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strPdfSD04,archiveFile);
					is.generateHtmlTOCforSD(SectionFormat.MF04, new StringBuffer(strPdfSD04).append("pdfIndex.html").toString() );
				}
			}
		}

		// Generic status text shown between the editions; a selected 1995 component replaces it
		// straight away.
		ip.setProgressStatusText("Installing...");

		// The 1995 edition repeats the 2012 pattern with archives `data031` to `data034`, its own
		// folders, and `SectionFormat.MF95`.
		if(bMF95) {
			if (bWord) {
				ip.setProgressStatusText("MasterFormat 1995 - Word");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data031").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data031";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract Word MF95 docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF95_WORD, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strDocs95Word,archiveFile);
					is.generateUI(SectionFormat.MF95, new StringBuffer(strDocs95Word).append("Update Instructions MF95.pdf").toString(), strUpdateQuarter, uip);
					is.generateTOC(SectionFormat.MF95, new StringBuffer(strDocs95Word).append("Table Of Contents MF95.pdf").toString(), strUpdateQuarter);
				}
			}
			if (bWP) {
				ip.setProgressStatusText("MasterFormat 1995 - WordPerfect");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data032").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data032";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract WP MF95 docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF95_WP, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strDocs95WP,archiveFile);
					is.generateUI(SectionFormat.MF95, new StringBuffer(strDocs95WP).append("Update Instructions MF95.pdf").toString(), strUpdateQuarter, uip);
					is.generateTOC(SectionFormat.MF95, new StringBuffer(strDocs95WP).append("Table Of Contents MF95.pdf").toString(), strUpdateQuarter);
				}
			}
			if (bPdfMS) {
				ip.setProgressStatusText("MasterFormat 1995 - PDF Section Text");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data033").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data033";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract PDF MF95 docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF95_PDF, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strPdfMS95,archiveFile);
				}
			}
			if (bPdfSD) {
				ip.setProgressStatusText("MasterFormat 1995 - PDF Supporting Docs");
				String archiveFile = new StringBuffer(strLibLocation).append(
				"data034").toString();
				XFile xTarget = new XFile(archiveFile);
				if (!xTarget.exists()) {
					String entryPath = "com/taltavel/archive/data034";
					try{
						archiveFile = ip.saveURLContentToFile(ip.getResource(entryPath)).toString();
						xTarget = new XFile(archiveFile);
					}catch(IOException ioex){
						System.out.println(new StringBuffer("couldn't extract ").append(entryPath).toString());
					}
				}
				// do a final check
				if(!xTarget.exists()){
					JOptionPane.showMessageDialog(null,"Unable to extract PDF MF95 Supporting Docs.\nContinuing to next component.","Masterspec Installer",JOptionPane.WARNING_MESSAGE);
				} else {
					is.extractFiles(InstallSet.ARCHIVE_MF95_SD, bFL, bSF, bOT,nUpdateType, bLong, bDiv,bSepFolders, strPdfSD95,archiveFile);
					is.generateHtmlTOCforSD(SectionFormat.MF95, new StringBuffer(strPdfSD95).append("pdfIndex.html").toString() );
				}
			}
		}
		// Stops the polling; no percentage is set here, so the last value from the timer stays on
		// the bar.
		progressTimer.stop();

	}

	/**
	 * uninstall(UninstallerProxy) method
	 * 
	 * @param up
	 *            an instance of UninstallerProxy
	 * @exception com.zerog.ia.api.pub.InstallException
	 */
	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	// description and status methods for the custom code.

	public long getEstimatedTimeToInstall(InstallerProxy ip) {
		// A fixed estimate that does not depend on how many components were selected.
		return 100;
	};

	/**
	 * Status text that the installer shows while this action runs.
	 */
	public String getInstallStatusMessage() {
		return "Installing Documents";
	}

	/**
	 * `uninstall` does nothing, so no uninstall status message is given.
	 */
	public String getUninstallStatusMessage() {
		return null;
	}

}
