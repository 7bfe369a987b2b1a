package com.ibm.tpf.core.buildscripts;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

public class BSCBuildScriptContentObject implements IBuildScriptConstants
{
	private String moduleName = ""; //$NON-NLS-1$
	private Vector inputs = null;
	/**
	 * Stays -1 until a dlm, dll, llm or LIBRARY line is parsed; then 0 is dlm, 1 is dll and 2 is
	 * llm or LIBRARY.
	 */
	private int moduleType = -1;
	private String versionNumber = "40"; // default to this if not in BSC file
	private Vector DSDInputs = null;
	private String transferVector = ""; //$NON-NLS-1$
	private boolean inputsAreStubs = false;
	private ConnectionPath bscFile = null;
	/**
	 * A name token longer than NAME_LENGTH is split into a NAME_LENGTH-char name and a
	 * VERSION_LENGTH-char trailing version.
	 */
	private static final int NAME_LENGTH = 4;
	private static final int VERSION_LENGTH = 2;

	// shell on which a busy indicator is shown while the BSC file is read
	private Shell shell = null;

	public BSCBuildScriptContentObject(ConnectionPath bscFile, Shell shell)
	{
		inputs = new Vector();
		DSDInputs = new Vector();
		this.bscFile = bscFile;
		this.shell = shell;
	}

	/**
	 * Parse the BSC file and place contents into the vector
	 */
	public void parse() throws SystemMessageException
	{
		/*
		 * While parsing this file you do not know for sure if its a build script at all.
		 * Therefore, only parse for stuff that is necessary for the BSC page and data module
		 * to build up a build script.
		 */

		final boolean[] result = new boolean[1];
		result[0] = false;

		// if the file name or content doesn't exist for some reason, then don't
		// proceed with trying to generate a build script
		if (bscFile != null)
		{
			//show busy cursor
			BusyIndicator.showWhile(shell.getDisplay(), new Runnable() {
				public void run()
				{
					StringTokenizer wordTokenizer = null;
					boolean valid = true;

					// A null read or a null bscFile leaves the result false, which leads to
					// TPFC5102 below.
					String fileContent = ConnectionManager.readContentsFromFile(bscFile);
					if (fileContent != null)
					{
						StringTokenizer lineTokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
						// check to see if this really is a BSC file.  It is not if the
						// BSC file is empty
						if (lineTokenizer.countTokens() < 1)
						{
							result[0] = false;
						}
						while (lineTokenizer.hasMoreTokens())
						{

							String line = lineTokenizer.nextToken();

							// strip comments
							line = stripComments(line);
							// Lines that are blank, comment-only or start with a space are
							// skipped.
							if (line.length() > 0)
							{
								wordTokenizer = new StringTokenizer(line);
								if (wordTokenizer != null && wordTokenizer.countTokens() > 0)
								{
									int numTokens = wordTokenizer.countTokens();

									String firstToken = wordTokenizer.nextToken();
									// One token is an input name. Two tokens are a module line,
									// @IMPORTDS or STUBLIST. Lines with three or more tokens are
									// ignored.
									if (numTokens == 1)
									{
										inputs.addElement(firstToken);
									}
									else if (numTokens == 2)
									{
										String secondToken = wordTokenizer.nextToken();
										int moduleType = getModuleType(firstToken);
										if (isValidModuleType(moduleType) == true)
										{
											// If several module lines appear, the last one sets
											// type, name and version.
											setModuleType(moduleType);
											extractNameAndVersion(secondToken);
											// The following line is consumed here, so it is never
											// read as an input. The transfer vector is "" if that
											// line is a comment or starts with a space.
											if (moduleType == 2)
											{
												// the line after an llm line holds the transfer vector
												String nextLine = lineTokenizer.hasMoreTokens() ? lineTokenizer.nextToken() : null;
												if (nextLine != null)
												{
													//strip comments
													nextLine = stripComments(nextLine);
													transferVector = nextLine;
												}
											}
										}
										else if (firstToken.equals("@IMPORTDS")) //$NON-NLS-1$
										{
											// Matched case-sensitively, unlike the module-type
											// keywords.
											DSDInputs.addElement(secondToken);
										}
										else if (firstToken.equals("STUBLIST")) //$NON-NLS-1$
										{
											// The second token of a STUBLIST line is not kept.
											inputsAreStubs = true;
										}
										else
										{
											// neither a valid module type nor a dsdinput,
											// indicate that this is not a proper BSC file
											valid = false;
										}
									}
								}
							}
						}
						// if no invalid line was found, then its a valid file
						result[0] = valid;
					}
				}
			});
		}

		// if the module is not valid, raise message and indicate that it does
		// not conform to BSC syntax
		if (result[0] == false)
		{
			SystemMessage msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC5102"); //$NON-NLS-1$
			throw new SystemMessageException(msg);
		}
	}

	/**
	 * Determine if module type(dlm,dll,llm) is valid
	 */
	private boolean isValidModuleType(int moduleType)
	{
		if (moduleType == 0 || moduleType == 1 || moduleType == 2)
			return true;
		return false;
	}

	/**
	 * Determine the type of module given the first token of a BSC line
	 */
	private int getModuleType(String token)
	{
		int moduleType = -1;

		if (token.equalsIgnoreCase("dlm")) //$NON-NLS-1$
			moduleType = 0;
		else if (token.equalsIgnoreCase("dll")) //$NON-NLS-1$
			moduleType = 1;
		else if (token.equalsIgnoreCase("llm")) //$NON-NLS-1$
			moduleType = 2;
		else if (token.equalsIgnoreCase("LIBRARY")) //$NON-NLS-1$
			moduleType = 2;

		return moduleType;
	}

	/**
	 * Extract the name and the version for DLL/DLM if there is any.
	 */
	private void extractNameAndVersion(String token)
	{
		// Example: "ABCD12" gives name "ABCD" and version "12"; "ABCDXY12" gives the same,
		// dropping the middle; "ABC" keeps the default version "40".
		if (token != null)
		{
			// if there is a version, then extract it
			if (token.length() > NAME_LENGTH)
			{
				moduleName = token.substring(0, NAME_LENGTH);
				versionNumber = token.substring(token.length() - VERSION_LENGTH);
			}
			else
			{
				moduleName = token;
			}
		}
	}

	/**
	 * Pass in a token to strip any comments or text it finds.
	 */
	private String stripComments(String token)
	{
		// A line starting with a space returns "". Otherwise everything from the first '#' on is
		// dropped and the rest trimmed, so "ABCD # x" becomes "ABCD".
		String strippedToken = "";
		//if a space is the first character
		int spaceIndex = token.indexOf(" ");
		//so if it is, then we've stumbled acriss an empty INPUTS. Not really an error, but allowed
		int hashIndex = token.indexOf("#");
		if (spaceIndex == 0)
		{
			//do nothing at this time
		}
		else
		{
			if (hashIndex >= 0)
			{
				strippedToken = token.substring(0, hashIndex);
			}
			else
			{
				strippedToken = token;
			}
			
		}
		return strippedToken.trim();
	}
	/**
	 * Returns the inputsAreStubs.
	 * @return boolean
	 */
	public boolean isInputsAreStubs()
	{
		return inputsAreStubs;
	}

	/**
	 * Returns the moduleName.
	 * @return String
	 */
	public String getModuleName()
	{
		return moduleName;
	}

	/**
	 * Returns the moduleType.
	 * @return int
	 */
	public int getModuleType()
	{
		return moduleType;
	}

	/**
	 * Returns the transferVector (valid only for LLMs)
	 * @return String
	 */
	public String getTransferVector()
	{
		return transferVector;
	}

	/**
	 * Returns the versionNumber.
	 * @return String
	 */
	public String getVersionNumber()
	{
		return versionNumber;
	}

	/**
	 * Sets the inputsAreStubs.
	 * @param b The inputsAreStubs to set
	 */
	public void setInputsAreStubs(boolean b)
	{
		inputsAreStubs = b;
	}

	/**
	 * Sets the moduleName.
	 * @param string The moduleName to set
	 */
	public void setModuleName(String string)
	{
		moduleName = string;
	}

	/**
	 * Sets the moduleType.
	 * @param i The moduleType to set
	 */
	public void setModuleType(int i)
	{
		moduleType = i;
	}

	/**
	 * Sets the transferVector, the transfer vector for an LLM.
	 * @param string The transferVector to set
	 */
	public void setTransferVector(String string)
	{
		transferVector = string;
	}

	/**
	 * Sets the versionNumber.
	 * @param string The versionNumber to set
	 */
	public void setVersionNumber(String string)
	{
		versionNumber = string;
	}

	/**
	 * Returns the DSDInputs.
	 * @return Vector
	 */
	public Vector getDSDInputs()
	{
		return DSDInputs;
	}

	/**
	 * Returns the inputs.
	 * @return Vector
	 */
	public Vector getInputs()
	{
		return inputs;
	}

	/**
	 * Sets the DSDInputs.
	 * @param vector The DSDInputs to set
	 */
	public void setDSDInputs(Vector vector)
	{
		DSDInputs = vector;
	}

	/**
	 * Sets the inputs.
	 * @param vector The inputs to set
	 */
	public void setInputs(Vector vector)
	{
		inputs = vector;
	}

}
