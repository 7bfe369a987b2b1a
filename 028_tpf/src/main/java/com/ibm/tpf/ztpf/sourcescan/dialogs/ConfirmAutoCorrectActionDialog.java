/*
 * Builds the confirmation dialog shown before auto-correcting scan errors, and records whether
 * potential problems should also be fixed. The constructor stores two optional messages, the
 * prompt flag and the selection details. createDialogArea reads them to choose which warnings
 * appear, and the two private message builders turn the selection details into the summary line
 * and the closing question. When a probable-problem message is present and prompting is on, two
 * radio buttons send their selection events to handleEvent, which copies the choice into
 * fixPotential so getFixPotentialProblems can report it. The OK and Cancel buttons are relabelled
 * with yes and no texts.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.ZTPFMigrationHelpResources;
import com.ibm.tpf.ztpf.sourcescan.util.ErrorListSelectionDetails;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Registers itself as the SWT listener for the radio buttons, so handleEvent receives their
 * selection events.
 */
public class ConfirmAutoCorrectActionDialog extends Dialog implements Listener {

	private final static String S_DIALOG_TITLE = DialogResources.getString("ConfirmAutoCorrectActionDialog.title");//$NON-NLS-1$
	private final static String S_CONTINUE_QUESTION = DialogResources.getString("ConfirmAutoCorrectActionDialog.continueQuestion");//$NON-NLS-1$
	private final static String S_YES_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.yesButton");//$NON-NLS-1$
	private final static String S_NO_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.noButton");//$NON-NLS-1$
	private final static String S_FIX_QUESTION = DialogResources.getString("ConfirmAutoCorrectActionDialog.fixQuestion");//$NON-NLS-1$
	private final static String S_NO_FIX = DialogResources.getString("ConfirmAutoCorrectActionDialog.dontFixRadioButton");//$NON-NLS-1$
	private final static String S_YES_FIX = DialogResources.getString("ConfirmAutoCorrectActionDialog.fixRadioButton");//$NON-NLS-1$
	private final static String S_FILES_CHANGED_WARNING = DialogResources.getString("ConfirmAutoCorrectActionDialog.confirmChangingFileContents");//$NON-NLS-1$
	private final static String S_CONFIRM_ERRORS_MANY_FILES = DialogResources.getString("ConfirmAutoCorrectActionDialog.confirmFixErrorsManyFiles");//$NON-NLS-1$
	private final static String S_CONFIRM_ERRORS_ONE_FILE = DialogResources.getString("ConfirmAutoCorrectActionDialog.confirmFixErrorsOneFile");//$NON-NLS-1$
	private final static String S_SELECTION_DETAIL_MANY_FILE = DialogResources.getString("ConfirmAutoCorrectActionDialog.selectionDetailsManyFiles");//$NON-NLS-1$
	private final static String S_SELECTION_DETAIL_SINGLE_FILE = DialogResources.getString("ConfirmAutoCorrectActionDialog.selectionDetailSingleFile");//$NON-NLS-1$
					
	private SystemMessagePackage unresolvableMessage;
	private SystemMessagePackage probableMessage;
	/**
	 * Whether the fix-or-not radio buttons are offered; it only takes effect when probableMessage
	 * is non-null.
	 */
	private boolean promptPotential = false;
	/**
	 * Supplies the counts and first affected file used to word the summary and the question; when
	 * null, the summary is an empty label and the generic continue question is used.
	 */
	private ErrorListSelectionDetails selectionDetails;
	/**
	 * Passed as the width argument to every message label in this dialog.
	 */
	private static final int MAX_LABEL_WIDTH = 600;
	
	
	public ConfirmAutoCorrectActionDialog(Shell shell, SystemMessagePackage unresolvableMessage, SystemMessagePackage propableMessage, 
										  boolean promptPotential, ErrorListSelectionDetails selectionDetails) {
		super(shell);
		this.unresolvableMessage = unresolvableMessage;
		this.probableMessage = propableMessage;
		this.promptPotential = promptPotential;
		this.selectionDetails = selectionDetails;
	}
	

	@Override
	protected Control createDialogArea(Composite parent) {
		
		getShell().setText(S_DIALOG_TITLE);
		Composite main = CommonControls.createComposite(parent, 1);
		// The summary always comes first; it is an empty label when selectionDetails is null.
		CommonControls.createLabel(main, getSelectionSummaryMessage());
		
		if (unresolvableMessage != null) {
			// warning icon and message
			Composite warningComp = CommonControls.createComposite(main, 2);
			Label warningIcon = CommonControls.createLabel(warningComp, "");
			// Looks up the warning image stored under this key in the JFace dialog image registry.
			warningIcon.setImage(getImage("dialog_warning_image"));
			CommonControls.createLabel(warningComp, unresolvableMessage.getErrorWithInstructions(), 1, MAX_LABEL_WIDTH);
		}
		
		// A blank label separates the two warnings, and is added only when both are shown.
		if (unresolvableMessage != null && probableMessage != null) {
			CommonControls.createLabel(main, "");  // separator label
		}
		
		if (probableMessage != null) {
			// warning icon and message
			Composite warningComp = CommonControls.createComposite(main, 2);
			Label warningIcon = CommonControls.createLabel(warningComp, "");
			warningIcon.setImage(getImage("dialog_warning_image"));
			CommonControls.createLabel(warningComp, probableMessage.getErrorWithInstructions(), 1, MAX_LABEL_WIDTH);
			if (promptPotential) {
				// create radio buttons
				Composite fixQuestionArea = CommonControls.createComposite(main, 1);
				CommonControls.createLabel(fixQuestionArea, S_FIX_QUESTION);
				CommonControls.createLabel(fixQuestionArea, "");  // blank label
				dontFixRadioButton = CommonControls.createRadioButton(fixQuestionArea, S_NO_FIX);
				fixRadioButton = CommonControls.createRadioButton(fixQuestionArea, S_YES_FIX);
				// Don't fix starts selected, which matches the false default of fixPotential, so
				// closing without touching the radios reports no fix.
				dontFixRadioButton.setSelection(true);
				// Both buttons report to handleEvent because selecting one radio also deselects
				// the other; either event leads to fixRadioButton being read again.
				fixRadioButton.addListener(SWT.Selection, this);
				dontFixRadioButton.addListener(SWT.Selection, this);
			}
		}
		
		// With neither message, a generic warning that file contents will change is shown instead,
		// so at least one warning always appears.
		if (unresolvableMessage == null && probableMessage == null) {
			Composite warningComp = CommonControls.createComposite(main, 2);
			Label warningIcon = CommonControls.createLabel(warningComp, "");
			warningIcon.setImage(getImage("dialog_warning_image"));
			CommonControls.createLabel(warningComp, S_FILES_CHANGED_WARNING, 1, MAX_LABEL_WIDTH);
		}
		
		
		CommonControls.createLabel(main, "");  // new line
		
		CommonControls.createLabel(main, getConfirmationQuestion());
		// Attaches this dialog's context help id to the main composite.
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, ZTPFMigrationHelpResources.getHelpResourceString("confirmcorrect"));
		applyDialogFont(main);
		
		return main;
	}
	
	
	/**
	 * Picks the closing question: the generic continue text without selection details, the
	 * many-files text bound to the file count when more than one file is affected, and otherwise
	 * the one-file text bound to the first affected file's path or name. For example, a count of 3
	 * binds "3" into {0} of the many-files text.
	 */
	private String getConfirmationQuestion() {
		String question = S_CONTINUE_QUESTION;
		if (selectionDetails != null) {
			if (selectionDetails.getAffectedFileCount() > 1) {
				question = NLS.bind(S_CONFIRM_ERRORS_MANY_FILES, ""+selectionDetails.getAffectedFileCount()); //$NON-NLS-1$
			}
			else { // only 1 file
				question = NLS.bind(S_CONFIRM_ERRORS_ONE_FILE, selectionDetails.getFirstAffectedFile().getPathWithFilterOrFileName()); 
			}
		}
		return question;
	}
		
	
	/**
	 * Builds the summary line from the selection size and the affected files; with 5 selected
	 * errors across 2 files, the many-files text gets "5" as {0} and "2" as {1}. A count of 1 or
	 * less uses the single-file text, with the first affected file's path or name as {1}.
	 */
	private String getSelectionSummaryMessage() {
		String detailMessage = ""; //$NON-NLS-1$
		if (selectionDetails != null) {
			int selectionSize = selectionDetails.getSelectionSize();
			if (selectionDetails.getAffectedFileCount() > 1) {
				detailMessage = NLS.bind(S_SELECTION_DETAIL_MANY_FILE, ""+selectionSize, ""+selectionDetails.getAffectedFileCount()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else { // 1 file
				detailMessage = NLS.bind(S_SELECTION_DETAIL_SINGLE_FILE, ""+selectionSize, selectionDetails.getFirstAffectedFile().getPathWithFilterOrFileName()); //$NON-NLS-1$ 
			}
		}
		
		return detailMessage;
	}
	
	
	protected void createButtonsForButtonBar(Composite parent) {
	
		// The superclass creates the standard OK and Cancel buttons, so the relabelling must come
		// after this call.
		super.createButtonsForButtonBar(parent);
		
		// The buttons are relabelled only if both exist.
		if (getButton(IDialogConstants.OK_ID) != null && getButton(IDialogConstants.CANCEL_ID) != null) {
			getButton(IDialogConstants.OK_ID).setText(S_YES_BUTTON);
			getButton(IDialogConstants.CANCEL_ID).setText(S_NO_BUTTON);
		}
	}


	public void handleEvent(Event event) {
		// Events from any widget other than the two radio buttons are ignored.
		if (event.widget != null && (event.widget.equals(fixRadioButton) || event.widget.equals(dontFixRadioButton)))
			handleFixRadioButtonChange();
	}
	
	
	/**
	 * Returns the last recorded radio choice, which is false if the radios were never shown or
	 * never changed. It reads the stored field, not the button.
	 */
	public boolean getFixPotentialProblems() {
		return fixPotential;
	}
	
	
	private void handleFixRadioButtonChange() {
		// Runs for events from either radio button; reading fixRadioButton gives the current
		// choice whichever button fired.
		fixPotential = fixRadioButton.getSelection();
	}
	
	/**
	 * Created only when the radio prompt is shown; otherwise they stay null and no events arrive
	 * for them.
	 */
	Button fixRadioButton, dontFixRadioButton;
	/**
	 * The user's fix choice, updated on each radio selection event.
	 */
	boolean fixPotential = false;
	
}
