// Stand-in for the installer host's API (not the host itself): install failure.
package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's install failure.
 */
public class InstallException extends Exception
{
	public InstallException(String message)
	{
		super(message);
	}
}
