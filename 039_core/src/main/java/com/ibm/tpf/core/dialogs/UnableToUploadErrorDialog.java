package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
* This is a custom dialog which provides error feedback when a connection problem is encountered while attempting 
* to upload delta information from the disconnected mode.
* On display it is a single pane dialog which extends Dialog.
*/ 
public class UnableToUploadErrorDialog extends Dialog
{

  // messages 
  public static final SystemMessage SM_NO_HOST_CONNECTION_FOUND        = TPFCorePlugin.getDefault().getPluginMessage("TPFC9202");
  public static final SystemMessage SM_LOCATION_UNAVAILABLE_ON_HOST    = TPFCorePlugin.getDefault().getPluginMessage("TPFC9203");

  // button labels
  private final static String S_OK_BUTTON_TEXT = DialogResources.getString("UnableToUploadErrorDialog.OKButton"); //$NON-NLS-1$
  private final static String S_RETRY_BUTTON_TEXT = DialogResources.getString("UnableToUploadErrorDialog.RetryButton"); //$NON-NLS-1$

  
  // strings 
  private final static String S_INSTRUCTIONS = DialogResources.getString ("UnableToUploadErrorDialog.Instruction"); //$NON-NLS-1$
  private final static String S_DIALOG_TITLE = DialogResources.getString ("UnableToUploadErrorDialog.Title"); //$NON-NLS-1$

  
  // variables
  private String s_instruction_with_host_name = null;
  private SystemMessagePackage last_failure_reason = null;
  private ConnectionPath file_or_folder = null;
  
  
  // controls
  Label warning_message; 
   

/** 
 * Constructor
 */    
  public UnableToUploadErrorDialog(Shell shell, ConnectionPath file_or_folder, SystemMessagePackage error_message)
  {
    super(shell);
    // The instruction text is bound once, here, with the host name of the location, so
    // file_or_folder must not be null.
    s_instruction_with_host_name = NLS.bind(S_INSTRUCTIONS, file_or_folder.getRemoteSystemName());
    this.last_failure_reason = error_message;
    this.file_or_folder = file_or_folder;    
  }


/**
 * Creates and returns the contents of the upper part of this dialog (above the button bar).
 * @see Dialog#createDialogArea(Composite)
 */
  protected Control createDialogArea(Composite parent) 
  {
    
    Composite main = CommonControls.createComposite(parent, 1); 
    
    // show title 
    parent.getShell().setText (S_DIALOG_TITLE);
    
    // send the message 
    Composite warning_area = CommonControls.createComposite(main, 2); 
    
    Label warning_icon = CommonControls.createLabel(warning_area, "", false);
    warning_icon.setImage(JFaceResources.getImageRegistry().get("dialog_warning_image")); 
    
    // The label is kept in a field so that okPressed can replace its text after a failed retry.
    warning_message = CommonControls.createLabel(warning_area, getFailureReason()); 
    CommonControls.createLabel(main, s_instruction_with_host_name);
    
    
    applyDialogFont (main); 
    
    return main; 
  }

  
  private String getFailureReason()
  {
    // An empty string stands in when there is no failure package, so the label never gets a null
    // text.
    String reason = "";
    
    if (last_failure_reason != null)
    {
      reason = last_failure_reason.getErrorWithInstructions(); 
    }
    
    return reason;     
  }
  
  /**
   * Creates the Retry/Cancel buttons in the button bar of this dialog.
   */
  protected void createButtonsForButtonBar(Composite parent) 
  { 
    super.createButtonsForButtonBar (parent); 
    
    // Only the OK button is relabelled to Retry. Cancel keeps its label and returns Dialog.CANCEL,
    // which the caller reads as giving up on this host.
    getButton(IDialogConstants.OK_ID).setText(S_RETRY_BUTTON_TEXT);

  }
  
  /**
   * Retry reruns the accessibility check. The dialog stays open while a problem remains and closes
   * with OK only once the check returns null.
   */
  protected void okPressed()
  {
    last_failure_reason = ConnectionManager.getAccessibilityProblems(this.file_or_folder); 
    
    if (last_failure_reason != null)
    {
      warning_message.setText(getFailureReason()); 
    }
    else
    {
      super.okPressed();
    }
  }
  
  
  
}
