package com.ibm.tpf.migration;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Parser class for the bbsusr.tpf file which contains the system parameters and user preferences for a base build system.
 *
 */
public class BBSUsrTpfParser 
{
	/** An input stream for reading the file */
	public FileReader fileIn;
	/** A line number reader used to read lines of text from the file */
	public LineNumberReader lineIn;
		
    /** Structure of all migrated TPF IDE settings **/
	public TPFPrefStructure settings = null;
	
	private boolean populated_from_file = false; 
	/**
	 * Constructor for the bbsusr.tpf file parser class.
	 * 
	 * @param path - Path to the file
	 * @param s - Structure containing all migrated TPF IDE settings
	 * @throws IOException - if there is a problem reading the file
	 */
	public BBSUsrTpfParser(String path, TPFPrefStructure s)
		throws IOException
	{
		settings = s;
		// since we expect the file to explicitly named, we piece together the path and name ourselves
		ReadBBSUsrTpf(path + "/bbsusr.tpf");
	}

	/**
	 * Read the bbsusr.tpf file and save the contents.
	 * 
	 * @param fileName the name of the file to read
	 * @throws IOException if there is a problem reading the file
	 */
	public void ReadBBSUsrTpf(String fileName)
			throws IOException
	{		
		lineIn = MigrateHelper.OpenFileForReading(fileName);
		if (lineIn != null) // if file existed, then read it
		{
			populated_from_file = true;
			
			try
			{
			/** The current line being read from the file */
			String line;
		
			while ((line = lineIn.readLine()) != null)
			{
				// Trimming first lets indented comment lines and keys still match.
				line = line.trim();
				// skip over comment lines as well as empty lines:
				if (line.startsWith("//") || line.length() == 0)
					continue;
				
				int start = -1;
				int end = -1;
				// The key is matched as a prefix of the line, and the value is everything after
				// the first ':'. Lines without a ':' are ignored.
				if ((start = line.indexOf(':')) > -1) // saw a 'token:value' 
				{
					// Later colons stay in the value, so a location such as a drive path is kept
					// whole.
					start++; // move past the : to the value
					end = line.length();
					String value = line.substring(start,end).trim();
					
					if (line.startsWith("TFTP"))
					{
						// Find the system indicator - just scan until the next blank
						int endToken1 = value.indexOf(' ');
						// A value without a blank, or one that starts with a blank, has no
						// separate system and the line is dropped.
						if (endToken1 > 0)
						{
							String system = value.substring(0, endToken1);
							String location = value.substring(endToken1).trim();
							settings.ui.addSystemsTFTP(system, location);
						}						
					}
					else if (line.startsWith("TEMPDIR"))
					{
						// Find the system indicator - just scan until the next blank
						int endToken1 = value.indexOf(' ');
						if (endToken1 > 0)
						{
							String system = value.substring(0, endToken1);
							
							String rest = value.substring(endToken1).trim();
							// Find the userid indicator - just scan until the next blank
							endToken1 = rest.indexOf(' ');
							// For example, "TEMPDIR: SYS1 user1 C:\tmp" gives system SYS1, userid
							// user1 and location "C:\tmp".
							if (endToken1 > 0)
							{
								String userid = rest.substring(0, endToken1);
								String location = rest.substring(endToken1).trim();
								settings.ui.addSystemsTEMPDIR(system, userid, location);							
							}
						}	
					}
					else if (line.startsWith("VRDR"))
					{
						// Find the system indicator - just scan until the next blank
						int endToken1 = value.indexOf(' ');
						if (endToken1 > 0)
						{
							String system = value.substring(0, endToken1);
							
							value = value.substring(endToken1).trim();
							String userid = value;
							settings.si.addSystemsVRDR(system, userid);
						}
					}
					else if (line.startsWith("USERID"))
					{
						// Find the system indicator - just scan until the next blank
						int endToken1 = value.indexOf(' ');
						if (endToken1 > 0)
						{
							String system = value.substring(0, endToken1);
							String userid = value.substring(endToken1).trim();
							settings.ui.addSystemsUserID(system, userid);	
						}
					}
					else if (line.startsWith("DLM_PROJECT"))
					{
						// Clearing the buffer first means the last matching line in the file wins.
						settings.ui.dlmDefaultProjectFile.setLength(0);
						settings.ui.dlmDefaultProjectFile.append(value);				
					}
					else if (line.startsWith("DLL_PROJECT"))
					{
						settings.ui.dllDefaultProjectFile.setLength(0);
						settings.ui.dllDefaultProjectFile.append(value);
					}
					else if (line.startsWith("LLM_PROJECT"))
					{
						settings.ui.llmDefaultProjectFile.setLength(0);
						settings.ui.llmDefaultProjectFile.append(value);
					}
					else if (line.startsWith("TIMEOUT"))
					{
						settings.ui.remoteCommandTimeout.setLength(0);
						settings.ui.remoteCommandTimeout.append(value);			
					}
					else if (line.startsWith("USE_SUFFIX_VARS"))
					{
						// Only values starting with YES or NO change the flag; anything else
						// leaves the current setting as it was.
						if (value.startsWith("YES"))
							settings.ui.useNonstandardFileExtensions = true;
						else if (value.startsWith("NO"))
							settings.ui.useNonstandardFileExtensions = false;
					}					
					else if (line.startsWith("DEFAULT_FILE_MENU"))
					{
						settings.ui.defaultFileMenu.setLength(0);
						settings.ui.defaultFileMenu.append(value);				
					}
					else if (line.startsWith("DEFAULT_CONTAINER_MENU"))
					{
						settings.ui.defaultProjectMenu.setLength(0);
						settings.ui.defaultProjectMenu.append(value);				
					}
					else if (line.startsWith("BASE_FILE_MENU"))
					{
						settings.ui.baseFileMenu.setLength(0);
						settings.ui.baseFileMenu.append(value);				
					}
					else if (line.startsWith("BASE_CONTAINER_MENU"))
					{
						settings.ui.baseProjectMenu.setLength(0);
						settings.ui.baseProjectMenu.append(value);				
					}
					else if (line.startsWith("USERVAR"))
					{
						// Find the variable name - just scan until the next blank
						int endToken1 = value.indexOf(' ');
						if (endToken1 > 0)
						{
							String variable = value.substring(0, endToken1);
							value = value.substring(endToken1).trim();
							settings.ui.addUserVariable(variable, value);
						}
					}
					else if (line.startsWith("BBSTMAC_ALLOC"))
					{
						settings.ui.tempPDSSize.setLength(0);
						settings.ui.tempPDSSize.append(value);
					}					
					else if (line.startsWith("SYSADATA_KEEP"))
					{
						if (value.startsWith("YES"))
							settings.ui.keepADATA = true;
						else if (value.startsWith("NO"))
							settings.ui.keepADATA = false;
					}					
					else if (line.startsWith("USR_EXIT_CONT_CREATE"))
					{
						settings.ui.projectCreateUserExit.setLength(0);
						settings.ui.projectCreateUserExit.append(value);								
					}
					else if (line.startsWith("USR_EXIT_JCL_SUB"))
					{
						settings.ui.JCLSubmitUserExit.setLength(0);
						settings.ui.JCLSubmitUserExit.append(value);								
					}
					else if (line.startsWith("USR_EXIT_MESSAGE"))
					{
						settings.ui.messageUserExit.setLength(0);
						settings.ui.messageUserExit.append(value);								
					}					
					else if (line.startsWith("SHOW_HIDDEN"))
					{
						if (value.startsWith("YES"))
							settings.ui.showHiddenFiles = true;
						else if (value.startsWith("NO"))
							settings.ui.showHiddenFiles = false;
					}					
					else if (line.startsWith("DYNALLOC_RETRY_NUM_TIMES"))
					{
						settings.ui.dynallocRetryCount.setLength(0);
						settings.ui.dynallocRetryCount.append(value);				
					}
					else if (line.startsWith("DYNALLOC_RETRY_INTERVAL"))
					{
						settings.ui.dynallocRetryInterval.setLength(0);
						settings.ui.dynallocRetryInterval.append(value);				
					}
					else if (line.startsWith("BBSRMPSD"))
					{
						if (value.startsWith("YES"))
							settings.ui.removePDS = true;
						else if (value.startsWith("NO"))
							settings.ui.removePDS = false;
					}
					else if (line.startsWith("LSETNAMEVALIDATION"))
					{
						if (value.startsWith("YES"))
							settings.ui.lsetNameValidation = true;
						else if (value.startsWith("NO"))
							settings.ui.lsetNameValidation = false;
					}	
				}
			}

			}
			finally
			{
				lineIn.close(); // must close the file so others can access it
			}
		}
	}
	/**
	 * True only when bbsusr.tpf existed and reading began.
	 */
	public boolean isPopulatedFromFile() {
		return populated_from_file;
	}
}
