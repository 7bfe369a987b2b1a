/*
 * Parses the fixed 32-byte header at the start of an LTE results file: a 10-byte eyecatcher, 2
 * spare bytes, a 4-byte line table version, a 4-byte entry count and 12 spare bytes (10+2+4+4+12 =
 * 32). parseLTEResultsFileHeader reads these fields in that order from the file's current position
 * without seeking. It must therefore run while the pointer is at offset 0 and before any entry is
 * read. LTEResultsFile uses the entry count to decide whether to read entries, which start at
 * offset 32.
 */
package com.ibm.tpf.system.codecoverage.lte;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileUtil;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.io.RandomAccessFile;

public class LTEResultsFileHeader {

	
	// results file header fields
	private String eyeCatcher = null;
	private String spare1 = null;
	private int lineTableVersion = -1;
	/**
	 * This stays -1 if the count cannot be read; LTEResultsFile reads entries only when the count
	 * is positive, so -1 yields none.
	 */
	private int numberOfEntries = -1;
	private String spare2 = null;
	
	// internal fields
	private RandomAccessFile raf = null;
	
	
	public LTEResultsFileHeader(RandomAccessFile raf)
	{
		this.raf = raf;
	}
	
	
	public void parseLTEResultsFileHeader()
	{
		try
		{
			// Each field parser catches its own errors, so a failed read is traced and the next
			// field is still read from wherever the pointer ended up.
			parseLTEFileHeaderEyeCatcher();
			parseLTEFileHeaderSpare1();
			parseLTEFileHeaderLineTableVersion();
			parseLTEFileHeaderNumberOfEntries();
			parseLTEFileHeaderSpare2();
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file header: " + e.getMessage(),   40);
		}
	}
	
	
	private void parseLTEFileHeaderEyeCatcher()
	{
		try
		{	
			String data = CCVSResultsFileUtil.readString(raf, ILTEResultsFileConstants.I_EYECATCHER_BYTES);
			// A null result leaves the field unchanged, which is null unless it was set earlier.
			if (data != null)
				setEyeCatcher(data);
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file header eyecatcher: " + e.getMessage(),   40);
		}
	}
	
	
	private void parseLTEFileHeaderSpare1()
	{
		try
		{
			String data = CCVSResultsFileUtil.readString(raf, ILTEResultsFileConstants.I_SPARE1_BYTES);
			if (data != null)
				setSpare1(data);
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file header spare1: " + e.getMessage(),   40);
		}
	}
	
	
	private void parseLTEFileHeaderLineTableVersion()
	{
		try
		{	
			int data = CCVSResultsFileUtil.readInt(raf);
			setLineTableVersion(data);
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file header line table version: " + e.getMessage(),   40);
		}
	}
	
	
	private void parseLTEFileHeaderNumberOfEntries()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setNumberOfEntries(data);
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file header number of entries: " + e.getMessage(),   40);
		}
	}
	
	
	private void parseLTEFileHeaderSpare2()
	{
		try
		{
			// Reading the 12 spare bytes leaves the pointer just past the header, at the first
			// entry.
			String data = CCVSResultsFileUtil.readString(raf, ILTEResultsFileConstants.I_SPARE2_BYTES);
			if (data != null)
				setSpare2(data);
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFileHeader.class.getName(), 
				"Error parsing LTE results file header spare2: " + e.getMessage(),   40);
		}
	}



	public String getEyeCatcher() {
		return eyeCatcher;
	}



	public void setEyeCatcher(String eyeCatcher) {
		this.eyeCatcher = eyeCatcher;
	}



	public String getSpare1() {
		return spare1;
	}



	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}



	public int getLineTableVersion() {
		return lineTableVersion;
	}



	public void setLineTableVersion(int lineTableVersion) {
		this.lineTableVersion = lineTableVersion;
	}



	public int getNumberOfEntries() {
		return numberOfEntries;
	}



	public void setNumberOfEntries(int numberOfEntries) {
		this.numberOfEntries = numberOfEntries;
	}



	public String getSpare2() {
		return spare2;
	}



	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}


	/**
	 * Generate a String for the TPF Toolkit; currently always empty.
	 * 
	 * @return An empty String.
	 */
	public String toTPFToolString()
	{
		
		StringBuffer buf = new StringBuffer();
		
		return buf.toString();
	
	}
	
	
	/**
	 * Generate a displayable String; currently always empty.
	 * @return An empty String.
	 */
	public String toString()
	{
		
		StringBuffer buf = new StringBuffer();
		
		return buf.toString();
	
	}
	
}
