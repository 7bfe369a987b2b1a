/*
 * Supplies the icon and text for TableElement rows in a list viewer. It picks a base icon by what
 * the element wraps, then passes both the icon and the text through the workbench decorator
 * manager so that registered decorators apply. Five base images are created per instance and freed
 * in dispose. Decorated images returned by the manager are not disposed here. Listener
 * registration is handed to the decorator manager, so decorator label changes reach the viewer.
 */
package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.TableElement;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * @see ILabelProvider
 */
public class ListViewerLabelProvider implements ILabelProvider
{
  /**
   * This is resolved when the provider is constructed, so the plugin and its workbench must
   * already be available.
   */
  ILabelDecorator decorator = (ILabelDecorator) MenuManagerPlugin.getDefault().getWorkbench().getDecoratorManager();
  
  Image toplevelmenu_img = ImageRepository.getInstance().getImageDescriptor("obj16/mtop_obj.gif").createImage(); //$NON-NLS-1$
  Image overridenaction_img = ImageRepository.getInstance().getImageDescriptor("obj16/macto_obj.gif").createImage(); //$NON-NLS-1$
  Image action_img = ImageRepository.getInstance().getImageDescriptor("obj16/mact_obj.gif").createImage(); //$NON-NLS-1$
  Image interactive_img = ImageRepository.getInstance().getImageDescriptor("obj16/mactir_obj.gif").createImage(); //$NON-NLS-1$
  Image script_img = ImageRepository.getInstance().getImageDescriptor("obj16/mactmr_obj.gif").createImage(); //$NON-NLS-1$
  
  /**
   * This holds only the most recent decorated image, overwritten on every getImage call, and is
   * used just to return it.
   */
  Image dec_image;
  
  public ListViewerLabelProvider()
  {
    
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object element)
  {
      // The branch order is menuItem first, then actionItem, and otherwise complexAction, which
      // must then be non-null.
      if(((TableElement)element).menuItem != null)
      {
        dec_image = decorator.decorateImage(toplevelmenu_img,element);
        return dec_image;
      }
      else if(((TableElement)element).actionItem != null)
      {
        // An action whose id has an entry in the plugin's id-to-overridden-id map gets the
        // overridden-action icon; any other action gets the plain one.
        if(MenuManagerPlugin.getInterface().getIdToOverridenId().get(((TableElement)element).getId()) != null)
        {
          dec_image = decorator.decorateImage(overridenaction_img,element);
        }
        else
        {
          dec_image = decorator.decorateImage(action_img,element);
        }
        return dec_image;
      }
      else
      {
        // type 1 is an interactive complex action
        if(((TableElement)element).complexAction.getType() == ComplexRemoteAction.INTERACTIVE)
        {
          dec_image = decorator.decorateImage(interactive_img,element);
        }
        else
        {
          dec_image = decorator.decorateImage(script_img,element);
        }
        return dec_image;
      }
  }

  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element)
  {
    // Text passes through the decorator manager so that decorators can add suffixes to the bare
    // name.
    if(((TableElement)element).menuItem != null)
    {
      String name = ((TableElement)element).menuItem.getName();
      return decorator.decorateText(name,element);      
    }
    else if(((TableElement)element).actionItem != null)
    {
      return decorator.decorateText(((TableElement)element).actionItem.name,element);
    }
    else
    {
      return decorator.decorateText(((TableElement)element).complexAction.getText(),element);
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
    // dec_image is owned by the decorator manager; only the reference is dropped here.
    dec_image = null;
    // Only the five base images created here are freed. After dispose, getImage would hand
    // disposed images to the decorator.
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
}
