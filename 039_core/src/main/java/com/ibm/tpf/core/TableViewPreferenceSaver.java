package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble;

/**
 * Loads and saves preferences through the MenuEditorPreferenceSaver, mapping
 * the details view id in the key to the project navigator view id.
 */
public class TableViewPreferenceSaver implements ISaveAble
{
	/**
	 * Before delegating, every key naming the details view id is rewritten to the navigator view
	 * id, so both views read and write the same stored preference. Other keys pass through
	 * unchanged.
	 */
	private MenuEditorPreferenceSaver saver;
	
	public TableViewPreferenceSaver()
	{
		super();
		// All loading and saving is delegated to this single saver.
		saver = new MenuEditorPreferenceSaver();
	}
	
	/**
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble#loadPreference(java.lang.String)
	 */
	public String loadPreference(String name)
	{
		//points to the correct File.
		name = name.replaceAll("com.ibm.tpf.core.ProjectNavigatorDetailsView", "com.ibm.tpf.core.view.TPFProjectNavigator"); //$NON-NLS-1$ //$NON-NLS-2$
		
		//calls load preference on the normal MenuEditorPreferenceSaver
		return saver.loadPreference(name);
	}
	
	/**
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble#savePreference(java.lang.String, java.lang.String)
	 */
	public void savePreference(String name, String value)
	{
		//points to the correct File.
		name = name.replaceAll("com.ibm.tpf.core.ProjectNavigatorDetailsView", "com.ibm.tpf.core.view.TPFProjectNavigator"); //$NON-NLS-1$ //$NON-NLS-2$
		
		//calls save preference on the normal MenuEditorPreferenceSaver
		saver.savePreference(name, value);
	}

}
