package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.util.IWorkspaceModifyOperationInstance;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * An abstract base class for all wizards that will display in the TPF Wizard group.  Subclasses
 * must implement the doPerformWorkspaceModifyOperation() method to perform the actual work of the
 * wizard and can use the getSelection() method to get the context for running (should the wizard
 * require a selected object in the TPF Perspective to work).
 */
public abstract class AbstractTPFPerspectiveWizard extends Wizard implements INewWizard, IExecutableExtension
{

	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$  

    // private members
    private IStructuredSelection selection;
    private IWorkbench workbench;
    
    private IConfigurationElement configElement = null;
    //Properties passed to the wizard
    private Properties cachedKeyValues = new Properties();
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWizard#init(org.eclipse.ui.IWorkbench,
     *      org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) 
    {
        this.workbench = workbench;
        this.selection = selection;
    }
    
    /**
     * Returns the select that was selected when the wizard started
     * @result IStructuredSelection the selection that was made
     */
    public IStructuredSelection getSelection()
    {
    	return this.selection;
    }

    /**
     * Returns the workbench associated with the wizard
     * @result IWorkbench the workbench
     */
    public IWorkbench getWorkbench()
    {
    	return this.workbench;
    }
    
	/**
	 * Sets the configuration element that is responsible for this wizard, constructing
	 * it, etc.
	 * @param IConfigurationElement the config element
	 */
	public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) 
	{
		this.configElement = cfig;
	}
	
	/**
	 * Returns this wizard's configuration element (the extension point element
	 * used in creating this wizard) so that access to other extra elements, such as&nbsp;
	 * special parameters, is possible.
	 * @return IConfigurationElement the configuration element
	 */
	protected IConfigurationElement getConfigurationElement()
	{
		return this.configElement;
	}
	
	/**
	 * This allows preferences and properties to be passed to the wizard.  If a value is null,
	 * the method returns immediately.
	 * 
	 * @param String key the key for the value to cache (must not be null)
	 * @param String value the value to cache (must not be null)
	 */
	public void cacheProperty(String key, String value)
	{
	    if (value == null)
	    {
	        return;
	    }
	    
	    cachedKeyValues.setProperty(key, value);
	}
	
	/**
	 * Gets the properties that were cached
	 * 
	 * @return Properties the properties that were cached
	 */
	protected Properties getCachedProperties()
	{
	    return cachedKeyValues;
	}
	
	/**
	 * Removes cached variable
	 */
	public void removeCachedProperty(String key)
	{
	    if (cachedKeyValues.containsKey(key))
	    {
	        cachedKeyValues.remove(key);
	    }
	}
	
	/**
	 * Selects and reveals the newly added resource in the Logical View of
	 * the TPF Perspective.  This must be called from the UI thread.
	 */
	public void selectReveal(IResource resource) 
	{
		TPFModelUtil.selectRevealInTPFProjectView(resource, false);
	}

	/**
	 * Runs doPerformWorkspaceModifyOperation() as a workspace modify operation in the wizard's container.
	 */
	public void performWorkspaceModifyOperation()
	{
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()
		{
			public void executeOperation(IProgressMonitor monitor)
				throws CoreException, InvocationTargetException, InterruptedException
			{
				doPerformWorkspaceModifyOperation(monitor);
			}
		};
		
		Util.performWorkspaceModifyOperationWithUI(getContainer(),
							   operation,
							  "TPFC4050",
							  getShell()); //$NON-NLS-1$
	}

	/**
	 * Helper method to do the work for performWorkspaceModifyOperation.
	 * This must be overridden in subclasses.
	 * 
	 * @param monitor the progress monitor having the work performed
	 *  
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 * @throws CoreException
	 */
	public abstract void doPerformWorkspaceModifyOperation(IProgressMonitor monitor)	
		throws CoreException, InterruptedException, InvocationTargetException;
}
