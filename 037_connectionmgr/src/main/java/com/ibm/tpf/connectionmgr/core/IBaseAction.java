package com.ibm.tpf.connectionmgr.core;

/**   
 * All action command parts interfaces must extend IBaseAction   
 * considering that all base items have a name.  
 */
public interface IBaseAction {
	
	/**
	 * Returns a human readable text of the item represented by the BaseItem to
	 * be used as a display value to the user, valid connection path text,
	 * if available, that can be parsed into a connection path - 
	 * <i>otherwise the name()<i> of the physical item is returned.
	 * @return the display name of the item
	 */
	public String getName(); 
}
