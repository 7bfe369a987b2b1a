package com.ibm.tpf.util;

/**
 * This is an interface used by classes that want to get information about allocator macro files. 
 * Source file name and location utilities would use this to get the names of allocator files.
 * 
 *
 */
public interface IAllocatorFileManager {
	
	/**
	 * The ID used to indicate there is no project for which macros are being requested.  Implementers 
	 * can determine if this is the case and whether or not to return allocator information
	 */
	public static final String NO_PROJECT_ID = "NO_PROJECT";  //$NON-NLS-1$
	
    /**
     * Returns the base macro file name.  If no macros have been specified, this can return 
     * null.  If no TPF system has this file, the name cannot be valid  
     * 
     * @return the base macro file name
     */
    public String getCurrentProjectBaseMacroFile();
    
    /**
     * Returns the user (alternate) macro file name.  If no macros have been specified, this can return 
     * null.  If no TPF system has this file, the name cannot be valid  
     * 
     * @return the user macro file name
     */
    public String getCurrentProjectUserMacroFile();
    
}
