/*
 * Asks the user for a local folder to download files into, checking the entry as it changes.
 * createDialogArea lays out the instructions with the file name substituted in, then a folder
 * field, a browse button and an example line, and hooks up a BrowseAreaManager that uses the
 * validator from getLocalFolderValidator. The manager reports each validation result to
 * handleMessageChange, which shows either the instructions or the error and sets OK through
 * updateOKButton. Because such a report can arrive before the button bar is built, the last state
 * is kept in ok_button_enabled and applied again once the buttons exist. okPressed keeps the
 * chosen path for getSelectedFolder.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * the purpose of this dialog is to ask the user for the name of a folder to
 * download files to, for download operations.
 */
public class QueryDownloadTargetDialog extends TitleAreaDialog implements IMessageChangeHandler
{   
    public static final String S_GENERAL_INSTRUCTIONS =
        DialogResources.getString("QueryDownloadLocationDialog.generalInstructions");
    public static final String S_FOLDER_PROMPT =
        DialogResources.getString("QueryDownloadLocationDialog.folderPrompt");
    public static final String S_BROWSE_BUTTON =
        DialogResources.getString("QueryDownloadLocationDialog.browseButton");
    public static final String S_DIALOG_TITLE =
        DialogResources.getString("QueryDownloadLocationDialog.dialogTitle");
    public static final String S_EXAMPLE_ENTRY =
        DialogResources.getString("QueryDownloadLocationDialog.exampleEntry");

    /**
     * Replaced in the constructor with the instructions carrying the file name;
     * handleMessageChange shows it again whenever the entry becomes valid.
     */
    String substituted_instructions = S_GENERAL_INSTRUCTIONS;
    Text folder_entry;
    Button browse_button;
    BrowseAreaManager folder_entry_manager;
    ConnectionPath selected_folder = null;
    /**
     * Starts true, so OK is enabled if no validation message has arrived by the time the buttons
     * are created.
     */
    private boolean ok_button_enabled = true;
    
    public QueryDownloadTargetDialog(Shell shell, String file_name)
    {
        super(shell);
        substituted_instructions = ExtendedString.substituteVariables(S_GENERAL_INSTRUCTIONS, new String[]{file_name});
    }
    
    protected Control createDialogArea(Composite parent) 
    {
        parent.getShell().setText(S_DIALOG_TITLE);
        Composite main = CommonControls.createComposite(parent, 1);
        CommonControls.createLabel(main, substituted_instructions);
        // Three columns: the prompt, text field and browse button fill the first row, and the
        // blank label fills the prompt column on the second row so the example sits under the text
        // field.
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
        // The manager ties the text field and the browse button together and calls back into
        // handleMessageChange on this dialog.
        folder_entry_manager = 
            new BrowseAreaManager(folder_entry, browse_button, 
                                  getLocalFolderValidator(), this);
    }
    
    /**
     * shared validator for selecting a single local folder to download
     * files to.
     */
    public static BrowseValidator getLocalFolderValidator()
    {
        // Restricts the choice to a single local object. Because the method is static, the same
        // settings can be reused outside this dialog.
        BrowseValidator validator = new BrowseValidator(3);
        validator.setLocalObjectOnly(true);
        validator.setAllowMultipleSelection(false);
        validator.setPermissionRequriements(2);
        return validator;
    }

    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        if( event_details.current_error_message == null )
        {
            setMessage(substituted_instructions);
            updateOKButton(true);
        }
        else
        {
            // The error message draws itself into this dialog's title area, replacing the
            // instructions.
            event_details.current_error_message.displayInTitleAreaDialog(this);
            updateOKButton(false);
        }
    }
    
    private void updateOKButton(boolean enable)
    {
        ok_button_enabled = enable;
        Button ok_button = getButton(IDialogConstants.OK_ID);
        // getButton returns null before the button bar is created, and the button is disposed
        // after close; in both cases only the stored flag changes.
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
        // Read before super.okPressed closes the dialog; after a cancel, selected_folder stays
        // null.
        selected_folder = 
            folder_entry_manager.getSelectedConnectionPath();
        super.okPressed();
    }
    
    public ConnectionPath getSelectedFolder()
    {
        return selected_folder;
    }    
}
