/*
 * Builds a two-column table of value pairs with Add, Edit and Remove buttons, taking its header,
 * dialog and label texts from a resource bundle under keys prefixed by the section tag.
 * createContent must run first, since it creates the table and buttons that every other method
 * uses. Add and Edit open a two-field dialog whose validator and initial text depend on the table
 * type. The dialog's main field edits the second column and its extra field edits the first. The
 * readonly flag and the current selection together decide which buttons are enabled.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.targetsystems.dialogs.TargetSystemVariableInputDialog;
import com.ibm.tpf.core.targetsystems.util.TargetSystemVarInputValidator;
import com.ibm.tpf.core.validators.TableEntryValidator;
import com.ibm.tpf.core.validators.UserVarInputValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A section of the UI for tables of name-value pairs.
 */
public class TableSection 
{

	private String	sectionTag;	
	private Table 	table;
	private Button 	addButton;
	private Button 	editButton;
    private Button 	removeButton;
    private TableColumn firstColumn;
    private TableColumn secondColumn;
    private Shell	 	shell;
    /**
     * Column tags are attached to the two columns as their data in createContent.
     */
    private String 	firstColumnTag;
    private String 	secondColumnTag;
    /**
     * Table kinds passed in as resource_type. They choose the validator and the dialog in
     * addTableEntry and editTableEntry; the target system variables kind is the literal 4.
     */
    private static final int TFTP_TABLE = 0;
    private static final int TEMPDIR_TABLE = 1;
    private static final int VRDR_TABLE = 2;
    private static final int HFS_TABLE = 3;
    private static final String TABLE_ITEM_DELIMITER = ";";
    private static final String TABLE_COLUMN_DELIMITER = "|";
	/**
	 * Column indexes: SYSTEM_COL is column 0, while LOCATION_COL and USERID_COL both name column
	 * 1.
	 */
	private static final int SYSTEM_COL = 0;
	private static final int LOCATION_COL = 1;
  	private static final int USERID_COL = 1;			
	/**
	 * Action codes given to createButton; the button's listener switches on them.
	 */
	private static final int ADD = 0;
	private static final int REMOVE = 1;
	private static final int EDIT = 2;

	private static final String RESOURCE_BUNDLE =
		"com.ibm.tpf.core.preferences.projectpreferences";	

	// for correct NLS.
	private static ResourceBundle resProjectPreferences = null;
	
	/**
	 * One of the table kinds above, or 4; any other value takes the final else branches.
	 */
	private int 	type;
	
	// true if this table input is not mutable.
	private boolean readonly;
	
	/**
	 * Loads the bundle once, when the class is initialised; ResourceBundle.getBundle throws
	 * MissingResourceException if it cannot be found.
	 */
	static
	{
		resProjectPreferences =
			ResourceBundle.getBundle(RESOURCE_BUNDLE);
	}
	
	/**
	 * Constructor.
	 * @param sectionID prefix of the resource keys used for this section's labels.
	 */
	public TableSection(String sectionID, String firstColumnTag, String secondColumnTag,
		int resource_type)
	{	
		sectionTag = sectionID;
		type = resource_type;
		this.firstColumnTag = firstColumnTag;
		this.secondColumnTag = secondColumnTag;
	}

	public TableSection(String sectionID, String firstColumnTag, String secondColumnTag,
		int resource_type, boolean readonly)
	{
		// Delegates to the four-argument constructor and then sets readonly, which otherwise
		// defaults to false.
		this(sectionID, firstColumnTag, secondColumnTag, resource_type);
		this.readonly = readonly;
	}
	
	/*
	 * create my content.
	 */
	public Composite createContent(Composite parent, int height)
	{
		// Kept as the parent shell for the add and edit dialogs.
		shell = parent.getShell();
		Composite composite = CommonControls.createComposite(parent, 2);		
		// The table must be stored before the columns are made, because createTableColumn reads it
		// through getTable().
		setTable(createTable(composite, height));
					
		// Header keys are built from the tag: for a tag S they are "S_FirstColumn" and
		// "S_SecondColumn"; getString throws if a key is absent.
		firstColumn = createTableColumn(
			resProjectPreferences.getString(sectionTag + "_FirstColumn"));
		secondColumn = createTableColumn(
			resProjectPreferences.getString(sectionTag + "_SecondColumn"));

		firstColumn.setData(firstColumnTag);
		secondColumn.setData(secondColumnTag);
				
	    Composite buttonComposite = createButtonComposite(composite);
	    
	    addButton = createButton(buttonComposite,
	    	resProjectPreferences.getString("Add_Table_Item"), ADD);
	   
	    editButton = createButton(buttonComposite,
	    	resProjectPreferences.getString("Edit_Table_Item"), EDIT);
	    
	    removeButton = createButton(buttonComposite,
	    	resProjectPreferences.getString("Remove_Table_Item"), REMOVE);	
		// initialize state of modify buttons
		addButton.setEnabled(!readonly);
		// Must come after the edit and remove buttons exist; with no selection yet, it disables
		// both.
		validateEnableState();
	    return composite;
	}
	
	/*
	 * Get the table SWT control
	 */
	public Table getTable()
	{ 
		return table; 
	}

	/*
	 * Set the table SWT control
	 */
	private void setTable(Table table)
	{ 
		this.table = table; 
	}

	/*
	 * Create the table to hold the items.
	 */			
    private Table createTable(Composite parent, int numRows) 
    {
       // SWT.MULTI lets several rows be selected, so Remove deletes them all at once, while Edit
       // works on a single selected row.
       Table newTable = new Table(parent,
       	SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

        newTable.setLinesVisible(true);
       newTable.setHeaderVisible(true);
       GridData gd = new GridData(GridData.FILL_BOTH);
	   // Sizes the table to a row count: an item height of 18 pixels and 5 rows give a height hint
	   // of 90; zero or a negative count leaves the height to the layout.
	   if (numRows > 0)
       	gd.heightHint = newTable.getItemHeight() * numRows;
       newTable.setLayoutData(gd);
       // Each selection change re-evaluates whether Edit and Remove may be used.
       newTable.addSelectionListener(new SelectionAdapter() 
       {
           public void widgetSelected(SelectionEvent event) 
           { 
           		validateEnableState();
			}
       });      	
	   return newTable;       	
    }
        
	/*
	 * Create the buttons panel.
	 */		
	private Composite createButtonComposite(Composite parent)
	{
	    Composite buttonComposite = new Composite(parent, SWT.NULL);
	    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
	    buttonComposite.setLayoutData(gd);
	    GridLayout buttonlayout = new GridLayout();
	    buttonComposite.setLayout(buttonlayout);	    
	    return buttonComposite;
	}	
	
	/*
	 * Create a button.
	 */		
	private Button createButton(Composite parent, String label,
		final int action)
	{
	    Button button = new Button(parent, SWT.PUSH);
	    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	    button.setLayoutData(gd);
	    button.setText(label);
	    button.addSelectionListener(new SelectionAdapter()
	    {
        public void widgetSelected(SelectionEvent event)
          {
				// action is fixed when the button is created, so each button always runs the same
				// branch.
				switch (action)
				{
					case ADD:
			   			addTableEntry();	
					break;
		
					case REMOVE:
					   // Removes every selected row in one call.
					   int[] indices = getTable().getSelectionIndices();
						table.remove(indices);
					break;
					case EDIT:
						editTableEntry();
					break;
				}
		    } 		    
	    }
	 );
	 return button;
	}			
	
	/*
	* create the actual table column.  This is just the column graphical template.
	*/
	private TableColumn createTableColumn(String colLabel)
	{
		TableColumn col = new TableColumn(getTable(), SWT.NULL);
		col.setWidth(150);
		col.setText(colLabel);
		return col;
	}

	/*
	 * bring up the edit dialog for the selected table item.
	 */
	private void editTableEntry()
	{
		// getSelectionIndex returns -1 when no row is selected, and then nothing is done.
		int selected = table.getSelectionIndex();	
		if (selected < 0)
			return;
		TableItem selecteditem = table.getItem(selected);
		String sysValue = selecteditem.getText(SYSTEM_COL);
		String locValue = selecteditem.getText(LOCATION_COL);		
		IInputValidator v = null;

		// The row is removed before the dialog opens, so it is not in the table handed to the
		// validator, and it is put back at the same index afterwards.
		table.remove(selected);

		// Type 0 uses UserVarInputValidator, type 1 and types other than 0, 1 and 4 use
		// TableEntryValidator with different message keys, and type 4 uses
		// TargetSystemVarInputValidator.
		if(type==TFTP_TABLE){
			v = new UserVarInputValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable());
		}
		else if(type==TEMPDIR_TABLE){
			v = new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable(),
				DialogResources.getString("TableEntryValidator.System.Location"));
		}
		else if(type==4){ // target system variables table
			v = new TargetSystemVarInputValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable());
		}
		else{
			v = new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable(),
				DialogResources.getString("TableEntryValidator.UserID"));
		}

		// The dialog's main field gets the location under the "_Second_Label" text, and its extra
		// field gets the system under "_First_Label". The results are swapped back below.
		if(type!=4){
			TwoInputDialog td = new TwoInputDialog(shell,
				resProjectPreferences.getString(sectionTag + "_Dialog_Title"),
				resProjectPreferences.getString(sectionTag + "_Second_Label"), locValue,
				resProjectPreferences.getString(sectionTag + "_First_Label"), sysValue,
				v,false);
			td.open();
			// On cancel, the original values are kept and reinserted unchanged.
			if (td.getReturnCode() == Window.OK)
			{
				sysValue = td.getSecondValue();
				locValue = td.getFirstValue();			
			}
		}
		else{
			TargetSystemVariableInputDialog td = new TargetSystemVariableInputDialog(shell,
				resProjectPreferences.getString(sectionTag + "_Dialog_Title"),
				resProjectPreferences.getString(sectionTag + "_Second_Label"), locValue,
				resProjectPreferences.getString(sectionTag + "_First_Label"), sysValue,
				v, false);
			td.open();
			if (td.getReturnCode() == Window.OK)
			{
				sysValue = td.getSecondValue();
				locValue = td.getFirstValue();			
			}
		}
		// Recreates the row at its old index and reselects it, so the table order and the
		// selection are as they were before the edit.
		selecteditem = new TableItem(table, SWT.NONE, selected);
		selecteditem.setText(SYSTEM_COL, sysValue);
		selecteditem.setText(USERID_COL, locValue);
		table.select(selected);	
	}
	
	/*
	 * Bring up the dialog to add items to the table.
	 */		
	private void addTableEntry()
	{
		IInputValidator v = null;
			
		// Validator choice matches editTableEntry.
		if(type==TFTP_TABLE){
			v = new UserVarInputValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable());
	        }
		else if(type==TEMPDIR_TABLE){
			v = new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable(),
				DialogResources.getString("TableEntryValidator.System.Location"));
		}
		else if(type==4){ // target system variables table
			v = new TargetSystemVarInputValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable());
		}
		else{
			v = new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST |
				UserVarInputValidator.VALIDATE_SECOND,getTable(),
				DialogResources.getString("TableEntryValidator.UserID"));
		}

		TwoInputDialog dialog = null;
		TargetSystemVariableInputDialog tsDialog = null;
		
		// The extra (first-column) field starts empty for types 1 and 2, with "TEVAR_" for type 4,
		// and with "USR_" for all other types. The main field starts with no value.
		if((type==TEMPDIR_TABLE) || (type==VRDR_TABLE)){
			dialog = new TwoInputDialog(shell, 
				resProjectPreferences.getString(sectionTag + "_Dialog_Title"),
				resProjectPreferences.getString(sectionTag + "_Second_Label"), null,
				resProjectPreferences.getString(sectionTag + "_First_Label"),"",v, false);
		}
		else if(type==4){
			tsDialog = new TargetSystemVariableInputDialog(shell, 
				resProjectPreferences.getString(sectionTag + "_Dialog_Title"),
				resProjectPreferences.getString(sectionTag + "_Second_Label"), null,
				resProjectPreferences.getString(sectionTag + "_First_Label"),"TEVAR_",
				v, false);			
		}
		else
		{
			dialog = new TwoInputDialog(shell, 
				resProjectPreferences.getString(sectionTag + "_Dialog_Title"),
				resProjectPreferences.getString(sectionTag + "_Second_Label"), null,
				resProjectPreferences.getString(sectionTag + "_First_Label"),"USR_",v, false);
		}
		
		String system = "";
		String location = "";
		
		// Exactly one of the two dialogs was created above; a cancel returns without adding a row.
		if (dialog != null)
		{
			dialog.open();
			if (dialog.getReturnCode() != Window.OK)
			{
				return;
			}
			system = dialog.getSecondValue();
			location = dialog.getFirstValue();
		}
		else if (tsDialog != null)
		{
			tsDialog.open();
			if (tsDialog.getReturnCode() != Window.OK)
			{
				return;
			}
			system = tsDialog.getSecondValue();
			location = tsDialog.getFirstValue();
		}
		
		// Passing the item count as the index appends the new row at the end.
		TableItem newItem = new TableItem(getTable(), SWT.NONE,
			getTable().getItemCount());
		newItem.setText(SYSTEM_COL, system);
		newItem.setText(LOCATION_COL, location);
	}

	/**
	 * enable the add/remove page buttons based on selection of request (items)
	 */
	public void validateEnableState() 
	{
		// Edit and Remove are enabled only when at least one row is selected and the table is not
		// read-only.
		if (getTable().getSelectionCount() > 0 && !readonly)
		{
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		}
		else
		{
			removeButton.setEnabled(false);
			editButton.setEnabled(false);	
		}
	}
	
	/**
	 * Before createContent has made the buttons, only the flag is recorded; createContent then
	 * applies it.
	 */
	public void setEnabled(boolean enabled)
	{
		// Sets the flag and, once the content exists, updates the add, edit and remove buttons.
		this.readonly = !enabled;
		if (addButton != null)
		{
			addButton.setEnabled(!readonly);
			validateEnableState();
		}
	}
}
