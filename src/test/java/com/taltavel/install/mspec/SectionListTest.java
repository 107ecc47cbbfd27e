/*
 * Exercises LibraryList, WordProcList and SectionList against data files bundled under
 * com/taltavel/data, which data copies to disk. A section list is accepted only when its lines
 * verify against the signature under the bundled public key. A copy with an extra section line is
 * refused and left empty, while a copy with only a blank line added still verifies.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SectionListTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The resource is saved to a file and its path returned, since the populate methods take file
	 * paths.
	 */
	static String data(String name) throws Exception
	{
		InstallerProxy ip = new InstallerProxy(null);
		return ip.saveURLContentToFile(ip.getResource("com/taltavel/data/" + name)).getPath();
	}

	@Test
	public void readsOnlySignedSectionList() throws Exception
	{
		LibraryList libs = new LibraryList();
		libs.populate(data("libs.txt"));
		SectionList signed = new SectionList();
		assertTrue(signed.populate(data("sect.txt"), data("pubkey.enc"), data("sect.sig"), data("sizes.txt"), data("updateInfo.txt"), libs));
		assertEquals(3, signed.length());
		// A section is found by its five-digit number under MF95 or by its eight-digit number
		// under MF04.
		Section s = signed.getSection("01330", SectionFormat.MF95);
		assertTrue(s.isNew());
		// File sizes are looked up per format and per file kind.
		assertEquals(500, s.getFileSize(SectionFormat.MF04, FileSize.WORD_EV));
		assertTrue(signed.getSection("03300000", SectionFormat.MF04).isUpdated());

		File changed = tmp.newFile("sect.txt");
		Files.copy(new File(data("sect.txt")).toPath(), changed.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		FileWriter w = new FileWriter(changed, true);
		// One appended tab-separated section line is enough to make the signature check fail.
		w.write("01420000\tReferences\t01420\tReferences\t\t255\t255\t255\t\t\t\t\t2010-04\t2010-04\tAdded\tAdded\n");
		w.close();
		SectionList unsigned = new SectionList();
		// populate accepts null for the sizes and update-info files, as the blank-line test also
		// shows.
		assertFalse(unsigned.populate(changed.getPath(), data("pubkey.enc"), data("sect.sig"), null, null, libs));
		// A refused list holds no sections at all, rather than the lines read before the check.
		assertEquals(0, unsigned.length());
	}

	/**
	 * The bundled file with a blank line in front.
	 */
	private String blankLineFirst(String name) throws Exception
	{
		File f = tmp.newFile(name);
		// The bundled text is read as UTF-8, prefixed with a newline and written back in the same
		// encoding.
		Files.write(f.toPath(), ("\n" + new String(Files.readAllBytes(new File(data(name)).toPath()), "UTF-8")).getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void passesOverBlankLinesOfDataFiles() throws Exception
	{
		LibraryList libs = new LibraryList();
		assertTrue(libs.populate(blankLineFirst("libs.txt")));
		assertEquals(3, libs.length());
		WordProcList wps = new WordProcList();
		assertTrue(wps.populate(blankLineFirst("wps.txt")));
		assertEquals(3, wps.length());
		// the signature covers the lines' text only, so a blank line leaves it valid
		SectionList list = new SectionList();
		assertTrue(list.populate(blankLineFirst("sect.txt"), data("pubkey.enc"), data("sect.sig"), null, null, libs));
		assertEquals(3, list.length());
	}
}
