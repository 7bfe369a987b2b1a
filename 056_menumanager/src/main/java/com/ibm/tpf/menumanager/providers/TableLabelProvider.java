/*
 * Labels TableElement rows in a two-column table. Column 0 shows the decorated name and, when
 * enabled, a decorated icon chosen by element kind. Column 1 shows the undecorated storage string
 * of the element's file location. The flag passed to the second constructor can turn icons off, so
 * that getColumnImage returns null everywhere. getImage and getText delegate to column 0, so the
 * same provider also works as a plain label provider. TableSorter reads column 0 and column 1 text
 * from this provider, so sort keys follow what getColumnText returns.
 */
package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.TableElement;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * @see ITableLabelProvider
 */
public class TableLabelProvider implements ITableLabelProvider
{
  
  /**
   * True by default; when false, no column gets an icon.
   */
  boolean flag = true;
  
  /**
   * Both constructors take this from the workbench decorator manager, so column 0 text and icons
   * pass through every registered decorator.
   */
  ILabelDecorator decorator;
  
  Image toplevelmenu_img = ImageRepository.getInstance().getImageDescriptor("obj16/mtop_obj.gif").createImage(); //$NON-NLS-1$
  Image overridenaction_img = ImageRepository.getInstance().getImageDescriptor("obj16/macto_obj.gif").createImage(); //$NON-NLS-1$
  Image action_img = ImageRepository.getInstance().getImageDescriptor("obj16/mact_obj.gif").createImage(); //$NON-NLS-1$
  Image interactive_img = ImageRepository.getInstance().getImageDescriptor("obj16/mactir_obj.gif").createImage(); //$NON-NLS-1$
  Image script_img = ImageRepository.getInstance().getImageDescriptor("obj16/mactmr_obj.gif").createImage(); //$NON-NLS-1$

  public TableLabelProvider()
  {
    decorator = (ILabelDecorator) ((AbstractUIPlugin) MenuManagerPlugin.getDefault()).
                                  getWorkbench().getDecoratorManager();
  }
  
  public TableLabelProvider(boolean flag)
  {
    decorator = (ILabelDecorator) ((AbstractUIPlugin) MenuManagerPlugin.getDefault()).
                                  getWorkbench().getDecoratorManager();
    this.flag = flag;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
   */
  public Image getColumnImage(Object element, int columnIndex)
  {
    Image image = null;
    
    // Only column 0 gets an icon; any other index returns null, and so does every column when flag
    // is false.
    if(flag && columnIndex==0)
    {
      if(((TableElement)element).menuItem != null)
      {
        image = decorator.decorateImage(toplevelmenu_img,element);
      }
      else if(((TableElement)element).actionItem != null)
      {
        // Actions whose id has an entry in the id-to-overridden-id map get a distinct icon from
        // ordinary actions.
        if(MenuManagerPlugin.getInterface().getIdToOverridenId().get(((TableElement)element).getId()) != null)
        {
          image = decorator.decorateImage(overridenaction_img,element);
        }
        else
        {
          image = decorator.decorateImage(action_img,element);
        }
      }
      else
      {
        // type 1 is an interactive complex action
        if(((TableElement)element).complexAction.getType() == ComplexRemoteAction.INTERACTIVE)
        {
          image = decorator.decorateImage(interactive_img,element);
        }
        else
        {
          image = decorator.decorateImage(script_img,element);
        }
      }
    }
    return image;
  }

  /**
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
   */
  public String getColumnText(Object element, int columnIndex)
  {
    // Any columnIndex other than 0 is treated as the file column, so index 2 would also return the
    // storage string.
    if(((TableElement)element).menuItem != null)
    {
      String name = ((TableElement)element).menuItem.getName();
      StorableConnectionPath filename = ((TableElement)element).menuItem.getFileName();
      if(columnIndex == 0)
      {
        return decorator.decorateText(name,element);
      }
      else
      {
        // The file column needs a non-null file location and is shown without decoration.
        return filename.getStorageString();
      }      
    }
    else if(((TableElement)element).actionItem != null)
    {
      if(columnIndex == 0)
      {
        return decorator.decorateText(((TableElement)element).actionItem.name,element);
      }
      else
      {
        return ((TableElement)element).actionItem.filename.getStorageString();
      }      
    }
    else
    {
      if(columnIndex == 0)
      {
        return decorator.decorateText(((TableElement)element).complexAction.getText(),element);
      }
      else
      {
        return ((TableElement)element).complexAction.getFilename().getStorageString();
      }
    }
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void addListener(ILabelProviderListener listener)
  {
    decorator.addListener(listener);
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
   */
  public void dispose()
  {
    // Only the five base images this instance created are freed; decorated images from the manager
    // are left alone.
    action_img.dispose();
    interactive_img.dispose();
    overridenaction_img.dispose();
    script_img.dispose();
    toplevelmenu_img.dispose();
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
   */
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void removeListener(ILabelProviderListener listener)
  {
    decorator.removeListener(listener);
  }

  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object element)
  {
    // This lets the provider act as a plain ILabelProvider; with flag false it returns null.
    return this.getColumnImage(element, 0);
  }

  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element)
  {
    // This matches the decorated name shown in the table's first column.
    return this.getColumnText(element, 0);
  }
}
