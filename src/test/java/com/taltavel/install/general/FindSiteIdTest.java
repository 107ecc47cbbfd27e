/*
 * Runs FindSiteId as if on Windows against a fresh Windows folder that holds an mworks.ini with a
 * given SDSiteVal, and reads the site id it decodes from $FOUND_SITEID_PLAIN$.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;

import com.taltavel.install.OnWindows;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindSiteIdTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * FindSiteId only works on Windows, so os.name is set for each test and restored afterwards.
	 */
	@Rule
	public OnWindows windows = new OnWindows();

	/**
	 * Each call makes new folders, so the ini file from one call never affects the next.
	 */
	private String find(String hashed) throws Exception
	{
		File windows = tmp.newFolder();
		FileWriter w = new FileWriter(new File(windows, "mworks.ini"));
		w.write("[SETTINGS]\nSDSiteVal=" + hashed + "\n");
		w.close();
		InstallerProxy ip = new InstallerProxy(null);
		// a registered folder without mworks.ini is passed over
		((SimpleRegistryManager) ip.getService(SimpleRegistryManager.class)).setRegistryKeyValue(
				"HKEY_CURRENT_USER\\Software\\ARCOM\\MASTERWORKS\\6.0", "IniLocation", tmp.newFolder().getPath());
		ip.setVariable("$WIN_WINDOWS$", windows.getPath());
		new FindSiteId().install(ip);
		return ip.substitute("$FOUND_SITEID_PLAIN$");
	}

	@Test
	public void decodesSiteIdFromWindowsFolder() throws Exception
	{
		// "CFC" must decode to site id 12.
		assertEquals("12", find("CFC"));
	}

	@Test
	public void rejectsBadHashes() throws Exception
	{
		// the seed must be a multiple of three, and every value must fall on a digit
		assertEquals("", find("DFC"));
		// Each bad value leaves $FOUND_SITEID_PLAIN$ empty rather than raising an error.
		assertEquals("", find("CzC"));
		assertEquals("", find("C"));
	}
}
