// Stand-in for the installer host's API (not the host itself): the proxy actions get.
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the proxy the installer host hands to actions. Installer variables are kept in a
 * map under their names as written ("$NAME$"); files bundled with the installer are those on the
 * classpath.
 */
public class InstallerProxy
{
	private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_.\\-]+)\\$");

	private Hashtable variables = new Hashtable();
	private SimpleRegistryManager registry = new SimpleRegistryManager();
	private InstallerResources resources = new InstallerResources();
	private GUIAccess gui;
	private Integer abortCode = null;

	public InstallerProxy(GUIAccess gui)
	{
		this.gui = gui;
	}

	/**
	 * Replaces every $NAME$ with that variable's value; an unset variable gives "".
	 */
	public String substitute(String text)
	{
		if (text == null)
			return null;
		Matcher m = VARIABLE.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find())
		{
			Object value = variables.get(m.group());
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		m.appendTail(out);
		return out.toString();
	}

	public void setVariable(String name, Object value)
	{
		variables.put(name, value);
	}

	public Object getVariable(String name)
	{
		return variables.get(name);
	}

	/**
	 * All variables, for the host's own report.
	 */
	public Hashtable getVariables()
	{
		return variables;
	}

	/**
	 * A file bundled with the installer, or null.
	 */
	public URL getResource(String path)
	{
		return InstallerProxy.class.getClassLoader().getResource(path);
	}

	/**
	 * Copies the content into a new temporary file.
	 */
	public File saveURLContentToFile(URL url) throws IOException
	{
		if (url == null)
			throw new IOException("no content to save");
		File file = File.createTempFile("installer", ".tmp");
		file.deleteOnExit();
		InputStream in = url.openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		for (int n = in.read(buf); n != -1; n = in.read(buf))
			out.write(buf, 0, n);
		in.close();
		out.close();
		return file;
	}

	public Object getService(Class service)
	{
		if (service == SimpleRegistryManager.class)
			return registry;
		if (service == InstallerResources.class)
			return resources;
		if (service == GUIAccess.class)
			return gui;
		return null;
	}

	public void abortInstallation(int code)
	{
		System.out.println("installation aborted, code " + code);
		abortCode = new Integer(code);
	}

	/**
	 * The code of the last abortInstallation, or null if the installation was not aborted.
	 */
	public Integer getAbortCode()
	{
		return abortCode;
	}

	public void setProgressPercentage(float percent)
	{
		System.out.println("progress " + percent + "%");
	}

	public void setProgressStatusText(String text)
	{
		System.out.println("status: " + text);
	}
}
