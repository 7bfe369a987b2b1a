package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.wizards.general.FileTypeWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This page is used by the Complex Remote Action Wizard to gather 
 * the action type, the action properties and the file types.
 */
public class ComplexActionTypePage extends WizardPage implements
		SelectionListener {

	SelectAllComposite selectAllComp;
	Button scriptRadio, interactiveRadio;
	Button genericCheckBox;
	Button userExitCheckBox;
	org.eclipse.swt.widgets.Text userExit;
	Button browse;
	Table fileTypesTable;
	/**
	 * Rebuilt by every addFileTypes call, so each entry must match a row of fileTypesTable;
	 * callers remove the old rows before reloading.
	 */
	TableItem[] fileTypes;
	private Button clearConsoleCheckBox;

	public void widgetDefaultSelected(SelectionEvent e) {
		// do nothing
	}

	/**
	 * Called by the select all composite, since this page registers itself as its listener; the
	 * page is checked again after a bulk check or uncheck.
	 */
	public void widgetSelected(SelectionEvent e) {
		// one of the select all buttons has been pressed.
		setPageComplete(validatePage());
	}

	/**
	 * Create a new complex menu item action type wizard page
	 * 
	 * @param pageName     name of the page
	 */
	public ComplexActionTypePage(String pageName) {
		super(pageName);
	}

	/**
	 * Create a new complex menu item action type wizard page
	 * 
	 * @param pageName     name of the page
	 * @param title        the title for this wizard page
	 * @param titleImage   the image descriptor for the title of this page, 
	 * or null if none
	 */
	public ComplexActionTypePage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Create the main dialog area
	 * 
	 * @param parent     the parent composite of this page
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// Nothing is checked when the page opens, so the page stays incomplete until validatePage
		// passes.
		setPageComplete(false);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources
				.getHelpResourceString("newcomplexaction2")); //$NON-NLS-1$

		Label actionTypeLabel = new Label(composite, SWT.NULL);
		actionTypeLabel.setText(ActionWizardResources
				.getString("ComplexActionTypePage.PAGE_INFO")); //$NON-NLS-1$

		GridData grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		actionTypeLabel.setLayoutData(grid_data);

		// Empty labels act as spacers in the single column layout, each taking one row.
		new Label(composite, SWT.NULL).setText("");

		scriptRadio = new Button(composite, SWT.RADIO);
		scriptRadio
				.setText(ActionWizardResources
						.getString("ComplexActionTypePage.SCRIPT_LABEL")); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		scriptRadio.setLayoutData(grid_data);
		// Script is the default, so getResult returns 2 and the multiscript page follows unless
		// the user picks interactive.
		scriptRadio.setSelection(true);

		interactiveRadio = new Button(composite, SWT.RADIO);
		interactiveRadio
				.setText(ActionWizardResources
						.getString("ComplexActionTypePage.INTERACTIVE_LABEL")); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		interactiveRadio.setLayoutData(grid_data);

		new Label(composite, SWT.NULL).setText("");

		new Label(composite, SWT.NULL).setText("");

		Label propertyLabel = new Label(composite, SWT.NULL);
		propertyLabel.setText(IStringConstants.ACTIONPROP_LABEL);

		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		propertyLabel.setLayoutData(grid_data);

		new Label(composite, SWT.NULL).setText("");

		Composite checkBoxComp = new Composite(composite, SWT.NONE);
		grid_data = new GridData(GridData.GRAB_HORIZONTAL);
		checkBoxComp.setLayoutData(grid_data);

		// Three columns: each checkbox is padded by two empty labels so the next one starts a new
		// row; the user exit row fills all three with checkbox, text box and browse button.
		layout = new GridLayout();
		layout.numColumns = 3;
		checkBoxComp.setLayout(layout);

		// the generic menu checkbox
		genericCheckBox = new Button(checkBoxComp, SWT.CHECK);
		genericCheckBox.setText(IStringConstants.GENERICMENU_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		genericCheckBox.setLayoutData(grid_data);

		new Label(checkBoxComp, SWT.NULL).setText("");
		new Label(checkBoxComp, SWT.NULL).setText("");

		// the clear console checkbox
		clearConsoleCheckBox = new Button(checkBoxComp, SWT.CHECK);
		clearConsoleCheckBox.setText(IStringConstants.CLEARCONSOLE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		clearConsoleCheckBox.setLayoutData(grid_data);

		new Label(checkBoxComp, SWT.NULL).setText("");
		new Label(checkBoxComp, SWT.NULL).setText("");

		// the user exit checkbox
		userExitCheckBox = new Button(checkBoxComp, SWT.CHECK);
		userExitCheckBox.setText(IStringConstants.USEREXIT_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		userExitCheckBox.setLayoutData(grid_data);
		userExitCheckBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The path box and browse button follow the checkbox, and an empty path only fails
				// validation while the box is checked, so the page is validated again.
				userExit.setEnabled(userExitCheckBox.getSelection());
				browse.setEnabled(userExitCheckBox.getSelection());
				setPageComplete(validatePage());
			}
		});

		// the box for where the filename goes
		userExit = new org.eclipse.swt.widgets.Text(checkBoxComp, SWT.BORDER
				| SWT.SINGLE);
		grid_data = new GridData(GridData.GRAB_HORIZONTAL);
		grid_data.widthHint = 200;
		userExit.setLayoutData(grid_data);
		// Stays disabled until the user exit checkbox is checked.
		userExit.setEnabled(false);
		userExit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(validatePage());
			}
		});

		// the browse buton for the user exit
		browse = CommonControls.createBrowseFileButton(checkBoxComp,
				IStringConstants.BROWSE_BUTTON_LABEL, userExit);
		browse.setEnabled(false);

		Label fileTypeLabel = new Label(composite, SWT.NULL);
		fileTypeLabel.setText(IStringConstants.FILETYPES_LABEL);

		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		fileTypeLabel.setLayoutData(grid_data);

		new Label(composite, SWT.NULL).setText("");

		fileTypesTable = new Table(composite, SWT.CHECK | SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.heightHint = 60;
		fileTypesTable.setLayoutData(grid_data);
		// Toggling a row's check box in an SWT.CHECK table raises a selection event, so the page
		// is validated again here.
		fileTypesTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validatePage());
			}
		});

		// this is an invisible composite that holds the controls for the
		// designated filetype table.
		Composite fileTypeComp = new Composite(composite, SWT.NONE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		layout = new GridLayout();
		layout.numColumns = 2;
		fileTypeComp.setLayout(layout);
		fileTypeComp.setLayoutData(grid_data);

		// the select all composite for the filetypes table.
		selectAllComp = new SelectAllComposite(fileTypesTable);
		Composite result = selectAllComp.createControls(fileTypeComp);
		((GridData) result.getLayoutData()).horizontalSpan = 1;
		selectAllComp.addListener(this);

		// pushbutton for adding filetypes to list
		Button addFileTypes = new Button(fileTypeComp, SWT.PUSH);
		addFileTypes.setText(IStringConstants.FILETYPES_BUTTON_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 1;
		addFileTypes.setLayoutData(grid_data);

		// when file types have been added, reload the table and keep the
		// previously checked file types checked.
		addFileTypes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileTypeWizard wiz = new FileTypeWizard();
				WizardDialog dlg = new WizardDialog(getShell(), wiz);
				dlg.create();
				if (dlg.open() != Window.CANCEL) {
					// The checked labels are read before removeAll disposes the rows, then
					// restored by label text; checked types missing after the reload stay
					// unchecked.
					Vector result = getChecked();
					fileTypesTable.removeAll();
					addFileTypes();
					setChecked(result);
					fileTypesTable.redraw();
					// Select all is enabled only while the table has at least one row.
					if (fileTypesTable.getItemCount() > 0) {
						selectAllComp.setEnabled(true);
					} else {
						selectAllComp.setEnabled(false);
					}
				}
			}
		});

		// populate the table with the possible file types
		addFileTypes();
		// Runs after every control is created so all of them get the dialog font.
		Dialog.applyDialogFont(composite);
	}

	/**
	 * Sets the check boxes on for all of the file types specified in the
	 * passed in Vector
	 * 
	 * @param result     a Vector of the file types that should be checked
	 */
	public void setChecked(Vector result) {
		// Matches by label text and stops at the first match; names not found in the table are
		// ignored.
		for (int i = 0; i < result.size(); i++) {
			for (int j = 0; j < fileTypes.length; j++) {
				if (fileTypes[j].getText().equals(result.elementAt(i))) {
					fileTypes[j].setChecked(true);
					break;
				}
			}
		}
	}

	/**
	 * Returns a Vector of the file types selected in the table
	 * 
	 * @return Vector of the file types selected in the table
	 */
	public Vector getChecked() {
		// The labels come back in table order.
		Vector result = new Vector();
		for (int i = 0; i < fileTypes.length; i++) {
			if (fileTypes[i].getChecked()) {
				result.add(fileTypes[i].getText());
			}
		}

		return result;
	}

	/**
	 * Makes sure that all information has been successfully entered and returns
	 * whether or not the page is complete
	 * 
	 * @return boolean - if the page is complete
	 */
	public boolean validatePage() {
		// Cleared first so an earlier error does not stay shown once the page is valid.
		setErrorMessage(null);

		// The user exit is checked before the file types, so only one message shows at a time; a
		// path of only spaces passes.
		if (userExitCheckBox.getSelection() && userExit.getText().equals("")) {
			setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
			return false;
		}
		// At least one file type must be checked; an empty table is always invalid.
		for (int i = 0; i < fileTypes.length; i++) {
			if (fileTypes[i].getChecked()) {
				return true;
			}
		}

		// no file type has been checked
		setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
		return false;
	}

	/**
	 * Adds all of the possible filetypes to the list of known types
	 */
	final void addFileTypes() {
		IEditorRegistry registry = ((AbstractUIPlugin) MenuManagerPlugin
				.getDefault()).getWorkbench().getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();
		// Two passes: the first counts mappings so the array is sized exactly. Only mappings named
		// "*" are kept, e.g. one shown as "*.c"; a mapping for a full file name is skipped.
		int count = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i].getName().equals("*")) { //$NON-NLS-1$
				count++;
			}
		}
		// Replaces the previous array without touching the table, so the caller must clear the
		// table first or the old rows remain unlisted.
		fileTypes = new TableItem[count];
		int index = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i].getName().equals("*")) { //$NON-NLS-1$
				fileTypes[index] = new TableItem(fileTypesTable, SWT.NULL);
				fileTypes[index].setText(list[i].getLabel());
				index++;
			}
		}
	}

	/**
	 * Returns which radio button on the page is currently selected; the next
	 * page is determined by it.
	 * 
	 * @return 2 for a multiscript action, 1 for an interactive action
	 */
	public int getResult() {
		// 2 while script is selected, otherwise 1; performFinish and getNextPage both read this
		// value.
		if (scriptRadio.getSelection()) {
			return 2;
		}
		return 1;
	}

	/**
	 * Returns the next page to be displayed for this wizard. The page returned
	 * is determined by the type of action that is being created
	 * 
	 * @return the next IWizardPage
	 */
	public IWizardPage getNextPage() {
		// These page names must match the names given to the pages in
		// ComplexRemoteActionWizard.addPages.
		if (getResult() == 1) {
			return getWizard().getPage("Interactive Action Page"); //$NON-NLS-1$
		}

		return getWizard().getPage("Multiscript Action Page"); //$NON-NLS-1$
	}

	/**
	 * Returns whether or not the generic menu option should be shown for this
	 * menu item
	 * 
	 * @return boolean indicating if the generic menu should be visible
	 */
	public boolean isShowGeneric() {
		return genericCheckBox.getSelection();
	}

	/**
	 * Returns whether or not the bottom console should be cleared for this menu
	 * item
	 * 
	 * @return boolean indicating if the console should be cleared
	 */
	public boolean isClearConsole() {
		return clearConsoleCheckBox.getSelection();
	}

	/**
	 * The filename of the script to execute when the menu item is selected
	 * 
	 * @return String of the full path of the script file to be executed
	 */
	public String getUserExit() {
		return userExit.getText();
	}

	/**
	 * Returns the file types that have been checked for this action
	 * 
	 * @return the checked file types, or null if none are checked
	 */
	public Object[] getFileTypes() {
		// Returns null rather than an empty array, and the wizard reads length directly, so
		// finishing relies on validatePage having required a checked type.
		Vector v = new Vector();
		for (int i = 0; i < fileTypes.length; i++) {
			if (fileTypes[i].getChecked()) {
				v.add(fileTypes[i].getText());
			}
		}
		if (v.size() > 0) {
			return v.toArray();
		}
		return null;
	}
}
