/*
 * Supplies column text for a table whose elements are action ID strings. Column 0 shows the
 * action's name and column 1 shows the storage string of its file. Column 2 shows a localized
 * marker when the owning DefaultBuildActionComposite reports the ID as a default. Each ID is
 * looked up first in the menu interface's plain action map and then in its complex action map. No
 * column has an image, and no property change asks the viewer to relabel.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.ui.composites.DefaultBuildActionComposite;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IComplexRemoteAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TableLabelProvider implements ITableLabelProvider 
{
   /**
    * The menu interface is fetched once per provider instance and reused for every cell lookup.
    */
   MenuAccessInterface iface = MenuManagerPlugin.getInterface();
   DefaultBuildActionComposite page;
   
   /**
    * Creates an instance of TableLabelProvider
    */
   public TableLabelProvider (DefaultBuildActionComposite page)
   {
      this.page = page;
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
    */
   public Image getColumnImage(Object element, int columnIndex)
   {
      return null;
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
    */
   public String getColumnText(Object element, int columnIndex)
   {
      String name = null;
      String location = null;
      boolean isDefault = false;
      
      // The element itself is the map key. For example, an ID found here takes its name and
      // location from an IMenuManagerAction.
      IMenuManagerAction item = 
         (IMenuManagerAction)iface.getIdToActionMap().get(element);
      
      if (item != null)
      {
         name = item.getName();
         location = item.getFilename().getStorageString();
      }
      else
      {
         // Reached only when the ID is absent from the plain action map. The element is then
         // expected to be a key of the complex action map.
         IComplexRemoteAction action = 
          (IComplexRemoteAction)iface.getIdToComplexAction().get(element);
         
         name = action.getName(); 
         location = action.getFilename().getStorageString();
      }
      
      // The element is cast to String, so the viewer's input must supply String IDs.
      isDefault = page.isDefault((String)element);
      
      if (columnIndex == 0)
      {
         return name;
      }
      else if (columnIndex == 1)
      {
         return location;
      }
      else if (columnIndex == 2)
      {
         // do the special default comparison
         return isDefault ? TPFCoreAccessor.getString ("TableLabelProvider.0")  //$NON-NLS-1$
                            : ""; //$NON-NLS-1$
      }
      else
      {
         // Any column index above 2 gets no text.
         return null;
      }
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
    */
   public void addListener(ILabelProviderListener listener)
   {
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
    */
   public void dispose()
   {
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
    */
   public boolean isLabelProperty(Object element, String property)
   {
      // Returning false means no property change makes the viewer ask for new labels.
      return false;
   }

   /* (non-Javadoc)
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
    */
   public void removeListener(ILabelProviderListener listener)
   {
   }

}
