package com.taltavel.install.mspec;

import com.taltavel.install.general.MSpecFileTransfer;
import com.sun.xfile.XFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This installer action unpacks a bundled installer archive into a user-chosen folder or a magic
 * folder. In the second case it also records what to launch later.
 */
public class RunMWorksInstall extends CustomCodeAction
{
	/**
	 * A flag is true only when its variable is exactly "1". Only the first true flag, in the order
	 * MW5, MW6, MACX, 2004, is handled. A failed extraction logs a message and returns without
	 * throwing.
	 */
	public void			install(InstallerProxy ip) throws InstallException
	{
		String strFS = System.getProperty("file.separator");
		String strOS = System.getProperty("os.name").toLowerCase();

		String mwChoice = ip.substitute("$USER_MW_RUN_CHOICE$");
		String folderSave = ip.substitute("$USER_MW_SAVE_FOLDER$");
		String folderSource = ip.substitute("$EXTRACTOR_DIR$");		// working dir where source files live

		// sitekey for running the installer
		String siteKey = ip.substitute("$USER_SITEKEY$");

		boolean bMW5 = (ip.substitute("$IS_MW_5$").compareTo("1") == 0)?true:false;
		boolean bMW6 = (ip.substitute("$IS_MW_6$").compareTo("1") == 0)?true:false;
		boolean bMWX = (ip.substitute("$IS_MW_MACX$").compareTo("1") == 0)?true:false;		// old MW for OSX
		boolean bMW2004 = (ip.substitute("$IS_MW_MAC2004$").compareTo("1") == 0)?true:false;

		boolean bIs64Bit = (ip.substitute("$IS_64BIT_OS$").compareTo("1") == 0)? true:false;
		// Any WORDPROC_COUNT other than "0" counts as a found 32-bit program. This later decides
		// which setup file is launched.
		boolean bFoundAny32 = (ip.substitute("$WORDPROC_COUNT$").compareTo("0") != 0)?true:false;

		// On macOS the installer's launch directory replaces EXTRACTOR_DIR as the source folder.
		if (strOS.indexOf("mac") != -1)
			folderSource = System.getProperty("user.dir");		// get our installer launch dir

		// Source paths are built by appending file names, so the folder must end with the
		// separator.
		if (!folderSource.endsWith(strFS))
			folderSource += strFS;

		// The leading space lets the argument be appended straight onto the executable path. Only
		// the MW6 launch path uses it.
		String cmdArgs = "";
		// setup sitekey for running installer
		if (siteKey != null && siteKey.length() > 0)
			cmdArgs += " -DSITEKEY=" + siteKey;

		// set up temp vars for latter execution - set to nothing
		ip.setVariable("$MW_EXEC_RUN$", "0");						// either "5" or "6"
		ip.setVariable("$MW_EXEC_FILE$", "");					// path to executable

		// Any choice containing "save", in any case, only unpacks. Every other choice unpacks to a
		// magic folder and queues a launch.
		if (mwChoice.toLowerCase().indexOf("save") != -1)
		{
			if (!folderSave.endsWith(strFS))
				folderSave += strFS;

			// extract MW to ths folder
			if (bMW5)
			{
				folderSave += "Masterworks5" + strFS;
				String strMWData;
				// Save Masterworks
				strMWData = folderSource + "data035";

				XFile xTestSrc = new XFile(strMWData);
				// When the archive is not beside the installer, it is copied out of the bundled
				// resource. If that fails, the missing path is passed on anyway and extraction
				// reports the failure.
				if (!xTestSrc.exists())
				{
					// not found - try unwrapping it from zar
					// JAR location (bundled in archive)
					String strMWArchive = "com/taltavel/archive/data035";

					try {
						strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
					} catch (IOException ioe) {
						System.out.println("Unable to extract MW5: " + strMWArchive);
					}
				}
				if (!extractFilesToDir(strMWData, folderSave))
				{
					System.out.println("Unable to extract MW5");
					return;
				}
			} else if (bMW6) {
				folderSave += "Masterworks7" + strFS;
				String strMWData = "data036";
				strMWData = folderSource + strMWData;

				// The 64-bit archive is unpacked first and its setup.exe renamed to setup64.exe.
				// The 32-bit archive then unpacks into the same folder and writes its own
				// setup.exe. A 64-bit failure is only logged.
				if (bIs64Bit)		// copy and rename 
				{
					strMWData = folderSource + "data039";
					XFile xTestSrc = new XFile(strMWData);
					if (!xTestSrc.exists())
					{
						// not found - try unwrapping it from zar
						// JAR location (bundled in archive)
						String strMWArchive = "com/taltavel/archive/" + "data039";

						try {
							strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
						} catch (IOException ioe) {
							System.out.println("Unable to extract MW6x64: " + strMWArchive);
						}
					}
					if (!extractFilesToDir(strMWData, folderSave))
						System.out.println("Unable to extract MW6x64");
					else
					{
						// rename the EXE
						xTestSrc = new XFile(folderSave + "setup.exe");
						xTestSrc.renameTo(new XFile(folderSave + "setup64.exe"));
					}

					// always save 32 - overwrite path
					strMWData = "data036";
					strMWData = folderSource + strMWData;

				}

				// if here - extract 32-bit
				XFile xTestSrc = new XFile(strMWData);
				if (!xTestSrc.exists())
				{
					// not found - try unwrapping it from zar
					// JAR location (bundled in archive)
					String strMWArchive = "com/taltavel/archive/" + "data036";

					try {
						strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
					} catch (IOException ioe)
					{
						System.out.println("Unable to extract MW6x86: " + strMWArchive);
					}
				}
				if (!extractFilesToDir(strMWData, folderSave))
				{
					System.out.println("Unable to extract MW6x86");
					return;
				}
			} else if (bMWX) {
				// This archive and the 2004 one unpack straight into the save folder, with no
				// subfolder.
				String strMWData;
				// Save Masterworks
				strMWData = folderSource + "data037";

				XFile xTestSrc = new XFile(strMWData);
				if (!xTestSrc.exists())
				{
					// not found - try unwrapping it from zar
					// JAR location (bundled in archive)
					String strMWArchive = "com/taltavel/archive/data037";

					try {
						strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
					} catch (IOException ioe) 
					{
						System.out.println("Unable to extract MW for X: " + strMWArchive);
					}
				}
				if (!extractFilesToDir(strMWData, folderSave))
				{
					System.out.println("Unable to extract MW for X");
					return;
				}
			} else if (bMW2004) {
				String strMWData = folderSource + "data038";

				XFile xTestSrc = new XFile(strMWData);
				if (!xTestSrc.exists())
				{
					// not found - try unwrapping it from zar
					// JAR location (bundled in archive)
					String strMWArchive = "com/taltavel/archive/data038";

					try {
						strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
					} catch (IOException ioe) 
					{
						System.out.println("Unable to extract MW for 2004: " + strMWArchive);
					}
				}
				if (!extractFilesToDir(strMWData, folderSave))
				{
					System.out.println("Unable to extract MW for 2004");
					return;
				}
			}
		} else {
			// save to a dummy dir and use as the temp value for launch

			folderSave = ip.substitute("$USER_MAGIC_FOLDER_2$");
			String strIsMF04 = ip.substitute("$IS_MF04$");

			// MF04 mode targets magic folder 1 - else folder 2
			if (strIsMF04.compareTo("1") == 0)
				folderSave = ip.substitute("$USER_MAGIC_FOLDER_1$");

			if (!folderSave.endsWith(strFS))
				folderSave += strFS;

			if (bMW5)
			{
				folderSave += "Masterworks5" + strFS;
				String strMWData;
				// Save Masterworks
				strMWData = folderSource + "data035";

				XFile xTestSrc = new XFile(strMWData);
				if (!xTestSrc.exists())
				{
					// not found - try unwrapping it from zar
					// JAR location (bundled in archive)
					String strMWArchive = "com/taltavel/archive/data035";

					try {
						strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
					} catch (IOException ioe) {
						System.out.println("Unable to extract MW5: " + strMWArchive);
					}
				}
				if (!extractFilesToDir(strMWData, folderSave))
				{
					System.out.println("Unable to extract MW5");
					return;
				} else {
					ip.setVariable("$MW_EXEC_FILE$", folderSave + "setup.exe");
					ip.setVariable("$MW_EXEC_RUN$", "5");
				}
			} else if (bMW6) {
				// Launch extraction uses the MasterworksInstall subfolder, not Masterworks7 as
				// saving does.
				folderSave += "MasterworksInstall" + strFS;
				String strMWData = "data036";

				if (bIs64Bit)
				{
					strMWData = "data039";
					strMWData = folderSource + strMWData;
					XFile xTestSrc = new XFile(strMWData);
					if (!xTestSrc.exists())
					{
						// not found - try unwrapping it from zar
						// JAR location (bundled in archive)
						String strMWArchive = "com/taltavel/archive/" + "data039";

						try {
							strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
						} catch (IOException ioe) {
							System.out.println("Unable to extract MW6: " + strMWArchive);
						}
					}
					if (!extractFilesToDir(strMWData, folderSave))
						System.out.println("Unable to extract MW6x64");
					else
					{
						// rename the EXE
						xTestSrc = new XFile(folderSave + "setup.exe");
						xTestSrc.renameTo(new XFile(folderSave + "setup64.exe"));
					}
				}

				// always save 32 - overwrite path
				strMWData = "data036";			// always use this as 32-bit installer for PS

				strMWData = folderSource + strMWData;
				XFile xTestSrc = new XFile(strMWData);
				if (!xTestSrc.exists())
				{
					// not found - try unwrapping it from zar
					// JAR location (bundled in archive)
					String strMWArchive = "com/taltavel/archive/" + "data036";

					try {
						strMWData = ip.saveURLContentToFile(ip.getResource(strMWArchive)).toString();
					} catch (IOException ioe) {
						System.out.println("Unable to extract MW6: " + strMWArchive);
					}
				}
				if (!extractFilesToDir(strMWData, folderSave))
				{
					System.out.println("Unable to extract MW6x86");
					return;
				} else {
					// setup64.exe runs only on a 64-bit system with no 32-bit program found. The
					// site-key arguments are appended, so the variable holds a command line, not
					// just a path.
					if (bIs64Bit && !bFoundAny32)		// only the 64-bit PS is found - run that
						ip.setVariable("$MW_EXEC_FILE$", folderSave + "setup64.exe" + cmdArgs);
					else
						ip.setVariable("$MW_EXEC_FILE$", folderSave + "setup.exe" + cmdArgs);

					System.out.println(ip.substitute("mw: $MW_EXEC_FILE$"));

					ip.setVariable("$MW_EXEC_RUN$", "6");
				}
			}
		}
	}

	public void			uninstall(UninstallerProxy uip) throws InstallException
	{
	}

	public String			getInstallStatusMessage()
	{
		return null;
	}

	public String			getUninstallStatusMessage()
	{
		return null;
	}

	/**
	 * Take a .jar file and extract all the entries to a directory
	 * @param strZip - path for .zip input
	 * @param strDirTarget - directory to extract into
	 * @return false if the extraction failed
	 */
	private boolean			extractFilesToDir(String strZip, String strDirTarget)
	{
		// check for existing slash in dir string - else add one
		String strSlash = System.getProperty("file.separator");

		if (!strDirTarget.endsWith(strSlash))
			strDirTarget += strSlash;
              
		MSpecFileTransfer mft = new MSpecFileTransfer(0, null, 0);
		ZipFile arcFile = null;
               
		try
		{
			XFile xTarget = new XFile(strDirTarget);
			xTarget.mkdirs();

			// The canonical base ends with a separator, so a sibling such as "/out/mw2/x" cannot
			// pass the prefix check against "/out/mw".
			String strBaseCanonical = new File(strDirTarget).getCanonicalPath();
			if (!strBaseCanonical.endsWith(File.separator))
				strBaseCanonical += File.separator;

			arcFile = new ZipFile(strZip);

			if (arcFile != null)
			{
				Enumeration e = arcFile.entries();
				while (e.hasMoreElements())
				{
					ZipEntry entry = (ZipEntry) e.nextElement();

					// Folders are created from file entry paths, so directory entries add nothing.
					if (entry.isDirectory())					// skip 
						continue;

					// create output entry in file system
					String strEntryTarget = strDirTarget + entry.getName();
					// Zip names use '/', so they are converted before the canonical check and the
					// separator search.
					strEntryTarget = strEntryTarget.replace('/', strSlash.charAt(0));

					// skip entries that would land outside the target directory
					if (!new File(strEntryTarget).getCanonicalPath().startsWith(strBaseCanonical))
						continue;

					// check for directories in the entry name
					int i = strEntryTarget.lastIndexOf(strSlash);
					if (i > 0)
					{
						xTarget = new XFile(strEntryTarget.substring(0,i));
						xTarget.mkdirs();
					}

					InputStream fis = arcFile.getInputStream(entry);
                                  
					FileOutputStream fos = new FileOutputStream(strEntryTarget);
                                  
					mft.copy(fis, fos);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// Any I/O error, including a missing or unreadable archive, returns false. Files
			// already written stay in place.
			return false;
		} finally {
			try { if (arcFile != null) arcFile.close(); } catch (IOException ioe) {}
		}
		return true;
	}
}
