package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.internal.core.PDECore;
import org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Label provider for a tree that mixes plugin jars, plugin folders, workspace resources and list
 * roots. Elements with an IWorkbenchAdapter take its image and label; all others are matched by
 * their runtime type.
 */
public class PluginTreeLabelProvider 
        extends SystemViewLabelAndContentProvider 
		implements ILabelProvider
{

    private ResourceManager resourceManager;
	
	/**
	 * These images are created once, when the provider is constructed, so construction needs a
	 * running workbench and an active plugin. Every element of a kind gets the same Image object.
	 */
	private Image
	  pluginImage      = SourceScanPlugin.imageDescriptorFromPlugin(
	                       SourceScanPlugin.getDefault().getSymbolicName(),
	                       "icons/obj16/methodplugin_obj.gif" //$NON-NLS-1$
	                       ).createImage(),
	  pluginsRootImage = SourceScanPlugin.imageDescriptorFromPlugin(
	                       SourceScanPlugin.getDefault().getSymbolicName(),
	                       "icons/obj16/plugin_obj.gif" //$NON-NLS-1$
	                       ).createImage(),
	  htmlImage         = SourceScanPlugin.imageDescriptorFromPlugin(
	                       SourceScanPlugin.getDefault().getSymbolicName(),
	                       "icons/obj16/html_document.gif").createImage(), //$NON-NLS-1$
	  fileImage		   = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FILE).createImage(),
	  folderImage      = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER).createImage(),
	  nodeImage        = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_ELEMENT).createImage();
	
	/**
	 * Root labels are read from the dialog resource bundle once, at construction.
	 */
	private String 
	  S_LABEL_PLUGIN_ROOT = DialogResources.getString("PluginTreeLabelProvider.pluginsRoot"), //$NON-NLS-1$
	  S_LABEL_WORKSPACE_ROOT = DialogResources.getString("PluginTreeLabelProvider.workspaceRoot"); //$NON-NLS-1$
	
	public PluginTreeLabelProvider()
    {
		super();
    }

	/**
	 * Returns the label image for the given element.
	 * <p>
	 * This implementation uses the <code>IWorkbenchAdapter</code> interface
	 * which is optionally implemented by domain model objects.
	 * </p>
	 *
	 * @param element the element for which to provide the label image
	 * @return the image used to label the element, or <code>null</code> if
	 *   there is no image for the given object
	 */
	public Image getImage(Object element) {
		// The adapter is checked first, so an adapted element never reaches the type checks below.
		IWorkbenchAdapter adapter = getAdapter(element);
		if (adapter == null) {
			if( element instanceof JarFile ) {
				return pluginImage;
			} else if (element instanceof JarEntry) {
				if (!((JarEntry) element).isDirectory())return fileImage;
				else return folderImage;
			} else if (element instanceof PluginEntry) {
				if (!((PluginEntry) element).pluginElement.isDirectory())
				{
						// The test uses contains, not endsWith, so any name holding ".htm"
						// anywhere gets the HTML icon, e.g. "a.html.bak". The ".htm" test alone
						// already covers ".html".
						if(((PluginEntry) element).pluginElement.getName().contains(".html") || //$NON-NLS-1$
						   ((PluginEntry) element).pluginElement.getName().contains(".htm")) //$NON-NLS-1$
						return htmlImage;
					else
						return fileImage;
				}
				else return folderImage;	
			} else if (element instanceof IFolder) {
				return folderImage;
			} else if (element instanceof IFile) {
				return fileImage;	
			} else if (element instanceof File) {
				// Anything that is not a regular file, including a path that does not exist, shows
				// as a folder.
				if(!((File)element).isFile()) return folderImage;
				else {
					if(((File)element).getName().contains(".html") || //$NON-NLS-1$
					   ((File)element).getName().contains(".htm")) //$NON-NLS-1$
						return htmlImage;
					else
						return fileImage;
				}
			} else if (element instanceof ArrayList) {
			
				
				
				// The first item decides the kind of root. A non-null item that is not a workspace
				// Project marks the plugins root; a Project or a null item marks the workspace
				// root. get(0) throws on an empty list, so the list must hold at least one item.
				if((((ArrayList) element).get(0) != null) && 
				   (!(((ArrayList) element).get(0) instanceof Project)))  //we are constructing the generalized root for plugins
				{
					return pluginsRootImage;									
				}
				else
				{
					return nodeImage;
				}				
			} 
		}

		// Adapted elements go through decorateImage and then the resource manager. The manager
		// caches one image per descriptor and owns it; dispose releases it with the image fields above.
		if (adapter == null)
			return null;
		ImageDescriptor descriptor = adapter.getImageDescriptor(element);
		if (descriptor == null)
			return null;
		descriptor = decorateImage(descriptor, element);	
		return getResourceManager().get(descriptor);
	}

	/**
	 * Subclasses can override to decorate the provided image.
	 * <p>
	 * The default implementation returns the given image
	 * descriptor.
	 * </p>
	 *
	 * @param input the image descriptor to decorate
	 * @param element the element being labeled
	 * @return the decorated image. Must not return <code>null</code>.
	 */
	protected ImageDescriptor decorateImage(ImageDescriptor input, Object element) {
		return input;
	}
    
    /**
     * Subclasses can override to decorate the provided image.
     * <p>
     * The default implementation returns the given image
     * unchanged
     * </p>
     *
     * @param input the image to decorate
     * @param element the element being labeled
     * @return the decorated image. Must not return <code>null</code>.
     */
    protected Image decorateImage(Image input, Object element) {
        return input;
    }

	/**
	 * Returns the label text for the given element.
	 * <p>
	 * This implementation uses the <code>IWorkbenchAdapter</code> interface
	 * which is optionally implemented by domain model objects.
	 * </p>
	 *
	 * @param element the element for which to provide the label 
	 * @return the text string used to label the element, or an empty string
	 *   if there is no text for the given object
	 */
	public String getText(Object element) {
		IWorkbenchAdapter adapter = getAdapter(element);
		if (adapter != null) {	
			return adapter.getLabel(element);
		} else {
			if( element instanceof JarFile ) {
				// A jar whose path string equals a plugin's install location is labelled with the
				// plugin id. Otherwise the full jar path is shown. The comparison is an exact
				// string match, so a path that differs only in separators or case falls back to
				// the path.
				IPluginModelBase models[] = PDECore.getDefault().getModelManager().getActiveModels();
				for( IPluginModelBase plugin : models ) {
					String location = plugin.getInstallLocation();
					if( ((JarFile)element).getName().equals(location) ) {
						return plugin.getPluginBase().getId();
					}
				}
				return ((JarFile)element).getName();
			} else if (element instanceof JarEntry) {
				return ((JarEntry) element).getName();
			} else if (element instanceof PluginEntry) {
				return ((PluginEntry) element).getLabelName();
			} else if (element instanceof IFolder) {
				return ((IFolder) element).getName();	
			} else if (element instanceof IFile) {
				return ((IFile) element).getName();	
			} else if (element instanceof File) {
				// Files and directories use the same plugin lookup, compared by getPath(). An
				// unmatched one shows only its last name segment, not the full path as jars do.
				IPluginModelBase models[] = PDECore.getDefault().getModelManager().getActiveModels();
				for( IPluginModelBase plugin : models ) {
					String location = plugin.getInstallLocation();
					if( ((File)element).getPath().equals(location) ) {
						return plugin.getPluginBase().getId();
					}
				}				
				return ((File) element).getName();
			} else if (element instanceof ArrayList) {
			    // This must use the same test as getImage so the root's icon and label agree.
			    if((((ArrayList) element).get(0) != null) && 
			       (!(((ArrayList) element).get(0) instanceof Project)))  //we are constructing the generalized root for plugins
		    	{
			    	return S_LABEL_PLUGIN_ROOT;									
		    	}
		    	else
		    	{
		    		return S_LABEL_WORKSPACE_ROOT;
		    	}
			} 
			// Unrecognised types get an empty label rather than null.
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns the workbench adapter for the given object.
	 */
	protected final IWorkbenchAdapter getAdapter(Object o) {
		// A null result sends the element to the type checks in getImage and getText.
		return Adapters.adapt(o, IWorkbenchAdapter.class);
	}    
	/* (non-Javadoc)
	 * Method declared on IBaseLabelProvider.
	 */
	public void addListener(ILabelProviderListener listener) {
	}	

	/* (non-Javadoc)
	 * Method declared on IBaseLabelProvider.
	 */
	public void dispose() {
		pluginImage.dispose();
		pluginsRootImage.dispose();
		htmlImage.dispose();
		fileImage.dispose();
		folderImage.dispose();
		nodeImage.dispose();
		if (resourceManager != null) {
			resourceManager.dispose();
			resourceManager = null;
		}
	}

	/* (non-Javadoc)
	 * Method declared on IBaseLabelProvider.
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means no property change ever forces a label refresh.
		return false;
	}

	/* (non-Javadoc)
	 * Method declared on IBaseLabelProvider.
	 */
	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * Created lazily, on the first adapted image, over the shared JFace resource registry.
	 */
	private ResourceManager getResourceManager() {
		if (resourceManager == null) {
			resourceManager= new LocalResourceManager(JFaceResources.getResources());
		}
		return resourceManager;
	}
}
