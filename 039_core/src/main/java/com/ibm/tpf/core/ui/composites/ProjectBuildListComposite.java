package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowseDialog;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.core.properties.ProjectBuildListPropertyPage;
import com.ibm.tpf.core.ui.BrowseProjectDialog;
import com.ibm.tpf.core.ui.ProjectBuildListBuildActionDialog;
import com.ibm.tpf.core.ui.actions.ReloadResourceBuildListOperation;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.core.validators.BuildListItemValidator;
import com.ibm.tpf.core.view.FiltersOnlyFilter;
import com.ibm.tpf.core.view.SpecifiedFileExtensionOnlyFilter;
import com.ibm.tpf.core.view.TrulyRemoteFilesOnlyFilter;
import com.ibm.tpf.util.CommonControls;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.search.internal.ui.util.ExceptionHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Composite class that contains the Build List
 * 
 * 
 */

public class ProjectBuildListComposite implements ISelectionChangedListener, MouseTrackListener {
	
	
	private Shell shell;
	private Composite tableComposite = null;
	private Composite buttonComposite = null;	
	private TableViewer buildListTableViewer;
	private TableColumn fileColumn;
	private TableColumn builderColumn;
	private Button addButton;
	private Button removeButton;
	private Button moveUpButton;
	private Button moveDownButton;
	private Button reloadButton;
	private Button changeBuildActionButton;
	private Button reloadFromFilter;
	private ProjectBuildListLabelProvider labelProvider = null;
	private TableContentProvider contentProvider = null;
	private HashMap actionMap;
	/**
	 * The work list shown in the table. Its order is the row order, so table selection indices are
	 * used directly as indices into it.
	 */
	private Vector buildList;
	/**
	 * Items removed or replaced since the last purge. They stay queued until purgeDeletedItems
	 * drops them from their parent filters' persisted lists.
	 */
	private Vector deletedBuildItems;

	// the project under which this composite is found
	private TPFContainer parentProject = null;

	// the property page under which this composite is found
	private ProjectBuildListPropertyPage page = null;
	
	// used to determine which button was pressed
	private final static int ADD = 0;
	private final static int REMOVE = 1;
	private final static int MOVEUP = 2;
	private final static int MOVEDOWN = 3;
	private final static int RELOAD = 4;
	private final static int BUILDACTION = 5; // Change Build Action button
	private final static int RELOAD_FROM_FILTER = 6;

	/**
	 * The label provider tests the literal column indices 0 and 1, so these values must match the
	 * order in which createContent creates the columns.
	 */
	private final static int FILE_COLUMN = 0; // index of the column
												// where File names
												// are displayed
	private final static int BUILDER_COLUMN = 1; // index of the column
													// where builder
													// actions are
													// displayed

	/**
	 * Constructor for the ProjectBuildListComposite
	 * 
	 * @param page - 
	 * 		the host page of the build list
	 * @param parentProject - 
	 * 		the project from which the build list was generated
	 */
	public ProjectBuildListComposite(ProjectBuildListPropertyPage page, TPFContainer parentProject) {
		this.page = page;
		this.parentProject = parentProject;

		// this map contains all the build actions for the current remote target
		// env
		actionMap = new HashMap();
		// The map is filled once, at construction, and is not refreshed while this composite
		// exists.
		MenuEditorHelper.fillBuildActions(actionMap);
		
		// populate the work list and the delete list with empty lists
		buildList = new Vector();
		deletedBuildItems = new Vector();
	}

	/**
	 * call back used to create controls for the shell
	 * 
	 * @param parent -
	 * 			the Composite parent for which the controls will be
	 * 			created
	 * 
	 * @return the Control which has all the controls created
	 */
	public Control createContent(Composite parent) {
		shell = parent.getShell();
		Composite composite = CommonControls.createComposite(parent, 1);

		Group buildGroup = CommonControls.createGroup(composite, TPFCoreAccessor
				.getString("ProjectBuildListComposite.Group.Title"), 2); //$NON-NLS-1$
		buildGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Creates the table view for the members list
		// Add Table Viewer ---> Start
		tableComposite = CommonControls.createComposite(buildGroup, 1);
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		

		// SWT.MULTI lets several rows be selected. selectionChanged keeps move and change-action
		// enabled only for a single selection.
		buildListTableViewer = new TableViewer(tableComposite, SWT.FULL_SELECTION
				| SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;

		buildListTableViewer.getTable().setLayoutData(gridData);
		buildListTableViewer.getTable().setHeaderVisible(true);
		buildListTableViewer.getTable().setLinesVisible(true);
		buildListTableViewer.setContentProvider(new TableContentProvider());
		buildListTableViewer.setLabelProvider(new ProjectBuildListLabelProvider(this));
		
		buildListTableViewer.getTable().addMouseTrackListener(this);
		
		// create the two columns for the table
		fileColumn = CommonControls.createTableColumn(buildListTableViewer
				.getTable(), TPFCoreAccessor.getString("ProjectBuildListComposite.FileColumn"),
				200);
		builderColumn = CommonControls.createTableColumn(buildListTableViewer
				.getTable(), TPFCoreAccessor.getString("ProjectBuildListComposite.BuildActionColumn"),
				300);

		// Add Table Viewer ---> End
		// Add Button Panel with Add,Remove,Move Up, Move Down,
		// Reload Buttons ---> Start
		buttonComposite = createButtonComposite(buildGroup);
		// Only the label depends on project or subproject; both variants dispatch to ADD.
		addButton = createButton(buttonComposite,
			(parentProject instanceof TPFSubproject) ? TPFCoreAccessor
				.getString("ProjectBuildListComposite.AddFromSubproject") //$NON-NLS-1$
				: TPFCoreAccessor
					.getString("ProjectBuildListComposite.AddFromProject"), ADD); //$NON-NLS-1$
		removeButton = createButton(buttonComposite, TPFCoreAccessor
				.getString("ProjectBuildListComposite.Remove"), REMOVE); //$NON-NLS-1$
		moveUpButton = createButton(buttonComposite, TPFCoreAccessor
				.getString("ProjectBuildListComposite.MoveUp"), MOVEUP); //$NON-NLS-1$
		moveDownButton = createButton(buttonComposite, TPFCoreAccessor
				.getString("ProjectBuildListComposite.MoveDown"), MOVEDOWN); //$NON-NLS-1$
		reloadButton = createButton(buttonComposite, (parentProject instanceof TPFSubproject) ? TPFCoreAccessor
			.getString("ProjectBuildListComposite.ReloadFromSubproject") //$NON-NLS-1$
				: TPFCoreAccessor.getString("ProjectBuildListComposite.ReloadFromProject"),RELOAD); //$NON-NLS-1$
		reloadFromFilter = createButton(buttonComposite, TPFCoreAccessor.getString("ProjectBuildListComposite.ReloadFromFilter"), RELOAD_FROM_FILTER);
		
		changeBuildActionButton = createButton(buttonComposite,
				TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction"),BUILDACTION); //$NON-NLS-1$
	
		// Add Button Panel with Add,Remove,Move Up, Move Down,
		// Reload Buttons ---> End  
		
		
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		removeButton.setEnabled(false);
		changeBuildActionButton.setEnabled(false);
		// reloadFromFilter() opens its dialog on the project's first filter, so the button must
		// stay disabled when the project has no filters.
		reloadFromFilter.setEnabled(parentProject.getFilters().size() > 0);

		// add the required listeners
		buildListTableViewer.addSelectionChangedListener(this);
		buildListTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				setBuildAction();
			}
		});

		if (parentProject instanceof TPFSubproject) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
					Resources.getHelpResourceString("buildlistsubproj"));

		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
					Resources.getHelpResourceString("buildlist"));
		}
	    
		// by default select the first element in the list if present
		buildListTableViewer.getTable().setSelection(0);
		return composite;
	}

	
	/**
	 * create the composite that holds the buttons beside the table
	 * 
	 * @param parent -
	 * 		the parent Composite in which the button composite will reside
	 * 
	 * @return the Composite for the buttons
	 */
	private Composite createButtonComposite(Composite parent) {
		Composite buttonComposite = new Composite(parent,SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonComposite.setLayout(new GridLayout());
		return buttonComposite;
	}

	
	/**
	 * create a push button for this table
	 * 
	 * @param parent -
	 * 		the parent Composite in which this button will reside
	 * @param label -
	 * 		the user visible label for this button
	 * @param action -
	 * 		the action being performed by this button (as an integer)
	 * 
	 * @return the Button that was created 
	 */
	private Button createButton(Composite parent, String label, final int action) {
		
		Button b1 = new Button(parent, SWT.PUSH);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    b1.setLayoutData(gd);
		b1.setText(label);
		b1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				switch (action) {
				case ADD:
					addTableEntry();
					break;
				case REMOVE:
					removeTableEntry();
					break;
				case MOVEUP:
					moveUpTableEntry();
					break;
				case MOVEDOWN:
					moveDownTableEntry();
					break;
				case RELOAD:
					reloadTableEntry(parentProject);
					break;
				case BUILDACTION:
					setBuildAction();
					break;
				case RELOAD_FROM_FILTER:
					reloadFromFilter();
					break;
				}
			}
		});
		
		return b1;
	}
	
	private void reloadFromFilter(){
		TPFNavigatorBrowseDialog dlg = new TPFNavigatorBrowseDialog(shell);
		dlg.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
		dlg.setViewerRoot(parentProject, false);
		dlg.allowNewCreation(false);
		
		dlg.setAllowMultipleSelection(false);
		dlg.setInitialProject(parentProject, true, false);					
		// Needs at least one filter; the enablement rule in createContent ensures this.
		dlg.setStartingFilter(parentProject.getFilters().
		                      get(0));                      
		dlg.create();
		dlg.addSelectorFilter(new FiltersOnlyFilter(false));
		int buttonPressed = dlg.open();	
		// Cancel or close leaves the table unchanged.
		if(buttonPressed == Dialog.OK){
			TPFProjectFilter selectedFilter = dlg.getSelectedFilter();
			reloadTableEntry(selectedFilter);
		}
	}
	

	/**
	 * Fires an action to change the build action for selected file in the build
	 * list table.
	 *  
	 */
	public void setBuildAction() {
		ProjectBuildListBuildActionDialog setBuildActionDialog = new ProjectBuildListBuildActionDialog(
			this, shell);
		// refresh(true) also updates the labels of existing rows. This is needed because the build
		// action column is derived from the item's action id.
		if (setBuildActionDialog.open() == Dialog.OK) {
			// refresh the build list table viewer so that it shows the updated
			// information in the table
			buildListTableViewer.refresh(true);
		}
	}

	/**
	 * uses the browse dialog to put up a selection dialog. The member will be
	 * added to the end of the Build List if it has not been previously added.
	 * 
	 */
	private void addTableEntry() {
		buildListTableViewer.getTable().getSelectionIndex();
		BrowseProjectDialog browseDialog = new BrowseProjectDialog(
				shell);
		
		// initialize the soon-to-be-opened browseDialog
		browseDialog.addValidator(new BuildListItemValidator(buildList));
		browseDialog.addViewerFilter(new TrulyRemoteFilesOnlyFilter());
		browseDialog.addViewerFilter(new FiltersOnlyFilter(true));
		// Only files whose extension is listed in buildListRankingIndex are offered.
		browseDialog.addViewerFilter(new SpecifiedFileExtensionOnlyFilter(new Vector(
				Arrays.asList(ITPFConstants.buildListRankingIndex))));
		setDefaultMsgForBrowser(browseDialog);
		browseDialog.setF1HelpContextID("addfromproj");
		browseDialog.setProjectToBrowse(parentProject);
		
		int buttonPressed = browseDialog.open();
		if (buttonPressed == Dialog.OK) {
			
				Vector selectedResources = browseDialog.getSelectedResources();
				Iterator i  = selectedResources.iterator();
				while (i.hasNext()){
					Object obj = i.next();
					// Selections that are not TPFFile are ignored. Later files are still tried
					// after one reports an error.
					if (obj instanceof TPFFile){
						TPFFile file = (TPFFile)obj;
						SystemMessage msg = BuildListUtil.addToBuildList(buildList,file);
						if (msg.getIndicator() == 'E'){
							page.setErrorMessage(msg.getLevelOneText());
						}
					}
				}

			// Refresh the viewer
			buildListTableViewer.refresh(false);
		}
	}
	
	
	/*
	 * Sets the generic message TPFC4088, listing the buildable file types,
	 * inside the dialog.
	 */
	private void setDefaultMsgForBrowser(BrowseProjectDialog browseDialog) {
		StringBuffer defaultMsg = null;		
		
		// If the message cannot be found, the dialog keeps its own default message.
		SystemMessage msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC4088");					
		
		if(msgObj != null){
			// The substitution must happen before the text is read, so that the text lists the
			// buildable file types.
			msgObj.makeSubstitution(BuildListUtil.getBuildAbleFileTypeList());
		
			defaultMsg = new StringBuffer(msgObj.getLevelOneText());			
			defaultMsg.append("\n");
			defaultMsg.append(msgObj.getLevelTwoText());
		}
		
		if (defaultMsg != null) {
			browseDialog.setDefaultMessage(defaultMsg.toString());
		}

	}

	/**
	 * remove the entry that was selected in the table. If none was selected,
	 * then nothing will get removed. Any removed entry will be added to the
	 * delete list.
	 * 
	 */
	private void removeTableEntry() {
		int[] selectedRows = buildListTableViewer.getTable().
	                                 getSelectionIndices();
		Vector itemsToDelete = new Vector();
		
		// add the items to the delete list, to be purged later from
		// their persisted filters
		for (int i = 0; i < selectedRows.length; i++) {
			// Collect first and remove afterwards, because removing by index inside this loop
			// would shift the remaining selected indices.
			itemsToDelete.addElement(buildList.elementAt(selectedRows[i]));
		}
		
		deletedBuildItems.addAll(itemsToDelete);
		buildList.removeAll(itemsToDelete);
		// The list has changed but the table is not refreshed yet, so this is the old first
		// selected row. Example: rows 2 and 3 of 5 removed gives 2, which now holds the old row 4.
		// An index past the end falls back to the last row. An empty list gives -1, and nothing is
		// selected.
		int previousSelection = buildListTableViewer.getTable()
				.getSelectionIndex();
		if (previousSelection < 0 || previousSelection >= buildList.size()) {
			previousSelection = buildList.size() - 1;
		}
		buildListTableViewer.refresh(true);
		
		if (previousSelection >= 0 && previousSelection < buildList.size()) {
			buildListTableViewer.setSelection(new StructuredSelection(
					buildListTableViewer.getElementAt(previousSelection)), true);
		}
	}

	/**
	 * move the selected entry one position earlier in the table. The Move Up
	 * button is not enabled if there is no selection or the selection starts at
	 * the first entry in the table.
	 * 
	 */
	private void moveUpTableEntry() {
		// Relies on the button being enabled only for exactly one selected row that is not the
		// first.
		int selectedRow = buildListTableViewer.getTable().getSelectionIndex();
		BuildListItem removedItem = (BuildListItem) buildList.elementAt(
				selectedRow);
		buildList.remove(selectedRow);
		// After the remove, inserting at row - 1 places the item before its old predecessor.
		// Example: A B C with C selected (2) becomes A C B.
		buildList.insertElementAt(removedItem, selectedRow - 1);
		
		buildListTableViewer.refresh(true);
		// Viewer selection fires selectionChanged, which recomputes the buttons for the new
		// position.
		buildListTableViewer.setSelection(new StructuredSelection(
				buildListTableViewer.getElementAt(selectedRow - 1)), true);
	}

	/**
	 * move the selected entry one position later in the table. The Move Down
	 * button is not enabled if there is no selection or the selection starts at
	 * the last entry in the table.
	 * 
	 */
	private void moveDownTableEntry() {
		// Relies on the button being enabled only for exactly one selected row that is not the
		// last.
		int selectedRow = buildListTableViewer.getTable().getSelectionIndex();
		BuildListItem removedItem = (BuildListItem) buildList.elementAt(
				selectedRow);
		buildList.remove(selectedRow);
		// After removing row r, the next item slides into r, so inserting at r + 1 puts the moved
		// item after it. Example: A B C with A selected (0) becomes B A C.
		buildList.insertElementAt(removedItem, selectedRow + 1);
		
		buildListTableViewer.refresh(true);
		buildListTableViewer.setSelection(new StructuredSelection(
				buildListTableViewer.getElementAt(selectedRow + 1)), true);
	}

	/**
	 * reload the build list from the specified resource using the
	 * currently persisted build list in the resource. Any changes made to the
	 * list that have not been persisted anywhere will be lost.
	 * 
	 */
	private void reloadTableEntry(AbstractTPFRootResource res) {
		// the current items are replaced, so they are purged later
		deletedBuildItems.addAll(buildList);
		// The current items are already queued for deletion before this runs, and they stay queued
		// even if the reload is cancelled or fails.
		ReloadResourceBuildListOperation operation = new ReloadResourceBuildListOperation(res);
		IRunnableContext context = new ProgressMonitorDialog(shell);
		try {
			// The operation runs forked and can be cancelled. loadTable runs after it returns,
			// back on the UI thread.
			context.run(true, true, operation);
			loadTable(operation.getBuildItems());
		} catch (InvocationTargetException ex) {
			ExceptionHandler.handle(ex, "Load from project error", //$NON-NLS-1$
					"Error loading build items from project"); //$NON-NLS-1$
		} catch (InterruptedException e) {
			// just let the canceled operation exit here
		}
	}
	
	/**
	 * clear the table and add the passed in list of build list items to the
	 * table.
	 * 
	 */
	private void loadTable(Vector newBuildList) {
		// The input is detached before the clear and reattached after the rebuild, so the viewer
		// re-reads the whole list.
		buildListTableViewer.setInput(null);
		buildList.clear();
		for (int i = 0; i < newBuildList.size(); i++) {
			// to be safe, clone the objects before adding them to the work list
			BuildListItem buildItem = new BuildListItem((BuildListItem) newBuildList.elementAt(i));
			// Build indices are renumbered 0..n-1 from the list position here only. Moving rows
			// later does not renumber them.
			buildItem.setBuildIndex(i);
			buildList.addElement(buildItem);
		}
		buildListTableViewer.setInput(buildList);
	}

	/**
	 * sets the build list for this table
	 * 
	 * @param buildListItems -
	 * 		the list of BuildListItem objects to put into this table
	 */
	public void setBuildList(Vector buildListItems) {
		loadTable(buildListItems);
	}

	/**
	 * remove the BuildListItem from its persisted resource file
	 * 
	 * @param buildItem -
	 * 		the BuildListItem to remove
	 */
	private void deletePersistedBuildItem(BuildListItem buildItem) {
		buildItem.getParentFilter().removePersistedBuildItem(buildItem);
	}

	/**
	 * gets the table list for this table
	 * 
	 * @return the buildList Vector containing BuildListItems
	 */
	public Vector getBuildList() {
		// Returns the live work list rather than a copy. Changes made by callers show in the table
		// after its next refresh.
		return buildList;
	}
	
	/**
	 * purge the deletedBuildItems Vector of any deleted items (and remove
	 * them from their parent filters' persisted build list)
	 * 
	 */
	public void purgeDeletedItems() {
		Vector itemsToDelete = null;		
		TPFProjectFilter currentFilter = null;
		
		// Groups the queue by parent filter so each filter gets a single removePersistedBuildItems
		// call. Example: items from filters F, G, F give F two items and G one.
		while(!deletedBuildItems.isEmpty()){
			if(!deletedBuildItems.isEmpty()){
				itemsToDelete = new Vector();
				BuildListItem item = (BuildListItem)(deletedBuildItems.elementAt(0));
				currentFilter = item.getParentFilter();	                         
			}
			
			//get all of the items to remove from the current filter
			for(int i = 0; i < deletedBuildItems.size();){
				BuildListItem item = (BuildListItem)deletedBuildItems.elementAt(i);
				TPFProjectFilter filterForCurrentItem = item.getParentFilter();
				// Every queued item must have a non-null parent filter.
				if(filterForCurrentItem.equals(currentFilter)){
					deletedBuildItems.remove(i);
					itemsToDelete.addElement(item);
				}
				else{
					i++;
				}
				
			}
			
			//now remove them from the current filter
			if (currentFilter != null){
				currentFilter.removePersistedBuildItems(itemsToDelete);
			}
						
			
		}

		while (!deletedBuildItems.isEmpty()) {
			if(!deletedBuildItems.isEmpty()){
				BuildListItem buildItem = (BuildListItem)(deletedBuildItems.
		                                                  elementAt(0));
				currentFilter = buildItem.getParentFilter();	                         
			}
		
		}

	}


	/**
	 * Accessor for the action map
	 * 
	 * @return the HashMap containing the Build Actions for this remote target
	 * 		environment.
	 */
	public HashMap getActionMap() {
		return actionMap;
	}

	/*
	 * gets the currently-selected Build Item 
	 */
	public BuildListItem getCurrentBuildItem() {
		// With several rows selected this is the first of them. With none it is -1, and null is
		// returned.
		int selection = buildListTableViewer.getTable().getSelectionIndex();
		if (selection != -1) {
			return (BuildListItem) buildList.elementAt(selection);
		}
		return null;
	}

	/*
	 * gets the Project for which this build list applies
	 */
	public TPFContainer getProject() {
		return parentProject;
	}

	/*
	 * get the Selection index of this table viewer 
	 * 
	 * @return an integer representing the current row selected
	 */
	public int getBuildListSelectionIndex() {
		return buildListTableViewer.getTable().getSelectionIndex();
	}

	/*
	 * set the Selection index of this table viewer
	 */
	public void setBuildListSelectionIndex(int index) {
		// Setting the Table selection directly sends no selection event, so the button states are
		// not updated by this call.
		buildListTableViewer.getTable().setSelection(index);
	}

	/*
	 * respond to a selection change event in the table
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		int selectionCount = buildListTableViewer.getTable().getSelectionCount();
		if (selectionCount == 0) {
			// disable buttons that should only operate on a selection
			moveDownButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			removeButton.setEnabled(false);
			changeBuildActionButton.setEnabled(false);
		} else if (selectionCount > 1){			
		
			moveDownButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			removeButton.setEnabled(true);
			changeBuildActionButton.setEnabled(false);			
			
		}else if (selectionCount == 1) {
			// enable/disable Move Up and Move Down buttons depending on
			// selection index
			int selectionIndex = buildListTableViewer.getTable()
					.getSelectionIndex();
			// On the first row, Move Down is enabled only if another row follows it. A one-row
			// table has both move buttons disabled.
			if (selectionIndex == 0) {
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(buildListTableViewer.getTable()
						.getItemCount() > 1);
			} else if (selectionIndex == buildListTableViewer.getTable()
					.getItemCount() - 1) {
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(true);
			} else {
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(true);
			}
			removeButton.setEnabled(true);
			changeBuildActionButton.setEnabled(true);
		}

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseEnter(MouseEvent e) {
		
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseExit(MouseEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseHover(MouseEvent e) {		
		Widget widget = e.widget;	
		this.buildListTableViewer.getTable();
	}
	
	

}
