package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.taltavel.install.Gui;
import com.taltavel.install.OnWindows;
import com.zerog.ia.api.pub.ExampleHost;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

/**
 * The content key panel as the host shows it on Windows, where it offers the key that was saved in
 * the registry for this update.
 */
public class EnterKeyPanelTest
{
	private static final String KEY = "REG:HKEY_CURRENT_USER\\SOFTWARE\\ARCOM\\MASTERSPEC:";

	@Rule
	public OnWindows windows = new OnWindows();

	/**
	 * The panel builds its fields once per run of the installer; this starts a new run.
	 */
	static void newRun() throws Exception
	{
		Field displayed = EnterKeyPanel.class.getDeclaredField("displayed");
		displayed.setAccessible(true);
		displayed.setBoolean(null, false);
	}

	private String shownKey(String savedFor) throws Exception
	{
		newRun();
		final StringBuffer shown = new StringBuffer();
		Thread user = Gui.whenShown("", new Gui.Job()
		{
			public void run(Window w)
			{
				List fields = Gui.find(w, JTextField.class);
				for (int i = 0; i < fields.size(); i++)
					shown.append(((JTextField) fields.get(i)).getText());
				w.dispose();
			}
		});
		new ExampleHost().run(new String[] { "INST_CURRENT_UPDATE_QUARTER=2010Q2", KEY + "FullKey=ABCD1234EFGH5678JKLM",
				KEY + "CurrentUpdate=" + savedFor, "com.taltavel.install.mspec.EnterKeyPanel" });
		user.join();
		return shown.toString();
	}

	@Test
	public void offersTheKeySavedForThisUpdate() throws Exception
	{
		assertEquals("ABCD1234EFGH5678JKLM", shownKey("2010Q2"));
	}

	@Test
	public void clearsAKeySavedForAnotherUpdate() throws Exception
	{
		assertEquals("", shownKey("2010Q1"));
	}
}
