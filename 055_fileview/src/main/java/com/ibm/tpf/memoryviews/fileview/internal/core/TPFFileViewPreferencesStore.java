/*
 * Keeps file-view column settings in the plug-in preference store, and keeps entered expressions
 * and the last monitor address in memory only. It is a lazily created singleton. Columns are
 * stored by field ID but shown by localized title, and two maps built once at creation translate
 * between them. For each view mode, the visible columns are saved as one comma-joined ID list
 * under "visible_options" plus the mode. Each column width is saved under the ID plus "width" plus
 * the mode. Defaults are registered only for view mode 0.
 */
package com.ibm.tpf.memoryviews.fileview.internal.core;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;

public class TPFFileViewPreferencesStore implements ITPFFileViewConstants {
	private final IPreferenceStore prefStore = TPFFileViewActivator.getDefault().getPreferenceStore();	
	private static TPFFileViewPreferencesStore instance;
	private final String ID_VISIBLE_OPTIONS = "visible_options"; //$NON-NLS-1$
	private final String widthKey = "width"; //$NON-NLS-1$
	private final String delimiter = ","; //$NON-NLS-1$
	
	//field IDs : should be suitable to be used in expression definition.
	private final String ID_Monitor   = "Monitor"; //$NON-NLS-1$
	private final String ID_isSecondViewPaneVisible = "ID_isSecondViewPaneVisible"; //$NON-NLS-1$

	//file tree default visible options and widths
	private final String[] defaultVisibleOptions_fileTree = 
		new String[] {ID_Monitor, "CONTEXT", "FileAdd", "RecordType", "Ordinal", "Size" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	/**
	 * Widths match defaultVisibleOptions_fileTree by index, so both arrays must keep the same
	 * length and order.
	 */
	private final int[] defaultWidths_fileTree = 
		new int[] {100, 80, 80, 80, 80, 80};
				
	/**
	 * fieldsID and fieldsTitle are paired by index in initializePrefs, so an entry added to one
	 * must be added at the same position in the other.
	 */
	private final String[] fieldsID =  
		new String[] { ID_Monitor, "CONTEXT", "FileAdd", "RecordType", "PoolSection", "Ordinal", "Size", "Duplicated", "DevType", "Unique" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
	private final String[] fieldsTitle = 
		new String[] { TPFFileViewResource.label_TPFFileViewTitle_Monitor,
			TPFFileViewResource.label_TPFFileViewTitle_Context,
			TPFFileViewResource.label_TPFFileViewTitle_FileAdd,
			TPFFileViewResource.label_TPFFileViewTitle_RecordType,
			TPFFileViewResource.label_TPFFileViewTitle_Pool,
			TPFFileViewResource.label_TPFFileViewTitle_Ordinal,
			TPFFileViewResource.label_TPFFileViewTitle_Size,
			TPFFileViewResource.label_TPFFileViewTitle_Duplicated,
			TPFFileViewResource.label_TPFFileViewTitle_DeviceType,
			TPFFileViewResource.label_TPFFileViewTitle_UniqueRecord };
	
	private Map <String, String> idToName = new HashMap <String, String>();
	private Map <String, String> nameToID = new HashMap <String, String>();
	/**
	 * One history list per monitor type number: 0 address, 1 expression, 2 record, the same
	 * numbering getHistoryExpression and addHistoryExpression switch on.
	 */
	private final ArrayList<String> _historyAddr = new ArrayList<String>();
	private final ArrayList<String> _historyExpr = new ArrayList<String>();
	private final ArrayList<String> _historyRec = new ArrayList<String>();
	private String _lastTPFFileMonitorAddr = ""; //$NON-NLS-1$
		
	public static TPFFileViewPreferencesStore getInstance() {
		if(instance == null) {
			instance = new TPFFileViewPreferencesStore();
			// initializePrefs runs once, right after construction, so both maps are filled before
			// any caller can look up a name or an ID.
			instance.initializePrefs();
		}
		return instance;
	}
	
	private void initializePrefs(){
		for(int i = 0; i < fieldsID.length; i++) {
			idToName.put(fieldsID[i], fieldsTitle[i]);
			nameToID.put(fieldsTitle[i], fieldsID[i]);
		}
		
		//initialize preference for FileTree visible options and widths
		String optionStr = ""; //$NON-NLS-1$
		for(int i = 0; i < defaultVisibleOptions_fileTree.length; i++) {
			// This registers keys such as "Monitorwidth0" with default 100; setDefault does not
			// overwrite a value the user has already saved.
			prefStore.setDefault(defaultVisibleOptions_fileTree[i] + widthKey + 0, defaultWidths_fileTree[i]);	
			optionStr += defaultVisibleOptions_fileTree[i] + delimiter;
		}
		// Drops the trailing comma, leaving "Monitor,CONTEXT,FileAdd,RecordType,Ordinal,Size".
		optionStr = optionStr.substring(0, optionStr.length()-1);
		prefStore.setDefault(ID_VISIBLE_OPTIONS + 0, optionStr);
	}
	
	public int[] getFileViewColumnWidths(int viewMode) {
		// For a mode with no saved list, getString returns "", and split yields one empty option
		// rather than none.
		String []options = prefStore.getString(ID_VISIBLE_OPTIONS + viewMode).split(delimiter);
		int[] ret = new int[options.length];
		for(int i = 0; i < options.length; i++) {
			int width = prefStore.getInt(options[i] + widthKey + viewMode);
			// A width of 0 means none is stored, so the width is derived from the ID length, e.g.
			// "Duplicated" gives 10*20 = 200.
			if(width == 0) ret[i] = options[i].length()*20;
			else ret[i] = width;
		}
		return ret;
	}
	
	public void setColumnWidth(String option, int w, int viewMode) {
		// The caller passes a display title, which is turned back into the field ID used in the
		// width key; unknown titles are used as given.
		String id = getIDByName(option);
		prefStore.setValue(id + widthKey + viewMode, w);
	}
	
	public boolean isSecondViewPaneVisible() {
		return prefStore.getBoolean(ID_isSecondViewPaneVisible);
	}
		
	public void setSecondViewPaneVisible(boolean b) {
		prefStore.setValue(ID_isSecondViewPaneVisible, b);
	}
			
	/**
	 * return all selectable options for user to pick.
	 * @param viewMode view mode
	 */
	public String[] getAllOptions(int viewMode) {
		// Visible columns come first in their saved order, then every other field ID is appended
		// once; the result is converted to titles.
		List<String> vector = new ArrayList<String>();
		String options = prefStore.getString(ID_VISIBLE_OPTIONS + viewMode);
		
		for(String o:options.split(delimiter)) {
			vector.add(o);
		}
		
		for(String id:fieldsID) {
			if(!vector.contains(id))
				vector.add(id);
		}
		return getOptionNamesByIDs(vector.toArray(new String[0]));
	}
	 
	public String[] getSelectedOptions(int viewMode) {
		String options = prefStore.getString(ID_VISIBLE_OPTIONS + viewMode);
		return getOptionNamesByIDs(options.split(delimiter));
	}
	
	/**
	 * options must hold at least one title, otherwise the substring below gets a negative end
	 * index and throws.
	 */
	public void saveSelectedOptions(String[] options, int viewMode) {
		String optionStr = ""; //$NON-NLS-1$
		for(String s : options) {
			optionStr += nameToID.get(s) + delimiter;
		}
		optionStr = optionStr.substring(0, optionStr.length()-delimiter.length());
		// putValue stores the string without firing a property change event, unlike setValue.
		prefStore.putValue(ID_VISIBLE_OPTIONS + viewMode, optionStr);
	}

	/**
	 * Maps the column to its field ID and finds the first place that ID occurs in hostInfo. It
	 * cuts that text at the next "|", then at the next ":", and returns what follows "="; e.g.
	 * "...|Size=4096|..." yields "4096". It returns null when columnIdx is past the visible
	 * columns, "" when the ID is absent, and the cut text when it holds no "=".
	 */
	public String getAttributeFromHostInfo(int viewMode, int columnIdx, String hostInfo) {
		String[] options = getSelectedOptions(viewMode);
		if(columnIdx >= options.length) return null;
		
		String attribute = getIDByName(options[columnIdx]);
		int idx = hostInfo.indexOf(attribute);
		if(idx < 0) return ""; //$NON-NLS-1$
		
		String value = hostInfo.substring(idx);
		idx = value.indexOf("|"); //$NON-NLS-1$
		if(idx > 0) {
			value = value.substring(0, idx);
		}
		idx = value.indexOf(":"); //$NON-NLS-1$
		if(idx > 0) {
			value = value.substring(0, idx);
		}
		idx = value.indexOf("="); //$NON-NLS-1$
		if(idx < 0) return value;
		else return value.substring(idx + "=".length()); //$NON-NLS-1$
	}
	
	private String[] getOptionNamesByIDs(String[] ids) {
		List<String> ret = new ArrayList<String>();
		for(String s:ids) {
			ret.add(getNameByID(s));
		}
		return ret.toArray(new String[0]);
	}
	
	/**
	 * Falls back to the ID itself when it has no title, so custom IDs still display.
	 */
	private String getNameByID(String ID) {
		String n = idToName.get(ID);
		if(n == null) return ID;
		else return n;
	}
	
	private String getIDByName(String name) {
		String i = nameToID.get(name);
		if(i == null) return name;
		else return i;
	}
	
	/**
	 * Each call returns a new array, so callers cannot change the history through it; an unknown
	 * type gives an empty array.
	 */
	public String[] getHistoryExpression(int type) {
		switch(type) {
			case 0:
				return _historyAddr.toArray(new String[0]);
			case 1:
				return _historyExpr.toArray(new String[0]);
			case 2:
				return _historyRec.toArray(new String[0]);
		}
		return new String[0];
	}
	
	/**
	 * Duplicates are skipped, so each list keeps first-entry order; an unknown type is ignored.
	 */
	public void addHistoryExpression(int type, String newExpression) {
		switch(type) {
			case 0:
				if(!_historyAddr.contains(newExpression)) 
					_historyAddr.add(newExpression);
				break;
			case 1:
				if(!_historyExpr.contains(newExpression)) 
					_historyExpr.add(newExpression);
				break;
			case 2:
				if(!_historyRec.contains(newExpression)) 
					_historyRec.add(newExpression);
				break;
		}
	}
	
	public void setLastTPFFileMonitorAddress(String addr) {
		_lastTPFFileMonitorAddr = addr;
		
	}
	
	public String getLastTPFFileMonitorAddress() {
		return _lastTPFFileMonitorAddr;
	}
}
