/*
 * Builds PDF files for a specification library with the com.lowagie PDF library: updating
 * instructions in two layouts and a table of contents. generateUIOld writes a sorted list of text
 * instructions, generateUI writes a grid of update-type columns plus a table of replaced sections,
 * and generateTOC writes one table per division. Both constructors end with the same lists in
 * place: the user-designated sections, the removed sections, the library and division lists, and
 * the parsed update-types rows. Each sets initialized only after its checks pass, and every
 * generate method returns false while it is unset. The designation string drives which sections,
 * header titles and footers appear; it is split on '-' into bundles such as "A17", whose digits
 * are a tier bit mask. assembleFooter, assembleLibDescrip, generateLibTitlesLong and
 * getCoreLibTitle turn the designation into text, and each generate method ends by closing the
 * document and, on Mac systems, tagging the file type and creator.
 */
package com.taltavel.install.mspec;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Creates PDF of the Updating Instructions and Table of Contents
 * 
 */
public class PDFGenerator
{
   /**
    * Full section list. The file-loading constructor derives currentSections from it; the generate
    * methods read currentSections and oldSections, never this list.
    */
   protected SectionList allSections;
   /**
    * Sections that belong to the designation. New, updated and listed sections in all three
    * documents come from here, looked up either through a sorted key set or by number plus format.
    */
   protected SectionList currentSections;
   /**
    * Removed sections. Discontinued entries come from here, and updated or replacement sections
    * look up their predecessors in it, always by MF04 number.
    */
   protected SectionList oldSections;
   /**
    * Designation made of '-'-separated bundles, each a library letter followed by a decimal tier
    * mask, for example "A17-M17". The title helpers compare it case-sensitively, while the core
    * and skip checks ignore case.
    */
   protected String desig;
   /**
    * Maps a one-letter library code to a Library, whose long and short names go into headers and
    * footers.
    */
   protected LibraryList libList;
   /**
    * Division titles for the MF04 format. This may be null, and generateTOC then refuses that
    * format.
    */
   protected DivisionList divList04;
   /**
    * Division titles for the MF95 format, with the same null rule as the MF04 list.
    */
   protected DivisionList divList95;
   /**
    * Rows of the update-types file, each a String[4] split on tabs. generateUI reads them to build
    * its legend table.
    */
   protected Vector updateTypes;
   /**
    * Paths to the generateUI header logo and column icons. An empty path leaves that spot blank in
    * the PDF.
    */
   protected UIImagePaths uiPaths;
   /**
    * Set as the last step of a constructor once every required input is present. All three
    * generate methods return false while it is false.
    */
   protected boolean initialized;
   
   /**
    * Takes lists that are already built. The division lists are not checked here, so either may be
    * null; generateTOC then returns false for that format.
    */
   public PDFGenerator(SectionList sectionsComplete, SectionList sectionsUser, SectionList sectionsRemoved, 
	   String designator, LibraryList libs, DivisionList divs04, DivisionList divs95, String updateTypesFile)
   {
      // Each check returns before any field is assigned, so a failed call leaves a generator whose
      // generate methods all return false.
      if(sectionsComplete==null) return;
      if(sectionsUser==null) return;
      if(sectionsRemoved==null) return;
      if(designator==null || designator.length()==0) return;
      if(libs==null) return;
      if(updateTypesFile==null || updateTypesFile.length()==0) return;
      // The caller's list objects are stored by reference, not copied.
      allSections=sectionsComplete;
      currentSections=sectionsUser;
      oldSections=sectionsRemoved;
      desig=designator;
      libList=libs;
      divList04=divs04;
      divList95=divs95;
      // A null result means the file could not be read, was empty, or had a line without exactly
      // four tab fields. The constructor then stops before initialized is set.
      updateTypes=this.parseUpdateTypesFile(updateTypesFile);
      if(updateTypes==null) return;
      // Starts with the default image paths; setUIImagePaths can replace them before generateUI
      // runs.
      uiPaths=new UIImagePaths();
      initialized=true;
   }   
   
   /**
    * Loads every list from files. Each required path must be non-empty or construction returns
    * early and stays uninitialized; the two division paths are optional.
    */
   public PDFGenerator(String desigKey, String libraryFile, String configFile, String configSigFile,
      String configRemFile, String configRemSigFile, String div04File, String div95File, String publicKeyFile, 
      String updateDetailFile, String updateTypesFile)
   {
      // Verify incoming variables
      if(desigKey==null || desigKey.length()==0) return;
      if(libraryFile==null || libraryFile.length()==0) return;
      if(configFile==null || configFile.length()==0) return;
      if(configRemFile==null || configRemFile.length()==0) return;
      if(publicKeyFile==null || publicKeyFile.length()==0) return;
      if(configSigFile==null || configSigFile.length()==0) return;
      if(configRemSigFile==null || configRemSigFile.length()==0) return;
      if(updateDetailFile==null || updateDetailFile.length()==0) return;
      if(updateTypesFile==null || updateTypesFile.length()==0) return;

      // Set designation
      desig=desigKey;
      
      // Set library list
      libList=new LibraryList();
      // The library list is filled first because both section lists take it as the last argument
      // to populate.
      libList.populate(libraryFile);
      
      // Set primary section list
      allSections=new SectionList();
      // Passes the config, public-key and signature paths, an empty fourth argument and the
      // update-detail path. Only this primary list receives an update-detail path.
      allSections.populate(configFile, publicKeyFile, configSigFile, "", updateDetailFile, libList);
      
     // The user's list is cut from the full list by designation, so desig and allSections must
     // already be set at this point.
     currentSections=allSections.createCustomSectionList(desig);
      
      // Set secondary section list for removed sections
      oldSections=new SectionList();
      // The removed list gets empty strings for both the fourth and the update-detail arguments.
      // It shares the public key and the library list with the primary list.
      oldSections.populate(configRemFile, publicKeyFile, configRemSigFile, "", "", libList);
      
      // Both division lists start null and are created, each with its own format constant, only
      // when a path of two or more characters is given.
      divList04=null;
      divList95=null;
      if(div04File!=null && div04File.length()>1)
      {
         divList04=new DivisionList(SectionFormat.MF04);
         divList04.populate(div04File);
      }
      if(div95File!=null && div95File.length()>1)
      {
         divList95=new DivisionList(SectionFormat.MF95);
         divList95.populate(div95File);
      }
      
      // Same rule as in the other constructor: an unreadable, empty or malformed types file leaves
      // the generator uninitialized.
      updateTypes=this.parseUpdateTypesFile(updateTypesFile);
      if(updateTypes==null) return;
      
      uiPaths=new UIImagePaths();

      initialized=true;
   }
   
   /**
    * Replaces the image paths that generateUI reads. The change takes effect for the next call.
    */
   public void setUIImagePaths(UIImagePaths uip)
   {
	   uiPaths=uip;
   }
   
   /**
    * Writes the updating instructions as one sorted list of text entries. Requires an initialized
    * generator, a quarter such as 2010Q2, update type A or M, a known format, and a non-negative
    * version filter. Returns false if writing the PDF failed.
    */
   public boolean generateUIOld(String filename, String updateQuarter, String updateType, int formatType, int versionFilter, boolean excludeASC, boolean excludeEvals)
   {
   	if(!initialized) return false;
   	if(filename==null || filename.length()==0) return false;
   	if(updateQuarter==null || updateQuarter.length()==0) return false;
   	if(updateType==null) return false;
   	// Only the exact strings "A" and "M" pass. formatDateLong maps them to the middle or the last
   	// month of the quarter.
   	if(updateType.compareTo("A")!=0 && updateType.compareTo("M")!=0) return false;
   	// Only the two SectionFormat constants pass. The value then goes to every section lookup and
   	// number-format call below.
   	if(formatType!=SectionFormat.MF04 && formatType!=SectionFormat.MF95) return false;
   	if(versionFilter<0) return false;
   
   	// VARIABLES
   	String linesep=System.getProperty("line.separator"); 
   
   	// The first four characters are taken as the year, so "2010Q2" gives "2010". Shorter input
   	// throws StringIndexOutOfBoundsException before any file is opened.
   	String updateYear=updateQuarter.substring(0,4);
   
   	// For "2010Q2" this is "May 2010" with type A and "June 2010" with type M. A quarter digit
   	// outside 1 to 4 gives an empty string.
   	String updateMonthYear=formatDateLong(updateQuarter, updateType);
   	// Header rows cover the tiers in versionFilter; 255 sets every tier bit, so every tier the
   	// bundles hold is named.
   	String[][] headerLibrary=generateLibTitlesLong(versionFilter);
   	// A non-empty result names an A/S/C or section-text-only edition. Otherwise the footer falls
   	// back to the month and the designation.
   	String footerLibrary=getCoreLibTitle(excludeASC, excludeEvals);
   	if(footerLibrary==null || footerLibrary.length()==0)
   	{
         footerLibrary="" + updateMonthYear.toUpperCase() + " UPDATING INSTRUCTIONS FOR " + desig;
   	}
   
   	// DETERMINE IF SF-ONLY
   	boolean bHasFL=false;
   	boolean bHasSF=false;
   	boolean bHasOT=false;
   	// Each bundle's digits after the letter form a tier mask, read by the bit table in
   	// assembleFooter: 4|8 Premium, 16|32 Professional, 64|128 Outline.
   	String[] groups=desig.split("-");
   	for(int i=0; i<groups.length; i++)
   	{
   		try
         {
          // A bundle whose remainder is not a number, including one that is a bare letter, throws
          // NumberFormatException here and is ignored.
          int ver=Integer.parseInt(groups[i].substring(1));
          if((ver & (4|8))>0) bHasFL=true;
          if((ver & (16|32))>0) bHasSF=true;
          if((ver & (64|128))>0) bHasOT=true;
        }
        catch(NumberFormatException ex)
        {
          // Do nothing
        }
   	}
   	// The designation counts as short-form only when some bundle has a Professional bit and none
   	// has a Premium or Outline bit. "A17-M17" qualifies (17 holds 16 but not 4, 8, 64 or 128);
   	// "A17-M64" does not. The flag chooses which section date is printed.
   	boolean isSFOnly=(bHasSF && !bHasFL && !bHasOT)?true:false;
   
   	// Set if any listed section is eval-only
   	boolean hasEvalOnly=false;
   
   	//Counters
   	int countT=0;
   	int countU=0;
   	int countN=0;
   	int countR=0;
   	int countD=0;
   
   	// Text for Updating Instructions
   	Vector upInst=new Vector(30,10);
   
   	// WRITE INSTRUCTIONS
   	String entry;
   	String dte;
   
   	// NEW AND UPDATED SECTIONS
   	Enumeration sections=currentSections.getSections(formatType);
   	// Pass one turns sections of the user's list that carry an update state into "new" or
   	// "updated" entries. countT counts every element, with or without a state.
   	while(sections.hasMoreElements())
   	{
   		// The empty default keeps a null section, or a section with no state, out of both
   		// branches.
   		String up="";
   		Section sect=(Section)sections.nextElement();
   		if(sect!=null)
   			up=sect.getUpdateState();
   		countT++;
   		if(up.length()>0)
   		{
   			// The state is '-'-separated, for example "N", "N-mask", "U-oldnum" or
   			// "U-oldnum-mask". Only the first field chooses the branch, so a state with any other
   			// prefix is counted in countT but listed nowhere.
   			String[] upGroups=up.split("-");
   			if(upGroups[0].compareTo("N")==0)
   			{
   				boolean bSkip=false;
   				// Without a second field, a new section is listed for any designation.
   				if(upGroups.length>1)
   				{
   					//Filter - compare to desig using masks
   					String filter=upGroups[1];
   					try
   					{
   						// The entry is kept only when sect.inDesig accepts desig under this mask.
   						Integer mask=new Integer(Integer.parseInt(filter));
   						if(!sect.inDesig(desig, mask))
   						{
   							bSkip=true;
   						}
   					}
   					catch(NumberFormatException ex)
   					{
   						//Bad filter, cannot skip with this...
   						System.out.println("bad filter: " + up);
   						// A non-numeric mask skips the entry; it is not listed unfiltered.
   						bSkip=true;
   					}
   				}
   				if(!bSkip)
   				{
   					// Each entry is five tab-separated fields: formatted number, the placeholder
   					// "0", "*" for an eval-only section, title, and the instruction sentence. The
   					// table loop splits them back in this order, so the order must not change and
   					// titles must not contain tabs.
   					entry=(Section.formatSectNum(formatType, sect.getSectionNumber(formatType))) + "\t" 
   					+ "0" + "\t" + ((sect.isEvalOnly())?"*":"") + "\t" + sect.getTitle(formatType) + "\t";
   					entry=entry + "Add new Section, dated ";
   					// Short-form-only designations print the short-form date instead of the
   					// regular one.
   					dte=(isSFOnly)?sect.getDateSF():sect.getDate();
   					// Keeps the text before the first '/' plus the last two characters, so
   					// "5/15/2010" becomes "5/10". A date without '/' throws
   					// StringIndexOutOfBoundsException, which nothing here catches.
   					entry=entry + dte.substring(0, dte.indexOf("/")) + "/" + dte.substring(dte.length()-2) + ".";
   					upInst.add(entry);
   					countN++; 
   					if(sect.isEvalOnly())
   					{
   						hasEvalOnly=true;
   					}
   				}
   			}
   			else if(upGroups[0].compareTo("U")==0)
   			{
   				boolean bSkip=false;
   				// The section's own number and title serve as the replaced section when the state
   				// names no old number and the removed list has no match.
   				String oldSectionNum=sect.getSectionNumber(formatType);
   				String oldTitle=sect.getTitle(formatType);
   				if(upGroups.length>1)
   				{
   					//Alt section number would be here, use it instead
   					oldSectionNum=upGroups[1];
   					if(upGroups.length>2)
   					{
   						//Filter - compare to desig using masks
   						String filter=upGroups[2];
   						try
   						{
   							Integer mask=new Integer(Integer.parseInt(filter));
   							if(!sect.inDesig(desig, mask))
   							{
   								bSkip=true;
   							}
   						}
   						catch(NumberFormatException ex)
   						{
   							//Bad filter, cannot skip with this...
   							System.out.println("bad filter: " + up);
   							bSkip=true;
   						}
   					}
   				}
   				if(!bSkip)
   				{
   					entry=(Section.formatSectNum(formatType, sect.getSectionNumber(formatType))) 
   					+ "\t" + "0" + "\t" + ((sect.isEvalOnly())? "*" : "") + "\t" + sect.getTitle(formatType) 
   					+ "\t";
   					entry=entry + "Add updated Section, dated ";
   					dte=(isSFOnly)?sect.getDateSF():sect.getDate();
   					entry=entry + dte.substring(0, dte.indexOf("/")) + "/" + dte.substring(dte.length()-2);
   
   					entry=entry + ", which replaces existing ";
   
   					// The removed list is searched by MF04 number whatever formatType is. On a
   					// match, its number, title and date in the requested format replace the
   					// defaults.
   					Section oldSect=oldSections.getSection(oldSectionNum, SectionFormat.MF04);
   					String oldDate="";
   					if(oldSect!=null)
   					{
   						oldSectionNum=oldSect.getSectionNumber(formatType);
   						oldTitle=oldSect.getTitle(formatType);
   						oldDate=(isSFOnly)?oldSect.getDateSF():oldSect.getDate();
   					}
   
   					entry=entry + "SECTION " +
   					Section.formatSectNum(formatType, oldSectionNum) + " - " + oldTitle;
   					// Without a removed-section match the old date stays empty, and the sentence
   					// ends after the title with no date.
   					if(oldDate.length()>0)
   					{
   						entry=entry + ", dated ";
   						entry=entry + oldDate.substring(0, oldDate.indexOf("/")) + "/" + oldDate.substring(oldDate.length()-2) + ".";
   					}
   					else
   					{
   						entry=entry + ".";
   					}
   
   					String detail="";
   					if(detail.length()>0) entry=entry + "  " + detail;
   					upInst.add(entry);
   					countU++;
   					if(sect.isEvalOnly())
   					{
   						hasEvalOnly=true;
   					}
   				}
   				//Not to be confused with countR which is reserved for replacement sections
   			}
		}
	}
	
	// DISCONTINUED SECTIONS
	Enumeration delSections=oldSections.getSections(formatType);
	// Pass two turns removed sections whose state starts with "D" and which are in the designation
	// into discontinued entries. Other removed sections are ignored.
	while(delSections.hasMoreElements())
	{
		String up="";
		Section sect=(Section)delSections.nextElement();
		if(sect!=null)
			up=sect.getUpdateState();
		if(up.length()>0)
		{
			String[] upGroups=up.split("-");
			if(upGroups[0].compareTo("D")==0 && sect.inDesig(desig))
			{
				entry=(Section.formatSectNum(formatType, sect.getSectionNumber(formatType))) 
				+ "\t" + "0" + "\t" + ((sect.isEvalOnly())? "*" : "") + "\t" 
				+ sect.getTitle(formatType) + "\t";
				entry=entry + "Section, dated ";
				dte=(isSFOnly)?sect.getDateSF():sect.getDate();
				entry=entry + dte.substring(0, dte.indexOf("/")) + "/" + dte.substring(dte.length()-2);
				entry=entry + ", was discontinued.";
				if(upGroups.length>1)
				{
               // The second field lists replacement numbers, separated by commas, that are looked
               // up in the user's list by MF04 number. One number gives a sentence naming that
               // section; several give a list joined by ", " with " and " before the last.
               String[] sectList=upGroups[1].split(",");
               if(sectList.length==1)
               {
                  //1 Replacement Section
                  Section destSect=currentSections.getSection(sectList[0], SectionFormat.MF04);
                  // A target missing from the user's list is still named, using the raw number
                  // formatted for the requested format.
                  if(destSect!=null)
                  {
                  	entry=entry + "  Contents were revised and added to ";
                  	
                  	// The target's own state adds "updated " or "new " before SECTION; a state
                  	// starting with neither letter adds nothing.
                  	String upType=destSect.getUpdateState();
                  	if(upType.startsWith("U"))
                  	{
                  		entry=entry + "updated ";
                  	}
                  	if(upType.startsWith("N"))
                  	{
                  		entry=entry + "new ";
                  	}
                  	
               		entry=entry + "SECTION " + 
                  	Section.formatSectNum(formatType, destSect.getSectionNumber(formatType)) + " - " 
                  	+ destSect.getTitle(formatType) + ", dated ";
                  	dte=(isSFOnly)?destSect.getDateSF():destSect.getDate();
   					      entry=entry + dte.substring(0, dte.indexOf("/")) + "/" + dte.substring(dte.length()-2) + ".";
                  }
                  else
                  {
                  	//Bad replacement section, just put the raw one here...
                  	//At least this is an identifier
                  	entry=entry + "  Contents were revised and added to SECTION " +
               		Section.formatSectNum(formatType, sectList[0]) + ".";
                  }
                }
                else if(sectList.length>1)
                {
                	//Multiple Sections
					      entry=entry + "  Contents were revised and added to SECTIONS ";
					      // Every number except the last two gets ", "; the last two are handled
					      // below with " and " and a final ".". Three numbers X, Y, Z give "X, Y
					      // and Z." and two give "X and Y.".
					      for(int i=0; i<sectList.length-2; i++)
					      {
					      	Section destSect=currentSections.getSection(sectList[i], SectionFormat.MF04);
					      	if(destSect!=null)
					      	{
	                  	entry=entry + Section.formatSectNum(formatType, 
	                  	destSect.getSectionNumber(formatType)) + ", ";
	                  }
	                  else
	                  {
	                  	//Bad replacement section, just put the raw one here...
	                  	//At least this is an identifier
	                  	entry=entry + Section.formatSectNum(formatType, sectList[i]) + ", ";
	                  }
					      }
					      Section destSect=currentSections.getSection(sectList[sectList.length-2], 
					      SectionFormat.MF04);
					      if(destSect!=null)
					      {
	                  entry=entry + Section.formatSectNum(formatType, 
	                  destSect.getSectionNumber(formatType)) + " and ";
	                }
	                else
	                {
	                 	//Bad replacement section, just put the raw one here...
	                 	//At least this is an identifier
	                  entry=entry + Section.formatSectNum(formatType, sectList[sectList.length-2]) + " and ";
	                }
					      destSect=currentSections.getSection(sectList[sectList.length-1], 
					      SectionFormat.MF04);
					      if(destSect!=null)
					      {
	                  entry=entry + Section.formatSectNum(formatType, 
	                  destSect.getSectionNumber(formatType)) + ".";
	               }
	               else
	               {
	                 	//Bad replacement section, just put the raw one here...
	                 	//At least this is an identifier
	               	entry=entry + Section.formatSectNum(formatType, sectList[sectList.length-1]) + ".";
	               }
				      }
				   }
				upInst.add(entry);
				countD++;
				if(sect.isEvalOnly())
				{
					hasEvalOnly=true;
				}
			}
		}
	}
	
	// Sort instructions by section number
	Collections.sort(upInst);
     
	// The entries were sorted above as whole strings, so rows follow the formatted section number
	// character by character.
	try
   {
      // SET UP THE HEADER
      Chunk regTM=new Chunk("\u00AE", FontFactory.getFont("Times-Bold", 15, Font.NORMAL));
      // Raises the registered-mark chunk 9 points so it sits above the baseline after the title
      // chunk.
      regTM.setTextRise(9);
   
      // SETUP HEADER
      Paragraph header=new Paragraph(new Chunk("MASTERSPEC", FontFactory.getFont("Times-Bold", 28, Font.NORMAL)));
      header.add(regTM);
      
   // bar
		Table tblBar=new Table(2);
		tblBar.setBorderWidth(0);
		tblBar.setBorderColor(new Color(0,0,0));
		tblBar.setPadding(3);
		tblBar.setAlignment(Element.ALIGN_CENTER);
		// The width is a percentage of the text width. The 45/55 split puts the title on the left
		// and the library names on the right.
		tblBar.setWidth(100);
		int[] widths=new int[2];
			widths[0]=45;
			widths[1]=55;
		tblBar.setWidths(widths);
   
      // SETUP BAR LEFT DATA
      Cell cell=new Cell(header);
      cell.setHorizontalAlignment(Element.ALIGN_TOP);
      cell.setBorderWidth(0);
      tblBar.addCell(cell);
      
      // SETUP BAR RIGHT DATA
      cell=new Cell();
      cell.setBorderWidth(0);
      Paragraph outputPar=new Paragraph(9, "", 
      	FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
      // Each header row prints the library title in bold, with the tier names below it in smaller
      // type.
      for(int i=0; i<headerLibrary.length; i++)
      {
         // Rows left null in generateLibTitlesLong, for bundles that produced no tier text, are
         // skipped.
         if(headerLibrary[i][0]==null) continue;
         outputPar.add(new Phrase(10, headerLibrary[i][0] + "\n", 
         	FontFactory.getFont("Times-Bold", 9, Font.NORMAL))); 
         outputPar.add(new Phrase(9,headerLibrary[i][1] + "\n", 
         	FontFactory.getFont("Times-Roman", 8, Font.NORMAL))); 
      }
      cell.add(outputPar);
      cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblBar.addCell(cell);
   
     	// MAIN TITLE
     	cell=new Cell(new Phrase(20, "UPDATING INSTRUCTIONS FOR "+updateMonthYear.toUpperCase(), 
     	FontFactory.getFont("Times-Bold", 14, Font.NORMAL)));
     	cell.setColspan(2);
     	cell.setBorderWidth(1);
     	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
     	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
     	tblBar.setDefaultCellBackgroundColor(new Color(224,224,224));
     	tblBar.addCell(cell);
        
      // COPYRIGHT INFORMATION FOR HEADER
      Table tblCopyright=new Table(1);
      tblCopyright.setBorderWidth(0);
      tblCopyright.setBorderColor(new Color(0,0,0));
      tblCopyright.setPadding(3);
      tblCopyright.setAlignment(Element.ALIGN_CENTER);
      tblCopyright.setWidth(100);
      cell=new Cell(new Phrase(1, linesep +
      linesep + "Copyright " + updateYear + 
      " The American Institute of Architects (AIA)", FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
      cell.setBorderWidth(0);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblCopyright.addCell(cell);
   
      cell=new Cell(new Phrase(1, 
      "Exclusively published and distributed by " +
      "Architectural Computer Services, Inc. (ARCOM) for the AIA", 
      FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
      cell.setBorderWidth(0);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblCopyright.addCell(cell);
   
      // CREATE DOCUMENT, SET SIZE AND MARGINS
      Document document=new Document(PageSize.A4, 50, 50, 58, 75);
   
      // CREATE THE WRITER AND LAUNCH THE OUTPUT STREAM
      PdfWriter writer=PdfWriter.getInstance(document, new FileOutputStream(filename));
   
      // Prepare the event handler for headers and footers
		PDFPageEvents events = new PDFPageEvents(updateMonthYear.toUpperCase(), desig, PDFPageEvents.UPDATE_INST, footerLibrary, hasEvalOnly, tblBar);
		// The handler gets the month text, designation, document kind, footer, the hasEvalOnly
		// flag from the passes above, and the bar table. It is registered before document.open, so
		// it is in place when the first page starts.
		writer.setPageEvent(events);
   
      // Add info
      document.addTitle("Update Instructions");
      document.addAuthor("ARCOM Installer for MASTERSPEC");
      document.addCreator("ARCOM Installer for MASTERSPEC");
      document.addCreationDate();
   
      // Open the Document
      document.open();
      
      // Create header prefix
      document.add(new Phrase(4, linesep, FontFactory.getFont("Times-Roman", 1, Font.NORMAL)));
   
      // ARCOM heading
      document.add(tblCopyright);
   
      Paragraph par;
      par=new Paragraph(12, linesep+"The CD-ROM contains complete libraries, including new, updated, and revised " +
      "Sections; after installing the files, no further action is required.  The CD-ROM also includes the Table " +
      "of Contents, these Updating Instructions, and Revision Summary.", FontFactory.getFont(
      "Times-Roman", 11, Font.NORMAL));
      document.add(par);
      par=new Paragraph(0, "", 
      	FontFactory.getFont("Times-Roman", 0, Font.NORMAL));
      document.add(par);
      par=new Paragraph(0, "", 
      	FontFactory.getFont("Times-Roman", 0, Font.NORMAL));
      document.add(par);
   	
   	// Table creation
   	Vector volumeTables=new Vector(10);
   	
		// Six columns: a glyph, an eval mark, the number, a dash, the title and the instruction,
		// with relative widths 2/1/12/1/42/42.
		Table tblContent=new Table(6);
		tblContent.setBorderWidth(0);
		tblContent.setPadding(3);
		tblContent.setAlignment(Element.ALIGN_LEFT);
		tblContent.setWidth(100);
		int[] widths3=new int[6];
			widths3[0]=2;
			widths3[1]=1;
			widths3[2]=12;
			widths3[3]=1;
			widths3[4]=42;
			widths3[5]=42;
		tblContent.setWidths(widths3);
		tblContent.setCellsFitPage(true);
		tblContent.setBorderColor(new Color(255,255,255));
	   
		// FILL TABLE
		boolean empty=true;
		String lastVolume="X";
		// Each stored entry becomes one six-cell row. Any entry clears empty, which would
		// otherwise print the no-changes notice.
		for(int i=0; i<upInst.size(); i++)
		{
			empty=false;
			String text=(String)upInst.get(i);
			// Walks the first four tabs in turn to cut out the five fields in the order they were
			// written.
			int start=0;
			int end=text.indexOf("\t");
			String num=text.substring(start, end);
			start=end+1;
			end=text.indexOf("\t", start);
			String vol=text.substring(start, end);
			start=end+1;
			end=text.indexOf("\t", start);
			String eval=text.substring(start, end);
			start=end+1;
			end=text.indexOf("\t", start);
			String title=text.substring(start, end);
			start=end+1;
			end=text.length();
			String command=text.substring(start, end);
		
		if(tblContent==null)
		{
			tblContent=new Table(6);
			tblContent.setBorderWidth(0);
			tblContent.setPadding(3);
			tblContent.setAlignment(Element.ALIGN_LEFT);
			tblContent.setWidth(100);
			tblContent.setWidths(widths3);
			tblContent.setCellsFitPage(true);
			tblContent.setBorderColor(new Color(255,255,255));
		}
		
      // The first column holds the same ZapfDingbats glyph on every row.
      cell=new Cell(new Phrase(12, "o", FontFactory.getFont("ZapfDingbats", 9, Font.NORMAL)));
      cell.setBorderWidth(0);
      tblContent.addCell(cell);
   
      // EVAL EXCEPTION
      if(eval.length()!=0) eval="u";
      // A non-empty eval field was replaced by a ZapfDingbats glyph letter, so eval-only sections
      // get a mark in this column and all others an empty cell.
      cell=new Cell(new Phrase(12, eval, FontFactory.getFont("ZapfDingbats", 9, Font.NORMAL)));
      cell.setBorderWidth(0);
      tblContent.addCell(cell);
   
      // The number is right-aligned so that the dash column sits between it and the title.
      cell=new Cell(new Phrase(12, num, FontFactory.getFont("Times-Roman", 11, Font.NORMAL)));
      cell.setBorderWidth(0);
      cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      tblContent.addCell(cell);
   
      cell=new Cell(new Phrase(12, "-", FontFactory.getFont("Times-Roman", 11, Font.NORMAL)));
      cell.setBorderWidth(0);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      tblContent.addCell(cell);
   
      cell=new Cell(new Phrase(12, title, FontFactory.getFont("Times-Roman", 11, Font.NORMAL)));
      cell.setBorderWidth(0);
      cell.setHorizontalAlignment(Element.ALIGN_LEFT);
      tblContent.addCell(cell);
   
      cell=new Cell(new Phrase(12, command, FontFactory.getFont("Times-Roman", 11, Font.NORMAL)));
      cell.setBorderWidth(0);
      tblContent.addCell(cell);
		}
		// All rows share one table. Because it is the only element of volumeTables, the
		// single-table rule below lets it break across pages.
		if(tblContent!=null) volumeTables.add(tblContent);
   
   		// Add missing header
		HeaderFooter head=new HeaderFooter(new Phrase("UPDATING INSTRUCTIONS FOR " + updateMonthYear.toUpperCase(), 
		FontFactory.getFont("Times-Bold", 14, Font.NORMAL)), false);
		head.setAlignment(Element.ALIGN_CENTER);
   
		// A single table is allowed to break across pages
		if(volumeTables.size()==1)
		{
			((Table)(volumeTables.elementAt(0))).setTableFitsPage(false);
		}
   
		// Now throw the tables out to the document
      Enumeration tables=volumeTables.elements();
      Table temp;
      while(tables.hasMoreElements())
      {
   			temp=(Table)tables.nextElement();
   			if(temp!=null && temp.size()!=0)
   			{
   				// Add table to document
   			document.add(temp);
  			}
		}
   
		if(empty)
		{
			par=new Paragraph(12, "SECTIONS", 
			FontFactory.getFont("Times-Bold", 12, Font.NORMAL));
			par.setAlignment("CENTER");
			document.add(par);
   
			par=new Paragraph(12, linesep + "There are no changes to this Library in this update.", 
			FontFactory.getFont("Times-Roman", 11, Font.NORMAL));
			document.add(par);
		}
      
      // Table summary
   	Table tblSummary=new Table(2, 3);
   	tblSummary.setBorderWidth(1);
   	tblSummary.setPadding(3);
   	tblSummary.setAlignment(Element.ALIGN_CENTER);
   	tblSummary.setWidth(100);
   	int[] widths2=new int[2];
   		widths2[0]=90;
   		widths2[1]=10;
   	tblSummary.setWidths(widths2);
   
   	// The summary has a heading spanning both columns, one row with five labels and five counts
   	// separated by line breaks, and a shaded total row.
   	cell=new Cell(new Phrase(12, "UPDATE SUMMARY", FontFactory.getFont("Helvetica-Bold", 10, Font.NORMAL)));
   	cell.setColspan(2);
   	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
   	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
   	tblSummary.addCell(cell);
   
   	cell=new Cell(new Phrase(12, "Existing Sections" + linesep
   	+ "Updated Sections" + linesep
   	+ "Revised Sections" + linesep
   	+ "New Sections" + linesep
   	+ "Discontinued Sections", FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
   	cell.setHorizontalAlignment(Element.ALIGN_LEFT);
   	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
   	cell.setBorderWidth(0);
   	tblSummary.addCell(cell);
   
   	// The existing count rebuilds the prior edition as current minus new plus discontinued; for
   	// example 120 - 6 + 4 gives 118. countT includes sections with no state, while countN and
   	// countD count only the entries that were written.
   	cell=new Cell(new Phrase(12, "" + (countT-countN+countD) + linesep
   	+ countU + linesep
   	+ countR + linesep
   	+ countN + linesep
   	+ countD, FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
   	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
   	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
   	cell.setBorderWidth(0);
   	tblSummary.addCell(cell);
   
   	cell=new Cell(new Phrase(12, "Total Sections", FontFactory.getFont("Helvetica-Bold", 9, Font.NORMAL)));
   	cell.setHorizontalAlignment(Element.ALIGN_LEFT);
   	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
   	cell.setBorderWidth(0);
   	cell.setBackgroundColor(new Color(224,224,224));
   	tblSummary.addCell(cell);
   
   	cell=new Cell(new Phrase(12, "" + countT, FontFactory.getFont("Helvetica-Bold", 9, Font.NORMAL)));
   	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
   	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
   	cell.setBorderWidth(0);
   	cell.setBackgroundColor(new Color(224,224,224));
   	tblSummary.addCell(cell);
   
   	tblSummary.setTableFitsPage(true);
   	document.add(new Paragraph(12, linesep, FontFactory.getFont("Times-Roman", 11, Font.NORMAL)));
   
   	document.add(tblSummary);
   
      //Prepare close of output to ensure write to disk
      document.close();
   }
   catch(DocumentException ex)
   {
      // The failure is only printed to stdout and false is returned; the file is not cleaned up
      // here.
      System.out.println(ex);
      return false;
   }
   catch(IOException ex)
   {
      System.out.println(ex);
      return false;
   }

   // The Mac type and creator are set only when os.name contains "mac", in any case, and only
   // after the document closed. A failure there is printed, and the method still returns true.
   String os=System.getProperty("os.name");
   os=os.toLowerCase();
   if(os.toLowerCase().indexOf("mac")!=-1)
   {
		//Set Creator/Type for Mac
		try {
			MRJFileUtils.setFileTypeAndCreator(new File(filename),new MRJOSType("PDF "),new MRJOSType("CARO"));
		} catch (IOException e) {
			e.printStackTrace();
		}
   }

   return true;
   
   }
   
   /**
    * Writes the updating instructions as a grid of sections by update type plus a table of
    * renamed, split or combined sections. The preconditions are the same as for generateUIOld. The
    * image paths must be set, since they are read here. The result is false if writing failed.
    */
   public boolean generateUI(String filename, String updateQuarter, String updateType, int formatType, int versionFilter, boolean excludeASC, boolean excludeEvals)
   {
   	if(!initialized) return false;
   	if(filename==null || filename.length()==0) return false;
   	if(updateQuarter==null || updateQuarter.length()==0) return false;
   	if(updateType==null) return false;
   	if(updateType.compareTo("A")!=0 && updateType.compareTo("M")!=0) return false;
   	if(formatType!=SectionFormat.MF04 && formatType!=SectionFormat.MF95) return false;
   	if(versionFilter<0) return false;
   
   	// VARIABLES
   	String linesep=System.getProperty("line.separator"); 
   	// Grey for header cells and alternate icon columns, white for the summary's data cells.
   	Color shadeColor=new Color(224,224,224);
	Color emptyColor=new Color(255,255,255);
   
   	String updateYear=updateQuarter.substring(0,4);
   
   	String updateMonthYear=formatDateLong(updateQuarter, updateType);
   	// Everything after the fifth character is the quarter, so "2010Q2" gives "2", which becomes
   	// "2ND QUARTER 2010". Any other value empties the text, and the month-year form is used in the
   	// title and footer instead.
   	String updateQuarterYear=updateQuarter.substring(5);
   	if(updateQuarterYear.compareTo("1")==0) updateQuarterYear=updateQuarterYear+"ST QUARTER " + updateYear;
	else if(updateQuarterYear.compareTo("2")==0) updateQuarterYear=updateQuarterYear+"ND QUARTER " + updateYear;
	else if(updateQuarterYear.compareTo("3")==0) updateQuarterYear=updateQuarterYear+"RD QUARTER " + updateYear;
	else if(updateQuarterYear.compareTo("4")==0) updateQuarterYear=updateQuarterYear+"TH QUARTER " + updateYear;
	else updateQuarterYear="";
	
   	String[][] headerLibrary=generateLibTitlesLong(versionFilter);
   	// The fallback footer prefers the quarter wording and uses the month-year only when the
   	// quarter text is empty.
   	String footerLibrary=getCoreLibTitle(excludeASC, excludeEvals);
   	if(footerLibrary==null || footerLibrary.length()==0)
   	{
   		if(updateQuarterYear.length()==0) footerLibrary="" + "UPDATING INSTRUCTIONS FOR " + updateMonthYear.toUpperCase();
   		else footerLibrary="" + "UPDATING INSTRUCTIONS FOR " + updateQuarterYear.toUpperCase();
   	}
   
   	// DETERMINE IF SF-ONLY
   	boolean bHasFL=false;
   	boolean bHasSF=false;
   	boolean bHasOT=false;
   	// Same Premium/Professional/Outline mask test as in generateUIOld.
   	String[] groups=desig.split("-");
   	for(int i=0; i<groups.length; i++)
   	{
   		try
   		{
   			int ver=Integer.parseInt(groups[i].substring(1));
   			if((ver & (4|8))>0) bHasFL=true;
   			if((ver & (16|32))>0) bHasSF=true;
   			if((ver & (64|128))>0) bHasOT=true;
   		}
   		catch(NumberFormatException ex)
   		{
   			// Do nothing
   		}
   	}
   	boolean isSFOnly=(bHasSF && !bHasFL && !bHasOT)?true:false;

	boolean hasEvalOnly=false;
   
   	//Counters
   	int countT=0;
   	int countU=0;
   	int countN=0;
   	int countR=0;
   	int countD=0;
     
	try{
      // SET UP THE HEADER
      Chunk regTM=new Chunk("\u00AE", FontFactory.getFont("Times-Bold", 15, Font.NORMAL));
      regTM.setTextRise(9);
   
      // SETUP HEADER
      Paragraph header=new Paragraph(new Chunk("MASTERSPEC", FontFactory.getFont("Times-Bold", 28, Font.NORMAL)));
      header.add(regTM);
      
   	// bar
		Table tblBar=new Table(2);
		tblBar.setBorderWidth((float)0);
		tblBar.setBorderColor(new Color(0,0,0));
		tblBar.setPadding(3);
		tblBar.setAlignment(Element.ALIGN_CENTER);
		tblBar.setWidth(100);
		int[] widths=new int[2];
			widths[0]=45;
			widths[1]=55;
		tblBar.setWidths(widths);
		
		// ON PAGES 2+, RIGHT HEADER WITH COPYRIGHT INFORMATION
		Table tblRHead=new Table(2);
		tblRHead.setBorderWidth((float)0);
		tblRHead.setBorderColor(new Color(0,0,0));
		tblRHead.setPadding(3);
		tblRHead.setAlignment(Element.ALIGN_BOTTOM);
		tblRHead.setWidth(100);
		tblRHead.setWidths(widths);
		
		// UI LOGO (ONLY IF FOUND AND NEEDED)
		Cell cell=new Cell();
		// The logo cell falls back to an empty Cell when the path is empty or the image cannot be
		// read. Both IOException types are swallowed, so the document is still built.
		if(uiPaths.pathHeader.length()!=0)
		{
			try {
				Image img = Image.getInstance(uiPaths.pathHeader);
				// Scaled to 25 percent of the image's natural size.
				img.scalePercent((float) 25.0);
				cell=new Cell(img);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		// Alignment and border apply to whichever cell was chosen, blank or image.
		cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBorderWidth((float)0);
		tblBar.addCell(cell);
   
      // SETUP BAR RIGHT DATA
      cell=new Cell();
      cell.setBorderWidth((float)0);
      Paragraph outputPar=new Paragraph(9, "\n\n", 
      	FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
      for(int i=0; i<headerLibrary.length; i++)
      {
         // Rows left null for dropped or skipped bundles are passed over.
         if(headerLibrary[i][0]==null) continue;
         outputPar.add(new Phrase(11, headerLibrary[i][0] + "\n", 
         	FontFactory.getFont("Helvetica-Bold", 10, Font.NORMAL))); 
         outputPar.add(new Phrase(9,headerLibrary[i][1] + "\n", 
         	FontFactory.getFont("Helvetica", 8, Font.NORMAL)));
         // A non-empty third field adds a smaller "(Former ...)" line with the previous tier
         // names. Rows from generateLibTitlesLong always fill this field when the first one is
         // set.
         if(headerLibrary[i][2].length()>0)
         outputPar.add(new Phrase(7,"(Former " + headerLibrary[i][2] + ")\n\n", 
         	FontFactory.getFont("Helvetica", 6, Font.NORMAL)));  
      }
      cell.add(outputPar);
      cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      tblBar.addCell(cell);
   
     	// MAIN TITLE
		if(updateQuarterYear.length()==0) cell=new Cell(new Phrase(20, "UPDATING INSTRUCTIONS FOR "+updateMonthYear.toUpperCase(), FontFactory.getFont("Helvetica", 14, Font.BOLD)));
		else cell=new Cell(new Phrase(20, "UPDATING INSTRUCTIONS FOR "+updateQuarterYear, FontFactory.getFont("Helvetica", 14, Font.BOLD)));
     	cell.setColspan(2);
     	cell.setBorderWidth((float)1);
     	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
     	cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
     	tblBar.setDefaultCellBackgroundColor(shadeColor);
     	tblBar.addCell(cell);
		// The same title Cell object is added to both bar tables, so the title matches on every
		// page.
		tblRHead.addCell(cell);
		
        // COPYRIGHT INFORMATION FOR HEADER
      Table tblCopyright=new Table(1);
      tblCopyright.setBorderWidth((float)0);
      tblCopyright.setBorderColor(new Color(0,0,0));
      tblCopyright.setPadding(3);
      tblCopyright.setAlignment(Element.ALIGN_CENTER);
      tblCopyright.setWidth(100);
      cell=new Cell(new Phrase(1, linesep +
      linesep + "Copyright " + updateYear + 
      " The American Institute of Architects (AIA)", FontFactory.getFont("Helvetica", 8, Font.NORMAL)));
      cell.setBorderWidth((float)0);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblCopyright.addCell(cell);
   
      cell=new Cell(new Phrase(1, 
      "Exclusively published and distributed by " +
      "ARCOM for the AIA", 
      FontFactory.getFont("Helvetica", 8, Font.NORMAL)));
      cell.setBorderWidth((float)0);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblCopyright.addCell(cell);
	  
	  // Copyright cells for the header on pages 2+
	  cell=new Cell(new Phrase(2, linesep +
      linesep + "Copyright " + updateYear + 
      " The American Institute of Architects (AIA)", FontFactory.getFont("Helvetica", 8, Font.NORMAL)));
      cell.setBorderWidth((float)0);
	  cell.setColspan(2);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblRHead.addCell(cell);
   
      cell=new Cell(new Phrase(1, 
      "Exclusively published and distributed by " +
      "ARCOM for the AIA", 
      FontFactory.getFont("Helvetica", 8, Font.NORMAL)));
      cell.setBorderWidth((float)0);
	  cell.setColspan(2);
      cell.setHorizontalAlignment(Element.ALIGN_CENTER);
      cell.setVerticalAlignment(Element.ALIGN_TOP);
      tblRHead.addCell(cell);

      // CREATE DOCUMENT, SET SIZE AND MARGINS
      Document document=new Document(PageSize.A4, 50, 50, 45, 75);
   
      // CREATE THE WRITER AND LAUNCH THE OUTPUT STREAM
      PdfWriter writer=PdfWriter.getInstance(document, new FileOutputStream(filename));
   
      // Prepare the event handler for headers and footers
		PDFPageEvents events = new PDFPageEvents(updateMonthYear.toUpperCase(), desig, PDFPageEvents.UPDATE_INST, footerLibrary, false, tblBar);
		// Both headers are handed over before setPageEvent and open, so they are in place for
		// every page. The eval flag is false because eval-only sections are left out of this grid.
		events.setHeaderPage2Plus(tblRHead);
		writer.setPageEvent(events);
		
		// Add info
      document.addTitle("Update Instructions");
      document.addAuthor("ARCOM Installer for MASTERSPEC");
      document.addCreator("ARCOM Installer for MASTERSPEC");
      document.addCreationDate();
   
      // Open the Document
      document.open();
   
      // Create header prefix
      document.add(new Phrase(4, linesep, FontFactory.getFont("Times-Roman", 1, Font.NORMAL)));
   
      // ARCOM heading
      document.add(tblCopyright);
   
      Paragraph par;
      
      par=new Paragraph(12, linesep+"Complete libraries in word processor documents, PDFs of the Table "
      +"of Contents, and these Updating Instructions are located in the folder you specified during "
      +"installation.",FontFactory.getFont("Helvetica", 11, Font.NORMAL));
      document.add(par);
      par=new Paragraph(12, linesep+"Legend (MasterSpec sections are updated in various ways, as described below):",
      FontFactory.getFont("Helvetica", 11, Font.NORMAL));
      document.add(par);
	  
	  //Create Table
	  Table tblTypes=new Table(3);
	  tblTypes.setBorderWidth((float)0);
	  tblTypes.setPadding(1);
	  tblTypes.setAlignment(Element.ALIGN_LEFT);
	  tblTypes.setWidth(100);
	  int widths4[]={20, 10, 70};
	  tblTypes.setWidths(widths4);
         tblTypes.setCellsFitPage(true);
         tblTypes.setBorderColor(new Color(255,255,255));
		 
		//Legend rows, update types 5 and 7 are not listed
		for(int i=0; i<updateTypes.size(); i++)
		{
			// Each row is {code, sub-flag, label, text}. An empty second field makes a top-level
			// row, with the label in column one and the text across the other two; a non-empty one
			// indents "label - text" into the third column.
			String[] u=(String[])updateTypes.get(i);
			if(u[0].compareTo("5")==0 || u[0].compareTo("7")==0) continue;
			if(u[1].length()==0)
			{
				cell=new Cell(new Phrase(12, u[2], FontFactory.getFont("Helvetica", 11, Font.NORMAL)));
				cell.setBorderWidth((float)0);
				cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
				tblTypes.addCell(cell);
				
				cell=new Cell(new Phrase(12, u[3], FontFactory.getFont("Helvetica", 11, Font.NORMAL)));
				cell.setColspan(2);
				cell.setBorderWidth((float)0);
				cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
				tblTypes.addCell(cell);
			}
			else
			{
				// The same blank cell is added twice to fill the first two columns of an indented
				// row.
				cell=new Cell(new Phrase(12, " ", FontFactory.getFont("Helvetica", 11, Font.NORMAL)));
				cell.setBorderWidth((float)0);
				cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
				tblTypes.addCell(cell);
				
				tblTypes.addCell(cell);
				
				cell=new Cell(new Phrase(12, u[2]+" - "+u[3], FontFactory.getFont("Helvetica", 11, Font.NORMAL)));
				cell.setBorderWidth((float)0);
				cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
				tblTypes.addCell(cell);
			}
		}
		
		  
      document.add(tblTypes);
		
		// A single blank cell is shared wherever an icon is missing. Because the same instance is
		// reused, the padding and grey background set after each icon block keep applying to it.
		PdfPCell pEmptyCell=new PdfPCell(new Phrase(8, "",FontFactory.getFont("Helvetica",9,Font.NORMAL)));
		// A black row used as a horizontal rule: zero padding, a 1-point font and black fill,
		// added once per column.
		PdfPCell pLineCell=new PdfPCell(new Phrase(0, " ",FontFactory.getFont("Helvetica",1,Font.NORMAL)));
		pLineCell.setPadding(0);
		pLineCell.setBackgroundColor(new Color(0,0,0));
		
		//Main Table with columns containing new, updated, etc sections
		PdfPTable tblMain=new PdfPTable(9);
		// Nine columns: number, title, then seven update-type columns, with relative widths 14, 56
		// and 4 each.
		tblMain.setWidthPercentage(100);
				
		//Setting relative width
		int[] widths5=new int[9];
			widths5[0]=14;
			widths5[1]=56;
			widths5[2]=4;
			widths5[3]=4;
			widths5[4]=4;
			widths5[5]=4;
			widths5[6]=4;
			widths5[7]=4;
			widths5[8]=4;
		tblMain.setWidths(widths5);
		
		//Add first header, "the following like in prior edition"
		PdfPCell pCell=new PdfPCell(new Phrase(11,
		"\n\n\n\nThe following MasterSpec specifications retain the same\n"
		+"Section number and title as the prior edition:",
		FontFactory.getFont("Helvetica",10,Font.BOLD)));
		// The intro text spans the number and title columns, which leaves seven cells in this row
		// for the icons.
		pCell.setBackgroundColor(shadeColor);
		pCell.setColspan(2);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		tblMain.addCell(pCell);
		
		//Column header images
		//Discontinued
		if(uiPaths.pathDiscontinued.length()!=0)
		{
			// Every icon is tried the same way: an empty path or an unreadable file gives the
			// shared blank cell, otherwise the image at 50 percent. The icons must stay in the
			// order of the mark columns below: Discontinued, Standards, Manufacturers, Cross
			// References, Technical Topic, Rewritten, New.
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathDiscontinued);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
			
		//Standards
		if(uiPaths.pathStandards.length()!=0)
		{
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathStandards);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
		
		//Manufacturers
		if(uiPaths.pathManufacturers.length()!=0)
		{
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathManufacturers);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
		
		//Cross References
		if(uiPaths.pathCrossReferences.length()!=0)
		{
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathCrossReferences);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
		
		//Technical Topic
		if(uiPaths.pathTechTopic.length()!=0)
		{
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathTechTopic);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
		
		//Rewritten
		if(uiPaths.pathSectionRewrite.length()!=0)
		{
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathSectionRewrite);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
		
		//New
		if(uiPaths.pathNew.length()!=0)
		{
			try
			{
				Image imgCol=Image.getInstance(uiPaths.pathNew);
				imgCol.scalePercent((float)50.0);
				pCell=new PdfPCell(imgCol);
			} catch (FileNotFoundException e1)
			{
				pCell=pEmptyCell;
			} catch (IOException e1)
			{
				pCell=pEmptyCell;
			} 
		}
		else
		{
			pCell=pEmptyCell;
		}
		pCell.setPadding(2);
		pCell.setBackgroundColor(shadeColor);
		tblMain.addCell(pCell);
		
		//Add header data, identifiers for columns
		for(int i=0; i<9; i++) tblMain.addCell(pLineCell);
		// Third header row: headings over number and title, then seven grey blanks so the row
		// totals nine cells.
		pCell=new PdfPCell(new Phrase(11, "SECTION #", FontFactory.getFont("Helvetica", 10, Font.BOLD)));
		pCell.setPadding(3);
		pCell.setBackgroundColor(shadeColor);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		tblMain.addCell(pCell);
		
		pCell=new PdfPCell(new Phrase(11, "SECTION TITLE", FontFactory.getFont("Helvetica", 10, Font.BOLD)));
		pCell.setPadding(3);
		pCell.setBackgroundColor(shadeColor);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		tblMain.addCell(pCell);
		
		//Blank shaded cells under the column images
		pCell=new PdfPCell(new Phrase(12, " ", FontFactory.getFont("Helvetica", 11, Font.BOLD)));
		pCell.setBackgroundColor(shadeColor);
		// The rows so far are four full rows of nine cells (intro with icons, rule, headings,
		// rule), which setHeaderRows(4) below repeats on each page. Adding or dropping a header
		// cell would shift every data row.
		for(int i=0; i<7; i++) tblMain.addCell(pCell);
		
		//Add top line
		for(int i=0; i<9; i++) tblMain.addCell(pLineCell);
		
		//Now repeat headers
		tblMain.setHeaderRows(4);

		//Table for replacement sections
		PdfPTable tblReplace=new PdfPTable(4);
		// Four columns: discontinued number and title, then replacement number and title.
		tblReplace.setWidthPercentage(100);
		int[] widths6=new int[4];
			widths6[0]=14;
			widths6[1]=36;
			widths6[2]=14;
			widths6[3]=36;
		tblReplace.setWidths(widths6);
		
		//Add first header, renumbered, split or combined sections
		pCell=new PdfPCell(new Phrase(11,
		"\nThe Section number or title of the following MasterSpec"
		+" specifications has been changed, or the\nspecification"
		+" has been split or combined with other sections:\n\n",
		FontFactory.getFont("Helvetica",10,Font.BOLD)));
		pCell.setPadding(3);
		pCell.setBackgroundColor(shadeColor);
		pCell.setColspan(4);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		pCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		tblReplace.addCell(pCell);
		
		//Add top line
		for(int i=0; i<4; i++) tblReplace.addCell(pLineCell);
		
		pCell=new PdfPCell(new Phrase(11, "DISCONTINUED SECTION", FontFactory.getFont("Helvetica", 10, Font.BOLD)));
		pCell.setPadding(3);
		pCell.setBackgroundColor(shadeColor);
		pCell.setColspan(2);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		tblReplace.addCell(pCell);
		
		pCell=new PdfPCell(new Phrase(11, "REPLACEMENT SECTION(S)", FontFactory.getFont("Helvetica", 10, Font.BOLD)));
		pCell.setPadding(3);
		pCell.setBackgroundColor(shadeColor);
		pCell.setColspan(2);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		tblReplace.addCell(pCell);				
		
		//Add top line
		for(int i=0; i<4; i++) tblReplace.addCell(pLineCell);
		// Four header rows here as well: intro, rule, column headings, rule.
		tblReplace.setHeaderRows(4);
		
		//Now write data
		Vector v=new Vector(currentSections.getKeySet(formatType));
		// Keys sort as strings, so grid rows follow the text order of the keys.
		Collections.sort(v);
		Enumeration keys=v.elements();
		String key;
		Section sect;
		String sectNum;
		String sectTitle;
		String discNum;
		String discTitle;
		String repText;
		int nUpdate;
		
		boolean bHasUpdates=false;
		boolean bHasReplacements=false;
		// Collects one "discNum_discTitle_sectNum_sectTitle" string per replacement link. The list
		// is sorted and rendered after the loop.
		Vector replacements=new Vector();
		
		// Four reusable mark cells, holding the glyph or nothing, on grey or plain. Grey ones go
		// in the Discontinued, Manufacturers, Technical Topic and New columns, so shading
		// alternates across the seven columns.
		PdfPCell pCellBulletShade=new PdfPCell(new Phrase(9,"l",FontFactory.getFont("ZapfDingbats",8,Font.NORMAL)));
		pCellBulletShade.setBackgroundColor(shadeColor);
		pCellBulletShade.setHorizontalAlignment(Element.ALIGN_CENTER);
		PdfPCell pCellBulletPlain=new PdfPCell(new Phrase(9,"l",FontFactory.getFont("ZapfDingbats",8,Font.NORMAL)));
		pCellBulletPlain.setHorizontalAlignment(Element.ALIGN_CENTER);
		PdfPCell pCellEmptyShade=new PdfPCell(new Phrase(9,"",FontFactory.getFont("ZapfDingbats",8,Font.NORMAL)));
		pCellEmptyShade.setBackgroundColor(shadeColor);
		pCellEmptyShade.setHorizontalAlignment(Element.ALIGN_CENTER);
		PdfPCell pCellEmptyPlain=new PdfPCell(new Phrase(9,"",FontFactory.getFont("ZapfDingbats",8,Font.NORMAL)));
		pCellEmptyPlain.setHorizontalAlignment(Element.ALIGN_CENTER);
		// A single pass over the sorted sections fills the grid and gathers the replacement links.
		while(keys.hasMoreElements())
		{
			key=(String)keys.nextElement();
			// Looked up with formatType, the same format the key set came from.
			sect=currentSections.getSection(key, formatType);
			
			//Exception for evals
			if(sect.isEvalOnly()) continue;
				
			//Get section data
			sectNum=Section.formatSectNum(formatType,sect.getSectionNumber(formatType));
			sectTitle=sect.getTitle(formatType);
			
			//Add to totals count
			countT++;
			
			//Set updates
			nUpdate=sect.getUpdateType();
			// Only a section with a positive update type gets a row. countT was already raised, so
			// the total also covers unchanged sections.
			if(nUpdate>0)
			{
				// Set for types 2 through 8, which count as updated. Type 1 counts as
				// discontinued, 9 as new, and a type above 9 gets a row with no mark and adds to
				// no count.
				boolean bIsUpdated=false;
				//Must add data to section table
				bHasUpdates=true;
				
				//First cell is section number
				pCell=new PdfPCell(new Phrase(10, " "+sectNum,
					FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
				pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				pCell.setPadding(3);
				tblMain.addCell(pCell);
				
				//Second cell is section title
				pCell=new PdfPCell(new Phrase(10, sectTitle,
				FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
				pCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				pCell.setPadding(3);
				tblMain.addCell(pCell);
				
				//Mark the column matching the update type
				{
					//Discontinued column
					if(nUpdate==1)
					{
						// Every row adds exactly seven mark cells after number and title, one per
						// column, filled or empty, which keeps rows aligned with the nine columns.
						tblMain.addCell(pCellBulletShade);
						countD++;
					}
					else
					{
						tblMain.addCell(pCellEmptyShade);
					}
					
					//Standards column
					if(nUpdate==2)
					{
						tblMain.addCell(pCellBulletPlain);
						bIsUpdated=true;
					}
					else
					{
						tblMain.addCell(pCellEmptyPlain);
					}
					
					//Manufacturers column
					if(nUpdate==3)
					{
						tblMain.addCell(pCellBulletShade);
						bIsUpdated=true;
					}
					else
					{
						tblMain.addCell(pCellEmptyShade);
					}
					
					//Cross references column
					if(nUpdate==4)
					{
						tblMain.addCell(pCellBulletPlain);
						bIsUpdated=true;
					}
					else
					{
						tblMain.addCell(pCellEmptyPlain);
					}
					
					//Technical topic column
					if((nUpdate==5) || (nUpdate==6))
					{
						//Get letter
						int nUpdateAux=sect.getUpdateAux();
						// An aux value from 1 to 26 prints a letter, since 64 + aux gives 'A' for
						// 1, 'C' for 3 and 'Z' for 26. Any other value prints the plain mark.
						if(nUpdateAux>0 && nUpdateAux<27)
						{
							pCell=new PdfPCell(new Phrase(9, String.valueOf((char)(64+nUpdateAux)),
								FontFactory.getFont("Helvetica", 8, Font.NORMAL)));
							pCell.setBackgroundColor(shadeColor);
							pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
							tblMain.addCell(pCell);
						}
						else
						{
							tblMain.addCell(pCellBulletShade);
						}
						bIsUpdated=true;
					}
					else
					{
						tblMain.addCell(pCellEmptyShade);
					}
					
					//Rewritten column
					if((nUpdate==7) || (nUpdate==8))
					{
						tblMain.addCell(pCellBulletPlain);
						bIsUpdated=true;
					}
					else
					{
						tblMain.addCell(pCellEmptyPlain);
					}
					
					//New column
					if(nUpdate==9)
					{
						tblMain.addCell(pCellBulletShade);
						countN++;
					}
					else
					{
						tblMain.addCell(pCellEmptyShade);
					}
					
					//Determine if updated
					if(bIsUpdated) countU++;
					
					// Collect discontinued sections replaced by this one
					String[] discNums=sect.getReferenceSections();
					// Reference numbers are looked up in the removed list by MF04 number. Each
					// match adds one link from that old section to this one; a miss is only
					// printed.
					if(discNums!=null)
					{
						for(int i=0; i<discNums.length; i++)
						{
							Section sectDisc=oldSections.getSection(discNums[i], SectionFormat.MF04);
							if(sectDisc!=null)
							{
								discTitle=sectDisc.getTitle(formatType);
								discNum=Section.formatSectNum(formatType,sectDisc.getSectionNumber(formatType));
								// These fields are split on '_' again later, so a title containing
								// '_' produces more than four parts and that link is dropped when
								// the table is rendered.
								repText=discNum+"_"+discTitle+"_"+sectNum+"_"+sectTitle;
								replacements.add(repText);
								
								// Hard-coded case: when this section's formatted number equals one
								// of these two values, one more link is added. It pairs the same
								// discontinued section with a second, fixed section from the
								// removed list.
								if(sectNum.compareTo("260943.16")==0 || sectNum.compareTo("13847")==0)
								{
									//Find disc 26094323
									sectDisc=oldSections.getSection("26094323", SectionFormat.MF04);
									if(sectDisc!=null)
									{
										String sectTitle2=sectDisc.getTitle(formatType);
										String sectNum2=Section.formatSectNum(formatType,sectDisc.getSectionNumber(formatType));
										repText=discNum+"_"+discTitle+"_"+sectNum2+"_"+sectTitle2;
										replacements.add(repText);
									}
									else
									{
										System.out.println("Couldn't find special case: 26094323");
									}
								}	
							}
							else
							{
								System.out.println("Couldn't find "+discNums[i]+" in oldSection list.");
							}
						}
					}

				}
			}
		}

		//Sort replacements and add to table
		Collections.sort(replacements);
		// Walks the sorted links with one step of lookahead; the current and next strings decide
		// whether a row opens, continues or closes a group sharing a discontinued number. For
		// "A_t_B_u", "A_t_C_v", "D_w_E_x": row one opens the A group, row two continues it and
		// closes it because D follows, and row three stands alone.
		Enumeration reps=replacements.elements();
		String lastDNum="";
		String actionReplacement="";
		// An empty list leaves actionReplacement empty, so the loop exits at once and
		// bHasReplacements stays false.
		if(reps.hasMoreElements()) actionReplacement=(String)reps.nextElement();
		for(;;)
		{
			// The loop stops once the lookahead has run out, because nextRep stays "" after the
			// last element.
			if(actionReplacement.length()==0) break;
			
			String nextRep="";
			if(reps.hasMoreElements()) nextRep=(String)reps.nextElement();
			
			String[] repData=actionReplacement.split("_");
			// Splitting "" gives {""}, so repNext[0] can be read on the last item, and it never
			// equals a real number.
			String[] repNext=nextRep.split("_");
			if(repData.length==4)
			{
				// A repeat of the previous discontinued number leaves its number and title cells
				// blank and shows only the replacement. Cells get side borders, plus a bottom
				// border when the next link starts a new number.
				if(repData[0].compareTo(lastDNum)==0)
				{
					//Continuing with row separator
					pCell=new PdfPCell(new Phrase(10, " ",
					FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
					pCell.setPadding(3);
					pCell.setBorderWidth(0);
					pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
					if(repData[0].compareTo(repNext[0])!=0) pCell.setBorder(Rectangle.LEFT|Rectangle.BOTTOM|Rectangle.RIGHT);
					pCell.setBorderWidth((float)0.5);
					tblReplace.addCell(pCell);
					
					pCell=new PdfPCell(new Phrase(10, " ",
					FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
					pCell.setPadding(3);
					pCell.setBorderWidth(0);
					pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
					if(repData[0].compareTo(repNext[0])!=0) pCell.setBorder(Rectangle.LEFT|Rectangle.BOTTOM|Rectangle.RIGHT);
					pCell.setBorderWidth((float)0.5);
					tblReplace.addCell(pCell);
					
					pCell=new PdfPCell(new Phrase(10, " "+repData[2],
					FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
					pCell.setPadding(3);
					pCell.setBorderWidth(0);
					pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
					if(repData[0].compareTo(repNext[0])!=0) pCell.setBorder(Rectangle.LEFT|Rectangle.BOTTOM|Rectangle.RIGHT);
					pCell.setBorderWidth((float)0.5);
					tblReplace.addCell(pCell);
						
					pCell=new PdfPCell(new Phrase(10, repData[3],
					FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
					pCell.setPadding(3);
					pCell.setBorderWidth(0);
					pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
					if(repData[0].compareTo(repNext[0])!=0) pCell.setBorder(Rectangle.LEFT|Rectangle.BOTTOM|Rectangle.RIGHT);
					pCell.setBorderWidth((float)0.5);
					tblReplace.addCell(pCell);
				}
				else
				{
					//Determine border type
					if(repData[0].compareTo(repNext[0])==0)
					{
						//First border
						pCell=new PdfPCell(new Phrase(10, " "+repData[0],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						// First row of a multi-link group: it shows the discontinued number and
						// title with side borders only, open at the bottom for the rows that
						// follow.
						pCell.setPadding(3);
						pCell.setBorderWidth(0);
						pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
						pCell.setBorderWidth((float)0.5);
						tblReplace.addCell(pCell);
						
						pCell=new PdfPCell(new Phrase(10, repData[1],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						pCell.setPadding(3);
						pCell.setBorderWidth(0);
						pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
						pCell.setBorderWidth((float)0.5);
						tblReplace.addCell(pCell);
						
						pCell=new PdfPCell(new Phrase(10, " "+repData[2],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						pCell.setPadding(3);
						pCell.setBorderWidth(0);
						pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
						pCell.setBorderWidth((float)0.5);
						tblReplace.addCell(pCell);
						
						pCell=new PdfPCell(new Phrase(10, repData[3],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						pCell.setPadding(3);
						pCell.setBorderWidth(0);
						pCell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
						pCell.setBorderWidth((float)0.5);
						tblReplace.addCell(pCell);
					}
					else
					{
						//Double border
						pCell=new PdfPCell(new Phrase(10, " "+repData[0],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						// A discontinued section with one replacement keeps the default full
						// borders, so its group opens and closes in one row.
						pCell.setPadding(3);
						tblReplace.addCell(pCell);
						
						pCell=new PdfPCell(new Phrase(10, repData[1],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						pCell.setPadding(3);
						tblReplace.addCell(pCell);
						
						pCell=new PdfPCell(new Phrase(10, " "+repData[2],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						pCell.setPadding(3);
						tblReplace.addCell(pCell);
						
						pCell=new PdfPCell(new Phrase(10, repData[3],
						FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
						pCell.setPadding(3);
						tblReplace.addCell(pCell);
					}
				}
				// Remembered for the next iteration's continuation test; only well-formed
				// four-part links update it.
				lastDNum=repData[0];
				bHasReplacements=true;
			}
			actionReplacement=nextRep;
		}
		
		System.out.println("hasReplacements: " + bHasReplacements);
		
		// CONTENT FOR PAGES 2+
		String headText="";
		if(updateQuarterYear.length()==0) headText="" + "UPDATING INSTRUCTIONS FOR " + updateQuarterYear;
		else headText="" + "UPDATING INSTRUCTIONS FOR " + updateMonthYear.toUpperCase();
			
		// Add missing header
		HeaderFooter head=new HeaderFooter(new Phrase(headText, 
      FontFactory.getFont("Helvetica", 14, Font.NORMAL)), false);
		head.setAlignment(Element.ALIGN_CENTER);
   
		// Add complete data to the document
		if(!bHasUpdates && !bHasReplacements)
		{
			// When neither table got a data row, a no-changes notice is printed instead of both
			// tables.
			par=new Paragraph(12, "SECTIONS", 
			FontFactory.getFont("Helvetica", 12, Font.NORMAL));
			par.setAlignment("CENTER");
			document.add(par);
   
			par=new Paragraph(12, linesep + "There are no changes to this Library in this update.", 
			FontFactory.getFont("Helvetica", 11, Font.NORMAL));
			document.add(par);
		}
		
		// Each table is added only if it has at least one data row, so a table with only header
		// rows is never written.
		if(bHasUpdates)
		{
			document.add(tblMain);
         document.add(new Phrase(10, "\n"));
		}
		if(bHasReplacements)
		{
			document.add(tblReplace);
			document.add(new Phrase(10, "\n"));
		}
      
      // Dynamics
   	Table tblSummary=new Table(2);
   	tblSummary.setBorderWidth((float)0.5);
   	tblSummary.setPadding(2);
   	tblSummary.setSpacing((float)0);
   	tblSummary.setCellsFitPage(true);
      tblSummary.setTableFitsPage(true);
   	tblSummary.setWidth(100);
   	
   	int[] widths2=new int[2];
   		widths2[0]=90;
   		widths2[1]=10;
   	tblSummary.setWidths(widths2);
		tblSummary.setBackgroundColor(shadeColor);
   
   	// The summary has a heading, four labelled counts, and a total row with heavy top and bottom
   	// borders.
   	cell=new Cell(new Phrase(11, "UPDATE SUMMARY", FontFactory.getFont("Helvetica", 10, Font.BOLD)));
   	cell.setColspan(2);
		cell.setBackgroundColor(shadeColor);
   	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBorder(Rectangle.BOTTOM);
		cell.setBorderWidth((float)1.5);
   	tblSummary.addCell(cell);
	
	    cell=new Cell(new Phrase(10, "Existing Sections", FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	    tblSummary.addCell(cell);
	
		// Existing count as in generateUIOld, countT - countN + countD, where countT here leaves
		// out eval-only sections. For example 200 - 5 + 3 gives 198.
		cell=new Cell(new Phrase(10, "" + (countT-countN+countD), FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		tblSummary.addCell(cell);
	
	    cell=new Cell(new Phrase(10, "Updated Sections", FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	    tblSummary.addCell(cell);
	
		cell=new Cell(new Phrase(10, "" + countU, FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		tblSummary.addCell(cell);
	
	    cell=new Cell(new Phrase(10, "New Sections", FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	    tblSummary.addCell(cell);
	
		cell=new Cell(new Phrase(10, "" + countN, FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		tblSummary.addCell(cell);
	
		cell=new Cell(new Phrase(10, "Discontinued Sections", FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	    tblSummary.addCell(cell);
	
		cell=new Cell(new Phrase(10, "" + countD, FontFactory.getFont("Helvetica", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		tblSummary.addCell(cell);
	
		cell=new Cell(new Phrase(12, "Total Sections", FontFactory.getFont("Helvetica-Bold", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBorder(Rectangle.TOP|Rectangle.BOTTOM);
		cell.setBorderWidth((float)1.5);
		tblSummary.addCell(cell);
	
		cell=new Cell(new Phrase(12, "" + countT, FontFactory.getFont("Helvetica-Bold", 9, Font.NORMAL)));
		cell.setBackgroundColor(emptyColor);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setBorder(Rectangle.TOP|Rectangle.BOTTOM);
		cell.setBorderWidth((float)1.5);
		tblSummary.addCell(cell);
   		
		tblSummary.setTableFitsPage(true);
		
		//Create the wrapping table
		Table tblWrapper=new Table(1);
      tblWrapper.setPadding(0);
      tblWrapper.setSpacing((float)0);
      tblWrapper.setWidth(100);
		
		document.add(tblWrapper);
		document.add(new Paragraph(12, linesep, FontFactory.getFont("Times-Roman", 11, Font.NORMAL)));
		document.add(tblSummary);
   
      //Prepare close of output to ensure write to disk
      document.close();
   }
   catch(DocumentException ex)
   {
      System.out.println(ex);
      return false;
   }
   catch(IOException ex)
   {
      System.out.println(ex);
      return false;
   }

   String os=System.getProperty("os.name");
   os=os.toLowerCase();
   if(os.toLowerCase().indexOf("mac")!=-1)
   {
		//Set Creator/Type for Mac
		try {
			MRJFileUtils.setFileTypeAndCreator(new File(filename),new MRJOSType("PDF "),new MRJOSType("CARO"));
		} catch (IOException e) {
			e.printStackTrace();
		}
   }

   return true;
   
   }

   /**
    * Writes the table of contents for one format. Returns false when the generator is
    * uninitialized, an argument is invalid, no division list exists for the format, or writing
    * failed. The constructor leaves a list null when its file path is shorter than two characters.
    */
   public boolean generateTOC(String filename, String updateQuarter, int formatType, boolean skipASC, boolean sectTextOnly)
   {
      if(initialized==false) return false;
      if(filename==null || filename.length()==0) return false;
      if(updateQuarter==null || updateQuarter.length()==0) return false;
      if(formatType!=SectionFormat.MF04 && formatType!=SectionFormat.MF95) return false;
      
      // Picks the division list for the format; either constructor may have left it null.
      DivisionList divList=null;
      if(formatType==SectionFormat.MF95)
      {
         divList=divList95;
      }
      else if(formatType==SectionFormat.MF04)
      {
         divList=divList04;
      }
      if(divList==null) return false;
      
      // Enables the page break before later offset-0 tables in the final output loop.
      boolean pageBreak=true;

      // VARIABLES AND DATA HELPERS
		// CORE LIBRARY
		String[] coreDesigSet={"A5","A10","A15","A17","A34","A51","A64","A128","A192",
		"S5","S10","S15","S17","S34","S51","S64","S128","S192","M5","M10","M15","M17",
		"M34","M51","M64","M128","M192","E5","E10","E15","E17","E34","E51","E64","E128",
		"E192","H5","H10","H15","H17","H34","H51","H64","H128","H192","L5","L17","L21",
		"L34","L64","L128","D5","D17","D34","D64","D128","I5","I17","I34","I64","I128",
		"R5","R17","R34","R64","R128","G5","G17","G64","G128","F5","F17","F64","C5",
		"C17","C64","T5","T17","T64","U5","U17","U64","W5","W17","W64","N5","N17","N64",
		"A5-M5","A10-M10","A15-M15","A17-M17","A51-M51","A64-M64",
			"A192-M192","A255-M255"};

		boolean validVol=false;

		// Core means an exact match, ignoring case, with coreDesigSet. The same list appears in
		// isACoreLibrary, so the two must change together.
		boolean isCore=false;
		for(int i=0; i<coreDesigSet.length; i++)
		{
			if(desig.equalsIgnoreCase(coreDesigSet[i]))
			{
				isCore=true;
				break;
			}
		}
		
		// ASC
		String ascSkipDesig=null;
		// A/S/C skipping applies only to the nine two-bundle designations below. For any other
		// designation skipASC is cleared, so no sections are filtered and the normal header is
		// used.
		if(skipASC)
		{
			if(desig.toUpperCase().compareTo("A5-I5")==0)
			{
				ascSkipDesig="ISKIP";
			}
			else if(desig.toUpperCase().compareTo("A5-D5")==0)
			{
				ascSkipDesig="DSKIP";
			}
			else if(desig.toUpperCase().compareTo("A5-R5")==0)
			{
				ascSkipDesig="RSKIP";
			}
			else if(desig.toUpperCase().compareTo("A17-I17")==0)
			{
				ascSkipDesig="ISKIPSF";
			}
			else if(desig.toUpperCase().compareTo("A17-D17")==0)
			{
				ascSkipDesig="DSKIPSF";
			}
			else if(desig.toUpperCase().compareTo("A17-R17")==0)
			{
				ascSkipDesig="RSKIPSF";
			}
			else if(desig.toUpperCase().compareTo("A64-I64")==0)
			{
				ascSkipDesig="ISKIPOT";
			}
			else if(desig.toUpperCase().compareTo("A64-D64")==0)
			{
				ascSkipDesig="DSKIPOT";
			}
			else if(desig.toUpperCase().compareTo("A64-R64")==0)
			{
				ascSkipDesig="RSKIPOT";
			}
			else
			{
				skipASC=false;
			}
		}
		
		// STO
		String stoDesig=null;
		// Text-only mode applies only to the six single bundles below. Otherwise sectTextOnly is
		// cleared. The mode changes only header and footer text and filters no sections.
		if(sectTextOnly)
		{
		if(desig.toUpperCase().compareTo("A17")==0)
			{
				stoDesig="ASTO";
			}
			else if(desig.toUpperCase().compareTo("S17")==0)
			{
				stoDesig="SSTO";
			}
			else if(desig.toUpperCase().compareTo("M17")==0)
			{
				stoDesig="MSTO";
			}
			else if(desig.toUpperCase().compareTo("L17")==0)
			{
				stoDesig="LSTO";
			}
			else if(desig.toUpperCase().compareTo("E17")==0)
			{
				stoDesig="ESTO";
			}
			else if(desig.toUpperCase().compareTo("H17")==0)
			{
				stoDesig="HSTO";
			}
			else
			{
				sectTextOnly=false;
			}
		}

      String updateYear=updateQuarter.substring(0,4);
      // Always uses the "M" month, so "2010Q2" gives "June 2010".
      String updateMonthYear=formatDateLong(updateQuarter,"M");
      
      String fileSep = System.getProperty("file.separator");
      String linesep=System.getProperty("line.separator"); 
      
      System.out.println("TOC: "+filename);
      
      //The footer is a mapping of the desig
      //desig = A255-C255-T255-G255, etc.
      //With exceptions like A5 etc
      String footText=null;
      // Footer priority: text-only designation first, then core, then A/S/C skip, then a generic
      // line built from desig.
      if(stoDesig!=null)
		{
			String suffix=" LIBRARY SHORT FORM (TEXT ONLY) TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
  			if(stoDesig.equalsIgnoreCase("ASTO"))
  			{
  				footText=libList.getLib("A").getShortName().toUpperCase()+suffix;
  			}
  			else if(stoDesig.equalsIgnoreCase("SSTO"))
  			{
  				footText=libList.getLib("S").getShortName().toUpperCase()+suffix;
  			}
  			else if(stoDesig.equalsIgnoreCase("MSTO"))
  			{
  				footText=libList.getLib("M").getShortName().toUpperCase()+suffix;
  			}
  			else if(stoDesig.equalsIgnoreCase("LSTO"))
  			{
  				footText=libList.getLib("L").getShortName().toUpperCase()+suffix;
  			}
  			else if(stoDesig.equalsIgnoreCase("ESTO"))
  			{
  				footText=libList.getLib("E").getShortName().toUpperCase()+suffix;
  			}
  			else if(stoDesig.equalsIgnoreCase("HSTO"))
  			{
  				footText=libList.getLib("H").getShortName().toUpperCase()+suffix;
  			}  
		}
		else if(isCore)
		{
			// For a core single bundle, the short library name is used. "A17" gives the A
			// library's short name plus " LIBRARY PROFESSIONAL BASIC" (17 holds bit 16), then the
			// table-of-contents suffix. For a comprehensive pair, assembleFooter returns its fixed
			// title.
			footText=assembleFooter(desig,255,true)+" TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
		}
		else if(ascSkipDesig!=null)
		{
			if(ascSkipDesig.equalsIgnoreCase("ISKIP"))
  			{
			footText=libList.getLib("I").getShortName().toUpperCase()+
				" LIBRARY A/S/C SUPPLEMENT TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("DSKIP"))
  			{
				footText=libList.getLib("D").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("RSKIP"))
  			{
				footText=libList.getLib("R").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("ISKIPSF"))
  			{
				footText=libList.getLib("I").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("DSKIPSF"))
  			{
				footText=libList.getLib("D").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("RSKIPSF"))
  			{
				footText=libList.getLib("R").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("ISKIPOT"))
  			{
				footText=libList.getLib("I").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT OUTLINE TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("DSKIPOT"))
  			{
				footText=libList.getLib("D").getShortName().toUpperCase()+
					" A/S/C SUPPLEMENT OUTLINE TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
 			else if(ascSkipDesig.equalsIgnoreCase("RSKIPOT"))
  			{
				footText=libList.getLib("R").getShortName().toUpperCase()+
					" LIBRARY A/S/C SUPPLEMENT OUTLINE TABLE OF CONTENTS \u2022 "+updateMonthYear.toUpperCase();
			}
		}
		else
		{
			footText="MASTERSPEC TABLE OF CONTENTS FOR " + desig + " \u2022 " + updateMonthYear.toUpperCase();
		}
      
      // SET UP THE HEADER
      try{
         Chunk regTM=new Chunk("\u00AE", FontFactory.getFont("Times-Bold", 15, 0));
         regTM.setTextRise(9);
      
         // SETUP HEADER
         Paragraph header=new Paragraph(new Chunk("MASTERSPEC", FontFactory.getFont("Times-Bold", 28, 0)));
         header.add(regTM);
         
         header.add(new Phrase(1, linesep + "TABLE OF CONTENTS", FontFactory.getFont("Times-Bold", 16, 0)));
         // Only a designation that is neither core nor A/S/C-skipped gets a "Library: desig" line.
         // Text-only designations are all in the core set, so they never get one.
         if(!isCore && !skipASC) header.add(new Phrase(1, linesep + "Library: " + desig, FontFactory.getFont("Times-Bold", 9, 0)));

        	// PAGE HEADER TABLE
			Table tblBar=new Table(2,2);
			tblBar.setBorderWidth(0);
			tblBar.setBorderColor(new Color(0,0,0));
			tblBar.setPadding(3);
			tblBar.setAlignment(Element.ALIGN_CENTER);
			tblBar.setWidth(100);
			      int[] widths=new int[2];
      widths[0]=45;
			widths[1]=55;
			tblBar.setWidths(widths);
		
      	// MAIN TABLE, for header and table
      	Table tblHeader=new Table(6,1);
      	tblHeader.setBorderWidth(0);
      	tblHeader.setBorderColor(new Color(0,0,0));
      	tblHeader.setPadding(3);
      	tblHeader.setAlignment(Element.ALIGN_CENTER);
      	tblHeader.setWidth(100);
      	// Six header columns. The number column is wider for MF04 (9) than for MF95 (6), and the
      	// same widths are reused by the other two header tables so their columns line up.
      	int[] hwidths=new int[6]; // header widths
      	if(formatType==SectionFormat.MF95)
      	{
      		hwidths[0]=2;
      		hwidths[1]=5;
      		hwidths[2]=6;
      		hwidths[3]=32;
      		hwidths[4]=14;
      		hwidths[5]=41;
      	}
      	else
      	{
      		hwidths[0]=2;
      		hwidths[1]=5;
      		hwidths[2]=9;
      		hwidths[3]=32;
      		hwidths[4]=12;
      		hwidths[5]=41;
      	}
      	tblHeader.setWidths(hwidths);
      
      	Table tblWrapper=new Table(1,3);
      	tblWrapper.setBorderWidth(0);
      	tblWrapper.setBorderColor(new Color(0,0,0));
      	tblWrapper.setPadding(0);
      	tblWrapper.setSpacing(2);
      	tblWrapper.setAlignment(Element.ALIGN_CENTER);
      	tblWrapper.setWidth(100);
      
      	Cell cell=new Cell(header);
      	cell.setHorizontalAlignment(Element.ALIGN_TOP);
      	cell.setBorderWidth(0);
      	// The title block spans four of the six columns; the library block takes the remaining
      	// two.
      	cell.setColspan(4);
      	tblHeader.addCell(cell);
			
			//Setup header library description
			cell=new Cell();
	        cell.setBorderWidth(0);
		// The library block shows the A/S/C text when skipping, otherwise the text-only text,
		// otherwise assembleLibDescrip over all tiers (mask 255).
		if(ascSkipDesig!=null)
        {
	        Paragraph outputPar=new Paragraph(9, "", 
	            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         if(ascSkipDesig.toUpperCase().compareTo("ISKIP")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("I").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("DSKIP")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("D").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("RSKIP")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("R").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("ISKIPSF")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("I").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement Professional" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former A/S/C Supplement Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("DSKIPSF")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("D").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement Professional" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former A/S/C Supplement Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("RSKIPSF")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("R").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement Professional" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former A/S/C Supplement Short Form)" + "\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("ISKIPOT")==0)
         	{
	         		outputPar.add(new Phrase(10, libList.getLib("I").getName().toUpperCase() +
	         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
	         		outputPar.add(new Phrase(9, "A/S/C Supplement Outline" + "\n",
	         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("DSKIPOT")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("D").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement Outline" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         	}
         else if(ascSkipDesig.toUpperCase().compareTo("RSKIPOT")==0)
         	{
         		outputPar.add(new Phrase(10, libList.getLib("R").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "A/S/C Supplement Outline" + "\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
			}
			else
         	{
         		outputPar=assembleLibDescrip(desig,255);
         	}
			cell.add(outputPar);
  		}
  		else if(stoDesig!=null)
  		{
  			Paragraph outputPar=new Paragraph(9, "", 
            	FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
            if(stoDesig.toUpperCase().compareTo("ASTO")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("A").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "Professional (Section Text Only)\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         	else if(stoDesig.toUpperCase().compareTo("SSTO")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("S").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "Professional (Section Text Only)\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         	else if(stoDesig.toUpperCase().compareTo("MSTO")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("M").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "Professional (Section Text Only)\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         	else if(stoDesig.toUpperCase().compareTo("LSTO")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("L").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "Professional (Section Text Only)\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         	else if(stoDesig.toUpperCase().compareTo("ESTO")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("E").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "Professional (Section Text Only)\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
         	else if(stoDesig.toUpperCase().compareTo("HSTO")==0)
         	{
         		outputPar.add(new Phrase(10,libList.getLib("H").getName().toUpperCase() +
         		" LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         		outputPar.add(new Phrase(9, "Professional (Section Text Only)\n",
         		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         		outputPar.add(new Phrase(7, "(Former Short Form)\n",
         		FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         	}
  		    else
         	{
         		outputPar=assembleLibDescrip(desig,255);
         	}
			cell.add(outputPar);
  		}
  		else
  		{
			cell.add(assembleLibDescrip(desig,255));
  		}
  		
			// A format caption chosen by formatType is added under the library block.
			String mfHeaderTxt=(formatType==SectionFormat.MF95)?"MasterFormat 1995 Version":"MasterFormat 2012 Version";
			cell.add(new Phrase(1, mfHeaderTxt,FontFactory.getFont("Times-Bold", 10, Font.NORMAL))); 
   		
      	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      	cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      	cell.setColspan(2);
      	tblHeader.addCell(cell);
      	// Each finished table goes into the wrapper, and a new Table object reuses the variable
      	// for the next one.
      	tblWrapper.insertTable(tblHeader);
      	tblHeader=new Table(6,1);
      	tblHeader.setBorderWidth(1);
		tblHeader.setBorderColor(new Color(0,0,0));
		// Only the column-heading table gets a 1-point border and a grey default background.
		tblHeader.setDefaultCellBackgroundColor(new Color(224,224,224));
			tblHeader.setPadding(3);
			tblHeader.setAlignment(Element.ALIGN_CENTER);
			tblHeader.setWidth(100);
		tblHeader.setWidths(hwidths);
      
      	// Five body columns: status code, date, number, title and description. Their widths add up
      	// so each sits under its heading, for example the MF95 title width 46 equals the two
      	// header columns 32 + 14.
      	Table tblContent=new Table(5);
      	tblContent.setBorderWidth(0);
      	tblContent.setBorderColor(new Color(255,255,255));
      	tblContent.setPadding(1);
      	tblContent.setWidth(100);
      	int[] conWidths=new int[5]; // content widths
      	if(formatType==SectionFormat.MF95)
      	{
      		conWidths[0]=2;
      		conWidths[1]=5;
      		conWidths[2]=6;
      		conWidths[3]=46;
      		conWidths[4]=41;
      	}
      	else
      	{
      		conWidths[0]=2;
      		conWidths[1]=5;
      		conWidths[2]=9;
      		conWidths[3]=44;
      		conWidths[4]=40;
      	}
      	tblContent.setWidths(conWidths);
      	// Built-in Helvetica fonts in CP1252 encoding, not embedded in the file.
      	BaseFont fHelBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
      	BaseFont fHel = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
      	// "Issue Date" spans the status and date columns, and the title heading spans two header
      	// columns above the body's single title column.
      	Cell empty = new Cell(new Phrase(9, " Issue" + linesep + " Date", new Font(fHelBold, 9, 0)));
      	empty.setColspan(2);
      	empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
      	tblHeader.addCell(empty);
      	empty=new Cell(new Phrase(9, " Sect." + linesep + " No.", 
         	new Font(fHelBold, 9, 0)));
      	empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
      	tblHeader.addCell(empty);
      	empty=new Cell(new Phrase(14, " SECTION TITLE", 
         	new Font(fHelBold, 9, 0)));
      	empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
      	empty.setColspan(2);
      	tblHeader.addCell(empty);
      	empty=new Cell(new Phrase(14, " SECTION DESCRIPTION", 
         	new Font(fHelBold, 9, 0)));
      	empty.setVerticalAlignment(Element.ALIGN_MIDDLE);
      	tblHeader.addCell(empty);
      	tblWrapper.insertTable(tblHeader);
      
      	tblHeader=new Table(6,1);
      	tblHeader.setBorderWidth(0);
      	tblHeader.setBorderColor(new Color(0,0,0));
      	tblHeader.setSpacing(1);
      	tblHeader.setAlignment(Element.ALIGN_CENTER);
      	tblHeader.setWidth(100);
      	tblHeader.setWidths(hwidths);
      	cell=new Cell(new Phrase(9, "Copyright " + updateYear + " The American Institute of Architects (AIA)" + linesep + "Exclusively published and distributed by Architectural Computer Services, Inc. (ARCOM) for the AIA", 
      		FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
      	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    cell.setBorderWidth(0);
      	cell.setColspan(6);
	    tblHeader.addCell(cell);
	    cell=new Cell(new Phrase(2, String.valueOf('\t'), FontFactory.getFont("Times-Roman", 3, Font.NORMAL)));
	    cell.setBorderWidth(1);
	    cell.setBorderColor(new Color(255,255,255));
	    cell.setColspan(6);
	    
   		//Add tables to wrapper
	    tblWrapper.insertTable(tblHeader);
	    tblContent.endHeaders();
		tblContent.setCellsFitPage(true);
   		// Offset 0 marks this first body table as one that may start a new page in the final loop.
   		// Tables created at division splits use -9 instead.
   		tblContent.setOffset(0);
	    tblHeader.endHeaders();
		tblHeader.setCellsFitPage(true);
   		tblHeader.setOffset(0);
   
   		// CREATE DOCUMENT, SET SIZE AND MARGINS
      	Document document=new Document(PageSize.A4, 54, 54, 72, 92);
   
      	// CREATE THE WRITER AND LAUNCH THE OUTPUT STREAM
      	PdfWriter writer=PdfWriter.getInstance(document, new FileOutputStream(filename));
      	

		// Prepare the event handler for headers and footers
		PDFPageEvents events=new PDFPageEvents(updateMonthYear.toUpperCase(), desig, PDFPageEvents.TOC, footText, false, tblWrapper);
		writer.setPageEvent(events);
   
      	// Add info
      	document.addTitle("Table of Contents");
      	document.addAuthor("ARCOM Installer for MASTERSPEC");
      	document.addCreator("ARCOM Installer for MASTERSPEC");
      	document.addCreationDate();
      
      	document.open();
		
		// TABLE MANAGERS
		int lastVol=-42;
		int currentDiv=-1;
   
      	Paragraph par=new Paragraph("", FontFactory.getFont("Times-Bold", 3, Font.NORMAL));
      	document.add(par);

		boolean bSplitTable=false;
		
		String strDiv="";  //Used by table writer
		
		// Sections are visited in sorted key order, so each run of numbers sharing the first two
		// characters gets a single division heading.
		Vector v=new Vector(currentSections.getKeySet(formatType));
		Collections.sort(v);
		Enumeration sectKeys=v.elements();
		String n;
		Section temp;
      
		// Finished body tables in output order. Each division's heading and first row end up as a
		// small table of their own.
		Vector volumeTableVector=new Vector(10,5);
      // For each section: apply the filters, open a new division table if the two-character prefix
      // changed, add the five cells, then split right after a division's first row.
      while(sectKeys.hasMoreElements())
	 	{
			n=(String)sectKeys.nextElement();
	  		temp=currentSections.getSection(n, formatType);

			//Skip eval-only sections
			if(temp.isEvalOnly()) continue;

			//Accounts for sections not in lib
			if(!temp.inDesig(desig)) continue;
			
			//Skip ASC if that's the case
			if(skipASC && temp.inLibrary("A", new Integer(4))) continue;
			
			//Skip discontinued
			if(temp.getUpdateType()==1) continue;
			
			//Change of volume
			int sectVol=-1;
			if(sectVol==0) sectVol=-1;
			if(validVol && sectVol!=-1 && sectVol!=lastVol)
			{
				if((tblContent!=null && tblContent.getOffset()==0 && tblContent.size()>1) ||
					(tblContent.getOffset()==-9 && tblContent.size()>0))
				{
					if(lastVol>0)
					{
						cell=new Cell(new Phrase(13, "END OF VOLUME " + lastVol, 
							new Font(fHelBold, 12, 0)));
							cell.setColspan(5);
						cell.setBorderWidth(0);
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						tblContent.addCell(cell);
					}
					volumeTableVector.add(tblContent);
					
					tblContent=new Table(5);
					tblContent.setBorderWidth(0);
					tblContent.setBorderColor(new Color(255,255,255));
					tblContent.setPadding(1);
					tblContent.setWidth(100);
					tblContent.setWidths(conWidths);
					tblContent.setCellsFitPage(true);
					tblContent.setOffset(0);
				}
				cell=new Cell(new Phrase(14, "VOLUME " + sectVol, 
					new Font(fHelBold, 12, 0)));
				cell.setColspan(5);
				cell.setBorderWidth(0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				tblContent.addCell(cell);
				lastVol=sectVol;
			}

			//Division Headers, Section Number formatting, RO exceptions
			if(strDiv.compareTo(temp.getSectionNumber(formatType).substring(0,2))!=0)
			{
				// Start a new table for each division
				if(tblContent!=null && tblContent.size()>1)
				{
					// A new division closes the current table only if it holds more than one row.
					volumeTableVector.add(tblContent);
					tblContent=new Table(5);
					tblContent.setBorderWidth(0);
					tblContent.setBorderColor(new Color(255,255,255));
					tblContent.setPadding(1);
					tblContent.setWidth(100);
					tblContent.setWidths(conWidths);
					// Offset -9 marks a continuation table, which the final loop never starts on a
					// new page.
					tblContent.setOffset(-9);
					tblContent.setCellsFitPage(true);
					// Makes the loop split again right after this division's first section row, so
					// the heading and that row form one table.
					bSplitTable=true;
				}

				// The division is the first two characters of the section number, parsed to an int
				// for the title lookup. A non-numeric prefix skips this section after the prefix
				// is stored, so later sections with the same prefix get no heading.
				strDiv=temp.getSectionNumber(formatType).substring(0,2);
				try
				{
					currentDiv=Integer.parseInt(strDiv);
				} catch(NumberFormatException ex)
				{
					System.out.println("division int error:" + strDiv);
					continue;
				}
				if(strDiv.length()==1)
				{
					strDiv="0"+strDiv;
				}
				
				cell=new Cell(new Phrase(13, divList.getLongTitle(currentDiv), 
               	new Font(fHelBold, 10, 0)));
				cell.setColspan(5);
				cell.setBorderWidth(0);
				tblContent.addCell(cell);
				
			}
			
			//Update status code
			String up=temp.getUpdateState();
         temp.getSectionNumber(formatType);
         // The status code reduces the state to its first letter, uppercased. "R-mask" and
         // "N-mask" keep the letter only when the mask fits the designation; otherwise the column
         // is blank.
         if(up!=null && up.length()>0)
         {
            String prefix=up.substring(0,1).toUpperCase();
            if(prefix.compareTo("R")==0 && up.length()>2)
            {
               //Filter
               String formatRestriction=up.substring(2);
               up=prefix;
               
               int restrict=-1;
               try
				{
					restrict=Integer.parseInt(formatRestriction);
				} catch(NumberFormatException ex){restrict=-1;}
				
               // The letter stays only if some bundle shares a bit with the mask and holds the
               // section. With desig "A17-M17", "R-16" keeps "R" (17 & 16 = 16) if either bundle
               // holds it, while "R-64" gives 17 & 64 = 0 for both and blanks it. An unparsable
               // mask keeps "R".
               if(restrict!=-1)
               {
                  //compare
                  String[] desigArr=desig.split("-"); //desig is library list
                  boolean anyMatches=false;
                  for(int i=0; i<desigArr.length; i++)
                  {
                     String bun=desigArr[i];
                     String bunFormat=bun.substring(1);
                     int nBunFormat=0;
                     try
                     {
                        nBunFormat=Integer.parseInt(bunFormat);
                     }
                     catch(NumberFormatException ex)
                     {
                        continue;
                     }
                     if((nBunFormat & restrict)!=0 && temp.inDesig(bun))
                     {
                        anyMatches=true;
                        break;
                     }
                  }
                  if(!anyMatches) up="";
               }
            }
            //New sections carry a condition mask checked against the designation
            else if(up.length()>2 && prefix.charAt(0)=='N')
            {
               String cond=up.substring(2);
               try
               {
                  int nCond=Integer.parseInt(cond);
                  Section s=currentSections.getSection(temp.getSectionNumber(formatType),formatType);
                  // The section is fetched again by its own number. A non-numeric mask leaves the
                  // full state text, for example "N-x", in the column.
                  if(s!=null && s.inDesig(desig, new Integer(nCond))) up=prefix;
                  else up="";
               }
               catch(NumberFormatException ex){}
            }
            else
            {
            	// Any other state shows only its first letter, uppercased, so "u-3" becomes "U"
            	// and "R" alone stays "R".
            	up=prefix;
            }
         }
         else
         {
            up="";
         }
         //Update Status Code done
         
         
			String num;
			// Exactly five cells per section (status, date, number, title, description) keep rows
			// aligned with the five columns.
			cell=new Cell(new Phrase(9, up, new Font(fHel, 8, 0)));
			cell.setBorderWidth(0);
			tblContent.addCell(cell);
			
			String dte=temp.getDate();
			String mo=dte.substring(0,dte.indexOf("/"));
			dte.substring(dte.lastIndexOf("/")+1);
			int imo=Integer.parseInt(mo);
			// Month, slash, the year's last two digits and a space, so "5/15/2010" gives "5/10 ".
			// The regular date is used even for short-form designations.
			cell=new Cell(new Phrase(9, dte.substring(0,dte.indexOf("/")+1) + 
				dte.substring(dte.length()-2)+" ", 
					new Font(fHel, 8, 0)));
			cell.setBorderWidth(0);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			tblContent.addCell(cell);
			num=temp.getSectionNumber(formatType);
			
			// An eight-character number gets a dot before its last two digits, unless it ends in
			// "00", in which case it is cut to six characters. "09912313" becomes "099123.13" and
			// "09912300" becomes "099123"; other lengths print as they are.
			if(num.length()==8)
			{
			  	if(num.endsWith("00"))
			  	{
					num=num.substring(0,6);
			    	}		
			  	else
			  	{
					num=num.substring(0,6)+"." + num.substring(6);
			  	}
			}
			cell=new Cell(new Phrase(9, num, 
		    new Font(fHel, 8, 0)));
			cell.setBorderWidth(0);
			tblContent.addCell(cell);
			cell=new Cell(new Phrase(9, temp.getTitle(formatType), 
          	new Font(fHel, 8, 0)));
			cell.setBorderWidth(0);
			tblContent.addCell(cell);
			
			Paragraph p=new Paragraph(9, temp.getDescription(formatType), new Font(fHel, 8, 0));
			cell=new Cell(p);
			cell.setBorderWidth(0);
			tblContent.addCell(cell);
	    	
			//After a division header row, continue in a new table
			if(bSplitTable)
			{
				// Second half of the split: once the heading and first section row are in, that
				// two-row table is stored and a new continuation table takes the rest of the
				// division.
				if(tblContent!=null && tblContent.size()>1)
				{
					volumeTableVector.add(tblContent);
					tblContent=new Table(5);
					tblContent.setBorderWidth(0);
					tblContent.setBorderColor(new Color(255,255,255));
					tblContent.setPadding(1);
					tblContent.setWidth(100);
					tblContent.setWidths(conWidths);
					tblContent.setOffset(-9);
					tblContent.setCellsFitPage(true);
					bSplitTable=false;
				}
			}
		}

		// MUST complete the table the final time
		if(tblContent!=null && tblContent.size()>0)
		{
			
			if(lastVol>0)
			{
				cell=new Cell(new Phrase(13, "END OF VOLUME " + lastVol, 
					new Font(fHelBold, 12, 0)));
					cell.setColspan(5);
				cell.setBorderWidth(0);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				tblContent.addCell(cell);
			}
			// The final table is kept even with a single row, while mid-run splits need more than
			// one row.
			volumeTableVector.add(tblContent);
		}
		
		//Write each table as necessary
		Enumeration tblEnum=volumeTableVector.elements();
		Table volTbl;
		// Counts the tables written, so the first one never triggers a page break.
		int nTblCount=0;
		while(tblEnum.hasMoreElements())
		{
			volTbl=(Table)tblEnum.nextElement();
			// A new page starts only before a later table that has more than one row and offset 0.
			// Continuation tables at -9 flow on the same page.
			if(pageBreak && volTbl.size()>1 && nTblCount>0 && volTbl.getOffset()==0)
			{
				document.newPage();
			}
			document.add(volTbl);
			nTblCount++; //First table should not be broken
		}
      
      	//Prepare close of output to ensure write to disk
      	document.close();
   	}
   	catch(DocumentException ex)
   	{
      	System.out.println(ex);
      	return false;
   	}
   	catch(FileNotFoundException ex)
   	{
      	System.out.println(ex);
      	return false;
   	}
   	catch(IOException ex)
   	{
      	System.out.println(ex);
      	return false;
   	}

    String os=System.getProperty("os.name");
    os=os.toLowerCase();
    if(os.toLowerCase().indexOf("mac")!=-1)
    {
		//Set Creator/Type for Mac
		try {
			MRJFileUtils.setFileTypeAndCreator(new File(filename),new MRJOSType("PDF "),new MRJOSType("CARO"));
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
   
      return true;
   }
   
   /**
    * Footer text for a designation and tier mask, using full library names.
    */
   public String assembleFooter(String desig, int nFormat)
   {
      return assembleFooter(desig,nFormat,false);
   }
   
   /**
    * Returns a fixed title for the eight comprehensive pairs and null for any other multi-bundle
    * designation. Otherwise it returns the single bundle's library name plus the tier names its
    * mask shares with nFormat, uppercased, or null when no tier matches.
    */
   public String assembleFooter(String desig, int nFormat, boolean useShort)
   {
      // Exact, case-sensitive matches; a lowercase designation falls through to the bundle parsing
      // below.
      if(desig.compareTo("A5-M5")==0)
      {
         return "COMPREHENSIVE LIBRARY PREMIUM BASIC";
      }
      if(desig.compareTo("A10-M10")==0)
      {
         return "COMPREHENSIVE LIBRARY PREMIUM SUPPLEMENTAL";
      }
      if(desig.compareTo("A15-M15")==0)
      {
         return "COMPREHENSIVE LIBRARY PREMIUM EXPANDED";
      }
      if(desig.compareTo("A17-M17")==0)
      {
         return "COMPREHENSIVE LIBRARY PROFESSIONAL BASIC";
      }
      if(desig.compareTo("A51-M51")==0)
      {
         return "COMPREHENSIVE LIBRARY PROFESSIONAL EXPANDED";
      }
      if(desig.compareTo("A64-M64")==0)
      {
         return "COMPREHENSIVE LIBRARY OUTLINE BASIC";
      }
      if(desig.compareTo("A192-M192")==0)
      {
         return "COMPREHENSIVE LIBRARY OUTLINE EXPANDED";
      }
      if(desig.compareTo("A255-M255")==0)
      {
         return "COMPREHENSIVE LIBRARY";
      }
      
      String[] groups=desig.split("-");
      // After the fixed pairs, only a single-bundle designation gets a footer.
      if(groups.length!=1) return null;
      
      //Now that we have the groups, we alphabetize in requirements of core library
      String order="ACMEILRDGOFSTHUNW";
      // Bundles are ordered by the letter sequence in order. For each letter only the first bundle
      // starting with it is taken, so a repeated letter, or a letter missing from the sequence,
      // drops out.
      Vector libs=new Vector(groups.length);
      for(int i=0; i<order.length(); i++)
      {
         String s=String.valueOf(order.charAt(i));
         s=s.toUpperCase();
         for(int j=0; j<groups.length; j++)
         {
            String t=groups[j];
            if(t.toUpperCase().indexOf(s)==0)
            {
               libs.add(t);
               break;
            }
         }
      }
      
      String output="";
      //Now process each bundle to build description
      for(int i=0; i<libs.size(); i++)
      {
         String current=(String)libs.elementAt(i);
         // A bundle needs a letter plus at least one more character, a known library and a numeric
         // mask, or it is skipped.
         if(current==null || current.length()<2) continue;
         Library curLib=libList.getLib(current.substring(0,1));
         if(curLib==null) continue;
         
         int nVer=0;
         try
         {
            nVer=Integer.parseInt(current.substring(1));
         }catch(NumberFormatException nfex)
         {
            continue; //Can't name a library with bad data
         }
         
         /*
           Version bits:
           4/8   : Premium basic / supplemental
           16/32 : Professional basic / supplemental
           64/128: Outline basic / supplemental
         */

         
         String strVers="";
         int nCount=0;
         //Both basic and supplemental present means expanded
         if((nVer & (4|8))==(4|8) && 
            (nVer & nFormat & (4|8))==(4|8) &&
            (nFormat & (4|8))==(4|8))
         {
            // Expanded needs both bits of the pair in the bundle and in nFormat. "A15" (15 holds 4
            // and 8) with nFormat 255 gives Premium Expanded, while "A5" gives Premium Basic.
            strVers=strVers+"Premium Expanded";
            nCount++;
         }
         else
         {
            // Each single tier needs its bit in both nVer and nFormat. "A10" with nFormat 255
            // gives Premium Supplemental (10 holds 8 but not 4).
            if((nVer & 4)!=0 && (nVer & nFormat)!=0 && (nFormat & 4)!=0)
            {
               strVers=strVers+"Premium Basic";
               nCount++;
            }
            if((nVer & 8)!=0 && (nVer & nFormat)!=0 && (nFormat & 8)!=0)
            {
               strVers=strVers+"Premium Supplemental";
               nCount++;
            }
         }
         if((nVer & (16|32))==(16|32) && 
            (nVer & nFormat & (16|32))==(16|32) &&
            (nFormat & (16|32))==(16|32))
         {
            strVers=strVers+"Professional Expanded";
            nCount++;
         }
         else
         {
            if((nVer & 16)!=0 && (nVer & nFormat)!=0 && (nFormat & 16)!=0)
            {
               strVers=strVers+"Professional Basic";
               nCount++;
            }
            if((nVer & 32)!=0 && (nVer & nFormat)!=0 && (nFormat & 32)!=0)
            {
               strVers=strVers+"Professional Supplemental";
               nCount++;
            }
         }
         if((nVer & (64|128))==(64|128) && 
            (nVer & nFormat & (64|128))==(64|128) &&
            (nFormat & (64|128))==(64|128))
         {
            strVers=strVers+"Outline Expanded";
            nCount++;
         }
         else
         {
            if((nVer & 64)!=0 && (nVer & nFormat)!=0 && (nFormat & 64)!=0)
            {
               strVers=strVers+"Outline Basic";
               nCount++;
            }
            if((nVer & 128)!=0 && (nVer & nFormat)!=0 && (nFormat & 128)!=0)
            {
               strVers=strVers+"Outline Supplemental";
               nCount++;
            }
         }
         
         // A bundle with no tier in common with nFormat adds nothing to the output.
         if(strVers.length()!=0)
         {
         	// The table-of-contents footer passes useShort=true to get the short library name
         	// instead of the full one.
         	if(useShort)
            	output=output + curLib.getShortName().toUpperCase() + " LIBRARY " + strVers.toUpperCase();
            else
            	output=output + curLib.getName().toUpperCase() + " LIBRARY " + strVers.toUpperCase();
         }
      }

      // An empty result becomes null, so callers must handle null as well as text.
      if(output!=null && output.length()==0) return null;
      return output;
   }
   
   /**
    * Builds the right-hand header paragraph: a fixed block for the eight comprehensive pairs,
    * else, for each bundle, a bold library line, a tier line and, when there is one, a small
    * "(Former ...)" line. It never returns null; a designation that matches nothing yields an
    * empty paragraph.
    */
   public Paragraph assembleLibDescrip(String desig, int nFormat)
   {
      if(desig.compareTo("A5-M5")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         outputPar.add(new Phrase(9, "Premium Basic" + "\n",
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         outputPar.add(new Phrase(7, "(Former Full Length Basic)\n",
            FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A10-M10")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
            outputPar.add(new Phrase(9, "Premium Supplemental" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
            outputPar.add(new Phrase(7, "(Former Full Length Supplemental)\n",
         FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A15-M15")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
            outputPar.add(new Phrase(9, "Premium Expanded" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         outputPar.add(new Phrase(7, "(Former Full Length Expanded)\n",
            FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A17-M17")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
            outputPar.add(new Phrase(9, "Professional Basic" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         outputPar.add(new Phrase(7, "(Former Short Form Basic)\n",
            FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A51-M51")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         outputPar.add(new Phrase(9, "Professional Expanded" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         outputPar.add(new Phrase(7, "(Former Short Form Expanded)\n",
            FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A64-M64")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         outputPar.add(new Phrase(9, "Outline Basic" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A192-M192")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         outputPar.add(new Phrase(9, "Outline Expanded (Basic and Supplemental)" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         return outputPar;
      }
      if(desig.compareTo("A255-M255")==0)
      {
         Paragraph outputPar=new Paragraph(9, "", 
            FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
         outputPar.add(new Phrase(10, 
            "COMPREHENSIVE LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
         outputPar.add(new Phrase(9, "Professional Expanded, Premium Expanded, Outline Expanded" + "\n",
         FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
         outputPar.add(new Phrase(7, "(Former Full Length Expanded, Short Form Expanded, Outline Expanded)\n",
            FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         return outputPar;
      }
      
      // Unlike assembleFooter, several bundles are accepted here, and each gets its own block.
      String[] groups=desig.split("-");
      
      //Now that we have the groups, we alphabetize in requirements of core library
      String order="ACMEILRDGOFSTHUNW";
      Vector libs=new Vector(groups.length);
      for(int i=0; i<order.length(); i++)
      {
         String s=String.valueOf(order.charAt(i));
         s=s.toUpperCase();
         for(int j=0; j<groups.length; j++)
         {
            String t=groups[j];
            if(t.toUpperCase().indexOf(s)==0)
            {
               libs.add(t);
               break;
            }
         }
      }
      
      Paragraph outputPar=new Paragraph(9, "", 
          FontFactory.getFont("Times-Roman", 8, Font.NORMAL));
      //Now process each bundle to build description
      for(int i=0; i<libs.size(); i++)
      {
         String current=(String)libs.elementAt(i);
         if(current==null || current.length()<2) continue;
         Library curLib=libList.getLib(current.substring(0,1));
         if(curLib==null) continue;
         
         int nVer=0;
         try
         {
            nVer=Integer.parseInt(current.substring(1));
         }catch(NumberFormatException nfex)
         {
            continue; //Can't name a library with bad data
         }
         
         /*
           Version bits:
           4/8   : Premium basic / supplemental
           16/32 : Professional basic / supplemental
           64/128: Outline basic / supplemental
         */

         
         String strVers="";
         // Former names exist only for Premium and Professional tiers, so an Outline-only bundle
         // gets no "(Former ...)" line.
         String strVersFormer="";
         int nCount=0;
         //Both basic and supplemental present means expanded
         if((nVer & (4|8))==(4|8) && 
            (nVer & nFormat & (4|8))==(4|8) &&
            (nFormat & (4|8))==(4|8))
         {
            strVers=strVers+"Premium Expanded, ";
            strVersFormer=strVersFormer+"Full Length Expanded, ";
            nCount++;
         }
         else
         {
            if((nVer & 4)!=0 && (nVer & nFormat)!=0 && (nFormat & 4)!=0)
            {
               strVers=strVers+"Premium Basic, ";
               strVersFormer=strVersFormer+"Full Length Basic, ";
               nCount++;
            }
            if((nVer & 8)!=0 && (nVer & nFormat)!=0 && (nFormat & 8)!=0)
            {
               strVers=strVers+"Premium Supplemental, ";
               strVersFormer=strVersFormer+"Full Length Supplemental, ";
               nCount++;
            }
         }
         if((nVer & (16|32))==(16|32) && 
            (nVer & nFormat & (16|32))==(16|32) &&
            (nFormat & (16|32))==(16|32))
         {
            strVers=strVers+"Professional Expanded, ";
            strVersFormer=strVersFormer+"Short Form Expanded, ";
            nCount++;
         }
         else
         {
            if((nVer & 16)!=0 && (nVer & nFormat)!=0 && (nFormat & 16)!=0)
            {
               strVers=strVers+"Professional Basic, ";
               strVersFormer=strVersFormer+"Short Form Basic, ";
               nCount++;
            }
            if((nVer & 32)!=0 && (nVer & nFormat)!=0 && (nFormat & 32)!=0)
            {
               strVers=strVers+"Professional Supplemental, ";
               strVersFormer=strVersFormer+"Short Form Supplemental, ";
               nCount++;
            }
         }
         if((nVer & (64|128))==(64|128) && 
            (nVer & nFormat & (64|128))==(64|128) &&
            (nFormat & (64|128))==(64|128))
         {
            strVers=strVers+"Outline Expanded, ";
            nCount++;
         }
         else
         {
            if((nVer & 64)!=0 && (nVer & nFormat)!=0 && (nFormat & 64)!=0)
            {
               strVers=strVers+"Outline Basic, ";
               nCount++;
            }
            if((nVer & 128)!=0 && (nVer & nFormat)!=0 && (nFormat & 128)!=0)
            {
               strVers=strVers+"Outline Supplemental, ";
               nCount++;
            }
         }
         
         if(nCount>0)
         {
            // Drops the ", " left after the last name, so "Premium Basic, Professional Basic, "
            // ends as "Premium Basic, Professional Basic".
            strVers=strVers.substring(0, strVers.length()-2);
            if(strVersFormer.length()>0) strVersFormer=strVersFormer.substring(0, strVersFormer.length()-2);
         }
         
         if(strVers.length()!=0)
         {
            outputPar.add(new Phrase(10, 
               curLib.getName().toUpperCase() + " LIBRARY" + "\n", FontFactory.getFont("Times-Bold", 9, Font.NORMAL)));
            outputPar.add(new Phrase(9, strVers + "\n",
               FontFactory.getFont("Times-Roman", 8, Font.NORMAL)));
            if(strVersFormer.length()>0)
            outputPar.add(new Phrase(7, "(Former " + strVersFormer + ")\n",
               FontFactory.getFont("Times-Roman", 6, Font.NORMAL)));
         }
      }
      
      return outputPar;
   }
   
   /**
    * Primary title for header bar information
    * @return one row per bundle: library title, version names, former version names
    */
   public String[][] generateLibTitlesLong(int nFormat)
   {
      // The eight comprehensive pairs return one fixed row. The third field is empty for the
      // Outline-only pairs.
      if(desig.compareTo("A5-M5")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Premium Basic","Full Length Basic"}};
         return ret;
      }
      if(desig.compareTo("A10-M10")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Premium Supplemental","Full Length Supplemental"}};
         return ret;
      }
      if(desig.compareTo("A15-M15")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Premium Expanded","Full Length Expanded"}};
         return ret;
      }
      if(desig.compareTo("A17-M17")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Professional Basic","Short Form Basic"}};
         return ret;
      }
      if(desig.compareTo("A51-M51")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Professional Expanded","Short Form Expanded"}};
         return ret;
      }
      if(desig.compareTo("A64-M64")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Outline Basic",""}};
         return ret;
      }
      if(desig.compareTo("A192-M192")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Outline Expanded",""}};
         return ret;
      }
      if(desig.compareTo("A255-M255")==0)
      {
         String[][] ret={{"COMPREHENSIVE LIBRARY", 
               "Premium Expanded, Professional Expanded, Outline Expanded",
               "Full Length Expanded, Short Form Expanded, Outline Expanded"}};
         return ret;
      }
      String[] libsRdm=desig.split("-");
      
      //Now that we have the libs (bundles specifically), we alphabetize in requirements of core library
      String order="ACMEILRDGOFSTHUNW";
      Vector libs=new Vector(libsRdm.length);
      for(int i=0; i<order.length(); i++)
      {
         String s=String.valueOf(order.charAt(i));
         s=s.toUpperCase();
         for(int j=0; j<libsRdm.length; j++)
         {
            String t=libsRdm[j];
            if(t.toUpperCase().indexOf(s)==0)
            {
               libs.add(t);
               break;
            }
         }
      }
      
      // One row per '-'-separated bundle, but rows are filled at the bundle's index in the ordered
      // list, so trailing rows and the rows of skipped bundles stay null. "M17-A17" fills row 0
      // with A17 and row 1 with M17.
      String[][] outputArray=new String[libsRdm.length][3];
      //Now process each bundle to build description
      for(int i=0; i<libs.size(); i++)
      {
         String current=(String)libs.elementAt(i);
         if(current==null || current.length()<2) continue;
         Library curLib=libList.getLib(current.substring(0,1));
         if(curLib==null) continue;
         
         int nVer=0;
         try
         {
            nVer=Integer.parseInt(current.substring(1));
         }catch(NumberFormatException nfex)
         {
            continue; //Can't name a library with bad data
         }
         
         /*Version bits:
            4/8   : Premium basic / supplemental
            16/32 : Professional basic / supplemental
            64/128: Outline basic / supplemental
         */
         
         String strVers="";
         String strVersFormer="";
         int nCount=0;
         //Both basic and supplemental present means expanded
         if((nVer & (4|8))==(4|8) && 
            (nVer & nFormat & (4|8))==(4|8) &&
            (nFormat & (4|8))==(4|8))
         {
            strVers=strVers+"Premium Expanded, ";
            strVersFormer=strVersFormer+"Full Length Expanded, ";
            nCount++;
         }
         else
         {
            if((nVer & 4)!=0 && (nVer & nFormat)!=0 && (nFormat & 4)!=0)
            {
               strVers=strVers+"Premium Basic, ";
               strVersFormer=strVersFormer+"Full Length Basic, ";
               nCount++;
            }
            if((nVer & 8)!=0 && (nVer & nFormat)!=0 && (nFormat & 8)!=0)
            {
               strVers=strVers+"Premium Supplemental, ";
               strVersFormer=strVersFormer+"Full Length Supplemental, ";
               nCount++;
            }
         }
         if((nVer & (16|32))==(16|32) && 
            (nVer & nFormat & (16|32))==(16|32) &&
            (nFormat & (16|32))==(16|32))
         {
            strVers=strVers+"Professional Expanded, ";
            strVersFormer=strVersFormer+"Short Form Expanded, ";
            nCount++;
         }
         else
         {
            if((nVer & 16)!=0 && (nVer & nFormat)!=0 && (nFormat & 16)!=0)
            {
               strVers=strVers+"Professional Basic, ";
               strVersFormer=strVersFormer+"Short Form Basic, ";
               nCount++;
            }
            if((nVer & 32)!=0 && (nVer & nFormat)!=0 && (nFormat & 32)!=0)
            {
               strVers=strVers+"Professional Supplemental, ";
               strVersFormer=strVersFormer+"Short Form Supplemental, ";
               nCount++;
            }
         }
         if((nVer & (64|128))==(64|128) && 
            (nVer & nFormat & (64|128))==(64|128) &&
            (nFormat & (64|128))==(64|128))
         {
            strVers=strVers+"Outline Expanded, ";
            nCount++;
         }
         else
         {
            if((nVer & 64)!=0 && (nVer & nFormat)!=0 && (nFormat & 64)!=0)
            {
               strVers=strVers+"Outline Basic, ";
               nCount++;
            }
            if((nVer & 128)!=0 && (nVer & nFormat)!=0 && (nFormat & 128)!=0)
            {
               strVers=strVers+"Outline Supplemental, ";
               nCount++;
            }
         }
         
         if(nCount>0)
         {
            strVers=strVers.substring(0, strVers.length()-2);
            // Trims only when a former name was added; a length over 2 excludes the empty string.
            if(strVersFormer.length()>2) strVersFormer=strVersFormer.substring(0, strVersFormer.length()-2);
         }
         
         if(strVers.length()!=0)
         {
         	outputArray[i][0]=curLib.getName().toUpperCase() + " LIBRARY";
         	outputArray[i][1]=strVers;
         	outputArray[i][2]=strVersFormer;
         }
      }
      
      return outputArray;
   }
   
   /**
    * Given header info, depending on exclusion params we will
    * return a string indicating which portion we will filter out
    * of the core library
    * @param excludeASC
    * @param excludeEvals
    * @return the title, or an empty string if none applies
    */
   private String getCoreLibTitle(boolean excludeASC, boolean excludeEvals)
   {
   	// Returns an empty string for any designation outside the core set, unless A/S/C is
   	// excluded: the A/S/C designations are not core ones.
   	if(!isACoreLibrary() && !excludeASC) return "";
   
   	// Stays empty unless one of the A/S/C or text-only mappings below applies.
   	String footText="";
   
   	// ASC
   	String ascSkipDesig=null;
   	if(excludeASC)
   	{
   		if(desig.toUpperCase().compareTo("A5-I5")==0)
   		{
   			ascSkipDesig="ISKIP";
   		}
   		else if(desig.toUpperCase().compareTo("A5-D5")==0)
   		{
   			ascSkipDesig="DSKIP";
   		}
   		else if(desig.toUpperCase().compareTo("A5-R5")==0)
   		{
   			ascSkipDesig="RSKIP";
   		}
   		else if(desig.toUpperCase().compareTo("A17-I17")==0)
   		{
   			ascSkipDesig="ISKIPSF";
   		}
   		else if(desig.toUpperCase().compareTo("A17-D17")==0)
   		{
   			ascSkipDesig="DSKIPSF";
   		}
   		else if(desig.toUpperCase().compareTo("A17-R17")==0)
   		{
   			ascSkipDesig="RSKIPSF";
   		}
   		else if(desig.toUpperCase().compareTo("A64-I64")==0)
   		{
   			ascSkipDesig="ISKIPOT";
   		}
   		else if(desig.toUpperCase().compareTo("A64-D64")==0)
   		{
   			ascSkipDesig="DSKIPOT";
   		}
   		else if(desig.toUpperCase().compareTo("A64-R64")==0)
   		{
   			ascSkipDesig="RSKIPOT";
   		}
   	}
   	
   	// STO
   	String stoDesig=null;
   	// Excluding evals maps the six single "17" bundles to text-only titles, which are checked
   	// before the A/S/C titles below.
   	if(excludeEvals)
   	{
   		if(desig.toUpperCase().compareTo("A17")==0)
   		{
   			stoDesig="ASTO";
   		}
   		else if(desig.toUpperCase().compareTo("S17")==0)
   		{
   			stoDesig="SSTO";
   		}
   		else if(desig.toUpperCase().compareTo("M17")==0)
   		{
   			stoDesig="MSTO";
   		}
   		else if(desig.toUpperCase().compareTo("L17")==0)
   		{
   			stoDesig="LSTO";
   		}
   		else if(desig.toUpperCase().compareTo("E17")==0)
   		{
   			stoDesig="ESTO";
   		}
   		else if(desig.toUpperCase().compareTo("H17")==0)
   		{
   			stoDesig="HSTO";
   		}
   	}
   
   	// "A17" with excludeEvals gives the A library's full name, uppercased, plus " LIBRARY
   	// PROFESSIONAL (SECTION TEXT ONLY)".
   	if(stoDesig!=null)
   	{
   		String suffix=" LIBRARY PROFESSIONAL (SECTION TEXT ONLY)";
   			if(stoDesig.equalsIgnoreCase("ASTO"))
   			{
   				footText=libList.getLib("A").getName().toUpperCase() + suffix;
   			}
   			else if(stoDesig.equalsIgnoreCase("SSTO"))
   			{
   				footText=libList.getLib("S").getName().toUpperCase() + suffix;
   			}
   			else if(stoDesig.equalsIgnoreCase("MSTO"))
   			{
   				footText=libList.getLib("M").getName().toUpperCase() + suffix;
   			}
   			else if(stoDesig.equalsIgnoreCase("LSTO"))
   			{
   				footText=libList.getLib("L").getName().toUpperCase() + suffix;
   			}
   			else if(stoDesig.equalsIgnoreCase("ESTO"))
   			{
   				footText=libList.getLib("E").getName().toUpperCase() + suffix;
   			}
   			else if(stoDesig.equalsIgnoreCase("HSTO"))
   			{
   				footText=libList.getLib("H").getName().toUpperCase() + suffix;
   			}  
   	}
   	else if(ascSkipDesig!=null)
   	{
   		if(ascSkipDesig.equalsIgnoreCase("ISKIP"))
   		{
   		footText=libList.getLib("I").getName().toUpperCase()+
   			" LIBRARY A/S/C SUPPLEMENT";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("DSKIP"))
   		{
   			footText=libList.getLib("D").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("RSKIP"))
   		{
   			footText=libList.getLib("R").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("ISKIPSF"))
   		{
   			footText=libList.getLib("I").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT PROFESSIONAL";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("DSKIPSF"))
   		{
   			footText=libList.getLib("D").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT PROFESSIONAL";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("RSKIPSF"))
   		{
   			footText=libList.getLib("R").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT PROFESSIONAL";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("ISKIPOT"))
   		{
   			footText=libList.getLib("I").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT OUTLINE";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("DSKIPOT"))
   		{
   			footText=libList.getLib("D").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT OUTLINE";
   		}
    		else if(ascSkipDesig.equalsIgnoreCase("RSKIPOT"))
   		{
   			footText=libList.getLib("R").getName().toUpperCase()+
   				" LIBRARY A/S/C SUPPLEMENT OUTLINE";
   		}
   	}
   
   	return footText; //may return empty string
   }
   
   /**
    * Checks if bundle is core or not as ASC and Section Text Only are considered separately
    * @return true if the designation is one of the core library designations
    */
   private boolean isACoreLibrary()
   {
   // VARIABLES AND DATA HELPERS
   // CORE LIBRARY
   	String[] coreDesigSet={"A5","A10","A15","A17","A34","A51","A64","A128","A192",
   	"S5","S10","S15","S17","S34","S51","S64","S128","S192","M5","M10","M15","M17",
   	"M34","M51","M64","M128","M192","E5","E10","E15","E17","E34","E51","E64","E128",
   	"E192","H5","H10","H15","H17","H34","H51","H64","H128","H192","L5","L17","L21",
   	"L34","L64","L128","D5","D17","D34","D64","D128","I5","I17","I34","I64","I128",
   	"R5","R17","R34","R64","R128","G5","G17","G64","G128","F5","F17","F64","C5",
   	"C17","C64","T5","T17","T64","U5","U17","U64","W5","W17","W64","N5","N17","N64",
   	"A5-M5","A10-M10","A15-M15","A17-M17","A51-M51","A64-M64",
   		"A192-M192","A255-M255"};
   
   	// The comparison ignores case; an empty designation matches nothing and returns false.
   	boolean isCore=false;
   	for(int i=0; i<coreDesigSet.length; i++)
   	{
   		if(desig.equalsIgnoreCase(coreDesigSet[i]))
   		{
   			isCore=true;
   			break;
   		}
   	}
   
   	return isCore;
   }
   
   /**
    * Maps a quarter such as "2010Q2" and type A or M to a month and year: A uses February, May,
    * August or November, and M uses March, June, September or December. The result is empty when
    * either argument is empty, the type is neither letter, or the text after the fifth character
    * is not exactly 1 to 4.
    */
   protected String formatDateLong(String updateQuarter, String updateType)
   {
   if(updateQuarter==null || updateQuarter.length()==0) return "";
   	if(updateType==null || updateType.length()==0) return "";
   String output="";
   // Input of four or fewer characters throws StringIndexOutOfBoundsException at substring(5).
   String year=updateQuarter.substring(0,4);
   String quarter=updateQuarter.substring(5);
   if(updateType.compareTo("A")==0)
   {
   	if(quarter.compareTo("1")==0)
   		output="February " + year;
   	else if(quarter.compareTo("2")==0)
   		output="May " + year;
   	else if(quarter.compareTo("3")==0)
   		output="August " + year;
   	else if(quarter.compareTo("4")==0)
   		output="November " + year;
   }
   else if(updateType.compareTo("M")==0)
   {
   	if(quarter.compareTo("1")==0)
   		output="March " + year;
   	else if(quarter.compareTo("2")==0)
   		output="June " + year;
   	else if(quarter.compareTo("3")==0)
   		output="September " + year;
   	else if(quarter.compareTo("4")==0)
   		output="December " + year;
   }
   return output;
   }
   
   /**
    * Reads the update-types file, in the platform default charset, into String[4] rows, one per
    * line split on tabs. Returns null on any IOException, on an empty file, or as soon as one line
    * does not split into exactly four fields.
    */
   private Vector parseUpdateTypesFile(String inputFile)
   {
   try
   {
   	FileInputStream fis=new FileInputStream(inputFile);
   	InputStreamReader isr=new InputStreamReader(fis);
   	BufferedReader in=new BufferedReader(isr);
   	Vector types=new Vector();
   	String[] pieces;
   	
       for(String line = in.readLine(); line != null; line = in.readLine())
       {
       	// String.split drops trailing empty strings, so a line whose last field is empty has fewer
       	// than four pieces and fails the whole file; a blank line fails too.
       	pieces=line.split("\t");
       	if(pieces.length!=4)
       	{
       		in.close();
   			isr.close();
   			fis.close();
   			System.out.println("updatetypes err length");
   			return null;
       	}
   		types.add(pieces);
       }
       
       in.close();
   	isr.close();
   	fis.close();
   	
   	// A file with no lines at all counts as a failure, the same as a malformed one.
   	if(types.size()==0) return null;
   	return types;
       
   }catch(IOException e)
   {
   	System.out.println("Error reading update file - types");
   	return null;
   }
   }
   
   /**
    * Development entry point: builds a generator from local data files for the comprehensive
    * designation "A255-M255", sets explicit image paths, and writes updating instructions for both
    * formats for quarter "2010Q2", type M.
    */
   public static void main(String[] args)
	{
	   	PDFGenerator pdfgen=new PDFGenerator("A255-M255", "C:\\Users\\devuser"
		   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
		   +"\\libs.txt", "C:\\Users\\devuser"
			   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
			   +"\\sect.txt", "C:\\Users\\devuser"
				   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\sect.sig", "C:\\Users\\devuser"
					   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
					   +"\\remSect.txt", "C:\\Users\\devuser"
						   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
						   +"\\remSect.sig","C:\\Users\\devuser"
							   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
							   +"\\divs04.txt", "C:\\Users\\devuser"
								   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
								   +"\\divs95.txt", "C:\\Users\\devuser"
									   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
									   +"\\pubkey.enc","C:\\Users\\devuser"
										   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
										   +"\\updateInfo.txt", "C:\\Users\\devuser"
											   +"\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
											   +"\\updateTypes.txt");
	   	
	   	UIImagePaths uip=new UIImagePaths("C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiHeader.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiDisc.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiStd.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiMfg.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiCross.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiTechT.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiRewr.png", "C:\\Users\\devuser\\EclipseWorkspace\\Installer\\additionalJarContent\\Masterspec\\com\\taltavel\\data"
				   +"\\uiNew.png");
	   	
	   	// Replaces the default UIImagePaths object from the constructor, so generateUI reads these
	   	// files for the logo and the seven column icons.
	   	pdfgen.setUIImagePaths(uip);
	   	
	   	
	   	// versionFilter 255 sets every tier bit for the header. Both calls use the same generator,
	   	// differing only in output path and format.
	   	pdfgen.generateUI("C:\\TMP\\TestInstalls\\newMS\\UI04.pdf",
	   	"2010Q2","M",SectionFormat.MF04,255,false,false);
	   
	   	pdfgen.generateUI("C:\\TMP\\TestInstalls\\newMS\\UI95.pdf",
	   		   	"2010Q2","M",SectionFormat.MF95,255,false,false);
   }
}
