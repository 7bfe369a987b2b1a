package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the name of the resources in the selection.
 */
public class NavigatorDetailsNameColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsNameColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		
		// The display text and the sort key are the same name.
		return resource.getName();
	}

	/**
	 * This implementation returns the results of calling <code>getName()</code> on the
	 * resource.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		return resource.getName();
	}

	/**
	 * This implementation compares the names.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Arguments must be Strings. Case is ignored, so "Abc" equals "abc", and "abc" sorts
			// before "Bcd".
			return ((String)o1).compareToIgnoreCase((String)o2);
	}
}
