/*
 * Writes archives named data027 to data031 into a temporary extractor folder, each holding one
 * entry named after a quarter, and runs FindArchives over that folder. It checks which format,
 * print and version flags the archives for 2010Q2 produce, and that with no archive at all the
 * installer is aborted with code 0.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltavel.install.Gui;
import com.taltavel.install.Zips;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindArchivesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void zip(String archive, String entry) throws Exception
	{
		// Each archive holds a single entry whose name is the quarter and whose content is "x".
		Zips.write(new File(tmp.getRoot(), archive), new Object[] { entry, "x" });
	}

	private InstallerProxy proxy()
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$EXTRACTOR_DIR$", tmp.getRoot().getPath());
		ip.setVariable("$INST_CURRENT_UPDATE_QUARTER$", "2010Q2");
		return ip;
	}

	@Test
	public void choosesFromArchivesHoldingTheQuarter() throws Exception
	{
		zip("data027", "2010Q2");
		zip("data029", "2010Q2");
		// data031 holds another quarter; the results below match only what data027 and data029
		// provide.
		zip("data031", "2009Q4");
		InstallerProxy ip = proxy();
		new FindArchives().install(ip);
		assertEquals("1 0 1", ip.substitute("$IS_MF04$ $IS_MF95$ $HAS_CL_MFTYPE$"));
		assertEquals("1 0 1", ip.substitute("$IS_WORD$ $IS_WP$ $HAS_CL_WPFORMAT$"));
		assertEquals("1 0 1", ip.substitute("$IS_PRINTMS$ $IS_PRINTSD$ $HAS_CL_PRINTFRIEND$"));
		assertEquals("1 0", ip.substitute("$HAS_CL_MWVER$ $MW_MULTIPLE_ARCHIVES$"));
		// A null abort code means the installer goes on.
		assertNull(ip.getAbortCode());
	}

	@Test
	public void abortsWhenNoArchiveIsFound() throws Exception
	{
		// The presser waits for two dialogs with this title and confirms each of them before the
		// abort is checked.
		Thread user = Gui.press("Masterspec Installer", "OK", 2);
		InstallerProxy ip = proxy();
		new FindArchives().install(ip);
		// Joining the presser ensures both dialogs were handled before the abort code is read.
		user.join();
		assertEquals(new Integer(0), ip.getAbortCode());
	}
}
