package com.taltavel.install.mspec;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * List of WordProcs. Reads a file with one WordProc per line,
 * fields delimited by tabs:
 * 
 * Name
 * Extension
 * Parent Path
 * Child Path
 * Type Code
 * Creator Code
 * ZIP file for MF04
 * ZIP file for MF95
 * 
 * @see com.taltavel.install.mspec.WordProc
 */

public final class WordProcList
{
	private Vector myList;
	private boolean initialized = false;

	/**
	 * No arg constructor. Initializes the WordProcList with a Vector of standard capacity.
	 */
	public WordProcList()
	{
		// Starts with capacity 6 and grows by 3 each time it fills.
		myList = new Vector(6, 3);	// 6 initially, 3 as increment
		initialized = true;
	}
	
	/**
	 * Returns the length of the WordProcList as a String.
	 */
	public final String lengthStr()
	{
		if (!initialized)
			return "";
		Integer t = new Integer(myList.size());
		return t.toString();		
	}
	
	/**
	 * Returns the length of the WordProcList as an int.
	 */
	public final int length()
	{
		if (!initialized)
			return 0;
		return myList.size();
	}

	/**
	 * Adds a WordProc b to the end of the list.
	 */
	public final void addWP(WordProc b)
	{
		if (!initialized)
			return;

		// A null entry is silently ignored, so length() counts only the entries actually added.
		if (b == null)
			return;
		myList.addElement(b);
	}

	/**
	 * Returns a Enumeration of the contents of a WordProcList.
	 */
	public final Enumeration elements()
	{
		if (!initialized)
			return null;

		return myList.elements();
	}
	
	/**
	 * Returns a WordProc element at index n
	 */
	public final WordProc getWordProc(int n)
	{
		if (!initialized)
			return null;

		if (n < 0 || n >= myList.size())
			return null;
		
		return (WordProc) myList.elementAt(n);
	}
	
	/**
	 * Populates the WordProcList in the order of the file's lines.
	 */
	public final boolean populate(String filename)
	{
		if (!initialized)
			return false;

		if (filename == null || filename == "")
			return false;

		String curline;
		char delim = '\t';		// tab delimiter
		int left = 0;
		int right = 0;
		BufferedReader in = null;
		
		try {
			FileInputStream fis = new FileInputStream(filename);
			InputStreamReader isr = new InputStreamReader(fis);
			in = new BufferedReader(isr);
			
			curline = in.readLine();
			while (curline != null)
			{
				// Populate a new line
				left = 0;
				// A line with fewer than seven tabs, such as a blank line, is passed over.
				if (curline.split("\t", -1).length < 8)
				{
					curline = in.readLine();
					continue;
				}
				right = curline.indexOf(delim, left);
				String wpname = curline.substring(left, right);
				left = right + 1;
				right = curline.indexOf(delim, left);
				String wpext = curline.substring(left, right);
				left = right + 1;
				right = curline.indexOf(delim, left);
				String wppathparent = curline.substring(left, right);
				left = right + 1;
				right = curline.indexOf(delim, left);
				String wppathchild = curline.substring(left, right);
				left = right + 1;
				right = curline.indexOf(delim, left);
				String wpType = curline.substring(left, right);
				left = right + 1;
				right = curline.indexOf(delim, left);
				String wpCreator = curline.substring(left, right);
				left = right + 1;
				right = curline.indexOf(delim, left);
				String wpZip04 = curline.substring(left, right);
				left = right + 1;
				// The eighth field runs to the end of the line, so any extra tabs end up inside
				// the MF95 ZIP name.
				right = curline.length();
				String wpZip95 = curline.substring(left, right);
		
				// Add it to the list
				addWP(new WordProc(wpname, wpext, wppathparent, wppathchild, wpType, wpCreator, wpZip04, wpZip95));

				// read next one
				curline = in.readLine();
				if (curline == null)
					break;
			} // while
			
			in.close();
			isr.close();
			fis.close();
		}
		catch (FileNotFoundException fnfe)
		{
			System.out.println("LibraryList.populate(): " + fnfe);
			return false;
		}
		catch (IOException ioe)
		{
			System.out.println("LibraryList.populate(): " + ioe);
			return false;
		}
		finally
		{
			try { if (in != null) in.close(); } catch (IOException e) {}
		}

		// Returns true even if the file is empty or some lines produced empty entries.
		return true;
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
