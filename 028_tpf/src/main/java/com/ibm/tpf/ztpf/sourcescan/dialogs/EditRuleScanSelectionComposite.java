/*
 * Builds a bordered group holding a checkbox tree of scan groups, with New group, Select all and
 * Deselect all buttons and a context menu, and records which groups the user checks, unchecks or
 * creates. populateGroupTree fills the tree from the model's group root, listing all groups or
 * only visible ones according to a stored show-hidden preference. checkStateChanged and
 * handleEvent keep checkedGroups and removedGroups in step with the tree, and in edit mode the
 * select and deselect buttons pass both vectors to the edit dialog. Newly created groups collect
 * in addedGroups until a caller reads and clears them. parentCategory is read when the label
 * provider is built, so setParent must come before createControls or be followed by resetLabels.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.core.dialogs.CheckBoxTreeCheckStateHandler;
import com.ibm.tpf.sourcescan.model.dialogs.GroupsSelectionContentProvider;
import com.ibm.tpf.sourcescan.model.ui.ScanRulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.wizards.WizardsResources;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.preferences.HideHiddenObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.preferences.PreferencePageResources;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;
import com.ibm.tpf.ztpf.sourcescan.preferences.SupressSupressedMembersViewerFilter;
import com.ibm.tpf.ztpf.sourcescan.util.RulesTabPropertiesStore;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

public class EditRuleScanSelectionComposite
  implements Listener, ISelectionChangedListener, ICheckStateListener {	
	
  /**
   * Button labels are looked up in the resource bundles once, when the class loads.
   */
  private static final String S_ADD_NEW_GROUP_BUTTON = PreferencePageResources.getString("RuleScanSelectionComposite.S_NEW_GROUP_BUTTON"); 
  private static final String S_SELECT_ALL_BUTTON = PreferencePageResources.getString("RuleScanSelectionComposite.S_SELECT_ALL_BUTTON");          
  private static final String S_DESELECT_ALL_BUTTON = PreferencePageResources.getString("RuleScanSelectionComposite.S_DESELECT_ALL_BUTTON");           

  /**
   * Properties file backing showHiddenPreference, whose show-hidden flag decides whether hidden
   * groups are listed.
   */
  private static final String S_PERSISTENCE_FILE_NAME = "groupTabPreferences.properties";   

  private static final String S_GROUP_NAME = DialogResources.getString("EditRuleScanSelectionComposite.chooseScanSelectionGroupName"); //$NON-NLS-1$
  
  private static final String S_CREATE_GROUP_BUTTON = WizardsResources.getString("RuleScanSelectionPage.addGroup");
  
  //widgets
  Button newGroupButton;
  Button addToGroupButton;      // groups and properties
  Combo groupSelector;          // groups and properties
  Label groupImage;             // groups and properties
  Button deleteGroupButton;     // groups and properties
  Button editGroupButton;       // groups and properties
  Button hideOrShowGroupButton; // groups and properties
  Button selectAllButton;
  Button showHiddenGroupButton; // groups and properties
  Button deselectAllButton;
  Action createNewGroup;
  
  /**
   * Snapshot of the model's groups, replaced wholesale by populateGroupTree and by every handled
   * button event; it stays null until createControls runs.
   */
  Vector<GroupModelObject> currentGroups;
  
  // for prefrerences  
  RulesTabPropertiesStore showHiddenPreference = new RulesTabPropertiesStore(S_PERSISTENCE_FILE_NAME);
  
  //for selected groups management
  Vector<GroupModelObject> addedGroups = new Vector<GroupModelObject>();    
  /**
   * Groups currently checked; checkStateChanged adds each group at most once, and Select all
   * clears the vector and refills it from currentGroups.
   */
  Vector<GroupModelObject> checkedGroups = new Vector<GroupModelObject>();  
  /**
   * Groups unchecked through Deselect all; Select all empties it, and it goes to the edit dialog
   * together with checkedGroups.
   */
  Vector<GroupModelObject> removedGroups = new Vector<GroupModelObject>();
    
  private ICompositeChangedHandler updateHandler;
  private CategoryModelObject parentCategory;
  
  /**
   * Select and deselect report to editDialog only when this flag is true and editDialog is
   * non-null.
   */
  private boolean isEditDialog = false;
  private EditTemplateRuleDialog editDialog;
  
  Composite groupContentTreeArea;
  StackLayout groupTreeStackLayout;
  
  Composite checkboxTreeComposite;
  Composite regularTreeComposite;
  
  Tree groupsTree;
  CheckboxTreeViewer groupsTreeViewer;
  CheckBoxTreeCheckStateHandler checkHandler;
  
  Tree enforcedGroupTree;
  TreeViewer enforcedGroupTreeViewer;
  
  HideHiddenObjectsFilter hideInstanceFilter = new HideHiddenObjectsFilter();
  SupressSupressedMembersViewerFilter supressGroupMembersFilter;

  ScanRulesTreeLabelProvider groupTreeLabelProvider;
  
  public EditRuleScanSelectionComposite(ICompositeChangedHandler changeHandler) {
    updateHandler = changeHandler;
  }
  
  public EditRuleScanSelectionComposite(ICompositeChangedHandler changeHandler, boolean isEditDialog, 
                                        EditTemplateRuleDialog editDialog) {
    updateHandler = changeHandler;
    this.isEditDialog = isEditDialog;
    this.editDialog = editDialog;
  } 
  
  public void createControls(Composite parent) {
    // The group uses a three-column layout.
    Group scanSelectionArea = CommonControls.createGroup(parent, S_GROUP_NAME, 3);
    Composite groupListArea = CommonControls.createComposite(scanSelectionArea, 3, false, false, false);
    groupListArea.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true));

    // CREATE THE LIST OF GROUPS
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Width and height hints give the tree a starting size of 300 by 300 pixels.
    gd.widthHint = 300;
    gd.heightHint = 300;
    checkboxTreeComposite = CommonControls.createComposite(groupListArea, 1);
    checkboxTreeComposite.setLayoutData(gd);
    
    // SWT.CHECK gives each item a checkbox, which the CheckboxTreeViewer built on this tree needs.
    groupsTree = new Tree(checkboxTreeComposite, SWT.CHECK | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
    groupsTree.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true));

    groupsTreeViewer = new CheckboxTreeViewer(groupsTree);
    
    GroupsSelectionContentProvider groupTreeDecoder = new GroupsSelectionContentProvider();
    groupsTreeViewer.setContentProvider(groupTreeDecoder);
    // The label provider captures parentCategory as it is now; a later setParent takes effect only
    // through resetLabels.
    groupTreeLabelProvider = new ScanRulesTreeLabelProvider(groupsTree.getDisplay(), parentCategory);    
      
    DecoratingLabelProvider decorator = new DecoratingLabelProvider(groupTreeLabelProvider, groupTreeLabelProvider);
    groupsTreeViewer.setLabelProvider( decorator );
    groupsTreeViewer.addSelectionChangedListener(this);
    checkHandler = new CheckBoxTreeCheckStateHandler(groupsTreeViewer, groupTreeDecoder);
    // JFace calls check listeners in the order they were added, so checkHandler handles each check
    // change before this class's checkStateChanged does.
    groupsTreeViewer.addCheckStateListener(checkHandler);
    groupsTreeViewer.addCheckStateListener(this);
    groupsTreeViewer.addFilter(hideInstanceFilter);
    groupsTreeViewer.setSorter(new RulesTreeRuleSorter());

    // The tree is filled only after the content provider, filter and sorter are set, so setInput
    // uses all of them.
    populateGroupTree();
    
    groupsTree.setFocus();
    
    // CREATE THE BUTTONS
    Composite groupMemberListButtonArea = CommonControls.createComposite(groupListArea);

    GridData buttonsGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1);

    newGroupButton = CommonControls.createPushButton(groupMemberListButtonArea, S_ADD_NEW_GROUP_BUTTON, true);
    newGroupButton.setLayoutData( buttonsGridData );
    newGroupButton.addListener(SWT.Selection, this);

    selectAllButton = CommonControls.createPushButton(groupMemberListButtonArea, S_SELECT_ALL_BUTTON, true);
            
    selectAllButton.setLayoutData( buttonsGridData );
    selectAllButton.addListener(SWT.Selection, this);
    
    deselectAllButton = CommonControls.createPushButton(groupMemberListButtonArea, S_DESELECT_ALL_BUTTON, true);
    deselectAllButton.setLayoutData( buttonsGridData );
    deselectAllButton.addListener(SWT.Selection, this);

    // The action must exist before the menu is built, because the menu listener adds
    // createNewGroup every time it shows.
    createContextMenuActions();
    populateContextMenu();
    
    if(updateHandler != null) {
      // getCurrentErrorMessage always returns null, so the handler is told there is no error.
      updateHandler.handleCompositeUpdated(getCurrentErrorMessage());
    }
  }
  
  public Vector<GroupModelObject> getCurrentGroups() {
    return currentGroups;
  }
  
  public CheckboxTreeViewer getGroupsTreeViewer() {
    return groupsTreeViewer;
  }
 
  /**
   * Reloads currentGroups on each event so that select and deselect act on the groups the model
   * holds right now.
   */
  public void handleEvent(Event event) {
    if(event != null && event.widget != null) {
      // create NEW LIST (innefficient here)
      currentGroups = (showHiddenPreference.getShowHidden()) ? 
                       ModelManager.getGroupRoot().getGroups() : ModelManager.getGroupRoot().getVisibleGroups();
      
      // Example: with groups A, B and C listed, all three become checked, checkedGroups becomes
      // [A, B, C] and removedGroups is emptied.
      if (event.widget.equals(selectAllButton)) {
          groupsTreeViewer.setAllChecked(true);
          checkedGroups.removeAllElements();
          removedGroups.removeAllElements();
          for (int i=0; i<currentGroups.size(); i++) {
            checkedGroups.add(currentGroups.elementAt(i));
          }
          // TELL THE EDITDIALOG WHICH GROUPS WERE CHECKED AND WHICH WERE NOT
          if(isEditDialog && editDialog != null) {
            editDialog.setCheckedGroups(checkedGroups, removedGroups);   
          }
      }
      else if (event.widget.equals(deselectAllButton)) {
          // UNCHECK ALL CHECKBOXES
          for (int i=0; i<currentGroups.size(); i++) {
              // Groups that already contain parentCategory are skipped and stay checked; e.g. if
              // only B contains it, A and C are unchecked, dropped from checkedGroups and appended
              // to removedGroups.
              if(!currentGroups.elementAt(i).containsCategory(parentCategory)) {
                  groupsTreeViewer.setChecked(currentGroups.elementAt(i), false);
                  checkedGroups.removeElement(currentGroups.elementAt(i));  
                  removedGroups.add(currentGroups.elementAt(i));
              }
          }        
          // TELL THE EDITDIALOG WHICH GROUPS WERE CHECKED AND WHICH WERE NOT
          if(isEditDialog && editDialog != null) {
            editDialog.setCheckedGroups(checkedGroups, removedGroups);  
          }
      }
      else if (event.widget.equals(newGroupButton)) {
          handleAddNewGroup();
      }
    }
    // Runs after every event, including one with a null widget.
    if (updateHandler != null) {
      updateHandler.handleCompositeUpdated(getCurrentErrorMessage());
    }
  }
  
  public SystemMessagePackage getCurrentErrorMessage() {
      return null;
  }
  
  /**
   * Creates a new group from the dialog and adds it to the tree viewer.
   */
  private void handleAddNewGroup() {
    GroupCreateEditDialog createGroupDialog = new GroupCreateEditDialog(newGroupButton.getShell());
    // Nothing is recorded unless the dialog closes with OK.
    int rc = createGroupDialog.open();
    if (rc == Dialog.OK) {
      // The new group is built from the name and storage file chosen in the dialog and kept only
      // in addedGroups for callers to collect.
      GroupModelObject newGroup = new GroupModelObject(createGroupDialog.getChosenGroupName(), createGroupDialog.getChosenStorageFile());
      addedGroups.addElement(newGroup);
      populateGroupTree();  
    }
  }

  public void selectionChanged(SelectionChangedEvent event) {
  }

  /**
   * The element is cast to GroupModelObject, so the tree must only ever hold groups.
   */
  public void checkStateChanged(CheckStateChangedEvent event) {      
     GroupModelObject scan = (GroupModelObject)event.getElement();
     boolean checked = event.getChecked();
     if(checked && checkedGroups != null) {
         if(!checkedGroups.contains(scan)) {
             checkedGroups.add(scan);
         }
     } else if(!checked && checkedGroups != null && currentGroups != null) {
         if(checkedGroups.contains(scan)) {
             checkedGroups.remove(scan);
         }
     }
     
    
     // A group that already contains parentCategory is forced back to gray-checked, so the user
     // cannot clear it in the tree.
     if(((GroupModelObject)event.getElement()).containsCategory(parentCategory)) {
         groupsTreeViewer.setGrayChecked(event.getElement(), true);
     }  
  }

  /**
   * Repopulates the tree viewer with the current groups.
   */
  private void populateGroupTree() {
    // create NEW LIST (innefficient here)
    currentGroups = (showHiddenPreference.getShowHidden()) ?
                     ModelManager.getGroupRoot().getGroups() : ModelManager.getGroupRoot().getVisibleGroups();
    
    // A null group list leaves the previous tree input in place.
    if(currentGroups != null) {
      groupsTreeViewer.setInput(currentGroups);
    }
  }

  private void createContextMenuActions() {
    // The context-menu entry runs the same creation path as the New group button.
    createNewGroup = new Action() {
      public void run() {
        handleAddNewGroup();
      }
    };
    
    createNewGroup.setText(S_CREATE_GROUP_BUTTON);
    createNewGroup.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage")); //$NON-NLS-1$
    createNewGroup.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage"));   //$NON-NLS-1$
  }
  
  private void populateContextMenu() {
    MenuManager mgr = new MenuManager();
    // The menu is emptied before each showing, so the listener re-adds the action and copies the
    // button's enabled state every time.
    mgr.setRemoveAllWhenShown(true);
    mgr.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager menuManager) {
        createNewGroup.setEnabled(newGroupButton.isEnabled());    
        menuManager.add(createNewGroup);
      }
    });
    if (groupsTreeViewer != null && groupsTreeViewer.getControl() != null) {
      Menu menu = mgr.createContextMenu(groupsTreeViewer.getControl());
      groupsTreeViewer.getControl().setMenu(menu);
    }
  }
  
  /**
   * Returns the live vector, so resetAddedGroups also empties what the caller holds.
   */
  public Vector<GroupModelObject> getAddedGroups() {
    return addedGroups;
  }
  
  public void resetAddedGroups() {
    addedGroups.removeAllElements();
  }
  
  /**
   * Returns the live checkedGroups vector that the button handlers and checkStateChanged keep
   * updating.
   */
  public Vector<GroupModelObject> getCheckedScans() {
    return checkedGroups;
  }
  
  public void setParent(CategoryModelObject parent) {
    parentCategory = parent;
  }
  
  /**
   * Rebuilds the label provider with the current parentCategory; it needs groupsTree and
   * groupsTreeViewer, so it only works after createControls.
   */
  public void resetLabels() {
    groupTreeLabelProvider = new ScanRulesTreeLabelProvider(groupsTree.getDisplay(), parentCategory);    
    DecoratingLabelProvider decorator = new DecoratingLabelProvider(groupTreeLabelProvider, groupTreeLabelProvider);
    groupsTreeViewer.setLabelProvider( decorator );
    groupsTreeViewer.addSelectionChangedListener(this);
  }
}
