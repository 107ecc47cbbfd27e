/*
 * Writes an INI file with a HARDCOPY SectionPath04 and an AUTHPROXY Host, sets registry path
 * variables and a home folder, and runs FindDefaultFolders. It checks the six
 * $USER_MAGIC_FOLDER_n$ values it fills and the proxy host it reads from the INI.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindDefaultFoldersTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void iniWinsOverRegistryThenDefaults() throws Exception
	{
		File ini = tmp.newFile("mworks.ini");
		FileWriter w = new FileWriter(ini);
		w.write("[HARDCOPY]\nSectionPath04=/ini/ms04/\n[AUTHPROXY]\nHost=proxy.example\n");
		w.close();
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$PREV_MW_INI$", "0");
		ip.setVariable("$FOUND_OLDMW_INI$", ini.getPath());
		ip.setVariable("$REG_SD_PATH_04$", "/reg/sd04");
		ip.setVariable("$REG_MS_PATH_04$", "/reg/ms04");
		ip.setVariable("$UNIX_USER_HOME$", "/home/u");
		new FindDefaultFolders().install(ip);
		// Folder 1 is the registry MS path exactly as set, with no trailing slash added.
		assertEquals("/reg/ms04", ip.substitute("$USER_MAGIC_FOLDER_1$"));
		// Folders that have no INI or registry value fall back to paths under $UNIX_USER_HOME$,
		// such as /home/u/... here.
		assertEquals("/home/u/Masterspec/MF95/", ip.substitute("$USER_MAGIC_FOLDER_2$"));
		assertEquals("/ini/ms04/", ip.substitute("$USER_MAGIC_FOLDER_3$"));
		// The registry SD path gets print/ appended, so /reg/sd04 becomes /reg/sd04/print/.
		assertEquals("/reg/sd04/print/", ip.substitute("$USER_MAGIC_FOLDER_4$"));
		assertEquals("/home/u/Masterspec/MF95/SupDoc/printstx/", ip.substitute("$USER_MAGIC_FOLDER_5$"));
		assertEquals("/home/u/Masterspec/MF95/SupDoc/print/", ip.substitute("$USER_MAGIC_FOLDER_6$"));
		assertEquals("proxy.example", ip.substitute("$ONLINE_AUTH_PROXY_HOST$"));
	}
}
