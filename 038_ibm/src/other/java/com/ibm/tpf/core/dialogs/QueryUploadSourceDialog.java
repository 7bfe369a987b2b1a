/*
 * Asks the user for the local folder that a named file will be uploaded from, and validates the
 * entry as it is typed or browsed. The file name is used twice: it is substituted into the
 * instructions, and it is passed to getLocalFolderValidator so that the chosen folder must hold a
 * file of that name. The BrowseAreaManager built in hookBrowseButtons reports each validation
 * result to handleMessageChange, which shows the instructions or the error and records the OK
 * state. createButtonsForButtonBar applies that state again once the button exists. okPressed
 * stores the selected path for getSelectedFolder, which is null if the dialog was cancelled.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.validators.MustContainFileValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * the purpose of this dialog is to prompt the user for the local folder
 * that a file is uploaded from
 */
public class QueryUploadSourceDialog extends TitleAreaDialog implements IMessageChangeHandler
{    
    public static final String S_GENERAL_INSTRUCTIONS =
        DialogResources.getString("QueryFolderForUploadDialog.generalInstructions");
    public static final String S_FOLDER_PROMPT =
        DialogResources.getString("QueryFolderForUploadDialog.folderPrompt");
    public static final String S_BROWSE_BUTTON =
        DialogResources.getString("QueryFolderForUploadDialog.browseButton");
    public static final String S_DIALOG_TITLE =
        DialogResources.getString("QueryFolderForUploadDialog.dialogTitle");
    public static final String S_EXAMPLE_ENTRY =
        DialogResources.getString("QueryFolderForUploadDialog.exampleEntry");
    
    /**
     * Overwritten in the constructor with the file name substituted in.
     */
    String substituted_instructions = S_GENERAL_INSTRUCTIONS;
    Text folder_entry;
    Button browse_button;
    BrowseAreaManager folder_entry_manager;
    ConnectionPath selected_folder = null;
    /**
     * Kept so that hookBrowseButtons can build a validator requiring this file; a null value adds
     * no file check.
     */
    private String file_name_for_messages = null;
    private boolean ok_button_enabled = true;
    
    public QueryUploadSourceDialog(Shell shell, String file_name)
    {
        super(shell);
        // Added to the default shell style so the user can resize the dialog.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        substituted_instructions = ExtendedString.substituteVariables(S_GENERAL_INSTRUCTIONS, new String[]{file_name});
        file_name_for_messages = file_name;
    }
    
    protected Control createDialogArea(Composite parent) 
    {
        parent.getShell().setText(S_DIALOG_TITLE);
        Composite main = CommonControls.createComposite(parent, 1);
        CommonControls.createLabel(main, substituted_instructions);
        // The prompt, text field and browse button fill the first row. On the second row the blank
        // label takes the first column, so the example lines up beneath the text field.
        Composite folder_entry_area = CommonControls.createComposite(main, 3);
        
        CommonControls.createLabel(folder_entry_area, S_FOLDER_PROMPT);
        folder_entry = CommonControls.createTextField(folder_entry_area, 1);
        browse_button = CommonControls.createButton(folder_entry_area, S_BROWSE_BUTTON);
        
        CommonControls.createLabel(folder_entry_area, ""); // skip a column
        CommonControls.createLabel(folder_entry_area, S_EXAMPLE_ENTRY);

        hookBrowseButtons();
        applyDialogFont(main);
        return main;
    }
    
    public void hookBrowseButtons()
    {
        folder_entry_manager = 
            new BrowseAreaManager(folder_entry, browse_button, 
                                  getLocalFolderValidator(file_name_for_messages), this);
    }
    
    /**
     * shared validator for selecting a single local folder.  When a file name
     * is given, the folder must contain a file with that name.
     */
    public static BrowseValidator getLocalFolderValidator(String source_that_must_exist_name)
    {
        // Unlike the download validator, this one shows files in the browse tree and chains on a
        // name check when a name is given. Example: passing a file name adds a
        // MustContainFileValidator, so a folder without that file produces an error; passing null
        // accepts any single local folder that the other settings allow.
        BrowseValidator validator = new BrowseValidator(3);
        validator.setLocalObjectOnly(true);
        validator.setAllowMultipleSelection(false);
        validator.setPermissionRequriements(1);
        if( source_that_must_exist_name != null )
        {
            validator.addValidator(new MustContainFileValidator(source_that_must_exist_name));
        }
        validator.setShowFiles(true);
        return validator;
    }

    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        // A null error means the entry passed every check, so the instructions come back and OK is
        // enabled.
        if( event_details.current_error_message == null )
        {
            setMessage(substituted_instructions);
            updateOKButton(true);
        }
        else
        {
            event_details.current_error_message.displayInTitleAreaDialog(this);
            updateOKButton(false);
        }
    }
    
    private void updateOKButton(boolean enable)
    {
        ok_button_enabled = enable;
        // getButton is null before the button bar exists, and the button may already be disposed
        // after close; the flag is stored either way for createButtonsForButtonBar.
        Button ok_button = getButton(IDialogConstants.OK_ID);
        if( ok_button != null && !ok_button.isDisposed() )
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
        // Taken from the manager before super.okPressed closes the dialog and disposes the entry
        // widgets.
        selected_folder = 
            folder_entry_manager.getSelectedConnectionPath();
        super.okPressed();
    }
    
    public ConnectionPath getSelectedFolder()
    {
        return selected_folder;
    }    
}
