/*
 * Checks that Png reads the pixel size of a PNG that ImageIO wrote, and that it throws
 * BadElementException for data that is not a PNG or that stops before the image data.
 */
package com.lowagie.text;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngTest
{
	@Test
	public void readsSize() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Png img = new Png(png.toByteArray());
		assertEquals(30f, img.width(), 0f);
		assertEquals(20f, img.height(), 0f);
	}

	@Test(expected = BadElementException.class)
	public void refusesOtherData() throws Exception
	{
		new Png("GIF89a not a png".getBytes());
	}

	/**
	 * The timeout makes a read that never ends fail the test instead of hanging it; 33 bytes are
	 * the 8-byte signature plus the IHDR chunk's 25 bytes (4 length, 4 type, 13 data, 4 CRC).
	 */
	@Test(timeout = 5000, expected = BadElementException.class)
	public void refusesImageCutOffBeforeItsData() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		// the signature and the IHDR chunk, then the stream ends
		new Png(Arrays.copyOf(png.toByteArray(), 33));
	}
}
