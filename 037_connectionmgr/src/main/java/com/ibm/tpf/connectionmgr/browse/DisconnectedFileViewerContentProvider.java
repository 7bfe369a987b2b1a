package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * This content provider is designed to provide file and folder content for the specifically named
 * RSE temp files project.  &emsp;
 * To see the more specific rules go to &emsp;
 * <ul> 
 *     <li>hasChildren
 *     <li>getChildren
 * </ul>
 */

public class DisconnectedFileViewerContentProvider implements ITreeContentProvider
{
    //only one input: the RSE temp files
    IProject current_input;
    
    /**
     * One shared empty array, returned for files and for folders whose members cannot be read.
     */
    private static final Object EMPTY_LIST [] = new Object[0];
    
    //the RSE content provide is need to access non IResourceElements.
    private SystemViewLabelAndContentProvider rse_content_provider;
    
    public DisconnectedFileViewerContentProvider()
    {
        //create the RSE provider
        rse_content_provider = new SystemViewLabelAndContentProvider();
    }
    
    /**
     * This implementation of getChildren can handle 3 elements specifically.
     * <ul>
     *    <li>IFile - has no children
     *    <li>IFolder - provides all members of the IFolder as children using the IResource method members();
     *    <li>IProject - provides all of the IFolder elements which represent disconnected hosts
     * </ul>
     * 
     * All other items are processed by the RSE content provider.  As no anticipated case should
     * have an IResource element in the workspace outside of the temp files project an RSE
     * element parent will never expand to have an IResource as a child.
     */
    public Object[] getChildren(Object parentElement)
    {
        Object[] elements = EMPTY_LIST;
        
        if (parentElement instanceof IFile)
            elements = EMPTY_LIST;
        else if (parentElement instanceof IFolder)
        {
            //get children of the input folder
            IFolder input_folder = (IFolder) parentElement;
            // If members() fails, the failure is traced at level 20 and the folder shows as empty.
            // hasChildren still reports true for it.
            try
            {
                elements = input_folder.members();
            }
            catch (CoreException e)
            {
                ConnectionPlugin.writeTrace(this.getClass().getName(), 
                        ExtendedString.substituteTwoVariablesInError(
                          "Can't get children for folder '{0}'.  Exception is: {1}.",
                          input_folder, e.getMessage()), 
                          20, Thread.currentThread());
            }
        }
        else if (parentElement instanceof IProject)
        {
            //get all disconnected hosts (and local dir)
            IProject input_project = (IProject) parentElement;
            // The result may be null; both outcomes are handled below.
            elements = RSETempProjectManager.getAllDisconnectedHostFolders(input_project);
            
            //adding LocalFileSubSystem to top of display
            IRemoteFileSubSystem local_system = ConnectionManagerHelper.getLocalSubSystem();
            // The local subsystem always goes first, ahead of the host folders. For example, two
            // host folders give three elements: local, host1, host2. A null result gives the local
            // subsystem alone.
            if (elements != null)
            {
                Object [] rebuilt_elements = new Object[elements.length + 1];
                rebuilt_elements[0] = local_system;
                for (int i = 0; i < elements.length; i++)
                    rebuilt_elements[i + 1] = elements[i];
                
                return rebuilt_elements;
            }
            else
            {
                elements = new Object[1];
                elements[0] = local_system;
            }
        }
        else
        {
            // Everything else goes to the RSE provider, including the local subsystem inserted
            // above and anything under it.
            elements = rse_content_provider.getChildren(parentElement);
        }
        return elements;
    }

    /**
     * This implementation of getParent can handle 1 element specifically.  All other elements are given
     * to the default RSE content provider which should never return anything but null for an IResource.
     * <ul>
     *    <li>IResource - an IResource return its parent IResource using the IResource method getParent()
     * </ul>
     */
    public Object getParent(Object element)
    {
        Object parent = null;
        
        // Covers IFile, IFolder and IProject. A project's parent is the workspace root.
        if (element instanceof IResource)
        {
            IResource resource = (IResource) element; 
            parent = resource.getParent();
        }
        else
            parent = rse_content_provider.getParent(element);
        
        return parent;
    }

    /**
     * This implementation of hasChildren can handle 3 element specifically.
     * <ul>
     *    <li>IFile - (an IResource) will never have children because it is a leaf
     *    <li>IFolder - (subclass of IResource) will always have children because the CM temp files
     *                  directory layout will always have a member.
     *    <li>IProject - (subclass of IRsource) again since layout is known to have hosts folders the
     *                   temp directory will always have 1 or more children.
     * </ul>
     * 
     * All other items are processed by the RSE content provider.  As no anticipated case should
     * have an IResource element in the workspace outside of the temp files project an RSE
     * element parent will never have an IResource as a child.
     */
    public boolean hasChildren(Object element)
    {
        boolean has_children = false;
        
        // Folders and projects answer true without reading their members, so expanding the tree is
        // the first access to the file system.
        if (element instanceof IFile)
            has_children = false;
        else if (element instanceof IFolder)
            has_children = true;
        else if (element instanceof IProject)
            has_children = true;
        else
            has_children = rse_content_provider.hasChildren(element);
        
        return has_children;
    }
    
    /**
     * Simply gets the input's children.
     */
    public Object[] getElements(Object inputElement)
    {
        // With an IProject input, the top level is the local subsystem followed by the host
        // folders.
        return getChildren(inputElement);
    }

    /**
     * Nothing local to dispose.
     */
    public void dispose(){}
    
    /**
     * This viewer only supports IProject input as it is expected
     * that we are only accessing the RSE temp files project.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // A non-project input is traced and ignored, and the previous current_input is kept.
        if (newInput instanceof IProject)
        {
            current_input = (IProject) newInput;
        }
        else
        {
            ConnectionPlugin.writeTrace(this.getClass().getName(), 
                ExtendedString.substituteOneVariableInError(
                  "Can't set input to a non-project.  The input is intended to be the RSE " +
                  "temp files directory.  Input '{0}' is invalid.", newInput), 
                  20, Thread.currentThread());
        }
    }
    
    /**
    * get the input viewed by this provider
    */
    public IProject getInput()
    {
        return current_input;
    }
}
