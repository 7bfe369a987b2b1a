package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.connectionmgr.admin.ExtensionPointManager;
import com.ibm.tpf.connectionmgr.admin.Feature;
import com.ibm.tpf.connectionmgr.admin.FeatureFileReader;
import com.ibm.tpf.connectionmgr.admin.FeatureFileWriter;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.core.view.MenuManagerSourceFileLocator;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.menumanager.model.FileObject;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TraceUtil;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This is the AdminPage class. It adds the Administration page to the
 * preferences dialog. The first tab lists the features known to the
 * extension point manager as checkboxes and writes the selected feature
 * ids to the feature file. The second tab manages the IBM provided,
 * enterprise and personal action and menu file lists.
 */
public class AdminPage extends PreferencePage implements IWorkbenchPreferencePage, Listener, SelectionListener 
{	 	

	// the extensionPointManager
	private ExtensionPointManager manager;

	// the vector of checkbox buttons used to later determine the state of each feature
	private Vector buttons;
	
	// list of action and menu files included in the IBM provided files
	private Table ibmFilesTable; 
	
	/**
	 * The install column width plus the IBM file name column width sets the width of the file name
	 * column in the enterprise and personal tables.
	 */
	private TableColumn installColumn;
	
	private TableColumn ibmFileNameColumn;
	
	private TableColumn ibmResourceTypeColumn;
	
	// list of action and menu files included in the enterprise provided files
	private Table enterpriseTable;

	private TableColumn entFileNameColumn;
	
	private TableColumn entResourceTypeColumn;
	
	// list of action and menu files included in the user's personal file
	private Table personalTable;
	
	private TableColumn perFileNameColumn;
	
	private TableColumn perResourceTypeColumn;
	
	// button to promote a personal entry to an enterprise entry
	private Button promoteToEntButton;
	
	// button to remove a selected entry from the users personal table
	private Button removePersonalButton;
	
	// button to remove entries from the enterprise level
	private Button removeEnterpriseButton;
	
	private static final String S_FILE_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.fileResourceType");
	private static final String S_PROJECT_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.projectResourceType");
	
	// default number of rows to display for the tables
	private static final int DEFAULT_NUM_ROWS = 4;
	
	// index of the column for the file name
	private static final int COLUMN_NUM_FILENAME = 0;
	
	// index of the column for the resource type
	private static final int COLUMN_NUM_TYPE = 1;
	
	// flag if changes have been made in the installed IBM files table
	boolean ibmListDirty = false;
	
	// flag if changes have been made in the menu/action files enterprise table
	boolean entListDirty = false;
	
	// flag if changes have been made in the menu/action files user table
	boolean userListDirty = false;
	
	// content of the ibm table
	IBMTableItem[] ibmTableContents = null;
	
	// content of the enterprise table
	FileObject[] entTableContents = null; 
	
	// content of the user personal table
	FileObject[] perTableContents = null;
	
	/**
	 * AdminPage default constructor. This constructor basically 
	 * initializes the ExtensionPointManager and the 
	 * vector of checkbox buttons.
	 */
	public AdminPage() 
	{
		super();
		// The manager supplies the feature tree that the first tab shows as checkboxes.
		manager = ExtensionPointManager.getInstance();   
		
		// Holds one checkbox per feature, in display order, each carrying its feature id as data.
		// setSelection and performApply both walk this list.
		buttons = new Vector();
	}
	public void init(IWorkbench workbench) 
	{
	}
	/**
	 * Creates the UI components for the Administration page.
	 */
	protected Control createContents(Composite parent) 
	{
		// create the tab folder using the input parent
		TabFolder tabFolder = new TabFolder(parent, SWT.NULL); 
		
		// create the first tab item
		TabItem tab = new TabItem(tabFolder, SWT.NULL); 
        tab.setText(PreferenceResources.getString("AdminPage.onOffTab.name"));
        
        // create the page for the first tab
        Control onOffComposite =  createOnOffTab(tabFolder);
        tab.setControl(onOffComposite);
        
        // create the second tab item
        tab = new TabItem(tabFolder, SWT.NULL );
        tab.setText(PreferenceResources.getString("AdminPage.menuManagerTab.name"));
        
        // create the page for the second tab
        Control menuFilesComposite = createActionFilesTab(tabFolder);
        tab.setControl(menuFilesComposite);	
	                   
		// This runs after both tabs are built so that the dialog font reaches every control on
		// them.
		Dialog.applyDialogFont(tabFolder);
		return tabFolder;
	}
    
    /**
   	 * This method creates the content for the second tab, Action and Menu Files List
   	 *      tab. It immediately sets the content of the ibm provided, enterprise
   	 *      provided and personal tables, and sets the state of the buttons
   	 *      from the current table selections.
   	 * 
   	 * @param parent Composite that is the parent to the components created for the second tab.
   	 * @return Composite which encapsulates the UI controls for second tab.
   	 */
    private Composite createActionFilesTab(TabFolder parent)
    {
		// create basic composite, a row divided into two parts
    	Composite main = CommonControls.createComposite(parent, 2);
     		
		// create and configure the IBM files table
		Group ibmFilesGroup = CommonControls.createGroup(main, PreferenceResources.getString("AdminPage.menuManagerTab.IBMFilesGroup"), 1);
		createIBMFilesTable(ibmFilesGroup);
		// This must run before the enterprise and personal tables are built. It packs the IBM
		// columns, and their packed widths size the columns of the other two tables.
		populateIBMFilesTable();
		
		// create an empty label to force the spacing between the two parts of the tab
		new Label(main, SWT.NULL );
		
		// create and configure the enterprise files table
		Group enterpriseFilesGroup = CommonControls.createGroup(main, PreferenceResources.getString("AdminPage.menuManagerTab.EnterpriseFilesGroup"), 1);
     	enterpriseTable = CommonControls.createTable(enterpriseFilesGroup, DEFAULT_NUM_ROWS);
       	// The file name column spans the IBM install and name columns together so the tables line
       	// up. For example, an install width of 40 and a name width of 200 give 240 here.
       	entFileNameColumn = CommonControls.createTableColumn(enterpriseTable, 
				PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"), 
				(ibmFileNameColumn.getWidth() + installColumn.getWidth()) );
		entResourceTypeColumn = CommonControls.createTableColumn(enterpriseTable, 
				PreferenceResources.getString("AdminPage.menuManagerTab.resourceTypeColumnHeading"), 
				ibmResourceTypeColumn.getWidth());
		entTableContents = MenuManagerSourceFileLocator.getEnterpriseProvidedFiles();
		// A null list leaves the table empty.
		populateFileTable(entTableContents, enterpriseTable);
		
		// create the remove button for the enterprise table
		Composite enterpriseButtonsArea = CommonControls.createComposite(main,1);
		removeEnterpriseButton = CommonControls.createPushButton(enterpriseButtonsArea, PreferenceResources.getString("AdminPage.menuManagerTab.removeButton") );
		removeEnterpriseButton.addListener(SWT.Selection, this);
		enterpriseTable.addSelectionListener(this);
				
		// create and configure the User personal file table
		Group personalFilesGroup = new Group(main, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		personalFilesGroup.setLayout(gridLayout);
		personalFilesGroup.setText(PreferenceResources.getString("AdminPage.menuManagerTab.PersonalFilesGroup"));
		personalFilesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
     	personalTable = CommonControls.createTable(personalFilesGroup, DEFAULT_NUM_ROWS);
       	perFileNameColumn = CommonControls.createTableColumn(personalTable, 
				PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"), 
				(ibmFileNameColumn.getWidth() + installColumn.getWidth()) );
		perResourceTypeColumn = CommonControls.createTableColumn(personalTable, 
				PreferenceResources.getString("AdminPage.menuManagerTab.resourceTypeColumnHeading"), 
				ibmResourceTypeColumn.getWidth());
		perTableContents = ConfigurationFileUtility.extractEntriesFromLocalFile(
				new File(ConfigurationFileUtility.getDefaultUserConfigFile()), true, false, null);
		populateFileTable(perTableContents, personalTable);
		
		// create the promote to enterprise and remove buttons for personal table
		Composite personalButtonsArea = CommonControls.createComposite(main, 1);
		promoteToEntButton = CommonControls.createPushButton(personalButtonsArea, 
															 PreferenceResources.getString("AdminPage.menuManagerTab.promoteToEnterpriseButton") );
		promoteToEntButton.addListener(SWT.Selection, this);
		
		removePersonalButton = CommonControls.createPushButton(personalButtonsArea, 
														   	   PreferenceResources.getString("AdminPage.menuManagerTab.removeButton") );
		removePersonalButton.addListener(SWT.Selection, this);
		
		personalTable.addSelectionListener(this);
		
		// No row is selected yet, so this disables the promote and both remove buttons.
		updateButtonStatus();
		
		return main;
    }
    
	/**
	 * this method creates the table which is to contain the names of the action and menu files
	 * included in an ibm provided configuration file
	 *
	 * @param ibmFilesGroup the group holding the table that we are creating now
	 */
	private void createIBMFilesTable(Group ibmFilesGroup)
	{
		// create the table
		ibmFilesTable = new Table(ibmFilesGroup, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK | SWT.MULTI);
		ibmFilesTable.setLinesVisible(true);
	    ibmFilesTable.setHeaderVisible(true);
	      
		// create and configure the layout data for the new table
		int fillParams = GridData.FILL_BOTH; 
		GridData gridData = new GridData(fillParams);
	    gridData.heightHint = (ibmFilesTable.getItemHeight() * DEFAULT_NUM_ROWS);
	    ibmFilesTable.setLayoutData(gridData);
	    
	    // create the columns in the table
	    installColumn = new TableColumn(ibmFilesTable, SWT.CHECK);
	    installColumn.setText(PreferenceResources.getString("AdminPage.menuManagerTab.installColumnHeading"));
	    installColumn.pack();
	    
	    ibmFileNameColumn = CommonControls.createTableColumn(ibmFilesTable, 
	    		PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"));
	    
	    ibmResourceTypeColumn = CommonControls.createTableColumn(ibmFilesTable, 
			PreferenceResources.getString("AdminPage.menuManagerTab.resourceTypeColumnHeading"));
	}
	
	/**
	 * This method will initialize the content of a given table using the
	 * file objects in the given array. The previous content of the table
	 * is cleared first.
	 *
	 * NOTE: this method is meant to populate only the enterprise provided
	 * table and the user personal table. 
	 *
	 * @param files the array of files objects contained within the table.
	 * @param table the table that is being filled.
	 */
	private void populateFileTable(FileObject[] files, Table table)
	{
		// start with an empty table
		table.removeAll();
		
		// add a table row for each file 
		for (int i = 0; (files != null) && (i < files.length); i++)
		{
	        // Row i shows files[i]. The remove and promote handlers rely on this and map selected
	        // row indices straight back into the backing array.
	        TableItem nextItem = new TableItem(table, SWT.NULL);
			
			// set the text for the file name column
	        nextItem.setText(0, files[i].getFilename().getStorageString());
	        
			// set the text for the type column; type 1 is a project resource
	        String type = S_FILE_TYPE_NAME;
			// Type 1 shows as a project resource. Every other type shows as a file resource.
			if (files[i].getType() == 1)
			{
				type = S_PROJECT_TYPE_NAME;
			}
			nextItem.setText(1, type);
		}
	}
	
	/**
	 * Rebuilds the IBM table from the IBM provided files. A row is checked unless its file name
	 * matches an entry in the deleted file list. The table is emptied first because this also runs
	 * when the page is reset. Afterwards row i and ibmTableContents[i] always describe the same
	 * file, and analyzeIBMTableChanges compares them by that index.
	 */
	private void populateIBMFilesTable()
	{
		ibmFilesTable.removeAll();		
    	
		// this function can be called multiple times during the lifetime of this
    	// AdminPage instance. Therefore it is best to start from scratch each time
    	// this function is called
		FileObject[] files = MenuManagerSourceFileLocator.getIBMProvidedFiles();
		
		// A null or empty deleted list leaves every IBM file checked.
		FileObject[] deletedFiles = MenuManagerSourceFileLocator.getIBMDeletedFiles();
		
		int numFiles = 0;
		if (files != null)
		{
			numFiles = files.length;
		}
		
		// get a IBMTableItems from the array of files we got back
		// from the MenuManagerSourcefileLocator placed in the configuration
		// object for convenience
		IBMTableItem[] allIBMFiles = new IBMTableItem[numFiles];
		
		
		
		for (int i = 0; i < numFiles; i++)
		{
			allIBMFiles[i] = new IBMTableItem(files[i]);
			
			// now scan through the deleted files and if we find the file we created
			// a menu entry for in the deleted list, then set its installed flag
			// to false
			if ( (deletedFiles != null) && (deletedFiles.length > 0) )
			{
				for (int j = 0; j < deletedFiles.length; j++)
				{
					// Files are matched by file name through ConnectionPath equality, not by
					// object identity.
					if ( ((ConnectionPath)deletedFiles[j].getFilename()).equals(files[i].getFilename()))
					{
						// the file is deleted by the user or his administrator so its installed
						// flag is set to false
						allIBMFiles[i].isInstalled = false;
						// One match is enough to uncheck the row.
						break;
					}
				}
			}
		}
		
		// create each of the rows for the table using the ibm provided files
		for (int i = 0; i < allIBMFiles.length; i++)  
		{
            TableItem nextLine = new TableItem(ibmFilesTable, SWT.NULL);
            allIBMFiles[i].setRowValues(nextLine);
		}
		
		// save the content of the rows for later analysis
		ibmTableContents = allIBMFiles;
		
		// each time we repopulate we need to get the width correct
		ibmFileNameColumn.pack();
		// Without repacking, a longer file name from the reload would be clipped.
		ibmResourceTypeColumn.pack();			
	}
	
	/**
	 * Creates the first tab. Called by the 'createContents()' method.
	 */
	private Composite createOnOffTab(TabFolder parent)
	{
		Composite composite = new Composite(parent, SWT.NULL);
	    composite.setLayout(new GridLayout());
	    CommonControls.createLabel(composite, PreferenceResources.getString( "AdminPage.0"));
	    // The empty label acts as a spacer line below the heading.
	    CommonControls.createLabel(composite, "");
	    Vector features = manager.getFeatures();
	    initFromExtensionPts(composite, features, 0);
	    // This must come after the checkboxes are created, because it only searches the buttons
	    // list.
	    setSelection();

	    // Set F1 help on the tab.
	    WorkbenchHelp.setHelp(composite, PreferenceResources.getHelpResourceString(
	    	IHelpContextIds.ADMIN_PREF));

		return composite;
	}

	/**
	 * Reads the feature file and checks the checkbox of every
	 * feature whose id is listed in it.
	 */
	private void setSelection()
	{				
		// Each line of the feature file is a feature id. The matching checkbox gets checked, and
		// lines with no matching checkbox are ignored. Boxes are only ever checked here, never
		// cleared. If the environment variable cannot be resolved, the failure is traced and the
		// boxes keep their current state.
		try
		{
			FeatureFileReader reader = new FeatureFileReader();
			if (reader.canRead())
			{
				String string = reader.readLine();
				while (string != null)
				{					
					for (int i=0; i<buttons.size(); i++)
					{
						Button button = (Button) buttons.get(i);		
						if (button.getData().equals(string))
						{
							button.setSelection(true);
							// Only the first checkbox with this id is checked.
							break;
						}
					}
					string = reader.readLine();					
				}	
			
				reader.close();				
			}		
		}
		catch (EnvironmentVariableException e)
		{
			TraceUtil.getInstance().write(
				 "Error loading AdminPage: Problems with TPFSHARE environment variable",  20,
				  "AdminPage", Thread.currentThread());			
		}
	}
	
	/**
	 * Adds a checkbox for each feature and then, recursively, for its children, so the list is
	 * depth first. Each level is indented 20 pixels more than its parent: 0 for top features, 20
	 * for their children, 40 for grandchildren. Every call ends with a blank label, so each
	 * feature's subtree, even an empty one, is followed by a spacer.
	 */
	private void initFromExtensionPts(Composite composite, Vector features, int indent)
	{
		for (int i=0; i<features.size(); i++)
		{
			Feature feature = (Feature) features.elementAt(i);
			Button checkBox = CommonControls.createCheckbox(composite, feature.getName());
			// Store the feature id on the checkbox.
			checkBox.setData(feature.getId());
			CommonControls.indent(checkBox, indent);
			buttons.add(checkBox);	
			initFromExtensionPts(composite, feature.getChildren(), indent + 20);
		}
		// Make a space between the features and their subfeatures.
		CommonControls.createLabel(composite, "");
	}
	
	/**
	 * This function is called when the user selects the Ok button on the dialog
	 * 
	 * @return true if the caller can continue with closing this page, false
	 * if the caller must keep this page active
	 * 
	 */ 
	public boolean performOk()
	{
		// The feature file and all dirty file lists are written before the page closes.
		performApply();
		
		return super.performOk();
	}	
	
	/**
	 * This function resaves the tables upon the user changes
	 * 
	 * 
	 */ 
	private void saveActionAndMenuFileChanges()
	{
		// update the IBM file backing data from the table; if it changed, we need to
		// add the names of the corresponding menu files to the remove file for enterprise
		ibmListDirty = analyzeIBMTableChanges(true);
		if (ibmListDirty)
		{
			// vector to hold the entries that should be deleted from this enterprise
			Vector itemsToRemove = new Vector();
			// The removal file is rewritten with every IBM file that is currently unchecked, not
			// only the ones changed in this session. If all files are checked, an empty list is
			// written.
			for (int i = 0; i < ibmTableContents.length; i++)
			{
				if (ibmTableContents[i].isInstalled == false)
				{
					// the user in his wisdom decided not to install one or more IBM provided
					// files so we need to lock out the corresponding menu entries
					// for that file
					itemsToRemove.addElement(ibmTableContents[i].associatedFile);
				}
			}
			
			// create an array to hold the files that represent the menu entries
			// from the ibm file entries we analyze and rewrite this file
			FileObject[] removedFiles = new FileObject[itemsToRemove.size()];
			itemsToRemove.toArray(removedFiles);
			ConfigurationFileUtility.reWriteConfigurationFile(removedFiles, 
					                                          MenuManagerSourceFileLocator.getEntRemovalFile());
		}
		
		// only if there are changes to be saved
		if (entListDirty)
		{
			// rewrite the entries in the enterprise file
			ConfigurationFileUtility.reWriteConfigurationFile
				(entTableContents, MenuManagerSourceFileLocator.getEntConfigFile());
		}
	
		// The enterprise and personal lists are written only when a button handler marked them
		// dirty.
		if (userListDirty)
		{
			// rewrite the entries in the user file
			ConfigurationFileUtility.reWriteDefaultUserConfigFile(perTableContents);
		}
		
		// set all the dirty flags back to false because changes, if any, have been
		// synchronized with the configuration file last written
		ibmListDirty = false;
		// The flags are cleared only after the writes, so a later setVisible reloads from what was
		// just saved.
		entListDirty = false;
		userListDirty = false;		
	}
	
	
	/**
	 * This function analyzes the differences between the content
	 * of the ibm provided table and the table's content backing variable
	 * and optionally updates the backing variable with the current table contents.
	 * 
	 * @param update, flag indicating if we should update the table 
	 * content variable as a piece of this work or not
	 * @return true if the table contents have changed, false otherwise.
	 * 
	 */ 
	private boolean analyzeIBMTableChanges(boolean update)
	{
		// Compares each checkbox with the saved installed flag at the same index. This relies on
		// the table rows and ibmTableContents having been built together by populateIBMFilesTable.
		// The result is true if any row differs. When update is false, the backing data is left
		// untouched.
		boolean changed = false;
		for (int i = 0; i < ibmTableContents.length; i++)
		{
			if (ibmTableContents[i].isInstalled != (ibmFilesTable.getItem(i)).getChecked())
			{
				changed = true;
				if (update)
				{
					ibmTableContents[i].isInstalled = (ibmFilesTable.getItem(i)).getChecked();
				}
			}
		}
		
		return changed;
	}
	
    /**
	 * This method handles all of the events that we expect
	 * from this dialog.
	 * 	 
	 * @param event the event that brought us to this dialog
	 */
	public void handleEvent(Event event) 
	{
		// Events from other widgets do nothing except refresh the buttons.
		if ( (event.widget != null) && (event.widget == promoteToEntButton) )
		{
			handlePromoteToEnterprise();
		}
		else if ( (event.widget != null) && (event.widget == removeEnterpriseButton) )
		{
			handleRemoveFromEnterprise();
		}
		else if ( (event.widget != null) && (event.widget == removePersonalButton) )
		{
			handleRemoveFromPersonal();
		}
		
		// we want to be sure we keep the state of the buttons appropriate at all times
		updateButtonStatus();
	}
	
	/**
	 * Called when the user selects the remove entries button in the Enterprise
	 * configuration files table. 
	 */
	private void handleRemoveFromEnterprise()
	{
		// The table is refilled so that its rows match the new array again. Refilling also clears
		// the selection, which the button refresh after this handler depends on.
		entTableContents = handleRemoveFromList(enterpriseTable, entTableContents);
		entListDirty = true;
		populateFileTable(entTableContents, enterpriseTable);
	}
	
	/**
	 * Called when the user selects the remove entries button in the User
	 * configuration file table. This method will just call another 
	 * method which is shared by the handleRemoveFromEnterprise and 
	 * handleRemoveFromPersonal methods in order to completely handle all
	 * aspects of removal from the User configuration files
	 */
	private void handleRemoveFromPersonal()
	{
		perTableContents = handleRemoveFromList(personalTable, perTableContents);
		userListDirty = true;
		populateFileTable(perTableContents, personalTable);
	}
	
	/**
	 * This method removes the entries selected in the given table from the given list
	 * and returns the remaining entries so that the corresponding table can be repopulated
	 * 
	 * @param targetTable the table whose selected rows should be removed
	 * @param currentList the current content of that table
	 * @return the content of the list with the selected entries removed
	 */
	private FileObject[] handleRemoveFromList(Table targetTable, FileObject[] currentList)
	{
		// With no selection, the same array is returned unchanged.
		FileObject[] result = currentList;
		int[] selectedIndexes = targetTable.getSelectionIndices();
		
		if ( (selectedIndexes != null) && (selectedIndexes.length > 0) )
		{
			Vector remainingEntries = new Vector();

			// we need to copy the current list over to the vector so that we have
			// something to remove those entries from as appropriate
			for (int i = 0; i < currentList.length; i++)
			{
				remainingEntries.addElement(currentList[i]);
			}
			
			// now remove the entries from the new list from the end of the list first
			for (int i = selectedIndexes.length - 1; i >= 0; i--)
			{
				// Passing an int selects Vector.remove by position, not by object. Going from the
				// highest index down assumes the selection indices are ascending. For example,
				// removing 3 and then 1 from five entries leaves entries 0, 2 and 4.
				remainingEntries.remove(selectedIndexes[i]);
			}

			// create an array of the remaining entries
			result = new FileObject[remainingEntries.size()];
			remainingEntries.toArray(result);
		}
		
		return result;
	}
	
	/**
	 * Appends each selected personal entry to the enterprise list, then rebuilds the personal list
	 * without those rows. The rebuild merges the selection indices while scanning the array, so
	 * the indices must be ascending. For example, selecting rows 0 and 2 of four entries keeps
	 * entries 1 and 3.
	 */
	private void handlePromoteToEnterprise()
	{
		// if we get here through our button, there should indeed be one or more selected
		// rows in the personal table
		int[] selectedRows = personalTable.getSelectionIndices();
		
		if (selectedRows.length > 0)
		{
			// for all of the selected rows we call the ConfigurationFileUtility to do 
			// the work of adding this entry to the current enterprise list
			for (int i = 0; i < selectedRows.length; i++)
			{
				entTableContents = ConfigurationFileUtility.addFileObject
									(perTableContents[selectedRows[i]], entTableContents);
				// Each promoted entry marks the enterprise list dirty, so it is written on apply.
				entListDirty = true;
			}
			
			// now for each of the selected rows we have just promoted to the enterprise table,
			// we need to remove these from the user's personal list
			Vector remainingEntries = new Vector();
			int nextSelectedRowIndex = 0;
			int nextRowToDelete = selectedRows[nextSelectedRowIndex];
			for (int i = 0; i < perTableContents.length; i++)
			{
				// if this is one of the rows we want deleted, we mark the personal dirty flag
				// as true and we quit scanning for this row, and move onto the next selected item
				if (i == nextRowToDelete)
				{
					userListDirty = true;
					// After the last selected row, nextRowToDelete keeps an index that is already
					// behind the scan, so all later rows are kept.
					if (selectedRows.length > ++nextSelectedRowIndex)
					{
						nextRowToDelete = selectedRows[nextSelectedRowIndex];
					}
				}
				else
				{
					remainingEntries.addElement(perTableContents[i]);
				}
			}
			
		    // create an array of the remaining entries
			perTableContents = new FileObject[remainingEntries.size()];
			remainingEntries.toArray(perTableContents);
			
			// Both tables are refilled so that their rows match the updated arrays.
			populateFileTable(entTableContents, enterpriseTable);
			populateFileTable(perTableContents, personalTable);
		}
	}
	
	/**
	 * This method will check the current selection in the personal and
	 * enterprise tables and reset the enabled status of the appropriate
	 * buttons to true or false as needed.
	 */
	private void updateButtonStatus()
	{
		// if there are one or more selected rows in the personal table then
		// the promote to enterprise and remove buttons should be 
		// enabled
		int[] selectedRows = personalTable.getSelectionIndices();
		// A null or empty selection disables both personal buttons.
		if ( (selectedRows != null) && (selectedRows.length > 0) )
		{	
			promoteToEntButton.setEnabled(true);
			removePersonalButton.setEnabled(true);
		}
		else
		{
			promoteToEntButton.setEnabled(false);
			removePersonalButton.setEnabled(false);
		}
		
		// likewise, if there are one or more selected rows in 
		// the enterprise table then the enterprise remove button
		// should also be enabled
		int[] entSelectedRows = enterpriseTable.getSelectionIndices();
		if ( (entSelectedRows != null) && (entSelectedRows.length > 0) )
		{
			removeEnterpriseButton.setEnabled(true);
		}
		else
		{
			removeEnterpriseButton.setEnabled(false);
		}	
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) 
	{
		// Either kind of selection event changes which rows are selected, so the buttons are
		// refreshed.
		updateButtonStatus();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		updateButtonStatus();
	}
	
	/**
	 * Writes the selected feature ids to the feature file and saves
	 * any changes to the action and menu file lists.
	 */
	protected void performApply() 
	{
		// Writes the ids of the checked features, one per line, in checkbox order. If the writer
		// reports that it cannot write, the feature file is left as it was. An environment
		// variable problem is traced and not rethrown.
		try
		{ 
			FeatureFileWriter writer = new FeatureFileWriter();
			if (writer.canWrite()) 
			{	
				for (int i=0; i<buttons.size(); i++)
				{
					Button button = (Button)buttons.get(i);
					if (button.getSelection() == true)
					{
						String id = (String) button.getData();
						writer.writeLine(id);
					}
				}
				writer.close();
			}		
		}
		catch (EnvironmentVariableException e)
		{
			TraceUtil.getInstance().write(
				 "Error saving AdminPage: Problems with TPFSHARE environment variable",  20,
				  "AdminPage", Thread.currentThread());
		}
		
		// The file lists are saved whatever happened to the feature file.
		saveActionAndMenuFileChanges();
	} 
	
	/**
	 * Called when user presses the 'Defaults' button. Nothing is restored.
	 */
	protected void performDefaults() 
	{
		// Intentionally blank.
	} 
	
	/**
	 * This function is called to analyize the current state of the
	 * action and menu pages and the current state of the data backing
	 * those tables. If changes have been made to the tables the user is
	 * asked whether to save or discard them before leaving this page.
	 * 
	 * @return true if the caller can continue with closing this page, false
	 * if the caller must keep this page active
	 * 
	 */ 
	public boolean okToLeave()
	{
		// Only the IBM list needs comparing here, and only when no flag is already set, because
		// the button handlers mark the other two lists dirty themselves. The comparison is done
		// without updating, so that saveActionAndMenuFileChanges can still see the difference.
		boolean leave = false;
		
		// the enterprise and personal lists are marked dirty by their button event
		// handlers, so only the ibm provided list needs to be compared with the
		// backing data here
		if (ibmListDirty == false && entListDirty == false && userListDirty == false)
		{
			ibmListDirty = analyzeIBMTableChanges(false);
		}
		if (ibmListDirty == false && entListDirty == false && userListDirty == false)
		{
			leave = true;
		}
		else
		{
			// if we get here, we have changes to the tables and
			// must prompt the user about what to do with those changes
			MessageDialog saveOrCancel = new MessageDialog(getShell(), 
				QuerySaveOrCancelDialog.S_DIALOG_TITLE, null,
				QuerySaveOrCancelDialog.S_DIALOG_QUESTION,
				MessageDialog.QUESTION, new String[] {QuerySaveOrCancelDialog.S_SAVE_BUTTON, 
				QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0 );
			// Index 0 is save and index 1 is discard. Any other value is treated as save.
			int closeIndex = saveOrCancel.open();

			// map the button index to a result code: 45 is save, 46 is discard
			int rc;

			if (closeIndex == 0)
				rc = 45;
			else if (closeIndex == 1)
				rc = 46;
			else
				rc = 45; // save

			if (rc == IDialogConstants.CANCEL_ID)
			{
				// do nothing
				leave = false;
			}
			else if (rc == 45)
			{
				// save
				performApply();
				// After saving, the page may be left.
				leave = true;
			}
			else if (rc == 46)
			{
				// discard
				// however we need to get back to the saved values so when we return to this page
				// we do not have cruft left around from our session here that is not valid.
				resetPageWithSavedValues();
				// The tables were reloaded from disk, so leaving discards the edits.
				leave = true;
			}
		}
		
		return leave;
	}
	
	/**
	 * This method resets the dirty flags for each of the lists as well as 
	 * reverting the lists for each of the action and menu files to the 
	 * last saved values contained on the disk for each of these tables.
	 */
	private void resetPageWithSavedValues()
	{
		// set the session dirty flags to false
		ibmListDirty = false;
		entListDirty = false;
		userListDirty = false;
		
		// reload the tables with the saved values
		populateIBMFilesTable();
		entTableContents = MenuManagerSourceFileLocator.getEnterpriseProvidedFiles();
		populateFileTable(entTableContents, enterpriseTable);
	    perTableContents = ConfigurationFileUtility.extractEntriesFromLocalFile(
				new File(ConfigurationFileUtility.getDefaultUserConfigFile()), true, false, null);
	    populateFileTable(perTableContents, personalTable); 
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) 
	{
		// The page is reloaded only when it is shown with nothing pending. Unsaved edits therefore
		// survive switching away and back, while a clean page picks up whatever is on disk.
		if ( (visible) && (ibmListDirty == false) && (entListDirty == false) && (userListDirty == false) )
		{
			// this case will be where the customer is 
			// coming from another preference page with
			// no changes made to this page
			
			// when we return to this page we want to get reset to the last saved state
			resetPageWithSavedValues();
		}
		
		super.setVisible(visible);
	}
}
