package com.ibm.tpf.connectionmgr.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseResources;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class is used to prompt the user for new conflict resolution when
 * an upload has failed due to a conflict with the remote name.
 */

public class UploadConflictResolutionDialog extends TitleAreaDialog
                                            implements IMessageChangeHandler, Listener
	{
	//Constants for looking up strings
	private static final String S_DIALOG_TITLE = CMDialogResources.getString("UploadConflictResolutionDialog.title"); //$NON-NLS-1$
	private static final String S_OPTION_REPLACE_REMOTE = CMDialogResources.getString("UploadConflictResolutionDialog.replaceRemoteOption"); //$NON-NLS-1$
	private static final String S_OPTION_REPLACE_LOCAL = CMDialogResources.getString("UploadConflictResolutionDialog.replaceLocalOption"); //$NON-NLS-1$
	private static final String S_OPTION_RENAME = CMDialogResources.getString("UploadConflictResolutionDialog.uploadToNewName"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTIONS = CMDialogResources.getString("UploadConflictResolutionDialog.instructions"); //$NON-NLS-1$
	private static final String S_IGNORE_BUTTON = IDialogConstants.IGNORE_LABEL;
	private static final String S_BROWSE_BUTTON = BrowseResources.getString("BrowseDialog.browse_button_text"); //$NON-NLS-1$
	
	//Members used to track information about the conflict
	private SystemMessagePackage  failure_reason = null;
	private BrowseAreaManager       browse_manager;
	private ISupportedBaseItem base_remote_file;
	
	//Resolution types
	private static final int RESOLUTION_REPLACE_REMOTE = 1;
	private static final int RESOLUTION_REPLACE_LOCAL = 2;
	private static final int RESOLUTION_RENAME = 3;
	
	//Information used to return the chosen resolution
	private int              chosen_resolution = 0;
	private ConnectionPath   chosen_target = null;
	/**
	 * Cancel is relabeled Ignore but still closes without okPressed, so this stays false.
	 */
	private boolean          ok_pressed = false;
	
	//Used to help implement F1
	String f1_help_context_id = null;
	
	//Controls
	Button radio_option_replace_remote;
	Button radio_option_replace_local;
	Button radio_option_rename;
	Text    new_file_name_entry;
	Button browse_button;
	
	
	
	
	/**
	 * Constructor.  This is pretty simple, but it does have several required parameters
	 * that are to be supplied by the caller.
	 * 
	 * @param parentShell The shell to parent the dialog off of.
	 * @param conflict_message The failure message that would happen without renaming the file.
	 * @param remote_file The base remote file that was selected for upload.
	 */
	public UploadConflictResolutionDialog(
			Shell                      parentShell    , 
			SystemMessagePackage       conflict_message ,
			ISupportedBaseItem remote_file      
		                                 )
		{
		super(parentShell);
		this.failure_reason = conflict_message;
		this.base_remote_file = remote_file;
		}
	
	/**
	 * This method is used to handle the presentation of F1 help from
	 * the dialog.
	 * @param help_context_id The ID of the dialog for looking up appropriate help topics.
	 */
	public void setF1HelpID(String help_context_id)
		{
		// This must be called before the dialog is opened, because configureShell reads it only
		// once, when the shell is created.
		f1_help_context_id = help_context_id;
		}
	
	
	
	//The following methods are public accessors used by the caller to retrieve the input parameters
	//specified by the user.
	
	/**
	 * Obtain the state of the OK button.
	 * @return True if OK was pressed, false otherwise.
	 */
	public boolean isOKPressed()
		{
		return ok_pressed;
		}
	
	/**
	 * Determine if the resolution is to upload the file anyway and overwrite the remote
	 * version.
	 * @return True if the file is to be uploaded.
	 */
	public boolean isResolutionReplaceRemote()
		{
		if (chosen_resolution == RESOLUTION_REPLACE_REMOTE)
			{
			return true;
			}
		return false;
		}
	
	/**
	 * Determine if the resolution is to replace the existing local version with the remote
	 * already selected.  The caller will have to take the responsibility of replacing the
	 * local file.
	 * @return True if the local file is to be replaced.
	 */
	public boolean isResolutionReplaceLocal()
		{
		if (chosen_resolution == RESOLUTION_REPLACE_LOCAL)
			{
			return true;
			}
		return false;
		}
	
	/**
	 * Determine if the resolution is to upload under a new name.
	 * @return True if a new name is to be used in upload.
	 */
	public boolean isResolutionRename()
		{
		if (chosen_resolution == RESOLUTION_RENAME)
			{
			return true;
			}
		return false;
		}
	
	/**
	 * Accessor for the new name specified by the user.  This name will have been
	 * validated by the BrowseAreaManager and will be fully valid.
	 * @return The fully validated new ConnectionPath.
	 */
	public ConnectionPath getValidRenameName()
		{
		// This is meaningful only when isResolutionRename is true. The browse manager exists only
		// after the dialog area has been created.
		return browse_manager.getSelectedConnectionPath();
		}
	
	//The following methods are protected and are used to implement the 
	//user interface for the dialog.
	/**
	 * This is the main user interface layout callback.
	 * @param parent The parent composite (one level above the dialog).
	 * @return The root Control that was to be created, which is really the root composite.
	 */
	protected Control createDialogArea(Composite parent)
		{
		//Main composite for the dialog
		Composite main = CommonControls.createComposite(parent, 1);
		
		//Configure the dialog items
		
		//Caption on dialog
		parent.getShell().setText(S_DIALOG_TITLE);
		setTitle(S_DIALOG_TITLE);
		setMessage(S_GENERAL_INSTRUCTIONS, IMessageProvider.NONE);
		
		//Place for the icon and error message
		Composite warning_area = CommonControls.createComposite(main, 2);
		
		Label warning_icon = CommonControls.createLabel(warning_area, "", false); //$NON-NLS-1$
		warning_icon.setImage(JFaceResources.getImageRegistry().get("dialog_warning_image")); //$NON-NLS-1$
		
		//The message text indicating the error details
		CommonControls.createLabel(warning_area, getFailureReason());
		
		//The area for the various options
		Composite radio_options_area = CommonControls.createComposite(main, 1);
		
		//Create the action radio buttons
		//Option - Replace with local
		radio_option_replace_local = CommonControls.createRadioButton(radio_options_area, S_OPTION_REPLACE_LOCAL);
		radio_option_replace_local.addListener(SWT.Selection, this);
		
		//Option - Replace with remote
		radio_option_replace_remote = CommonControls.createRadioButton(radio_options_area, S_OPTION_REPLACE_REMOTE);
		radio_option_replace_remote.addListener(SWT.Selection, this);
		
		//Option = Rename
		radio_option_rename = CommonControls.createRadioButton(radio_options_area, S_OPTION_RENAME);
		radio_option_rename.addListener(SWT.Selection, this);
		// Rename is the default, and chosen_resolution is set to match because no selection event
		// fires for a selection made in code.
		radio_option_rename.setSelection(true);
		this.chosen_resolution = RESOLUTION_RENAME;
		
		//Controls to support rename
		Composite browse_control_area = CommonControls.createComposite(radio_options_area, 2, true);
		//Left part is the entry field itself
		new_file_name_entry = CommonControls.createTextField(browse_control_area, 1);		
		//Right part is the browse button
		browse_button = CommonControls.createPushButton(browse_control_area, S_BROWSE_BUTTON);
		
		//Hook up the support for browse
		hookBrowseButton();
		
		// The button bar is created after the dialog area, so this call cannot enable OK yet. It
		// only shows any initial browse error.
		validatePage();
		//Perform standard completion steps
		Dialog.applyDialogFont(main);
		
		return main;
		}
	
	/**
	 * This method overrides standard behavior because we need to change the text of the Cancel
	 * button to "Ignore"
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent)
		{
		super.createButtonsForButtonBar(parent);
		
		//Change the cancel button to "Ignore"
		getButton(IDialogConstants.CANCEL_ID).setText(S_IGNORE_BUTTON);
		}
	
	/**
	 * Retrieves the failure text without any icons embedded to display in the
	 * dialog.
	 * @return String that is the failure reason.
	 */
	private String getFailureReason()
		{
		String reason = ""; //$NON-NLS-1$
		if (failure_reason != null)
			{
			// With no conflict message, the warning label is left empty.
			reason = failure_reason.getErrorOnly();
			}
		
		return reason;
		}
	
	/**
	 * Add the listeners to make the browse buttons work.
	 */
	private void hookBrowseButton()
		{
		//Create and store off the validator
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);
		
		//Create the browse manager
		browse_manager = new BrowseAreaManager(new_file_name_entry, browse_button, validator, this);
		
		//Format a new name and add it into the dialog as a starting value
		String name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_remote_file, false);
		ConnectionPath unique_starting_path = base_remote_file.getConnectionPath();
		// The starting location is the remote file's path with its filter replaced by a generated
		// unique copy name.
		unique_starting_path.setFilter(name);
		browse_manager.setStartingLocation(unique_starting_path);		
		}
	
	/**
	 * This method is called by the browse manager, whenever the
	 * user clicks the browse button or modifies the field with the keyboard.
	 * @param event_details Details of the change that occurred.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
		{
		validatePage();
		}
	
	/**
	 * This method handles the events from the radio buttons on the dialog to
	 * indicate when input parameters were changed.
	 * @param event The event indicating something changed.
	 */
	public void handleEvent(Event event)
		{
		// Deselection events fail the getSelection checks, so chosen_resolution changes only for
		// the newly selected option. Validation still runs for every event.
		if ((event.widget != null) &&
		    (event.widget == radio_option_replace_remote) &&
			 radio_option_replace_remote.getSelection())
			{
			this.chosen_resolution = RESOLUTION_REPLACE_REMOTE;
			// The name field and Browse button are active only while Rename is chosen.
			updateBrowseControlStatus(false);
			}
		
		else if ((event.widget != null) &&
		    		(event.widget == radio_option_replace_local) &&
			 			radio_option_replace_local.getSelection())
			{
			this.chosen_resolution = RESOLUTION_REPLACE_LOCAL;
			updateBrowseControlStatus(false);
			}
		
		else if ((event.widget != null) &&
			     (event.widget == radio_option_rename) &&
				 radio_option_rename.getSelection())
			{
			this.chosen_resolution = RESOLUTION_RENAME;
			updateBrowseControlStatus(true);
			}
		
		validatePage();
		}
	
	/**
	 * This method is called to indicate if the browse controls are
	 * active (meaning the Rename option is selected) or not active.
	 * @param enable True if the controls are to be active
	 */
	private void updateBrowseControlStatus(boolean enable)
		{
		if (new_file_name_entry != null)
			{
			new_file_name_entry.setEnabled(enable);
			}
		
		if (browse_button != null)
			{
			browse_button.setEnabled(enable);
			}
		
		}
	
	/**
	 * Validates the page to ensure that the information being requested is valid.
	 */
	private void validatePage()
		{
		boolean enable_ok = true; //Assume that everything is ok
		
		//Contention of the rename option is handled by the browse manager
		if (radio_option_rename.getSelection())
			{
			if ((browse_manager != null) && (browse_manager.getCurrentError() != null))
				{
				//There is an error, the OK button must be disabled
				enable_ok = false;

				//Show the error in the title area
				browse_manager.getCurrentError().displayInTitleAreaDialog(this);
				}
			else
				{
				//Everything is validated, enable the OK button
				enable_ok = true;
				}
			}
		else
			{
			//All other options are valid as far as this page is concerned
			enable_ok = true;
			}
		
		//Ok button is set fairly easy
		Button ok_button = this.getButton(IDialogConstants.OK_ID);
		if ((ok_button != null) &&
			 !ok_button.isDisposed())
			{
			ok_button.setEnabled(enable_ok);
			}
		
		//Reset the contents of the message line if appropriate
		if (enable_ok)
			{
			// The instructions are restored only when the page is valid, so an error stays visible
			// until it is resolved.
			setMessage(S_GENERAL_INSTRUCTIONS, IMessageProvider.NONE);
			}
		}
	
	
	/**
	 * Override the configureShell and hook into F1 help.
	 * @param new_shell
	 */
	protected void configureShell(Shell new_shell)
		{
		super.configureShell(new_shell);
		if (f1_help_context_id != null)
			{
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
			helpSystem.setHelp(new_shell, f1_help_context_id);
			}		
		}
	
	
	/**
	 * Track whether or not the user clicked OK.
	 */
	protected void okPressed()
		{
		// This is set before super.okPressed closes the dialog, so isOKPressed can be read after
		// open returns.
		ok_pressed = true;
		
		//Continue with standard behavior
		super.okPressed();
		}
	}
