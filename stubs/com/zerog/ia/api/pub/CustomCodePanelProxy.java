// Stand-in for the installer host's API (not the host itself): the proxy panels get.
package com.zerog.ia.api.pub;

/**
 * Stand-in for the proxy the installer host hands to panels. It shares the installer variables
 * and services of InstallerProxy, so one proxy serves actions and panels alike.
 */
public class CustomCodePanelProxy extends InstallerProxy
{
	public CustomCodePanelProxy(GUIAccess gui)
	{
		super(gui);
	}
}
