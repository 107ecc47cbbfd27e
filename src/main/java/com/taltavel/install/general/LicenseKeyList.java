package com.taltavel.install.general;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Decodes license keys into their designators.</p>
 *
 * <p>Designators are checked by decoding the key to get a theoretical designator, rehashing the designator to
 * get the theoretical hash, and comparing the two.</p>
 */
public class LicenseKeyList {

	private Vector myKeys;
	private boolean initialized = false;
	private String demoKey = "DEMODEMODEMODEMODEMO";
	private static final int LIB_COUNT = 18;
	private static final String LIB_LIST = "ASTCLRIDFGMHEUNWXO";
	public static final int MAX_LIBALLOWED = 5;
	private static final int NULL_LIBRARY = 0x0000001F;

	// magic constants that allow decoding/encoding to happen
	private int matrixA[] = new int[MAX_LIBALLOWED];
	private int matrixB[] = new int[MAX_LIBALLOWED];
	private int matrixC[] = new int[MAX_LIBALLOWED];

	// per-increment constants, indexed by the 11-bit increment
	private int incMatrix[][] = new int[2048][ MAX_LIBALLOWED ];

	/**
	 * Constructor that pulls in the constants file.
	 *
	 * @param cFile String location of the license constants file
	 */
	public LicenseKeyList(String cFile) {
		myKeys = new Vector();
		// The constants file holds 15 header values plus 2048 rows of 5 values, at four bytes
		// each: (15 + 2048 * 5) * 4 = 41020 bytes.
		byte[] allData = new byte[41020]; // file size

		// read in constants file
		try {
			FileInputStream fis = new FileInputStream(cFile);
			// A short read or an IOException is only printed. The unread bytes stay zero and the
			// constructor still marks the object initialized.
			int amount = fis.read(allData);
			if (amount != 41020) // file size
				System.out.println("ERR: read in: " + amount + " bytes, need 41020");
			fis.close();
		} catch(IOException e) {
			System.out.println(e);
		}

		int count = 0;
		Byte val = null;

		// magic constants, A
		for(int i = 0; i < matrixA.length; i++) {
			// Each value takes four consecutive bytes, most significant first, so count advances
			// by four per value. The file is read in this order: A, B, C, then incMatrix row by
			// row.
			val = new Byte(allData[count]);
			matrixA[i] = val.intValue();
			matrixA[i] = matrixA[i] << 8;
			val = new Byte(allData[++count]);
			matrixA[i] += val.intValue();
			matrixA[i] = matrixA[i] << 8;
			val = new Byte(allData[++count]);
			matrixA[i] += val.intValue();
			matrixA[i] = matrixA[i] << 8;
			val = new Byte(allData[++count]);
			matrixA[i] += val.intValue();
			count++;
		}

		// magic constants, B
		for(int i = 0; i < matrixB.length; i++) {
			val = new Byte(allData[count]);
			matrixB[i] = val.intValue();
			matrixB[i] = matrixB[i] << 8;
			val = new Byte(allData[++count]);
			matrixB[i] += val.intValue();
			matrixB[i] = matrixB[i] << 8;
			val = new Byte(allData[++count]);
			matrixB[i] += val.intValue();
			matrixB[i] = matrixB[i] << 8;
			val = new Byte(allData[++count]);
			matrixB[i] += val.intValue();
			count++;
		}

		// magic constants, C
		for(int i = 0; i < matrixC.length; i++) {
			val = new Byte(allData[count]);
			matrixC[i] = val.intValue();
			matrixC[i] = matrixC[i] << 8;
			val = new Byte(allData[++count]);
			matrixC[i] += val.intValue();
			matrixC[i] = matrixC[i] << 8;
			val = new Byte(allData[++count]);
			matrixC[i] += val.intValue();
			matrixC[i] = matrixC[i] << 8;
			val = new Byte(allData[++count]);
			matrixA[i] += val.intValue();
			count++;
		}

		// magic constants, function
		for(int i = 0; i < incMatrix.length; i++) {
			for(int j = 0; j < incMatrix[i].length; j++) {
				val = new Byte(allData[count]);
				incMatrix[i][j] = val.intValue();
				incMatrix[i][j] = incMatrix[i][j] << 8;
				val = new Byte(allData[++count]);
				incMatrix[i][j] += val.intValue();
				incMatrix[i][j] = incMatrix[i][j] << 8;
				val = new Byte(allData[++count]);
				incMatrix[i][j] += val.intValue();
				incMatrix[i][j] = incMatrix[i][j] << 8;
				val = new Byte(allData[++count]);
				incMatrix[i][j] += val.intValue();
				count++;
			}
		}

		initialized = true;
	}

	/**
	 * Allows access to the keys held in the object.
	 *
	 * @return	an Enumeration of the keys
	 */
	public final Enumeration elements() {
		if (!initialized) return null;
		return myKeys.elements();
	}

	/**
	 * Reads the key entries of a text file. The entries read are not stored.
	 *
	 * @return true if the file could be read
	 */
	public final boolean populate(String txtfile){
		if (!initialized) return false;
		if( (txtfile == null) || (txtfile == "") )	return false;

		String line = "empty";
		char tab = '\t';
		int i=0, flag = 20;
		int tabflag = 1;

		try{
			FileInputStream fis = new FileInputStream(txtfile);
			byte[] hashedKey = new byte[20];
			byte[] hashedKeyLib = new byte[20];
			byte[] holder = new byte[1];
			byte[] descriptor = new byte[301];

			/*
			 *  While were able to read chucks of data from the text file
			 *  and there is no problem with the current tab separated data
			 *  chuck.
			 */
			while (flag > 0 && tabflag > 0){

				// read in hashed key
				flag = fis.read(hashedKey, 0, 20);
				if(flag < 0)
					break;
				// Each 20-byte key is followed by one separator byte.
				fis.read();	// skip past newline

				// read in hashed key/library
				flag = fis.read(hashedKeyLib, 0, 20);
				if(flag < 0)
					break;
				fis.read();	// skip past newline

				// get the tab separated data
				fis.read(holder, 0, 1);
				i = 0;

				// while there is more data in chuck and no mismatch in tabs
				while ((holder[0] != tab) && (tabflag != -1)){
					descriptor[i] = holder[0];
					++i;
					tabflag = fis.read(holder, 0, 1);
				}

				// have the license description
				line = new String(descriptor);
				line = line.substring(0, i);
			}

			// close stream
			fis.close();
		}catch(java.io.FileNotFoundException e){
			System.err.println("LicenseKeyList.populate(): " + e);
			return false;
		}catch(java.io.IOException e){
			System.err.println("LicenseKeyList.populate(): " + e);
			return false;
		}
		return true;
	}

	/**
	 * Finds the designator encoded in the <code>strKey</code>, if valid. This method ignores
	 * any previous designator information in the object.
	 *
	 * @param strKey String containing the key hash.
	 * @return a String containing the extracted designator, or <code>""</code> if none.
	 */
	public String GetDesignator(String strKey) {
		if (!initialized) return "";

		// check for errors and for demo key
		if(  strKey == null || strKey == "" ) return "";
		if(  strKey.length() != 20 ) return "";  // too Short, too Long
		// The demo key is matched before any decoding and always yields "O21".
		if( strKey.toUpperCase().compareTo(demoKey) == 0) return("O21"); // demo key

		// ok, didn't get a demo key, do regular decoding
		int[] keyData = keyArrayFromKey(strKey.toUpperCase()); // normalize to upper case
		// The 20 characters carry 100 bits. 35 form the check hash and the other 65 form five
		// 13-bit fields, and no bit is used by both.
		long hashValueKey = getHashFromKeyArray(keyData);
		int increment = getIncrement(hashValueKey);
		int[] jumbled = disassembleKeyArray( keyData );
		int[] xored = unjumbleData(jumbled);
		int[] keyDataDesig = xorLibData(xored, increment);
		long hashValueDesig = hash(keyDataDesig);

		// A key is accepted only if rehashing the decoded fields reproduces the 35-bit hash
		// carried in the key. With a character outside map, both sides are -1 and pass, and
		// dataArrayToDesig then returns "" for the null array.
		if(hashValueDesig != hashValueKey)
			return("");

		return( dataArrayToDesig(keyDataDesig) );
	}

	/**
	 * Converts a string key into an array of 5-bit values, one per character.
	 *
	 * @param theKey String key
	 * @return int array of numeric mappings, one per key character
	 */
	private int[] keyArrayFromKey( String theKey ) {
		if (!initialized) return null;

		if( theKey == null) return null;

		int[] keyArray = new int[theKey.length()];
		for(int i=0; i< theKey.length(); i++) {
			// map has 32 characters, so each index is a 5-bit value from 0 to 31. A character not
			// in map makes the whole result null.
			keyArray[i] = map.indexOf(theKey.charAt(i));
			if( keyArray[i] == -1 ) return null; // invalid character in key
		}

		return keyArray;
	}

	/**
	 * Converts an array of 5-bit values into a long hash value. Row 0 is the top field.
	 *
	 * @param key int array of numeric mappings
	 * @return the hash value in the bottom of a long
	 */
	private long getHashFromKeyArray( int[] key ) {
		if (!initialized) return -1;

		if( key == null || key.length == 0) return -1;

		long hashVal = 0;
		// Character i sets hash bit 34 - i. Characters 0-4 give their bit 4, 5-9 bit 3, 10-14 bit
		// 2 and 15-19 bit 1. For i = 7, bit 3 is shifted by 30 - 7 + 1 = 24 and lands on bit 27.
		for(int i=0; i < key.length; i++) {
			hashVal += (long) (key[i] & nPowers[4-i/5]) << (30 - i + i/5);
		}
		// Characters 5 to 19 also give their bit 0 to hash bits 14 down to 0, which completes the
		// 35 bits.
		for(int i=5; i < key.length; i++)
			hashVal += (long) (key[i] & 0x01) << (19-i);
		return hashVal;
	}

	/**
	 * Takes an array of 20 5-bit fields and returns an array of 5 13-bit
	 * unsigned values.
	 */
	private int[] disassembleKeyArray(int[] key) {
		if (!initialized) return null;

		if( key == null || key.length == 0)	return null;

		int[] jumbled = new int[5];
		// Each field uses only the character bits the hash does not, so the key needs at least 20
		// entries. Field i takes 4 bits from character i and 3 bits each from characters i+5, i+10
		// and i+15.
		for(int i=0; i<jumbled.length; i++) {
			jumbled[i] =  (key[i] & 0x0F) <<9;  // 4 bits
			jumbled[i] += (key[i+5] & 0x10) <<4; // 1 bit
			jumbled[i] += (key[i+5] & 0x06) <<5; // 2 bits
			jumbled[i] += (key[i+10] & 0x18) <<1; // 2 bits
			jumbled[i] += (key[i+10] & 0x02) <<2; // 1 bit
			jumbled[i] += (key[i+15] & 0x1C) >>2; // 3 bits
		}
		return jumbled;
	}

	/**
	 * The jumbledData fields are unjumbled in the following stages:
	 *
	 * <ol>
	 * <li> Each 13-bit field is rotated by an amount taken from the digits of a
	 *	   computed constant.
	 * <li> The bits are transposed across the fields.
	 * <li> The fields are reordered.
	 * <li> The upper and lower bit groups of each field are swapped.
	 * <li> Every second field is rotated once more.
	 * </ol>
	 *
	 */
	private int[] unjumbleData(int[] jumbledData) {
		if (!initialized) return null;

		if( jumbledData == null || jumbledData.length == 0)	return null;

		int[] cleanData = new int[5];
		int[] altArray = new int[5];
		int row = 0;

		// copy input into something we can fiddle with
		for(int i=0; i<5; i++)
			cleanData[i] = jumbledData[i];

		// calculate all five shifts for step 1
		int x = 19;
		int y = 12;
		// 19 * 31 * 54 - 1 = 31805, so the five rotations are 3, 1, 8, 0 and 5. center needs at
		// least five digits, and each digit must be at most 13.
		int center = (x*(x+y)*(x+y+y+y-1))-1;
		for( int i=0; i < 5; i++)
			altArray[i] = Integer.parseInt(String.valueOf(String.valueOf(center).charAt(i)));

		// rotate all five 13-bit fields
		for( int i=0; i < 5; i++) {
			// This is a left rotation within 13 bits, so a shift of 0 leaves the field unchanged.
			int top = (cleanData[i] & (nPowers[13 - altArray[i]]-1)) << altArray[i];
			top += (cleanData[i]) >> (13-altArray[i]);
			cleanData[i] = top;
			cleanData[i] &= 0x1FFF;
		}

		// step 2, check the nth bit of each row
		for( int i=0; i<5; i++) {
			altArray[i] = 0;
			for(int j=0; j < 13; j++) {
			// Output field i takes its bit j from field (i - j + 12) % 5, and the +12 keeps the
			// operand non-negative. For i = 0 and j = 0 the bit comes from field 2.
			row = (i-j+12)%5;
			altArray[i] += (cleanData[row] & nPowers[j]);
			}
		}
		for(int j=0; j<5; j++) cleanData[j] = altArray[j];

		// step 3, reorder the fields
		for(int i=0; i < 5; i++) {
			// This computes (2^((i+3)%5/2) + i) % 5, which gives source fields 2, 0, 3, 4, 1 for i
			// = 0..4. That is a permutation, so no field is lost or duplicated.
			int top = (i+3)%5;
			top /= 2;
			int exp = top;
			top = 1;
			for(int j=0; j < exp; j++) top *= 2;
			top = (top+i)%5;
			altArray[i] = cleanData[top];
		}
		for(int j=0; j<5; j++) cleanData[j] = altArray[j];

		// step 4, swap bits
		for( int i=0; i < 5; i++) {
			// Bit 6 stays in place while bits 0-5 and bits 7-12 trade places. The shift pushes bit
			// 6 out of range, so it is restored from center.
			center = cleanData[i] & 0x0040;
			int top = (cleanData[i] & 0x1F80) >> 7;
			cleanData[i] = cleanData[i] << 7;
			cleanData[i] += top + center;
			cleanData[i] &= 0x1FFF;
		}

		// step 5, rotate every second field
		for( int i=0; i < 5; i++,i++) {
			// Fields 0, 2 and 4 are rotated left by 8 within 13 bits.
			int top = (cleanData[i] & 0x1FE0) >> 5;
			cleanData[i] = cleanData[i] << 8;
			cleanData[i] += top;
			cleanData[i] &= 0x1FFF;
		}

		return cleanData;
	}

	/**
	 * The library of each field must be decoded.
	 *
	 * @param libData library data to be decoded
	 * @param inc the increment for the decode step
	 * @return the library data, xored and extracted
	 */
	private int[] xorLibData( int[] libData, int inc) {
		if (!initialized) return null;

		if( libData == null || libData.length == 0)	return null;

		int[] retData = new int[libData.length];
		for(int i =0; i < retData.length; i++)
			retData[i] = libData[i];

		for(int i=0; i< retData.length; i++) {
			// The A, B and C tables hold only five entries, so libData must have at most five
			// fields. inc must be 0 to 2047.
			retData[i] ^= matrixA[i] ;
			retData[i] ^= matrixB[i] ;
			retData[i] ^= matrixC[i] ;
			retData[i] ^= incMatrix[inc][i] ;
			retData[i] &= 0x1FFF;
		}

		return retData;
	}

	/**
	 * Takes the hash value and builds an 11-bit increment value from
	 * selected bits of it.
	 */
	private int getIncrement( long total ){
		if (!initialized) return -1;

		// The first bit tested ends up most significant. Eleven bits give 0 to 2047, which matches
		// the rows of incMatrix. A hash of -1 has every bit set and gives 2047.
		int incValue = 0;

		// bit 14
		if( (total & lPowers[14]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 34
		if( (total & lPowers[34]) !=  0) ++incValue;
		incValue = incValue << 1;

		// bit 18
		if( (total & lPowers[18]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 30
		if( (total & lPowers[30]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 33
		if( (total & lPowers[33]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 4
		if( (total & lPowers[4]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 28
		if( (total & lPowers[28]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 32
		if( (total & lPowers[32]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 2
		if( (total & lPowers[2]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 5
		if( (total & lPowers[5]) != 0) ++incValue;
		incValue = incValue << 1;

		// bit 26
		if( (total & lPowers[26]) != 0) ++incValue;

		return incValue;
	}

	/**
	 * Converts an array of five 13-bit values into a 35 bit hash value.
	 *
	 * The hash value is built from the field contents, the versions of the
	 * present libraries and the status of the X library.
	 *
	 */
	private long hash(int [] dataArrayIn) {
		if (!initialized) return -1;

		if( dataArrayIn == null || dataArrayIn.length == 0)	return -1;

		int[] dataArray = new int[dataArrayIn.length];
		for(int i=0; i < dataArray.length; i++)
			dataArray[i] = dataArrayIn[i];

		/**
		 *  Initiliaze library flags
		 *
		 */
		byte	bA, bC, bR, bI,
				bD, bE, bL, bM,
				bG, bX;
		bA = 0;
		bC = 0;
		bR = 0;
		bI = 0;
		bD = 0;
		bE = 0;
		bL = 0;
		bM = 0;
		bG = 0;
		bX = 0;

		boolean linx = false;

		/**
		 *  Loop that creates the set flags defined above.
		 */
		for(int j=0; j < 5; j++){
			// get the libary/version d
			int lib = (dataArray[j] & 0x1f00) >> 8;
			int ver = dataArray[j] & 0x00ff;

			/**
			 *  Set flags for libary that exist
			 *  (NOTE: FF is maximum version)
			 */
			if((ver != 0) && (lib != NULL_LIBRARY) && (lib < LIB_LIST.length()))
				switch(LIB_LIST.charAt(lib)){
					case 'A':	bA = (byte)ver;	break;
					case 'C':	bC = (byte)ver;	break;
					case 'R':	bR = (byte)ver;	break;
					case 'I':	bI = (byte)ver;	break;
					case 'D':	bD = (byte)ver;	break;
					case 'E':	bE = (byte)ver;	break;
					case 'L':	bL = (byte)ver;	break;
					case 'M':	bM = (byte)ver;	break;
					case 'G':	bG = (byte)ver;	break;
					case 'X':	bX = (byte)ver;	break;
				}
		}

		/**
		 *  Count the fields in use
		 */
		boolean inUse;
		int totalU = 0;
		for(int i=0; i < 5; i++){
			inUse = dataArray[i] != 0x0;
			if (inUse) ++totalU;
		}

		linx = bX == 1;

		/**
		 *	Calculate hash for libraries present
		 *
		 */
		int m = 0,
			n = 0,
			o = 0;

		// m, n and o are not cut to 8 bits, so after the shifts below they overlap and carry into
		// one another.
		m = (dataArray[0] ^ dataArray[1] ^ ~dataArray[2] );
		n = (dataArray[2] ^ ~dataArray[3] ^ dataArray[4] );
		o = (~dataArray[0] ^ dataArray[4] ^ dataArray[1] );

		if(bA != 0){
			m += 17;
			totalU += bA;
		}

		if(bC != 0){
			n += 1;
			totalU += 15;
		}

		if(bG != 0){
			o += 33;
			totalU += 37;
		}

		if(bI != 0){
			m += 5;
			totalU += 43;
		}

		if(bE != 0){
			n += 27;
			totalU += 23;
		}

		if(bL != 0){
			o += 24;
			totalU += 31;
		}

		if(bR != 0){
			m += 15;
			totalU += 52;
		}

		if(bD != 0){
			n += 9;
			totalU += 18;
		}

		if(bM != 0){
			o += 35;
			totalU += bM;
		}

		int totalL = m;
		totalL = (totalL << 8) + n;
		totalL = (totalL << 8) + o;
		totalL = (totalL << 8);
		byte linxOn  =  (byte) 0x1a; // 26
		byte linxOff =  (byte) 0xB1; // 177
		totalL = totalL + (linx ? linxOn : linxOff);

		/**
		 *	Calulate hash for consistency between regular libraries
		 */
		totalL = inthash(totalL);
		// Only the low 3 bits of totalU survive, and they become hash bits 32-34.
		totalU &= 0x07;

		long total = totalU;
		total <<= 32;
		// totalL is sign-extended, so a negative totalL lowers bits 32-34 by one before the mask.
		total += (long) totalL;

		// The mask keeps 35 bits, the same width that getHashFromKeyArray extracts from a key.
		total &= (lPowers[35]-1);

		return total;
	}

	/**
	 *	Integer hash function used by the key hash.
	 *
	 *	@param	key the value to hash
	 *	@return The hash for the key
	 */
	private int inthash(int key){
		// The unsigned shifts (>>>) keep the sign bit from being copied in. The int casts change
		// nothing.
		key = (int)key + ~(key << 15);
		key ^= key >>> 10;
		key = (int)key + (key << 3);
		key ^= key >>> 6;
		key = (int)key + ~(key << 11);
		key ^= key >>> 16;

		return (int)key;
	}

	/**
	 *  Take a data array and create the designator in
	 *  the string format.
	 *
	 *  @param  dataArray array of designator flags and library versions
	 *	@return the designator for the data, or <code>""</code> if invalid
	 */
	private String dataArrayToDesig(int[] dataArray){
		if (!initialized) return "";

		if(dataArray == null)	return "";

		String des, fullDesig = "";
		int bottom8;
		int top5;
		int versionTotals = 0;
		int compare = 0;
		for(int i=0; i< dataArray.length; i++){
			bottom8 = dataArray[i] & 0x000000FF;
			top5 = dataArray[i];
			top5 = (top5 & 0x00001F00) >> 8 ;
			// Index 31 marks an unused field. Its low byte must equal the low byte of inthash(sum
			// of earlier versions - i), or the key is rejected. With one earlier field of version
			// 3 and i = 1, the check value is inthash(2) & 0xFF.
			if( top5 == NULL_LIBRARY ) {
				// if NULL_LIBRARY, we only have a hash of (version - index)
				// so make sure the hash versions match
				compare = (inthash(versionTotals - i) & 0x000000FF);
				if(compare != bottom8)
					return("");
			}
			else if (  top5 >= LIB_COUNT ) {
				return("");
			} else {
				versionTotals += bottom8 ;
				// Index 0 with version 3 gives "A3". Fields are joined with hyphens, and a key
				// made only of unused fields gives "".
				des = String.valueOf( LIB_LIST.charAt(top5) ) + String.valueOf( Integer.toString(bottom8) );
				fullDesig += des + "-";
			}
		}

		if( fullDesig.length() > 0) fullDesig = fullDesig.substring(0,fullDesig.length()-1); // strip trailing hyphen
		return fullDesig;
	}

	// constant arrays
	private int[] nPowers = {
				0x00000001,
				0x00000002,
				0x00000004,
				0x00000008,
				0x00000010,
				0x00000020,
				0x00000040,
				0x00000080,
				0x00000100,
				0x00000200,
				0x00000400,
				0x00000800,
				0x00001000,
				0x00002000,
				0x00004000,
				0x00008000,
				0x00010000,
				0x00020000,
				0x00040000,
				0x00080000,
				0x00100000,
				0x00200000,
				0x00400000,
				0x00800000,
				0x01000000
	};
	private long[] lPowers = {
				0x0000000000000001L,
				0x0000000000000002L,
				0x0000000000000004L,
				0x0000000000000008L,
				0x0000000000000010L,
				0x0000000000000020L,
				0x0000000000000040L,
				0x0000000000000080L,
				0x0000000000000100L,
				0x0000000000000200L,
				0x0000000000000400L,
				0x0000000000000800L,
				0x0000000000001000L,
				0x0000000000002000L,
				0x0000000000004000L,
				0x0000000000008000L,
				0x0000000000010000L,
				0x0000000000020000L,
				0x0000000000040000L,
				0x0000000000080000L,
				0x0000000000100000L,
				0x0000000000200000L,
				0x0000000000400000L,
				0x0000000000800000L,
				0x0000000001000000L,
				0x0000000002000000L,
				0x0000000004000000L,
				0x0000000008000000L,
				0x0000000010000000L,
				0x0000000020000000L,
				0x0000000040000000L,
				0x0000000080000000L,
				0x0000000100000000L,
				0x0000000200000000L,
				0x0000000400000000L,
				0x0000000800000000L,
				0x0000001000000000L
	};

	private String map = "ABCDEFGHJ23456789KLMNPQRSTUVWXYZ";

	/**
	 * Prevents <code>LicenseKeyList</code>s from being cloned.
	 */
	public final Object clone() throws CloneNotSupportedException {
			throw new CloneNotSupportedException();
	}

	/**
	 * Prevents <code>LicenseKeyList</code>s from being serialized.
	 */
	private final void writeObject(ObjectOutputStream out) throws IOException {
		throw new IOException("Object cannot be serialized");
	}

	/**
	 * Prevents <code>LicenseKeyList</code>s from being deserialized.
	 */
	private final void readObject(ObjectInputStream in) throws IOException {
		throw new IOException("Class cannot be deserialized");
	}
}
