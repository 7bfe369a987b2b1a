package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;

import org.eclipse.swt.widgets.TableItem;

/**
 * Represents a TableItem used internally by the IBM tab. 
 */
class IBMTableItem
{
	
	private static final String S_FILE_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.fileResourceType");
	private static final String S_PROJECT_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.projectResourceType");
	
	private static final int POSITION_INSTALL_COLUMN = 0;
	private static final int POSITION_NAME_COLUMN = 1;
	private static final int POSITION_TYPE_COLUMN = 2;

	public FileObject associatedFile;
	/**
	 * Rows default to installed, so they are checked when first shown.
	 */
	public boolean isInstalled = true;

	public IBMTableItem(FileObject associatedFile)
	{
		this.associatedFile = associatedFile;		
	}
	
	/**
	 * Sets the values this file object should present in the table row.
	 */
	public void setRowValues(TableItem item)
	{				
		// Fills the name and type columns, then sets the check mark from isInstalled.
		item.setText(POSITION_NAME_COLUMN, associatedFile.getFilename().getStorageString());		
		// Any type value other than 1 is shown as a file.
		String type = S_FILE_TYPE_NAME;
		// type 1 denotes a project
		if (associatedFile.getType() == 1)
		{
			type = S_PROJECT_TYPE_NAME;				
		}
		item.setText(POSITION_TYPE_COLUMN, type);				
		
		if (isInstalled)
		{
			item.setChecked(true);
		}
		else
		{
			item.setChecked(false);					
		}
	}
}
