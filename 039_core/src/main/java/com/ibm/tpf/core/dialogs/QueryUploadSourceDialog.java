package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.validators.MustContainFileValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog for selecting the folder which contains the source to upload.  
 *
 */
public class QueryUploadSourceDialog extends TitleAreaDialog
                                          implements IMessageChangeHandler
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
	 * Starts as the raw instruction text; the constructor replaces it with the version that has
	 * the file name filled in.
	 */
	String substituted_instructions = S_GENERAL_INSTRUCTIONS;		
	Text folder_entry;
	Button browse_button;
	BrowseAreaManager folder_entry_manager;
	ConnectionPath selected_folder = null;
	private String file_name_for_messages = null;
	private boolean ok_button_enabled = true;
				
	/**
	 * Constructor.
	 */
	public QueryUploadSourceDialog(Shell shell, String file_name)
	{
		super(shell);
		
		//make the dialog resizable
		int shell_style = getShellStyle();		
		// Set in the constructor because the shell is not created until the dialog opens, so the
		// added RESIZE flag still takes effect.
		shell_style |= SWT.RESIZE;
		setShellStyle(shell_style);
		
		// The file name fills the instruction text. This text is shown again as the message
		// whenever the browse area reports no error.
		substituted_instructions = ExtendedString.substituteVariables(
										S_GENERAL_INSTRUCTIONS, 
										new String[] {file_name});
		// Passed to the folder validator so the chosen folder must contain this file; a null name
		// skips that check.
		file_name_for_messages = file_name;
	}
		
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		parent.getShell().setText(S_DIALOG_TITLE);
				
		Composite main = CommonControls.createComposite(parent, 1);
		
		CommonControls.createLabel(main, substituted_instructions);		
		
		// Three columns hold the prompt, the entry field and the Browse button on one row. The
		// empty label then takes the next cell before the example text.
		Composite folder_entry_area = CommonControls.createComposite(main, 3);

		CommonControls.createLabel(folder_entry_area, S_FOLDER_PROMPT);
		folder_entry = CommonControls.createTextField(folder_entry_area,1);		
		browse_button = CommonControls.createButton(folder_entry_area, S_BROWSE_BUTTON);
		
		//for readability skip a line
		CommonControls.createLabel(folder_entry_area, "");
		
		//gives an example of how to use this dialog
		CommonControls.createLabel(folder_entry_area, S_EXAMPLE_ENTRY);

		// Must run after folder_entry and browse_button exist, since the manager is handed both.
		hookBrowseButtons();
		
		Dialog.applyDialogFont(main);
		
		return main;
	}
						
	/**
	 * Hooks up all functionality to the browse button
	 */
	public void hookBrowseButtons()
	{					
		// Passing this dialog as the handler lets handleMessageChange drive the title message and
		// the OK button.
		folder_entry_manager = 
			new BrowseAreaManager(folder_entry, 
			                      browse_button, 
			                      getLocalFolderValidator(file_name_for_messages),
			                      this);			
	}
		
	/**
	 * Gets validator for the selected folder
	 */
	public static BrowseValidator getLocalFolderValidator(String source_that_must_exist_name)
	{
		// Static so the same rules can be built without a dialog instance.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		validator.setLocalObjectOnly(true);
		validator.setAllowMultipleSelection(false);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);		
		// A null name adds no file check, so any local folder that passes the other settings is
		// accepted.
		if (source_that_must_exist_name != null)
		{
			validator.addValidator(new MustContainFileValidator(source_that_must_exist_name));
		}
		//do not grey out the files
		validator.setShowFiles(true);
		
		return validator;
	}
	
	/**
	 * Handles message changes.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		// A null error restores the instructions and enables OK; any error replaces the message
		// and disables OK.
		if (event_details.current_error_message == null)
		{
			//no error
			setMessage(substituted_instructions);	
			
			updateOKButton(true);
		}
		else
		{
			//error
			event_details.current_error_message.displayInTitleAreaDialog(this);
			
			updateOKButton(false);
		}
	}
	
	/**
	 * Utility method which enables or disables the OK button based on the given flag
	 */
	private void updateOKButton(boolean enable)
	{
		// Messages can arrive while the dialog area is still being built, before the button bar
		// exists, so the button may be null here. The last state is kept and applied once the
		// buttons are created.
		ok_button_enabled = enable;
		Button ok_button = getButton(IDialogConstants.OK_ID);
		if (ok_button != null && !ok_button.isDisposed())
		{
			ok_button.setEnabled(enable);
		}		
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		updateOKButton(ok_button_enabled);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		//go ahead and record the selection
		selected_folder = folder_entry_manager.getSelectedConnectionPath();
		
		// The selection is read before super.okPressed() closes the dialog and disposes the entry
		// widgets. It stays null if the dialog is cancelled.
		super.okPressed();
	}
	
	/**
	 * Gets location selected
	 */
	public ConnectionPath getSelectedFolder()
	{
		return selected_folder;
	}
}
