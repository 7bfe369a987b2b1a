package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the synchronized status of the resource in the selection.
 */
public class NavigatorDetailsSynchronizedColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsSynchronizedColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		
		// The parameter is already an AbstractTPFRootResource, so this check fails only for null.
		// Null then shows the "false" label instead of throwing.
		if (resource instanceof AbstractTPFRootResource){
			return resource.getIsSynchronized() ?
					NavigatorDetailsResources.getString("NavigatorDetails.displayArea.true") : //$NON-NLS-1$
						NavigatorDetailsResources.getString("NavigatorDetails.displayArea.false"); //$NON-NLS-1$
		}
		else{
			return NavigatorDetailsResources.getString("NavigatorDetails.displayArea.false"); //$NON-NLS-1$
		}
	
	}

	/**
	 * This implementation returns an <code>Integer</code> that indicates whether the resource
	 * is synchronized.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		// Null yields ZERO. Synchronized resources get 1, so they sort after unsynchronized ones
		// in ascending order.
		if (resource instanceof AbstractTPFRootResource){
			return resource.getIsSynchronized() ? ONE : ZERO;
		}
		else{
			return ZERO;
		}
		
	}
	
	/**
	 * This implementation compares the synchronized status of the resource.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Both arguments must be the Integers from getData.
			return ((Integer)o1).compareTo((Integer)o2);
	}
}
