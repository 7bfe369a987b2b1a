/*
 * Hides object records whose source file name ends in an extension missing from a configured list.
 * The list is read from the plug-in preferences at construction or replaced later through the
 * setter. Filtering applies only when the preference flag is on and the list is non-empty. Every
 * other element type, and any object record whose source name is null or has no dot, is shown.
 */
package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Remove all objects whose source file name has an 
 * extension that isn't in the configured list of file extensions
 */
public class CodeCoverageViewFileExtensionsFilter extends ViewerFilter
{
    /**
     * Starts empty, so with the preference flag off the filter passes every element.
     */
    private Vector<String> fileExtensions = new Vector<String>();
    
    /**
     * Constructor used to create new source file extension filter.
     */
    public CodeCoverageViewFileExtensionsFilter()
    {
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null)
		{
			boolean filterOnModuleNames = prefStore.getBoolean("filterDialog.filterFileExts"); //$NON-NLS-1$
			if (filterOnModuleNames)
			{
				String fileExtsStr = prefStore.getString("filterDialog.fileExts"); //$NON-NLS-1$
				populateFileExtensionsVector(fileExtsStr);
			}			
		}	
    }
    
    /**
     * Splits a comma-separated list, trims each entry and drops blank ones. For example, "c,
     * cpp,,asm" becomes [c, cpp, asm]. The field is replaced, not appended to.
     */
    private void populateFileExtensionsVector(String str)
    {
        // parse string and store it in vector
        String[] split = str.split(","); //$NON-NLS-1$
    	fileExtensions = new Vector<String>();
    	for (int i = 0; i < split.length; i++)
    	{
    		String curExt = split[i].trim();
    		if (curExt.length() > 0)
    		{
    			fileExtensions.add(curExt);
    		}
    	}
    }
    
    /**
	 * Sets the fileExtensions.
	 * @param fileExtensions - the fileExtensions.
	 */
	public void setFileExtensions(Vector<String> fileExtensions)
	{
		// Replaces the list by reference. Passing null or an empty vector turns filtering off.
		this.fileExtensions = fileExtensions;
	}

    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        boolean show = true;
        if (fileExtensions != null && fileExtensions.size() > 0)
        {
	        if (element instanceof CCVSResultsFileObjectRecord)
	        {
	            CCVSResultsFileObjectRecord objectRecord = (CCVSResultsFileObjectRecord) element;
	            String srcFileName = objectRecord.getSourceFileName();
	            if (srcFileName != null && srcFileName.contains(".")) //$NON-NLS-1$
	            {
	            	// Once the name has a dot, it is hidden unless some extension matches.
	            	show = false; 
	            	for (int i = 0; i < fileExtensions.size(); i++)
	            	{
		                String fileExt = fileExtensions.elementAt(i);
		                // The dot is prepended so that "c" matches "foo.c" but not "foo.abc".
		                // Matching is case-sensitive and null entries are skipped.
		                if (fileExt != null && srcFileName.endsWith("." + fileExt)) //$NON-NLS-1$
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
