/*
 * Builds a grouped, bordered SWT table with two columns and Add, Edit and Remove buttons. All
 * labels come from the projectpreferences bundle, under keys derived from the section tag. The
 * type code picks the input validator and the initial value of the add dialog. createContent must
 * run before any other method, because the table, buttons and shell it creates are used by the
 * others. The preference string is parsed into rows by initOptions and loadDefaultOptions, and
 * rebuilt from the rows by saveOptions.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.validators.TableEntryValidator;
import com.ibm.tpf.core.validators.UserVarInputValidator;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A preference section holding a two-column table with Add, Edit and Remove buttons,
 * persisted as a single delimited preference string.
 */
public class TableSection {

	private String sectionTag;
	private String preferenceTag;
	private Table table;
	private Button addButton;
	Button editButton;
	Button removeButton;
	private TableColumn firstColumn;
	private TableColumn secondColumn;
	private Shell shell;

	/**
	 * These are the type codes passed to the constructor. TFTP gets a UserVarInputValidator.
	 * TEMPDIR gets a TableEntryValidator with the system/location message, and every other code
	 * gets one with the user ID message. TEMPDIR and VRDR open the add dialog with an empty system
	 * field, and the others with "USR_".
	 */
	private static final int TFTP_TABLE = 0;
	private static final int TEMPDIR_TABLE = 1;
	private static final int VRDR_TABLE = 2;
	private static final int HFS_TABLE = 3;

	/**
	 * Rows are joined with ";" and columns with "|". For example, rows (A, /x) and (B, /y) are
	 * stored as "A|/x;B|/y".
	 */
	private static final String TABLE_ITEM_DELIMITER = ";"; //$NON-NLS-1$
	private static final String TABLE_COLUMN_DELIMITER = "|"; //$NON-NLS-1$
	private static final int SYSTEM_COL = 0;
	private static final int LOCATION_COL = 1;
	private static final int USERID_COL = 1; // same column position as location, but used more for HFS table than tftp table

	/**
	 * These are the action codes each button's listener switches on in createButton.
	 */
	private static final int ADD = 0;
	private static final int REMOVE = 1;
	private static final int EDIT = 2;	

	private static final String RESOURCE_BUNDLE = "com.ibm.tpf.core.preferences.projectpreferences"; //$NON-NLS-1$
	/**
	 * The bundle is loaded when the class is initialized. A missing key makes getString throw
	 * MissingResourceException while the content is built.
	 */
	private static ResourceBundle resProjectPreferences = ResourceBundle.getBundle(RESOURCE_BUNDLE);

	private int type;

	/**
	 * Contstructor
	 * 
	 * @param sectionID the section identifier which corresponds to the section
	 * 		  header in the <code>projectpreferences.properties</code> file
	 * @param preferenceTag the preference tag used to retrieve and save gathered data
	 */
	public TableSection(String sectionID, String preferenceTag, int type) {
		this.sectionTag = sectionID;
		this.preferenceTag = preferenceTag;
		this.type = type;
	}

	/**
	 * numRows sets the table's height hint; zero or less leaves the default height. The buttons
	 * are stacked in the order Add, Edit, Remove.
	 */
	public Composite createContent(Composite parent, int numRows) {

		shell = parent.getShell();

		Composite composite = new Composite(parent, SWT.NULL);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING);
		composite.setLayoutData(gd);
		composite.setLayout(new GridLayout());

		Group group = createGroup(composite);
		group.setText(resProjectPreferences.getString(sectionTag));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);

		// Create Table
		setTable(createTable(group, numRows));
		
		// Create Columns
		firstColumn = createTableColumn(resProjectPreferences.getString(sectionTag + "_FirstColumn")); //$NON-NLS-1$ 
		// Both columns attach to the table stored just above, so the table must exist first. The
		// number of columns created here drives how many fields convertToString writes per row.
		secondColumn = createTableColumn(resProjectPreferences.getString(sectionTag + "_SecondColumn")); //$NON-NLS-1$

		// Create Buttons
		Composite buttonComposite = createButtonComposite(group);
		addButton = createButton(buttonComposite, resProjectPreferences.getString("Add_Table_Item"), ADD); //$NON-NLS-1$
		editButton = createButton(buttonComposite, resProjectPreferences.getString("Edit_Table_Item"), EDIT); //$NON-NLS-1$
		removeButton = createButton(buttonComposite, resProjectPreferences.getString("Remove_Table_Item"), REMOVE); //$NON-NLS-1$

		// Applies the same enablement rule as the table's selection listener, so Edit and Remove
		// start disabled unless a row is already selected.
		if (getTable().getSelectionCount() > 0) {
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		}
		else {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}

		return composite;
	}

	public Table getTable() {
		return table;
	}

	private void setTable(Table table) {
		this.table = table;
	}

	private Group createGroup(Composite parent) {

		Group sectionGroup = new Group(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		sectionGroup.setLayout(gridLayout);
		sectionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		return sectionGroup;
	}

	private Table createTable(Group parent, int numRows) {

		// MULTI lets several rows be selected, and Remove deletes all of them. Edit acts only on
		// the first selected index.
		Table newTable = new Table (parent, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
	    newTable.setLinesVisible (true);
	    newTable.setHeaderVisible (true);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		if (numRows > 0) {
			// For example, an item height of 18 pixels with numRows 5 gives a height hint of 90
			// pixels.
			gridData.heightHint = newTable.getItemHeight() * numRows;
		}
		newTable.setLayoutData(gridData);

		newTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (getTable().getSelectionCount() > 0) {
					removeButton.setEnabled(true);
					editButton.setEnabled(true);
				}
				else {
					removeButton.setEnabled(false);
					editButton.setEnabled(false);
				}		
			}
		});

		return newTable;

	}

	private Composite createButtonComposite(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NULL);
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonComposite.setLayout(new GridLayout());
		return buttonComposite;
	}

	/**
	 * action is final so the anonymous listener can capture it.
	 */
	private Button createButton(Composite parent, String label, final int action) {
		Button button = new Button(parent, SWT.PUSH);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		button.setLayoutData(gridData);
		button.setText(label);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				switch (action) {
					case ADD:
						addTableEntry();
						break;
					case REMOVE:
						// remove all selected items
						getTable().remove(getTable().getSelectionIndices());
						break;
					case EDIT:
						editTableEntry();
						break;
				}
			}
		});
		return button;
	}

	private TableColumn createTableColumn(String colLabel ) {
		TableColumn col = new TableColumn (getTable(), SWT.NULL);
		// Every column gets a fixed width of 150 pixels.
		col.setWidth(150);
		col.setText(colLabel);
		return col;
	}

	/**
	 * Edits the first selected row by taking it out of the table, showing a two-field dialog and
	 * then putting a row back at the same index. On OK the new row holds the dialog values, and on
	 * cancel it holds the original ones.
	 */
	final void editTableEntry() {
		// get the selected index
		int selected = table.getSelectionIndex();
		if (selected < 0)
			return;
		TableItem selecteditem = table.getItem(selected);
		String sysValue = selecteditem.getText(SYSTEM_COL);
		String locValue = selecteditem.getText(LOCATION_COL);

		// Display an input dialog with the table item values
		IInputValidator v = null;
		
		// The row is removed before the validator receives the table. This way, validation against
		// the table's entries does not count the row being edited.
		table.remove(selected);
		
		if (type == TFTP_TABLE) {
			v = new UserVarInputValidator(UserVarInputValidator.VALIDATE_FIRST | 
					UserVarInputValidator.VALIDATE_SECOND, getTable());
		}
		else if (type == TEMPDIR_TABLE) {
			v = 	new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST | 
			UserVarInputValidator.VALIDATE_SECOND, getTable(), DialogResources.getString("TableEntryValidator.System.Location"));	 //$NON-NLS-1$
		}
		else { /// in the case of HFS table locValue is User ID. This should be validated differently
			v = 	new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST | 
					UserVarInputValidator.VALIDATE_SECOND, getTable(), DialogResources.getString("TableEntryValidator.UserID")); //$NON-NLS-1$
		}
		
		// The dialog's first field is the Second_Label field and is seeded with the location. Its
		// second field is the First_Label field and holds the system. That is why getSecondValue
		// yields the system and getFirstValue the location.
		TwoInputDialog dialog = 
			new TwoInputDialog(shell, 
			resProjectPreferences.getString(sectionTag + "_Dialog_Title"), //$NON-NLS-1$
			resProjectPreferences.getString(sectionTag + "_Second_Label"), //$NON-NLS-1$
			locValue,
			resProjectPreferences.getString(sectionTag + "_First_Label"), //$NON-NLS-1$
			sysValue, v, false);
		dialog.open();
		// Any return other than OK keeps the values read from the row.
		if (dialog.getReturnCode() == Window.OK) {
			sysValue = dialog.getSecondValue();
			locValue = dialog.getFirstValue();
		}

		// re-create the entry at its original position
		selecteditem = new TableItem(table, SWT.NONE, selected);
		selecteditem.setText(0, sysValue);
		selecteditem.setText(1, locValue);
		// Programmatic selection sends no selection event, so button enablement is left as it was
		// before the edit.
		table.select(selected);
	}

	final void addTableEntry() {

		IInputValidator v = null;
		if (type == TFTP_TABLE) {
			v = new UserVarInputValidator(UserVarInputValidator.VALIDATE_FIRST | 
					UserVarInputValidator.VALIDATE_SECOND, getTable());
		}
		else if (type == TEMPDIR_TABLE) {
			v = 	new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST | 
			UserVarInputValidator.VALIDATE_SECOND, getTable(), DialogResources.getString("TableEntryValidator.System.Location")); //$NON-NLS-1$ 
		}
		else {  /// in the case of HFS table locValue is User ID. This should be validated differently
			v = 	new TableEntryValidator(UserVarInputValidator.VALIDATE_FIRST | 
					UserVarInputValidator.VALIDATE_SECOND, getTable(), DialogResources.getString("TableEntryValidator.UserID")); //$NON-NLS-1$
		}

		TwoInputDialog dialog = null;

		// These directory-based tables start with an empty system field. Other types are prefilled
		// with "USR_".
		if (type == TEMPDIR_TABLE || type == VRDR_TABLE) { // don't append any default if directory based
			dialog = new TwoInputDialog(shell,
					resProjectPreferences.getString(sectionTag + "_Dialog_Title"), //$NON-NLS-1$
					resProjectPreferences.getString(sectionTag + "_Second_Label"), null, //$NON-NLS-1$
					resProjectPreferences.getString(sectionTag + "_First_Label"), "", v, false); //$NON-NLS-1$ //$NON-NLS-2$		
		}
		else {
			dialog = new TwoInputDialog(shell,
					resProjectPreferences.getString(sectionTag + "_Dialog_Title"), //$NON-NLS-1$
					resProjectPreferences.getString(sectionTag + "_Second_Label"), null, //$NON-NLS-1$
					resProjectPreferences.getString(sectionTag + "_First_Label"), "USR_", v, false);  //$NON-NLS-1$//$NON-NLS-2$			
		}
		
		dialog.open();

		// A cancelled dialog adds no row.
		if (dialog.getReturnCode() != Window.OK)
			return;

		String system = dialog.getSecondValue();
		String location = dialog.getFirstValue();

		// Passing getItemCount as the index appends the new row after all existing rows.
		TableItem newItem = new TableItem(getTable(), SWT.NULL, getTable().getItemCount());
		newItem.setText(0, system);
		newItem.setText(1, location);
	}

	/**
	 * Parsed rows are appended after any rows already in the table; nothing is cleared first. The
	 * same holds for loadDefaultOptions.
	 */
	public void initOptions(IPreferenceStore store) {
		convertToTableItems(store.getString(preferenceTag));
	}

	public void saveOptions(IPreferenceStore store) {
		store.setValue(preferenceTag, convertToString());
	}

	public void loadDefaultOptions(IPreferenceStore store) {
		convertToTableItems(store.getDefaultString(preferenceTag));
	}

	/**
	 * Joins each row's columns with "|" and the rows with ";", adding no trailing delimiter. An
	 * empty table yields "". Two columns with rows (S1, L1) and (S2, L2) yield "S1|L1;S2|L2".
	 */
	private String convertToString() {

		TableItem[] items = getTable().getItems();

		String list = ""; //$NON-NLS-1$

		int numRows = items.length;
		int numColumns = getTable().getColumnCount();

		for (int currRow = 0; currRow < numRows; currRow++) { // loop through each row's columns
			for (int currColumn = 0; currColumn < numColumns; currColumn++) {
				list += items[currRow].getText(currColumn);
				if (currColumn != numColumns - 1) // if we're not working with the last item
					list += TABLE_COLUMN_DELIMITER;
			}

			if (currRow != numRows - 1) // if we're not working with the last row
				list += TABLE_ITEM_DELIMITER;
		}

		return list;
	}
		
	/**
	 * StringTokenizer skips empty tokens. An empty string therefore adds no rows, ";;" adds none,
	 * and "A||/x" gives the two fields A and /x. A row with a single field fills only the first
	 * column.
	 */
	private void convertToTableItems(String preferenceValue) {

		// preferenceValue's format is [system|location;system|location;...]
		StringTokenizer row_tokenizer = new StringTokenizer(preferenceValue, TABLE_ITEM_DELIMITER);

		int itemCount = row_tokenizer.countTokens();
		
		for (int i = 0; i < itemCount; i++) {
			
			String row = row_tokenizer.nextToken(); // item is system pref|location pref
		
			StringTokenizer col_tokenizer = new StringTokenizer(row, TABLE_COLUMN_DELIMITER);

			// The field count is taken per row, so the array matches what that row actually holds.
			int columnCount = col_tokenizer.countTokens(); // there should only be 2, but need to be sure

			String[] elements = new String[columnCount];
			
			for (int numColumns = 0; numColumns < columnCount; numColumns++) { // capture each element of the row
				elements[numColumns] = col_tokenizer.nextToken();
			}
			TableItem item = new TableItem(getTable(), SWT.NONE);
			item.setText(elements);
		}
	}
}
