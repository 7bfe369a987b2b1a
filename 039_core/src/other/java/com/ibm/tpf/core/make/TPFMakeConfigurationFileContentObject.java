/*
 * Holds the variable settings of a maketpf configuration file and merges target-system options
 * into them. parse reads the file through ConnectionManager one line at a time. Each known
 * variable goes to its own field, and every other non-comment line is kept in order as an
 * additional option. addTargetSystemMakeTPFOptionsToConfigFile then folds the system, application,
 * build, override, load and advanced option objects into those fields. It fills only blank values
 * unless configFileOptionsExist is false, and it may ask the user for an IP address on the UI
 * thread. The getters hand out the field vectors themselves, while the copy constructor copies
 * each vector.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.IFileContentObject;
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

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

/**
 * Contains the variable values in the configuration file.
 */
public class TPFMakeConfigurationFileContentObject extends AbstractTPFMakeContentObject implements ITPFMakeConstants, IFileContentObject {

	
	
	//makefile entries (non additional)
	private String bssName = "";
	private String ssName = "";
	
	/**
	 * Each list-valued field keeps one element per matching line; in parseFromFile an assign entry
	 * starts a fresh list and any other entry for that variable appends to it.
	 */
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
	 * Starts as "YES", so the blank-only merge in addTargetSystemOverrideOptionsToConfigFile
	 * replaces it only when the file set TPF_USE_LOCAL_MODS to an empty value.
	 */
	private String localMods = "YES";	
	/**
	 * Starts true; the file sets it only by text, any value other than YES (in any case) giving
	 * false.
	 */
	private boolean keepListings = true;

	private Vector<String> defaultEnvs = new Vector<String>();
	
	/**
	 * -1 means unset. parseFromFile stores 0 for OLDR and 2 for TLDR, and the load-option merge
	 * turns a remaining -1 into 0.
	 */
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
	
	/**
	 * These two flags are derived from the LOADTPF_OUTFILE value when parsing, and at most one of
	 * them is true after a parse.
	 */
	private boolean loadtpf_generateToFile = false;
	private boolean loadtpf_generateToTape = false;
	
	/**
	 * Tri-state flags: 1 for YES, 0 for NO, -1 for unset or any other text.
	 */
	private int loadtpf_fctbClear = -1;
	private int loadtpf_eldrClear = -1;
	private int loadtpf_progClear = -1;
	
	//additional options
	private Vector<String> addnOptions = new Vector<String>();
	
		
	
	//other required fields
	private ConnectionPath configFile = null;

	
	/**
	 * Constructor.
	 * 
	 * @param configFile
	 */
	public TPFMakeConfigurationFileContentObject(ConnectionPath configFile) {
		super();
		
		// The path may be null, in which case parse returns false without reading anything.
		this.configFile = configFile;
	}
	
	/* (non-Javadoc)
	 * Copy Constructor.
	 */
	public TPFMakeConfigurationFileContentObject(TPFMakeConfigurationFileContentObject configFileContent) {
		super();
		// A null source leaves every field at its initializer, including a null configFile.
		if (configFileContent != null) {
			this.bssName = configFileContent.getBssName();
			this.ssName = configFileContent.getSsName();

			// Each vector is copied, so add methods on the copy do not change the source's lists;
			// strings and primitives are shared by value.
			this.tpfSource = new Vector<String>(configFileContent.getTpfSource());
			this.tpfPDS = new Vector<String>(configFileContent.getTpfPDS());
			this.applSource = new Vector<String>(configFileContent.getApplSource());
			this.applPDS = new Vector<String>(configFileContent.getApplPDS());
			this.asmOptions = new Vector<String>(configFileContent.getAsmOptions());
			this.linkOptions = new Vector<String>(configFileContent.getLinkOptions());
			// Reads the field directly rather than through getVerifyLinkRef, with the same result.
			this.verifyLinkRef = configFileContent.verifyLinkRef;
			this.cOptions = new Vector<String>(configFileContent.getCOptions());
			this.cppOptions = new Vector<String>(configFileContent.getCppOptions());
			this.gdwarfLevel = configFileContent.getGdwarfLevel();
			this.runReadElf = configFileContent.getRunReadElf();
			this.runObjDump = configFileContent.getRunObjDump();
			this.runStrip = configFileContent.getRunStrip();
			this.localMods = configFileContent.getLocalMods();
			this.keepListings = configFileContent.isKeepListings();
			this.defaultEnvs = new Vector<String>(configFileContent.getDefaultEnvs());
			this.loadtpf_loadsetType = configFileContent.getLoadtpf_loadsetType();
			this.loadtpf_loadsetName = configFileContent.getLoadtpf_loadsetName();
			this.loadtpf_ZDSMGName = configFileContent.getLoadtpf_ZDSMGName();
			this.loadtpf_loaddeckName = configFileContent.getLoadtpf_loaddeckName();
			this.loadtpf_loadfileName = configFileContent.getLoadtpf_loadfileName();
			this.loadtpf_loadDir = configFileContent.getLoadtpf_loadDir();
			this.loadtpf_volser = configFileContent.getLoadtpf_volser();
			this.loadtpf_dsn = configFileContent.getLoadtpf_dsn();
			this.loadtpf_expirationDate = configFileContent.getLoadtpf_expirationDate();
			this.loadtpf_retentionPeriod = configFileContent.getLoadtpf_retentionPeriod();
			this.loadtpf_userData = configFileContent.getLoadtpf_userData();
			this.loadtpf_comment = configFileContent.getLoadtpf_comment();
			this.loadtpf_reportFileName = configFileContent.getLoadtpf_reportFileName();
			this.loadtpf_traceFileName = configFileContent.getLoadtpf_traceFileName();
			this.loadtpf_generateToFile = configFileContent.isLoadtpf_generateToFile();
			this.loadtpf_generateToTape = configFileContent.isLoadtpf_generateToTape();
			this.loadtpf_fctbClear = configFileContent.getLoadtpf_fctbClear();
			this.loadtpf_eldrClear = configFileContent.getLoadtpf_eldrClear();
			this.loadtpf_progClear = configFileContent.getLoadtpf_progClear();

			// The additional-option lines are copied in their stored order, so the copy keeps the
			// source's line order.
			this.addnOptions = new Vector<String>(configFileContent.addnOptions);
			this.configFile = new ConnectionPath(configFileContent.getConfigFile());
		}
	}

	/**
	 * @see com.ibm.tpf.core.buildscripts.IFileContentObject#parse()
	 */
	@Override
	public boolean parse() {
		// Parsing adds onto the current field values: scalars are overwritten, lists follow the
		// assign or append rule, and additional lines keep piling up if parse runs twice.
		return parseFromFile();
	}


	/**
	 * Parses the detailed objects from the configuration file.
	 * 
	 * @return boolean
	 */
	private boolean parseFromFile() {
		// Returns true only when a path is set, the read returns text, and that text has at least
		// one non-empty line; which variables were found does not matter.
		boolean result = false;
		
		if (configFile != null) {
			String fileContent = ConnectionManager.readContentsFromFile(configFile, false);
			if (fileContent != null) {
				// StringTokenizer drops empty tokens between consecutive newlines, and the trim
				// below strips a trailing carriage return or indentation.
				StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n");
				// A file that is empty or holds only newlines yields zero tokens, so the method
				// returns false.
				if (tokenizer.countTokens() > 0) {
					while(tokenizer.hasMoreTokens())
					{
						String token = tokenizer.nextToken().trim();
						// Blank lines and lines that TPFMakeUtil.isCommentLine reports are neither
						// mapped nor kept as additional options.
						if ((token.length() > 0) && (!TPFMakeUtil.isCommentLine(token))) { //make sure no blank lines and skip comment lines
							TPFMakefileContentEntry tokenizedEntry = extractTokens(token);
							if (tokenizedEntry.isValid())
							{
								String variable = tokenizedEntry.getVariable();
								// For scalar variables the last matching line wins, because each
								// occurrence simply overwrites the field.
								if (variable.equals("TPF_BSS_NAME")) {
									bssName = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_SS_NAME")) {
									ssName = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_ROOT")){
									// Example: an assign line with value /a and then a non-assign
									// line with /b gives [/a, /b]. A later assign line with /c
									// resets the list to [/c].
									if (tokenizedEntry.isAssign()) {
										tpfSource = new Vector<String>();
									}
									tpfSource.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("TPF_ROOTPDS")){
									if (tokenizedEntry.isAssign()) {
										tpfPDS = new Vector<String>();
									}
									tpfPDS.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("APPL_ROOT")){
									if (tokenizedEntry.isAssign()) {
										applSource = new Vector<String>();
									}
									applSource.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("APPL_ROOTPDS")){
									if (tokenizedEntry.isAssign()) {
										applPDS = new Vector<String>();
									}
									applPDS.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("ASMFLAGS_USER")){
									if (tokenizedEntry.isAssign()) {
										asmOptions = new Vector<String>();
									}
									asmOptions.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("CFLAGS_USER")){
									if (tokenizedEntry.isAssign()) {
										cOptions = new Vector<String>();
									}
									cOptions.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("CXXFLAGS_USER")){
									if (tokenizedEntry.isAssign()) {
										cppOptions = new Vector<String>();
									}
									cppOptions.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("LDFLAGS_USER")){
									if (tokenizedEntry.isAssign()) {
										linkOptions = new Vector<String>();
									}
									linkOptions.addElement(tokenizedEntry.getValue());
								} 
								else if (variable.equals("TPF_VERIFY_LINK_REFS")) {
									verifyLinkRef = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_USE_LOCAL_MODS")) {
									localMods = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_GDWARF_LEVEL")) {
									gdwarfLevel = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_RUN_READELF")) {
									runReadElf = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_RUN_OBJDUMP")) {
									runObjDump = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_RUN_STRIP")) {
									runStrip = tokenizedEntry.getValue();
								}
								else if (variable.equals("TPF_KEEP_LISTINGS")) {
									// The comparison ignores case, so "yes" also gives true, while
									// NO, an empty value or any other text gives false.
									keepListings = tokenizedEntry.getValue().equalsIgnoreCase("YES");
								}
								else if (variable.equals("maketpf_env_default")) {
									if (tokenizedEntry.isAssign()) {
										defaultEnvs = new Vector<String>();
									}
									defaultEnvs.addElement(tokenizedEntry.getValue());
								}
								else if (variable.equals("LOADTPF_LOADFORMAT")) {
									// Only OLDR and TLDR are recognised; any other format leaves
									// the previous type unchanged, which is -1 on a fresh object.
									String format = tokenizedEntry.getValue();
									if (format.equalsIgnoreCase("OLDR")) {
										loadtpf_loadsetType = 0;
									} 
									else if (format.equalsIgnoreCase("TLDR")) {
										loadtpf_loadsetType = 2;
									}
								}
								else if (variable.equals("LOADTPF_LOADSET")) {
									loadtpf_loadsetName = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_LOADDECK")) {	
									loadtpf_loaddeckName = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_OUTFILE")) {
									// A non-blank value starting with "/dev" is taken as tape
									// output, anything else non-blank as file output, and blank
									// clears both flags. For example, "/dev/rmt0" sets tape true
									// and file false, while "out.ldr" sets file true and tape
									// false.
									loadtpf_loadfileName = tokenizedEntry.getValue();
									if (loadtpf_loadfileName != null && loadtpf_loadfileName.trim().length() > 0) {
										// The prefix test runs on the untrimmed value, although
										// the blank test above trims it.
										boolean isGenToTape = loadtpf_loadfileName.startsWith("/dev");
										loadtpf_generateToTape = isGenToTape;
										loadtpf_generateToFile = !isGenToTape;
									}
									else {
										loadtpf_generateToTape = false;
										loadtpf_generateToFile = false;
									}
								}
								else if (variable.equals("LOADTPF_DIR")) {
									loadtpf_loadDir = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_REPORTFILE")) {
									loadtpf_reportFileName = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_TRACEFILE")) {
									loadtpf_traceFileName = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_USERDATA")) {
									loadtpf_userData = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_LOADSET_COMMENT")) {
									loadtpf_comment = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_VOLSER")) {
									loadtpf_volser = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_DSN")) {
									loadtpf_dsn = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_EXPDT")) {
									loadtpf_expirationDate = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_RETPD")) {
									loadtpf_retentionPeriod = tokenizedEntry.getValue();
								}
								else if (variable.equals("LOADTPF_FCTB_CLEAR")) {
									// Any value other than YES or NO resets the flag to -1, even
									// if an earlier line had set it; the ELDR and PROG flags below
									// follow the same rule.
									if (tokenizedEntry.getValue().equalsIgnoreCase("YES")) {
										loadtpf_fctbClear = 1;
									}
									else if (tokenizedEntry.getValue().equalsIgnoreCase("NO")) {
										loadtpf_fctbClear = 0;
									}
									else {
										loadtpf_fctbClear = -1;
									}
								}
								else if (variable.equals("LOADTPF_ELDR_CLEAR")) {
									if (tokenizedEntry.getValue().equalsIgnoreCase("YES")) {
										loadtpf_eldrClear = 1;
									}
									else if (tokenizedEntry.getValue().equalsIgnoreCase("NO")) {
										loadtpf_eldrClear = 0;
									}
									else {
										loadtpf_eldrClear = -1;
									}
								}
								else if (variable.equals("LOADTPF_PROG_CLEAR")) {
									if (tokenizedEntry.getValue().equalsIgnoreCase("YES")) {
										loadtpf_progClear = 1;
									}
									else if (tokenizedEntry.getValue().equalsIgnoreCase("NO")) {
										loadtpf_progClear = 0;
									}
									else {
										loadtpf_progClear = -1;
									}
								}
								else { //add to additional options (we want to keep var assignments in order)
									// The whole trimmed line is stored, not just its value, so
									// operator and variable name survive and the order among
									// unrecognised lines is kept.
									addToAdditionalOptions(token); //add the full entry
								}
							}
							else
							{
								// Entries that isValid rejects are kept verbatim too, so no
								// non-comment line is silently dropped apart from the
								// include-rules line.
								addToAdditionalOptions(token); //add the full entry
							}
						}
					}
					// Set after the loop, so a file with only comments still reports success.
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Adds the line if we don't recognize it as a by default var assignment and it
	 * is not the include rules file line
	 * @param entry
	 */
	private void addToAdditionalOptions(String entry) {
		// The include-rules line is compared after trimming and is never stored, and a null entry
		// is ignored.
		if ((entry != null) && !entry.trim().equals(TPFMakeUtil.includeRulesFile())) {
			addnOptions.addElement(entry);
		}
	}
	
	/**
	 * Writing is not implemented; always reports failure.
	 * @return boolean success
	 */
	public boolean writeToFile() {
		// Nothing is written to configFile; callers always get false.
		boolean result = false;
		
		return result;
	}

	/**
	 * The getters return the stored vectors themselves, so a caller that changes a returned list
	 * changes this object's state.
	 */
	public Vector<String> getAddnOptions() {
		return addnOptions;
	}

	public Vector<String> getApplPDS() {
		return applPDS;
	}

	public Vector<String> getApplSource() {
		return applSource;
	}

	public Vector<String> getAsmOptions() {
		return asmOptions;
	}

	public String getBssName() {
		return bssName;
	}

	public ConnectionPath getConfigFile() {
		return configFile;
	}

	public Vector<String> getCOptions() {
		return cOptions;
	}

	public Vector<String> getCppOptions() {
		return cppOptions;
	}

	public Vector<String> getDefaultEnvs() {
		return defaultEnvs;
	}

	public String getGdwarfLevel() {
		return gdwarfLevel;
	}

	public boolean isKeepListings() {
		return keepListings;
	}

	public Vector<String> getLinkOptions() {
		return linkOptions;
	}

	public String getLocalMods() {
		return localMods;
	}

	public String getRunObjDump() {
		return runObjDump;
	}

	public String getRunReadElf() {
		return runReadElf;
	}

	public String getSsName() {
		return ssName;
	}

	public String getRunStrip() {
		return runStrip;
	}

	public Vector<String> getTpfPDS() {
		return tpfPDS;
	}

	public Vector<String> getTpfSource() {
		return tpfSource;
	}

	public String getVerifyLinkRef() {
		return verifyLinkRef;
	}

	/**
	 * Stores the given reference as is, possibly null; the add methods below create a new vector
	 * when the field is null.
	 */
	public void setAddnOptions(Vector<String> values) {
		this.addnOptions = values;
	}
	
	public void addAddnOptions(Vector<String> values) {
		if (addnOptions == null) {
			addnOptions = new Vector<String>();
		}
		// The vector overloads pass values to Vector.addAll, which throws NullPointerException for
		// a null argument, so callers must pass a list.
		addnOptions.addAll(values);
	}
	
	public void addAddnOptions(String option) {
		if (addnOptions == null) {
			addnOptions = new Vector<String>();
		}
		addnOptions.addElement(option);
	}

	public void setApplPDS(Vector<String> values) {
		this.applPDS = values;
	}
	
	public void addApplPDS(Vector<String> values) {
		if (applPDS == null) {
			applPDS = new Vector<String>();
		}
		applPDS.addAll(values);
	}
	
	public void addApplPDS(String source) {
		if (applPDS == null) {
			applPDS = new Vector<String>();
		}
		applPDS.addElement(source);
	}

	public void setApplSource(Vector<String> values) {
		this.applSource = values;
	}
	
	public void addApplSource(Vector<String> values) {
		if (applSource == null) {
			applSource = new Vector<String>();
		}
		applSource.addAll(values);	
	}
	
	public void addApplSource(String source) {
		if (applSource == null) {
			applSource = new Vector<String>();
		}
		applSource.addElement(source);	
	}

	public void setAsmOptions(Vector<String> values) {
		this.asmOptions = values;
	}
	
	public void addAsmOptions(Vector<String> values) {
		if (asmOptions == null) {
			asmOptions = new Vector<String>();
		}
		// Assembler options are prepended as a block in their given order: existing [X] plus [A,
		// B] becomes [A, B, X]. This puts target-system options ahead of the file's own.
		asmOptions.addAll(0, values);	
	}
	
	public void addAsmOptions(String values) {
		if (asmOptions == null) {
			asmOptions = new Vector<String>();
		}
		// The single-value form also inserts at the front, so repeated calls end up in reverse
		// call order.
		asmOptions.insertElementAt(values, 0);
	}

	public void setBssName(String value) {
		this.bssName = value;
	}

	public void setConfigFile(ConnectionPath configFile) {
		this.configFile = configFile;
	}

	public void setCOptions(Vector<String> values) {
		this.cOptions = values;
	}
	
	public void addCOptions(Vector<String> values) {
		if (cOptions == null) {
			cOptions = new Vector<String>();
		}
		// C options are prepended the same way as assembler options, ahead of the values read from
		// the file.
		cOptions.addAll(0, values);	
	}
	
	public void addCOptions(String value) {
		if (cOptions == null) {
			cOptions = new Vector<String>();
		}
		cOptions.insertElementAt(value, 0);	
	}

	public void setCppOptions(Vector<String> values) {
		this.cppOptions = values;
	}
	
	public void addCppOptions(Vector<String> values) {
		if (cppOptions == null) {
			cppOptions = new Vector<String>();
		}
		// C++ options are also prepended, while link options, sources, PDS lists and default
		// environments are appended.
		cppOptions.addAll(0, values);	
	}

	public void addCppOptions(String value) {
		if (cppOptions == null) {
			cppOptions = new Vector<String>();
		}
		cppOptions.insertElementAt(value, 0);
	}

	public void setDefaultEnvs(Vector<String> values) {
		this.defaultEnvs = values;
	}
	
	public void addDefaultEnvs(Vector<String> values) {
		if (defaultEnvs == null) {
			defaultEnvs = new Vector<String>();
		}
		defaultEnvs.addAll(values);	
	}

	public void addDefaultEnvs(String value) {
		if (defaultEnvs == null) {
			defaultEnvs = new Vector<String>();
		}
		defaultEnvs.addElement(value);	
	}
	
	public void setGdwarfLevel(String value) {
		this.gdwarfLevel = value;
	}
	
	public void setKeepListings(boolean value) {
		this.keepListings = value;
	}

	public void setLinkOptions(Vector<String> values) {
		this.linkOptions = values;
	}
	
	public void addLinkOptions(Vector<String> values) {
		if (linkOptions == null) {
			linkOptions = new Vector<String>();
		}
		// Link options are appended, so any options from the file stay in front of the
		// target-system ones.
		linkOptions.addAll(values);	
	}

	public void addLinkOptions(String value) {
		if (linkOptions == null) {
			linkOptions = new Vector<String>();
		}
		linkOptions.addElement(value);
	}

	public void setLocalMods(String value) {
		this.localMods = value;
	}

	public void setRunObjDump(String value) {
		this.runObjDump = value;
	}

	public void setRunReadElf(String value) {
		this.runReadElf = value;
	}

	public void setSsName(String value) {
		this.ssName = value;
	}

	public void setRunStrip(String value) {
		this.runStrip = value;
	}

	public void setTpfPDS(Vector<String> values) {
		this.tpfPDS = values;
	}
	
	public void addTpfPDS(Vector<String> values) {
		if (tpfPDS == null) {
			tpfPDS = new Vector<String>();
		}
		tpfPDS.addAll(values);	
	}
	
	public void addTpfPDS(String value) {
		if (tpfPDS == null) {
			tpfPDS = new Vector<String>();
		}
		tpfPDS.addElement(value);	
	}

	public void setTpfSource(Vector<String> values) {
		this.tpfSource = values;
	}
	
	public void addTpfSource(Vector<String> values) {
		if (tpfSource == null) {
			tpfSource = new Vector<String>();
		}
		tpfSource.addAll(values);	
	}
	
	public void addTpfSource(String value) {
		if (tpfSource == null) {
			tpfSource = new Vector<String>();
		}
		tpfSource.addElement(value);	
	}

	public void setVerifyLinkRef(String value) {
		this.verifyLinkRef = value;
	}

	/**
	 * Merges the content of the TPFMakeOptionsBuildingBlockObject obj with this 
	 * content object. Note that this does not clean up the current contents before
	 * performing the add. The additional options from the building block are
	 * appended to the list of additional options in this config file.
	 * @param maketpfOptions
	 * @param configFileOptionsExist
	 * @param currTargetEnvName
	 * @param requireIP - indicate if we must add a LOADTPF_IP assignment when none
	 * is present in the additional options.
	 * @return boolean flag saying whether we should perform the next action
	 * (false only when an IP address was required and the user cancelled the prompt).
	 */
	public boolean addTargetSystemMakeTPFOptionsToConfigFile(MakeTPFOptionsBuildingBlockObject maketpfOptions, boolean configFileOptionsExist, String currTargetEnvName, boolean requireIP) {
		
		// Only the advanced-options step can change this, so the result is true whenever the
		// advanced options object is absent.
		boolean result = true; //do next step unless false is sent back explicitly
		
		// maketpfOptions must be non-null. Each option group is merged only when its getter
		// returns a non-null object, in a fixed order that ends with the step that may prompt the
		// user.
		MakeTPFConfigSystemOptionsObject systemOptions = maketpfOptions.getSystemOptions();
		if (systemOptions != null) {
			addTargetSystemTPFOptionsToConfigFile(systemOptions, configFileOptionsExist);
		}
		
		MakeTPFConfigApplicationOptionsObject applOptions = maketpfOptions.getApplicationOptions();
		if (applOptions != null) {
			addTargetSystemApplicationOptionsToConfigFile(applOptions);
		}
		
		MakeTPFConfigBuildOptionsObject buildOptions = maketpfOptions.getBuildOptions();
		if (buildOptions != null) {
			addTargetSystemBuildOptionsToConfigFile(buildOptions, configFileOptionsExist);
		}
		
		MakeTPFConfigBuildOverridesObject buildOverrides = maketpfOptions.getOverrideOptions();
		if (buildOverrides != null) {
			addTargetSystemOverrideOptionsToConfigFile(buildOverrides, configFileOptionsExist);
		}
		
		MakeTPFConfigLoadTPFOptionsObject loadtpfOptions = maketpfOptions.getLoadTPFOptions();
		if (loadtpfOptions != null) {
			addTargetSystemLoadTPFOptionsToConfigFile(loadtpfOptions, configFileOptionsExist);
		}
		
		MakeTPFConfigAdvancedOptionsObject advOptions = maketpfOptions.getAdvancedOptions();
		if (advOptions != null) {
			// The advanced step runs last, so a cancelled IP prompt returns false only after all
			// other groups have been merged.
			result = addTargetSystemAdvancedOptionsToConfigFile(advOptions, currTargetEnvName, requireIP);
		}
		
		return result;
		
	}
	
	/**
	 * Adds the contents of the TPFMakeConfigSystemOptionsObject object to 
	 * this config file content object.
	 * @param systemOptions
	 * @param configFileOptionsExist
	 */
	private void addTargetSystemTPFOptionsToConfigFile(MakeTPFConfigSystemOptionsObject systemOptions, 
			                                           boolean configFileOptionsExist) {
		
		String currentBSSName = getBssName();
		String overridingBSSName = systemOptions.getBssName();		
		// With configFileOptionsExist false, the target-system value is taken even if it is null
		// or empty. Otherwise it fills only a blank current value: current "" with overriding "B1"
		// becomes "B1", while current "X" stays "X".
		if ( (!configFileOptionsExist) ||
			 ( (overridingBSSName != null) && (overridingBSSName.length() > 0) && 
			   ((currentBSSName == null) || (currentBSSName.length() == 0)))) {
			setBssName(overridingBSSName);
		}
		
		String currentSSName = getSsName();
		String overridingSSName = systemOptions.getSsName();		
		if ( (!configFileOptionsExist) ||
			 ( (overridingSSName != null) && (overridingSSName.length() > 0) && 
			   ((currentSSName == null) || (currentSSName.length() == 0)))) {
			setSsName(overridingSSName);
		}

		Vector<String> overridingTPFSource = systemOptions.getTpfSource();
		// List values are appended whatever configFileOptionsExist says, so the file's entries
		// come first and the target system's follow.
		if (overridingTPFSource != null && !overridingTPFSource.isEmpty()) {
			addTpfSource(overridingTPFSource);
		}

		Vector<String> overridingTPFPDS = systemOptions.getTpfPDS();
		if (overridingTPFPDS != null && !overridingTPFPDS.isEmpty()) {
			addTpfPDS(overridingTPFPDS);
		}
		
	}
	
	/**
	 * Adds the contents of the TPFMakeConfigApplicationOptionsObject object to 
	 * this config file content object.
	 * @param applOptions
	 */
	private void addTargetSystemApplicationOptionsToConfigFile(MakeTPFConfigApplicationOptionsObject applOptions) {
		
		Vector<String> overridingApplSource = applOptions.getApplSource();
		if (overridingApplSource != null && !overridingApplSource.isEmpty()) {
			addApplSource(overridingApplSource);
		}

		Vector<String> overridingApplPDS = applOptions.getApplPDS();
		if (overridingApplPDS != null && !overridingApplPDS.isEmpty()) {
			addApplPDS(overridingApplPDS);
		}

	}
	
	/**
	 * Adds the contents of the TPFMakeConfigBuildOptionsObject object to 
	 * this config file content object.
	 * @param buildOptions
	 * @param configFileOptionsExist
	 */
	private void addTargetSystemBuildOptionsToConfigFile(MakeTPFConfigBuildOptionsObject buildOptions, 
														 boolean configFileOptionsExist) {
		
		Vector<String> overridingASMoptions = buildOptions.getAsmOptions();
		if (overridingASMoptions != null && !overridingASMoptions.isEmpty()) {
			addAsmOptions(overridingASMoptions);
		}
		
		Vector<String> overridingCOptions = buildOptions.getCOptions();
		if (overridingCOptions != null && !overridingCOptions.isEmpty()) {
			addCOptions(overridingCOptions);
		}

		Vector<String> overridingCPPOptions = buildOptions.getCppOptions();
		if (overridingCPPOptions != null && !overridingCPPOptions.isEmpty()) {
			addCppOptions(overridingCPPOptions);
		}

		Vector<String> overridingLinkOptions = buildOptions.getLinkOptions();
		if (overridingLinkOptions != null && !overridingLinkOptions.isEmpty()) {
			addLinkOptions(overridingLinkOptions);
		}
		
		// Fills the link-reference setting only when it is blank, regardless of
		// configFileOptionsExist.
		if (getVerifyLinkRef().equals("") && !buildOptions.getVerifyLinkRef().equals("")) {
			setVerifyLinkRef(buildOptions.getVerifyLinkRef());
		}
		
		String currentGdwarfLevel = getGdwarfLevel();
		String overridingLevel = buildOptions.getGdwarfLevel();		
		// Same fill rule as the system names: replaced outright when there are no config file
		// options, otherwise only a blank level is filled.
		if ( (!configFileOptionsExist) ||
			 ( (overridingLevel != null) && (overridingLevel.length() > 0) && 
			   ((currentGdwarfLevel == null) || (currentGdwarfLevel.length() == 0)))) {
			setGdwarfLevel(overridingLevel);
		}
		
	}
	
	/**
	 * Adds the contents of the TPFMakeConfigBuildOverridesObject object to 
	 * this config file content object.
	 * @param buildOverrides
	 * @param configFileOptionsExist
	 */
	private void addTargetSystemOverrideOptionsToConfigFile(MakeTPFConfigBuildOverridesObject buildOverrides, 
		 boolean configFileOptionsExist) {
		
		// These override strings fill only blank values and ignore configFileOptionsExist, so a
		// non-empty value read from the file always wins.
		if (runReadElf.equals("") && !buildOverrides.getRunReadElf().equals("")) {
			setRunReadElf(buildOverrides.getRunReadElf());
		}
		
		if (runObjDump.equals("") && !buildOverrides.getRunObjDump().equals("")) {
			setRunObjDump(buildOverrides.getRunObjDump());
		}
		
		if (runStrip.equals("") && !buildOverrides.getRunStrip().equals("")) {
			setRunStrip(buildOverrides.getRunStrip());
		}
		
		if (localMods.equals("") && !buildOverrides.getLocalMods().equals("")) {
			setLocalMods(buildOverrides.getLocalMods());
		}

		// A boolean has no blank state, so the target value is used only when there are no config
		// file options to keep.
		if (!configFileOptionsExist) {
			setKeepListings(buildOverrides.isKeepListings());
		}
		
		Vector<String> overriding_defaultEnvs = buildOverrides.getDefaultEnvs();
		if (overriding_defaultEnvs != null && !overriding_defaultEnvs.isEmpty()) {
			// Default environments are appended after any read from the file.
			addDefaultEnvs(overriding_defaultEnvs);
		}
		
	}
		
	
	/**
	 * Adds the contents of the TPFMakeConfigLoadTPFOptionsObject object to 
	 * this config file content object.
	 * @param loadTPFOptions
	 * @param configFileOptionsExist
	 */
	private void addTargetSystemLoadTPFOptionsToConfigFile(MakeTPFConfigLoadTPFOptionsObject loadTPFOptions, 
				 									       boolean configFileOptionsExist) {

		String overridingValue = "";
		
		int currentType = getLoadtpf_loadsetType();
		int overridingType = loadTPFOptions.getLoadsetType();
		// The type is replaced when there are no config file options, or when the file left it
		// unset and the target system supplies one.
		if ( (!configFileOptionsExist) ||
			 ( (currentType == -1) && (overridingType != -1) )) {
			setLoadtpf_loadsetType(overridingType);
		}
		// Example: the file has no LOADTPF_LOADFORMAT and the target system returns -1, so the
		// type ends as 0.
		if (getLoadtpf_loadsetType() == -1) { //if still nothing set... assume OLDR
			setLoadtpf_loadsetType(0);
		}
		
		String currentLoadsetName = getLoadtpf_loadsetName();
		String overridingName = loadTPFOptions.getLoadsetName();		
		// Loadset, ZDSMG and loaddeck names use the usual rule: a full replace without config file
		// options, otherwise a fill of blanks only.
		if ( (!configFileOptionsExist) ||
			 ( (overridingName != null) && (overridingName.length() > 0) && 
			   ((currentLoadsetName == null) || (currentLoadsetName.length() == 0)))) {
			setLoadtpf_loadsetName(overridingName);
		}
		
		String currentZDSMGName = getLoadtpf_ZDSMGName();
		String overridingZDSMGName = loadTPFOptions.getZDSMGName();		
		if ( (!configFileOptionsExist) ||
			 ( (overridingZDSMGName != null) && (overridingZDSMGName.length() > 0) && 
			   ((currentZDSMGName == null) || (currentZDSMGName.length() == 0)))) {
			setLoadtpf_ZDSMGName(overridingZDSMGName);
		}
		
		String currentLoaddeckName = getLoadtpf_loaddeckName();
		String overridingLoadDeckName = loadTPFOptions.getLoaddeckName();		
		if ( (!configFileOptionsExist) ||
			 ( (overridingLoadDeckName != null) && (overridingLoadDeckName.length() > 0) && 
			   ((currentLoaddeckName == null) || (currentLoaddeckName.length() == 0)))) {
			setLoadtpf_loaddeckName(overridingLoadDeckName);
		}

		//these values are combo values... make sure the defaults are set correctly
		int fctbClear = getLoadtpf_fctbClear();
		int eldrClear = getLoadtpf_eldrClear();
		int progClear = getLoadtpf_progClear();
		int overriding_fctbClear = loadTPFOptions.getFCTBClear();
		int overriding_eldrClear = loadTPFOptions.getEldrClear();
		int overriding_progClear = loadTPFOptions.getProgClear();
		
		// Each clear flag is replaced without config file options, or when the file left it at -1
		// and the target system gives 0 or 1.
		if ( (!configFileOptionsExist) ||
			 ( (fctbClear == -1) && (overriding_fctbClear != -1))) {
			setLoadtpf_fctbClear(overriding_fctbClear);
		}
		if ( (!configFileOptionsExist) ||
			 ( (eldrClear == -1) && (overriding_eldrClear != -1))) {
			setLoadtpf_eldrClear(overriding_eldrClear);
		}
		if ( (!configFileOptionsExist) ||
			 ( (progClear == -1) && (overriding_progClear != -1))) {
			setLoadtpf_progClear(overriding_progClear);
		}

		//these items depend on if we are sending output the a device, a file, or nowhere
		//(if nowhere these options will be blank..so therefore decide to overwrite like this)
		boolean isBlank = (!isLoadtpf_generateToFile() && !isLoadtpf_generateToTape());
		// isBlank, computed just above, records the output state before the flags may change here.
		// When the parsed file chose neither file nor tape output, both flags are taken from the
		// target system.
		if ( (!configFileOptionsExist) || (!isLoadtpf_generateToFile() && !isLoadtpf_generateToTape())) {
			setLoadtpf_generateToFile(loadTPFOptions.isGenerateToFile());
			setLoadtpf_generateToTape(loadTPFOptions.isGenerateToTape());
		}
		
		// loadfileName holds a file name for file output and otherwise a device name, so the
		// target value comes from getLoadfileName or getDevice according to the flag settled
		// above.
		if (isLoadtpf_generateToFile()) {
			String currentLoadFileName = getLoadtpf_loadfileName();
			overridingName = loadTPFOptions.getLoadfileName();		
			if ( (!configFileOptionsExist) ||
				 ( (overridingName != null) && (overridingName.length() > 0) && 
				   ((currentLoadFileName == null) || (currentLoadFileName.length() == 0)))) {
				setLoadtpf_loadfileName(overridingName);
			}
		}
		else {
			String currentDeviceName = getLoadtpf_loadfileName();
			overridingName = loadTPFOptions.getDevice();		
			if ( (!configFileOptionsExist) ||
				 ( (overridingName != null) && (overridingName.length() > 0) && 
				   ((currentDeviceName == null) || (currentDeviceName.length() == 0)))) {
				setLoadtpf_loadfileName(overridingName);
			}
		}
		
		String currentLoadDir = getLoadtpf_loadDir();
		overridingValue = loadTPFOptions.getLoadDir();		
		// isBlank widens the rule for these five settings. For example, if the file set a load
		// directory but no output destination, the target system's value replaces it, even when
		// that value is blank.
		if ( (!configFileOptionsExist) || 
		     (isBlank) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentLoadDir == null) || (currentLoadDir.length() == 0)))) {
			setLoadtpf_loadDir(overridingValue);
		}
		
		String currentVolser = getLoadtpf_volser();
		overridingValue = loadTPFOptions.getVolser();		
		if ( (!configFileOptionsExist) || 
			 (isBlank) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentVolser == null) || (currentVolser.length() == 0)))) {
			setLoadtpf_volser(overridingValue);
		}
		
		String currentDSN = getLoadtpf_dsn();
		overridingValue = loadTPFOptions.getDsn();		
		if ( (!configFileOptionsExist) || 
			 (isBlank) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentDSN == null) || (currentDSN.length() == 0)))) {
			setLoadtpf_dsn(overridingValue);
		}
		
		String currentEXPDT = getLoadtpf_expirationDate();
		overridingValue = loadTPFOptions.getExpirationDate();		
		if ( (!configFileOptionsExist) || 
			 (isBlank) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentEXPDT == null) || (currentEXPDT.length() == 0)))) {
			setLoadtpf_expirationDate(overridingValue);
		}
		
		String currentRETPD = getLoadtpf_retentionPeriod();
		overridingValue = loadTPFOptions.getRetentionPeriod();		
		if ( (!configFileOptionsExist) || 
			 (isBlank) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentRETPD == null) || (currentRETPD.length() == 0)))) {
			setLoadtpf_retentionPeriod(overridingValue);
		}
		
		String currentUserData = getLoadtpf_userData();
		overridingValue = loadTPFOptions.getUserData();		
		// User data, comment, report and trace file names do not depend on the output destination,
		// so they use only the blank-fill rule without isBlank.
		if ( (!configFileOptionsExist) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentUserData == null) || (currentUserData.length() == 0)))) {
			setLoadtpf_userData(overridingValue);
		}
		
		String currentComment = getLoadtpf_comment();
		overridingValue = loadTPFOptions.getComment();		
		if ( (!configFileOptionsExist) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentComment == null) || (currentComment.length() == 0)))) {
			setLoadtpf_comment(overridingValue);
		}
		
		String currentReportFileName = getLoadtpf_reportFileName();
		overridingValue = loadTPFOptions.getReportFileName();		
		if ( (!configFileOptionsExist) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentReportFileName == null) || (currentReportFileName.length() == 0)))) {
			setLoadtpf_reportFileName(overridingValue);
		}
		
		String currentTraceFileName = getLoadtpf_traceFileName();
		overridingValue = loadTPFOptions.getTraceFileName();		
		if ( (!configFileOptionsExist) ||
			 ( (overridingValue != null) && (overridingValue.length() > 0) && 
			   ((currentTraceFileName == null) || (currentTraceFileName.length() == 0)))) {
			setLoadtpf_traceFileName(overridingValue);
		}
		
	}


	/**
	 * Adds the contents of the TPFMakeConfigAdvancedOptionsObject object to 
	 * this config file content object.
	 * @param advOptions
	 * @param currTargetEnvName
	 * @param requireIP - indicate if we must add a LOADTPF_IP assignment when none
	 * is present in the additional options.
	 * @return boolean flag saying whether we should perform the next action
	 * (false only when an IP address was required and the user cancelled the prompt).
	 */
	private boolean addTargetSystemAdvancedOptionsToConfigFile(MakeTPFConfigAdvancedOptionsObject advOptions, String currTargetEnvName, boolean requireIP) {
		
		// A one-element array lets the anonymous Runnable below record the outcome, since a
		// captured local must be effectively final.
		final boolean[] result = new boolean[] {true};
		
		Vector<String> overridingAdnlOptions = advOptions.getAddnOptions();
		if (overridingAdnlOptions != null && !overridingAdnlOptions.isEmpty()) {
			// Target-system additional lines are appended after those parsed from the file, so the
			// LOADTPF_IP check below sees both.
			addAddnOptions(overridingAdnlOptions);
		}
		
		//if we are loading & the IP is not specified, try to derive it from the system
		if (requireIP && !containsLOADTPF_IPVar(getAddnOptions())) {
			// "?" stands for an unknown address, and the check below treats it the same as null or
			// empty.
			String tpfIP = "?";
			// Without a target environment name no IP line is added, and the method still returns
			// true.
			if ((currTargetEnvName != null) && (currTargetEnvName.length() > 0)) {
				TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(currTargetEnvName);
				if (tsObj != null) {
					tpfIP = tsObj.getIpAddress();
				}
				
				// When the target system is missing or has no usable address, the user is asked
				// instead.
				if ((tpfIP == null) || (tpfIP.length() == 0) || tpfIP.equals("?")) {
					TPFCorePlugin.writeTrace(this.getClass().getName(), "LoadTPF action - unknown IP address. Prompting for IP address", 100, Thread.currentThread());
					//can't get the IP address, so prompt for it
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							// Addresses entered earlier are read from the dialog settings and
							// offered in the dialog.
							String[] previousValues = DialogSettingsUtil.getDialogSettingsList(PromptForTPFIPDialog.class.getSimpleName(), "tpfIP"); //$NON-NLS-1$
																		
							PromptForTPFIPDialog dialog = new PromptForTPFIPDialog
														(Display.getDefault().getActiveShell(), 
														Messages.getString("TPFMakeConfigurationFileContentObject.title"), //$NON-NLS-1$ 
														Messages.getString("TPFMakeConfigurationFileContentObject.prompt"), //$NON-NLS-1$
														previousValues, new IPAddressValidator(true));
					
							// A return code of 0 is taken as confirmation; any other code counts
							// as cancel.
							if (dialog.open() == 0){
								String promptedIP = dialog.getValue();		
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Registering project - IP addressed entered: " + promptedIP, 100, Thread.currentThread()); //$NON-NLS-1$
								// The entered address is saved to the dialog settings so later
								// prompts can offer it again.
								DialogSettingsUtil.addToDialogSettingsList(PromptForTPFIPDialog.class.getSimpleName(), "tpfIP", promptedIP); //$NON-NLS-1$
								// Appends an immediate assignment line, e.g. "LOADTPF_IP:="
								// followed by the entered address.
								addAddnOptions("LOADTPF_IP:=" + promptedIP);
							}
							else { //skip the rest of the program... when we return we will end the thread
								// A cancel leaves no IP line and makes the caller's chain return
								// false.
								result[0] = false;
							}
						}});
				}
				else {
					// The target system's own address is used without prompting.
					addAddnOptions("LOADTPF_IP:=" + tpfIP);		
				}
			}
		}
		
		return result[0];

	}
	
	
	/**
	 * Determines if the list of options contains an LOADTPF_IP variable assignment.
	 * @param advOptions list of options to search through
	 * @return boolean
	 */
	private boolean containsLOADTPF_IPVar(Vector<String> advOptions) {
		
		boolean result = false;
		
		if (advOptions != null) {
			Iterator<String> iter = advOptions.iterator();
			while (iter.hasNext()) {
				String element = iter.next();
				// Any line whose trimmed text begins with LOADTPF_IP counts, whatever operator or
				// suffix follows, and null elements are skipped.
				if (element != null && element.trim().startsWith("LOADTPF_IP")) { //$NON-NLS-1$
					result = true;
					break;
				}
			}
		}
		
		// A null list gives false, which lets requireIP add an address.
		return result;
	}
	
	public String getLoadtpf_dsn() {
		return loadtpf_dsn;
	}

	public void setLoadtpf_dsn(String loadtpf_dsn) {
		this.loadtpf_dsn = loadtpf_dsn;
	}

	public String getLoadtpf_expirationDate() {
		return loadtpf_expirationDate;
	}

	public void setLoadtpf_expirationDate(String loadtpf_expirationDate) {
		this.loadtpf_expirationDate = loadtpf_expirationDate;
	}

	public String getLoadtpf_loaddeckName() {
		return loadtpf_loaddeckName;
	}

	public void setLoadtpf_loaddeckName(String loadtpf_loaddeckName) {
		this.loadtpf_loaddeckName = loadtpf_loaddeckName;
	}

	public String getLoadtpf_loadDir() {
		return loadtpf_loadDir;
	}

	public void setLoadtpf_loadDir(String loadtpf_loadDir) {
		this.loadtpf_loadDir = loadtpf_loadDir;
	}

	public String getLoadtpf_loadfileName() {
		return loadtpf_loadfileName;
	}

	public void setLoadtpf_loadfileName(String loadtpf_loadfileName) {
		this.loadtpf_loadfileName = loadtpf_loadfileName;
	}

	public String getLoadtpf_loadsetName() {
		return loadtpf_loadsetName;
	}

	public void setLoadtpf_loadsetName(String loadtpf_loadsetName) {
		this.loadtpf_loadsetName = loadtpf_loadsetName;
	}

	public String getLoadtpf_ZDSMGName() {
		return loadtpf_ZDSMGName;
	}

	public void setLoadtpf_ZDSMGName(String loadtpf_ZDSMGName) {
		this.loadtpf_ZDSMGName = loadtpf_ZDSMGName;
	}

	/**
	 * Returns -1, 0 or 2 after parsing, and 0 instead of -1 after the load-option merge.
	 */
	public int getLoadtpf_loadsetType() {
		return loadtpf_loadsetType;
	}

	public void setLoadtpf_loadsetType(int loadtpf_loadsetType) {
		this.loadtpf_loadsetType = loadtpf_loadsetType;
	}

	public String getLoadtpf_reportFileName() {
		return loadtpf_reportFileName;
	}

	public void setLoadtpf_reportFileName(String loadtpf_reportFileName) {
		this.loadtpf_reportFileName = loadtpf_reportFileName;
	}

	public String getLoadtpf_retentionPeriod() {
		return loadtpf_retentionPeriod;
	}

	public void setLoadtpf_retentionPeriod(String loadtpf_retentionPeriod) {
		this.loadtpf_retentionPeriod = loadtpf_retentionPeriod;
	}

	public String getLoadtpf_traceFileName() {
		return loadtpf_traceFileName;
	}

	public void setLoadtpf_traceFileName(String loadtpf_traceFileName) {
		this.loadtpf_traceFileName = loadtpf_traceFileName;
	}

	public String getLoadtpf_userData() {
		return loadtpf_userData;
	}

	public void setLoadtpf_userData(String loadtpf_userData) {
		this.loadtpf_userData = loadtpf_userData;
	}

	public String getLoadtpf_comment() {
		return loadtpf_comment;
	}

	public void setLoadtpf_comment(String loadtpf_comment) {
		this.loadtpf_comment = loadtpf_comment;
	}

	public String getLoadtpf_volser() {
		return loadtpf_volser;
	}

	public void setLoadtpf_volser(String loadtpf_volser) {
		this.loadtpf_volser = loadtpf_volser;
	}

	/**
	 * Tape and file output are stored as separate flags, and the merge code treats both false as
	 * having no output destination.
	 */
	public boolean isLoadtpf_generateToTape() {
		return loadtpf_generateToTape;
	}

	public void setLoadtpf_generateToTape(boolean loadtp_generateToTape) {
		this.loadtpf_generateToTape = loadtp_generateToTape;
	}

	public boolean isLoadtpf_generateToFile() {
		return loadtpf_generateToFile;
	}

	public void setLoadtpf_generateToFile(boolean loadtpf_generateToFile) {
		this.loadtpf_generateToFile = loadtpf_generateToFile;
	}

	/**
	 * The three clear getters return the tri-state value: 1 for YES, 0 for NO, -1 for unset.
	 */
	public int getLoadtpf_eldrClear() {
		return loadtpf_eldrClear;
	}

	/**
	 * Any int is accepted here, though parse and the merge only produce -1, 0 or 1 themselves.
	 */
	public void setLoadtpf_eldrClear(int loadtpf_eldr) {
		this.loadtpf_eldrClear = loadtpf_eldr;
	}

	public int getLoadtpf_fctbClear() {
		return loadtpf_fctbClear;
	}

	public void setLoadtpf_fctbClear(int loadtpf_fctb) {
		this.loadtpf_fctbClear = loadtpf_fctb;
	}

	public int getLoadtpf_progClear() {
		return loadtpf_progClear;
	}

	/**
	 * The merge copies the target system's PROG value here unchanged, without checking its range.
	 */
	public void setLoadtpf_progClear(int loadtpf_progClear) {
		this.loadtpf_progClear = loadtpf_progClear;
	}

}
