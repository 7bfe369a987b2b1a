package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;

/**
 * This class contains convenience methods to perform the most commonly-accessed
 * persistent information for migration
 */
public class PropertyAndPreferenceAccessor {

	/**
	 * Values returned by getComparePotentialSetting and getAutoCorrectPotentialSetting; callers
	 * compare against them, so they must stay distinct.
	 */
	public static final int		POTENTIAL_ALWAYS_SHOW						= 0;
	public static final int		POTENTIAL_NEVER_SHOW						= 1;
	public static final int		POTENTIAL_ALWAYS_PROMPT						= 2;
	
	/**
	 * no limit is placed on line length
	 */
	public static final int		NO_LENGTH_LIMIT								= -1;
	
	/**
	 * the default persisted values for the extensions, and include paths
	 */
	public static final String	S_DEFAULT_HEADER_FILE_EXTENSIONS			= "h,hpp"; //$NON-NLS-1$
	/**
	 * Returned by getDefaultIncludePath when no default include path is persisted.
	 */
	public static final String	S_DEFAULT_INCLUDE_PATH						= "";	   //$NON-NLS-1$
	
	/**
	 * Records which settings have been set before.  It is stored in a properties
	 * file in the plugin state location, separate from the preference values.
	 */
	private static Properties historyProperties;
	/**
	 * History keys: only whether a key is present in the history file matters. The stored value is
	 * always "true" and is never read back.
	 */
	private       static final String S_HAS_USE_PROJECT_INCLUDE_BEEN_SET  = "searchProjectIncludeSet";
	private 	  static final String S_HAS_USE_RIS_FOR_PJ29640mn_BEEN_SET = "useRISForPJ29640mn"; //$NON-NLS-1$
	private 	  static final String S_HAS_ENABLE_HLASM_RULES_FOR_SABRETALK_BEEN_SET = "enableHLAsmRulesForSabretalk"; //$NON-NLS-1$
	
	/**
	 * This method allows the user to determine whether the project specified is validating
	 * its source code or not.  This is persisted information for the given project.
	 * 
	 * @param project - the project to query
	 * @return boolean - true if source code validation is on for the project
	 */
	public static boolean isProjectValidating(TPFContainer project) {
		// False for a null project, or when nothing is persisted under Migration_Buttons.
		boolean isChecked = false;
		if (project != null) {
			ProjectPersistenceManager prefMgr = project.getPersistenceManager();
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.main");
			obj.setProj(true);
			// The persisted form is a Vector of Vectors. Element 0 of each inner Vector names a
			// checked button, so being present means checked. Each inner Vector needs at least one
			// element for elementAt(0).
			Object pageButtons = prefMgr.get(obj, "Migration_Buttons");
			if (pageButtons != null && pageButtons instanceof Vector) {
				Vector allCheckedButtons = (Vector)pageButtons;
				for (int i = 0; i < allCheckedButtons.size(); i++) {
					if (allCheckedButtons.elementAt(i) instanceof Vector) {
						Vector item = (Vector)allCheckedButtons.elementAt(i);
						if (item.elementAt(0).equals("Validation_On_Checkbox")) {
							isChecked = true;
							break;
						}
					}
				}
			}
		}
		return isChecked;
	}

	/**
	 * This method allows the user to query the auto-comment preference page that houses a group of
	 * check buttons, and determine if the requested button is checked or not.
	 * 
	 * @param buttonID - the identifier of the button (persistence key) being queried
	 * @return boolean - true if the button is checked
	 */
	public static boolean isAutoCommentButtonChecked(String buttonID) {
		// The compare and auto-correct potential settings below are stored on this same page and
		// group, so they are read through this method too.
		boolean isChecked = isButtonChecked(buttonID, "com.ibm.tpf.ztpf.migration.autoComment", "Migration_Buttons"); //$NON-NLS-1$ //$NON-NLS-2$
		return isChecked;
	}
	
	/**
	 * This method obtains the maximum line length, if limiting the line length is enabled.
	 * 
	 * @return int - the maximum line length, or NO_LENGTH_LIMIT if none is set or it is not a number
	 */
	public static int getLineLengthLimit() {
		int lengthLimit = NO_LENGTH_LIMIT;
		// The stored limit is read only while the limit checkbox is checked. Otherwise
		// NO_LENGTH_LIMIT is returned whatever number is stored.
		if (isAutoCommentButtonChecked("AutoCorrect_LimitLineLength_Checkbox")) { //$NON-NLS-1$
		
			// the check box is on, so now retrieve the contents of the text entry field
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.autoComment");
			PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
			Object oLengthLimit = prefMgr.get(obj, "AutoCorrect_MaximumLineLength");
			// A non-String or unparsable value such as "80 chars" leaves NO_LENGTH_LIMIT. Zero and
			// negative numbers parse and are returned as they are, so a stored "-1" also means no
			// limit.
			if (oLengthLimit instanceof String) {
				String sLengthLimit = (String)oLengthLimit;
				try {
					lengthLimit = Integer.parseInt(sLengthLimit);
				}
				catch(Exception e) {
					// do nothing, default return value will be used
				}
			}
		}
		return lengthLimit;
	}

	/**
	 * This method allows the caller to obtain the setting (one of the constants POTENTIAL_ALWAYS_SHOW,
	 * POTENTIAL_NEVER_SHOW, or POTENTIAL_ALWAYS_PROMPT) to determine what we should do when the user
	 * compares source.  In other words, if the user specifies "Never" do not show potential problems, 
	 * we don't run the program analysis for it.  If they specify "always", we run the program analysis
	 * for it.  if they specifyt "ask me" we call a dialog.  The default, if no setting has been made, 
	 * is POTENTIAL_ALWAYS_SHOW.
	 * 
	 * @return - the setting (one of the constants POTENTIAL_ALWAYS_SHOW, POTENTIAL_NEVER_SHOW,
	 * or POTENTIAL_ALWAYS_PROMPT) that the user has selected from the compare editor potential 
	 * error preference page.
	 */
	public static int getComparePotentialSetting() {
		int result = POTENTIAL_ALWAYS_SHOW;
		// Buttons are tested in order Always, Never, Prompt; if several are stored as checked, the
		// first match wins. With none checked the result stays POTENTIAL_ALWAYS_SHOW.
		if (isAutoCommentButtonChecked("Compare_Always_Show_Potential")) { //$NON-NLS-1$
			result = POTENTIAL_ALWAYS_SHOW;
		}
		else if (isAutoCommentButtonChecked("Compare_Never_Show_Potential")) {
			result = POTENTIAL_NEVER_SHOW;	
		}
		else if (isAutoCommentButtonChecked("Compare_Always_Prompt_Potential")) {
			result = POTENTIAL_ALWAYS_PROMPT;
		}
		return result;
	}
	
	/**
	 * This method allows the caller to obtain the setting (one of the constants POTENTIAL_ALWAYS_SHOW,
	 * POTENTIAL_NEVER_SHOW, or POTENTIAL_ALWAYS_PROMPT) to determine what we should do when the user
	 * auto-corrects source.  In other words, if the user specifies "Never" do not show potential problems, 
	 * we don't run the program analysis for it.  If they specify "always", we run the program analysis
	 * for it.  if they specifyt "ask me" we call a dialog.  The default, if no setting has been made, 
	 * is POTENTIAL_NEVER_SHOW.
	 * 
	 * @return - the setting (one of the constants POTENTIAL_ALWAYS_SHOW, POTENTIAL_NEVER_SHOW,
	 * or POTENTIAL_ALWAYS_PROMPT) that the user has selected for auto-correct potential errors.
	 */
	public static int getAutoCorrectPotentialSetting() {
		// Same order as the compare setting, but with no button checked the result is
		// POTENTIAL_NEVER_SHOW.
		int result = POTENTIAL_NEVER_SHOW;
		if (isAutoCommentButtonChecked("AutoCorrect_Always_Show_Potential")) { //$NON-NLS-1$
			result = POTENTIAL_ALWAYS_SHOW;
		}
		else if (isAutoCommentButtonChecked("AutoCorrect_Never_Show_Potential")) {
			result = POTENTIAL_NEVER_SHOW;	
		}
		else if (isAutoCommentButtonChecked("AutoCorrect_Always_Prompt_Potential")) {
			result = POTENTIAL_ALWAYS_PROMPT;
		}
		return result;
	}

	/**
	 * Performs the work for getting the data about whether a button is
	 * checked or not.  The persisted information is a Vector of Vectors,
	 * in which the first position in each inner Vector is the key of a checked button.
	 * 
	 * @param buttonId - the persistence key for the button to query
	 * @param pageId - the persistence key for the page that contains the button
	 * @param groupId - the persistence key for the button grouping
	 * @return - true if the button is checked, false otherwise
	 */
	private static boolean isButtonChecked(String buttonId, String pageId, String groupId) {
		// Reads the workbench preferences, not a project's. Button ids must match exactly, since
		// equals is case-sensitive.
		boolean isChecked = false;
		IDObject obj = new IDObject();
		obj.setPropertyID(pageId);
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object pageButtons = prefMgr.get(obj, groupId);
		if (pageButtons != null && pageButtons instanceof Vector) {
			Vector allCheckedButtons = (Vector)pageButtons;
			for (int i = 0; i < allCheckedButtons.size(); i++) {
				if (allCheckedButtons.elementAt(i) instanceof Vector) {
					Vector item = (Vector)allCheckedButtons.elementAt(i);
					if (item.elementAt(0).equals(buttonId)) {
						isChecked = true;
						break;
					}
				}
			}
		}
		return isChecked;
	}
	
	/**
	 * This method allows the user to determine whether the project specified is using its own
	 * settings or the workbench default.  The default behavior is to use the workbench default
	 * value, rather than one set on the project, unless the user specifically indicates 
	 * project-level settings are preferred. This is persisted information for the given project.
	 * 
	 * @param project - the project to query
	 * @return boolean - true if the project is using workbench-level settings
	 */
	public static boolean isProjectUsingPreferenceSettings(TPFContainer project) {
		// The result is inverted on return: true means workbench settings. It is false only when
		// Project_Button_Level_Project is stored as checked, and true when nothing is persisted.
		boolean usingProject = false;
		
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.main");
		obj.setProj(true);
		// project must be non-null; unlike isProjectValidating there is no null check before it is
		// used.
		ProjectPersistenceManager prefMgr = project.getPersistenceManager();
		
		Object pageButtons = prefMgr.get(obj, "Project_Buttons_Level_Select");
		if (pageButtons != null && pageButtons instanceof Vector) {
			Vector allCheckedButtons = (Vector)pageButtons;
			for (int i = 0; i < allCheckedButtons.size(); i++) {
				if (allCheckedButtons.elementAt(i) instanceof Vector) {
					Vector item = (Vector)allCheckedButtons.elementAt(i);
					if (item.elementAt(0).equals("Project_Button_Level_Project")) {
						usingProject = true;
						break;
					}
				}
			}
		}
		
		// note that we return the manner in which the users like to work, if they've specified
		// not to use the workbench settings, then we must be using the project settings
		return !usingProject;
	}
	
	/**
	 * This method determines if the rule whose ID is provided is disabled.
	 * 
	 * @param checkID - the check identifier to determine if it's disabled or not
	 * @return boolean - true if the rule is disabled
	 */
	public static boolean isRuleDisabled(String checkID) {
		boolean disabled = false;
		if (checkID != null) {

			// Read from the preferences on every call, so newly disabled rules take effect at
			// once. The returned Vector is a new copy.
			Vector disabledRules = getDisabledRules();
			
			for (int i = 0; i < disabledRules.size(); i++) {
				// IDs match case-insensitively, e.g. "abc01" matches a stored "ABC01". Every
				// stored element must be a String for this cast.
				if (checkID.compareToIgnoreCase((String)disabledRules.elementAt(i)) == 0) {
					disabled = true;
					break;
				}
			}
		}
		return disabled;
	}
	
	/**
	 * This method determines if the rule provided is disabled.
	 * 
	 * @param rule - the rule to query to see if it's disabled
	 * @return boolean - true if the rule is disabled
	 */
	public static boolean isRuleDisabled(ISourceScanRule rule) {
		boolean disabled = false;
		if (rule != null) {
			String checkID = rule.getID();
		
			// A rule whose getID returns null counts as enabled.
			disabled = isRuleDisabled(checkID);
		}
		return disabled;
	}
	
	/*
	 * This method retrieves the disabled rules IDs which are persisted in the
	 * workbench when the user disables certain rules
	 */
	private static Vector getDisabledRules() {
		

		Vector disabledRuleIDs = new Vector();
		// now add the user/migration information
		IDObject disabledRulesIDObject = new IDObject();
		disabledRulesIDObject.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
		Object result = PreferencePersistenceManager.getInstance().get(disabledRulesIDObject, "Disabled_Migration_Rule_IDs", true, true);
		
		// Anything other than a Vector, including nothing stored, gives an empty list, so every
		// rule counts as enabled.
		if (result != null && result instanceof Vector) {
			disabledRuleIDs.addAll((Vector) result);
		}
		return disabledRuleIDs;
	}
	
	/**
	 * Obtains the base auto-comment text, if auto-commenting is turned on.
	 * 
	 * @return - the base comment, or null if auto-commenting is off or none is set
	 */
	public static String getBaseAutoComment() {
		String baseComment = null;
		// Null while auto-commenting is off, even if a base comment is stored.
		if (isAutoCommentButtonChecked("Auto_Comment_On_Checkbox")) {
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.autoComment");
			PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
			Object oBaseComment = prefMgr.get(obj, "Auto_Comment_Base_Comment_Entry");
			if (oBaseComment instanceof String) {
				baseComment = (String)oBaseComment;
			}
		}
		return baseComment;
	}
	
	public static String[] getCPPFileExtensions() {
		return getFileExtensions("CPP_File_Extension_Names");
	}
	
	public static String[] getHeaderFileExtensions() {
		return getFileExtensions("Header_File_Extension_Names");
	}
	
	/*
	 * Splits the comma separated extension list persisted under the given key
	 * in the workbench preferences
	 */
	private static String[] getFileExtensions(String persistenceKey) {
		// An empty array when no list is found under either property id.
		String[] extensions = new String[0];
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		String extensionList = getFileExtensions(prefMgr, persistenceKey);
		if (extensionList != null) {
			// Empty tokens are skipped and the rest trimmed, e.g. "c, cpp,,cxx" gives {"c", "cpp",
			// "cxx"}.
			StringTokenizer extensionTokens = new StringTokenizer(extensionList, ",");
			extensions = new String[extensionTokens.countTokens()];
			int count = 0;
			while (extensionTokens.hasMoreTokens()) {
				extensions[count++] = extensionTokens.nextToken().trim();
			}
		}
		return extensions;
	}
	
	public static String getCPPFileExtensions(PersistenceManager persistenceManager) {
		return getFileExtensions(persistenceManager, "CPP_File_Extension_Names");
	}
	
	/*
	 * Obtains the extension list from the given persistence manager, falling back
	 * to the default persisted value when nothing is set
	 */
	private static String getFileExtensions(PersistenceManager persistenceManager, String persistenceKey) {
		String extensionList = null;
		// A null manager gives null. The default is consulted only when nothing is stored; a
		// stored value that is not a String gives null with no fallback.
		if (persistenceManager != null) {
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
			Object oExtensionList = persistenceManager.get(obj, persistenceKey);
			if (oExtensionList instanceof String) {
				extensionList = (String)oExtensionList;
			}
			else if (oExtensionList == null) {
				// Defaults live under rulesMain, user values under rulesAdditionalInfo. The
				// fallback always reads DefaultPersistenceManager, whichever manager was passed.
				obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
				oExtensionList = DefaultPersistenceManager.getInstance().get(obj, persistenceKey);
				if (oExtensionList instanceof String) {
					extensionList = (String)oExtensionList;
				}
			}
		}
		return extensionList;
	}
	
	public static String getDefaultHeaderFileExtensions() {
		String extensionList = null;
		extensionList = getFileExtensions(DefaultPersistenceManager.getInstance(), "Header_File_Extension_Names");
		// "h,hpp" is used only when neither property id in the default manager holds a String.
		if (extensionList == null) {
			extensionList = S_DEFAULT_HEADER_FILE_EXTENSIONS;
		}
		return extensionList;
	}
	
	public static String getDefaultIncludePath() {
		String includePath = null;
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		DefaultPersistenceManager prefMgr = DefaultPersistenceManager.getInstance();
		Object oBaseComment = prefMgr.get(obj, "Header_Include_Paths");
		if (oBaseComment instanceof String) {
			includePath = (String)oBaseComment;
		}
		// A stored non-String value is treated like an absent one here.
		if (includePath == null) {
			includePath = S_DEFAULT_INCLUDE_PATH;
		}
		return includePath;
	}
	
	/**
	 * Returns null rather than the default when no workbench value is stored;
	 * getDefaultIncludePath supplies the default.
	 */
	public static String getHeaderIncludePath() {
		String includePath = null;
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object oBaseComment = prefMgr.get(obj, "Header_Include_Paths");
		if (oBaseComment instanceof String) {
			includePath = (String)oBaseComment;
		}
		return includePath;
	}
	
	/**
	 * True once any value has been recorded under the key in the history file.
	 */
	public static boolean hasUseProjectIncludePathBeenSetBefore() {
		boolean hasBeenSet = false;
		String value = getHistoryValue(S_HAS_USE_PROJECT_INCLUDE_BEEN_SET);
		if (value != null) {
			hasBeenSet = true;
		}
		return hasBeenSet;
	}
	
	public static boolean searchProjectIncludePath() {
		return isButtonChecked("Search_Project_Include_Path", "com.ibm.tpf.ztpf.migration.rulesAdditionalInfo", "Additional_Information_Buttons");
	}
	
	public static void setProjectIncludePathSettingSetBefore() {
		setHistoryValue(S_HAS_USE_PROJECT_INCLUDE_BEEN_SET, Boolean.toString(true));
	}
	
	public static boolean getDefaultUseProjectIncludeSettings() {
		return true;
	}
	
	private static String getHistoryValue(String key) {
		String value = null;
		// Loaded once per session. Later calls use the in-memory copy, so changes made to the file
		// after loading are not seen.
		if (historyProperties == null) {
			loadHistory();
		}
		if (historyProperties != null) {
			Object result = historyProperties.get(key);
			if (result != null && result instanceof String) {
				value = (String)result;
			}
		}
		return value;
	}
	
	private static void setHistoryValue(String key, String value) {
		if (historyProperties == null) {
			loadHistory();
		}
		if (historyProperties != null) {
			// The value is set in memory first and the whole history file is then rewritten. Write
			// failures are ignored, so the value then lasts only for this session.
			historyProperties.setProperty(key, value);
			File saveLocation = getHistoryStorageFile();
			try {
				if (!saveLocation.exists()) {
					saveLocation.createNewFile();
				}
				try (FileOutputStream out = new FileOutputStream(saveLocation)) {
					historyProperties.store(out, "");
				}
			}
			catch (FileNotFoundException e) {
			}
			catch (IOException e) {
			}
		}
	}
	
	private static void loadHistory() {
		if (historyProperties == null) {
			// Assigned before loading, so a failed load leaves an empty history that is never
			// retried. Every key then reads as never set until it is set again.
			historyProperties = new Properties();
			File propertiesFile = getHistoryStorageFile();
			try {
				// Creating the empty file first lets the first load read it instead of failing
				// with FileNotFoundException.
				if (!propertiesFile.exists()) {
					propertiesFile.createNewFile();
				}
				try (FileInputStream in = new FileInputStream(propertiesFile)) {
					historyProperties.load(in);
				}
			}
			catch (FileNotFoundException e) {
			}
			catch (IOException e) {
			}
		}
	}
	
	private static File getHistoryStorageFile() {
		// Kept in the plugin state location, apart from the preference store.
		IPath pluginMetadataFolder = ZTPFMigrationPlugin.getDefault().getStateLocation();
		IPath storageFile = pluginMetadataFolder.append("preferenceHistory.properties");
		return storageFile.toFile();
	}
	
	/**
	 * Obtains the user allocator file, falling back to the default persisted value
	 * when nothing is set in the workbench preferences.
	 * 
	 * @return - the allocator file, or null if none is set or it cannot be parsed
	 */
	public static StorableConnectionPath getAllocatorFileName() {
		StorableConnectionPath allocatorFile = null;
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object oBaseComment = prefMgr.get(obj, "User_Allocator_File_Name");
		// The default is consulted only when nothing is stored. A stored non-String value yields
		// null without checking the default.
		if (oBaseComment == null) {
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
			oBaseComment = DefaultPersistenceManager.getInstance().get(obj, "User_Allocator_File_Name");
		}
		if (oBaseComment instanceof String) {
			String persistedAllocatorFileName = (String)oBaseComment;
			try {
				// A parse failure is printed and null is returned.
				allocatorFile = ConnectionManager.createStorableConnectionPath(persistedAllocatorFileName, ConnectionPath.IS_NOT_DIRECTORY);
			}
			catch (InvalidConnectionInformationException e) {
				e.printStackTrace();
			}
		}
		return allocatorFile;
	}
	
	public static void setAllocatorFileName(StorableConnectionPath allocatorFile) {
		// A null argument is ignored, so this method cannot clear a stored allocator file.
		if (allocatorFile != null) {
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
			PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
			prefMgr.set(obj, "User_Allocator_File_Name", allocatorFile.getStorageString(), null, null);
			// Written to file straight after the set.
			prefMgr.saveToFile();
		}
	}
	
	public static String getDefaultOTRREGSaPrefixFixText() {
		return "USER";
	}
	
	public static String getOTRREGsaPrefixFixText() {
		// Same fallback as getDefaultOTRREGSaPrefixFixText; keep the two values in step.
		String OTRREGsaPrefixFixText = "USER";
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object prefixText = prefMgr.get(obj, "OTRREGSa_Fix_Prefix_Text");
		if (prefixText != null && prefixText instanceof String) {
			OTRREGsaPrefixFixText = (String)prefixText;
		}
		return OTRREGsaPrefixFixText;
	}
	
	public static boolean hasUseRISForPJ29640mnBeenSetBefore() {
		boolean hasBeenSet = false;
		String value = getHistoryValue(S_HAS_USE_RIS_FOR_PJ29640mn_BEEN_SET);
		if (value != null) {
			hasBeenSet = true;
		}
		return hasBeenSet;
	}
	
	public static void setUseRISForPJ29640mnSetBefore() {
		setHistoryValue(S_HAS_USE_RIS_FOR_PJ29640mn_BEEN_SET, Boolean.toString(true));
	}
	
	public static boolean getDefaultUseRISForPJ29640mn() {
		return false;
	}
	
	public static boolean isUseRISForPJ29640mnSelected() {
		return isButtonChecked("Use_RIS_For_PJ29640mn", "com.ibm.tpf.ztpf.migration.rulesAdditionalInfo", "Additional_Information_Buttons");
	}
	
	public static boolean hasEnableHLAsmRulesForSabretalkBeenSetBefore() {
		boolean hasBeenSet = false;
		String value = getHistoryValue(S_HAS_ENABLE_HLASM_RULES_FOR_SABRETALK_BEEN_SET);
		if (value != null) {
			hasBeenSet = true;
		}
		return hasBeenSet;
	}
	
	public static void setEnableHLAsmRulesForSabretalkSetBefore() {
		setHistoryValue(S_HAS_ENABLE_HLASM_RULES_FOR_SABRETALK_BEEN_SET, Boolean.toString(true));
	}
	
	public static boolean getDefaultEnableHLAsmRulesForSabretalk() {
		return true;
	}
	
	public static boolean isEnableHLAsmRulesForSabretalk() {
		return isButtonChecked("Enable_HLAsm_rules_for_Sabretalk", "com.ibm.tpf.ztpf.migration.rulesAdditionalInfo", "Additional_Information_Buttons");
	}
}
