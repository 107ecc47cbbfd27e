/*
 * Checks that the overwrite dialog names the file in quotes and reports which button closed it,
 * first through a job and then through a plain button press.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;

import com.taltavel.install.Gui;

import java.awt.Frame;
import java.awt.Window;

import org.junit.Test;

public class OverwriteConfirmPopupDialogTest
{
	@Test
	public void returnsButtonPushed() throws Exception
	{
		Gui.whenShown("Overwrite?", new Gui.Job()
		{
			public void run(Window w)
			{
				assertEquals(true, Gui.labels(w).indexOf("\"spec.doc\"") != -1);
				Gui.click(w, "Yes to All");
			}
		});
		OverwriteConfirmPopupDialog dlg = new OverwriteConfirmPopupDialog(new Frame(), "spec.doc");
		dlg.setVisible(true);
		assertEquals(OverwriteConfirmPopupDialog.YES_ALL_VALUE, dlg.getButtonPushed());

		// Started before the dialog is shown, because setVisible returns only after the press has
		// closed it.
		Gui.press("Overwrite?", "No to All");
		dlg = new OverwriteConfirmPopupDialog(new Frame(), "spec.doc");
		dlg.setVisible(true);
		assertEquals(OverwriteConfirmPopupDialog.NO_ALL_VALUE, dlg.getButtonPushed());
	}
}
