package com.ibm.tpf.core.view.columns;

import com.ibm.tpf.core.model.AbstractTPFRootResource;

import java.util.Comparator;

/**
 * This interface is used by the Navigator View's Details Area to provide
 * the necessary information about each column.
 */
public interface INavigatorDetailsColumn extends Comparator {
	
	/**
	 * Returns the title of the column.
	 * @return String Title
	 */
	public String getTitle();
	
	/**
	 * Returns the width of the column.
	 * @return int Width
	 */
	public int getWidth();
	
	/**
	 * Sets value of the width for the column.
	 * @param width
	 */
	public void setWidth(int width);
	
	/**
	 * Returns an Object to use for sorting this column's contents.
	 * @param resource -- must not be <code>null</code>
	 * @return Object
	 */
	public Object getData(AbstractTPFRootResource resource);
	 
	 /**
	  * Returns a String representation of the resource passed in.
	  * @param resource -- must not be <code>null</code>
	  * @return String
	  */
	 public String display(AbstractTPFRootResource resource);
}
