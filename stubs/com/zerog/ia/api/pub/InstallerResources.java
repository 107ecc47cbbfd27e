// Stand-in for the installer host's API (not the host itself): disk space service.
package com.zerog.ia.api.pub;

import java.io.File;

/**
 * Stand-in for the installer host's disk space service. The stand-in host installs nothing of its
 * own, so it needs no space; what is available is the free space of the working folder's disk.
 */
public class InstallerResources
{
	public long getRequiredDiskSpace()
	{
		return 0;
	}

	public long getAvailableDiskSpace()
	{
		return new File(System.getProperty("user.dir")).getUsableSpace();
	}
}
