/*
 * Edits a load file's entries and its include list for a property page. createContent builds a
 * read-only version field, a table of TPFMakeLoadFileEntry rows with Add, Edit, Remove, Move Up
 * and Move Down buttons, and a TDDTMakeLoadFileIncludeListComposite below it. The table shows the
 * loadFileEntries vector directly, so each button handler changes that vector, refreshes the
 * viewer and sets isChanged. setLoadFileEntries and setIncludeFileList need createContent to have
 * run first, since they use the viewer and include composite it creates. getLoadFileEntries,
 * getIncludeFileList and isProjectLoadFileContentChanged read the edits back.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakeLoadFileTableComposite;
import com.ibm.tpf.core.make.ui.wizards.AddTPFMakeLoadFileEntryWizard;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.dfdl.core.properties.LoadfilesPropertyPage;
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
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
 * Composite for the load file properties page: a table of load file entries
 * and a list of included load files.
 */

public class TDDTMakeLoadFileComposite implements ISelectionChangedListener, Listener {

    private Composite useProjLoadFileComposite;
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
    /**
     * Model of the table: the viewer's input is this same vector, so changes here show after a
     * refresh, and getLoadFileEntries hands out this object itself rather than a copy.
     */
    private Vector<TPFMakeLoadFileEntry> loadFileEntries;
    private TPFContainer parentProject = null;
    private IBuildTargetContainer container = null;
	/**
	 * Button ids passed to createButton; its listener switches on them to pick the handler for
	 * each button.
	 */
	private static final int ADD = 0;
	private static final int REMOVE = 1;
	private static final int MOVEUP = 2;
	private static final int MOVEDOWN = 3;
	private static final int EDIT = 4;
    /**
     * Set by every add, edit, remove or move; loadTable does not set it, and only
     * resetControlsForProjectLoadFile clears it.
     */
    private boolean isChanged = false;
    private LoadfilesPropertyPage page = null;
    /**
     * Created in createIncludeListComposite, so every include-list method here needs createContent
     * to have run.
     */
    private TDDTMakeLoadFileIncludeListComposite includeComp = null;
    
    public TDDTMakeLoadFileComposite(IBuildTargetContainer container, LoadfilesPropertyPage page, TPFContainer parentProject) {
        this.container = container;
        this.parentProject = parentProject;
    	this.page = page;
        loadFileEntries = new Vector<TPFMakeLoadFileEntry>();
    }  
    
    /**
     * Builds the controls; the value returned is the parent passed in, not a new composite.
     */
    public Control createContent(Composite parent) {
        Composite c = CommonControls.createComposite(parent, 2, true);
        CommonControls.createLabel(c, TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.load_list_file_version"));
        
	// text field for version
	loadFileVersionText = CommonControls.createFlatNonEditableTextField(c, 1);
        
        // create the Use Project Version
        useProjLoadFileComposite = CommonControls.createComposite(parent, 1, true);
        // The table group is created before the include group, so it sits above it in the
        // one-column composite.
        createLoadFileEntriesTableComposite(useProjLoadFileComposite);
        createIncludeListComposite(useProjLoadFileComposite);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, Resources.getHelpResourceString("makebuildlist")); //$NON-NLS-1$
            
        return parent;     
    }
    
    /**
     * Creates the composite that holds the table which displays the build list file
     */
    private void createLoadFileEntriesTableComposite(Composite parent) {

	// create group
        Group loadFileEntriesGroup = CommonControls.createGroup(parent,TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Group.Title"), 2); //$NON-NLS-1$
        loadFileEntriesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

        //create composite to hold the table
		tableComposite = CommonControls.createComposite(loadFileEntriesGroup, 1);
		tableComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
        
        // make table viewer
        loadFileTableComp = new TPFMakeLoadFileTableComposite(page.getLoadFileVersion(), false);
        // The table composite is built for the page's current load file version;
        // refreshTableLayout later passes a new version to this same object.
        loadFileTableViewer = loadFileTableComp.createControl(tableComposite);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        // Sizes the table to about 12 rows and 400 pixels as hints; FILL_BOTH with both grab flags
        // lets it grow beyond that.
        gridData.heightHint = loadFileTableViewer.getTable().getItemHeight() * 12;
        gridData.widthHint = 400;
        loadFileTableViewer.getTable().setLayoutData(gridData);
        
        // create buttons
        buttonComposite = createButtonComposite(loadFileEntriesGroup);
        addButton = createButton(buttonComposite, CommonResources.getString("Add.With.Extension"), ADD);
        editButton = createButton(buttonComposite, CommonResources.getString("Edit.With.Extension"), EDIT);
        removeButton = createButton(buttonComposite, CommonResources.getString("Remove"), REMOVE);
        moveUpButton = createButton(buttonComposite, CommonResources.getString("Move.Up"), MOVEUP);
        moveDownButton = createButton(buttonComposite, CommonResources.getString("Move.Down"), MOVEDOWN);
        // Only Add starts enabled; the other buttons need a selection and are updated by
        // validateEnableState.
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        removeButton.setEnabled(false);
        editButton.setEnabled(false);
        
        //listen for selection changes and double clicks on the table
        loadFileTableViewer.addSelectionChangedListener(this);
        loadFileTableViewer.addDoubleClickListener(new IDoubleClickListener()
    	{
    		public void doubleClick(DoubleClickEvent event) 
    		{
    			// A double-click edits the selected row, the same as the Edit button.
    			editTableEntry();
    		}
    	});
        
        // Input is the live vector, which stays empty until setLoadFileEntries loads it.
        loadFileTableViewer.setInput(loadFileEntries);
        loadFileTableComp.packColumns();
        loadFileTableViewer.getTable().setSelection(0);
    }
    
    /**
     * Creates the composite that holds the list of included load files
     */
    private void createIncludeListComposite(Composite parent) {
        
        // create group
        Group includeGroup = CommonControls.createGroup(parent,TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Group.Title"), 1);
        // Passes this object as the Listener, so include-list events reach handleEvent here; the
        // string is the qualifier handed to the base class.
        includeComp = new TDDTMakeLoadFileIncludeListComposite(container,this,"LOAD_LIST_FILE_INCLUDE_LIST");
        includeComp.createControl(includeGroup);
    }
     
    /**
     * Creates the composite that holds the buttons
     */
    private Composite createButtonComposite(Composite parent) {
        Composite buttonComposite = new Composite(parent, SWT.NONE);
        // VERTICAL_ALIGN_BEGINNING keeps the button column at the top of the group.
        buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        GridLayout layout = new GridLayout();
        buttonComposite.setLayout(layout);
        return buttonComposite;
    }
    
    /**
     * Helper method to create a pushbutton.
     * 
     * @param parent the parent composite
     * @param label the label for the button
     * @param id for button to direct event to the correct method
     */
    private Button createButton(Composite parent, String label, final int id) { 
        Button button = new Button(parent, SWT.PUSH);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        button.setLayoutData(gridData);
        button.setText(label);
        SelectionListener listener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                switch(id)
                {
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
					case EDIT:
						editTableEntry();
						break;
                }
            }
        };
        button.addSelectionListener(listener);
        return button;
    }
    
    /**
     * Edit the current entry
     */
    public void editTableEntry()
    {
    	// Only the first selected row is edited; with no selection the index is -1 and nothing
    	// happens.
    	int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
		if ((selectedRow != -1) && (selectedRow <= loadFileEntries.size()))
		{
		 	AddTPFMakeLoadFileEntryWizard wizard = new AddTPFMakeLoadFileEntryWizard(
		 	TPFMakeResouces.getString("AddLoadFileEntry.Add.Title"),    //$NON-NLS-1$
															    		 												parentProject, true, page.getLoadFileVersion(), loadFileEntries);
	
			// Hands the selected entry to the wizard so it opens prefilled.
			wizard.setEditEntry(loadFileEntries.get(selectedRow));
	    	WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
			dlg.create();
		    if (dlg.open() == Window.OK)
		    {
		    	Vector<TPFMakeLoadFileEntry> entries = wizard.getEntries();
		    	
				if ((entries != null) && (!entries.isEmpty()))
				{
					// Only the first returned entry is used; any further ones are dropped.
					TPFMakeLoadFileEntry entry = entries.elementAt(0);
					
					// replace the entry in the master list
					if (entry != null)
					{
						// Remove then insert at the same index replaces the row in place, keeping
						// its position in the list.
						loadFileEntries.removeElementAt(selectedRow);
						loadFileEntries.insertElementAt(entry, selectedRow);
						loadFileTableViewer.refresh(false);
						isChanged = true;
					}
				}
		    }
		}
    }
    
    /**
     * Add entries to the load file
     */
    private void addTableEntry()
    {
    	// Captured before the dialog so new entries go after the row selected when Add was
    	// pressed; -1 means append at the end.
    	int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
		// The GUI lock is held while the wizard is open and released after it closes, whether it
		// ended with OK or not.
		TPFUtilPlugin.setGUILocked(true);
    	AddTPFMakeLoadFileEntryWizard wizard = new AddTPFMakeLoadFileEntryWizard
    				(TPFMakeResouces.getString("AddLoadFileEntry.Add.Title"), //$NON-NLS-1$ 
    				 parentProject, page.getLoadFileVersion(), loadFileEntries);
    	WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		dlg.create();
	    if (dlg.open() == Window.OK)
	    {
	    	Vector<TPFMakeLoadFileEntry> entries = wizard.getEntries();
	    	
			if ((entries != null) && (!entries.isEmpty()))
			{
				TPFMakeLoadFileEntry entry = null;
				
				// Each returned entry is checked against the current list, which already holds the
				// entries added earlier in this loop, so a duplicate within the wizard's own
				// results is skipped too.
				for (Iterator<TPFMakeLoadFileEntry> i = entries.iterator();i.hasNext();)
				{
					entry = i.next();
					
					// add it to the master list
					if (entry != null)
					{
	                	boolean alreadyInList = false;
	                    
	                    Iterator<TPFMakeLoadFileEntry> iterator = loadFileEntries.iterator();
	                    while (iterator.hasNext())
	                    {
	                    	TPFMakeLoadFileEntry existingEntry = iterator.next();
	                    	// Duplicates are found with TPFMakeLoadFileEntry.equals, not by
	                    	// identity.
	                    	if (existingEntry.equals(entry))
	                        {
	                            alreadyInList = true;
	                            break;
	                        }
	                    }
	                    
	                    if (!alreadyInList)
	                    {
		                    // The pre-increment makes each new entry land after the previous one:
		                    // with row 2 selected and new entries A and B, A goes to index 3 and B
		                    // to 4. A skipped duplicate does not advance the position.
		                    if (selectedRow >= 0)
		                    {
		                    	// insert it after the entry placed before it, keeping the wizard's order
		                    	loadFileEntries.add(++selectedRow, entry);
		                    }
		                    else
		                    {
		                    	loadFileEntries.addElement(entry);
		                    }
	                    }
					}
				}
				
				// The refresh and isChanged happen whenever the wizard returned entries, even if
				// all were duplicates and nothing was added.
				loadFileTableViewer.refresh(false);
				isChanged = true;
			}
	    }
		TPFUtilPlugin.setGUILocked(false);
    }
    
    /**
     * Remove the selected entries from the load file
     */
    private void removeTableEntry()
    {
    	// make a collection of the items to delete
    	int selectedRows[] = loadFileTableViewer.getTable().getSelectionIndices();
    	// Rows are collected as objects first because removing by index one at a time would shift
    	// the later indices.
    	Vector<TPFMakeLoadFileEntry> itemsToDelete = new Vector<TPFMakeLoadFileEntry>();
    	
    	for (int i = 0; i < selectedRows.length; i++)
        {
    		itemsToDelete.addElement(loadFileEntries.elementAt(selectedRows[i]));
        }
        
    	// removeAll drops every element equal to any selected one.
    	loadFileEntries.removeAll(itemsToDelete);
    	
    	// Read after the model changed but before the refresh, so it is still the table's old
    	// selection index; if that is past the new end the last row is chosen, and an empty list
    	// gives -1 and no selection.
    	int previousSelection = loadFileTableViewer.getTable().getSelectionIndex();

    	if ((previousSelection < 0) || (previousSelection >= loadFileEntries.size()))
    	{
    		previousSelection = loadFileEntries.size() - 1;
    	}
    	
		loadFileTableViewer.refresh(true);
    	if ((previousSelection >= 0) && (previousSelection < loadFileEntries.size()))
    	{
    		loadFileTableViewer.setSelection(new StructuredSelection (loadFileTableViewer.getElementAt(previousSelection)), true);
    	}

    	isChanged = true;
    }
    
    /**
     * Move the selected entry up in the load file
     */
    private void moveUpTableEntry()
    {
    	// move a Load File entry up one spot in list
    	int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
    	// Takes the first selected row and reinserts it one index earlier; validateEnableState
    	// enables this button only for a single selected row that is not the first.
    	Object removedItem = loadFileEntries.elementAt(selectedRow);
     	loadFileEntries.remove(selectedRow);
     	loadFileEntries.insertElementAt((TPFMakeLoadFileEntry) removedItem, selectedRow - 1);
       	loadFileTableViewer.refresh(true);
       	// Selects the moved entry at its new index so repeated clicks keep moving it; reveal true
       	// scrolls it into view.
       	loadFileTableViewer.setSelection(new StructuredSelection (loadFileTableViewer.getElementAt(selectedRow - 1)), true);    	
      	isChanged = true;
    }

    /**
     * Move the selected entry down in the load file
     */
    private void moveDownTableEntry()
    {
    	//move a Load File entry down one spot in list
      	int selectedRow = loadFileTableViewer.getTable().getSelectionIndex();
       	// Mirror of moveUpTableEntry: with row 1 of 3 selected, the entry goes to index 2. The
       	// button is enabled only for a single selection that is not the last row.
       	Object removedItem = loadFileEntries.elementAt(selectedRow);
     	loadFileEntries.remove(selectedRow);
     	loadFileEntries.insertElementAt((TPFMakeLoadFileEntry) removedItem, selectedRow + 1);
       	loadFileTableViewer.refresh(true);
       	loadFileTableViewer.setSelection(new StructuredSelection (loadFileTableViewer.getElementAt(selectedRow + 1)), true);
      	isChanged = true;
    }    

	/**
	 * Resets the table viewer content with the current load list parms
	 */
	private void loadTable(Vector<TPFMakeLoadFileEntry> newLoadFileEntries)
	{
		// Shows the page's current load file version in the read-only field.
		loadFileVersionText.setText(Integer.toString(page.getLoadFileVersion()));
        // The viewer is detached before the vector is cleared and refilled, then given it again so
        // it reads the new contents.
        loadFileTableViewer.setInput(null);
		loadFileEntries.clear();
		for (int i=0; i<newLoadFileEntries.size(); i++)
		{
			// Each entry is copied through the copy constructor, so edits in the table do not
			// change the caller's objects.
			TPFMakeLoadFileEntry loadFileEntry = new TPFMakeLoadFileEntry(newLoadFileEntries.elementAt(i));
			if (loadFileEntry != null)
			{
				// copy the entry into the table viewer contents
				loadFileEntries.addElement(loadFileEntry);
			}
		}       
        loadFileTableViewer.setInput(loadFileEntries);
		// Buttons are reset for the new table; isChanged is left as it was, so loading is not
		// counted as an edit.
		validateEnableState();
    }
	
	/**
	 * Replaces the table contents with copies of the given entries; the caller's vector itself is
	 * not kept.
	 */
	public void setLoadFileEntries(Vector<TPFMakeLoadFileEntry> loadFileEntries)
    {
    	loadTable(loadFileEntries);
    }

    public void saveToLastValues() {
    	// Only the include list has last values to save; the table's change state lives in
    	// isChanged.
    	includeComp.saveToLastValues();
    }

    public Vector<TPFMakeLoadFileEntry> getLoadFileEntries()
    {
    	return loadFileEntries;
    }
    
	public void selectionChanged(SelectionChangedEvent event) 
	{
		validateEnableState();
	}
	
    /**
     * Validates the entries and updates the error message of the property page.
     * 
     * @see Listener
     */
    public void handleEvent(Event event) {
    	// Because validate returns null, this path clears the page's error message on each event
    	// it receives.
    	SystemMessage msg = validate();
        if (msg != null) {
        	page.setErrorMessage(msg.getLevelOneText());            
        } else {
        	page.setErrorMessage(null);            
        }
    }
    
    /**
     * Validate the user input for this page.
     * No checks are made, so this always returns null.
     */
    public SystemMessage validate() {
        SystemMessage msg = null;
        
        return msg;
    }

    /**
     * Builds a new vector from the include composite's objects, casting each to
     * TPFMakeIncludeStatementEntry; any other type in that list would raise ClassCastException.
     */
    public Vector<TPFMakeIncludeStatementEntry> getIncludeFileList()
    {
    	Vector<TPFMakeIncludeStatementEntry> newVector = new Vector<TPFMakeIncludeStatementEntry>();
    	Vector<Object> v = includeComp.getObjectList();
    	Iterator<Object> i = v.iterator();
    	Object o;
    	while (i.hasNext()) {
    		o = i.next();
    		newVector.add((TPFMakeIncludeStatementEntry)o);
    	}
    	return newVector;
    }
    
    /**
     * Set the contents of the include file list.
     */
    public void setIncludeFileList(Vector<TPFMakeIncludeStatementEntry> includeFiles)
    {
    	includeComp.setObjectList(includeFiles);
    }
    
    /**
     * Detaches the viewer before clearing the vector, in the same order as loadTable.
     */
    private void clearLoadFileEntries()
    {
    	loadFileTableViewer.setInput(null);
    	loadFileEntries.clear();
    }
    
    private void clearIncludeFilesList()
    {
    	includeComp.removeAllItems();
    }
    
    private void validateEnableState()
    {
	    // With no selection all four buttons are off; with several only Remove is on; with one,
	    // Remove and Edit are on and Move Up or Down unless the row is first or last. Example: 3
	    // rows with index 2 selected enables Up but not Down; a single row enables neither.
	    int selectionCount = loadFileTableViewer.getTable().getSelectionCount();
	    
	    if (selectionCount == 0)
	    {
	    	moveDownButton.setEnabled(false);
	    	moveUpButton.setEnabled(false);
	    	removeButton.setEnabled(false);
	    	editButton.setEnabled(false);
	    }
	    else if (selectionCount > 1)
	    {
	    	moveDownButton.setEnabled(false);
	    	moveUpButton.setEnabled(false);
	    	removeButton.setEnabled(true);
	    	editButton.setEnabled(false);
	    }
	    else if (selectionCount == 1)
	    {
	    	int selectionIndex = loadFileTableViewer.getTable().getSelectionIndex();
	    	
	    	// check for the move up button
			if (selectionIndex == 0)
			{
				// first entry is selected
				moveUpButton.setEnabled(false);
				
				if (loadFileTableViewer.getTable().getItemCount() > 1)
				{
					moveDownButton.setEnabled(true);
				}
				else
				{
					moveDownButton.setEnabled(false);
				}
			}
			else if (selectionIndex == (loadFileTableViewer.getTable().getItemCount() - 1))
			{
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(true);
			}
			else
			{
				// anywhere in the middle
				moveUpButton.setEnabled(true);
				moveDownButton.setEnabled(true);
			}
			
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
	    }
	
        // The include list updates its own buttons in every case.
        includeComp.validateEnableState();
    }

    public void resetControlsForProjectLoadFile() {
    	// Empties the table and the include list and clears the local change flag.
    	clearLoadFileEntries();
    	clearIncludeFilesList();
    	isChanged = false;
	}

	/**
	 * Returns true right away when this table changed; only otherwise is the include list asked,
	 * so the saveToLastValues argument reaches it only in that case.
	 */
	public boolean isProjectLoadFileContentChanged(boolean saveToLastValues) {
		if (isChanged)
			return isChanged;
		
		if (includeComp.isChanged(saveToLastValues)) {
			return true;
		}
		return false;
	}
	
	public void refreshTableLayout(int version) {
		// Passes the new version to the table composite made in
		// createLoadFileEntriesTableComposite.
		loadFileTableComp.refreshTableLayout(version);
	}
}
