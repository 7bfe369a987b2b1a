package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;

import java.util.Date;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the last modified date for the resource in the selection.
 */
public class NavigatorDetailsLastModifiedColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsLastModifiedColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		
		// Only an AbstractTPFResource carries a modification date. Any other resource, or one
		// without a date, displays null instead of text.
		if (resource instanceof AbstractTPFResource){
			Date lastModified = ((AbstractTPFResource)resource).getLastModificationDate();
			if (lastModified != null){
				return lastModified.toString();
			}
		}
		
		return null;
	}

	/**
	 * This implementation returns the values that result from calling
	 * <code>getLastModificationDate()</code>.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// Returns null in the same cases where display returns null.
		if (resource instanceof AbstractTPFResource){
			return ((AbstractTPFResource)resource).getLastModificationDate();
		}
		
		return null;
	}
	
	/**
	 * This implementation compares the <code>Date</code>.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Both arguments must be non-null Dates from getData. Earlier dates order first.
			return ((Date)o1).compareTo((Date)o2);
	}
}
