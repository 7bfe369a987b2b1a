package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.ztpf.migration.rules.asm.IZTPFMigrationRule;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class for accessing common preferences and properties for the z/TPF migration platform
 *
 */
public class PropertyAndPreferenceAccessor {
	
	/*
	 * values for compare potential preference
	 */
	public static final int COMPARE_POTENTIAL_ALWAYS_SHOW = 0;
	/**
	 * These values are returned by getComparePotentialSetting.
	 */
	public static final int COMPARE_POTENTIAL_NEVER_SHOW = 1;
	public static final int COMPARE_POTENTIAL_ALWAYS_PROMPT = 2;
	
	/**
	 * This determines if a project is currently doing active
	 * migration validation.
	 * @param project	The project to see if we are validating
	 * @return			true if it is on, false if it is off or cannot be found
	 */
	public static boolean isProjectValidating(TPFProject project) {
		// A null project, a missing setting, or a non-vector setting all give false.
		boolean isChecked = false;
		
		if (project != null) {
			ProjectPersistenceManager prefMgr = project.getPersistenceManager();
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.main"); //$NON-NLS-1$
			obj.setProj(true);
			Object pageButtons = 
				prefMgr.get(obj, "Migration_Buttons"); //$NON-NLS-1$
			
			// The stored value is a vector of vectors. A button counts as checked when an inner
			// vector whose first element is its id is present.
			if (pageButtons != null && pageButtons instanceof Vector) { 
				
				Vector allCheckedButtons = (Vector) pageButtons;
				
				// go through the stored ids - the ones that are checked should be in 
				for (int i=0; i<allCheckedButtons.size(); i++) {
					// Inner entries that are not vectors, including nulls, are skipped.
					if (allCheckedButtons.elementAt(i) instanceof Vector) { 
						// this will catch the case where a label is not a vector
						// but instead is a null.
						Vector item = (Vector)allCheckedButtons.elementAt(i);
						if (item.elementAt(0).equals("Validation_On_Checkbox")) { //$NON-NLS-1$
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
	 * This checks if the particular auto-comment page button is checked
	 * @param buttonID	The id of the button to check
	 * @return			true if the button is checked, false if not
	 */
	public static boolean isAutoCommentButtonChecked(String buttonID) {
		
		boolean isChecked = 
			isButtonChecked(buttonID, "com.ibm.tpf.ztpf.migration.autoComment", "Migration_Buttons"); //$NON-NLS-1$ //$NON-NLS-2$

		return isChecked;
	}
	
	/**
	 * Get the user's preference for handling potential differences while comparing files.
	 * @return	the preference - always show, always prompt, or never show
	 */
	public static int getComparePotentialSetting() {
		// Used when none of the three buttons is stored.
		int result = COMPARE_POTENTIAL_ALWAYS_SHOW;
		
		// The checks run in this order, so if several ids are stored, always-show wins over
		// never-show, which wins over always-prompt.
		if (isAutoCommentButtonChecked("Compare_Always_Show_Potential")) { //$NON-NLS-1$
			result = COMPARE_POTENTIAL_ALWAYS_SHOW;
		} else if (isAutoCommentButtonChecked("Compare_Never_Show_Potential")) { //$NON-NLS-1$
			result = COMPARE_POTENTIAL_NEVER_SHOW;
		} else if (isAutoCommentButtonChecked("Compare_Always_Prompt_Potential")) { //$NON-NLS-1$
			result = COMPARE_POTENTIAL_ALWAYS_PROMPT;
		}
		
		return result;
	}
	
	/**
	 * This checks if the particular feature button is checked
	 * @param buttonId	The id of the button
	 * @param pageId	The page id of the button
	 * @param groupId	The group id of the button
	 * @return			true if the button was checked, false if not
	 */
	private static boolean isButtonChecked(String buttonId, String pageId, String groupId) {
		// Reads the global preferences, not project properties, so the result does not depend on
		// any project.
		boolean isChecked = false;
		IDObject obj = new IDObject();
		obj.setPropertyID(pageId);
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object pageButtons = 
			prefMgr.get(obj, "Migration_Buttons"); //$NON-NLS-1$
		if (pageButtons != null && pageButtons instanceof Vector) { // this will catch the case where a label is not a vector
			// but instead is a null.
			Vector allCheckedButtons = (Vector) pageButtons;
			// go through the stored ids - the ones that are checked should be in 
			for (int i=0; i<allCheckedButtons.size(); i++) {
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
	 * This determines if the user has chosen to use the currently active project settings,
	 * or to use the global preference settings
	 * @param project	The project to check check for
	 * @return			true if this project uses the global preferences, false if not
	 */
	public static boolean isProjectUsingPreferenceSettings(TPFProject project) {
		boolean usingProject = false; 
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.main"); //$NON-NLS-1$
		obj.setProj(true);
									
		// project must be non-null, because it is dereferenced here without a check.
		ProjectPersistenceManager prefMgr = project.getPersistenceManager();

		Object pageButtons = 
			prefMgr.get(obj, "Project_Buttons_Level_Select"); //$NON-NLS-1$
		
		if (pageButtons != null && pageButtons instanceof Vector) { 
			// this will catch the case where a label is not a vector
			// but instead is a null.
			
			Vector allCheckedButtons = (Vector) pageButtons;
			
			// go through the stored ids - the ones that are checked should be in 
			for (int i=0; i<allCheckedButtons.size(); i++) {
				if (allCheckedButtons.elementAt(i) instanceof Vector) { 
					Vector item = (Vector)allCheckedButtons.elementAt(i);

					// determine if the project is using settings or the globals
					if (item.elementAt(0).equals("Project_Button_Level_Project")) { //$NON-NLS-1$
						usingProject = true;
						break;
					}
				}
			}
		}
		
		// The result is inverted: global preferences are used unless the project-level button is
		// stored, so a missing setting means global.
		return !usingProject;
	}
	
	/**
	 * Check if a rule is disabled
	 * @param rule	The rule to check
	 * @return	True if the rule is disabled, false if not
	 */
	public static boolean isRuleDisabled(IZTPFMigrationRule rule) {
		boolean disabled = false;
		
		// A null rule is never treated as disabled.
		if (rule != null) {
			String checkID = rule.getID();
			Vector disabledRules = getDisabledRules();
			
			for (int i=0; i < disabledRules.size(); i++) {
				// Rule ids are matched case-insensitively, so "abc1" matches a stored "ABC1".
				if (checkID.compareToIgnoreCase((String)disabledRules.elementAt(i)) == 0) {
					disabled = true;
					break;
				}
			}
		}
		
		return disabled;
	}
	
	/**
	 * Get a list of disabled rules.
	 * @return	The list of disabled rule ID's
	 */
	private static Vector getDisabledRules() {
		// The stored ids are copied into a new vector, so callers always get a non-null, possibly
		// empty, vector.
		Vector disabledRuleIDs = new Vector();
        IDObject disabledRulesIDObject = new IDObject();
        disabledRulesIDObject.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
		
        Object result = 
        	PreferencePersistenceManager.getInstance().get(disabledRulesIDObject, "Disabled_Migration_Rule_IDs", true, true); //$NON-NLS-1$
        if (result != null && result instanceof Vector) {
        	disabledRuleIDs.addAll((Vector)result);
        }
		
        return disabledRuleIDs;
	}
	
	/**
	 * This determines if the user has specified a base auto-comment
	 * @return			The base auto-comment, or null if one isn't provided or the feature
	 * 					is not enabled
	 */
	public static String getBaseAutoComment() {
		String baseComment = null;
		
		// The base comment is returned only while the auto-comment checkbox is on; otherwise null
		// is returned even if text is stored.
		if (isAutoCommentButtonChecked("Auto_Comment_On_Checkbox")) { //$NON-NLS-1$
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.autoComment"); //$NON-NLS-1$
			PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
			Object oBaseComment = prefMgr.get(obj, "Auto_Comment_Base_Comment_Entry"); //$NON-NLS-1$
			if (oBaseComment instanceof String) {
				baseComment = (String)oBaseComment;
			}
		}
		
		return baseComment;
	}
	
	/**
	 * Get the user defined extensions for C/C++ files.  They are all in one
	 * string, so this will tokenize them, and use the tokens for the array.
	 * @return	an array of the extensions that were retrieved from preferences
	 */
	public static String[] getCPPFileExtensions() {
		// Returned empty when no extension list is stored.
		String[] extensions = new String[0]; 
		
		PreferencePersistenceManager prefMgr = 
		    PreferencePersistenceManager.getInstance();
		String extensionList = getCPPFileExtensions(prefMgr);
		
		if (extensionList != null) {
			@SuppressWarnings("unused")
            Vector v = new Vector();
			// Commas separate the entries and empty entries are dropped. For example, "c, cpp ,,h"
			// gives 3 tokens, which become {"c","cpp","h"} after trimming.
			StringTokenizer extensionTokens = new StringTokenizer(extensionList, ","); //$NON-NLS-1$
			// Sized by countTokens, so every slot is filled by the loop below.
			extensions = new String[extensionTokens.countTokens()];
			int count = 0;
			while (extensionTokens.hasMoreTokens()) {
				// of course there could still be whitespace around it, so trim it.
				extensions[count++] = extensionTokens.nextToken().trim();
			}
			
			return extensions;
		} else {
			return extensions;
		}
	}

	/**
	 * This retrieves the list of file extension names as a comma separated string
	 * as it is stored in the property manager, using the manager provided.
	 * @param persistenceManager the manager to get the information from
	 * @return a comma separated string containing all valid C/C++ extensions.
	 */
	public static String getCPPFileExtensions(PersistenceManager persistenceManager) {
		String extensionList = null;
		
		if (persistenceManager != null) {
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
			Object oExtensionList = persistenceManager.get(obj, "CPP_File_Extension_Names"); //$NON-NLS-1$
			// A stored value of any type other than String is treated as not set.
			if (oExtensionList instanceof String) {
				extensionList = (String)oExtensionList;
			}
		}
		
		return extensionList;
	}
    
    /**
     * Get the user specified allocator file as a ConnectionPath 
     * @return ConnectionPath for the file the user chose to treat as an allocator file 
     * or null if none is set or it is not a valid connection path
     */
    public static StorableConnectionPath getAllocatorFileName() {
        StorableConnectionPath allocatorFile = null;
        
        IDObject obj = new IDObject();
        obj.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
        PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
        Object oBaseComment = prefMgr.get(obj, "User_Allocator_File_Name"); //$NON-NLS-1$
        if (oBaseComment instanceof String) {
            String persistedAllocatorFileName = (String) oBaseComment;
            
            try {
                // An unparsable stored path is printed and null is returned.
                allocatorFile = ConnectionManager.createStorableConnectionPath(persistedAllocatorFileName, 
                    ConnectionPath.IS_NOT_DIRECTORY);
            } catch (InvalidConnectionInformationException e) {
                e.printStackTrace();
            }    
        }
        return allocatorFile;
    }
	
	/**
	 * Get the number of backup files this user wishes to store.  If the user does not
	 * have this set, we return 20 as the number of backup files as a default.
	 * @return	the number of backup files to store
	 */
	public static int getBackupFileCount() {
		// 20 is kept when the value is absent, not a String, or not an integer. Any parsable
		// integer, including zero or a negative, is returned unchanged.
		int backupCount = 20;

		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.ztpf.migration.restoreBackups"); //$NON-NLS-1$
		PreferencePersistenceManager prefMgr = PreferencePersistenceManager.getInstance();
		Object oCount = prefMgr.get(obj, "Backup_Count"); //$NON-NLS-1$
		if (oCount instanceof String) {
			try {
				backupCount = Integer.parseInt((String)oCount);
			} catch (NumberFormatException nfe) {
				// just use the default
			}
		}

		return backupCount;
	}
}
