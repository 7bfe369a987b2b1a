package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFolder;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the remote status of the resource in the selection.
 */
public class NavigatorDetailsRemoteColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsRemoteColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		
		// location masks 3 and 2 both count as remote
		boolean isRemote = resource.getLocationMask() == 3 || resource.getLocationMask() == 2;
		
		// The label comes from the location mask, while the sort key in getData comes from
		// isRemote or isRemoteRepresentation. The two are computed independently.
		return isRemote ? NavigatorDetailsResources.getString("NavigatorDetails.displayArea.true") : NavigatorDetailsResources.getString("NavigatorDetails.displayArea.false"); //$NON-NLS-1$ //$NON-NLS-2$ 
	}

	/**
	 * This implementation returns an <code>Integer</code> that indicates whether the resource is remote.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// Menu editor resources use isRemote and folders use isRemoteRepresentation. Every other
		// resource sorts by its location mask, matching display.
		if (resource instanceof AbstractTPFMenuEditorResource){
			return ((AbstractTPFMenuEditorResource)resource).isRemote() ? ONE : ZERO;
		}
		else if (resource instanceof TPFFolder){
			return ((TPFFolder)resource).isRemoteRepresentation() ? ONE : ZERO;
		}
		else{
			return (resource.getLocationMask() == 3 || resource.getLocationMask() == 2) ? ONE : ZERO;
		}
	}
	
	/**
	 * This implementation compares the ints that represent whether a resource is remote.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Both arguments must be Integers from getData. An ascending sort puts 0 before 1.
			return ((Integer)o1).compareTo((Integer)o2);
	}
}
