package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.swt.widgets.Shell;

/**
 * Contract for a target system preference page: add, edit, rename, export and import of named
 * items, plus queries for the selection, where an item was loaded from, view or edit mode, and the
 * manager. The add implementations shown return a one-element array, with "" when nothing was
 * added.
 */
public interface ITargetSystemPreferencePage
{

	/**
	 * Do the steps needed to add an item.
	 * 
	 * @param shell The shell of the caller.
	 * @return The names of items added.
	 */
	public String[] handleAdd(Shell shell);
	
	/**
	 * Do the steps needed to edit/view an item.
	 * 
	 * @param shell The shell of the caller.
	 * @param title The title to show.
	 * @return whether the item was edited/viewed.
	 */
	public boolean handleEdit(Shell shell, String title);
	
	/**
	 * Do the steps needed to rename an item.  Basically prompt for a new name and verify
	 * name isn't taken.
	 * 
	 * @param shell The shell of the caller.
	 * @return The name of the item renamed
	 */
	public String handleRename(Shell shell);
	
	/**
	 * Do the steps needed to export an item.  
	 * 
	 * @param shell The shell of the caller.
	 */
	public void handleExport(Shell shell);
	
	/**
	 * Do the steps needed to import an item.
	 * 
	 * @param shell The shell of the caller.
	 */
	public void handleImport(Shell shell);

	/**
	 * @return the selected object
	 */
	public com.ibm.tpf.core.targetsystems.model.ITargetSystemObject getSelectedObject();

	/**
	 * @return whether the item was loaded from a TPF project
	 */
	public boolean isLoadedFromTPFPROJ(String itemName);
		
	/**
	 * Is the Target System Composite in view mode or edit mode?
	 */
	public boolean isInViewMode();
	
	/**
	 * Return the Target Systems Manager associated with this page.
	 */
	public TargetSystemsManager getAssociatedTargetSystemsManager();	
}
