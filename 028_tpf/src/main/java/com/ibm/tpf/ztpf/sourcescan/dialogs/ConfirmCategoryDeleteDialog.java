/*
 * Asks the user to confirm deleting a category, warning about rules that would be permanently
 * deleted and about locked content. The constructor stores the category name and the two counts.
 * createDialogArea adds one warning row for each positive count and then always adds the closing
 * question. createContents relabels the OK and Cancel buttons as yes and no once the superclass
 * has built them.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ConfirmCategoryDeleteDialog extends Dialog {

	private static final String S_DIALOG_TITLE = DialogResources.getString("ConfirmCategoryDeleteDialog.dialogTitle");//$NON-NLS-1$
	private static final String S_PERMANENT_DELETE_WARNING = DialogResources.getString("ConfirmCategoryDeleteDialog.ruleDeletionWarning");//$NON-NLS-1$
	private static final String S_LOCKED_CONTENT_WARNING = DialogResources.getString("ConfirmCategoryDeleteDialog.lockedRuleWarning");//$NON-NLS-1$
	private static final String S_ARE_YOU_SURE = DialogResources.getString("ConfirmCategoryDeleteDialog.continueDeletionQuestion");//$NON-NLS-1$
	private static final String S_YES_BUTTON_TEXT = DialogResources.getString("ConfirmCategoryDeleteDialog.yesButton");//$NON-NLS-1$
	private static final String S_NO_BUTTON_TEXT = DialogResources.getString("ConfirmCategoryDeleteDialog.noButton");//$NON-NLS-1$
	
	String categoryName;
	int permanentDeleteCount = 0;
	int lockedContentCount = 0;
	
	
	public ConfirmCategoryDeleteDialog(Shell shell, String categoryName, int permanentDeleteCount, int lockedContentCount) {
		super(shell);
		// Adds resizing to the default shell style; this has to happen before the shell is
		// created, which is why it is done in the constructor.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.categoryName = categoryName;
		this.permanentDeleteCount = permanentDeleteCount;
		this.lockedContentCount = lockedContentCount;

	}
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		getShell().setText(S_DIALOG_TITLE);

		// A zero or negative count leaves out this warning. For a category with 4 rules to delete,
		// the text gets the category name as {0} and "4" as {1}.
		if (permanentDeleteCount > 0) {
			String deleteWarningText = NLS.bind(S_PERMANENT_DELETE_WARNING, categoryName, "" + permanentDeleteCount); //$NON-NLS-1$
			// build warning area
			Composite deleteWarning = CommonControls.createComposite(main, 2);
			Label warningImage = CommonControls.createLabel(deleteWarning, "", false);//$NON-NLS-1$
			warningImage.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_WARNING));
			CommonControls.createLabel(deleteWarning, deleteWarningText, 1, 350);
		}
		
		// Shown independently of the delete warning, so both rows, either row or neither row may
		// appear above the question.
		if (lockedContentCount > 0) {
			String lockedContentText = NLS.bind(S_LOCKED_CONTENT_WARNING, categoryName, ""+lockedContentCount); //$NON-NLS-1$
			// add locked content warning, if needed
			Composite lockedWarningArea = CommonControls.createComposite(main, 2);
			Label warningImage = CommonControls.createLabel(lockedWarningArea, "", false);//$NON-NLS-1$
			warningImage.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_WARNING));
			CommonControls.createLabel(lockedWarningArea, lockedContentText, 1, 350);
		}
		
		CommonControls.createLabel(main, S_ARE_YOU_SURE, 1,350); 
	
		applyDialogFont(main);

		return main;
	}

	protected Control createContents(Composite parent) {
		// The button bar is built inside the superclass call, so the buttons exist only after it
		// returns; each button is relabelled only if it is present.
		Control result = super.createContents(parent);

		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setText(S_YES_BUTTON_TEXT);
		}
		if (getButton(IDialogConstants.CANCEL_ID) != null) {
			getButton(IDialogConstants.CANCEL_ID).setText(S_NO_BUTTON_TEXT);
		}

		return result;
	}
}
