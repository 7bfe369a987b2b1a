package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.menumanager.model.FileObject;

import org.eclipse.swt.widgets.TableItem;

/**
 * This class represents the content of an individual 
 * table item in the table for IBM provided
 * configuration files.
 */ 
class IBMTableItem
{
	private static final String S_FILE_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.fileResourceType");
	private static final String S_PROJECT_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.projectResourceType");
	
	// the corresponding position for this item in the admin page table
	private static final int POSITION_INSTALL_COLUMN = 0;
	/**
	 * These positions must match the column order created in AdminPage.createIBMFilesTable. Column
	 * 0 holds only the install check, so the name and type columns are shifted one place compared
	 * with the other tables.
	 */
	private static final int POSITION_NAME_COLUMN = 1;
	private static final int POSITION_TYPE_COLUMN = 2;
	
	// if true, then when this configuration file is loaded, 
	// its menu entries will be loaded.
	public boolean isInstalled = true;
	// the configuration file that we are basing all of our data on
	public FileObject associatedFile;
		
	/**
	 * default constructor
	 * 
	 * @param toProxy the configuration file to which we are 
	 * creating a table item proxy.
	 */
	public IBMTableItem(FileObject toProxy)
	{
		associatedFile = toProxy;
	}
	
	/**
	 * Called to set all of the values in this ibm table proxy	into
	 * the given row of the ibm table for this admin page.
	 * 
	 * @param item the item to set with our data
	 */
	public void setRowValues(TableItem item)
	{
		// set the text for the file name column
        item.setText(POSITION_NAME_COLUMN,associatedFile.getFilename().getStorageString());
        
		// set the text for the type column; type 1 is a project resource
        String type = S_FILE_TYPE_NAME;
		// Type 1 shows as a project resource. Every other type shows as a file resource.
		if (associatedFile.getType() == 1)
		{
			type = S_PROJECT_TYPE_NAME;
		}
		item.setText(POSITION_TYPE_COLUMN,type);
		
		// set the checked state for the table item 
		if (isInstalled == true)
		{
			// The row's check mirrors isInstalled. analyzeIBMTableChanges later compares the two
			// to detect edits.
			item.setChecked(true);
		}
		else
		{
			item.setChecked(false);
		}
	}
}
