/*
 * Runs CreateFolder through an InstallerProxy, with the folder path in $CREATE_FOLDER_INPUT$, and
 * checks the code it leaves in $CREATE_FOLDER_OUTPUT$ for each kind of input.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateFolderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String folder) throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		ip.setVariable("$CREATE_FOLDER_INPUT$", folder);
		new CreateFolder().install(ip);
		return ip.substitute("$CREATE_FOLDER_OUTPUT$");
	}

	@Test
	public void createsNestedFolder() throws Exception
	{
		File nested = new File(tmp.getRoot(), "a/b/c");
		// A folder whose parents do not exist yet is expected to give "5" and to exist as a
		// directory afterwards.
		assertEquals("5", run(nested.getPath()));
		assertEquals(true, nested.isDirectory());
	}

	@Test
	public void reportsEmptyInputExistingFolderAndFileInTheWay() throws Exception
	{
		// The expected codes: "1" for empty input, "3" for a folder that already exists, "6" when
		// a plain file has the path.
		assertEquals("1", run(""));
		assertEquals("3", run(tmp.getRoot().getPath()));
		File plain = tmp.newFile("plain");
		assertEquals("6", run(plain.getPath()));
	}
}
