package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the target system currently in use on this resource.
 */
public class NavigatorDetailsTenvColumn extends  NavigatorDetailsAbstractColumn {

	public NavigatorDetailsTenvColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 

		// Every resource passed here must be an AbstractTPFResource, or the cast throws
		// ClassCastException.
		String ret = ((AbstractTPFResource)resource).getCurrentTargetSystemName();
		// A null or empty target system name shows the "none" label.
		if (ret == null || ret.length() <= 0){
			ret = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.none"); //$NON-NLS-1$
		}
		
		return ret;
	}

	/**
	 * This implementation returns the results of calling <code>display()</code>.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// The sort key is the displayed text, so rows without a target sort by the "none" label.
		return display(resource);
	}
	
	/**
	 * This implementation compares the target system names.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Arguments must be Strings, compared ignoring case.
			return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
