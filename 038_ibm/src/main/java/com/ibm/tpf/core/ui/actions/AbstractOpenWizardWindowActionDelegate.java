/*
 * Opens a wizard in a dialog when a workbench window action runs. Both run methods end in run(),
 * which falls back to the active workbench window if init was never called. It then asks the
 * subclass for a wizard and hands it the window's current structured selection, or an empty one.
 * Finally it opens the wizard in a dialog whose minimum page width is at least 500 pixels.
 */
package com.ibm.tpf.core.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractOpenWizardWindowActionDelegate 
               implements IWorkbenchWindowActionDelegate
{
	
	protected IWorkbenchWindow window = null;
	private static final int SIZING_WIZARD_WIDTH = 500;
	private static final int SIZING_WIZARD_HEIGHT = 500;


	public AbstractOpenWizardWindowActionDelegate() 
	{
		super();
	}

	public void dispose() 
	{
	}

	public void init(IWorkbenchWindow window) 
	{	
		this.window = window;
	}

	public void run(IAction action) 
	{		
		run();
	}
	public void run() 
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		// A null window means init was not called, so the currently active window supplies the
		// selection service and the parent shell.
		if (window == null)
		{			
			window = workbench.getActiveWorkbenchWindow();
		}	
		Wizard wizard = createWizard();
		
		IStructuredSelection ssel = null;
		ISelectionService selectionService = window.getSelectionService();
		if (selectionService == null) 
		{
			ssel = StructuredSelection.EMPTY;
		}
		else 
		{
			ISelection selection =
				selectionService.getSelection();
			if (selection instanceof IStructuredSelection) 
			{
				ssel = (IStructuredSelection) selection;
			}
			else 
			{
				ssel = StructuredSelection.EMPTY;
			}
		}
		if (wizard instanceof IWorkbenchWizard) 
		{
			((IWorkbenchWizard) wizard).init(workbench, ssel);
		}
		Shell parent = window.getShell();
		WizardDialog dialog = new WizardDialog(parent, wizard);
		dialog.create();
		// This must follow create(), because the dialog's shell size is known only once it exists.
		// The width is the larger of 500 and the created shell's width, so 420 becomes 500 and 640
		// stays 640. The height is always 500.
		dialog.setMinimumPageSize(Math.max(SIZING_WIZARD_WIDTH, dialog.getShell().getSize().x), SIZING_WIZARD_HEIGHT);
		dialog.open();
	}	
	/**
	 * Creates the wizard to be run.  Subclasses must implement this.
	 * @return the wizard to run
	 */
	protected abstract Wizard createWizard();
	
	public void selectionChanged(IAction action, ISelection selection) 
	{
		// Ignores.	
	}


}
