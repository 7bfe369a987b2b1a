/*
 * Lets RSE system views show workspace files and folders. The factory hands out a view adapter for
 * any IFile or IFolder when ISystemViewElementAdapter is requested. That adapter forwards labels,
 * images, children and parent lookups to an EnhancedSystemViewLabelAndContentProvider that it
 * creates on first use. It adds no menu actions, exposes no properties, and reports every element
 * as local with no absolute name.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.browse.EnhancedSystemViewLabelAndContentProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class IResourceSystemViewElementAdapterFactory implements IAdapterFactory
{
  /**
   * Returns a new Adapter on every call, so each adapter builds its own provider. Any other object
   * or adapter type gets null.
   */
  public Object getAdapter(Object adaptableObject, Class adapterType)
  {
    if (   (    (adaptableObject instanceof IFile)
                || (adaptableObject instanceof IFolder))
                && adapterType == ISystemViewElementAdapter.class)  
    {
      return new Adapter();  
    }
    return null;
  }
    
  /**
   * Must name the only adapter type that getAdapter can return.
   */
  public Class[] getAdapterList()
  {
    return new Class[] { ISystemViewElementAdapter.class };
  }

  private static final class Adapter extends AbstractSystemViewAdapter
  {
    private EnhancedSystemViewLabelAndContentProvider provider = null;

    /**
     * Created on the first label or content request and then reused by this adapter.
     */
    private EnhancedSystemViewLabelAndContentProvider getProvider()
    {
      if (provider == null)
      {
        provider = new EnhancedSystemViewLabelAndContentProvider(true);
      }
      return provider;
    }
    
    public void addActions(SystemMenuManager menu,
                           IStructuredSelection selection, 
                           Shell parent, 
                           String menuGroup)
    {
    }

    public Object[] getChildren(IAdaptable element, IProgressMonitor monitor)
    {
      return getProvider().getChildren(element);
    }

    public ImageDescriptor getImageDescriptor(Object element)
    {
      return ImageDescriptor.createFromImage(getProvider().getImage(element));
    }

    public Object getParent(Object element)
    {
      return getProvider().getParent(element);
    }

    /**
     * Gives the type label "File" or "Folder"; anything else gets null, although the factory only
     * hands this adapter to files and folders.
     */
    public String getType(Object element)
    {
      if (element instanceof IFile)
      {
        return "File"; //$NON-NLS-1$
      }
      if (element instanceof IFolder)
      {
        return "Folder"; //$NON-NLS-1$
      }
      return null;
    }

    public boolean hasChildren(IAdaptable element)
    {
      return getProvider().hasChildren(element);
    }

    protected IPropertyDescriptor[] internalGetPropertyDescriptors()
    {
      return null;
    }

    protected Object internalGetPropertyValue(Object key)
    {
      return null;
    }

    public String getText(Object element)
    {
      return getProvider().getText(element);
    }

    public String getAbsoluteName(Object object)
    {
      return null;
    }

    /**
     * Elements are local workspace resources, which is also why getAbsoluteName has no remote name
     * to return.
     */
    public boolean isRemote(Object element)
    {
      return false;
    }
  }
}
