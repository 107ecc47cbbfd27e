/*
 * Keeps a set of Section objects indexed twice, once by MF04 number and once by MF95 number, so
 * either numbering finds the same object. populate first checks an RSA signature over the
 * configuration file. It then builds one Section per tab-separated row and can apply file sizes
 * and update details from two more files, looked up through those indexes. Afterwards callers can
 * look sections up, enumerate them, filter them by designation into a new list, print them,
 * extract files for each section while a progress counter advances, or write an HTML table of
 * contents. Cloning throws, and so do the serialization hooks.
 */
package com.taltavel.install.mspec;

import cryptix.provider.rsa.RawRSAPublicKey;
import cryptix.provider.rsa.SHA1_RSA_PKCS1Signature;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class SectionList // final class to prevent cloning
{
	/**
	 * Holds the same Section objects as sectHash95. A number that repeats within one scheme
	 * replaces the earlier entry in that map only, so the two maps can differ in size; length()
	 * counts this one.
	 */
	private Hashtable sectHash04;  // All sections hashed by 04 section number
	private Hashtable sectHash95;  // Same sections as above, except hashed by 95 section number
	
	/**
	 * Designation this list was filtered by: empty for a full list, set by
	 * createCustomSectionList, and passed to getFileList when the list is displayed.
	 */
	protected String desig;
	/**
	 * One of the TYPE_ values below: empty until populated, all sections after populate succeeds,
	 * custom for filtered lists.
	 */
	protected int listType;
	/**
	 * Number of sections handled so far in the current extractFiles run; paired with
	 * getProgressMax to report progress.
	 */
	private int progressCurrent;
	
	private static int TYPE_EMPTY = 0;
	private static int TYPE_ALLSECTS = 1;
	private static int TYPE_CUSTOMSECTS = 2;
	
	/**
	 * Set only at the very end of the constructor. The early returns guarded by it therefore apply
	 * only while construction is still in progress.
	 */
	private boolean initialized;
	
	public SectionList()  // Create empty SectionList
	{
		initialized = false;
		sectHash95 = new Hashtable();
		sectHash04 = new Hashtable();
		desig = "";
		listType = TYPE_EMPTY;
		progressCurrent = 0;
		initialized = true;
	}
	
	/**
	 * Indexes the section under both of its own numbers, as reported by the Section. Null is
	 * ignored, and a section with a number already present replaces the older entry in that map.
	 */
	public void addSection(Section sect)
	{
		if (!initialized) return;
		
		if (sect != null)
		{
			sectHash04.put(sect.getSectionNumber(SectionFormat.MF04), sect);
			sectHash95.put(sect.getSectionNumber(SectionFormat.MF95), sect);
		}
	}
	
	/**
	 * Returns false on a missing required argument, a failed signature, or an IOException.
	 * Sections read before an IOException stay in the maps, and the list type then keeps its
	 * previous value. The sizes and update-detail files are optional.
	 */
	public final boolean populate(String configFile, String pubKeyFile, String sigFile, String sizesFile, String updateDetailFile, LibraryList libs)
	{
		if (!initialized) return false;
		
		if ((configFile == null) || (configFile == "")) return false;
		if ((pubKeyFile == null) || (pubKeyFile == "")) return false;
		if ((sigFile == null) || (sigFile == "")) return false;
		// An empty name makes the later length check skip the update-detail pass.
		if (updateDetailFile == null) updateDetailFile = "";
		if (libs == null) return false;
		
		// The signature is checked before any parsing, so rows of a file that fails verification
		// never become sections.
		if (!verifySig(configFile, pubKeyFile, sigFile)) return false;
		
		boolean bHasSizes = true;
		if ((sizesFile == null) || (sizesFile.length() == 0)) bHasSizes = false;
		
		String line;
		BufferedReader in = null;
		
		try  // Read data into sections
		{
			FileInputStream fis = new FileInputStream(configFile);
			InputStreamReader isr = new InputStreamReader(fis);
			in = new BufferedReader(isr);
			line = in.readLine();
			while (line != null)
			{
				// Each row gets its own LibraryList built from libs, so attributes set for one
				// section do not change another's.
				LibraryList ll = new LibraryList(libs);
				// Empty cells at the end of a row are kept. A row short of a cell, such as a
				// blank line, is passed over.
				String[] cells = line.split("\t", -1);
				// Layout is 5 leading cells, one cell per library, then 8 trailing cells. With 3
				// libraries a row needs 16 cells: cells 5 to 7 are attributes and cells 8 to 15
				// hold the trailing fields.
				if (cells.length < libs.length() + 13)
				{
					line = in.readLine();
					continue;
				}

				Vector attrib = new Vector();
				int nLibs = libs.length();
				for (int i = 5; i < 5 + nLibs; i++)
				{
					// Empty attribute cells default to "0"
					if (cells[i].length() == 0) attrib.addElement("0"); else attrib.addElement(cells[i]);
				}
				ll.setAttributes(attrib);

				// Equals nLibs, because one element is added per library; every trailing column is
				// addressed relative to it.
				int libCount = attrib.size();
				
				// Each boolean flag is true whenever its cell holds any text at all, so "0" counts
				// as set.
				Section sect = new Section(
					cells[0],					// sect04
					cells[1],					// title04
					cells[libCount + 11],		// desig04
					cells[2],					// sect95
					cells[3],					// title95
					cells[libCount + 12],		// desig95
					cells[4],					// strConsol
					cells[libCount+9],			// strLong
					cells[libCount+10],			// strSub
					cells[libCount+6],			// strProp
					(cells[libCount+5].length() > 0),		// bMF04
					(cells[libCount+7].length() > 0),		// bWP
					(cells[libCount+8].length() > 0),		// bMS
					ll);						// Library list
				
				// Keys here are the raw cells 0 and 2, whereas addSection keys by the numbers the
				// Section reports.
				if (sect != null)
				{
					sectHash04.put(cells[0], sect);
					sectHash95.put(cells[2], sect);
				}
				
				line = in.readLine();
			}
			in.close();
			isr.close();
			fis.close();
			
			if (bHasSizes)
			{
				fis = new FileInputStream(sizesFile);
				isr = new InputStreamReader(fis);
				in = new BufferedReader(isr);
				line = in.readLine();
				int row = 0;
				while (line != null)
				{
					row++;
					// Without a limit, split drops trailing empty cells, so a row whose last sizes
					// are blank counts as short. A valid row needs the section number plus 12
					// sizes.
					String[] sizes = line.split("\t");
					if (sizes.length < 13)
					{
						System.out.println("Bad size count on row " + row);
						line = in.readLine();
						continue;  // Something went wrong - doesn't have all expected file sizes
					}
					// Five-character section numbers are looked up as MF95, all others as MF04
					if (sizes[0].length() == 5) 
					{
						Section sect = (Section)sectHash95.get(sizes[0]);
						if (sect != null)
						{
							try
							{
								// A parse failure stops at that column: sizes set by the earlier
								// lines in this block keep their new values, and the later ones
								// stay unchanged.
								sect.setFileSize(SectionFormat.MF95, FileSize.WORD_FL, Long.parseLong(sizes[1]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WORD_SF, Long.parseLong(sizes[2]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WORD_OT, Long.parseLong(sizes[3]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WORD_EV, Long.parseLong(sizes[4]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WP_FL, Long.parseLong(sizes[5]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WP_SF, Long.parseLong(sizes[6]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WP_OT, Long.parseLong(sizes[7]));
								sect.setFileSize(SectionFormat.MF95, FileSize.WP_EV, Long.parseLong(sizes[8]));
								sect.setFileSize(SectionFormat.MF95, FileSize.PDF_FL, Long.parseLong(sizes[9]));
								sect.setFileSize(SectionFormat.MF95, FileSize.PDF_SF, Long.parseLong(sizes[10]));
								sect.setFileSize(SectionFormat.MF95, FileSize.PDF_OT, Long.parseLong(sizes[11]));
								sect.setFileSize(SectionFormat.MF95, FileSize.PDF_SD, Long.parseLong(sizes[12]));
							}
							catch (final NumberFormatException nfe)
							{
								System.out.println("Bad file size on section " + sizes[0]);
							}
						}
						else
						{
							// A size row for an unknown section is only logged; it does not fail
							// populate.
							System.out.println("Section " + sizes[0] + " does not exist in configuration");
						}
					}
					else
					{
						Section sect = (Section)sectHash04.get(sizes[0]);
						if (sect != null)
						{
							try
							{
								sect.setFileSize(SectionFormat.MF04, FileSize.WORD_FL, Long.parseLong(sizes[1]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WORD_SF, Long.parseLong(sizes[2]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WORD_OT, Long.parseLong(sizes[3]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WORD_EV, Long.parseLong(sizes[4]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WP_FL, Long.parseLong(sizes[5]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WP_SF, Long.parseLong(sizes[6]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WP_OT, Long.parseLong(sizes[7]));
								sect.setFileSize(SectionFormat.MF04, FileSize.WP_EV, Long.parseLong(sizes[8]));
								sect.setFileSize(SectionFormat.MF04, FileSize.PDF_FL, Long.parseLong(sizes[9]));
								sect.setFileSize(SectionFormat.MF04, FileSize.PDF_SF, Long.parseLong(sizes[10]));
								sect.setFileSize(SectionFormat.MF04, FileSize.PDF_OT, Long.parseLong(sizes[11]));
								sect.setFileSize(SectionFormat.MF04, FileSize.PDF_SD, Long.parseLong(sizes[12]));
							}
							catch (final NumberFormatException nfe)
							{
								System.out.println("Bad file size on section " + sizes[0]);
							}
						}
						else
						{
							System.out.println("Section " + sizes[0] + " does not exist in configuration");
						}
					}
					line = in.readLine();
				}
				in.close();
				isr.close();
				fis.close();
			}
			
			if (updateDetailFile.length() > 0)
			{
				fis = new FileInputStream(updateDetailFile);
				isr = new InputStreamReader(fis);
				in = new BufferedReader(isr);
				line = in.readLine();
				int row = 1;
				// Parse update detail
				// Each line is tab separated:
				// sect04#(tab)int1(tab)int2(tab)detail(tab)detail...
				// int1: the update type
				// int2: auxiliary bits, optional
				// Any columns after int2 are detail strings
				while (line != null)
				{
					// Trailing empty cells are dropped here too. A line needs a non-empty section
					// number and at least one more cell to be used; other lines are skipped
					// silently.
					String[] detSects = line.split("\t");
					if ((detSects.length > 1) && (detSects[0].length() > 0))
					{
						Section sect = (Section)sectHash04.get(detSects[0]);
						if (sect == null)
						{
							System.out.println("Error in UpdateDetail: Unable to find section " + detSects[0]);
						}
						else
						{
							// An unparsable type is logged and stored as 0 rather than skipping
							// the section.
							int upType = 0;
							try
							{
								upType = Integer.parseInt(detSects[1]);
							}
							catch (NumberFormatException e)
							{
								System.out.println("Error in reading Update info: Unparsable int:" + detSects[1]);
							}
							
							int upAux = 0;
							if (detSects.length > 2)
							{
								if (detSects[2].length() > 0)
								{
									try
									{
										upAux = Integer.parseInt(detSects[2]);
									}
									catch (NumberFormatException e)
									{
										System.out.println("Error in reading Update info: Unparsable int:" + detSects[2]);
									}
								}
							}
							
							// After the third column, the others are filed under details
							int refCount = detSects.length - 3;
							// A line of 5 cells yields refs holding cells 3 and 4. A line of 3 or
							// fewer cells passes null.
							if (refCount > 0)
							{
								String[] refs = new String[refCount];
								for (int i = 3; i < detSects.length; i++)
								{
									refs[i-3] = detSects[i];
								}
								sect.setUpdateDetail(upType, upAux, refs);
							}
							else
							{
								sect.setUpdateDetail(upType, upAux, null);
							}
						}
						
					} 
					row++;
					line = in.readLine();
				}
				in.close();
				isr.close();
				fis.close();
			}
		}
		catch (IOException e)
		{
			// Any read failure in any of the three passes ends populate with false.
			return false;
		}
		finally
		{
			// Closes the reader last assigned. On normal completion it was already closed, and
			// closing a BufferedReader again has no effect.
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
		
		// Only a fully completed populate marks the list as holding all sections.
		desig = "";
		listType = TYPE_ALLSECTS;
		return true;
	}
	
	public final int length()
	{
		if (!initialized) return 0;
		if (sectHash04 == null) return 0;
		return sectHash04.size();
	}
	
	/**
	 * Looks the number up in the map chosen by nType. Null is returned for a null or empty number,
	 * an unknown number, or an nType that is neither MF04 nor MF95.
	 */
	public final Section getSection(String s, int nType)  // Get section from section04 or section95 number
	{
		if (!initialized) return null;
		
		if ((s == null) || (s == "")) return null;
		Section temp = null;
		if (nType == SectionFormat.MF04)
		{
			temp = (Section)sectHash04.get(s);
		}
		else if (nType == SectionFormat.MF95)
		{
			temp = (Section)sectHash95.get(s);
		}
		return temp;
	}
	
	/**
	 * Hashtable enumeration order is unspecified; use getKeySet and sort when order matters.
	 */
	public final Enumeration getSections(int nType)  // Get Enumeration of section
	{
		if (!initialized) return null;
		
		if (nType == SectionFormat.MF04)
		{
			return sectHash04.elements();
		}
		else if (nType == SectionFormat.MF95)
		{
			return sectHash95.elements();
		}
		else return null;
	}
	
	/**
	 * The new list shares the same Section objects rather than copies, holding only those whose
	 * inDesig accepts desig.
	 */
	public final SectionList createCustomSectionList(String desig)  // Get subset SectionList
	{
		SectionList customList = new SectionList();
		Section s;
		Enumeration e = sectHash04.elements();
		while (e.hasMoreElements())
		{
			s = (Section)e.nextElement();
			if (s.inDesig(desig)) customList.addSection(s);
		}
		customList.desig = desig;
		customList.listType = TYPE_CUSTOMSECTS;
		return customList;
	}
	
	/**
	 * Each line is read with readLine, which strips line terminators, so the digest covers the
	 * line contents joined without breaks, encoded in the platform default charset. A signature
	 * made over the raw file bytes will not verify.
	 */
	private boolean verifySig(String sectFile, String pubKeyFile, String sigFile)
	{
		// This function verifies the signed section file
		if ((sectFile == null) || (sectFile.compareTo("") == 0)) return false;
		if ((pubKeyFile == null) || (pubKeyFile.compareTo("") == 0)) return false;
		if ((sigFile == null) || (sigFile.compareTo("") == 0)) return false;
		
		try
		{
			FileInputStream keyIn = new FileInputStream(pubKeyFile);
			RawRSAPublicKey pubKey = new RawRSAPublicKey(keyIn);
			keyIn.close();
			
			FileInputStream fis = new FileInputStream(sectFile);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader in = new BufferedReader(isr);
			
			SHA1_RSA_PKCS1Signature sigWrite;
			sigWrite = new SHA1_RSA_PKCS1Signature();
			
			sigWrite.initVerify(pubKey);
			String line = in.readLine();
			while (line != null)
			{
				sigWrite.update(line.getBytes());
				line = in.readLine();
			}
			in.close();
			isr.close();
			fis.close();
			
			FileInputStream signature = new FileInputStream(sigFile);
			// The buffer is fixed at 128 bytes, the length of a signature from a 1024-bit RSA key;
			// a single read fills it from the signature file.
			byte[] sigBytes = new byte[128];
			signature.read(sigBytes);
			signature.close();
			
			return sigWrite.verify(sigBytes);
		}
		catch (Exception e)
		{
			// Any exception, such as a missing file or an unreadable key, is printed and treated
			// as a failed verification.
			System.out.println(e);
			return false;
		}
	}
	
	/**
	 * Prints sections in string order of their MF04 keys, each followed by its files or " - No
	 * files".
	 */
	public void displaySectionList(WordProc[] wps)
	{
		// Displays section list and files
		Vector v = new Vector(sectHash04.keySet());
		Collections.sort(v);
		Section s;
		Enumeration e = v.elements();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			s = (Section)sectHash04.get(key);
			System.out.println(s.getSectionNumber(SectionFormat.MF04) + "(" + 
							   s.getSectionNumber(SectionFormat.MF95) + ") - " + 
							   s.getTitle(SectionFormat.MF04));
			Vector files = s.getFileList(desig, SectionFormat.MF04, wps, false);
			if (files == null)
			{
				System.out.println(" - No files");
			}
			else
			{
				for (int i=0; i<files.size(); i++)
				{
					System.out.println(" -" + (String)files.get(i));
				}
			}
		}
	}

	/**
	 * Any format other than MF95 returns the MF04 keys. The Vector is a new copy, so sorting it
	 * leaves the maps untouched.
	 */
	public Vector getKeySet(int formatType)
    {
      if (formatType == SectionFormat.MF95)
      {
        return new Vector(sectHash95.keySet());
      }
      else
      {
        return new Vector(sectHash04.keySet());
      }
    }
	
    /**
     * Walks every section in the MF04 map. A section that fails to extract sets the result to
     * false, but the loop still goes on to the remaining sections.
     */
    public final boolean extractFiles(final WordProc wp, final boolean bFL, final boolean bSF,
    						  final boolean bOT, final int updateType, final String outputDir,
    						  final boolean bLongFilenames, final boolean bDivFolders,
    						  final boolean bSepFolders, final DivisionList divList,
    						  final String archiveFile, final int mfType, final byte[] keyData)
    {
    	int count = 0;
    	Section s;
    	Enumeration e = sectHash04.elements();

    	boolean success = true;
    	// Reset so that a repeated run starts its progress count from zero.
    	progressCurrent = 0;
    	
    	String sep = System.getProperty("file.separator");
    	String strDivFolder = "";
    	String odir = outputDir;
    	if (!odir.endsWith(sep)) odir = odir + sep;
    	
    	// EV documents are only extracted for recognised word processors
    	int wptype = -1;
    	// wptype is passed to getFileSize as the size kind. It stays -1 unless the processor's
    	// name contains one of the two matched names, and -1 skips EV extraction.
    	if (wp != null)
    	{
    		if (wp.getName().toLowerCase().indexOf("wordperfect") != -1)
    			wptype = 7;
    		else if (wp.getName().toLowerCase().indexOf("microsoft") != -1)
 	            wptype = 3;
    	}
    	
    	while (e.hasMoreElements())
    	{
    		// Sections of update type 1 are skipped
    		s = (Section)e.nextElement();
    		// Skipped sections still advance progressCurrent, so a finished run reaches
    		// getProgressMax.
    		if (s.getUpdateType() == 1)
            {
              count++;
              progressCurrent++;
              continue;
            }
    		
    		// Division folder name comes from the first two digits of the section number
    		strDivFolder = "";
    		// The folder is built from the first two characters of the number. For MF95 a leading
    		// zero is dropped, so "02200" gives "2". With a short title T the folder is "2 - T";
    		// without one it is just "2".
    		if (bDivFolders)
    		{
    			String sectNum = s.getSectionNumber(mfType);
    			// A number shorter than two characters gets no division folder.
    			if (sectNum.length() > 1)
    			{
    				sectNum = sectNum.substring(0, 2);
    				if ((mfType == SectionFormat.MF95) && (sectNum.startsWith("0"))) 
    					sectNum = sectNum.substring(1);
    				String divTitle = divList.getShortTitle(sectNum);
    				if (divTitle == null) strDivFolder = sectNum;
    							 else strDivFolder = sectNum + " - " + divTitle;
    			}
    		}
    		
    		if (!s.extractFiles(wp, bFL, bSF, bOT, updateType, 
    						    bLongFilenames, bSepFolders, strDivFolder, odir, 
    						    archiveFile, mfType, keyData))
    		{
    			success = false;
    		}
    		
    		// Get EV Docs - if required
    		if (wptype != -1)
    		{
    			// EV documents are extracted only when the section records a positive size of that
    			// kind.
    			if (s.getFileSize(mfType, wptype) > 0)
		    	{
    				if (!s.extractEVDocs(wp, updateType, mfType, bSepFolders, 
    									 strDivFolder, archiveFile, odir, keyData))
    				{
    					success = false;
    				}
		    	}
    		}
    		count++;
    		progressCurrent ++;
    	}
    	return success;
    }
	
    /**
     * Writes an XHTML page with one table per division, listing sections in sorted key order from
     * the map chosen by nMF. Each row links to the section's "_sd.pdf" file. An IOException only
     * prints a message, and any partly written file is left behind.
     */
    public void generateHtmlTOCforSD(int nMF, DivisionList divList, String fileName)
    {
    	final String nl = System.getProperty("line.separator");
    	
		Vector v;
		// Any nMF other than MF04 uses the MF95 map.
		if (nMF == SectionFormat.MF04) v = new Vector(sectHash04.keySet());
		
	 	else                           v = new Vector(sectHash95.keySet());
		Collections.sort(v);
		Section s;

		FileOutputStream fos;
		OutputStreamWriter osw;
		BufferedWriter out;
		Enumeration e;
		String key, sn, curDiv, lastDiv;
		
		//--------------------------------------------------------------------------------------
		//Generate the HTML page for Supplemental docs tab
		//--------------------------------------------------------------------------------------
		try
		{
			fos = new FileOutputStream(fileName);
			osw = new OutputStreamWriter(fos);
			out = new BufferedWriter(osw);			
			
			out.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"  + nl);
			out.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">" + nl);
			out.write("<head>" + nl);
			out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\" />" + nl);
			out.write("<title>MasterSpec&reg; Supplemental Documents : Master Format 2004 Tables of Contents</title>" + nl); 
			out.write("<style TYPE=\"text/css\">"  + nl);
			out.write("<!--"  + nl); 
			
			out.write("body {"  + nl); 
			out.write("\tmargin: 0px;"  + nl); 
			out.write("\tpadding: 0px;"  + nl); 
			out.write("\tbackground-color: #efefef;"  + nl); 
			out.write("\tcolor:#414141;"  + nl); 
			out.write("\tfont-family: Arial, Helvetica, sans-serif;"  + nl); 
			out.write("}"  + nl); 
			out.write("* { margin:0; padding:0; }"  + nl); 
			out.write("a { text-decoration:none; }"  + nl); 
			out.write("a:hover { text-decoration:underline; }"  + nl); 
			out.write("hr { display:none; }"  + nl); 

			out.write("#gp-users h1 {"  + nl); 
			out.write("color:#980d39; }"  + nl); 
			out.write("#content-main p,"  + nl); 
			out.write("#content-main h1{"  + nl); 
			out.write("\tmargin-bottom:11px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main h2,"  + nl); 
			out.write("#content-main h3 {"  + nl); 
			out.write("\tfont-size:14px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main h1 {"  + nl); 
			out.write("\tfont-size:18px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main p {"  + nl); 
			out.write("\tline-height:18px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#wrapper { width:1003px;}"  + nl); 
			out.write("#content-wrapper {"  + nl); 
			out.write("\twidth:1003px;"  + nl); 
			out.write("\tfloat:left;"  + nl); 
			out.write("\tbackground-color:#FFF;"  + nl); 
			out.write("\tfont-size:12px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main {"  + nl); 
			out.write("\twidth: 580px;"  + nl); 
			out.write("\tpadding: 23px 30px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main a { color:#6E8EA7; }"  + nl); 
			out.write("#content-main hr {"  + nl); 
			out.write("\tdisplay:block;"  + nl); 
			out.write("\tmargin: 15px 0px;"  + nl); 
			out.write("\tborder:0;"  + nl); 
			out.write("\tcolor:#6E8EA7;"  + nl); 
			out.write("\tbackground-color:#CCC;"  + nl); 
			out.write("\theight:1px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main ul ul, #content-main ol ul, #content-main ul p {"  + nl); 
			out.write("\tpadding-bottom:0px; "  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main ol {"  + nl); 
			out.write("\tmargin-left:20px;"  + nl); 
			out.write("\tpadding-bottom:15px;"  + nl); 
			out.write("}"  + nl); 
			out.write(".highlight { background-color:#FFFF80; }"  + nl); 
			out.write(".important { color: #980D39; }"  + nl); 
			out.write("#content-main table {"  + nl); 
			out.write("\tborder-collapse:collapse;"  + nl); 
			out.write("\tborder: 1px solid #999;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main table toc {"  + nl); 
			out.write("\tborder-color:#000000;"  + nl); 
			out.write("\tborder-collapse: collapse;"  + nl); 
			out.write("\tpadding-bottom: 15px;"  + nl); 
			out.write("\tfont: 12px Arial, Helvetica, sans-serif;"  + nl); 
			out.write("\tpadding:5px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main th {"  + nl); 
			out.write("\tborder: 1px;"  + nl); 
			out.write("\tpadding: 5px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main td {"  + nl); 
			out.write("\tpadding: 3px;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main table.list {"  + nl); 
			out.write("\twidth: 390px;"  + nl); 
			out.write("\tborder: 1px;"  + nl); 
			out.write("\tclear:none;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main table.list td {"  + nl); 
			out.write("\tborder: 1px;"  + nl); 
			out.write("\tpadding:0px;"  + nl); 
			out.write("\twidth:195px;"  + nl); 
			out.write("\tvertical-align:top;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main table.tbl1 {"  + nl); 
			out.write("\twidth: 520px;"  + nl); 
			out.write("\tborder: 1px;"  + nl); 
			out.write("\tclear:none;"  + nl); 
			out.write("}"  + nl); 
			out.write("#content-main table.tbl1 td {"  + nl); 
			out.write("\tborder: 1px;"  + nl); 
			out.write("\tpadding-left:5px;"  + nl); 
			out.write("\tpadding-right:5px;"  + nl); 
			out.write("\tpadding-top:0px;"  + nl); 
			out.write("\tpadding-bottom:0px;"  + nl); 
			out.write("\tvertical-align:top;"  + nl); 
			out.write("}"  + nl); 
			out.write(".bottomborder { border-bottom: 1px solid #000000; }"  + nl); 

			out.write("-->"  + nl); 
			out.write("</style>"  + nl);			
			
			out.write("</head>"  + nl); 
			out.write("<body id=\"gp-users\" >"  + nl); 

		    out.write("    <div id=\"wrapper\" class=\"pg-sub\">"  + nl); 
		    out.write("\t\t<div id=\"content-wrapper\">"  + nl); 
		    out.write("\t\t\t<div id=\"content-main\">"  + nl); 
		    out.write("\t\t\t\t<div id=\"MF04TOC_body\">"  + nl); 

		    if (nMF == SectionFormat.MF04)
		    	out.write("<a name=\"0\"></a><h1>MasterFormat 2004 Table of Contents</h1><br/>" + nl);
		    else
		    	out.write("<a name=\"0\"></a><h1>MasterFormat 1995 Table of Contents</h1><br/>" + nl);
		  	
			e = v.elements();
			// "-1" can never equal a two-character prefix. The first section therefore always
			// opens a table, and no closing tag is written before it.
			lastDiv = "-1";
			while (e.hasMoreElements())
			{
				key = (String)e.nextElement();
				if (nMF == SectionFormat.MF04) {
					s = (Section)sectHash04.get(key);
				}
				else {
					s = (Section)sectHash95.get(key);
				}
				sn = s.getSectionNumber(nMF);
				// The division is the first two characters of the section number; each change
				// opens a new table under that division's long title.
				curDiv = sn.substring(0, 2);
				if (curDiv.compareTo(lastDiv) != 0)
				{
					if (lastDiv.compareTo("-1") != 0) out.write("</table><br/><br/>" + nl); 
					out.write("\t<a name=\"" + curDiv + "\"></a><h3><font color=\"#6E8EA7\">" + divList.getLongTitle(curDiv) + "</font><span style=\"position: absolute; left: 750px;\"><a href=\"#top\">Top</span></a></h3>" + nl);
					out.write(" <P></P>" + nl); 
					out.write("\t<TABLE border=\"1\" cellpadding=\"5\" cellspacing=\"2\">" + nl);
					out.write("<tr><td width=\"10%\"><font color=\"#6E8EA7\"><strong>Sec. No.</strong></font><td width=\"44%\" align=\"center\"><font color=\"#6E8EA7\"><strong>Title</strong></font><td width=\"40%\" align=\"center\"><font color=\"#6E8EA7\"><strong>Description</strong></font></tr>" + nl);
	
					lastDiv = curDiv;
				}
				
				// Convert section number to more readable format
				String linkNum = "";
				String visibleNum = "";
				if (nMF == SectionFormat.MF04) {
					linkNum = sn;
					// An 8-character number ending in "00", such as "12345600", links and shows as
					// "123456". "12345678" links as "12345678" and shows as "123456.78".
					if ((linkNum.length() == 8) && (linkNum.substring(6,8).compareTo("00") == 0)) {
						linkNum = linkNum.substring(0,6);
					}
					visibleNum = linkNum;
					if (visibleNum.length() == 8) visibleNum = visibleNum.substring(0,6) + "." + visibleNum.substring(6);
				}
				else {
					linkNum = sn;
					visibleNum = sn;
				}
				
			    out.write("<tr><td><a href=\"" + linkNum + "_sd.pdf\"><font color=\"black\">" + visibleNum + "</font></a>" + 
							  "</td><td><a href=\"" + linkNum + "_sd.pdf\"><font color=\"black\">" +
							  s.getTitle(nMF) + "</font></a>" + 
							  "</td><td><a href=\"" + linkNum + "_sd.pdf\"><font color=\"black\">" +
				              s.getDescription(nMF) + "</font></a></td></tr>" + nl);
			}
			// Closes the last division's table; it is written even when the list has no sections.
			out.write("</table><br/><br/>" + nl); 

			out.write("\t\t\t</div>" + nl); 
			out.write("\t\t</div>" + nl); 
			out.write("\t</div>" + nl); 
		    out.write("    </div>" + nl); 
			out.write("</body>" + nl); 
			out.write("</html>" + nl); 
			out.close();
			osw.close();
			fos.close();
		}
		catch (IOException ie)
		{
			System.out.println("Error on SD TOC.");
		}				
    }
    
    /**
     * Progress runs from 0 up to the number of sections in the MF04 map.
     */
    public final int getProgressMax()
    {
    	return length();
    }
    
    public final int getProgressCurrent()
    {
    	return progressCurrent;
    }
    
	/**
	 * Always throws, so a list can never be cloned.
	 */
	public final Object clone() throws CloneNotSupportedException 
	{
		throw new CloneNotSupportedException();
	}
	 	
	/**
	 * Serialization hook that always throws, so an instance cannot be written to an object stream.
	 */
	private final void writeObject(final ObjectOutputStream out) throws IOException 
	{            
		throw new IOException("Object cannot be serialized");        
	}
	 	
	/**
	 * Deserialization hook that always throws, so an instance cannot be rebuilt from an object
	 * stream.
	 */
	private final void readObject(final ObjectInputStream in) throws IOException 
	{            
		throw new IOException("Class cannot be deserialized");        
	}
}
