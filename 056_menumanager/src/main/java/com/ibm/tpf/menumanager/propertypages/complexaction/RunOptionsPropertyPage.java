/*
 * Edits the run options of a complex action: the generic-menu and clear-console flags, an optional
 * user exit, a hidden key binding field, and the action definition. The definition is shown as a
 * tree of nested actions for scripted remote items, or as a table of action and host pairs for
 * direct remote items. createContents loads the selectable simple actions and builds controls for
 * the item's type, then initActionFields fills them from the inherited item. The ids and hosts
 * vectors stay index-aligned with the table rows; the Add and Configure handlers change all three
 * together, and saveValues writes the pairs back to the item. Each edit re-runs validatePage to
 * set the page's validity and error message.
 */
package com.ibm.tpf.menumanager.propertypages.complexaction;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ActionConfigurationDialog;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.menumanager.providers.ActionContentProvider;
import com.ibm.tpf.menumanager.providers.ActionLabelProvider;
import com.ibm.tpf.menumanager.wizards.action.ActionWizardResources;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.KeySequenceText;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

/**
 * Listens both to SWT widget selection (check box, table, buttons) and to JFace tree selection
 * changes, dispatching on the event source.
 */
public class RunOptionsPropertyPage extends AbstractComplexActionPropertyPage implements SelectionListener, 
ISelectionChangedListener{

	private Text userExit;
	private TreeViewer viewer;
	private Table actionTable;
	private TableColumn name, location, hostName, uncPath, userName;
	private Button userExitCheckBox;
	private Button showGenericCheckBox;
	private Button browseUserExit;
	private Button configureAction;
	private Button addAction;
	private Table fileTypesTable;
	private Button clearConsoleCheckBox;
	
	private Text keybindingText;
	private KeySequenceText keySequenceText;
	
	/**
	 * The container placed directly under the synthetic tree root in initActionFields; Configure
	 * compares the selection to it when building the dialog.
	 */
	private ActionObject starting_id;
	/**
	 * Maps a "name[filename]" key to the action id in list, so getActionList can find the id of a
	 * tree node's action by its name and file.
	 */
	private HashMap map = new HashMap();
	/**
	 * Ids of the simple actions offered by the configuration dialogs, as returned by the plugin
	 * interface in createContents.
	 */
	private Vector list;
	/**
	 * Action ids of the table rows; index i here, in hosts and in the table always refer to the
	 * same row.
	 */
	private Vector ids = new Vector();
	private Vector hosts = new Vector();
	
	@Override
	protected Control createContents(Composite parent) {
		// The superclass runs first; item is read right after it, on the next lines.
		super.createContents(parent);
		// Passed unchanged as the first argument of getSimpleActions.
		int type = 2;
		
		// The second argument is true only for direct remote items, so the list depends on the
		// item's type.
		list = MenuManagerPlugin.getInterface().getSimpleActions(type, item.getType() == ActionItem.DIRECT_REMOTE);
		for (int i = 0; i < list.size(); i++){			
			// This local item shadows the inherited item field inside the loop only.
			ActionItem item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(list.elementAt(i));
			// Two actions with the same name and filename give the same key, so the later id
			// replaces the earlier one.
			map.put(item.getName()+"["+item.getFilename()+"]", list.elementAt(i)); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$				 
		}
						
		Composite rightComp = new Composite(parent, SWT.NULL);
		GridData grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL);
		GridLayout layout = new GridLayout();
		// Three columns: the definition control spans two and its buttons take the third.
		layout.numColumns = 3;
		rightComp.setLayout(layout);
		rightComp.setLayoutData(grid_data);
		// Controls must exist before initActionFields, which writes into them and into the
		// type-specific viewer or table.
		createRightComposite(rightComp);
		initActionFields();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				CommonResources.getHelpResourceString("editcomplexprop3")); //$NON-NLS-1$
		
		return rightComp;
	}
	
	private void createRightComposite(Composite rightComp) {

		// Holds the general options; the user exit row fills its three columns with check box,
		// text field and Browse button.
		Group checkBoxGroup = CommonControls.createGroup(rightComp,
				IStringConstants.ACTIONPROP_LABEL, 3, 3);

		showGenericCheckBox = new Button(checkBoxGroup, SWT.CHECK);
		showGenericCheckBox.setText(IStringConstants.GENERICMENU_LABEL);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		showGenericCheckBox.setLayoutData(grid_data);
		
		clearConsoleCheckBox = new Button(checkBoxGroup, SWT.CHECK);
		clearConsoleCheckBox.setText(IStringConstants.CLEARCONSOLE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		clearConsoleCheckBox.setLayoutData(grid_data);
		
		userExitCheckBox = new Button(checkBoxGroup, SWT.CHECK);
		userExitCheckBox.setText(IStringConstants.USEREXIT_LABEL);
		grid_data = new GridData();
		userExitCheckBox.setLayoutData(grid_data);
		userExitCheckBox.addSelectionListener(this);

		userExit = CommonControls.createTextField(checkBoxGroup, 1);
		((GridData)userExit.getLayoutData()).widthHint = 125;
		// Re-validates on every keystroke so an empty user exit is flagged while its check box is
		// selected.
		userExit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setValid(validatePage());
			}
		}
		);		
		browseUserExit = CommonControls.createBrowseFileButton(checkBoxGroup, IStringConstants.BROWSE_BUTTON_LABEL, userExit);
		
		final IBindingService fBindingService = PlatformUI.getWorkbench()
		.getService(IBindingService.class);
		Label keyBindingLabel = CommonControls.createLabel(checkBoxGroup,
				ActionWizardResources.getString("ActionInfoPage.KEYBINDING_LABEL"), 1); //$NON-NLS-1$
		keybindingText = CommonControls.createTextField(checkBoxGroup,
				2);
		// While the field has focus the workbench key filter is off, so typed shortcuts reach the
		// KeySequenceText instead of firing existing bindings; losing focus turns it back on.
		keybindingText.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				fBindingService.setKeyFilterEnabled(false);
			}

			public void focusLost(FocusEvent e) {
				fBindingService.setKeyFilterEnabled(true);
			}
		});
		// If the field is disposed while focused, focusLost may not have run, so the filter is
		// restored here.
		keybindingText.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (!fBindingService.isKeyFilterEnabled()) {
					fBindingService.setKeyFilterEnabled(true);
				}
			}
		});
		keySequenceText = new KeySequenceText(keybindingText);
		// Accepts at most four key strokes in one sequence.
		keySequenceText.setKeyStrokeLimit(4);
		keySequenceText.addPropertyChangeListener(new IPropertyChangeListener() {

					public final void propertyChange(
							final PropertyChangeEvent event) {
						// Acts only on a real change; once the sequence is complete the caret is
						// moved to the end of the text.
						if (!event.getOldValue().equals(event.getNewValue())) {
							final KeySequence keySequence = keySequenceText.getKeySequence();
							if (keySequence.isComplete()) {
								keybindingText.setSelection(keybindingText.getTextLimit());
							}
						}
					}
		});	
		// The key binding row is hidden, yet initActionFields still loads the item's key sequence
		// into it.
		keybindingText.setVisible(false);
		keyBindingLabel.setVisible(false);
		
		// Create command definition group
		Group defGroup = CommonControls.createGroup(rightComp,
				  ActionWizardResources.getString("ComplexActionEditPage.ACTIONDEF_LABEL"),  //$NON-NLS-1$
				  3, 3);
		((GridData)defGroup.getLayoutData()).verticalAlignment = SWT.FILL;
		
		// create visual elements depending on complex action type
		if (item.getType() == ActionItem.SCRIPTED_REMOTE){
			// create viewer for scripted actions, which have a hierarchical format							
			viewer = new TreeViewer(defGroup, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			// The tree fills two columns so the single Configure button sits in the third.
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
					| GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
					| GridData.GRAB_VERTICAL);
			grid_data.widthHint = 240;
			grid_data.heightHint = 155;
			grid_data.horizontalSpan = 2;
			grid_data.grabExcessVerticalSpace = true;
			grid_data.grabExcessHorizontalSpace = true;			
			viewer.getControl().setLayoutData(grid_data);
			viewer.setContentProvider(new ActionContentProvider());			
			viewer.setLabelProvider(new ActionLabelProvider());
			viewer.addSelectionChangedListener(this);

			configureAction = new Button(defGroup, SWT.PUSH);
			configureAction.setText(IStringConstants.CONFIGURE_BUTTON_LABEL);
			grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			grid_data.heightHint = 23;
			configureAction.setLayoutData(grid_data);
			configureAction.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {

					// getSelection returns null when nothing is selected, and the handler then
					// does nothing.
					ActionObject selection = getSelection();
					if (selection == null) {
						return;
					}

					ActionConfigurationDialog dlg = null;
					// The offered actions exclude those on the path from the selected node up the
					// tree, and the last flag is false only for the top container stored in
					// starting_id.
					dlg = new ActionConfigurationDialog(configureAction.getShell(), selection,
							getActionList(selection.getParent()), !selection.equals(starting_id));
					
					// On OK the dialog may have changed the tree's nodes, so validity is
					// re-checked and the viewer redrawn.
					if (dlg.open() == Window.OK) {
						setValid(validatePage());
						viewer.refresh();
					}
				}
			});										
		}
			
		// create tabular list for direct remote actions
		else if (item.getType() == ActionItem.DIRECT_REMOTE) {
			actionTable = new Table(defGroup,
			 		       SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			actionTable.setLinesVisible(true); 
			actionTable.setHeaderVisible(true);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
					| GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
					| GridData.GRAB_VERTICAL);						
			// Spans two rows so Add and Configure stack in the third column beside it.
			grid_data.verticalSpan = 2;
			grid_data.horizontalSpan = 2;
			grid_data.grabExcessVerticalSpace = true;
			grid_data.grabExcessHorizontalSpace = true;		
			grid_data.widthHint = 240;
			grid_data.heightHint = 155;
			actionTable.setLayoutData(grid_data);			
			actionTable.addSelectionListener(this);

			name = new TableColumn(actionTable, SWT.LEFT);
			name.setText(IStringConstants.NAME_LABEL); 
			location = new TableColumn(actionTable, SWT.LEFT);
			location.setText(IStringConstants.LOCATION_LABEL); 
			hostName = new TableColumn(actionTable, SWT.LEFT);
			hostName.setText(IStringConstants.HOSTNAME_LABEL); 
			uncPath = new TableColumn(actionTable, SWT.LEFT);
			uncPath.setText(IStringConstants.PATH_LABEL); 
			userName = new TableColumn(actionTable, SWT.LEFT);
			userName.setText(IStringConstants.USERNAME_LABEL);	
			
			name.pack();
			location.pack();
			hostName.pack();
			uncPath.pack();
			userName.pack();

			// button to add a direct remote action
			addAction = new Button(defGroup, SWT.PUSH);
			addAction.setText(IStringConstants.ADD_BUTTON_LABEL);
			grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			grid_data.widthHint = 70;
			grid_data.heightHint = 23;
			addAction.setLayoutData(grid_data);
			addAction.addSelectionListener(this);

			configureAction = new Button(defGroup, SWT.PUSH);
			configureAction.setText(IStringConstants.CONFIGURE_BUTTON_LABEL);
			grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			grid_data.heightHint = 23;
			configureAction.setLayoutData(grid_data);
			configureAction.addSelectionListener(this);
			// Stays disabled until a table row is selected, so the Configure branch normally has a
			// selection index.
			configureAction.setEnabled(false);		
		} 					
	}

	/**
	 * Dispatches by source widget. The table branch only enables Configure and returns without
	 * validating; every other path ends with the final validatePage call.
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == fileTypesTable) {
			setValid(validatePage());
			return;
		} else if (e.widget == actionTable) {
			// enable Configure button if an action is selected
			configureAction.setEnabled(true);
			return;
		} else if (e.widget.equals(addAction)) {

			// only visible for direct remote actions
							
			ActionConfigurationDialog dlg = new ActionConfigurationDialog(
					getShell(),
					null, null, list);

			// A row is appended only when the dialog returns both an action id and a host; the id
			// is pushed to ids and hosts in the same order so indexes match the new row.
			if (dlg.open() == Window.OK) {

				String id = dlg.getActionId();
				if (id != null){
					Host host = dlg.getHost();
					if (host != null){
						ids.add(id);
						hosts.add(host);
						ActionItem item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
						TableItem temp = new TableItem(actionTable, SWT.NONE);
						temp.setText(new String[] { item.getName(), item.getFilename().getStorageString(), 
																    host.getHostName(), host.getUncPath(), host.getUserName()});
						actionTable.redraw();								
					}
				}
				setValid(validatePage());
			}
		} else if (e.widget.equals(configureAction)) {

			// only visible for direct remote actions

			int selection = actionTable.getSelectionIndex();
			// -1 means no row is selected.
			if (selection < 0) {
				return;
			}
			TableItem selected_item = actionTable.getSelection()[0];			
						
			// Opens the dialog prefilled with the row's current id and host, found through the
			// shared index.
			ActionConfigurationDialog dlg =	new ActionConfigurationDialog(
							getShell(), (String)ids.elementAt(selection), (Host) hosts.elementAt(selection), list);

			if (dlg.open() == Window.OK) {
				
				String id = dlg.getActionId();
				// A non-null id with a host replaces the row in place; a null id removes the row
				// and its entries in ids and hosts at the same index.
				if( id != null ) 
				{
					Host host = dlg.getHost();
					if (host != null){
						ids.set(selection, id);
						hosts.set(selection, host);
						ActionItem item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
						selected_item.setText(new String[] { item.getName(), item.getFilename().getStorageString(), 
														     host.getHostName(), host.getUncPath(), host.getUserName()});
						actionTable.redraw();
					}
				} else {
					ids.remove(selection);
					hosts.remove(selection);
					actionTable.remove(selection);
					actionTable.redraw();				
				}

				// With no rows left the page is marked invalid here, and the validatePage call at
				// the end of the method then re-runs all checks.
				if (actionTable.getItemCount() == 0){
					setErrorMessage(ActionWizardResources.getString("ComplexActionEditPage.SCRIPT_VALIDATION_MSG")); //$NON-NLS-1$
					setValid(false);				
				}
			}
		}else if (e.widget.equals(userExitCheckBox)){
			// The text field and Browse button follow the check box.
			userExit.setEnabled(userExitCheckBox.getSelection());
			browseUserExit.setEnabled(userExitCheckBox.getSelection());
		}
		
		setValid(validatePage());
	}
	
	/**
	 * Clears the error message first, then stops at the first failing check, so a missing user
	 * exit is reported before a missing action. The null guards cover controls that exist only for
	 * one item type.
	 */
	public boolean validatePage() {

		setErrorMessage(null);

		// The user exit is required only while its check box is selected; whitespace counts as a
		// value.
		if( (userExitCheckBox!=null && userExit != null) && userExitCheckBox.getSelection() && userExit.getText().equals("")) { //$NON-NLS-1$
			setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
			return false;
		}

		// check if there's at least one server defined for scripted actions	
		if ((viewer != null) &&
			viewer.getInput() != null && 
			item.getType() == ActionItem.SCRIPTED_REMOTE &&
			((ActionObject)viewer.getInput()).getChild1() == null)
		{
			setErrorMessage(IStringConstants.REMOTEACTION_VALIDATION_MSG);
			return false;
		}

		// check if there's at least one direct remote action defined		
		if (actionTable != null && 
			item.getType() == ActionItem.DIRECT_REMOTE &&
			actionTable.getItemCount() == 0)
		{ 
			setErrorMessage(IStringConstants.REMOTEACTION_VALIDATION_MSG);
			return false;
		}	
		return true;
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// Not used		
	}

	@Override
	protected void initActionFields() {
		if (item != null) 
        {       

			showGenericCheckBox.setSelection(item.isShowGeneric());
			clearConsoleCheckBox.setSelection(item.isClearConsole());

			
	        if (item.getType() == ActionItem.SCRIPTED_REMOTE){
	        	// Wraps the item's container under a new root and links the container back to it,
	        	// so getActionList can walk upward through parent links.
	        	ActionObject root = new ActionObject();
	        	root.setChild1(item.getContainer());
	        	item.getContainer().setParent(root);
	        	starting_id = root.getChild1();
	        	viewer.setInput(root);
	        }
	        else if (item.getType() == ActionItem.DIRECT_REMOTE){	        	
	        	// The two vectors are read by the same index, so hostlist must have at least as
	        	// many entries as idlist.
	        	Vector idlist = item.getIds();
	        	Vector hostlist = item.getHosts();
	        	String id = null;
	        	for (int i = 0; i < idlist.size(); i++){
	        		id = (String)idlist.elementAt(i);
	        		ids.add(id);
	        		Host host = (Host) hostlist.elementAt(i);
	        		hosts.add(host);
	        		ActionItem item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
	        		TableItem temp = new TableItem(actionTable, SWT.NONE);
	        		temp.setText(new String[] { item.getName(), item.getFilename().getStorageString(), 
	        											    host.getHostName(), host.getUncPath(), host.getUserName()});
	        	}
				actionTable.redraw();
	        }
	        // With a user exit the box is checked and the text filled; otherwise the text field
	        // and Browse button start disabled to match the cleared box.
	        if (!item.getUserExit().equals("")){ //$NON-NLS-1$
	        	userExitCheckBox.setSelection(true);
	        	userExit.setText(item.getUserExit());
	        }
	        else{
	        	userExit.setEnabled(false);
	        	browseUserExit.setEnabled(false);
	        }
			KeySequence sequence = item.getKeySequence();
			if (sequence != null){
				keySequenceText.setKeySequence(sequence);
			}
		}
		super.initActionFields();
	}
	
	@Override
	protected void disableAllFields() {
		userExitCheckBox.setEnabled(false);
		userExit.setEnabled(false);
		browseUserExit.setEnabled(false);
		showGenericCheckBox.setEnabled(false);
		clearConsoleCheckBox.setEnabled(false);
		configureAction.setEnabled(false);
		if (item.getType() == ActionItem.DIRECT_REMOTE){
			addAction.setEnabled(false);					
			actionTable.removeSelectionListener(this);
		}else{
			viewer.removeSelectionChangedListener(this);
		}
		if (fileTypesTable != null) {
			fileTypesTable.removeSelectionListener(this);
		}
	}

	@Override
	protected void saveValues() {			
		// Rebuilds the item's id and host lists from the page's parallel vectors, keeping row
		// order.
		item.getIds().clear();
		item.getHosts().clear();
		for (int i = 0; i < ids.size(); i++){
			item.addAction((String)ids.elementAt(i), (Host)hosts.elementAt(i));
		}
		item.setShowGeneric(showGenericCheckBox.getSelection());
		item.setClearConsole(clearConsoleCheckBox.getSelection());
		// An unchecked box stores an empty user exit even if text remains in the field.
		item.setUserExit(userExitCheckBox.getSelection() ? userExit.getText() : ""); //$NON-NLS-1$
	}
	
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Enables Configure on any tree selection change, even one that clears the selection; the
		// Configure handler then returns when nothing is selected.
		configureAction.setEnabled(true);
		
	}
	
	private ActionObject getSelection() {

		// getFirstElement yields null for an empty selection, which the Configure handler checks.
		ActionObject container = (ActionObject) ((StructuredSelection) viewer.getSelection())
				.getFirstElement();

		return container;
	}
	
	/**
	 * Copies list, then walks from container up through each parent, removing the id of every
	 * action met on the way, found through map by "name[filename]". The loop stops at a node with
	 * no parent, so the root added in initActionFields is never looked up. Example: for a node
	 * whose parent holds action A and whose grandparent is the root, A's id is removed and the
	 * rest of the list is returned.
	 */
	private Vector getActionList(ActionObject container) {
		Vector result = (Vector) list.clone();
		while(container != null && container.getParent() != null){
			// Nodes whose id has no entry in the plugin's id map are skipped but the walk
			// continues upward.
			ActionItem item = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(container.getId());
			if (item != null){
				Object id = map.get(item.getName()+"["+item.getFilename()+"]"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				if (id != null){
					result.remove(id);
				}
			}
			container = container.getParent();
		}		
		
		return result;
	}
}
