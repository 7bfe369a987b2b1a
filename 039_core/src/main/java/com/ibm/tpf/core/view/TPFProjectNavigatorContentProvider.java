package com.ibm.tpf.core.view;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeEvent;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.progress.PendingUpdateAdapter;

/**
 * This class is the content provider for our TPF project navigator view.
 */
public class TPFProjectNavigatorContentProvider extends WorkbenchContentProvider 
                          implements ISystemResourceChangeListener, 
                                     IPropertyChangeListener
{
	/**
	 * These private members represent the viewer and the current input that this
	 * class is listening to.
	 */
    private Object current_input;
    private TreeViewer current_viewer = null;
    
    /**
     * Copyright
     */
    public static final String Copyright = "© Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
    
    /**
     * Constructor for TPFProjectNavigatorContentProvider
     */
    public TPFProjectNavigatorContentProvider()
    {    	
        // We want to know if a host has been disconnected so we can synchronize
        // the filters of the projects that reference it
    	RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);
    	
        // We want to know when the user has changed "show hidden files/folders"
        RSEUIPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
        
        // Forward remote resource changes to the shared listener
        RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(
                                       RemoteResourceChangeListener.getInstance()); 
    }
    
    /**
     * The visual part that is using this content provider has asked us for the children of 
     * the given element.
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(Object)
     */
    public Object[] getChildren(Object element) 
    {
    	// if the element passed to this method was the JFace "root", then we must override
    	// this behaviour and ask the TPFProjectRoot instead for its children
    	if (element instanceof IWorkspaceRoot)
        {
            // replace the passed in root with our root.
            // we do this so that we don't have to be bothered with the workspace root
            element = TPFModelUtil.getTPFProjectRoot();
        }

    	// inst stays null for elements that are not TPF root resources, and those elements get an
    	// empty array.
    	AbstractTPFRootResource inst = null;
    	if (element instanceof AbstractTPFRootResource)
        {
            inst = (AbstractTPFRootResource)element;
            // Root resources are synchronized lazily, the first time their children are asked for.
            if (!inst.getIsSynchronized() ){
            	inst.synchronize();
            }
        }
    	// The empty default is returned for any type code not listed in the switch.
    	Object[] children = new Object[0];
    	
    	if (inst != null)
        {
    		switch(inst.getType())
            {
	    		case AbstractTPFRootResource.PROJECT:
	    		{
	    			// The cast needs the element for this type code to be a TPFContainer, or it
	    			// throws ClassCastException. The same holds for each case below.
	    			TPFContainer project = (TPFContainer)element;
	    			children = project.getChildren();
	    		}
	    		break;
	    		case AbstractTPFRootResource.FILE:
	    		{
	    			TPFFile tpfFile = (TPFFile)element;
		    		children = tpfFile.getChildren();
	    		}
	    		break;
	    		case AbstractTPFRootResource.FOLDER:
	    		{
	    			TPFFolder tpfFolder = (TPFFolder)element;
		    		children = tpfFolder.getChildren();
	    		}
	    		break;
	    		case AbstractTPFRootResource.PROJECT_ROOT:
	    		{
	    			TPFProjectRoot projectRoot = (TPFProjectRoot)element;
		    		children = projectRoot.getChildren();
	    		}
	    		break;
				case AbstractTPFRootResource.FILTER:
				{			
					TPFProjectFilter tpfFilter = null;
					
					if (element instanceof TPFProjectFilter)
					{
						tpfFilter = (TPFProjectFilter)element;
					}
		
					if(tpfFilter != null)
					{	
						children = tpfFilter.getChildren();
					}
					else
					{
						children = new Object[0];
					}
				}					
				break;
            }
        }
    	
        // We have to filter out hidden files/folders if the user preference is not set
        // to "show hidden files/folders" in the RSE Preference page
        try
        {
        	
			  // When this preference is true the array is returned unfiltered.
			  boolean showHidden = RSEUIPlugin.getDefault().getPreferenceStore().getBoolean("org.eclipse.rse.subsystems.files.core.preferences.showhidden"); //$NON-NLS-1$
			    if (children != null && children.length > 0 && !showHidden)
			    {
			      // The filter makes two passes. The first marks what to keep and counts it; the
			      // second copies the kept entries in their original order. For example, 5
			      // children with 2 hidden produce a new array of 3.
			      int returnSize = 0;
			    	boolean[] keep = new boolean[children.length];
			    	Arrays.fill(keep, true);
			    	
			    	for (int i = 0; i < children.length; i++)
			    	{
			    		if (children[i] != null)
			    		{
			    			 IRemoteFile baseRemoteFile = null;
			    			 // Only TPFFolder and TPFFile children are checked. Any other child is
			    			 // always kept.
			    			 if (children[i] instanceof TPFFolder)
			    			 {
					    		baseRemoteFile = ((TPFFolder) children[i]).getBaseIRemoteFile();
			    			 }
			    			 else if (children[i] instanceof TPFFile)
			    			 {
			    				 baseRemoteFile = ((TPFFile) children[i]).getBaseIRemoteFile();
			    			 }
			    			 
			    			 if (baseRemoteFile != null && baseRemoteFile.isHidden())
			    			 {
			    				keep[i] = false;
			    			 }
			    			 else
			    			 {
			    				returnSize++;
			    			 }
			    		}
			    	}
			      
			      // A new array is built only when something was dropped. Otherwise the original
			      // array is returned.
			      if (returnSize < children.length) 
	        {
			      	Object[] newChildren = new Object[returnSize];
			      	int newChildrenIndex = 0;
			      	for (int i = 0; i < children.length; i++)
			      	{
			      		if (keep[i])
			      		{
			      			newChildren[newChildrenIndex] = children[i];
			      			newChildrenIndex++;
			      		}
			      	}
			      	// children is replaced only after the copy completes. If an exception is
			      	// thrown earlier, the unfiltered array is returned.
			      	children = newChildren;
	        }
			    }
        }
        catch (Exception e)
        {
          // Log exception, but don't failure if we can't remove the hidden 
          // files/folders from the view if they are present
          TPFCorePlugin.writeTrace(getClass().getName(), "Exception occurred while filtering " //$NON-NLS-1$
                  + "hidden files/folders from TPF Project Navigator view: " //$NON-NLS-1$
                  + e.getMessage(), 40);
        }
        
    	return children;
    }
    
    /**
     * Get the parent for the element.
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(Object)
     */
    public Object getParent(Object element)
    {
        // A TPF root resource reports its own parent. Every other element defers to the workbench
        // provider.
        if (element instanceof AbstractTPFRootResource)
        {
            AbstractTPFRootResource inst = (AbstractTPFRootResource)element;
            return inst.getParent();
        }
        else
        {
            return super.getParent(element);
        }
    }
    
    /**
     * Get an indication if the element has any children
	 * (non-Javadoc)
     */
    public boolean hasChildren(Object element)
    {
    	if (element instanceof TPFContainer)
        {
            TPFContainer container = (TPFContainer)element;
            if (container instanceof TPFProject)
            {
                if (container.getChildren().length > 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                if (container.getChildren().length > 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        else if (element instanceof TPFProjectFilter)
        {
            TPFProjectFilter filter = (TPFProjectFilter)element;
            return filter.hasChildren();
        }
        else if (element instanceof TPFFile)
        {
            // Files are always shown as leaves.
            return false;
        }
        else if (element instanceof TPFFolder)
        {
        	 // Folders always report children, so the tree shows an expand arrow without calling
        	 // getChildren. Their contents are fetched only when the folder is expanded.
        	 return true;
        }
        else
        {
            return super.hasChildren(element);
        }
    }

    /**
     * Returns the children of an inputElement. This is "the model"
     * <p>
     * If there is an outstanding job to get the TPF root's children, then we should return
     * a special place holder object that displays "Pending..." in the explorer.
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
     */
    public Object[] getElements(Object element)
    {
        // Until the root synchronization job has finished, the viewer shows a single workbench
        // "Pending..." placeholder instead of the real elements.
        if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB))
        {
            return new Object[] {new PendingUpdateAdapter()};
        }
        else
        {
            // get the elements from our normal code
            return getChildren(element);
        }
    }

    /**
     * Disconnect from the model.
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose()
    {
    	if(current_viewer != null)
    	{
    		TPFProjectRoot modelRoot = TPFModelUtil.getTPFProjectRoot(false);
    		modelRoot.getTPFProjectViewerManager().removeViewer(current_viewer);
    	}
    	RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);  	
    	RSEUIPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    }

    /**
     * Remembers the viewer and the new input, and registers the viewer with the
     * TPF project root when the workspace of the input changes.
     * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // The base class is told about the new input first, so its own workspace listener state is
        // updated.
        super.inputChanged(viewer, oldInput, newInput);

        if (viewer instanceof TreeViewer)
        {
            current_viewer = (TreeViewer)viewer;
        }
        else
        {
            current_viewer = null;
        }

        // oldWorkspace is null for a first input or an unknown type, so the first real input
        // counts as a workspace change.
        IWorkspace oldWorkspace = null;
        IWorkspace newWorkspace = null;

        if (oldInput instanceof IWorkspaceRoot)
        {
            oldWorkspace = ((IWorkspaceRoot)oldInput).getWorkspace();
        }
        else if (oldInput instanceof TPFProjectRoot)
        {
            oldWorkspace = ((TPFProjectRoot)oldInput).getBaseIResource().getWorkspace();
        }
        else if (oldInput instanceof AbstractTPFResource)
        {
            TPFContainer tpfProject = ((AbstractTPFResource)oldInput).getParentTPFContainer();
            // For a non-root resource, the workspace comes from its parent container's root.
            oldWorkspace = tpfProject.getRoot().getBaseIResource().getWorkspace();
        }

        if (newInput instanceof IWorkspaceRoot)
        {
            newWorkspace = ((IWorkspaceRoot)newInput).getWorkspace();
        }
        else if (newInput instanceof TPFProjectRoot)
        {
            newWorkspace = ((TPFProjectRoot)newInput).getBaseIResource().getWorkspace();
        }
        else if (newInput instanceof AbstractTPFResource)
        {
            TPFContainer tpfProject = ((AbstractTPFResource)newInput).getParentTPFContainer();
            newWorkspace = tpfProject.getRoot().getBaseIResource().getWorkspace();
        }

        // The viewer is registered with the project root only when the workspace changes and there
        // is a new input. The cast needs the viewer to be a TreeViewer.
        if ((oldWorkspace != newWorkspace) && (newInput != null))
        {
        	// Register a tree viewer with the parent so that if a project is
        	// moved the viewer will add it, if the project is closed the viewer
        	// will remove it.
            TPFProjectRoot parent = TPFModelUtil.getTPFProjectRoot();
            // create the manager by calling "getTPFProjectViewerManager" pass in the Tree Viewer that is listening
            parent.getTPFProjectViewerManager().registerViewer((TreeViewer)viewer);
        }

        // A workspace root input is stored as the TPF project root, so getInputRoot() returns the
        // TPF model root for it.
        current_input = (newInput instanceof IWorkspaceRoot) ? TPFModelUtil
            .getTPFProjectRoot() : newInput;
    }
    
    /**
     * Return the invisible root of the model, or null if the current input is not
     * a TPF root resource.
     */
    public AbstractTPFRootResource getInputRoot()
    {
        if ((current_input != null) && (current_input instanceof AbstractTPFRootResource))
        {
            return (AbstractTPFRootResource)current_input;
        }
        else
        {
            return null;
        }
    }

    /**
     * Resource deltas are ignored by this content provider.
     * @see org.eclipse.ui.model.WorkbenchContentProvider#processDelta(IResourceDelta)
     */
    protected void processDelta(IResourceDelta delta)
    {
    }
    
    
	/**
     * We implement this interface so that when we detect a host has disconnected we can then 
     * synchronize its list of filters
     */
    public void systemResourceChanged(ISystemResourceChangeEvent event)
    {    
    	// Only the disconnect event type is handled. All other types are ignored.
    	int eventType = event.getType();
    	Object src = event.getSource();
    	
        switch (eventType)
        {      
            case 81: // host disconnected
            {
               // The event acts only when its source is a file subsystem whose host is a z/OS
               // system and which reports itself as not connected.
               if (src instanceof RemoteFileSubSystem) 
               {
               	  final RemoteFileSubSystem ss = (RemoteFileSubSystem) src;
                  
                  // Only care about systems with z/OS connections
                  if (ss.getHost() instanceof IzOSSystem && !ss.isConnected())
                  {
                    // Find out if any of the TPF projects reference the system
                    // that is disconnecting.  If so we need to resynchronize their filters
                     Vector<TPFContainer>  tpfProjects = TPFProjectRoot.getInstance().getProjects();
                     
                     if (tpfProjects != null)
                     {
                     	for (Iterator<TPFContainer> iter = tpfProjects.iterator();
                                                      iter.hasNext();) 
                        { 
                        	 final TPFContainer tpfProject = iter.next();
                           // Projects marked offline are skipped, so their filters are not
                           // resynchronized.
                           if (tpfProject != null && !DisconnectModeStatusManager.isProjectOffline((IProject)tpfProject.getBaseIResource()))
                           {
                           	  Vector<String> referencedSystemNames = TPFProjectUtil.getAllSystemsReferencedByProject(tpfProject);
                           	  // A project is affected only when it references the disconnecting
                           	  // host by host name.
                           	  if (referencedSystemNames.contains(ss.getHost().getHostName()))
                           	  {
                           	      TPFCorePlugin.writeTrace(this.getClass().getName(), 
                           	            String.format("RSE disconnecting for project %s - host %s is disconnecting", //$NON-NLS-1$
                             	                        tpfProject.getName(), ss.getHostName()),
                             	                        50);
                           	      
                           	      // Find out if the preference to automatically reconnect was set in the RSE view
                           	      IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.rse.ui"); //$NON-NLS-1$
                           	      // When the preference is unset, "false" is used. Any value other
                           	      // than "true", in any case, means no auto-reconnect.
                           	      String reconnect = prefs.get("org.eclipse.rse.connectorservice.dstore.ui.auto.reconnect", "false"); //$NON-NLS-1$ //$NON-NLS-2$
                           	      
                           	      // Only collapse the project in the project navigator if we are not automatically reconnecting.
                           	      if (!Boolean.parseBoolean(reconnect))
                           	      {
                           	    	 // The project is collapsed at every level.
                           	    	 current_viewer.collapseToLevel(tpfProject, TreeViewer.ALL_LEVELS);
                           	      }
                           	      
                              	  // Every filter of the affected project is resynchronized,
                              	  // whether or not auto-reconnect is set.
                              	  Vector<TPFProjectFilter> filters = tpfProject.getFilters();                                
                                
                                  if (filters != null)
                	                {
                	                    for (
                                        final Iterator<TPFProjectFilter> iterator = filters.iterator(); 
                                        iterator.hasNext();)
                                    {
        	                            TPFProjectFilter filter = iterator.next();
        	                            filter.synchronize();
                                   }
                                }   
                           	    } // end if(referencedSystemNames.contains(ss.getHost().getHostName()))
                            } // end if (tpfProject != null)               			                	
                         } // end for (Iterator<TPFContainer> iter
                       } // end if (tpfProjects != null)
                   } // end if(ss.getHost() instanceof IzOSSystem && !ss.isConnected()) 
                } // end if(src instanceof RemoteFileSubSystem)
            } // end case host disconnected
            break;
                            
            default:
                break;
        }
    }

    /**
     * Refreshes the viewer when the "show hidden files/folders" preference changes.
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent event) 
    {
      // If the user has changed the default preference for resolving
      // hidden files/folders then refresh the TPF project navigator view.
      // We don't need to synchronize the project since the files/folders
      // are present, we simply have to filter out the ones that are hidden
      // (see the getChildren implementation for where that is done)
      
      if (event != null && event.getProperty() != null)
      {
        // Only the show-hidden preference triggers a refresh. The refresh runs getChildren again,
        // which applies the filter, so no project resynchronization is needed.
        if ("org.eclipse.rse.subsystems.files.core.preferences.showhidden".equals(event.getProperty())) //$NON-NLS-1$
        {
            current_viewer.refresh();
        }
      }
    }
    
    /**
     * Return the current viewer's shell
     */
    public Shell getShell()
    {
    	// Without a viewer, the active workbench shell is used instead.
    	if (current_viewer != null)
    	    return current_viewer.getControl().getShell();
    	else
    		return TPFCorePlugin.getActiveWorkbenchShell();
    }
}
