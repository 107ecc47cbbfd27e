/*
 * Runs SelectMasterworksPanel in ExampleHost with given $IS_MW_...$ flags and checks which of the
 * four flags stays 1 afterwards. With versions 5 and 6 available, 6 stays by default and 5 stays
 * when the user picks it. With nothing available, the panel shows no window and all four flags end
 * at 0.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.taltavel.install.Gui;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.ExampleHost;

import org.junit.Test;

public class SelectMasterworksPanelTest
{
	private static final String PANEL = "com.taltavel.install.mspec.SelectMasterworksPanel";

	@Test
	public void preselectsNewestAvailableVersion() throws Exception
	{
		// The presser clicks Next without changing the preselection.
		Gui.press("Select Masterworks Version", "Next");
		CustomCodePanelProxy ip = new ExampleHost().run(new String[] { "IS_MW_5=1", "IS_MW_6=1", PANEL });
		assertEquals("1 0 0 0", ip.substitute("$IS_MW_6$ $IS_MW_5$ $IS_MW_MAC2004$ $IS_MW_MACX$"));
	}

	@Test
	public void userChoiceIsWrittenBack() throws Exception
	{
		Gui.whenShown("Select Masterworks Version", new Gui.Job()
		{
			public void run(java.awt.Window w)
			{
				// Clicking the version 5 option moves the selection before Next writes it back.
				Gui.click(w, "Masterworks 5 for Word XP or WordPerfect");
				Gui.click(w, "Next");
			}
		});
		CustomCodePanelProxy ip = new ExampleHost().run(new String[] { "IS_MW_5=1", "IS_MW_6=1", PANEL });
		assertEquals("0 1 0 0", ip.substitute("$IS_MW_6$ $IS_MW_5$ $IS_MW_MAC2004$ $IS_MW_MACX$"));
	}

	@Test
	public void skipsPanelWhenNothingIsAvailable() throws Exception
	{
		// No presser is started here, so the run can finish only if no window waits for input.
		CustomCodePanelProxy ip = new ExampleHost().run(new String[] { PANEL });
		assertEquals("0 0 0 0", ip.substitute("$IS_MW_6$ $IS_MW_5$ $IS_MW_MAC2004$ $IS_MW_MACX$"));
	}
}
