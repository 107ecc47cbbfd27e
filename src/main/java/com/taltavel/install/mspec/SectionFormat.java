package com.taltavel.install.mspec;

/**
 * A class to define what formatting to apply to various inst sections
 */
public final class	SectionFormat
{
	public static int	MF95 = 1;
	public static int	MF04 = 2;

	private String		strNumber;
	private String		strTitle;
	private String		strDescription;

	/**
	 * Format type - MF95 or MF04.
	 */
	private int			nType;

	/**
	 * When false, the getters return null. isMF04 and isMF95 do not check this flag and see nType
	 * as 0, so both return false.
	 */
	private boolean		initialized;


	/**
	 * Values are only kept if all strings are non-empty and the type is valid.
	 * @param num
	 * @param title
	 * @param descrip
	 * @param type
	 */
	public SectionFormat(String num, String title, String descrip, int type)
	{
		initialized = false;

		if (num == null || num.length() == 0)
			return;

		if (title == null || title.length() == 0)
			return;

		if (descrip == null || descrip.length() == 0)
			return;

		// Only MF95 or MF04 is accepted. These statics are not final, so the accepted values
		// follow their current values.
		if (type != SectionFormat.MF95 && type != SectionFormat.MF04)		// check for valid type values
			return;

		strNumber = num;
		strTitle = title;
		strDescription = descrip;
		nType = type;
		initialized = true;
	}

	/**
	 * @return section number
	 */
	public String getNumber()
	{
		if (!initialized)
			return null;

		return strNumber;
	}

	/**
	 * @return section title
	 */
	public String getTitle()
	{
		if (!initialized)
			return null;

		return strTitle;
	}

	/**
	 * @return section description
	 */
	public String getDescrip()
	{
		if (!initialized)
			return null;

		return strDescription;
	}

	/**
	 * @return true if this of MF 2004 format
	 */
	public boolean isMF04()
	{
		if (nType == SectionFormat.MF04)
			return true;
		else
			return false;
	}

	/**
	 * @return true if this of MF 95 format
	 */
	public boolean isMF95()
	{
		if (nType == SectionFormat.MF95)
			return true;
		else
			return false;
	}
}
