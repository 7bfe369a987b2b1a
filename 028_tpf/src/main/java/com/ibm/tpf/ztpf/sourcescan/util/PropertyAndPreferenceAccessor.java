package com.ibm.tpf.ztpf.sourcescan.util;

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
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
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
 * Class for accessing the checked buttons from the various
 * pages.
 */
public class PropertyAndPreferenceAccessor {
	/**
	 * Indicates the potential levels should be shown
	 */
	public static final int POTENTIAL_ALWAYS_SHOW 			= 0;
	/**
	 * Indicates the potential levels should never
	 * be shown 
	 */
	public static final int POTENTIAL_NEVER_SHOW 			= 1;
	/**
	 * Indicates the potential levels should be shown
	 * depending upon user interaction
	 */
	public static final int POTENTIAL_ALWAYS_PROMPT 		= 2;
	
	/**
	 * Constant that indicates that there is no user set
	 * maximum length to apply to a line
	 */
	public static final int NO_LENGTH_LIMIT                 = -1;
	
	/**
	 * String containing the default values for the header file extensions
	 */
    public final static String S_DEFAULT_HEADER_FILE_EXTENSIONS = "h,hpp"; //$NON-NLS-1$
 
    /**
     * The default (empty paths) list for the header include paths 
     */
    public final static String S_DEFAULT_INCLUDE_PATH = ""; //$NON-NLS-1$

	/**
	 * Used to keep track of the persisted properties for the plugin instance.
	 */
	private static Properties historyProperties = null;
	
	/**
	 * Key for the history property file to indicate if the user has attempted
	 * to use project settings for their include paths before
	 */
	private static final String S_HAS_USE_PROJECT_INCLUDE_BEEN_SET = "searchProjectIncludeSet"; //$NON-NLS-1$
	
	/**
	 * Checks if the given project is being validated or not
	 * 
	 * @param project The project being inspected
	 * @return <code>true</code> if the project is being validated, <code>false</code>
	 *         otherwise
	 */
	public static boolean isProjectValidating(TPFContainer project) {
		// A null project gives false. Only the project-level store is read, because setProj(true)
		// is set on the lookup key.
		boolean isChecked = false;
		if (project != null) {
	        ProjectPersistenceManager prefMgr = project.getPersistenceManager();
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.main");
			obj.setProj(true);
   
			// A button group is a Vector of Vectors whose first element is the ID of a checked
			// button. An ID absent from the group counts as unchecked, and entries that are not
			// Vectors are skipped.
			Object pageButtons = prefMgr.get(obj, "Migration_Buttons");
			if ((pageButtons != null) && (pageButtons instanceof Vector)) {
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
	 * Determines whether or not the given button on the Auto Comment
	 * preferences page should be checked or not
	 * 
	 * @param buttonID The ID of the button to check
	 * @return <code>true</code> if the button should be checked, <code>false</code>
	 * 		   otherwise
	 */
	public static boolean isAutoCommentButtonChecked(String buttonID) {
	    // All auto-comment buttons sit in the "Migration_Buttons" group of the auto-comment page.
	    return isButtonChecked(buttonID, 
	                           "com.ibm.tpf.ztpf.migration.autoComment", 
	                           "Migration_Buttons");
	}
	
	/**
	 * Retrieves the maximum line length for lines (in total chars).  If none
	 * has been set, this will return -1
	 * 
	 * @return The maximum line length, in total characters.
	 */
	public static int getLineLengthLimit() {
		// The stored length is read only while the limit checkbox is checked. A missing,
		// non-String or non-numeric value leaves NO_LENGTH_LIMIT, and a parsed number is not
		// range-checked.
		int lengthLimit = NO_LENGTH_LIMIT; // Set as default
		
		if (isAutoCommentButtonChecked("AutoCorrect_LimitLineLength_Checkbox")) {
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.autoComment");
			PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
			Object oLengthLimit = prefMgr.get(obj, "AutoCorrect_MaximumLineLength");
			if (oLengthLimit instanceof String) {
				String sLengthLimit = (String)oLengthLimit;
				try {
					lengthLimit = Integer.parseInt(sLengthLimit);
				}
				catch (Exception ex) {
					// Do nothing, lengthLimit is already set to NO_LENGTH_LIMIT
				}
			}
		}
		
		return lengthLimit;
	}
	
	/**
	 * Retrieves the user's setting for showing potential changes
	 * on the compare editor
	 * 
	 * @return One of the potential setting constants
	 * 
	 * @see PropertyAndPreferenceAccessor#POTENTIAL_ALWAYS_SHOW
	 * @see PropertyAndPreferenceAccessor#POTENTIAL_NEVER_SHOW
	 * @see PropertyAndPreferenceAccessor#POTENTIAL_ALWAYS_PROMPT
	 */
	public static int getComparePotentialSetting() {
		int result = POTENTIAL_ALWAYS_SHOW; // Set as default
		
	    // The buttons are tested in order, so if several IDs were stored, show wins over never,
	    // and never wins over prompt. With none stored the result stays POTENTIAL_ALWAYS_SHOW.
	    if (isAutoCommentButtonChecked("Compare_Always_Show_Potential")) {
			result = POTENTIAL_ALWAYS_SHOW;
		} else if (isAutoCommentButtonChecked("Compare_Never_Show_Potential")) {
			result = POTENTIAL_NEVER_SHOW;
		} else if (isAutoCommentButtonChecked("Compare_Always_Prompt_Potential")) {
			result = POTENTIAL_ALWAYS_PROMPT;
		} 
		return result;
	}
	
	/**
	 * Retrieves the user's setting for showing potential changes
	 * on the auto correct dialog / page
	 * 
	 * @return One of the potential setting constants
	 * 
	 * @see PropertyAndPreferenceAccessor#POTENTIAL_ALWAYS_SHOW
	 * @see PropertyAndPreferenceAccessor#POTENTIAL_NEVER_SHOW
	 * @see PropertyAndPreferenceAccessor#POTENTIAL_ALWAYS_PROMPT
	 */
	public static int getAutoCorrectPotentialSetting() {
		// Unlike the compare setting, nothing stored here means POTENTIAL_NEVER_SHOW.
		int result = POTENTIAL_NEVER_SHOW; // Set as default
		
	    if (isAutoCommentButtonChecked("AutoCorrect_Always_Show_Potential")) {
			result = POTENTIAL_ALWAYS_SHOW;
		} else if (isAutoCommentButtonChecked("AutoCorrect_Never_Show_Potential")) {
			result = POTENTIAL_NEVER_SHOW;
		} else if (isAutoCommentButtonChecked("AutoCorrect_Always_Prompt_Potential")) {
			result = POTENTIAL_ALWAYS_PROMPT;
		} 
		return result;
	}
	
	/**
	 * Retrieves whether or not a particular button on a preference page has been 
	 * checked
	 * 
	 * @param buttonId The ID of the button to check
	 * @param pageId The ID of the page that the button is on
	 * @param groupId The ID of the group in which the button lies
	 * 
	 * @return <code>true</code> if the button has been checked, 
	 * 		<code>false</code> otherwise
	 */
	private static boolean isButtonChecked(String buttonId,
										   String pageId,
										   String groupId) {
		// Only the workspace preference store is read, never project properties; a missing group
		// or one of another type leaves false.
		boolean isChecked = false;
		IDObject obj = new IDObject();
		obj.setPropertyID(pageId);
		
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		
		/*---------------------------------------------------------------------------
		 *  Look for the button among the checked buttons of the group
		 *---------------------------------------------------------------------------
		 */
		Object pageButtons = prefMgr.get(obj, groupId);
		if ((pageButtons != null) && (pageButtons instanceof Vector)) {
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
	 * Allows the caller to determine which preference settings the given tpf
	 * container is using.  The check looks for the project level button and
	 * returns the opposite result.
	 * 
	 * @param project The tpf project in question.
	 * @return Returns <code>true</code> if the project is using preference
	 *         settings.
	 */
	public static boolean isProjectUsingPreferenceSettings(TPFContainer project) {
		// The project is dereferenced without a null check, so callers must pass a non-null
		// container.
		boolean usingProject = false;
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.main");
		obj.setProj(true);
		
		ProjectPersistenceManager prefMgr = project.getPersistenceManager();
		/*---------------------------------------------------------------------------
		 *  Look for the project level button among the checked buttons
		 *---------------------------------------------------------------------------
		 */
		Object pageButtons = prefMgr.get(obj, "Project_Buttons_Level_Select");
		if ((pageButtons != null) && (pageButtons instanceof Vector)) {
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
		
		// The seeming backwards opposite is intended, see method header
		return !usingProject;
	}
	
	/**
	 * Retrieves whether or not a particular rule should be checked, typically used for rules that reside in the extensions mechanism
	 * @param checkID The rule ID of the rule being checked
	 * 
	 * @return <code>true</code> if the rule has been disabled, <code>false</code> otherwise
	 */
	public static boolean isRuleDisabled(String checkID) {
		// A null ID is never disabled. IDs match ignoring case, so "abc" matches a stored "ABC".
		boolean disabled = false;
		if (checkID != null) {
			Vector disabledRules = getDisabledRules();
			for (int i = 0; i < disabledRules.size(); i++) {
			    // Every stored disabled entry must be a String, or this cast throws
			    // ClassCastException.
			    String indexRuleID = (String)disabledRules.elementAt(i);
				if (checkID.compareToIgnoreCase(indexRuleID) == 0) {
					// Found the ID, this rule has been disabled
					disabled = true;
					break;
				}
			}	
		}
		
		return disabled;
	}
	
	/**
	 * Checks whether the given rule has been disabled
	 * 
	 * @param rule The rule being checked
	 * @return <code>true</code> if the rule has been disabled, <code>false</code> otherwise
	 */
	public static boolean isRuleDisabled( ISourceScanRule rule )
	{
		boolean disabled = false;
		// A null rule counts as enabled.
		if( rule == null ) return disabled;
		String checkID = rule.getID();
		disabled = isRuleDisabled(checkID);
		return disabled;
	}
	
		
	/**
	 * Returns the disabled rule data from the preference models.  Currently, the 
	 * unique Rule Check ID of the disabled rule is all that is needed.
	 * 
	 * @return The list of disabled rules
	 */
	private static Vector getDisabledRules() {
        // A fresh Vector is always returned with the stored entries copied in, so callers never
        // get null. Adding to or removing from it leaves the store unchanged.
        Vector disabledRuleIDs = new Vector();
        IDObject disabledRulesIDObject = new IDObject();
        disabledRulesIDObject.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
        
        // Read directly from the preference persistence to get the user's settings
        PreferencePersistenceManager persistenceManager = PreferencePersistenceManager.getInstance();
        Object result = persistenceManager.get(disabledRulesIDObject, "Disabled_Migration_Rule_IDs", true, true);
        if ((result != null) && (result instanceof Vector)) {
        	disabledRuleIDs.addAll((Vector)result);
        }
        
        return disabledRuleIDs;
    }
	
	/**
	 * Fetches the base comment to be applied to all auto comments
	 * 
	 * @return The base comment to be applied to all auto comments, may be 
	 * 		   <code>null</code> if one has not been provided
	 */
	public static String getBaseAutoComment() {
		String baseComment = null;
		// Stored text is returned only while auto commenting is switched on; otherwise the result
		// is null.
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
	
	/**
	 * Fetches the C/C++ file extensions as defined by the user on the main preference page
	 * 
	 * @return The C++ file extensions, does not include the dot in its name
	 */
	public static String[] getCPPFileExtensions() 
	{
		return getFileExtensions("CPP_File_Extension_Names");
	}
	
	/**
	 * Fetches the header file extensions as defined by the user on the main preference page
	 * 
	 * @return The header file extensions, does not include the dot in its name
	 */
	public static String[] getHeaderFileExtensions() 
	{
		return getFileExtensions("Header_File_Extension_Names");
	}
	
	private static String[] getFileExtensions(String persistenceKey)
	{
		// With no stored list the result is an empty array, never null.
		String[] extensions = new String[]{};
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		
		String extensionList = getFileExtensions(prefMgr, persistenceKey);
	
		if (extensionList != null) 
		{
			// Split into tokens, each token being an extension
			StringTokenizer extensionTokens = new StringTokenizer(extensionList, ","); //$NON-NLS-1$
			// countTokens is taken before any token is consumed, so the array exactly fits the
			// loop below.
			extensions = new String[extensionTokens.countTokens()]; 
			int count = 0;
			while (extensionTokens.hasMoreTokens()) {
				extensions[count++] = extensionTokens.nextToken().trim();
			}
		}
		
		return extensions;
	}
	
	/**
	 * Fetches the C/C++ file extensions as defined by the user on the main preference page, as 
	 * retrieved from the provided persistence manager
	 * 
	 * @param persistenceManager The persistence manager to use to load the information from
	 * 
	 * @return The C++ file extensions, does not include the dot in its name
	 */
	public static String getCPPFileExtensions(PersistenceManager persistenceManager) {
		return getFileExtensions(persistenceManager, "CPP_File_Extension_Names");
	}
	
	private static String getFileExtensions(PersistenceManager persistenceManager, String persistenceKey) 
	{
		// A null manager gives null. The default store is tried only when the value is absent; a
		// stored non-String value gives null without falling back. The fallback reads the
		// rulesMain page ID, not rulesAdditionalInfo.
		String extensionList = null;
		if (persistenceManager != null)
		{
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
			   
			Object oExtensionList = persistenceManager.get(obj, persistenceKey);
			if (oExtensionList instanceof String)
			{
				extensionList = (String)oExtensionList;
			}
			else if (oExtensionList == null)
			{
				// Try looking at the default preferences if nothing was found
				obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
				Object oBaseComment = DefaultPersistenceManager.getInstance().get(obj, persistenceKey);
				if (oBaseComment instanceof String)
				{
					extensionList = (String)oBaseComment;
				}
			}
		}
		
		return extensionList;
	}
	
	/**
	 * @return returns default settings for header file extensions
	 */
    public static String getDefaultHeaderFileExtensions()
    {
        // Passing the default manager means both the first lookup and its fallback read the
        // default store; "h,hpp" is used only when neither holds a String.
        String extensionList = null;
        extensionList = getFileExtensions(DefaultPersistenceManager.getInstance(), "Header_File_Extension_Names");
        
        if (extensionList == null)
        {
            // Default extensions to use
            extensionList = S_DEFAULT_HEADER_FILE_EXTENSIONS;
        }
        return extensionList;
    }
    
    public static String getDefaultIncludePath()
    {
        // No fallback to the rulesMain page here, unlike the extension lookups. The result is
        // never null; it falls back to S_DEFAULT_INCLUDE_PATH.
        String includePath = null;
        
        IDObject obj = new IDObject();
        obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
        
        DefaultPersistenceManager prefMgr = DefaultPersistenceManager.getInstance();
           
        Object oBaseComment = prefMgr.get(obj, "Header_Include_Paths");
        if (oBaseComment instanceof String)
        {
            includePath = (String)oBaseComment;
        }
        
        if (includePath == null)
        {
            includePath = S_DEFAULT_INCLUDE_PATH;
        }
        
        return includePath;
    }
	
	/**
	 * Retrieves the header file include paths as defined by the user on the main preference page
	 * 
	 * @return The header file include paths, or <code>null</code> if none have been set
	 */
	public static String getHeaderIncludePath() 
	{
		// Only the user store is read, with no default fallback, so an unset value gives null.
		String includePath = null;

		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		   
		Object oBaseComment = prefMgr.get(obj, "Header_Include_Paths");
		if (oBaseComment instanceof String) 
		{
			includePath = (String)oBaseComment;
		}
		
		return includePath;
	}
	
	/**
	 * Checks the internal history to see if the "Use Include Path Settings" preference
	 * has been set before.
	 * 
	 * @return <code>true</code> if a value has been recorded, <code>false</code> otherwise
	 */
	public static boolean hasUseProjectIncludePathBeenSetBefore() {
		// Only the presence of the key matters; the stored text is never parsed, so a stored
		// "false" still counts as set.
		boolean hasBeenSet = false;
		String value = getHistoryValue(S_HAS_USE_PROJECT_INCLUDE_BEEN_SET);
		if (value != null) {
			hasBeenSet = true;
		}
		return hasBeenSet;
	}
	
	/**
	 * Retrieves the user preference on using project or preference include paths
	 * for direction of the search.
	 * 
	 * @return <code>true</code> if the user wants us to attempt to find project settings
	 *         and use that when searching for header files through defined include paths,
	 *         <code>false</code> if we should just use the preference settings.
	 */
	public static boolean searchProjectIncludePath() {
		return isButtonChecked("Search_Project_Include_Path", 
				"com.ibm.tpf.ztpf.migration.rulesAdditionalInfo", "Additional_Information_Buttons");
	}
	
	/**
	 * Does a "dumb" set of the setting for the "Use Include Path Settings" preference.
	 * This will simply set the value without respect to what may already be set (saying
	 * it was previously set), therefore this should only be used when we have absolute 
	 * certainty that we are resetting the state of the preference and not fetching a new
	 * value from it (toggle). 
	 */
	public static void setProjectIncludePathSettingSetBefore() {
		// This writes the history file immediately, with the text "true".
		setHistoryValue(S_HAS_USE_PROJECT_INCLUDE_BEEN_SET, Boolean.toString(true));
	}
	
	/**
	 * Obtains the default value to display by the radio buttons for using the preferences
	 * values or the project settings for locating the header files.  This always
	 * defaults to the project settings.
	 * 
	 * @return <code>true</code> if the settings should default to using project values,
	 * 		   <code>false</code> if they should default to using preference values.
	 */
	public static boolean getDefaultUseProjectIncludeSettings() {
		// This is a fixed value; no stored preference is consulted.
		return true;
	}
	
	/**
	 * Gets the value from our plugin internal history tracking property file.
	 * 
	 * @param key representing a history value
	 * @return the value of the property (boolean, integer, etc.), if the value
	 *         was not previously persisted, <code>null</code> will be returned
	 */
	private static String getHistoryValue(String key) {
		// The history is read from disk at most once and then cached in a static field shared by
		// all callers.
		String value = null;
		
		// Load it into memory if necessary
		if (historyProperties == null) {
			loadHistory();
		}
		
		if (historyProperties != null) {
			Object result = historyProperties.get(key);
			if ((result != null) && (result instanceof String)) {
				value = (String)result;
			}
		}
		
		return value;
	}
	
	/**
	 * Persists the provided value with the provided key into the internal history
	 * properties file.
	 * 
	 * @param key The key associated with the provided value
	 * @param value The value to set for the key
	 */
	private static void setHistoryValue(String key, String value) {
		// Load it into memory if necessary
		if (historyProperties == null) {
			loadHistory();
		}
		
		if (historyProperties != null) {
			// The value goes into memory before the write, so it stays visible for the rest of the
			// session even if saving the file fails.
			historyProperties.setProperty(key, value);
			File saveLocation = getHistoryStorageFile();
			try {
				if (!saveLocation.exists()) {
					saveLocation.createNewFile();
				}
				// Each save rewrites the whole history file with every cached key, not just the
				// one being set.
				FileOutputStream out = new FileOutputStream(saveLocation);
				try {
					historyProperties.store(out, ""); //$NON-NLS-1$
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				// Oh well, we tried
			} catch (IOException e) {
				// Oh well, we tried
			}
		}
	}
	
	/**
	 * Initializes and loads the internal history property file
	 *
	 */
	private static void loadHistory() {
		if (historyProperties == null) {
			// The cache is assigned before the file is read, so a failed load leaves an empty,
			// non-null cache that is never reloaded; the stored history then stays hidden for the
			// rest of the session.
			historyProperties = new Properties();
			File propertiesFile = getHistoryStorageFile();
			try {
				// Creating the file first lets a first run load an empty history instead of ending
				// in FileNotFoundException.
				if (!propertiesFile.exists()) {
					propertiesFile.createNewFile();
				}
				FileInputStream in = new FileInputStream(propertiesFile);
				try {
					historyProperties.load(in);
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				// Oh well, we tried
			} catch (IOException e) {
				// Oh well, we tried
			}
		}
	}
	
	/**
	 * Called to fetch the internal history property store file.
	 * 
	 * @return The properties file which should be used to store and load the
	 *         history.
	 */
	private static File getHistoryStorageFile() {
		// Use the plugin's state location to store our information
		IPath pluginMetadataFolder = SourceScanPlugin.getDefault().getStateLocation();
		// The file lives under the plugin's state location.
		IPath storageFile = pluginMetadataFolder.append("preferenceHistory.properties"); //$NON-NLS-1$
		return storageFile.toFile();
	}
	
	/**
	 * Gets the allocator file from the preferences.
	 * 
	 * @return the allocator file, or <code>null</code> if no allocator file
	 * 		   has been set
	 */
	public static StorableConnectionPath getAllocatorFileName() {
		// The default store is consulted only when the user value is absent, and under the
		// rulesMain page ID. A stored string that cannot be turned into a connection path prints a
		// stack trace and gives null.
		StorableConnectionPath allocatorFile = null;
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object oBaseComment = prefMgr.get(obj, "User_Allocator_File_Name");
		if (oBaseComment == null) {
			
			// Fall back to the default preferences store
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain");
			
			oBaseComment = DefaultPersistenceManager.getInstance().get(obj, "User_Allocator_File_Name");
		}
		
		if (oBaseComment instanceof String) {
		    String persistedAllocatorFileName = (String)oBaseComment;
		    try {
			    allocatorFile = ConnectionManager.createStorableConnectionPath(persistedAllocatorFileName, ConnectionPath.IS_NOT_DIRECTORY);
			} catch (InvalidConnectionInformationException e) {
			    e.printStackTrace();
			}
		}
		
		return allocatorFile;
	}
	
	/**
	 * Sets the allocator file in the preferences and saves them.
	 * 
	 * @param allocatorFile The allocator file which should be used
	 */
	public static void setAllocatorFileName(StorableConnectionPath allocatorFile) {
		if (allocatorFile != null) {
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo");
		
    		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
    		
    		// The path is kept in its storage-string form, the form getAllocatorFileName parses
    		// back, and the store is saved to file at once. A null argument changes nothing.
    		prefMgr.set(obj, "User_Allocator_File_Name", allocatorFile.getStorageString(), null, null);

            prefMgr.saveToFile();
		}
	}	

	/**
	 * Returns the maximum number of backup files
	 * @return The maximum number of backup files, 20 if not set
	 */
	public static int getBackupFileCount()
	{
	    // A missing or non-numeric value keeps 20. A parsed number is returned unchanged, so "0"
	    // or "-3" pass through.
	    int backupCount = 20;
	    IDObject obj = new IDObject();
        obj.setPropertyID("com.ibm.tpf.ztpf.migration.restoreBackups");
        
        PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
        
        Object oCount = prefMgr.get(obj, "Backup_Count");
        if (oCount instanceof String)
        {
            try
            {
                backupCount = Integer.parseInt((String)oCount);
            }
            catch (NumberFormatException e)
            {
                // Keep the default count
            }
        }
        
        return backupCount;
	}
	
	/**
	 * Indicates whether or not backup files should be kept.
	 * 
	 * @return <code>true</code> if backup files are kept, <code>false</code> otherwise
	 */
	public static boolean areWeKeepingBackupFiles()
	{
	    // An absent or non-String value keeps backups. Any other stored text turns them off; the
	    // match is case-sensitive, so "yes" also means false.
	    String ret = "YES";
	    IDObject obj = new IDObject();
	    obj.setPropertyID("com.ibm.tpf.ztpf.migration.restoreBackups");
	    
	    PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
	    
	    Object oCount = prefMgr.get(obj, "Keep_Backup_Files");
	    if (oCount instanceof String)
        {
	        ret = (String)oCount;
        }
	    
	    return "YES".equals(ret);
	}
	
	/**
	 * Checks if we ignore Source Scan annotations 
	 * 
	 * @return <code>true</code> if we ignore Source Scan annotations
	 * <code>false</code> otherwise.
	 */
	public static boolean ignoreCommentedErrors() 
	{
		// The result is the negation of the checkbox, so it is true when "DisregardAnnotations" is
		// unchecked or nothing has been stored.
		boolean isChecked = isButtonChecked("DisregardAnnotations",
				"com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs", "IgnoredSourceScanResultsButtons");
	    return !isChecked; //the button is positive so negate it, cause we use negative values
	}
	
	
	/**
	 * The additional code text to be appended to a commented out ( //) item for it to be excluded
	 * from the source scan process. 
	 * @return The additional text, or <code>null</code> if none has been set
	 */
	public static String getIgnoreCommentAdditionalText() 
	{
		// With no String stored, the result is null.
		String appendText = null;
		
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs");
		
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object oAppendText = prefMgr.get(obj, "AdditionalAppendText");
		if (oAppendText instanceof String) 
		{
			appendText = (String)oAppendText;
		}
		
		return appendText;
	}

	
	/**
	 * Checks if we should remove annotations on lines that have been modified using auto correct
	 * or by auto scroll to error code. 
	 * 
	 * @return <code>true</code> if we should remove the annotations on the modified lines, 
	 * <code>false</code> otherwise
	 */
	public static boolean isRemovalOfAnnotationsEnabled() 
	{
		// An unchecked or never-stored button gives false.
		return isButtonChecked("RemoveAnnotationsTargetingChangedLines",
				"com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs", "IgnoredSourceScanResultsButtons");
	  
	}
	
	
}
