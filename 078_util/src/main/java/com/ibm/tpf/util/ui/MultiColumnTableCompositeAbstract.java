package com.ibm.tpf.util.ui;

import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.UtitlityResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

/**************************************************************
 * Defines a composite holding a multi-column table inside a
 * group, with add, edit and remove buttons beside it.
 * 
 * Note that this composite uses only one thread - the user
 * interface thread. 
***************************************************************/
public abstract class MultiColumnTableCompositeAbstract implements Listener
{
	// Constants
	public static String TRACEPREFIX = null;

	// The parent who needs to be informed of our events,
	//  in an effort to simulate a dialog's being informed.
	protected Listener container;

	// The names and tags of our columns
	protected String[] columnName;
	protected String[] columnTags;
	protected String groupName;

	// The number of columns
	protected int columns;

	// The number of rows
	private int rows;

	// This composite is guaranteed to run on one thread only:
	//  the user interface thread.  All objects standard
	//  to a composite are guaranteed to run on this thread.

	// A single thread will manage the UI
	private Thread thread;

	// The group that holds the table
	private Group tableGroup;
	// The table
	protected Table table;

	// The composite that holds the buttons beside the table
	private Composite buttonComposite;

	// The buttons for updating the table
	protected Button addButton;
	protected Button editButton;
	protected Button removeButton;
	
	// The columns of the table
	protected TableColumn[] column;
	
	protected String F1HelpContextID = null;
	protected ITPFValidator validator = null;

	/**
	 * The public constructor
	 * Note that this composite uses only one thread - the user   
	 * interface thread.
	 */
	public MultiColumnTableCompositeAbstract(
											  Listener container,
											  String groupName,
											  String[] columnName,
											  String[] columnTags,
											  int rows,
											  ITPFValidator validator)
	{
		// TRACEPREFIX is static, so each new instance overwrites it with its own class name and
		// the last one constructed wins for every instance.
		MultiColumnTableCompositeAbstract.TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

		// Remember the thread that we are using.  All 
		//  SWT standard objects are run by the user
		//  interface thread
		thread =  Thread.currentThread();

		// Remember our parent so we can pass events to it
		this.container = container;

		// Remember the names of our columns, our container
		//  will need this information
		this.groupName = groupName;
		this.columnName = columnName;
		this.columnTags = columnTags;
		// The column count comes from columnName alone, so columnTags must have at least as many
		// entries or createTable fails with an index error.
		this.columns = columnName.length;
		this.rows	= rows;
		this.validator = validator;
	}

	/**********************************************
	 * Public access to the control points
	 **********************************************/
	public Composite createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL
			| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);

		composite.setLayoutData(gd);

		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// Order matters: the table and the button composite are both parented to tableGroup, so
		// the group must exist first. The group's two grid columns put the table on the left and
		// the buttons on the right.
		createGroup(composite);
		createTable();
		createButtonComposite();

		// set the enabled/disabled state of the buttons
		if (this.getTable().getSelectionCount() > 0)
		{
			this.removeButton.setEnabled(true);
			this.editButton.setEnabled(true);
		}
		else
		{
			// A newly created table has no items, so edit and remove start out disabled here.
			this.removeButton.setEnabled(false);
			this.editButton.setEnabled(false);
		}
		
		// now set the help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, F1HelpContextID);
		
		return composite;
	}

	public Table getTable()
	{
		return this.table;
	}

	/**********************************************
	 * Creates the group that houses the table
	 **********************************************/
	private void createGroup(Composite parent)
	{
		tableGroup = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		tableGroup.setLayout(layout);
		tableGroup.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		// Set the text for the group (appears as the border name)
		tableGroup.setText(groupName);
	}

	/**********************************************
	 * Creates the table and its columns
	 **********************************************/
	private void createTable()
	{
		table = new Table(tableGroup, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL
			| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);

		if (rows > 0)
		{
			// Height covers the requested rows only, not the header. For example, 18 px items and
			// 5 rows give a 90 px hint. A rows value of zero or less keeps the default height.
			gd.heightHint = table.getItemHeight() * rows;
		}
		
		table.setLayoutData(gd);

		// add the list selection listener
		table.addListener(SWT.Selection, this);

		// Create the columns for the table
		column = new TableColumn[columns];

		for (int z = 0; z < columns; z++)
		{
			column[z] = new TableColumn(table, SWT.NONE);
			// Each column carries its tag as widget data, so a column can be matched to its tag
			// without relying on its position.
			column[z].setData(columnTags[z]);
			column[z].setWidth(150);
			column[z].setText(columnName[z]);
		}
	}

	/**********************************************
	 * Creates the buttons that the user will
	 * see on the right side of the table
	 **********************************************/
	private void createButtonComposite()
	{
		// As the second child of the two-column group, this composite sits to the right of the
		// table.
		buttonComposite = new Composite(tableGroup, SWT.NONE);

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		buttonComposite.setLayoutData(gd);

		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);

		// create the add button
		addButton = new Button(buttonComposite, SWT.PUSH);

		addButton.setText(com.ibm.tpf.util.UtitlityResources.getString("MultiColumnTableCompositeAbstract.Add..._1")); //$NON-NLS-1$

		gd = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(gd);

		addButton.addListener(SWT.Selection, this);

		// create the edit button
		editButton = new Button(buttonComposite, SWT.PUSH);

		editButton.setText(com.ibm.tpf.util.UtitlityResources.getString("MultiColumnTableCompositeAbstract.Edit..._2")); //$NON-NLS-1$

		gd = new GridData(GridData.FILL_HORIZONTAL);
		editButton.setLayoutData(gd);

		editButton.addListener(SWT.Selection, this);

		// create the remove button
		removeButton = new Button(buttonComposite, SWT.PUSH);

		removeButton.setText(com.ibm.tpf.util.UtitlityResources.getString("MultiColumnTableCompositeAbstract.Remove_3")); //$NON-NLS-1$

		gd = new GridData(GridData.FILL_HORIZONTAL);
		removeButton.setLayoutData(gd);

		removeButton.addListener(SWT.Selection, this);
	}


	/**
	 * These hooks are called from handleSelection on the user interface thread when the matching
	 * button is pressed.
	 */
	protected abstract void editTableEntry();
	protected abstract void addTableEntry();
	protected abstract void removeTableEntry();
	
	
	// enable buttons 
	protected void enableButtons()
	{
		// setup the state of the edit button
		editButton.setEnabled(table.getSelectionCount() == 1);

		// remove if there are some to remove
		removeButton.setEnabled(table.getSelectionCount() > 0);
	}

	/**********************************************
	 * event handler methods
	 *********************************************/

	public void handleEvent(Event event)
	{
		// Every event is forwarded after local handling, including button presses, so container
		// must not be null.
		switch (event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
		}

		// pass the event to the parent
		this.container.handleEvent(event);
	}

	/**
	 * Selection event handled here.
	 * Disable the buttons, as appropriate.
	 * 
	 * @param e its a selection event
	 */
	private void handleSelection(Event e)
	{
		// Only the table and the three buttons register this listener, so any other widget
		// reaching here is taken to be the remove button.
		if (e.widget == table)
		{
			// if something is selected, then enable remove button
			if (this.getTable().getSelectionCount() > 0)
			{
				this.removeButton.setEnabled(true);
				// As in enableButtons, edit is enabled only when exactly one row is selected.
				this.editButton.setEnabled(this.getTable().getSelectionCount() == 1);
			}
			else
			{
				// nothing is selected, disable remove button
				this.removeButton.setEnabled(false);
				this.editButton.setEnabled(false);
			}
		}
		else if (e.widget == addButton)
		{
			addTableEntry();
		}
		else if (e.widget == editButton)
		{
			editTableEntry();
		}
		else
		{
			// user wants to remove.
			removeTableEntry();
		}
	}

	/**
	 * This must be called before createControl, because the help context is attached only when the
	 * composite is built.
	 */
	public void setF1HelpContextID(String F1HelpContextID)
	{
		this.F1HelpContextID = F1HelpContextID;
	}

	/**
	 * Returns null until createControl has run.
	 */
	public Composite getButtonComposite()
	{
		return buttonComposite;
	}
	
	/**
	 * Enables or disables the table and its buttons.
	 * @param enable true if enable those controls
	 */
	public void enableControl(boolean enable)
	{
		if (enable)
		{
			// Requires createControl to have run first. When enabling with nothing selected, edit
			// and remove keep whatever state they already had.
			this.table.setEnabled(true);
			this.addButton.setEnabled(true);
			// if something is selected, then enable remove/edit button
			if (this.table.getSelectionIndex() != -1)
			{
				this.removeButton.setEnabled(true);
				this.editButton.setEnabled(true);
			}
		}
		else
		{
			this.table.setEnabled(false);
			this.addButton.setEnabled(false);
			// disable remove button/edit buttons
			this.removeButton.setEnabled(false);
			this.editButton.setEnabled(false);
		}
	}
}
