/*
 * Builds and drives a group-editing tab. A combo lists the groups from the model's group root. The
 * chosen group's members appear in one of two trees stacked in one area: a checkbox tree when the
 * user may enable or disable members, and a read-only tree otherwise. Button clicks, combo picks
 * and the show-hidden checkbox all arrive through handleEvent, which calls process methods that
 * open dialogs, change the GroupModelObject and then call refreshGroupSelector or
 * refreshGroupMemberList. The combo items and currentGroups are kept in the same order, and
 * createGroupComposite must run first because the other methods use the widgets it creates.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.dialogs.CheckBoxTreeCheckStateHandler;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.dialogs.GroupsTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.AddGroupMembersDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.dialogs.GroupCreateEditDialog;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObjectReference;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectReference;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.RulesTabPropertiesStore;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class is the SWT listener for every button and the combo, the selection listener for both
 * tree viewers and a check-state listener on the checkbox tree, so each callback tells its sources
 * apart by comparing the widget or viewer that fired.
 */
public class GroupEditingTab implements Listener, ISelectionChangedListener, ICheckStateListener {
	
	//Strings
	private static final String S_ADD_TO_GROUP_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_ADD_TO_GROUP_BUTTON"); //$NON-NLS-1$
	private static final String S_NEW_GROUP_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_NEW_GROUP_BUTTON"); //$NON-NLS-1$
	private static final String S_DELETE_GROUP_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_DELETE_GROUP_BUTTON"); //$NON-NLS-1$
	private static final String S_REMOVE_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.S_REMOVE_BUTTON"); //$NON-NLS-1$
	private static final String S_HIDE_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.hideButton"); //$NON-NLS-1$
	private static final String S_EDIT_BUTTON_TEXT = PreferencePageResources.getString("RulesCategoryGroupComposite.editButton"); //$NON-NLS-1$
	private static final String S_SHOW_HIDDEN_GROUPS_CHECKBOX_NAME = PreferencePageResources.getString("RulesCategoryGroupComposite.showHiddenGroups"); //$NON-NLS-1$
	private static final String S_GROUP_SELECTOR_PROMPT = PreferencePageResources.getString("RulesCategoryGroupComposite.groupSelectorPrompt"); //$NON-NLS-1$
	private static final String S_SHOW_BUTTON_NAME = PreferencePageResources.getString("RulesCategoryGroupComposite.showButtonName"); //$NON-NLS-1$
	private static final String S_CONFIRM_DELTE_TITLE = DialogResources.getString("ConfirmDeleteScanDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_CONFIRM_DELETE_QUESTION = DialogResources.getString("ConfirmDeleteScanDialog.areYouSure"); //$NON-NLS-1$
	private static final String S_CONFIRM_DELETE_WARNING = DialogResources.getString("ConfirmDeleteScanDialog.warningMarkersAffected"); //$NON-NLS-1$
	private static final String S_HIDDEN_TAG = PreferencePageResources.getString("RulesCategoryGroupComposite.hiddenGroupLabelDecorator"); //$NON-NLS-1$
	private static final String S_REMOVE_SUBMEMBERS_DIALOG_TITLE = PreferencePageResources.getString("GroupEditingTab.removeSubMemberDialogTitle"); //$NON-NLS-1$
	private static final String S_REMOVE_SUBMEMBERS_DIALOG_QUESTION = PreferencePageResources.getString("GroupEditingTab.continueRemoveSubmemberQuestion"); //$NON-NLS-1$
	private static final String S_FIND_REFERENCES_BUTTON = PreferencePageResources.getString("RulesCategoryGroupComposite.findReferencesButton"); //$NON-NLS-1$
	/**
	 * Name given to the RulesTabPropertiesStore that holds the show-hidden-groups setting read by
	 * populateGroupSelector.
	 */
	private static final String S_PERSISTENCE_FILE_NAME = "groupTabPreferences.properties"; //$NON-NLS-1$
	
	//Widgetry
	Composite groupContentTreeArea;
	/**
	 * Both tree composites are children of groupContentTreeArea; refreshGroupMemberList picks
	 * which one is on top through topControl.
	 */
	StackLayout groupTreeStackLayout;
	Composite checkboxTreeComposite;
	Composite regularTreeComposite;
	Tree groupsTree;
	/**
	 * Checkbox viewer whose input is the group last shown in it; refreshGroupMemberList compares
	 * that input with the selected group to choose between new input and a refresh.
	 */
	CheckboxTreeViewer groupsTreeViewer;
	/**
	 * Added as a check-state listener before this tab, so it handles each box change before
	 * checkStateChanged runs.
	 */
	CheckBoxTreeCheckStateHandler checkHandler;
	Tree enforcedGroupTree;
	/**
	 * Read-only viewer shown when the permission test in refreshGroupMemberList fails for the
	 * selected group.
	 */
	TreeViewer enforcedGroupTreeViewer;
	Button newGroupButton;
	Button addToGroupButton;
	Combo groupSelector;
	Label groupImage;
	Button deleteGroupButton;
	Button editGroupButton;
	/**
	 * Stays null unless the permission test in createGroupComposite passes;
	 * updateGroupTabButtonStatus checks for null before touching it.
	 */
	Button hideOrShowGroupButton;
	Button removeGroupMemberButton;
	/**
	 * Also created only under that permission test; its selection is written to
	 * showHiddenPreference in handleEvent.
	 */
	Button showHiddenGroupButton;
	Button findReferences;
	
	//other
	HideHiddenObjectsFilter hideInstanceFilter = new HideHiddenObjectsFilter();
	SupressSupressedMembersViewerFilter supressGroupMembersFilter = new SupressSupressedMembersViewerFilter(this);
	RulesTreeLabelProvider groupTreeLabelProvider;
	private RulesCategoryGroupComposite parentComposite = null;;
	Action addRulesAction;
	Action removeAction;
	Action findReferencesAction;
	/**
	 * Groups in the same order as the combo items, rebuilt by populateGroupSelector, so a combo
	 * selection index is also an index into this vector.
	 */
	Vector<GroupModelObject> currentGroups;
	/**
	 * Holds the show-hidden setting; the checkbox writes it, and populateGroupSelector reads it to
	 * decide whether hidden groups are listed.
	 */
	RulesTabPropertiesStore showHiddenPreference = new RulesTabPropertiesStore(S_PERSISTENCE_FILE_NAME);
	
	public GroupEditingTab(RulesCategoryGroupComposite parentComposite){
		this.parentComposite = parentComposite;
	}
	
	/**
	 * Builds the tab under parent and returns its top composite: a selector row with group
	 * buttons, the stacked member trees, and a column of member buttons. Only after all widgets
	 * exist does it fill the combo and set the button states. It then builds the context menu, and
	 * adds the delete-key listener and F1 help last.
	 */
	public Composite createGroupComposite(Composite parent){
		Composite main = CommonControls.createComposite(parent);
		Composite groupSelectionArea = CommonControls.createComposite(main, 4);
		CommonControls.createLabel(groupSelectionArea, S_GROUP_SELECTOR_PROMPT);
		groupSelector = CommonControls.createCombo(groupSelectionArea, true);
		// Starts empty; handleGroupSelected later sets the selected group's decorated icon on it.
		groupImage = CommonControls.createLabel(groupSelectionArea, ""); //$NON-NLS-1$
		groupSelector.addListener(SWT.Selection, this);
		
		Composite groupButtonsArea = CommonControls.createComposite(groupSelectionArea, 3);
		newGroupButton = CommonControls.createPushButton(groupButtonsArea, S_NEW_GROUP_BUTTON, true);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		newGroupButton.setLayoutData(gd);
		newGroupButton.addListener(SWT.Selection, this);
		deleteGroupButton = CommonControls.createPushButton(groupButtonsArea, S_DELETE_GROUP_BUTTON, true);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		deleteGroupButton.setLayoutData(gd);
		deleteGroupButton.addListener(SWT.Selection, this);
		editGroupButton = CommonControls.createPushButton(groupButtonsArea, S_EDIT_BUTTON_TEXT, true);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		editGroupButton.setLayoutData(gd);
		editGroupButton.addListener(SWT.Selection, this);
		
		// The hide/show button and show-hidden checkbox exist only for users who pass this test;
		// an admin qualifies only while permissions are not enforced.
		if (ModelManager.isIBMUser() || (ModelManager.isCurrentUserAdmin() && !ModelManager.getEnforcePermissions())){
			hideOrShowGroupButton = CommonControls.createPushButton(groupButtonsArea, S_HIDE_BUTTON_TEXT, true);
			hideOrShowGroupButton.addListener(SWT.Selection, this);
			showHiddenGroupButton = CommonControls.createCheckbox(groupButtonsArea, S_SHOW_HIDDEN_GROUPS_CHECKBOX_NAME, 2);
			// Restores the stored setting so the checkbox matches what populateGroupSelector will
			// read.
			if(showHiddenPreference.getShowHidden() == true){
				showHiddenGroupButton.setSelection(true);
			}
			showHiddenGroupButton.addListener(SWT.Selection, this);
			
		}
		
		//group members list
		Composite groupListArea = CommonControls.createComposite(main, 3, false, false, true);
		groupListArea.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		groupContentTreeArea = CommonControls.createComposite(groupListArea, 2);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.widthHint = 300;
		groupContentTreeArea.setLayoutData(gd);
		// Only the composite named by topControl is visible, so the two trees share the same
		// space.
		groupTreeStackLayout = new StackLayout();
		groupContentTreeArea.setLayout(groupTreeStackLayout);
		
		checkboxTreeComposite = CommonControls.createComposite(groupContentTreeArea, 1);
		groupsTree = new Tree(checkboxTreeComposite, SWT.BORDER | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
		groupsTree.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));	
		groupsTreeViewer = new CheckboxTreeViewer(groupsTree);
		GroupsTreeContentProvider groupTreeDecoder = new GroupsTreeContentProvider();
		groupsTreeViewer.setContentProvider(groupTreeDecoder);
		groupTreeLabelProvider = new RulesTreeLabelProvider(groupsTree.getDisplay());  
		groupsTreeViewer.setLabelProvider(groupTreeLabelProvider);
		groupsTreeViewer.addSelectionChangedListener(this);
	    // The handler gets the same content provider the viewer uses.
	    checkHandler = new CheckBoxTreeCheckStateHandler(groupsTreeViewer, groupTreeDecoder);
	    groupsTreeViewer.addCheckStateListener(checkHandler);
	    groupsTreeViewer.addCheckStateListener(this);
	    // The same filter instance is added to both viewers.
	    groupsTreeViewer.addFilter(hideInstanceFilter);
		groupsTreeViewer.setSorter(new RulesTreeRuleSorter());
		
		regularTreeComposite = CommonControls.createComposite(groupContentTreeArea, 1);
		enforcedGroupTree = new Tree(regularTreeComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
		enforcedGroupTree.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		enforcedGroupTreeViewer = new TreeViewer(enforcedGroupTree);
		enforcedGroupTreeViewer.setContentProvider(new GroupsTreeContentProvider());
		enforcedGroupTreeViewer.setLabelProvider(new RulesTreeLabelProvider(enforcedGroupTree.getDisplay()));
		enforcedGroupTreeViewer.addSelectionChangedListener(this);
		enforcedGroupTreeViewer.addFilter(hideInstanceFilter);
		enforcedGroupTreeViewer.setSorter(new RulesTreeRuleSorter());
		
		Composite groupMemberListButtonArea = CommonControls.createComposite(groupListArea);
		addToGroupButton = CommonControls.createPushButton(groupMemberListButtonArea, S_ADD_TO_GROUP_BUTTON, true);
		
		GridData buttonsGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		buttonsGridData.widthHint = 50;
		addToGroupButton.setLayoutData(buttonsGridData);
		addToGroupButton.addListener(SWT.Selection, this);
		removeGroupMemberButton = CommonControls.createPushButton(groupMemberListButtonArea, S_REMOVE_BUTTON, true);
		removeGroupMemberButton.addListener(SWT.Selection, this);
		findReferences = CommonControls.createPushButton(groupMemberListButtonArea, S_FIND_REFERENCES_BUTTON, true);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		findReferences.setLayoutData(gd);
		findReferences.addListener(SWT.Selection, this);
		
		
		// Passing null selects the first group, if there is one, which through handleGroupSelected
		// also sets the icon and fills the member tree.
		refreshGroupSelector(null);
		// Called here because refreshGroupSelector reaches updateGroupTabButtonStatus only when a
		// group gets selected, and the buttons need a first state when there are no groups.
		updateGroupTabButtonStatus();
		// The actions must exist before the menu refers to removeAction.
		createContextMenuActions();
		// The menu listener reads addRulesAction and removeAction each time the menu opens.
		populateContextMenu();
		
		// The key listener is added only to the checkbox tree, matching the context menu.
		if (groupsTreeViewer != null && groupsTreeViewer.getControl() != null) {
			groupsTreeViewer.getControl().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					//the delete key removes the selected members
					//if the group tree has focus
					if (e != null && e.character == 127 && e.stateMask == 0 && removeGroupMemberButton.isEnabled()) {
						processRemoveGroupMember();
					}
				}
			});
		}
		
		//set up F1 help
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		
		// Attaches the F1 help context to the whole tab.
		helpSystem.setHelp(main, 
				SourceScanF1HelpConstants.getHelpResourceString("scanTab")); //$NON-NLS-1$
		
		
			
		return main;
	}
	
	/**
	 * Creates the three context-menu actions, each running the same process method as its matching
	 * button, with enabled and disabled icons looked up in the plugin by key.
	 */
	private void createContextMenuActions() {
		addRulesAction = new Action(){
			public void run(){
				processAddToGroup();
			}
			
		};
		addRulesAction.setText(S_ADD_TO_GROUP_BUTTON);
		addRulesAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_rules_to_scan.gifImage")); //$NON-NLS-1$
		addRulesAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_rules_to_scan.gifImage")); //$NON-NLS-1$
		
		removeAction = new Action(){
			public void run(){
				processRemoveGroupMember();
			}
			
		};
		removeAction.setText(S_REMOVE_BUTTON);
		removeAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/remove_from_scan.gifImage")); //$NON-NLS-1$
		removeAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/remove_from_scan.gifImage")); //$NON-NLS-1$
		
		findReferencesAction = new Action(){
			public void run(){
				processFindReferences();
			}
			
		};
		findReferencesAction.setText(S_FIND_REFERENCES_BUTTON);
		findReferencesAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/find.gifImage")); //$NON-NLS-1$
		findReferencesAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/find.gifImage")); //$NON-NLS-1$
		
	}
	
	/**
	 * Builds the checkbox tree's context menu. Because remove-all-when-shown is set, the listener
	 * adds the actions again each time the menu opens and copies the current enabled state of the
	 * add and remove buttons onto their actions.
	 */
	private void populateContextMenu() {
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(
				new IMenuListener() {
					public void menuAboutToShow(IMenuManager mgr) {
						addRulesAction.setEnabled(addToGroupButton.isEnabled());
						mgr.add(addRulesAction);
						removeAction.setEnabled(removeGroupMemberButton.isEnabled());
						mgr.add(removeAction);
						mgr.add(findReferencesAction);
					}
				}
		);
		
		// Only the checkbox tree gets this menu; the read-only tree has none.
		if (groupsTreeViewer != null) {
			Menu menu = mgr.createContextMenu(groupsTreeViewer.getTree());
			groupsTreeViewer.getTree().setMenu(menu);
		}
	}
	
	/**
	 * Refills the combo and currentGroups with either all groups or only the visible ones,
	 * depending on the stored show-hidden setting, sorted by name. currentGroups is cleared and
	 * refilled in sorted order in the same loop that adds combo items, so combo item i and
	 * currentGroups element i name the same group.
	 */
	private void populateGroupSelector(){
		groupSelector.removeAll();
		currentGroups =  showHiddenPreference.getShowHidden() ? 
				ModelManager.getGroupRoot().getGroups() : ModelManager.getGroupRoot().getVisibleGroups();

		// Local wrapper that sorts by the bare group name, while its toString adds the hidden tag
		// for display.
		class GroupSorter implements Comparable{
			private GroupModelObject group = null;
			public GroupSorter(GroupModelObject group){
				this.group = group;
			}
			
			public GroupModelObject getGroup(){
				return this.group;
			}
			public int compareTo(Object o) {
				//sorts by ignoring hidden tag
				GroupSorter groupSort = (GroupSorter)o;
				// A missing name on either side compares as equal instead of throwing.
				if (groupSort == null || groupSort.group == null || groupSort.group.getName() == null || this.group == null || this.group.getName() == null){
					return 0;
				}
				// String.compareTo is case-sensitive, so a group named "Zeta" sorts before one
				// named "alpha" because 'Z' (90) is less than 'a' (97).
				return this.group.getName().compareTo(groupSort.group.getName());
			}
			public String toString(){
				//returns the tag plus local name
				String ret = ""; //$NON-NLS-1$
				if (this.group != null) {
               // A hidden group named Foo is shown as the hidden tag, a space, then Foo.
               if (this.group.isHidden()){
                  ret = S_HIDDEN_TAG + " "; //$NON-NLS-1$
               }
				   ret = ret + this.group.getName();
				}
				return ret;
			}
		}
		
		// Null groups are skipped here.
		Vector groupInfo = new Vector();  //will contain GroupSorter objects
		for (int i = 0; i < currentGroups.size(); i++){
			GroupModelObject nextGroup = currentGroups.elementAt(i);
			if (nextGroup != null){
				groupInfo.add(new GroupSorter(nextGroup));
			}
		}
		// Sorts using GroupSorter.compareTo.
		Collections.sort(groupInfo);
		
		currentGroups.clear();
		
		for (int i = 0; i < groupInfo.size(); i++){
			if (groupInfo.elementAt(i) != null){
				groupSelector.add(((GroupSorter)groupInfo.elementAt(i)).toString());
				currentGroups.add(((GroupSorter)groupInfo.elementAt(i)).getGroup());
			}
		}
	}
	
	/**
	 * Shows the selected group's icon, decorated by the tree's label provider, beside the combo,
	 * then reloads the member tree. It does nothing when no group is selected or when the label
	 * provider does not exist yet.
	 */
	private void handleGroupSelected(){
		GroupModelObject selectedGroup = getSelectedGroup();
		if (selectedGroup != null && groupTreeLabelProvider != null){
			Image decoratedImage = groupTreeLabelProvider.getImage(selectedGroup);
			if (decoratedImage != null){
				decoratedImage = groupTreeLabelProvider.decorateImage(decoratedImage, selectedGroup);
			}
			groupImage.setImage(decoratedImage);
			refreshGroupMemberList();
		}
	}
	
	/**
	 * Routes the SWT events from the tab's buttons, checkbox and combo by matching the widget that
	 * fired.
	 */
	public void handleEvent(Event event){
		if (event.widget != null){
			if (event.widget.equals(newGroupButton)){
				processNewGroup();
			}
			else if (event.widget.equals(addToGroupButton)){
				processAddToGroup();
			}
			else if (event.widget.equals(deleteGroupButton)){
				processDeleteGroup();
			}
			else if (event.widget.equals(editGroupButton)){
				processEditGroup();
			}
			else if (event.widget.equals(removeGroupMemberButton)){
				processRemoveGroupMember();
			}
			else if (event.widget.equals(hideOrShowGroupButton)){
				processToggleHideShowGroup();
			}
			else if (event.widget.equals(groupSelector)){
				handleGroupSelected();
			}
			else if (event.widget.equals(showHiddenGroupButton)){
				// The setting is stored first because populateGroupSelector reads it. The current
				// group stays selected if it is still listed; otherwise the first group is
				// selected.
				showHiddenPreference.setShowHidden(showHiddenGroupButton.getSelection());
				refreshGroupSelector(getSelectedGroup());
			}
			else if (event.widget.equals(findReferences)){
				processFindReferences();
			}

		}
	}
	
	
	/**
	 * Marks each selected tree member as suppressed in the selected group, redraws the tree and
	 * selects the first of those members again. It does nothing when there is no group or the
	 * selection is empty.
	 */
	private void processSuppressGroupMember(){
		GroupModelObject parentGroup = getSelectedGroup();
		Vector<ICodeScanModelObject> selection = getTreeSelection();
		if (parentGroup != null && selection.size() > 0){
			for (int i = 0; i < selection.size(); i++){
				parentGroup.supressMember(selection.elementAt(i));
			}
			refreshGroupMemberList();
			setSelection(selection.firstElement());
		}
		else {
			return;
		}
	}
	
	/**
	 * Shows the selected group's members in whichever tree the permission test allows. When the
	 * group differs from the checkbox viewer's input, the chosen viewer gets it as new input.
	 * Otherwise both viewers are refreshed in place and the check marks are reseeded from the
	 * group's outermost enabled members. Button states are updated at the end; with no selected
	 * group nothing happens.
	 */
	private void refreshGroupMemberList(){
		//show the checkbox tree when the user may enable/disable members of the group,
		//otherwise the read-only tree
		
		GroupModelObject selectedGroup = getSelectedGroup();
		if (selectedGroup != null){
			Object currentGroup = groupsTreeViewer.getInput();
			if (currentGroup == null || !currentGroup.equals(selectedGroup)){
				// Checkbox tree for users for whom isIBMUser returns true, for groups whose
				// storage file permissions allow group disables, or for admins while permissions
				// are not enforced; getCurrentViewer applies the same test.
				if (ModelManager.isIBMUser() || (selectedGroup.getStorageFile() != null && 
						selectedGroup.getStorageFile().getPermissions().allowGroupDisables()) ||
						(ModelManager.isCurrentUserAdmin() && !ModelManager.getEnforcePermissions())){
					groupsTreeViewer.setInput(selectedGroup);
					Vector members = selectedGroup.getOuterMostEnabledMembers();
					// Seeds the check handler with the outermost enabled members so their boxes
					// start in the model's state.
					checkHandler.setInitialSelection(new StructuredSelection(members));
					groupTreeStackLayout.topControl = checkboxTreeComposite;
					// layout() makes the change of topControl take effect on screen.
					groupContentTreeArea.layout();
				}
				else {
					enforcedGroupTreeViewer.setInput(selectedGroup);
					groupTreeStackLayout.topControl = regularTreeComposite;
					groupContentTreeArea.layout();
				}
				
			}
			else {
				// The test runs again for the same group because its storage file or the user's
				// rights may differ from the last call, for example after processEditGroup changes
				// the storage file.
				if (ModelManager.isIBMUser() || (selectedGroup.getStorageFile() != null && 
						selectedGroup.getStorageFile().getPermissions().allowGroupDisables()) ||
						(ModelManager.isCurrentUserAdmin() && !ModelManager.getEnforcePermissions())){
					groupTreeStackLayout.topControl = checkboxTreeComposite;
					groupContentTreeArea.layout();
				}
				else {
					groupTreeStackLayout.topControl = regularTreeComposite;
					groupContentTreeArea.layout();
				}
				if (groupsTreeViewer != null){
					groupsTreeViewer.refresh();
					// After the refresh, the check marks are set again from the model's outermost
					// enabled members.
					checkHandler.setInitialSelection(new StructuredSelection(selectedGroup.getOuterMostEnabledMembers()));
				}
				if (enforcedGroupTreeViewer != null){
					enforcedGroupTreeViewer.refresh();
				}
				
			}
			updateGroupTabButtonStatus();
		}
	}
	
	/**
	 * Opens the edit dialog on the selected group. On OK it applies the chosen name and storage
	 * file, then rebuilds the combo and keeps that group selected, since its name and sorted
	 * position may have changed.
	 */
	private void processEditGroup(){
		GroupModelObject selectedGroup = getSelectedGroup();
		if (selectedGroup != null){
			GroupCreateEditDialog editGroupDialog = new GroupCreateEditDialog(editGroupButton.getShell(), selectedGroup);
			int rc = editGroupDialog.open();
			if (rc == GroupCreateEditDialog.OK){
				selectedGroup.setName(editGroupDialog.getChosenGroupName());
				selectedGroup.setStorageFile(editGroupDialog.getChosenStorageFile());
				refreshGroupSelector(selectedGroup);
			}
		}
	}
	
	/**
	 * Flips the selected group's hidden flag and rebuilds the combo. With show-hidden off, a group
	 * that was just hidden drops out of the list and refreshGroupSelector falls back to the first
	 * group.
	 */
	private void processToggleHideShowGroup(){
			GroupModelObject selectedGroup = getSelectedGroup();
			if (selectedGroup != null){
				selectedGroup.setHidden(!selectedGroup.isHidden());
			}
			refreshGroupSelector(selectedGroup);
	}
	
	/**
	 * Rebuilds the combo, then selects currentSelection if it is still listed, otherwise the first
	 * item; null also selects the first group. Each selection goes through handleGroupSelected so
	 * the icon and tree follow it. With an empty list nothing is selected and the trees are left
	 * as they were.
	 */
	private void refreshGroupSelector(GroupModelObject currentSelection){
		populateGroupSelector();
		if (this.currentGroups != null && currentSelection != null){
			// indexOf matches by equals, so the group must equal one of the freshly listed groups
			// to stay selected.
			int index = this.currentGroups.indexOf(currentSelection);
			if (index >= 0){
				this.groupSelector.select(index);
				handleGroupSelected();
			}
			else if (this.groupSelector.getItemCount() > 0){
				this.groupSelector.select(0);
				handleGroupSelected();
			}
		}
		else if (this.currentGroups != null && !this.currentGroups.isEmpty()){
			this.groupSelector.select(0);
			handleGroupSelected();
		}
	}
	
	/**
	 * Removes each selected member from the selected group. If any selected item is not a
	 * top-level member of that group, the user is asked to confirm first, and a No answer changes
	 * nothing. After removal the parent page is told the group changed and the tree is redrawn.
	 */
	private void processRemoveGroupMember(){
		Vector<ICodeScanModelObject> selectedMembers = getTreeSelection();
		GroupModelObject parentGroup = getSelectedGroup();
		if (parentGroup != null && selectedMembers.size() > 0){
			boolean removingSubMembers = false;
			for (int i = 0; i < selectedMembers.size(); i++){
				// One member that is not top-level is enough to require the question, so the loop
				// stops there.
				if (!parentGroup.containsTopLevelMember(selectedMembers.elementAt(i))){
					removingSubMembers = true;
					break;
				}
			}
			boolean okToRemove = true;
			if (removingSubMembers){
				okToRemove = MessageDialog.openQuestion(this.removeGroupMemberButton.getShell(), S_REMOVE_SUBMEMBERS_DIALOG_TITLE,
						S_REMOVE_SUBMEMBERS_DIALOG_QUESTION);
			}
			
			if (okToRemove){
				for (int i = 0; i < selectedMembers.size(); i++){
					parentGroup.removeMember(selectedMembers.elementAt(i));
				}
				// Both the composite and its page are checked for null before the page is
				// notified.
				if (this.parentComposite != null){
					if (this.parentComposite.parentPage != null){
						this.parentComposite.parentPage.processGroupModified(parentGroup);
					}
				}
				refreshGroupMemberList();
			}
		}
		else {
			return;
		}
	}
	
	/**
	 * On OK, constructs a group from the dialog's name and storage file and rebuilds the combo.
	 * The new group is selected only if populateGroupSelector finds it among the group root's
	 * groups; otherwise the first group is selected.
	 */
	private void processNewGroup(){
		GroupCreateEditDialog createGroupDialog = new GroupCreateEditDialog(this.newGroupButton.getShell());
		int rc = createGroupDialog.open();
		if (rc == GroupCreateEditDialog.OK){
			GroupModelObject newGroup = new GroupModelObject(createGroupDialog.getChosenGroupName(), createGroupDialog.getChosenStorageFile());  
			refreshGroupSelector(newGroup);
		}
	}
	
	/**
	 * Asks for confirmation before deleting the selected group. On Yes it deletes the group,
	 * rebuilds the combo on the first remaining group, and then tells the parent page which group
	 * is gone.
	 */
	private void processDeleteGroup(){
		GroupModelObject groupToDelete = getSelectedGroup();
		if (groupToDelete != null){
			String messageText = this.S_CONFIRM_DELETE_WARNING + "\n\n"; //$NON-NLS-1$
			// NLS.bind puts the group name in place of {0}: a question such as "Delete {0}?" with
			// group "Core" becomes "Delete Core?", shown after the warning and a blank line.
			messageText += NLS.bind(this.S_CONFIRM_DELETE_QUESTION, groupToDelete.getName());
			boolean keepGoing = MessageDialog.openQuestion(this.deleteGroupButton.getShell(), S_CONFIRM_DELTE_TITLE, messageText);
			if (keepGoing){
				groupToDelete.delete();
				refreshGroupSelector(null);
				if (this.parentComposite != null){
					if (this.parentComposite.parentPage != null){
						this.parentComposite.parentPage.processGroupDeleted(groupToDelete);
					}
				}
			}
		}
	}
	
	/**
	 * Lets the user pick objects in the add-members dialog, adds each result to the selected group
	 * and notifies the parent page. The member tree is refreshed even when the dialog is cancelled
	 * or no group is selected.
	 */
	private void processAddToGroup(){
		GroupModelObject selectedGroup = getSelectedGroup();
		if (selectedGroup != null){
			AddGroupMembersDialog editDialog = new AddGroupMembersDialog
			(this.addToGroupButton.getShell(), selectedGroup);
			int rc = editDialog.open();
			if (rc == AddGroupMembersDialog.OK){
				ICodeScanModelObject[] results = editDialog.getResult();
				for (int i = 0; i < results.length; i++){
					selectedGroup.addMember(results[i]);
				}
				if (this.parentComposite != null){
					if (this.parentComposite.parentPage != null){
						this.parentComposite.parentPage.processGroupModified(selectedGroup);
					}
				}
			}
		}
		refreshGroupMemberList();
	}
	
	/**
	 * Passes the current tree selection, which may be empty, to the parent composite's reference
	 * search.
	 */
	private void processFindReferences(){
		Vector<ICodeScanModelObject> treeSelection = getTreeSelection();
		parentComposite.processRefsFromScans(treeSelection);
	}
	
	/**
	 * A selection change in either viewer updates the button states; other sources are ignored.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelectionProvider().equals(this.groupsTreeViewer)){
			updateGroupTabButtonStatus();
		}
		else if (event.getSelectionProvider().equals(this.enforcedGroupTreeViewer)){
			updateGroupTabButtonStatus();
		}
	}
	
	/**
	 * Sets each button's enabled state from the selected group and the current tree's selection.
	 * Add needs only a group. Edit and delete need a group that the persistence manager reports as
	 * editable. The hide/show button, if it exists, is relabelled Show or Hide to match the
	 * group's flag. Find references needs a non-empty selection. Remove also needs every selected
	 * member to be removable: with three members selected and one not removable, remove stays
	 * disabled.
	 */
	private void updateGroupTabButtonStatus(){
		GroupModelObject selectedGroup = getSelectedGroup();
		addToGroupButton.setEnabled(selectedGroup != null);
		// Reset first so it stays off unless a non-empty selection turns it on below.
		findReferences.setEnabled(false);
		boolean groupEditable = false;
		if (selectedGroup != null){
			groupEditable = SourceScanModelPersistenceFileManager.isObjectEditable(selectedGroup);
		}
		editGroupButton.setEnabled(groupEditable);
		deleteGroupButton.setEnabled(groupEditable);
		if (hideOrShowGroupButton != null) {
			if (selectedGroup != null){
				if (selectedGroup.isHidden()){
					hideOrShowGroupButton.setText(S_SHOW_BUTTON_NAME);
				}
				else {
					hideOrShowGroupButton.setText(S_HIDE_BUTTON_TEXT);
				}
			}
			hideOrShowGroupButton.setEnabled(selectedGroup != null);
		}
		
		boolean enableRemoveButton = false;  
		if (selectedGroup != null){
			Vector<ICodeScanModelObject> selection = getTreeSelection();
			if (selection.size() > 0){
				findReferences.setEnabled(true);
				enableRemoveButton = true;
				//any member that can't be removed disables the remove button
				for (int i = 0; i < selection.size(); i++){
					if (!selectedGroup.isMemberRemovable(selection.elementAt(i))){
						enableRemoveButton = false;
					}
				}
			}
		}
		removeGroupMemberButton.setEnabled(enableRemoveButton);
	}
	
	/**
	 * Walks up getParent() from a tree member to the nearest group, returning either a
	 * GroupModelObject or the group that a GroupModelObjectReference points to. It returns null
	 * for objects that are not model objects, or when no ancestor yields a group; a reference
	 * whose target is null does not stop the walk. Example: a rule under a category under a group
	 * reference returns the referenced group.
	 */
	public static GroupModelObject getParentGroupForTreeMember(Object treeMember){
		GroupModelObject parentGroup = null;
		if (treeMember instanceof ICodeScanModelObject){
			ICodeScanModelObject nextParent = ((ICodeScanModelObject)treeMember).getParent();
			while (nextParent != null){
				if (nextParent instanceof GroupModelObject){
					parentGroup = (GroupModelObject)nextParent;
				}
				else if (nextParent instanceof GroupModelObjectReference){
					parentGroup = ((GroupModelObjectReference)nextParent).getReferencedGroup();
				}
				if (parentGroup != null){
					break;
				}
				nextParent = nextParent.getParent();
			}
		}
		return parentGroup;
	}
	
	/**
	 * Maps the combo's selection index into currentGroups, which relies on both being filled in
	 * the same order. It returns null before the widgets exist or when nothing is selected, where
	 * the index is -1.
	 */
	public GroupModelObject getSelectedGroup(){
		GroupModelObject selectedGroup = null;
		if (this.groupSelector != null && this.currentGroups != null){
			int selectedGroupIndex = this.groupSelector.getSelectionIndex();
			if (selectedGroupIndex >= 0 && selectedGroupIndex <= this.currentGroups.size()){
				selectedGroup = this.currentGroups.elementAt(selectedGroupIndex);
			}
		}
		return selectedGroup;
	}
	
	/**
	 * Copies the selected elements of whichever viewer is current into a new vector. The vector is
	 * empty when no group is selected or nothing is selected. Each element is cast to
	 * ICodeScanModelObject.
	 */
	private Vector<ICodeScanModelObject> getTreeSelection(){
		Vector<ICodeScanModelObject> objectsVector = new Vector<ICodeScanModelObject>();
		TreeViewer viewer = getCurrentViewer();
		
		if (viewer != null){
			ISelection selection = viewer.getSelection();
			if (selection != null && !selection.isEmpty()){
				IStructuredSelection sSelection = (IStructuredSelection)selection;
				Iterator rulesIterator = sSelection.iterator();
				while (rulesIterator.hasNext()){
					ICodeScanModelObject selected = (ICodeScanModelObject)rulesIterator.next();
					objectsVector.addElement(selected);
				}
				return objectsVector;
			}
		}
		return objectsVector;
	}
	
	/**
	 * Uses the same permission test as refreshGroupMemberList, so it returns the tree that is on
	 * top; it returns null when no group is selected.
	 */
	private TreeViewer getCurrentViewer(){
		TreeViewer currentViewer = null;
		GroupModelObject selectedGroup = this.getSelectedGroup();
		if (selectedGroup != null){
			if ((ModelManager.isIBMUser()) || (selectedGroup.getStorageFile() != null && 
					selectedGroup.getStorageFile().getPermissions().allowGroupDisables()) ||
					(ModelManager.isCurrentUserAdmin() && !ModelManager.getEnforcePermissions())){
				currentViewer = this.groupsTreeViewer;
			}
			else {
				currentViewer = this.enforcedGroupTreeViewer;
			}
		}
		return currentViewer;
	}
	
	/**
	 * Selects one object in the current viewer; null objects and a missing viewer are ignored.
	 */
	private void setSelection(ICodeScanModelObject object){
		if (object != null){
			TreeViewer viewer = getCurrentViewer();
			if (viewer != null){
				StructuredSelection selection = new StructuredSelection(object);
				viewer.setSelection(selection);
			}
		}
	}
	/**
	 * Runs after the check handler for each box change. For a member reference, it asks the group
	 * to set that member's enable state. On failure it shows one plugin message for rule
	 * references and another for other members, with the member and group names substituted; on
	 * success it notifies the parent page. In every case with a selected group, the tree is
	 * refreshed and the check marks are reseeded from the model.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		GroupModelObject affectedGroup = this.getSelectedGroup();
		if (affectedGroup != null){
			Object memberObject = event.getElement();
			if (memberObject instanceof ICodeScanModelObjectReference){
				ICodeScanModelObjectReference member = (ICodeScanModelObjectReference)memberObject;
				
				boolean success = affectedGroup.setMemberEnableState(member, event.getChecked());
				if (!success){
					if (member instanceof RuleReferenceModelObject){
						SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS2301"); //$NON-NLS-1$
						errorMsg.makeSubstitution(member.getName(), affectedGroup.getName());
						SystemMessageDialog.show(this.checkboxTreeComposite.getShell(), errorMsg);
					}
					else {
						SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS2302"); //$NON-NLS-1$
						errorMsg.makeSubstitution(member.getName(), affectedGroup.getName());
						SystemMessageDialog.show(this.checkboxTreeComposite.getShell(), errorMsg);
					}
				}
				if (success && this.parentComposite != null){
					if (this.parentComposite.parentPage != null){
						this.parentComposite.parentPage.processGroupModified(affectedGroup);
					}
				}
			}
			
			this.refreshGroupMemberList();
		}
	}
	/**
	 * Rebuilds the combo when the tab is shown, keeping the current group if it is still listed,
	 * so the list matches the model's groups at that moment.
	 */
	public void handleTabSelected() {
		GroupModelObject currentSelection = getSelectedGroup();
		this.refreshGroupSelector(currentSelection);
	}
	
	/**
	 * Selects the given group if it is listed, otherwise the first group.
	 */
	public void changeGroupSelection(GroupModelObject group){
		refreshGroupSelector(group);
	}
	
}
