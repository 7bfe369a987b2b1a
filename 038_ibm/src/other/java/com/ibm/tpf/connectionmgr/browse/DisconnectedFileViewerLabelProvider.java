package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.view.SystemViewLabelAndContentProvider;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This class adds the ability to the LabelProvider to know about the RSE
 * labels as well as normal IResources.
 */
public class DisconnectedFileViewerLabelProvider extends LabelProvider
{
   /**
    * Both delegates are static, so every instance of this provider shares the same workbench and
    * RSE providers.
    */
   private static WorkbenchLabelProvider aWorkbenchLabelProvider =
                                                    new WorkbenchLabelProvider();
   private static SystemViewLabelAndContentProvider rse_provider =
                                   new SystemViewLabelAndContentProvider();
   

   /**
    * @see org.eclipse.jface.viewers.ILabelProvider#getImage(Object)
    */
   public Image getImage(Object element)
   {
      Image image = null;
      
      //if this is a regular IResource
      if (element != null && element instanceof IResource)
      {
         image = aWorkbenchLabelProvider.getImage(element);
      }
      //else this is an RSE resource
      else
      {
         // Anything that is not an IResource, including null, goes to RSE first; the base
         // LabelProvider is the fallback only when RSE returns no image.
         image = rse_provider.getImage(element);
         if (image == null)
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
         // Resources are labelled by their bare name, not a path, so same-named resources in
         // different folders show the same text.
         text = ((IResource) element).getName();
      }
      //else this is an RSE resource
      else
      {
         text = rse_provider.getText(element);
         if (text == null)
            text = super.getText(element);
      }      
      return text;
   }
}
