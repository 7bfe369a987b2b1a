package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the extension of files in the selection.
 */
public class NavigatorDetailsFileExtensionColumn extends  NavigatorDetailsAbstractColumn {

	public NavigatorDetailsFileExtensionColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		String ret = ""; //$NON-NLS-1$
		
		if (resource instanceof TPFFile){
			// A file with no extension shows the "none" label. A resource that is not a file shows
			// the "NA" label.
			ret = ((TPFFile)resource).getFileExtension() != null ? ((TPFFile)resource).getFileExtension() : new String(NavigatorDetailsResources.getString("NavigatorDetails.displayArea.none")); //$NON-NLS-1$
		}
		else{
			ret = new String(NavigatorDetailsResources.getString("NavigatorDetails.displayArea.NA")); //$NON-NLS-1$
		}
		
		return ret;
	}

	/**
	 * This implementation returns the results of calling <code>display()</code>.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// The sort key is the displayed text, so extensionless files sort by the localized "none"
		// label among real extensions.
		return display(resource);
	}
	
	/**
	 * This implementation compares the file extensions.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Arguments must be the Strings from getData. Case is ignored, so "C" and "c" tie.
			return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
