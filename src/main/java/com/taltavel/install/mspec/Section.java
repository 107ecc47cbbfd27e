package com.taltavel.install.mspec;

import com.taltavel.install.general.MSpecFileTransfer;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Holds data about a section of MasterFormat. Both the MasterFormat 2004 values and MasterFormat 95 values are <br>
 * maintained. Additionally, this class can act as a factory for getting file names and lists of files based <br>
 * on various criteria, as well as extracting files from the compressed database.<br>  
 *
 */
public final class Section {
	private boolean bIsSpecText;
	private SectionFormat sectMF95;		// MasterFormat95 format section information
	private SectionFormat sectMF04;		//MasterFormat2004 format section information
	private FileSize fileSizeMF95;		// File sizes of files associated with this section in MasterFormat95
	private FileSize fileSizeMF04;		// File sizes of files associated with this section in MasterFormat2004
	private String strUpdate; //not used at present //
	private String strIssueDate;  // issue date
	private String strIssueDateSF; // short form issue date
	private String strEvalSection;  // eval section number
	private int nUpdateType;  // 1 = D (discontinued), 2-8=U (updated), 9=N(new)
	private int nUpdateAux;
	private String[] strRefSections;
	private boolean bEvalOnly;
	private boolean bHavePM;  // Is there a product master section with this section in it
	private boolean bHaveCES;  // Is there a continuing education section?
	private LibraryList libAttributes; // library list attributes for this section
	private boolean initialized;
	public String someStr;
	
	/**
	 *  Selects newly released sections. 
	 *  
	 */
	public static final int UPDATETYPE_NEW = 1;
	
	/**
	 * Describes the record as updated.
	 *
	 */
	public static final int UPDATETYPE_UPDATED = 2;

	/**
	 * Selects sections with revisions.
	 */
	public static final int UPDATETYPE_REVISION = 4;
	
	
	/**
	 * Creates a Section object with the given data.
	 * @param number04
	 * @param name04
	 * @param descrip04
	 * @param number95
	 * @param name95
	 * @param descrip95
	 * @param update
	 * @param issueDate
	 * @param issueDateSF
	 * @param evalSection
	 * @param evalOnly
	 * @param havePM
	 * @param haveCES
	 * @param libs
	 */
	public Section( 
			String number04,
			String name04,
			String descrip04,
			String number95,
			String name95,
			String descrip95,
			String update,
			String issueDate,
			String issueDateSF,
			String evalSection,
			boolean evalOnly,
			boolean havePM,
			boolean haveCES,
			LibraryList libs
			)
	{
		// If any required argument is null or empty, initialized stays false and every field but
		// someStr keeps its default. Callers get no exception, only a Section whose accessors
		// return null, false or -1. name95 is not among the required values, and a null update or
		// evalSection is stored as "".
		initialized = false;
		someStr = "init";
		// check for input errors
		if((number04 == null || number04.length() == 0 )
				|| (name04 == null || name04.length() == 0 )
				|| (descrip04 == null || descrip04.length() == 0 )
				|| (number95 == null || number95.length() == 0 )
				|| (descrip95 == null || descrip95.length() == 0 )
				|| (issueDate == null || issueDate.length() == 0 )
				|| (issueDateSF == null || issueDateSF.length() == 0 )
				|| libs == null )
		{
			return;
		}
		if( update == null )
			update = "";
		if( evalSection == null )
			evalSection = "";
			
		// copy the data
		sectMF04 = new SectionFormat( number04, name04, descrip04,
					SectionFormat.MF04 );
		sectMF95 = new SectionFormat( number95, name95, descrip95,
				SectionFormat.MF95 );
		strUpdate = update;
		strIssueDate = issueDate;
		strIssueDateSF = issueDateSF;
		strEvalSection = evalSection;
		bEvalOnly = evalOnly;
		bHavePM = havePM;
		bHaveCES = haveCES;
		fileSizeMF04 = null;
		fileSizeMF95 = null;
		libAttributes = libs;
		// A code of 0 means no update detail, so isNew, isUpdated and isDiscontinued all stay
		// false until setUpdateDetail is called.
		nUpdateType = 0;
		nUpdateAux = 0;
		strRefSections = null;
		initialized = true;
	}

	/**
	 * Asks if the section is contained in the supplied library and version.
	 * @param group -- String library name e.g. A or R
	 * @param version -- mask describing the library versions; e.g. 1 (bit 0 set) = version 1 only, 3 (bits 0 & 1 set) = versions 1 & 2.
	 * @return Returns true if the library group, version combination exist in the section's library list. Returns false if
	 * the combination did not occur.
	 * @see #inDesig
	 */
	public final boolean inLibrary(String group, Integer version)
	{
		// Every accessor checks initialized, because the constructor leaves the fields null when
		// required input was missing.
		if(!initialized)
			return false;
		if(group == null || group == "")
		{
			return false;
		}
		if(version == null)
		{
			return false;
		}
		int libVer = libAttributes.getVersion(group);
		// Any bit shared by the requested mask and the library's version mask counts. Version 3
		// against a library mask of 2 gives 2, so it matches.
		if( ( version.intValue() & libVer ) > 0 )
		{
			return true;
		}
		return false;
	}

	/**
	 *  Asks if this section is in a supplied designation specified as a string.
	 * @param desig String -- designation e.g. "A1-R1-C1"
	 * @param mask -- mask used to limit the versions checked e.g. pass all ones (0xFF) to match against all defined versions, pass
	 * 				0xFC to check against versions 3 through 8
	 * @return Returns true if any one of the listed library group and version combinations exists for this section.
	 * @see #inLibrary
	 */
	public final boolean inDesig(String desig,Integer mask)
	{
		if(!initialized)
			return false;
		if( desig == null || desig == "" )
		{
			return false;
		}
		
		String[] group = desig.split("-");
		for( int nCtr = 0; nCtr < group.length; nCtr++)
    	{
			// A one-character token has no version and is skipped. A token whose remainder is not
			// a decimal number is dropped by the empty catch below, so one bad token never fails
			// the whole designation.
			if(group[nCtr].length()<=1)
			{
				continue;
			}
    		try
    		{
    			// The characters after the group letter are read as a decimal number and used
    			// directly as a version bitmask, not as a bit position. With mask 0xFC, "R12" asks
    			// inLibrary("R", 12), which is bits 2 and 3, while "A3" becomes 0 and can never
    			// match.
    			Integer ver = new Integer(group[nCtr].substring(1));
    			if( inLibrary(group[nCtr].substring(0, 1),new Integer(ver.intValue() & mask.intValue())))
    			{
    				return true;
    			}
    		}catch (NumberFormatException x)
    		{
    		}
    	}
		return false;
	}

	/**
	 * Asks if this section is contained in a supplied designation.
	 * @param desig String -- designation e.g. "A1-R1-C1"
	 * @return Returns true if any one of the listed library group and version combinations exists for this section.
	 * @see #inLibrary
	 */
	public final boolean inDesig(String desig)
	{
		return inDesig(desig,new Integer(0xFF));
	}


	/**
	 * Asks if this section is contained in a supplied designation.  Unlike inDesig, inDesigText ignores versions 1 and 2
	 * @param desig String -- designation e.g. "A1-R1-C1"
	 * @return
	 * @see #inDesig
	 */
	public final boolean inDesigText(String desig)
	{
		return inDesig(desig,new Integer(0xFC));
	}
	
	/**
	 * Returns a list of file names for this section. These will be lowercase names.
	 * @param desig -- Merged designation suitable for constructing file names. For hardcopy documents, build this using
	 * the designation components related to the hardcopy being created (e.g. build using "A1" at a time, not the merged version of A1-C2). The designation
	 * determines which files associated with a given section are put in the result. Pass a null designation to not use 
	 * designation matching to determine the result -- all associated files will be in the result.
	 * @param sectFormat -- section format (2004, 95, or both)
	 * @param wps -- WordProc matching file name extensions and application information
	 * @return Vector of strings named after the extracted files.
	 * @see #inLibrary
	 */
	public final Vector getFileList(String desig,int sectFormat,WordProc[] wps,boolean bIncludePDFs)
	{
		if(!	initialized)
			return null;
		// Returns null, not an empty Vector, for an uninitialized section, for no word processors,
		// or for a format mask that names neither MF04 nor MF95.
		if( wps == null || wps.length < 1 )
		{
			return null;
		}
		boolean useDesig = true;
		// A null or empty designation turns off filtering, so all three document kinds are listed.
		if( desig == null || desig.length() < 1 )
		{
			useDesig = false;
		}
		if( sectFormat < 0 )
		{
			return null;
		}
		
		// sectFormat is a bit mask, so setting both bits lists names for both formats.
		boolean incMF04 = ( (sectFormat & SectionFormat.MF04) > 0 );
		boolean incMF95 = ( (sectFormat & SectionFormat.MF95) > 0 );
		if( !incMF04 && !incMF95 )
		{
			return null;
		}
		
		boolean bFL = true;
		boolean bSF = true;
		boolean bOT = true;
		
		if( useDesig )
		{
			// each document kind is selected by its own pair of version bits
			bFL = inDesig(desig,new Integer(0x0C));
			bSF = inDesig(desig,new Integer(0x30));
			bOT = inDesig(desig,new Integer(0xC0));
		}
		
		Vector fileList = new Vector(9);
		String num95 = sectMF95.getNumber();
		String num04 = sectMF04.getNumber();
		// An 8-character MF04 number ending in "00" is cut to its first six characters, so
		// "01330000" builds names from "013300". The number must be at least six characters long,
		// or substring throws.
		if(num04.endsWith("00"))
		{
			num04 = num04.substring(0,6);
		}
		// Names are added per word processor in the order full length, short form, outline, with
		// the MF04 name before the MF95 one. A null entry in wps is reported and skipped.
		for( int nCtr = 0; nCtr < wps.length; nCtr++)
		{
			if(wps[nCtr] == null)
			{
				System.out.println("null wp");
				continue;
			}
			String ext = wps[nCtr].getExtension();
			if( bFL )
			{
				if( incMF04 )
				{
					if( bIsSpecText )
						fileList.add(num04+"sfl" + ext);
					else
						fileList.add(num04+"_fl" + ext);
				}
				if( incMF95 )
					fileList.add(num95+"fl_" + ext);
			}
			if( bSF )
			{
				if( incMF04 )
				{
					if( bIsSpecText )
						fileList.add(num04+"ssf" + ext);
					else
						fileList.add(num04+"_sf" + ext);
				}
				if( incMF95 )
					fileList.add(num95+"sf_" + ext);
			}
			if( bOT )
			{
				if( incMF04 )
				{
					if( bIsSpecText )
						fileList.add(num04+"sot" + ext);
					else
						fileList.add(num04+"_ot" + ext);
				}
				if( incMF95 )
					fileList.add(num95+"ot_" + ext);
			}
		}
		// PDFs are added once, after the loop, whatever the number of word processors and
		// regardless of the designation.
		if( bIncludePDFs )
		{
			if( incMF04 )
			{
				if( bIsSpecText )
					fileList.add(num04+"dcc.pdf");
				else
					fileList.add(num04+"_sd.pdf");
			}
			if( incMF95 )
				fileList.add(num95+"_sd.pdf");
		}
		return fileList;
	}
	
	/**
	 * Extract all files for this section from the compressed database, based on the supplied criteria. Note that
	 * constructing appropriate filenames depends on the word processor document name extension of the
	 * WordProc object passed as a parameter.
	 * @param wp -- WordProc used to identify the extensions of file being retrieved
	 * @param bFL -- if true, extract full length documents from the archive
	 * @param bSF -- if true, extract short form documents from the archive
	 * @param bOT -- if true, extract outline (continuing education - eligible) documents from the archive
	 * @param updateType -- restricts extraction to documents that were revised according to the bitmask; UPDATETYPE_NEW = newly released,
	 * UPDATETYPE_UPDATED = updated, e.g. a mask of 3 means extract documents that are either new or were updated in the current revision cycle		
	 * @param bLongFilenames -- if true, build long filenames, listing the section number and title to the name
	 * @param bSepFolders -- if true, extract full length, short form and outline documents to separate sub-folders
	 * @param strDivFolder -- used to build output name -- specifies a division for sorted output; a new folder is created with this name built under outputDir
	 * @param outputDir -- the root directory where files extracted
	 * @param archiveFile -- the name of the archive file being read
	 * @param mfType -- the master format composition type (2004 or 95)
	 * @return Returns true if successful. An error may occur if the archive file does not exist.
	 */
	public final boolean extractFiles(WordProc wp,
								boolean bFL,
								boolean bSF,
								boolean bOT,
								int updateType,
								boolean bLongFilenames,
								boolean bSepFolders,
								String strDivFolder,
								String outputDir,
								String archiveFile,
								int mfType,
								byte[] keyData )
	{
		if(!	initialized)
			return false;
		if( outputDir == null || outputDir == "" )
		{
			return false;
		}
		if( archiveFile == null || archiveFile == "" )
		{
			return false;
		}
		// updateType is a filter mask, separate from the 1..9 code stored by setUpdateDetail. The
		// UPDATETYPE_NEW bit picks sections whose code is 9, the UPDATETYPE_UPDATED bit picks
		// codes 2 to 8, and 0 applies no filter. Only these two bits are tested, so a mask with
		// neither bit set extracts nothing.
		if( updateType != 0 )
		{
			// check what type of update we want
			boolean doInstall = false;

			// check for new
			if( ( updateType & Section.UPDATETYPE_NEW ) > 0 )
			{
				if( isNew() )
				{
					doInstall = true;
				}
			}
			// check for updated
			if( ( updateType & Section.UPDATETYPE_UPDATED ) > 0 )
			{
				if( isUpdated() )
				{
					doInstall = true;
				}
			}
			// Skipping a section is reported as success.
			if( !doInstall )	// not going to install, just return
			{
				return true;
			}
		}

		// A null word processor selects the supporting-document PDF alone. That branch returns
		// before any word processor document is handled, so wp is dereferenced only after it.
		boolean bDoSupDocs = (wp == null);
		boolean bUseDivisions = true;
		if( strDivFolder == null || strDivFolder.length() == 0 )
		{
			bUseDivisions = false;
		}
		
		// construct a file name separator using the OS value
		String sep = System.getProperty("file.separator");
		// The trailing separator lets every output name below be built by plain concatenation.
		if( !outputDir.endsWith(sep) )
		{
			outputDir = outputDir + sep;
		}
		
		if( mfType != SectionFormat.MF04 &&
			mfType != SectionFormat.MF95 )
		{
			return false;
		}
		
		// build the section number and section title differently
		// depending on the format passed in mfType
		String sectNum = sectMF04.getNumber();
		String sectTitle = sectMF04.getTitle();
		if( mfType == SectionFormat.MF95 )
		{
			sectNum = sectMF95.getNumber();
			sectTitle = sectMF95.getTitle();
		}
		else
		{
			if(sectNum.endsWith("00"))
			{
				sectNum = sectNum.substring(0,6);
			}
		}
		// Slashes in the title are replaced so that a long filename cannot add directory levels to
		// the output path.
		sectTitle = sectTitle.replace('/','-');
		sectTitle = sectTitle.replace('\\','-');

		// if get this far, extract the file from the archive

		MSpecFileTransfer mft = new MSpecFileTransfer( 64512, keyData, 1);
		
		// The archive is closed however the extraction ends.
		try( ZipFile dataFile = new ZipFile( new File( archiveFile ) ) )
		{

			if( bDoSupDocs )
			{
				String fname = "";
				String outname = "";
				if( !bIsSpecText )
				{
					fname = sectNum + "_sd.pdf";
					outname = outputDir + sectNum + "_sd.pdf";
				}
				else
				{
					fname = sectNum + "dcc.pdf";
					
					// This uses the same dotted form as the output numbers below: "01330013" gives
					// "013300.13dcc.pdf", and any other length gets ".00" appended.
					if( sectNum.length() == 8 )
						outname = outputDir + sectNum.substring(0,6)+"."+sectNum.substring(6)+"dcc.pdf";
					else
						outname = outputDir + sectNum + ".00"+"dcc.pdf";
				}
				// Every document of a section is read from the inner archive sectNum + ".zip"
				// inside the outer archive. A missing inner archive is only printed, and the
				// method still returns true.
				ZipEntry entry = dataFile.getEntry(sectNum +".zip");
				if( entry != null )
				{
					mft.extractFile( dataFile.getInputStream(entry), fname, outname, "PDF ", "CARO", false, true);
				}
				else
				{
					System.out.println("Unable to Extract: "+entry);
				}
				return true;
			}
			
			String ext = wp.getExtension();
			if( !bIsSpecText )
			{
				// For output names, an 8-character number gets a dot before its last two
				// characters, so "01330013" becomes "013300.13". Other lengths are used as they
				// are.
				String outNum = sectNum;
				if(outNum.length() == 8)
					outNum = outNum.substring(0,6) + "."+ outNum.substring(6);
				
				if( bFL )
				{
					String zipName = "";
					String outName = "";
					if( mfType == SectionFormat.MF04 )
					{
						// Inside the inner archive, files sit under a folder named by the first
						// two characters of the number. For example, "013300" full length gives
						// "01/013300_fl" followed by the extension. MF95 names put the underscore
						// after the kind, as in "fl_".
						zipName = sectNum.substring(0,2) + "/" + 
								sectNum + "_fl" + ext;
						outName = outputDir + (bSepFolders?("Full Length"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						if( bLongFilenames )
						{
							outName = outName + outNum + " FL - " + sectTitle + ext;
						}
						else
							outName = outName + outNum + "_FL" + ext;
					}
					else
					{
						zipName = sectNum.substring(0,2) + "/" + 
								sectNum + "fl_" + ext;
						outName = outputDir + (bSepFolders?("Full Length"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						if( bLongFilenames )
						{
							outName = outName + outNum + " FL - " + sectTitle + ext;
						}
						else
							outName = outName + outNum + "FL_" + ext;
					}
					
					ZipEntry entry = dataFile.getEntry(sectNum +".zip");
					if( entry == null )
					{
						System.out.println("Unable to find: "+sectNum+".zip");
					}
					else
					{
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					}
				}
				
				if( bSF )
				{
					String zipName = "";
					String outName = "";
					if( mfType == SectionFormat.MF04 )
					{		
						zipName = sectNum.substring(0,2) + "/" + 
								sectNum + "_sf" + ext;
						outName = outputDir + (bSepFolders?("Short Form"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						if( bLongFilenames )
						{
							outName = outName + outNum + " SF - " + sectTitle + ext;
						}
						else
							outName = outName + outNum + "_SF" + ext;
					}
					else
					{
						zipName = sectNum.substring(0,2) + "/" + sectNum + "sf_" + ext;
						outName = outputDir + (bSepFolders?("Short Form"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						if( bLongFilenames )
						{
							outName = outName + outNum + " SF - " + sectTitle + ext;
						}
						else
							outName = outName + outNum + "SF_" + ext;
					}
					ZipEntry entry = dataFile.getEntry(sectNum +".zip");
					if( entry == null )
					{
						System.out.println("Unable to find: "+sectNum+".zip");
					}
					else
					{
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					}					
				}
				
				if( bOT )
				{
					String zipName = "";
					String outName = "";
					if( mfType == SectionFormat.MF04 )
					{		
						zipName = sectNum.substring(0,2) + "/" + 
								sectNum + "_ot" + ext;
						outName = outputDir + (bSepFolders?("Outline"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						if( bLongFilenames )
						{
							outName = outName + outNum + " OT - " + sectTitle + ext;
						}
						else
							outName = outName + outNum + "_OT" + ext;
					}
					else
					{
						zipName = sectNum.substring(0,2) + "/" + sectNum + "ot_" + ext;
						outName = outputDir + (bSepFolders?("Outline"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						if( bLongFilenames )
						{
							outName = outName + outNum + " OT - " + sectTitle + ext;
						}
						else
							outName = outName + outNum + "OT_" + ext;
					}
					ZipEntry entry = dataFile.getEntry(sectNum +".zip");
					if( entry == null )
					{
						System.out.println("Unable to find: "+sectNum+".zip");
					}
					else
					{
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					}					
				}
			}
			else
			{
				// special text documents
				String outNum = sectNum;
				// Spec text output names always carry the two-digit suffix, so a 6-character
				// "013300" becomes "013300.00".
				if(outNum.length() == 8)
					outNum = outNum.substring(0,6) + "."+ outNum.substring(6);
				else if( outNum.length() == 6 )
					outNum = outNum + ".00";
				
				if( bFL )
				{
					String zipName = sectNum.substring(0,2) + "/" + 
									sectNum + "sfl" + ext;
					String outName = outputDir + (bSepFolders?("Full Length"+sep):"");
					outName = outName + (bUseDivisions?(strDivFolder + sep):"");
					if( bLongFilenames )
					{
						outName = outName + outNum + " SFL - " + sectTitle + ext;
					}
					else
						outName = outName + outNum + "SFL" + ext;
					ZipEntry entry = dataFile.getEntry(sectNum +".zip");
					if( entry == null )
					{
						System.out.println("Unable to find: "+sectNum+".zip");
					}
					else
					{
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					}
				}
				
				if( bSF )
				{
					String zipName = sectNum.substring(0,2) + "/" + 
								sectNum + "ssf" + ext;
					String outName = outputDir + (bSepFolders?("Short Form"+sep):"");
					outName = outName + (bUseDivisions?(strDivFolder + sep):"");
					if( bLongFilenames )
					{
						outName = outName + outNum + " SSF - " + sectTitle + ext;
					}
					else
						outName = outName + outNum + "SSF" + ext;
					
					ZipEntry entry = dataFile.getEntry(sectNum +".zip");
					if( entry == null )
					{
						System.out.println("Unable to find: "+sectNum+".zip");
					}
					else
					{
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					}
				}
				
				if( bOT )
				{
					String zipName = sectNum.substring(0,2) + "/" + 
								sectNum + "sot" + ext;
					String outName = outputDir + (bSepFolders?("Outline"+sep):"");
					outName = outName + (bUseDivisions?(strDivFolder + sep):"");
					if( bLongFilenames )
					{
						outName = outName + outNum + " SOT - " + sectTitle + ext;
					}
					else
						outName = outName + outNum + "SOT" + ext;
					ZipEntry entry = dataFile.getEntry(sectNum +".zip");
					if( entry == null )
					{
						System.out.println("Unable to find: "+sectNum+".zip");
					}
					else
					{
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					}
				}
			}
			return true;
		}
		
		catch( IOException e )
		{
			// An IOException from opening the archive or from extracting returns false. Files
			// written by earlier steps are left in place.
			System.out.println(sectNum+":"+e);
			return false;
		}
	}
	
	/**
	 * Extract all files for this section based on the supplied paramters. This routine differs from the extractFiles method
	 * in that it deals with the EV files extracted from zip files encrypted in MSpec format. 
	 * @param wp -- WordProc used to identify the extensions of file being retrieved
	 * @param updateType -- restricts extraction to documents that were revised according to the bitmask; UPDATETYPE_NEW = newly released,
	 * UPDATETYPE_UPDATED = updated, e.g. a mask of 3 means extract documents that are either new or were updated in the current revision cycle		
	 * @param mfType -- the master format composition type (2004 or 95)
	 * @param bSepFolders -- if true, extract EV documents to separate sub-folders required
	 * @param strDivFolder -- used to build output name -- specifies a division for sorted output; a new folder is created with this name built under outputDir
	 * @param archiveFile -- the name of the archive file being read
	 * @param outputDir -- the root directory where files extracted
	 * @return Returns true if successful. An error may occur if the archive file does not exist.
	 */
	public final boolean extractEVDocs( WordProc wp, int updateType, int mfType, boolean bSepFolders, String strDivFolder, String archiveFile, String outputDir, byte[] keyData )
	{
		if(!	initialized)
			return false;
		if( outputDir == null || outputDir == "" )
		{
			return false;
		}
		if( archiveFile == null || archiveFile == "" )
		{
			return false;
		}
		if( mfType != SectionFormat.MF04 &&
			mfType != SectionFormat.MF95 )
		{
			return false;
		}
		long size = 0;
		// The section needs a positive size recorded through setFileSize for file type 3 in the
		// chosen format. A word processor whose name contains neither "microsoft" nor
		// "wordperfect", ignoring case, leaves size at 0, and the method returns false. wp must
		// not be null here.
		if(wp.getName().toLowerCase().indexOf("microsoft") != -1)
		{
			size = getFileSize( mfType, 3);
		}
		else if(wp.getName().toLowerCase().indexOf("wordperfect") != -1)
		{
			size = getFileSize( mfType, 3);
		}
		if(size <= 0)
		{
			return false;
		}
		
		// The size check runs before the update filter, so a section with no recorded size returns
		// false even when the filter would have skipped it.
		if( updateType != 0 )
		{
			// check what type of update we want
			boolean doInstall = false;

			// check for new
			if( ( updateType & Section.UPDATETYPE_NEW ) > 0 )
			{
				if( isNew() )
				{
					doInstall = true;
				}
			}
			// check for updated
			if( ( updateType & Section.UPDATETYPE_UPDATED ) > 0 )
			{
				if( isUpdated() )
				{
					doInstall = true;
				}
			}
			if( !doInstall )	// not going to install, just return
			{
				return true;
			}
		}

		boolean bUseDivisions = true;
		if( strDivFolder == null || strDivFolder.length() == 0 )
		{
			bUseDivisions = false;
		}
		
		// construct a file name separator using the OS value
		String sep = System.getProperty("file.separator");
		if( !outputDir.endsWith(sep) )
		{
			outputDir = outputDir + sep;
		}
		
		// build the section number differently
		// depending on the format passed in mfType
		String sectNum = sectMF04.getNumber();

		if( mfType == SectionFormat.MF95 )
		{
			sectNum = sectMF95.getNumber();
		}
		else
		{
			if(sectNum.endsWith("00"))
			{
				sectNum = sectNum.substring(0,6);
			}
		}
		// if get this far, extract the file from the archive
		MSpecFileTransfer mft = new MSpecFileTransfer( 64512, keyData, 1);
		try( ZipFile dataFile = new ZipFile( new File( archiveFile ) ) )
		{
			String ext = wp.getExtension();
			// sections with EVA and EVB documents
			if( sectNum.compareTo("01330") == 0 || sectNum.compareTo("013300") == 0)
			{
				String outName = "";
				ZipEntry entry = dataFile.getEntry(sectNum +".zip");
				if( entry == null )
				{
					System.out.println("Unable to find: "+sectNum+".zip");
				}
				else
				{
					String zipName = sectNum.substring(0,2) + "/" + 
							sectNum + "EVA" + ext;
					outName = outputDir + (bSepFolders?("Full Length"+sep):"");
					outName = outName + (bUseDivisions?(strDivFolder + sep):"");
					// EV output names use the bare number, without the dotted form or title used
					// by extractFiles. When bSepFolders is set they always go to the "Full Length"
					// folder.
					outName = outName + sectNum + "EVA" + ext;
					mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
					zipName = sectNum.substring(0,2) + "/" + 
							sectNum + "EVB" + ext;
					outName = outputDir + (bSepFolders?("Full Length"+sep):"");
					outName = outName + (bUseDivisions?(strDivFolder + sep):"");
					outName = outName + sectNum + "EVB" + ext;
					mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
				}
			}
			// sections with EVA through EVH documents
			else if( sectNum.compareTo("01524") == 0 || sectNum.compareTo("017419") == 0 )
			{
				ZipEntry entry = dataFile.getEntry(sectNum +".zip");
				if( entry != null)
				{
					// One document per letter gives EVA through EVH, which is eight extractions
					// from the same inner archive.
					String df = "ABCDEFGH";
					for( int x = 0; x < df.length(); x++)
					{
						String zipName = sectNum.substring(0,2) + "/" + 
							sectNum + "EV" + df.charAt(x) + ext;
						String outName = outputDir + (bSepFolders?("Full Length"+sep):"");
						outName = outName + (bUseDivisions?(strDivFolder + sep):"");
						outName = outName + sectNum + "EV" + df.charAt(x) + ext;
						mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);					
					}
				}
				else
				{
					System.out.println("Unable to find: "+sectNum+".zip");
				}
			}
			// sections with a single EVA document
			else if( sectNum.compareTo("01600") == 0 || sectNum.compareTo("016000") == 0  
					|| sectNum.compareTo("01700") == 0 || sectNum.compareTo("017300") == 0 
					|| sectNum.compareTo("01770") == 0 || sectNum.compareTo("017700") == 0)
			{
				ZipEntry entry = dataFile.getEntry(sectNum +".zip");
				if( entry != null)
				{
					String outName = "";
					String zipName = sectNum.substring(0,2) + "/" + 
						sectNum + "EVA" + ext;
					outName = outputDir + (bSepFolders?("Full Length"+sep):"");
					outName = outName + (bUseDivisions?(strDivFolder + sep):"");
					outName = outName + sectNum + "EVA" + ext;
					mft.extractFile( dataFile.getInputStream(entry), zipName, outName, wp.getTypeCode(), wp.getCreatorCode(), false, true);
				}
				else
				{
					System.out.println("Unable to find: "+sectNum+".zip");
				}
			}
			// Sections not listed above extract nothing and still return true.
			return true;
		}
		
		catch( IOException e )
		{
			System.out.println(sectNum+":"+e);
			return false;
		}
	}
	

	public boolean equals(Object obj)
	{
		if( this == obj)
			return true;
		if( ( obj == null )
			|| ( obj.getClass() != getClass() ) )
		{
			return false;
		}
		Section sect = (Section)obj;
		// Equality looks only at the MF04 section number, so two sections with the same MF04
		// number but different MF95 data are equal. A section with no number equals no other.
		if( getSectionNumber(SectionFormat.MF04) != null && sect.getSectionNumber(SectionFormat.MF04) != null
			&& getSectionNumber(SectionFormat.MF04).compareTo(sect.getSectionNumber(SectionFormat.MF04)) == 0)
		{
			return true;
		}
		return false;
	}
	
	public int hashCode()
	{
		int hash = 7;
		try
		{
			// The hash is the MF04 number read as a decimal integer, which keeps it consistent
			// with equals. Leading zeros are dropped, so "013300" hashes to 13300. A non-numeric
			// or null number falls back to 7.
			Integer i = new Integer(getSectionNumber(SectionFormat.MF04));
			hash = i;
		}
		catch( NumberFormatException e )
		{
		}
		return hash;
	}
	
	public final String getSectionNumber(int type)
	{
		if(!initialized)
			return null;
		if( type == SectionFormat.MF04)
			return sectMF04.getNumber();
		else if( type == SectionFormat.MF95)
			return sectMF95.getNumber();
		return null;
	}

	public static final String formatSectNum(int type, String fullNum)
	{
		// Only 8-character MF04 numbers change: "01330000" becomes "013300" and "01330013" becomes
		// "013300.13". Other lengths and MF95 numbers come back unchanged. fullNum must not be
		// null when type is MF04.
		if( type == SectionFormat.MF04)
		{
			if( fullNum.length() == 8 )
			{
				if(fullNum.endsWith("00"))
				{
					return fullNum.substring(0,6);
				}
				return fullNum.substring(0,6) + "."+ fullNum.substring(6);
			}
			return fullNum;
		}
		else
			return fullNum;
	}

	
	public final String getTitle(int type)
	{
		if(!initialized)
			return null;
		if( type == SectionFormat.MF04)
			return sectMF04.getTitle();
		else if( type == SectionFormat.MF95)
			return sectMF95.getTitle();
		return null;
	}

	public final String getDescription(int type)
	{
		if(!initialized)
			return null;
		if( type == SectionFormat.MF04)
			return sectMF04.getDescrip();
		else if( type == SectionFormat.MF95)
			return sectMF95.getDescrip();
		return null;
	}

	public final String getEvalSection()
	{
		if(!initialized)
			return null;
		return strEvalSection;
	}

	public final boolean isEvalOnly()
	{
		if(!initialized)
			return false;
		return bEvalOnly;
	}
	
	public final String getDate()
	{
		if(!initialized)
			return null;
		return strIssueDate;
	}
	
	public final String getDateSF()
	{
		if(!initialized)
			return null;
		return strIssueDateSF;
	}

	public final boolean haveProductMS()
	{
		if(!initialized)
			return false;
		return bHavePM;
	}
	
	public final boolean haveContinuingEd()
	{
		if(!initialized)
			return false;
		return bHaveCES;
	}
	
	public final String getUpdateState()
	{
		if(!initialized)
			return null;
		// The result follows nUpdateType: 1 gives "D", 2 to 8 give "U", and 9 gives "N". A value
		// of 0, which holds before any setUpdateDetail call, gives "".
		if( nUpdateType == 1)
			return "D";
		if(nUpdateType > 1 && nUpdateType < 9)
			return "U";
		if(nUpdateType == 9)
			return "N";
		return "";
	}
	

	public final boolean isNew()
	{
		if(!initialized)
			return false;
		if( nUpdateType == 9)
			return true;
		return false;
	}
	public final boolean isUpdated()
	{
		if(!initialized)
			return false;
		if(nUpdateType > 1 && nUpdateType < 9)
			return true;
		return false;
	}
	public final boolean isDiscontinued()
	{
		if(!initialized)
			return false;
		if( nUpdateType == 1)
			return true;
		return false;
	}

	public final int getUpdateType()
	{
		if(!initialized)
			return -1;
		return nUpdateType;
	}

	public final int getAllVersionsMask()
	{
		if(!initialized)
			return 0;
		// Returns 0, meaning no versions, for an uninitialized section.
		return libAttributes.getAllVersionsMask();
	}
	
	/**
	 * Set the size of a file associated with this section.
	 * @param mfType -- pass SectionFormat.MF04 for MasterFormat 2004; SectionFormat.MF95 for MaterFormat95
	 * @param fileType -- pass FileSize type FILETYPE_x constant indicating which file 
	 * @param size -- the size, in bytes, of the file
	 */
	public final void setFileSize(int mfType, int fileType, long size)
	{
		// The FileSize holder for a format is created on first use. An mfType other than MF04 or
		// MF95 is ignored without notice.
		if(mfType == SectionFormat.MF04)
		{
			if( fileSizeMF04 == null)
			{
				fileSizeMF04 = new FileSize();
			}
			
			fileSizeMF04.setSize( fileType, size);
		}
		else if( (mfType == SectionFormat.MF95) )
		{
			if( fileSizeMF95 == null)
			{
				fileSizeMF95 = new FileSize();
			}
			fileSizeMF95.setSize( fileType, size);
		}
	}
	
	/**
	 * Get the size of a file associated with this section.
	 * @param mfType -- pass SectionFormat.MF04 for MasterFormat 2004; SectionFormat.MF95 for MaterFormat95
	 * @param fileType -- pass FileSize type FILETYPE_x constant indicating which file
	 */
	public final long getFileSize(int mfType, int fileType)
	{
		// -1 means that no size was recorded for that format, or that the format is unknown.
		if(mfType == SectionFormat.MF04)
		{
			if( fileSizeMF04 != null )
			{
				return fileSizeMF04.getSize( fileType );
			}
		}
		else if( (mfType == SectionFormat.MF95) )
		{
			if( fileSizeMF95 != null )
			{
				return fileSizeMF95.getSize( fileType );
			}
		}	
		return -1;
	}
	
	/**
	 * Set details concerning updates made to this section. This method determines what type of update
	 * occurred (new, updated, discontinued) and to which other section numbers to point.
	 * @param updateType -- defined constant UPDATETYPE_* describing what happened to the section
	 * @param updateAuxInfo -- defined constant UPDATEAUXTYPE_* that describes the relation of sections 
	 * @param referenceSections -- the sect numbers related to this section, e.g. 2 new sections are reference sections to one updated section
	 */
	public final boolean setUpdateDetail(int updateType, int updateAuxInfo, String[] referenceSections)
	{
		// Codes outside 1..9 are rejected and leave the earlier detail unchanged. Unlike the
		// getters, this method does not check initialized. The array is stored by reference, so
		// later changes by the caller show through getReferenceSections.
		if( updateType < 1 || updateType > 9)
		{
			return false;
		}
		nUpdateType = updateType;
		nUpdateAux = updateAuxInfo;
		strRefSections = referenceSections;
		return true;
	}
	
	public final String[] getReferenceSections()
	{
		return strRefSections;
	}
	
	public final int getUpdateAux()
	{
		return nUpdateAux;
	}

	public final Object clone()  throws CloneNotSupportedException {
	      // This makes clone public but always fails it with CloneNotSupportedException.
	      throw new CloneNotSupportedException();
	  }

	
	private final void writeObject(ObjectOutputStream out) throws IOException {
		throw new IOException("Object cannot be serialized");
	  }

	private final void readObject(ObjectInputStream in) throws IOException {
		throw new IOException("Class cannot be deserialized");
	  }
	
}
