// Stand-in for the freeware INI file class, handed on to ini4j.
package com.freeware.inifiles;

import java.io.File;
import java.io.IOException;

import org.ini4j.Config;
import org.ini4j.Ini;

/**
 * Stand-in for the freeware INI file class: reads and writes Windows style INI files through
 * ini4j. Values are kept as written, backslashes included.
 */
public class INIFile
{
	private File file;
	private Ini ini = new Ini();

	/**
	 * Reads the file if it exists.
	 */
	public INIFile(String path)
	{
		file = new File(path);
		Config config = ini.getConfig().clone();
		config.setEscape(false);
		config.setEscapeNewline(false);
		ini.setConfig(config);
		if (file.exists())
		{
			try
			{
				ini.load(file);
			}
			catch (IOException e)
			{
				System.out.println("INIFile: " + e);
			}
		}
	}

	/**
	 * Returns null when the section or the key is absent.
	 */
	public String getStringProperty(String section, String key)
	{
		return ini.get(section, key);
	}

	public void setStringProperty(String section, String key, String value, String comment)
	{
		ini.put(section, key, value);
	}

	/**
	 * Writes the file, creating its folder if needed.
	 */
	public boolean save()
	{
		try
		{
			if (file.getAbsoluteFile().getParentFile() != null)
				file.getAbsoluteFile().getParentFile().mkdirs();
			ini.store(file);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("INIFile: " + e);
			return false;
		}
	}
}
