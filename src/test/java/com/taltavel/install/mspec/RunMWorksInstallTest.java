/*
 * Places two archives in a fake installer folder and runs RunMWorksInstall with the save choice or
 * the run choice from $USER_MW_RUN_CHOICE$. data036 holds setup.exe with content x86, a readme and
 * a ../ entry; data039 holds setup.exe with content x64. Saving copies both into one subfolder of
 * the save folder, while running unpacks under magic folder 1 and sets $MW_EXEC_RUN$ and
 * $MW_EXEC_FILE$. When the needed archive is absent, both keep 0 and an empty value.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavel.install.Zips;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunMWorksInstallTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File source;

	@Before
	public void archivesBesideInstaller() throws Exception
	{
		source = tmp.newFolder("installer");
		// The ../outside.txt entry would resolve outside the target folder; the save test checks
		// that it never appears beside the subfolder.
		Zips.write(new File(source, "data036"), new Object[] { "setup.exe", "x86", "doc/readme.txt", "r", "../outside.txt", "o" });
		// Both archives hold setup.exe, so the save test shows how the two end up side by side.
		Zips.write(new File(source, "data039"), new Object[] { "setup.exe", "x64" });
	}

	private InstallerProxy proxy(String choice)
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$EXTRACTOR_DIR$", source.getPath());
		ip.setVariable("$USER_MW_RUN_CHOICE$", choice);
		ip.setVariable("$USER_MW_SAVE_FOLDER$", tmp.getRoot() + "/save");
		ip.setVariable("$USER_MAGIC_FOLDER_1$", tmp.getRoot() + "/magic");
		ip.setVariable("$IS_MF04$", "1");
		ip.setVariable("$IS_MW_6$", "1");
		return ip;
	}

	private static String read(File f) throws Exception
	{
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void savesBothVersionsIntoChosenFolder() throws Exception
	{
		InstallerProxy ip = proxy("Save the installer");
		ip.setVariable("$IS_64BIT_OS$", "1");
		new RunMWorksInstall().install(ip);
		File saved = new File(tmp.getRoot(), "save/Masterworks7");
		// The setup.exe from data039 is saved as setup64.exe, so it does not overwrite the one
		// from data036.
		assertEquals("x64", read(new File(saved, "setup64.exe")));
		assertEquals("x86", read(new File(saved, "setup.exe")));
		assertEquals("r", read(new File(saved, "doc/readme.txt")));
		assertFalse(new File(tmp.getRoot(), "save/outside.txt").exists());
		// Saving launches nothing: the run value is 0 and the command is empty.
		assertEquals("0 ", ip.substitute("$MW_EXEC_RUN$ $MW_EXEC_FILE$"));
	}

	@Test
	public void unpacksUnderMagicFolderAndSaysWhatToLaunch() throws Exception
	{
		InstallerProxy ip = proxy("Run the installer now");
		ip.setVariable("$USER_SITEKEY$", "ABCD");
		new RunMWorksInstall().install(ip);
		String folder = tmp.getRoot() + "/magic/MasterworksInstall/";
		assertTrue(new File(folder + "setup.exe").exists());
		// The run value is 6, matching the $IS_MW_6$ flag that proxy sets.
		assertEquals("6", ip.substitute("$MW_EXEC_RUN$"));
		// The command is the unpacked setup.exe, followed by the site key passed as
		// -DSITEKEY=ABCD.
		assertEquals(folder + "setup.exe -DSITEKEY=ABCD", ip.substitute("$MW_EXEC_FILE$"));
	}

	@Test
	public void missingArchiveLeavesResetValues() throws Exception
	{
		InstallerProxy ip = proxy("Run the installer now");
		// With version 5 chosen and no archive present for it, the reset values stay.
		ip.setVariable("$IS_MW_6$", "0");
		ip.setVariable("$IS_MW_5$", "1");
		new RunMWorksInstall().install(ip);
		assertEquals("0 ", ip.substitute("$MW_EXEC_RUN$ $MW_EXEC_FILE$"));
	}
}
