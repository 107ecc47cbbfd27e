// Stand-in for the installer host's API (not the host itself): registry kept in memory.
package com.zerog.ia.api.pub;

import java.util.Hashtable;

/**
 * Stand-in for the installer host's Windows registry service: a registry kept in memory, keyed
 * by key path and value name.
 */
public class SimpleRegistryManager
{
	private Hashtable keys = new Hashtable();

	public boolean createRegistryKey(String key)
	{
		if (!keys.containsKey(key))
			keys.put(key, new Hashtable());
		return true;
	}

	/**
	 * Returns null when the key or the value is absent.
	 */
	public Object getRegistryKeyValue(String key, String name)
	{
		Hashtable values = (Hashtable) keys.get(key);
		if (values == null)
			return null;
		return values.get(name);
	}

	public boolean setRegistryKeyValue(String key, String name, Object value)
	{
		createRegistryKey(key);
		((Hashtable) keys.get(key)).put(name, value);
		return true;
	}
}
