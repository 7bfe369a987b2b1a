package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Wrapper class for return value information when
 * successfully or unsuccessfully adding a ConnectionPath
 * to a list of paths that would be the filter strings for a 
 * ProfileConnection.
 */
public class FilterStringAdditionReturnValue {

	/*The path chosen to represent the path being added in the filter path set*/
	private ConnectionPath inclusive_connection_path;
	
	/*This value signifies that the path being added was added to the set of filter paths to be transmitted to the host*/
	private boolean path_was_added_as_new;	
	
	/*The other paths previously existing in the filter path set to be transmitted to the host were
	* modified
	*/
	private boolean existing_paths_were_modified;
	
	/**The code indicating the status of the add*/
	private int merge_code;
	
	/*The first conflicting path found in the existing pathset*/
	private ConnectionPath conflicting_connection_path;
    
	/**
	 * Constructor
	 */
	public FilterStringAdditionReturnValue()
	{
		// Default result: no path, nothing added or modified, merge code 0.
		this.inclusive_connection_path = null;
		this.path_was_added_as_new = false;
		this.existing_paths_were_modified = false;
		this.merge_code = 0;
		conflicting_connection_path = null;
	}
	
	/**
	 * Creates a new FilterStringAdditionReturnValue for a path that is either new or already included.
	 * @param cp the path to report as part of the return value
	 * @param is_new flag for whether the path is reported as new (no conflict) or as already included.
	 */
	public FilterStringAdditionReturnValue(ConnectionPath cp, boolean is_new)
	{
	    // When is_new is false, the path is reported as its own conflict with code -3, so
	    // getFirstConflictingPath returns cp as well.
	    if (is_new)
	    {
	        this.inclusive_connection_path = cp;
	        this.path_was_added_as_new = true;
	        this.existing_paths_were_modified = false;
	        this.conflicting_connection_path = null;
	        merge_code = 0;
	    }
	    else
	    {
	        this.inclusive_connection_path = cp;
	        this.path_was_added_as_new = false;
	        this.existing_paths_were_modified = false;
	        this.conflicting_connection_path = cp;
	        this.merge_code = -3;
	    }
	}
	
	/**
	 * Constructor with passed in paramters
	 * @param conflict The conflict occurring on the addition
	 * @param inclusive_path The path chosen to represent the newly added path to the filter list
	 */
	public FilterStringAdditionReturnValue(FilterStringAdditionConflict conflict, ConnectionPath inclusive_path)
	{
	    // Both flags are copied when this object is built. resolveConflict must run on the
	    // conflict first, otherwise both are false.
	    inclusive_connection_path = inclusive_path;
	    path_was_added_as_new = conflict.addedToExisting(); 
	    existing_paths_were_modified = conflict.existingSetModified();
        merge_code = conflict.getConflictCode();
        conflicting_connection_path = conflict.getFirstConflictingPath();
	}
	
	public ConnectionPath getInclusivePath()
	{
		return this.inclusive_connection_path;
	}
	
	/**
	 * True if the path was added as new, or if existing paths were changed, or both.
	 */
	public boolean isInclusivePathNewOrModified()
	{
		if (path_was_added_as_new || existing_paths_were_modified)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isInclusivePathNew()
	{
		return this.path_was_added_as_new;
	}
	
	public boolean wereExistingPathsModified()
	{
		return this.existing_paths_were_modified;
	}
	
	public int getMergeCode()
	{
		return this.merge_code;
	}
	
	/**
	 * Only the code changes; the paths and flags keep their values from construction.
	 */
	public void setMergeCode(int merge_code)
	{
	    this.merge_code = merge_code;
	}
	
	public ConnectionPath getFirstConflictingPath()
	{
	    return this.conflicting_connection_path;
	}

}
