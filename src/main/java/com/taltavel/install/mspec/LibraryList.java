/*
 * Holds an ordered list of Library records, normally loaded from a tab-separated text file by
 * populate, each starting at version 0. Libraries are found by exact, case-sensitive match on
 * their abbreviation, where the first match in load order wins. Versions can be set one library at
 * a time by abbreviation, or all at once by position through setAttributes. getAllVersionsMask
 * combines every library's version with a bitwise OR.
 */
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

public final class LibraryList 
{
	//data
	private Vector myLibs;
	/**
	 * Stays false only when the copy constructor receives null; every method then returns its
	 * default (false, null, 0 or an empty mask) instead of touching the null vector.
	 */
	private boolean initialized = false;
	

	//constructor
	public LibraryList()
	{		
		// Starts with room for 30 libraries and grows by 10 at a time.
		myLibs = new Vector(30,10);
		initialized = true;
	}

	
	public LibraryList(LibraryList l)
	{
		if (l == null)
		{
			return;
		}
		myLibs = new Vector(30,10);
		Enumeration enumer = l.elements();
		while (enumer.hasMoreElements())
		{
			Library temp = (Library)(enumer.nextElement());
			// Each copy gets the same name, abbreviation and version. setShortName is not called,
			// so the copy's short name is its full name.
			myLibs.addElement(new Library(temp.getName(),temp.getAbbr(),temp.getVer()));
		}
		initialized = true;
	}
	
	
	public final boolean addLib (Library newLib)
	{
		if (! initialized)
		{
			return false;
		}		
		if (newLib == null)
		{
			return false;
		}
		return myLibs.add(newLib);
	}


	public final Library getLib (String ab)
	{
		if (! initialized)
		{
			return null;
		}
		if ((ab == null) || (ab == ""))
		{
			return null;
		}
		Enumeration enumer = myLibs.elements();
		Library temp;
		while (enumer.hasMoreElements())
		{
			temp = (Library) enumer.nextElement();
			// Returns the first library whose abbreviation matches. A later library with the same
			// abbreviation can't be reached here.
			if (ab.compareTo(temp.getAbbr()) == 0)
			{
				return temp;
			}
		}
		//if loop finishes without returning a Library object, then that Library is not valid
		return null;
	}


	public final Enumeration elements()
	{
		if (! initialized)
		{
			return null;
		}
		return myLibs.elements();
	}


	public final Integer getVersion (String abbr)
	{
		if (! initialized)
		{
			return new Integer(0);
		}
		if ((abbr == null) || (abbr == ""))
		{
			return new Integer(0);
		}
		Enumeration enumer = myLibs.elements();
		Library temp;
		while (enumer.hasMoreElements())
		{
			temp = (Library)(enumer.nextElement());
			// An unknown abbreviation returns 0, which can't be told apart from a library whose
			// version is 0.
			if (abbr.compareTo(temp.getAbbr()) == 0)
			{
				return temp.getVer();
			}
		}
		//if loop finishes without returning a version, then none was found
		return new Integer(0);
	}
	
	public final Integer getAllVersionsMask()
	{
		if (! initialized)
		{
			return new Integer(0);
		}
        int v;
		int mask = 0;
		Enumeration enumer = myLibs.elements();
		Library temp;
		while (enumer.hasMoreElements())
		{
			temp = (Library)(enumer.nextElement());
			v = temp.getVer().intValue();
			// For example, libraries at versions 1, 4 and 4 give 1 | 4 | 4 = 5.
			mask |= v;
		}
		return new Integer(mask);
	}
	
	public final boolean setVersion (String abbr, Integer version)
	{
		if (! initialized)
		{
			return false;
		}
		if ((abbr == null) || (abbr == ""))
		{
			return false;
		}
		if (version == null)
		{
			return false;
		}
		Library temp;
		for (int i = 0; i < myLibs.size(); i++)
		{
			temp = (Library) myLibs.elementAt(i);
			if ((abbr.compareTo(temp.getAbbr())) == 0)
			{
				// setVer changes the stored Library in place, so the setElementAt after it stores
				// the same object again.
				temp.setVer(version);
				myLibs.setElementAt(temp,i);
				return true;
			}
		}
		return false;
	
	}


	public final boolean populate (String txtfile)
	{
		char tab = 9;

		if (! initialized)
		{
			return false;
		}
		if ((txtfile == null) || (txtfile == ""))
		{
			return false;
		}

		String line = "";
		BufferedReader in = null;
	
		try 
		{	
			FileInputStream fis = new FileInputStream(txtfile);
			InputStreamReader isr = new InputStreamReader(fis);
			in = new BufferedReader(isr);
			
			line = in.readLine();
					
			while( line != null ) 
			{
				//declare indices for substring
				int iFront = 0;
				// A line with fewer than two tabs, such as a blank line, is passed over.
				if (line.split("\t", -1).length < 3)
				{
					line = in.readLine();
					continue;
				}
				int iBack = line.indexOf(tab,iFront);
				//get Library name
				String lName = line.substring(iFront,iBack);
				iFront = iBack + 1;
				iBack = line.indexOf(tab,iFront);
				//get Library short name
				String lShort = line.substring(iFront,iBack);
				iFront = iBack + 1;
				iBack = line.length();
				//get Library abbreviation
				String lAbb = line.substring(iFront,iBack);
				//make a temporary library
				Library tempLib = new Library(lName,lAbb,new Integer(0)); //lName is actually full library name
				tempLib.setShortName(lShort); //set shortname
				myLibs.addElement(tempLib); //add library to vector
				line = in.readLine();
			}
			in.close();
			isr.close();
			fis.close();
		}
		catch (FileNotFoundException e) 
		{
			return false;
		}
		catch (IOException e) 
		{
			return false;
		}
		finally
		{
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
	
		return true;
	}


	public final boolean setAttributes (Vector att)
	{
		if (! initialized)
		{
			return false;
		}		
		if (att == null)
		{
			return false;
		}
		// Entries in att must line up one-to-one with load order. Each is a String parsed as a
		// decimal Integer, so text that isn't a number throws NumberFormatException after the
		// earlier libraries have already been updated.
		if (myLibs.size() != att.size())
		{
			return false;
		}
		for (int i=0; i < myLibs.size(); i++)
		{
			Library temp = (Library)(myLibs.elementAt(i));
			String t = (String) att.elementAt(i);
			temp.setVer(new Integer(t));
		}
		return true;
	}


	public final int length()
	{
		if (! initialized)
		{
			return 0;
		}
		return myLibs.size();
	}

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
