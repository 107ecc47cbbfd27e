// Stand-in for the installer host's API (not the host itself): panel base class.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * Stand-in for the installer host's panel base class. A panel has customCodePanelProxy as it is
 * created; the host then calls setupUI, shows the panel, calls panelIsDisplayed, and asks
 * okToContinue when Next is pressed.
 */
public abstract class CustomCodePanel extends JPanel
{
	/**
	 * The proxy the host hands to the panels it creates.
	 */
	static CustomCodePanelProxy hostProxy;

	protected CustomCodePanelProxy customCodePanelProxy = hostProxy;

	public abstract boolean setupUI(CustomCodePanelProxy proxy);

	public abstract void panelIsDisplayed();

	public abstract boolean okToContinue();

	public String getTitle()
	{
		return "";
	}
}
