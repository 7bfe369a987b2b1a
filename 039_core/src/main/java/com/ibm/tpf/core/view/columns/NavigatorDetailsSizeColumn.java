package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the size of the resource in the selection.
 */
public class NavigatorDetailsSizeColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsSizeColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		String ret = ""; //$NON-NLS-1$
		
		// The unit label is appended after a space, so a size of 1024 shows as "1024 " followed by
		// the label.
		String bytes = NavigatorDetailsResources.getString("NavigatorDetails.displayArea.bytes"); //$NON-NLS-1$
		
		if (resource instanceof TPFFile){
			ret = String.valueOf(((TPFFile)resource).getFileSizeInBytes()) + " " + bytes; //$NON-NLS-1$
		}
		else{
			// Anything that is not a file displays as size zero.
			ret = new String("0") + " " + bytes; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return ret;
	}

	/**
	 * This implementation returns a <code>Long</code> representing the size of the resource.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		if (resource instanceof TPFFile){
			// The sort key is numeric, so 900 sorts before 1024 even though the string "900" sorts
			// after "1024".
			return new Long(((TPFFile)resource).getFileSizeInBytes());
		}
		else{
			return new Long(0);
		}
	}

	/**
	 * This implementation compares the sizes of the resource.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Both arguments must be the Longs from getData.
			return ((Long)o1).compareTo((Long)o2);
	}
}
