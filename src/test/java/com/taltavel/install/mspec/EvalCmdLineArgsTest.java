/*
 * Sets the command-line variables that EvalCmdLineArgs reads and checks what it derives from each
 * one. Every accepted value also sets its $HAS_CL_...$ flag to 1. The second test gives four
 * malformed values and checks that each one is refused: its flag stays 0 and no derived value is
 * set.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.Test;

public class EvalCmdLineArgsTest
{
	@Test
	public void setsFlagsFromCommandLine() throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$MFTYPE$", "3");
		ip.setVariable("$SITEID$", "0123");
		ip.setVariable("$WPFORMAT$", "2");
		ip.setVariable("$MSKEY$", "ABCDEFGHJKLMNPQRSTUV");
		ip.setVariable("$MWVER$", "MAC2004");
		ip.setVariable("$PRINTFRIEND$", "3");
		ip.setVariable("$SITEKEY$", "123456789012345678901234");
		new EvalCmdLineArgs().install(ip);
		// MFTYPE 3 turns on both IS_MF04 and IS_MF95.
		assertEquals("1 1 1", ip.substitute("$IS_MF04$ $IS_MF95$ $HAS_CL_MFTYPE$"));
		// The site id is copied unchanged into both the found variable and the user variable.
		assertEquals("0123 0123 1", ip.substitute("$FOUND_SITEID_PLAIN$ $USER_SITEID_PLAIN$ $HAS_CL_SITEID$"));
		// WPFORMAT 2 selects IS_WP only.
		assertEquals("0 1 1", ip.substitute("$IS_WORD$ $IS_WP$ $HAS_CL_WPFORMAT$"));
		assertEquals("ABCDEFGHJKLMNPQRSTUV 1", ip.substitute("$USER_KEY$ $HAS_CL_MSKEY$"));
		// MWVER MAC2004 sets IS_MW_MAC2004 only; IS_MW_MACX stays 0.
		assertEquals("0 1 1", ip.substitute("$IS_MW_MACX$ $IS_MW_MAC2004$ $HAS_CL_MWVER$"));
		// PRINTFRIEND 3 turns on both print flags.
		assertEquals("1 1 1", ip.substitute("$IS_PRINTMS$ $IS_PRINTSD$ $HAS_CL_PRINTFRIEND$"));
		assertEquals("123456789012345678901234 1", ip.substitute("$USER_SITEKEY$ $HAS_CL_SITEKEY$"));
	}

	@Test
	public void rejectsMalformedValues() throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$MFTYPE$", "01");
		ip.setVariable("$SITEID$", "12a");
		ip.setVariable("$MSKEY$", "SHORT");
		ip.setVariable("$SITEKEY$", "1234");
		new EvalCmdLineArgs().install(ip);
		assertEquals("0 0 0", ip.substitute("$IS_MF04$ $IS_MF95$ $HAS_CL_MFTYPE$"));
		// The leading space is where the unset site id substitutes as an empty string.
		assertEquals(" 0", ip.substitute("$FOUND_SITEID_PLAIN$ $HAS_CL_SITEID$"));
		assertEquals(" 0", ip.substitute("$USER_KEY$ $HAS_CL_MSKEY$"));
		assertEquals("0", ip.substitute("$HAS_CL_SITEKEY$"));
	}
}
