/*
 * Reads the parts of well-formed keys and checks that malformed ones give "" parts; also verifies
 * a key against a local HTTP server that refuses it, and against an unset or unreachable server.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import licenseserver.RefusingLicenseServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The site key's layout, and its verification against the refusing licence server stand-in.
 */
public class SiteKeyTest
{
	/**
	 * Date 1006, type 0003, site id 00004711, check characters AB12CD34.
	 */
	static final String KEY = "1006000300004711AB12CD34";
	/**
	 * Counts requests; EnterSiteKeyPanelTest also reads it to check that its calls reached the
	 * server.
	 */
	static RefusingLicenseServer refusing = new RefusingLicenseServer();
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port, which the server property then points at.
		server = RefusingLicenseServer.start(0, refusing);
		System.setProperty(SiteKey.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/sitekey");
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop(0);
		System.clearProperty(SiteKey.SERVER_PROPERTY);
	}

	@Test
	public void readsLayoutOfWellFormedKeysOnly()
	{
		SiteKey sk = new SiteKey(KEY, "0003");
		assertTrue(sk.isValid());
		// The site id group "00004711" loses its leading zeros and becomes "4711".
		assertEquals("1006 0003 4711", sk.getDate() + " " + sk.getSiteKeyType() + " " + sk.getSiteId());
		// An all-zero site id is stripped down to nothing.
		assertEquals("", new SiteKey("1006000300000000AB12CD34", "0003").getSiteId());
		// Too short, a letter in the date, a letter in the site id, a dash, and null.
		String[] malformed = { "1006000300004711AB12CD3", "10A6000300004711AB12CD34", "10060003000A4711AB12CD34",
				"1006000300004711AB12CD3-", null };
		for (int i = 0; i < malformed.length; i++)
		{
			SiteKey bad = new SiteKey(malformed[i], "0003");
			assertFalse(malformed[i], bad.isValid());
			assertEquals("", bad.getDate() + bad.getSiteId());
		}
	}

	@Test
	public void serverRefusesKeyAndOfflineCode()
	{
		int before = refusing.getRequests();
		SiteKey sk = new SiteKey(KEY, "0003");
		// The server refuses the key with state 2.
		assertEquals(2, sk.getVerificationState("20102", "1234567890"));
		assertFalse(sk.overrideResponses("OFFLINE-CODE"));
		// Exactly one request for the verification and one for the offline code.
		assertEquals(before + 2, refusing.getRequests());
		// The refused reply carries no mskey, so the getter gives "" even though the codes match.
		assertEquals("", sk.getMSInstallKey("20102", "1234567890"));
	}

	@Test
	public void unreachableOrUnsetServerGivesMinusOne() throws Exception
	{
		SiteKey sk = new SiteKey(KEY, "0003");
		String url = System.getProperty(SiteKey.SERVER_PROPERTY);
		try
		{
			System.clearProperty(SiteKey.SERVER_PROPERTY);
			// No server property: ask returns null before any connection is made.
			assertEquals(-1, sk.getVerificationState("20102", "1"));
			// The port is bound and then released, so the connection is refused, ask catches the
			// IOException, and the state is -1.
			java.net.ServerSocket closed = new java.net.ServerSocket(0);
			closed.close();
			System.setProperty(SiteKey.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/sitekey");
			assertEquals(-1, sk.getVerificationState("20102", "1"));
		}
		finally
		{
			// Restores the URL that startServer set, so later tests in this class still reach the
			// server.
			System.setProperty(SiteKey.SERVER_PROPERTY, url);
		}
	}
}
