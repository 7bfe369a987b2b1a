package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Preference page that shows the ignored migration markers and applies clear and re-instate
 * choices to the workspace.
 */
public class MigrateToZTPFIgnorePreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage
{
	MigrateToZTPFIgnoreComposite ignoreComposite;
	
	/**
	 * Create ignored rules contents.
	 */
	protected Control createContents(Composite parent)
	{
		ignoreComposite = new MigrateToZTPFIgnoreComposite();
		Control main = ignoreComposite.createContents(parent);
		
		IWorkbenchHelpSystem helpSystem= PlatformUI.getWorkbench().getHelpSystem();
    	helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("ignorePage"));  //$NON-NLS-1$
    	
		// Apply the dialog font so all controls match.
		Dialog.applyDialogFont(main);
		return main;
	}

	/**
	 * The preference page requires this method, but does not do anything in it.
	 */
	public void init(IWorkbench workbench)
	{
	}
	
	/**
	 * Apply all of the settings for ignored items.
	 */
	protected void performApply()
	{
		if (ignoreComposite != null)
			ignoreComposite.saveValues();
	}

	public boolean performOk()
	{
		// Pending clear and re-instate actions are written to the workspace before the page
		// closes.
		performApply();
		return super.performOk();
	}
	
	protected void performDefaults()
	{
		super.performDefaults();
		// Only moves all rows into the cleared list. Nothing is deleted until Apply or OK.
		ignoreComposite.performDefaults();
	}

}
