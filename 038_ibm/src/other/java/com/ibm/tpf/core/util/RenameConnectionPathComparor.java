/*
 * Matches a ConnectionPath that equals either the path before or the path after a rename, so
 * lookups succeed under either name.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Custom ConnectionPath Comparor that matches both the old ConnectionPath and new
 * ConnectionPath
 */
public class RenameConnectionPathComparor extends ConnectionPathComparor {
	private ConnectionPath old_information;
	private ConnectionPath new_information;
	private boolean is_folder;
	
	public RenameConnectionPathComparor(ConnectionPath old_information, ConnectionPath new_information, boolean is_folder){
		// The superclass gets the old path and flag too, but the override below compares only the
		// copies stored in these fields.
		super(old_information, is_folder);
		this.old_information = old_information;
		this.new_information = new_information;
		this.is_folder = is_folder;
	}
	
	/**
	 * @see com.ibm.tpf.core.util.ConnectionPathComparor#representsSameObject(ConnectionPath, boolean)
	 */
	public boolean representsSameObject(ConnectionPath other, boolean is_folder){
		boolean match = false;
		
		// A match needs the same folder flag as well as an equal path; other must not be null.
		if((this.is_folder == is_folder) && (other.equals(new_information) || (other.equals(old_information)))){
			match = true;
		}
		
		return match;
		
	}
	

}
