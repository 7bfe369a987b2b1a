/*
 * Toolbar pulldown action that opens the merge dialog in file or directory mode and, if the dialog
 * is confirmed, the merge editor. The mode is a boolean under one key in the plugin preference
 * store: choosing a menu item writes it and isDirMerge reads it, so the choice lasts across uses.
 * init must run before run or getMenu, since both use the window and the store it sets.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

/**
 * Action for performing TPF merge.
 */
public class TPFMergeAction implements IWorkbenchWindowPulldownDelegate, SelectionListener
{
	private static final String DIRECTORY_MERGE = ActionResources.TPFMergeAction_DirectoryMerge;
	private static final String FILE_MERGE = ActionResources.TPFMergeAction_FileMerge;
	
	private IWorkbenchWindow window;
	private IPreferenceStore prefStore;
	/**
	 * Built lazily by getMenu and released in dispose. The two check items live inside it.
	 */
	private Menu mergeMenu;
	private MenuItem fileMergeMenuItem;
	private MenuItem dirMergeMenuItem;
	

	public TPFMergeAction()
	{
		super();
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action)
	{		
		runTPFMerge();
	}
	
	/**
	 * Creates the merge for the stored mode. A confirmed dialog hands it to the merge editor;
	 * otherwise it is disposed. Any message from opening the editor is shown in either case.
	 */
	private void runTPFMerge()
	{
		TPFMerge tpfMerge = new TPFMerge(window.getShell(), isDirMerge());		
		if (tpfMerge.openMergeDialog())
		{
			TPFMergePlugin.openMergeEditor(tpfMerge);
		}
		else
		{
			tpfMerge.dispose();
		}
		
		// show any message returned from Trying to open the edtior
		// do this in the ui thread so all of the SWT works
		final String msg = tpfMerge.getMsgToShowAfterOpeningEditor();
		if (msg != null && msg.length() > 0)
		{
			AbstractTPFPlugin.getStandardDisplay().syncExec(new Runnable() {
				
				public void run()
				{
		            MessageDialog.openInformation(
                            SystemBasePlugin.getActiveWorkbenchShell(),
                            ITPFMergeConstants.LABEL_TPF_MERGE, msg);							
				}
			});
		}		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose()
	{
		// Sets the field to null even if the menu was already disposed, so getMenu rebuilds it
		// next time.
		if (mergeMenu != null)
		{
			if (!mergeMenu.isDisposed())
			{
				mergeMenu.dispose();
			}
			mergeMenu = null;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window)
	{
		this.window = window;
		prefStore = TPFMergePlugin.getDefault().getPreferenceStore();	
	}


	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowPulldownDelegate2#getMenu(org.eclipse.swt.widgets.Control)
	 */
	public Menu getMenu(Control parent)
	{
		// The menu is rebuilt only when it is absent or disposed. Its check marks are synced to
		// the stored mode before listeners are added.
		if (mergeMenu == null || mergeMenu.isDisposed())
		{
	        mergeMenu = new Menu(window.getShell());
	        
	        fileMergeMenuItem = new MenuItem(mergeMenu, SWT.CHECK);	
	        fileMergeMenuItem.setText(FILE_MERGE);
	        dirMergeMenuItem = new MenuItem(mergeMenu, SWT.CHECK);
	        dirMergeMenuItem.setText(DIRECTORY_MERGE);
	        
	        setMenuItemSelection();
	        
			fileMergeMenuItem.addSelectionListener(this);
			dirMergeMenuItem.addSelectionListener(this);
		}
		
		return mergeMenu;
	}


	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		// set which mode we are using
		if (e.widget == fileMergeMenuItem)
		{
			// Choosing an item saves the mode, refreshes the check marks and immediately runs a
			// merge in that mode.
			setIsDirMerge(false);
		}	
		else if (e.widget == dirMergeMenuItem)
		{
			setIsDirMerge(true);
		}	
		setMenuItemSelection();
			
		runTPFMerge();
	}

	private void setMenuItemSelection()
	{
		// Exactly one of the two items is checked, and this needs the items created in getMenu.
		if (isDirMerge())
        {
        	fileMergeMenuItem.setSelection(false); 			
        	dirMergeMenuItem.setSelection(true);       	
        }
        else
        {
        	fileMergeMenuItem.setSelection(true); 
        	dirMergeMenuItem.setSelection(false);
        }
	}
	
	private boolean isDirMerge()
	{
		// File merge is used unless this key holds true.
		return prefStore.getBoolean("ID_PREF_IS_DIR_MERGE"); //$NON-NLS-1$
	}
	
	private void setIsDirMerge(boolean isDirMerge)
	{
		prefStore.setValue("ID_PREF_IS_DIR_MERGE", isDirMerge); //$NON-NLS-1$
	}
}
