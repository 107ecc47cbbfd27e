/*
 * Checks that each Verify action turns a selection text into "1"/"0" flags. Each test puts the
 * text in one variable, runs the action on the proxy, and reads several flags at once as a
 * space-separated string through substitute. Unrecognised or empty texts drop the matching
 * validity flag to 0. The spec type test reuses one proxy across three runs, so the purchased-type
 * flags set in earlier steps carry over.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.Test;

/**
 * The seven Verify*Selection actions turn the host's selection texts into flags.
 */
public class VerifySelectionTest
{
	/**
	 * Builds a fresh proxy with no GUIAccess and one variable set, runs the action on it and
	 * returns it for reading.
	 */
	private InstallerProxy run(CustomCodeAction action, String name, String value) throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable(name, value);
		action.install(ip);
		return ip;
	}

	@Test
	public void installType() throws Exception
	{
		InstallerProxy ip = run(new VerifyInstallTypeSelection(), "$USER_INSTALL_CHOICE$", "Install only Updated sections");
		// The recognised text is rewritten in place to the short code "UPDATE".
		assertEquals("UPDATE 1", ip.substitute("$USER_INSTALL_CHOICE$ $VALID_UPDATETYPE$"));
		ip = run(new VerifyInstallTypeSelection(), "$USER_INSTALL_CHOICE$", "something else");
		// Text that matches no choice is left as entered, with the validity flag at 0.
		assertEquals("something else 0", ip.substitute("$USER_INSTALL_CHOICE$ $VALID_UPDATETYPE$"));
	}

	@Test
	public void masterworks() throws Exception
	{
		InstallerProxy ip = run(new VerifyMWorksSelection(), "$USER_INPUT_MWVER$", "Masterworks 5 for Word XP");
		assertEquals("1 0 0 0", ip.substitute("$IS_MW_5$ $IS_MW_6$ $IS_MW_MACX$ $IS_MW_MAC2004$"));
		ip = run(new VerifyMWorksSelection(), "$USER_INPUT_MWVER$", "Masterworks 5 for Word X");
		// "Word X" is a prefix of "Word XP", yet the two must map to different flags: XP to MW_5,
		// X to MW_MACX.
		assertEquals("0 0 1 0", ip.substitute("$IS_MW_5$ $IS_MW_6$ $IS_MW_MACX$ $IS_MW_MAC2004$"));
	}

	@Test
	public void masterFormat() throws Exception
	{
		// A comma-separated text turns on both MasterFormat flags at once.
		InstallerProxy ip = run(new VerifyMasterFormatSelection(), "$USER_INPUT_MASTERFORMAT$", "MasterFormat 2012, MasterFormat 1995");
		assertEquals("1 1 1", ip.substitute("$IS_MF04$ $IS_MF95$ $VALID_MASTERFORMAT$"));
		ip = run(new VerifyMasterFormatSelection(), "$USER_INPUT_MASTERFORMAT$", "");
		// Empty input clears all three flags, validity included.
		assertEquals("0 0 0", ip.substitute("$IS_MF04$ $IS_MF95$ $VALID_MASTERFORMAT$"));
	}

	@Test
	public void printFriend() throws Exception
	{
		InstallerProxy ip = run(new VerifyPrintFriendSelection(), "$USER_INPUT_PRINTFRIEND$", "Supporting Documents");
		// This text turns on only the supporting documents flag.
		assertEquals("0 1", ip.substitute("$IS_PRINTMS$ $IS_PRINTSD$"));
	}

	@Test
	public void specTypeWithOneOrSeveralPurchased() throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$HAS_ST_SF$", "1");
		ip.setVariable("$USER_ST_SEL$", "Outline");
		new VerifySpecTypeSelection().install(ip);
		// With only short form purchased, the text "Outline" still yields short form wanted, one
		// type, and a valid selection.
		assertEquals("0 1 0 1 1", ip.substitute("$WANTS_FL$ $WANTS_SF$ $WANTS_OT$ $VALID_SECTIONTYPE$ $WANTS_SPECTYPE_COUNT$"));

		// Full length is now purchased as well; the short form flag stays set from the step above.
		ip.setVariable("$HAS_ST_FL$", "1");
		ip.setVariable("$USER_ST_SEL$", "Full Length, Outline");
		new VerifySpecTypeSelection().install(ip);
		// With two types purchased, the text decides: full length is wanted and the outline is
		// not.
		assertEquals("1 0 0 1 1", ip.substitute("$WANTS_FL$ $WANTS_SF$ $WANTS_OT$ $VALID_SECTIONTYPE$ $WANTS_SPECTYPE_COUNT$"));

		ip.setVariable("$USER_ST_SEL$", "Outline");
		new VerifySpecTypeSelection().install(ip);
		// Outline alone now matches no purchased type, so the selection is invalid and the count
		// is 0.
		assertEquals("0 0", ip.substitute("$VALID_SECTIONTYPE$ $WANTS_SPECTYPE_COUNT$"));
	}

	@Test
	public void specTypeSubfolder() throws Exception
	{
		InstallerProxy ip = run(new VerifySpecTypeSubfolderSelection(), "$USER_SF_SEP$", "Include Format subfolders");
		// The subfolder choice text turns the spec type folder flag on.
		assertEquals("1", ip.substitute("$USE_SPECTYPE_FOLDERS$"));
	}

	@Test
	public void wordProcessor() throws Exception
	{
		InstallerProxy ip = run(new VerifyWordProcSelection(), "$USER_INPUT_WORDPROC$", "WordPerfect documents");
		// The WordPerfect text sets only IS_WP and marks the choice valid.
		assertEquals("0 1 1", ip.substitute("$IS_WORD$ $IS_WP$ $VALID_WORDPROCESSOR$"));
	}
}
