package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Keeps only module records whose name matches at least one filter pattern; other element types
 * always pass.
 */
public class CodeCoverageViewModuleNameFilter extends ViewerFilter 
{
	/**
	 * An empty list means no filtering, so every element is shown.
	 */
	private Vector<String> moduleNames = new Vector<String>();

	/**
	 * Constructor for the module name filter. 
	 */
	public CodeCoverageViewModuleNameFilter()
	{
		//need to set the module names based on what is passed in as preferences 
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null)
		{
			//check to see if perform filtering based on module name - this will be set up in the preference page
			//and will be used appropriately if this is filtering is on
			boolean filterOnModuleNames = prefStore.getBoolean("filterDialog.filterModulesNames"); //$NON-NLS-1$
				
			// Patterns are loaded only when filtering by module name is switched on; otherwise the
			// list stays empty and everything is shown.
			if (filterOnModuleNames)
			{
				//retrieve the string the user has set up in the preference page and populate the module names string vector
				String moduleNamesStr = prefStore.getString("filterDialog.moduleNames"); //$NON-NLS-1$
					
				//populate the module names vector, need to split the string with the comma
				populateModuleNamesVector(moduleNamesStr);
			}
		}
	}
	
	/**
	 * Turns a comma-separated list into regular expressions. For example, " abc* , ,x1" gives
	 * a pattern for "ABC" followed by anything and a pattern for "X1", and the blank entry is dropped.
	 */
	private void populateModuleNamesVector(String moduleNamesStr)
	{
		String[] split = moduleNamesStr.split(","); //$NON-NLS-1$
		
		//put this into the module names vector
		for (int i = 0; i < split.length; i++)
		{
			String curRegEx = split[i].trim();
			// Only "*" is made a wildcard; any other characters in the entry are matched
			// literally.
			if (curRegEx.length() > 0)
			{
				//filter patterns are stored in uppercase
				curRegEx = CodeCoverageUtil.getModuleNamePattern(curRegEx);
				moduleNames.add(curRegEx);
			}
		}
	}
	
	/**
	 * Sets the module names in the filter
	 * 
	 * @param moduleNames module names to be used for filtering
	 */
	public void setModuleNames(Vector<String> moduleNames)
	{
		// Stores the caller's vector itself; null or empty turns filtering off.
		this.moduleNames = moduleNames;
	}
  
	/**
	 * Determines which elements can be included in the Code Coverage View tree
	 * 
	 * @param viewer viewer that wants to know whether this element passes the filter
	 * @param parentElement parent of the element to be checked
	 * @param element element we need to determine whether to show in the viewer
	 * @return true if the element should be added to the tree; false otherwise
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) 
	{
		// need to cast Object to an expected type to access the module name
		boolean show = true;
		if (moduleNames != null && moduleNames.size() > 0)
		{
			if (element instanceof CCVSResultsFileModuleRecord)
			{
				CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord)element;
				String moduleName = moduleRecord.getName();
				if (moduleName != null)  //shouldn't be null, but check anyways
				{
					// From here a module record is hidden unless some pattern matches it.
					show = false;
					//since there are multiple module names in the filter, at least one of the names
					//must match the pattern
					for (int i = 0; i < moduleNames.size(); i++)
					{
						String filterModuleName = moduleNames.elementAt(i);
						// matches() must cover the whole name, so "ABC.*" accepts "ABCD" but not
						// "XABCD". The name is not uppercased, while the patterns are.
						if (filterModuleName != null && moduleName.matches(filterModuleName))
						{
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
