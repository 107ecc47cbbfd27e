/*
 * Extracts an enciphered entry from an in-memory archive and checks that the written file holds
 * the plain bytes, and that naming an absent entry writes nothing.
 */
package com.taltavel.install.general;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.taltavel.install.Zips;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MSpecFileTransferTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void extractsAndDeciphersEntryAcrossBufferBoundaries() throws Exception
	{
		// With a 3-byte key and a 4-byte buffer, the key position has to carry across reads: byte
		// 4, 'e', is XORed with key[4 % 3] = key[1] = 1 at the start of the second read.
		byte[] key = { 7, 1, 2 };
		byte[] plain = new byte[10];
		byte[] enciphered = new byte[plain.length];
		for (int i = 0; i < plain.length; i++)
		{
			plain[i] = (byte) ('a' + i);
			enciphered[i] = (byte) (plain[i] ^ key[i % key.length]);
		}
		// The target entry comes second, so extractFile has to skip past the first one.
		byte[] inner = Zips.zip(new Object[] { "01/other.doc", "x", "01/013300_fl.doc", enciphered });
		// The "Full Length/01" folders do not exist yet; extractFile must create them.
		File out = new File(tmp.getRoot(), "Full Length/01/013300_FL.doc");
		new MSpecFileTransfer(4, key, 1).extractFile(new ByteArrayInputStream(inner), "01/013300_fl.doc", out.getPath(), "W8BN", "MSWD", false, true);
		assertArrayEquals(plain, Files.readAllBytes(out.toPath()));

		File missing = new File(tmp.getRoot(), "missing.doc");
		new MSpecFileTransfer(4, key, 1).extractFile(new ByteArrayInputStream(inner), "01/none.doc", missing.getPath(), "W8BN", "MSWD", false, true);
		// An absent entry makes extractFile return before it opens any output file.
		assertFalse(missing.exists());
	}
}
