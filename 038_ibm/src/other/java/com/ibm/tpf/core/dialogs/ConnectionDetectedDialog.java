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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This dialog tells the user that a connection to a host was detected and asks a yes/no
 * question about it.
 */
public class ConnectionDetectedDialog extends Dialog
{
    // the place holder for variables in the warning message
    private static final String S_PLACE_HOLDER     = "%#";          //$NON-NLS-1$
    // flag used to determine routine to use to substitute variables
    private static final boolean START_AT_ZERO     = false;

    private static final String  S_TITLE            = DialogResources
                                                        .getString("ConnectionDetectedDialog.title");      //$NON-NLS-1$
    private static final String  S_DETECTED_MESSAGE = DialogResources
                                                        .getString("ConnectionDetectedDialog.information"); //$NON-NLS-1$
    private static final String  S_WARNING_MESSAGE  = DialogResources
                                                        .getString("ConnectionDetectedDialog.Advice");     //$NON-NLS-1$
    private static final String  S_QUESTION         = DialogResources
                                                        .getString("ConnectionDetectedDialog.question");   //$NON-NLS-1$
    /**
     * Plain OK and Cancel are relabeled, so OK means yes and Cancel means no.
     */
    private static final String  S_YES              = IDialogConstants.YES_LABEL;
    private static final String  S_NO               = IDialogConstants.NO_LABEL;

    // the answer. Initially no
    private boolean answer_is_yes = false;
    // the name of the host
    private String  host_name     = null;

    /**
     * Constructor which tells us who this dialog is a child of.
     * @param shell to pass to dialog
     * @param host_name the name of the newly connected host
     */
    public ConnectionDetectedDialog(Shell shell, String host_name)
    {
        super(shell);
        this.host_name = host_name;
    }

    /**
     * Accessor to see if the user said yes or not.
     * @return boolean - true if they said yes, false otherwise
     */
    public boolean isAnswerYes()
    {
        return answer_is_yes;
    }

    /*
     * @see Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // inner composite
        Composite main = CommonControls.createComposite(parent, 1);
        ((Shell) getShell()).setText(S_TITLE);

        Composite warning_area = CommonControls.createComposite(main, 2);
        Label warning_icon = CommonControls.createLabel(warning_area, "", false); //$NON-NLS-1$
        warning_icon.setImage(JFaceResources.getImageRegistry().get(
            "dialog_warning_image")); //$NON-NLS-1$
        // The host name goes into the message through the placeholder.
        String detection_message = ExtendedString.substituteVariables(S_PLACE_HOLDER, START_AT_ZERO,
            S_DETECTED_MESSAGE, new String[] { host_name });
        CommonControls.createLabel(warning_area, detection_message);
        CommonControls.createLabel(main, S_WARNING_MESSAGE);
        CommonControls.createLabel(main, S_QUESTION);

        // done creating dialog
        Dialog.applyDialogFont(main);
        WorkbenchHelp.setHelp(main, Resources
            .getHelpResourceString("connectiondetected")); //$NON-NLS-1$
        return main;
    }

    /*
     * @see Dialog#createButtonsForButtonBar(Composite)
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);
        // The buttons exist only after super.createButtonsForButtonBar(), so relabeling must
        // follow it.
        getButton(IDialogConstants.OK_ID).setText(S_YES);
        getButton(IDialogConstants.CANCEL_ID).setText(S_NO);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        // Set before super.okPressed() closes the dialog. Cancel or closing the window leaves the
        // answer false.
        answer_is_yes = true;
        super.okPressed();
    }
}
