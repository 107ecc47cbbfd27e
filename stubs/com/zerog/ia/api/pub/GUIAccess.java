// Stand-in for the installer host's API (not the host itself): wizard control.
package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer host's wizard control: goNext moves on as the Next button does.
 */
public interface GUIAccess
{
	void goNext();
}
