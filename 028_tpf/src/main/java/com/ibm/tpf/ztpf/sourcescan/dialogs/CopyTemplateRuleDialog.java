package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This dialog is a variation of an EditTemplateRuleDialog with customization
 * to serve as a dialog for copying a templated rule.  The template defining
 * object is used to populate the fields, as it would be for an
 * EditTemplateRuleDialog.
 */
public class CopyTemplateRuleDialog extends EditTemplateRuleDialog {
	
	/**
	 * Resource strings for this dialog
	 */
	private static final String S_DIALOG_TITLE = 
        DialogResources.getString("CopyTemplateRuleDialog.shellTitle"); //$NON-NLS-1$
	
	private static final String S_DIALOG_MAIN_TITLE = 
        DialogResources.getString("CopyTemplateRuleDialog.dialogTitle"); //$NON-NLS-1$
	
    private static final String S_GENERAL_COPY_DIALOG_MESSAGE = 
        DialogResources.getString("CopyTemplateRuleDialog.dialogGeneralMessage"); //$NON-NLS-1$

	/**
	 * The rule produced by the copy, if any.
	 */
	ITemplatedSourceScanRule newlyCopiedRule = null;
	
	/**
	 * Constructor which takes a parentShell, a rule definition, and a category
	 * which is suggested as the parent of this to-be-copied rule.
	 * 
	 * @param parentShell The parent <code>Shell</code> to spawn this Editor dialog from.
	 * @param templateRuleToCopy The TemplateRuleModelObject to copy
	 * @param suggestedParentCategory The suggested parent category
	 */
	public CopyTemplateRuleDialog(Shell parentShell, TemplateRuleModelObject templateRuleToCopy, CategoryModelObject suggestedParentCategory)
	{
		super(parentShell, templateRuleToCopy, true, suggestedParentCategory);
		// Adds resizing to whatever shell style the superclass already set, keeping its other
		// style bits.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Overrides the superclass to create the dialog area.
	 * 
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The superclass builds the fields first, so the title, image and message set below
		// replace its values.
		Control ret = super.createDialogArea(parent);

		// update the title info
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_MAIN_TITLE);

		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$

		// Validation only runs if no error is pending yet.
		if (currentErrorMsg == null) {
			validatePage();
		}
		// Checked again after validation so the general copy message never hides an error that
		// validation may have reported.
		if (currentErrorMsg == null) {
			setMessage(S_GENERAL_COPY_DIALOG_MESSAGE);
		}

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("copyTemplateRule")); //$NON-NLS-1$
		return ret;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The superclass creates the buttons, so the OK button exists before its enablement is
		// set.
		super.createButtonsForButtonBar(parent);
		// enable OK only when there is no current error:
		getButton(Window.OK).setEnabled(currentErrorMsg == null);

	}
	
}
