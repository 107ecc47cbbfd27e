/*
 * Builds zip archives in memory or on disk from a flat array that alternates entry names and
 * contents.
 */
package com.taltavel.install;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds archives for tests: entries given as name, content pairs.
 */
public final class Zips
{
	/**
	 * Expects an even-length array: a trailing name with no content sends namesAndContents[i + 1]
	 * out of range; byte[] contents go in as they are, any other content is cast to String and
	 * written as UTF-8.
	 */
	public static byte[] zip(Object[] namesAndContents) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndContents.length; i += 2)
		{
			out.putNextEntry(new ZipEntry((String) namesAndContents[i]));
			Object content = namesAndContents[i + 1];
			out.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes("UTF-8"));
		}
		// Closing finishes the archive's central directory, which must happen before the bytes are
		// taken.
		out.close();
		return bytes.toByteArray();
	}

	public static File write(File file, Object[] namesAndContents) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		out.write(zip(namesAndContents));
		out.close();
		return file;
	}
}
