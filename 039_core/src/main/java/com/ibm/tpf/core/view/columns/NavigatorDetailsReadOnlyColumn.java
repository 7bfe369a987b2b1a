package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides column information for the readonly status of the resource in the selection.
 */
public class NavigatorDetailsReadOnlyColumn extends  NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {

	public NavigatorDetailsReadOnlyColumn(String columnTitle, int defaultWeight){
		super(columnTitle,defaultWeight);
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		
		// Only files and folders have a read-only flag.
		if (resource instanceof TPFFile){
			return ((TPFFile)resource).isReadOnly() ? 
					NavigatorDetailsResources.getString("NavigatorDetails.displayArea.true") : //$NON-NLS-1$
						NavigatorDetailsResources.getString("NavigatorDetails.displayArea.false"); //$NON-NLS-1$
		}
		else if (resource instanceof TPFFolder){
			return ((TPFFolder)resource).isReadOnly() ? 
					NavigatorDetailsResources.getString("NavigatorDetails.displayArea.true") : //$NON-NLS-1$
						NavigatorDetailsResources.getString("NavigatorDetails.displayArea.false"); //$NON-NLS-1$

		}
		else{
			// Every other resource is reported as not read-only.
			return NavigatorDetailsResources.getString("NavigatorDetails.displayArea.false"); //$NON-NLS-1$
		}

	}

	/**
	 * This implementation returns an <code>Integer</code> that indicates whether the resource
	 * is readonly.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		
		// 1 means read-only and 0 means not, so an ascending sort lists writable rows before
		// read-only ones. Keep this in step with display.
		if (resource instanceof TPFFile){
			return ((TPFFile)resource).isReadOnly() ? ONE : ZERO;
		}
		else if (resource instanceof TPFFolder){
			return ((TPFFolder)resource).isReadOnly() ? ONE : ZERO;
		}
		else{
			return ZERO;
		}
	}
	/**
	 * This implementation compares the ints for the readonly columns.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
			// Both arguments must be the Integers from getData.
			return ((Integer)o1).compareTo((Integer)o2);
	}
}
