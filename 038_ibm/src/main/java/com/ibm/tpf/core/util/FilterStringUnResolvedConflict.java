package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 *This class is a wrapper class to assist in storing unresolved directories
 */
public class FilterStringUnResolvedConflict 
{
	/**The path that couldn't be resolved*/
	public ConnectionPath unaccesable_location;
	
	/** Details about the problem */
	public SystemMessagePackage problem_details;
	
	/**
	 * Constructor
	 */
	public FilterStringUnResolvedConflict(ConnectionPath path, SystemMessagePackage problem_description)
	{
		// Both fields are public and can be reassigned after construction. Null arguments are
		// stored as given.
		this.unaccesable_location = path;
		this.problem_details = problem_description;
	}

}
