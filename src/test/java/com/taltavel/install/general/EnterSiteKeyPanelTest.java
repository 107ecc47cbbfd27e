/*
 * Drives the site key panel from a second thread while the host runs it on the test thread,
 * collecting what the user sees in the seen list and checking it once the user thread has ended.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavel.install.Gui;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.ExampleHost;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The site key panel as the host shows it, against the refusing licence server stand-in. The
 * panel builds its fields once per run, so one user goes through every case in turn, up to the
 * refusal that ends the installation.
 */
public class EnterSiteKeyPanelTest
{
	/**
	 * Filled by the user thread and read by the test thread after join; Vector's methods are
	 * synchronized.
	 */
	private final Vector seen = new Vector();

	private static List fields(Window w)
	{
		return Gui.find(w, JTextField.class);
	}

	/**
	 * Splits the 24-character key into the panel's six fields, four characters each, so key must
	 * hold at least 24 characters.
	 */
	private static void type(final Window panel, final String key) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				List f = fields(panel);
				for (int i = 0; i < 6; i++)
					((JTextField) f.get(i)).setText(key.substring(4 * i, 4 * i + 4));
			}
		});
	}

	/**
	 * Presses OK on the bad key dialog that opens next and keeps its message.
	 */
	private void badKey() throws Exception
	{
		// The OK press goes through clickLater, so this thread is not held up by whatever that
		// press opens, and waitClosed then waits for the dialog to go.
		Window bad = Gui.waitFor("Invalid Key");
		Thread.sleep(200);
		seen.add(Gui.labels(bad).trim());
		Gui.clickLater(bad, "OK");
		Gui.waitClosed(bad);
	}

	private void user() throws Exception
	{
		final Window panel = Gui.waitFor("Site Key");
		// Letters stand where the site id digits go, so the panel is expected to refuse the key.
		type(panel, "10060003ABCD4711AB12CD34");
		Gui.clickLater(panel, "Next");
		badKey();

		// Well formed but dated 0912 rather than the 1006 of the run's 2010Q2 quarter; this key is
		// expected to be refused too.
		type(panel, "0912000300004711AB12CD34");
		Gui.clickLater(panel, "Next");
		badKey();

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				JTextField first = (JTextField) fields(panel).get(0);
				// A dashed key typed into the first field, followed by the key release of a V, is
				// expected to be spread over all six fields, giving the third entry in seen.
				first.setText("1006-0003-0000-4711-AB12-CD34");
				first.dispatchEvent(new KeyEvent(first, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_V, 'v'));
				String split = "";
				for (int i = 0; i < 6; i++)
					split += ((JTextField) fields(panel).get(i)).getText() + " ";
				seen.add(split.trim());
			}
		});

		// The key is now well formed, so Next reaches the licence server; its refusal opens the
		// verification dialog.
		Gui.clickLater(panel, "Next");
		final Window offline = Gui.waitFor("Verification Needed");
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Field 4 is the verification code, after the proxy host, port, user and password
				// fields.
				Gui.click(offline, "I'd like to verify offline.");
				((JTextField) fields(offline).get(4)).setText("OFF-123");
			}
		});
		Gui.clickLater(offline, "OK");
		// The server refuses the offline code as well; that message must carry "(Code: 7190)".
		badKey();
		Gui.waitClosed(panel);
		seen.add(panel.isShowing() ? "stays" : "gone");
	}

	@Test
	public void refusedKeysEndTheInstallation() throws Exception
	{
		// Started by hand because SiteKeyTest's @BeforeClass runs only for that class.
		SiteKeyTest.startServer();
		try
		{
			int before = SiteKeyTest.refusing.getRequests();
			// Once the user steps end, or fail with their error recorded in seen, every window is
			// disposed so that the host's run can return.
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						user();
					}
					catch (Throwable e)
					{
						seen.add(e.toString());
					}
					Window[] all = Window.getWindows();
					for (int i = 0; i < all.length; i++)
						all[i].dispose();
				}
			};
			t.setDaemon(true);
			t.start();
			CustomCodePanelProxy ip = new ExampleHost().run(new String[] { "INST_CURRENT_UPDATE_QUARTER=2010Q2",
					"INSTALL_SYSTEM_TYPE=0003", "com.taltavel.install.general.EnterSiteKeyPanel" });
			t.join();

			// Two refusal messages, the split key, the server's refusal and "gone"; a fifth entry
			// that is an error text would break one of the equality checks below.
			assertEquals(5, seen.size());
			assertEquals("Invalid Key.  Try Again.", seen.get(0));
			assertEquals("Invalid Key.  Try Again.", seen.get(1));
			assertEquals("1006 0003 0000 4711 AB12 CD34", seen.get(2));
			assertTrue(seen.get(3).toString(), seen.get(3).toString().indexOf("(Code: 7190)") != -1);
			assertEquals("gone", seen.get(4));
			// the verification and the offline code reached the server, and the refusal aborted
			assertEquals(before + 2, SiteKeyTest.refusing.getRequests());
			assertEquals(new Integer(0), ip.getAbortCode());
			assertNull(ip.getVariable("$VALID_SITEKEY$"));
		}
		finally
		{
			SiteKeyTest.stopServer();
		}
	}
}
