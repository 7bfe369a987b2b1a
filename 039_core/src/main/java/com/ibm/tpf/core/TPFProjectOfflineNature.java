/*
 * Eclipse project nature that forwards each lifecycle call to an implementation obtained at
 * construction from ExtensionPointManager. When no implementation is supplied, configure,
 * deconfigure and setProject do nothing and getProject returns null.
 */
package com.ibm.tpf.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Delegates to the offline nature implementation provided by the extension point.
 */
public class TPFProjectOfflineNature implements IProjectNature {

	private IProjectNature inst = null;
	
	public TPFProjectOfflineNature(){
		// Looked up once per nature object and may be null, which every method below checks before
		// delegating.
		inst = ExtensionPointManager.getInstance().getTPFProjectOfflineNatureImplClass();
	}
	
	  // returns the instance.
    public IProjectNature getImplInstance(){
        return inst;
    }

    /**
	 * @see IProjectNature#configure() 
	 */
	public void configure() throws CoreException{
        if (inst != null) {
            inst.configure();
	    }
		return;
	}

	
	/**
	 * @see IProjectNature#deconfigure() 
	 */
	public void deconfigure()  throws CoreException{
        if (inst != null) {
            inst.deconfigure();
	    }
		return;
	}
	
    /**
	* @see IProjectNature#getProject() 
	*/
	public IProject getProject(){
        if (inst != null) {
            return inst.getProject();
	    }
		// Without a delegate no project is stored, so setProject followed by getProject still
		// yields null.
		return null;
	}

	/**
	* @see IProjectNature#setProject(IProject)
	*/
	public void setProject(IProject project) {	
        if (inst != null) {
            inst.setProject(project);
        }
		return;
	}
	
}
