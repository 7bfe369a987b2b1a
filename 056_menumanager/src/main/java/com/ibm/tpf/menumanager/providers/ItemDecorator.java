/*
 * Adds lightweight decorations to entries backed by files. It adds a generic suffix when an entry
 * is flagged for it, and a lock overlay when the backing file exists but cannot be written. Only
 * MenuItem and TableElement are handled; any other element is left undecorated. For each entry,
 * the stored connection path is resolved through ConnectionManager, and the resolved item's
 * existence and write permission decide the overlay. The decorator keeps no per-element state and
 * never fires label change events, because its listener methods do nothing.
 */
package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Class to decorate a menu with a locked icon
 * 
 */
public class ItemDecorator implements ILightweightLabelDecorator
{
  static MenuAccessInterface iface = MenuManagerPlugin.getInterface();
  
  /**
   * @see org.eclipse.jface.viewers.ILightweightLabelDecorator#decorate(java.lang.Object, org.eclipse.jface.viewers.IDecoration)
   */
  public void decorate(Object element, IDecoration decoration)
  {
    if(element instanceof MenuItem)
    {
      MenuItem item = (MenuItem)element;
      // show the decoration if the menuitem shows an actual file
      if(item.isSimpleAction() || item.isComplexAction() || item.isTopLevelMenu())
      {
        StorableConnectionPath path = item.getFileName();
        // The result of getResult is null-checked below, so a path that does not resolve just
        // means no lock overlay.
        LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false);
        ISupportedBaseItem base_item = find_result.getResult();
    
        // The suffix depends only on the "showgeneric" data being exactly "true", whether or not
        // the file resolved.
        if(item.getData("showgeneric") != null && item.getData("showgeneric").equals("true")) //$NON-NLS-1$ //$NON-NLS-2$
        {
          decoration.addSuffix(IStringConstants.GENERIC_DECORATION);
        }
        
        if(base_item != null && base_item.exists()) 
        {
          // Only an existing, read-only file gets the lock; a missing file gets nothing.
          if (!base_item.canWrite())
          {
            decoration.addOverlay(ImageRepository.getInstance().getImageDescriptor("ovr16/mlock_obj.gif")); //$NON-NLS-1$
          }
        }
      }
    }
    else if(element instanceof TableElement)
    {
      TableElement item = (TableElement)element;
      StorableConnectionPath file_location = null;
     
      // A TableElement is checked in this order: menuItem, then actionItem, and otherwise
      // complexAction, which must then be non-null.
      if(item.menuItem != null)
      {
        file_location = item.menuItem.getFileName();
      }
      else if(item.actionItem != null)
      {
        file_location = item.actionItem.filename;
        
        // Menu items in a table never get the generic suffix; only action items and complex
        // actions carry that flag.
        if (item.actionItem.showGeneric) decoration.addSuffix(IStringConstants.GENERIC_DECORATION);
      }
      else
      {
        file_location = item.complexAction.getFilename();
        
        if (item.complexAction.isShowGeneric()) decoration.addSuffix(IStringConstants.GENERIC_DECORATION);
      }
      
      // A null location skips the lookup, so no overlay is added.
      if(file_location != null)
      {
        LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(file_location, false, false);
        ISupportedBaseItem base_item = find_result.getResult();

        if(base_item != null && base_item.exists()) 
          if (!base_item.canWrite()) decoration.addOverlay(ImageRepository.getInstance().getImageDescriptor("ovr16/mlock_obj.gif")); //$NON-NLS-1$
      }
    }
  }

  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */  
  public void addListener(ILabelProviderListener listener)
  {
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
   */
  public void dispose()
  {
  }

  /** 
   * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
   */
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  /**
   * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void removeListener(ILabelProviderListener listener)
  {
  }
}
