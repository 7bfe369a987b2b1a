/*
 * A title-area dialog that lets the user choose, for one source scan configuration file entry,
 * whether group disables are prevented and whether the file is marked read-only. createDialogArea
 * builds the two checkboxes and hooks this object to them as the selection listener. It then calls
 * setInitialData, which sets the boxes from the entry's permissions and from whether the file on
 * its connection is writable. handleEvent copies each toggle into its matching boolean. Callers
 * read the results through preventGroupDisables and markReadOnly once the dialog has closed.
 * setInitialData depends on the checkboxes already existing, since it sets their selection
 * directly.
 */
package com.ibm.tpf.admin.preferencepages;

import com.ibm.tpf.admin.core.AdminPlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class EditFilePermissionsDialog extends TitleAreaDialog implements Listener
{
	private static final String S_DIALOG_TITLE = PreferenceResources.getString("EditFilePermissionsDialog.dialogTitle");
	private static final String S_GENERAL_INSTRUCTIONS = PreferenceResources.getString("EditFilePermissionsDialog.generalText");	
	private static final String S_PREVENT_DISABLES_CHECKBOX = PreferenceResources.getString("EditFilePermissionsDialog.enforceGroupChecboxPrompt");	
	private static final String S_MARK_READ_ONLY_CHECKBOX = PreferenceResources.getString("EditFilePermissionsDialog.markFileReadOnlyButton");	
	
	private Button preventDisableCheckbox;	
	private Button markReadOnlyCheckbox;
	/**
	 * These are the choices reported to the caller; both start false and change only in
	 * setInitialData and handleEvent.
	 */
	private boolean markReadOnly = false;
	private boolean preventDisables = false;
	
	SourceScanConfigurationFileEntry originalEntry = null;
	/**
	 * Set by the caller when a read-only change for this file is already queued, so a writable
	 * file's box starts checked.
	 */
	boolean readOnlyPending = false;
	
	public EditFilePermissionsDialog(Shell shell, SourceScanConfigurationFileEntry originalEntry, boolean readOnlyPending)
	{
		super(shell);
		this.originalEntry = originalEntry;
		this.readOnlyPending = readOnlyPending;
	}
	
	// override to create the dialog area controls
    protected Control createDialogArea(Composite parent) 
    {
    	setTitle(S_DIALOG_TITLE);
    	getShell().setText(S_DIALOG_TITLE);
    	// Uses the descriptor that AdminPlugin.initializeImageRegistry registered under this same
    	// key.
    	setTitleImage(AdminPlugin.getInstance().getImageRegistry().get(AdminPlugin.IMAGE_EDIT_PERMISSIONS_DIALOG));

		Composite main = CommonControls.createComposite(parent);
		
		preventDisableCheckbox = CommonControls.createCheckbox(main, S_PREVENT_DISABLES_CHECKBOX);
		preventDisableCheckbox.addListener(SWT.Selection, this);
		markReadOnlyCheckbox = CommonControls.createCheckbox(main, S_MARK_READ_ONLY_CHECKBOX); 
		markReadOnlyCheckbox.addListener(SWT.Selection, this);
		
		setInitialData();
		
	  	// NLS.bind fills the instruction text's placeholder with the entry's file name as a
	  	// storage string.
	  	setMessage(NLS.bind(S_GENERAL_INSTRUCTIONS, originalEntry.getFileName().getStorageString()));	 

	       	// create help
	    IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), PreferenceResources.getHelpResourceString(IHelpContextIds.S_F1_EDIT_PERMISSIONS_DIALOG));
		
		Dialog.applyDialogFont(main);
		return main;
	}
	
	private void setInitialData()
	{	
		if (originalEntry != null)
		{
			// set originally selected checkbox states
			if (!originalEntry.getPermissions().allowGroupDisables())
			{
				preventDisables = true;
				preventDisableCheckbox.setSelection(true);  				
			}
			// If the file cannot be resolved on its connection, the result is null and the
			// read-only box keeps its default state: unchecked and enabled.
			ISupportedBaseItem baseFile = ConnectionManager.getBaseItemFromConnectionPath(originalEntry.getFileName(), false, true).getResult();
			if (baseFile != null)
			{
				if (!baseFile.canWrite())
				{
					// if already read-only, don't allow change
					markReadOnlyCheckbox.setSelection(true);
					markReadOnlyCheckbox.setEnabled(false);
					// The file is already read-only, so the box shows checked but locked, and
					// markReadOnly stays false so the caller requests no change.
					markReadOnly = false;
				}
				else if (readOnlyPending)
				{
					markReadOnlyCheckbox.setSelection(true);  
					// Example: for a writable file with readOnlyPending true, the box starts
					// checked and editable with markReadOnly true; unchecking it sets markReadOnly
					// to false through handleEvent.
					markReadOnly = true;
				}
			}
		}
	}
  
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) 
	{
		// Only the two checkboxes register this listener; events from any other widget leave both
		// flags unchanged.
		if (event != null && event.widget != null)
		{
			if (event.widget.equals(preventDisableCheckbox))
			{
				preventDisables = preventDisableCheckbox.getSelection();
			}							
			else if (event.widget.equals(markReadOnlyCheckbox))
			{
				markReadOnly = markReadOnlyCheckbox.getSelection();				
			}	
		}
	}
	
	public boolean preventGroupDisables()
	{
		// Reflects the last checkbox toggle, or the initial state from setInitialData if the user
		// never touched the box.
		return preventDisables;		
	}
	
	public boolean markReadOnly()
	{
		return markReadOnly;
	}
}
