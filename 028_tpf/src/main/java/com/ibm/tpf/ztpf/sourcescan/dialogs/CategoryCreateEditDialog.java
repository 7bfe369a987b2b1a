/*
 * Hosts the category properties composite in a title-area dialog used both to create and to edit a
 * category. The composite calls back through handleCompositeUpdated on each change. validatePage
 * then runs checkErrorMessage, shows either the instructions or the first error in the title area,
 * and enables OK only when there is no error. checkErrorMessage checks the name, then uniqueness
 * among top-level categories or among the chosen parent's subcategories, and finally the storage
 * composite's own error. After the dialog closes, callers read the chosen name, parent and storage
 * file through the delegating getters.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog for creating or editing a category
 */
public class CategoryCreateEditDialog extends TitleAreaDialog implements ICompositeChangedHandler {

	private static final String S_CREATE_DIALOG_TITLE = DialogResources.getString("CategoryCreateEditDialog.dialogTitleCreate"); //$NON-NLS-1$
	private static final String S_EDIT_DIALOG_TITLE = DialogResources.getString("CategoryCreateEditDialog.dialogTitleEdit"); //$NON-NLS-1$
	private static final String S_CREATE_GENERAL_INSTRUCTIONS = DialogResources.getString("CategoryCreateEditDialog.generalInstructionsCreate"); //$NON-NLS-1$
	private static final String S_EDIT_GENERAL_INSTRUCTIONS = DialogResources.getString("CategoryCreateEditDialog.generalInstructionsEdit"); //$NON-NLS-1$
	private static final SystemMessage SM_CATEGORY_NAME_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1217"); // $NON-NLS-1$
	private static final SystemMessage SM_CATEGORY_EXISTS_AT_TOP_LEVEL = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1218"); // $NON-NLS-1$
	private static final SystemMessage SM_CATEGORY_IS_ALREADY_A_SUBCATEGORY = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1219"); // $NON-NLS-1$
	private static final SystemMessage SM_SUBCATEGORY_PARENT_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1220"); // $NON-NLS-1$
	

	/*
	 * INSTANCE DATA
	 */
	CategegoryPropertiesComposite categoryInfoComposite;
	/**
	 * Selects the titles, instructions and help context; the edit constructor stores the value
	 * passed in, so passing false there gives the create texts.
	 */
	boolean edit = false;
	/**
	 * Set only in edit mode, so that isNameInUse can skip the category being edited.
	 */
	CategoryModelObject editCategory = null;

	/**
	 * Constructor used for create
	 */
	public CategoryCreateEditDialog(Shell shell, CategoryModelObject suggestedParent) {

		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE); 

		categoryInfoComposite = new CategegoryPropertiesComposite(suggestedParent, this);
	}

	/**
	 * Constructor used for edit
	 */
	public CategoryCreateEditDialog(Shell shell, boolean edit, CategoryModelObject existingCategory) {

		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE); 

		this.edit = edit;
		this.editCategory = existingCategory;
		categoryInfoComposite = new CategegoryPropertiesComposite(existingCategory, edit, this);
	}

	/**
	 * Create the dialog area
	 */
	protected Control createDialogArea(Composite parent) {

		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/category_wizban.gif"));  //$NON-NLS-1$

		setTitle(edit ? S_EDIT_DIALOG_TITLE : S_CREATE_DIALOG_TITLE);
		getShell().setText(edit ? S_EDIT_DIALOG_TITLE : S_CREATE_DIALOG_TITLE);

		Composite main = CommonControls.createComposite(parent);
		// The composite builds its controls and may report changes before the button bar exists,
		// which is why validatePage checks for the OK button.
		categoryInfoComposite.createControls(main);

		setMessage(edit ? S_EDIT_GENERAL_INSTRUCTIONS : S_CREATE_GENERAL_INSTRUCTIONS);

		//  F1 Help
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString(edit ? "editCategory" : "createCategory")); //$NON-NLS-1$ //$NON-NLS-2$

		Dialog.applyDialogFont(main);
		return main;
	}

	/**
	 * Sets the initial enablement of the OK button from the current input
	 */
	protected Control createContents(Composite parent) {
		// The OK button exists only after super.createContents builds the button bar, so its first
		// enablement is set here from the current input.
		Control result = super.createContents(parent);
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(checkErrorMessage() == null);
		}
		return result;
	}

	public void handleCompositeUpdated(SystemMessagePackage errorMessage) {
		validatePage();
	}

	/**
	 * Determines if all entered information is valid
	 */
	private void validatePage()
	{
		SystemMessagePackage errorMsg = checkErrorMessage();

		if (errorMsg == null) {	
			setMessage(edit ? S_EDIT_GENERAL_INSTRUCTIONS : S_CREATE_GENERAL_INSTRUCTIONS);
		} else {
			// display error message
			errorMsg.displayInTitleAreaDialog(this);
		}
		// Null while createDialogArea runs, before the button bar is built.
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
		}
	}

	/**
	 * @return the first error found in the entered information, or <code>null</code>
	 */
	private SystemMessagePackage checkErrorMessage() {
		SystemMessagePackage errorMsg = null;
		// Checks run in order and the first failure wins: a missing or blank name, a top-level
		// clash, a subcategory without a parent, a clash among the parent's subcategories, and
		// then the storage error. For example, the name memory at top level while Memory exists
		// gives the proactive top-level error.
		if (categoryInfoComposite.getChosenName() == null || categoryInfoComposite.getChosenName().trim().length() == 0) {
			errorMsg = new SystemMessagePackage(SM_CATEGORY_NAME_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		} else {
			if (categoryInfoComposite.isRootLevelSelected()) {
				CategoryModelObject[] existingCategories = ModelManager.getCategoryRoot().getRootLevelCategories();
				if (isNameInUse(categoryInfoComposite.getChosenName(), existingCategories)) {
					errorMsg = new SystemMessagePackage(SM_CATEGORY_EXISTS_AT_TOP_LEVEL, new String[]{getChosenName()});
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			} else {
				if (categoryInfoComposite.getChosenParentCategory() == null) {
					errorMsg = new SystemMessagePackage(SM_SUBCATEGORY_PARENT_MISSING, new String[]{getChosenName()});
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);

				} else {	
					CategoryModelObject[] existingCategories = getChosenParentCategory().getSubCategories();
					if (isNameInUse(getChosenName(), existingCategories)) {
						errorMsg = new SystemMessagePackage(SM_CATEGORY_IS_ALREADY_A_SUBCATEGORY, 
								new String[]{getChosenParentCategory().getName(),getChosenName()});
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					}
				}

			}

		}
		if (errorMsg == null) {
			// The storage composite's error is consulted only when the name and parent checks
			// pass.
			errorMsg = categoryInfoComposite.storageComposite.getCurrentErrorMessage();
		}
		return errorMsg;
	}

	/**
	 * @param categoryName
	 * @param existingCategories
	 * @return whether another category in the list already uses the name
	 */
	private boolean isNameInUse(String categoryName, CategoryModelObject[] existingCategories) {
		boolean used = false;
		if (categoryName != null){
			for (int i=0; i<existingCategories.length; i++) {
				// The comparison ignores case, so IO matches io. In edit mode the category
				// matching itself is ignored, so renaming Perf to perf is allowed.
				if (categoryName.compareToIgnoreCase(existingCategories[i].getName()) == 0) {
					if (editCategory == null || !existingCategories[i].equals(editCategory)) {
						used = true;
						break;
					}
				}
			}
		}
		return used;
	}

	/**
	 * @return the name for the category
	 */
	public String getChosenName() {
		return categoryInfoComposite.getChosenName();
	}

	/**
	 * @return the parentCategory
	 */
	public CategoryModelObject getChosenParentCategory() {
		return categoryInfoComposite.getChosenParentCategory();
	}

	/**
	 * @return the storageFile
	 */
	public SourceScanConfigurationFileEntry getChosenStorageFile() {
		return categoryInfoComposite.getChosenStorageFile();
	}
}
