package com.taltavel.install;

import org.junit.rules.ExternalResource;

/**
 * Runs a test as on Windows, for the code that only works there, and puts os.name back after.
 */
public final class OnWindows extends ExternalResource
{
	private String os;

	protected void before()
	{
		os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
	}

	protected void after()
	{
		System.setProperty("os.name", os);
	}
}
