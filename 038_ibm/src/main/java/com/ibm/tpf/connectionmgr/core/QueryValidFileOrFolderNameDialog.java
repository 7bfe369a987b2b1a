package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.ui.SystemBasePlugin;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IBrowseImageConstants;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/** 
 * This is a dialog for querying the user for a  name which is valid.  It is used when the user
 * has tried an operation like upload or rename and provided a name which is not valid on the target
 * file system.
 */

public class QueryValidFileOrFolderNameDialog extends TitleAreaDialog implements ModifyListener
{
	
	// Resources
	private static final String s_prompt = 
		ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.name_prompt"); //$NON-NLS-1$
	private static final String s_title = 
		ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.title"); //$NON-NLS-1$
	
	private static final String S_PAGE_TITLE =
		ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.instruction"); //$NON-NLS-1$	
	private static final String S_GENERAL_INSTRUCTIONS =
		ConnectionMgrResources.getString("QueryValidFileOrFolderNameDialog.general"); //$NON-NLS-1$
	
	// Controls
	private Text new_name_entry;

	// Variables
	String original_name = null;
	FileOrFolderNameValidator validator = null;
	private String valid_name = null;
	private boolean is_folder = false;
	
	
	/**
	 * Constructor
	 * 
	 * @param shell The shell to present the dialog on
	 * @param current_name The current name which is invalid
	 * @param parent_folder_validator an instance of the FileOrFolderNameValidator which is created to 
	 *                                match the current parent folder context.
	 * @param is_folder True if the name is supposed to be a folder, false otherwise
	 */
	public QueryValidFileOrFolderNameDialog(Shell shell,
			                                String current_name, 
			                                FileOrFolderNameValidator parent_folder_validator,
			                                boolean is_folder)
	{
		super(shell);
		this.original_name = current_name;
		this.validator = parent_folder_validator;
		this.is_folder = is_folder;
	} // End of constructor
	

	/**
	 * Return the valid name that was entered into the dialog
	 * 
	 * @return The new name.
	 */
	public String getValidName()
	{
		return valid_name;
	} // End of method getValidName()
	

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		
		// Set the title.
		getShell().setText(s_title);

		// Main composite
		Composite c_main = CommonControls.createComposite(parent, 1);
		
		// Name prompt
		CommonControls.createLabel(c_main, s_prompt);
		new_name_entry = CommonControls.createTextField(c_main, 1);
		new_name_entry.addModifyListener(this);
		if (original_name != null)
		{
			new_name_entry.setText(original_name);
		}
		else
		{
			new_name_entry.setText(""); //$NON-NLS-1$
		}
		
		return c_main;
		
	} // End of createDialogArea(Composite)
	

	/**
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		// Was the new name changed
		if (e.widget != null && e.widget.equals(new_name_entry))
		{
			String suggested_name = new_name_entry.getText();
			SystemMessagePackage error_details = validator.validateReturnSystemMessage(suggested_name);
			if (error_details != null)
			{
				updateErrorMessage(error_details);
				valid_name = null;
			}
			else
			{
				updateErrorMessage(null);
				valid_name = suggested_name;
			}
		}

	} // End of method modifyText(ModifyEvent)

	
	/**
	 * @see Dialog#createContents(Composite)
	 */
	protected Control createContents(Composite parent)
	{
		
		Control ret_val = super.createContents(parent);
		setTitle(S_PAGE_TITLE);
		updateErrorMessage(validator.validateReturnSystemMessage(new_name_entry.getText()));
		
		// Set the help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(ret_val,
				Resources.getHelpResourceString("newname")); //$NON-NLS-1$
		
		if (is_folder)
		{
			setTitleImage(((SystemBasePlugin)ConnectionPlugin.getDefault()).getImage(
					IBrowseImageConstants.NEW_FOLDER_WIZARD_ICON_ID));
		}
		else
		{
			setTitleImage(((SystemBasePlugin)ConnectionPlugin.getDefault()).getImage(
					IBrowseImageConstants.NEW_FILE_WIZARD_ICON_ID));
		}
		return ret_val;
		
	} // End of method createContents(Composite)

	
	/**
	 * Update the error message and the state of the OK button.
	 */
	public void updateErrorMessage(SystemMessagePackage newErrorMessage)
	{

		if (newErrorMessage != null)
		{
			newErrorMessage.displayInTitleAreaDialog(this);
		}
		else
		{
			super.setMessage(S_GENERAL_INSTRUCTIONS);
		}
		boolean enable_ok = newErrorMessage == null;
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
		}
	} // End of updateErrorMessage(SystemMessagePackage)

	
} // End of class QueryValidFileOrFolderNameDialog
