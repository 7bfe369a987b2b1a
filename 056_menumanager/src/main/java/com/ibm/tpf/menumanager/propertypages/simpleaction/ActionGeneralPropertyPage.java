package com.ibm.tpf.menumanager.propertypages.simpleaction;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The property page for editing the general properties
 * of an action item.
 *
 */
public class ActionGeneralPropertyPage extends AbstractSimpleActionPropertyPage
  implements IValidator,
             ModifyListener
{
  // the fields in the property page
  private Text  actionName;
  private Label commentLabel;
  private Text  comment;
  private Text  actionType;


  /**
   * Create the property page.
   */
  @Override
protected Control createContents(Composite parent) 
  {
    // create the controls in the superclass
    super.createContents(parent);

    // create the root control
    Composite leftComp = new Composite(parent, SWT.NONE);
    // Four columns: each label spans two and each text field spans two, so every label shares one
    // row with its field.
    leftComp.setLayout(new GridLayout(4, false));
    
    // create the name label and text field
    Label nameLabel = new Label(leftComp, SWT.NONE);
    nameLabel.setText(IStringConstants.ACTIONNAME_LABEL);
    GridData gridData = new GridData();
    gridData.horizontalSpan = 2;
    nameLabel.setLayoutData(gridData);
    actionName = CommonControls.createTextField(leftComp, 2);
    ((GridData)actionName.getLayoutData()).widthHint = 250;
    actionName.addModifyListener(this);
    
    commentLabel = new Label(leftComp, SWT.NONE);
    commentLabel.setText(IStringConstants.ACTIONCOMMENT_LABEL);
    gridData = new GridData();
    gridData.horizontalSpan = 2;
    commentLabel.setLayoutData(gridData);
    comment = CommonControls.createTextField(leftComp, 2);
    ((GridData)comment.getLayoutData()).widthHint = 250;
    
    Label label = new Label(leftComp, SWT.NONE);
    label.setText(IStringConstants.LOCATION_LABEL);
    gridData = new GridData();
    gridData.horizontalSpan = 2;
    label.setLayoutData(gridData);
    Text text = CommonControls.createTextField(leftComp, 2);
    text.setEditable(false);
    // The location is shown read-only as the storage string of the item's filename. This relies on
    // item having been set by super.createContents, which must run first.
    text.setText(this.item.getFilename().getStorageString());
    
    // The context row exists only in a multi-context environment. Otherwise actionType stays null
    // and initActionFields skips it.
    if (ExtensionPointManager.getInstance().isMultiContextEnvironment())
    {
      CommonControls.createLabel(leftComp, IStringConstants.CONTEXT_LABEL, 2);
      actionType = CommonControls.createTextField(leftComp, 2);
      actionType.setEditable(false);
    }
    
    // initialize the fields with the attributes of the
    // action
    initActionFields();
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), CommonResources
        .getHelpResourceString("editsimpleprop2"));

    // return the root control
    return leftComp;
  }

  /**
   * Populate the fields with the attributes of the action.
   */
  @Override
protected void initActionFields()
  {
    if (item != null)
    {
      // setText on actionName fires modifyText, so the page is validated once against the stored
      // name before the superclass may disable the fields.
      actionName.setText(item.getName());
      comment.setText(item.getComment());
      if (actionType != null)
        actionType.setText(Utility.getContextName(item.getContextId()));
      super.initActionFields();
    }
  }
  
  /**
   * Modifies the valid flag.
   */
  public void modifyText(ModifyEvent e)
  {
    setValid(validatePage());
  }
  
  /**
   * A dummy method.
   */
  public void widgetDefaultSelected(SelectionEvent e)
  {
    // nothing
  }
  
  /**
   * Validate the values in the fields of the property page.
   *
   * @return true if the fields are valid; false otherwise
   */
  public boolean validatePage()
  {
    // Clear any earlier message first, since each failing branch sets its own. Names are not
    // trimmed, so a name of only spaces passes the empty check.
    setErrorMessage(null);

    // name field must have value
    if (!actionName.getText().equals(""))
    {
      // if any action with the same name and filename exists
      // do not allow the rename                                       
      HashMap idToAction = MenuManagerPlugin.getInterface().getIdToActionMap();
                               
      // Names need only be unique within one file. A match counts only when both the filename and
      // the name are equal, and the name comparison is case-sensitive. The action itself is
      // skipped, so keeping its current name is valid.
      Set set = idToAction.keySet();
      Iterator iter = set.iterator();
      
      while (iter.hasNext())
      {
        String id = (String)iter.next();
                
        // check against existing actions
        ActionItem actionItem = (ActionItem)idToAction.get(id);
        if (!item.equals(actionItem))
        {
          if (actionItem.getFilename().equals(item.getFilename()))
          {
            if (actionItem.getName().equals(actionName.getText()))
            {
              setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
              return false;      
            }
          }
        }     
      }
      
      // check against existing complex remote actions
      HashMap idToComplexAction = MenuManagerPlugin.getInterface().getIdToComplexAction(); 
      
      // Complex remote actions in the same file also reserve names; their text is compared against
      // the new name.
      set = idToComplexAction.keySet();
      iter = set.iterator();
      
      while (iter.hasNext())
      {
        String id = (String) iter.next();
        ComplexRemoteAction complexRemoteAction = 
          (ComplexRemoteAction)idToComplexAction.get(id);
      
        if (complexRemoteAction.getFilename().equals(item.getFilename()))
          if (complexRemoteAction.getText().equals(actionName.getText()))
          {
            setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
            return false;
          }
      }
      return true;
    }
    
    // invalid state
    else
      if (actionName.getText().equals(""))
      {
        setErrorMessage(IStringConstants.NAME_VALIDATION_MSG);
        return false;
      }
    
    return false;    
  }
  
  /**
   * Disable all of the fields in the property
   * page.
   */
  protected void disableAllFields()
  {
    // Only name and comment are editable. The location and context fields are created read-only
    // and need no change here.
    actionName.setEnabled(false);
    comment.setEnabled(false);
  }
  
  /**
   * Save the values in the property page fields.
   */
  protected void saveValues()
  {
    item.getActionDefinitionId();
    // The displayed text follows the name and the tooltip follows the comment, so both are set
    // from the values just stored.
    item.setName(actionName.getText());
    item.setText(item.getName());
    item.setComment(comment.getText());
    item.setToolTipText(item.getComment());
  }
}
