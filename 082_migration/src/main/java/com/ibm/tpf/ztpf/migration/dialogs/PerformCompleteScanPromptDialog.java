package com.ibm.tpf.ztpf.migration.dialogs;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A prompt dialog. Shows a warning and a note about repeating the scan, then asks
 * whether a complete scan should be performed.
 * 
 */
public class PerformCompleteScanPromptDialog extends Dialog {

	private static final String S_DIALOG_TITLE = DialogResources.getString("PerformCompleteScanPromptDialog.title");
	private static final String S_WARNING_MESSAGE = DialogResources.getString("PerformCompleteScanPromptDialog.warning");
	private static final String S_NOTE_ABOUT_REPEAT_SCAN = DialogResources.getString("PerformCompleteScanPromptDialog.note");
	private static final String S_QUESTION = DialogResources.getString("PerformCompleteScanPromptDialog.question");
	/**
	 * The button labels reuse the ConfirmAutoCorrectActionDialog keys, so both dialogs show the
	 * same yes and no text.
	 */
	private static final String S_YES_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.yesButton");
	private static final String S_NO_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.noButton");
        
	/**
	 * Standard constructor.
	 * @param shell The parent shell
	 */
	public PerformCompleteScanPromptDialog(Shell shell){
		super(shell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// Layout order is warning, blank line, repeat-scan note, blank line, then the question
		// with an icon in a two-column row.
		Composite main = CommonControls.createComposite(parent, 1);
	    getShell().setText(S_DIALOG_TITLE);
	    
	    // Add the initial warning...
        CommonControls.createLabel(main, S_WARNING_MESSAGE, true);
        // Empty labels serve only as vertical spacers.
        CommonControls.createLabel(main, ""); //$NON-NLS-1$
        CommonControls.createLabel(main, S_NOTE_ABOUT_REPEAT_SCAN);
        CommonControls.createLabel(main, ""); //$NON-NLS-1$
        // Add the question...
        Composite warningDescriptionComp = CommonControls.createComposite(main, 2);
        Label iconLabel = CommonControls.createLabel(warningDescriptionComp, ""); //$NON-NLS-1$
        iconLabel.setImage(getImage("dialog_question_image")); //$NON-NLS-1$
        CommonControls.createLabel(warningDescriptionComp, S_QUESTION, true);
		applyDialogFont(main);
		
		return main;
	}

	protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        
        // We use our own constants when setting up the buttons
        if ((getButton(IDialogConstants.OK_ID) != null) && (getButton(IDialogConstants.CANCEL_ID) != null)) {
        	// Only the text of OK and Cancel changes, so yes still
        	// returns OK.
        	getButton(IDialogConstants.OK_ID).setText(S_YES_BUTTON);
        	getButton(IDialogConstants.CANCEL_ID).setText(S_NO_BUTTON);
        }
	}

}
