/*
 * Shows a modal warning that names a host, adds advice and a yes/no question, and records whether
 * the user chose Yes. The constructor stores the host name, and createDialogArea puts it into the
 * detection message beside a warning icon. The OK and Cancel buttons are relabelled Yes and No.
 * Only okPressed sets the flag that isAnswerYes reports once the dialog has closed.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ConnectionDetectedDialog extends Dialog
	{
	/**
	 * Marker in the detected message that gets replaced by the host name.
	 */
	private static final String S_PLACE_HOLDER = "%#";							 //$NON-NLS-1$
	
	private static final boolean START_AT_ZERO = false;

	// NLS properties
	private static final String S_TITLE = DialogResources.getString("ConnectionDetectedDialog.title");								//$NON-NLS-1$
	private static final String S_DETECTED_MESSAGE = DialogResources.getString("ConnectionDetectedDialog.information");				//$NON-NLS-1$
	private static final String S_WARNING_MESSAGE = DialogResources.getString("ConnectionDetectedDialog.Advice");					//$NON-NLS-1$
	private static final String S_QUESTION = DialogResources.getString("ConnectionDetectedDialog.question");						//$NON-NLS-1$
	private static final String S_YES = IDialogConstants.YES_LABEL;
	private static final String S_NO = IDialogConstants.NO_LABEL;

	/**
	 * Starts false and becomes true only in okPressed, so callers should read it through
	 * isAnswerYes after the dialog closes.
	 */
	private boolean answer_is_yes = false;
	private String host_name = null;
	
	public ConnectionDetectedDialog(Shell shell, String host_name)
		{
		super(shell);
		this.host_name = host_name;
		}

	public boolean isAnswerYes()
		{
		return(this.answer_is_yes);
		}
	
	protected Control createDialogArea(Composite parent) 
		{
		Composite main = CommonControls.createComposite(parent, 1); // this is a simple case - each op is on a separate line
		
		getShell().setText(S_TITLE);

		// create the explanation text
		Composite warning_area = CommonControls.createComposite(main, 2);
		
		Label warning_icon = CommonControls.createLabel(warning_area, "", false);	//$NON-NLS-1$
		warning_icon.setImage(JFaceResources.getImageRegistry().get("dialog_warning_image"));	//$NON-NLS-1$
		
		// The host name is the single value supplied for the placeholder, so the message names the
		// host the dialog was built for.
		String detection_message = ExtendedString.substituteVariables(S_PLACE_HOLDER, START_AT_ZERO, S_DETECTED_MESSAGE, new String[] { this.host_name });
		
		CommonControls.createLabel(warning_area, detection_message);
		
		CommonControls.createLabel(main, S_WARNING_MESSAGE);
		
		CommonControls.createLabel(main, S_QUESTION);
		
		Dialog.applyDialogFont(main);
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Context help is attached only when a workbench is available; without one the dialog
		// still opens, just with no help link.
		if (workbench != null)
			{
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
			helpSystem.setHelp(main, Resources.getHelpResourceString("connectiondetected")); //$NON-NLS-1$
			}
		return(main);
		}
	
	protected void createButtonsForButtonBar(Composite parent)
		{
		// The superclass creates the OK and Cancel buttons, so the relabelling below must come
		// after this call or getButton would find nothing.
		super.createButtonsForButtonBar(parent);
		
		// Closing the dialog any other way leaves the answer false.
		this.getButton(IDialogConstants.OK_ID).setText(S_YES);
		this.getButton(IDialogConstants.CANCEL_ID).setText(S_NO);
		}

	protected void okPressed()
		{
		// Set before super.okPressed closes the dialog, so the answer is already recorded when the
		// caller checks it.
		this.answer_is_yes = true;
		super.okPressed();
		}
	}
