/*
 * Builds nested zip archives of enciphered documents, runs SetupSummaryDetails and then
 * InstallDocuments on a proxy from SetupSummaryDetailsTest.chosen, and checks the renamed path
 * each document lands at. Documents are XORed with key bytes read from a bundled resource, so a
 * document's text matches only if InstallDocuments reverses that step. The tests also check the
 * generated PDFs and pdfIndex.html, and that no archive stays open afterwards.
 */
package com.taltavel.install.mspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavel.install.Gui;
import com.taltavel.install.Zips;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallDocumentsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * This is filled by readKey, which each test must call before enciphered; otherwise it is
	 * null.
	 */
	private byte[] key;

	/**
	 * A document as the archives hold it: enciphered with the shipped key data.
	 */
	private byte[] enciphered(String text) throws Exception
	{
		byte[] b = text.getBytes("UTF-8");
		for (int i = 0; i < b.length; i++)
			b[i] ^= key[i % key.length];
		return b;
	}

	private String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), "UTF-8");
	}

	/**
	 * The files this process holds open.
	 */
	private String openFiles()
	{
		StringBuilder open = new StringBuilder();
		// /proc/self/fd holds one symbolic link per descriptor this process has open, and each
		// link resolves to the file behind it. This works only where a procfs of that form exists.
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			try
			{
				open.append(Files.readSymbolicLink(fd.toPath())).append('\n');
			}
			catch (IOException e)
			{
				// closed while listed
			}
		}
		return open.toString();
	}

	private void readKey() throws Exception
	{
		// Only the first 720 bytes of the resource serve as the key; the assertion fails if the
		// single read returns fewer.
		InputStream in = getClass().getClassLoader().getResourceAsStream("com/taltavel/data/gambit.jpg");
		key = new byte[720];
		assertEquals(720, in.read(key));
		in.close();
	}

	@Test
	public void installsDocumentsIndexesAndContents() throws Exception
	{
		readKey();
		File installer = tmp.newFolder("installer");
		// data027 holds one inner zip per section, with full length, short form and two evaluation
		// documents for 013300, plus a full length document for 033000.
		Zips.write(new File(installer, "data027"), new Object[] {
				"013300.zip", Zips.zip(new Object[] {
						"01/013300_fl.doc", enciphered("submittals full length"),
						"01/013300_sf.doc", enciphered("submittals short form"),
						"01/013300EVA.doc", enciphered("evaluation A"),
						"01/013300EVB.doc", enciphered("evaluation B") }),
				"033000.zip", Zips.zip(new Object[] { "03/033000_fl.doc", enciphered("concrete full length") }) });
		// data030 holds the supporting document for 013300 as a PDF.
		Zips.write(new File(installer, "data030"), new Object[] {
				"013300.zip", Zips.zip(new Object[] { "013300_sd.pdf", enciphered("supporting document") }) });

		InstallerProxy ip = SetupSummaryDetailsTest.chosen(tmp.getRoot().getPath());
		// Only the supporting-document print set is chosen.
		ip.setVariable("$IS_PRINTMS$", "0");
		ip.setVariable("$IS_PRINTSD$", "1");
		ip.setVariable("$USE_DIVFOLDERS$", "1");
		ip.setVariable("$USE_SPECTYPE_FOLDERS$", "1");
		ip.setVariable("$EXTRACTOR_DIR$", installer.getPath());
		ip.setVariable("$INST_CURRENT_UPDATE_QUARTER$", "2010Q2");
		// SetupSummaryDetails is run before InstallDocuments in both tests.
		new SetupSummaryDetails().install(ip);
		// the WordPerfect archive is missing: warned about, and the next one is installed
		Thread user = Gui.press("Masterspec Installer", "OK");
		new InstallDocuments().install(ip);
		user.join();

		String word = "docs/Word/";
		// An archive name such as 01/013300_fl.doc becomes a path built from form, division and
		// section title, e.g. Full Length/01 - General Requirements/013300 FL - Submittal
		// Procedures.doc.
		assertEquals("submittals full length", read(word + "Full Length/01 - General Requirements/013300 FL - Submittal Procedures.doc"));
		assertEquals("submittals short form", read(word + "Short Form/01 - General Requirements/013300 SF - Submittal Procedures.doc"));
		assertEquals("concrete full length", read(word + "Full Length/03 - Concrete/033000 FL - Cast-in-Place Concrete.doc"));
		// The evaluation document keeps its archive file name inside the full length division
		// folder.
		assertEquals("evaluation B", read(word + "Full Length/01 - General Requirements/013300EVB.doc"));
		assertTrue(read(word + "Update Instructions MF04.pdf").startsWith("%PDF"));
		assertTrue(read(word + "Table Of Contents MF04.pdf").startsWith("%PDF"));
		// No WP folder is created.
		assertEquals(false, new File(tmp.getRoot(), "docs/WP").exists());
		assertEquals("supporting document", read("sd/013300_sd.pdf"));
		// The index links to the supporting document by its bare file name.
		assertTrue(read("sd/pdfIndex.html").indexOf("<a href=\"013300_sd.pdf\">") != -1);
		// the archives are closed once their documents are out
		assertEquals(-1, openFiles().indexOf(installer.getPath()));
	}

	@Test
	public void installs1995SupportingDocuments() throws Exception
	{
		readKey();
		File installer = tmp.newFolder("installer");
		Zips.write(new File(installer, "data034"), new Object[] {
				"01330.zip", Zips.zip(new Object[] { "01330_sd.pdf", enciphered("supporting document 1995") }) });

		InstallerProxy ip = SetupSummaryDetailsTest.chosen(tmp.getRoot().getPath());
		// The 1995 format is chosen, with neither word-processor format set.
		ip.setVariable("$IS_MF04$", "0");
		ip.setVariable("$IS_MF95$", "1");
		ip.setVariable("$IS_WORD$", "0");
		ip.setVariable("$IS_WP$", "0");
		ip.setVariable("$IS_PRINTMS$", "0");
		ip.setVariable("$IS_PRINTSD$", "1");
		// Supporting documents for this format go to the folder given in
		// $USER_SEL_PDFSD_95_FOLDER$.
		ip.setVariable("$USER_SEL_PDFSD_95_FOLDER$", tmp.getRoot().getPath() + "/sd95");
		ip.setVariable("$EXTRACTOR_DIR$", installer.getPath());
		ip.setVariable("$INST_CURRENT_UPDATE_QUARTER$", "2010Q2");
		new SetupSummaryDetails().install(ip);
		new InstallDocuments().install(ip);

		assertEquals("supporting document 1995", read("sd95/01330_sd.pdf"));
		String index = read("sd95/pdfIndex.html");
		// The index carries a division heading above the link to the section's PDF.
		assertTrue(index.indexOf("DIVISION 1 - General Requirements") != -1);
		assertTrue(index.indexOf("<a href=\"01330_sd.pdf\">") != -1);
	}
}
