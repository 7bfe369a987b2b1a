package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.util.Vector;

/**
 * A move group holds the reference to a filter
 * and contains a list of files that will be
 * moved to that parent filter.
 */
public class MoveGroup {
	
	// the reference to the filter
	private TPFProjectFilter parent_filter;
    
	// the files that will be moved into 
	// the parent filter
	private Vector files;

	/**
	 * Constructor
	 */
	public MoveGroup(TPFProjectFilter parent_filter) {
        // files starts empty, never null.
        files = new Vector();
        this.parent_filter = parent_filter;
    }

    /**
     * Add a file to be moved
     */
    public void addFile(TPFFile file) {
           // Null files are dropped without notice, so addFile never adds null.
           if(file != null) {
               files.addElement(file); 
           }
    }

    /**
     * Get the parent filter
     */
    public TPFProjectFilter getParentFilter() {
        return parent_filter;
    }

    /**
     * Get the files under this parent filter that
     * will be moved
     */
    public Vector getFiles() {
        // Returns the live vector, not a copy, so changes by the caller change this group.
        return files;
    }
}
