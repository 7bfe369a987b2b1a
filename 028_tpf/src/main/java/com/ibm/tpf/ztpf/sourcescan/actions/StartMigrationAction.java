/*
 * Launches the migration wizard for the current selection, from a navigator viewer or as an object
 * contribution, and also supplies a drop-down of per-group scan actions. selectionChanged stores
 * the selection that run and getMenu use. run and isFileOnlySelection fall back to the viewer's
 * selection when none has been stored. run opens the wizard dialog unless the selection holds only
 * files, in which case it finishes the wizard without showing it. getMenu rebuilds the popup on
 * every call, disposing the previous one first.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.ztpf.migration.wizards.MigrationWizard;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class StartMigrationAction extends TPFSelectionListenerAction implements IObjectActionDelegate, IMenuCreator
{
	/**
	 * Loaded once when the class loads and shared by every instance.
	 */
	private static final ImageDescriptor enabled_image = 
		SourceScanPlugin.getDefault().getImageDescriptor("icons/elcl16/sourcescan.gif"); //$NON-NLS-1$
	
	private static final String action_name = ActionResources.getString("StartMigrationAction.actionName"); //$NON-NLS-1$
	
	/**
	 * Set only by selectionChanged and null until then, which is what makes run use the viewer's
	 * selection instead.
	 */
	private ISelection selection;
	/**
	 * Remembers the action already given this menu creator, so setMenuCreator is not called again
	 * for it on each selection change.
	 */
	private IAction lastAction;
	/**
	 * The popup built by getMenu, kept so it can be disposed before the next one is built.
	 */
	private Menu menu;
	
	public StartMigrationAction()
	{
		super(action_name, 5);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(true);
	}
	
	public StartMigrationAction(TreeViewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, 5, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(true);
	}

	public void run()
	{
		SourceScanPlugin.writeTrace(this.getClass().getName(), "4.1 to zTPF Migration Started.", 100, Thread.currentThread()); //$NON-NLS-1$

		MigrationWizard migrationWizard = new MigrationWizard(selection == null ? getViewer().getSelection() : selection);
		WizardDialog wizard_dialog = new WizardDialog(SourceScanPlugin.getActiveWorkbenchShell(), migrationWizard);
		// Builds the dialog and its pages before either branch, so the file-only path, which never
		// opens the dialog, still calls performFinish on a created wizard.
		wizard_dialog.create();

		if (!isFileOnlySelection())
			wizard_dialog.open();
		else
			migrationWizard.performFinish();
		SourceScanPlugin.writeTrace(this.getClass().getName(), "4.1 to zTPF Migration Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
	}
	
	/**
	 * True only for a structured selection that has at least one file and nothing but files; a
	 * null, empty or non-structured selection gives false, so the wizard dialog opens.
	 */
	private boolean isFileOnlySelection()
	{
		boolean isFilesOnly = false;
		ISelection actualSelection = (selection == null ? getViewer().getSelection() : selection);
		if (actualSelection != null && actualSelection instanceof IStructuredSelection)
		{
			TPFSelectionAnalyzer selectionDetails = new TPFSelectionAnalyzer((IStructuredSelection)actualSelection); 
			isFilesOnly = selectionDetails.hasFiles() && selectionDetails.isFilesOnly();
		}
		return isFilesOnly;
	}

	public ImageDescriptor getEnabledImage()
	{
		return enabled_image;
	}

	public void run(IAction action)
	{
		run();
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		this.selection = selection;
		// A non-structured selection is still stored but never attaches the menu creator.
		if (selection instanceof IStructuredSelection && lastAction != action)
		{
			lastAction = action;
			lastAction.setMenuCreator(this);
		}
	}

	/**
	 * Can be called repeatedly: a null or already disposed menu is skipped, and the field is
	 * always cleared.
	 */
	public void dispose()
	{
		if (menu != null && !menu.isDisposed())
			menu.dispose();
		menu = null;
	}

	/**
	 * Only the submenu form below builds a menu; a control parent gets none.
	 */
	public Menu getMenu(Control parent)
	{
		return null;
	}

	public Menu getMenu(Menu parent)
	{
		dispose();
		Menu popup = new Menu(parent);
		menu = popup;
		StartScanDynamicGroup dynamicGroup = new StartScanDynamicGroup();

		// Tests the concrete StructuredSelection class, so a null or other selection yields an
		// empty popup.
		if (selection instanceof StructuredSelection)
		{
			IAction[] items = dynamicGroup.getGroupContributions((StructuredSelection)selection);
			MenuManager manager = new MenuManager("How do I get rid of this?");

			for (int i=0; i < items.length; i++)
				manager.add(items[i]);
			
			manager.fill(popup, 0);
			
			return popup;
		}
		
		return popup;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{}
}
