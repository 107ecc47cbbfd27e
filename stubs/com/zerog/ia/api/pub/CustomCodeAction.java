// Stand-in for the installer host's API (not the host itself): action base class.
package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's action base class: the host creates the action and calls
 * install with its proxy.
 */
public abstract class CustomCodeAction
{
	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
