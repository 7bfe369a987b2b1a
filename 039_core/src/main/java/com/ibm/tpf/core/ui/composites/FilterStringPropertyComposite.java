package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.FilterResources;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.IFilterStringCompositeChangeListener;
import com.ibm.tpf.core.validators.FilterStringValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Table editor for a list of ConnectionPath filter strings, with Add, Edit and Remove buttons. It
 * is its own SWT listener for the table and all three buttons.
 */
public class FilterStringPropertyComposite implements Listener
{	
    private Shell shell;
	private TableViewer filterStringTable;
	private Button addButton;
	private Button editButton;
	private Button removeButton;
	
    /**
     * The column used to display the system where the filter string is used
     */
	private TableColumn systemNameColumn;
	
	/**
	 * The column used to display user name for the connection.
	 */
	private TableColumn userNameColumn;
    
    /**
     * A column which shows the path of the filter string
     */
    private TableColumn filterPathColumn;

    /**
     * A column which shows the filter of the filter string.
     */
    private TableColumn filterWildcardColumn;
  
    /**
     * A column which shows whether the filter string
     * includes sub folders. 
     */
    private TableColumn filterIncludeSubDirColumn;  
	
    private static final int ADD = 0;
	private static final int REMOVE = 1;
	private static final int EDIT = 2;
		
	/**
	 * Item entries for the UI controls. This is created in createContent, so getList returns null
	 * until createContent has run.
	 */
	private Vector list;
	private Vector filterStringList = new Vector();
	private FilterStringValidator validator = null;
	
	/**
	 * If the filter composite was initially empty then we start our
	 * browse using the current working directory for that remote connection.
	 */
	private ConnectionPath remote_working_directory = null;

	/**
	 * The most recently browsed location, null until a browse has
	 * completed.
	 */
	private ConnectionPath last_browsed_location = null;
	
	private Vector<IFilterStringCompositeChangeListener> listeners = 
			new Vector<IFilterStringCompositeChangeListener>();	
	
	// indicates if we have added, deleted or changed any items
	// defaults to false
	private boolean removed_or_changed_items = false;
	
	// Default filter used when starting a browse
	private static String DEFAULT_FILTER_STRING = "*";
	
	/**
	 * Constructor for FilterStringPropertyComposite.
	 */
	public FilterStringPropertyComposite(Shell shell, Vector existingFilterStrings, ConnectionPath remote_working_directory)
	{
		// Always a new Vector, so adding and removing here never alters the caller's vector. A
		// null argument gives an empty list.
		filterStringList = new Vector();
		if (existingFilterStrings != null) {
			filterStringList.addAll(existingFilterStrings);
		}
		// The validator is built on this vector. Add and edit pass it the current list again,
		// because a merge can replace filterStringList with another vector.
		validator = new FilterStringValidator(filterStringList);

		// remember where to start looking for remote files
		this.remote_working_directory = remote_working_directory;
		this.shell = shell;	
	}
		
	/**
	 * Must run before any event arrives. The table must exist before its columns, and the buttons
	 * must exist before their enable state is set below.
	 */
	public Control createContent(Composite parent) {
				
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
			
		list = new Vector();
		
		createTableViewer(composite);
		
		// now create the table columns 
		createTableColumns();
		
		createButtonComposite(composite);

		//  Fill the table with the filter strings
		filterStringTable.setInput(filterStringList);

		// Edit and Remove are enabled only when rows are selected.
		if (filterStringTable.getTable().getSelectionCount() > 0) {
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		}
		else
		{
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}			

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("newfilterstring")); //$NON-NLS-1$

		return composite;
	}

	/**
	 * Creates the table viewer which will contain all the 
	 * filter strings.
	 */
	private void createTableViewer(Composite parent)
	{
	    filterStringTable = new TableViewer(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION);
		GridData gridData = new GridData(GridData.FILL_VERTICAL | GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		// Sizes the table to about 14 rows. For example, an item height of 18 px gives 252 px.
		gridData.heightHint = filterStringTable.getTable().getItemHeight() * 14;
		filterStringTable.getTable().setLayoutData(gridData);
		filterStringTable.getTable().setHeaderVisible(true);
        filterStringTable.getTable().setLinesVisible(true);
        filterStringTable.setContentProvider(new TableContentProvider());
		filterStringTable.setLabelProvider(new FilterStringListLabelProvider(this));	
		// Table selections reach handleEvent, which keeps the button state in step with the
		// selection.
		filterStringTable.getTable().addListener(SWT.Selection, this);
		// Needs list, so this can only run after createContent has created it.
		addToList("Filter String", filterStringTable.getTable()); //$NON-NLS-1$
	}
	
	/**
	 * Create all the columns which will display information about
	 * filter strings.
	 */
	private void createTableColumns() 
	{
        // The six columns are created in display order. Columns given no width use the
        // CommonControls default.
        systemNameColumn = CommonControls.createTableColumn(filterStringTable.getTable(), 
                FilterResources.getString("FilterStringPropertyComposite.System")); //$NON-NLS-1$  

		userNameColumn = CommonControls.createTableColumn(filterStringTable.getTable(), 
                FilterResources.getString("FilterStringPropertyComposite.UserName"), 70); //$NON-NLS-1$   
        
        filterPathColumn = CommonControls.createTableColumn(filterStringTable.getTable(), 
                FilterResources.getString("FilterStringPropertyComposite.Path"), 200); //$NON-NLS-1$   
        
        filterWildcardColumn = CommonControls.createTableColumn(filterStringTable.getTable(), 
                FilterResources.getString("FilterStringPropertyComposite.Filter"), 70); //$NON-NLS-1$   
        
        filterIncludeSubDirColumn = CommonControls.createTableColumn(filterStringTable.getTable(), 
                FilterResources.getString("FilterStringPropertyComposite.IncludesSubFolders")); //$NON-NLS-1$   
        
       	CommonControls.createTableColumn(filterStringTable.getTable(), 
                FilterResources.getString("FilterStringPropertyComposite.ShowMatchingFiles")); //$NON-NLS-1$   
	}
	
	/**
	 * Create the button composite where all the buttons will be placed.
	 * @param parent
	 */
	private void createButtonComposite(Composite parent) 
	{
		Composite buttonComposite = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        buttonComposite.setLayoutData(gd);
		GridLayout buttonLayout = new GridLayout();
		buttonComposite.setLayout(buttonLayout);
		
		//  Add button
		addButton = createButton(buttonComposite, 
                (FilterResources.getString("FilterStringPropertyComposite.Add")), ADD); //$NON-NLS-1$
        editButton = createButton(buttonComposite, 
                (FilterResources.getString("FilterStringPropertyComposite.Edit")), EDIT); //$NON-NLS-1$
		removeButton = createButton(buttonComposite, 
                (FilterResources.getString("FilterStringPropertyComposite.Remove")), REMOVE); //$NON-NLS-1$
	}
		
	/**
	 * Creates a each Button on the FilterStringPropertyComposite Pane
	 */
	private Button createButton(Composite parent, String label, int action) {
		// All buttons share this listener. handleEvent tells them apart by comparing the widget
		// with the stored button fields.
		Button b1 = new Button(parent, SWT.PUSH);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		b1.setLayoutData(gd);
		b1.setText(label);
		b1.addListener(SWT.Selection, this);
		return b1;
	}
		
	/**
	 * Adds new table entries by popping up the BrowseRSEDialog
	 */
	private void addTableEntry() {
		// Re-sync the validator, since filterStringList may be a different vector after an earlier
		// merge.
		validator.setExistingFilterStrings(filterStringList);
		BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_FILTERED_GROUP);
	    bvalidator.addValidator(validator);
	    bvalidator.setAllowMultipleSelection(true);
	    
	    BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell,
	    		bvalidator, true);
	    
	    // Null means no starting point is set, and the dialog opens at its own default.
	    ConnectionPath starting_directory = getStartingDirectory();
	    if (starting_directory != null) {
	       	browseDialog.setStartingPoint(starting_directory, true);
	       	browseDialog.setStartingText(starting_directory.getFilter());
	    }
 
	    int result = browseDialog.open();
	    
        // Only OK changes the list. On any other result the list is untouched, but the button
        // state is still refreshed below.
        if (result == Window.OK) 
        {
        	// Set on every OK, even if the conflicts leave the list as it was.
        	removed_or_changed_items = true;
            Vector merged_filter_string_list;
            
            FilterStringAdditionConflict[] all_conflicts;
            all_conflicts = validator.getLastConflictInfo();  
            
            // Each conflict gets the list merged so far and returns the new one, so conflicts are
            // applied in array order.
            merged_filter_string_list = filterStringList;
            // Reset so that only a path from this browse is highlighted. The first conflict with a
            // non-null path wins.
            last_browsed_location = null;
            
            for (int i = 0; (all_conflicts != null) && (i< all_conflicts.length); i++) 
            {
            	FilterStringAdditionConflict conflict_information = all_conflicts[i];
            	 if (conflict_information == null) {
    				// this should never happen, but just in case, we have it wrapped
    				TPFCorePlugin.writeTrace(getClass().getName(), "Null conflict information found while adding filter strings.", 20, Thread.currentThread());
    				continue;
    			}
            	
    			merged_filter_string_list = conflict_information.resolveConflict(merged_filter_string_list);
                
    			// save the most recently browsed location, we will use this
    			// so that we can highlight it after we refresh the table
    			if (last_browsed_location == null) {
    				last_browsed_location = conflict_information.getInclusivePath();
    			}
    		}                   
                    
            // This may now be a different Vector object, so earlier results of getFilterStringList
            // can be stale.
            filterStringList = merged_filter_string_list;   
 
            //Make sure we modify the table.
            filterStringTable.setInput(filterStringList);

            if (last_browsed_location != null) {
    			// Selection is by the ConnectionPath object itself. True scrolls it into view.
    			filterStringTable.setSelection(
    				new StructuredSelection(last_browsed_location), true);
    		}
			
           	// Listeners get the new list after the table is updated. Null entries are skipped.
           	if (listeners != null){
				for (int i = 0; i < listeners.size(); i++) {
		        	if (listeners.elementAt(i) != null) {
		        		listeners.elementAt(i).filterStringCompositeChanged(filterStringList);
		        	}
		        }
			}
        }
		
		// Selecting rows from code fires no SWT.Selection event, so the button state is refreshed
		// here.
		handleTableSelection();
	}
	
	/**
	 * This will edit the selected table entry by popping up the
	 * BrowseRSEDialog
	 */
	private void editTableEntry() 
	{	    
		// Needs one selected row, which handleTableSelection ensures for the Edit button.
		int selectedIndex = filterStringTable.getTable().getSelectionIndex();
		// Taken out of the list before validation, so the edited string is not reported as
		// clashing with itself.
		ConnectionPath filterStringToEdit = (ConnectionPath) filterStringList.remove(selectedIndex);
		
		validator.setExistingFilterStrings(filterStringList);
        BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_FILTERED_GROUP);
	    bvalidator.addValidator(validator);
	    bvalidator.setAllowMultipleSelection(true);
	    
	    BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell,			
	    		bvalidator, true);
	    		
		// Editing starts the browse at the entry being edited, not at the last browsed location.
		ConnectionPath starting_point = filterStringToEdit; 
		if (starting_point != null) {
	    	browseDialog.setStartingPoint(starting_point, true);
	    	browseDialog.setStartingText(starting_point.getFilter());
		}
	    
	    
	    int result = browseDialog.open();
	    
	    if (result == Window.OK ) {
        	removed_or_changed_items = true;
            Vector merged_filter_string_list;

            FilterStringAdditionConflict[] all_conflicts;
            all_conflicts = validator.getLastConflictInfo();  
            
            merged_filter_string_list = filterStringList;
            last_browsed_location = null;
            
            for (int i = 0; (all_conflicts != null) && (i< all_conflicts.length); i++) {
            	FilterStringAdditionConflict conflict_information = all_conflicts[i];
            	 if (conflict_information == null) {
    				// this should never happen, but just in case, we have it wrapped
    				TPFCorePlugin.writeTrace(getClass().getName(), "Null conflict information found while adding filter strings.", 20, Thread.currentThread());
    				continue;
    			}
            	
    			merged_filter_string_list = conflict_information.resolveConflict(merged_filter_string_list);
                
    			// save the most recently browsed location, we will use this
    			// so that we can highlight it after we refresh the table
    			if (last_browsed_location == null) {
    				last_browsed_location = conflict_information.getInclusivePath();
    			}
    		}                   
                    
            // On OK the old entry stays removed. Its replacements come from the merge, not from
            // its old index.
            filterStringList = merged_filter_string_list;   
 
            //Make sure we modify the table.
            filterStringTable.setInput(filterStringList);
            
            if (last_browsed_location != null) {
    			filterStringTable.setSelection(
    				new StructuredSelection(last_browsed_location), true);
    		}	    	
	    	
	    	if (listeners != null){
				for (int i = 0; i < listeners.size(); i++) {
		        	if (listeners.elementAt(i) != null) {
		        		listeners.elementAt(i).filterStringCompositeChanged(filterStringList);
		        	}
		        }
			}
			handleTableSelection();
			
			return;
	    }
	    else
	    {
	    	// On Cancel the original goes back at its old index, so the order is kept.
	    	if( browseDialog.getReturnCode() == Window.CANCEL ) {
	    		// Cancel was pressed
	    		// Now replace the current entry
	    		filterStringList.insertElementAt(filterStringToEdit, selectedIndex);
	    	}	    	
	    }
	}	
	
	/**
	 * Removes the selected table entries from the filter string list and 
	 * refresh the table.
	 */
	private void removeTableEntry() 
	{
		// Indices are turned into objects first, because removing by index one at a time would
		// shift the later indices.
		int[] selectedIndices = filterStringTable.getTable().getSelectionIndices();
		Vector itemsToRemove = new Vector();

		for (int i = 0; i < selectedIndices.length; i++) 
		{
		    ConnectionPath pathToRemove = (ConnectionPath) filterStringList.elementAt(selectedIndices[i]);
			itemsToRemove.addElement(pathToRemove);
			removed_or_changed_items = true;
		}
		
		// remove the items
		filterStringList.removeAll(itemsToRemove);
		// False re-reads the input without updating labels of rows that are kept.
		filterStringTable.refresh(false);
		
		if(itemsToRemove != null) { 
			// Listeners hear nothing when no rows were selected.
			if (itemsToRemove.size()>0) {
		       	if (listeners != null){
					for (int i = 0; i < listeners.size(); i++) {
			        	if (listeners.elementAt(i) != null) {
			        		listeners.elementAt(i).filterStringCompositeChanged(filterStringList);
			        	}
			        }
				}
		    }
		}
		
		handleTableSelection();
	}
	
	public Vector getList(){
		return list;
	}
	
	public String getID()
	{
		return "com.ibm.tpf.core.project.filter.strings"; //$NON-NLS-1$
	}
	
	private void addToList( String string,	Object txt) {
		Item item = new Item(string, txt);
		list.add(item);
	}
	
	public Vector getFilterStringList() {
		return filterStringList;
	}

	public void setFilterStringList(Vector vector) {
		// Only the field changes. The table input and the validator keep the old vector until the
		// next setInput.
		filterStringList = vector;
	}
	
    /**
     * @return true if we've added, changed or deleted any values.
     */
    public boolean isFilterListChanged() 
    {
		// Set by add, edit and remove, and never cleared by this class.
		return removed_or_changed_items;
    }
	
	public FilterStringValidator getValidator() {
		return validator;
	}

	public void setValidator(FilterStringValidator validator) {
		this.validator = validator;
	}
	
	public void selectionChanged(SelectionChangedEvent event)
	{
		event.getSource();
	}
	
	private void handleTableSelection() {
		// Remove works on any number of rows, but Edit needs exactly one.
		if (filterStringTable.getTable().getSelectionCount() > 0) {
			removeButton.setEnabled(true);
			if (filterStringTable.getTable().getSelectionCount() == 1) {
				editButton.setEnabled(true);
			}
			else {
				editButton.setEnabled(false);
			}
		}
		else
		{
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}
	}
	
    @Override
    public void handleEvent(Event event) 
    {
		
        Widget selectedWidget = event.widget;
		if (selectedWidget != null) {
			switch (event.type) {
	
				case SWT.MouseDoubleClick:
					if (selectedWidget == filterStringTable.getTable()) {
						editTableEntry();
					}
					break;
				case SWT.Selection :
								
					if (selectedWidget == filterStringTable.getTable()) {
						handleTableSelection();
					}			
					else if (selectedWidget == addButton) 
					{
						addTableEntry();
					}
					else if (selectedWidget == editButton) 
					{
						editTableEntry();
					}
					else if (selectedWidget == removeButton) 
					{
						removeTableEntry();
					}
					break;
				default :
					break;
			}
		}
    }
    
	/**
	 * Start the browser from the last browse location, if there is no last
	 * browse location (this is a fresh page), then search for the first
	 * filter string.   If there are no filter strings, start browsing from
	 * the remote working directory for this connection.
	 */
	private ConnectionPath getStartingDirectory() 
	{
	    ConnectionPath starting_directory = null;
		
		// Precedence is last browse, then the first filter string, then the remote working
		// directory. Copies are made so setFilter never changes a stored entry.
		if (last_browsed_location != null) {
		    // the last browsed location might be just a folder location
		    // we have to include a filter
		    starting_directory = new ConnectionPath(last_browsed_location);
		    starting_directory.setFilter(DEFAULT_FILTER_STRING);
		}
		else if ((filterStringList != null) &&
				!(filterStringList.isEmpty())) {
		    ConnectionPath temp = (ConnectionPath) (filterStringList.firstElement());
		    // the first filter string might be just a folder location
		    // we have to include a filter
		    starting_directory = new ConnectionPath(temp);
		    starting_directory.setFilter(DEFAULT_FILTER_STRING);
		}
		else if (remote_working_directory != null) {
		    // the working directory might be just a folder location
		    // we have to include a filter
		    starting_directory = new ConnectionPath(remote_working_directory);
		    starting_directory.setFilter(DEFAULT_FILTER_STRING);
		}
	    return starting_directory;
	}
	
	/**
	 * In order for the update code to work, clients which are interested in
	 * updates to the filter string need to make use of this.
	 * 
	 * @param listener interested in changes in the filter string
	 */
	public void addFilterStringCompositeListener(IFilterStringCompositeChangeListener listener) {
		// Duplicates are kept and notified twice. Null entries are allowed, since the notify loops
		// skip them.
		listeners.add(listener);
	}
    
	/**
	 * Returns true if positive filters(filters that specify subsets of files
	 * to include) and negative filters(filters that specify subsets of files
	 * to exclude) are used in the same project.
	 */
	public boolean mixedFilters()
	{
		// Elements that are not a ConnectionPath are ignored. An empty list gives false.
		boolean positiveFilter = false;
		boolean negativeFilter = false;
		Iterator iterator = filterStringList.iterator();
		while(iterator.hasNext())
		{
			Object cp = iterator.next();
			if (cp instanceof ConnectionPath)
			{
				if (((ConnectionPath)cp).isNegativeFilter())
					negativeFilter = true;
				else
					positiveFilter = true;
			}
		}
		
		if (positiveFilter && negativeFilter)
			return true;
		else
			return false;
	}
}
