package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

/**
 * This implementation of <code>INavigatorDetailsColumn</code>
 * provides a "do nothing" implementation of needed methods.
 */
public class NavigatorDetailsAbstractColumn implements INavigatorDetailsColumn {
	
	/**
	 * Title and width are package-visible, so classes in this package can read them without the
	 * getters.
	 */
	String title;
	
	int width;
	
	// some common instances
	protected final static Integer ONE = new Integer(1);
	/**
	 * Shared boxed values for the flag columns. Their getData returns ONE or ZERO, so sorting
	 * compares 1 against 0.
	 */
	protected final static Integer ZERO = new Integer(0);
	
	/**
	 * The second argument becomes the initial width, and setWidth can replace it later.
	 */
	public NavigatorDetailsAbstractColumn(String columnTitle, int defaultWeight){
		title = columnTitle;
		width = defaultWeight;
	}

	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getTitle()
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getWidth()
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#setWidth(int)
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * This implementation simply does <code>getData(resource).toString()</code>.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#display(AbstractTPFRootResource resource)
	 */
	public String display(AbstractTPFRootResource resource) { 
		// This needs getData to return non-null. Subclasses whose getData can return null override
		// display.
		return getData(resource).toString();
	}

	/**
	 * This implementation simply returns the resource that was passed in.
	 * @see com.ibm.tpf.core.view.columns.INavigatorDetailsColumn#getData(AbstractTPFRootResource resource)
	 */
	public Object getData(AbstractTPFRootResource resource) {
		return resource;
	}

	/**
	 * This implementation always returns 0.
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object o1, Object o2) {
		// Every pair compares as equal, so this column imposes no sort order of its own.
		return 0;
	}

}
