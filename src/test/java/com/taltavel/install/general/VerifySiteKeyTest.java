/*
 * Runs VerifySiteKey against an InstallerProxy that holds a quoted site key, a system type, the
 * quarter 2010Q2 and $FOUND_SITEEXP_HASH$ set to OFFLINE. It checks that a key refused by the
 * server SiteKeyTest starts leaves $VALID_SITEKEY$ at 0 and $USER_SITEKEY_OBJ$ unset. The server's
 * request count shows how many lookups each call made.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.Test;

public class VerifySiteKeyTest
{
	/**
	 * Each call builds a fresh proxy, so no result of an earlier call can leak into the next one.
	 * The key is wrapped in double quotes, in the form the installer variable holds it.
	 */
	private InstallerProxy verify(String key, String systemType) throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$USER_SITEKEY$", "\"" + key + "\"");
		ip.setVariable("$INSTALL_SYSTEM_TYPE$", systemType);
		ip.setVariable("$INST_CURRENT_UPDATE_QUARTER$", "2010Q2");
		ip.setVariable("$HAS_CL_SITEEXP$", "1");
		ip.setVariable("$FOUND_SITEEXP_HASH$", "OFFLINE");
		new VerifySiteKey().install(ip);
		return ip;
	}

	@Test
	public void refusedKeyStaysInvalid() throws Exception
	{
		SiteKeyTest.startServer();
		try
		{
			// The count is measured from the current total, so requests made by other tests
			// against the same server do not change the expected numbers.
			int before = SiteKeyTest.refusing.getRequests();
			InstallerProxy ip = verify(SiteKeyTest.KEY, "0003");
			assertEquals("0", ip.substitute("$VALID_SITEKEY$"));
			assertEquals(null, ip.getVariable("$USER_SITEKEY_OBJ$"));
			assertEquals(before + 1, SiteKeyTest.refusing.getRequests());

			// the site specific override of system type 0001 is asked first, and refused too
			ip = verify(SiteKeyTest.KEY, "0001");
			assertEquals("0", ip.substitute("$VALID_SITEKEY$"));
			// The count rises from before + 1 to before + 3, so type 0001 caused two refused
			// requests.
			assertEquals(before + 3, SiteKeyTest.refusing.getRequests());

			// a key of another quarter is not sent at all
			ip = verify("0912000300004711AB12CD34", "0003");
			assertEquals("0", ip.substitute("$VALID_SITEKEY$"));
			// The count is still before + 3, which shows that this key caused no request at all.
			assertEquals(before + 3, SiteKeyTest.refusing.getRequests());
		}
		finally
		{
			// This runs in finally, so the server stops even when an assertion fails.
			SiteKeyTest.stopServer();
		}
	}
}
