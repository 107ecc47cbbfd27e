package com.taltavel.install.mspec;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds every list one installation needs. The constructor fills them all, and extraction only
 * runs when the constructor completed.
 */
public final class InstallSet 
{
	//constants
	private static final int DK_SIZE = 720;
	//archive types
	public static final int ARCHIVE_MF04_WORD = 1;
	public static final int ARCHIVE_MF04_WP = 2;
	public static final int ARCHIVE_MF04_PDF = 3;
	public static final int ARCHIVE_MF04_SD = 4;
	public static final int ARCHIVE_MF95_WORD = 5;
	public static final int ARCHIVE_MF95_WP = 6;
	public static final int ARCHIVE_MF95_PDF = 7;
	public static final int ARCHIVE_MF95_SD = 8;
	//data
	private LibraryList libList; //contains complete list of libraries for specification
	private SectionList fullSectList; //contains complete list of sections for specification
	private SectionList customSections; //contains the final list of sections to be compiled as archive	
	private SectionList removedSections; //contains the list of removed sections
	private DivisionList divisions04; //contains the MasterFormat 04 divisions for this installation
	private DivisionList divisions95; //contains the MasterFormat 95 divisions for this installation
	private WordProcList wordProcessors; //contains the word processors to decrypt and use
	private byte[] keyData = new byte[DK_SIZE]; //binary data
	private int keyDataSize = DK_SIZE; //length of binary data
	//internal control
	private String desig; //contains the designation string
	//file paths	
	private String libraryFile;
	private String configFile; 
	private String configRemFile;
	private String divisions04File;
	private String divisions95File;
	private String fileSizesFile;
	private String publicKeyFile;
	private String configSigFile;
	private String configRemSigFile;
	private String encKeyDataFile; //binary data file
	private String wordProcFile;
	private String updateTypesFile;
	private boolean initialized = false;
		

	//constructor
	public InstallSet (String desigKey, //specifies designation string to use
					   String libFile, //specifies library list file
					   String conFile, //specifies config file: the sections which are currently accessible       
					   String conSigFile, //pathfile of digital signature file for the config file 
					   String conRemFile, //specifies config file of the removed sections       
					   String conRemSigFile, //pathfile of digital signature file for the removed sections config file 
					   String pubKeyFile, //specifies the public key used to validate the signatures
					   String sizesFile, //specifies the file sizes file
					   String div04File, //specifies MasterFormat 04 divisions file for installation
					   String div95File, //specifies MasterFormat 95 divisions file for installation
					   String wpFile, //specifies word processors file
					   String encKeyFile, //full pathname of encryption key
					   String updateDetailFile,   //file name and path of file that contains detailed update information for custom lists
					   String updateTypesInfoFile //file name and path of file that contains information about update types
					   )
	{
		// Any required path that is missing makes the constructor return early, so initialized
		// stays false and extractFiles always returns false.
		if ((desigKey == null) || (desigKey.length() == 0))
		{
			return;
		}	
		if ((libFile == null) || (libFile.length() == 0))
		{
			return;
		}	
		if ((conFile == null) || (conFile.length() == 0))
		{
			return;
		}
		if ((conRemFile == null) || (conRemFile.length() == 0))
		{
			return;
		}		
		if ((div04File == null) || (div04File.length() == 0))
		{
			return;
		}		
		if ((div95File == null) || (div95File.length() == 0))
		{
			return;
		}		
		if ((pubKeyFile == null) || (pubKeyFile.length() == 0))
		{
			return;
		}	
		if ((conSigFile == null) || (conSigFile.length() == 0))
		{
			return;
		}	
		if ((conRemSigFile == null) || (conRemSigFile.length() == 0))
		{
			return;
		}	
		if ((encKeyFile == null) || (encKeyFile.length() == 0))
		{
			return;
		}	
		if ((wpFile == null) || (wpFile.length() == 0))
		{
			return;
		}
		if ((sizesFile == null) || (sizesFile.length() == 0))
		{
			return;
		}
		// The two update files are optional, and null becomes an empty string before use.
		if (updateDetailFile == null)
		{
			updateDetailFile = "";
		}	
		if (updateTypesInfoFile == null)
		{
			updateTypesInfoFile = "";
		}	
		desig = desigKey;
		libraryFile = libFile;
		configFile = conFile;
		configRemFile = conRemFile;
		divisions04File = div04File;
		divisions95File = div95File;
		publicKeyFile = pubKeyFile;
		configSigFile = conSigFile;
		configRemSigFile = conRemSigFile;
		encKeyDataFile = encKeyFile;
		wordProcFile = wpFile;
		fileSizesFile = sizesFile;
		updateTypesFile = updateTypesInfoFile;
		//lists - all library's versions are set to zero here------------------------------------
		libList = new LibraryList();
		libList.populate(libraryFile);
		fullSectList = new SectionList();
		fullSectList.populate(configFile,publicKeyFile,configSigFile,fileSizesFile,updateDetailFile,libList);
		// The custom list is derived from the full list, so the full list must be populated first.
		customSections = fullSectList.createCustomSectionList(desig);
		removedSections = new SectionList();
		// Removed sections get no sizes file and no update detail file.
		removedSections.populate(configRemFile,publicKeyFile,configRemSigFile,null,null,libList);
		//divisions------------------------------------
		divisions04 = new DivisionList(SectionFormat.MF04);
		divisions04.populate(divisions04File);
		divisions95 = new DivisionList(SectionFormat.MF95);
		divisions95.populate(divisions95File);
		//word processors------------------------------------
		wordProcessors = new WordProcList();
		wordProcessors.populate(wordProcFile);

		//read in key data-----------------------------------
		try (FileInputStream fis = new FileInputStream(encKeyDataFile))
		{	
			// A single read fills at most DK_SIZE bytes.
			//read in the number of bytes expected
			int size = fis.read(keyData);
			// An empty file gives -1, and the key data becomes null.
			if (size < 0) //can't read any bytes
			{
				keyData = null;
			}
			else if (size != keyDataSize)
			{
				System.out.println("Incorrect data size: " + size);
				// Returning here leaves initialized false, so nothing is extracted with a short key.
				return;
			}
		}
		catch (IOException e)
		{
			System.out.println("Unable to read data");
			// Returning here leaves initialized false.
			return;
		}

		initialized = true;
	}


	/**
	 * Passes all word processors except the last entry of the list to the display.
	 */
	public void displaySections()
	{
		WordProc[] wps = new WordProc[wordProcessors.length()-1];
		for (int i = 0; i < (wordProcessors.length()-1); i++)
		{
			wps[i] = wordProcessors.getWordProc(i);
		}
		customSections.displaySectionList(wps);
	}

	
	/**
	 * Returns false if the constructor did not finish, either path is missing, or the archive type
	 * is unknown. Otherwise it returns the result of the section list's extraction.
	 */
	public boolean extractFiles(int archiveType, boolean bFL, boolean bSF, boolean bOT, 
								int updateType, boolean bLongFilenames, boolean bDivFolders, boolean bSepFolders, String outputPath, String archivePath)
	{
		if (!initialized)
		{
			return false;
		}			
		//check if there are any parameters
		if ((outputPath == null) || (outputPath.length() == 0))
		{
			return false;
		}
		if ((archivePath == null) || (archivePath.length() == 0))
		{
			return false;
		}
		//get the system path character
		String sep = System.getProperty("file.separator");
		//make sure that the path ends in the correct character
		if (! outputPath.endsWith(sep))
		{
			outputPath = outputPath + sep;
		}
		
		// Word processor order in the list is fixed: index 0 is PDF, 1 is Word, 2 is WP.
		WordProc wpPDF = wordProcessors.getWordProc(0);
		WordProc wpWord = wordProcessors.getWordProc(1);
		WordProc wpWP = wordProcessors.getWordProc(2);
		switch (archiveType)
		{		
			case ARCHIVE_MF04_WORD:
				
				return customSections.extractFiles(wpWord,bFL,bSF,bOT,updateType,outputPath,bLongFilenames, bDivFolders, bSepFolders,
													divisions04,archivePath,SectionFormat.MF04,keyData);

			case ARCHIVE_MF04_WP:
				
				return customSections.extractFiles(wpWP,bFL,bSF,bOT,updateType,outputPath,bLongFilenames, bDivFolders, bSepFolders,
													divisions04,archivePath,SectionFormat.MF04,keyData);

			case ARCHIVE_MF04_PDF:
				
				// PDF and SD archives always ignore the long filename and folder flags and pass
				// false.
				return customSections.extractFiles(wpPDF,bFL,bSF,bOT,updateType,outputPath,false, false, false, divisions04,archivePath,SectionFormat.MF04,keyData);
			
			case ARCHIVE_MF04_SD:
				
				// SD archives pass no word processor.
				return customSections.extractFiles(null,bFL,bSF,bOT,updateType,outputPath,false, false, false, divisions04,archivePath,SectionFormat.MF04,keyData);
	
			case ARCHIVE_MF95_WORD:
				
				return customSections.extractFiles(wpWord,bFL,bSF,bOT,updateType,outputPath,bLongFilenames, bDivFolders, bSepFolders,
													divisions95,archivePath,SectionFormat.MF95,keyData);

			case ARCHIVE_MF95_WP:
				
				return customSections.extractFiles(wpWP,bFL,bSF,bOT,updateType,outputPath,bLongFilenames, bDivFolders, bSepFolders,
													divisions95,archivePath,SectionFormat.MF95,keyData);

			case ARCHIVE_MF95_PDF:
				
				return customSections.extractFiles(wpPDF,bFL,bSF,bOT,updateType,outputPath,false, false, false, divisions95,archivePath,SectionFormat.MF95,keyData);
			
			case ARCHIVE_MF95_SD:
				
				return customSections.extractFiles(null,bFL,bSF,bOT,updateType,outputPath,false, false, false, divisions95,archivePath,SectionFormat.MF95,keyData);
	
			default:
				
				return false;
			
		}
	}	
	
	/**
	 * Sums the sizes of the chosen file type codes over the custom sections of each chosen format.
	 * Type codes: FL/SF/OT are 0/1/2 for Word, 4/5/6 for WP and 8/9/10 for section text PDF; 11 is
	 * support documents.
	 */
	public long getSize(int nUpdateType, boolean bMF04, boolean bMF95, boolean bWord, boolean bWP, boolean bSupDocPDF, 
						boolean bSectionTextPDF, boolean bFL, boolean bSF, boolean bOT)
	{
		long total = 0; //holds the total amount of files we're installing
		//file type codes are passed to Section.getFileSize
		if (bMF04)
		{
			Vector types04 = new Vector();
			if (bWord)
			{
				types04.add(new Integer(FileSize.WORD_EV));
				if (bFL)
				{
					types04.add(new Integer(FileSize.WORD_FL));
				}
				if (bSF)
				{
					types04.add(new Integer(FileSize.WORD_SF));
				}
				if (bOT)
				{
					types04.add(new Integer(FileSize.WORD_OT));
				}
			}
			if (bWP)
			{
				types04.add(new Integer(FileSize.WP_EV));
				if (bFL)
				{
					types04.add(new Integer(FileSize.WP_FL));
				}
				if (bSF)
				{
					types04.add(new Integer(FileSize.WP_SF));
				}
				if (bOT)
				{
					types04.add(new Integer(FileSize.WP_OT));
				}
			}
			if (bSectionTextPDF) //Section text PDF
			{
				if (bFL)
				{
					types04.add(new Integer(FileSize.PDF_FL));
				}
				if (bSF)
				{
					types04.add(new Integer(FileSize.PDF_SF));
				}
				if (bOT)
				{
					types04.add(new Integer(FileSize.PDF_OT));
				}
			}
			if (bSupDocPDF) //Support Doc
			{				
				types04.add(new Integer(FileSize.PDF_SD));
			}
			Enumeration sects = customSections.getSections(SectionFormat.MF04);
			while (sects.hasMoreElements())
			{
				Section sect = (Section)sects.nextElement();

				//update type 0 takes all sections; bit 1 selects new, bit 2 updated sections
				if (nUpdateType != 0)
				{
					boolean doInstall = false;
					if (((nUpdateType & Section.UPDATETYPE_NEW) > 0) && (sect.isNew()))
					{
						doInstall = true;
					}
					if (((nUpdateType & Section.UPDATETYPE_UPDATED) > 0) && (sect.isUpdated()))
					{
						doInstall = true;
					}
					if (! doInstall)
					{
						continue;
					}
				}

				for (int i = 0; i < types04.size(); i++)
				{
					total += sect.getFileSize(SectionFormat.MF04,((Integer)types04.get(i)).intValue());
				}
			}
		}
		if (bMF95)
		{
			Vector types95 = new Vector();
			if (bWord)
			{
				types95.add(new Integer(FileSize.WORD_EV));
				if (bFL)
				{
					types95.add(new Integer(FileSize.WORD_FL));
				}
				if (bSF)
				{
					types95.add(new Integer(FileSize.WORD_SF));
				}
				if (bOT)
				{
					types95.add(new Integer(FileSize.WORD_OT));
				}
			}
			if (bWP)
			{
				types95.add(new Integer(FileSize.WP_EV));
				if (bFL)
				{
					types95.add(new Integer(FileSize.WP_FL));
				}
				if (bSF)
				{
					types95.add(new Integer(FileSize.WP_SF));
				}
				if (bOT)
				{
					types95.add(new Integer(FileSize.WP_OT));
				}
			}
			if (bSectionTextPDF) //Section text PDF
			{
				if (bFL)
				{
					types95.add(new Integer(FileSize.PDF_FL));
				}
				if (bSF)
				{
					types95.add(new Integer(FileSize.PDF_SF));
				}
				if (bOT)
				{
					types95.add(new Integer(FileSize.PDF_OT));
				}
			}
			if (bSupDocPDF) //Support Doc
			{				
				types95.add(new Integer(FileSize.PDF_SD));
			}
			Enumeration sects = customSections.getSections(SectionFormat.MF95);
			while (sects.hasMoreElements())
			{
				Section sect = (Section)sects.nextElement();

				// Same update-type filter as the MF04 loop. For example, nUpdateType 3 counts
				// sections that are new or updated, 1 counts new ones only, and 0 counts all.
				if (nUpdateType != 0)
				{
					boolean doInstall = false;
					if (((nUpdateType & Section.UPDATETYPE_NEW) > 0) && (sect.isNew()))
					{
						doInstall = true;
					}
					if (((nUpdateType & Section.UPDATETYPE_UPDATED) > 0) && (sect.isUpdated()))
					{
						doInstall = true;
					}
					if (! doInstall)
					{
						continue;
					}
				}

				for (int i = 0; i < types95.size(); i++)
				{
					total += sect.getFileSize(SectionFormat.MF95,((Integer)types95.get(i)).intValue());
				}
			}
		}
		return total;
	}

	
	/**
	 * Each generate method builds a fresh generator from the current lists, so later changes to
	 * the lists show up on the next call.
	 */
	public void generateUI (int nMF, String fileName, String updateQuarter, UIImagePaths uiPaths)
	{
		PDFGenerator pdfgen = new PDFGenerator(fullSectList,customSections,removedSections,desig,libList,
												divisions04,divisions95,updateTypesFile);
		pdfgen.setUIImagePaths(uiPaths);
		pdfgen.generateUI(fileName,updateQuarter,"M",nMF,255,false,false);
	}

	public void generateTOC (int nMF, String fileName, String updateQuarter)
	{
		PDFGenerator pdfgen = new PDFGenerator(fullSectList,customSections,removedSections,desig,libList,
												divisions04,divisions95,updateTypesFile);
		pdfgen.generateTOC(fileName,updateQuarter,nMF,false,false);
	}

	public void generateUIST (int nMF, String fileName, String updateQuarter, UIImagePaths uiPaths)
	{
		com.taltavel.install.spectext.PDFGenerator pdfgen = 
			new com.taltavel.install.spectext.PDFGenerator(fullSectList,customSections,removedSections,
					desig,libList,divisions04,divisions95,updateTypesFile);
		pdfgen.setUIImagePaths(uiPaths);
		pdfgen.generateUI(fileName,updateQuarter,"M",nMF,255,false,false);
	}

	public void generateTOCST (int nMF, String fileName, String updateQuarter, UIImagePaths uiPaths)
	{
		com.taltavel.install.spectext.PDFGenerator pdfgen = 
			new com.taltavel.install.spectext.PDFGenerator(fullSectList,customSections,removedSections,
					desig,libList,divisions04,divisions95,updateTypesFile);
		pdfgen.setUIImagePaths(uiPaths);
		pdfgen.generateTOC(fileName,updateQuarter,nMF,false,false);
	}

	public void generateCompTOCST (int nMF, String fileName, String updateQuarter, UIImagePaths uiPaths)
	{
		com.taltavel.install.spectext.PDFGenerator pdfgen = 
			new com.taltavel.install.spectext.PDFGenerator(fullSectList,customSections,removedSections,
					desig,libList,divisions04,divisions95,updateTypesFile);
		pdfgen.setUIImagePaths(uiPaths);
		pdfgen.generateComprehensiveTOC(fileName,updateQuarter,nMF);
	}


	public void generateHtmlTOCforSD (int nMF, String fileName)
	{
		// Any format other than MF95 uses the MF04 divisions.
		if (nMF == SectionFormat.MF95)
		{
			customSections.generateHtmlTOCforSD(nMF,divisions95,fileName);
		}
		else
		{
			customSections.generateHtmlTOCforSD(nMF,divisions04,fileName);
		}
	}

	
	public String getDesig()
	{
		return desig;
	}
	
	/**
	 * These getters return the lists held here, not copies.
	 */
	public LibraryList getLibList()
	{
		return libList;
	}
	
	public SectionList getRemovedSections()
	{
		return removedSections;
	}
	
	public SectionList getValidSections()
	{
		return customSections;
	}
	
	public final int getProgressMax()
	{
		return customSections.getProgressMax();
	}

	public final int getProgressCurrent()
	{
		return customSections.getProgressCurrent();
	}

}
