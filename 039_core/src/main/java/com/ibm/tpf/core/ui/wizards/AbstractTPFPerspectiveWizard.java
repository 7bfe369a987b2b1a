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
 * <p>
 * An abstract wizard for extended the TPF Perspective
 * </p>
 *  
 */
public abstract class AbstractTPFPerspectiveWizard extends Wizard implements INewWizard, IExecutableExtension
{

    public static final String Copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Both remain null until init is called.
     */
    private IStructuredSelection selection;
    private IWorkbench workbench;

    /**
     * The configuration element
     */
    private IConfigurationElement configElement = null;

    /**
     * <p>The cached keys and values for the created TPF site.  E.g. 'remoteSystemHostName' and 'actual host name'</p>
     */
    private Properties cachedKeyValues = new Properties();

    /**
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
     *      org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        this.workbench = workbench;
        this.selection = selection;
    }

    /**
     * <p>Get the selection this wizard was initialized with.</p>
     * @return the selection
     */
    public IStructuredSelection getSelection()
    {
        return selection;
    }

    /**
     * <p>Get the workbench this wizard was initialized with.</p>
     * @return the workbench
     */
    public IWorkbench getWorkbench()
    {
        return workbench;
    }

    /**
     * @see IExecutableExtension#setInitializationData(IConfigurationElement,
     *      String, Object)
     */
    public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data)
    {
        // Only the element is kept; propertyName and data are ignored.
        configElement = cfig;
    }

    /**
     * <p>Get the configuration element for this IExecutableExtension.</p>
     * 
     * @return the configuration element for this IExecutableExtension.
     */
    protected IConfigurationElement getConfigurationElement()
    {
        return configElement;
    }

    /**
     * <p>Cache a property. A <code>null</code> value is ignored.</p>
     * 
     * @param key the key of the property
     * @param value the value of the property
     */
    public void cacheProperty(String key, String value)
    {
        // Properties is a Hashtable and throws on null values, so a null value is skipped. A null
        // key still throws.
        if (value == null)
            return;

        cachedKeyValues.setProperty(key, value);
    }

    /**
     * <p>Get the current cached properties.</p>
     * 
     * @return the current cached properties.
     */
    protected Properties getCachedProperties()
    {
        return cachedKeyValues;
    }

    /**
     * <p>Remove the cached property.</p>
     * 
     * @param key the key to get the value so it can be removed from the cached properties.
     */
    public void removeCachedProperty(String key)
    {
        // Removing a key that is not cached leaves the cache unchanged.
        if (cachedKeyValues.containsKey(key))
        {
            cachedKeyValues.remove(key);
        }
    }

    /**
     * Selects and reveals the given resource in the TPF project view.
     */
    public void selectReveal(IResource resource)
    {
        TPFModelUtil.selectRevealInTPFProjectView(resource, false);
    }

    /**
     * <p>
     * Runs doPerformWorkspaceModifyOperation as a workspace modify operation with UI feedback.
     * </p>
     */
    public void performWorkspaceModifyOperation()
    {
        // get a handle to the container so we can run an IRunnableWithProgress
        IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()
        {
            /**
             * <p>Delegates to doPerformWorkspaceModifyOperation.</p>
             */
            public void executeOperation(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
                    InterruptedException
            {
                // Runs inside the workspace-modify operation with the monitor it supplies.
                // CoreException, InterruptedException and InvocationTargetException from the
                // subclass propagate to Util.performWorkspaceModifyOperationWithUI.
                doPerformWorkspaceModifyOperation(monitor);
            }
        };

        // run operation
        Util.performWorkspaceModifyOperationWithUI(getContainer(), operation, "TPFC4050", getShell()); //$NON-NLS-1$

    }

    /**
     * Extensions should implement this method
     */
    public abstract void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws CoreException,
            InterruptedException, InvocationTargetException;

}
