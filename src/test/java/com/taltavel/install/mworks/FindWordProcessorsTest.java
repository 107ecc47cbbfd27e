/*
 * Checks how FindWordProcessors finds Word 12 from registry values in the in-memory registry, with
 * word2007 building the proxy and running the action. InstallRoot Path points at the temporary
 * root and PROGRAMDIR at an Office12 folder, while Templates and Startup hold bare names. The
 * first test expects the exe path, the template and startup paths joined to the root, the startup
 * folder created and written back to the registry, and Word chosen as the preference. The second
 * drops Winword.exe and expects nothing found.
 */
package com.taltavel.install.mworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindWordProcessorsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private InstallerProxy word2007(boolean withExe) throws Exception
	{
		File program = tmp.newFolder("Office12");
		// Whether Winword.exe exists is the only difference between the two tests.
		if (withExe)
			new File(program, "Winword.exe").createNewFile();
		InstallerProxy ip = new InstallerProxy(null);
		SimpleRegistryManager reg = (SimpleRegistryManager) ip.getService(SimpleRegistryManager.class);
		reg.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Office\\12.0\\Common\\InstallRoot", "Path", tmp.getRoot().getPath());
		reg.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "PROGRAMDIR", program.getPath());
		// The bare names "Templates" and "STARTUP" come back joined to the InstallRoot Path, as
		// the assertions below show.
		reg.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Templates", "Templates");
		reg.setRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Common\\General", "Startup", "STARTUP");
		ip.setVariable("$IS_SILENT_INSTALL$", "1");
		new FindWordProcessors().install(ip);
		return ip;
	}

	@Test
	public void findsWordThroughRegistryAndExe() throws Exception
	{
		InstallerProxy ip = word2007(true);
		// The root carries a trailing slash so the expected paths can be joined to it directly.
		String root = tmp.getRoot().getPath() + "/";
		assertEquals("1 1", ip.substitute("$WORD12_FOUND$ $WORDPROC_COUNT$"));
		// The program variable holds the full path of the exe, not just its folder.
		assertEquals(root + "Office12/Winword.exe", ip.substitute("$WORD12_PROGRAMDIR$"));
		assertEquals(root + "Templates", ip.substitute("$WORD12_TEMPLATEPATH$"));
		// the missing startup folder is created where Word is told to look
		assertEquals(root + "STARTUP/", ip.substitute("$WORD12_STARTUPPATH$"));
		assertTrue(new File(root + "STARTUP").isDirectory());
		// The registry value is written without the trailing slash that the startup variable has.
		assertEquals(root + "STARTUP", ((SimpleRegistryManager) ip.getService(SimpleRegistryManager.class))
				.getRegistryKeyValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Office\\12.0\\Word\\Options", "STARTUP-PATH"));
		// Finding one word processor also sets the word processor preference to WORD2007.
		assertEquals("1 WORD2007", ip.substitute("$HAS_CL_WPPREF$ $USER_WPPREF$"));
	}

	@Test
	public void registryAloneIsNotEnough() throws Exception
	{
		InstallerProxy ip = word2007(false);
		// The trailing space is there because an unset PROGRAMDIR substitutes as "" after the last
		// separator.
		assertEquals("0 0 ", ip.substitute("$WORD12_FOUND$ $WORDPROC_COUNT$ $WORD12_PROGRAMDIR$"));
	}
}
