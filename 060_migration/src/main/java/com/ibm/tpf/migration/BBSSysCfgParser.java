package com.ibm.tpf.migration;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Parser class for the bbssys.cfg file which contains the system parameters for a base build system.
 *
 */
public class BBSSysCfgParser 
{
	/** An input stream for reading the file */
	public FileReader fileIn;
	/** A line number reader used to read lines of text from the file */
	public LineNumberReader lineIn;
		
    /** Structure of all migrated TPF IDE settings **/
	public TPFPrefStructure settings = null;
	
	private boolean populated_from_file = false;
	/**
	 * Constructor for the bbssys.cfg file parser class.
	 * 
	 * @param path - Path to the file
	 * @param s - Structure containing all migrated TPF IDE settings
	 * @throws IOException - if there is a problem reading the file
	 */
	public BBSSysCfgParser(String path, TPFPrefStructure s)
		throws IOException
	{
		settings = s;
		// since we expect the file to explicitly named, we piece together the path and name ourselves
		ReadBBSSysCfg(path + "/bbssys.cfg");
	}

	/**
	 * Read the bbssys.cfg file and save the contents.
	 * 
	 * @param fileName the name of the file to read
	 * @throws IOException if there is a problem reading the file
	 */
	public void ReadBBSSysCfg(String fileName)
			throws IOException
	{
		lineIn = MigrateHelper.OpenFileForReading(fileName);
		// A null reader means the file was not there; the flag stays false and the settings are
		// left untouched.
		if (lineIn != null) // if file existed, then read it
		{
			// Set before any line is read, so the flag stays true even if a later read throws.
			populated_from_file = true;
			
			try
			{
			/** The current line being read from the file */
			String line;
			while ((line = lineIn.readLine()) != null)
			{
				// skip over comment lines as well as empty lines
				if (line.startsWith("//") || line.length() == 0)
					continue;
				
				// The ONLY thing in the file should be the loadset system information.
				// So just add the line as-is.
				settings.si.addLoadsetSystemInfo(line);
			}
	
			}
			finally
			{
				lineIn.close(); // must close the file so others can access it
			}
		}
	}
	
	/**
	 * determines if this file got loaded or not
	 * @return true if file found and loaded
	 */
	public boolean isPopulatedFromFile() {
		return populated_from_file;
	}
}
