/*
 * Checks the two ways FindExistingMWorks locates an earlier install, each through a temporary
 * folder holding an mworks.ini whose SETTINGS section names an ExePath. A registry IniLocation
 * value under the 6.0 key fills the FOUND_OLDMW pair. An ini in the $WIN_WINDOWS$ folder fills the
 * PREV_MW pair. Each test also checks that the other pair is set to "0" rather than left unset.
 */
package com.taltavel.install.mworks;

import static org.junit.Assert.assertEquals;

import com.taltavel.install.OnWindows;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindExistingMWorksTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public OnWindows windows = new OnWindows();

	private File ini(String folder, String exePath) throws Exception
	{
		File dir = tmp.newFolder(folder);
		FileWriter w = new FileWriter(new File(dir, "mworks.ini"));
		// Lines end in a bare newline, and ExePath is the only key written.
		w.write("[SETTINGS]\nExePath=" + exePath + "\n");
		w.close();
		return dir;
	}

	@Test
	public void findsOldMasterworksThroughRegistry() throws Exception
	{
		// Only the folder and its ini are created; no mworks.exe is written at that path.
		File dir = ini("mw5", tmp.getRoot() + "/mw5/mworks.exe");
		InstallerProxy ip = new InstallerProxy(null);
		((SimpleRegistryManager) ip.getService(SimpleRegistryManager.class)).setRegistryKeyValue(
				"HKEY_CURRENT_USER\\Software\\ARCOM\\MASTERWORKS\\6.0", "IniLocation", dir.getPath());
		new FindExistingMWorks().install(ip);
		assertEquals(dir.getPath(), ip.substitute("$FOUND_OLDMW$"));
		assertEquals(dir.getPath() + "/mworks.ini", ip.substitute("$FOUND_OLDMW_INI$"));
		// Both are "0", not empty, so the action writes these variables even when that path finds
		// nothing.
		assertEquals("0 0", ip.substitute("$PREV_MW_PATH$ $PREV_MW_INI$"));
	}

	@Test
	public void findsNewMasterworksInWindowsFolder() throws Exception
	{
		File dir = ini("windows", tmp.getRoot() + "/mw7/bin/MWorks");
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$WIN_WINDOWS$", dir.getPath());
		new FindExistingMWorks().install(ip);
		// The path reported is the folder holding ExePath: .../mw7/bin/MWorks gives .../mw7/bin.
		assertEquals(tmp.getRoot() + "/mw7/bin", ip.substitute("$PREV_MW_PATH$"));
		assertEquals(dir.getPath() + "/mworks.ini", ip.substitute("$PREV_MW_INI$"));
		assertEquals("0 0", ip.substitute("$FOUND_OLDMW$ $FOUND_OLDMW_INI$"));
	}
}
