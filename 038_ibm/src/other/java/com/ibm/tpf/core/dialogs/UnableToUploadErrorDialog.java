package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Displayed to give the user feedback on something that absolutely must happen
 * (uploading of a member to a host), whether they should retry the command or cancel.  
 */
public class UnableToUploadErrorDialog extends Dialog {

    // plugin messages describing why the host location is unavailable
    public static final SystemMessage SM_NO_HOST_CONNECTION_FOUND = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9202");  //$NON-NLS-1$
    /**
     * Both messages are exposed publicly so callers can build the failure package that this dialog
     * displays.
     */
    public static final SystemMessage SM_LOCATION_UNAVAILABLE_ON_HOST = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9203");  //$NON-NLS-1$                                                                                       

    // string which shows on this dialog
    private static final String S_OK_BUTTON_TEXT = DialogResources.getString("UnableToUploadErrorDialog.OKButton"); //$NON-NLS-1$
    private static final String S_RETRY_BUTTON_TEXT = DialogResources.getString("UnableToUploadErrorDialog.RetryButton"); //$NON-NLS-1$
    private static final String S_INSTRUCTIONS = DialogResources.getString("UnableToUploadErrorDialog.Instruction"); //$NON-NLS-1$
    private static final String S_DIALOG_TITLE = DialogResources.getString("UnableToUploadErrorDialog.Title"); //$NON-NLS-1$

    // string which shows on this dialog after host name has been substituted
    private String s_instruction_with_host_name  = null;

    // used for redrawing the error when the user retries
    private SystemMessagePackage last_failure_reason = null;
    private ConnectionPath file_or_folder = null;
    
    /**
     * UI components which may require redraw
     */
    Label warning_message;

    /**
     * Constructor
     */
    public UnableToUploadErrorDialog(Shell shell,
                                     ConnectionPath file_or_folder,
                                     SystemMessagePackage error_message
                                     ) 
    {
        // file_or_folder must be non-null, because its remote system name is read right away for
        // the %1 substitution.
        super(shell);
        // need to substitue the connection name in for %1
        s_instruction_with_host_name = ExtendedString.substituteOneVariable(S_INSTRUCTIONS,file_or_folder.getRemoteSystemName());
        
        // A null error_message is allowed. The warning label then shows an empty string.
        last_failure_reason = error_message;
        this.file_or_folder = file_or_folder;
    }

    /**
     * Create the dialog's control area
     */
    protected Control createDialogArea(Composite parent) {
        
        // create a vertical-filling composite to act as our root
        // this composite has margins
        Composite main = CommonControls.createComposite(parent, 1);
        
        // set the dialog title
        ((Shell)parent.getShell()).setText(S_DIALOG_TITLE);

        // create an image and message at the top, like most Dialogs have
        // create a horizontal composite
        Composite warning_area = CommonControls.createComposite(main, 2);
        
        // put the warning image in the left position
        Label warning_icon = CommonControls.createLabel(warning_area, "", false); //$NON-NLS-1$
        // The standard JFace warning image comes from the shared image registry.
        warning_icon.setImage(JFaceResources.getImageRegistry().get(Dialog.DLGIMG_WARNING));
        
        // put the warning message in the second position
        warning_message = CommonControls.createLabel(warning_area, getFailureReason());
        
        // put the instructions beneath that
        CommonControls.createLabel(main, s_instruction_with_host_name);
        
        // apply the dialog font to the new controls
        applyDialogFont(main);
        
        return main;
    }

    /**
     * Return the string that will be displayed as the reason
     * for failure
     */
    private String getFailureReason() 
    {
        // An empty string rather than null, because the result goes straight into a label.
        String reason = ""; //$NON-NLS-1$
        if (last_failure_reason!=null)
        {            
            reason = last_failure_reason.getErrorWithInstructions();           
        }
        return reason;
    }


    /**
     * Override Dialog to change Button Text
     */
    protected void createButtonsForButtonBar(Composite parent) {
        
        // Defer to Dialog for base handling
        super.createButtonsForButtonBar(parent);
        
        // Change the text of this button from OK to Retry
        getButton(IDialogConstants.OK_ID).setText(S_RETRY_BUTTON_TEXT);      
    }

    /**
     * Override OK pressed to perform error checking.  If the problem
     * has not gone away the dialog should stay up.
     */
    protected void okPressed() 
    {
        // recheck whether the host is available
        last_failure_reason = ConnectionManager.getAccessibilityProblems(file_or_folder);
        
        // null means the accessibility re-check found no problem. Only then does the dialog close
        // with OK. Otherwise it stays open and shows the new reason, so Retry can be pressed any
        // number of times.
        if (last_failure_reason != null)
        {
            // redisplay the message
            warning_message.setText(getFailureReason());
        }
        else
        {
            // Closes the dialog with the OK return code. Cancel remains the only other way out.
            super.okPressed();
        }   
    }
}
