/*
 * Runs SetMWorksIniValues on an InstallerProxy and reads back the INI file it writes using
 * INIFile. The first test hands the written file to FindSiteId through the registry value
 * IniLocation, and checks that the site id survives the round trip. The second gives a site id
 * above the int range, and the third gives no INI path at all. In the third case the file is
 * placed under the Common AppData folder from the registry, and that folder is recorded in the
 * registry.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.freeware.inifiles.INIFile;
import com.taltavel.install.general.FindSiteId;
import com.taltavel.install.OnWindows;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SetMWorksIniValuesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public OnWindows windows = new OnWindows();

	@Test
	public void writesIniThatFindSiteIdReadsBack() throws Exception
	{
		File ini = new File(tmp.getRoot(), "mworks.ini");
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$PREV_MW_INI$", ini.getPath());
		ip.setVariable("$IS_MF04$", "1");
		ip.setVariable("$IS_PRINTMS$", "1");
		ip.setVariable("$WANTS_FL$", "1");
		ip.setVariable("$USER_SEL_PDFMS_04_FOLDER$", "C:\\Specs\\printstx\\");
		ip.setVariable("$USER_SEL_PDFSD_04_FOLDER$", "C:\\Specs\\print\\");
		// The site id is given in quotes; FindSiteId later reads it back as 4711 without them.
		ip.setVariable("$USER_SITEID_PLAIN$", "\"4711\"");
		ip.setVariable("$ONLINE_AUTH_PROXY_HOST$", "proxy.example");
		new SetMWorksIniValues().install(ip);

		INIFile written = new INIFile(ini.getPath());
		assertEquals("C:\\Specs\\printstx\\", written.getStringProperty("HARDCOPY", "SectionPath04"));
		// With $IS_PRINTSD$ unset, SupDocPath04 is not written, even though its folder variable
		// holds a path.
		assertEquals(null, written.getStringProperty("HARDCOPY", "SupDocPath04"));
		// With only $WANTS_FL$ set, FullLength is 1 and ShortForm and SupDocs are 0.
		assertEquals("1 0 0", written.getStringProperty("HARDCOPY", "FullLength") + " "
				+ written.getStringProperty("HARDCOPY", "ShortForm") + " " + written.getStringProperty("HARDCOPY", "SupDocs"));
		assertEquals("proxy.example", written.getStringProperty("AUTHPROXY", "Host"));

		// A fresh proxy shares nothing with ip; the registry value is what points FindSiteId at
		// the folder holding the written INI.
		InstallerProxy next = new InstallerProxy(null);
		((SimpleRegistryManager) next.getService(SimpleRegistryManager.class)).setRegistryKeyValue(
				"HKEY_CURRENT_USER\\Software\\ARCOM\\MASTERWORKS\\6.0", "IniLocation", tmp.getRoot().getPath());
		new FindSiteId().install(next);
		assertEquals("4711", next.substitute("$FOUND_SITEID_PLAIN$"));
	}

	@Test
	public void writesIniWhenSiteIdGoesPastHashMap() throws Exception
	{
		File ini = new File(tmp.getRoot(), "mworks.ini");
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$PREV_MW_INI$", ini.getPath());
		// 7572035606 is larger than the int maximum of 2147483647; SDSiteVal is left out, while
		// AUTHPROXY is still written.
		ip.setVariable("$USER_SITEID_PLAIN$", "7572035606");
		ip.setVariable("$ONLINE_AUTH_PROXY_HOST$", "proxy.example");
		new SetMWorksIniValues().install(ip);

		INIFile written = new INIFile(ini.getPath());
		assertEquals(null, written.getStringProperty("SETTINGS", "SDSiteVal"));
		assertEquals("proxy.example", written.getStringProperty("AUTHPROXY", "Host"));
	}

	@Test
	public void placesIniUnderCommonAppDataWhenNoneIsKnown() throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		SimpleRegistryManager reg = (SimpleRegistryManager) ip.getService(SimpleRegistryManager.class);
		// The value contains %ALLUSERSPROFILE%, which is expanded from
		// $lax.nl.env.ALLUSERSPROFILE$, so the folder ends up under tmp/Data.
		reg.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\User Shell Folders",
				"Common AppData", "%ALLUSERSPROFILE%/Data");
		ip.setVariable("$lax.nl.env.ALLUSERSPROFILE$", tmp.getRoot().getPath());
		new SetMWorksIniValues().install(ip);
		String folder = tmp.getRoot() + "/Data/ARCOM/MASTERWORKS/6.0/Config";
		// The chosen config folder is written to IniLocation under HKEY_LOCAL_MACHINE.
		assertEquals(folder, reg.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\ARCOM\\MASTERWORKS\\6.0", "IniLocation"));
		// ShowMFButton is written as 1 even though no print values were set.
		assertEquals("1", new INIFile(folder + "/MWorks.ini").getStringProperty("HARDCOPY", "ShowMFButton"));
	}
}
