/*
 * Reads the merge and comparison settings from the plugin's preference store and turns them into
 * values the merge run can use. The content getters each return a command-line style flag that
 * ends in a space, or an empty string when the option is off, so callers can join them by plain
 * concatenation. The file getters pass stored ints, booleans and strings through unchanged. The
 * split-panel titles fall back, slot by slot, to localized defaults. The store is fetched once in
 * the constructor and shared by every getter.
 */
package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.merge.TPFMergePlugin;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;

public class MergeOptions {

	private IPreferenceStore prefStore = null;
	
	private static final String SPLIT_TITLE_3_TARGET_FILE = Resources.MergeOptions_0;
	private static final String SPLIT_TITLE_2_MAINTENANCE_FILE = Resources.MergeOptions_1;
	private static final String SPLIT_TITLE_1_MASTER_FILE = Resources.MergeOptions_2;
	
	public static final String ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX = "ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX_"; //$NON-NLS-1$
	public static final String ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX = "ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_"; //$NON-NLS-1$
	/**
	 * Index 0 is the master title, 1 the maintenance title and 2 the target title;
	 * getSplitInputPanelTitles reads indexes 0 to 2, so this array must keep at least three
	 * entries in that order.
	 */
	public final String[] DEFAULT_SPLIT_PANEL_TITLES = {SPLIT_TITLE_1_MASTER_FILE, SPLIT_TITLE_2_MAINTENANCE_FILE, SPLIT_TITLE_3_TARGET_FILE};
	
	public MergeOptions(){
		prefStore = TPFMergePlugin.getDefault().getPreferenceStore();
	}
	
	/**
	 * Builds "-c " followed by each stored range and a space. For example, a stored size of 2 with
	 * entries "1-5" and "72-80" gives "-c 1-5 72-80 ". A size of zero skips the loop and returns
	 * an empty string, so no "-c" is emitted.
	 */
	public String get_Content_Pref_colsToIgnore(){
		
		String answer = ""; //$NON-NLS-1$
		Vector<String> _content_Pref_ignoreColumnsVec = new Vector<String>();
		
		int listSize = prefStore.getInt("ID_RANGE_TO_IGNORE_LIST_SIZE"); //$NON-NLS-1$
		
		for (int i = 0; i < listSize; i++) {
			// Entry keys are the list key with the index appended directly, with no separator, for
			// example "ID_RANGE_TO_IGNORE_LIST0".
			_content_Pref_ignoreColumnsVec.addElement(prefStore.getString("ID_RANGE_TO_IGNORE_LIST" + i)); //$NON-NLS-1$
		}
		
		if (_content_Pref_ignoreColumnsVec.size() > 0) {
			answer = "-c "; //$NON-NLS-1$
			for (int n = 0; n < _content_Pref_ignoreColumnsVec.size(); n++) {
				answer += _content_Pref_ignoreColumnsVec.elementAt(n) + " "; //$NON-NLS-1$
			}
		}
	
		return answer;
	}
	
	public String get_Content_Pref_IgnoreBlankLines(){
		boolean _content_Pref_ignoreBlankLines = prefStore.getBoolean("ID_IGNORE_BLK_LINE_CHECK_BOX"); //$NON-NLS-1$
		return _content_Pref_ignoreBlankLines ? "-B " : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Maps the stored blank-handling style to its flags. The leading-and-trailing style combines
	 * both flags as "-l -t ". An empty style, or one matching none of the four page constants,
	 * yields an empty string.
	 */
	public String get_Content_Pref_IgnoreBlanks(){
		String cmd = ""; //$NON-NLS-1$
		String ignoreStyle = prefStore.getString("IGNORE_BLK_TYPE"); //$NON-NLS-1$
		
		if (ignoreStyle != null && !ignoreStyle.equals("")) { //$NON-NLS-1$
			if (ignoreStyle.equals(ContentPreferencePage.TYPE_ITEM_IGNORE_BLANK_ALL)) {
				cmd = "-w "; //$NON-NLS-1$
			} else if (ignoreStyle.equals(ContentPreferencePage.TYPE_ITEM_IGNORE_BLANK_LEADING)) {
				cmd = "-l "; //$NON-NLS-1$
			} else if (ignoreStyle.equals(ContentPreferencePage.TYPE_ITEM_IGNORE_BLANK_LEADING_TRAILING)) {
				cmd = "-l -t "; //$NON-NLS-1$
			} else if (ignoreStyle.equals(ContentPreferencePage.TYPE_ITEM_IGNORE_BLANK_TRAILING)) {
				cmd = "-t "; //$NON-NLS-1$
			}
		}
		
		return cmd;
	}
	
	public boolean isAutoMerge() {
		return prefStore.getBoolean("ID_FILE_PREF_AUTO_MERGE"); //$NON-NLS-1$
	}

	public int get_File_Pref_ConflictOptionIndex(){
		return prefStore.getInt("ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX"); //$NON-NLS-1$
	}

	/**
	 * The contains check returns an empty string when the key has neither a stored nor a default
	 * value.
	 */
	public String get_File_Pref_LogFilePath(){
		if(prefStore.contains("ID_FILE_PREF_LOG_FILE_ABS_PATH")){ //$NON-NLS-1$
			return prefStore.getString("ID_FILE_PREF_LOG_FILE_ABS_PATH"); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Emits "-i " only when the key exists and is false, so an absent key counts as case-sensitive
	 * and adds no flag.
	 */
	public String get_Content_Pref_CaseSensitive() {
		String answer = ""; //$NON-NLS-1$

		if (prefStore.contains("ID_CASE_SENSITIVE_CHECK_BOX") //$NON-NLS-1$
				&& !prefStore.getBoolean("ID_CASE_SENSITIVE_CHECK_BOX")) { //$NON-NLS-1$
			answer = "-i "; //$NON-NLS-1$
		}
		return answer;
	}
	
	public String get_Content_Pref_IgnoreMultipleBlanks() {
		boolean _content_Pref_ignoreMultipleBlanks = prefStore.getBoolean("ID_IGNORE_MULTI_BLK_LINE_CHECK_BOX"); //$NON-NLS-1$
		return _content_Pref_ignoreMultipleBlanks ? "-z " : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}
	

	public int get_File_Pref_PrimeOutputIndex() {
		return prefStore.getInt("ID_FILE_PREF_PRIME_OUTPUT_FILE_INDEX"); //$NON-NLS-1$
	}

	public int get_File_Pref_IgnoreUniqueIndex() {
		return prefStore.getInt("ID_FILE_PREF_IGNORE_UNIQUE_DIF_INDEX"); //$NON-NLS-1$
	}

	public int get_File_Pref_DrivingDirIndex() {
		return prefStore.getInt("ID_FILE_PREF_DRIVING_DIR_INDEX"); //$NON-NLS-1$
	}

	/**
	 * The prefix is chosen by merge kind, and each of the three slots is looked up on its own as
	 * prefix plus index. For example, a directory merge with only
	 * "ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_0" stored returns that value followed by the default
	 * maintenance and target titles. The result always has exactly three entries.
	 */
	public Vector<String> getSplitInputPanelTitles(boolean isDirMerge){
		// get the specified titles. If titles don't exist, return the default titles
		Vector<String> titles = new Vector<String>(3);
		
		String ID_PREF_SPLIT_PANEL_TITLE_PREFIX = MergeOptions.ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX;
		if(isDirMerge){
			ID_PREF_SPLIT_PANEL_TITLE_PREFIX = MergeOptions.ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX;
		}
		
		for(int i = 0; i < 3; i++){
			if (prefStore.contains(ID_PREF_SPLIT_PANEL_TITLE_PREFIX + i)) {
				titles.addElement(prefStore.getString(ID_PREF_SPLIT_PANEL_TITLE_PREFIX + i));
			}else{
				titles.addElement(DEFAULT_SPLIT_PANEL_TITLES[i]);
			}
		}
		
		return titles;
	}
	
}
