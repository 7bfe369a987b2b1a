/*
 * Shows the workbench's registered file-type labels in a list, with buttons to add a new type
 * through a validated input dialog and to remove the selected one. Rather than editing the editor
 * registry, it records pending changes in the two vectors, which cancel each other out within one
 * session. Callers read the net changes through getAdditions and getRemovals. The page starts
 * incomplete and is marked complete after the first add or remove.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;

public class FileTypePage extends WizardPage
{
	/**
	 * Holds the registry labels plus the types added and minus the types removed on this page.
	 */
	List existingTypes;
	Button add;
	Button remove;
	/**
	 * Names added here and not removed again; removals holds registry names removed and not added
	 * back.
	 */
	Vector additions;
	Vector removals;

	public FileTypePage(String pageName) 
	{
		super(pageName);
	}

	public FileTypePage(String pageName,String title, ImageDescriptor titleImage) 
	{
		super(pageName, title, titleImage);
		additions = new Vector();
		removals = new Vector();
	}	
		
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		composite.setLayout(layout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("filetypeeditor"));
		
		Label types = new Label(composite, SWT.NONE);
		types.setText(GeneralWizardResources.getString("FileTypePage.PAGE_INFO"));
		GridData grid_data = new GridData();
		grid_data.horizontalSpan=4;
		types.setLayoutData(grid_data);
		
		existingTypes = new List(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 3;
		grid_data.verticalSpan = 3;
		grid_data.heightHint = 140;
		existingTypes.setLayoutData(grid_data);
		existingTypes.addSelectionListener(
		new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Remove works on a single selected item, so it is enabled only when exactly one
				// item is selected.
				remove.setEnabled(existingTypes.getSelectionCount()==1);				
			}
		});
		// Fills the list right after it is created, before the buttons that depend on its
		// contents.
		getFileTypes();
		
		add = new Button(composite, SWT.PUSH);
		add.setText(IStringConstants.ADD_BUTTON_LABEL);
		grid_data = new GridData();
		grid_data.heightHint=24;
		grid_data.widthHint=70;
		add.setLayoutData(grid_data);
		add.addSelectionListener(
		new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				FileTypeValidator validator = new FileTypeValidator(existingTypes);
				// A separate shell carries the dialog's help context; open blocks until the dialog
				// closes, so the shell can be disposed straight after.
				Shell shell = new Shell();
				PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, CommonResources.getHelpResourceString("addnewfiletype"));
				InputDialog dlg = 
					new InputDialog(shell,GeneralWizardResources.getString("FileTypePage.TITLE"),
									GeneralWizardResources.getString("FileTypePage.DIALOG_INFO"),
									"",validator);
				int rc = dlg.open();
				shell.dispose();
				if(rc==Window.OK)
				{
					String result = dlg.getValue();
					existingTypes.add(result);
					setPageComplete(true);
					// Example: "xml" removed, then added back, leaves removals and is not recorded
					// in additions, so the net change for it is nothing.
					if (removals.contains(result))
						removals.remove(result);
					else
						additions.add(result);
				}
			}
		});

		remove = new Button(composite, SWT.PUSH);
		remove.setText(GeneralWizardResources.getString("FileTypePage.REMOVE_BUTTON_LABEL"));
		grid_data = new GridData();
		grid_data.heightHint=24;
		grid_data.widthHint=70;
		remove.setLayoutData(grid_data);
		remove.addSelectionListener(
		new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String selection = existingTypes.getItem(existingTypes.getSelectionIndex());
				// Mirrors the add case: a type added on this page and then removed drops out of
				// additions and is not recorded as a removal.
				if (additions.contains(selection))
					additions.remove(selection);
				else
					removals.add(selection);
				existingTypes.remove(existingTypes.getSelectionIndex());
				// the removed item was the selection, so nothing is selected now
				remove.setEnabled(false);
				setPageComplete(true);				
			}
		});
		// The list was just filled and nothing is selected yet, so Remove starts disabled.
		if (existingTypes.getSelectionCount()==0)
			remove.setEnabled(false);			
		// Completion is set by any add or remove, even one whose net change is empty.
		setPageComplete(false);
		Dialog.applyDialogFont(composite);		
	}
	
	private void getFileTypes()
	{
		// Adds one list entry for each file-editor mapping, using its label.
		IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();
		for (int i=0; i<list.length; ++i)
		{
			existingTypes.add(list[i].getLabel());
		}
	}
	
	/**
	 * Returns the live vector that the page keeps updating, not a snapshot.
	 */
	public Vector getAdditions()
	{
		return additions;
	}

	public Vector getRemovals()
	{
		return removals;
	}	
}
