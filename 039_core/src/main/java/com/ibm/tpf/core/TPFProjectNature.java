package com.ibm.tpf.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * This is the entry point for the TPF Core Project Nature.
 * It delegates to the implementation supplied through the extension point manager.
 */
public class TPFProjectNature implements IProjectNature
{

	public static final String Copyright = "\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved."; 
	/**
	 * The delegate is supplied by the extension point manager at construction. When it is null,
	 * configure, deconfigure and setProject do nothing and getProject returns null.
	 */
	private IProjectNature inst = null;
    
    public TPFProjectNature()
    {        
        inst = ExtensionPointManager.getInstance().getTPFProjectNatureImplClass();
    }
    
    /**
     * Gives callers the delegate itself. This is null when the manager supplied none.
     */
    public IProjectNature getImplInstance()
    {
        return inst;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#configure()
     */
    public void configure() throws CoreException
    {
        if (inst != null)
        {
            inst.configure();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#deconfigure()
     */
    public void deconfigure() throws CoreException
    {
        if (inst != null)
        {
            inst.deconfigure();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#getProject()
     */
    public IProject getProject()
    {
        if (inst != null)
        {
            return inst.getProject();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#setProject(org.eclipse.core.resources.IProject)
     */
    public void setProject(IProject project)
    {
        if (inst != null)
        {
            inst.setProject(project);
        }
    }
    
}
