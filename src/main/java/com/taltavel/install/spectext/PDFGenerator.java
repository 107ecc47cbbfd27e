package com.taltavel.install.spectext;

import com.taltavel.install.mspec.DivisionList;
import com.taltavel.install.mspec.Library;
import com.taltavel.install.mspec.LibraryList;
import com.taltavel.install.mspec.SectionList;

import java.util.Enumeration;

/**
 * Creates the SpecText PDFs: the update instructions and tables of contents of the MasterSpec
 * generator, plus a table of contents of the complete section list.
 */
public class PDFGenerator extends com.taltavel.install.mspec.PDFGenerator
{
   public PDFGenerator(SectionList sectionsComplete, SectionList sectionsUser, SectionList sectionsRemoved, 
	   String designator, LibraryList libs, DivisionList divs04, DivisionList divs95, String updateTypesFile)
   {
      super(sectionsComplete, sectionsUser, sectionsRemoved, designator, libs, divs04, divs95, updateTypesFile);
   }

   /**
    * Writes the table of contents of every section in the complete list through generateTOC. For
    * that run the designation holds every version of every library, e.g. "A255-S255", so no
    * section is left out; the user's list and designation are put back afterwards.
    */
   public boolean generateComprehensiveTOC(String filename, String updateQuarter, int formatType)
   {
      if(!initialized) return false;
      SectionList userSections=currentSections;
      String userDesig=desig;
      String allDesig="";
      Enumeration libs=libList.elements();
      while(libs.hasMoreElements())
      {
         Library lib=(Library)libs.nextElement();
         allDesig+=(allDesig.length()>0 ? "-" : "") + lib.getAbbr() + "255";
      }
      currentSections=allSections;
      desig=allDesig;
      try
      {
         return generateTOC(filename, updateQuarter, formatType, false, false);
      }
      finally
      {
         currentSections=userSections;
         desig=userDesig;
      }
   }
}
