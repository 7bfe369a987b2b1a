package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.DoubleMessageDialog;

import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page with a configuration file selector and tabs for editing
 * actions and menus.
 *  
 */
public class EditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, ModifyListener {

	private ActionManagerPreferencePage actionManagerPage;
	private MenuManagerPreferencePage menuManagerPage;

	private TabFolder folder;

	private Composite container;

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		GridData grid_data = new GridData();
		container.setLayoutData(grid_data);
		
		container.setLayout(new GridLayout());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
			container,
			CommonResources.getHelpResourceString("actionmenus")); //$NON-NLS-1$

		
		// The configuration file selector is one shared instance. It is built before the tab
		// folder so it sits above the tabs.
		FileComposite composite = FileComposite.getInstance();
		composite.createContents(container);
		
		folder = new TabFolder(container, SWT.NONE);
		folder.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		// Changing the selected file triggers modifyText, which enables or disables the tabs.
		composite.addFileNamesListener(this);

		
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(PreferencePageResources
				.getString("EditorPreferencePage.0")); //$NON-NLS-1$
		actionManagerPage = new ActionManagerPreferencePage();
		item.setControl(actionManagerPage.createContents(folder));

		item = new TabItem(folder, SWT.NONE);
		item.setText(PreferencePageResources
				.getString("EditorPreferencePage.1")); //$NON-NLS-1$
		menuManagerPage = new MenuManagerPreferencePage();
		item.setControl(menuManagerPage.createContents(folder));

		// The tabs stay disabled while no configuration file is selected (index -1).
		folder.setEnabled(composite.getSelection() != -1);

		Dialog.applyDialogFont(container);

		return container;
	}

	/**
	 * Saves the menu configuration when the user clicks OK. If saving fails,
	 * the user is asked whether the page may be closed anyway.
	 */
	public boolean performOk() {
		boolean result = true;
		try {
			MenuAccessInterface.getInstance().save();
		} catch (IOException e) {
			// The answer becomes the result. Yes lets the page close despite the failed save; no
			// keeps it open.
			result = MessageDialog.openQuestion(getShell(),
					PreferencePageResources
							.getString("EditorPreferencePage.4"), e //$NON-NLS-1$
							.getLocalizedMessage()
							+ PreferencePageResources
									.getString("EditorPreferencePage.5")); //$NON-NLS-1$
		}

		return result;
	}

	public boolean performCancel() {
		reset();
		return super.performCancel();
	}

	/**
	 * <code>performDefaults()</code> is called when the user clicks the
	 * Restore Defaults button. After confirmation, all unsaved changes are
	 * thrown away and the page is reloaded.
	 */
	protected void performDefaults() {
		// Nothing is discarded unless the user confirms.
		if (DoubleMessageDialog.openQuestion(getShell(),
				PreferencePageResources
						.getString("EditorPreferencePage.2"), PreferencePageResources
						.getString("EditorPreferencePage.3"), //$NON-NLS-1$ //$NON-NLS-2$
				PreferencePageResources
						.getString("EditorPreferencePage.3a"))) { //$NON-NLS-1$
			reset();
			super.performDefaults();
		}
	}

	/**
	 * The maps are reinitialised first so the action and menu tabs then reload from fresh data.
	 * Pending deletions, removals and the dirty flag are cleared last.
	 */
	private void reset() {
		MenuAccessInterface.getInstance().initializeMaps(false);
		FileComposite.getInstance().resetSelection();
		actionManagerPage.setAvailActions();
		menuManagerPage.resetMenuEditor();
		MenuAccessInterface.getInstance().resetFilesForDeletion();
		MenuAccessInterface.getInstance().resetFilesForRemoval();
		MenuAccessInterface.getInstance().clearConfigurationFileDirty();
	}

	/**
	 * Simple method to enable and/or disable the tab folder when the
	 * selected configuration file has changed.
	 * 
	 */
	public void modifyText(ModifyEvent e) {

		folder.setEnabled(FileComposite.getInstance().getSelection() != -1);
	}

	protected void performApply() {
		try {
			MenuAccessInterface.getInstance().save();
		} catch (IOException e) {
			// A failed Apply is only reported, and the page stays open either way.
			MessageDialog.openInformation(getShell(),
					PreferencePageResources
							.getString("EditorPreferencePage.4"), e //$NON-NLS-1$
							.getLocalizedMessage());
		}
		// A save handler's copy of the saved files reloads the menu manager (MenuAccessInterface.reset),
		// so the tabs go on with the reloaded files, menus and actions, on the same file.
		FileComposite files = FileComposite.getInstance();
		StorableConnectionPath selected = files.getSelectedFile();
		files.resetSelection();
		if (files.getIndex(selected) != -1) {
			files.setSelection(selected);
		}
		actionManagerPage.setAvailActions();
		menuManagerPage.reload();
	}

	/**
	 * This method captures the event for changing pages while the Preference
	 * dialog box is active.
	 * @return true to allow leaving
	 */
	public boolean okToLeave() {
		boolean leave = false;
		if (MenuAccessInterface.getInstance().isMenuManagerDirty()) {
			MessageDialog savePopup = new MessageDialog(this.getShell(),
					QuerySaveOrCancelDialog.S_DIALOG_TITLE, null,
					QuerySaveOrCancelDialog.S_DIALOG_QUESTION,
					MessageDialog.QUESTION, new String[] {
							QuerySaveOrCancelDialog.S_SAVE_BUTTON,
							QuerySaveOrCancelDialog.S_DISCARD_BUTTON }, 0);
			int closeIndex = savePopup.open();
			// Button 0 (save) maps to 45 and button 1 (discard) to 46. Any other return value
			// keeps 45, so it is handled as save.
			int choice = 45;
			if (closeIndex == 0) {
				choice = 45;
			} else if (closeIndex == 1) {
				choice = 46;
			}
			if (choice == 1) {
				leave = false;
			} else if (choice == 45) {
				// Save page if dirty
				performApply();
				leave = true;
			} else if (choice == 46) {
				// Cancel changes if dirty
				performCancel();
				leave = true;
			}
		} else {
			// Not dirty
			leave = true;
		}

		return leave;
	}
	
	public void setVisible(boolean visible) {
		
		// Showing the page while nothing is unsaved reloads it from the stored configuration. When
		// there are unsaved edits, they are kept.
		if (visible && !MenuAccessInterface.getInstance().isMenuManagerDirty()) {
			performCancel();
		}
		super.setVisible(visible);
	}

}
