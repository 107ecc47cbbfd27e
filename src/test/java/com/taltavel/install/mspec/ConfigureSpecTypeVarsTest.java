/*
 * Feeds ConfigureSpecTypeVars two library designators and checks the three $HAS_ST_...$ flags it
 * derives: "L12-A48-Bx-C" gives 1 1 0, while "A192" gives 0 0 1.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.Test;

public class ConfigureSpecTypeVarsTest
{
	@Test
	public void setsTypesFromDesignatorBits() throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$LIBRARY_DESIGNATOR$", "L12-A48-Bx-C");
		new ConfigureSpecTypeVars().install(ip);
		assertEquals("1 1 0", ip.substitute("$HAS_ST_FL$ $HAS_ST_SF$ $HAS_ST_OT$"));

		// The same proxy is reused, so the second run must clear flags that the first run set, not
		// only set new ones.
		ip.setVariable("$LIBRARY_DESIGNATOR$", "A192");
		new ConfigureSpecTypeVars().install(ip);
		assertEquals("0 0 1", ip.substitute("$HAS_ST_FL$ $HAS_ST_SF$ $HAS_ST_OT$"));
	}
}
