package com.ibm.tpf.menumanager.propertypages.simpleaction;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.OverrideItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableDecoratingLabelProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.wizards.action.ActionWizardResources;
import com.ibm.tpf.menumanager.wizards.action.TableSorter;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A property page used to edit the override attribute
 * of a simple action item.
 *
 */
public class ActionOverridePropertyPage extends AbstractSimpleActionPropertyPage
  implements SelectionListener,
             ICheckStateListener
{
  // the override information label
  private Label overrideOption;
  
  // the available actions control
  private CheckboxTableViewer availActions;
  private TableColumn action;
  private TableColumn location;
  private SelectAllComposite selectAllComp2;
  
  // the root table element that contains the actions
  private TableElement root;
  
  // the map of action identifiers to actions
  private HashMap idToAction;
  
  // the map of overriden identifiers to overriding action identifiers
  private HashMap idToOverridenId;
  
  // the map of action identifiers to action types
  private HashMap idToActionType;
  
  // a list of available actions
  private Vector  availActList;
  
  // the type of the current file selected
  private int selection;
  
  // the id of the action being edited
  private String id;
  
  
  /**
   * The label for the overriding action UI.
   */
  private Label  overrideActionLabel;
  
  /**
   * The text field containing the name of the
   * action overriding this action.
   */
  private Text   overridingAction;
  
  /**
   * The Details button that launches the action
   * property dialog associated with the
   * overriding action.
   */
  private Button detailsAction;
 
  /**
   * Create the contents of the property page.
   */
  @Override
protected Control createContents(Composite parent)
  {
    // create the control in the superclass
    super.createContents(parent);
    
    // initialize some class members
    id = item.getId();
    // Only actions whose type equals the file type selected in FileComposite are offered for
    // override.
    selection = FileComposite.getInstance().getType();
    idToAction = MenuAccessInterface.getInstance().getIdToActionMap();
    idToOverridenId = MenuAccessInterface.getInstance().getIdToOverridenId();
    idToActionType = MenuAccessInterface.getInstance().getIdToActionTypeMap();
    
    // create the root control
    Composite leftComp = new Composite(parent, SWT.NONE);
    leftComp.setLayout(new GridLayout(4, false));
    
    // add the help message
    overrideOption = new Label(leftComp, SWT.NONE);
    overrideOption.setText(ActionWizardResources.getString("ActionEditWizardPage.OVERRIDE_INFO"));
    GridData gridData = new GridData();
    gridData.horizontalSpan = 4;
    overrideOption.setLayoutData(gridData);
    
    // create the available actions control
    availActions = CheckboxTableViewer.newCheckList(leftComp,
      SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
    action = new TableColumn(availActions.getTable(), SWT.NONE);
    action.setText(IStringConstants.NAME_LABEL);
    availActions.addCheckStateListener(this);
  
    location = new TableColumn(availActions.getTable(), SWT.NONE);
    location.setText(IStringConstants.LOCATION_LABEL);
    availActions.getTable().setHeaderVisible(true);
    availActions.getTable().setLinesVisible(true);
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 4;
    gridData.heightHint = 300;
    gridData.widthHint = 200;
    availActions.getTable().setLayoutData(gridData);

    availActions.setContentProvider(new TableContentProvider());
    availActions.setLabelProvider(new TableDecoratingLabelProvider(new TableLabelProvider(false),
      MenuManagerPlugin.getDefault().getWorkbench().getDecoratorManager()));
    // The input root must exist before fillAvailActions runs, because that method adds rows to it.
    root = new TableElement();
    availActions.setInput(root);
    fillAvailActions();
    
    // The select-all controls are created after the table is filled, and they are disabled when no
    // row was added.
    selectAllComp2 = new SelectAllComposite(availActions.getTable());
    Composite result = selectAllComp2.createControls(leftComp); 
    ((GridData) result.getLayoutData()).horizontalSpan = 2;
    
    // create the overriding text field
    overrideActionLabel = new Label(leftComp, SWT.NONE);
    overrideActionLabel.setText(ActionWizardResources.getString("ActionEditWizardPage.OVERRIDING_LABEL"));
    gridData = new GridData();
    gridData.horizontalSpan = 4;
    overrideActionLabel.setLayoutData(gridData);
    overridingAction = CommonControls.createTextField(leftComp, 3);
    // set the width hint of the text field
    ((GridData)overridingAction.getLayoutData()).widthHint =
      225;  
    
    // create the overriding action details button
    detailsAction = new Button(leftComp, SWT.PUSH);
    detailsAction.setText(ActionWizardResources.getString("ActionEditWizardPage.DETAILS_BUTTON_LABEL"));
    gridData = new GridData();
    gridData.widthHint = 70;
    gridData.heightHint = 24;
    detailsAction.setLayoutData(gridData);
    detailsAction.addSelectionListener(this);
    
    if ((availActList != null && availActList.size() == 0)
      || availActList == null)
      selectAllComp2.setEnabled(false);
    
    // initialize the fields with the attributes of the action
    initActionFields();

    // associate a help file with the page
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), CommonResources
        .getHelpResourceString("editsimpleprop3"));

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
      // The overriding action is shown by name and file. The text field is always disabled because
      // it only displays. Details is enabled only when that action is found in idToAction.
      if (idToOverridenId.get(id) != null)
      {
        String overridingid = (String) idToOverridenId.get(id);
        ActionItem overridingItem = (ActionItem) idToAction.get(overridingid);
        
        if (overridingItem != null)
          overridingAction.setText(overridingItem.getName()
            + " [" + overridingItem.getFilename() + "]");
        else
          {
            // the overriding action cannot be found; trace the
            // error and show no overriding action
            MenuManagerPlugin.writeTrace(this.getClass().getName(), 
              ExtendedString.substituteOneVariableInError("The action that overrides '{0}' " +
              "cannot be found.", item.getName()), 
              20, Thread.currentThread());
            overridingAction.setText(ActionWizardResources.getString("ActionEditWizardPage.NONE_LABEL"));
            detailsAction.setEnabled(false);
          }
        
        overridingAction.setEnabled(false);
      }
      
      else
        {
          overridingAction.setEnabled(false);
          overridingAction.setText(
            ActionWizardResources.getString("ActionEditWizardPage.NONE_LABEL"));
          detailsAction.setEnabled(false);
        }
        
      super.initActionFields();
    }
  }
  
  /**
   * Populate the table with available actions to override.
   */
  private void fillAvailActions()
  {
    int i = 0;

    if (item.getOverride() != null)
      while( i < item.getOverride().size())
      {
        if (idToActionType.get(((OverrideItem)item.getOverride().elementAt(i)).id) == null)
          i++;
        i++;
      }
    
    availActList = new Vector();
    
    i = 0;        
    Iterator iter = idToActionType.keySet().iterator();
    while (iter.hasNext())
    {
      String curid = (String) iter.next();
      
      // A row is offered only if all of these hold: the action exists in idToAction, its type
      // equals the selected file type, it is not this action, it is not overridden by some other
      // action (being overridden by this one is allowed), and it is not the action that overrides
      // this one. Example: if B overrides this action A, B is left out, while C, already
      // overridden by A, is listed so it can stay checked.
      if (idToAction.get(curid) != null &&
          selection == ((Integer)idToActionType.get(curid)).intValue()
          // do not include itself
          && (!curid.equals(id))
        // do not include actions that are already overriden by others
          && (idToOverridenId.get(curid) == null
          || idToOverridenId.get(curid).equals(id))
        // do not include actions that already override these actions
          && (idToOverridenId.get(id) == null
          || !idToOverridenId.get(id).equals(curid)))
      {
        ActionItem item = 
          (ActionItem) idToAction.get(curid);
      
        TableElement elem = new TableElement();
        elem.actionItem = item;
        elem.setId(curid);
        root.addChild(elem);
        availActList.add(elem);
        i++;
      }
    }
    
      // Override entries whose id has no known type are listed as placeholder rows rebuilt from
      // the stored id, name and filename. This keeps saved overrides of unavailable actions
      // visible, and they are kept when saving.
      if (item.getOverride() != null)
      {
        i = 0;
      while( i < item.getOverride().size())
      {
        if (idToActionType.get(((OverrideItem)item.getOverride().elementAt(i)).id) == null)
        {
          TableElement elem = new TableElement();
          elem.actionItem = new ActionItem();
          elem.actionItem.setName(((OverrideItem)item.getOverride().elementAt(i)).name);
          elem.actionItem.setFilename(((OverrideItem)item.getOverride().elementAt(i)).filename);
          elem.setId(((OverrideItem)item.getOverride().elementAt(i)).id);
          root.addChild(elem);
          availActList.add(elem);
        }
        i++;
      }
      }
      
    // Table items exist only after refresh, so the checking below must follow it. The sorter then
    // reorders the rows.
    availActions.refresh();
    availActions.setSorter(new TableSorter());
    
    // Each stored override checks the first row with the same id. A stored id with no row is not
    // shown, and it is not part of the list getOverride returns.
    if (item.getOverride() != null)
      for (int j = 0; j < item.getOverride().size(); j++)
      {
      for (i = 0; i < availActions.getTable().getItemCount(); i++)
      {
        TableItem tableItem = availActions.getTable().getItem(i);
      
        if (((TableElement)tableItem.getData()).getId().
            equals(((OverrideItem)item.getOverride().elementAt(j)).id))
        {
          tableItem.setChecked(true);
          break;
        }
      }
      }
    
      // Columns are packed after filling so they fit the longest name and location.
      action.pack();
      location.pack();
  }
  
  /**
   * Handles a selection event from the button.
   */
  public void widgetSelected(SelectionEvent e)
  {
    // if the Details button is selected
    if (e.widget == detailsAction)
    {
      // retrieve the overriding action properties page
      String overrideId = (String)idToOverridenId.get(id);
      // Details is enabled only when the overriding action was found, so overrideId and
      // overrideItem are set here.
      ActionItem overrideItem = (ActionItem)idToAction.get(overrideId);
      
      // show the overriding action as read-only
      ActionPropertyManager.getInstance().setReadOnly(overrideItem, true);

      // The overriding action is marked read-only only while its properties are shown. The flag is
      // cleared once showProperties returns, so that action's own pages remain editable elsewhere.
      Utility.showProperties(getShell(), overrideItem);
      
      // turn off the read-only dependency so that the original
      // item can still be edited
      ActionPropertyManager.getInstance().setReadOnly(overrideItem, false);
    }
  }
  
  /**
   * A dummy method.
   */
  public void widgetDefaultSelected(SelectionEvent e)
  {
    // nothing
  }
  
  /**
   * Disable all of the fields in the property 
   * page.
   */
  protected void disableAllFields()
  {
    // The table itself stays enabled; checkStateChanged reverses any toggle made while the page is
    // disabled.
    overridingAction.setEnabled(false);
    selectAllComp2.setEnabled(false);
  }

  /**
   * Save the values in the property page fields.
   */  
  protected void saveValues()
  {
    // The override list is replaced as a whole with the checked rows.
    item.setOverride(getOverride());
  }
  
  /**
   * Return a vector of action items that have
   * been checked on the available actions table
   * control.
   *
   * @return a vector of action items
   */
  private Vector getOverride()
  {
    Vector result = new Vector();
    
    for (int i = 0; i < availActions.getTable().getItemCount(); i++)
    {
      TableItem tableItem = availActions.getTable().getItem(i);
    
      if (tableItem.getChecked())
      {
        // Rows are read in displayed, sorted order, and placeholder rows are included. Each
        // checked row yields its id, name and filename.
        result.add(new OverrideItem(
          ((TableElement)tableItem.getData()).getId(),
          ((TableElement)tableItem.getData()).actionItem.getName(),
          ((TableElement)tableItem.getData()).actionItem.getFilename()));
      }
    }
    
    return result;
  }


  @Override
  public void checkStateChanged(CheckStateChangedEvent event)
  {
    Object element = event.getElement();
    Object source = event.getSource();
    if(source instanceof CheckboxTableViewer)
    {
      // On a disabled page the check is flipped back, so the stored overrides stay unchanged.
      // setChecked fires no new check event, so this does not recurse.
      boolean isEnabled = isEnabledState();
      if(!isEnabled)
      {
        // Reverse the changed status. 
        boolean changedStatus = ((CheckboxTableViewer)source).getChecked(element);
        ((CheckboxTableViewer)source).setChecked(element, !changedStatus);
      }
    }
  }
}
