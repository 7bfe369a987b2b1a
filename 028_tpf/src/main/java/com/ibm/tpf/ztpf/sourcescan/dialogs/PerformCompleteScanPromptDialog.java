/*
 * Shows a confirmation prompt about rescanning all code: a bold warning, a note and a question
 * beside a question icon, with Yes and No buttons. createDialogArea builds the labels in a
 * single-column composite and attaches the "completescan" help topic, then
 * createButtonsForButtonBar relabels the standard OK and Cancel buttons after the superclass
 * creates them. Yes keeps the OK code and No keeps the Cancel code, so callers test the result of
 * open() against OK.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.ZTPFMigrationHelpResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This prompt dialog displays information about rescanning all code and asks the user wheather or not
 * they want to perform that task.
 *
 */
public class PerformCompleteScanPromptDialog extends Dialog {

	// general dialog controls
	private static final String S_DIALOG_TITLE =
		DialogResources.getString("PerformCompleteScanPromptDialog.title"); //$NON-NLS-1$
	private static final String S_WARNING_MESSAGE =
	    DialogResources.getString("PerformCompleteScanPromptDialog.warning"); //$NON-NLS-1$
	private static final String S_NOTE_ABOUT_REPEAT_SCAN =
	    DialogResources.getString("PerformCompleteScanPromptDialog.note"); //$NON-NLS-1$
	private static final String S_QUESTION =
	    DialogResources.getString("PerformCompleteScanPromptDialog.question"); //$NON-NLS-1$

	// names for buttons
	private static final String S_YES_BUTTON =
		DialogResources.getString("ConfirmAutoCorrectActionDialog.yesButton"); //$NON-NLS-1$
	/**
	 * Both button labels come from ConfirmAutoCorrectActionDialog resource keys, so editing those
	 * strings changes this dialog too.
	 */
	private static final String S_NO_BUTTON =
		DialogResources.getString("ConfirmAutoCorrectActionDialog.noButton"); //$NON-NLS-1$

	/** 
	 * Constructor.
	 * 
	 * @param parentShell The parent shell.
	 */
	public PerformCompleteScanPromptDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog
	 */
	protected Control createDialogArea(Composite parent) {

		Composite main = CommonControls.createComposite(parent, 1);
		
		getShell().setText(S_DIALOG_TITLE);
		
		CommonControls.createLabel(main, S_WARNING_MESSAGE, true);
			// Empty labels serve as blank spacer rows between the message blocks.
			CommonControls.createLabel(main, ""); //$NON-NLS-1$
		CommonControls.createLabel(main, S_NOTE_ABOUT_REPEAT_SCAN);
			CommonControls.createLabel(main, ""); //$NON-NLS-1$
		
		// Two columns place the icon to the left of the question text.
		Composite questionComp = CommonControls.createComposite(main, 2);
		
		Label questionIcon = CommonControls.createLabel(questionComp, ""); //$NON-NLS-1$
		questionIcon.setImage(getImage("dialog_question_image")); //$NON-NLS-1$
		
		CommonControls.createLabel(questionComp, S_QUESTION, true);
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		// Registered on main, so F1 pressed inside the content area opens this topic.
		helpSystem.setHelp(main, ZTPFMigrationHelpResources.getHelpResourceString("completescan")); //$NON-NLS-1$
		
		// Runs after every label exists so all children pick up the dialog font.
		Dialog.applyDialogFont(main);
		
		return main;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		
		// The superclass creates the OK and Cancel buttons here; getButton returns null before
		// this call, so relabelling must follow it.
		super.createButtonsForButtonBar(parent);
		
		if (getButton(Dialog.OK) != null && getButton(Dialog.CANCEL) != null) {
			getButton(Dialog.OK).setText(S_YES_BUTTON);
			getButton(Dialog.CANCEL).setText(S_NO_BUTTON);
		}
	}
}
