/*
 * Asks the user to confirm deleting one or more selected preconditions. The constructor stores the
 * selection count. createDialogArea uses that count to choose singular or plural wording for the
 * title, the warning and the question. createContents relabels the OK and Cancel buttons with the
 * yes and no texts that the category delete dialog also uses.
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

public class ConfirmDeletePreconditionDialog extends Dialog {

	private static final String S_DIALOG_TITLE_SINGULAR = DialogResources.getString("ConfirmDeletePreconditionDialog.dialogTitleSingular");//$NON-NLS-1$
	private static final String S_DIALOG_TITLE_PLURAL = DialogResources.getString("ConfirmDeletePreconditionDialog.dialogTitlePlural");//$NON-NLS-1$
	private static final String S_DELETE_PRECONS_WARNING = DialogResources.getString("ConfirmDeletePreconditionDialog.warning");//$NON-NLS-1$
	private static final String S_PRECONDITION_SINGULAR = DialogResources.getString("ConfirmDeletePreconditionDialog.preconditionSingular");//$NON-NLS-1$
	private static final String S_PRECONDITION_PLURAL = DialogResources.getString("ConfirmDeletePreconditionDialog.preconditionPlural");//$NON-NLS-1$
	private static final String S_ARE_YOU_SURE = DialogResources.getString("ConfirmDeletePreconditionDialog.continueDeletionQuestion");//$NON-NLS-1$
	private static final String S_YES_BUTTON_TEXT = DialogResources.getString("ConfirmCategoryDeleteDialog.yesButton");//$NON-NLS-1$
	private static final String S_NO_BUTTON_TEXT = DialogResources.getString("ConfirmCategoryDeleteDialog.noButton");//$NON-NLS-1$
	
	int numSelectedPreconditions;
	
	public ConfirmDeletePreconditionDialog(Shell shell, int numSelectedPreconditions) {
		super(shell);
		// Lets the user resize the dialog; the style is set here because the shell does not exist
		// yet.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.numSelectedPreconditions = numSelectedPreconditions;
	}
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		// Both texts start empty and stay empty when the count is zero or negative, since neither
		// branch below runs; in that case the title is also left unset.
		String referencingRuleWarningText = "";
		String question = "";
		if (numSelectedPreconditions == 1) {
			getShell().setText(S_DIALOG_TITLE_SINGULAR);
			// The singular or plural noun is bound into {0} of both the warning and the question,
			// so the same two templates serve either case.
			referencingRuleWarningText = NLS.bind(S_DELETE_PRECONS_WARNING, S_PRECONDITION_SINGULAR); 
			question = NLS.bind(S_ARE_YOU_SURE, S_PRECONDITION_SINGULAR);
		}
		else if (numSelectedPreconditions > 1) {
			getShell().setText(S_DIALOG_TITLE_PLURAL);
			referencingRuleWarningText = NLS.bind(S_DELETE_PRECONS_WARNING, S_PRECONDITION_PLURAL); 
			question = NLS.bind(S_ARE_YOU_SURE, S_PRECONDITION_PLURAL);
		}
		// The warning row and its icon are built whatever the count.
		Composite warningArea = CommonControls.createComposite(main, 2);
		Label warningImage = CommonControls.createLabel(warningArea, "", false);//$NON-NLS-1$
		warningImage.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_WARNING));
		CommonControls.createLabel(warningArea, referencingRuleWarningText, 1, 300);
		CommonControls.createLabel(main, question);
	
		applyDialogFont(main);

		return main;
	}

	
	protected Control createContents(Composite parent) {
		// The buttons exist only after the superclass builds the button bar, so the relabelling
		// follows this call.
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
