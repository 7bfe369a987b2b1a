package com.ibm.tpf.migration;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Parser class for the bbstypes.cpa file which contains the file types 
 * (file templates) for a base build system.
 *
 */
public class BBSTypesCpaParser 
{
	/** An input stream for reading the file */
	public FileReader fileIn;
	/** A line number reader used to read lines of text from the file */
	public LineNumberReader lineIn;
		
	/** Structure of all migrated TPF IDE settings **/
	public TPFPrefStructure settings = null;
	
	/**
	 * Constructor for the bbstypes.cpa file parser class.
	 * 
	 * @param path - Path to the file
	 * @param s - Structure containing all migrated TPF IDE settings
	 * @throws IOException - if there is a problem reading the file
	 */
	public BBSTypesCpaParser(String path, TPFPrefStructure s)
		throws IOException
	{
		settings = s;
		// since we expect the file to explicitly named, we piece together the path and name ourselves
		ReadBBSTypesCpa(path + "/bbstypes.cpa");
	}

	/**
	 * Read the bbstypes.cpa file and save the LOCAL: entries as file extension groups.
	 * 
	 * @param fileName the name of the file to read
	 * @throws IOException if there is a problem reading the file
	 */
	public void ReadBBSTypesCpa(String fileName)
			throws IOException
	{
		// Unlike the other parsers, this one does not check for a missing file. FileReader throws
		// FileNotFoundException.
		fileIn = new FileReader(fileName);
		lineIn = new LineNumberReader(fileIn);
		try
		{

		/** The current line being read from the file */
		String line;
		while ((line = lineIn.readLine()) != null)
		{				
			// Skip over comment lines as well as empty lines:
			if (line.startsWith("//") || line.length() == 0)
				continue;
				
			// Only LOCAL: lines are used. Any other non-comment line is ignored.
			if (line.startsWith("LOCAL:"))
			{
				// Break up the line into the name within <> and the file extension(s) after it,
				// and add them to a structure in TPFPrefStructure
				int start = -1;
				int end = -1;
				// A LOCAL: line without both '<' and a later '>' adds no group.
				if ((start = line.indexOf('<')) > -1)
				{
					end = line.indexOf('>', start + 1);
					if (end != -1)
					{
						end++; // move to just past the >
						String name = line.substring(start, end).trim();						
						// The name keeps its angle brackets, and one character after '>' is
						// skipped. For example, "LOCAL: <C Source> c h" gives the name "<C
						// Source>" and the extensions "c h".
						settings.fileExtensionGroupList.add(settings.new FileExtensionGroup(name,line.substring(Math.min(end+1,line.length()),line.length()).trim())); 
					}
				}
			}
		}
		}
		finally
		{
			lineIn.close();
		}
	}
}
