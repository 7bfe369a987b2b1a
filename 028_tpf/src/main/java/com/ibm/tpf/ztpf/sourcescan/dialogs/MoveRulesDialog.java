package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The OK button tracks the parent-category composite's error state. A non-null error disables OK
 * and is shown in the title area.
 */
public class MoveRulesDialog extends TitleAreaDialog
implements ICompositeChangedHandler
{	
	private static final String S_DIALOG_TITLE = DialogResources.getString("MoveRulesDialog.dialogTitle"); //$NON-NLS-1$

	private static final String S_GENERAL_INSTRUCTION = DialogResources.getString("MoveRulesDialog.generalInstruction"); //$NON-NLS-1$

	EditRuleParentCategoryComposite parentSelectorComp;
	
	/**
	 * Constructor
	 */
	public MoveRulesDialog(Shell shell, CategoryModelObject initialSelection)
	{
		super(shell);
		// The composite is built here, before any controls exist. Its controls are created later
		// in createDialogArea.
		parentSelectorComp = new EditRuleParentCategoryComposite(initialSelection, this, false);
	}

	/**
	 * Overriding to set the enabled-ness of the OK button.
	 */
	protected Control createContents(Composite parent)
	{
		Control result = super.createContents(parent);
		// createDialogArea runs inside super.createContents before the button bar exists. This is
		// the first point at which the OK state can be set from the initial selection.
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(getCurrentErrorMessage() == null);
		}
		return result;
	}

	/**
	 * Implements Dialog.createDialogArea()
	 * Sets/creates the title, title image, etc.
	 * Sets up the controls.
	 */
	protected Control createDialogArea(Composite parent)
	{
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/move_rules_wiz.gif")); //$NON-NLS-1$

		Composite main = CommonControls.createComposite(parent);
		parentSelectorComp.createControls(main);
		
		setMessage(S_GENERAL_INSTRUCTION);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("moveRules")); //$NON-NLS-1$

		applyDialogFont(main);
		return main;
	}

	/**
	 * Implement ICompositeChangedHandler.handleCompositeUpdated()
	 * This is called when the parent category has changed.
	 */
	public void handleCompositeUpdated(SystemMessagePackage errorMessage) 
	{
		// The passed message is ignored. The error is fetched again from the composite so it
		// matches what getCurrentErrorMessage reports.
		validateDialog();
	}

	/**
	 * Validates the dialog and displays error messages in the dialog if needed.
	 * Controls/updates the state of the OK button.
	 */
	private void validateDialog()
	{
		SystemMessagePackage errorMsg = getCurrentErrorMessage();

		if (errorMsg != null)
		{
			errorMsg.displayInTitleAreaDialog(this);
		}
		else
		{
			setMessage(S_GENERAL_INSTRUCTION);
		}
		
		// validateDialog can be called before the button bar exists, so a null button is skipped.
		if (getButton(IDialogConstants.OK_ID) != null) {
			getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
		}
	}

	/**
	 * Get the current error message, if any, for the category fields.
	 */
	private SystemMessagePackage getCurrentErrorMessage()
	{
		return parentSelectorComp.getCurrentErrorMessage();
	}
	
	/**
	 * Get the chosen parent from the dialog.
	 */
	public CategoryModelObject getChosenParent()
	{
		return(parentSelectorComp.getChosenCategory());
	}
}
