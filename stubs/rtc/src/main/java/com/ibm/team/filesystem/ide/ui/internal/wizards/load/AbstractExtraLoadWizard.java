/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.ide.ui.internal.wizards.load.AbstractExtraLoadWizard, written from its callers in
 * the TPF RTC integration: the base of the wizards that load repository items into a sandbox of another kind of storage (an import wizard).
 */
package com.ibm.team.filesystem.ide.ui.internal.wizards.load;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractExtraLoadWizard extends Wizard implements IImportWizard
{
	protected final LoadWizardInput input = new LoadWizardInput();

	public AbstractExtraLoadWizard()
	{
		setWindowTitle("Load"); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	}

	public LoadWizardInput getInput()
	{
		return input;
	}
}
