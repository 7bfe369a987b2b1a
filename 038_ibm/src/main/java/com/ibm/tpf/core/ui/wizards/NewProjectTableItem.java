package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * an item in the table of the New Project wizard. 
 * 
 */
class NewProjectTableItem 
{
	
	private  ConnectionPath actual_folder;
	private String project_name;
	// boolean to see if the default changed
	boolean name_changed = false;
	
	/**
	 * constructor - NewProjectTableItem
	 * @param base_folder - the folder for this row
	 */
	public NewProjectTableItem(ConnectionPath base_folder)
	{
		actual_folder = base_folder;
		// The project name defaults to the folder's unqualified name; name_changed stays false
		// until setProjectName is called.
		project_name = base_folder.getUnqualifiedName(true);
	}
	
	/**
	 * getFolderName - get the folder corresponding to this row
	 * @return String - the folder name
	 */
	public String getFolderName()
	{
		// Always derived from the folder, so it is unaffected by setProjectName.
		return actual_folder.getUnqualifiedName(true);
	}
	/**
	 * getProjectName - get the project name corresponding to this row
	 * @return String - the project name
	 */
	public String getProjectName()
	{
		return project_name;
	}

	/**
	 * setProjectName - set the project name 
	 * @param name - the project name
	 */
	public void setProjectName(String name)
	{
		project_name = name;
		// Marked changed on every call, even when the same name is passed again.
		name_changed = true;
	}
	
	/**
	 * @return the actual location
	 */
	public ConnectionPath getSourceFolderLocation()
	{
		return actual_folder;
	}
}
