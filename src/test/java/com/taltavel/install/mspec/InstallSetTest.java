/*
 * Before each test, builds an InstallSet through SetupSummaryDetails and reads it back from
 * $CURRENT_INSTALLSET$. It then has the set write instruction and contents PDFs into the temporary
 * folder and searches their bytes for section titles. Document.compress is switched off for each
 * test and back on afterwards, so the titles appear as plain text in the files. One test drives
 * PDFGenerator directly to check how it fails, and one captures the listing that displaySections
 * prints.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PDFs and listing of the install set that SetupSummaryDetails builds for designator A255:
 * sections 01330000 and 03300000 are the user's, 23050000 (M only) is outside it.
 */
public class InstallSetTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * This is set again by installSet before each test, and replaced within
	 * writesInstructionsWithBundleOfNoListedLibrary.
	 */
	private InstallSet is;

	@Before
	public void installSet() throws Exception
	{
		InstallerProxy ip = SetupSummaryDetailsTest.chosen(tmp.getRoot().getPath());
		new SetupSummaryDetails().install(ip);
		is = (InstallSet) ip.getVariable("$CURRENT_INSTALLSET$");
		// The flag is static and therefore shared by every document, which is why compressAgain
		// restores it after each test.
		Document.compress = false;
	}

	@After
	public void compressAgain()
	{
		Document.compress = true;
	}

	private String pdf(String name) throws Exception
	{
		File f = new File(tmp.getRoot(), name);
		// ISO-8859-1 maps each byte to exactly one char, so the raw PDF bytes survive intact for
		// indexOf.
		String text = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		assertTrue(name, text.startsWith("%PDF"));
		return text;
	}

	/**
	 * Submittal and Cast-in-Place come from the two user sections; the absence of HVAC shows that
	 * no section outside the set was written.
	 */
	private void holdsUserSectionsOnly(String text)
	{
		assertTrue(text.indexOf("Submittal") != -1);
		assertTrue(text.indexOf("Cast-in-Place") != -1);
		assertEquals(-1, text.indexOf("HVAC"));
	}

	@Test
	public void writesInstructionsAndContentsOfUserSections() throws Exception
	{
		String dir = tmp.getRoot() + "/";
		is.generateUI(SectionFormat.MF04, dir + "ui.pdf", "2010Q2", new UIImagePaths());
		is.generateTOC(SectionFormat.MF04, dir + "toc.pdf", "2010Q2");
		holdsUserSectionsOnly(pdf("ui.pdf"));
		holdsUserSectionsOnly(pdf("toc.pdf"));
	}

	@Test
	public void writesInstructionsWithBundleOfNoListedLibrary() throws Exception
	{
		InstallerProxy ip = SetupSummaryDetailsTest.chosen(tmp.getRoot().getPath());
		// The designator gets an -I5 suffix, and the PDF must still hold exactly the user's
		// sections.
		ip.setVariable("$LIBRARY_DESIGNATOR$", "A255-I5");
		new SetupSummaryDetails().install(ip);
		is = (InstallSet) ip.getVariable("$CURRENT_INSTALLSET$");
		is.generateUI(SectionFormat.MF04, tmp.getRoot() + "/ui.pdf", "2010Q2", new UIImagePaths());
		holdsUserSectionsOnly(pdf("ui.pdf"));
	}

	@Test
	public void failsWherePdfCannotBeWritten() throws Exception
	{
		// The generator is built straight from the bundled data files that SectionListTest.data
		// copies to disk.
		PDFGenerator gen = new PDFGenerator("A255", SectionListTest.data("libs.txt"), SectionListTest.data("sect.txt"),
				SectionListTest.data("sect.sig"), SectionListTest.data("remSect.txt"), SectionListTest.data("remSect.sig"),
				SectionListTest.data("divs04.txt"), SectionListTest.data("divs95.txt"), SectionListTest.data("pubkey.enc"),
				SectionListTest.data("updateInfo.txt"), SectionListTest.data("updateTypes.txt"));
		// a folder stands where the file would be written
		String folder = tmp.getRoot().getPath();
		// Each call reports that the file could not be written by returning false.
		assertFalse(gen.generateUI(folder, "2010Q2", "M", SectionFormat.MF04, 255, false, false));
		assertFalse(gen.generateTOC(folder, "2010Q2", SectionFormat.MF04, false, false));
		// The same call succeeds once a file path inside the folder is given.
		assertTrue(gen.generateTOC(folder + "/toc.pdf", "2010Q2", SectionFormat.MF04, false, false));
	}

	@Test
	public void writesSpecTextPdfsAndComprehensiveContents() throws Exception
	{
		String dir = tmp.getRoot() + "/";
		is.generateUIST(SectionFormat.MF95, dir + "ui.pdf", "2010Q2", new UIImagePaths());
		is.generateTOCST(SectionFormat.MF95, dir + "toc.pdf", "2010Q2", new UIImagePaths());
		is.generateCompTOCST(SectionFormat.MF95, dir + "all.pdf", "2010Q2", new UIImagePaths());
		holdsUserSectionsOnly(pdf("ui.pdf"));
		holdsUserSectionsOnly(pdf("toc.pdf"));
		String all = pdf("all.pdf");
		assertTrue(all.indexOf("Submittal") != -1);
		// Basic Mechanical lies outside the user's sections, so the comprehensive contents covers
		// more than the set.
		assertTrue(all.indexOf("Basic Mechanical") != -1);
		// the user's own contents are unchanged after the comprehensive one
		is.generateTOCST(SectionFormat.MF95, dir + "toc2.pdf", "2010Q2", new UIImagePaths());
		holdsUserSectionsOnly(pdf("toc2.pdf"));
	}

	@Test
	public void displaysUserSectionsWithFiles() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is swapped for a capturing stream and restored in finally, even if
		// displaySections throws.
		System.setOut(new PrintStream(out, true));
		try
		{
			is.displaySections();
		}
		finally
		{
			System.setOut(stdout);
		}
		String listing = out.toString();
		// Each section line reads as the eight-digit number, the five-digit number in parentheses,
		// then the title, e.g. 01330000(01330) - Submittal Procedures.
		assertTrue(listing, listing.startsWith("01330000(01330) - Submittal Procedures\n"));
		// The section's files follow its line, one per line, each prefixed with " -".
		assertTrue(listing, listing.indexOf(" -013300_fl.pdf\n -013300_sf.pdf\n -013300_ot.pdf\n -013300_fl.doc\n") != -1);
		assertTrue(listing, listing.indexOf("03300000(03300) - Cast-in-Place Concrete") != -1);
		assertEquals(listing, -1, listing.indexOf("23050000"));
	}
}
