package com.ibm.tpf.core.ui;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

/**
 * This class is used to track which local files are open in which projects.
 */
class AllProjectFileList
{
    public static final int TYPE_HLASM = 1;
    public static final int TYPE_CPP = 2;

    /**
     * Shared by all callers. It holds one OneProjectFileList per project, created on first use.
     */
    static Vector allProjectsFileList = new Vector();
    
    /**
     * Add an open file to the list of open files for a project.
     * @param project the TPFProject where the file is associated
     * @param fileRef the LpexView that represents the file.
     * @param type the file extension attribute
     */
    public static void addOpenFile(TPFProject project, LpexView fileRef, int type)
    {
    	boolean added = false;
    	
    	// A null project is traced and nothing is recorded.
    	if (project != null)
    	{
	    	// Look for an existing entry for this project.
	        for (int i = 0; i < allProjectsFileList.size(); i++)
	        {
	        	OneProjectFileList oneProject = (OneProjectFileList)allProjectsFileList.elementAt(i);
	        	if (oneProject.project != null)
	        	{
	        		// The loop does not stop at a match, so the file is added to every entry for
	        		// the project. Entries with a null project are traced and skipped.
	        		boolean matches = oneProject.project.equals(project);
	        		if (matches)
	        		{
	        			oneProject.addFile(fileRef, type);
	        			added = true;
	        		}
	        	}
	        	else
	        	{
	        	    TPFCorePlugin.writeTrace(AllProjectFileList.class.getName(), 
      	            		                 ExtendedString.substituteOneVariableInError("The file project pair '{0}' is invalid because the project is null.  Can't add the open file.", //$NON-NLS-1$
 	                            oneProject), 
	        			                     225,
	        			                     Thread.currentThread());
	        	}
	        }
	        
	        // There is no entry for this project yet, so one is created holding this file.
	        if (!added)
	        {
	        	// Add a project entry for this one.
	        	OneProjectFileList newProject = new OneProjectFileList(project);
	        	newProject.addFile(fileRef, type);
	        	allProjectsFileList.addElement(newProject);
	        }
    	}
	    else
	    {
    	    TPFCorePlugin.writeTrace(AllProjectFileList.class.getName(), 
    	            		         ExtendedString.substituteOneVariableInError("Not adding project associations for file '{0}' because project reference is null.", //$NON-NLS-1$
    	            		                                          fileRef == null ? "null" : fileRef.query("name")),  //$NON-NLS-1$  //$NON-NLS-2$
    	            		         50, 
    	            		         Thread.currentThread());    	    
	    }
    }
    
    /**
     * Get the list of files of the given type currently open in the specified project.
     */
    public static Vector getFilesOpenInProject(TPFProject project, int fileExtensionAttribute)
    {
    	Vector openFiles = new Vector();
    	for (int i = 0; i < allProjectsFileList.size(); i++)
    	{
    		OneProjectFileList nextProject = (OneProjectFileList)allProjectsFileList.elementAt(i);
    		// The first entry for the project wins. When none matches, an empty Vector is
    		// returned.
    		if (nextProject.project.equals(project))
    		{
    			openFiles = nextProject.getOpenFiles(fileExtensionAttribute);
    			break;
    		}
    	}
    	return openFiles;
    }

}
