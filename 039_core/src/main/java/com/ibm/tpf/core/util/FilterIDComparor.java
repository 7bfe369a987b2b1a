package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDComparor;
import com.ibm.tpf.core.persistence.IDObject;

/**
 * This class helps with performing persistence comparison for filters.
 */
public class FilterIDComparor implements IDComparor {
	// the file or folder we want to match to
	private ConnectionPath file_or_folder = null;
	// whether we are looking for a folder or not
	boolean is_folder = false;
    String[] exclude_ids = null;

	public FilterIDComparor(ConnectionPath file_or_folder, boolean is_folder) {
		super();
		this.file_or_folder = file_or_folder;
		this.is_folder = is_folder;
	}

	public FilterIDComparor()
	{
		super();
	}

	/**
	 * Each call appends one more ID; earlier ones are kept, and duplicates are not removed.
	 */
	public void setExcludePropertyID(String id)
	{
		// if we have more than one we have to account for that
		if (exclude_ids != null) {
		    String[] modified_exclude_list = new String[exclude_ids.length + 1];
		    for (int i = 0; i < exclude_ids.length; i++)
		    {
		    	modified_exclude_list[i] = exclude_ids[i];		    	
		    }
		    modified_exclude_list[exclude_ids.length] = id;
		    this.exclude_ids = modified_exclude_list;
		}
		else
		{
			this.exclude_ids = new String[] { id };
		}
	}

	/**
	 * Without a file or folder every object applies. Then any object whose property ID is in the
	 * exclude list is rejected. Null entries in that list never match.
	 */
	public boolean matches(IDObject id_object)
	{
		boolean applicable = true;
		if (file_or_folder != null)
		{
			applicable = false;
			if (!is_folder && id_object.appliesToFile(file_or_folder) ||
			 is_folder && id_object.appliesToFolder(file_or_folder))
			{
				applicable = true;
			}
		}

		if (applicable && exclude_ids != null)
		{
			for (int i = 0; i < exclude_ids.length; i++) {
				if (exclude_ids[i] != null && 
						id_object.getPropertyID().equals(exclude_ids[i])) {
					applicable = false;
					break;
				}              
			}
		}
		return applicable;
	}


}
