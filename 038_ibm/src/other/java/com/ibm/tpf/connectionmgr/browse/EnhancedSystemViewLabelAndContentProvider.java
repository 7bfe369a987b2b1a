package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.view.ISystemViewInputProvider;
import com.ibm.etools.systems.core.ui.view.SystemViewLabelAndContentProvider;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.ExtendedString;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This class extends SystemViewLabelAndContentProvider to allow it to handle
 * disconnected hosts in addition to those handled by RSE.
 * @see SystemViewLabelAndContentProvider
 */
public class EnhancedSystemViewLabelAndContentProvider extends SystemViewLabelAndContentProvider
{
   /**
    * Shared zero-length result, so callers get an empty array rather than null for files and
    * failed folder reads.
    */
   private static final Object[] EMPTY_LIST = new Object[0];
   private static WorkbenchLabelProvider aWorkbenchLabelProvider =
                                                    new WorkbenchLabelProvider();
   private static SystemViewLabelAndContentProvider rse_provider =
                                   new SystemViewLabelAndContentProvider();
   /**
    * Resolved relative to the plugin's icons folder by createImageDescriptor().
    */
   private static final String IMG_DISCONNECTED_HOST = "obj16/host_obj.gif";
   private Image remote_host_image = null;

   
   /**
    * Default constructor.
    */
   public EnhancedSystemViewLabelAndContentProvider()
   {
      super();
      // This instance creates the host image and therefore owns it; dispose() releases it.
      this.remote_host_image = getImageFor(IMG_DISCONNECTED_HOST);
   }
   
                                                    

   /**
    * Gets a list of children that include both disconnected hosts and 
    * connected hosts/files
    */
   public Object[] getChildren(Object element)
   {
      Object[] all_children = EMPTY_LIST;
      // Starts as the empty array so an IFolder whose members() call fails returns no children
      // instead of null.
      if (element instanceof ISystemViewInputProvider)
      {
         //all directly connected hosts should be displayed before the
         //disconnected hosts
         Object[] connected_children = (Object[])super.getChildren(element);
         
         //Get the disconnected host data from the project.  Basically all we
         //are doing at this point is obtain references to the files in the 
         //existing project, and allowing RSE handle showing the info.
         IProject temp_project = RSETempProjectManager.getRSETempFilesProject();
         Object[] disconnected_hosts = RSETempProjectManager.getAllDisconnectedHostFolders(temp_project);
         
         //combine the 2 arrays back into 1 object array
         int num_connected = connected_children == null ? 0 : connected_children.length;
         int num_disconnected = disconnected_hosts == null ? 0 : disconnected_hosts.length;
         // A null array counts as zero entries; e.g. 3 connected and 2 disconnected give 5 slots,
         // connected at 0 to 2 and disconnected at 3 and 4.
         all_children = new Object[num_connected + num_disconnected];
         
         //store all children in a common array
         int all_index = 0;
         for (int i = 0; i < num_connected; i++)
         {
            all_children[all_index++] = connected_children[i];
         }
         for (int i = 0; i < num_disconnected; i++)
         {
            all_children[all_index++] = disconnected_hosts[i];
         }
      }
      //if this is a physical file, then it obviously has no children
      else if (element instanceof IFile)
      {
         all_children = EMPTY_LIST;
      }
      //if it is a folder, then the children are all of that folder's contents
      else if (element instanceof IFolder)
      {
         IFolder input_folder = (IFolder) element;
         try
         {
            all_children = ((IContainer)input_folder).members();
         }
         catch (CoreException e)
         {
            // The failure is only traced at level 20; the folder then appears empty in the tree.
            ConnectionPlugin.writeTrace(getClass().getName(), 
               ExtendedString.substituteTwoVariablesInError(
               "Can't get children for folder '{0}'.  Exception is: {1}.", 
               input_folder, e.getMessage()), 20, 
               Thread.currentThread());            
         }
      }
      //otherwise, let RSE provide the children
      else
      {
         all_children = super.getChildren(element);
      }

      return all_children;
   }


   /**
    * @see SystemViewLabelAndContentProvider.getParent(Object)
    */
   public Object getParent(Object element)
   {
      Object parent = null;
      
      //if this is a resource, then its parent is simply the resource one level up
      if (element instanceof IResource)
      {
         IResource resource = (IResource)element;
         parent = resource.getParent();
      }
      //otherwise, see if RSE knows how to get its parent
      else
      {
         parent = super.getParent(element);
      }

      return parent;
   }


   /**
    * @see SystemViewLabelAndContentProvider#hasChildren(Object)
    */
   public boolean hasChildren(Object element)
   {
      boolean has_children = false;
      
      //if this is a physical file, then it obviously has no children
      if (element instanceof IFile)
      {
         has_children = false;
      }
      //a folder is always treated as having children
      else if (element instanceof IFolder)
      {
         // Folders report children without reading them, so an empty folder still shows an expand
         // marker until it is opened.
         has_children = true;
      }
      //otherwise, let RSE decide
      else
      {
         has_children = super.hasChildren(element);
      }
      
      return has_children;
   }

   
   
   // ---------------------
   //  Start of Label Provider Methods
   // ---------------------
   

   /**
    * @see org.eclipse.jface.viewers.ILabelProvider#getImage(Object)
    */
   public Image getImage(Object element)
   {
      Image image = null;
      
      //if this is a regular IResource
      if (element != null && element instanceof IResource)
      {
         //check if it is a disconnected host.  Note that since disconnected 
         //hosts are just 1 level down from the files passed in,  they will 
         //just be represented as normal folders.  Therefore by calling 
         //isHostFolder() we will know for sure it is a disconnected host.
         if (element instanceof IFolder)
         {
            IFolder disconnected_folder = (IFolder)element;
            // Any folder that isHostFolder() rejects falls through to the normal workbench folder
            // image.
            if (RSETempProjectManager.isHostFolder(disconnected_folder))
            {
               image = this.remote_host_image;
            }
         }
         
         //otherwise if the image is still not initialized, try getting it 
         //from the workbench provider
         if (image == null)
         {
            image = aWorkbenchLabelProvider.getImage(element);
         }
      }
      //else this is an RSE resource
      else
      {
         // Null elements take this path too, since the IResource test fails for null.
         image = super.getImage(element);
      }      
      
      return image;
   }

   
   
   /**
    * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
    */
   public String getText(Object element)
   {
      String text = null;

      //if this is a regular IResource
      if (element != null && element instanceof IResource)
      {
         text = ((IResource) element).getName();
      }
      //else this is an RSE resource
      else
      {
         text = super.getText(element);
      }      
      return text;
   }

   
   /**
    * @see SystemViewLabelAndContentProvider#dispose()
    */
   public void dispose()
   {
      if (this.remote_host_image != null)
      {
         // Only the image created in the constructor is disposed; the static workbench and RSE
         // delegates are not touched here.
         this.remote_host_image.dispose();
      }
      super.dispose();
   }


   /**
    * Returns the Image corresponding to the given path name, relative to the
    * plugin's icons folder.
    */
   private Image getImageFor(String name)
   {
      ImageDescriptor description = createImageDescriptor(name);
      // Each call creates a new SWT Image, which must be disposed by whoever keeps it.
      return description.createImage();
   }
   
   /**
    * Returns a new image descriptor from an relative image name.
    */
   private ImageDescriptor createImageDescriptor(String name)
   {
      String iconPath = "icons/"; //$NON-NLS-1$
      try
      {
         URL installURL = ConnectionPlugin.getDefault().getDescriptor().getInstallURL();
         // The relative path resolves under the plugin's install location, e.g.
         // icons/obj16/host_obj.gif.
         URL url = new URL(installURL, iconPath + name);
         return ImageDescriptor.createFromURL(url);
      }
      catch (MalformedURLException e)
      {
         // A malformed URL gives the missing-image descriptor instead of an exception, so
         // createImage() still yields an image.
         return ImageDescriptor.getMissingImageDescriptor();
      }
   }
   
}
