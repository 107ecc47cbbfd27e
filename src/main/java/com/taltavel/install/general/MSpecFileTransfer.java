package com.taltavel.install.general;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies files out of the installer's archives. In mode 1 the documents are enciphered with the
 * key data: each byte is XORed with the key byte at the same position, modulo the key length.
 * Mode 0, or no key data, copies plainly.
 */
public class MSpecFileTransfer
{
	private static final int DEFAULT_BUFFER_SIZE = 8192;

	private int bufferSize;
	private byte[] keyData;
	private int mode;

	/**
	 * @param bufferSize size of the copy buffer; 0 picks a default size
	 * @param keyData key data the documents are enciphered with, may be null
	 * @param mode 1 when the entries are enciphered with keyData, 0 when plain
	 */
	public MSpecFileTransfer(int bufferSize, byte[] keyData, int mode)
	{
		this.bufferSize = (bufferSize > 0) ? bufferSize : DEFAULT_BUFFER_SIZE;
		this.keyData = keyData;
		this.mode = mode;
	}

	/**
	 * Copies every byte, deciphering in mode 1, and closes both streams.
	 */
	public void copy(InputStream in, OutputStream out) throws IOException
	{
		boolean decipher = (mode == 1) && (keyData != null) && (keyData.length > 0);
		byte[] buf = new byte[bufferSize];
		long position = 0;
		try
		{
			for (int n = in.read(buf); n != -1; n = in.read(buf))
			{
				if (decipher)
				{
					for (int i = 0; i < n; i++, position++)
						buf[i] ^= keyData[(int) (position % keyData.length)];
				}
				out.write(buf, 0, n);
			}
		}
		finally
		{
			in.close();
			out.close();
		}
	}

	/**
	 * Reads the inner archive from the stream and writes its entry zipName to outName, creating
	 * the output's folders. On Mac the file gets its type and creator codes.
	 */
	public void extractFile(InputStream archive, String zipName, String outName, String typeCode, String creatorCode,
							boolean bAskReplace, boolean bReplace) throws IOException
	{
		ZipInputStream zin = new ZipInputStream(archive);
		ZipEntry entry = zin.getNextEntry();
		while (entry != null && entry.getName().compareTo(zipName) != 0)
			entry = zin.getNextEntry();
		if (entry == null)
		{
			System.out.println("Unable to find: " + zipName);
			zin.close();
			return;
		}

		File outFile = new File(outName);
		if (outFile.getParentFile() != null)
			outFile.getParentFile().mkdirs();
		copy(zin, new FileOutputStream(outFile));

		if (System.getProperty("os.name").toLowerCase().indexOf("mac") != -1)
		{
			MRJFileUtils.setFileTypeAndCreator(outFile, new MRJOSType(typeCode), new MRJOSType(creatorCode));
		}
	}
}
