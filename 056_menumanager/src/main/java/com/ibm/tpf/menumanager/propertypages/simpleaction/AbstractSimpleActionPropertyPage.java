package com.ibm.tpf.menumanager.propertypages.simpleaction;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * An abstract superclass for the property pages of
 * simple action items.
 *
 */
public abstract class AbstractSimpleActionPropertyPage extends PropertyPage 
  implements IWorkbenchPropertyPage
{
  /**
   * The action item associated with the property page.
   */
  protected ActionItem item;

  /**
   * Set to true if all fields on the property page
   * are disabled.
   */
  private boolean           disabled;

  /**
   * If the element is neither a TableElement nor an ActionItem, item is left unchanged, which is
   * null on a fresh page. Subclasses build their own root control and return that instead of
   * parent.
   */
  @Override
protected Control createContents(Composite parent) 
  {
	 // The page edits its item directly, so the Restore Defaults and Apply buttons are removed and
	 // changes are saved only through performOk.
	 noDefaultAndApplyButton();	  
    // get the action item from the property page element
    if (getElement() instanceof TableElement)
      item = ((TableElement)getElement()).actionItem;
    else
        if (getElement() instanceof ActionItem)
          item = (ActionItem)getElement();
    
    return parent;
  }
  
  @Override
public boolean performOk()
  {
    // if the page is not disabled
    if (!disabled)
    {
      // save the values on the page
      saveValues();
      
      // set the filename dirty
      FileComposite composite = FileComposite.getInstance();
      // The file holding the item is found through its filename's index in FileComposite and
      // marked dirty. A disabled page saves nothing and leaves the file's dirty state alone.
      MenuAccessInterface iface = MenuAccessInterface.getInstance();
      
      iface.initIdToOverridenId();
      
      Vector fileItems = iface.getFileObjects(7);
      
      ((FileObject)fileItems.elementAt(composite.getIndex(item.getFilename()))).setDirty(true);
    }

    return super.performOk();
  }
  
  /**
   * Initialize the state of the fields on the property page.
   * The fields are disabled if the action is read-only or
   * if the action cannot be edited.
   */
  protected void initActionFields()
  {
    // Read-only is checked first. A writable action is still disabled when Utility reports it as
    // not editable. Both cases end in the same state, and disabled is never reset to false, so a
    // page stays disabled once set.
    boolean readonly = 
      ActionPropertyManager.getInstance().isReadOnly(item);
    
    // initialize the field state
    if (readonly)
    {
      disableAllFields();
      disabled = true;
    }
    else
        // the action can still be non-editable
        // check to see if it has to be disabled
      {
        boolean editable = Utility.isActionEditable(item);
        
        if (!editable)
        {
          disableAllFields();
          disabled = true;
        }
      }    
  }
  
  /**
   * Disable all of the fields in the property
   * page.
   */
  protected abstract void disableAllFields();
  
  /**
   * Save the values in the property page fields.
   */
  protected abstract void saveValues();
  
  /**
   * @return whether or not the property page
   *         is in an enabled state.
   */
  public boolean isEnabledState()
  {
    return !disabled;
  }
}
