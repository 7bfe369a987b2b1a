package com.ibm.tpf.ztpf.migration.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A confirmation dialog. Used when we have a potential auto-correct problem. Asks if we should proceed
 * and annoates the potential problem.
 * 
 */
public class ConfirmAutoCorrectActionDialog extends Dialog implements Listener {

	private static final String S_DIALOG_TITLE = DialogResources.getString("ConfirmAutoCorrectActionDialog.title");
	private static final String S_CONTINUE_QUESTION = DialogResources.getString("ConfirmAutoCorrectActionDialog.continueQuestion");
	private static final String S_YES_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.yesButton");
	private static final String S_NO_BUTTON = DialogResources.getString("ConfirmAutoCorrectActionDialog.noButton");
        
	private SystemMessagePackage unresolvableMessage;
	private SystemMessagePackage probableMessage;
	
	// The label width for warning labels.
	private static final int MAX_LABEL_WIDTH = 600;
	
	// False unless the user indicates otherwise.
	boolean fixPotential = false;
	
	/**
	 * Standard constructor.
	 * @param shell The parent shell
	 * @param unresolvableProblem The message describing a problem that cannot be resolved, or null.
	 * @param potentialProblem The message describing a potential problem, or null.
	 */
	public ConfirmAutoCorrectActionDialog(Shell shell, SystemMessagePackage unresolvableProblem, 
			SystemMessagePackage potentialProblem){
		super(shell);
		this.unresolvableMessage = unresolvableProblem;
		this.probableMessage = potentialProblem;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
	    getShell().setText(S_DIALOG_TITLE);
	    
		// A one-column composite stacks the sections vertically: warnings, then a blank line, then
		// the question.
		Composite main = CommonControls.createComposite(parent, 1);
		
		if (unresolvableMessage != null) {
		    // Two columns put the warning icon beside its message text, with the text limited to
		    // MAX_LABEL_WIDTH.
		    Composite warningDescriptionComp = CommonControls.createComposite(main, 2);
		    Label iconLabel = CommonControls.createLabel(warningDescriptionComp, ""); //$NON-NLS-1$
		    iconLabel.setImage(getImage("dialog_warning_image")); //$NON-NLS-1$
	        CommonControls.createLabel(warningDescriptionComp, unresolvableMessage.getErrorWithInstructions(), MAX_LABEL_WIDTH);
		}
		
		// The blank separator label appears only when both warnings are shown.
		if (unresolvableMessage != null && probableMessage != null) {
            CommonControls.createLabel(main, ""); //$NON-NLS-1$
		}
		
		if (probableMessage != null) {
            Composite warningDescriptionComp = CommonControls.createComposite(main, 2);
            Label iconLabel = CommonControls.createLabel(warningDescriptionComp, ""); //$NON-NLS-1$
            iconLabel.setImage(getImage("dialog_warning_image")); //$NON-NLS-1$
            CommonControls.createLabel(warningDescriptionComp, probableMessage.getErrorWithInstructions(), MAX_LABEL_WIDTH);
		}
		
		// The spacer and the continue question are always added, even when both messages are null.
		CommonControls.createLabel(main, ""); //$NON-NLS-1$
		CommonControls.createLabel(main, S_CONTINUE_QUESTION);
		
		applyDialogFont(main);
		
		return main;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        
        // We use our own constants when setting up the buttons
        if ((getButton(IDialogConstants.OK_ID) != null) && (getButton(IDialogConstants.CANCEL_ID) != null)) {
        	// OK and Cancel are the buttons made by the superclass.
        	// Relabelling them keeps their return codes, so yes returns OK and no returns Cancel.
        	getButton(IDialogConstants.OK_ID).setText(S_YES_BUTTON);
        	getButton(IDialogConstants.CANCEL_ID).setText(S_NO_BUTTON);
        }
	}

     
	public void handleEvent(Event event) {
	}
	
	/**
	 * Returns true if the user wants the program to forge on, correcting potential problems.
	 * @return True if potential problems should be corrected.
	 */
	public boolean getFixPotentialProblems() {
		return fixPotential;
	}
}
