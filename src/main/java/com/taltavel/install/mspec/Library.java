package com.taltavel.install.mspec;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A library entry keyed by its abbreviation. A library whose constructor arguments were missing
 * stays uninitialized: its getters return "" or 0 and its setters do nothing.
 */
public final class Library 
{
	//data
	private String fullLibName; //full library name string
	private String shortLibName; //shortened library name
	private String libAbbr; //library abbreviation
	private Integer version; //designates the version: by default, zero
	private boolean initialized = false;
	

	//constructor
	public Library	(String nme, String ab)
	{
		if ((nme != null) && (nme.length() != 0) && (ab != null) && (ab.length() != 0))
		{
			fullLibName = nme; //initialize to full library name
			// The short name starts equal to the full name until setShortName is called.
			shortLibName = nme; //initialize to full library name
			libAbbr = ab; //initialize to library abbreviation
			version = new Integer(0); //initialize to zero
			initialized = true;
		}
	}

	//constructor
	public Library (String nme, String ab, Integer vsn)
	{
		if ((nme != null) && (nme.length() != 0) && (ab != null) && (ab.length() != 0) && (vsn != null))
		{
			fullLibName = nme; //initialize to full library name
			shortLibName = nme; //initialize to full library name
			libAbbr = ab; //initialize to library abbreviation
			version = vsn; //initialize to given version
			initialized = true;
		}
	}

	public final void setShortName (String shName)
	{
		if (! initialized)
		{
			return;
		}
		// An empty short name is accepted; only null is ignored.
		if (shName == null)
		{
			return;
		}
		shortLibName = shName;
	}

	public final String getShortName()
	{
		if (! initialized)
		{
			return "";
		}
		return shortLibName;
	}

	public final String getName()
	{
		if (! initialized)
		{
			return "";
		}
		return fullLibName;
	}

	public final String getAbbr()
	{
		if (! initialized)
		{
			return "";
		}
		return libAbbr;
	}

	public final Integer getVer()
	{
		if (! initialized)
		{
			return new Integer(0);
		}
		return version;
	}

	public final void setVer (Integer newVer)
	{
		if (! initialized)
		{
			return;
		}
		if (newVer == null)
		{
			return;
		}
		version = newVer;
	}

	/**
	 * Cloning and serialization are always refused.
	 */
	public final Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	private final void writeObject(ObjectOutputStream out) throws IOException
	{
		throw new IOException("Object cannot be serialized"); 
	}

	private final void readObject(ObjectInputStream in) throws IOException 
	{
		throw new IOException("Class cannot be deserialized");
	}
}
