/*
 * Holds sixteen image path strings as public fields, set by one of three constructors that differ
 * only in how many leading fields they take from arguments. Any field a constructor does not
 * receive becomes an empty string rather than null. Passed arguments are stored as given, with no
 * null or empty check.
 */
package com.taltavel.install.mspec;

public class UIImagePaths
{
	/**
	 * Both argument-taking constructors fill these first eight fields; the eight pathST fields
	 * after them are filled partly or not at all.
	 */
	public String pathHeader;
	public String pathDiscontinued;
	public String pathStandards;
	public String pathManufacturers;
	public String pathCrossReferences;
	public String pathTechTopic;
	public String pathSectionRewrite;
	public String pathNew;
	public String pathSTLogo;
	public String pathSTHeader;
	public String pathSTFooter;
	public String pathSTMajorEdits;
	public String pathSTMinorEdits;
	public String pathSTEditorial;
	public String pathSTHeaderLand;
	public String pathSTFooterLand;


	/**
	 * Leaves all sixteen fields empty; callers can assign the public fields afterward.
	 */
	public UIImagePaths()
	{
		pathHeader = "";
		pathDiscontinued = "";
		pathStandards = "";
		pathManufacturers = "";
		pathCrossReferences = "";
		pathTechTopic = "";
		pathSectionRewrite = "";
		pathNew = "";
		pathSTLogo = "";
		pathSTHeader = "";
		pathSTFooter = "";
		pathSTMajorEdits = "";
		pathSTMinorEdits = "";
		pathSTEditorial = "";
		pathSTHeaderLand = "";
		pathSTFooterLand = "";
	}

	/**
	 * Takes the first eight paths in field order; all eight pathST fields become empty.
	 */
	public UIImagePaths(String strImgHeader, String strImgDisc, String strImgStd, String strImgMfg, 
						String strImgCross, String strImgTechTopic, String strImgRewrite, 
						String strImgNew)
	{
		pathHeader = strImgHeader;
		pathDiscontinued = strImgDisc;
		pathStandards = strImgStd;
		pathManufacturers = strImgMfg;
		pathCrossReferences = strImgCross;
		pathTechTopic = strImgTechTopic;
		pathSectionRewrite = strImgRewrite;
		pathNew = strImgNew;
		// Set those not passed to ""
		pathSTLogo = "";
		pathSTHeader = "";
		pathSTFooter = "";
		pathSTMajorEdits = "";
		pathSTMinorEdits = "";
		pathSTEditorial = "";
		pathSTHeaderLand = "";
		pathSTFooterLand = "";

	}

	/**
	 * Adds the ST logo, header and footer; the five later ST fields stay empty.
	 */
	public UIImagePaths(String strImgHeader, String strImgDisc, String strImgStd, String strImgMfg, 
						String strImgCross, String strImgTechTopic, String strImgRewrite, 
						String strImgNew, String strSTLogo, String strSTHeader, String strSTFooter)
	{
		pathHeader = strImgHeader;
		pathDiscontinued = strImgDisc;
		pathStandards = strImgStd;
		pathManufacturers = strImgMfg;
		pathCrossReferences = strImgCross;
		pathTechTopic = strImgTechTopic;
		pathSectionRewrite = strImgRewrite;
		pathNew = strImgNew;
		pathSTLogo = strSTLogo;
		pathSTHeader = strSTHeader;
		pathSTFooter = strSTFooter;
		// Set those not passed to ""
		pathSTMajorEdits = "";
		pathSTMinorEdits = "";
		pathSTEditorial = "";
		pathSTHeaderLand = "";
		pathSTFooterLand = "";

	}




}
