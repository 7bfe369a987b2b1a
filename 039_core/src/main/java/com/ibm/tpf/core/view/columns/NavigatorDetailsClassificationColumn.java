package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFSubproject;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the type of resource in the selection: project, etc.
 */
public class NavigatorDetailsClassificationColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsClassificationColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		// Stays empty for any type code other than the four handled below.
		String ret = ""; //$NON-NLS-1$
		
		int resourceType = resource.getType();
		
		if (resourceType == AbstractTPFRootResource.FILE){
			ret = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.file"); //$NON-NLS-1$
		}
		else if (resourceType == AbstractTPFRootResource.FOLDER){
			ret = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.folder"); //$NON-NLS-1$
		}
		else if (resourceType == AbstractTPFRootResource.FILTER){
			ret = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.filter"); //$NON-NLS-1$
		}
		else if (resourceType == AbstractTPFRootResource.PROJECT){
			// could be a subproject too
			if (resource instanceof TPFSubproject){
				ret = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.subproject"); //$NON-NLS-1$
			}
			else{
				ret = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.project"); //$NON-NLS-1$
			}
		}
		
		return ret;
	}

	/**
	 * This implementation returns an <code>Integer</code> representing the type of resource converted from resource.getType()
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// The sort key is the raw type code, not the label. Rows therefore order 1, 2, 4, 16
		// (project or subproject, file, folder, filter) in any language.
		return new Integer(resource.getType());
	}
	
	/**
	 * This implementation compares the ints for the type of resource.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Both arguments must be the Integers from getData, or the casts throw
			// ClassCastException.
			return ((Integer)o1).compareTo((Integer)o2);
	}
}
