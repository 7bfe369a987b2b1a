/*
 * Shows a warning that a file could not be mapped, with instructions, and turns the OK button into
 * a Retry button. Pressing Retry calls the provider's retry method. A non-null result replaces the
 * warning text and keeps the dialog open, while null marks success and closes it. Callers open the
 * dialog, then read exitedWithOK; getFailureMessage builds the warning text from a host and a
 * path.
 */
package com.ibm.tpf.rseextensions.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UnableToConnectToFileDialog extends Dialog
{

    /**
     * Set only when a retry returns null, so Cancel or closing the window leaves it false and
     * exitedWithOK reports whether the mapping was resolved.
     */
    boolean exit_success = false;
    private final static String S_DIALOG_TITLE = RSEDialogResources
            .getString("UnableToConnectToFileDialog.title"); //$NON-NLS-1$

    private final static String S_INSTRUCTION_ONE = RSEDialogResources
            .getString("UnableToConnectToFileDialog.instructions_option_1"); //$NON-NLS-1$

    private final static String S_INSTRUCTION_OR = RSEDialogResources
            .getString("UnableToConnectToFileDialog.instructions_or"); //$NON-NLS-1$

    private final static String S_INSTRUCTION_TWO = RSEDialogResources
            .getString("UnableToConnectToFileDialog.instructions_option_2"); //$NON-NLS-1$

    private final static String S_RETRY_BUTTON_TEXT = IDialogConstants.RETRY_LABEL;

    /**
     * Starts as the constructor's message and is overwritten by each retry's result, which is null
     * after a successful retry.
     */
    private String last_failure_reason = null;

    IRetryProvider retry_class = null;

    private final static String SM_FAILED_TO_FIND_MOUNT_LEVEL_ONE = RSEDialogResources
            .getString("UnableToConnectToFileDialog.fileNotFoundLevelOne"); //$NON-NLS-1$

    private final static String SM_FAILED_TO_FIND_MOUNT_LEVEL_TWO = RSEDialogResources
            .getString("UnableToConnectToFileDialog.fileNotFoundLevelTwo"); //$NON-NLS-1$

    /**
     * Kept as a field so okPressed can change its text in place; it is created in
     * createDialogArea, which must run before any retry.
     */
    Label warning_message;

    public UnableToConnectToFileDialog(Shell shell, IRetryProvider retry_provider,
            String original_failure)
    {
        super(shell);
        last_failure_reason = original_failure;
        retry_class = retry_provider;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        Composite main = CommonControls.createComposite(parent, 1);
        parent.getShell().setText(S_DIALOG_TITLE);
        Composite warning_area = CommonControls.createComposite(main, 2);
        // Empty text, so only the warning image shows beside the message in the two-column row.
        Label warning_icon = CommonControls.createLabel(warning_area, "", false); //$NON-NLS-1$
        warning_icon.setImage(JFaceResources.getImageRegistry().get(
                "dialog_warning_image")); //$NON-NLS-1$

        warning_message = CommonControls.createLabel(warning_area, last_failure_reason);

        CommonControls.createLabel(main, S_INSTRUCTION_ONE);
        CommonControls.createLabel(main, S_INSTRUCTION_OR);
        CommonControls.createLabel(main, S_INSTRUCTION_TWO);

        Dialog.applyDialogFont(main);
        return main;
    }

    // The OK button is relabelled as the retry button
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // The OK button becomes Retry and pressing it still
        // runs okPressed.
        getButton(IDialogConstants.OK_ID).setText(S_RETRY_BUTTON_TEXT);
    }

    @Override
    protected void okPressed()
    {
        // The provider's result is null on success, or a fresh failure message to show.
        last_failure_reason = retry_class.retry();
        if (last_failure_reason != null)
        {
            warning_message.setText(last_failure_reason);
        }
        else
        { // the container has now been resolved
            exit_success = true;
            // Closing happens only here, so a failed retry keeps the dialog open for another
            // attempt.
            super.okPressed();
        }
    }

    public static String getFailureMessage(String host, String file_path)
    {
        String all_text = SM_FAILED_TO_FIND_MOUNT_LEVEL_ONE + "  " //$NON-NLS-1$
                + SM_FAILED_TO_FIND_MOUNT_LEVEL_TWO;
        // The file name, parent path and host are passed in that order to fill the combined
        // message text.
        String[] variables = {
                ConnectionPath.getFileNameOnly(file_path), ConnectionPath.getParentPath(file_path),
                host
        };
        return ExtendedString.substituteVariables(all_text, variables);
    }

    public boolean exitedWithOK()
    {
        return exit_success;
    }

}
