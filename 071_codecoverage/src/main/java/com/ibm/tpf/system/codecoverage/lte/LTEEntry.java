/*
 * Reads one three-byte line table entry from a results file and decodes it. The caller supplies
 * the shared RandomAccessFile and the entry's byte offset. parseLTEEntry seeks to that offset and
 * reads the three bytes in order. isExecuted then tests the top bit of the first byte, and
 * getLineNumber builds the line number from the remaining bits.
 */
package com.ibm.tpf.system.codecoverage.lte;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileUtil;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.io.RandomAccessFile;

public class LTEEntry 
{

	// results file fields
	private byte byte1;
	private byte byte2;
	private byte byte3;
	
	// internal fields
	private RandomAccessFile raf = null;
	private long offsetInRAF = -1;
	private int lineNumber = -1;
	
	public LTEEntry(RandomAccessFile raf, long offsetInRAF)
	{
		this.raf = raf;
		this.offsetInRAF = offsetInRAF;
	}
	
	public void parseLTEEntry()
	{
		try
		{
			// A negative offset skips the seek, so the bytes come from wherever the file pointer
			// already is.
			if (offsetInRAF >= 0)
				raf.seek(offsetInRAF);
			parseByte1();
			parseByte2();
			parseByte3();
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file entries: " + e.getMessage(),   40);
		}
	}
	
	
	private void parseByte1()
	{
		byte data = CCVSResultsFileUtil.readByte(raf);
		setByte1(data);
	}
	
	
	private void parseByte2()
	{
		byte data = CCVSResultsFileUtil.readByte(raf);
		setByte2(data);
	}
	
	
	private void parseByte3()
	{
		byte data = CCVSResultsFileUtil.readByte(raf);
		setByte3(data);
	}
	
	
	public byte getByte1() {
		return byte1;
	}
	
	
	public void setByte1(byte byte1) {
		this.byte1 = byte1;
	}
	
	
	public byte getByte2() {
		return byte2;
	}
	
	
	public void setByte2(byte byte2) {
		this.byte2 = byte2;
	}
	
	
	public byte getByte3() {
		return byte3;
	}
	
	
	public void setByte3(byte byte3) {
		this.byte3 = byte3;
	}
	
	
	public boolean isExecuted()
	{
		if ((byte1 & ILTEResultsFileConstants.B_LINE_EXECUTED_BIT) != 0)  // the most significant bit is set (that is, bit 0)
			return true;
		
		return false;
	}
	
	
	public int getLineNumber()
	{
		// The line number is computed on the first call and cached; the initial -1 marks it as not
		// yet computed.
		if (lineNumber < 0)
		{
			String bitsByte1 = CCVSResultsFileUtil.getBits(byte1);
			String bitsByte2 = CCVSResultsFileUtil.getBits(byte2);
			String bitsByte3 = CCVSResultsFileUtil.getBits(byte3);
			// The first four characters of byte1's bit string, which include the executed flag,
			// are dropped. For example, "10000000", "00000000" and "00000101" give
			// "0000"+"00000000"+"00000101", which parses to 5 and is stored as 4.
			String number = bitsByte1.substring(4);
			number += bitsByte2;
			number += bitsByte3;
			try
			{
				lineNumber = Integer.parseInt(number,  2);
				lineNumber--;  // line table entries are one-relative
			}
			catch(Exception e)
			{
				lineNumber = 0;
				CodeCoveragePlugin.writeTrace(LTEEntry.class.getName(), 
					"Error parsing line number for LTE entry: " + e.getMessage(),   40);
			}
		}
		
		return lineNumber;
	}

}
