package com.ibm.tpf.core;

import com.ibm.etools.zseries.util.HostNameComparor;
import com.ibm.tpf.connectionmgr.actions.AbstractRemoteAction;
import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.connectionmgr.core.IMenuManagerResource;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngineHelpExtension;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.BuildScriptFileLoader;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.promptvariables.PromptFieldInfo;
import com.ibm.tpf.core.promptvariables.PromptVariableSubstitutor;
import com.ibm.tpf.core.targetsystems.actions.IBuildAndLinkOptionBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.actions.ILoadOptionsBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.actions.IMakeTPFOptionBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.IImageConstants;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * replace TPF-specific variable to its actual value
 *
 */
public class SubstitutionEngine implements ITPFConstants, ISubstitutionEngine,
		ISubstitutionEngineHelpExtension
{

	/**
	 * Compared ignoring case with the resource extension to choose the c compile options.
	 */
	protected static final String C_FILE_EXT = "c";
	
	/**
	 * delimiter used to surround an environment variable
	 */
	public static final String ENVVAR_DELIMITER = "%";
	
	/**
	 * delimiter used to separate variables in a string
	 */
	public static final String VARIABLE_DELIMITER = "&";
	
	/**
	 * delimiter used to separate paths in the assemble search path
	 */
	protected static final String ASSEMBLE_DELIMITER = ":";
	
	/**
	 * delimiter used to separate paths in the compile search paths
	 */
	public static final String COMPILE_DELIMITER = ",";
	
	/**
	 * Returned for &3 when no value is found in the file header.
	 */
	private static final String UNDUSED_VRDR_SYSTEM = "unused_vrdr_system";
	
	/**
	 * Returned for &4 when no value is found in the file header.
	 */
	private static final String UNDUSED_VRDR_USERID = "unused_vrdr_userid";
	
	/**
	 * Written in a search path property to name a file that lists further search paths, one per
	 * line; see addSearchPath.
	 */
	public static final String SEARCH_PATH_CONFIG_FILE_TAG = "&FILE";
	
	// user variables will be stored in a hashmap
	// the key will be the variable
	// the value will be the actual value
	HashMap userVarMap;
	
	// the map containing the descriptions of the variables
	LinkedHashMap descMap;
	
	// the map containing the types of the variables
	LinkedHashMap typeMap;
	
	// map for the Help URLs
	private LinkedHashMap<String, String> helpMapping;
	
	// utility class
	EnvVarResolver resolver;
	
	// a string containing the string that is returned by commands that
	// are run synchronously
	String result;

	// constant containing the internal name for &PUT_LEVEL;
	protected final String put_level = "PUT_LEVEL";

	// constant containing the internal name for &TENV;
	protected final String target_env = "TENV";

	// constant containing the internal name for &SYSTEM;
	protected final String system_LVL = "SYSTEM";
	
	// Selections that contain building blocks
	public static final String CURR_BUILD_AND_LINK_BUILDING_BLOCK_VAR = "BUILD_AND_LINK";
	public static final String CURR_BUILD_MECHANISM_BUILDING_BLOCK_VAR = "BUILD_MECHANISM";
	public static final String CURR_EDITOR_OPTIONS_BUILDING_BLOCK_VAR = "EDITOR_OPTION";
	public static final String CURR_LOAD_OPTIONS_BUILDING_BLOCK_VAR = "LOAD_OPTION";
	public static final String CURR_MAKETPF_OPTIONS_BUILDING_BLOCK_VAR = "MAKETPF_OPTION";
	public static final String CURR_MENU_OPTIONS_BUILDING_BLOCK_VAR = "MENU_OPTION";
	public static final String CURR_TARGET_ENV_VARS_BUILDING_BLOCK_VAR = "TARGET_ENV_VARS";
	
	/**
	 * Contains the path to the control file
	 */
	protected static final String PROJ_CNTL_FILE_VAR = "PROJ_CNTL";
	
	
	/**
	 * Contains the path to the load file
	 */
	protected static final String PROJ_LOAD_FILE_VAR = "PROJ_LOADFILE";

	// this string is used to return a string with no quotes around the file 
	// names
	private String fileNameDelimiter = "";

	/**
	 * Resolves &PROMPT_ variables, only after all other substitution is done.
	 */
	private PromptVariableSubstitutor substitutor;
	
	//help file URL for regular varialbes
	private static final String REGULAR_VAR_HELP_URL =
    					"/com.ibm.tpf.toolkit.doc/html/ref/substitutionvar.html"; //$NON-NLS-1$
	
	/**
	 * Constructor
	 */
	public SubstitutionEngine()
	{
		userVarMap = new HashMap();
		descMap = new LinkedHashMap();
		typeMap = new LinkedHashMap();
		helpMapping = new LinkedHashMap<String, String>();

		//extension point code should be added before the listing is initialized.
		Vector<PromptFieldInfo> fields = ExtensionPointManager.getInstance().getPromptFields();
		// Prompt fields must be registered before initializeList because getHighlightingRules
		// skips exactly as many leading keys as there are prompt fields.
		for (int i=0; i < fields.size(); i++) {
			PromptFieldInfo field = fields.get(i);
			descMap.put(field.getSyntax(), field.getDescription());
			// Autoboxing stores an Integer, the same type addVariable stores, so the Integer casts
			// on typeMap values hold for every key.
			typeMap.put(field.getSyntax(), 3);
			helpMapping.put(field.getSyntax(), field.getHelpURL());
		}
		
		initializeList();
		resolver = EnvVarResolver.getInstance();
		
		substitutor = new PromptVariableSubstitutor();
	}
	
	/**
	 * initialize the list of regular variables which 
	 * might occur in a string
	 */
	private void initializeList()
	{
		// The variables must be ordered in OrganizerView of Run Properties dialog
		
		// build and link options building blocks
		addVariable(CURR_BUILD_AND_LINK_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.BuildAndLinkOptionsBuildingBlockName"),
						3);
		
		// build mechanism building block
		addVariable(CURR_BUILD_MECHANISM_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.BuildMechanismName"),
						3);
		
		// editor options 
		addVariable(CURR_EDITOR_OPTIONS_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.EditorOptionsBuildingBlockName"),
						3);

		// load options 
		addVariable(CURR_LOAD_OPTIONS_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.LoadOptionsBuildingBlockName"),
						3);
		
		// make TPF options 
		addVariable(CURR_MAKETPF_OPTIONS_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.MakeTPFOptionsBuildingBlockName"),
						3);
		
		// menu options 
		addVariable(CURR_MENU_OPTIONS_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.MenuOptionsBuildingBlockName"),
						3);

		// target environment vars building block 
		addVariable(CURR_TARGET_ENV_VARS_BUILDING_BLOCK_VAR, TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironment.VariablesOptionsBuildingBlockName"),
						3);
				
		// TPF make/makedll control file 
		addVariable(PROJ_CNTL_FILE_VAR,
				TPFCoreAccessor.getString(
						"SubstitutionEngine.MakeTPF.ControlFilePath"),  //$NON-NLS-1$
				3);
		
		// TPF make/makedll load file 
		addVariable(PROJ_LOAD_FILE_VAR,
				TPFCoreAccessor.getString(
						"SubstitutionEngine.MakeTPF.LoadFilePath"),  //$NON-NLS-1$
				3);

		// hostname
		addVariable("HOSTNAME", 
					TPFCoreAccessor.getString("SubstitutionEngine.HOSTNAME"), 
					2);
		
		// system level
		addVariable(system_LVL,
					TPFCoreAccessor.getString("SubstitutionEngine.TargetEnvironmentSystemLevel"), 
					3);  //$NON-NLS-1$
		
		// put level
		addVariable(put_level,
					TPFCoreAccessor.getString("SubstitutionEngine.TargetEnvironmentPUTLevel"), 
					3);  //$NON-NLS-1$
		
		// UNC remote working directory
		addVariable("RWD_UNC",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.RWD_UNC"),  //$NON-NLS-1$
				3);
		
		// UNC remote path with filename
		addVariable("RN_UNC",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.RN_UNC"),  //$NON-NLS-1$
				2);
		
		// UNC remote path with filename without extension
		addVariable("RX_UNC",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.RX_UNC"),  //$NON-NLS-1$
				2);
		
		// UNC remote path
		addVariable("R_UNC",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.R_UNC"),  //$NON-NLS-1$
				2);
		
		// remote working directory
		addVariable("RWD",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.14"),  //$NON-NLS-1$
				3);
		
		// local path and filename
		addVariable("DPN",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.16"),  //$NON-NLS-1$
				2);
		
		// local path and filename without extension
		addVariable("DPX",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.18"),  //$NON-NLS-1$
				2);
		
		// parent filter name
		addVariable("PFN",
				TPFCoreAccessor.getString(
					"SubstitutionEngine.PFN"), 2);  //$NON-NLS-1$
		
		// parent project name
		addVariable("PPN",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.PPN"),  //$NON-NLS-1$
				3);
		
		// parent subproject name
		addVariable("PSN",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.PSN"),  //$NON-NLS-1$
				2);
		
		// version number
		addVariable("VER",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.VersionNumber"),  //$NON-NLS-1$
				3);
		
		// target system
		addVariable(target_env,
				TPFCoreAccessor.getString(
						"SubstitutionEngine.TargetEnvironmentName"),
				3);  //$NON-NLS-1$

		// name of project filter
		addVariable("FN",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.ProjectFilterNames"),  //$NON-NLS-1$
				1);

		// subproject names
		addVariable("SN",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.ProjectSubprojectNames"),  //$NON-NLS-1$
				1);

		
		// working directory
		addVariable("WD",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.20"),  //$NON-NLS-1$
				3);

		// remote path with filename
		addVariable("RN",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.22"),  //$NON-NLS-1$
				2);

		// remote path with filename without extension
		addVariable("RX",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.24"),  //$NON-NLS-1$
				2);

		// drive and path
		addVariable("DP",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.26"),  //$NON-NLS-1$
				2);
				
		// action name
		addVariable("U",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.28"),  //$NON-NLS-1$
				3);

		// name
		addVariable("N",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.30"),  //$NON-NLS-1$
				3);

		// parent project
		addVariable("S",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.32"),  //$NON-NLS-1$
				3);

		// install directory
		addVariable("V",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.34"),  //$NON-NLS-1$
				3);

		// parent project path
		addVariable("Q",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.36"),  //$NON-NLS-1$
						2);

		// drive letter
		addVariable("D",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.38"),  //$NON-NLS-1$
						2);

		// path without drive letter
		addVariable("P",
				TPFCoreAccessor.getString(
						"SubstitutionEngine.40"),  //$NON-NLS-1$
						2);
		
		// filter strings of child filters
		addVariable("F",
				TPFCoreAccessor.getString("SubstitutionEngine.42"), //$NON-NLS-1$
				1);
		
		// name without extension
		addVariable("X",
				TPFCoreAccessor.getString("SubstitutionEngine.44"), //$NON-NLS-1$
				2);

		// resource type
		addVariable("T",
				TPFCoreAccessor.getString("SubstitutionEngine.46"), //$NON-NLS-1$ 
				3);
		
		// remote path
		addVariable("R",
				TPFCoreAccessor.getString("SubstitutionEngine.48"), //$NON-NLS-1$  
				2);
		
		// remote assemble options
		addVariable("A",
				TPFCoreAccessor.getString("SubstitutionEngine.50"), //$NON-NLS-1$
				3);
		
		// remote compile options
		addVariable("O",
				TPFCoreAccessor.getString("SubstitutionEngine.52"), //$NON-NLS-1$ 
				3);
		
		// number of selected files  &K
		addVariable("K",
				TPFCoreAccessor.getString("SubstitutionEngine.54"), //$NON-NLS-1$ 
				3);

		// DLL/DLM/LLM file versions number
		addVariable("H",
				TPFCoreAccessor.getString("SubstitutionEngine.56"), //$NON-NLS-1$ 
				2);
		
		// HeaderCheck and HeaderUpdate VRDR system
		addVariable("3",
				TPFCoreAccessor.getString("SubstitutionEngine.58"), //$NON-NLS-1$ 
				3);
		
		// HeaderCheck and HeaderUpdate VRDR user ID
		addVariable("4",
				TPFCoreAccessor.getString("SubstitutionEngine.60"), //$NON-NLS-1$ 
				3);
	}
	
	/**
	 *  description map of all supported variables in the tool
	 * */
	public HashMap getDescriptionMap() {
		return descMap;
	}
	
	/**
	 * Add a new variable to the list that this class knows about
	 * @param varName Name of the variable
	 * @param description Description of variable
	 * @param type does the variable apply to local, remote, or both
	 */
	private void addVariable(String varName, String description, int type) {
		// Registering a name again replaces its description, type and help URL, including those
		// set by a prompt field of the same syntax. A LinkedHashMap keeps the key's first
		// position.
		descMap.put(varName, description);
		typeMap.put(varName, new Integer(type));
		helpMapping.put(varName, REGULAR_VAR_HELP_URL);
	}
	
	/**
	 * Given an string and a selection, parse string and
	 * replace all variables found
	 * 
	 * @param inputString command string 
 	 * @param selection required if the string contains certain variables
	 * @param action required if the string contains certain variables
	 * @return String after replacement
	 */
	public synchronized String parse(String inputString, StructuredSelection selection, IBaseAction action) {
		
		// These overloads take the build and link options name from the action when it implements
		// the interface, and "" otherwise.
		String buildingBlockName = "";  //$NON-NLS-1$
		if (action instanceof IBuildAndLinkOptionBuildingBlockAction) {
			IBuildAndLinkOptionBuildingBlockAction remoteAction = (IBuildAndLinkOptionBuildingBlockAction)action;
			buildingBlockName = remoteAction.getCurrentBuildAndLinkOptionsName();
		}
		return parse(inputString, selection, action, buildingBlockName, true);
	}
	
	/**
	 * Given an string and a selection, parse string and
	 * replace all variables found
	 * 
	 * @param inputString command string 
	 * @param sessionName session name 
	 * @return String after replacement
	 */
	public synchronized String parse(String inputString, String sessionName) {
		
		String buildingBlockName = "";  //$NON-NLS-1$
		// With no selection and no action, only variables that need neither resolve, such as &V,
		// &VER and preference-level user variables. sessionName is passed on to the prompt
		// substitutor.
		return parse(inputString, null, null, buildingBlockName, true, true, sessionName);
	}
	
	/**
	 * Given an string and a selection, parse string and
	 * replace all variables found; dollar signs are escaped.
	 * 
	 * @param inputString command string
	 * @param selection required if the string contains certain variables
	 * @param action required if the string contains certain variables
	 * @param allowInteractiveVariables if true, prompts user for interactive variables
	 * @return String after replacement
	 */
	public synchronized String parse(String inputString, StructuredSelection selection, IBaseAction action, boolean allowInteractiveVariables) {
		
    String buildingBlockName = "";  //$NON-NLS-1$
    if (action instanceof IBuildAndLinkOptionBuildingBlockAction) {
       IBuildAndLinkOptionBuildingBlockAction remoteAction = (IBuildAndLinkOptionBuildingBlockAction)action;
       buildingBlockName = remoteAction.getCurrentBuildAndLinkOptionsName();
    }

		return parse(inputString, selection, action, buildingBlockName, true, allowInteractiveVariables, null);				
	}

	
	/**
	 * This parse should be used for the following case: replacement of variables
	 * is done on the local side and the remote command contains a dollar sign.
	 * In that case, the dollar sign is not escaped.
	 * 
	 * If string passed in requires dollar sign, you have to escape it.
	 * 
	 * @param inputString command string
	 * @param selection required if the string contains certain variables
	 * @param action required if the string contains certain variables
	 * @return String after replacement
	 */
	public synchronized String parseForLocalWithoutInsertEscapeChar(String inputString, StructuredSelection selection,
			IBaseAction action) {

		String buildingBlockName = ""; //$NON-NLS-1$
		if (action instanceof IBuildAndLinkOptionBuildingBlockAction) {
			IBuildAndLinkOptionBuildingBlockAction remoteAction = (IBuildAndLinkOptionBuildingBlockAction) action;
			buildingBlockName = remoteAction.getCurrentBuildAndLinkOptionsName();
		}
		return parse(inputString, selection, action, buildingBlockName, false);
	}
	
	/**
	 * Given an string and a selection, parse string and
	 * replace all variables found
	 * 
	 * @param inputString command string 
	 * @param selection required if the string contains certain variables
	 * @param action required if the string contains certain variables
	 * @param buildingBlockName name of building block
	 * @param escapeDollar if true, the method will escape all dollar signs
	 * @return String after replacement
	 */
	public synchronized String parse(String inputString, StructuredSelection selection, IBaseAction action,
			String buildingBlockName, boolean escapeDollar)
	{
		return parse(inputString, selection, action, buildingBlockName, escapeDollar, true, null);
	}
	
	/**
	 * Given an string and a selection, parse string and
	 * replace all variables found
	 * 
	 * @param inputString command string 
	 * @param selection required if the string contains certain variables
	 * @param action required if the string contains certain variables
	 * @param buildingBlockName name of building block
	 * @param escapeDollar if true, the method will escape all dollar signs
	 * @param allowInteractiveVariables if true, prompts user for interactive variables
	 * @param sessionName session name 
	 * @return String after replacement
	 */
	public synchronized String parse(String inputString, StructuredSelection selection, IBaseAction action,
			String buildingBlockName, boolean escapeDollar, boolean allowInteractiveVariables, String sessionName)
    {
    	String uservar;
    	
        if (inputString == null)
            return null;
        // A string with neither '&' nor '%' is returned as the same object, without refreshing
        // user variables or prompting.
        if ((inputString.length() == 0) || (inputString.indexOf(VARIABLE_DELIMITER) == -1 && inputString.indexOf(ENVVAR_DELIMITER) == -1))
            return inputString;
        
        // The user variable map is rebuilt on every call that gets past the early return:
        // preference level only without a selection, plus project and file levels with one.
        if( selection == null ) {
                initGlobalUserVar();
        }
        
        if( selection != null ) {
            initUserVarMap(selection);    
        }

        // first consider environment variables
        inputString = replaceEnvVar(inputString);
        
        // %NAME% references were expanded just before this, so '&' text inside an environment
        // value is also parsed for TPF variables.
        StringBuffer buffer = new StringBuffer();
        
        // possible parsing status - 0 - outside a variable; 1 - found a delimiter;
        //                           2 - read a variable name after a delimiter;
        //                           3 - a user or target system variable was replaced
        int previous = 0;
        
        String last_token = null;
        Tokenizer tokenizer = new Tokenizer(inputString, VARIABLE_DELIMITER);
        int size = tokenizer.countTokens();
        
        if( selection != null ) {
        	// Filtering to AbstractTPFMenuEditorResource lets every getter cast its elements
        	// without checking. This runs after initUserVarMap, which already skips other element
        	// types itself.
        	selection = removeInvalidResources(selection.toList());
        }
        
        StructuredSelection finalSelection = selection;
        // The loop runs a small state machine over the '&'-split tokens and expects each '&' to
        // come back as its own token. A built-in name ends at the next '&' or at the end of the
        // string. That closing '&' is not dropped: it starts the next candidate. So "&N&.c" gives
        // the name followed by "&.c", while "&N.c" gives the name followed by ".c".
        for (int i=0; i < size; i++) { 
            String token = tokenizer.token(i);
            if( previous == 0 && token.equals(VARIABLE_DELIMITER)) {   
                previous = 1;
            } else if( previous == 0 && !token.equals(VARIABLE_DELIMITER) ||
                      previous == 1 && token.equals(VARIABLE_DELIMITER)) {   
                buffer.append(token);
            } else if( previous == 1 && !token.equals(VARIABLE_DELIMITER) ) {  
                previous = 2;
                last_token = token;
                // means in the end, check if one var
                if( (i+1) == size ) {
                    // The last token right after an '&' is substituted here because no closing '&'
                    // will follow. This path never consults userVarMap or target system variables,
                    // which is why USR_ and TEVAR_ names need a closing '&'.
                    substitute(finalSelection, action, buffer, last_token, buildingBlockName, escapeDollar);    
                }
            } else if( previous == 2 ) {   
            	uservar = null;
            	// USR_ and TEVAR_ names are looked up only in this state, that is, only when
            	// another '&' follows them. In that case the closing '&' is consumed:
            	// "&USR_OUT&.lst", with USR_OUT mapped to "x", gives "x.lst".
            	if( last_token.startsWith("USR_") ) {
            		uservar = replaceUsrVar(last_token);
            	} else if( last_token.startsWith("TEVAR_") ) {
            		uservar = replaceTargetSystemVar(last_token, selection);
            	}
            	
                if( uservar != null ) {   
                    buffer.append(uservar);
                    previous = 3;
                } else if( (last_token.startsWith("USR_")) || (last_token.startsWith("TEVAR_")) ) {   
                    // An unknown user or target system name is written back with its '&'.
                    // last_token becomes the delimiter, so the following text is treated as a new
                    // candidate, and "&USR_NONE&rest" comes out unchanged.
                    buffer.append(VARIABLE_DELIMITER + last_token);
                    if( (i+1) == size ) {
                        buffer.append(token);
                    }
                    previous = 1;
                    last_token = token;
                } else {   
                    substitute(finalSelection, action, buffer, last_token, buildingBlockName, escapeDollar);
                    if( (i+1) == size ) {   
                            buffer.append(token);
                    }
                    previous = 1;
                }
            } else if( previous == 3 ) {   
                // a following delimiter starts the next variable
                if( token.equals(VARIABLE_DELIMITER) ) {   
                    previous = 1;
                } else {   
                    buffer.append(token);
                    previous = 0;
                }
            }
        }
        // Prompt variables are resolved last, on the already substituted text, and only when
        // interaction is allowed. With allowInteractiveVariables false, any &PROMPT_ text is
        // returned as written.
        if (allowInteractiveVariables && buffer.indexOf("&PROMPT_") != -1) {
            return substitutor.parse(buffer.toString(), sessionName);
        } else {
            return buffer.toString();
        }
    }

	 /**
	  * Keeps only AbstractTPFMenuEditorResource elements, in their original order. An empty result
	  * is still a non-null selection.
	  */
	 protected StructuredSelection removeInvalidResources(List selection) {
		 // only process valid types
		Vector result = new Vector();
		for (int i = 0; i < selection.size(); i++ ) {
			if ( selection.get(i) instanceof AbstractTPFMenuEditorResource) {
				result.add(selection.get(i));
			}
		}
		return new StructuredSelection(result);
	}
	 
	private void substitute(StructuredSelection selection, IBaseAction action, StringBuffer buffer,
			String token, String buildingBlockName, boolean escapeDollar)
	{
		int varEndPoint = endPoint(token);
		// fileNameDelimiter is instance state read by every getter below, so it must be reset for
		// each variable. Together with userVarMap and result, this is why the parse methods are
		// synchronized.
		fileNameDelimiter = ""; //$NON-NLS-1$
		String parsed = ""; //$NON-NLS-1$
		
		// A quote right after the name, as in '&N', becomes the separator between entries of a
		// multi-resource value. With files a.c and b.c, "'&N'" yields "'a.c' 'b.c'". The getters
		// write the quote after each entry and before each following one, trim the last one, and
		// the quote that follows the name in the command closes the list.
		if (token.length() > varEndPoint) {
			char startChar = token.charAt(varEndPoint);
			if (startChar == '\'' || startChar == '\"' ) {
				fileNameDelimiter = String.valueOf(startChar);	
			}
		}
		
		parsed = findValue(token.substring(0, varEndPoint).toUpperCase(), selection, action, buildingBlockName,
				escapeDollar);
		
        // An unresolved or empty value writes the '&' and the whole token back. For example, &D
        // for a remote file stays "&D" in the command.
        if( (parsed == null) || parsed.equals("") ) { //$NON-NLS-1$
            buffer.append(VARIABLE_DELIMITER+token);
        } else {   
            buffer.append(parsed+token.substring(varEndPoint));
        }
    }
	
    /**
     * Returns the length of the longest registered name that starts this token, i.e. how much of
     * the token is the variable. The rest is literal text that stays glued to the value:
     * "RWD_UNCx" gives 7 and "N.c" gives 1. The lookup is case-sensitive against typeMap keys.
     */
    protected int endPoint(String temp) 
    {
        // Any token starting with FILE or PROMPT_ reports 0. findValue then sees an empty name and
        // returns null, and substitute writes the token back with its '&'. This keeps &FILE for
        // addSearchPath and &PROMPT_ for the prompt substitutor at the end of parse.
        if( temp.startsWith("FILE") || temp.startsWith("PROMPT_")) {
            return 0;
        } 
        
        // Lengths are tried longest first, so RWD_UNC wins over RWD and R. Only the lengths listed
        // here are tried: a registered name of 10, 12 or more than 15 characters, including one
        // registered by a prompt field, is never matched here.
        if (temp.length() >= 15 && typeMap.get(temp.substring(0, 15)) != null) {
        	return 15;
        } else if (temp.length() >= 14 && typeMap.get(temp.substring(0, 14)) != null) {
        	return 14;
        } else if (temp.length() >= 13 && typeMap.get(temp.substring(0, 13)) != null) {
        	return 13;
        } else if (temp.length() >= 11 && typeMap.get(temp.substring(0, 11)) != null) {
        	return 11;
        } else if (temp.length() >= 9 && typeMap.get(temp.substring(0, 9)) != null) {
        	return 9;
        } else if (temp.length() >= 8 && typeMap.get(temp.substring(0, 8)) != null) {
        	return 8;
        } else if (temp.length() >= 7 && typeMap.get(temp.substring(0, 7)) != null) {
        	return 7;
        } else if (temp.length() >= 6 && typeMap.get(temp.substring(0, 6)) != null) {
        	return 6;
        } else if (temp.length() >= 5 && typeMap.get(temp.substring(0, 5)) != null) {
        	return 5;
        } else if (temp.length() >= 4 && typeMap.get(temp.substring(0, 4)) != null) {
        	return 4;
        } else if (temp.length() >= 3 && typeMap.get(temp.substring(0, 3)) != null) {
        	return 3;
        } else if (temp.length() >= 2 && typeMap.get(temp.substring(0, 2)) != null) {
        	return 2;
        } else if (temp.length() >= 1 && typeMap.get(temp.substring(0, 1)) != null) {
        	return 1;
        }

        return 0;
    }
    
    protected String replaceUsrVar( String name ) {
    	return (String) userVarMap.get(name);
    }
    
    /**
     * 
     * @param name variable name
     * @param selection resource to get target system information from
     * @return the variable value for this resource
     */
    protected String replaceTargetSystemVar(String name, StructuredSelection selection) {
    	// Only the first selected element supplies target system variables. Null when it is not an
    	// AbstractTPFResource or has no value for the name.
    	String val = null;
    	if( selection != null && !selection.isEmpty() ) {
    		Object element = selection.getFirstElement();
    		if (element instanceof AbstractTPFResource) {
    			AbstractTPFResource resource = (AbstractTPFResource) element;
    			val = resource.getTargetSystemVariableValue(name);
    		}
    	}
    	return val;
    }

    /**
     * Get all occurrences of the environment variable in 
     * the given string
     * 
     * @param inputString command string to be processed.
     * @return String processed command string.
     */
    private String replaceEnvVar(String inputString) {
    	
        StringBuffer buffer = new StringBuffer();
        
        // possible parsing status - 0 - no delimiter; 1 - found one delimiter;
        //                           2 - read a variable name after a delimiter;
        int previous = 0;
        String last_token = null;
        String resolved_String = null;
        
        // Same shape as the '&' machine in parse, but on '%'. "%HOME%/x" has HOME expanded, a name
        // the resolver does not know stays as "%NAME%", "%%" stays "%%", and a lone '%' at the end
        // is kept.
        Tokenizer tokenizer = new Tokenizer(inputString, ENVVAR_DELIMITER);
        int size = tokenizer.countTokens();
        for (int i=0; i < size; i++) { 
            String token = tokenizer.token(i);
            if( previous == 0 ) {
            	// a delimiter that is not the last token may start a variable
                if( token.equals(ENVVAR_DELIMITER) && ((i+1) != size) ) { 
                    previous = 1;
                } else 
                    buffer.append(token);
            } else if( previous == 1 ) {   
            	// a variable name must be followed by a closing delimiter
                if( !token.equals(ENVVAR_DELIMITER) && ((i+1) != size) ) {   
                    previous = 2;
                    last_token = token;
                } else {
                	buffer.append(ENVVAR_DELIMITER + token);
                	previous = 0;
                }
            } else if( previous == 2 ) {   
                previous = 0;
                // convert from environment variable
                resolved_String = resolver.getEnvVar(last_token);
                if( resolved_String == null ) {
                    buffer.append(ENVVAR_DELIMITER + last_token + token);
                } else {
                    buffer.append(resolved_String);
                }
            }
        }
        return buffer.toString();
    }
    
    
    private void initUserVarMap( StructuredSelection selection ) {
        
        initGlobalUserVar();
        
        Iterator iter = selection.iterator();
        
        Object current;
        while( iter.hasNext() ) {
        	current = iter.next();
            if( current instanceof AbstractTPFMenuEditorResource ) {
            	AbstractTPFMenuEditorResource t = (AbstractTPFMenuEditorResource)current;
                getCurrentResourceUserVars(t);
            }
        }
    }
    
    private void getCurrentResourceUserVars(AbstractTPFMenuEditorResource resource) {
    	if (resource instanceof TPFFile) {    		
    		// putAll lets file- and project-level values overwrite preference values with the same
    		// name. With several resources selected, the last one's value wins.
    		userVarMap.putAll(UserVariableUtil.getFileLevelUserVars((TPFFile)resource));
    	}
    	else if( resource instanceof TPFContainer ) {
    		userVarMap.putAll(UserVariableUtil.getProjectLevelUserVars((TPFContainer)resource));
    	}    		
    }
    
    private void initGlobalUserVar() {
		userVarMap = UserVariableUtil.getPrefLevelUserVars();   
    }
    
	/**
	 * Maps one upper-cased variable name to its value, built from the selection, the action or the
	 * building block name. Returns null for an empty name or a name not listed here. substitute
	 * also treats a value of "" as unresolved, so in both cases the variable appears literally in
	 * the output.
	 */
	protected String findValue(String variable, StructuredSelection selection, IBaseAction action, String buildAndLinkOptionsName,
		boolean escapeDollar)
	{
		if (variable.length() == 0)
			return null;

		StringBuffer origString = new StringBuffer(variable);

		// Every branch tests startsWith, so a name must be tested before any shorter name that is
		// its prefix. So RWD_UNC comes before RWD, DPN and DPX before DP before D, SN and SYSTEM
		// before S, VER before V, and FN before F. Moving "S" above "SN" would turn &SN into the
		// parent project followed by a literal "N".
		if (variable.startsWith("HOSTNAME"))
		{
			origString.replace(0, "HOSTNAME".length(), getHostname(selection));
		}
		else if (variable.startsWith("RWD_UNC"))
		{
			origString.replace(0, "RWD_UNC".length(), getUNCRemoteWorkingDirectory(selection));
		}
		else if (variable.startsWith("RN_UNC"))
		{
			origString.replace(0, "RN_UNC".length(),
					getUNCPathWithFilename(selection, escapeDollar));
		}
		else if (variable.startsWith("RX_UNC"))
		{
			origString.replace(0, "RX_UNC".length(),
					getUNCPathWithFilenameWithoutExtention(selection, escapeDollar));
		}
		else if (variable.startsWith("R_UNC"))
		{
			origString.replace(0, "R_UNC".length(), getUNCPath(selection, escapeDollar));
		}
		
		else if (variable.startsWith("DPN"))
		{
			origString.replace(0, "DPN".length(),
					getLocalFileFullPath(selection, escapeDollar));
		}
		else if (variable.startsWith("RWD"))
		{
			origString.replace(0, "RWD".length(), getRemoteWorkingDirectory(selection));
		}
		else if (variable.startsWith("DPX"))
		{
			origString.replace(0, "DPX".length(),
					getLocalFileFullPathWithoutExtension(selection, escapeDollar));
		}
		else if (variable.startsWith("PFN"))
		{
			origString.replace(0, "PFN".length(), getParentFilterName(selection));
		}
		else if (variable.startsWith("PPN"))
		{
			origString.replace(0, "PPN".length(), getParentProjectName(selection));
		}
		else if (variable.startsWith("PSN"))
		{
			origString.replace(0, "PSN".length(), getParentSubprojectName(selection));
		}
		else if (variable.startsWith("WD"))
		{
			origString.replace(0, "WD".length(), getWorkingDirectory(selection));
		}
		else if (variable.startsWith("RN"))
		{
			origString.replace(0, "RN".length(),
					getRemotePathWithFilename(selection, escapeDollar));
		}
		else if (variable.startsWith("RX"))
		{
			origString.replace(0, "RX".length(),
					getRemotePathWithFilenameWithoutExtension(selection, escapeDollar));
		}
		else if (variable.startsWith("DP"))
		{
			origString.replace(0, "DP".length(), getFilePathWithDrive(selection));
		}

		else if (variable.startsWith("U"))
		{
			origString.replace(0, "U".length(), getActionName(action));
		}
		else if (variable.startsWith("N"))
		{
			origString.replace(0, "N".length(), getName(selection, escapeDollar));
		}
		else if (variable.startsWith(target_env))
		{
			origString.replace(0, target_env.length(), getTargetEnvironmentName(selection, action));
		}
		else if (variable.startsWith(system_LVL))
		{
			origString.replace(0, system_LVL.length(), getTargetEnvironmentSystemLevel(selection, action));
		}
		else if (variable.startsWith(put_level))
		{
			origString.replace(0, put_level.length(), getTargetEnvironmentPUTLevel(selection, action));
		}
		else if (variable.startsWith(CURR_BUILD_AND_LINK_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_BUILD_AND_LINK_BUILDING_BLOCK_VAR.length(), 
					getBuildAndLinkOptionsBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(CURR_BUILD_MECHANISM_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_BUILD_MECHANISM_BUILDING_BLOCK_VAR.length(), 
					getBuildMechanismBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(CURR_EDITOR_OPTIONS_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_EDITOR_OPTIONS_BUILDING_BLOCK_VAR.length(), 
					getEditorOptionsBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(CURR_LOAD_OPTIONS_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_LOAD_OPTIONS_BUILDING_BLOCK_VAR.length(), 
					getLoadOptionsBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(CURR_MAKETPF_OPTIONS_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_MAKETPF_OPTIONS_BUILDING_BLOCK_VAR.length(), 
					getMakeTPFOptionsBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(CURR_MENU_OPTIONS_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_MENU_OPTIONS_BUILDING_BLOCK_VAR.length(), 
					getMenuOptionsBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(CURR_TARGET_ENV_VARS_BUILDING_BLOCK_VAR))
		{
			origString.replace(0, CURR_TARGET_ENV_VARS_BUILDING_BLOCK_VAR.length(), 
					getTargetEnvVarsOptionsBuildingBlockName(selection, action));
		}
		else if (variable.startsWith(PROJ_CNTL_FILE_VAR))
		{
			origString.replace(0, PROJ_CNTL_FILE_VAR.length(), 
					getProjectControlFile(selection, action));
		}
		else if (variable.startsWith(PROJ_LOAD_FILE_VAR))
		{
			origString.replace(0, PROJ_LOAD_FILE_VAR.length(), 
					getProjectLoadFile(selection, action));
		}
		else if (variable.startsWith("SN"))
		{
			origString.replace(0, "SN".length(), getSubprojectNames(selection));
		}
		else if (variable.startsWith("S"))
		{
			origString.replace(0, "S".length(), getParentProject(selection));
		}
		else if (variable.startsWith("VER"))
		{
			origString.replace(0, "VER".length(), getVersionNumber());
		}
		else if (variable.startsWith("V"))
		{
			origString.replace(0, "V".length(), getInstallDirectory());
		}
		else if (variable.startsWith("D"))
		{
			origString.replace(0, "D".length(), getDriveForFile(selection));
		}
		else if (variable.startsWith("P"))
		{
			origString.replace(0, "P".length(),
					getFilePathWithoutDrive(selection));
		}
		else if (variable.startsWith("FN"))
		{
			origString.replace(0, "FN".length(), getFilterNames(selection));
		}
		else if (variable.startsWith("F"))
		{
			origString.replace(0, "F".length(),
					getFilterStringChildren(selection));
		}
		else if (variable.startsWith("X"))
		{
			origString.replace(0, "X".length(),
					getFileNameWithoutExtension(selection, escapeDollar));
		}
		else if (variable.startsWith("T"))
		{
			origString.replace(0, "T".length(), getResourceType(selection));
		}
		
		else if (variable.startsWith("R"))
		{
			origString.replace(0, "R".length(), getRemotePath(selection, escapeDollar));
		}
		else if (variable.startsWith("A"))
		{
			origString.replace(0, "A".length(), getRemoteAssembleOptions(selection, buildAndLinkOptionsName));
		}
		else if (variable.startsWith("O"))
		{
			origString.replace(0, "O".length(), getRemoteCompileOptions(selection, buildAndLinkOptionsName));
		}
		else if (variable.startsWith("K")) {
			origString.replace(0, "K".length(), getNumberOfFiles(selection, action));
		}
		else if (variable.startsWith("Q"))
		{
			origString.replace(0, "Q".length(), getParentProjectPath(selection));
		}
		else if (variable.startsWith("H"))
		{
			origString.replace(0, "H".length(), getDLMDLLLLMVersion(selection, buildAndLinkOptionsName));
		}
		else if (variable.startsWith("3"))
		{
			origString.replace(0, "3".length(), getVRDRSystem(selection));
		}
		else if (variable.startsWith("4"))
		{
			origString.replace(0, "4".length(), getVRDRUserID(selection));
		}
		else
		{
			return null;
		}
		
		return origString.toString();
			
	}
	
	private String getProjectLoadFile(StructuredSelection selection,
			IBaseAction action) {
		
		// Because result starts as one space it is never "", so &PROJ_LOADFILE is always replaced,
		// even when there is no load file. The first path is preceded by two spaces and each later
		// path by one.
		String result = " "; //$NON-NLS-1$
		
		if (selection != null) {
			for (Iterator<AbstractTPFMenuEditorResource> iter = selection.iterator(); iter
					.hasNext();) {
				AbstractTPFMenuEditorResource resource = iter.next();
				TPFContainer container = resource.getParentTPFContainer();

				ConnectionPath loadFile = null;
				try {
					// A SystemMessageException skips only this resource, after a trace.
					loadFile = TPFProjectUtil.getProjectTPFMakeLoadFile(container, true);
				} catch (SystemMessageException e) {
				    TPFCorePlugin.writeTrace(getClass().getName(), 
				    		"Failed to resolve PROJ_LOADFILE variable: e = " + e.getMessage(), 20);
				}				
				if (loadFile != null) {
					result = result + (result.equals("") ? "" : " ") 
						+ loadFile.getPathWithFilterOrFileName();
				}
			}
			return result;
		}

		return result;
	}

	private String getProjectControlFile(StructuredSelection selection,
			IBaseAction action) {
		// Same as in getProjectLoadFile: starting with a space means &PROJ_CNTL is always
		// replaced.
		String result = " "; //$NON-NLS-1$

		if (selection != null) {
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				TPFContainer container = resource.getParentTPFContainer();

				ConnectionPath cntlFile = null;
				try {
					cntlFile = TPFProjectUtil.getProjectTPFMakeControlFile(container, true);
				} catch (SystemMessageException e) {
				    TPFCorePlugin.writeTrace(getClass().getName(), 
				    		"Failed to resolve PROJ_CNTL variable: e = " + e.getMessage(), 20);
				}				
				if (cntlFile != null) {
					result = result + (result.equals("") ? "" : " ") 
						+ cntlFile.getPathWithFilterOrFileName();
				}
			}
			return result;
		}

		return result;
	}

	/**
     * This method retrieves the filter name that a file belongs to
     * @param selection - selection of resources
     * @return filter name
     */
    private String getParentFilterName(StructuredSelection selection)
    {
        String result = ""; //$NON-NLS-1$
      
        if (selection != null)
        {
            
            for (Iterator iter = selection.iterator(); iter.hasNext();)
            { 
                AbstractTPFMenuEditorResource resource =  (AbstractTPFMenuEditorResource)iter.next();
                
                if (resource.getType() == AbstractTPFRootResource.FILE)
                {                   
                	String name = resource.getParentFilter().getName();
                   
                    result = result + (result.equals("") ? "" : " ") + name;                  	                  
                }
            }
              
            return result;
        }

        return result;
    }

    /**
     * This method gets the name of the parent project of the selected resources
     * @param selection - selection of resources
     * @return name of the parent project
     */
    private String getParentProjectName(StructuredSelection selection)
    {
        String result = ""; //$NON-NLS-1$
      
        if (selection != null)
        {
            
            for (Iterator iter = selection.iterator(); iter.hasNext();)
            { 
                AbstractTPFMenuEditorResource resource =  (AbstractTPFMenuEditorResource)iter.next();
                
                if (resource.getType() == AbstractTPFRootResource.PROJECT ||
                	resource.getType() == AbstractTPFRootResource.FILE)
                {                   
                	TPFContainer cont = resource.getParentTPFContainer();
                	if (cont != null) {
                		// For a resource inside a subproject, the name of the enclosing project,
                		// one level up, is used.
                		if (cont instanceof TPFSubproject) {
                			cont = cont.getParentTPFContainer();
                		}
                        result = result + (result.equals("") ? "" : " ") + cont.getName();                  	                  
                	}
                }
            }
              
            return result;
        }

        return result;
    }
    
    /**
     * This method returns the name of the subproject (if any) that a file belongs to
     * @param selection - selection of Resources
     * @return subprojectName
     */
    private String getParentSubprojectName(StructuredSelection selection)
    {
    	String result = ""; //$NON-NLS-1$
        
      
        if (selection != null)
        {
            
            for (Iterator iter = selection.iterator(); iter.hasNext();)
            { 
                AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource)iter.next();
                
                if ((resource.getType() == AbstractTPFRootResource.FILE) &&
                	(resource.getParentTPFContainer() instanceof TPFSubproject))
                {                
                    result = result + (result.equals("") ? "" : " ") + resource.getParentTPFContainer().getName();                  	                  
                }
            }
              
            return result;
        }

        return result;
    }
    
	/**
	 * Processes the &RWD_UNC
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getUNCRemoteWorkingDirectory(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		ConnectionPath rwd = null;
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				rwd = resource.getRemoteWorkingDir();
				if (rwd != null)
				{
					// "\\\\" in the source is two backslashes, the UNC prefix. This variable takes
					// every selected resource, not only remote files, and uses the system name of
					// the working directory path.
					result = result + (result.equals("") ? "" : (" " + fileNameDelimiter)) + //$NON-NLS-1$ //$NON-NLS-2$
							"\\\\" + rwd.getRemoteSystemName() + //$NON-NLS-1$
							getRemoteWorkingDir(resource) + fileNameDelimiter;
				}
			}
			result = result.replace('/', '\\');
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Processes the &RX_UNC
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getUNCPathWithFilenameWithoutExtention(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if ((resource.getType() == AbstractTPFRootResource.FILE) && resource.isRemote())
				{
					// Each resource goes through a one-element selection, so the helpers return
					// only its part with their own trailing delimiter trimmed. This loop then adds
					// exactly one delimiter per entry.
					StructuredSelection sel = new StructuredSelection(resource);
					result = result
							+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + //$NON-NLS-1$ //$NON-NLS-2$
								"\\\\" + getHostname(sel)
							+ getRemotePathWithFilenameWithoutExtension(sel, escapeDollar) + fileNameDelimiter;

				}
			}
			result = result.replace('/', '\\');
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Processes the &RN_UNC
	 * 
	 * @param selection structured selection
	 * @return the UNC path
	 */
	private String getUNCPathWithFilename(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
		
				if ((resource.getType() == AbstractTPFRootResource.FILE) && resource.isRemote())
				{
					StructuredSelection sel = new StructuredSelection(resource);
					result = result
							+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + //$NON-NLS-1$ //$NON-NLS-2$
								"\\\\" + getHostname(sel) + getRemotePathWithFilename(sel, escapeDollar)
									+ fileNameDelimiter;

				}
			}
			
			result = result.replace('/', '\\');
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Processes the &HOSTNAME
	 * 
	 * @param selection structured selection
	 * @return the host name
	 */
	private String getHostname(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				// Only remote files contribute a host.
				if ((resource.getType() == AbstractTPFRootResource.FILE) && resource.isRemote())
				{

					result = result
									+ (result.equals("") ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
									+ resource.getHostName() + fileNameDelimiter;

				}
			}

		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Processes the &R_UNC
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getUNCPath(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if ((resource.getType() == AbstractTPFRootResource.FILE) && resource.isRemote())
				{
					StructuredSelection sel = new StructuredSelection(resource);
					result = result + (result.equals("") ? "" : (" " + fileNameDelimiter)) + //$NON-NLS-1$ //$NON-NLS-2$
								"\\\\" + getHostname(sel) + getRemotePath(sel, escapeDollar)
							+ fileNameDelimiter;

				}
			}
			result = result.replace('/', '\\');
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * replace &Q
	 * 
	 * @param selection structured selection 
	 * @return String
	 */
	private String getParentProjectPath(StructuredSelection selection) {
		String result = ""; //$NON-NLS-1$
		if (selection != null) {
			Iterator iter = selection.iterator();
			while (iter.hasNext()) {
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE) {
					result = result + (result.equals("") ? "" : " ") + getParentPath(resource); 
				}
			}
			return result;
		}
		return result;
	}

	/**
	 *  gets the parent path of resource
	 *  
	 *  @param resource TPF resource
	 *  @return String parent path of resource
	 */
	private String getParentPath(AbstractTPFMenuEditorResource resource) {
		if (resource.getParentTPFContainer() == null) {
			return ""; //$NON-NLS-1$
		}
		return resource.getParentTPFContainer().getLocation().toOSString();
	}

	/**
	 * @param selection structured selection 
	 * @return String of VRDR user ID
	 */
	private String getVRDRUserID(StructuredSelection selection) {
		// The UNDUSED constant is returned when the first selected element is not a TPFFile, its
		// contents are empty, or the header has no value in parentheses.
		String VRDRUserId = UNDUSED_VRDR_USERID;
		String fileContents = readFileContents(selection);
		if (fileContents != null && fileContents.length() > 0) {
			// get this part of the header: VRDRUserid(xxxxx)
			VRDRUserId = getVRDRValue(fileContents, "VRDRUserid"); //$NON-NLS-1$
			if (VRDRUserId.length() == 0) {
				VRDRUserId = UNDUSED_VRDR_USERID;
			}
		}
		return VRDRUserId;
	}

	/**
	 * @param selection structured selection 
	 * @return String of VRDR system
	 */
	private String getVRDRSystem(StructuredSelection selection) {
		String VRDRSystem = UNDUSED_VRDR_SYSTEM;
		String fileContents = readFileContents(selection);
		if (fileContents != null && fileContents.length() > 0) {
			// get this part of the header: VRDRSystem(xxxxx)
			VRDRSystem = getVRDRValue(fileContents, "VRDRSystem"); //$NON-NLS-1$
			if (VRDRSystem.length() == 0) {
				VRDRSystem = UNDUSED_VRDR_SYSTEM;
			}
		}
		return VRDRSystem;
	}

	/**
	 * parse given contents for VRDR value
	 * 
	 * @param contents contents to be parsed
	 * @param tag tag to look for
	 * @return String of VRDR tag
	 */
	private String getVRDRValue(String contents, String tag) {
		// Only the first occurrence of the tag is used. Spaces are trimmed after the tag and after
		// '(' but not before ')', so "VRDRUserid ( abc )" gives "abc ".
		int index = contents.indexOf(tag);
		if (index == -1) {
			return ""; //$NON-NLS-1$
		}
		
		// truncate beginning
		contents = contents.substring(index + tag.length()).trim();
		
		index = contents.indexOf("("); //$NON-NLS-1$
		if (index == -1) {
			return ""; //$NON-NLS-1$
		}
		
		// truncate beginning
		contents = contents.substring(index + 1).trim();

		index = contents.indexOf(")"); //$NON-NLS-1$
		if (index == -1) {
			return ""; //$NON-NLS-1$
		}
		
		// truncate ending
		return contents.substring(0, index);
	}

	/**
	 * retrieve contents from file
	 * 
	 * @param sel structured selection 
	 * @return the file contents
	 */
	private String readFileContents(StructuredSelection sel) {
		String result = ""; //$NON-NLS-1$
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();
			
			// Only the first selected element is read.
			if (obj instanceof TPFFile) {
				TPFFile  tpfFile = (TPFFile)obj;
				result=ConnectionManager.readContentsFromFile(tpfFile.getFileDescriptionAsConnectionPath());
			}
		}
		return result;
	}

	/**
	 * Processes the &WD
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getWorkingDirectory(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				result = result + (result.equals("") ? "" : " ") + getWorkingDir(resource); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return result;
		}
		return result;
	}
	
	/**
	 * Get local path of working dir. Map remote to drive letter or mount point  
	 * @param resource TPF Resource
	 * @return String working dir of resource
	 */
	private String getWorkingDir(AbstractTPFMenuEditorResource resource) {
		ConnectionPath path = resource.getRemoteWorkingDir();
		if (path != null) {
			// The remote working directory is mapped to its local drive or mount form. A value
			// ending in '*' loses its last two characters, so "Z:\proj\*" becomes "Z:\proj".
			String localPath = ConnectionManager.convertRemoteToLocal(path);
			//to remove the last * character used to denote sub directories
			if (localPath != null && localPath.endsWith("*") && localPath.length() > 2) //$NON-NLS-1$
				localPath = localPath.substring(0, localPath.length() - 2);
			ConnectionPlugin.writeTrace(getClass().getName(), "Found working dir  " + localPath, 100);  //$NON-NLS-1$
			if (localPath != null) {
				return localPath;
			}

		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Processes the &RWD
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getRemoteWorkingDirectory(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				result = result
						+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + getRemoteWorkingDir(resource) + fileNameDelimiter; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return trimFileNameDelimiter(result);
	}
	

	/**
	 * get remote RWD 
	 * @param resource AbstractTPFMenuEditorResource
	 * @return String contains remote path 
	 */
	private String getRemoteWorkingDir(AbstractTPFMenuEditorResource resource) {
		ConnectionPath path = resource.getRemoteWorkingDir();
		if (path != null) {
			return path.getPath();
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * get DLM/DLL/LLM version numbers
	 * 
	 * @param selection selected DLM/DLL/LLM file
	 * @param buildAndLinkOptionsName name of building block (for errata)
	 * @return version numbers
	 */
	private String getDLMDLLLLMVersion(StructuredSelection selection, String buildAndLinkOptionsName) {
		String result = ""; //$NON-NLS-1$
		if (selection != null) {
			Iterator iter = selection.iterator();
			while (iter.hasNext()) {
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE) {
					result = result + (result.equals("") ? "" : " ") + getDLMDLLLLMVersion(resource, buildAndLinkOptionsName); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return result;
	}

	/**
	 * get DLM/DLL/LLM version number
	 * 
	 * @param resource resource
	 * @param buildAndLinkOptionsName name of building block (for errata)
	 * @return version number
	 */
	private String getDLMDLLLLMVersion(AbstractTPFMenuEditorResource resource, String buildAndLinkOptionsName) {
		
		// The build script's own version takes precedence, and the building block's setting is
		// used only when the script has none. Extensions are compared ignoring case. Other
		// extensions, or no version anywhere, give "".
		if (resource.getFileExtension() != null && resource instanceof TPFFile) {
		
			BuildScriptContentObject obj = BuildScriptFileLoader.load(((TPFFile)resource).getFileDescriptionAsConnectionPath());
			
			BuildAndLinkOptionsBuildingBlockObject blObj=null;
			
			blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(buildAndLinkOptionsName);
				
			if (resource.getFileExtension().equalsIgnoreCase("dlm")){ //$NON-NLS-1$
				String result = obj.getDLMVersion();
				if (result == null && blObj !=null){
				  result=blObj.getDlmObject().getVersionText();
				}
				if(result !=null)
					return result;
					
			}
			else if (resource.getFileExtension().equalsIgnoreCase("dll")){ //$NON-NLS-1$
				String result = obj.getDLLVersion();
				if (result == null && blObj !=null){
				 result=blObj.getTpfDLLObject().getVersion();
				}
				if(result !=null)
					return result;
				
			}
			else if (resource.getFileExtension().equalsIgnoreCase("llm")){ //$NON-NLS-1$
				String result = obj.getLLMVersion();
				if (result == null && blObj !=null) {
				  result=blObj.getLlmObject().getVersion();
				}
				if(result !=null)
					return result;
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Get the remote compile options after parsing other variables
	 * @param selection required if the string contains certain variables
	 * @param buildAndLinkOptionsName name of building block (for errata)
	 * @return String processed command string with compile
	 *         options obtained from the property fields.
	 */
	private String getRemoteCompileOptions(StructuredSelection selection, String buildAndLinkOptionsName)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource =
					(AbstractTPFMenuEditorResource) iter.next();
				// Containers and files with an extension contribute, each followed by a
				// space-separated options string.
				if (((resource.getType() == AbstractTPFRootResource.PROJECT)) 
					|| ((resource.getType() == AbstractTPFRootResource.FILE) && resource.getFileExtension() != null))
				{
					result = result + (result.equals("") ? "" : " ") + concatCompileOptions(resource, buildAndLinkOptionsName); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * check if a button is checked
	 * @param resource AbstractTPFMenuEditorResource
	 * @param id ID 
	 * @param group group name
	 * @param button_name button name
	 * @return boolean
	 */
	public boolean isChecked(AbstractTPFMenuEditorResource resource, 
			String id, String group, String button_name) { 
		// A group is stored as a Vector of Vectors. A button counts as checked when some inner
		// Vector holds its name at index 0. A missing group means unchecked.
		Vector v = (Vector) resource.load(id, group);
		for (int i=0; v!=null && i<v.size(); i++) {
			if ( (v.elementAt(i) instanceof Vector) && 
					((Vector) v.elementAt(i)).elementAt(0).equals(button_name) ) {
				return true;
			} 
		}
		return false;
	}

	/**
	 * Get compile options from the given resource
	 * @param resource TPF resource
	 * @param buildAndLinkOptionsName name of building block (for errata)
	 * @return String compile options of the resource
	 */
	private String concatCompileOptions(AbstractTPFMenuEditorResource resource, String buildAndLinkOptionsName) {
		
		BuildAndLinkOptionsBuildingBlockObject blObj = null;
		String name="";
		
		blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(buildAndLinkOptionsName);
		// name stays "" when no building block of that name exists.
		if(blObj !=null)	name=blObj.getName();
		
		String id = TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral", name); //$NON-NLS-1$
		StringBuffer buffer = new StringBuffer();
		buffer.append("-c "); //$NON-NLS-1$
		addProperty(buffer, resource, id, "Compile_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("-Wc,\"LSEARCH("); //$NON-NLS-1$
		addSearchPath(buffer, resource, id, "Compile_Text_Include_Path", null, COMPILE_DELIMITER); //$NON-NLS-1$
		buffer.append(")\" "); // need escape double quotes to prevent spaces in a path name from being tokenized //$NON-NLS-1$
		
		// remove LSEARCH generated in the last step if user did not specify search path
		if (buffer.toString().endsWith("-Wc,\"LSEARCH()\" ")) { //$NON-NLS-1$
			// With no include path the buffer here is -c -Wc,"LSEARCH()" and it goes back to "-c
			// ". This check must run before anything else is appended, because it only looks at
			// the end of the buffer.
			buffer = new StringBuffer(buffer.substring(0, buffer.length()-"-Wc,\"LSEARCH()\" ".length())); //$NON-NLS-1$
		}
		addSearchPath(buffer, resource, id, "Compile_Text_System_Include_Path", "-I", COMPILE_DELIMITER); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Object obj = resource.load(id, "Compile_Text_Define_Macros");//$NON-NLS-1$
		
		if (obj != null && !obj.equals("")) {//$NON-NLS-1$
			buffer.append("-Wc,DEFINE'("); //$NON-NLS-1$
			addProperty(buffer, resource, id, "Compile_Text_Define_Macros", null); //$NON-NLS-1$
			buffer.append(")' "); //$NON-NLS-1$
		}
		
		if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_OPTIMIZE")) { //$NON-NLS-1$  //$NON-NLS-2$
			// The stored OPTIMIZE level text is appended after a single '-'.
			buffer.append("-" + resource.load(id, "Compile_Combo_Level") + " "); //$NON-NLS-1$  //$NON-NLS-2$
		}
	
		// addPPONLY writes nothing when unchecked, so it takes no -Wc, prefix. When checked it
		// adds -E, followed by > "file" when a file name is stored.
		addPPONLY(buffer, resource, id, "Compile_Buttons_General",
				"Compile_Button_PPONLY", "PPONLY", true, "Compile_Text_PPONLY_Filename");  //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$

		// addBoolean writes only the flag and a trailing space, so each call gets its own "-Wc,"
		// prefix first, giving for example -Wc,NOCSECT or -Wc,CSECT"(text)".
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_General",
				"Compile_Button_CSECT", "CSECT", true, "Compile_Text_CSECT");  //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_General",
				"Compile_Button_EXPORTALL", "EXPORTALL", false, null);   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_General",
				"Compile_Button_LONGNAME", "LONGNAME", false, null);  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_General",
				"Compile_Button_START", "STA", false, null);   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$

		id = TargetSystemUtil.concatIDWithName(
				"com.ibm.tpf.target.systems.buildandlinkoptions.compileListings", name);	 //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
				"Compile_Button_XREF", "XREF", false, null);   //$NON-NLS-1$ //$NON-NLS-2$   //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
				"Compile_Button_OFFSETCheckbox", "OFFSET", false, null);     //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
				"Compile_Button_SHOWINC", "SHOWINC", false, null);    //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
				"Compile_Button_EXPMAC", "EXPMAC", false, null);    //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-Wc,"); //$NON-NLS-1$
		
		addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
				"Compile_Button_LIST", "LIST >", false, null);   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$
		
		// addBoolean wrote either "LIST > " or "NOLIST > ". For NOLIST the redirect is cut back to
		// "NOLIST ". For LIST the listing file follows in quotes, giving LIST > "name". If no name
		// is stored, the trailing > and quote are removed again, leaving "LIST ".
		if (buffer.substring(buffer.length()-"NOLIST > ".length()).equals("NOLIST > ")) { //$NON-NLS-1$ //$NON-NLS-2$
			buffer.delete(buffer.length()-2, buffer.length());
		}
		else {
			buffer.append("\""); //$NON-NLS-1$
			addProperty(buffer, resource, id, "Compile_Text_List_Filename", null);   //$NON-NLS-1$
			if (buffer.substring(buffer.length()-"LIST > \"".length()).equals("LIST > \"")) { //$NON-NLS-1$ //$NON-NLS-2$
				buffer.delete(buffer.length()-3, buffer.length());
			}
			else {
				buffer.append("\" "); //$NON-NLS-1$
			}
		}

		buffer.append("-Wc,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
				"Compile_Button_SOURCE", "SOURCE", true, "Compile_Text_List_Filename");  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$

		buffer.append("-Wc,"); //$NON-NLS-1$
		id = TargetSystemUtil.concatIDWithName(
				"com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics", name); //$NON-NLS-1$
		addWithSubOptions(buffer, resource, id, "Compile_Buttons_TEST",  //$NON-NLS-1$
				"Compile_Button_TEST", "TEST",  //$NON-NLS-1$  //$NON-NLS-2$
				new String[] { "Compile_Button_HOOK", "Compile_Button_SYM",  //$NON-NLS-1$  //$NON-NLS-2$
				"Compile_Button_BLOCK", "Compile_Button_LINE", "Compile_Button_PATH" },  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
				new String[] { "HOOK,", "SYM,", "BLOCK,", "LINE,", "PATH" });  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$

		// A file whose extension is not c (case ignored) gets this set of options, a c file gets
		// the next set, and containers get only the generic other options. getRemoteCompileOptions
		// passes only files with a non-null extension.
		if (resource.getType() == AbstractTPFRootResource.FILE  &&  
				!resource.getFileExtension().equalsIgnoreCase(C_FILE_EXT)) {
			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral", name); //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			addBoolean(buffer, resource, id, "Compile_Buttons_General",
					"Compile_Button_TEMPINC", "TEMPINC", true,  //$NON-NLS-1$//$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					"Compile_Text_Location"); //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER") &&  //$NON-NLS-1$  //$NON-NLS-2$
					isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER_VERSION")) {  //$NON-NLS-1$  //$NON-NLS-2$
				buffer.append("SEQ'(" + resource.load(id, "Compile_Text_SEQ_M") +  //$NON-NLS-1$  //$NON-NLS-2$
					"," + resource.load(id, "Compile_Text_SEQ_N") + ")' ");  //$NON-NLS-1$   //$NON-NLS-2$
			}
			else {
				addBoolean(buffer, resource, id, "Compile_Buttons_General",
					"Compile_Button_SEQNUMBER", "SEQ",  //$NON-NLS-1$  //$NON-NLS-2$
					false, null);  
			}

			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileListings", name); //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			addWithSubOptions(buffer, resource, id, "Compile_Buttons_Listing",   //$NON-NLS-1$ 
					"Compile_Button_ATTRIBUTE", "ATTRIBUTE",  //$NON-NLS-1$  //$NON-NLS-2$
					new String[] { "Compile_Button_FULL" }, new String[] { "FULL" });  //$NON-NLS-1$  //$NON-NLS-2$

			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics", name); //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			addWithSubOptions(buffer, resource, id,
					"Compile_Buttons_INFO", "Compile_Button_INFO",   //$NON-NLS-1$  //$NON-NLS-2$
					"INFO",   //$NON-NLS-1$
					new String[] { "Compile_Button_CLS", "Compile_Button_CMP", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  
							"Compile_Button_CND", "Compile_Button_CNV", "Compile_Button_CNS", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
							"Compile_Button_CPY", "Compile_Button_EFF", "Compile_Button_ENU", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
							"Compile_Button_GNR", "Compile_Button_GEN", "Compile_Button_LAN", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
							"Compile_Button_PAR", "Compile_Button_POR", "Compile_Button_PPC", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							"Compile_Button_PPT", "Compile_Button_REA", "Compile_Button_RET", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							"Compile_Button_TRD", "Compile_Button_UND", "Compile_Button_USE", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							"Compile_Button_VFT"}, //$NON-NLS-1$  
					new String[] { "CLS,", "CMP,", "CND,", "CNV,", "CNS,", "CPY,", "EFF,",   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					"ENU,", "GNR,", "GEN,", "LAN,", "PAR,", "POR,", "PPC,", "PPT,", "REA,", "RET,", //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
					"TRD,", "UND,", "USE,", "VFT" }); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileOther", name); //$NON-NLS-1$
			addProperty(buffer, resource, id, "Compile_Text_Other_Options_Cpp_Other", null); //$NON-NLS-1$

		}
		else if (resource.getType() == AbstractTPFRootResource.FILE  &&  
				resource.getFileExtension().equalsIgnoreCase(C_FILE_EXT)) {
			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral", name); //$NON-NLS-1$

			if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER")) { //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append("-Wc,"); //$NON-NLS-1$
				buffer.append("SEQ'(" + resource.load(id, "Compile_Text_SEQ_M") +  //$NON-NLS-1$  //$NON-NLS-2$
						"," + resource.load(id, "Compile_Text_SEQ_N") + ")' ");  //$NON-NLS-1$  //$NON-NLS-2$
			}
			else {
				buffer.append("-Wc,"); //$NON-NLS-1$
				buffer.append("NOSEQ "); //$NON-NLS-1$
			}

			buffer.append("-Wc,"); //$NON-NLS-1$
			addWithSubOptions(buffer, resource, id, "Compile_Buttons_General",   //$NON-NLS-1$ 
					"Compile_Button_DLL", "DLL", new String[] { "Compile_Button_CALLBACKANY" }, new String[] {"CBA"}); //$NON-NLS-1$ //$NON-NLS-2$
			
			buffer.append("-Wc,"); //$NON-NLS-1$
			addBoolean(buffer, resource, id, "Compile_Buttons_General",
					"Compile_Button_RENT", "RENT", false, null);   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$

			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileListings", name); //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			addBoolean(buffer, resource, id, "Compile_Buttons_Listing",   //$NON-NLS-1$  
					"Compile_Button_AGGREGATE", "AGGREGATE", false, null);  //$NON-NLS-1$  //$NON-NLS-2$ 

			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics", name); //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			addWithSubOptions(buffer, resource, id, "Compile_Buttons_CHECKOUT",  //$NON-NLS-1$
					"Compile_Button_CHECKOUT", "CHE",   //$NON-NLS-1$  //$NON-NLS-2$
					new String[] { "Compile_Button_ACCURACY", "Compile_Button_ENUM",  //$NON-NLS-1$ //$NON-NLS-2$  
					"Compile_Button_EXTERN", "Compile_Button_GENERAL", "Compile_Button_GOTO",    					 //$NON-NLS-1$   //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					"Compile_Button_INIT", "Compile_Button_PARM", "Compile_Button_PORT",    //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					"Compile_Button_PPCHECK", "Compile_Button_PPTRACE", "Compile_Button_TRUNC"  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					},  
					new String[] { "AC,", "EN,", "EX,", "GE,", "GO,", "I,", "PAR,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ 
					"POR,", "PPC,", "PPT,", "TRU" }); //$NON-NLS-1$ //$NON-NLS-2$	//$NON-NLS-3$  //$NON-NLS-4$	

			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileOther", name); //$NON-NLS-1$
			addProperty(buffer, resource, id, "Compile_Text_Other_Options_C_Other", null); //$NON-NLS-1$

		}
		else {
			id = TargetSystemUtil.concatIDWithName(
					"com.ibm.tpf.target.systems.buildandlinkoptions.compileOther", name); //$NON-NLS-1$
			addProperty(buffer, resource, id, "Compile_Text_Other_Options", null); //$NON-NLS-1$
		}

		return buffer.toString();
	}

	 /**
	  * Append options to compile
	  * 
	  * @param buffer compile options buffer
	  * @param resource TPF resource
	  * @param id ID 
	  * @param group group name
	  * @param button_name button name
	  * @param prefix prefix of the options
	  * @param subButtons options to be appended if button_name is checked
	  * @param subFlags symbolic name for options in subButtons
	  */
	 public void addWithSubOptions(StringBuffer buffer,
	 AbstractTPFMenuEditorResource resource, String id, String group, String button_name,
	 String prefix, String[] subButtons, String[] subFlags) {
		// ALL is checked before NONE, so a resource with both set gets '(ALL)'. INFO with NONE
		// becomes NOINFO, and CHECKOUT with NONE becomes CHE'(NONE)'.
		if ( (button_name.equals("Compile_Button_CHECKOUT") && //$NON-NLS-1$ 
		isChecked(resource, id, group, "Compile_Button_CHECKOUT_ALL")) || //$NON-NLS-1$
		(button_name.equals("Compile_Button_INFO") && //$NON-NLS-1$
		isChecked(resource, id, group, "Compile_Button_INFO_ALL")) ) { //$NON-NLS-1$
			buffer.append(prefix + "'(ALL)' "); //$NON-NLS-1$
		}
		else if (button_name.equals("Compile_Button_CHECKOUT") && //$NON-NLS-1$
				isChecked(resource, id, group, "Compile_Button_CHECKOUT_NONE")) { //$NON-NLS-1$ 
			buffer.append(prefix + "'(NONE)' "); //$NON-NLS-1$
		}
		else if (button_name.equals("Compile_Button_INFO") && //$NON-NLS-1$
				isChecked(resource, id, group, "Compile_Button_INFO_NONE")) { //$NON-NLS-1$ 
			buffer.append("NO" + prefix + " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (button_name.equals("Compile_Button_TEST") && //$NON-NLS-1$
				isChecked(resource, id, group, "Compile_Button_TEST") &&  //$NON-NLS-1$
				!C_FILE_EXT.equalsIgnoreCase(resource.getFileExtension())) {
			// For TEST on a file that is not a c file, only HOOK is emitted, giving TEST'(HOOK )'
			// or TEST'(NOHOOK )'.
			buffer.append(prefix + "'("); //$NON-NLS-1$
			addBoolean(buffer, resource, id, group, subButtons[0], "HOOK", false, null); //$NON-NLS-1$ 
			buffer.append(")' "); //$NON-NLS-1$
		}
		else {
			if (isChecked(resource, id, group, button_name)) { 
				buffer.append(prefix + "'("); //$NON-NLS-1$
				// Sub flags carry their own trailing comma, so checked HOOK and unchecked SYM give
				// "HOOK, NOSYM, " inside the parentheses.
				for (int i=0; i<subButtons.length; i++)
					addBoolean(buffer, resource, id, group, subButtons[i], subFlags[i],  
							false, null);
				buffer.append(")' "); //$NON-NLS-1$
			}
			else {
				buffer.append("NO" + prefix + " "); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * replace &K
	 * 
	 * @param selection structured selection
	 * @param action current action
	 * @return String
	 */
	private String getNumberOfFiles(StructuredSelection selection, final IBaseAction action) {

		// The count goes into the field because the anonymous Runnable cannot assign a local
		// variable of this method. It counts the action's or the viewers' selection, not the
		// selection passed in, which only decides whether counting happens at all; the value is
		// "0" when that selection is null.
		result = "0"; //$NON-NLS-1$

		if (selection != null) {
			// syncExec does not return until the UI thread has run the runnable, so result is set
			// before the return below.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (action != null && action instanceof IMenuManagerAction) {
						IStructuredSelection sel = ((IMenuManagerAction) action).getSelection();
						if (sel != null) {
							result = String.valueOf(sel.size());
						}
					} else {
						// get selection from the TPF Model View
						IStructuredSelection sel = (IStructuredSelection) TPFProjectRoot.getInstance().getTPFProjectViewerManager().getSelectionFromViewers();
						if (sel != null) {
							result = String.valueOf(sel.size());
						}
					}
				}
			});
		}
		return result;
	}

	/**
	 * replace &RX 
	 * 
	 * @param selection structured selection
	 * @return String
	 */
	private String getRemotePathWithFilenameWithoutExtension( StructuredSelection selection, boolean escapeDollar) {
		String result = ""; //$NON-NLS-1$
		if (selection != null) {
			Iterator iter = selection.iterator();
			while (iter.hasNext()) {
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE && resource.isRemote()) {
					result = result + (result.equals("") ? "" : (" " + fileNameDelimiter)) + getRemotePath(new StructuredSelection(resource), escapeDollar)  + getFileNameWithoutExtension(new StructuredSelection(resource), escapeDollar) + fileNameDelimiter; 
										
				}
			}
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * processes the &DPX macro
	 * 
	 * @param selection structured selection
	 * @param escapeDollar determines whether to escape $
	 * @return String parsed
	 */
	private String getLocalFileFullPathWithoutExtension(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null) {
			Iterator iter = selection.iterator();
			while (iter.hasNext()) {
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				// we also need to account for mounted drives
				if ((resource.getType() == AbstractTPFRootResource.FILE) && (!resource.isRemote() || ConnectionManager.isMountedDrive(resource.getLocation()))) {
					result = result + (result.equals("") ? "" : (" " + fileNameDelimiter)) + getFilePathWithDrive(new StructuredSelection(resource)) + getFileNameWithoutExtension(new StructuredSelection(resource), escapeDollar) + fileNameDelimiter; 
				}
			}
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Action Name
	 * 
	 * @param action remote action
	 * @return String parsed
	 */
	private String getActionName(IBaseAction action)
	{
		if (action == null)
			return ""; //$NON-NLS-1$

		String result = action.getName();
		if (result != null)
			return result;

		return ""; //$NON-NLS-1$
	}

	/**
	 * processes the &N macro
	 * 
	 * @param selection structured selection
	 * @param escapeDollar determines whether to escape $
	 * @return String parsed
	 */
	private String getName(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();

				result = result
							+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + getTPFResourceName(resource) + fileNameDelimiter; //$NON-NLS-1$ //$NON-NLS-2$
			}

		}

		if (escapeDollar) {
			result = escapeDollarSign(result);
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * processes the &S macro
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getParentProject(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource =
					(AbstractTPFMenuEditorResource) iter.next();
				if ((resource.getType() == AbstractTPFRootResource.FILE) ||
					((resource.getType() == AbstractTPFRootResource.PROJECT) && 
					(resource instanceof TPFSubproject))) {
					AbstractTPFMenuEditorResource p = resource.getParentTPFContainer();
					// A file or subproject without a parent container makes the whole value "",
					// discarding names gathered from earlier resources.
					if (p != null) {
						result = result
							+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + getTPFResourceName(p) + fileNameDelimiter; //$NON-NLS-1$ //$NON-NLS-2$
					}
					else
						return ""; //$NON-NLS-1$
				}
			}

		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Get the install directory (base directory for other variables)
	 * @return String install directory
	 */
	protected String getInstallDirectory() {
		try {
			String dir = new Path(Platform.getInstallLocation().getURL().getPath())
					.toOSString();
			// One leading '/' is removed. Any exception, including a missing install location, is
			// traced and yields "", which leaves &V literal in the output.
			if (dir.startsWith("/"))  //$NON-NLS-1$
			{
				dir = dir.substring(1);
			}
			return dir;
		}
		catch (Exception e) {
			TPFCorePlugin.writeTrace("SubstitutionEngine", "&V variable could not be resolved", 20);  //$NON-NLS-1$//$NON-NLS-2$
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Processes the &D
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getDriveForFile(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if ((resource.getType() == AbstractTPFRootResource.FILE) && (!resource.isRemote() || ConnectionManager.isMountedDrive(resource.getLocation())))
				{
					// getDevice gives a drive such as "C:", so &D becomes "C:\". Only local files
					// and files on a mounted drive contribute.
					result = result + (result.equals("") ? "" : (" " + fileNameDelimiter)) +  //$NON-NLS-1$ //$NON-NLS-2$
								resource.getLocation().getDevice() + '\\' + fileNameDelimiter;
				}
			}

		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * processes the &P
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getFilePathWithoutDrive(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource =
					(AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE)
				{
					String resourcePath = resource.getLocation().toOSString();
					// Paths shorter than three characters are skipped. With a ':' the first three
					// characters are dropped, so C:\work\src gives work\src\. A path without ':'
					// is used whole with "\" added.
					if (resourcePath.length() < 3)
						continue;
					if (resourcePath.indexOf(":") < 0) { //$NON-NLS-1$
						result = result
									+ (result.equals("") ? "" : (" " + fileNameDelimiter)) 
									+ resourcePath + "\\"; //$NON-NLS-1$
					}
					else {
						result = result
									+ (result.equals("") ? "" : (" " + fileNameDelimiter)) //$NON-NLS-1$ //$NON-NLS-2$
									+ resourcePath.substring(3) + "\\"; //$NON-NLS-1$
					}
					result = result + fileNameDelimiter;
				}
			}

		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * processes the &F macro
	 * 
	 * @param selection structured selection 
	 * @return String parsed
	 */
	private String getFilterStringChildren(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource =
					(AbstractTPFMenuEditorResource) iter.next();
				String filterStrings = concatFilterStringChildren(resource); 			
				
				if (filterStrings.length() > 0)
				{                 
					// Each resource's part is already quoted and comma-joined, and the parts are
					// joined with ',' again, e.g. "F1","F2".
					result = result + (result.equals("") ? "" : ",") + filterStrings;                      
				}
			}
			return result;
		}
		return result;
	}

	/** get filter strings of filter contained in this container
	 * 
	 * @return String Filter strings of filter(s) contained in this container, separate by comma
	 */
	private String concatFilterStringChildren(AbstractTPFMenuEditorResource resource) {
		
		if (resource.getType() == AbstractTPFRootResource.PROJECT)
		{
			
			StringBuffer s = new StringBuffer();
			AbstractTPFRootResource[] list = resource.getChildren();
			for (int i = 0; i < list.length; i++)
			{
				if (list[i] instanceof TPFProjectFilter)
				{
					TPFProjectFilter filter = (TPFProjectFilter) list[i];										
					Vector strings = filter.getFilterStrings();
					
					for (int j = 0; j < strings.size(); j++)
					{
						ConnectionPath path = (ConnectionPath) strings.elementAt(j);
						String drive_letter_based = ConnectionManager.convertRemoteToLocal(path);
						if (drive_letter_based != null)
						{
							// Each filter string is converted to its local drive-letter form and
							// quoted. Strings without a local form are left out, and the final
							// comma is removed below.
							s.append("\"" + drive_letter_based + "\"" + ","); //$NON-NLS-1$ //$NON-NLS-2$              
						}
					}
					
				}
			}
			if (s.length() > 1)
			{
				s.setLength(s.length() - 1);
			}
			
			return s.toString();
		}			
		return "";  //$NON-NLS-1$
	}

	/**
	 * processes the &X macro
	 * 
	 * @param selection structured selection
	 * @param escapeDollar determines whether to escape $
	 * @return String parsed
	 */
	private String getFileNameWithoutExtension(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource =
					(AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE)
				{
					// The name must end in '.' plus the extension: prog.c with extension c gives 6
					// - 1 - 1 = 4, i.e. "prog".
					int upperLimit = 0;
					String ext = resource.getFileExtension();
					if (ext != null)
						upperLimit = resource.getName().length() - ext.length() - 1;
					else
						upperLimit = resource.getName().length();
					result = result
								+ (result.equals("") ? "" : (" " + fileNameDelimiter))  //$NON-NLS-1$ //$NON-NLS-2$
								+ resource.getName().substring(0, upperLimit) + fileNameDelimiter;
				}
			}

		}
		if (escapeDollar) {
			result = escapeDollarSign(result);
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Processes the &T
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getResourceType(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource =
					(AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE)
				{
					result = result
								+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + //$NON-NLS-1$ //$NON-NLS-2$
									(resource.getFileExtension() != null ? resource.getFileExtension(): "") + fileNameDelimiter; //$NON-NLS-1$
				}
				else if (resource.getType() == AbstractTPFRootResource.PROJECT)
				{
					String type =
						((resource instanceof TPFSubproject)
							? "Subproject" //$NON-NLS-1$
							: "Project"); //$NON-NLS-1$
					result = result
							+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + type + fileNameDelimiter;  //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Processes the &R
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getRemotePath(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext()) {
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if (resource.getType() == AbstractTPFRootResource.FILE && resource instanceof TPFFile
						&& resource.isRemote()) {

					TPFFile tpf_file = (TPFFile) resource;
					result = result
										+ (result.equals("") ? "" : (" " + fileNameDelimiter)) 
										+ tpf_file.getFileDescriptionAsConnectionPath().getPath();
					// At most one trailing '/' is removed before exactly one is added, so /u/proj
					// and /u/proj/ both give /u/proj/, and &RN can append the name directly.
					if (result.endsWith("/") && result.length() > 1)
					{
						result = result.substring(0, result.length() - 1);
					}
					result = result + "/" + fileNameDelimiter; //$NON-NLS-1$
				}
			}
		}

		if (escapeDollar) {
			result = escapeDollarSign(result);
		}

		result = trimFileNameDelimiter(result);

		return result;
	}

	/**
	 * for certain macros, we don't want the output string if it has separated substitution
	 * between one or multiple files to contain an extra separator
	 * 
	 * @param result
	 * @return String trimmed
	 */
	private String trimFileNameDelimiter(String result)
	{
		// Only a single-character delimiter, i.e. a quote, is trimmed, and only one occurrence.
		// With no delimiter the text is returned untouched.
		if (fileNameDelimiter.length() == 1)
		{
			if (result.endsWith(fileNameDelimiter))
			{
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	/**
	 * Get the remote assemble options after parsing other variables
	 * @param selection required if the string contains certain variables
	 * @param buildAndLinkOptionsName name of building block (for errata)
	 * @return String processed command string with assemble
	 *         options obtained from the property fields
	 */
	private String getRemoteAssembleOptions(StructuredSelection selection, String buildAndLinkOptionsName)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if (((resource.getType() == AbstractTPFRootResource.PROJECT)) ||
						((resource.getType() == AbstractTPFRootResource.FILE)))
				{
					result = result + (result.equals("") ? "" : " ") + concatAssembleOptions(resource, buildAndLinkOptionsName); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Get assemble options from the given resource
	 * @param resource TPF resource
	 * @param buildAndLinkOptionName name of building block (for errata)
	 * @return String assemble options of the resource
	 */
	private String concatAssembleOptions(AbstractTPFMenuEditorResource resource, String buildAndLinkOptionName) { 
		String id = "com.ibm.tpf.target.systems.buildandlinkoptions.assemble"; //$NON-NLS-1$
		
		// Resolve Errata if one exists
		BuildAndLinkOptionsBuildingBlockObject blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(buildAndLinkOptionName);
		
		if (blObj != null) {
			id = id + "." + blObj.getName(); //$NON-NLS-1$
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("-c "); //$NON-NLS-1$
		addProperty(buffer, resource, id, "Assemble_Text_Output_Filename", "-o");  //$NON-NLS-1$  //$NON-NLS-2$
		// A length of 3 means only "-c " is present, i.e. no output file name is stored. The
		// object name is then taken from the remote file: /u/src/prog.asm gives -o
		// "/u/src/prog.o".
		if (buffer.length() == 3 && resource.getBaseIRemoteFile() != null) {
			Path fileName = new Path(resource.getBaseIRemoteFile().getAbsolutePath());
			buffer.append("-o \"" + fileName.removeFileExtension().toString() + ".o\" "); //$NON-NLS-1$  //$NON-NLS-2$
		}

		addSearchPath(buffer, resource, id, "Assemble_Text_Search_Path", "-I", ASSEMBLE_DELIMITER); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("-Wa,LINECOUNT'("); //$NON-NLS-1$
		addProperty(buffer, resource, id, "Assemble_Text_Linecount", null);  //$NON-NLS-1$
		buffer.append(")' "); //$NON-NLS-1$

		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_File_Management",   //$NON-NLS-1$
				"Assemble_Button_LIBMAC", "LIBMAC", false, null);  //$NON-NLS-1$  //$NON-NLS-2$  
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control",   //$NON-NLS-1$ 
				"Assemble_Button_OBJECT", "OBJECT", false, null);  //$NON-NLS-1$  //$NON-NLS-2$
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control",   //$NON-NLS-1$ 
				"Assemble_Button_RENT", "RENT", false, null);   //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control",   //$NON-NLS-1$ 
				"Assemble_Button_XOBJECT", "XOBJECT", true, "Assemble_Text_XOBJECT");  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		buffer.append("-Wa,FLAG'("); //$NON-NLS-1$
		addProperty(buffer, resource, id, "Assemble_Text_Flag", null); //$NON-NLS-1$
		buffer.append(")' "); //$NON-NLS-1$
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Listings",          //$NON-NLS-1$
				"Assemble_Button_DXREF", "DXREF", false, null);  //$NON-NLS-1$  //$NON-NLS-2$ 
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Listings",           //$NON-NLS-1$
				"Assemble_Button_ESD", "ESD", false, null);  //$NON-NLS-1$  //$NON-NLS-2$
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Listings",          //$NON-NLS-1$ 
				"Assemble_Button_RLD", "RLD", false, null);  //$NON-NLS-1$  //$NON-NLS-2$
		buffer.append("-Wa,"); //$NON-NLS-1$
		addBoolean(buffer, resource, id, "Assemble_Buttons_Listings",           //$NON-NLS-1$
				"Assemble_Button_XREF", "XREF", true, "Assemble_Text_XREF");  //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ 

		addProperty(buffer, resource, id, "Assemble_Text_Other_Opt", null); //$NON-NLS-1$

		return buffer.toString();
	}

	/**
	 * processes the &DP
	 * 
	 * @param selection structured selection
	 */
	private String getFilePathWithDrive(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				// we also need to account for mounted drives
				if ((resource.getType() == AbstractTPFRootResource.FILE) && (!resource.isRemote() || ConnectionManager.isMountedDrive(resource.getLocation())))
				{
					// &DP is &D followed by &P: C:\ plus work\src\ gives C:\work\src\.
					result = result
								+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + getDriveForFile(new StructuredSelection(resource)) +  //$NON-NLS-1$ //$NON-NLS-2$
								getFilePathWithoutDrive(new StructuredSelection(resource)) + fileNameDelimiter;
				}
			}

		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * processes the &RN
	 * 
	 * @param selection structured selection
	 * @return String parsed
	 */
	private String getRemotePathWithFilename(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				if ((resource.getType() == AbstractTPFRootResource.FILE) && resource.isRemote())
				{
					result = result
								+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + getRemotePath(new StructuredSelection(resource), escapeDollar) + //$NON-NLS-1$ //$NON-NLS-2$
								getName(new StructuredSelection(resource), escapeDollar) + fileNameDelimiter;
				}
			}
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * processes the &DPN
	 * 
	 * @param selection structured selection
	 * @param escapeDollar determines whether to escape $
	 * 
	 * @return String parsed
	 */
	private String getLocalFileFullPath(StructuredSelection selection, boolean escapeDollar)
	{
		String result = ""; //$NON-NLS-1$
		if (selection != null)
		{
			Iterator iter = selection.iterator();
			while (iter.hasNext())
			{
				AbstractTPFMenuEditorResource resource = (AbstractTPFMenuEditorResource) iter.next();
				// we also need to account for mounted drives
				if ((resource.getType() == AbstractTPFRootResource.FILE) && (!resource.isRemote() || ConnectionManager.isMountedDrive(resource.getLocation())))
				{
					
					result = result
								+ (result.equals("") ? "" : (" " + fileNameDelimiter)) + getFilePathWithDrive(new StructuredSelection(resource)) +  //$NON-NLS-1$ //$NON-NLS-2$
								getName(new StructuredSelection(resource), escapeDollar) + fileNameDelimiter;
				}
			}
		}
		return trimFileNameDelimiter(result);
	}

	/**
	 * Appends property if it is checked; prepend a prefix "NO" if it not checked.
	 * append the command string associated with the property if text_name != null.
	 * @param buffer string buffer to appeded to
	 * @param resource TPF resource
	 * @param id ID
	 * @param group group name
	 * @param button_name button name
	 * @param flag property flag
	 * @param quoted if it is quoted
	 * @param text_name text name
	 */
	public void addBoolean(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, 
			String group, String button_name, String flag, boolean quoted, String text_name) {
		if (isChecked(resource, id, group, button_name)) {
			buffer.append(flag);
			// With quoted set and text stored, the flag is written as FLAG"(text)". Unchecked
			// gives NOFLAG. Nothing is written before the flag, so callers add "-Wc," or "-Wa,"
			// themselves.
			if (quoted && resource.load(id, text_name) != null) {
				buffer.append("\"(" + resource.load(id, text_name) + ")\" ");	 //$NON-NLS-1$  //$NON-NLS-2$
			}
			else {
				buffer.append(" ");	 //$NON-NLS-1$
			}
		}
		else {
			buffer.append("NO" + flag + " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return;
	}

	/**
	 * Append the property "&flag("property")" to the buffer if it's defined
	 * @param buffer string buffer to appeded to
	 * @param resource TPF resource
	 * @param id ID
	 * @param property property id
	 * @param prefix prefix of the property
	 */
	public void addProperty(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, 
			String property, String prefix) { 
		Object obj = resource.load(id, property);
		// With a prefix the value is written as prefix "value" plus a space. Without one the raw
		// value is appended with nothing after it, so the caller closes it, as in
		// LINECOUNT'(...)'. Null or empty values add nothing.
		if (prefix != null && obj != null && !obj.equals("")) { //$NON-NLS-1$
			buffer.append(prefix + " \"" + resource.load(id, property) + "\" ");  //$NON-NLS-1$   //$NON-NLS-2$
		}
		else if (obj != null && !obj.equals("")) { //$NON-NLS-1$
			buffer.append(obj);
		}
		else {
			buffer.append(""); //$NON-NLS-1$
		}
	}

	/**
	 * Append the search path property to the buffer if it's defined,
	 * expanding any configuration files referenced with &FILE
	 * @param buffer string buffer to appeded to
	 * @param resource TPF resource
	 * @param id ID
	 * @param property property id
	 * @param prefix prefix of each path, or null to separate paths with token
	 * @param token delimiter between the paths
	 */
	public void addSearchPath(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, 
			String property, String prefix, String token) { 
		Object obj = resource.load(id, property);		
		if (obj == null || obj.equals("")) { //$NON-NLS-1$
			return;
		}
		
		String rawPath = (String)obj;
		TPFCorePlugin.writeTrace(getClass().getName(), 
					"Got the raw search path: " + rawPath, 100);  //$NON-NLS-1$
		
		// Without &FILE and without a per-path prefix, the stored value is used verbatim,
		// separators included.
		if (rawPath.indexOf(SEARCH_PATH_CONFIG_FILE_TAG) == -1 && prefix == null) {
			buffer.append(obj);							
		}
		else { // the path may contain configuration file, possibly refers to environment variable as well, for example:
			   // -lc:C:&FILE;
		       //    C:\test\lib\&FILE
			   //    C:&FILE
			   // etc. Any occurrence of &FILE; must be treated as a configuration file which defines one or
			   // more search paths. These search paths are to be extracted and appended to the path
	
			String finalString = ""; //$NON-NLS-1$
			StringTokenizer tokenizer = new StringTokenizer(rawPath, token);
			int count = tokenizer.countTokens();
			for (int i = 0; i < count; i ++) {
				String item = tokenizer.nextToken().trim();
				TPFCorePlugin.writeTrace(getClass().getName(), 
						"Got a part of the search path: " + item, 100);  //$NON-NLS-1$
				if (item.indexOf(SEARCH_PATH_CONFIG_FILE_TAG) == -1) {
					// A plain directory loses one trailing '/'. It is then followed by the
					// separator, or written as prefix "dir" when a prefix such as -I is given.
					item = removeTrailingSlash(item); 
					if (prefix == null) {
						finalString += item + token;
					}
					else {
						finalString += prefix + " \"" + item + "\" ";  //$NON-NLS-1$  //$NON-NLS-2$
					}
				}
				else {
					// the file has path, but the path can't be verified because the path may contain an environment variable
					// or macro - &DPN for example, therefore, the path must be resolved in the following order:
					// 1. resolve environment variable;
					// 2. resolve payload
					if (token.equals(SubstitutionEngine.ASSEMBLE_DELIMITER) &&
							item.startsWith(SEARCH_PATH_CONFIG_FILE_TAG) && item.length() == SEARCH_PATH_CONFIG_FILE_TAG.length() + 1) {
						// With ':' as the separator, a reference such as &FILEC:\dir\paths.txt is
						// split at the drive colon into "&FILEC" and "\dir\paths.txt". An item
						// that is exactly the tag plus one character is therefore rejoined with
						// the next token. i is advanced so the loop stays in step with the
						// tokenizer.
						i++;
						item += SubstitutionEngine.ASSEMBLE_DELIMITER + tokenizer.nextToken();
						TPFCorePlugin.writeTrace(getClass().getName(), "Updated part of the search path is: " + item, 100);  //$NON-NLS-1$
					}
					
					// An item that cannot be resolved comes back null and is dropped from the path
					// rather than kept as text.
					item = resolveFileSearchPath(item, resource.getHostName(), resource.getUserId(), prefix, token);
					if (item != null) {
						finalString += item;						
					}
				}
			}
			
			// Both separators are a single character, so removing one character drops the trailing
			// separator: "/a:/b:" becomes "/a:/b".
			if (finalString.endsWith(token)) {
				finalString = finalString.substring(0, finalString.length() - 1);
			}
			
			if (finalString.length() > 0) {
				buffer.append(finalString);
			}			
		}	
	}	

    /**
     * @param location path containing the &FILE
     * @param hostname host of the search path file
     * @param userId user ID on that host
     * @param prefix prefix of each path, or null to separate paths with delimiter
     * @param delimiter delimiter between the paths
     * @return the resolved search path, or null if it can't be resolved
     */
    public static String resolveFileSearchPath( String location, String hostname, String userId, String prefix, String delimiter) {
        // Three steps in order: remove the tag and expand a leading %TPFPROJ% or %TPFSHARE%, fetch
        // a local replica if the file is remote, then read the paths listed in the file. Returns
        // null if a step fails or the file lists no paths.
        String item = resolveEnvVariable(location);
        TPFCorePlugin.writeTrace(SubstitutionEngine.class.getName(), 
				"The search path file name has been resolved as: " + item, 100);  //$NON-NLS-1$
        if (item == null) { // unable to resolve the environment variable
        	return null;
        }
	    item = getLocalReplicaFileName(item, hostname, userId);
        if (item == null) { // unable to get local replica of the search path configuration file
        	return null;
        }
	    item = getFileContents(item, prefix, delimiter);
	    TPFCorePlugin.writeTrace(SubstitutionEngine.class.getName(), 
				"The search path has been resolved to: " + item, 100);  //$NON-NLS-1$
	    return item;

    }
	
    private static String getLocalReplicaFileName(String fileName, String hostname, String userId) {  		    	 
		// attempt to fetch the file from remote to get the local replica
		// if it succeed, we can get the local replica, which locates in the mounted drive
		String localReplicaName = fileName;
			   		
		// if the file path is not remote, we can access it as it is
		if (fileName.indexOf(":") > 0) { // the search path is local
			// A ':' after the first character, as in C:\..., marks a local file that is read in
			// place.
			return localReplicaName;
		}
		else {
			File file = new File(fileName);
			// Otherwise the name is treated as a remote path. Its parent directory (backslashes
			// turned into '/') and file name are looked up on hostname for userId, and the local
			// replica is read instead. Returns null when either step fails.
			ConnectionPath filePath = new ConnectionPath(file.getParent().replace('\\', '/'), file.getName(), hostname, userId, true);
			ISupportedBaseItem fileItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, false).getResult();
			if (fileItem == null) {
				TPFCorePlugin.writeTrace(SubstitutionEngine.class.getName(), 
						"Can't access the search path file " + fileName, 100); //$NON-NLS-1$
		   		return null;				   				   		
			}
		    IFile localReplicaFile = fileItem.getLocalReplica();
		    if (localReplicaFile == null) {
				TPFCorePlugin.writeTrace(SubstitutionEngine.class.getName(), 
						"Can't get local replica for the search path file " + localReplicaName, 100); //$NON-NLS-1$
		   		return null;				   				   		
		    }
			localReplicaName = localReplicaFile.getLocation().toOSString();			
		}
		return localReplicaName;
    }

    public static String getFileContents(String fileName, String prefix, String delimiter) {
		StringBuffer path = new StringBuffer();
		
		// Surrounding double quotes are removed so that the name can be opened as a file.
		if (fileName.startsWith("\"") && fileName.endsWith("\"")) {  //$NON-NLS-1$//$NON-NLS-2$
			fileName = fileName.substring(1, fileName.length() - 1);
		}
		
		BufferedReader fileReader = null;
		try {
			fileReader = new BufferedReader(new FileReader(fileName));
			String lineText = fileReader.readLine();
			while (lineText != null) {
				lineText = lineText.trim();
				// Blank lines and lines starting with '#' are skipped, and text from a later '#'
				// onward is cut. With ':' and no prefix, the lines "/a/inc/", "# note" and "/b #
				// old" give "/a/inc:/b:". addSearchPath removes the last separator.
				if (lineText.length() > 0 && !lineText.startsWith("#")) {  //$NON-NLS-1$
					// need to remove the # and texts followed
					int commentIndicatorIndex = lineText.indexOf("#"); //$NON-NLS-1$
					if (commentIndicatorIndex > 0) {
						lineText = lineText.substring(0, commentIndicatorIndex);
						lineText = lineText.trim();
					}
					
					lineText = removeTrailingSlash(lineText);
					
					 // if more than one paths are contained in the file, for assemble, they are separated by ":";
					// for compile, by ","
					if (prefix == null) {
						path.append(lineText);
						path.append(delimiter);
					}
					else {
						path.append(prefix);
						path.append(" \"");			 //$NON-NLS-1$
						path.append(lineText);
						path.append("\" ");			 //$NON-NLS-1$
					}
				}

				lineText = fileReader.readLine();
			}

			fileReader.close();
		}
		catch (Exception e) {
			TPFCorePlugin.writeTrace(SubstitutionEngine.class.getName(), 
						"Can't open and read file " + fileName, 100); //$NON-NLS-1$
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (Exception e2) {
					// nothing more can be done here
				}
			}
			return null;
		}
		
        // A file that yields no paths is reported as null, like an unreadable file, so the caller
        // drops it.
        if (path.length() == 0) { // empty configuration file
        	return null;
        }
		
		return path.toString();    	
    }   
    
	public static String resolveEnvVariable(String searchPath)
	{
		// need to remove the &FILE here because it screws up the translation, we'll
		// substitute the &FILE later
		int index = searchPath.indexOf(SEARCH_PATH_CONFIG_FILE_TAG);
		// Precondition: searchPath must contain &FILE. Only its first occurrence is removed,
		// wherever it is; for example, "%TPFPROJ%\cfg\&FILEpaths.txt" becomes
		// "%TPFPROJ%\cfg\paths.txt".
		String path = searchPath.substring(0, index) + searchPath.substring(index + SEARCH_PATH_CONFIG_FILE_TAG.length());
		
		String tempPath = ""; //$NON-NLS-1$
		
		// check for environment variable string at the beginning of the path
		String TPFPROJ_SUB_PATTERN = "%TPFPROJ%"; //$NON-NLS-1$
		String TPFSHARE_SUB_PATTERN = "%TPFSHARE%"; //$NON-NLS-1$
		// Only a leading %TPFPROJ% or %TPFSHARE% is expanded. If neither is present, or the lookup
		// throws, tempPath stays "" and the path is returned with only the tag removed. Null is
		// returned only when a lookup itself returns null.
		int length = 0;
		if (path.startsWith(TPFPROJ_SUB_PATTERN))
		{
			try
			{
				tempPath = TPFEnvVarResolver.getTPFPROJEnvVar();
				length = TPFPROJ_SUB_PATTERN.length();
			}
			catch (EnvironmentVariableException e)
			{
				ConnectionPlugin.writeTrace(SubstitutionEngine.class.getName(), e.getMessage(), 20, Thread.currentThread());
			}

		}

		else if (path.startsWith(TPFSHARE_SUB_PATTERN))
		{
			try
			{
				ConnectionPath share_folder = TPFEnvVarResolver.getTPFSHAREEnvVar();
				tempPath = share_folder.getPath();
				length = TPFSHARE_SUB_PATTERN.length();
			}
			
			catch (EnvironmentVariableException e)
			{
				ConnectionPlugin.writeTrace(SubstitutionEngine.class.getName(), e.getMessage(), 20, Thread.currentThread());
			}
		}

		// if the variable can't be resolved, just return null to indicate that it can't be
		// resolved
		if (tempPath == null)
			return null;

		// result hint makes sure that a termination backslash is not put in twice
		if (tempPath.endsWith("\\")) {  //$NON-NLS-1$
			// One trailing backslash is dropped and exactly one is put back between the parts.
			// With %TPFPROJ% set to D:\proj\, both "%TPFPROJ%\inc.txt" and "%TPFPROJ%inc.txt"
			// become D:\proj\inc.txt.
			tempPath = tempPath.substring(0, tempPath.length() - 1);
		}
		// make sure that temp_path didn't get erased
		if (tempPath.length() > 0)
		{
			// correct the backslashes
			if (path.substring(length).startsWith("\\")) { //$NON-NLS-1$
				return tempPath + path.substring(length);
			}
			else {				
				return tempPath + "\\" + path.substring(length);  //$NON-NLS-1$
			}
		}
		return path;
	}
	
	/**
	 *  parse a string on the remote side, substituting env vars
	 */
	public synchronized String getCommandString(String command, IMenuManagerResource iResource, IBaseAction actionItem)
	{
		// A null resource gives "". Environment references are expanded over the whole command
		// before it is split.
		if (iResource == null)
			return ""; //$NON-NLS-1$

		initUserVarMap( new StructuredSelection(iResource) );
		command = replaceEnvVar(command);
		
		StringBuffer buffer = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(command, " "); //$NON-NLS-1$
		int size = tokenizer.countTokens();
		for (int i = 0; i < size; i++)
		{
			// Each space-separated token starting with '&' becomes one export line, and other
			// tokens are dropped. The name is everything after the first '&', minus one trailing
			// '&': &N gives BBS_N, &USR_OUT& gives BBS_USR_OUT.
			String token = tokenizer.nextToken();

			// First, we need to check if the token passed in has quotes. If a string begins
			// and ends with quotes, we assume that it is one tpf substitution phrase,
			// otherwise it is exported with double quotes

			int firstIndex = token.indexOf("'");  //$NON-NLS-1$
			int lastIndex = token.lastIndexOf("'");  //$NON-NLS-1$
			if (firstIndex == 0 && lastIndex == token.length() - 1)
			{
				// we have a TPF sub and definitely not an env var string
				String temp = token.substring(firstIndex + 1, lastIndex);
				int firstAmpIndex = temp.indexOf('&');
				int lastAmpIndex = temp.lastIndexOf('&');
				if (firstAmpIndex == 0 && temp.length() > 1)
				{
					// A token wholly inside single quotes, such as '&N', becomes export
					// BBS_N='value'. A quoted token without a leading '&' inside the quotes is
					// dropped.
					buffer.append("export BBS_" + ((lastAmpIndex != temp.length() - 1) ? //$NON-NLS-2$  //$NON-NLS-1$
						temp.substring(firstAmpIndex + 1): temp.substring(firstAmpIndex + 1, lastAmpIndex))  
						+ "=" + "'" + parse(temp, new StructuredSelection(iResource), actionItem, false) + "'" + "\n"); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
				}
				
			}
			else // we don't append single quotes and we should get substitutions
			{
				int firstAmpIndex = token.indexOf('&');
				int lastAmpIndex = token.lastIndexOf('&');
				if (firstAmpIndex == 0 && token.length() > 1)
				{
					// This calls the four-argument parse, whose boolean is
					// allowInteractiveVariables. So no prompts are shown here, and dollar signs
					// are still escaped.
					buffer.append("export BBS_" + ((lastAmpIndex != token.length() - 1) ? //$NON-NLS-2$ //$NON-NLS-1$
						token.substring(firstAmpIndex + 1): token.substring(firstAmpIndex + 1, lastAmpIndex))  
						+ "=" + "\"" + parse(token, new StructuredSelection(iResource), actionItem, false) + "\"" + "\n"); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * @return type map where key is var name and value is Integer of type
	 */
    public HashMap getTypeMap() {
        return typeMap;
    }

	/**
	 * @return variable deliminator
	 * @see com.ibm.tpf.connectionmgr.core.ISubstitutionEngine#getVarDelimiter()
	 */
	public String getVarDelimiter() {
		return VARIABLE_DELIMITER;
	}
	
	/**
	 * @return gets rexec port and temp dir from preference layer
	 */
	public TPFActionEnvInfo getActionEnvInfo(String hostName, String userID) {
		
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.shHostTab"); //$NON-NLS-1$
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		Object option = pMgr.get(obj, "Systems_Host_Text_REXECPORT");  //$NON-NLS-1$
	
		TPFActionEnvInfo environment = new TPFActionEnvInfo();
		
		if (option != null && option instanceof String)
		{

			try
			{
				environment.rexecPort = Integer.parseInt((String) option);
			}
			catch (Exception e)
			{
			    TPFCorePlugin.writeTrace(getClass().getName(), "Failed parsing REXEC port information.", //$NON-NLS-1$
			            150);
			}

		}
		environment.singleSocket = PreferencesUtil.getREXECSingleSocket();
		
		obj.setPropertyID("com.ibm.tpf.core.shHostTab"); //$NON-NLS-1$
		option = pMgr.get(obj, "Systems_Host_Text_TIMEOUT");  //$NON-NLS-1$
		if (option != null && option instanceof String)
		{

			try
			{
				// The timeout preference is in minutes and is converted to milliseconds: "5" gives
				// 300000. A value that is not a number is traced and the default is kept, as for
				// the rexec port above.
				environment.remoteCommandTimeout = Integer.parseInt((String) option) * 60 * 1000;
			}
			catch (Exception e)
			{
			    TPFCorePlugin.writeTrace(getClass().getName(), "Failed Remote Command timeout information.", //$NON-NLS-1$
			            150);
			}

		}
		
		
		option = pMgr.get(obj, "Systems_Host_TEMPDIR_Table");  //$NON-NLS-1$
		if (option instanceof Vector || option !=null )
		{
			Vector vector = (Vector) option;
			for (int i = 0; i < vector.size(); i++)
			{
				Object option1 = vector.elementAt(i);
				if (option1 instanceof Vector || option !=null )
				{
					Vector vector1 = (Vector) option1;
					String[] systemInfo = (String[]) vector1.toArray(new String[0]);
					// now that we have the values, compare to see if anything matches
					if (systemInfo[0] != null && systemInfo[0].length() >= 1 && HostNameComparor.isSameHostName(systemInfo[0], hostName))
					{
						// Each row is [host, user, directory]. The first row with a matching host
						// wins when its user is blank, the caller's user is blank, or the two are
						// equal ignoring case.
						if (systemInfo[1].length() <= 0 || userID.length() <= 0 || systemInfo[1].equalsIgnoreCase(userID))
						{
							environment.tempDir = systemInfo[2];
							// Returning here skips the SSH settings below; they are filled in only
							// when no row matches.
							return environment;
						}
					}
				}
			}
		}
		
		environment.sshPort = PreferencesUtil.getSSHPortForMounted();
		environment.ssh = PreferencesUtil.isSSHConnectionTypeForMounted();
		environment.sshAuthentication = PreferencesUtil.GetSSHAuthTypeForMounted(); 
		
		return environment;

	}
    
	/**
	 * Append the PPONLY option to the buffer if it is checked
	 * @param buffer string buffer to appeded to
	 * @param resource TPF resource
	 * @param id ID
	 * @param group group name
	 * @param button_name button name
	 * @param flag property flag
	 * @param quoted if it is quoted
	 * @param text_name text name
	 */
	public void addPPONLY(StringBuffer buffer, AbstractTPFMenuEditorResource resource, String id, 
			String group, String button_name, String flag, boolean quoted, String text_name) {
		if (isChecked(resource, id, group, button_name)) {
			buffer.append("-E"); //$NON-NLS-1$
			if (quoted && resource.load(id, text_name) != null) {
				buffer.append(" > \"" + resource.load(id, text_name) + "\" ");	 //$NON-NLS-1$   //$NON-NLS-2$
			}
			else {
				buffer.append(" ");	 //$NON-NLS-1$
			}
		}
		
		return;
	}

	/**
	 * take a string and remove any trailing / characters
	 * @param lineText String to remove trailing slash from
	 * @return String without trailing slash
	 */
	private static String removeTrailingSlash(String lineText) {
		// Only one '/' is removed, and a lone "/" is kept, so the root still names a directory.
		if (lineText.endsWith("/") && lineText.length() > 1) { //$NON-NLS-1$
			lineText = lineText.substring(0, lineText.length() - 1);
		}
		return lineText;
	}

	private String getVersionNumber() {
		return TPFUtilPlugin.getVersionNumber();
	}

	/**
	 * @param variableName name of the variable
	 * @return true if the variable is known or is a user or target system variable
	 */
	public boolean isValidVariableName(String variableName) {
		
		boolean exists = false;
		HashMap descMap = getDescriptionMap();
		// USR_ and TEVAR_ names are accepted by prefix alone; any other name must equal a
		// registered key exactly.
		if ( variableName.startsWith("USR_") || variableName.startsWith("TEVAR_") ) { //$NON-NLS-1$ //$NON-NLS-2$
			exists = true;
		}
		else {
			for ( Iterator iter = descMap.keySet().iterator(); iter.hasNext(); ) {
				String key = (String)iter.next();
				if ( key.equals(variableName) ) {
					exists = true;
					break;
				}
			}
		}
		
		return exists;
	}
	
	/**
	 * @param variableName name of the variable
	 * @param selection selected resources
	 * @return true if the variable applies to the selection
	 */
	public boolean isValidVariableForSelection(String variableName,
			StructuredSelection selection) {
		
		boolean valid = false;
		HashMap typeMap = getTypeMap();
		HashMap selectMap = null;
		
		if ( variableName.startsWith("TEVAR_") ) { //$NON-NLS-1$
			valid = true;
		}
		else if ( variableName.startsWith("USR_") ) { //$NON-NLS-1$
	    	// USR_ names need a non-null selection. They are valid when defined in preferences or
	    	// at the level of the first selected container or file.
	    	HashMap userMap = UserVariableUtil.getPrefLevelUserVars();	    	
	    	
	    	if (selection.getFirstElement() instanceof TPFContainer) { 
	    		selectMap = UserVariableUtil.getProjectLevelUserVars((TPFContainer)selection.getFirstElement());
	    	}
	    	else if (selection.getFirstElement() instanceof TPFFile) { 
	    		selectMap = UserVariableUtil.getFileLevelUserVars((TPFFile)(selection.getFirstElement()));
	    	}
	    	
			for ( Iterator iter = userMap.keySet().iterator(); iter.hasNext(); ) {
				String key = (String)iter.next();
				if ( key.equals(variableName) ) {
					valid = true;
					break;
				}
			}
			
			if ( !valid && selectMap != null ) {
		    	for ( Iterator iter = selectMap.keySet().iterator(); iter.hasNext(); ) {
		    		String key = (String)iter.next();
		    		if ( key.equals(variableName) ) {
		    			valid = true;
		    			break;
		    		}
		    	}				
			}
		}
		else {
			for ( Iterator iter = typeMap.keySet().iterator(); iter.hasNext(); ) {
				String key = (String)iter.next();
				if ( key.equals(variableName) ) {
					Integer value = (Integer)typeMap.get(key);
					int type = value.intValue();
					if ( selection != null && ! selection.isEmpty() ) {
						if ( selection.getFirstElement() instanceof TPFContainer) {
							// Type codes: 1 fits a container, 2 fits a file, 3 fits both. With no
							// selection only 3 counts, and a first element that is neither a
							// container nor a file matches nothing.
							if ( type == 1 || type == 3 ) {
								valid = true;
								break;
							}
						}
						else if ( selection.getFirstElement() instanceof TPFFile) {
							if ( type == 2 || type == 3 ) {
								valid = true;
							}
							break;
						}
					}
					else if ( type == 3 ) {
						valid = true;
					}

					break;
				}
			}			
		}
		return valid;
	}

	/**
	 * gets current target system name
	 * 
	 * @param sel struct selection
	 * @param action current action
	 * @return current target system name
	 */
	private String getTargetEnvironmentName(StructuredSelection sel, IBaseAction action)
	{

		String envName = ""; //$NON-NLS-1$
		
		// The target system named by the action's menu event takes precedence over the first
		// selected resource. The system level and PUT level getters follow the same order.
		if (action != null && action instanceof AbstractRemoteAction) {
			
			MenuEditorEvent obj = ((AbstractRemoteAction)action).getMenuEvent();
			if (obj!=null && obj.getTargetEnvironmentName() !=null) {
				return obj.getTargetEnvironmentName();
			}
		}
		
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				envName = resource.getCurrentTargetSystemName();
			}
		}
		return envName;			
	}

	/**
	 * gets system level of current target system
	 * 
	 * @param sel struct selection
	 * @param action current action
	 * @return system level of current target system
	 */
	private String getTargetEnvironmentSystemLevel(StructuredSelection sel, IBaseAction action)
	{
		String sysLvl = ""; //$NON-NLS-1$
		
		if (action != null && action instanceof AbstractRemoteAction) {
			
			MenuEditorEvent obj = ((AbstractRemoteAction)action).getMenuEvent();
			if (obj !=null && obj.getTargetEnvironmentName() !=null) {
				TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(obj.getTargetEnvironmentName());
				if (tsObj != null) {
					return tsObj.getSystemLevel();
				}
			}
		}
		
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				TargetSystemObject  tsObj    = resource.getCurrentTargetSystem();
				if (tsObj != null) {
					sysLvl = tsObj.getSystemLevel();
				}
			}
		}
		return sysLvl;
	}

	/**
	 * gets current selected target system PRD Put Level
	 * 
	 * @param sel struct selection
	 * @param action current action
	 * @return current selected target system PRD Put Level
	 */
	private String getTargetEnvironmentPUTLevel(StructuredSelection sel, IBaseAction action)
	{

		String putLvl = ""; //$NON-NLS-1$
		
		if (action != null && action instanceof AbstractRemoteAction) {
			
			MenuEditorEvent obj = ((AbstractRemoteAction)action).getMenuEvent();
			if (obj !=null && obj.getTargetEnvironmentName() !=null) {
				TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(obj.getTargetEnvironmentName());
				if (tsObj != null) {
					return tsObj.getPutLevel();
				}
			}
		}

		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				TargetSystemObject  tsObj    = resource.getCurrentTargetSystem();
				if (tsObj != null) {
					putLvl = tsObj.getPutLevel();
				}				
			}
		}
		return putLvl;
	}
	
	/**
	 * get Build and Link Options Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getBuildAndLinkOptionsBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		// When the action implements the interface, its name is used even when null (as ""), and
		// the selection is not consulted. The MakeTPF and load option getters behave the same way.
		// An empty value leaves the variable literal in the command.
		if (action != null && action instanceof IBuildAndLinkOptionBuildingBlockAction) {
			IBuildAndLinkOptionBuildingBlockAction remoteAction = (IBuildAndLinkOptionBuildingBlockAction)action;
			bbName = remoteAction.getCurrentBuildAndLinkOptionsName();
			if (bbName == null) {
				bbName = "";  //$NON-NLS-1$
			}
		}
		else if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				BuildAndLinkOptionsBuildingBlockObject blObj = resource.getCurrentBuildAndLinkOptions();
				if (blObj != null) {
					bbName = blObj.getName();
				}
			}
		}
		return bbName;
	}
	
	/**
	 * get Build Mechanism Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getBuildMechanismBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				BuildMechanismBuildingBlockObject option = resource.getCurrentBuildMechanism();
				if (option != null) {
					bbName = option.getName();
				}
			}
		}
		return bbName;
	}
	
	/**
	 * get Editor Options Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getEditorOptionsBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				TargetSystemObject tsObj = resource.getCurrentTargetSystem();
				if (tsObj != null) {
					bbName = tsObj.getEditorOptionsBBName();;
				}
			}
		}
		return bbName;
	}
	
	/**
	 * get MakeTPF Options Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getMakeTPFOptionsBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		if (action != null && action instanceof IMakeTPFOptionBuildingBlockAction) {
			IMakeTPFOptionBuildingBlockAction remoteAction = (IMakeTPFOptionBuildingBlockAction)action;
			bbName = remoteAction.getCurrentMakeTPFOptionName();
			if (bbName == null) {
				bbName = "";  //$NON-NLS-1$
			}
		}
		else if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				MakeTPFOptionsBuildingBlockObject option = resource.getCurrentMakeTPFOptions();
				if (option != null) {
					bbName = option.getName();
				}
			}
		}
		return bbName;
	}
	
	/**
	 * get Load Options Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getLoadOptionsBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		if (action != null && action instanceof ILoadOptionsBuildingBlockAction) {
			ILoadOptionsBuildingBlockAction remoteAction = (ILoadOptionsBuildingBlockAction)action;
			bbName = remoteAction.getCurrentLoadOptionsName();
			if (bbName == null) {
				bbName = "";  //$NON-NLS-1$
			}
		}
		else if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				LoadOptionsBuildingBlockObject option = resource.getCurrentLoadOptions();
				if (option != null) {
					bbName = option.getName();
				}
			}
		}
		return bbName;
	}
	
	/**
	 * get Menu Options Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getMenuOptionsBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				TargetSystemObject tsObj = resource.getCurrentTargetSystem();
				if (tsObj != null) {
					bbName = tsObj.getMenuOptionsBBName();
				}
			}
		}
		return bbName;
	}
	
	/**
	 * get Target Environment Vars Building Block name
	 * @param sel struct selection
	 * @param action current action
	 * @return name
	 */
	private String getTargetEnvVarsOptionsBuildingBlockName(StructuredSelection sel, IBaseAction action)
	{
		String bbName = ""; //$NON-NLS-1$
		
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();			
			if (obj instanceof AbstractTPFResource) {
				AbstractTPFResource resource = (AbstractTPFResource) obj;
				TargetSystemObject tsObj = resource.getCurrentTargetSystem();
				if (tsObj != null) {
					bbName = tsObj.getTargetSystemVarsBBName();
				}
			}
		}
		return bbName;
	}
		
	/**
	 * This method retrieves the filter names of selected resources
	 * @param selection - selection of resources
	 * @return filter names
	 */
	private String getFilterNames(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		
		if (selection != null)
		{   
			// check each resource
			for (Iterator iter = selection.iterator(); iter.hasNext();)
			{
				AbstractTPFMenuEditorResource resource =  (AbstractTPFMenuEditorResource)iter.next();
				
				String filternames = collectFilterNames(resource);
				
				if (filternames.length() > 0)
				{
				   
					result = result + (result.equals("") ? "" : ",") + filternames;  
	                
				}
				
			}
			return result;
		}

		return result;
	}
	
	/**
	 * This method retrieves the subproject names of selected resources
	 * @param selection - selection of resources
	 * @return subproject names
	 */
	private String getSubprojectNames(StructuredSelection selection)
	{
		String result = ""; //$NON-NLS-1$
		
		if (selection != null)
		{   
			// check each resource
			for (Iterator iter = selection.iterator(); iter.hasNext();)
			{
				AbstractTPFMenuEditorResource resource =  (AbstractTPFMenuEditorResource)iter.next();
				
				String subprojectnames = collectSubprojectNames(resource);
				
				if (subprojectnames.length() > 0)
				{
					result = result + (result.equals("") ? "" : ",") + subprojectnames;  
				}
				
			}
			return result;
		}

		return result;
	}
	
    /**
     * collects subproject names
     * @param resource - TPFMenuEditorResource
     * @return subproject names
     */
    private String collectSubprojectNames(AbstractTPFMenuEditorResource resource)
    {      
        if (resource.getType() == AbstractTPFRootResource.PROJECT)
        {			
            StringBuffer s = new StringBuffer();
            AbstractTPFRootResource[] list = resource.getChildren();
            for (int i = 0; i < list.length; i++)
            {
                if (list[i] instanceof TPFSubproject)
                {                    
                    TPFSubproject subproject = (TPFSubproject) list[i];
                    
                    
                    String subprojectName = getTPFResourceName(subproject);
                    
                    if ( subprojectName != null && subprojectName.length() > 0 )
                    {      
                        s.append("\"" + subprojectName + "\"" + ","); //$NON-NLS-1$ //$NON-NLS-2$              
                    }
              
                }
            }
            
            if (s.length() > 1)
            {
                s.setLength(s.length() - 1);
            }
            
            return s.toString();
        }         
        return "";  //$NON-NLS-1$
    }

    /**
     * Get name for resource
     * @param resource
     * @return name of the resource, without the parent part for subprojects
     */
	private String getTPFResourceName(AbstractTPFRootResource resource) {
		// A subproject's name includes its parent's part; only the subproject's own part is used.
		if (resource instanceof TPFSubproject) {			
			return TPFModelUtil.extractSubProjectNameFromFullName(resource.getName());
		}
		return resource.getName();
	}	

    /**
     * collects filter names
     * @param resource - TPFMenuEditorResource
     * @return filter names
     */
    private String collectFilterNames(AbstractTPFMenuEditorResource resource)
    {      
        if (resource.getType() == AbstractTPFRootResource.PROJECT)
        {			
            StringBuffer s = new StringBuffer();
            AbstractTPFRootResource[] list = resource.getChildren();
            for (int i = 0; i < list.length; i++)
            {
                if (list[i] instanceof TPFProjectFilter)
                {
                    TPFProjectFilter filter = (TPFProjectFilter) list[i];					
                    String filterName = filter.getName();

                    if ( filterName != null && filterName.length() > 0 )
                    {      
                        s.append("\"" + filterName + "\"" + ","); //$NON-NLS-1$ //$NON-NLS-2$              
                    }					                  
                }
            }
            
            if (s.length() > 1)
            {
                s.setLength(s.length() - 1);
            }
            
            return s.toString();
        }         
        return "";  //$NON-NLS-1$
    }
    
	/**
	 * Escapes $ characters only if they are not already escaped. That way if 2 substitution
	 * variables are selected, it does not escape them twice.
	 * 
	 * @param result the result string for the variable substitution
	 * @return the resulting string with $ characters escaped
	 */
	protected String escapeDollarSign(String result) {
		if (result.indexOf("$") > -1 && result.indexOf("\\$") < 0) { //$NON-NLS-1$ //$NON-NLS-2$
			// The regex "\$" matches a literal dollar sign and the replacement puts a backslash
			// before it, so "a$b" becomes "a\$b". If the text already contains any "\$", nothing
			// is escaped, so "\$x $y" stays as it is.
			result = result.replaceAll("\\$", "\\\\\\$"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}
	
	/**
	 * @return map of variable names to help URLs
	 */
	public HashMap<String, String> getHelpMapping() {
		return helpMapping;
	}
	
	/**
	 * Return the highlighting rules that we want for this view 
	 * @param type  Is this a local view, remote view, or allow all
	 * @return rules Array of rules
	 */
	public IPredicateRule[] getHighlightingRules(int type) {
		Vector<IPredicateRule> rules = new Vector<IPredicateRule>();
		
		int count = 0;
		Vector<PromptFieldInfo> fields = ExtensionPointManager.getInstance().getPromptFields();
		for (int i=0; i < fields.size(); i++) {
			PromptFieldInfo field = fields.get(i);
			rules.add(new SingleLineRule("&PROMPT_" + field.getName() + "(", ")", new Token(new TextAttribute(IImageConstants.blueColor, null, SWT.BOLD))) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			count++;
		}
		// This rule runs from "&USR_" to the next '&', matching parse, which only resolves user
		// variables that are closed by '&'.
		rules.add(new SingleLineRule("&USR_", "&", new Token(new TextAttribute(IImageConstants.blueColor, null, SWT.BOLD))) ); //$NON-NLS-1$ //$NON-NLS-2$
		
		// We just want the variables from the dialog at this point.
		Object[] vars = typeMap.keySet().toArray();
		// typeMap keys come in insertion order, and the constructor inserted the prompt fields
		// first. Skipping the first count keys therefore skips exactly those fields, which get the
		// PROMPT_ rules above instead. This relies on each prompt field having a distinct syntax
		// and on the same field list being returned as at construction.
		for (int i = count; i < vars.length; i++) {
			String var = (String) vars[i];
			Integer varType = (Integer) typeMap.get(var);

			// Based upon type add the VARS that we want color
			if ((varType.intValue() == 3) || (varType.intValue() == type)) {
				// JFace rule-based scanners try rules in array order, and here that order is the
				// order of initializeList. A VariableRule has no word-boundary check, so names are
				// registered with a longer name before any shorter name it starts with (RWD_UNC,
				// RWD, then R). Otherwise &R would claim the start of &RWD.
				rules.add(new VariableRule("&" + (String) vars[i])); //$NON-NLS-1$
			}
		}
		
		return rules.toArray(new IPredicateRule[rules.size()]);
	}
	
	/**
	 * Takes an offset and select a variable in the viewer around the offset.
	 * @param viewer TextViewer to select from
	 * @param offset2 Place in the text to start with
	 * @param type Is this a local view, remote view, or allow all
	 * @return Region of the word
	 * @throws Exception Error
	 */
	public IRegion selectWord(ITextViewer viewer, int offset2, int type) throws Exception 
	{
		IDocument doc = viewer.getDocument();
		
		int line = doc.getLineOfOffset(offset2);
		int start = doc.getLineOffset(line);
		int lineLength = doc.getLineLength(line);
		for (int i = offset2; i >= start; i--) {
			int c = doc.getChar(i);
			if (c == '&') {
				// Scans left from the offset for an '&' on the same line, then tests the text that
				// follows it. If nothing matches there, earlier '&'s on the line are tried, so the
				// returned region can lie wholly before the offset.
				String text = doc.get(i, lineLength - (i - start));
				if (!text.startsWith("&PROMPT_")) { //$NON-NLS-1$
					// Candidates shrink from the end of the line, so the longest exact name wins:
					// in "&RWD_UNC x" the selection is RWD_UNC, not R.
					for (int j = (start + lineLength - 1); j >= (i + 1); j--) {
						String possibleVar = doc.get(i, j - i + 1);
						if (possibleVar.length() > 1) {
							if (isVariableExact(possibleVar, type)) {
								// The region starts after the '&' and covers only the name.
								return new Region(i + 1, possibleVar.length() - 1);
							}
						}
					}
				} else {
					// For a prompt variable only the text up to '(' is checked. isVariable accepts
					// it when some allowed registered name starts with it.
					int index = text.indexOf("("); //$NON-NLS-1$
					String possibleVar = text.substring(0, index);
					if (possibleVar.length() > 1) {
						if (isVariable(possibleVar, type)) {
							return new Region(i + 1, possibleVar.length() - 1);
						}
					}
				}
			}
		}
		
		return null;
	}
	
	private boolean isVariable(String possibleVar, int type) {
		for (Iterator iter = typeMap.keySet().iterator(); iter.hasNext();)
		{
			String variable = (String)iter.next();
			Integer vartype = (Integer)typeMap.get(variable);
			if (vartype.intValue() == 3 || vartype.intValue() == type) {
				if (variable.startsWith(possibleVar.substring(1))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isVariableExact(String possibleVar, int type) {
		for (Iterator iter = typeMap.keySet().iterator(); iter.hasNext();)
		{
			String variable = (String)iter.next();
			Integer vartype = (Integer)typeMap.get(variable);
			if (vartype.intValue() == 3 || vartype.intValue() == type) {
				if (variable.equals(possibleVar.substring(1))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Highlights one exact variable name, '&' included, wherever it occurs. The text after it is
	 * not checked, so in "&RWDX" the "&RWD" part is highlighted.
	 */
	private static class VariableRule implements IPredicateRule {
		
		private static final IToken token = new Token(new TextAttribute(IImageConstants.blueColor, null, SWT.BOLD));
		
		private String variable;

		public VariableRule(String variable) {
			this.variable = variable;
		}

		public IToken evaluate(ICharacterScanner scanner, boolean resume) {
			int count = 0;
			while (variable.length() != count) {
				int c = scanner.read();
				if (c == ICharacterScanner.EOF) break;
				if (c != variable.charAt(count)) break;
				count++;				
			}
			
			if (variable.length() == count) return token;
			
			// The read that failed, or the EOF read, also consumed a character, hence count + 1
			// unreads. For example, the rule "&RWD" on "&RX" matches '&' and 'R', fails on 'X',
			// and unreads three characters.
			for (int i = 0; i < (count+1); i++) {
				scanner.unread();
			}
			return Token.UNDEFINED;			
		}

		public IToken getSuccessToken() {
			return token;
		}

		public IToken evaluate(ICharacterScanner scanner) {
			return evaluate(scanner, false);
		}
		
	}
}
