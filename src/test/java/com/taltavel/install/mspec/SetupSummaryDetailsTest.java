/*
 * Runs SetupSummaryDetails on a proxy that chosen preloads with the flags and folders of the
 * earlier panels, then reads back the variables it writes. The first test checks the summary
 * texts, the derived folders, the space figures, the install set and the validity flag. The second
 * moves to MasterFormat 1995 with full length Word only and checks the space figure alone. The
 * third blanks the designator and expects no configuration at all.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.Test;

public class SetupSummaryDetailsTest
{
	/**
	 * The choices made on the panels before the summary, with the designator a passed content
	 * key check sets.
	 */
	static InstallerProxy chosen(String folder)
	{
		// The proxy gets no GUIAccess, so getService for GUIAccess returns null here.
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$LIBRARY_DESIGNATOR$", "A255");
		ip.setVariable("$IS_MF04$", "1");
		ip.setVariable("$IS_WORD$", "1");
		ip.setVariable("$IS_WP$", "1");
		ip.setVariable("$IS_PRINTMS$", "1");
		ip.setVariable("$WANTS_FL$", "1");
		ip.setVariable("$WANTS_SF$", "1");
		ip.setVariable("$USE_LONGFILES$", "1");
		ip.setVariable("$IS_MW_6$", "1");
		ip.setVariable("$USER_INSTALL_CHOICE$", "FULL");
		// All three output folders hang off the folder argument, so with "/specs" the summary
		// shows paths such as /specs/docs/Word/.
		ip.setVariable("$USER_SEL_WORDPROC_04_FOLDER$", folder + "/docs");
		ip.setVariable("$USER_SEL_PDFMS_04_FOLDER$", folder + "/pdf");
		ip.setVariable("$USER_SEL_PDFSD_04_FOLDER$", folder + "/sd");
		return ip;
	}

	@Test
	public void buildsSummaryAndInstallSet() throws Exception
	{
		InstallerProxy ip = chosen("/specs");
		new SetupSummaryDetails().install(ip);
		String options = ip.substitute("$SUMMARY_OPTIONS$");
		// The whole text is the failure message, so a failed check prints it; $IS_MF04$ set to 1
		// shows up here as MF12.
		assertTrue(options, options.startsWith("MasterFormat: MF12<br>"));
		assertTrue(options, options.indexOf("Word Processor: Word & WP<br>") != -1);
		assertTrue(options, options.indexOf("Spec Type: Full Length & Short Form<br>") != -1);
		assertTrue(options, options.endsWith("Masterworks: Masterworks 7"));
		// Entries are joined by a break plus four non-breaking spaces, with none after the last;
		// Word and WP get subfolders of the docs folder, and the sd folder is not listed.
		assertEquals("Word Specs (12): /specs/docs/Word/<br>&nbsp;&nbsp;&nbsp;&nbsp;WordPerfect Specs (12): /specs/docs/WP/"
				+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;PDF Specs (12): /specs/pdf/", ip.substitute("$SUMMARY_FOLDERS$"));
		// The WP folder is the docs folder plus "WP/", with the trailing slash kept.
		assertEquals("/specs/docs/WP/", ip.substitute("$USER_SEL_WORDPROC_04_WP_FOLDER$"));
		// sizes of the A255 sections 01330000 and 03300000: Word with EV, WP, PDF, full length and short form
		assertEquals("16000 0", ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$ $NOT_ENOUGH_SPACE$"));
		// The install set is stored as an object, so it is read with getVariable; substitute would
		// only give its text.
		assertTrue(ip.getVariable("$CURRENT_INSTALLSET$") instanceof InstallSet);
		assertEquals("1", ip.substitute("$VALID_CONFIGURATION$"));
	}

	@Test
	public void counts1995EvDocuments() throws Exception
	{
		InstallerProxy ip = chosen("/specs");
		ip.setVariable("$IS_MF04$", "0");
		ip.setVariable("$IS_MF95$", "1");
		ip.setVariable("$IS_WP$", "0");
		ip.setVariable("$IS_PRINTMS$", "0");
		ip.setVariable("$WANTS_SF$", "0");
		// Turning on MF95 needs the 1995 word processor folder, which chosen does not set.
		ip.setVariable("$USER_SEL_WORDPROC_95_FOLDER$", "/specs/docs95");
		new SetupSummaryDetails().install(ip);
		// full length Word of 01330 and 03300, with the 500 of 01330's EV documents
		assertEquals("2700", ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$"));
	}

	@Test
	public void noDesignatorIsNoConfiguration() throws Exception
	{
		InstallerProxy ip = chosen("/specs");
		ip.setVariable("$LIBRARY_DESIGNATOR$", "");
		new SetupSummaryDetails().install(ip);
		assertEquals("0", ip.substitute("$VALID_CONFIGURATION$"));
		// assertNull is used because substitute gives "" for an unset variable and could not tell
		// it from an empty value.
		assertNull(ip.getVariable("$CURRENT_INSTALLSET$"));
	}
}
