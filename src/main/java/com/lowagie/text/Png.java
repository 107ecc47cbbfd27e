package com.lowagie.text;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads a Png-image.
 */

public class Png extends Image implements Element {
    
    // Constructors
    
    /**
     * Constructs a <CODE>Png</CODE>-object from an <CODE>Image</CODE>-object.
     *
     * @param	image	the <CODE>Image</CODE>-object to convert
     */
    
    Png(Image image) {
        super(image);
    }
    
    /**
     * Constructs a <CODE>Png</CODE>-object from an <VAR>url</VAR>.
     *
     * @param	url		the <CODE>URL</CODE> where the image can be found
     * @throws BadElementException on error
     * @throws IOException on error
     */
    
    public Png(URL url) throws BadElementException, IOException {
        super(url);
        processParameters();
    }
    /**
     * Constructs a <CODE>Png</CODE>-object with the given scaled width and height.
     *
     * @param	url				the <CODE>URL</CODE> where the image can be found
     * @param	scaledWidth			the scaledWidth of the <CODE>Png</CODE>
     * @param	scaledHeight		the scaledHeight of the <CODE>Png</CODE>
     * @throws BadElementException on error
     * @throws IOException on error
     */
    public Png(URL url, float scaledWidth, float scaledHeight) throws BadElementException, IOException {
        this(url);
        // These overwrite the pixel size read from IHDR during this(url).
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }
    
    /**
     * Constructs a <CODE>Png</CODE>-object from a file.
     *
     * @param	filename		a <CODE>String</CODE>-representation of the file that contains the <CODE>Png</CODE>-image
     * @throws BadElementException on error
     * @throws MalformedURLException on error
     * @throws IOException on error
     */
    public Png(String filename) throws MalformedURLException, BadElementException, IOException {
        this(Image.toURL(filename));
    }
    
    /**
     * Constructs a <CODE>Png</CODE>-object from a file.
     *
     * @param	filename		a <CODE>String</CODE>-representation of the file that contains the <CODE>Png</CODE>-image
     * @param	scaledWidth			the scaledWidth of the <CODE>Png</CODE>
     * @param	scaledHeight		the scaledHeight of the <CODE>Png</CODE>
     * @throws BadElementException on error
     * @throws MalformedURLException on error
     * @throws IOException on error
     */
    public Png(String filename, float scaledWidth, float scaledHeight) throws MalformedURLException, BadElementException, IOException {
        this(Image.toURL(filename), scaledWidth, scaledHeight);
    }
    
    /**
     * Constructs a <CODE>Png</CODE>-object from memory.
     *
     * @param	rawData			the memory image
     * @throws BadElementException on error
     * @throws IOException on error
     */
    public Png(byte[] rawData) throws BadElementException, IOException {
        // With rawData set, processParameters reads from the array instead of opening a URL.
        super((URL)null);
        this.rawData = rawData;
        processParameters();
    }
    
    /**
     * Constructs a <CODE>Png</CODE>-object from memory.
     *
     * @param	rawData			the memory image
     * @param	scaledWidth			the scaledWidth of the <CODE>Png</CODE>
     * @param	scaledHeight		the scaledHeight of the <CODE>Png</CODE>
     * @throws BadElementException on error
     * @throws IOException on error
     */
    public Png(byte[] rawData, float scaledWidth, float scaledHeight) throws BadElementException, IOException {
        this(rawData);
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    // Methods
    
    public static final int PNGID[] = {137, 80, 78, 71, 13, 10, 26, 10};
    public static final String IHDR = "IHDR";
    public static final String PLTE = "PLTE";
    public static final String IDAT = "IDAT";
    public static final String IEND = "IEND";
    public static final String tRNS = "tRNS";
    public static final String pHYs = "pHYs";
    public static final String gAMA = "gAMA";
    public static final String cHRM = "cHRM";
    public static final String sRGB = "sRGB";
    public static final String iCCP = "iCCP";
    
    /**
     * Reads four bytes as a big-endian integer, the byte order PNG uses.
     */
    public static final int getInt(InputStream is) throws IOException {
        return (is.read() << 24) + (is.read() << 16) + (is.read() << 8) + is.read();
    }
    
    public static final int getWord(InputStream is) throws IOException {
        return (is.read() << 8) + is.read();
    }
    
    /**
     * Reads the four bytes of a chunk type and turns each byte into one char.
     */
    public static final String getString(InputStream is) throws IOException {
        StringBuffer buf = new StringBuffer();
        for (int k = 0; k < 4; ++k) {
            buf.append((char)is.read());
        }
        return buf.toString();
    }

    /**
     * Checks that the image is a valid PNG and reads its size, bit depth,
     * color space and resolution from the chunks before the image data.
     *
     * @throws BadElementException on error
     * @throws IOException on error
     */
    private void processParameters() throws BadElementException, IOException {
        type = 33;
        InputStream is = null;
        try {
            String errorID;
            if (rawData == null){
                is = url.openStream();
                errorID = url.toString();
            }
            else {
                is = new ByteArrayInputStream(rawData);
                errorID = "Byte array";
            }
            // The check stops at the first byte that does not match.
            for (int k = 0; k < PNGID.length; ++k) {
                if (PNGID[k] != is.read())
                    throw new BadElementException(errorID + " is not a valid PNG-file.");
            }
            // Each chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC. Scanning
            // stops at the first IDAT or IEND, so chunks after the first IDAT are never read. A
            // stream that ends before either reads a negative length, and is refused.
            while (true) {
                int len = getInt(is);
                if (len < 0)
                    throw new BadElementException(errorID + " is not a valid PNG-file.");
                String marker = getString(is);
                if (IHDR.equals(marker)) {
                    // get the scaledWidth
                    scaledWidth = getInt(is);
                    // The pixel width becomes both scaledWidth and the right edge.
                    setRight(scaledWidth);
                    // get the scaledHeight
                    scaledHeight = getInt(is);
                    setTop(scaledHeight);
                    // get the bits per component
                    bpc = is.read();
                    // color type 0 is grayscale, everything else is treated as RGB
                    int colorType = is.read();
                    colorspace = 3;
                    if (colorType == 0)
                        colorspace = 1;
                    // Skips the rest of the data plus the CRC, less the 10 bytes already read. A
                    // 13-byte IHDR leaves 7 bytes to skip.
                    Image.skip(is, len + 4 - 10);
                }
                else if (pHYs.equals(marker)) {
                    // get pixel per unit for the x axis
                    int pixelsPerUnitX = getInt(is);
                    // get pixel per unit for the y axis
                    int pixelsPerUnitY = getInt(is);
                    // get the unit specifier
                    int unitSpecifier = is.read();
                    
                    // Only unit 1 (metre) is converted. For any other unit, dpiX and dpiY keep
                    // their previous values. For example, 2835 pixels per metre gives 2835 *
                    // 0.0254 = 72.009, rounded to 72 dpi.
                    if (unitSpecifier==1) { // pixels per meter
                        // convert to dpi (0.0254 meters per inch)
                        dpiX = (int)(pixelsPerUnitX * 0.0254f + .5f);
                        dpiY =  (int)(pixelsPerUnitY * 0.0254f + .5f);
                    }
                    // A 9-byte pHYs is fully read, so only its 4-byte CRC is skipped.
                    Image.skip(is, len + 4 - 9);
                }
                else if (IDAT.equals(marker)) {
                    // the image data starts here,
                    // so we stop scanning and return the known information.
                    break;
                }
                else if (IEND.equals(marker)) {
                    // the file ends
                    break;
                }
                else {
                    // Unknown chunks are skipped whole, data plus CRC.
                    Image.skip(is, len + 4);
                }
            }
        }
        finally {
            if (is != null) {
                is.close();
            }
            // These run in finally, so plainWidth and plainHeight are set even when parsing
            // throws.
            plainWidth = width();
            plainHeight = height();
        }
    }
    
}
