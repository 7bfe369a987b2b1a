package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProjectFilter;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information about the remote working directory.
 * This column will display the working directory for menu editor resources
 * and project filters, and nothing otherwise.
 */
public class NavigatorDetailsRWDColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsRWDColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		
		// A menu editor resource shows its own remote working directory in UNC form, or the "none"
		// label when it has none.
		if (resource instanceof AbstractTPFMenuEditorResource){
			return ((AbstractTPFMenuEditorResource)resource).getRemoteWorkingDir() != null ?
					((AbstractTPFMenuEditorResource)resource).getRemoteWorkingDir().getUNCName() :
						NavigatorDetailsResources.getString("NavigatorDetails.displayArea.none"); //$NON-NLS-1$
		}
		else if (resource instanceof TPFProjectFilter){
			// A project filter uses its parent container's remote working directory, so all
			// filters under one container show the same value.
			return ((TPFProjectFilter)resource).getParentTPFContainer().getRemoteWorkingDir() != null ?
			   ((TPFProjectFilter)resource).getParentTPFContainer().getRemoteWorkingDir().getUNCName() :
				 NavigatorDetailsResources.getString("NavigatorDetails.displayArea.none"); //$NON-NLS-1$
		}
		else{
			// Every other resource shows a blank cell.
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * This implementation returns the results of calling <code>display()</code>.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// The sort key is the displayed text, including the localized "none" label.
		return display(resource);
	}


	/**
	 * This implementation compares strings representing the RWD.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Arguments must be the Strings from getData, compared ignoring case.
			return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
