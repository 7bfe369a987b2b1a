package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.sourcescan.model.configuration.ConfigurationPermissions;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;

import org.eclipse.swt.widgets.TableItem;

/**
 * Represents a source scan configuration file entry used for the table model of the Source Scan Configuration Tab
 */
class IBMSourceScanTableItem 
{
	private static final String S_FILE_TYPE_NAME = PreferenceResources.getString("AdminPage.menuManagerTab.fileResourceType");
	private static final int POSITION_INSTALL_COLUMN = 0;
	private static final int POSITION_NAME_COLUMN = 1;	

	public SourceScanConfigurationFileEntry associatedFile;
	/**
	 * New rows start installed, so they show as checked until this is cleared.
	 */
	public boolean isInstalled = true;
	public ConfigurationPermissions permissionOverride = null;
	
	public IBMSourceScanTableItem(SourceScanConfigurationFileEntry associatedFile)
	{
		this.associatedFile = associatedFile;		
	}	
	
	/**
	 * Sets the values this file entry should present in the table row.
	 */
	public void setRowValues(TableItem item)
	{				
		item.setText(POSITION_NAME_COLUMN, associatedFile.getFileName().getStorageString());
		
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
