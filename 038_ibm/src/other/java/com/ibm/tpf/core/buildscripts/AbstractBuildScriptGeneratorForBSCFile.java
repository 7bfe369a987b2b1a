package com.ibm.tpf.core.buildscripts;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.util.BuildScriptUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;
import java.util.Vector;

/**
 * Base for generators that build a script either from an existing BSC file or from the BSC wizard
 * page. Each get* helper renders one tagged section of the script as text.
 */
public abstract class AbstractBuildScriptGeneratorForBSCFile implements IBuildScriptConstants
{
	/**
	 * Cached parse of the BSC file. It is filled lazily by getBSCFileContentObject and replaced
	 * only through setBSCFileContentObject.
	 */
	private BSCBuildScriptContentObject bscFileContent = null;
	protected BSCBuildScriptComposite bscComposite;

	/**
	 * The module name gathered from the BSC file.  This field is not set if you are using a new
	 * BSC file, only if you chose to create using an existing BSC file.
	 */
	protected String moduleNameFromBSC;

	/**
	 * True if a user chooses to create this build script from an
	 * existing BSC file.
	 */
	protected boolean createFromExistingBSC;

	/**
	 * Parses the BSC file and returns the build script content built from it.
	 */
	protected abstract String parseBSCFile() throws SystemMessageException;

	/**
	 * Creates a new build script using the BSC page.
	 * Implemented by sub-classes.
	 */
	protected abstract String createNew();

	/**
	 * Generate the build script according to what the user entered into wizard
	 * pages
	 */
	protected boolean generate(AbstractTPFMenuEditorResource tpfResource) throws SystemMessageException
	{
		// The script is saved to the resource's own path. Its filter may be changed below before
		// saving.
		ConnectionPath scriptFile = ((AbstractTPFResource) tpfResource).getBaseRepresentation().getConnectionPath();
		String fileContent = ""; //$NON-NLS-1$

		// With an existing BSC, the content comes only from parseBSCFile and the filter becomes
		// the BSC module name plus its type extension. Otherwise the current filter is written as
		// the first line, followed by what createNew returns.
		if (createFromExistingBSC == true)
		{
			// re-use the selected BSC build script file.  First parse it into
			// an content object.
			fileContent = fileContent + parseBSCFile();

			// use the module name from the BSC file as the filter
			scriptFile.setFilter(getModuleNameFromBSC());
		}
		else
		{
			fileContent = fileContent + scriptFile.getFilter() + "\n"; //$NON-NLS-1$
			//create a new build script.  Each implementer of this class will know what to do
			fileContent = fileContent + createNew();
		}

		// and then substitute variables
		fileContent = Util.resolveVariables(tpfResource, fileContent);
		// Variables are resolved once over the whole text, so both branches are substituted. The
		// result is whatever saveContentsToFile reports.
		return ConnectionManager.saveContentsToFile(scriptFile, fileContent);
	}

	/**
	* Parses the version of <code>configFileContent</code> from the data module specified.
	* If not found, then it defaults to the one from <code>bscFileContent</code>
	*/
	protected String getModuleVersion(String label, BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent)
	{
		// Only DLMVERSION, DLLVERSION and LLMVERSION (any case) are looked up in the config. Any
		// other label, a null config or an empty config value falls back to the BSC version, so
		// bscFileContent must not be null then. Example: "DLLVERSION" with an empty config value
		// and BSC version "12" gives "DLLVERSION(12)".
		String version = ""; //$NON-NLS-1$
		String configFileVersion = ""; //$NON-NLS-1$

		//get version from the config file, but if not there then use the version from the BSC file
		if (configFileContent != null)
		{
			if (label.equalsIgnoreCase("DLMVERSION")) //$NON-NLS-1$
			{
				configFileVersion = configFileContent.getDLMVersion();
			}
			else if (label.equalsIgnoreCase("DLLVERSION")) //$NON-NLS-1$
			{
				configFileVersion = configFileContent.getDLLVersion();
			}
			else if (label.equalsIgnoreCase("LLMVERSION")) //$NON-NLS-1$
			{
				configFileVersion = configFileContent.getLLMVersion();
			}
		}
		if (configFileVersion.length() > 0)
			version = configFileVersion;
		else
			version = bscFileContent.getVersionNumber();

		return label + "(" + version + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Parses the CST version from the system tag specified.
	 * If not found, then it defaults to 40
	 */
	protected String getCSTVersion(String label, BuildScriptConfigFileContentObject configFileContent)
	{
		// Unknown labels, a null config or a blank value all give "40". For example, "CSTRTL" with
		// no config gives "CSTRTL(40)".
		String version = ""; //$NON-NLS-1$

		//get version from the config file, but if not there then use the default version 40
		if (configFileContent != null)
		{
			if (label.equalsIgnoreCase("CSTRTD")) //$NON-NLS-1$
			{
				version = configFileContent.getCSTRTDVersion();
			}
			else if (label.equalsIgnoreCase("CSTDLL")) //$NON-NLS-1$
			{
				version = configFileContent.getCSTDLLVersion();
			}
			else if (label.equalsIgnoreCase("CSTRTL")) //$NON-NLS-1$
			{
				version = configFileContent.getCSTRTLVersion();
			}
		}
		if (version.trim().length() == 0)
		{
			//if there is no version, then specify the default
			version = "40"; //$NON-NLS-1$
		}
		return label + "(" + version + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	* Parses the INPUTS from the data module specified
	*/
	protected String getInputs(BSCBuildScriptContentObject bscFileContent)
	{
		// Returns "" when the BSC has a STUBLIST line; getSTUBS renders those inputs instead, so
		// each input lands in only one section. Entries are bare names, one per line, with no tag.
		String concatString = ""; //$NON-NLS-1$

		// dont need INPUTS if the BSC file claims that the inputs are
		//STUBLISTS.
		if (bscFileContent.isInputsAreStubs() == false)
		{
			Vector inputs = bscFileContent.getInputs();
			String input = ""; //$NON-NLS-1$
			for (Iterator i = inputs.iterator(); i.hasNext();)
			{
				input = (String) i.next();
				// prepend inputs path entered by user in BSC page
				String inputsPath = bscComposite.getInputsPath();
				if (inputsPath != null && inputsPath.trim().length() > 0)
				{
					if (bscComposite.isConvertInputsToLowerCase())
					{
						input = input.toLowerCase();
					}
					input = ConnectionPath.appendPaths(inputsPath, input);
					// add object extension if selected by user
					if (bscComposite.getObjectFileExtension().length() > 0)
					{
						input += "." + bscComposite.getObjectFileExtension(); //$NON-NLS-1$
					}
				}
				else
				{
					// have to do this to make sure file has something
					input += ".pds"; //$NON-NLS-1$
				}
				concatString += input + "\n"; //$NON-NLS-1$
			}
		}
		return concatString;
	}

	/**
	* Parses the SYSLIBS from the data module specified.
	* The order of the libraries is preserved.
	* If there are none, an empty SYSLIB tag is returned.
	*/
	protected String getSYSLIB(BuildScriptConfigFileContentObject configFileContent)
	{
		// Entries keep config order, one "SYSLIB(x)\n" each. A null config or an empty list gives
		// "SYSLIB()\n".
		String syslibs = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			syslibs = concatList(configFileContent.getSYLIB(), "SYSLIB"); //$NON-NLS-1$
		}
		// guarantee that there is something to satify build script generator
		if (syslibs.length() == 0)
		{
			syslibs = getEmptyTag("SYSLIB"); //$NON-NLS-1$
		}
		return syslibs;
	}

	/**
	* Parses the OBJLIBS from the data module specified.
	* If there are none, an empty OBJLIB tag is returned.
	*/
	protected String getOBJLIB(BuildScriptConfigFileContentObject configFileContent)
	{
		// Same rules as getSYSLIB: a null config or an empty list gives "OBJLIB()\n".
		String objlibs = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			objlibs = concatList(configFileContent.getOBJLIB(), "OBJLIB"); //$NON-NLS-1$
		}
		// guarantee that there is something to satify build script generator
		if (objlibs.length() == 0)
		{
			objlibs = getEmptyTag("OBJLIB"); //$NON-NLS-1$
		}
		return objlibs;
	}

	/**
	* Parses the STUBS from the data module specified.
	* The STUBS can be retrieved from both the config file
	* and from the BSC, and combined together.
	* STUBS from the config file come before those from the BSC.
	*/
	protected String getSTUBS(BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent)
	{
		// Config stubs come first, then the BSC inputs when the BSC has a STUBLIST line. An empty
		// result still renders "STUBS()\n".
		String stubs = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			stubs = concatList(configFileContent.getSTUBS(), "STUBS"); //$NON-NLS-1$
		}
		if (bscFileContent != null)
		{
			// if the inputs are indicated to be stubs, then render them.
			if (bscFileContent.isInputsAreStubs() == true)
			{
				stubs = stubs + concatList(bscFileContent.getInputs(), "STUBS"); //$NON-NLS-1$
			}
		}
		// guarantee that there is something to satify build script generator
		if (stubs.length() == 0)
		{
			stubs = getEmptyTag("STUBS"); //$NON-NLS-1$
		}
		return stubs;
	}

	/**
	 * Always renders a TARGET line, with no trailing newline, unlike the list helpers.
	 */
	protected String getOutputLoc(BuildScriptConfigFileContentObject configFileContent)
	{
		String outputLoc = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			outputLoc = configFileContent.getTarget();
		}
		//always render the line, so make it "TARGET()" by default
		return "TARGET(" + outputLoc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Unlike TARGET, this line is left out entirely (empty string) when there is no config.
	 */
	protected String getOutputLocDSD(BuildScriptConfigFileContentObject configFileContent)
	{
		String outputLoc = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			outputLoc = "TARGETDSD(" + configFileContent.getTargetDSD() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return outputLoc;
	}

	/**
	* Return the PRELINK string to put in the build script
	*/
	protected String getPreLink(BuildScriptConfigFileContentObject configFileContent)
	{
		String prelink = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			prelink = configFileContent.getPrelink();
		}
		//always render the line, so make it "PRELINK()" by default
		return "PRELINK(" + prelink + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	* Return the LINK string to put in the build script
	*/
	protected String getLink(BuildScriptConfigFileContentObject configFileContent)
	{
		String link = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			link = configFileContent.getLink();
		}
		//always render the line, so make it "LINK()" by default
		return "LINK(" + link + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	* Parses the DSDINPUTS from the data module specified
	* into strings as they must appear in the build script
	*/
	protected String getDSDInput(BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent)
	{
		// BSC DSD inputs are used only for module types 0 and 1 (.dlm and .dll in
		// getModuleNameFromBSC), and they come before the config entries.
		String dsdInput = ""; //$NON-NLS-1$

		if (bscFileContent != null)
		{
			// get inputs from BSC file - only necessary if this is a dlm or dll module
			if (bscFileContent.getModuleType() == 0 || bscFileContent.getModuleType() == 1)
			{
				Vector vector = bscFileContent.getDSDInputs();
				String input = ""; //$NON-NLS-1$
				String inputPath = ""; //$NON-NLS-1$
				for (Iterator i = vector.iterator(); i.hasNext();)
				{
					input = (String) i.next();
					// Lower-casing applies here even without an inputs path, unlike getInputs.
					if (bscComposite.isConvertInputsToLowerCase())
					{
						input = input.toLowerCase();
					}
					//see if input path found in BSC wizard page
					inputPath = bscComposite.getInputsPath();
					if (inputPath != null && inputPath.trim().length() > 0)
					{
						// With a path the extension is always ".x"; the user's object extension is
						// not used here.
						input = ConnectionPath.appendPaths(inputPath, input) + ".x"; //$NON-NLS-1$
					}
					else
					{
						// have to do this to make sure file has something
						input += ".pds"; //$NON-NLS-1$
					}
					dsdInput += "DSDINPUT(" + input + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// get inputs from the config file if applicable
		if (configFileContent != null)
		{
			dsdInput += concatList(configFileContent.getDSDInput(), "DSDINPUT"); //$NON-NLS-1$
		}

		return dsdInput;
	}

	/**
	 * Parses the DSD names from the config file
	 * into strings ready for build script
	 * Postconditions : The strings have been concatenated together, and 
	 * DSD( & ) added to them.
	 */
	protected String getDSDConcat(BuildScriptConfigFileContentObject configFileContent)
	{
		String dsdConcat = ""; //$NON-NLS-1$
		// A null config gives "", not an empty DSD() tag.
		if (configFileContent != null)
		{
			dsdConcat = concatList(configFileContent.getDSD(), "DSD"); //$NON-NLS-1$
		}
		return dsdConcat;
	}

	/**
	* Keep a reference to the module name obtained from the BSC file.
	*/
	protected void setModuleNameFromBSC(String moduleName)
	{
		this.moduleNameFromBSC = moduleName;
	}

	/**
	* Obtains the name of the module from the BSC file that was chosen,
	* with an extension based on the module type.
	* @return the module name or null if there is none or it couldn't be 
	* retrieved.
	*/
	protected String getModuleNameFromBSC() throws SystemMessageException
	{
		// Example: module "ABCD" with type 1 gives "ABCD.dll". Type -1, when no module line was
		// parsed, leaves the name without an extension. A failed BSC parse throws.
		String name = null;
		BSCBuildScriptContentObject bscFile = getBSCFileContentObject();

		if (bscFile != null)
		{
			name = bscFile.getModuleName();
			if (name != null)
			{
				// append extension based on module type
				switch (bscFile.getModuleType())
				{
					case 0 :
						name += ".dlm"; //$NON-NLS-1$
						break;
					case 1 :
						name += ".dll"; //$NON-NLS-1$
						break;
					case 2 :
						name += ".llm"; //$NON-NLS-1$
						break;
				}
			}
		}
		return name;
	}

	/**
	 * Get LSC entry.  This is gathered from either 
	 * the BSC page or the data module
	 * and placed in the build script
	 * If the LSC file was chosen in the BSC page, then it take precedence over
	 * the one in the data module.
	 */
	protected String getLSC(BuildScriptConfigFileContentObject configFileContent)
	{
		// An LSC file chosen on the BSC page wins; the config LSC is used only when none is
		// chosen.
		String lsc = ""; //$NON-NLS-1$

		if (bscComposite != null)
		{
			ConnectionPath lscFile = bscComposite.getLSCScriptFile();
			if (lscFile != null)
			{
				// use the full path name
				lsc = "LSC(" + lscFile.getAbsoluteName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (lsc.length() == 0 && configFileContent != null)
		{
			//don't do a blank entry
			String temp = configFileContent.getLSC();
			if (temp != null && temp.length() > 0)
			{
				// The config entry starts with a newline, so this result begins with "\n". The
				// BSC-page entry has none.
				lsc += "\n"; //$NON-NLS-1$
				lsc += "LSC(" + temp + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return lsc;
	}

	/**
	 * Parses the PDSLSC from the data module specified
	 * into a string as it must appear in the build script
	 * Note: Always render the entry
	 */
	protected String getPDSLSC(BuildScriptConfigFileContentObject configFileContent)
	{
		String pdslsc = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			pdslsc = configFileContent.getPDSLSC();
		}
		return "PDSLSC(" + pdslsc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	* Parses the XPDSLSC from the data module specified
	* into a string as it must appear in the build script
	*/
	protected String getXPDSLSC(BuildScriptConfigFileContentObject configFileContent)
	{
		// Up to two lines, the XPDS value then the XPDSLSC value. When XPDS is empty the result
		// begins with "\n".
		String xpdslsc = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			String xpds = configFileContent.getXPDS();
			String tempXpdslsc = configFileContent.getXPDSLSC();

			if (xpds.length() > 0)
				xpdslsc = "XPDSLSC(" + xpds + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			if (tempXpdslsc.length() > 0)
			{
				xpdslsc += "\n"; //$NON-NLS-1$
				xpdslsc += "XPDSLSC(" + tempXpdslsc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return xpdslsc;
	}

	/**
	* Parses the XPDSIN from the data module specified
	* into a string as it must appear in the build script
	*/
	protected String getXPDSIN(BuildScriptConfigFileContentObject configFileContent)
	{
		// Up to three XPDSIN lines, in the order XPDS, XPDSLSC, XPDSIN. The XPDS and XPDSLSC
		// values also feed getXPDSLSC.
		String xpdsin = ""; //$NON-NLS-1$

		if (configFileContent != null)
		{
			String xpds = configFileContent.getXPDS();
			String xpdslsc = configFileContent.getXPDSLSC();
			String tempXpdsin = configFileContent.getXPDSIN();
			if (xpds.length() > 0)
				xpdsin = "XPDSIN(" + xpds + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			if (xpdslsc.length() > 0)
			{
				xpdsin += "\n"; //$NON-NLS-1$
				xpdsin += "XPDSIN(" + xpdslsc + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (tempXpdsin.length() > 0)
			{
				xpdsin += "\n"; //$NON-NLS-1$
				xpdsin += "XPDSIN(" + tempXpdsin + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return xpdsin;
	}

	/**
	 * Parses the OBJLSC from the data module or BSC file,  specified
	 * into a string as it must appear in the build script
	 * Only render this entry if it exists, however check both the BSC and 
	 * data modules for it.
	 */
	protected String getOBJLSC(BSCBuildScriptContentObject bscFileContent, BuildScriptConfigFileContentObject configFileContent)
	{
		// The BSC transfer vector (set only for llm modules) takes precedence. The config OBJLSC
		// is used only when the BSC gives none, and then the result starts with "\n".
		String objlsc = ""; //$NON-NLS-1$
		String xferVector = ""; //$NON-NLS-1$
		String inputPath = ""; //$NON-NLS-1$

		// first see if its in the BSC file
		if (bscFileContent != null)
		{
			xferVector = bscFileContent.getTransferVector();
			if (xferVector.length() > 0)
			{
				inputPath = bscComposite.getInputsPath();
				if (inputPath != null && inputPath.trim().length() > 0)
				{
					xferVector = ConnectionPath.appendPaths(inputPath, xferVector);
					// No lower-casing is applied here, unlike getInputs.
					if (bscComposite.getObjectFileExtension().length() > 0)
					{
						xferVector += "." + bscComposite.getObjectFileExtension(); //$NON-NLS-1$
					}
				}
				else
				{
					// have to do this to make sure file has something
					xferVector += ".pds"; //$NON-NLS-1$
				}
				objlsc = "OBJLSC(" + xferVector + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// if the objlsc was found in the bsc file, then ignore data module
		if (objlsc.length() == 0 && configFileContent != null)
		{
			xferVector = configFileContent.getOBJLSC();

			if (xferVector.length() > 0)
			{
				objlsc += "\n"; //$NON-NLS-1$
				objlsc += "OBJLSC(" + xferVector + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return objlsc;
	}

	/**
	 * Concatenates a list into a single string, each entry followed by a newline.
	 */
	protected String concatList(Vector vector)
	{
		String concatString = ""; //$NON-NLS-1$

		for (Iterator i = vector.iterator(); i.hasNext();)
		{
			concatString += (String) i.next() + "\n"; //$NON-NLS-1$
		}
		return concatString;
	}

	/**
	 * Concatenates a list into a single string, each entry begins with label and is enclosed
	 * in parens, and ends with a newline.
	 * Ex : vector containing AAAA, BBBB with label XX becomes :
	 * XX(AAAA)
	 * XX(BBBB)
	 */
	protected String concatList(Vector vector, String label)
	{
		// An empty vector gives "". The SYSLIB, OBJLIB and STUBS helpers rely on that to
		// substitute an empty tag.
		String concatString = ""; //$NON-NLS-1$

		for (Iterator i = vector.iterator(); i.hasNext();)
		{
			concatString += label + "(" + (String) i.next() + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return concatString;
	}

	/**
	 * Returns simply "label" + "(" + ")" + new line char
	 */
	protected String getEmptyTag(String label)
	{
		return label + "(" + ")" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Return the content object for the BSC file.  It is only obtained
	 * once from this method.
	 * @return content of BSC, or null if there is no BSC composite.
	 */
	protected BSCBuildScriptContentObject getBSCFileContentObject() throws SystemMessageException
	{
		//have to use bscComposite to get BSC File, since it may have changed
		// since setBSCFileContentObject() was last called.
		if (bscComposite != null && bscFileContent == null)
		{
			// Built and parsed only while nothing is cached. Later calls return the cached object
			// without rereading the file; passing null to setBSCFileContentObject forces a fresh
			// parse next time.
			BSCBuildScriptContentObject parsed = new BSCBuildScriptContentObject(bscComposite.getBSCScriptFile(), bscComposite.getShell());
			// note: will throw exception if parse fails
			parsed.parse();
			bscFileContent = parsed;
		}
		return bscFileContent;
	}

	/**
	* Used to set the BSC content externally.
	*/
	protected void setBSCFileContentObject(BSCBuildScriptContentObject bscFileContent)
	{
		this.bscFileContent = bscFileContent;
	}

	/**
	 * Return the BSC file selected in wizard.
	 *
	 * @return the file
	 */
	protected ConnectionPath getBSCFile()
	{
		// Requires bscComposite to be set.
		return bscComposite.getBSCScriptFile();
	}

	/**
	 * Validates that the specified module type is the same as the one retrieved from the 
	 * BSC file.
	 */
	protected SystemMessage validateModuleType(int moduleType)
	{
		// Returns null when the types match or there is no BSC content. A parse failure is
		// returned as the message instead of being thrown.
		SystemMessage msg = null;
		BSCBuildScriptContentObject bscFileContent = null;
		try
		{
			bscFileContent = getBSCFileContentObject();

			if (bscFileContent != null)
			{
				if (bscFileContent.getModuleType() != moduleType)
				{
					// Substitutions in order: the BSC file name, the expected type label, the type
					// label found in the BSC.
					msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC5103"); //$NON-NLS-1$
					msg.makeSubstitution(
						getBSCFile().getDisplayName(),
						BuildScriptUtil.getModuleTypeLabel(moduleType),
						BuildScriptUtil.getModuleTypeLabel(bscFileContent.getModuleType()));
				}
			}
		}
		catch (SystemMessageException e)
		{
			msg = e.getSystemMessage();
		}
		return msg;
	}
}
