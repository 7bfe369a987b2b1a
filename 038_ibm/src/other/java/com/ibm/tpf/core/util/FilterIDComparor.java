package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDComparor;
import com.ibm.tpf.core.persistence.IDObject;

/**
 * A special IDComparor that only matches properties that apply to a given file or
 * folder.
 */
public class FilterIDComparor implements IDComparor {

	private ConnectionPath file_or_folder = null;
	boolean is_folder = false;
	/**
	 * Grows by one for each setExcludePropertyID call. Null means nothing is excluded.
	 */
	String[] exclude_ids = null;
	
	/**
	 * Constructor for FilterIDComparor.
	 */
	public FilterIDComparor(ConnectionPath file_or_folder, boolean is_folder) {
		super();
		this.file_or_folder = file_or_folder;
		this.is_folder = is_folder;
	}

	/**
	 * Special constructor that is using matching by ID rather than file_or_folder.
	 */
	public FilterIDComparor() {
		super();
	}

	/**
	 * Adds a propery id that, if matched, should cause the
	 * filter comparor to exclude a match.
	 * 
	 * @param id the id to exclude
	 */
	public void setExcludePropertyID(String id) {
		if (exclude_ids != null) {
			// Copies into an array one longer. Duplicates are kept, so adding an id twice only
			// repeats the check.
			String[] modified_exclude_list = new String[exclude_ids.length + 1];
			for (int i = 0; i < exclude_ids.length; i++) {
				modified_exclude_list[i] = exclude_ids[i];
			}
			modified_exclude_list[exclude_ids.length] = id;
			exclude_ids = modified_exclude_list;
		}
		else {
			exclude_ids = new String[1];
			exclude_ids[0] = id;
		}
	}

	/**
	 * Method matches.
	 * @see com.ibm.tpf.core.persistence.IDComparor#matches(IDObject)
	 */
	public boolean matches(IDObject id_object) {
		
		// start by assuming a match
		boolean applicable = true;
		
		// check on file vs. folder selection
		if (file_or_folder != null) {
			applicable = false;
			// is_folder picks which test is used. Because && binds before ||, only one of the two
			// calls is made.
			if (!is_folder && id_object.appliesToFile(file_or_folder) ||
				is_folder && id_object.appliesToFolder(file_or_folder)) {
					applicable = true;
			}
		}

		// should we exclude a specific id?
		if ( applicable &&
			exclude_ids != null) {
			for (int i = 0; i < exclude_ids.length; i++) {
				// Null entries are skipped, and the first match ends the search.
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
