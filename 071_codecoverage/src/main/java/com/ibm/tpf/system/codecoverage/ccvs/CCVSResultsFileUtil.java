package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * This class contains several utility methods used to parse CCVS records.
 *
 */
public class CCVSResultsFileUtil {

	//Constant representing the number of bytes in a
	// Java byte type
	private static final int I_NUM_BYTES_IN_BYTE = 1;
	
	//Constant representing the number of bytes read for a
	// single EBCDIC character
	private static final int I_NUM_BYTES_IN_CHAR = 1;
	
	//Constant representing the number of bytes used by the
	// Java short type
	private static final int I_NUM_BYTES_IN_SHORT = 2;
	
	//Constant representing the number of bytes used by an integer in the
	// Java platform
	private static final int I_NUM_BYTES_IN_INT = 4;
	
	/**
	 * Read the specified number of bytes from the CCVS raw results file. 
	 * @param raf The raw results file input stream.
	 * @param numBytes The number of bytes to read from the stream.
	 * @param isStringInput Whether the bytes are a string, in which case they are cut at the first null byte.
	 * @return The bytes read from the file in the form of a byte array.
	 */
	public static byte[] readSpecifiedBytes(RandomAccessFile raf, int numBytes, boolean isStringInput) throws IOException{
		
		//Construct a byte array to hold the bytes read from the file 
		byte[] bBuf = new byte[numBytes];
		
		// The buffer is allocated before this try, so a negative numBytes throws to the caller.
		// Any failure inside is traced and then thrown to the caller as an IOException.
		try{
			//Read specified bytes from the file
			for (int i=0; i<numBytes; i++){
				int intInput = raf.readUnsignedByte();
				// readUnsignedByte gives 0..255. The shifts keep the low 8 bits and the cast
				// stores them signed, e.g. 200 becomes -56.
				bBuf[i] = (byte)(intInput << 24 >>> 24);
			}
			
			//If the input is for a string, strip out any null-terminator padding
			if (isStringInput){
				// Bytes are kept only up to the first null, and anything after it is dropped even
				// if non-null, e.g. 'A','B',0x00,'C' yields two bytes. A leading null yields an
				// empty array.
				Vector<Byte> bytesForStringVec = new Vector<Byte>();
				for (int i=0; i<bBuf.length; i++){
					//This is a non-null byte
					if (bBuf[i] != (byte)0x00){
						bytesForStringVec.add(Byte.valueOf(bBuf[i]));
					}
					//We have reached the null terminator
					else{
						break;
					}
				}
				
				byte[] bytesForString = new byte[bytesForStringVec.size()];
				for(int i=0; i < bytesForString.length; i++) {
					bytesForString[i] = (byte) bytesForStringVec.elementAt(i);
				}
				
				bBuf = new byte[bytesForString.length];
				System.arraycopy(bytesForString, 0, bBuf, 0, bytesForString.length);
			}
	
		}
		catch (Exception e){
			//Write an error to trace if there is a problem parsing the specified number of bytes
			CodeCoveragePlugin.writeTrace(CCVSResultsFileUtil.class.getName(), "Error reading specified number of bytes" +
					" from input file: " + e.getMessage(), 40);
			if (e instanceof IOException){
				throw (IOException)e;
			}
			throw new IOException(e.getMessage(), e);
		}
		
		return bBuf;
	}
	
	/**
	 * Read a single byte from the CCVS raw results file.
	 * @param raf The raw results file input stream.
	 * @return The byte read from the file, or 0 if there is a problem reading the next byte.
	 */
	public static byte readByte(RandomAccessFile raf){
		byte result = 0;
		try{
			byte[] b = CCVSResultsFileUtil.readSpecifiedBytes(raf, CCVSResultsFileUtil.I_NUM_BYTES_IN_BYTE, false/*not a string*/);
			// The length check holds for any non-string read; at end of file the read throws and
			// this returns 0.
			if (b != null && b.length == CCVSResultsFileUtil.I_NUM_BYTES_IN_BYTE){
				result = b[0];
			}
		}
		catch (Exception e){
			//Write an error to trace if there is a problem reading the byte
			CodeCoveragePlugin.writeTrace(CCVSResultsFileUtil.class.getName(), "Error reading byte from input file: " +
					e.getMessage(), 40);
		}
		return result;
	}
	
	/**
	 * Read the next byte from the CCVS raw results file and parse it as an EBCDIC 
	 * character.  
	 * @param raf The raw results file input stream.
	 * @return The character, or a blank if there is a problem reading
	 *  the character from the input file.
	 */
	public static char readChar(RandomAccessFile raf){
		char result = ' ';
		try{
			byte[] b = CCVSResultsFileUtil.readSpecifiedBytes(raf, CCVSResultsFileUtil.I_NUM_BYTES_IN_CHAR, false/*not a string*/);
			if (b != null && b.length == CCVSResultsFileUtil.I_NUM_BYTES_IN_CHAR){
				//EBCDIC single character encoding
				String str = new String(b, "Cp037"); //$NON-NLS-1$
				result = str.charAt(0);
			}
		}
		catch (Exception e){
			//Write an error to trace if there is a problem reading the character
			CodeCoveragePlugin.writeTrace(CCVSResultsFileUtil.class.getName(), "Error reading char from input file: " +
					e.getMessage(), 40);
		}
		return result;
	}
	
	/**
	 * Read a big-endian short value from the raw results file's input stream.
	 * @param raf The raw results file input stream.
	 * @return The short value indicated by the hex bytes that were read, or -1 if there is 
	 * a problem reading the next two bytes.
	 */
	public static short readShort(RandomAccessFile raf){
		short result = -1;
		try{
			byte[] b = CCVSResultsFileUtil.readSpecifiedBytes(raf, CCVSResultsFileUtil.I_NUM_BYTES_IN_SHORT, false/*not a string*/);
			if (b != null && b.length == CCVSResultsFileUtil.I_NUM_BYTES_IN_SHORT){
				// The value is big-endian: 0x01,0x2C gives 300, and 0xFF,0xFE gives -2 after the
				// cast.
				result = (short)(((b[0] & 0xFF) << 8 ) | (b[1] & 0xFF) );
			}
		}
		catch (Exception e){
			//Write an error to trace if there is a problem reading the short
			CodeCoveragePlugin.writeTrace(CCVSResultsFileUtil.class.getName(), "Error reading short from input file: " +
					e.getMessage(), 40);
		}
		return result;
	}
	
	/**
	 * Read a big-endian integer value from the raw results file's input stream.
	 * @param raf The raw results file input stream.
	 * @return The int value indicated by the hex bytes that were read, or -1 if there is 
	 * a problem reading the next four bytes.
	 */
	public static int readInt(RandomAccessFile raf){
		int result = -1;
		try{
			byte[] b = CCVSResultsFileUtil.readSpecifiedBytes(raf, CCVSResultsFileUtil.I_NUM_BYTES_IN_INT, false/*not a string*/);
			if (b != null && b.length == CCVSResultsFileUtil.I_NUM_BYTES_IN_INT){
				// For example, 0x00,0x00,0x01,0x00 gives 256, and a leading byte of 0x80 or higher
				// yields a negative int.
				result = ((b[0] & 0xFF) << 24) |
						 ((b[1] & 0xFF) << 16) |
						 ((b[2] & 0xFF) << 8) |
						 (b[3] & 0xFF);
			}
		}
		catch (Exception e){
			//Write an error to trace if there is a problem reading the integer
			CodeCoveragePlugin.writeTrace(CCVSResultsFileUtil.class.getName(), "Error reading int from input file: " +
					e.getMessage(), 40);
		}
		return result;
	}
	
	/**
	 * Read the next specified number of bytes from the raw results file's input stream
	 * and parse them as a string.
	 * 
	 * @param raf The raw results file input stream.
	 * @param numBytes The number of bytes to read.
	 * @return The string read from the file, or <code>null</code> if there is a problem.
	 */
	public static String readString(RandomAccessFile raf, int numBytes){
		String result = null;
		
		try{
			byte[] b = readSpecifiedBytes(raf, numBytes, true/*treat as string*/);
			if (b != null){
				//EBCDIC encoding
				result = new String(b, "Cp1047"); //$NON-NLS-1$
			}
		}
		catch (Exception e){
			//Write an error to trace if there is a problem reading bytes representing a String
			CodeCoveragePlugin.writeTrace(CCVSResultsFileUtil.class.getName(), "Error reading string of length " +
					numBytes + " from input file: " + e.getMessage(), 40);
		}
		
		return result;
	}
	
	/**
	 * Get a byte representation of a character.
	 * 
	 * @param ch The character.
	 * @return The character's representation as a byte.
	 */
	public static byte getByte(char ch){
		return (byte)(ch & 0xFF);
		
	}
	
	/**
	 * Get the bit string representation of a byte.
	 * @param b The byte to convert.
	 * @return The bit string representation of the byte.  The bits are read, left to right,
	 * high-order bit to low-order bit.
	 */
	public static String getBits(byte b){
		StringBuffer bits = new StringBuffer();
		// Masking makes the value 0..255, so % 2 gives only 0 or 1, never -1 for negative bytes.
		// For example, -1 gives "11111111" and 5 gives "00000101".
		int bInt = (b & 0xFF) << 24 >>> 24;
		
		for (int i=0; i<8; i++){
			//get lower-order bit
			bits.append(bInt % 2);
			//shift to the next bit
			bInt = bInt >> 1;
		}
		
		//Reverse the order of the bits
		return bits.reverse().toString();
	}
	
	/**
	 * Get the bit string representation of a short.
	 * @param s The short to convert.
	 * @return The bit string representation of the short.  The bits are read, left to right,
	 * high-order bit to low-order bit.  White space is placed between each byte.
	 */
	public static String getBits(short s){
		StringBuffer bits = new StringBuffer();
		//Set the high-order bits to zeros
		int sInt = (s & 0xFFFF) << 16 >>> 16;
		
		for (int i=0; i<16; i++){
			//get lower-order bit
			bits.append(sInt % 2);
			// The space goes after the eighth low-order bit, so after the reverse it separates the
			// high byte from the low byte, e.g. 0x0102 gives "00000001 00000010".
			if (i==7){
				bits.append(" ");
			}
			//shift to the next bit
			sInt = sInt >> 1;
		}
		
		//Reverse the order of the bits
		return bits.reverse().toString();
		
		
	}
}
