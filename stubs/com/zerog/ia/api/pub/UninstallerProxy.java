// Stand-in for the installer host's API (not the host itself): uninstall proxy.
package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's uninstall proxy; the custom code never uses it.
 */
public class UninstallerProxy
{
}
