package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.IFileContentObject;
import com.ibm.tpf.core.make.ui.composites.LoadTPFComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeAdvancedConfigurationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeApplicationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOptionsComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOverridesComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeTPFSystemComposite;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigAdvancedOptionsObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigApplicationOptionsObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigBuildOptionsObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigBuildOverridesObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigLoadTPFOptionsObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFConfigSystemOptionsObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * This class is responsible for parsing the content of the supplied configuration file. This class will go 
 * through the content line by line looking for the following in this order:
 * 
 *    - comment lines
 *    - BSS name
 *    - SS name
 *    - TPF_ROOT
 *      variable
 *    - TPF_ROOTPDS
 *      variable
 *    - APPL_ROOT
 *      variable
 *    - APPL_ROOTPDS
 *      variable
 *    - ASMFLAGS_USER
 *      variable
 *    - CFLAGS_USER
 *      variable
 *    - CXXFLAGS_USER
 *      variable
 *    - LDFLAGS_USER
 *      variable
 *    - TPF_VERIFY_LINK_REFS
 *      variable
 *    - TPF_USE_LOCAL_MODS
 *      variable
 *    - TPF_GDWARF_LEVEL
 *      variable
 *    - TPF_RUN_READELF
 *      variable
 *    - TPF_RUN_OBJDUMP
 *      variable
 *    - TPF_RUN_STRIP
 *      variable
 *    - TPF_KEEP_LISTINGS
 *      variable
 *    - maketpf_env_default
 *      variable
 *    - LOADTPF_LOADFORMAT
 *      variable
 *    - LOADTPF_LOADSET
 *      variable
 *    - LOADTPF_ZDSMG
 *      variable
 *    - LOADTPF_LOADDECK
 *      variable
 *    - LOADTPF_OUTFILE
 *      variable
 *    - LOADTPF_DIR
 *      variable
 *    - LOADTPF_REPORTFILE
 *      variable
 *    - LOADTPF_TRACEFILE
 *      variable
 *    - LOADTPF_USERDATA
 *      variable
 *    - LOADTPF_LOADSET_COMMENT
 *      variable
 *    - LOADTPF_VOLSER
 *      variable
 *    - LOADTPF_DSN
 *      variable
 *    - LOADTPF_EXPDT
 *      variable
 *    - LOADTPF_RETPD
 *      variable
 *    - LOADTPF_FCTB_CLEAR
 *      variable
 *    - LOADTPF_ELDR_CLEAR
 *      variable
 *    - LOADTPF_PROG_CLEAR
 *      variable
 *    - any additional options not in the above list
 *
 */
public class TPFMakeConfigurationFileContentObject extends AbstractTPFMakeContentObject implements ITPFMakeConstants, IFileContentObject
{
	private String bssName = "";
	private String ssName = "";
	private Vector<String> tpfSource = new Vector<String>();
	private Vector<String> tpfPDS = new Vector<String>();
	private Vector<String> applSource = new Vector<String>();
	private Vector<String> applPDS = new Vector<String>();
	private Vector<String> asmOptions = new Vector<String>();
	private Vector<String> linkOptions = new Vector<String>();
	private String verifyLinkRef = "";
	private Vector<String> cOptions = new Vector<String>();
	private Vector<String> cppOptions = new Vector<String>();
	private String gdwarfLevel = "";
	private String runReadElf = "";
	private String runObjDump = "";
	private String runStrip = "";
	/**
	 * This defaults to "YES", not "", so the override merge at 1403 only fills it when the file or
	 * UI explicitly gave an empty value.
	 */
	private String localMods = "YES";
	/**
	 * This uses Boolean so that null can mean "not specified". The merge tests for null, and
	 * isKeepListings reports null as true.
	 */
	private Boolean keepListings = null;
	private Vector<String> defaultEnvs = new Vector<String>();
	// load options
	private int loadtpf_loadsetType = -1;
	private String loadtpf_loadsetName = "";
	private String loadtpf_ZDSMGName = "";
	private String loadtpf_loaddeckName = "";
	private String loadtpf_loadfileName = "";
	private String loadtpf_loadDir = "";
	private String loadtpf_volser = "";
	private String loadtpf_dsn = "";
	private String loadtpf_expirationDate = "";
	private String loadtpf_retentionPeriod = "";
	private String loadtpf_userData = "";
	private String loadtpf_comment = "";
	private String loadtpf_reportFileName = "";
	private String loadtpf_traceFileName = "";
	private boolean loadtpf_generateToFile = false;
	private boolean loadtpf_generateToTape = false;
	/**
	 * The three clear flags use -1 for unset or unrecognised, 0 for NO and 1 for YES.
	 */
	private int loadtpf_fctbClear = -1;
	private int loadtpf_eldrClear = -1;
	private int loadtpf_progClear = -1;
	
	
	
	
	
	/*
	 * 
	 * All advanced options on the makefile configuration file 
	 * that do not have a variable supported above.
	 */
	private Vector<String> addnOptions = new Vector<String>();
			
	/**
	 * The location of the existing configuration file. If <code>parseFromFile</code>
	 * is true, then this object will parse the data out of the file.
	 */
	private ConnectionPath configFile = null;
	
	/**
	 * This field indicates whether this content object will parse the file in <code>configFile<code>
	 * or get the data from the UI objects.
	 */
	private boolean parseFromFile = true;

	private TPFMakeTPFSystemComposite tpfSystemTab;
	private TPFMakeApplicationComposite applicationTab;
	private TPFMakeBuildOptionsComposite buildOptionsTab;
	private TPFMakeBuildOverridesComposite buildOverridesTab; 
	private LoadTPFComposite loadtpfTab; 
	private TPFMakeAdvancedConfigurationComposite additionalOptionsTab;
	
	/**
	 * 
	 * Constructor which takes in:
	 * 
	 * @param configFile - the location of the configuration file
	 */
	public TPFMakeConfigurationFileContentObject(ConnectionPath configFile) {
		this.configFile = configFile;
		this.parseFromFile = true;
	}
	
	/**
	 * 
	 * Copy constructor.
	 * 
	 * @param that - input to use when creating this object
	 */
	public TPFMakeConfigurationFileContentObject(TPFMakeConfigurationFileContentObject that) {
		
		// A null source leaves every field at its default. The copy never holds the wizard tabs,
		// and parseFromFile stays true.
		if (that != null)
		{
			this.bssName = that.getBssName();
			this.ssName = that.getSsName();
			// Lists are copied into new Vectors, so later adds on either object do not show in the
			// other.
			this.tpfSource = new Vector<String>(that.getTpfSource());
			this.tpfPDS = new Vector<String>(that.getTpfPDS());
			this.applSource = new Vector<String>(that.getApplSource());
			this.applPDS = new Vector<String>(that.getApplPDS());
			this.asmOptions = new Vector<String>(that.getAsmOptions());
			this.linkOptions = new Vector<String>(that.getLinkOptions());
			this.verifyLinkRef = that.verifyLinkRef;
			this.cOptions = new Vector<String>(that.getCOptions());
			this.cppOptions = new Vector<String>(that.getCppOptions());
			this.gdwarfLevel = that.getGdwarfLevel();
			this.runReadElf = that.getRunReadElf();
			this.runObjDump = that.getRunObjDump();
			this.runStrip = that.getRunStrip();
			this.localMods = that.getLocalMods();
			// isKeepListings turns an unspecified value into true, so the copy always holds a
			// non-null keepListings.
			this.keepListings = that.isKeepListings();
			this.defaultEnvs = new Vector<String>(that.getDefaultEnvs());
			this.loadtpf_loadsetType = that.getLoadtpf_loadsetType();
			this.loadtpf_loadsetName = that.getLoadtpf_loadsetName();
			this.loadtpf_ZDSMGName = that.getLoadtpf_ZDSMGName();
			this.loadtpf_loaddeckName = that.getLoadtpf_loaddeckName();
			this.loadtpf_loadfileName = that.getLoadtpf_loadfileName();
			this.loadtpf_loadDir = that.getLoadtpf_loadDir();
			this.loadtpf_volser = that.getLoadtpf_volser();
			this.loadtpf_dsn = that.getLoadtpf_dsn();
			this.loadtpf_expirationDate = that.getLoadtpf_expirationDate();
			this.loadtpf_retentionPeriod = that.getLoadtpf_retentionPeriod();
			this.loadtpf_userData = that.getLoadtpf_userData();
			this.loadtpf_comment = that.getLoadtpf_comment();
			this.loadtpf_reportFileName = that.getLoadtpf_reportFileName();
			this.loadtpf_traceFileName = that.getLoadtpf_traceFileName();
			this.loadtpf_generateToFile = that.isLoadtpf_generateToFile();
			this.loadtpf_generateToTape = that.isLoadtpf_generateToTape();
			this.loadtpf_fctbClear = that.getLoadtpf_fctbClear();
			this.loadtpf_eldrClear = that.getLoadtpf_eldrClear();
			this.loadtpf_progClear = that.getLoadtpf_progClear();
			this.addnOptions = new Vector<String>(that.addnOptions);
			this.configFile = new ConnectionPath(that.getConfigFile());
		}
	}
	
	/**
	 * 
	 * Constructor which gets the makefile configuration data needed from the given wizard panels.
	 * 
	 * @param tpfSystemTab
	 * @param applicationTab
	 * @param buildOptionsTab
	 * @param buildOverridesTab
	 * @param loadtpfTab
	 * @param additionalOptionsTab
	 */
	public TPFMakeConfigurationFileContentObject(			
			TPFMakeTPFSystemComposite tpfSystemTab,
			TPFMakeApplicationComposite applicationTab,
			TPFMakeBuildOptionsComposite buildOptionsTab, 
			TPFMakeBuildOverridesComposite buildOverridesTab, 
			LoadTPFComposite loadtpfTab, 
			TPFMakeAdvancedConfigurationComposite additionalOptionsTab
			) {
		
		this.tpfSystemTab = tpfSystemTab;
		this.applicationTab = applicationTab;
		this.buildOptionsTab = buildOptionsTab;
		this.buildOverridesTab = buildOverridesTab;
		this.additionalOptionsTab = additionalOptionsTab;
		this.loadtpfTab = loadtpfTab;
		// configFile stays null here, so this object can only be filled from the tabs.
		this.parseFromFile = false;
	}
	
	/**
	 * 
	 * This method will parse the contents of the configuration file (or the Makefile composites
	 * depending on how the object was constructed).
	 * 
	 * @return boolean - true if the parsing completes successfully, false otherwise
	 */
	public boolean parse()
	{
		// The source was fixed by the constructor used: a file for the path constructor, the
		// wizard tabs for the composite constructor.
		boolean result = false;
		
		if (parseFromFile)
		{
			result = parseFromFile();
		}
		else
		{
			result = parseFromComposite();
		}
		
		return result;
	}
	
	/**
	 * This method will get the make configuration information from the configuration file.
	 * 
	 * @return boolean - true if successful, false otherwise
	 */
	private boolean parseFromFile() {
		boolean result = false;
		
		// get the content from the file
		if (configFile != null)
		{
			String fileContent = ConnectionManager.readContentsFromFile(configFile, false);
			
			if (fileContent != null)
			{
				// now parse the content
				StringTokenizer tok = new StringTokenizer(fileContent, "\n");
				// Content with no tokens, such as an empty file, returns false even though it was
				// read.
				if (tok.countTokens() > 0)
				{
					// now iterate over each entry
					while(tok.hasMoreTokens())
					{
						String currentLine = tok.nextToken().trim();
						
						// Comment lines are dropped entirely and are not kept among the additional
						// options.
						if (currentLine.length() > 0 &&  
								!TPFMakeUtil.isCommentLine(currentLine))
						{
							TPFMakefileContentEntry contentEntry = extractTokens(currentLine);
							
							// Lines that do not form a valid entry are kept verbatim, trimmed, as
							// additional options, so they are not lost.
							if (contentEntry.isValid()) {
								
								String var = contentEntry.getVariable();
								if(var.equals("TPF_BSS_NAME")){
									bssName = contentEntry.getValue();
								}
								else if(var.equals("TPF_SS_NAME")){
									ssName = contentEntry.getValue();
								}
								else if(var.equals("TPF_ROOT")){
									// An assign entry restarts the list. Other entries append to
									// what earlier lines collected, so the last assignment plus
									// any later appends wins.
									if(contentEntry.isAssign()){
										// replace the list
										tpfSource = new Vector();
									}
									tpfSource.addElement(contentEntry.getValue());
								}
								else if(var.equals("TPF_ROOTPDS")){
									if(contentEntry.isAssign()){
										// replace the list
										tpfPDS = new Vector();
									}
									tpfPDS.addElement(contentEntry.getValue());
								}
								else if(var.equals("APPL_ROOT")){
									if(contentEntry.isAssign()){
										// replace the list
										applSource = new Vector();
									}
									applSource.addElement(contentEntry.getValue());
								}
								else if(var.equals("APPL_ROOTPDS")){
									if(contentEntry.isAssign()){
										// replace the list
										applPDS = new Vector();
									}
									applPDS.addElement(contentEntry.getValue());
								}
								else if(var.equals("ASMFLAGS_USER")){
									if(contentEntry.isAssign()){
										// replace the list
										asmOptions = new Vector();
									}
									asmOptions.addElement(contentEntry.getValue());
								}
								else if(var.equals("CFLAGS_USER")){
									if(contentEntry.isAssign()){
										// replace the list
										cOptions = new Vector();
									}
									cOptions.addElement(contentEntry.getValue());
								}
								else if(var.equals("CXXFLAGS_USER")){
									if(contentEntry.isAssign()){
										// replace the list
										cppOptions = new Vector();
									}
									cppOptions.addElement(contentEntry.getValue());
								}
								else if(var.equals("LDFLAGS_USER")){
									if(contentEntry.isAssign()){
										// replace the list
										linkOptions = new Vector();
									}
									linkOptions.addElement(contentEntry.getValue());
								}
								else if(var.equals("TPF_VERIFY_LINK_REFS")){
									verifyLinkRef = contentEntry.getValue();
								}
								else if(var.equals("TPF_USE_LOCAL_MODS")){
									localMods = contentEntry.getValue();
								}
								else if(var.equals("TPF_GDWARF_LEVEL")){
									gdwarfLevel = contentEntry.getValue();
								}
								else if(var.equals("TPF_RUN_READELF")){
									runReadElf = contentEntry.getValue();
								}
								else if(var.equals("TPF_RUN_OBJDUMP")){
									runObjDump = contentEntry.getValue();
								}
								else if(var.equals("TPF_RUN_STRIP")){
									runStrip = contentEntry.getValue();
								}
								else if(var.equals("TPF_KEEP_LISTINGS")){
									String strVal = contentEntry.getValue();
									// Any value other than YES, in any case, means false. The
									// value is never left unset once the variable appears.
									keepListings =  strVal.equalsIgnoreCase("YES");
								}
								else if(var.equals("maketpf_env_default")){
									if(contentEntry.isAssign()){
										defaultEnvs = new Vector();
									}
									defaultEnvs.addElement(contentEntry.getValue());
								}
								else if (var.equals("LOADTPF_LOADFORMAT"))
								{
									String value = contentEntry.getValue();
									
									// Any other load format leaves the type unchanged and is not
									// kept as an additional option.
									if (value.equalsIgnoreCase("OLDR")) {
										loadtpf_loadsetType = 0;
									} else if (value.equalsIgnoreCase("TLDR")) {
										loadtpf_loadsetType = 2;
									} 
								}
								else if (var.equals("LOADTPF_LOADSET"))
								{
									loadtpf_loadsetName = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_ZDSMG"))
								{
									loadtpf_ZDSMGName = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_LOADDECK"))
								{
									loadtpf_loaddeckName = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_OUTFILE"))
								{
									loadtpf_loadfileName = contentEntry.getValue();
									if (loadtpf_loadfileName != null && loadtpf_loadfileName.trim().length() > 0)
									{
										// an output file under /dev is a tape device
										boolean isGenToTape = loadtpf_loadfileName.startsWith("/dev");
										loadtpf_generateToTape = isGenToTape;
										loadtpf_generateToFile = !isGenToTape;
									}
									else
									{
										loadtpf_generateToTape = false;
										loadtpf_generateToFile = false;
									}
								}
								else if (var.equals("LOADTPF_DIR"))
								{
									loadtpf_loadDir = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_REPORTFILE"))
								{
									loadtpf_reportFileName = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_TRACEFILE"))
								{
									loadtpf_traceFileName = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_USERDATA"))
								{
									loadtpf_userData = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_LOADSET_COMMENT"))
								{
									loadtpf_comment = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_VOLSER"))
								{
									loadtpf_volser = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_DSN"))
								{
									loadtpf_dsn = contentEntry.getValue();
								} 
								else if (var.equals("LOADTPF_EXPDT"))
								{
									loadtpf_expirationDate = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_RETPD"))
								{
									loadtpf_retentionPeriod = contentEntry.getValue();
								}
								else if (var.equals("LOADTPF_FCTB_CLEAR"))
								{
									// A value other than YES or NO resets the flag to -1 instead
									// of keeping an earlier value.
									if (contentEntry.getValue().equalsIgnoreCase("YES")) {
										loadtpf_fctbClear = 1;
									} else if (contentEntry.getValue().equalsIgnoreCase("NO")) {
										loadtpf_fctbClear = 0;
									} else {
										loadtpf_fctbClear = 	-1;
									}
								}
								else if (var.equals("LOADTPF_ELDR_CLEAR"))
								{
									if (contentEntry.getValue().equalsIgnoreCase("YES")) {
										loadtpf_eldrClear = 1;
									} else if (contentEntry.getValue().equalsIgnoreCase("NO")) {
										loadtpf_eldrClear = 0;
									} else {
										loadtpf_eldrClear = 	-1;
									}
								}
								else if (var.equals("LOADTPF_PROG_CLEAR"))
								{
									if (contentEntry.getValue().equalsIgnoreCase("YES")) {
										loadtpf_progClear = 1;
									} else if (contentEntry.getValue().equalsIgnoreCase("NO")) {
										loadtpf_progClear = 0;
									} else {
										loadtpf_progClear = 	-1;
									}
								}
								else
								{
									// if we get here then it is an option which is not supported above
									addToAdditionalOptions(currentLine);
								}
							}
							else
							{
								// if we get here then it is an option which is not supported above
								addToAdditionalOptions(currentLine);
							}
						}						
					}
					
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * This method will get the data from the Makefile wizard composites rather than from 
	 * the original configuration file.
	 * 
	 * @return boolean - true if the content is able to be extracted without error, false otherwise
	 */
	private boolean parseFromComposite() {
		boolean result = false;
		
		// Every tab is read before the results are combined, so fields from the available tabs are
		// filled even when another tab is null and the overall result is false.
		boolean parsedTPFOptions = parseFromTPFTab();
		boolean parsedApplOptions = parseFromApplicationTab();
		boolean parsedBuildOptions = parseFromBuildOptionsTab();
		boolean parsedBuildOverrides = parseFromBuildOverridesTab(); 
		boolean parsedLoadTPFOptions = parseFromLoadTPFTab();
		boolean parsedAdditionalOptions = parseFromAdditionalOptionsTab();
		
		if (parsedTPFOptions && parsedApplOptions && parsedBuildOptions &&
				parsedBuildOverrides && parsedLoadTPFOptions && parsedAdditionalOptions)
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * The parse related to the fields in the TPF tab.
	 * 
	 * @return boolean - true if the content of the tab was extracted, false otherwise
	 */
	private boolean parseFromTPFTab()
	{
		boolean result = false;
		
		if (tpfSystemTab != null)
		{
			bssName = tpfSystemTab.getBSSName();
			ssName = tpfSystemTab.getSubSystemName();
			tpfSource = tpfSystemTab.getTPFRoot();
			tpfPDS = tpfSystemTab.getTPFRootPDS();
			
			result = true;
		}
		
		return result;
	}
	
	private boolean parseFromApplicationTab()
	{
		boolean result = false;
		
		if (applicationTab != null)
		{
			applSource = applicationTab.getAPPLRoot();
			applPDS = applicationTab.getAPPLRootPDS();
			
			result = true;
		}
		
		return result;
	}
	
	private boolean parseFromBuildOptionsTab()
	{
		boolean result = false;
		
		if (buildOptionsTab != null)
		{
			asmOptions = buildOptionsTab.getASMFlags();
			linkOptions = buildOptionsTab.getLDFlags();
			cOptions = buildOptionsTab.getCCFlags();
			cppOptions = buildOptionsTab.getCPPFlags();
			verifyLinkRef = buildOptionsTab.getVerifyLinkRef();
			gdwarfLevel = buildOptionsTab.getGDwarfLevel();
			
			result = true;
		}
		
		return result;
	}
	
	private boolean parseFromBuildOverridesTab()
	{
		boolean result = false;
		
		if (buildOverridesTab != null)
		{
			runReadElf = buildOverridesTab.getRunReadElf();
			runObjDump = buildOverridesTab.getRunOBJDump();
			runStrip = buildOverridesTab.getRunStrip();
			localMods = buildOverridesTab.getUseLocalMod();
			keepListings = Boolean.valueOf(buildOverridesTab.isKeepListings());
			defaultEnvs = buildOverridesTab.getEnvList();
			
			result = true;
		}
		
		return result;
	}
	
	private boolean parseFromLoadTPFTab()
	{
		boolean result = false;
		
		if (loadtpfTab != null)
		{
			// A type other than OLDR, TLDR or empty leaves the previous loadset type unchanged.
			String type = loadtpfTab.getLoadsetType();
			if (type.equalsIgnoreCase("OLDR"))
			{
				loadtpf_loadsetType = 0;
			}
			else if (type.equalsIgnoreCase("TLDR"))
			{
				loadtpf_loadsetType = 2;
			}
			else if (type.equals("")) //$NON-NLS-1$
			{
				loadtpf_loadsetType = -1;
			}
			loadtpf_loadsetName = loadtpfTab.getLoadtpf_loadsetName();
			loadtpf_ZDSMGName = loadtpfTab.getLoadtpf_ZDSMGName();			
			loadtpf_loaddeckName = loadtpfTab.getLoadtpf_loaddeckName();
			
			// we need the full output file name
			if (loadtpfTab.isLoadtpf_GenerateToFile())
			{
				loadtpf_loadfileName = loadtpfTab.getLoadtpf_loadfileName();
			}
			else
			{
				loadtpf_loadfileName = loadtpfTab.getLoadtpf_deviceName();
			}
			
			loadtpf_loadDir = loadtpfTab.getLoadtpf_loadDir();
			loadtpf_volser = loadtpfTab.getLoadtpf_volser();
			loadtpf_dsn = loadtpfTab.getLoadtpf_dsn();
			loadtpf_expirationDate = loadtpfTab.getLoadtpf_expirationDate();
			loadtpf_retentionPeriod = loadtpfTab.getLoadtpf_retentionPeriod();
			loadtpf_userData = loadtpfTab.getLoadtpf_userData();
			loadtpf_comment = loadtpfTab.getLoadtpf_comment();
			loadtpf_reportFileName = loadtpfTab.getLoadtpf_reportFileName();
			loadtpf_traceFileName = loadtpfTab.getLoadtpf_traceFileName();
			loadtpf_generateToFile = loadtpfTab.isLoadtpf_GenerateToFile();
			loadtpf_generateToTape = loadtpfTab.isLoadtpf_GenerateToTape();
			loadtpf_fctbClear = loadtpfTab.getLoadtpf_FctbClear();
			loadtpf_eldrClear = loadtpfTab.getLoadtpf_EldrClear();
			loadtpf_progClear = loadtpfTab.getLoadtpf_ProgClear();
			
			result = true;
		}
		
		return result;
	}
	
	private boolean parseFromAdditionalOptionsTab()
	{
		boolean result = false;
		
		if (additionalOptionsTab != null)
		{
			// The list is rebuilt from the text area, so additional options from an earlier parse
			// are discarded.
			addnOptions = new Vector();
			
			String addnOptionsAsString = additionalOptionsTab.getAdvancedOptions();
			
			if (addnOptionsAsString != null && addnOptionsAsString.length() > 0)
			{
				// now add each option to the vector
				StringTokenizer tok = new StringTokenizer(addnOptionsAsString, "\n");
				while(tok.hasMoreTokens())
				{
					String next = tok.nextToken();
					
					// need to remove any carriage return characters (for windows)
					next = next.replace('\r', ' ');
					next = next.replace('\n', ' ');
					addnOptions.addElement(next);
				}
			}

			result = true;
		}
		
		return result;
	}
	
	/**
	 * Adds the entry from the given string to the list of additional options.
	 * 
	 * @param entryToAdd - the string representing the line
	 */
	private void addToAdditionalOptions(String entryToAdd)
	{
		/* even if the line was unknown, the include line for the rules file
		 * is not kept
		 */
		if (entryToAdd != null && !entryToAdd.trim().equals(TPFMakeUtil.includeRulesFile()))
		{
			addnOptions.addElement(entryToAdd);
		}
	}
	
	/**
	 * @return Returns the addnOptions.
	 */
	public Vector<String> getAddnOptions() {
		return addnOptions;
	}

	/**
	 * @return Returns the applPDS.
	 */
	public Vector<String> getApplPDS() {
		return applPDS;
	}

	/**
	 * @return Returns the applSource.
	 */
	public Vector<String> getApplSource() {
		return applSource;
	}

	/**
	 * @return Returns the asmOptions.
	 */
	public Vector<String> getAsmOptions() {
		return asmOptions;
	}

	/**
	 * @return Returns the bssName.
	 */
	public String getBssName() {
		return bssName;
	}

	/**
	 * @return Returns the configFile.
	 */
	public ConnectionPath getConfigFile() {
		return configFile;
	}

	/**
	 * @return Returns the cOptions.
	 */
	public Vector<String> getCOptions() {
		return cOptions;
	}

	/**
	 * @return Returns the cppOptions.
	 */
	public Vector<String> getCppOptions() {
		return cppOptions;
	}

	/**
	 * @return Returns the defaultEnvs.
	 */
	public Vector<String> getDefaultEnvs() {
		return defaultEnvs;
	}

	/**
	 * @return Returns the gdwarfLevel.
	 */
	public String getGdwarfLevel() {
		return gdwarfLevel;
	}

	/**
	 * @return Returns the keepListings.
	 */
	public boolean isKeepListings() {
		// An unspecified keepListings reads as true.
		if (keepListings == null)
		{
			return true;
		}
		return keepListings.booleanValue();
	}

	/**
	 * @return Returns the linkOptions.
	 */
	public Vector<String> getLinkOptions() {
		return linkOptions;
	}

	/**
	 * @return Returns the localMods.
	 */
	public String getLocalMods() {
		return localMods;
	}

	/**
	 * @return Returns the runObjDump.
	 */
	public String getRunObjDump() {
		return runObjDump;
	}

	/**
	 * @return Returns the runReadElf.
	 */
	public String getRunReadElf() {
		return runReadElf;
	}

	/**
	 * @return Returns the ssName.
	 */
	public String getSsName() {
		return ssName;
	}

	/**
	 * @return Returns the runStrip.
	 */
	public String getRunStrip() {
		return runStrip;
	}

	/**
	 * @return Returns the tpfPDS.
	 */
	public Vector<String> getTpfPDS() {
		return tpfPDS;
	}

	/**
	 * @return Returns the tpfSource.
	 */
	public Vector<String> getTpfSource() {
		return tpfSource;
	}

	/**
	 * @return Returns the verifyLinkRef.
	 */
	public String getVerifyLinkRef() {
		return verifyLinkRef;
	}

	/**
	 * @param addnOptions The addnOptions to set.
	 */
	public void setAddnOptions(Vector<String> addnOptions) {
		this.addnOptions = addnOptions;
	}
	
	public void addAddnOptions(Vector<String> values)
	{
		// Setters accept null, so each add method recreates an empty list before adding.
		if (addnOptions == null)
		{
			addnOptions = new Vector();
		}
		
		addnOptions.addAll(values);
	}
	
	public void addAddnOptions(String value)
	{
		if (addnOptions == null)
		{
			addnOptions = new Vector();
		}
		
		addnOptions.addElement(value);
	}

	/**
	 * @param applPDS The applPDS to set.
	 */
	public void setApplPDS(Vector<String> applPDS) {
		this.applPDS = applPDS;
	}
	
	public void addApplPDS(Vector<String> values)
	{
		if (applPDS == null)
		{
			applPDS = new Vector();
		}
		
		applPDS.addAll(values);
	}
	
	public void addApplPDS(String source)
	{
		if (applPDS == null)
		{
			applPDS = new Vector();
		}
		
		applPDS.addElement(source);
	}

	/**
	 * @param applSource The applSource to set.
	 */
	public void setApplSource(Vector<String> applSource) {
		this.applSource = applSource;
	}
	
	public void addApplSource(Vector<String> values)
	{
		if (applSource == null)
		{
			applSource = new Vector();
		}
		
		applSource.addAll(values);
	}
	
	public void addApplSource(String source)
	{
		if (applSource == null)
		{
			applSource = new Vector();
		}
		
		applSource.addElement(source);
	}

	/**
	 * @param asmOptions The asmOptions to set.
	 */
	public void setAsmOptions(Vector<String> asmOptions) {
		this.asmOptions = asmOptions;
	}
	
	public void addAsmOptions(Vector<String> values)
	{
		if (asmOptions == null)
		{
			asmOptions = new Vector();
		}
		
		// values are inserted at index 0 in their own order. For example, existing [a, b] plus [x,
		// y] gives [x, y, a, b].
		asmOptions.addAll(0, values);
	}

	public void addAsmOptions(String value)
	{
		if (asmOptions == null)
		{
			asmOptions = new Vector();
		}
		
		// Inserts at the front, matching the list form above. Each new value ends up before all
		// earlier ones, so repeated calls reverse their order.
		asmOptions.insertElementAt(value, 0);
	}
	
	/**
	 * @param bssName The bssName to set.
	 */
	public void setBssName(String bssName) {
		this.bssName = bssName;
	}

	/**
	 * @param configFile The configFile to set.
	 */
	public void setConfigFile(ConnectionPath configFile) {
		this.configFile = configFile;
	}

	/**
	 * @param options The cOptions to set.
	 */
	public void setCOptions(Vector<String> options) {
		cOptions = options;
	}	
	
	public void addCOptions(Vector<String> values)
	{
		if (cOptions == null)
		{
			cOptions = new Vector();
		}
		
		cOptions.addAll(0, values);
	}
	
	public void addCOptions(String value)
	{
		if (cOptions == null)
		{
			cOptions = new Vector();
		}
		
		cOptions.insertElementAt(value, 0);
	}

	/**
	 * @param cppOptions The cppOptions to set.
	 */
	public void setCppOptions(Vector<String> cppOptions) {
		this.cppOptions = cppOptions;
	}	
	
	
	public void addCppOptions(Vector<String> values)
	{
		if (cppOptions == null)
		{
			cppOptions = new Vector();
		}
		
		cppOptions.addAll(0, values);
	}
	
	public void addCppOptions(String value)
	{
		if (cppOptions == null)
		{
			cppOptions = new Vector();
		}
		
		cppOptions.insertElementAt(value, 0);
	}

	/**
	 * @param defaultEnvs The defaultEnvs to set.
	 */
	public void setDefaultEnvs(Vector<String> defaultEnvs) {
		this.defaultEnvs = defaultEnvs;
	}
	
	public void addDefaultEnvs(Vector<String> values)
	{
		if (defaultEnvs == null)
		{
			defaultEnvs = new Vector();
		}
		
		defaultEnvs.addAll(values);
	}
	
	public void addDefaultEnvs(String value)
	{
		if (defaultEnvs == null)
		{
			defaultEnvs = new Vector();
		}
		
		defaultEnvs.addElement(value);
	}

	/**
	 * @param gdwarfLevel The gdwarfLevel to set.
	 */
	public void setGdwarfLevel(String gdwarfLevel) {
		this.gdwarfLevel = gdwarfLevel;
	}

	/**
	 * @param keepListings The keepListings to set.
	 */
	public void setKeepListings(boolean keepListings) {
		this.keepListings = Boolean.valueOf(keepListings);
	}

	/**
	 * @param linkOptions The linkOptions to set.
	 */
	public void setLinkOptions(Vector<String> linkOptions) {
		this.linkOptions = linkOptions;
	}

	public void addLinkOptions(Vector<String> values)
	{
		if (linkOptions == null)
		{
			linkOptions = new Vector();
		}
		
		linkOptions.addAll(0, values);
	}

	public void addLinkOptions(String value)
	{
		if (linkOptions == null)
		{
			linkOptions = new Vector();
		}
		
		linkOptions.insertElementAt(value, 0);
	}
	
	/**
	 * @param localMods The localMods to set.
	 */
	public void setLocalMods(String localMods) {
		this.localMods = localMods;
	}

	/**
	 * @param runObjDump The runObjDump to set.
	 */
	public void setRunObjDump(String runObjDump) {
		this.runObjDump = runObjDump;
	}

	/**
	 * @param runReadElf The runReadElf to set.
	 */
	public void setRunReadElf(String runReadElf) {
		this.runReadElf = runReadElf;
	}

	/**
	 * @param ssName The ssName to set.
	 */
	public void setSsName(String ssName) {
		this.ssName = ssName;
	}

	/**
	 * @param runStrip The runStrip to set.
	 */
	public void setRunStrip(String runStrip) {
		this.runStrip = runStrip;
	}

	/**
	 * @param tpfPDS The tpfPDS to set.
	 */
	public void setTpfPDS(Vector<String> tpfPDS) {
		this.tpfPDS = tpfPDS;
	}
	
	public void addTpfPDS(Vector<String> values)
	{
		if (tpfPDS == null)
		{
			tpfPDS = new Vector();
		}
		
		tpfPDS.addAll(values);
	}
	
	public void addTpfPDS(String value)
	{
		if (tpfPDS == null)
		{
			tpfPDS = new Vector();
		}
		
		tpfPDS.addElement(value);
	}

	/**
	 * @param tpfSource The tpfSource to set.
	 */
	public void setTpfSource(Vector<String> tpfSource) {
		this.tpfSource = tpfSource;
	}
	
	public void addTpfSource(Vector<String> values)
	{
		if (tpfSource == null)
		{
			tpfSource = new Vector();
		}
		
		tpfSource.addAll(values);
	}
	
	public void addTpfSource(String value)
	{
		if (tpfSource == null)
		{
			tpfSource = new Vector();
		}
		
		tpfSource.addElement(value);
	}

	/**
	 * @param verifyLinkRef The verifyLinkRef to set.
	 */
	public void setVerifyLinkRef(String verifyLinkRef) {
		this.verifyLinkRef = verifyLinkRef;
	}

	/**
	 * As below, with no given IP: a required IP comes from the target system or a prompt.
	 */
	public boolean addTargetSystemMakeTPFOptionsToConfigFile(MakeTPFOptionsBuildingBlockObject maketpfOptions,
			boolean configFileOptionsExist, String currTargetEnvName, boolean requireIP)
	{
		return addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptions, configFileOptionsExist, currTargetEnvName, requireIP, null);
	}

	/**
	 * Merges a target system's MakeTPF options into this object, group by group, skipping any
	 * group that is null. configFileOptionsExist selects between fill-blanks-only and overwrite.
	 * Returns false only when the user cancels the IP prompt.
	 */
	public boolean addTargetSystemMakeTPFOptionsToConfigFile(
			MakeTPFOptionsBuildingBlockObject maketpfOptions, 
			boolean configFileOptionsExist, 
			String currTargetEnvName, boolean requireIP, 
			String givenIP)
	{
		boolean result = true;
		
		MakeTPFConfigSystemOptionsObject systemOptions = maketpfOptions.getSystemOptions();
		if (systemOptions != null)
		{
			addTargetSystemTPFOptionsToConfigFile(systemOptions, configFileOptionsExist);
		}
		
		MakeTPFConfigApplicationOptionsObject applOptions = maketpfOptions.getApplicationOptions();
		if (applOptions != null)
		{
			addTargetSystemApplicationOptionsToConfigFile(applOptions);
		}
		
		MakeTPFConfigBuildOptionsObject buildOptions = maketpfOptions.getBuildOptions();
		if (buildOptions != null)
		{
			addTargetSystemBuildOptionsToConfigFile(buildOptions, configFileOptionsExist);
		}
		
		MakeTPFConfigBuildOverridesObject buildOverrides = maketpfOptions.getOverrideOptions();
		if (buildOverrides != null)
		{
			addTargetSystemOverrideOptionsToConfigFile(buildOverrides, configFileOptionsExist);
		}
		
		MakeTPFConfigLoadTPFOptionsObject loadTPFOptionsObj = maketpfOptions.getLoadTPFOptions();
		if (loadTPFOptionsObj != null)
		{
			addTargetSystemLoadTPFOptionsToConfigFile(loadTPFOptionsObj, configFileOptionsExist);
		}
		
		MakeTPFConfigAdvancedOptionsObject additionalOptions = maketpfOptions.getAdvancedOptions();
		if (additionalOptions != null)
		{
			result = addTargetSystemAdvancedOptionsToConfigFile(additionalOptions, currTargetEnvName, requireIP, givenIP);
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param systemOptions
	 * @param xmlElementExists - whether or not there was an existing configuration file
	 */
	private void addTargetSystemTPFOptionsToConfigFile(
			MakeTPFConfigSystemOptionsObject systemOptions, boolean xmlElementExists)
	{
		String currentTmpValue = getBssName();
		String newTmpValue = systemOptions.getBssName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setBssName(newTmpValue);
		}
		
		currentTmpValue = getSsName();
		newTmpValue = systemOptions.getSsName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setSsName(newTmpValue);
		}
		
		// Source and PDS lists from the target system are added even when an existing
		// configuration already has entries.
		Vector newVector = systemOptions.getTpfSource();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addTpfSource(newVector);
		}
		
		newVector = systemOptions.getTpfPDS();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addTpfPDS(newVector);
		}
	}
	
	private void addTargetSystemApplicationOptionsToConfigFile(MakeTPFConfigApplicationOptionsObject applOptions)
	{
		Vector newVector = applOptions.getApplSource();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addApplSource(newVector);
		}
		
		newVector = applOptions.getApplPDS();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addApplPDS(newVector);
		}
	}
	
	private void addTargetSystemBuildOptionsToConfigFile(MakeTPFConfigBuildOptionsObject buildOptions, boolean xmlElementExists)
	{
		Vector newVector = buildOptions.getAsmOptions();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			// Lists are merged without removing duplicates. Assembler, C, C++ and link options are
			// put in front of the existing entries. Source, PDS, environment and additional
			// options are appended after them.
			addAsmOptions(newVector);
		}
		
		newVector = buildOptions.getCOptions();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addCOptions(newVector);
		}
		
		newVector = buildOptions.getCppOptions();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addCppOptions(newVector);
		}
		
		newVector = buildOptions.getLinkOptions();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addLinkOptions(newVector);
		}
		
		// only set the build option if it is currently blank and the new value is not
		if (getVerifyLinkRef().equals("") && !buildOptions.getVerifyLinkRef().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			setVerifyLinkRef(buildOptions.getVerifyLinkRef());
		}
		
		String currentTmpValue = getGdwarfLevel();
		String newTmpValue = buildOptions.getGdwarfLevel();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setGdwarfLevel(newTmpValue);
		}
	}
	
	private void addTargetSystemOverrideOptionsToConfigFile(MakeTPFConfigBuildOverridesObject buildOverrides, boolean xmlElementExists)
	{
		// only set the option if it is currently blank and the new value is not
		if (runReadElf.equals("") && !buildOverrides.getRunReadElf().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			setRunReadElf(buildOverrides.getRunReadElf());
		}
		
		// only set the option if it is currently blank and the new value is not
		if (runObjDump.equals("") && !buildOverrides.getRunObjDump().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			setRunObjDump(buildOverrides.getRunObjDump());
		}
		
		// only set the option if it is currently blank and the new value is not
		if (runStrip.equals("") && !buildOverrides.getRunStrip().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			setRunStrip(buildOverrides.getRunStrip());
		}
		
		// only set the option if it is currently blank and the new value is not
		if (localMods.equals("") && !buildOverrides.getLocalMods().equals("")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			setLocalMods(buildOverrides.getLocalMods());
		}
		
		// only set the option if it has not been set yet
		if (keepListings == null)
		{
			setKeepListings(buildOverrides.isKeepListings());
		}
		
		Vector newVector = buildOverrides.getDefaultEnvs();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addDefaultEnvs(newVector);
		}
	}
	
	private void addTargetSystemLoadTPFOptionsToConfigFile(
			MakeTPFConfigLoadTPFOptionsObject loadTPFOptions, boolean xmlElementExists)
	{
		String currentTmpValue = ""; //$NON-NLS-1$
		String newTmpValue = ""; //$NON-NLS-1$
		
		int currentTmpIntValue = getLoadtpf_loadsetType();
		int newTmpIntValue = loadTPFOptions.getLoadsetType();
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (currentTmpIntValue == -1 && newTmpIntValue != -1))
		{
			setLoadtpf_loadsetType(newTmpIntValue);
		}
		
		// must have the value set
		if (getLoadtpf_loadsetType() == -1)
		{
			setLoadtpf_loadsetType(0);
		}
		
		currentTmpValue = getLoadtpf_loadsetName();
		newTmpValue = loadTPFOptions.getLoadsetName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_loadsetName(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_ZDSMGName();
		newTmpValue = loadTPFOptions.getZDSMGName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_ZDSMGName(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_loaddeckName();
		newTmpValue = loadTPFOptions.getLoaddeckName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_loaddeckName(newTmpValue);
		}
		
		int currTmpValue = getLoadtpf_fctbClear();
		int newValue = loadTPFOptions.getFCTBClear();
		int currEldr = getLoadtpf_eldrClear();
		int newEldr = loadTPFOptions.getEldrClear();
		int currProg = getLoadtpf_progClear();
		int newProg = loadTPFOptions.getProgClear();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (currTmpValue == -1 && newValue != -1))
		{
			setLoadtpf_fctbClear(newValue);
		}
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (currEldr == -1 && newEldr != -1))
		{
			setLoadtpf_eldrClear(newEldr);
		}
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (currProg == -1 && newProg != -1))
		{
			setLoadtpf_progClear(newProg);
		}
		
		// remember whether no load output was set before merging; the output
		// related values below are then taken from the target system object
		boolean loadDisabled = !isLoadtpf_generateToFile() && !isLoadtpf_generateToTape();
		
		// When there is no existing configuration, or neither output is chosen, both flags are
		// taken from the target system as a pair. This keeps file and tape from being merged one
		// at a time.
		if (!xmlElementExists || (!isLoadtpf_generateToFile() && !isLoadtpf_generateToTape()))
		{
			setLoadtpf_generateToFile(loadTPFOptions.isGenerateToFile());
			setLoadtpf_generateToTape(loadTPFOptions.isGenerateToTape());
		}
	
		// The merged file flag decides whether the load file name is filled from the target
		// system's file name or from its device. Both go into the same field,
		// loadtpf_loadfileName.
		if (isLoadtpf_generateToFile())
		{
			currentTmpValue = getLoadtpf_loadfileName();
			newTmpValue = loadTPFOptions.getLoadfileName();
			
			// if opening a new file and have a value for the target system object or no current value
			if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
			{
				setLoadtpf_loadfileName(newTmpValue);
			}
		}
		else
		{
			currentTmpValue = getLoadtpf_loadfileName();
			newTmpValue = loadTPFOptions.getDevice();
			
			// if opening a new file and have a value for the target system object or no current value
			if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
			{
				setLoadtpf_loadfileName(newTmpValue);
			}
		}
		
		currentTmpValue = getLoadtpf_loadDir();
		newTmpValue = loadTPFOptions.getLoadDir();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || loadDisabled || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_loadDir(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_volser();
		newTmpValue = loadTPFOptions.getVolser();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || loadDisabled || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_volser(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_dsn();
		newTmpValue = loadTPFOptions.getDsn();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || loadDisabled || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_dsn(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_expirationDate();
		newTmpValue = loadTPFOptions.getExpirationDate();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || loadDisabled || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_expirationDate(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_retentionPeriod();
		newTmpValue = loadTPFOptions.getRetentionPeriod();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || loadDisabled || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_retentionPeriod(newTmpValue);
		}
		
		// These four values follow the plain merge rule and ignore loadDisabled.
		currentTmpValue = getLoadtpf_userData();
		newTmpValue = loadTPFOptions.getUserData();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_userData(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_comment();
		newTmpValue = loadTPFOptions.getComment();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_comment(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_reportFileName();
		newTmpValue = loadTPFOptions.getReportFileName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_reportFileName(newTmpValue);
		}
		
		currentTmpValue = getLoadtpf_traceFileName();
		newTmpValue = loadTPFOptions.getTraceFileName();
		
		// if opening a new file and have a value for the target system object or no current value
		if (!xmlElementExists || (newTmpValue != null && newTmpValue.length() > 0 && (currentTmpValue == null || currentTmpValue.length() == 0)))
		{
			setLoadtpf_traceFileName(newTmpValue);
		}
	
	}
	
	/**
	 * Appends the target system's advanced options, then, if requireIP is set, ensures one
	 * LOADTPF_IP line. The IP comes from givenIP, else from the named target system, else from a
	 * prompt.
	 */
	private boolean addTargetSystemAdvancedOptionsToConfigFile(
			MakeTPFConfigAdvancedOptionsObject additionalOptions, 
			String currTargetEnvName, 
			boolean requireIP, 
			String givenIP)
	{
		// This is a one-element array rather than a boolean because the anonymous Runnable below
		// cannot assign to a local variable, but it can write into an array element. It starts
		// true, and only a cancelled IP prompt sets it to false.
		final boolean[] result= {true};

		Vector newVector = additionalOptions.getAddnOptions();
		// if there are values in the target system object
		if (newVector != null && !newVector.isEmpty())
		{
			addAddnOptions(newVector);
		}
		
		// only add the IP address if no LOADTPF_IP option is present yet
		if (requireIP && !containsLOADTPF_IPVar(getAddnOptions()))
		{
			if (givenIP != null && givenIP.length() > 0)
			{
				addAddnOptions("LOADTPF_IP:=" + givenIP); //$NON-NLS-1$
			}
			else
			{
				String ipAddress = "";

				// get the IP address from the target system with the given name
				if (currTargetEnvName != null && currTargetEnvName.length() > 0)
				{
					TargetSystemObject targetSystem =  TargetSystemsManager.getInstance().getTargetSystem(currTargetEnvName);
					if (targetSystem != null)
					{
						ipAddress = targetSystem.getIpAddress();
					}				
					
					// A null, empty or "?" address from the target system is treated as unknown,
					// and the user is prompted for one instead.
					if (ipAddress == null || ipAddress.length() == 0 || ipAddress.equals("?"))  //$NON-NLS-1$
					{
						// need to prompt for the IP address if the target system did not provide one
						
						TPFCorePlugin.writeTrace(getClass().getName(), "LoadTPF action - unknown IP address. Prompting for IP address", 100, Thread.currentThread());  //$NON-NLS-1$
						
						// syncExec runs the prompt on the UI thread and blocks until it returns,
						// so result[0] is final by the time it is read at the end of this method.
						// A dialog cannot be opened from a non-UI thread, and asyncExec would
						// return before the user answers.
						Display.getDefault().syncExec(new Runnable()
								{
							public void run()
							{
								// Earlier answers are offered as choices in the dialog. A new
								// answer is stored under the same keys at 1668, so the next prompt
								// lists it.
								String[] previousValues = DialogSettingsUtil.getDialogSettingsList("PromptForTPFIPDialog", "tpfIP"); //$NON-NLS-1$ //$NON-NLS-2$
								PromptForTPFIPDialog promptDialog = new PromptForTPFIPDialog(
										Display.getDefault().getActiveShell(),
										Messages.getString("TPFMakeConfigurationFileContentObject.title"),   //$NON-NLS-1$
										Messages.getString("TPFMakeConfigurationFileContentObject.prompt"),   //$NON-NLS-1$
										previousValues,
										new IPAddressValidator(true));
								
								if (promptDialog.open() == IDialogConstants.OK_ID)
								{
									String value = promptDialog.getValue();
									
									TPFCorePlugin.writeTrace(getClass().getName(), "Registering project - IP addressed entered: " + value, 100, Thread.currentThread()); //$NON-NLS-1$
									DialogSettingsUtil.addToDialogSettingsList("PromptForTPFIPDialog", "tpfIP", value);  //$NON-NLS-1$//$NON-NLS-2$
									addAddnOptions("LOADTPF_IP:=" + value); //$NON-NLS-1$
								}
								else
								{
									// Cancelling the prompt adds no IP line. This is the only path
									// that makes the whole merge report false.
									result[0] = false;
								}
									
							}});
						
						
					}
					else
					{
						addAddnOptions("LOADTPF_IP:=" + ipAddress); //$NON-NLS-1$
					}
				}
			}
		}
		
		return result[0];
	}
	
	/**
	 * Determines whether or not a LOADTPF_IP statement already appears in
	 * the advanced options for this object.
	 * 
	 * @param advOptions the advanced options that need to be searched
	 * @return whether or not a LOADTPF_IP statement already appears in
	 * the advanced options for this object
	 */
	private boolean containsLOADTPF_IPVar(Vector<String> advOptions)
	{
		boolean result = false;
		
		if (advOptions != null)
		{
			for(String next : advOptions)
			{
				// This is a prefix test on the trimmed line. It matches any option whose text
				// starts with LOADTPF_IP, in any assignment form.
				if (next != null && next.trim().startsWith("LOADTPF_IP")) { //$NON-NLS-1$
					result = true;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * @return Returns the loadtpf_dsn.
	 */
	public String getLoadtpf_dsn() {
		return loadtpf_dsn;
	}

	/**
	 * @param loadtpf_dsn The loadtpf_dsn to set.
	 */
	public void setLoadtpf_dsn(String loadtpf_dsn) {
		this.loadtpf_dsn = loadtpf_dsn;
	}

	/**
	 * @return Returns the loadtpf_expirationDate.
	 */
	public String getLoadtpf_expirationDate() {
		return loadtpf_expirationDate;
	}

	/**
	 * @param loadtpf_expirationDate The loadtpf_expirationDate to set.
	 */
	public void setLoadtpf_expirationDate(String loadtpf_expirationDate) {
		this.loadtpf_expirationDate = loadtpf_expirationDate;
	}

	/**
	 * @return Returns the loadtpf_loaddeckName.
	 */
	public String getLoadtpf_loaddeckName() {
		return loadtpf_loaddeckName;
	}

	/**
	 * @param loadtpf_loaddeckName The loadtpf_loaddeckName to set.
	 */
	public void setLoadtpf_loaddeckName(String loadtpf_loaddeckName) {
		this.loadtpf_loaddeckName = loadtpf_loaddeckName;
	}

	/**
	 * @return Returns the loadtpf_loadDir.
	 */
	public String getLoadtpf_loadDir() {
		return loadtpf_loadDir;
	}

	/**
	 * @param loadtpf_loadDir The loadtpf_loadDir to set.
	 */
	public void setLoadtpf_loadDir(String loadtpf_loadDir) {
		this.loadtpf_loadDir = loadtpf_loadDir;
	}

	/**
	 * @return Returns the loadtpf_loadfileName.
	 */
	public String getLoadtpf_loadfileName() {
		return loadtpf_loadfileName;
	}

	/**
	 * @param loadtpf_loadfileName The loadtpf_loadfileName to set.
	 */
	public void setLoadtpf_loadfileName(String loadtpf_loadfileName) {
		this.loadtpf_loadfileName = loadtpf_loadfileName;
	}

	/**
	 * @return Returns the loadtpf_loadsetName.
	 */
	public String getLoadtpf_loadsetName() {
		return loadtpf_loadsetName;
	}

	/**
	 * @param loadtpf_loadsetName The loadtpf_loadsetName to set.
	 */
	public void setLoadtpf_loadsetName(String loadtpf_loadsetName) {
		this.loadtpf_loadsetName = loadtpf_loadsetName;
	}

	/**
	 * @return the loadtpf_ZDSMGName
	 */
	public String getLoadtpf_ZDSMGName() {
		return loadtpf_ZDSMGName;
	}

	/**
	 * @param loadtpf_ZDSMGName the loadtpf_ZDSMGName to set
	 */
	public void setLoadtpf_ZDSMGName(String loadtpf_ZDSMGName) {
		this.loadtpf_ZDSMGName = loadtpf_ZDSMGName;
	}

	/**
	 * @return Returns the loadtpf_loadsetType.
	 */
	public int getLoadtpf_loadsetType() {
		return loadtpf_loadsetType;
	}

	/**
	 * @param loadtpf_loadsetType The loadtpf_loadsetType to set.
	 */
	public void setLoadtpf_loadsetType(int loadtpf_loadsetType) {
		this.loadtpf_loadsetType = loadtpf_loadsetType;
	}

	/**
	 * @return Returns the loadtpf_reportFileName.
	 */
	public String getLoadtpf_reportFileName() {
		return loadtpf_reportFileName;
	}

	/**
	 * @param loadtpf_reportFileName The loadtpf_reportFileName to set.
	 */
	public void setLoadtpf_reportFileName(String loadtpf_reportFileName) {
		this.loadtpf_reportFileName = loadtpf_reportFileName;
	}

	/**
	 * @return Returns the loadtpf_retentionPeriod.
	 */
	public String getLoadtpf_retentionPeriod() {
		return loadtpf_retentionPeriod;
	}

	/**
	 * @param loadtpf_retentionPeriod The loadtpf_retentionPeriod to set.
	 */
	public void setLoadtpf_retentionPeriod(String loadtpf_retentionPeriod) {
		this.loadtpf_retentionPeriod = loadtpf_retentionPeriod;
	}

	/**
	 * @return Returns the loadtpf_traceFileName.
	 */
	public String getLoadtpf_traceFileName() {
		return loadtpf_traceFileName;
	}

	/**
	 * @param loadtpf_traceFileName The loadtpf_traceFileName to set.
	 */
	public void setLoadtpf_traceFileName(String loadtpf_traceFileName) {
		this.loadtpf_traceFileName = loadtpf_traceFileName;
	}

	/**
	 * @return Returns the loadtpf_userData.
	 */
	public String getLoadtpf_userData() {
		return loadtpf_userData;
	}

	/**
	 * @param loadtpf_userData The loadtpf_userData to set.
	 */
	public void setLoadtpf_userData(String loadtpf_userData) {
		this.loadtpf_userData = loadtpf_userData;
	}

	/**
	 * @return Returns the loadtpf_comment.
	 */
	public String getLoadtpf_comment() {
		return loadtpf_comment;
	}

	/**
	 * @param loadtpf_comment The loadtpf_comment to set.
	 */
	public void setLoadtpf_comment(String loadtpf_comment) {
		this.loadtpf_comment = loadtpf_comment;
	}

	/**
	 * @return Returns the loadtpf_volser.
	 */
	public String getLoadtpf_volser() {
		return loadtpf_volser;
	}

	/**
	 * @param loadtpf_volser The loadtpf_volser to set.
	 */
	public void setLoadtpf_volser(String loadtpf_volser) {
		this.loadtpf_volser = loadtpf_volser;
	}

	/**
	 * @return Returns the loadtpf_generateToTape.
	 */
	public boolean isLoadtpf_generateToTape() {
		return loadtpf_generateToTape;
	}

	/**
	 * @param loadtp_generateToTape The loadtpf_generateToTape to set.
	 */
	public void setLoadtpf_generateToTape(boolean loadtp_generateToTape) {
		this.loadtpf_generateToTape = loadtp_generateToTape;
	}

	/**
	 * @return Returns the loadtpf_generateToFile.
	 */
	public boolean isLoadtpf_generateToFile() {
		return loadtpf_generateToFile;
	}

	/**
	 * @param loadtpf_generateToFile The loadtpf_generateToFile to set.
	 */
	public void setLoadtpf_generateToFile(boolean loadtpf_generateToFile) {
		this.loadtpf_generateToFile = loadtpf_generateToFile;
	}

	/**
	 * @return the eldrClear
	 */
	public int getLoadtpf_eldrClear() {
		return loadtpf_eldrClear;
	}

	/**
	 * @param eldrClear the eldrClear to set
	 */
	public void setLoadtpf_eldrClear(int eldrClear) {
		this.loadtpf_eldrClear = eldrClear;
	}

	/**
	 * @return the fctbClear
	 */
	public int getLoadtpf_fctbClear() {
		return loadtpf_fctbClear;
	}

	/**
	 * @param fctbClear the fctbClear to set
	 */
	public void setLoadtpf_fctbClear(int fctbClear) {
		this.loadtpf_fctbClear = fctbClear;
	}

	/**
	 * @return the progClear
	 */
	public int getLoadtpf_progClear() {
		return loadtpf_progClear;
	}

	/**
	 * @param loadtpf_progClear the progClear to set
	 */
	public void setLoadtpf_progClear(int loadtpf_progClear) {
		this.loadtpf_progClear = loadtpf_progClear;
	}
}
