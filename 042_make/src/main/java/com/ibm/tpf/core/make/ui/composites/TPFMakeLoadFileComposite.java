package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.properties.TPFMakeProjectLoadFilePropertyPage;
import com.ibm.tpf.core.make.ui.wizards.AddTPFMakeLoadFileEntryWizard;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 	 * The composite for interfacing with the load file information for a tpf make project
 	 * 
 */
public class TPFMakeLoadFileComposite extends AbstractTPFMakeComposite
	implements ISelectionChangedListener, Listener {

	// composite variable declaration
	private Button useExternalLoadFileButton;
	private boolean last_UseExternalLoadFile;
	private Composite useExternalLoadFileComposite;
	private Text useExternalLoadFileText;
	private Button useExternalLoadFileBrowse;
	private Button useProjLoadFileButton;
	private boolean last_UseProjLoadFile;
	private Composite useProjLoadFileComposite;
	
	private Composite composite = null;
	private Composite tableComposite = null;
	private Composite buttonComposite = null;
	private TableViewer loadFileTableViewer;
	private TPFMakeLoadFileTableComposite loadFileTableComp;
	private Button addButton;
	private Button removeButton;
	private Button moveUpButton;
	private Button moveDownButton;
	private Button editButton;
	private Text loadFileVersionText;
	private Vector<TPFMakeLoadFileEntry> loadFileEntries;
	
	private TPFContainer parentProject = null; 
	private IBuildTargetContainer container = null;
	
	// action identifiers for the buttons
	private static final int ADD = 0;
	private static final int REMOVE = 1;
	private static final int MOVEUP = 2;
	private static final int MOVEDOWN = 3;
	private static final int EDIT = 4;
	
	private boolean isChanged = false;	
	private TPFMakeProjectLoadFilePropertyPage page = null; 
	private TPFMakeLoadFileIncludeListComposite includeComp = null;
	
	public TPFMakeLoadFileComposite(IBuildTargetContainer container,
			TPFMakeProjectLoadFilePropertyPage page,
			TPFContainer parentProject) {
		
		this.container = container;
		this.parentProject = parentProject;
		this.page = page; 		
		
		loadFileEntries = new Vector<TPFMakeLoadFileEntry>();		
		// list is the superclass field that getList returns and addToList fills.
		list = new Vector<Item>();		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#createContent(org.eclipse.swt.widgets.Composite)
	 */
	public Control createContent(Composite parent) {
		
		composite = CommonControls.createComposite(parent, 1);
		
		useExternalLoadFileButton = CommonControls.createRadioButton(composite,
			       TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.use_external_load_list_file"));
		useExternalLoadFileButton.setData("TPF_Make_Load_List_Use_Ext_Load_File");
		useExternalLoadFileButton.setSelection(false);
		useExternalLoadFileButton.addListener(SWT.Selection, this); // handleLoadFileSelection()
		
		useExternalLoadFileComposite = CommonControls.createComposite(composite, 4,
				true);  
		CommonControls.createLabel(useExternalLoadFileComposite, TPFMakeResouces
				.getString("TPFMakeProjectLoadFileComposite.external_load_list_file_label")); //$NON-NLS-1$
		useExternalLoadFileText = CommonControls.createTextField(useExternalLoadFileComposite, 2);
		useExternalLoadFileText.addListener(SWT.Modify, this);
		useExternalLoadFileBrowse = CommonControls.createButton(useExternalLoadFileComposite, TPFMakeResouces
				.getString("TPFMakeProjectLoadFileComposite.browse")); //$NON-NLS-1$
		useExternalLoadFileBrowse.addListener(SWT.Selection, this);
		
		CommonControls.forceSpace(useExternalLoadFileComposite, 1);
		CommonControls.createLabel(useExternalLoadFileComposite, TPFMakeResouces
				.getString("TPFMakeProjectLoadFileComposite.external_load_list_file_example")); //$NON-NLS-1$
		
		useProjLoadFileButton = CommonControls.createRadioButton(composite, 
				parentProject instanceof TPFSubproject ? TPFMakeResouces
						 .getString("TPFMakeProjectLoadFileComposite.use_subproject_load_list_file")
				: TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.use_project_load_list_file"));
		useProjLoadFileButton.setData("TPF_Make_Load_List_Proj_Load_File");
		// The project load file is the default choice; handleLoadFileSelection at 157 enables the
		// controls to match.
		useProjLoadFileButton.setSelection(true);
		useProjLoadFileButton.addListener(SWT.Selection, this); // handleLoadFileSelection()
		
		// create a composite for displaying the version of project load file
		Composite versionComp = CommonControls.createComposite(composite, 2, true);
		CommonControls.createLabel(versionComp, TPFMakeResouces
				.getString("TPFMakeProjectLoadFileComposite.load_list_file_version")); //$NON-NLS-1$
		loadFileVersionText = CommonControls.createFlatNonEditableTextField(versionComp, 1);
		
		useProjLoadFileComposite = CommonControls.createComposite(composite, 1,
				true);
		
		// create a table composite for displaying the project load file entries
		createLoadFileEntriesTableComposite(useProjLoadFileComposite);
	
		// create a table composite for listing the include files
		createIncludeListComposite(useProjLoadFileComposite);		
		// Must run after both tables exist, since it enables their controls and updates the
		// buttons of both.
		handleLoadFileSelection(); // setEnabled()
		
		// Both radio buttons are registered together under one key, so they are kept as one group
		// in the list returned by getList.
		Button[] grpButtons = new Button[2];
		grpButtons[0] = useExternalLoadFileButton;
		grpButtons[1] = useProjLoadFileButton;
		addToList("TPF_Make_Load_List_Load_File_Selection", grpButtons);
		addToList("TPF_Make_Load_List_Ext_Load_File", useExternalLoadFileText);
		
		// Set the help tag
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
				Resources.getHelpResourceString("makebuildlist"));
		
		return composite;
	}
	
	/**
	 * create a table viewer to display the project load file entries
	 * @param parent
	 */
	private void createLoadFileEntriesTableComposite(Composite parent) {
		
		Group loadFileEntriesGroup = CommonControls
			.createGroup(parent,
					   TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Group.Title"),
					   2);
		
		loadFileEntriesGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		tableComposite = CommonControls.createComposite(loadFileEntriesGroup, 1);
		
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The table columns follow the page's load file version at this point; refreshTableLayout
		// changes them later.
		loadFileTableComp = new TPFMakeLoadFileTableComposite(page.getLoadFileVersion(), false);		
		
		loadFileTableViewer = loadFileTableComp.createControl(tableComposite);
		
		GridData gridData = new GridData(GridData.FILL_BOTH);		
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		// Sized for about 12 rows of the table.
		gridData.heightHint = loadFileTableViewer.getTable().getItemHeight() * 12;
		gridData.widthHint = 400;
		
		loadFileTableViewer.getTable().setLayoutData(gridData);	
		
		buttonComposite = createButtonComposite(loadFileEntriesGroup);		
		
		addButton    = createButton(buttonComposite, 
				CommonResources.getString("Add.With.Extension"),
				ADD);
		editButton   = createButton(buttonComposite, 
				CommonResources.getString("Edit.With.Extension"),
				EDIT);				
		removeButton = createButton(buttonComposite, 
				CommonResources.getString("Remove"), 
				REMOVE);		
		moveUpButton = createButton(buttonComposite, 
				CommonResources.getString("Move.Up"), 
				MOVEUP);
		moveDownButton = createButton(buttonComposite, 
				CommonResources.getString("Move.Down"), 
				MOVEDOWN);
		
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
			
		removeButton.setEnabled(false);
		editButton.setEnabled(false);		
		
		// add selection listener for viewer, for enabling the buttons
		loadFileTableViewer.addSelectionChangedListener(this);	
		loadFileTableViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                editTableEntry();
            }
 		});
			
		// The viewer shows this same vector object, so every add, edit, remove and move below only
		// needs a refresh.
		loadFileTableViewer.setInput(loadFileEntries);
		
		// without this line the column heading titles do not display
		loadFileTableComp.packColumns();
		
		// A selection set from code sends no selection event, so the buttons keep the disabled
		// state set above; on an empty table the call selects nothing.
		loadFileTableViewer.getTable().setSelection(0); // select the first item
	}
	
	/**
	 * create a table viewer to display the Include Files for this project
	 * @param parent
	 */
	private void createIncludeListComposite(Composite parent) {
		
		Group includeGroup = CommonControls
			.createGroup(parent,
					   TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Group.Title"),
					   1);
		includeComp = new TPFMakeLoadFileIncludeListComposite(container, this,
				"LOAD_LIST_FILE_INCLUDE_LIST");
		includeComp.createControl(includeGroup);
	}	
	
	/**
	 * Creates the button composite in the properties.
	 * 
	 * @param parent the parent control
	 * @return the button composite
	 */
	private Composite createButtonComposite(Composite parent) {	
		// not created through CommonControls.createComposite, so that
		// nothing but the table viewer is added to the group
		final Composite buttonComposite = new Composite(parent, SWT.NONE);
		
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		GridLayout myButtonGridLayout = new GridLayout();
		buttonComposite.setLayout(myButtonGridLayout);
		
		return buttonComposite;
	}
	
	/**
	 * Creates the button in the additional props property tab.
	 * 
	 * @param parent
	 *            the parent composite
	 * @param label
	 *            the label name to assign to the button
	 * @param action
	 *            the action identifier
	 * @return the button object
	 */
	private Button createButton(Composite parent, String label, final int action) {
		
		final Button button = new Button(parent, SWT.PUSH);
		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		
		button.setLayoutData(gridData);
		button.setText(label);
		
		button.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent event) {
				
				switch (action) {
					case ADD:
						
						addTableEntry();						
						break;
					case EDIT:
						
						editTableEntry();
						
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
				}				
			};// widgetSelected
		});// SelectionAdapter

		return button;
	}
	
	/**
	 * Launches the wizard to edit the selected load file entry.
	 */
	public void editTableEntry() {		
		// check to see if anything is selected in the table
		int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
		// -1 means no row is selected.
		if (selectedRow != -1 && selectedRow <= loadFileEntries.size()) {
	         
			// then launch the wizard for editing Load File Entry
	        AddTPFMakeLoadFileEntryWizard wizard = new AddTPFMakeLoadFileEntryWizard(
	        		TPFMakeResouces.getString("AddLoadFileEntry.Add.Title"), //$NON-NLS-1$
	        		parentProject, true, page.getLoadFileVersion(), loadFileEntries);
	        wizard.setEditEntry(loadFileEntries.get(selectedRow));
	        WizardDialog dlg = new WizardDialog(wizard.getShell(),
	                                                 wizard);
	        dlg.create();
	        if (dlg.open() == WizardDialog.OK) {	        
	            // get the entry
	            Vector<TPFMakeLoadFileEntry> entries = wizard.getEntries();		
	            if (entries != null && !entries.isEmpty()) {
	                // Only the first returned entry is used when editing; it replaces the old one
	                // at the same row so the order is kept.
	                TPFMakeLoadFileEntry entry = entries.elementAt(0);
	           
	                if(entry != null){
	            		loadFileEntries.removeElementAt(selectedRow);
	            		loadFileEntries.insertElementAt(entry, selectedRow);
	            	
	            		// Refreshing with false keeps the labels of unchanged rows as they are.
	            		loadFileTableViewer.refresh(false);
	            		isChanged = true;
	                }
	            	
	           }
	              
	        }
			
		}		
	}
	
	/**
	 * method to add a TPFMakeLoadFileEntry to the table viewer
	 * that is held in this composite
	 */
	private void addTableEntry() {
		
		// get the index of the selection
		int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
       
		// The GUI lock is held while the wizard dialog is open and released at 417.
		TPFUtilPlugin.setGUILocked(true); // locked before launching wizard
		AddTPFMakeLoadFileEntryWizard wizard = new AddTPFMakeLoadFileEntryWizard(
				TPFMakeResouces.getString("AddLoadFileEntry.Add.Title"), //$NON-NLS-1$
				parentProject, page.getLoadFileVersion(), loadFileEntries);
		WizardDialog dlg = new WizardDialog(wizard.getShell(),
				wizard);
		dlg.create();
		if (dlg.open() == WizardDialog.OK) {
			// get the entry
			Vector<TPFMakeLoadFileEntry> entries = wizard.getEntries();
			if (entries != null && !entries.isEmpty()) {
				TPFMakeLoadFileEntry entry = null;
				for (Iterator<TPFMakeLoadFileEntry> i = entries
						.iterator(); i.hasNext();) {
					entry = i.next();
					if (entry != null) {
						// make sure the path doesn't equal existing path
						boolean alreadyInList = false;
						for (Iterator<TPFMakeLoadFileEntry> iterator = loadFileEntries
								.iterator(); iterator.hasNext();) {
							TPFMakeLoadFileEntry currentEntry = iterator
									.next();
							// Duplicates are judged by equals and are dropped without any message.
							if (currentEntry.equals(entry)) {
								alreadyInList = true;
								break;
							}
						}
						if (!alreadyInList) {
							// With no selected row the entries are appended at the end instead.
							if (selectedRow >= 0) {
								// Each new entry goes directly below the entry placed before it,
								// so the added entries keep the order the wizard returned.
								loadFileEntries.add(++selectedRow, entry);
							} else {
								loadFileEntries.addElement(entry);
							}	
						}
					}
				}				
				loadFileTableViewer.refresh(false);
				// Set even when every returned entry was a duplicate and nothing was added.
				isChanged = true;
			}
		}
		TPFUtilPlugin.setGUILocked(false); // unlocked after removing wizard
	}
	
	/**
	 * Removes the selected load file entries from the table.
	 */
	private void removeTableEntry() {		
		// check to see what is selected in the table
		int selectedRows[] = loadFileTableViewer.getTable().getSelectionIndices();
		
        // need to do this twice to avoid trace
        // like: (exception
        // java.lang.NullPointerException
        //     at java.util.AbstractList.remove(AbstractList.java:496)
        //     at java.util.AbstractList$Itr.remove(AbstractList.java:549)
        //                  at com.ibm.tpf.core.buildpath.ui.composites.AddLibPathToProjectPage.save()
        //)
        
		Vector<TPFMakeLoadFileEntry> itemsToDelete = new Vector<TPFMakeLoadFileEntry>();
        // first mark all the items
        for (int i= 0; i<selectedRows.length; i++)
        {
        	// Entries are collected first and removed by value afterwards, because removing by
        	// index one at a time would shift the indices still to be removed.
        	itemsToDelete.addElement(loadFileEntries.elementAt(selectedRows[i]));
        }
        // then delete them
        loadFileEntries.removeAll(itemsToDelete);
		
		// refresh after the remove
		int previous = loadFileTableViewer.getTable().getSelectionIndex();
		if (previous < 0 || previous >= loadFileEntries.size())
		{
			previous = loadFileEntries.size() - 1;
		}
		loadFileTableViewer.refresh(true);
		// An empty list leaves previous at -1, so nothing is selected.
		if (previous >= 0 && previous < loadFileEntries.size())
		{
		    loadFileTableViewer.setSelection(new StructuredSelection(loadFileTableViewer.getElementAt(previous)), true);
		}
		
		isChanged = true;
	}
	
	/**
	 * Relies on validateEnableState to allow this only for a single selected row that is not the
	 * first; at row 0 the insert at index -1 would throw.
	 */
	private void moveUpTableEntry() {		
		// check to see what is selected in the table
		int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
		
		// get the selected element
		TPFMakeLoadFileEntry removedItem = loadFileEntries.elementAt(selectedRow);
		// remove the selected element
		loadFileEntries.remove(selectedRow);
		// insert it into previous row thereby moving it up
		loadFileEntries.insertElementAt(removedItem, selectedRow - 1);
		
		loadFileTableViewer.refresh(true);
		
		// select the element that has been moved
		loadFileTableViewer.setSelection(new StructuredSelection(
				loadFileTableViewer.getElementAt(selectedRow - 1)), true);
		
		
		isChanged = true;
	}
	
	/**
	 * Relies on validateEnableState to allow this only for a single selected row that is not the
	 * last, so the insert at selectedRow + 1 stays within the list.
	 */
	private void moveDownTableEntry() {		
		// check to see what is selected in the table
		int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
		
		// get the selected element
		TPFMakeLoadFileEntry removedItem = loadFileEntries.elementAt(selectedRow);
		// remove the selected element
		loadFileEntries.remove(selectedRow);
		// insert it into next row thereby moving it down
		loadFileEntries.insertElementAt(removedItem, selectedRow + 1);
		
		loadFileTableViewer.refresh(true);			
		// select the element that has been moved
		loadFileTableViewer.setSelection(new StructuredSelection(
				loadFileTableViewer.getElementAt(selectedRow + 1)), true);
		
		isChanged = true;
	}
	
	/**
	 * This method will load the new set of entries into the table
	 * 
	 * @param newLoadFileEntries
	 */
	private void loadTable(Vector<TPFMakeLoadFileEntry> newLoadFileEntries) {
		
		loadFileVersionText.setText(Integer.toString(page.getLoadFileVersion()));
		// The viewer is detached before the shared vector is emptied and refilled, and given it
		// again at 517 so it reads the new contents.
		loadFileTableViewer.setInput(null);
		loadFileEntries.clear();		
		for (int i = 0; i < newLoadFileEntries.size(); i++) {
			// The composite keeps its own vector filled with new entry objects built from the
			// given ones; the caller's vector is not held.
			TPFMakeLoadFileEntry loadFileEntry = new TPFMakeLoadFileEntry(
					newLoadFileEntries.elementAt(i));
			if (loadFileEntry != null) {
				loadFileEntries.addElement(loadFileEntry);
			}
		}	
		
		loadFileTableViewer.setInput(loadFileEntries);
		
		validateEnableState();
	}

	/**
	 * Sets the load file entries in the table.  This is so the owner of the page can set it and not have
	 * to deal with validation checks in this composite class.
	 * @param loadFileEntries
	 */
	public void setLoadFileEntries(Vector<TPFMakeLoadFileEntry> loadFileEntries)
	{
		loadTable(loadFileEntries);
	}
	/**
	 * saves the current selections as the last values
	 */
	public void saveToLastValues() {
		this.includeComp.saveToLastValues();
		// The include list records its own last values first, then the two radio buttons.
		last_UseExternalLoadFile = useExternalLoadFileButton.getSelection();
		last_UseProjLoadFile = useProjLoadFileButton.getSelection();
	}
	
	/**
	 * @return 
	 * return the loadFileEntries Vector 
	 */
	public Vector<TPFMakeLoadFileEntry> getLoadFileEntries()
	{
		// Returns the vector the viewer displays, not a copy; changes made by a caller show in the
		// table on the next refresh.
		return loadFileEntries;
	}
	
	/**
	 * @return 
	 * return the selection index of the loadFileEntries Table
	 */
	public int getLoadFileEntriesSelectionIndex()
	{
		return loadFileTableViewer.getTable().getSelectionIndex();
	}
	/**
	 * @param index
	 * set the selection index of the loadFileEntries Table
	 */	
	public void setLoadFileEntriesSelectionIndex(int index)
	{
		 // Setting the selection from code does not fire selectionChanged, so the button states
		 // are not updated here.
		 loadFileTableViewer.getTable().setSelection(index);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		validateEnableState();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#getList()
	 */
	public Vector<Item> getList() {
		
		return list;
	}
	
	/**
	 * This method will return if this composite is changed
	 * 
	 * @return boolean the composite changed
	 */
	public boolean isChanged() {
		// Passing true makes this call also record the current radio selection as the last value,
		// so a second call right after returns false for the selection part.
		return isChanged(true); 
	}
	
	/**
	 * This method will return if this composite is changed
	 * @param saveToLastValues If true this method save the local variables to be last value
	 *
	 * @return boolean the composite changed (project load file OR include list OR external load file)
	 */
	public boolean isChanged(boolean saveToLastValues) 
	{
		// The checks short-circuit: when the radio selection changed, the content check is not
		// run, so the include list does not save its last values in that call.
		boolean isChanged = isExternalLoadFileChanged(saveToLastValues);
		if (!isChanged)
		{
			isChanged = isProjectLoadFileContentChanged(saveToLastValues);
		}
		
		return isChanged;		
	}
	
	/**
	 * @param saveToLastValues If true this method save the local variables to be last value
	 * @return the composite changed (use external or use project load file selection)
	 */
	public boolean isExternalLoadFileChanged(boolean saveToLastValues) {
		boolean isChanged = false;
		// Each radio button is compared and saved on its own; in a radio group one change usually
		// flips both, and either one differing counts as a change.
		if (last_UseExternalLoadFile != useExternalLoadFileButton.getSelection())
		{
			if (saveToLastValues)
			{
				last_UseExternalLoadFile = useExternalLoadFileButton.getSelection();	
			}			
			isChanged = true;			
		}
		if (last_UseProjLoadFile != useProjLoadFileButton.getSelection())
		{
			if (saveToLastValues)
			{
				last_UseProjLoadFile = useProjLoadFileButton.getSelection();
			}

			isChanged = true; 			
		}	    
		
		return isChanged;
	}
	
	/**
	 * @param saveToLastValues If true this method save the local variables to be last value
	 * @return the composite changed (project load file OR include list)		
	 */
	public boolean isProjectLoadFileContentChanged(boolean saveToLastValues) 
	{
		// check if either the project load file or include list has been changed
		if (isChanged) 		
			return isChanged;
		
		// have to check for include list changed AFTER the load file changed
		// test because the IncludeListComp keeps track of last values and if this
		// is true, then this value will be checked out as being true but the variable
		// was never set.		
		if (this.includeComp.isChanged(saveToLastValues))
		{
			return true;
		}
		else
		{	
			return false;
		}							 
	}
	
	/**
	 * Modify events from the external file text match no case in the switch but still reach the
	 * validation below, so the error message follows each keystroke.
	 */
	public void handleEvent(Event event) {
		
			switch(event.type) {
				
				case SWT.Selection: {
					
					if (event.widget == this.useProjLoadFileButton
							|| event.widget == this.useExternalLoadFileButton) {
						handleLoadFileSelection();
					} else if (event.widget == this.useExternalLoadFileBrowse) {
						browseForExternalLoadFile();
					}
				    break;
				}		
											
			}
			SystemMessage msg = validate();
			if (msg != null)
			{	
				page.setErrorMessage(msg.getLevelOneText());
			}
			else
			{	
				page.setErrorMessage(null);
			}
	}
	
	private void browseForExternalLoadFile() {
		// first get the filter		
		 FilterGroup filter = new FilterGroup();
	     filter.setGroupName(TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Filter.Group.Name"));//$NON-NLS-1$ 
	     filter.setGroupExtensions("*.loadfile"); //$NON-NLS-1$
		
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		
		// launch dialog
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(
				useExternalLoadFileBrowse.getShell(), validator);
		browseDialog.setBlockOnOpen(true);
		
		//  use the buildPath location as the starting point
		ConnectionPath startingPoint = container.getBuildTargetPath();
		
		// Without a build target path the dialog opens at its own default location.
		if (startingPoint != null) {
			browseDialog.setStartingPoint(startingPoint, false);
		}
		
		if (browseDialog.open() == BrowseRSEDialog.OK) {
			ConnectionPath path = browseDialog.getConnectionPath();
			String filename = path.getAbsoluteName();
			// Setting the text fires a Modify event, which runs handleEvent and validation again.
			useExternalLoadFileText.setText(filename);
		}
	} 
	
	public void handleLoadFileSelection() {
		
		setEnabled(useExternalLoadFileComposite, useExternalLoadFileButton
				.getSelection());
		setEnabled(useProjLoadFileComposite, useProjLoadFileButton.getSelection());
		
		// if the project load file buttons is selected, check for enable state
		if (useProjLoadFileButton.getSelection()) {
			// setEnabled above turned on every button in the table group, including move, edit and
			// remove; this puts them back in line with the current table selection.
			validateEnableState();
		} 
	}
	
	private void setEnabled(Composite composite, boolean enabled) {
		Control[] list = composite.getChildren();
		for (int i = 0; i < list.length; i++) {
			// Nested composites are handled before the control itself, so every descendant gets
			// the same state.
			if (list[i] instanceof Composite)
				setEnabled((Composite) list[i], enabled);
			list[i].setEnabled(enabled);
		}
	}	
	
	public SystemMessage validate()
	{
		SystemMessage msg = null; 		
		if (useExternalLoadFileButton.getSelection()) {
			// check to see if the External Load File name is set
			if (useExternalLoadFileText.getText() == null || 
					useExternalLoadFileText.getText().length() == 0)
			{
				// An empty external file name is the only check made in this mode.
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5702"); 
			}
		}
		else
		{
			// otherwise make sure the default is valid
		 	// check to see that the RWD is set
	        // need to check if there is a RWD set
	        ConnectionPath rwd = parentProject.getRemoteWorkingDir();
	        if (rwd == null)
	        {
	       		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5701", TPFProjectUtil.getTPFContainerPath(parentProject));
	       	}
	        else
	        {
	        	try {
					// The returned file is not used; the call only checks that a default load file
					// can be resolved, and its failure message becomes the validation result.
					TPFMakeUtil.getDefaultLoadFileForProject(parentProject);
				} catch (SystemMessageException e) {					
					msg = e.getSystemMessage();
				}	
	        }
			if (msg != null)
			{
				// Only this branch reports its error to the page itself; every caller also gets
				// the message as the return value.
				page.setErrorMessage(msg.getLevelOneText());
			}
		}
		return msg;
	}
	
	/**
	 * @return Vector<TPFMakeIncludeStatementEntry> the include files list
	 */	
	public Vector<TPFMakeIncludeStatementEntry> getIncludeFileList()
	{
		return this.includeComp.getObjectList();
	}
	
	/**
	 * @param includeFiles the include files list to be set
	 */
	public void setIncludeFileList(Vector<TPFMakeIncludeStatementEntry> includeFiles) {
		this.includeComp.setObjectList(includeFiles);
	}
	
	/**
	 * @return String External Load File Name to be saved
	 */
	public String getExternalLoadFileText() {
		return useExternalLoadFileText.getText();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#loadFromFile(com.ibm.tpf.core.make.AbstractTPFMakeContentObject)
	 */
	public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj) {
	}
	
	private void clearLoadFileEntries() {
		
		loadFileTableViewer.setInput(null);
		loadFileEntries.clear();
	}
	
	private void clearIncludeFilesList() {
		
		this.includeComp.removeAllItems();
	}
	
	/**
	 * sets the enable state for the buttons whenever a selection has been made on the table
	 */
	private void validateEnableState() {
		// check how many items in the table are selected
		int selectionCount = loadFileTableViewer.getTable().getSelectionCount();
		if (selectionCount == 0) {
			// if nothing/none are selected, then remove button must be disabled
			moveDownButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			removeButton.setEnabled(false);	
			editButton.setEnabled(false);
		} else if (selectionCount > 1) {
			// if more then 1 selected, then enforce that move up/down can't do anything
			moveDownButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			removeButton.setEnabled(true);
			editButton.setEnabled(false);
		} else if (selectionCount == 1) {
			// size(1) remove is always okay but move up and down buttons depend
			// upon if the element is at the bottom or not
			int selectionIndex = loadFileTableViewer.getTable().getSelectionIndex();
			// if selection at the top then can't move up 
			if (selectionIndex == 0) {
				moveUpButton.setEnabled(false);
				moveDownButton.setEnabled(loadFileTableViewer.getTable()
						.getItemCount() > 1);
			} else if (selectionIndex == loadFileTableViewer.getTable()
					.getItemCount() - 1) {
				// if selection at the bottom then can't move down
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(true);
			} else {
				// otherwise both move down and up must be enabled
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(true);
			}			
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		}
		
		// The include list buttons are updated on every call as well, whatever the entry table
		// selection is.
		this.includeComp.validateEnableState();
	}
	public boolean isUseExternalLoadFile() {
		return useExternalLoadFileButton.getSelection();
	}
		
	/**
	 * This method is called when the other path is checked out in the parent page and we have to clear all this 
	 * information to prevent it from wrongfully getting saved.  
	 */
	public void resetControlsForProjectLoadFile() {
		// Leaves the viewer without input; loadTable gives it the vector again.
		this.clearLoadFileEntries();
		this.clearIncludeFilesList();
		isChanged = false;
	}	
	
	/**
	 * set isChange variable
	 */
	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
	
	/**
	 * Set the new load file version and refresh table viewer layout
	 * @param version New version to set
	 */
	public void refreshTableLayout(int version) {		
		loadFileTableComp.refreshTableLayout(version);		
	}
}
