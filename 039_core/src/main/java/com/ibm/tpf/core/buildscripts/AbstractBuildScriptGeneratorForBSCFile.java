package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.util.BuildScriptUtil;
import com.ibm.tpf.core.util.Util;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This abstract class handles generation functions common to all
 * build scripts that are created from a BSC file or from scratch.
 */
public abstract class AbstractBuildScriptGeneratorForBSCFile 
	implements IBuildScriptConstants
{

	/**
	 * Built and parsed on first call to getBSCFileContentObject unless set directly. It stays null
	 * while there is no composite.
	 */
	private BSCBuildScriptContentObject bscFileContent = null;
	protected BSCBuildScriptComposite bscComposite;
	protected String moduleNameFromBSC;	
	
	/**
	 * Flags whether a script should be parsed from an existing BSC or created from scratch
	 */
	protected boolean createFromExistingBSC;
	
	
	/**
	 * Abstract method to parse an existing BSC to extract information into the composite
	 */
	protected abstract String parseBSCFile() throws SystemMessageException;
	
	/**
	 * Abstract method to create a new build script from scratch.
	 * 
	 * @return the new build script content.
	 */
	protected abstract String createNew();
	
	
	/**
	 * Generates the build script with notification turned on.
	 * 
	 * @param originalResource	the location of the DLM/DLL in an asset list which the build script
	 * 							actually runs against. This may or may not be the same as the location
	 * 							of the build script.
	 * @param tpfResource	the location under the same parent folder of the build script which this 
	 * 						method will use for location querying and context.
	 * @return success of script generation.
	 */
	protected boolean generate(
		AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource tpfResource) 
		throws SystemMessageException
	{
		// Overload that always turns notification on.
		return generate(originalResource, tpfResource, true);
	}
	
	/**
	 * Generates the build script content and saves it to the script file. 
	 * @param originalResource	the location of the DLM/DLL in an asset list which the build
	 * 							script actually runs against. This may or may not be the same as the location
	 * 							of the build script.
	 * @param tpfResource	the location under the same parent folder of the build script which this 
	 * 						method will use for location querying and context.
	 * @param	turnOnNotification	notify the Remote System Explorer that something has changed.
	 * @return success of the generation.
	 */
	public boolean generate
		(AbstractTPFMenuEditorResource originalResource, 
		AbstractTPFMenuEditorResource tpfResource, 
		boolean turnOnNotification)
	throws SystemMessageException
	{
		
		ConnectionPath scriptFile = tpfResource.getBaseRepresentation().getConnectionPath();
		String fileContent = ""; 
		
		// In BSC mode the script's filter becomes the module name plus its type extension. For
		// example, name ABCD of type 1 gives ABCD.dll. This may trigger the first parse of the BSC
		// file.
		if(createFromExistingBSC)		
		{
			// create fileContent from the parsed BSC
			fileContent += parseBSCFile();
			
			// use the module name from the BSC as the filter of the script file
			scriptFile.setFilter(getModuleNameFromBSC());
			
		}
		
		else
		{
			// get the filter of the build script (the module's own, also for a temp copy of it) and write it
			// out as first line, then fill in rest of new file content
			fileContent += originalResource.getBaseRepresentation().getConnectionPath().getFilter() + "\n";
			fileContent += createNew();

		}
		
		// resolve any variables in the content
		fileContent = Util.resolveVariables(originalResource, fileContent);

		// Variables are resolved against originalResource, but the content is written to
		// tpfResource's connection path. The return value is the save result.
		return ConnectionManager.saveContentsToFile(scriptFile, fileContent, turnOnNotification);
		
	}
	

	/**
	 * Get the module version from the config file, or from the BSC file content if the
	 * config file has none.
	 * 
	 * @param label
	 *            the label for the module type.
	 * @return the label and version in parens.
	 */
	protected String getModuleVersion(String label, BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent)
	{
		String version = ""; //$NON-NLS-1$
		String configFileVersion = ""; //$NON-NLS-1$
		
		// Labels are matched case-insensitively. Any other label leaves the config version empty.
		if (configFileContent != null) {
			if (label.equalsIgnoreCase("DLMVERSION")) { //$NON-NLS-1$
				configFileVersion = configFileContent.getDLMVersion();
			} else if (label.equalsIgnoreCase("DLLVERSION")) { //$NON-NLS-1$
				configFileVersion = configFileContent.getDLLVersion();
			} else if (label.equalsIgnoreCase("LLMVERSION")) { //$NON-NLS-1$
				configFileVersion = configFileContent.getLLMVersion();
			}
		}
		
		// A non-empty config version takes precedence. Otherwise the BSC version is used, so
		// bscFileContent must be non-null whenever the config has no version for this label. For
		// example, DLMVERSION with config version 03 gives DLMVERSION(03).
		if (configFileVersion.length() > 0)
		{
			version = configFileVersion;
		}
		else
		{
			version = bscFileContent.getVersionNumber();
		}
		return label + "(" + version + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Without a config file, or with an unrecognised label, this returns an empty tag such as
	 * CSTRTD().
	 */
	protected String getCSTVersion(String label, BuildScriptConfigFileContentObject configFileContent) {
		String version = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			if (label.equalsIgnoreCase("CSTRTD")) { //$NON-NLS-1$
				version = configFileContent.getCSTRTDVersion();
			} else if (label.equalsIgnoreCase("CSTDLL")) { //$NON-NLS-1$
				version = configFileContent.getCSTDLLVersion();
			} else if (label.equalsIgnoreCase("CSTRTL")) { //$NON-NLS-1$
				version = configFileContent.getCSTRTLVersion();
			}
		}

		return label + "(" + version + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	
	/**
	 * Get the inputs, one per line (empty if the inputs are stubs)
	 * @param bscFileContent
	 * @return
	 */
	protected String getInputs(BSCBuildScriptContentObject bscFileContent)
	{
		String concatString = ""; //$NON-NLS-1$
		
		// if inputs are stubs, its handled by getSTUBS
		if(!bscFileContent.isInputsAreStubs())
		{
			Vector inputs = bscFileContent.getInputs();
	
			String input = ""; //$NON-NLS-1$
			Iterator iterator = inputs.iterator();
			while (iterator.hasNext())
			{
				input = (String) iterator.next();
				String inputsPath = bscComposite.getInputsPath();
				// With an inputs path, each input is joined to that path and the object extension
				// is appended. For example, input ABC, extension o and lowercasing give abc.o
				// under the path. Without a path, only .pds is appended. Unlike getDSDInput,
				// lowercasing applies here only when a path is set.
				if (inputsPath != null && inputsPath.trim().length() > 0) {
					// prepend on directory name and append the extension
					if (bscComposite.isConvertInputsToLowerCase()) {
						input = input.toLowerCase();
					}
					input = ConnectionPath.appendPaths(inputsPath, input);
	
					if (bscComposite.getObjectFileExtension().length() > 0) {
						input += "." + bscComposite.getObjectFileExtension(); //$NON-NLS-1$
					}
	
				} else {
					// Replace blank names with default PDS name
					input += ".pds"; //$NON-NLS-1$
				}
				// Every input line, including the last, ends with a newline.
				concatString += input + "\n"; //$NON-NLS-1$
	
			}
			return concatString;

		}
		// inputs are stubs, return empty string
		return concatString;
	}
	
	/**
	 * Each config entry becomes SYSLIB(entry) on its own line. With no entries, a single SYSLIB()
	 * line is written so the tag is always present.
	 */
	protected String getSYSLIB(BuildScriptConfigFileContentObject configFileContent) {
		String syslibs = ""; //$NON-NLS-1$
		
		if (configFileContent  != null) {
			syslibs = concatList(configFileContent.getSYLIB(), "SYSLIB"); //$NON-NLS-1$
		}
		
		if (syslibs.length() == 0) {
			syslibs = getEmptyTag("SYSLIB"); //$NON-NLS-1$
		}

		return syslibs;
	}
	
	/**
	 * Same rule as getSYSLIB: the config entries as OBJLIB tags, or one empty OBJLIB() line.
	 */
	protected String getOBJLIB(BuildScriptConfigFileContentObject configFileContent) {
		String objlibs = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			objlibs = concatList(configFileContent.getOBJLIB(), "OBJLIB"); //$NON-NLS-1$
		}
		
		if (objlibs.length() == 0) {
			objlibs = getEmptyTag("OBJLIB"); //$NON-NLS-1$
		}
		
		return objlibs;
	}
		
	// Cases:
	// 1. Config file has libs
	// 2. Inputs are stubs
	// 3. no stubs
	protected String getSTUBS(BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent) {
		String stubs = ""; //$NON-NLS-1$

		// Config stubs come first, then the BSC inputs when STUBLIST marked them as stubs. STUBS()
		// is written only when neither source adds anything.
		if (configFileContent != null) {
			stubs = concatList(configFileContent.getSTUBS(), "STUBS"); //$NON-NLS-1$
		}		
		
		if (bscFileContent != null && bscFileContent.isInputsAreStubs()) {
			stubs += concatList(bscFileContent.getInputs(), "STUBS"); //$NON-NLS-1$
		}
		
		
		if (stubs.length() == 0) {
			stubs = getEmptyTag("STUBS"); //$NON-NLS-1$
		}

		return stubs;
	}
	
	/**
	 * Always returns a TARGET tag, empty without a config file, and with no trailing newline.
	 */
	protected String getOutputLoc(BuildScriptConfigFileContentObject configFileContent) {
		String outputLoc = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			outputLoc = configFileContent.getTarget();
		}
		
		return "TARGET(" + outputLoc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Unlike getOutputLoc, this returns nothing at all without a config file.
	 */
	protected String getOutputLocDSD(BuildScriptConfigFileContentObject configFileContent) {
		String outputLoc = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			outputLoc = "TARGETDSD(" + configFileContent.getTargetDSD()
					+ ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return outputLoc;
	}

	protected String getPreLink(BuildScriptConfigFileContentObject configFileContent) {
		String prelink = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			prelink = configFileContent.getPrelink();
		}
		
		
		return "PRELINK(" + prelink + ")";  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	protected String getLink(BuildScriptConfigFileContentObject configFileContent) {
		String link = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			link = configFileContent.getLink();
		}
		
		return "LINK(" + link + ")";  //$NON-NLS-1$//$NON-NLS-2$
	}

	protected String getDSDInput(BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent) {
		String dsdInput = ""; //$NON-NLS-1$
		
		if (bscFileContent != null) {
			// DSD only applies to a DLM or DLL
			if (bscFileContent.getModuleType() == 0
					|| bscFileContent.getModuleType() == 1) {
					
				Vector dsdInputs = bscFileContent.getDSDInputs();
	
				String input = ""; //$NON-NLS-1$
				String inputPath = ""; //$NON-NLS-1$
				Iterator iterator = dsdInputs.iterator();
				while (iterator.hasNext()) {
					input = (String) iterator.next();
					// Lowercasing here applies even without an inputs path. With a path, the
					// extension is always .x rather than the composite's object extension.
					if (bscComposite.isConvertInputsToLowerCase()) {
						input = input.toLowerCase();
					}
					inputPath = bscComposite.getInputsPath();
					if (inputPath != null && inputPath.trim().length() > 0) {
						// prepend on directory name and append the extension
						input = ConnectionPath.appendPaths(inputPath, input);
						input += ".x"; //$NON-NLS-1$
	
					} else {
						// Replace blank names with default PDS name
						input += ".pds"; //$NON-NLS-1$
					}
					dsdInput += "DSDINPUT(" + input + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		
		
		// BSC DSD inputs come first, then the config's DSDINPUT entries. Each entry is on its own
		// line.
		if (configFileContent != null) {
			 dsdInput += concatList(configFileContent.getDSDInput(), "DSDINPUT"); //$NON-NLS-1$
		}
		return dsdInput;
	}
	

	protected String getDSDConcat(BuildScriptConfigFileContentObject configFileContent) {
		String dsdConcat = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			dsdConcat = concatList(configFileContent.getDSD(), "DSD"); //$NON-NLS-1$
		}

		return dsdConcat;
	}
	
	protected void setModuleNameFromBSC(String moduleName) {
		this.moduleNameFromBSC = moduleName;
	}
	
	/**
	 * Returns null when there is no composite or the module name is null. An unknown module type
	 * gets no extension.
	 */
	protected String getModuleNameFromBSC() throws SystemMessageException
	{
		String name = null;
		
		BSCBuildScriptContentObject bscFile = getBSCFileContentObject();
		
		if (bscFile != null) {
			name = bscFile.getModuleName();
			if (name != null) {

				// append the extension for the module type (0 = DLM, 1 = DLL, 2 = LLM)
				switch(bscFile.getModuleType()) {
				case 0:
					name += ".dlm"; //$NON-NLS-1$
					break;
				case 1:
					name += ".dll"; //$NON-NLS-1$
					break;
				case 2:
					name += ".llm"; //$NON-NLS-1$
					break;
				default:
					break;
				}
			}
		}
		
		return name;
		
		
	}
	
	// Cases:
	// 1. LSC given: LSC(lsc)
	// 2. config file has LSC: newline followed by LSC(lsc)
	// 3. no LSC: empty string
	protected String getLSC(BuildScriptConfigFileContentObject configFileContent) {
		String lsc = ""; //$NON-NLS-1$
		
		// An LSC file chosen in the composite takes precedence over the config value.
		if (bscComposite != null) {
			ConnectionPath lscFile = bscComposite.getLSCScriptFile();
			
			if (lscFile != null) {
				lsc = "LSC(" + lscFile.getAbsoluteName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		

		// The config value is used only when no LSC file was chosen. It is preceded by a newline
		// so it starts its own line.
		if (lsc.length() == 0 && configFileContent != null) {
			String temp = configFileContent.getLSC();
			
			if (temp != null && temp.length() > 0) {
				lsc += "\n"; //$NON-NLS-1$
				lsc += "LSC(" + temp + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return lsc;
	}
	
	// PDSLSC(value from the config file), or PDSLSC() without a config file
	protected String getPDSLSC(BuildScriptConfigFileContentObject configFileContent) {
		String pdslsc = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			pdslsc = configFileContent.getPDSLSC();
		}
		
		return "PDSLSC(" + pdslsc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
		
	/**
	 * Both getXPDS and getXPDSLSC must be non-null. Each non-empty value yields its own XPDSLSC
	 * tag, and the second is preceded by a newline.
	 */
	protected String getXPDSLSC(BuildScriptConfigFileContentObject configFileContent) {
		String xpdslsc = ""; //$NON-NLS-1$
	
		if (configFileContent != null) {
			String xpds = configFileContent.getXPDS();
			String tempXpdslsc = configFileContent.getXPDSLSC();
			
			if (xpds.length() > 0) {
				xpdslsc = "XPDSLSC(" + xpds + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}

			if (tempXpdslsc.length() > 0) {
				xpdslsc += "\n"; //$NON-NLS-1$
				xpdslsc += "XPDSLSC(" + tempXpdslsc + ")";  //$NON-NLS-1$//$NON-NLS-2$
			}
		}
		return xpdslsc;
	}
	
	/**
	 * Produces XPDSIN tags for XPDS, then for XPDSLSC, then for each XPDSIN list entry, in that
	 * order. The list part already ends with a newline.
	 */
	protected String getXPDSIN(BuildScriptConfigFileContentObject configFileContent) {
		String xpdsin = ""; //$NON-NLS-1$
		
		if (configFileContent != null) {
			String xpds = configFileContent.getXPDS();
			String xpdslsc = configFileContent.getXPDSLSC();
			String tempXpdsin = concatList(configFileContent.getXPDSIN(), "XPDSIN"); //$NON-NLS-1$

			if (xpds.length() > 0) {
				xpdsin = "XPDSIN(" + xpds + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}

			
			if (xpdslsc.length() > 0) {
				xpdsin += "\n"; //$NON-NLS-1$
				xpdsin += "XPDSIN(" + xpdslsc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			if (tempXpdsin.length() > 0) {
				xpdsin += "\n" + tempXpdsin; //$NON-NLS-1$
			}

		}
		return xpdsin;
	}
	
	
	protected String getOBJLSC(BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent) {
		String objlsc = ""; //$NON-NLS-1$
		String xferVector = ""; //$NON-NLS-1$
		String inputPath = ""; //$NON-NLS-1$
		
		// A non-empty transfer vector exists only after parsing an LLM BSC. It is path-joined with
		// the object extension, or given .pds, just like the inputs.
		if (bscFileContent != null) {
			xferVector = bscFileContent.getTransferVector();
			if (xferVector.length() > 0) {
				
					inputPath = bscComposite.getInputsPath();
					if (inputPath != null && inputPath.trim().length() > 0) {
						// prepend on directory name and append the extension
						xferVector = ConnectionPath.appendPaths(inputPath, xferVector);

						if (bscComposite.getObjectFileExtension().length() > 0) {
							xferVector += "." + bscComposite.getObjectFileExtension(); //$NON-NLS-1$
						}

					} else {
						// Replace blank names with default PDS name
						xferVector += ".pds"; //$NON-NLS-1$
					}
					objlsc = "OBJLSC(" + xferVector + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		// The config OBJLSC is the fallback and starts on a new line.
		if (objlsc.length() == 0 && configFileContent != null) {
			xferVector = configFileContent.getOBJLSC();
			if (xferVector.length() > 0) {
				// We have something
				objlsc += "\n"; //$NON-NLS-1$
				objlsc += "OBJLSC(" + xferVector + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		return objlsc;
	}
	


	
	
	/**
	 * Method to concat the entries of a list, one per line
	 * 
	 * @param vector	list to iterate through
	 * @return concatenated entries of the vector
	 */
	protected String concatList(Vector vector)
	{
		// Entries must be Strings, and each one is followed by a newline.
		String concatString = ""; //$NON-NLS-1$
		Iterator iterator = vector.iterator();
		while(iterator.hasNext())
		{
			concatString += (String)iterator.next() + "\n"; //$NON-NLS-1$
		}
		return concatString;
	}

	/**
	 * Method to concat a list with tags
	 * 
	 * @param vector	list to iterate through
	 * @return concatenated entries of the vector with the tag
	 */
	protected String concatList(Vector vector, String label)
	{
		// Entries must be Strings. For example, [A, B] with label DSD gives DSD(A), newline,
		// DSD(B), newline. An empty list gives an empty string.
		String concatString = ""; //$NON-NLS-1$
		Iterator iterator = vector.iterator();
		while(iterator.hasNext())
		{
			concatString += label + "(" + (String)iterator.next() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return concatString;
	}
	
	/**
	 * Ends with a newline, like concatList output, so it can stand in for an empty list.
	 */
	protected String getEmptyTag(String label) {
		return label + "(" + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	protected BSCBuildScriptContentObject getBSCFileContentObject() throws SystemMessageException
	{
		if(bscComposite != null && bscFileContent == null)
		{
			// create the BSC file content object (on demand)
			BSCBuildScriptContentObject parsed = new BSCBuildScriptContentObject(bscComposite.getBSCScriptFile(), bscComposite.getShell());
			parsed.parse();
			bscFileContent = parsed;
		}
		return bscFileContent;
	}
	
	
	protected void setBSCFileContentObject(BSCBuildScriptContentObject bscFileContent) {
		this.bscFileContent = bscFileContent;
	}
	
	protected ConnectionPath getBSCFile() {
		return bscComposite.getBSCScriptFile(); 
	}
	
	/**
	 * Used by wizard pages to validate module type.
	 * @param moduleType the module type to compare with
	 * @return the error message, or null if the module type matches.
	 */
	protected SystemMessage validateModuleType(int moduleType)
	{
		// Returns null when the types match or there is no BSC content. A parse failure is
		// returned as its message rather than thrown.
		SystemMessage msg = null;
		BSCBuildScriptContentObject bscFileContent = null;
		try {
			bscFileContent = getBSCFileContentObject();
			if (bscFileContent != null && 
					bscFileContent.getModuleType() != moduleType) {
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5103"); //$NON-NLS-1$
				msg.makeSubstitution(getBSCFile().getDisplayName(), 
						BuildScriptUtil.getModuleTypeLabel(moduleType), 
						BuildScriptUtil.getModuleTypeLabel(bscFileContent.getModuleType()));
			}
		} catch (SystemMessageException e) {
			msg = e.getSystemMessage();
		}

		return msg;		
	}
	
}
