/*
 * Drives the offline verification dialog's two choices and checks what each one leaves behind: the
 * proxy variables, system properties and default Authenticator, or the code the user typed.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavel.install.Gui;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Frame;
import java.awt.Window;
import java.net.Authenticator;
import java.util.List;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class OfflineVerificationDialogTest
{
	/**
	 * The dialog sets process-wide proxy properties and the default Authenticator, which would
	 * otherwise carry over into later tests.
	 */
	@After
	public void noProxy()
	{
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Authenticator.setDefault(null);
	}

	/**
	 * The job is scheduled before setVisible because the modal dialog blocks there until OK closes
	 * it.
	 */
	private String choose(CustomCodePanelProxy proxy, final String option, final String[] texts)
	{
		Gui.whenShown("Verification Needed", new Gui.Job()
		{
			public void run(Window w)
			{
				Gui.click(w, option);
				// host, port, user, password, then the verification code
				List fields = Gui.find(w, JTextField.class);
				for (int i = 0; i < texts.length; i++)
					((JTextField) fields.get(i)).setText(texts[i]);
				Gui.click(w, "OK");
			}
		});
		OfflineVerificationDialog dlg = new OfflineVerificationDialog(new Frame(), true, proxy, "SiteKey: X");
		dlg.setVisible(true);
		return dlg.getUserVerificationCode();
	}

	@Test
	public void proxyChoiceSetsProxyAndTriesAgain() throws Exception
	{
		CustomCodePanelProxy proxy = new CustomCodePanelProxy(null);
		proxy.setVariable("$ONLINE_AUTH_PROXY_HOST$", "old.example");
		String code = choose(proxy, "I use a proxy connection.", new String[] { "proxy.example", "3128", "me", "secret" });
		// The proxy choice returns "tryagain" and replaces the earlier host with the one typed.
		assertEquals("tryagain", code);
		assertEquals("proxy.example 3128 me secret", proxy.substitute(
				"$ONLINE_AUTH_PROXY_HOST$ $ONLINE_AUTH_PROXY_PORT$ $ONLINE_AUTH_PROXY_USER$ $ONLINE_AUTH_PROXY_PASS$"));
		assertEquals("proxy.example:3128", System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
		// Goes through the default Authenticator that the dialog installed, which must answer with
		// the typed user and password.
		java.net.PasswordAuthentication auth = Authenticator.requestPasswordAuthentication("proxy.example", null, 3128, "http", "", "basic");
		assertEquals("me secret", auth.getUserName() + " " + new String(auth.getPassword()));
	}

	@Test
	public void offlineChoiceReturnsCodeTyped() throws Exception
	{
		// Blank proxy fields and the code in the fifth field; the code comes back as typed and no
		// proxy host is set.
		String code = choose(new CustomCodePanelProxy(null), "I'd like to verify offline.", new String[] { "", "", "", "", "OFF-123" });
		assertEquals("OFF-123", code);
		assertTrue(System.getProperty("http.proxyHost") == null);
	}
}
