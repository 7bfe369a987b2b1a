/*
 * Builds and runs a wizard page for editing a complex remote action, which works in one of two
 * modes chosen by the action's type. In INTERACTIVE mode a tree viewer shows chained action
 * objects under a synthetic root. In MSCRIPT mode a table lists action and host pairs, kept in the
 * parallel vectors ids and hosts. The constructor gathers the selectable simple action ids, then
 * createControl builds the left and right panels, fills them from remoteAction, and disables
 * everything when the page is not editable. Widget listeners rerun validatePage, the storage
 * validation and validatePage3 to set page completion, and the wizard reads the result through the
 * getters.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.common.StorageOptionsComposite;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ActionConfigurationDialog;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.menumanager.providers.ActionContentProvider;
import com.ibm.tpf.menumanager.providers.ActionLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

/**
 * Registered as the selection listener of the file types table, the select-all controls, the user
 * exit checkbox, and in table mode the action table and its add and configure buttons; in tree
 * mode it also listens to the viewer's selection.
 */
public class ComplexActionEditPage
	extends WizardPage
	implements IValidator, SelectionListener, ISelectionChangedListener
{
/**
 * Wraps fileTypesTable; this page is added as its listener so bulk checking reaches
 * widgetSelected.
 */
private SelectAllComposite selectAllComp;
Text actionName;
Text comment;
Text userExit;
TreeViewer viewer;
Table actionTable;
/**
 * Columns of actionTable, created only in MSCRIPT mode.
 */
TableColumn name, location, hostName, uncPath, userName; 

StorageOptionsComposite storage;

Button userExitCheckBox;
Button showGenericCheckBox;
Button browseUserExit;

/**
 * configureAction exists in both modes, but only MSCRIPT mode routes it through widgetSelected;
 * addAction exists only in MSCRIPT mode.
 */
Button configureAction, addAction;

Table fileTypesTable;
/**
 * One item per editor mapping whose name is "*", in the same order as the rows of fileTypesTable.
 */
TableItem[] fileTypes;

/**
 * The constructor calls methods on it, so it must be non-null when the six-argument constructor is
 * used.
 */
ComplexRemoteAction remoteAction;
/**
 * When false, createControl disables the controls, drops several listeners and marks the page
 * incomplete.
 */
boolean edit;
/**
 * The first real node under the synthetic tree root; the configure dialog receives false for its
 * last argument only when this node is selected.
 */
ActionObject starting_id;
/**
 * Maps a display key of the form name[filename] to a simple action id, so getActionList can find
 * an ancestor's id from its action item.
 */
HashMap map;
Vector list;
/**
 * ids and hosts are parallel: entry i of each describes row i of actionTable, and every add,
 * replace or remove touches all three at the same index.
 */
Vector ids;
Vector hosts;
Button clearConsoleCheckBox;
Button applyButton;
/**
 * Stays -1 until the apply button is pressed; each press then records 1 if clear console is
 * checked at that moment and 0 if not.
 */
int applyAll = -1;


/**
 * Leaves remoteAction, list, map, ids and hosts unset.
 */
public ComplexActionEditPage(String pageName) {
	super(pageName);
}

public ComplexActionEditPage(String pageName, String title, ImageDescriptor titleImage, ComplexRemoteAction remoteAction, boolean edit) {
	super(pageName, title, titleImage);
	this.remoteAction = remoteAction;
	this.edit = edit;
	map = new HashMap();
	int type = 2;
	// The second argument is true only for MSCRIPT actions.
	list = MenuManagerPlugin.getInterface().getSimpleActions(type, (remoteAction.getType()==ComplexRemoteAction.MSCRIPT));
	for (int i=0; i< list.size(); i++){
		ActionItem item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(list.elementAt(i));
		// Builds the key by appending the name, the filename's string form in brackets, so an item
		// named Build whose filename prints as lib gives the key "Build[lib]"; a later item with
		// the same key replaces the earlier id.
		map.put(new StringBuffer(String.valueOf(item.name)).append("[").append(item.filename).append("]").toString(), list.elementAt(i));
	}
	ids = new Vector();
	hosts = new Vector();
}



/**
 * Create the GUI for this page and fill in the values.
 *
 * @param parent
 */
public void createControl(Composite parent) {
	// The three columns of this composite hold the left panel, the vertical separator and the
	// right panel.
	Composite composite = new Composite(parent, SWT.NONE);
	setControl(composite);
	
	GridLayout layout = new GridLayout();
	layout.numColumns = 3;
	composite.setLayout(layout);

	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("editcomplexaction")); //$NON-NLS-1$

	Composite leftComp = new Composite(composite, SWT.NONE);
	GridData grid_data = new GridData(GridData.FILL_VERTICAL);
	layout = new GridLayout();
	layout.numColumns = 3;
	leftComp.setLayout(layout);
	leftComp.setLayoutData(grid_data);
	createLeftComposite(leftComp);
	
	// vertical separator
	Label separator = new Label(composite, SWT.VERTICAL | SWT.SEPARATOR);
	grid_data = new GridData(GridData.FILL_VERTICAL);
	separator.setLayoutData(grid_data);
	
	Composite rightComp = new Composite(composite, SWT.NONE);
	grid_data = new GridData(GridData.FILL_VERTICAL);
	layout = new GridLayout();
	layout.numColumns = 3;
	rightComp.setLayout(layout);
	rightComp.setLayoutData(grid_data);
	createRightComposite(rightComp);

	// Runs only after both panels exist because it writes into their widgets; setEnablement
	// follows because it reads the user exit text that setValues may have filled.
	setValues();
	setEnablement();

	// Disabling happens after the values are filled, so a read-only page still shows the action's
	// settings.
	if (!edit) disableAll();
	
	Dialog.applyDialogFont(composite);
}

private void disableAll(){
	actionName.setEnabled(false);
	comment.setEnabled(false);
	storage.disableAll();
	selectAllComp.setEnabled(false);
	userExitCheckBox.setEnabled(false);
	userExit.setEnabled(false);
	browseUserExit.setEnabled(false);
	showGenericCheckBox.setEnabled(false);
	clearConsoleCheckBox.setEnabled(false); 
	configureAction.setEnabled(false);
	// Removing this page as listener stops row selection from enabling configure in either mode.
	if (remoteAction.getType()==ComplexRemoteAction.MSCRIPT) {
		addAction.setEnabled(false);
		actionTable.removeSelectionListener(this);
	}else{
		viewer.removeSelectionChangedListener(this);
	}
	setPageComplete(false);
	// Checking file types afterwards no longer revalidates, so the page stays incomplete.
	fileTypesTable.removeSelectionListener(this);
}

private void setEnablement(){
	// The user exit field and browse button start disabled only when no user exit was loaded; in
	// that case setValues also left the checkbox unchecked.
	if (userExit.getText().equals("")){
		userExit.setEnabled(false);
		browseUserExit.setEnabled(false);
	}
	// Configure stays disabled until a tree node or table row is selected.
	configureAction.setEnabled(false);
}

/**
 * set initial values from the action being edited
 */
private void setValues(){
	// Without an action every widget keeps its empty default.
	if (remoteAction != null){
		// Set the name
		actionName.setText(remoteAction.getText());
		// Set the comment
		comment.setText(remoteAction.getToolTipText());
		// Set the file type(s) that are supposed to be selected
		setTableSelection(remoteAction.getFileTypes());
		// Set the value for "Show in generic menu" checkbox
		showGenericCheckBox.setSelection(remoteAction.isShowGeneric());
		// Set the value for "Clear IDE console output"
		clearConsoleCheckBox.setSelection(remoteAction.isClearConsole());
		// Set the values for the user exit
		if (!remoteAction.getUserExit().equals("")) {
			// A non-empty user exit is the only thing that checks the user exit box.
			userExitCheckBox.setSelection(true);
			userExit.setText(remoteAction.getUserExit());
		}

		// type 1: tree of chained actions, type 2: table of actions with hosts
		if(remoteAction.getType() == ComplexRemoteAction.INTERACTIVE){
			//set the root
			ActionObject root = new ActionObject();
			// The synthetic root gives the container a parent, so walks up the parent chain in
			// getActionList stop at the root because its own parent is null.
			root.setChild1(remoteAction.getContainer());
			remoteAction.getContainer().setParent(root);
			// keep track of the starting point that was created
			starting_id = root.getChild1();
			viewer.setInput(root);
		}else if(remoteAction.getType() == ComplexRemoteAction.MSCRIPT){
			// The loop reads hostlist at every index of idlist, so the host vector needs at least
			// as many entries as the id vector.
			Vector idlist = remoteAction.getIds();
			Vector hostlist = remoteAction.getHosts();
			String id = null;
			for(int i=0; i<idlist.size(); i++){
				id = (String)idlist.elementAt(i);
				// Copied into this page's own vectors so they stay index-aligned with the table
				// rows added below.
				ids.add(id);
				Host host = (Host)hostlist.elementAt(i);
				hosts.add(host);
				// Every id must be present in the id-to-action map, since the item's name and
				// filename are read without a null check.
				ActionItem item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
				TableItem temp = new TableItem(actionTable, SWT.NONE);
				temp.setText(new String[] {item.name, item.filename.getStorageString(), host.getHostName(), host.getUncPath(), host.getUserName()});
			}
			actionTable.redraw();
		}
	}

}

/**
 * Checks each file type whose label equals one of the given strings; for example with rows *.c,
 * *.h and input {"*.h","*.x"} only *.h is checked, and strings with no row are ignored.
 */
private void setTableSelection(String[] string_list){
	for (int i=0; i<fileTypes.length; i++){
		for (int j=0; j<string_list.length; j++){
			if (fileTypes[i].getText().equals(string_list[j])) {
				fileTypes[i].setChecked(true);
				break;
			}
		}
	}
}

private void createRightComposite(Composite rightComp){
	Label propertiesLabel = new Label(rightComp, SWT.NONE);
	propertiesLabel.setText(IStringConstants.ACTIONPROP_LABEL); //$NON-NLS-1$
	GridData grid_data = new GridData();
	grid_data.horizontalSpan=3;
	propertiesLabel.setLayoutData(grid_data);

	// blank row
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$

	showGenericCheckBox = new Button(rightComp, SWT.CHECK);
	showGenericCheckBox.setText(IStringConstants.GENERICMENU_LABEL); //$NON-NLS-1$
	grid_data = new GridData();
	grid_data.horizontalSpan=3;
	grid_data.horizontalIndent=30;
	showGenericCheckBox.setLayoutData(grid_data);
	
	clearConsoleCheckBox = new Button (rightComp, SWT.CHECK) ;
	clearConsoleCheckBox.setText(IStringConstants.CLEARCONSOLE_LABEL);
	grid_data = new GridData() ;
	grid_data.horizontalIndent=30;
	clearConsoleCheckBox.setLayoutData(grid_data);
	// Any toggle of clear console enables the apply button; nothing in this class disables it
	// again.
	clearConsoleCheckBox.addSelectionListener( new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e){
			applyButton.setEnabled(true);				
		}
	});
	applyButton = new Button (rightComp, SWT.PUSH) ;
	applyButton.setText("Apply to all complex actions on save"); //$NON-NLS-1$
	grid_data = new GridData() ;
	grid_data.horizontalSpan = 2 ;
	grid_data.horizontalIndent = 60;
	applyButton.setLayoutData(grid_data);
	applyButton.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected (SelectionEvent e){
			// The value is captured at press time: checking clear console and pressing gives 1,
			// and later unchecking leaves it 1 until pressed again.
			applyAll=clearConsoleCheckBox.getSelection()?1:0;
		}
	});
	applyButton.setEnabled(false);
	
	
	
	userExitCheckBox = new Button(rightComp, SWT.CHECK);
	userExitCheckBox.setText(IStringConstants.USEREXIT_LABEL); //$NON-NLS-1$
	grid_data = new GridData();
	grid_data.horizontalIndent=30;
	userExitCheckBox.setLayoutData(grid_data);
	userExitCheckBox.addSelectionListener(this);

	userExit = CommonControls.createTextField(rightComp, 1);
	((GridData)userExit.getLayoutData()).widthHint=125;
	userExit.addModifyListener(
		new ModifyListener(){
			public void modifyText(ModifyEvent e){
				// Both validatePage and validatePage3 first clear the error message; because &&
				// stops at the first false result, the message from the first failing check is the
				// one left showing.
				setPageComplete(validatePage()&& storage.validatePage() && validatePage3());
			}
		});

	browseUserExit = CommonControls.createBrowseFileButton(rightComp, IStringConstants.BROWSE_BUTTON_LABEL, userExit); //$NON-NLS-1$

	// blank row
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$

	Label actionDefLabel = new Label(rightComp, SWT.NONE);
	actionDefLabel.setText(ActionWizardResources.getString("ComplexActionEditPage.ACTIONDEF_LABEL")); //$NON-NLS-1$
	grid_data = new GridData();
	grid_data.horizontalSpan=3;
	actionDefLabel.setLayoutData(grid_data);

	// blank row
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$

	// Tree mode: the viewer's input is the synthetic root built in setValues.
	if (remoteAction.getType()==ComplexRemoteAction.INTERACTIVE){
		viewer = new TreeViewer(rightComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.widthHint=240;
		grid_data.horizontalSpan=2;
		viewer.getControl().setLayoutData(grid_data);
		viewer.setContentProvider(new ActionContentProvider());
		viewer.setLabelProvider(new ActionLabelProvider());
		viewer.addSelectionChangedListener(this);
	
		configureAction = new Button(rightComp, SWT.PUSH);
		configureAction.setText(IStringConstants.CONFIGURE_BUTTON_LABEL); //$NON-NLS-1$
		grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		grid_data.heightHint = 23;
		configureAction.setLayoutData(grid_data);
		configureAction.addSelectionListener(
		    new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					// Configure is enabled only while the tree selection is non-empty, so a node
					// is present here.
					ActionObject selection = getSelection();
					ActionConfigurationDialog dlg = null;
					// The offered actions exclude those already on the selected node's ancestor
					// chain, computed from its parent; the last argument is false only for the
					// starting node.
					dlg = new ActionConfigurationDialog(configureAction.getShell(),
							selection, getActionList(selection.getParent()), !selection.equals(starting_id));
					// Open and check the results..if ok, apply the changes
					if (dlg.open() == Window.OK){
						// After OK the page is revalidated and the tree refreshed to redisplay the
						// action objects.
						setPageComplete(validatePage()&& storage.validatePage() && validatePage3());
						viewer.refresh();
					}
				}
			}
		);
	} else if (remoteAction.getType() == ComplexRemoteAction.MSCRIPT) {
		// Single selection means configure always works on one row, whose index is shared with ids
		// and hosts.
		actionTable = new Table(rightComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		actionTable.setLinesVisible(true);
		actionTable.setHeaderVisible(true);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.verticalSpan = 2;
		grid_data.horizontalSpan = 2;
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
		
		// Columns are packed while the table has no rows, so widths come from the header text.
		name.pack();
		location.pack();
		hostName.pack();
		uncPath.pack();
		userName.pack();
		
		addAction = new Button(rightComp, SWT.PUSH);
		addAction.setText(IStringConstants.ADD_BUTTON_LABEL); //$NON-NLS-1$
		grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		grid_data.widthHint = 70;
		grid_data.heightHint = 23;
		addAction.setLayoutData(grid_data);
		addAction.addSelectionListener(this);
		
		configureAction = new Button(rightComp, SWT.PUSH);
		configureAction.setText(IStringConstants.CONFIGURE_BUTTON_LABEL); //$NON-NLS-1$
		grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		grid_data.heightHint = 23;
		configureAction.setLayoutData(grid_data);
		configureAction.addSelectionListener(this);
		// Enabled only once a row is selected, which widgetSelected handles for actionTable.
		configureAction.setEnabled(false);
 	}

}

private void createLeftComposite(Composite leftComp){
	Label actionNameLabel = new Label(leftComp, SWT.NONE);
	actionNameLabel.setText(IStringConstants.ACTIONNAME_LABEL); //$NON-NLS-1$
	actionNameLabel.setLayoutData(new GridData());

	actionName = CommonControls.createTextField(leftComp, 2);
	((GridData)actionName.getLayoutData()).widthHint=200;
	actionName.addKeyListener(
			new KeyListener(){
				public void keyPressed(KeyEvent e){}
				public void keyReleased(KeyEvent e){
					// Revalidates after every key release in the name field.
					setPageComplete(validatePage()&& storage.validatePage() && validatePage3());
				}
			});
	// Blank row
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$

	Label commentLabel = new Label(leftComp, SWT.NONE);
	commentLabel.setText(IStringConstants.ACTIONCOMMENT_LABEL); //$NON-NLS-1$
	commentLabel.setLayoutData(new GridData());

	comment = CommonControls.createTextField(leftComp, 2);
	((GridData)comment.getLayoutData()).widthHint=200;

	// Blank row
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$

	Composite storageComp = new Composite(leftComp, SWT.NONE);
			storageComp.setLayout(new GridLayout());
	GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
	grid_data.horizontalSpan=3;
	storageComp.setLayoutData(grid_data);

	// Starts the storage options from the action's current file when an action is given.
	if(remoteAction != null)
	{
		storage = new StorageOptionsComposite(this, 2, remoteAction.getFilename());

	}
	else
	{
		storage = new StorageOptionsComposite(this, 2, null);
	}

	storage.createControls(storageComp);

		// Blank row
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
	
		Label filetypeLabel = new Label(leftComp, SWT.NONE);
		filetypeLabel.setText(IStringConstants.FILETYPES_LABEL); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalSpan=3;
		filetypeLabel.setLayoutData(grid_data);
	
		// A CHECK table: toggling a row's check sends a selection event to widgetSelected.
		fileTypesTable = new Table(leftComp, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		grid_data.horizontalSpan=3;
		grid_data.heightHint=100;
		fileTypesTable.setLayoutData(grid_data);
		fileTypesTable.addSelectionListener(this);
	
		// Fills the table before SelectAllComposite is created around it.
		fillFileTypes();

		selectAllComp = new SelectAllComposite(fileTypesTable);
		Composite result = selectAllComp.createControls(leftComp);
		((GridData)result.getLayoutData()).horizontalSpan=2;
		
		selectAllComp.addListener(this);
	
}

/**
 * The first pass counts matching mappings so the array has exact size; the second creates the
 * rows. For mappings *.c, *.h and Makefile, the names are "*", "*" and Makefile, giving two rows
 * labeled *.c and *.h.
 */
private void fillFileTypes(){
	IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
	IFileEditorMapping[] list = registry.getFileEditorMappings();
	int count = 0;
	for (int i=0; i<list.length; i++){
		
		if(list[i].getName().equals("*")) {
			count++;
		}
	}
	fileTypes = new TableItem[count];
	int index = 0;
	for (int i=0; i<list.length; i++){
		// Only mappings named "*" (matched by extension) are listed
		if(list[i].getName().equals("*"))
		{
			fileTypes[index] = new TableItem(fileTypesTable, SWT.NONE);
			fileTypes[index].setText(list[i].getLabel());
			index++;
		}
	}
}

/**
 * Returns the first selected tree node, or null when nothing is selected.
 */
final ActionObject getSelection(){
	return (ActionObject)((StructuredSelection)viewer.getSelection()).getFirstElement();
}

/**
 * Returns a copy of list without the ids of the container and each ancestor, stopping before the
 * synthetic root. For a chain root, A, B with container B, the loop removes B's id, then A's id,
 * then stops at root because its parent is null; with container root nothing is removed.
 */
public Vector getActionList(ActionObject container){

	// Cloned so the shared list of simple actions is never altered.
	Vector result = (Vector)list.clone();
	while(container != null && container.getParent() != null){
		ActionItem item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(container.getId());
		if (item != null){
			// An ancestor is matched by its name[filename] key, so an action missing from map is
			// simply not removed.
			Object id = map.get(new StringBuffer(String.valueOf(item.name)).append("[").append(item.filename).append("]").toString());
			if (id!=null) result.remove(id);
		}
		container = container.getParent();
	}
	return result;
}

/**
 * Validate this page
 */
public boolean validatePage()
{
			// Cleared first so an earlier error does not persist once the page becomes valid.
			setErrorMessage(null);
		
			if(!actionName.getText().equals("")){ //$NON-NLS-1$
				// If the name has been changed, check whether the new name
				// already exists in the selected file
				
				if(storage.isAvailableFilesSelected() && !((Action)remoteAction).getText().equals(actionName.getText()))
				{
					HashMap idToAction = MenuManagerPlugin.getInterface().getIdToActionMap();
					Set s = idToAction.keySet();
					Iterator iter = s.iterator();
					ActionItem item;
					while (iter.hasNext())
					{
						String id = (String)iter.next();
						item = (ActionItem)idToAction.get(id);
						if( item.filename.equals(storage.getFileName()) && item.name.equals(actionName.getText()) )
						{
							// this name already exists..display a message and let user enter a new name
							setErrorMessage(IStringConstants.EXISTINGACTION_MSG); //$NON-NLS-1$
							return false;
						}
					}
					
					// Complex actions in the same file count as duplicates as well as simple ones.
					HashMap idToComplexAction = MenuManagerPlugin.getInterface().getIdToComplexAction();
					ComplexRemoteAction item1;
					s = idToComplexAction.keySet();
					iter = s.iterator();
					while (iter.hasNext())
					{
						String id = (String)iter.next();
						item1 = (ComplexRemoteAction)idToComplexAction.get(id);
						if( item1.getFilename().equals(storage.getFileName()) && item1.getText().equals(actionName.getText()) )
						{
							// this name already exists..display a message and let user enter a new name
							setErrorMessage(IStringConstants.EXISTINGACTION_MSG); //$NON-NLS-1$
							return false;
						}
					}
				}
			}
			// An empty name fails here, after the duplicate check was skipped for it.
			if(actionName.getText().equals("")){ //$NON-NLS-1$
				setErrorMessage(IStringConstants.NAME_VALIDATION_MSG);
				return false;
			}
			// At least one file type must be checked; the first checked one ends the scan.
			for (int i=0; i<fileTypes.length; i++){
				if (fileTypes[i].getChecked()) return true;
			}
			setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
			return false;
}

/**
 * Checks the user exit and the action definition; the null guards matter because the viewer exists
 * only in tree mode and actionTable only in table mode.
 */
public boolean validatePage3(){
	setErrorMessage(null);
	// A checked user exit box with an empty path fails.
	if ((userExitCheckBox != null) && (userExit != null) && userExitCheckBox.getSelection() && (userExit.getText().equals(""))){
		setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
		return false;
	}
	
	// In tree mode the synthetic root must have a first child.
	if ((viewer != null) && (viewer.getInput() != null) && (remoteAction.getType()==ComplexRemoteAction.INTERACTIVE) && (((ActionObject)viewer.getInput()).getChild1()==null)){
		setErrorMessage(IStringConstants.REMOTEACTION_VALIDATION_MSG); //$NON-NLS-1$
		return false;
	} else if ((actionTable != null) && (remoteAction.getType()==ComplexRemoteAction.MSCRIPT) && (actionTable.getItemCount()==0)){
		setErrorMessage(IStringConstants.REMOTEACTION_VALIDATION_MSG); //$NON-NLS-1$
		return false;
	}
	return true;
}

public Vector getIds(){
	return ids;
}

public Vector getHosts(){
	return hosts;
}

public String getName(){
	return actionName.getText();
}

public String getComment(){
	return comment.getText();
}

public StorableConnectionPath getFile(){
	return storage.getFileName();
}

/**
 * Returns the labels of the checked file types in table order, or an empty array if none are
 * checked.
 */
public Object[] getExtension(){
	Vector v = new Vector();
	for (int i=0; i<fileTypes.length; i++){
		if (fileTypes[i].getChecked()) v.add(fileTypes[i].getText());
	}
	return v.toArray(); 
}

public boolean isShowGeneric(){
	return showGenericCheckBox.getSelection();
}
public boolean isClearConsole(){
	return clearConsoleCheckBox.getSelection();
}


/**
 * Returns an empty string whenever the checkbox is unchecked, even if the field still holds text.
 */
public String getUserExit(){
	if (userExitCheckBox.getSelection()){
		return userExit.getText();
	} else {
		return ""; //$NON-NLS-1$
	}
}

/**
 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(SelectionEvent)
 */
public void widgetDefaultSelected(SelectionEvent e) {
}

/**
 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
 */
public void widgetSelected(SelectionEvent e) {
	// if we click the table
	if (e.widget == fileTypesTable){
		// File type changes only revalidate; returning here skips the checks below.
		setPageComplete(validatePage() && storage.validatePage() && validatePage3());
		return;
	} else if (e.widget == actionTable){
		// Selecting a row only enables configure and returns without revalidating.
		configureAction.setEnabled(true);
		return;
	} else if (e.widget.equals(addAction)){
		// A null id and host open the dialog for a new entry, offered from the full list.
		ActionConfigurationDialog dlg = new ActionConfigurationDialog(getShell(), null, null, list);
		// Open and check the results..if ok, apply the changes
		if (dlg.open() == Window.OK){
			String id = dlg.getActionId();
			// A row is added only when the dialog returns both an id and a host, so the vectors
			// and table grow together.
			if(id != null){
				Host host = dlg.getHost();
				if(host != null){
					ids.add(id);
					hosts.add(host);
					ActionItem item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
					TableItem temp = new TableItem(actionTable, SWT.NONE);
					temp.setText(new String[] {item.name, item.filename.getStorageString(), host.getHostName(), host.getUncPath(), host.getUserName()});
					actionTable.redraw();
				}
			} 
			setErrorMessage(null);		
			// Completion set here is recomputed by the final validation at the end of this method.
			setPageComplete(true);		

		}
	} else if (e.widget.equals(configureAction)){
		//configure the action 
		int selection = actionTable.getSelectionIndex();
		// A row must be selected, since configure is enabled only after row selection and is
		// disabled when a row is removed.
		TableItem selected_item = actionTable.getSelection()[0];
		
		ActionConfigurationDialog dlg = new ActionConfigurationDialog(getShell(), (String)ids.elementAt(selection), (Host)hosts.elementAt(selection), list);
		if (dlg.open() == Window.OK){
			String id = dlg.getActionId();
			if(id != null){
				Host host = dlg.getHost();
				if(host != null){
					// Replacing at the same index keeps ids, hosts and the table row aligned.
					ids.set(selection, id);
					hosts.set(selection, host);
					ActionItem item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(id);
					selected_item.setText(new String[] {item.name, item.filename.getStorageString(), host.getHostName(), host.getUncPath(), host.getUserName()});
					actionTable.redraw();
				}
			} else {
				// no action id returned: remove the entry
				ids.remove(selection);
				// The entry is removed at one index from both vectors and the table, keeping them
				// aligned.
				hosts.remove(selection);
				actionTable.remove(selection);
				configureAction.setEnabled(false);
				actionTable.redraw();
			}
			
			if (actionTable.getItemCount()==0){
				// The final validation at the end of the method runs after this and sets the
				// message and completion again.
				setErrorMessage(ActionWizardResources.getString("ComplexActionEditPage.SCRIPT_VALIDATION_MSG"));
				setPageComplete(false);
			}
		}
	} else if (e.widget.equals(userExitCheckBox)){
		// The user exit field and browse button follow the checkbox state.
		userExit.setEnabled(userExitCheckBox.getSelection());
		browseUserExit.setEnabled(userExitCheckBox.getSelection());
	}
	// Reached by every branch that does not return early, so add, configure and user exit changes
	// all end with a full revalidation.
	setPageComplete(validatePage()&& storage.validatePage() && validatePage3());
}

/**
 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
 */
public void selectionChanged(SelectionChangedEvent event) {
	// A non-empty tree selection enables configure.
	configureAction.setEnabled(!event.getSelection().isEmpty());
}
/**
 * Returns -1 if apply was never pressed, otherwise 1 or 0 for the clear console state at the last
 * press.
 */
public int getApplyAllSelection(){
	return applyAll;
}
}
