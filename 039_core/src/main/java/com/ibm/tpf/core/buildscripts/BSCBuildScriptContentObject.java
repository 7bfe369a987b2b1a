package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

/**
 * For use by wizards to parse an existing BSC file for instantiating a new build script of the same
 * format.
 */

public class BSCBuildScriptContentObject implements IBuildScriptConstants {

	// when parsed these members will be filled in with the contents of the BSC file
	// passed in to the constructor

	private String moduleName = ""; //$NON-NLS-1$

	private Vector inputs = null;

	/**
	 * Stays -1 until a valid type line is parsed. 0 is DLM, 1 is DLL and 2 is LLM.
	 */
	private int moduleType = -1;

	private String versionNumber = ""; //$NON-NLS-1$

	private Vector DSDInputs = null;

	private String transferVector = ""; //$NON-NLS-1$

	private boolean inputsAreStubs = false;
	
	private ConnectionPath bscFile = null;
	/**
	 * In the token, the first 4 characters are the name and the last 2 are the version.
	 */
	private static final int NAME_LENGTH = 4;
	private static final int VERSION_LENGTH = 2;
	private Shell shell = null;

	public BSCBuildScriptContentObject(ConnectionPath bscFile, Shell shell) {
		this.inputs = new Vector();
		this.DSDInputs = new Vector();
		this.bscFile = bscFile;
		this.shell = shell;
	}
	
	/**
	 * Parse the file for records.
	 * @throws SystemMessageException 
	 */
	public void parse() throws SystemMessageException {
		// The result is a one-element array so the anonymous Runnable can set it.
		// BusyIndicator.showWhile runs the Runnable on the calling thread, so the result is set
		// before the check below.
		final boolean[] result = { false }; 	
		if (bscFile != null) {
			BusyIndicator.showWhile(shell.getDisplay(), new Runnable() {
				
				public void run() {
					StringTokenizer wordTokenizer = null;
					boolean valid = true;

					int moduleType = -1;

					String fileContent = ConnectionManager.readContentsFromFile(bscFile);
					if(fileContent != null)
					{
						StringTokenizer lineTokenizer  =
							new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$

						// if the BSC scripts file is empty then nothing has been parsed
						if(lineTokenizer.countTokens() < 1)
						{
							result[0] = false;
						}
						
						String line;

						while (lineTokenizer.hasMoreTokens()) {

							line = lineTokenizer.nextToken();
							
							// strip any comments away
							line = stripComments(line);
							
							if (line.length() <=0) {
								// skip blank lines
								continue;
							}
							wordTokenizer = new StringTokenizer(line);
							
							if (wordTokenizer == null || wordTokenizer.countTokens() <= 0) {
								continue;
							}
							
							int numTokens = wordTokenizer.countTokens();
							String firstToken = wordTokenizer.nextToken();
							
							// Line grammar: one token is an input name. Two tokens are a module
							// type with NAMEVV, @IMPORTDS with a DSD input, or STUBLIST. Lines
							// with three or more tokens are ignored.
							if (numTokens == 1) {
								// single token, it's an input
								inputs.addElement(firstToken);
								continue; // goto next line
							} else if (numTokens == 2) {
								String secondToken = wordTokenizer.nextToken();
								// LIBRARY maps to type 2 as well. Any other first word gives -1
								// and falls through to the keyword checks.
								moduleType = getModuleType(firstToken);

								if (isValidModuleType(moduleType)) {
									setModuleType(moduleType);
									extractNameAndVersion(secondToken);
									
									if(moduleType == 2) // LLM
									{
										// transfer vector follows on the following line
										
										String nextLine = lineTokenizer.hasMoreTokens() ? lineTokenizer.nextToken() : null;
										if(nextLine != null)
										{
											// strip any comments away
											nextLine = stripComments(nextLine);
											transferVector = nextLine;
										}
									}
									continue; // goto next line
								}
								
								else if (firstToken.equals("@IMPORTDS")) { //$NON-NLS-1$
									DSDInputs.addElement(secondToken);
									continue; // goto next line
									
								}
								else if (firstToken.equals("STUBLIST")) {//$NON-NLS-1$
									// then set special flag
									inputsAreStubs = true;
									continue; // goto next line
									
								}

								else
								{
									valid = false;
								}							
								
								
							}
							
						}
						result[0] = valid;
					}
				}
			});
		}
		if (!result[0]) {
			SystemMessage msg = (TPFCorePlugin.getDefault().getPluginMessage("TPFC5102")); //$NON-NLS-1$
			throw new SystemMessageException(msg);

		} 
	}

	private boolean isValidModuleType(int moduleType) {
		// 0 = DLM, 1 = DLL, 2 = LLM
		if (moduleType != 0
				&& moduleType != 1
				&& moduleType != 2) {
			return false;
		}

		return true;
	}

	private int getModuleType(String line) {
		int moduleType = -1;

		if (line.equalsIgnoreCase("dlm")) { //$NON-NLS-1$
			moduleType = 0;
		} else if (line.equalsIgnoreCase("dll")) { //$NON-NLS-1$
			moduleType = 1;
		} else if (line.equalsIgnoreCase("llm")) { //$NON-NLS-1$
			moduleType = 2;
		}
		
		// LIBRARY is treated as an LLM
		else if (line.equalsIgnoreCase("LIBRARY")) { //$NON-NLS-1$
			moduleType = 2;
		}

		return moduleType;
	}

	/**
	 * Extract the NAME/VERSION from the token. ex: NAME99
	 * 
	 * @param line the line to extract
	 */
	private void extractNameAndVersion(String line) {
		if (line != null) {
			// For example, QZAB07 gives name QZAB and version 07. A 5-character token ABCDE gives
			// ABCD and DE, so the two parts overlap. Tokens of 4 characters or fewer become the
			// whole name and leave the version as it was.
			if (line.length() > NAME_LENGTH) {
				// parse out name/version
				moduleName = line.substring(0,NAME_LENGTH);
				versionNumber = line.substring(line.length() - VERSION_LENGTH);				
			} else {
				moduleName = line;
			}
		}

	}
	
	/**
	 * Strip comments and anything after it.
	 * Strip out the sequence number if it exists.
	 * @param line
	 * @return 	the line without the comment, and
	 * 			if sequence number exists, strip it off
	 */
	private String stripComments(String line)
	{
		String strippedLine = ""; //$NON-NLS-1$
	

		// Case 1: (line starts with ' ' treat line as comment)
		// Case 2: (line starts with '#', treat entire line as comment)
		// Case 3: (line contains '#', strip from there to the end of the line)
		// Case 4: (no '#', keep the line)
		
		int indexOfWhitespace = line.indexOf(" "); //$NON-NLS-1$
		int indexOfComment = line.indexOf("#"); //$NON-NLS-1$
		

		// A line beginning with a space is dropped entirely. A line beginning with # strips to an
		// empty string.
		if (indexOfWhitespace != 0) {
			if (indexOfComment >= 0) {			
				
				// line contains a comment, snip it off
				strippedLine = line.substring(0, indexOfComment);
			} else {
				
				strippedLine = line;
			}
		}
			
		strippedLine = strippedLine.trim();
		
		// Check for sequence numbers in columns 73-80 of an 80 character line and strip them
		if (strippedLine.length() == 80) {
			String seqNumber = strippedLine.substring(72, 80);
			
			try {
				// try to parse as an integer
				Integer.parseInt(seqNumber);
				
				// Ok, we found a line number, strip it from the main string
				strippedLine = strippedLine.substring(0, 72);
			} catch(NumberFormatException e) {
				// No line number
			}
		}
		strippedLine = strippedLine.trim();
		return strippedLine;

	}
	
	public boolean isInputsAreStubs() {
		return inputsAreStubs;
	}

	public String getModuleName() {
		return moduleName;
	}

	public int getModuleType() {
		return moduleType;
	}

	public String getTransferVector() {
		return transferVector;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setInputsAreStubs(boolean inputsAreStubs) {
		this.inputsAreStubs = inputsAreStubs;
	}


	public void setModuleName(String name) {
		this.moduleName = name;
	}

	public void setModuleType(int type) {
		this.moduleType = type;
	}

	public void setTransferVector(String transferVector) {
		this.transferVector = transferVector;
	}

	public void setVersionNumber(String version) {
		this.versionNumber = version;
	}

	public Vector getDSDInputs() {
		return DSDInputs;
	}

	public Vector getInputs() {
		return inputs;
	}

	public void setDSDInputs(Vector dsdInputs) {
		DSDInputs = dsdInputs;
	}

	public void setInputs(Vector inputs) {
		this.inputs = inputs;
	}

}
