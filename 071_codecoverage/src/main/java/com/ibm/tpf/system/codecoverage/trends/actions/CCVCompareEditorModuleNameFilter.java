package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareModuleRecord;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * Filter on module names
 *
 */
public class CCVCompareEditorModuleNameFilter extends ViewerFilter {

	private Vector<String> moduleNames;	
	
	public CCVCompareEditorModuleNameFilter() {
		super();

		moduleNames = new Vector<String>();
		
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {
			boolean filterOnModuleNames = prefStore.getBoolean("filterDialog.filterModulesNames.compare"); //$NON-NLS-1$

			if (filterOnModuleNames) {
				String moduleNamesStr = prefStore.getString("filterDialog.moduleNames.compare"); //$NON-NLS-1$
				populateModuleNamesVector(moduleNamesStr);
			}
		}				
	}

	/**
	 * Each comma-separated entry becomes an upper-case regex with "*" turned into ".*", so "ab*"
	 * matches "AB" followed by anything. Other characters are matched literally.
	 */
	private void populateModuleNamesVector(String moduleNamesStr) {
		String[] split = moduleNamesStr.split(","); //$NON-NLS-1$
		
		for (int i = 0; i < split.length; i++) {
			String curRegEx = split[i].trim();
			// A lone "*" becomes ".*" and matches every name.
			if (curRegEx.length() > 0) {
				//add the regex to the vector
				moduleNames.add(CodeCoverageUtil.getModuleNamePattern(curRegEx));
			}
		}
	}
	
	/**
	 * A null or empty vector turns the filter off.
	 */
	public void setModuleNames(Vector<String> moduleNames) {
		this.moduleNames = moduleNames;
	}
	
	public boolean select(Viewer viewer, Object parentElement, Object element) {		
		
		boolean show = true;
		
		//check the module names
		if ((moduleNames != null) && (moduleNames.size() > 0)) {
			if (element instanceof CCVSCompareModuleRecord) {
				CCVSCompareModuleRecord moduleRecord = (CCVSCompareModuleRecord)element;
				String moduleName = moduleRecord.getName();
				// Records of other types, and modules with a null name, are always shown.
				if (moduleName != null) {
					show = false;
					
					//check the module names against all the filter module names
					for (int i = 0; i < moduleNames.size(); i++) {
						String filterModuleName = moduleNames.elementAt(i);
						
						//the filter name is a regex, so match against it
						if ((filterModuleName != null) && moduleName.matches(filterModuleName)) {
							show = true;
							break;
						}
					}										
				}
			}
		}
		
		return show;
	}	
}
