package com.taltavel.install.mspec;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * List of master spec divisions.  Divisions are requested by the
 * division number.  Division formats can be
 * selected as either SectionFormat.MF04 or SectionFormat.MF95.
 *
 */
public final class DivisionList {
	private int format = -1;
	private Hashtable divisions = null;
	private boolean initialized = false;

	public static void main(String[] args) {
		JOptionPane.showMessageDialog(null, "Unable to extract Word MF04 docs.\nContinuing to next component.", "Masterspec Installer", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Constructor.  Create a list for this format.
	 */
	public DivisionList(int format) {
		// Any other format leaves initialized false, so every method returns false or null.
		if (format == SectionFormat.MF04) {
			this.format = format;
			divisions = new Hashtable();
			initialized = true;
		} else if (format == SectionFormat.MF95) {
			this.format = format;
			divisions = new Hashtable();
			initialized = true;
		}
	}
	
	/**
	 * Load the list from a tab delimited text file.
	 */
	public final boolean populate(String fileName) {
		if (!initialized) return false;
		if (fileName == null || fileName.length() == 0) return false;
	
		try {
			// The file is read in the platform default charset.
			FileInputStream fis = new FileInputStream(fileName);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader in = new BufferedReader(isr);
			String line;
			String[] div;

			line = in.readLine();
			while (line != null) {
				div = line.split("\t");
				// Lines without exactly two tab-separated fields are skipped. A repeated division
				// number replaces the earlier title.
				if (div.length == 2) {
					// Keys are stored as written, but lookups strip leading zeros, so "01" in the
					// file is never found. Write it as "1".
					divisions.put(div[0], div[1]);
				}
				line = in.readLine();
			}
			in.close();
			isr.close();
			fis.close();
		} catch (IOException ioe) {
			// Entries read before the failure stay in the table.
			return false;
		}
		return true;
	}
	
	/**
	 * Return a short title given the division number
	 * @param divNum		Division number as string
	 * @return Division name; null if unknown division number
	*/
	public final String getShortTitle(String divNum) {
		if (!initialized) return null;
		if (divNum == null || divNum.length() == 0) return null;

		// Remove leading 0s
		while (divNum.startsWith("0")) {
			divNum = divNum.substring(1);
		}
		// An all-zero number such as "000" becomes "0".
		if (divNum.length() == 0) divNum = "0";

		return (String) divisions.get(divNum);
	}

	/**
	 * Return a short title given the division number
	 * @param divNum_int		Division number as integer
	 * @return Division name; null if unknown division number
	*/
	public final String getShortTitle(int divNum_int) {
		if (!initialized) return null;
		if (divNum_int < 0) return null;
		return getShortTitle(Integer.toString(divNum_int));
	}

	/**
	 * Return a title given the division number.  The title will look like
	 * this:
	 * DIVISION NN - TITLE
	 * @param divNum		Division number as string
	 * @return Division name; null if unknown division number
	*/
	public final String getLongTitle(String divNum) {
		if (!initialized) return null;
		if (divNum == null || divNum.length() == 0) return null;
	
		// The call strips zeros from its own copy only, so divNum still needs stripping here.
		String short_title = getShortTitle(divNum);
		if (short_title == null) { return null; }

		// Remove leading 0s
		while (divNum.startsWith("0")) {
			divNum = divNum.substring(1);
		}
		if (divNum.length() == 0) divNum = "0";

		// Pad with 1 leading 0.
		if ((format == SectionFormat.MF04) && (divNum.length() == 1)) {
			divNum = "0" + divNum;
		}
		
		return "DIVISION " +  divNum + " - " + short_title;
	}

	/**
	 * Return a title given the division number.  The title will look like
	 * this:
	 * DIVISION NN - TITLE
	 * @param divNum_int		Division number as integer
	 * @return Division name; null if unknown division number
	*/
	public final String getLongTitle(int divNum_int) {
		if (!initialized) return null;
		if (divNum_int < 0) return null;
		return getLongTitle(Integer.toString(divNum_int));
	}
}
