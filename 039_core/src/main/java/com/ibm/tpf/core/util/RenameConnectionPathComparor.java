package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Comparor that matches a path under either its name before or its name after a rename.
 */
public class RenameConnectionPathComparor extends ConnectionPathComparor 
{

	// The old connection path
	private ConnectionPath old_information;
	// new connection path, one after rename
	private ConnectionPath new_information;
	// object, either a folder or file
	private boolean is_folder;
	/**
	 * Creates an instance of RenameConnectionPathComparor 
	 * @param old_information
	 * @param new_information
	 * @param is_folder
	 */
	public RenameConnectionPathComparor(ConnectionPath old_information, ConnectionPath new_information,
			boolean is_folder)
	{
		super(old_information, is_folder);
		this.old_information = old_information;
		this.new_information = new_information;
		this.is_folder = is_folder;
	}
	
	@Override
	public boolean representsSameObject(ConnectionPath other, boolean is_folder)
	{
		boolean match = false;
		// Matches only when the folder flag agrees and other equals the old or the new path.
		if(this.is_folder==is_folder && (other.equals(this.new_information) || (other.equals(this.old_information))))
			match = true;
		return match;
	}

}
