/*
 * Asks the user to confirm deleting rules, with separate warnings for template rules and plugin
 * rules. The constructor stores the two counts. createDialogArea adds a warning row for each
 * positive count, template first, and then always adds the closing question. createContents
 * relabels OK and Cancel with the yes and no texts shared with the category delete dialog.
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

public class ConfirmRuleDeleteDialog extends Dialog {

	private static final String S_DIALOG_TITLE = DialogResources.getString("ConfirmRuleDeleteDialog.dialogTitle");//$NON-NLS-1$
	private static final String S_PERMANENT_DELETE_TEMPLATE_WARNING = DialogResources.getString("ConfirmRuleDeleteDialog.templateRuleWarning");//$NON-NLS-1$
	private static final String S_PLUGIN_RULE_DELETE_WARNING = DialogResources.getString("ConfirmRuleDeleteDialog.pluginRuleWarning");//$NON-NLS-1$
	private static final String S_ARE_YOU_SURE = DialogResources.getString("ConfirmRuleDeleteDialog.continueDeletionQuestion");//$NON-NLS-1$
	private static final String S_YES_BUTTON_TEXT = DialogResources.getString("ConfirmCategoryDeleteDialog.yesButton");//$NON-NLS-1$
	private static final String S_NO_BUTTON_TEXT = DialogResources.getString("ConfirmCategoryDeleteDialog.noButton");//$NON-NLS-1$
	
	private int pluginRuleCount = 0;
	private int templateRuleCount = 0;
	
	/**
	 * The plugin count comes first and the template count second; swapping them at a call site
	 * swaps which warning shows which number.
	 */
	public ConfirmRuleDeleteDialog(Shell shell, int pluginRuleCount, int templateRuleCount) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.templateRuleCount = templateRuleCount;
		this.pluginRuleCount = pluginRuleCount;
	} 
	
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		getShell().setText(S_DIALOG_TITLE);
		if (templateRuleCount > 0) {
			// With 3 template rules, "3" is bound into {0} of the template warning; a zero or
			// negative count skips this row.
			String templateDeleteWarning = NLS.bind(S_PERMANENT_DELETE_TEMPLATE_WARNING, ""+templateRuleCount);//$NON-NLS-1$
			// build warning area
			Composite templateWarningArea = CommonControls.createComposite(main, 2);
			Label warningImage = CommonControls.createLabel(templateWarningArea, "", false);//$NON-NLS-1$
			warningImage.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_WARNING));
			CommonControls.createLabel(templateWarningArea, templateDeleteWarning, true);
		}
		// Independent of the template row, so both warnings, one or neither may appear above the
		// question.
		if (pluginRuleCount > 0) {
			String pluginDeleteWarning = NLS.bind(S_PLUGIN_RULE_DELETE_WARNING, ""+pluginRuleCount);//$NON-NLS-1$
			// build warning area
			Composite pluginWarningArea = CommonControls.createComposite(main, 2);
			Label warningImage = CommonControls.createLabel(pluginWarningArea, "", false);//$NON-NLS-1$
			warningImage.setImage(getShell().getDisplay().getSystemImage(SWT.ICON_WARNING));
			CommonControls.createLabel(pluginWarningArea, pluginDeleteWarning, true);
		}
		
		CommonControls.createLabel(main, S_ARE_YOU_SURE, true);
		
		applyDialogFont(main);

		return main;
	}

	
	protected Control createContents(Composite parent) {
		// The button bar is created during this superclass call, so the relabelling has to come
		// after it; any button that is absent is skipped.
		Control result = super.createContents(parent);

		// ensure buttons contain correct text
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setText(S_YES_BUTTON_TEXT);
		}
		if (getButton(IDialogConstants.CANCEL_ID) != null) {
			getButton(IDialogConstants.CANCEL_ID).setText(S_NO_BUTTON_TEXT);
		}

		return result;
	}
	
}
