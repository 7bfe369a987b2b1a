package com.ibm.tpf.core.ui;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 * AllProjectFileList is used to tracks which editors are opened on a TPFFile for
 *  which project.  This information is needed to determine if a project can be closed.
 *  A project can not be closed if it has files which are open in an editor in which
 *  a non-compiles build is allowed.
 */
class AllProjectFileList {

    /*
     * constants used for types of files that are editable
     */
    public static final int TYPE_HLASM = 1;
    public static final int TYPE_CPP = 2;

    /*
     * This member variable keeps track of which editors are opened on a TPFFile for
     * which project.  This information is needed to determine if a project can be closed.
     * A project can not be closed if it has files which are open in an editor in which
     * a non-compiles build is allowed.
     */
    static Vector<OneProjectFileList> allProjectsFileList = new Vector<OneProjectFileList>();

    /**
     * Add the file to the list of open files for the specified project.  If the project
     *  is not yet in the list, add it to the list.
     * @param project
     * @param fileReference instance of a file editor in which the file is opened 
     * @param type indicates the type of file
     */
    public static void addOpenFile(TPFContainer project, LpexView fileReference, int type) {
    	// Becomes true when any entry matched. The file is added to every entry for this project,
    	// not just the first.
    	boolean added = false; // indicate if this is the first open file found for this project
        if (project != null) {
	        /*
	         * step through the whole list and add the file to every entry for the project
	         * associated with this file.
	         */
	        for (int i = 0; i < allProjectsFileList.size(); i++) {
	        	OneProjectFileList next = allProjectsFileList.elementAt(i);
	            // Entries with a null project are traced and skipped rather than matched.
	            if (next.project != null){
		            if (next.project.equals(project)) {
		                //the project matches, so add this file name to our list
		                next.addFile(fileReference, type);
		                
		                added = true;
		            }
	            }
	            else {
	                TPFCorePlugin.writeTrace(AllProjectFileList.class.getName(),
	                        NLS.bind("The file project pair ''{0}'' is invalid because the project is null.  Can't add the open file.", //$NON-NLS-1$
	                                 (next)), 225, Thread.currentThread()); 
                }
	        }
	        
	        // The first file opened for a project creates that project's entry.
	        if (!added) {
	            /*
	             * The project for this file has not been added to the all project file list yet.
	             *  add the project now.
	             */
	            OneProjectFileList newProject = new OneProjectFileList(project);
	            
	            newProject.addFile(fileReference, type);
	            allProjectsFileList.addElement(newProject);
	        }
        }
        else {
            // trace info which file can't be used due to null project reference
            TPFCorePlugin.writeTrace(AllProjectFileList.class.getName(),
                                     NLS.bind("Not adding project associations for file ''{0}'' because project reference is null.", //$NON-NLS-1$
                                              ((fileReference==null)?"null":fileReference.query("name"))), //$NON-NLS-1$ //$NON-NLS-2$ 
                                     50, Thread.currentThread()); 
        }
    }

    /**
     * Gets a list of all open file
     * @param type indicates the type of file of interest
     * @return a list of all open file 
     */
    public static Vector<?> getFilesOpenInProject(TPFContainer project, int type) {
        // Returned unchanged, and so empty, when no entry matches the project.
        Vector<?> openFiles = new Vector();  // array of all open files
        /*
         * step through list until we are at the end or find 
         * the project associated with this file.
         */
        for (int i = 0; i < allProjectsFileList.size(); i++) {
            OneProjectFileList next = allProjectsFileList.elementAt(i);
            // Only the first matching entry is read, though addOpenFile may have filled several. A
            // null project argument matches nothing.
            if (next.project.equals(project)) {
                //the project matches, so return its open files
                
                openFiles = next.getOpenFiles(type);
                
                break;
            }
        }
        
        return openFiles;
    }
}
