/*
 * Builds a group that holds a table with one column per name and a column of Add, Edit and Remove
 * push buttons beside it. The constructor only stores settings, so createControl must run before
 * getTable or the buttons are used. After that, the table and each button send Selection events to
 * this object. handleEvent switches buttons on or off, or calls the abstract add, edit and remove
 * hooks that subclasses supply, and then passes every event to the container listener.
 */
package com.ibm.tpf.util.ui;

import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public abstract class MultiColumnTableCompositeAbstract implements Listener {
	
	/**
	 * Receives every event this object handles, after the local handling has run.
	 */
	protected Listener container;
	protected String[] columnName;
	/**
	 * Each tag is attached as data to the column at the same index, so this array must be at least
	 * as long as columnName or createTable throws.
	 */
	protected String[] columnTags;
	protected String groupName;
	protected int columns;
	/**
	 * Number of visible rows used to size the table height; zero or less leaves the height to the
	 * layout.
	 */
	private int rows;
	protected ITPFValidator validator;
	
	private Group tableGroup;
	protected Table table;
	private Composite buttonComposite;
	protected Button addButton;
	protected Button editButton;
	protected Button removeButton;
	protected TableColumn[] column;

	/**
	 * Read only inside createControl, so it must be set before the control is built to take
	 * effect.
	 */
	protected String F1HelpContextID = null;
	
    /**
     * Static and overwritten by every constructor, so it holds the class name of the most recently
     * built instance.
     */
    public static String TRACEPREFIX  = null; //$NON-NLS-1$
    private Thread thread = null;


    /**
     * 
     * Constructor for table.
     *
     * @param container
     * @param groupName
     * @param columnName
     * @param columnTags
     * @param rows
     * @param validator
     */
    
	public MultiColumnTableCompositeAbstract(Listener container, String groupName, String[] columnName,
	String[] columnTags, int rows, ITPFValidator validator) {
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        thread = Thread.currentThread();		
		
		this.container = container;
		this.groupName = groupName;
		this.columnName = columnName;
		this.columnTags = columnTags;
		// The column count comes from the number of names; three names give three columns.
		this.columns = columnName.length;
		this.rows = rows;
		this.validator = validator;
	}
	
	/**
	 * Creates the composite holding the table and its buttons.
	 */
	public Control createControl(Composite parent) {
        ///////////////////////////////////////////////////////////////////////////////////////
        //                              Create Compound Composite
        
        // Parent for this class.
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING));
        composite.setLayout(new GridLayout());
		
        // Create components.
		createGroup(composite);
		// The group must exist first because the table and the buttons are its children. The table
		// is created before the buttons so it takes the left cell of the group's two-column grid.
		createTable();
		createButtonComposite();
        
        //enable the remove and edit buttons only if something is selected
		if (getTable().getSelectionCount() > 0) {
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		} else {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}
		
		//add the context help to the composite
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
        // Uses whatever help context ID was set before this call.
        helpSystem.setHelp(composite, F1HelpContextID);
		
		return composite;
	}
	
	public Table getTable(){
		return table;
	}
	
	/**
	 * Creates the <code>Group</code> that holds the table and its buttons.
	 * 
	 */
	private void createGroup(Composite parent) {				
		tableGroup = new Group(parent, SWT.NONE);		
		GridLayout gridLayout = new GridLayout();
		// Two columns place the table on the left and the button composite on the right.
		gridLayout.numColumns = 2;
		tableGroup.setLayout(gridLayout);		
		tableGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));		
		tableGroup.setText(groupName);
	}
	
	/**
	 * Creates the <code>Table</code> and its columns.
	 */
	private void createTable() {							
		table = new Table(tableGroup, SWT.BORDER|SWT.FULL_SELECTION|SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);						
		table.setLinesVisible(true);		
		table.setHeaderVisible(true);		
		GridData gridData = new GridData(GridData.FILL_BOTH);		
		if (rows > 0) {
			// For example, 5 rows with an item height of 20 pixels give a 100-pixel height hint.
			gridData.heightHint = table.getItemHeight() * rows;
		}
		table.setLayoutData(gridData);					
		// Table selections go through handleEvent, which updates the Edit and Remove buttons.
		table.addListener(SWT.Selection, this);		
		column = new TableColumn[columns];
		for (int i = 0; i < columns; i++) {
			column[i] = new TableColumn(table, SWT.NONE);						
			column[i].setData(columnTags[i]);						
			column[i].setWidth(150);						
			column[i].setText(columnName[i]);			
		}
	}
	
	private void createButtonComposite() {		
		buttonComposite = new Composite(tableGroup, SWT.NONE);		
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));		
		buttonComposite.setLayout(new GridLayout());		
		addButton = new Button(buttonComposite, SWT.PUSH);		
		GridData gdAdd = new GridData(GridData.FILL_HORIZONTAL);		
		addButton.setLayoutData(gdAdd);		
		addButton.setText(UtitlityResources.getString("MultiColumnTableCompositeAbstract.Add..._1")); //$NON-NLS-1$		
		addButton.addListener(SWT.Selection, this);		
		editButton = new Button(buttonComposite, SWT.PUSH);		
		GridData gdEdit = new GridData(GridData.FILL_HORIZONTAL);		
		editButton.setLayoutData(gdEdit);		
		editButton.setText(UtitlityResources.getString("MultiColumnTableCompositeAbstract.Edit..._2")); //$NON-NLS-1$		
		editButton.addListener(SWT.Selection, this);		
		removeButton = new Button(buttonComposite, SWT.PUSH);		
		GridData gdRemove = new GridData(GridData.FILL_HORIZONTAL);		
		removeButton.setLayoutData(gdRemove);		
		removeButton.setText(UtitlityResources.getString("MultiColumnTableCompositeAbstract.Remove_3")); //$NON-NLS-1$		
		removeButton.addListener(SWT.Selection, this);
	}
	
	protected abstract void editTableEntry();
	
	protected abstract void addTableEntry();
	
	/**
	 * Edit needs exactly one selected row, while Remove accepts one or more.
	 */
	protected void enableButtons() {
		editButton.setEnabled(table.getSelectionCount() == 1);
		removeButton.setEnabled(table.getSelectionCount() > 0);
	}
	
	protected abstract void removeTableEntry();
	
	@Override
	public void handleEvent(Event event) {
	    // Only Selection events are handled here; events of any other type are just forwarded.
	    switch(event.type){
        case SWT.Selection:
            handleSelection(event);
            break;
	    }
	    // Forwarding happens after local handling, so the container sees the table as left by any
	    // add, edit or remove hook.
	    container.handleEvent(event);
	}

	private void handleSelection(Event event){
		// Enable or disable buttons when elements of the table are selected.
		if (event.widget == table) {
			if (table.getSelectionCount() > 0) {
			    removeButton.setEnabled(true);
			    editButton.setEnabled(table.getSelectionCount() == 1);
			} else {
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		}
		// Events from buttons in this composite.
		else if (event.widget == addButton) {
			addTableEntry();
		}
		else if (event.widget == editButton) {
			editTableEntry();
		}
		else {
			removeTableEntry();
		}
    }
		    
	    public void setF1HelpContextID(String contextId) {
	        this.F1HelpContextID = contextId;
	    }	
}
