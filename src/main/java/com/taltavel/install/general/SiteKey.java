package com.taltavel.install.general;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * A site key: 24 letters or digits in six groups of four, as the site key panel splits it.
 * <ul>
 * <li>group 1: the key's date as YYMM, the two-digit year and the last month of its release
 * quarter, e.g. 1006 for the second quarter of 2010;</li>
 * <li>group 2: the key's type;</li>
 * <li>groups 3 and 4: the site id, digits, e.g. 00004711 for site 4711;</li>
 * <li>groups 5 and 6: check characters that only the licence server can confirm.</li>
 * </ul>
 * Only the layout is read from the key itself. Verification is the licence server's work: the
 * key is sent over HTTP to the URL that the system property com.taltavel.sitekey.server gives,
 * and the server's reply, lines of name=value, says whether the key is verified.
 */
public class SiteKey
{
	/**
	 * The system property that holds the licence server's URL.
	 */
	public static final String SERVER_PROPERTY = "com.taltavel.sitekey.server";

	private String key;
	private String systemType;

	// the last reply of the server, and the versionCode and mCode it answers
	private Properties reply = new Properties();
	private String replyVersionCode;
	private String replyMCode;

	public SiteKey(String key, String systemType)
	{
		this.key = key;
		this.systemType = systemType;
	}

	/**
	 * True for 24 letters or digits whose date and site id groups are digits.
	 */
	public boolean isValid()
	{
		if (key == null || key.length() != 24)
			return false;
		for (int i = 0; i < key.length(); i++)
		{
			char c = key.charAt(i);
			boolean digit = (c >= '0' && c <= '9');
			boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
			if (!digit && !letter)
				return false;
			// group 1 is the date, groups 3 and 4 the site id
			if (!digit && (i < 4 || (i >= 8 && i < 16)))
				return false;
		}
		return true;
	}

	/**
	 * The key's date as YYMM, or "" for a malformed key.
	 */
	public String getDate()
	{
		if (!isValid())
			return "";
		return key.substring(0, 4);
	}

	public String getSiteKeyType()
	{
		if (!isValid())
			return "";
		return key.substring(4, 8);
	}

	/**
	 * The site id without leading zeros, or "" for a malformed key.
	 */
	public String getSiteId()
	{
		if (!isValid())
			return "";
		String siteId = key.substring(8, 16);
		while (siteId.startsWith("0"))
			siteId = siteId.substring(1);
		return siteId;
	}

	/**
	 * Asks the licence server to verify the key: 1 or 5 verified, 0 expired, any other state
	 * refused; -1 when no server is set, it can't be reached, or its reply has no state.
	 */
	public int getVerificationState(String versionCode, String mCode)
	{
		Properties answer = ask(versionCode, mCode, null);
		if (answer == null)
			return -1;
		reply = answer;
		replyVersionCode = versionCode;
		replyMCode = mCode;
		return state(answer);
	}

	public String getMSInstallKey(String versionCode, String mCode)
	{
		return replyValue(versionCode, mCode, "mskey");
	}

	public boolean getMWEnterpriseStatus(String versionCode, String mCode)
	{
		return replyValue(versionCode, mCode, "enterprise").compareTo("1") == 0;
	}

	/**
	 * The site's expiration date as yyyyMMdd.
	 */
	public String getSiteExpiration(String versionCode, String mCode)
	{
		return replyValue(versionCode, mCode, "expiration");
	}

	/**
	 * Asks the licence server to confirm an offline verification code. Only a confirmed code
	 * replaces the reply that the getters read.
	 */
	public boolean overrideResponses(String code)
	{
		if (code == null || code.length() == 0)
			return false;
		Properties answer = ask(replyVersionCode, replyMCode, code);
		if (answer == null)
			return false;
		int state = state(answer);
		if (state != 1 && state != 5)
			return false;
		reply = answer;
		return true;
	}

	private String replyValue(String versionCode, String mCode, String name)
	{
		if (versionCode == null || mCode == null || !versionCode.equals(replyVersionCode) || !mCode.equals(replyMCode))
			return "";
		return reply.getProperty(name, "");
	}

	private static int state(Properties answer)
	{
		try
		{
			return Integer.parseInt(answer.getProperty("state", "").trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * Posts the key to the licence server and returns its reply, or null.
	 */
	private Properties ask(String versionCode, String mCode, String offlineCode)
	{
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0)
			return null;
		try
		{
			String request = "key=" + URLEncoder.encode(key == null ? "" : key, "UTF-8")
					+ "&system=" + URLEncoder.encode(systemType == null ? "" : systemType, "UTF-8")
					+ "&version=" + URLEncoder.encode(versionCode == null ? "" : versionCode, "UTF-8")
					+ "&mcode=" + URLEncoder.encode(mCode == null ? "" : mCode, "UTF-8");
			if (offlineCode != null)
				request += "&code=" + URLEncoder.encode(offlineCode, "UTF-8");

			HttpURLConnection con = (HttpURLConnection) new URL(server).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();

			Properties answer = new Properties();
			InputStream in = con.getInputStream();
			answer.load(in);
			in.close();
			return answer;
		}
		catch (IOException e)
		{
			System.out.println("unable to contact the licence server: " + e);
			return null;
		}
	}
}
