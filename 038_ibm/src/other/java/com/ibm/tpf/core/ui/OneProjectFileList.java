package com.ibm.tpf.core.ui;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.model.TPFProject;

import java.util.Vector;

/**
 * Class to hold the opened files for one TPFProject object.
 * These are used to keep some tracking information around
 * for editors so that we know what editors are open for
 * which files.
 * 
 */

class OneProjectFileList {
    
    // pointer to the project.
    TPFProject project;
    
    // a vector of the open HLASM files that belong to the above
    // project.
    Vector openHLAsmFiles;
    
    // a vector of the open CPP files that belong to the above project.
    Vector openCPPFiles;
    
    /**
     * Create a new object for the given project.
     * 
     * @param project the project
     */
    public OneProjectFileList(TPFProject project)
    {
        // Closed views are never removed from these vectors. Readers skip disposed views instead.
        this.openHLAsmFiles = new Vector();
        this.openCPPFiles = new Vector();
        this.project = project;
    }
    
    /**
     * Add a file to the appropriate list of open files.  Note that this
     * does not add a listener for the lpex disposes.  This is expected
     * to be done by the caller. 
     * 
     * @param view  the view to add.
     * @param type  the type of file that the view belongs to (1 HLASM, 2 CPP).
     */
    public void addFile(LpexView view, int type)
    {
        // Only 1 (HLASM) and 2 (CPP) are stored. Any other type is silently ignored.
        if (type == 1) {
            this.addFileToVector(this.openHLAsmFiles, view);
        }
        else if (type == 2) {
            this.addFileToVector(this.openCPPFiles, view);
        }
    }
    
    /**
     * Return open files of the given type.
     * 
     * @param type   1 for HLASM files, 2 for CPP files
     * 
     * @return Vector  vector of LpexView.  A copy of the vector is returned to the caller
     *                 in order to prevent modification of our list.
     */
    public Vector getOpenFiles(int type)
    {
        Vector opened_files = null;
        Vector open_files_only = null;
        LpexView curr_obj = null;
        
        // Any type other than 1 or 2 yields a new empty Vector.
        if (type == 1) {
            opened_files = this.openHLAsmFiles;
        }
        else if (type == 2) {
            opened_files = this.openCPPFiles;
        }
        
        // Skip files that have been closed.  Make a copy of the vector
        // in case the caller modifies it.
        if (opened_files != null) {
            open_files_only = new Vector();
            for (int i = 0; i < opened_files.size(); i++) {
                curr_obj = (LpexView) opened_files.elementAt(i);
                if (! curr_obj.isDisposed()) {
                    open_files_only.addElement(curr_obj);
                }
            }
            return open_files_only;
        }
        else {
            //
            // An empty list.
            //
            return new Vector();
        }
    }
    
    /**
     * Add the file to the given vector.  Do a dup detection to be sure we don't
     * add a dup.
     * 
     * @param existingFiles the vector to add to
     * @param newFile the view to add
     */
    private void addFileToVector(Vector existingFiles, LpexView newFile)
    {
        boolean exists = false;
        LpexView next_view;
        for (int i = 0; i < existingFiles.size(); i++) {
            next_view = (LpexView) existingFiles.elementAt(i);
            // views that have already been closed are disposed and
            // do not count as duplicates.
            if (! next_view.isDisposed()) { 
	            if (next_view.equals(newFile)) {
	                exists = true;
	                break;
	            }
            }
        }
        
        if (! exists) {
            existingFiles.addElement(newFile);
        }
    }
    
    public String toString()
    {
        String result = "NULL Project";
        
        if (this.project != null) {
            // These counts include disposed views that are still held in the vectors.
            result = "Project: " + this.project.getName() + " ( " +
            this.openCPPFiles.size() + " open CPP files.  " +
            this.openHLAsmFiles.size() + " open HLASM files.)";
        }
        
        return result;
    }
    

}
