package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the full path for the resources in the selection.
 */
public class NavigatorDetailsPathColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsPathColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		// Files and folders show the display name of their connection path. Anything else falls
		// back to its local location in OS form.
		if (resource instanceof TPFFile){
			return ((TPFFile)resource).getFileDescriptionAsConnectionPath().getDisplayName();
		}
		else if (resource instanceof TPFFolder){
			return ((TPFFolder)resource).getFolderDescriptionAsConnectionPath().getDisplayName();
		}
		else{
			return resource.getLocation().toOSString();
		}
	}

	/**
	 * This implementation returns the results of calling <code>display()</code>.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// The sort key is exactly the displayed path string.
		return display(resource);
	}

	/**
	 * This implementation compares the paths.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Arguments must be Strings. Case is ignored, so "/A/b" and "/a/B" compare equal.
			return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
