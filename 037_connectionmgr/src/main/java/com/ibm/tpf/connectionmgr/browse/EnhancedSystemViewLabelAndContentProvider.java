package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.model.ISystemViewInputProvider;
import org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This is the input and label provider for the system view
 */
public class EnhancedSystemViewLabelAndContentProvider extends SystemViewLabelAndContentProvider
{
	/**
	 * Shared empty result for files and for folders whose members cannot be read.
	 */
	private final static Object[] EMPTY_LIST = new Object[0];
	/**
	 * One instance shared by all providers and used for images of workspace resources.
	 */
	private static WorkbenchLabelProvider aWorkbenchLabelProvider = new WorkbenchLabelProvider();
    private static SystemViewLabelAndContentProvider rse_provider = new SystemViewLabelAndContentProvider();
	// icon to use for connected remote host
	final private static String IMG_DISCONNECTED_HOST = "obj16/host_obj.gif"; //$NON-NLS-1$
	// local icon to use for connected remote host
	private Image remote_host_image = null;
	// should we show off-line resources?
	private boolean showOfflineResources;


	/**
	 * Constructor
	 */
	public EnhancedSystemViewLabelAndContentProvider(boolean showOfflineResources)
	{ super();
	  // get the icons...
	  remote_host_image = getImageFor(IMG_DISCONNECTED_HOST);
	  // The host image is created per instance and released in dispose.
	  this.showOfflineResources = showOfflineResources;
	}

	// ---------------------------
	// ITREECONTENTPROVIDER METHODS
	// ---------------------------

	public Object[] getChildren(Object element)
	{ 
		Object[] all_children = EMPTY_LIST;
		
		// At the root the order is RSE children, then host folders of the temporary project, then
		// host folders of offline projects; this is the order shown in the tree.
		if (element instanceof ISystemViewInputProvider)
		{ // if we are here just add on the current projects to whatever
		  // the RSE provider gave us and be done with it
			
		  Object[] connected_children = super.getChildren(element);
		  // get list of direct children of RSE connection...(same folders in real FS)
		  int num_connected
	      = (connected_children == null ? 0 : connected_children.length);
		  Vector children = new Vector();
		  for (int i=0; i<num_connected; i++) {
			  children.add(connected_children[i]);
		  }
		  
		  // add the temporary project for disconnected files
		  IProject temp_project = RSETempProjectManager.getRSETempFilesProject();
		  addDisconnectedFolders(children, temp_project);
		  
		  // get all of the off-line remote resources
		  if (showOfflineResources) {
              IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
              for (int i = 0; i < projects.length; i++) {
            	  // Only projects marked offline add their host folders.
            	  if (DisconnectModeStatusManager.isProjectOffline(projects[i])) {
            		  addDisconnectedFolders(children, projects[i]);
            	  }
              }
		  }
		  
		  all_children = children.toArray();
		}
		else if (element instanceof IFile)
		{ // file objects not extendable 
		  all_children = EMPTY_LIST;
		}
		else if (element instanceof IFolder)
		{ // we could be clever, and discern not-extendable folders,
		  // but this will do for now...
		  IFolder input_folder = (IFolder)element;
		  // On a CoreException the failure is traced and the folder shows no children, so the tree
		  // does not fail.
		  try 
		  { all_children = input_folder.members();  }
		  catch (CoreException e)
		  { ConnectionPlugin.writeTrace(this.getClass().getName(),
			                            ExtendedString.substituteTwoVariablesInError("Can't get children for folder '{0}'.  Exception is: {1}.",
			                            		                                     input_folder,
			                            		                                     e.getMessage()),
			                            20,
			                            Thread.currentThread());
		  }
		}
		else all_children = super.getChildren(element);  // assume its an RSE object and hope for the best

		return all_children;
	}
	
	/**
	 * Add all of the disconnected host folders in the input project
	 * to the input vector.
	 * 
	 * @param children
	 * @param temp_project
	 */
	private void addDisconnectedFolders(Vector children, IProject temp_project) {
		// A null result is treated as no host folders.
		Object[] disconnected_hosts = RSETempProjectManager.getAllDisconnectedHostFolders(temp_project);
		// add in the disconnected remote folders
		int num_disconnected
	    = (disconnected_hosts == null ? 0 : disconnected_hosts.length);
		  for (int i=0; i<num_disconnected; i++) {
			  children.add(disconnected_hosts[i]);
		  }
	}

	/**
	 * Gets the parent object of a given element.
	 * Default implementation uses org.eclipse.core.resources.IResource.getParent.
	 *
	 * @param element the element
	 *
	 * @return the parent object, or <code>null</code> if it has none or if
	 *		the parent cannot be computed.
	 */
	public Object getParent(Object element)
	{
		 Object parent = null;
		 if (element instanceof IResource)
		 { IResource resource = (IResource)element;
		   // Resources report their workspace parent, so navigation goes up to the project.
		   parent = resource.getParent();
		 }
		 else parent = super.getParent(element);
		 
		 return parent;
	}

	/**
	 * Returns whether the given element has children.
	 * <p>
	 *   <ul>
	 *     <li>Files never have children, folders are always assumed to have children.</li>
	 *     <li>Otherwise it calls the RSE supertype method to decide</li>
	 *   </ul>
	 */
	public boolean hasChildren(Object element)
	{ boolean has_children = false;
	  // Folders always report children, so empty folders still show an expand arrow until they are
	  // opened.
	  if (element instanceof IFile)
	    has_children = false;
	  else if (element instanceof IFolder)
	    has_children = true;
	  else has_children = super.hasChildren(element);
	  return has_children;
	}

	// -----------------------
	// ILABELPROVIDER METHODS
	// -----------------------

	/**
	 * Returns the label image for the given element.
	 * <p>
	 *   <ul>
	 *     <li>If it is a disconnected host folder, the remote host image is used.</li>
	 *     <li>If it is another IResource, then we ask the Workbench label provider for a suitable image.</li>
	 *     <li>Otherwise we ask the RSE superclass label provider for an image.</li>
	 *   </ul>
	 *
	 * @param element the element for which to provide the label image
	 *
	 * @return the label image, or <code>null</code> if there is
	 * 		no image for the given object
	 *
	 * @see ILabelProvider
	 */
	public Image getImage(Object element)
	{
		Image image = null;
		
		// Host folders of the temporary project get the remote host icon; other resources fall
		// back to the workbench icon.
		if (element != null && element instanceof IResource)
		{ if (element instanceof IFolder) {
			IFolder disconnected_folder = (IFolder)element;
			if (RSETempProjectManager.isHostFolder(disconnected_folder)) {
			  image = remote_host_image;
			}
		  }
		  if (image == null) {
			  image = aWorkbenchLabelProvider.getImage(element);
		  }
		}
		else image = super.getImage(element); // RSE check for proper graphic
		return image;
	}


	/**
	 * Returns the label text for the given element.
	 * <p>
	 *   <ul>
	 *     <li>If it is an IResource, and, its parent is a project, then we create a label of form [projectname] resourcename</li>
	 *     <li>If it is an IResource under some other container than a project, we for now put up just the resource name</li>
	 *     <li>Otherwise we ask RSE for the label</li>
	 *   </ul>
	 *
	 * @param element the element for which to provide the label text
	 *
	 * @return the label text object, or <code>null</code> if there is no text
	 * 		label for the given object
	 *
	 * @see ILabelProvider
	 */
	public String getText(Object element)
	{
		String text = null;
		
		if (element != null && element instanceof IResource)
		 { IResource selectedResource = (IResource)element;
        // Example: folder "src" directly under project "proj" is labelled "[proj] src"; deeper
        // resources show only their own name.
        IContainer selectedResourceParent = ((IResource)element).getParent();
        if (selectedResourceParent instanceof IProject) {
           text = "["+ selectedResourceParent.getName() + "] ";
        }
        else text = "";
        text = text + selectedResource.getName();
		 }
		 else text = super.getText(element); // RSE check for proper label
		return text;
	}

	/**
	  * Disposes of any system images.
	  *
	  * Subclasses will want to override this for their own icons but be
	  * sure to call super.dispose()
	  */
	 public void dispose()
	 { // get rid of our icons when we exit
		// Only the image this provider created is disposed here.
		if (remote_host_image != null) {
			remote_host_image.dispose();
		}
	    super.dispose();
	 }
	 
	 /**
	  * Utility method to return the plugin Image object based on
	  * the input icon name.
	  *
	  * @param name icon name
	  *
	  * @return Image corresponding to input name
	  */
	 private Image getImageFor(String name)
	 { ImageDescriptor description = createImageDescriptor(name);
	   // The created image must be disposed; dispose does this for the host image.
	   return description.createImage();
	 }
	  
	 /**
	  * Little utility method to create an icon ImageDescriptor object given the file name of the image file
	  */
	 private ImageDescriptor createImageDescriptor(String name)
	 { String iconPath = "icons/";
	   try {
	     ConnectionPlugin cp = ConnectionPlugin.getDefault();
	     // The icon path is resolved from the bundle root, e.g. "icons/obj16/host_obj.gif".
	     URL installURL = cp.getBundle().getEntry("/");
	     URL url = new URL(installURL, iconPath + name);
	     return ImageDescriptor.createFromURL(url);
	   }
	   catch (MalformedURLException e) {
		   // A malformed URL falls back to the missing-image descriptor, so createImage still gets
		   // a descriptor.
		   return ImageDescriptor.getMissingImageDescriptor();
	   }	     
	 }
	  
	 /**
	  * Return true if this provider supports deferred queries for individual
	  *  elements.
	  */		
	 public boolean supportsDeferredQueries() {
		 // Children are fetched directly, not through deferred queries.
		 return false;
	 }
}
