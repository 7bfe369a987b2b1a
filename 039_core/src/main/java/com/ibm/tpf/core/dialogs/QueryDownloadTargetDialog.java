/*
 * Asks for a local folder to download a named file into. The text field and Browse button are
 * passed to a BrowseAreaManager, which checks the entry against a validator that requires one
 * existing, writable, local path. The manager reports each result through handleMessageChange,
 * which shows either the instructions or the error and enables or disables OK. The OK state is
 * kept in ok_button_enabled, so a message that arrives before the buttons exist is applied in
 * createButtonsForButtonBar. okPressed reads the chosen ConnectionPath, which getSelectedFolder
 * returns.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QueryDownloadTargetDialog extends TitleAreaDialog implements IMessageChangeHandler
{
  public static final String S_GENERAL_INSTRUCTIONS = DialogResources.getString("QueryDownloadLocationDialog.generalInstructions");       //$NON-NLS-1$
  public static final String S_FOLDER_PROMPT = DialogResources.getString("QueryDownloadLocationDialog.folderPrompt");                     //$NON-NLS-1$
  public static final String S_BROWSE_BUTTON = DialogResources.getString("QueryDownloadLocationDialog.browseButton");                     //$NON-NLS-1$
  public static final String S_DIALOG_TITLE = DialogResources.getString("QueryDownloadLocationDialog.dialogTitle");                       //$NON-NLS-1$
  public static final String S_EXAMPLE_ENTRY = DialogResources.getString("QueryDownloadLocationDialog.exampleEntry");                     //$NON-NLS-1$
  
  /**
   * Starts as the raw text and is replaced in the constructor by the version with the file name
   * inserted.
   */
  String substituted_instructions = S_GENERAL_INSTRUCTIONS;
  
  Text folder_entry;
  Button browse_button;
  
  BrowseAreaManager folder_entry_manager;
  
  ConnectionPath selected_folder = null;
  /**
   * Defaults to true, so OK starts enabled if no validation message arrives before the button bar
   * is built.
   */
  private boolean ok_button_enabled = true;
  
  public QueryDownloadTargetDialog(Shell shell, String file_name)
  {
    super(shell);
    // The file name is the only variable inserted into the instructions.
    substituted_instructions = ExtendedString.substituteVariables(S_GENERAL_INSTRUCTIONS, new String[] {file_name});
  }

  protected Control createDialogArea(Composite parent)
  {
    parent.getShell().setText(S_DIALOG_TITLE);
    
    Composite main = CommonControls.createComposite(parent, 1);
    
    CommonControls.createLabel(main, substituted_instructions);
    
    // Three columns: prompt, entry field and Browse button. The example row below uses a blank
    // first cell, which puts the example text in the field's column.
    Composite folder_entry_area = CommonControls.createComposite(main, 3);
    
    CommonControls.createLabel(folder_entry_area, S_FOLDER_PROMPT);
    folder_entry = CommonControls.createTextField(folder_entry_area, 1);
    browse_button = CommonControls.createButton(folder_entry_area, S_BROWSE_BUTTON);
    
    // dummy label to place next text so that it lines up:
    CommonControls.createLabel(folder_entry_area, ""); //$NON-NLS-1$
    CommonControls.createLabel(folder_entry_area, S_EXAMPLE_ENTRY);
    
    // The manager needs the field and button, so it is created only after both exist.
    hookBrowseButtons();
    Dialog.applyDialogFont(main);
    return main;
  }
  
  public void hookBrowseButtons()
  {
    folder_entry_manager = new BrowseAreaManager(folder_entry, browse_button, getLocalFolderValidator(), this);
  }
  
  /**
   * Static, so it builds a validator without a dialog instance. Each call returns a new validator
   * that accepts only one existing local path the user can write to.
   */
  public static BrowseValidator getLocalFolderValidator()
  {
    BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
    validator.setLocalObjectOnly(true);
    validator.setAllowMultipleSelection(false);
    validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
    return validator;
  }

  public void handleMessageChange(BrowseAreaChangeEvent event_details)
  {
    if (event_details.current_error_message == null)
    {
      setMessage(substituted_instructions);
      updateOKButton(true);
    }
    else
    {
      // The error message object puts itself into this dialog's title area.
      event_details.current_error_message.displayInTitleAreaDialog(this);
      updateOKButton(false);
    }
  }

  private void updateOKButton(boolean enable)
  {
    // Recorded even when there is no button yet, so createButtonsForButtonBar can apply it later.
    ok_button_enabled = enable;
    Button ok_button = getButton(IDialogConstants.OK_ID);
    // Skips the update when the button has not been created yet or has already been disposed.
    if (ok_button != null && !ok_button.isDisposed())
    {
      ok_button.setEnabled(enable);
    }
  }

  /**
   * Applies the state of the last message, which may arrive before the button bar exists.
   */
  protected void createButtonsForButtonBar(Composite parent)
  {
    super.createButtonsForButtonBar(parent);
    updateOKButton(ok_button_enabled);
  }
  
  protected void okPressed()
  {
    // Read before super.okPressed closes the dialog; getSelectedFolder stays null after a cancel.
    selected_folder = folder_entry_manager.getSelectedConnectionPath();
    super.okPressed();
  }
  
  public ConnectionPath getSelectedFolder()
  {
    return selected_folder;
  }
}
