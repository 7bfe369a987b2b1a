/*
 * Shows the restore preferences as one scrollable page: the backup count settings above a table
 * composite, both placed in a single column. The backup composite gets this page so it can set
 * error messages and validity. OK and Apply both save the backup settings, and Restore Defaults
 * resets them before the superclass runs its own default handling.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class RestoreAutoCorrectPreferencePage extends PreferencePage
                                   implements IWorkbenchPreferencePage
{
	RestoreAutoCorrectBackupCountComposite restoreComposite;
	RestoreAutoCorrectTableComposite actionComposite = new RestoreAutoCorrectTableComposite();
	
	/**
	 * The preference page requires this method, but does not do anything with it.
	 */
	public void init(IWorkbench workbench)
	{
	}
	
	/**
	 * Create Restore AutoCorrect page contents.
	 * @param parent the parent
	 * @return the new contents
	 */
	protected Control createContents(Composite parent)
	{
		
		ScrolledComposite scrolledComp = new ScrolledComposite(parent,
		   									                   SWT.H_SCROLL | SWT.V_SCROLL);
	
		Composite main = CommonControls.createComposite(scrolledComp, 1);
		
		// Passing this page lets the composite report count errors and disable the OK button.
		restoreComposite = new RestoreAutoCorrectBackupCountComposite(this);
		restoreComposite.createControl(main);
		
		actionComposite.createControl(main);
		
    	IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
    	helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("restorePage"));  //$NON-NLS-1$

    	
		// Apply the dialog font so all controls match.
		Dialog.applyDialogFont(main);
		
		scrolledComp.setContent(main);
		// The minimum size is taken after both composites are built, so scroll bars appear once
		// the page is smaller than the full content.
		scrolledComp.setMinSize(main.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);

		CommonControls.activateScrollListeners(scrolledComp,main);
		
		return scrolledComp;
	}
	
		
	public boolean performOk()
	{
		// Writes the backup settings through the persistence manager before the superclass
		// finishes closing the page.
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
		// Resets the backup controls to 20 with backups kept; they are stored only on a later OK
		// or Apply.
		restoreComposite.performDefaults();
		super.performDefaults();
	}
	
}
