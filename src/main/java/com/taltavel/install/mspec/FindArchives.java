/*
 * Sets installer flags from which of twelve named archives are present. An archive counts as found
 * when a file of that name in the extractor directory (the working directory on Mac) is a zip
 * holding an entry named by the current update quarter variable, or when the installer can load it
 * as a resource under a fixed prefix. The found flags fold into four groups (format, word
 * processor, PDF kind, version), and each group writes variables only for the cases it handles.
 * Finding no format archive or no word-processor archive shows a warning and aborts the
 * installation.
 */
package com.taltavel.install.mspec;

import com.sun.xfile.XFile;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

public class FindArchives extends CustomCodeAction {
   
   public void install(InstallerProxy ip) throws InstallException
   {
        // Indexes follow fileName: 0-3 and 4-7 are the two format families in Word, WP, PDF ms,
        // PDF sd order; 8-11 are the four version archives.
        boolean[] fileFound = new boolean[12];

        String fileName[] = {
            "data027",      //MF04 Word
            "data028",      //MF04 WP
            "data029",      //MF04 PDF ms
            "data030",      //MF04 PDF sd
            "data031",      //MF95 Word
            "data032",      //MF95 WP
            "data033",      //MF95 PDF ms
            "data034",      //MF95 PDF sd
            "data035",      //MW5 PC
            "data036",      //MW6 PC
            "data037",      //MW X Mac
            "data038"       //MW 2004 Mac
        };
        
       String sep = System.getProperty("file.separator"); 
       String os = System.getProperty("os.name").toLowerCase();
       String zipFileEntryStart = "com/taltavel/archive/";

       String strLibLocation = ip.substitute("$EXTRACTOR_DIR$");

       // On Mac the extractor variable is not used; the JVM working directory takes its place.
       if (os.indexOf("mac") != -1) {
           strLibLocation = System.getProperty("user.dir");
       }
       
       // A trailing separator lets each archive name be appended directly.
       if (!strLibLocation.endsWith(sep)) {
           strLibLocation += sep;
       }
       
       for (int i = 0; i < fileName.length; i++) {
           XFile xTarget = new XFile(strLibLocation + fileName[i]);
           
           // The file is opened only when it exists. A read error is printed and the flag stays
           // false unless the resource lookup below sets it.
           if (xTarget.exists()) {
               //open the archive
		try {
                    // read the entry for the current update quarter
                    String zipPath = ip.substitute("$INST_CURRENT_UPDATE_QUARTER$");
                    
		    
                    ZipFile dataFile = new ZipFile(new File(strLibLocation+fileName[i]));
		    ZipEntry entry = dataFile.getEntry(zipPath);
                   
                    // The named entry must be inside, not just the file present: an archive with
                    // no entry for the current quarter stays false.
                    if (entry != null) {
                        fileFound[i] = true;
                    }
                    dataFile.close();
                    
		} catch ( IOException e ) {
                        System.out.println(e);
		}
           }
           
           // This runs for every index whatever the file check found, so either source alone marks
           // an archive found.
           URL res = ip.getResource(zipFileEntryStart + fileName[i]);
           if (res != null) {
               fileFound[i] = true;
           }
       }
       
       // The non-short-circuit | gives the same result as || here, since the operands are plain
       // booleans.
       boolean bHasMF04 = fileFound[0] | fileFound[1] | fileFound[2] | fileFound[3]; // word, wp, pdfMS, pdfSD
       boolean bHasMF95 = fileFound[4] | fileFound[5] | fileFound[6] | fileFound[7]; // word, wp, pdfMS, pdfSD
       
       boolean bHasWord = fileFound[0] | fileFound[4]; // MF 04 and MF 95
       boolean bHasWP = fileFound[1] | fileFound[5]; // MF 04 and MF95
       
       boolean bHasPDFms = fileFound[2] | fileFound[6]; // PDF Multi-site
       boolean bHasPDFsd = fileFound[3] | fileFound[7]; // PDF Site Download
       
       boolean bHasMW5pc = fileFound[8];
       boolean bHasMW6pc = fileFound[9];
       boolean bHasMWXmac = fileFound[10];
       boolean bHasMW2004mac = fileFound[11];
       
       
       // Master Format CHOOSER
       if (bHasMF04 && !bHasMF95) {
           ip.setVariable("$IS_MF04$", "1");
           ip.setVariable("$IS_MF95$", "0");
           ip.setVariable("$HAS_CL_MFTYPE$", "1");
       }
       if (!bHasMF04 && bHasMF95) {
           ip.setVariable("$IS_MF04$", "0");
           ip.setVariable("$IS_MF95$", "1");
           ip.setVariable("$HAS_CL_MFTYPE$", "1");
       }
       if (!bHasMF04 && !bHasMF95) {
           JOptionPane.showMessageDialog(null, "Unable to find any MasterFormat archives.  Please try " +
           "your download again.\n" +
           "This installer will now exit.", "Masterspec Installer", JOptionPane.WARNING_MESSAGE);
           // showMessageDialog blocks until the user dismisses it, so the abort comes after the
           // warning is read.
           ip.abortInstallation(0);
       }
       
       // WORD PROCESSOR CHOOSER
       if (bHasWord && !bHasWP) {
           ip.setVariable("$IS_WORD$", "1");
           ip.setVariable("$IS_WP$", "0");
           ip.setVariable("$HAS_CL_WPFORMAT$", "1");
       }
       if (!bHasWord && bHasWP) {
           ip.setVariable("$IS_WORD$", "0");
           ip.setVariable("$IS_WP$", "1");
           ip.setVariable("$HAS_CL_WPFORMAT$", "1");
       }
       if (!bHasWord && !bHasWP) {
           JOptionPane.showMessageDialog(null, "Unable to find any Word Processor archives.  Please try " +
           "your download again.\n" +
           "This installer will now exit.", "Masterspec Installer", JOptionPane.WARNING_MESSAGE);
           ip.abortInstallation(0);
       }
       
       // PDF PRINTER CHOOSER
       if (bHasPDFms && !bHasPDFsd) {
           ip.setVariable("$IS_PRINTMS$", "1");
           ip.setVariable("$IS_PRINTSD$", "0");
           ip.setVariable("$HAS_CL_PRINTFRIEND$", "1");
       }
       if (!bHasPDFms && bHasPDFsd) {
           ip.setVariable("$IS_PRINTMS$", "0");
           ip.setVariable("$IS_PRINTSD$", "1");
           ip.setVariable("$HAS_CL_PRINTFRIEND$", "1");
       }
       // Unlike the two groups above, finding neither PDF kind does not abort: both flags go to
       // "0" while HAS_CL_PRINTFRIEND is still "1".
       if (!bHasPDFms && !bHasPDFsd) {
           ip.setVariable("$IS_PRINTMS$", "0");
           ip.setVariable("$IS_PRINTSD$", "0");
           ip.setVariable("$HAS_CL_PRINTFRIEND$", "1");
       }
       

       // The OS test is a substring match on the lowered os.name, e.g. "windows 10" contains
       // "windo".
       if (os.indexOf("windo") != -1) {
            // ON Windows
            if (bHasMW5pc && bHasMW6pc) {
                ip.setVariable("$IS_MW_5$", "1");
                ip.setVariable("$IS_MW_6$", "1");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "0");
            }
            if (bHasMW5pc && !bHasMW6pc) {
                ip.setVariable("$IS_MW_5$", "1");
                ip.setVariable("$IS_MW_6$", "0");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
                ip.setVariable("$HAS_CL_MWVER$", "0");
            }
            if (!bHasMW5pc && bHasMW6pc) {
                ip.setVariable("$IS_MW_5$", "0");
                ip.setVariable("$IS_MW_6$", "1");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
                ip.setVariable("$HAS_CL_MWVER$", "0");
            }            
            if (!bHasMW5pc && !bHasMW6pc) {
                ip.setVariable("$IS_MW_5$", "0");
                ip.setVariable("$IS_MW_6$", "0");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
                ip.setVariable("$HAS_CL_MWVER$", "1");
            }
            
       }
       else if (os.indexOf("mac") != -1) {
            // ON Mac OS
            if (bHasMWXmac && bHasMW2004mac) {
                ip.setVariable("$IS_MW_MACX$", "1");
                ip.setVariable("$IS_MW_MAC2004$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "0");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "1");
            }
            if (bHasMWXmac && !bHasMW2004mac) {
                ip.setVariable("$IS_MW_MACX$", "1");
                ip.setVariable("$IS_MW_MAC2004$", "0");
                ip.setVariable("$HAS_CL_MWVER$", "0");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
            }
            if (!bHasMWXmac && bHasMW2004mac) {
                ip.setVariable("$IS_MW_MACX$", "0");
                ip.setVariable("$IS_MW_MAC2004$", "1");
                ip.setVariable("$HAS_CL_MWVER$", "0");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
            }
            if (!bHasMWXmac && !bHasMW2004mac) {
                ip.setVariable("$IS_MW_MACX$", "0");
                ip.setVariable("$IS_MW_MAC2004$", "0");
                ip.setVariable("$HAS_CL_MWVER$", "1");
                ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
            }
            
       }
       else {
           // any other OS
           ip.setVariable("$IS_MW_5$", "0");
           ip.setVariable("$IS_MW_6$", "0");
           ip.setVariable("$IS_MW_MACX$", "0");
           ip.setVariable("$IS_MW_MAC2004$", "0");
           ip.setVariable("$HAS_CL_MWVER$", "1");
           ip.setVariable("$MW_MULTIPLE_ARCHIVES$", "0");
       }
   }
   
   /**
    * Nothing to undo: install only reads files and sets installer variables.
    */
   public void uninstall(UninstallerProxy up) throws InstallException
   {
   }
   
   public String getInstallStatusMessage()
   {
      return null;
   }
   
   public String getUninstallStatusMessage()
   {
      return null;
   }
}
