/*
 * Detects which registry versions (9.0, 10.0, 11.0, 12.0 and 14.0) of a word processor are
 * installed, then publishes the results as installer variables for later install steps. The
 * registry service supplies an install root for each version, and a version counts as found only
 * once "Winword.exe" is seen on disk there. Its template and startup folders are then resolved
 * from per-user registry values joined to that root. The $IS_64BIT_OS$ variable picks one of two
 * detection paths: the other path reads the program directory from PROGRAMDIR and may rewrite
 * STARTUP-PATH, while the 64-bit path uses the root itself and falls back to machine-wide values.
 * Afterwards 9.0 and 10.0 are cleared, a silent install keeps only the newest version found, and
 * every $WORDnn_*$ variable plus the count and x64 flag are written.
 */
package com.taltavel.install.mworks;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
 * Installer custom action: install does the detection, uninstall does nothing, and the two status
 * methods return fixed text for the installer to show.
 */
public class FindWordProcessors extends CustomCodeAction {
	/**
	 * Holds no fields; all detection state lives in locals of install, so each call starts from
	 * scratch.
	 */
	public FindWordProcessors() {
	}

	/**
	 * Reads installer variables through up.substitute, gets the registry service through
	 * up.getService, and reports only through up.setVariable. Each $WORDnn_PROGRAMDIR$,
	 * _TEMPLATEPATH$, _STARTUPPATH$ and _FOUND$ variable is set on every call, to real paths and
	 * "1" for a reported version or to empty strings and "0" otherwise, so no value from an
	 * earlier run survives. Registry reads are wrapped in catches for NullPointerException; when
	 * one fires, the variable keeps its earlier value, which at first is the empty initializer.
	 */
	public void install(InstallerProxy up) throws InstallException {
		// Overwritten at once from $IS_64BIT_OS$; the false initializer is never read.
		boolean bIsOs64 = false;
		//These flags indicate if a wordprocessor is installed or not - initialize false
		boolean bWord09Found = false;
		// A found flag is set only after the executable is seen on disk, and it is cleared again
		// if no startup folder can be found or created.
		boolean bWord10Found = false;
		boolean bWord11Found = false;
		boolean bWord12Found = false;
		boolean bWord14Found = false;
		// flag to check for 64 bit office installation on 64 bit OS
		boolean bWord14x64Found = false;

		//Initialize Paths to the Word Processor app paths
		String strWord09Root = "";
		// Each version keeps five strings: install root, program directory, template folder,
		// startup folder, and the STARTUP-PATH value read for comparison. Starting them as "" lets
		// the root and path length tests reject a version whose registry read threw before
		// assigning.
		String strWord09Path = "";
		String strWord09TemplateFolder = "";
		String strWord09StartupFolder = "";
		String strWord09AltStartup = "";

		String strWord10Root = "";
		String strWord10Path = "";
		String strWord10TemplateFolder = "";
		String strWord10StartupFolder = "";
		String strWord10AltStartup = "";

		String strWord11Root = "";
		String strWord11Path = "";
		String strWord11TemplateFolder = "";
		String strWord11StartupFolder = "";
		String strWord11AltStartup = "";

		String strWord12Root = "";
		String strWord12Path = "";
		String strWord12TemplateFolder = "";
		String strWord12StartupFolder = "";
		String strWord12AltStartup = "";

		String strWord14Root = "";
		String strWord14Path = "";
		String strWord14TemplateFolder = "";
		String strWord14StartupFolder = "";
		String strWord14AltStartup = "";

		String sep;
		// The platform separator is appended to roots and folders that lack one, so a file or
		// subfolder name can be concatenated directly; on Windows that is a backslash.
		sep = System.getProperty("file.separator");
		// The registry manager comes from the installer proxy's service lookup and serves every
		// registry read and the STARTUP-PATH writes below.
		SimpleRegistryManager srm;

		// Since we have to access the System Registry
		// we need to initialize a SimpleRegistryManager.
		srm = (SimpleRegistryManager)up.getService(SimpleRegistryManager.class);


		// Only the exact text "1" selects the 64-bit path; any other value of the variable takes
		// the first branch.
		bIsOs64 =  (up.substitute("$IS_64BIT_OS$").compareTo("1") == 0);
		// This branch checks the five versions one after another with the same steps: root from
		// the machine key, PROGRAMDIR from the per-user key, executable check, then template and
		// startup folders.
		if (!bIsOs64)
		{
			// Search for Word 9.0 installation.
			// First: Check for App root.

			try { strWord09Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\9.0\\Common\\InstallRoot", "Path");}
			catch (NullPointerException e) {}

			// A null or empty root skips the whole version, so its flag stays false and its
			// variables are later written as empty.
			if (strWord09Root != null && strWord09Root.length() > 0)
			{
				// Example: a root of "C:\Office" becomes "C:\Office\", so appending "Templates"
				// later gives "C:\Office\Templates" rather than "C:\OfficeTemplates".
				if ( !(strWord09Root.endsWith(sep)) )
					strWord09Root = (new StringBuffer(strWord09Root)).append(sep).toString();

				// Get application's ProgramDir from Registry.
				try { strWord09Path = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\9.0\\Word\\Options", "PROGRAMDIR"); }
				catch (NullPointerException e) {}

				// The per-user PROGRAMDIR value gives the folder checked for the executable; if it
				// is missing or empty the version is not reported, even though its root was found.
				if (strWord09Path != null && strWord09Path.length() > 0) {
					// Test to see if WINWORD.EXE actually exists at this location.
					if ( !(strWord09Path.endsWith(sep)) )
						strWord09Path = (new StringBuffer(strWord09Path)).append(sep).toString();

					// Registry values alone never mark a version as found; only an existing file
					// such as "C:\Prog\Winword.exe", built from a PROGRAMDIR of "C:\Prog", sets
					// the flag.
					File wordExe = new File((new StringBuffer(strWord09Path)).append("Winword.exe").toString());
					if ( wordExe.exists() ) {

					  //We found it, set bWord09Found true
					  bWord09Found = true;

					  // Get Program Template Path
					  try { strWord09TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\9.0\\Common\\General", "Templates"); }
					  catch (NullPointerException e) {}
					  // Template and startup registry values are joined to the install root. For
					  // example, root "C:\Office\" plus "Templates" gives "C:\Office\Templates".
					  // With no template value the template path stays empty.
					  strWord09TemplateFolder = (strWord09TemplateFolder == null) ? "" : (new StringBuffer(strWord09Root)).append(strWord09TemplateFolder).toString();

					  // Get Program Startup Path
					  try
					  {
						  // The Startup value is read from the same per-user General key as
						  // Templates.
						  strWord09StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\9.0\\Common\\General", "Startup");
						  // If Startup is null, StringBuffer.append adds the text "null" (for
						  // example "C:\Office\null"); that path is then sent to the existence
						  // check below like any other.
						  strWord09StartupFolder = (new StringBuffer(strWord09Root)).append(strWord09StartupFolder).toString();

						  // STARTUP-PATH is the word processor's own per-user startup setting,
						  // read here only to compare with the folder just built.
						  strWord09AltStartup = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\9.0\\Word\\Options", "STARTUP-PATH");
						  // When the two differ, the built folder is written back to STARTUP-PATH.
						  // A null STARTUP-PATH makes compareTo throw; the catch below swallows it
						  // and no write happens for this version.
						  if ( strWord09AltStartup.compareTo(strWord09StartupFolder) != 0)
						  {
							  srm.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\9.0\\Word\\Options", "STARTUP-PATH", strWord09StartupFolder);
						  }
					  }
					  catch (NullPointerException e) {}

					  // If the joined startup folder is missing on disk, the folder named by
					  // STARTUP-PATH replaces it and is created when needed.
					  File startup = new File(strWord09StartupFolder);
					  if (!startup.exists())
					  {
						  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
						  try { strWord09StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\9.0\\Word\\Options", "STARTUP-PATH"); }
						  catch (NullPointerException e) {}

						  // The fallback folder gets a trailing separator, so a reported startup
						  // path ends with a separator only when it came from this fallback.
						  if ( !(strWord09StartupFolder.endsWith(sep)) )
							  strWord09StartupFolder = (new StringBuffer(strWord09StartupFolder)).append(sep).toString();

						  File startup2 = new File(strWord09StartupFolder);
						  if (!startup2.exists())
						  {
							// mkdirs also creates missing parent folders and returns false when
							// the folder cannot be made; nothing is created when the fallback
							// folder already exists.
							boolean created = startup2.mkdirs();
							if (!created)
							{
								// Losing the startup folder withdraws an executable already found,
								// so this version is neither counted nor published.
								bWord09Found = false;
							}
						  }

					  }
					}
				}
			}

			// Search for Word 10.0 installation.
			// First: Check for App root.

			try { strWord10Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\10.0\\Common\\InstallRoot", "Path");}
			catch (NullPointerException e) {}

			// Same steps as the 9.0 block, using the 10.0 keys.
			if (strWord10Root != null && strWord10Root.length() > 0)
			{
				if ( !(strWord10Root.endsWith(sep)) )
					strWord10Root = (new StringBuffer(strWord10Root)).append(sep).toString();

				// Get application's ProgramDir from Registry.
				try { strWord10Path = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\10.0\\Word\\Options", "PROGRAMDIR"); }
				catch (NullPointerException e) {}

				if (strWord10Path != null && strWord10Path.length() > 0) {
					// Test to see if WINWORD.EXE actually exists at this location.
					if ( !(strWord10Path.endsWith(sep)) )
						strWord10Path = (new StringBuffer(strWord10Path)).append(sep).toString();

					File wordExe = new File((new StringBuffer(strWord10Path)).append("Winword.exe").toString());
					if ( wordExe.exists() ) {

					  //We found it, set bWord10Found true
					  bWord10Found = true;

					  // Get Program Template Path
					  try { strWord10TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\10.0\\Common\\General", "Templates"); }
					  catch (NullPointerException e) {}
					  strWord10TemplateFolder = (strWord10TemplateFolder == null) ? "" : (new StringBuffer(strWord10Root)).append(strWord10TemplateFolder).toString();

					  // Get Program Startup Path
					  try
					  {
						  strWord10StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\10.0\\Common\\General", "Startup");
						  strWord10StartupFolder = (new StringBuffer(strWord10Root)).append(strWord10StartupFolder).toString();

						  strWord10AltStartup = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\10.0\\Word\\Options", "STARTUP-PATH");
						  // As with 9.0, a null STARTUP-PATH throws here and is absorbed by the
						  // catch, so no value is written.
						  if ( strWord10AltStartup.compareTo(strWord10StartupFolder) != 0)
						  {
							  srm.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\10.0\\Word\\Options", "STARTUP-PATH", strWord10StartupFolder);
						  }
					  }
					  catch (NullPointerException e) {}

					  File startup = new File(strWord10StartupFolder);
					  if (!startup.exists())
					  {
						  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
						  try { strWord10StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\10.0\\Word\\Options", "STARTUP-PATH"); }
						  catch (NullPointerException e) {}

						  if ( !(strWord10StartupFolder.endsWith(sep)) )
							  strWord10StartupFolder = (new StringBuffer(strWord10StartupFolder)).append(sep).toString();

						  File startup2 = new File(strWord10StartupFolder);
						  if (!startup2.exists())
						  {
							boolean created = startup2.mkdirs();
							if (!created)
							{
								// Failure to create the startup folder withdraws 10.0 just as for
								// 9.0.
								bWord10Found = false;
							}
						  }

					  }
					}
				}
			}

			// Search for Word 11.0 installation.
			// First: Check for App root.

			try { strWord11Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\11.0\\Common\\InstallRoot", "Path");}
			catch (NullPointerException e) {}

			// Same steps as the 9.0 block, using the 11.0 keys.
			if (strWord11Root != null && strWord11Root.length() > 0)
			{
				if ( !(strWord11Root.endsWith(sep)) )
					strWord11Root = (new StringBuffer(strWord11Root)).append(sep).toString();

				// Get application's ProgramDir from Registry.

				try { strWord11Path = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Word\\Options", "PROGRAMDIR"); }
				catch (NullPointerException e) {}

				if (strWord11Path != null && strWord11Path.length() > 0) {
					// Test to see if WINWORD.EXE actually exists at this location.
					if ( !(strWord11Path.endsWith(sep)) )
						strWord11Path = (new StringBuffer(strWord11Path)).append(sep).toString();

					File wordExe = new File((new StringBuffer(strWord11Path)).append("Winword.exe").toString());
					if ( wordExe.exists() ) {

					  //We found it, set bWord11Found true
					  bWord11Found = true;

					  // Get Program Template Path
					  try { strWord11TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Common\\General", "Templates"); }
					  catch (NullPointerException e) {}
					  strWord11TemplateFolder = (strWord11TemplateFolder == null) ? "" : (new StringBuffer(strWord11Root)).append(strWord11TemplateFolder).toString();

					  // Get Program Startup Path
					  try
					  {
						  strWord11StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Common\\General", "Startup");
						  strWord11StartupFolder = (new StringBuffer(strWord11Root)).append(strWord11StartupFolder).toString();

						  strWord11AltStartup = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Word\\Options", "STARTUP-PATH");
						  // No null guard precedes this compare for 11.0, so a missing
						  // STARTUP-PATH ends the try without a write.
						  if ( strWord11AltStartup.compareTo(strWord11StartupFolder) != 0)
						  {
							  srm.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Word\\Options", "STARTUP-PATH", strWord11StartupFolder);
						  }
					  }
					  catch (NullPointerException e) {}

					  File startup = new File(strWord11StartupFolder);
					  if (!startup.exists())
					  {
						  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
						  try { strWord11StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Word\\Options", "STARTUP-PATH"); }
						  catch (NullPointerException e) {}

						  if ( !(strWord11StartupFolder.endsWith(sep)) )
							  strWord11StartupFolder = (new StringBuffer(strWord11StartupFolder)).append(sep).toString();

						  File startup2 = new File(strWord11StartupFolder);
						  if (!startup2.exists())
						  {
							boolean created = startup2.mkdirs();
							if (!created)
							{
								// Failure to create the startup folder withdraws 11.0 just as for
								// 9.0.
								bWord11Found = false;
							}
						  }

					  }
					}
				}
			}

			// Search for Word 12.0 installation.
			// First: Check for App root.

			try { strWord12Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\12.0\\Common\\InstallRoot", "Path");}
			catch (NullPointerException e) {}

			// Same steps as the 9.0 block, using the 12.0 keys, with one difference at the
			// STARTUP-PATH compare.
			if (strWord12Root != null && strWord12Root.length() > 0)
			{
				if ( !(strWord12Root.endsWith(sep)) )
					strWord12Root = (new StringBuffer(strWord12Root)).append(sep).toString();

				// Get application's ProgramDir from Registry.

				try { strWord12Path = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "PROGRAMDIR"); }
				catch (NullPointerException e) {}

				if (strWord12Path != null && strWord12Path.length() > 0) {
					// Test to see if WINWORD.EXE actually exists at this location.
					if ( !(strWord12Path.endsWith(sep)) )
						strWord12Path = (new StringBuffer(strWord12Path)).append(sep).toString();

					File wordExe = new File((new StringBuffer(strWord12Path)).append("Winword.exe").toString());
					if ( wordExe.exists() ) {

					  //We found it, set bWord12Found true
					  bWord12Found = true;

					  // Get Program Template Path
					  try { strWord12TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Templates"); }
					  catch (NullPointerException e) {}
					  strWord12TemplateFolder = (strWord12TemplateFolder == null) ? "" : (new StringBuffer(strWord12Root)).append(strWord12TemplateFolder).toString();

					  // Get Program Startup Path
					  try
					  {
						  strWord12StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Startup");
						  strWord12StartupFolder = (new StringBuffer(strWord12Root)).append(strWord12StartupFolder).toString();

						  strWord12AltStartup = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "STARTUP-PATH");
						  // Unlike 9.0 to 11.0, a null STARTUP-PATH is turned into "" here, so
						  // compareTo cannot throw and a missing value is replaced by the built
						  // startup folder.
						  if (strWord12AltStartup == null)
							  strWord12AltStartup = "";
						  if ( strWord12AltStartup.compareTo(strWord12StartupFolder) != 0)
						  {
							  srm.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "STARTUP-PATH", strWord12StartupFolder);
						  }
					  }
					  catch (NullPointerException e) {}

					  File startup = new File(strWord12StartupFolder);
					  if (!startup.exists())
					  {
						  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
						  try { strWord12StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "STARTUP-PATH"); }
						  catch (NullPointerException e) {}

						  if ( !(strWord12StartupFolder.endsWith(sep)) )
							  strWord12StartupFolder = (new StringBuffer(strWord12StartupFolder)).append(sep).toString();

						  File startup2 = new File(strWord12StartupFolder);
						  if (!startup2.exists())
						  {
							boolean created = startup2.mkdirs();
							if (!created)
							{
								// Failure to create the startup folder withdraws 12.0 just as for
								// 9.0.
								bWord12Found = false;
							}
						  }

					  }
					}
				}
			}

			// Search for Word 14.0 installation.
			// First: Check for App root.

			try { strWord14Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\14.0\\Common\\InstallRoot", "Path");}
			catch (NullPointerException e) {}

			// Same steps as the 12.0 block, using the 14.0 keys, including the null guard on
			// STARTUP-PATH.
			if (strWord14Root != null && strWord14Root.length() > 0)
			{
				if ( !(strWord14Root.endsWith(sep)) )
					strWord14Root = (new StringBuffer(strWord14Root)).append(sep).toString();

				// Get application's ProgramDir from Registry.

				try { strWord14Path = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Word\\Options", "PROGRAMDIR"); }
				catch (NullPointerException e) {}

				if (strWord14Path != null && strWord14Path.length() > 0) {
					// Test to see if WINWORD.EXE actually exists at this location.
					if ( !(strWord14Path.endsWith(sep)) )
						strWord14Path = (new StringBuffer(strWord14Path)).append(sep).toString();

					File wordExe = new File((new StringBuffer(strWord14Path)).append("Winword.exe").toString());
					if ( wordExe.exists() ) {

					  //We found it, set bWord14Found true
					  bWord14Found = true;
// Console trace emitted once 14.0's executable is confirmed on this branch.
System.out.println("Identified possible Word 14, 32 on 32");
					  // Get Program Template Path
					  try { strWord14TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Common\\General", "Templates"); }
					  catch (NullPointerException e) {}
					  strWord14TemplateFolder = (strWord14TemplateFolder == null) ? "" : (new StringBuffer(strWord14Root)).append(strWord14TemplateFolder).toString();

					  // Get Program Startup Path
					  try
					  {
						  strWord14StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Common\\General", "Startup");
						  strWord14StartupFolder = (new StringBuffer(strWord14Root)).append(strWord14StartupFolder).toString();

						  strWord14AltStartup = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Word\\Options", "STARTUP-PATH");
						  // A null value becomes "", so a missing STARTUP-PATH is set to the built
						  // startup folder.
						  if (strWord14AltStartup == null)
							  strWord14AltStartup = "";
						  if ( strWord14AltStartup.compareTo(strWord14StartupFolder) != 0)
						  {
							  srm.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Word\\Options", "STARTUP-PATH", strWord14StartupFolder);
						  }
					  }
					  catch (NullPointerException e) {}

					  File startup = new File(strWord14StartupFolder);
					  if (!startup.exists())
					  {
						  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
						  try { strWord14StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Word\\Options", "STARTUP-PATH"); }
						  catch (NullPointerException e) {}

						  if ( !(strWord14StartupFolder.endsWith(sep)) )
							  strWord14StartupFolder = (new StringBuffer(strWord14StartupFolder)).append(sep).toString();

						  File startup2 = new File(strWord14StartupFolder);
						  if (!startup2.exists())
						  {
							boolean created = startup2.mkdirs();
							if (!created)
							{
								// Failure to create the startup folder withdraws 14.0 just as for
								// 9.0.
								bWord14Found = false;
							}
						  }

					  }
					}
				}
			}
		}
		else
		{
			// 64 bit OS
			// Search for Word 11.0 installation.
			// First: Check for App root.

			if (!bWord11Found)
			{
				try
				{
					// Console output shows the raw root, and prints "Root: null" when the value is
					// absent.
					strWord11Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\11.0\\Common\\InstallRoot", "Path");
System.out.println("Root: " + strWord11Root);
				}
				catch (NullPointerException e) {System.out.println("Unable to find root: 1101");}

				if (strWord11Root != null && strWord11Root.length() > 0)
				{
					if ( !(strWord11Root.endsWith(sep)) )
						strWord11Root = (new StringBuffer(strWord11Root)).append(sep).toString();

					// The program directory is the install root.
					strWord11Path = strWord11Root;
					// Path was just set to the root, which is already non-empty and ends with a
					// separator, so this test passes and the executable is looked for directly
					// under the install root; PROGRAMDIR is not read on this branch.
					if (strWord11Path != null && strWord11Path.length() > 0) {
						// Test to see if WINWORD.EXE actually exists at this location.
						if ( !(strWord11Path.endsWith(sep)) )
							strWord11Path = (new StringBuffer(strWord11Path)).append(sep).toString();

						File wordExe = new File((new StringBuffer(strWord11Path)).append("Winword.exe").toString());
						if ( wordExe.exists() ) {

						  //We found it, set bWord11Found true
						  bWord11Found = true;
System.out.println("Identified possible Word 11, (32/64) on 64");
						  // Get Program Template Path
						  try
						  {
							// The per-user template value is tried first on this branch.
							strWord11TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Common\\General", "Templates");
System.out.println("Template: " + strWord11TemplateFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find template: 1105");}

						  try
						  {
							// On this branch a null or empty per-user value falls back to the
							// machine-wide default under the User Settings key; the first branch
							// has no such fallback.
							if (strWord11TemplateFolder == null || strWord11TemplateFolder.length() == 0)
							{
								strWord11TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\11.0\\User Settings\\Mso_CoreReg\\Create\\Software\\Microsoft\\Office\\11.0\\Common\\General", "Templates");
							}

System.out.println("Template2: " + strWord11TemplateFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find template2: 1106");}
						  // A null result leaves the template path empty; otherwise it is joined
						  // to the root, and an empty value yields the root itself.
						  strWord11TemplateFolder = (strWord11TemplateFolder == null) ? "" : (new StringBuffer(strWord11Root)).append(strWord11TemplateFolder).toString();

						  // Get Program Startup Path
						  try
						  {
							strWord11StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Common\\General", "Startup");
System.out.println("Startup: " + strWord11StartupFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find startup: 1107");}

						  try
						  {
							// Startup uses the same per-user then machine-wide fallback as the
							// template folder above.
							if (strWord11StartupFolder == null || strWord11StartupFolder.length() == 0)
							{
								strWord11StartupFolder = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\11.0\\User Settings\\Mso_CoreReg\\Create\\Software\\Microsoft\\Office\\11.0\\Common\\General", "Startup");
							}
							// The join is skipped if the fallback read throws, leaving whatever
							// the per-user read produced.
							strWord11StartupFolder = (new StringBuffer(strWord11Root)).append(strWord11StartupFolder).toString();

System.out.println("Startup Full: " + strWord11StartupFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find startup full: 1108");}

						  // This branch never writes STARTUP-PATH back; it only reads it as a
						  // fallback when the joined folder is missing on disk.
						  File startup = new File(strWord11StartupFolder);
						  if (!startup.exists())
						  {
							  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
							  System.out.println("Unable to find disk startup: 1109");
							  try
							  {
								strWord11StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\11.0\\Word\\Options", "STARTUP-PATH");
								System.out.println("Startup 2: " + strWord11StartupFolder);
							  }
							  catch (NullPointerException e) {System.out.println("Unable to find Startup2: 1110");}

							  if ( !(strWord11StartupFolder.endsWith(sep)) )
								  strWord11StartupFolder = (new StringBuffer(strWord11StartupFolder)).append(sep).toString();

							  File startup2 = new File(strWord11StartupFolder);
							  if (!startup2.exists())
							  {
								System.out.println("Unable to find disk startup2: 1111");
								boolean created = startup2.mkdirs();
								if (!created)
								{
									System.out.println("Unable to create startup: 1112");

									// Failure to create the fallback folder withdraws 11.0, so
									// none of its paths are published.
									bWord11Found = false;
								}
							  }

						  }
						}
						else
						{
							// Root found but no executable under it: the flag stays false and only
							// this line is printed.
							System.out.println("Unable to find exec: 1104");
						}
					}
				}
			}
			// Search for Word 12.0 installation.
			// First: Check for App root.

			if (!bWord12Found)
			{
				try
				{
					// The 12.0 lookup on this branch repeats the 11.0 steps, with the 12.0 keys.
					strWord12Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\12.0\\Common\\InstallRoot", "Path");
System.out.println("Root: " + strWord12Root);
				}
				catch (NullPointerException e) {System.out.println("Unable to find root: 1201");}

				if (strWord12Root != null && strWord12Root.length() > 0)
				{
					if ( !(strWord12Root.endsWith(sep)) )
						strWord12Root = (new StringBuffer(strWord12Root)).append(sep).toString();

					// The program directory is the install root.
					strWord12Path = strWord12Root;
					if (strWord12Path != null && strWord12Path.length() > 0) {
						// Test to see if WINWORD.EXE actually exists at this location.
						if ( !(strWord12Path.endsWith(sep)) )
							strWord12Path = (new StringBuffer(strWord12Path)).append(sep).toString();

						File wordExe = new File((new StringBuffer(strWord12Path)).append("Winword.exe").toString());
						if ( wordExe.exists() ) {

						  //We found it, set bWord12Found true
						  bWord12Found = true;
System.out.println("Identified possible Word 12, (32/64) on 64");
						  // Get Program Template Path
						  try
						  {
							strWord12TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Templates");
System.out.println("Template: " + strWord12TemplateFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find template: 1205");}

						  try
						  {
							// Empty or missing per-user templates fall back to the machine-wide
							// 12.0 default.
							if (strWord12TemplateFolder == null || strWord12TemplateFolder.length() == 0)
							{
								strWord12TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\12.0\\User Settings\\Mso_CoreReg\\Create\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Templates");
							}

System.out.println("Template2: " + strWord12TemplateFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find template2: 1206");}
						  strWord12TemplateFolder = (strWord12TemplateFolder == null) ? "" : (new StringBuffer(strWord12Root)).append(strWord12TemplateFolder).toString();

						  // Get Program Startup Path
						  try
						  {
							strWord12StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Startup");
System.out.println("Startup: " + strWord12StartupFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find startup: 1207");}

						  try
						  {
							// Empty or missing per-user startup falls back to the machine-wide
							// 12.0 default before being joined to the root.
							if (strWord12StartupFolder == null || strWord12StartupFolder.length() == 0)
							{
								strWord12StartupFolder = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\12.0\\User Settings\\Mso_CoreReg\\Create\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Startup");
							}
							strWord12StartupFolder = (new StringBuffer(strWord12Root)).append(strWord12StartupFolder).toString();

System.out.println("Startup Full: " + strWord12StartupFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find startup full: 1208");}

						  File startup = new File(strWord12StartupFolder);
						  if (!startup.exists())
						  {
							  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
							  System.out.println("Unable to find disk startup: 1209");
							  try
							  {
								strWord12StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "STARTUP-PATH");
								System.out.println("Startup 2: " + strWord12StartupFolder);
							  }
							  catch (NullPointerException e) {System.out.println("Unable to find Startup2: 1210");}

							  if ( !(strWord12StartupFolder.endsWith(sep)) )
								  strWord12StartupFolder = (new StringBuffer(strWord12StartupFolder)).append(sep).toString();

							  File startup2 = new File(strWord12StartupFolder);
							  if (!startup2.exists())
							  {
								System.out.println("Unable to find disk startup2: 1211");
								boolean created = startup2.mkdirs();
								if (!created)
								{
									System.out.println("Unable to create startup: 1212");

									// Failure to create the fallback folder withdraws 12.0.
									bWord12Found = false;
								}
							  }

						  }
						}
						else
						{
							System.out.println("Unable to find exec: 1204");
						}
					}
				}
			}

			// Search for Word 14.0 installation.
			// First: Check for App root.

			if (!bWord14Found)
			{
				try
				{
					// The 14.0 lookup on this branch repeats the 11.0 steps, with the 14.0 keys.
					strWord14Root = (String) srm.getRegistryKeyValue( "HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\14.0\\Common\\InstallRoot", "Path");
System.out.println("Root: " + strWord14Root);
				}
				catch (NullPointerException e) {System.out.println("Unable to find root: 1401");}

				if (strWord14Root != null && strWord14Root.length() > 0)
				{
					if ( !(strWord14Root.endsWith(sep)) )
						strWord14Root = (new StringBuffer(strWord14Root)).append(sep).toString();

					// The program directory is the install root.
					strWord14Path = strWord14Root;
					if (strWord14Path != null && strWord14Path.length() > 0) {
						// Test to see if WINWORD.EXE actually exists at this location.
						if ( !(strWord14Path.endsWith(sep)) )
							strWord14Path = (new StringBuffer(strWord14Path)).append(sep).toString();

						File wordExe = new File((new StringBuffer(strWord14Path)).append("Winword.exe").toString());
						if ( wordExe.exists() ) {

						  //We found it, set bWord14Found true
						  bWord14Found = true;
System.out.println("Identified possible Word 14, (32/64) on 64");
						  // Get Program Template Path
						  try
						  {
							strWord14TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Common\\General", "Templates");
System.out.println("Template: " + strWord14TemplateFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find template: 1405");}

						  try
						  {
							// Empty or missing per-user templates fall back to the machine-wide
							// 14.0 default.
							if (strWord14TemplateFolder == null || strWord14TemplateFolder.length() == 0)
							{
								strWord14TemplateFolder = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\14.0\\User Settings\\Mso_CoreReg\\Create\\Software\\Microsoft\\Office\\14.0\\Common\\General", "Templates");
							}

System.out.println("Template2: " + strWord14TemplateFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find template2: 1406");}
						  strWord14TemplateFolder = (strWord14TemplateFolder == null) ? "" : (new StringBuffer(strWord14Root)).append(strWord14TemplateFolder).toString();

						  // Get Program Startup Path
						  try
						  {
							strWord14StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Common\\General", "Startup");
System.out.println("Startup: " + strWord14StartupFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find startup: 1407");}

						  try
						  {
							// Empty or missing per-user startup falls back to the machine-wide
							// 14.0 default before being joined to the root.
							if (strWord14StartupFolder == null || strWord14StartupFolder.length() == 0)
							{
								strWord14StartupFolder = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\14.0\\User Settings\\Mso_CoreReg\\Create\\Software\\Microsoft\\Office\\14.0\\Common\\General", "Startup");
							}
							strWord14StartupFolder = (new StringBuffer(strWord14Root)).append(strWord14StartupFolder).toString();

System.out.println("Startup Full: " + strWord14StartupFolder);
						  }
						  catch (NullPointerException e) {System.out.println("Unable to find startup full: 1408");}

						  File startup = new File(strWord14StartupFolder);
						  if (!startup.exists())
						  {
							  // Fall back to Word's STARTUP-PATH and create it if it doesn't exist
							  System.out.println("Unable to find disk startup: 1409");
							  try
							  {
								strWord14StartupFolder = (String) srm.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\14.0\\Word\\Options", "STARTUP-PATH");
								System.out.println("Startup 2: " + strWord14StartupFolder);
							  }
							  catch (NullPointerException e) {System.out.println("Unable to find Startup2: 1410");}

							  if ( !(strWord14StartupFolder.endsWith(sep)) )
								  strWord14StartupFolder = (new StringBuffer(strWord14StartupFolder)).append(sep).toString();

							  File startup2 = new File(strWord14StartupFolder);
							  if (!startup2.exists())
							  {
								System.out.println("Unable to find disk startup2: 1411");
								boolean created = startup2.mkdirs();
								if (!created)
								{
									System.out.println("Unable to create startup: 1412");

									// Failure to create the fallback folder withdraws 14.0, which
									// also skips the Bitness check below.
									bWord14Found = false;
								}
							  }

						  }
						}
						else
						{
							System.out.println("Unable to find exec: 1404");
						}
					}
				}
			}

			// Now check if the outlook 14 is 64 bit.
			if(bWord14Found)
			{
				String strBitness = "";

				// The Bitness value is read from the 14.0 key named here under Wow6432Node, and
				// only after 14.0 was confirmed on disk.
				try { strBitness = (String) srm.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\Software\\Wow6432Node\\Microsoft\\Office\\14.0\\Outlook", "Bitness"); }
				catch (NullPointerException e) {System.out.println("Unable to find bitness: 1413");}

				// Only "x64", in any letter case, sets the 64-bit flag; a null, a missing value or
				// any other text leaves it false. So bWord14x64Found is true only when
				// bWord14Found is also true.
				if(strBitness != null && strBitness.compareToIgnoreCase("x64") == 0)
				{
					bWord14x64Found = true;
				}
			}
		}

		// Word 9.0 and 10.0 are always excluded.
		bWord09Found = false;
		// Because both flags are cleared here on both branches and nothing sets them again,
		// $WORD09_FOUND$ and $WORD10_FOUND$ end as "0". Any STARTUP-PATH write or folder creation
		// done while checking these versions still stays in place.
		bWord10Found = false;

		String strSilent = up.substitute("$IS_SILENT_INSTALL$");
		// Only the exact text "1" makes the install silent, and that enables both the newest-only
		// rule and the $USER_WPPREF$ writes below.
		boolean bSilent = (strSilent.compareTo("1") == 0);

		// Let's check if 14 or 12 or 11 is installed.
		// If so, make sure we only pick those.
		if (bSilent)
		{
			// A silent install keeps at most one version, in the order 14.0, 12.0, 11.0. Example:
			// silent, with 11.0 and 12.0 both found, leaves only 12.0, so the count is 1 and
			// $USER_WPPREF$ becomes "WORD2007". A non-silent install keeps every version found.
			if (bWord14Found || bWord14x64Found)
			{
				bWord12Found = false;
				bWord11Found = false;
				bWord10Found = false;
				bWord09Found = false;
			}
			else if (bWord12Found)
			{
				bWord11Found = false;
				bWord10Found = false;
				bWord09Found = false;
			}
			else if (bWord11Found)
			{
				bWord10Found = false;
				bWord09Found = false;
			}
			else if (bWord10Found)
			{
				bWord09Found = false;
			}
		}

		// Set Install Variables for Word Processor Program and Template Paths
		// This version will handle multiple word processors, if desired
		int nWPCount = 0;

		if (bWord09Found) {
			// Despite the variable's name, the value is the full path to the executable, for
			// example "C:\Prog\" plus "Winword.exe".
			up.setVariable("$WORD09_PROGRAMDIR$", (new StringBuffer(strWord09Path)).append("Winword.exe").toString());
			up.setVariable("$WORD09_TEMPLATEPATH$", strWord09TemplateFolder);
			up.setVariable("$WORD09_STARTUPPATH$", strWord09StartupFolder);
			up.setVariable("$WORD09_FOUND$", "1");
			nWPCount++;
		} else {
			up.setVariable("$WORD09_PROGRAMDIR$", "");
			up.setVariable("$WORD09_TEMPLATEPATH$", "");
			up.setVariable("$WORD09_STARTUPPATH$", "");
			up.setVariable("$WORD09_FOUND$", "0");
		}

		if (bWord10Found) {
			up.setVariable("$WORD10_PROGRAMDIR$",(new StringBuffer(strWord10Path)).append("Winword.exe").toString());
			up.setVariable("$WORD10_TEMPLATEPATH$", strWord10TemplateFolder);
			up.setVariable("$WORD10_STARTUPPATH$", strWord10StartupFolder);
			up.setVariable("$WORD10_FOUND$", "1");
			nWPCount++;
		} else {
			up.setVariable("$WORD10_PROGRAMDIR$", "");
			up.setVariable("$WORD10_TEMPLATEPATH$", "");
			up.setVariable("$WORD10_STARTUPPATH$", "");
			up.setVariable("$WORD10_FOUND$", "0");
		}

		// For 11.0, the published program path is PROGRAMDIR plus the executable on the first
		// branch, and root plus the executable on the 64-bit branch.
		if (bWord11Found) {
			up.setVariable("$WORD11_PROGRAMDIR$",(new StringBuffer(strWord11Path)).append("Winword.exe").toString());
			up.setVariable("$WORD11_TEMPLATEPATH$", strWord11TemplateFolder);
			up.setVariable("$WORD11_STARTUPPATH$", strWord11StartupFolder);
			up.setVariable("$WORD11_FOUND$", "1");
			// Each reported version writes $HAS_CL_WPPREF$ and $USER_WPPREF$ in silent mode, but
			// the silent filter above leaves at most one version, so only one write takes effect.
			if (bSilent) {
				up.setVariable("$HAS_CL_WPPREF$", "1");
				up.setVariable("$USER_WPPREF$", "WORD2003");
			}
			nWPCount++;
		} else {
			up.setVariable("$WORD11_PROGRAMDIR$", "");
			up.setVariable("$WORD11_TEMPLATEPATH$", "");
			up.setVariable("$WORD11_STARTUPPATH$", "");
			up.setVariable("$WORD11_FOUND$", "0");
		}

		// Publishes 12.0 the same way as 11.0; in a non-silent run several versions may all report
		// "1".
		if (bWord12Found) {
			up.setVariable("$WORD12_PROGRAMDIR$",(new StringBuffer(strWord12Path)).append("Winword.exe").toString());
			up.setVariable("$WORD12_TEMPLATEPATH$", strWord12TemplateFolder);
			up.setVariable("$WORD12_STARTUPPATH$", strWord12StartupFolder);
			up.setVariable("$WORD12_FOUND$", "1");
			if (bSilent) {
				up.setVariable("$HAS_CL_WPPREF$", "1");
				up.setVariable("$USER_WPPREF$", "WORD2007");
			}
			nWPCount++;
		} else {
			up.setVariable("$WORD12_PROGRAMDIR$", "");
			up.setVariable("$WORD12_TEMPLATEPATH$", "");
			up.setVariable("$WORD12_STARTUPPATH$", "");
			up.setVariable("$WORD12_FOUND$", "0");
		}

		// The x64 flag is only ever set alongside bWord14Found, so 14.0 is published whenever
		// either flag is true.
		if (bWord14Found || bWord14x64Found) {
			up.setVariable("$WORD14_PROGRAMDIR$",(new StringBuffer(strWord14Path)).append("Winword.exe").toString());
			up.setVariable("$WORD14_TEMPLATEPATH$", strWord14TemplateFolder);
			up.setVariable("$WORD14_STARTUPPATH$", strWord14StartupFolder);
			up.setVariable("$WORD14_FOUND$", "1");
			if (bSilent) {
				up.setVariable("$HAS_CL_WPPREF$", "1");
				// The preference string depends on the Bitness result: "WORD2010X64" for an x64
				// value, "WORD2010" otherwise.
				if (bWord14x64Found)
				{
					up.setVariable("$USER_WPPREF$", "WORD2010X64");
				}
				else
				{
					up.setVariable("$USER_WPPREF$", "WORD2010");
				}
			}
			nWPCount++;
		} else {
			up.setVariable("$WORD14_PROGRAMDIR$", "");
			up.setVariable("$WORD14_TEMPLATEPATH$", "");
			up.setVariable("$WORD14_STARTUPPATH$", "");
			up.setVariable("$WORD14_FOUND$", "0");
		}

		// Only the 64-bit branch can set this flag, so the first branch always writes "0".
		if (bWord14x64Found) {
			up.setVariable("$WORD_X64_FOUND$", "1");
		} else {
			up.setVariable("$WORD_X64_FOUND$", "0");
		}

		// Record WordProcessor count and bail
		if (nWPCount >= 1) {
			up.setVariable("$WORDPROC_COUNT$", String.valueOf(nWPCount));
		} else {
			up.setVariable("$WORDPROC_COUNT$", "0");
		}
	}

    /**
     * Does nothing, so STARTUP-PATH values written and folders created during install stay in
     * place after uninstall.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
    }

	/**
	 * Fixed text returned while install runs.
	 */
	public String getInstallStatusMessage() {
		return "Finding Installed Word Processors";
	}

	/**
	 * Uninstall reports an empty status, matching its empty body.
	 */
	public String getUninstallStatusMessage() {
		return "";
	}

}
