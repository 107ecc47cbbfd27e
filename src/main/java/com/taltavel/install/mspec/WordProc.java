package com.taltavel.install.mspec;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 
 * Information about Word Processor files which we want to pull out later.
 * 
 * @see com.taltavel.install.mspec.WordProcList	- Handles the reading of this file
 */
public final class WordProc
{
	private String name;				// name of WordProc
	private String extension;
	private String pathParent;
	private String pathChild;
	private String pathWhole;	// parent + sep + child + sep
	private String typeCode;
	private String creatorCode;
	private String zipFileName04;	// SectionFormat.MF04
	private String zipFileName95;	// SectionFormat.MF95
	private boolean initialized = false;

	/**
	 * If any check fails, the constructor returns early and leaves initialized false, so every
	 * getter returns "". Type and creator codes must be exactly 4 characters, and all other fields
	 * must be non-empty.
	 */
	public WordProc(String newname, String newex, String parent, String child, String type, String creator,
		String zipName04, String zipName95)
	{
		if (newname == null || newname.length() == 0)
			return;
		if (newex == null || newex.length() == 0)
			return;
		if (parent == null || parent.length() == 0)
			return;
		if (child == null || child.length() == 0)
			return;
		if (type == null || type.length() != 4)
			return;
		if (creator == null || creator.length() != 4)
			return;
		if (zipName04 == null || zipName04.length() == 0)
			return;
		if (zipName95 == null || zipName95.length() == 0)
			return;
		
		// The path uses the platform separator and also ends with it. For example, parent
		// "Templates" and child "MS" give "Templates\MS\" on Windows.
		String sep = System.getProperty("file.separator");
		name = newname;
		extension = newex;
		pathChild = child;
		pathParent = parent;
		pathWhole = parent + sep + child + sep;
		typeCode = type;
		creatorCode = creator;
		zipFileName04 = zipName04;
		zipFileName95 = zipName95;
		initialized = true;
	}

	public WordProc(WordProc wp)
	{
		if (wp == null)
			return;

		name = wp.name;
		extension = wp.extension;
		pathParent = wp.pathParent;
		pathChild = wp.pathChild;
		pathWhole = wp.pathWhole;
		typeCode = wp.typeCode;
		creatorCode = wp.creatorCode;
		zipFileName04 = wp.zipFileName04;
		zipFileName95 = wp.zipFileName95;
		
		initialized = wp.initialized;
	}
	
	/**
	 * Returns the name of the WordProc
	 */
	public final String getName()
	{
		if (!initialized)
			return "";
		return name;
	}

	/**
	 * Returns the file extension.
	 */
	public final String getExtension()
	{
		if (!initialized)
			return "";
		return extension;
	}
	
	/**
	 * Returns ONLY the child path name, no parent or separator char
	 */
	public final String getChild()
	{
		if (!initialized)
			return "";
		return pathChild;
	}

	/**
	 * Returns ONLY the parent path.
	 */
	public final String getParent()
	{
		if (!initialized)
			return "";
		return pathParent;
	}

	/**
	 * Returns the WHOLE path (parent + sep + child + sep) of the WordProc.
	 */
	public final String getPath()
	{
		if (!initialized)
			return "";
		return pathWhole;
	}

	/**
	 * Returns the File Type Code of the WordProc
	 */
	public final String getTypeCode()
	{
		if (!initialized)
			return "";
		return typeCode;
	}

	/**
	 * Returns the Creator Code of the WordProc
	 */
	public final String getCreatorCode()
	{
		if (!initialized)
			return "";
		return creatorCode;
	}

	/**
	 * Returns the ZIP filename for the given section format, or "" for an unknown format.
	 */
	public final String getZipFileName(int format)
	{
		if (!initialized)
			return "";
		
		if (format == SectionFormat.MF04)
			return zipFileName04;
		if (format == SectionFormat.MF95)
			return zipFileName95;
	
		return "";
	}


	/********** final methods **********/

	/**
	 * Overrides clone() to prevent copying the content of this object.
	 */
	public final Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	/**
	 * Prevents serialization of this object.
	 */
	private final void writeObject(ObjectOutputStream out) throws IOException
	{
		throw new IOException("Object cannot be serialized");
	}

	/**
	 * Prevents deserialization of this object.
	 */
	private final void readObject(ObjectInputStream in) throws IOException
	{
		throw new IOException("Class cannot be deserialized");
	}

}
