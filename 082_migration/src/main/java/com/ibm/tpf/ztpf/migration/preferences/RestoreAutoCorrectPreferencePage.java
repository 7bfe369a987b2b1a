/*
 * Builds a preference page that stacks a backup-count composite above a table composite. OK, Apply
 * and Defaults go only to the backup-count composite, which saves its field through the preference
 * persistence manager.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RestoreAutoCorrectPreferencePage extends PreferencePage
                                         implements IWorkbenchPreferencePage
{
   RestoreAutoCorrectBackupCountComposite restoreComposite;
   RestoreAutoCorrectTableComposite actionComposite = new RestoreAutoCorrectTableComposite();


	/**
	 * Create the contents of this preference page.
	 */
	protected Control createContents(Composite parent)
	{
		// Create overall container
		Composite main = CommonControls.createComposite(parent, 1);

		// Passing this page lets the field's modify listener call setErrorMessage and setValid, so
		// the page stays invalid while the text is empty or not a non-negative integer.
		restoreComposite = new RestoreAutoCorrectBackupCountComposite(this);
		restoreComposite.createControl(main);
		actionComposite.createControl(main);

		// Apply dialog font
		Dialog.applyDialogFont(main);

		return main;
	}
	
    public void init(IWorkbench workbench)
    {}
	public boolean performOk()
	{
	   restoreComposite.save();
	   return super.performOk();
	}
	
	protected void performApply()
	{
	   restoreComposite.save();
	   super.performApply();
	}
	
	protected void performDefaults()
	{
	   // Setting the field to 20 fires its modify listener, which validates the field again and
	   // clears any error.
	   restoreComposite.performDefaults();
	   super.performDefaults();
	}
}
