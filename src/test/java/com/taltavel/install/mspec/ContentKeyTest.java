/*
 * Checks the content key in two ways: by calling VerifyMSKey directly, and through EnterKeyPanel
 * run by ExampleHost. In the panel case, background threads from Gui fill the fields and answer
 * the dialog.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavel.install.Gui;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.ExampleHost;
import com.zerog.ia.api.pub.InstallerProxy;

import java.awt.Window;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The content key check, with the shipped key list: a wrong key is refused.
 */
public class ContentKeyTest
{
	@Test
	public void verifyMSKeyRefusesWrongKey() throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$USER_KEY$", "\"ABCDEFGHJKLMNPQRSTUV\"");
		ip.setVariable("$LIBRARY_DESIGNATOR$", "A255");
		new VerifyMSKey().install(ip);
		// A refused key leaves both flags at 0 and the designator exactly as it was given.
		assertEquals("0 0 A255", ip.substitute("$VALID_PROGRAMKEY$ $HAS_CL_MSKEY$ $LIBRARY_DESIGNATOR$"));
	}

	@Test
	public void panelShowsBadKeyAndStays() throws Exception
	{
		// This resets the panel's static flag, so the panel builds its fields again in this run.
		EnterKeyPanelTest.newRun();
		final boolean[] stayed = new boolean[1];
		// The presser is started before the panel runs, so it is already waiting when the Invalid
		// Key dialog appears after Next is clicked.
		final Thread badKey = Gui.press("Invalid Key", "OK");
		Gui.whenShown("", new Gui.Job()
		{
			public void run(Window w) throws Exception
			{
				List fields = Gui.find(w, JTextField.class);
				for (int i = 0; i < fields.size(); i++)
					((JTextField) fields.get(i)).setText("ABCD");
				Gui.click(w, "Next");
				// Joining the presser first makes sure the dialog was dismissed before the test
				// checks whether the panel window is still showing.
				badKey.join();
				stayed[0] = w.isShowing();
				w.dispose();
			}
		});
		CustomCodePanelProxy ip = new ExampleHost().run(new String[] { "com.taltavel.install.mspec.EnterKeyPanel" });
		assertTrue(stayed[0]);
		assertEquals("0", ip.substitute("$VALID_PROGRAMKEY$"));
		// No designator is set, because no key was accepted.
		assertEquals(null, ip.getVariable("$LIBRARY_DESIGNATOR$"));
	}
}
