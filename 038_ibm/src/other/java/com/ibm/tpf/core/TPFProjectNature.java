/*
 * Acts as the project nature by forwarding every nature call to an implementation object that the
 * extension point manager supplies at construction. When no implementation is supplied, configure,
 * deconfigure and setProject do nothing and getProject returns null.
 */
package com.ibm.tpf.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Managed project nature
 * 
 */
public class TPFProjectNature implements IProjectNature 
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";
    
    private IProjectNature inst = null;
    
    public TPFProjectNature()
    {
        ExtensionPointManager epm = ExtensionPointManager.getInstance();
        // Fetched once per nature object, so each later call goes to this same implementation.
        inst = epm.getTPFProjectNatureImplClass();
    }
    
    public IProjectNature getImplInstance()
    {
        return inst;
    }
    
    public void configure() throws CoreException 
    {
        if( this.inst != null )
        {
            this.inst.configure();
        }
    }

    public void deconfigure() throws CoreException 
    {
        if( this.inst != null )
        {
            this.inst.deconfigure();
        }
    }

    public IProject getProject() 
    {
        if( this.inst != null )
        {
            return this.inst.getProject();
        }
        return null;
    }

    public void setProject(IProject project) 
    {
        if( this.inst != null )
        {
            this.inst.setProject(project);
        }
    }

}
