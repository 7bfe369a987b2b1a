package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.admin.core.AdminPlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.sourceScan.SourceScanFileLocator;
import com.ibm.tpf.sourcescan.extension.api.ISourceScanPropertyListener;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * This class is responsible for rendering the composite that is displayed
 * as the content for the Source Scan Admin Configuration File Viewer
 * page. The page allows an administrator to change which configuration files are included in
 * a given source scan.  The administrator can add and delete from the content list and change
 * the permissions for files in the list, as well as provide a mask for System IBM File Permission settings.
 * 
 */
public class SourceScanConfigurationFileEditorComposite
   implements Listener, SelectionListener, ISourceScanPropertyListener
{
	private static final String S_EDIT_PERMISSION_BUTTON_TEXT = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.editPermissions"); //$NON-NLS-1$
	public static final String S_PAGE_TITLE = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.pageTitle"); //$NON-NLS-1$
	private static final String S_PREVENT_ADMIN_CROSS_MODIFY_BUTTON_NAME = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.adminCrossModify"); //$NON-NLS-1$
	private static final String S_ENFORCE_PERMISSIONS_BUTTON_NAME = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.adminEnforcePermissions"); //$NON-NLS-1$
	private static final String S_CREATED_BY_COLUMN_NAME = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.creatorNameColumn"); //$NON-NLS-1$
	private static final String S_ADMIN_OPTIONS_GROUP_NAME = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.adminEditingOptionsGroup"); //$NON-NLS-1$
	private static final String S_UNKNOWN_CREATOR_NAME = PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.unknownCreatorName"); //$NON-NLS-1$
	private static final int DEFAULT_NUM_ROWS = 4;
	private static final int COLUMN_NUM_FILENAME = 0;
	private static final int COLUMN_NUM_CREATOR = 1;
    /**
     * Static, so every instance of this composite shares one value. It is read from the properties
     * file once, and ModelManager only sees it at commit, through modelLoaded().
     */
    private static boolean preventCrossAdminEdits = true;  //By default, don't allow admins to overwrite files created by another admin
    private static boolean enforcePermissionsOnAdmins = false; //By default, allow admins to override permission settings established by another admin
	
	/**
	 * Cached once per class load. loadPersistedProperties() reads the file only while this is
	 * null, so later instances reuse the first load.
	 */
	private static transient Properties adminSourceScanProperties = null;
	private static transient String S_PREVENT_CROSS_ADMIN_EDITS_KEY = "preventCrossEdit"; //$NON-NLS-1$
	private static transient String S_ENFORCE_PERMISSIONS_KEY = "enforcePermissions"; //$NON-NLS-1$
	private static transient String S_PROPERTIES_FILE_NAME="sourceScanAdminProperies.dat"; //$NON-NLS-1$
	
	private Table ibmFilesTable;
	private TableColumn installColumn;
	private TableColumn ibmFileNameColumn;
	private Table enterpriseTable;
	private TableColumn entCreatorNameColumn;
	private Table personalTable;
	private Button promoteToEntButton;
	private Button removePersonalButton;
	private Button removeEnterpriseButton;
	private Button editIBMFilePermissionsButton;
	private Button editENTFilePermissionsButton;
	private Button preventCrossAdminEditsCheckbox;
	private Button enforcePermissionsOnAdminsCheckbox;
	SourceScanFileLocator configFileManager;
	Vector<SourceScanConfigurationFileEntry> currentIBMEntries;
	
	private boolean entListDirty = false;
	private boolean userListDirty = false;
	private boolean ibmRemovalsAndPermissionsDirty = false;
	Vector<IBMSourceScanTableItem> ibmTableContents;
	Vector<SourceScanConfigurationFileEntry> enterpriseEntries;
	Vector<SourceScanConfigurationFileEntry> personalEntries;
	Vector<StorableConnectionPath> filesToMarkReadOnly = new Vector<StorableConnectionPath>();
	
	public SourceScanConfigurationFileEditorComposite()
	{
		// Only the shared admin settings are loaded. The locator and the file lists stay unset.
		super();
		loadPersistedProperties();
	}
	/**
	 * The editable lists come from the locator and the default personal configuration file.
	 * Removing, promoting and committing all change these lists.
	 */
	public SourceScanConfigurationFileEditorComposite(SourceScanFileLocator locator)
	{
		super();
		configFileManager = locator;
		enterpriseEntries = locator.getEnterpriseConfigurationFile().getEditableList(); 
		personalEntries = SourceScanModelPersistenceFileManager.getDefaultConfigurationFile().getEditableList();
		currentIBMEntries = locator.getIBMContributions().getFiles();
		loadPersistedProperties();
	}
    public Composite createContents(Composite parent) 
    {
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		Composite main = CommonControls.createComposite(scrollComp, 2);
		
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, PreferenceResources.getHelpResourceString("adminSourceScanConfig")); //$NON-NLS-1$
        //Create IBM file list
        Group ibmFilesGroup = CommonControls.createGroup(main, PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.ibmFileListGroupName"), 1); //$NON-NLS-1$
        createIBMFilesTable(ibmFilesGroup);
        ibmFilesTable.addListener(SWT.Selection, this);
        Composite ibmButtonsArea = CommonControls.createComposite(main);
        editIBMFilePermissionsButton = CommonControls.createPushButton(ibmButtonsArea, S_EDIT_PERMISSION_BUTTON_TEXT);
        editIBMFilePermissionsButton.addListener(SWT.Selection, this);
        populateIBMFilesTable();
        
        //Create enterprise file list
        Group enterpriseFilesGroup = CommonControls.createGroup(main, PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.enterpriseSourceScanFileGroupName"),1); //$NON-NLS-1$
        enterpriseTable = CommonControls.createTable(enterpriseFilesGroup, 4);
        //Create Table columns
        CommonControls.createTableColumn(enterpriseTable, PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"), ibmFileNameColumn.getWidth()+installColumn.getWidth()); //$NON-NLS-1$
        entCreatorNameColumn= CommonControls.createTableColumn(enterpriseTable, S_CREATED_BY_COLUMN_NAME);
        //Create buttons to the right of the enterprise table
        Composite enterpriseButtonsArea = CommonControls.createComposite(main, 1);
        removeEnterpriseButton = CommonControls.createPushButton(enterpriseButtonsArea, PreferenceResources.getString("AdminPage.menuManagerTab.removeButton"),true); //$NON-NLS-1$
        removeEnterpriseButton.addListener(SWT.Selection, this);
        editENTFilePermissionsButton = CommonControls.createPushButton(enterpriseButtonsArea, S_EDIT_PERMISSION_BUTTON_TEXT,true);
        editENTFilePermissionsButton.addListener(SWT.Selection, this);
        enterpriseTable.addSelectionListener(this);
        populateFileTable(enterpriseTable, enterpriseEntries);
        
        //Create personal file list
        Group personalFilesGroup = new Group(main, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		personalFilesGroup.setLayout(gridLayout);
		personalFilesGroup.setText(PreferenceResources.getString("SourceScanConfigurationFileEditorComposite.personalSourceScanFilesGroupName")); //$NON-NLS-1$
		personalFilesGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        personalTable = CommonControls.createTable(personalFilesGroup, 4);
        //Create Table columns
        CommonControls.createTableColumn(personalTable, PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading"), ibmFileNameColumn.getWidth()+installColumn.getWidth()); //$NON-NLS-1$
        // Copies the enterprise creator column width, so this must come after entCreatorNameColumn
        // is created.
        CommonControls.createTableColumn(personalTable, S_CREATED_BY_COLUMN_NAME, entCreatorNameColumn.getWidth());
        //Create Buttons to the right of the personal table
        Composite personalButtonsArea = CommonControls.createComposite(main, 1);
        promoteToEntButton = CommonControls.createPushButton(personalButtonsArea, PreferenceResources.getString("AdminPage.menuManagerTab.promoteToEnterpriseButton")); //$NON-NLS-1$
        promoteToEntButton.addListener(SWT.Selection, this);
        removePersonalButton = CommonControls.createPushButton(personalButtonsArea, PreferenceResources.getString("AdminPage.menuManagerTab.removeButton"),true); //$NON-NLS-1$
        removePersonalButton.addListener(SWT.Selection, this);
        populateFileTable(personalTable, personalEntries);
        personalTable.addSelectionListener(this);
        
        //Add checkboxes for Admin-level editing options below both group boxes
        Group permissionsSelectionArea = CommonControls.createGroup(main, S_ADMIN_OPTIONS_GROUP_NAME);
        preventCrossAdminEditsCheckbox = CommonControls.createCheckbox(permissionsSelectionArea, S_PREVENT_ADMIN_CROSS_MODIFY_BUTTON_NAME);
        preventCrossAdminEditsCheckbox.setSelection(preventCrossAdminEdits);
        preventCrossAdminEditsCheckbox.addListener(SWT.Selection, this);
        enforcePermissionsOnAdminsCheckbox = CommonControls.createCheckbox(permissionsSelectionArea, S_ENFORCE_PERMISSIONS_BUTTON_NAME);
        enforcePermissionsOnAdminsCheckbox.setSelection(enforcePermissionsOnAdmins);
        enforcePermissionsOnAdminsCheckbox.addListener(SWT.Selection, this);
        
        updateButtonStatus();
        
        scrollComp.setContent(main); 
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		CommonControls.activateScrollListeners(scrollComp,main);

        return scrollComp;
    }

	/**
	 * Handle events that occur
	 */
	public void handleEvent(Event event) 
	{		
		if (event.widget!=null && event.widget==promoteToEntButton)
		{
			handlePromoteToEnterprise();
		}
		else if(event.widget!=null && event.widget==removeEnterpriseButton)
		{
			handleRemoveFromEnterprise();
		}
		else if(event.widget!=null && event.widget==removePersonalButton)
		{
			handleRemoveFromPersonal();
		}
		else if(event.widget!=null && event.widget.equals(ibmFilesTable))
		{
			// Any selection event on the IBM table, including a checkbox toggle, marks the IBM
			// state dirty and copies every row's checked state back into ibmTableContents.
			ibmRemovalsAndPermissionsDirty = true;
			updateRemovedIBMEntriesStatus();
		}
		else if(event.widget!=null && event.widget.equals(editENTFilePermissionsButton))
		{
			SourceScanConfigurationFileEntry selectedEntry = getSelectedEnterpriseFile();
			processEditPermissions(selectedEntry);
		}
		else if(event.widget!=null && event.widget.equals(editIBMFilePermissionsButton))
		{
			IBMSourceScanTableItem selectedIBMEntry = getSelectedIBMFile();
			if (selectedIBMEntry!=null)
			{
				// The dialog works on a separate entry seeded from any existing override. If the
				// dialog is confirmed, its permissions are then stored as this row's override and
				// committed with the other IBM changes.
				SourceScanConfigurationFileEntry maskEntry = new SourceScanConfigurationFileEntry(selectedIBMEntry.associatedFile);
				if (selectedIBMEntry.permissionOverride!=null) maskEntry.setPermissions(selectedIBMEntry.permissionOverride);
				boolean entListWasDirty = entListDirty;
				entListDirty = false;
				processEditPermissions(maskEntry);
				if (entListDirty)
				{
					selectedIBMEntry.permissionOverride = maskEntry.getPermissions();
					ibmRemovalsAndPermissionsDirty = true;
				}
				entListDirty = entListDirty || entListWasDirty;
			}
		}
		else if (event.widget != null && (event.widget.equals(preventCrossAdminEditsCheckbox)))
		{
			// This only changes the shared static flag. ModelManager gets the new value in
			// commitChanges(), and hasUnsavedChanges() compares the flag against the saved
			// properties.
			preventCrossAdminEdits = preventCrossAdminEditsCheckbox.getSelection();
		}
		else if (event.widget != null && (event.widget.equals(enforcePermissionsOnAdminsCheckbox)))
		{		
			enforcePermissionsOnAdmins = enforcePermissionsOnAdminsCheckbox.getSelection();
		}		

		updateButtonStatus();
	}
	
	/**
	 * Returns the entry in the user file table that is selected, if 1 exists.
	 */
	private SourceScanConfigurationFileEntry getSelectedUserFile()
	{
		SourceScanConfigurationFileEntry selectedEntry = null;
		if (personalTable!=null)
		{
			int selectonIndex = personalTable.getSelectionIndex();
			// The bounds check returns null when the table and the list are out of step or nothing
			// is selected.
			if (selectonIndex>=0 && selectonIndex<personalEntries.size())selectedEntry = personalEntries.elementAt(selectonIndex);
		}
		return selectedEntry;
	}
	
	/**
	 * Returns the enterprise file selected in the table, if one is selected.
	 */
	private SourceScanConfigurationFileEntry getSelectedEnterpriseFile()
	{
		SourceScanConfigurationFileEntry selectedEntry = null;
		if (enterpriseTable!=null)
		{
			int selectonIndex = enterpriseTable.getSelectionIndex();
			if (selectonIndex>=0 && selectonIndex<enterpriseEntries.size())selectedEntry = enterpriseEntries.elementAt(selectonIndex);
		}
		return selectedEntry;
	}
	
	/*
	 * Return the IBM entry selected in the table, if one is selected.
	 */
	private IBMSourceScanTableItem getSelectedIBMFile()
	{
		IBMSourceScanTableItem ibmEntry = null;
		if (ibmFilesTable!=null)
		{
			int selectionIndex = ibmFilesTable.getSelectionIndex();
			if (selectionIndex >= 0 && selectionIndex < ibmTableContents.size()) ibmEntry=ibmTableContents.elementAt(selectionIndex);
		}
		return ibmEntry;
	}
	
	/**
	 * Opens the Edit File Permissions dialog and set new permission settings
	 * as specified by the user.
	 * @param selectedEntry
	 */
	private void processEditPermissions(SourceScanConfigurationFileEntry selectedEntry)
	{
		if (selectedEntry!=null)
		{
			// The pending read-only state is passed to the dialog so it shows what is already
			// queued.
			boolean markReadOnlyPending = filesToMarkReadOnly.contains(selectedEntry.getFileName());
			EditFilePermissionsDialog dialog = new EditFilePermissionsDialog(editENTFilePermissionsButton.getShell(), selectedEntry, markReadOnlyPending);
			int rc = dialog.open();
			if (rc==Window.OK)
			{
				selectedEntry.getPermissions().setPreventGroupDisables(dialog.preventGroupDisables());
				// The path list changes only when the dialog's choice differs from the pending
				// state, so a path is never queued twice.
				if (dialog.markReadOnly() && !markReadOnlyPending) filesToMarkReadOnly.addElement(selectedEntry.getFileName());
				else if (!dialog.markReadOnly() && markReadOnlyPending) filesToMarkReadOnly.removeElement(selectedEntry.getFileName());
				// Set for IBM mask edits as well, because both edit buttons go through this
				// method.
				entListDirty = true;
			}
		}
	}
	
	private Vector<SourceScanConfigurationFileEntry> analyzeIBMDeletions()
	{
		Vector<SourceScanConfigurationFileEntry> ibmDeletions = new Vector<SourceScanConfigurationFileEntry>();
		for (int i = 0; i < ibmTableContents.size(); i++) 
		{
			boolean ommitted = !ibmTableContents.elementAt(i).isInstalled;
			// Every IBM file left unchecked is written as an enterprise deletion on commit.
			if (ommitted) ibmDeletions.addElement(ibmTableContents.elementAt(i).associatedFile);
		}
		return ibmDeletions;
	}
	
	private Vector<SourceScanConfigurationFileEntry> analyzeIBMPermissionOverrides()
	{
		Vector<SourceScanConfigurationFileEntry> ibmPermissionOverrides = new Vector<SourceScanConfigurationFileEntry>();
		for (int i = 0; i < ibmTableContents.size(); i++) 
		{
			if (ibmTableContents.elementAt(i).isInstalled && ibmTableContents.elementAt(i).permissionOverride!=null)
			{
				SourceScanConfigurationFileEntry permissionOverrideEntry = new SourceScanConfigurationFileEntry(ibmTableContents.elementAt(i).associatedFile);
				permissionOverrideEntry.setPermissions(ibmTableContents.elementAt(i).permissionOverride);
				ibmPermissionOverrides.addElement(permissionOverrideEntry);
			}
		}
		return ibmPermissionOverrides;
	}
	
	/**
	 * Updates the ibm table contents model with ommissions represented in the displayed table
	 */
	private void updateRemovedIBMEntriesStatus()
	{
		for (int i = 0; i < ibmTableContents.size(); i++) 
		{
			// Assumes table row i and ibmTableContents element i describe the same file.
			// populateIBMFilesTable() builds both in the same order.
			boolean included = ibmFilesTable.getItem(i).getChecked();
			ibmTableContents.elementAt(i).isInstalled=included;
		}
	}
	
	private void handleRemoveFromEnterprise()
	{
		handleRemoveFromList(enterpriseTable, enterpriseEntries);
		entListDirty = true;
		populateFileTable(enterpriseTable, enterpriseEntries);
		updateButtonStatus();
	}
	
	private void handleRemoveFromPersonal()
	{
		handleRemoveFromList(personalTable, personalEntries);
		userListDirty=true;
		populateFileTable(personalTable, personalEntries);
		updateButtonStatus();
	}
	
	/**
	 * Removes the selected elements from the associated list.
	 * 
	 * @param targetTable
	 * @param list
	 */
	private void handleRemoveFromList(Table targetTable, Vector<SourceScanConfigurationFileEntry> list)
	{
		int[] selectedIndexes = targetTable.getSelectionIndices();
		if (selectedIndexes!=null && selectedIndexes.length>0)
		{
			// Removes from the highest selected index downward so that removing a row does not
			// shift the positions of rows still to be removed. The size check skips indices past
			// the end of the list.
			for (int i = selectedIndexes.length-1; i>=0; i--) {
				if (list.size() > selectedIndexes[i])
				{
					list.removeElementAt(selectedIndexes[i]);
					
				}
			}
		}
	}
	
	

	/**
     * The user has requested that one or more files be promoted to enterprise
     * scope
     */
    private void 
    handlePromoteToEnterprise()
    {
		int[] selectedRows = personalTable.getSelectionIndices();
		if (selectedRows.length>0)
		{
			// The first pass copies every selected entry into the enterprise list while the
			// personal indices are still valid. Removal happens in a separate reverse pass.
			for (int i = 0; i < selectedRows.length; i++) 
			{
				if (selectedRows[i] < personalEntries.size())
				{
					SourceScanConfigurationFileEntry personalFileEntry = personalEntries.elementAt(selectedRows[i]);
					// The promoted entry now points at the enterprise locator instead of its
					// personal source.
					personalFileEntry.setProvider(configFileManager);
					enterpriseEntries.addElement(personalFileEntry); 
			    }
				entListDirty = true;
			}

			//Remove entries from personal table/list now the user has promoted to enterprise
			for (int i = selectedRows.length-1; i>=0; i--) {
				if (personalEntries.size() > selectedRows[i]) 
				{
				    personalEntries.removeElementAt(selectedRows[i]);
				}
			}
			userListDirty=true;
	        populateFileTable(enterpriseTable, enterpriseEntries);
	        populateFileTable(personalTable, personalEntries);
	        updateButtonStatus();
		}
    }
    
    /**
     * Determine if the personal and/or enterprise buttons should be enabled
     */
    private void updateButtonStatus()
    {
        if (personalTable!=null)
        {
	        boolean enableRemovePersonal = false;
	        boolean enablePromoteToEnterprise = false;
	        int[] selectedRows = personalTable.getSelectionIndices();
	        if (selectedRows!=null && selectedRows.length>0) 
	        {
	        	enableRemovePersonal = true;
	        	enablePromoteToEnterprise = true;
	            if (selectedRows.length==1) 
	            {
	            }
	            //Never allow default user list to be overwritten 
	            //or promoted to ent
	            for (int i = 0; i < selectedRows.length; i++) 
	        	{
		            // The current user's default model storage file may never be removed or
		            // promoted. If it is anywhere in the selection, both buttons are disabled for
		            // the whole selection.
		            if (personalEntries.elementAt(selectedRows[i]).equals(SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry()))
		            {
		            	enablePromoteToEnterprise=false;
		            	enableRemovePersonal = false;
		            	break;
		            }
	        	}
	        }
	        removePersonalButton.setEnabled(enableRemovePersonal);
	        promoteToEntButton.setEnabled(enablePromoteToEnterprise);
        }
        if (enterpriseTable!=null)
        {
	        boolean enableRemove = false;
	        boolean enableChangePermissions = false;
	        int[] entSelectedRows = enterpriseTable.getSelectionIndices();
	        if (entSelectedRows!=null && entSelectedRows.length>0) 
	        {
	            enableRemove = true;
	            // Editing permissions needs exactly one row, because getSelectedEnterpriseFile()
	            // reads only the single selection index.
	            if (entSelectedRows.length==1) enableChangePermissions=true;
	        }
	        removeEnterpriseButton.setEnabled(enableRemove);
	        editENTFilePermissionsButton.setEnabled(enableChangePermissions);
        }
        
        if (ibmFilesTable!=null)
        {
           boolean enableChangePermissions = false;
           int[] selectedIBMTableItems = ibmFilesTable.getSelectionIndices();
           
           // Only a single, checked (installed) IBM row can get a permission mask.
           // analyzeIBMPermissionOverrides() drops overrides on uninstalled rows.
           if (selectedIBMTableItems!=null && selectedIBMTableItems.length == 1 && ibmFilesTable.getItem(selectedIBMTableItems[0]).getChecked()) enableChangePermissions = true;
           editIBMFilePermissionsButton.setEnabled(enableChangePermissions);
        }
    }
    
	/**
	 * Creates the IBM files table
	 */    
    private void 
    createIBMFilesTable(Group ibmFilesGroup)
    {
        ibmFilesTable = new Table(ibmFilesGroup, SWT.MULTI | SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        ibmFilesTable.setLinesVisible(true);
        ibmFilesTable.setHeaderVisible(true);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL);
        // Gives the table room for DEFAULT_NUM_ROWS rows; an 18 pixel item height gives a 72 pixel
        // hint.
        gridData.heightHint = ibmFilesTable.getItemHeight() * DEFAULT_NUM_ROWS;
        ibmFilesTable.setLayoutData(gridData);
        
        installColumn = new TableColumn(ibmFilesTable, SWT.CHECK);
        installColumn.setText(PreferenceResources.getString("AdminPage.menuManagerTab.installColumnHeading")); //$NON-NLS-1$
        installColumn.pack();

        ibmFileNameColumn = CommonControls.createTableColumn(ibmFilesTable, PreferenceResources.getString("AdminPage.menuManagerTab.fileNameColumnHeading")); //$NON-NLS-1$
    }
    
    /**
	 * Fill the Specified table with the contents of the specified vector
	 * (including owner name if any).
	 * 
	 * @param table the table to load
	 * @param fileList the list of files
	 */
    private void 
    populateFileTable(Table table, Vector<SourceScanConfigurationFileEntry> fileList)
    {
        table.removeAll();
        for (int i = 0; fileList != null && i < fileList.size(); i++) 
        {
            TableItem nextItem = new TableItem(table, SWT.NONE);
            nextItem.setText(COLUMN_NUM_FILENAME, fileList.elementAt(i).getFileName().getStorageString());
            nextItem.setText(COLUMN_NUM_CREATOR, getFileCreatorName(fileList.elementAt(i)));
        }
    }
    
    /**
     * Format the creator's name, if any, for the file list.  If no creator name can be found
     * for an entry, it was likely not installed using a Source Scan admin process, so
     * return a placeholder that the creator is unknown.
     * @param entry
     */
    private String getFileCreatorName(SourceScanConfigurationFileEntry entry)
    {
    	String creatorName = S_UNKNOWN_CREATOR_NAME;
    	if (entry!=null&&entry.getCreatorName()!=null)creatorName=entry.getCreatorName();
    	return creatorName;
    }
    
    /**
     * Load the contents of the ibm files table.
     */
    private void populateIBMFilesTable()
    {
    	ibmFilesTable.removeAll();
    	Vector<SourceScanConfigurationFileEntry> ibmFiles = currentIBMEntries;
    	Vector<SourceScanConfigurationFileEntry> deletedFiles = configFileManager.getEnterpriseDeletions().getFiles();
    	Vector<SourceScanConfigurationFileEntry> ibmPermissionOverrides = configFileManager.getEnterprisePermissionOverrides().getFiles();
    	Vector<IBMSourceScanTableItem> allIBMFiles = new Vector<IBMSourceScanTableItem>();
    	
    	for (int i = 0; i < ibmFiles.size(); i++)
    	{
    		// Element i of allIBMFiles matches element i of currentIBMEntries. The deletion and
    		// override lookups below rely on that index.
    		allIBMFiles.addElement(new IBMSourceScanTableItem(new SourceScanConfigurationFileEntry(currentIBMEntries.elementAt(i))));
    		//For deleted files associated with the IBM files, set them to not installed
    		if (deletedFiles!=null && deletedFiles.contains(ibmFiles.elementAt(i)))
    		{
    			allIBMFiles.elementAt(i).isInstalled=false;
    		}
    		
    		//For overrided files associated with the IBM files, set the override permissions
    		if (ibmPermissionOverrides!=null)
    		{
    			for (int j = 0; j < ibmPermissionOverrides.size(); j++)
    			{
    				// The first override that equals the IBM file wins.
    				if (ibmPermissionOverrides.elementAt(j).equals(ibmFiles.elementAt(i)))
    				{
    					allIBMFiles.elementAt(i).permissionOverride=ibmPermissionOverrides.elementAt(j).getPermissions();
    					break;
    				}
    			}
    		}    		
    	}
    	
    	//Load the table
    	for (int i = 0; i < allIBMFiles.size(); i++)
    	{
    		TableItem nextLine = new TableItem(ibmFilesTable, SWT.NONE);
    		allIBMFiles.elementAt(i).setRowValues(nextLine);
    	}
    	// Replaced only after the table rows exist, so indices in ibmTableContents match table
    	// rows.
    	ibmTableContents = allIBMFiles;
    	// Packed after the rows are filled so the width fits the longest file name.
    	ibmFileNameColumn.pack();
    }
    
	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) 
	{
		updateButtonStatus();
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		updateButtonStatus();
	}
	
	/**
	 * Commit changes to enterprise and user files
	 * 
	 */
	public void commitChanges()
	{
		// The personal, enterprise and IBM deletion/override files are written first. The model
		// reload below then reads the committed state.
		if (userListDirty) SourceScanModelPersistenceFileManager.getDefaultConfigurationFile().commitChanges(personalEntries);
		
		if (entListDirty)
		{
			configFileManager.getEnterpriseConfigurationFile().commitChanges(enterpriseEntries);
		}
		
		if (ibmRemovalsAndPermissionsDirty)
		{
			configFileManager.getEnterpriseDeletions().commitChanges(analyzeIBMDeletions());
			configFileManager.getEnterprisePermissionOverrides().commitChanges(analyzeIBMPermissionOverrides());
		}
               
		//Set the files as read only if they were selected that way by the admin
		for (int i = 0; i < filesToMarkReadOnly.size(); i++) 
		{
			// A path that resolves to no base item is skipped without error.
			ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(filesToMarkReadOnly.elementAt(i), false, true).getResult();
			if (baseItem!=null)baseItem.setReadOnly();
		}
		
		//Force reload of model if anything changed
		if (entListDirty || userListDirty || ibmRemovalsAndPermissionsDirty) ModelManager.restoreModelFromFileSystem();
		savePersistedProperties();
		
		//Override user changes to be saved for some permissions and model-impact settings
		modelLoaded();  
		userListDirty = false;
		entListDirty = false;
		ibmRemovalsAndPermissionsDirty=false;
		// The pending read-only list is replaced only after every path has been processed.
		filesToMarkReadOnly = new Vector<StorableConnectionPath>();
	}

	/**
	 * Test if any permission information has changed via user interface operations
	 * but not committed through the Ok or Apply buttons.
	 */
	public boolean hasUnsavedChanges() 
	{		
		boolean unsaved = false;
		// Any dirty list or queued read-only path counts as unsaved. Otherwise the two admin flags
		// are compared against the values last read or written in the properties.
		if (!entListDirty && !userListDirty && !ibmRemovalsAndPermissionsDirty && filesToMarkReadOnly.isEmpty())
		{
			//Check if user changed admin settings and didn't save changes.
			if (preventCrossAdminEdits!=getPersistedPropertySetting(S_PREVENT_CROSS_ADMIN_EDITS_KEY))
			{
				unsaved=true;
			}
			else if (enforcePermissionsOnAdmins!=getPersistedPropertySetting(S_ENFORCE_PERMISSIONS_KEY))
			{
				unsaved=true;
			}
		}
		else unsaved = true;
		return unsaved;
	}

	/**
	 * We need to be notified of the model being loaded so we can 
	 * set up the model to function
	 * 
	 * @see com.ibm.tpf.sourcescan.extension.api.ISourceScanPropertyListener#modelLoaded()
	 */
	public void modelLoaded() 
	{
		//We will assume the adminstrator is an administrator
		//in the case of the preference page
		ModelManager.setCurrentUserIsAdministrator(true);
		//Configure preference settings for model operations
		ModelManager.setAllowCrossEdits(!preventCrossAdminEdits);
		ModelManager.setEnforcePermissions(enforcePermissionsOnAdmins);
	}

	/**
	 * @see com.ibm.tpf.sourcescan.extension.api.ISourceScanPropertyListener#modelSaved()
	 */
	public void modelSaved() 
	{
		//Currently do nothing
	}
	
	private void loadPersistedProperties()
	{
		if (adminSourceScanProperties==null)
        {
          adminSourceScanProperties = new Properties();
          FileInputStream fileInputStream = null;
          try {
        	fileInputStream = new FileInputStream(getPropertiesFileName());
			adminSourceScanProperties.load(fileInputStream);
			// A key missing from a file that does load reads as false, not as the field's default.
			preventCrossAdminEdits = new Boolean(adminSourceScanProperties.getProperty(S_PREVENT_CROSS_ADMIN_EDITS_KEY)).booleanValue();
			enforcePermissionsOnAdmins = new Boolean(adminSourceScanProperties.getProperty(S_ENFORCE_PERMISSIONS_KEY)).booleanValue();
		  }catch (Exception e) 
		  {	
		      // If the file cannot be read, the current defaults are stored in the cache, so
		      // getPersistedPropertySetting() matches the checkboxes and nothing reports as
		      // unsaved.
		      adminSourceScanProperties.put(S_PREVENT_CROSS_ADMIN_EDITS_KEY, new Boolean(preventCrossAdminEdits).toString());
		      adminSourceScanProperties.put(S_ENFORCE_PERMISSIONS_KEY, new Boolean(enforcePermissionsOnAdmins).toString());
		  }
		  finally
		  {
		      if (fileInputStream!=null) try { fileInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
		  }
        }
	}
	
	private boolean getPersistedPropertySetting(String key)
	{
		// Returns false when the key is absent or its value is anything other than "true",
		// ignoring case.
		boolean value = false;
		if (adminSourceScanProperties==null) loadPersistedProperties();
		if (adminSourceScanProperties!=null)
		{
			String sValue = adminSourceScanProperties.getProperty(key);
			value = new Boolean(sValue).booleanValue();
		}
		return value;
	}
	
	private void savePersistedProperties()
	{
		FileOutputStream outputFileStream = null;
		try {
			if (adminSourceScanProperties!=null)
			{
				// The cached properties are updated before writing, so later calls to
				// hasUnsavedChanges() compare against the new values even if the write fails.
				adminSourceScanProperties.put(S_PREVENT_CROSS_ADMIN_EDITS_KEY, new Boolean(preventCrossAdminEdits).toString());
			    adminSourceScanProperties.put(S_ENFORCE_PERMISSIONS_KEY, new Boolean(enforcePermissionsOnAdmins).toString());
				outputFileStream = new FileOutputStream(getPropertiesFileName());
				adminSourceScanProperties.store(outputFileStream, "v3.2.0"); //$NON-NLS-1$
			}
		}catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{	
			e.printStackTrace();
		}
		finally
		{
			if (outputFileStream!=null) try { outputFileStream.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	private static String getPropertiesFileName()
	{
		return AdminPlugin.getInstance().getStateLocation().append(S_PROPERTIES_FILE_NAME).toOSString();
	}
	
	/**
	 * Reset the composite GUI values to match values in configured files,
	 * discarding unapplied changes.
	 */
	public void reloadFromSavedValues()
	{
		// Cached files must be reset first, or the getters below would return the unapplied lists
		// again.
		configFileManager.resetCachedFiles();
		enterpriseEntries = configFileManager.getEnterpriseConfigurationFile().getEditableList(); 
		personalEntries = SourceScanModelPersistenceFileManager.getDefaultConfigurationFile().getEditableList();
		currentIBMEntries = configFileManager.getIBMContributions().getFiles();
		populateIBMFilesTable();
	    populateFileTable(enterpriseTable, enterpriseEntries);
	    populateFileTable(personalTable, personalEntries);
	    entListDirty = false;
        ibmRemovalsAndPermissionsDirty = false;
        filesToMarkReadOnly = new Vector<StorableConnectionPath>();
        userListDirty = false;
        // The shared flags come back from the cached properties, which hold the last saved or
        // loaded values.
        preventCrossAdminEdits = getPersistedPropertySetting(S_PREVENT_CROSS_ADMIN_EDITS_KEY);
	    enforcePermissionsOnAdmins = getPersistedPropertySetting(S_ENFORCE_PERMISSIONS_KEY);
	    preventCrossAdminEditsCheckbox.setSelection(preventCrossAdminEdits);
	    enforcePermissionsOnAdminsCheckbox.setSelection(enforcePermissionsOnAdmins);
	    updateButtonStatus();
	}
}
