package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.dialogs.UploadConflictResolutionDialog;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * A IConflictResolutionProvider implementation which prompts the user for what to do.
 */

public class PromptConflictResolutionProvider implements IConflictResolutionProvider
{

	private SystemMessagePackage instruction_details = null;
	Shell shell = null;
	String f1_help_id = null;
	UploadConflictResolutionDialog resolution_dialog = null;
	int resolution = 1;

	
	/**
	 * Constructor
	 * @param error_details - The details of why a conflict exists
	 * @param shell - The shell to present UI on
	 * @param f1_help_id - The help id to register for the dialog
	 */
	public PromptConflictResolutionProvider(SystemMessagePackage error_details, Shell shell, String f1_help_id)
	{
		super();
		this.instruction_details = error_details;
		this.shell = shell;
		this.f1_help_id = f1_help_id;		
	}	
		

	/**
	 * Resolve an upload conflict by prompting the user.
	 * @param file_in_conflict The file which is in conflict
	 */
	public void resolveConflict(ISupportedBaseItem file_in_conflict)
	{				
		resolution_dialog = 
			new UploadConflictResolutionDialog(shell, instruction_details, file_in_conflict);
		if (f1_help_id != null)
		{
			resolution_dialog.setF1HelpID(f1_help_id);
		}
		int rc = resolution_dialog.open();
		if (rc == Window.OK)
		{ 
			if (resolution_dialog.isResolutionRename())
			{
				resolution = 2;
			}
			else if (resolution_dialog.isResolutionReplaceLocal())
			{
				resolution = 4;
			}
			else if (resolution_dialog.isResolutionReplaceRemote())
			{
				resolution = 3;
			}
			else
			{
				ConnectionPlugin.writeTrace(this.getClass().getName(), 
						"The pressed O.K. on the conflict dialog but there is no resolution.",
						20,
						Thread.currentThread());
			}
		}
		else
		{
			resolution = 1;
			ConnectionPlugin.writeTrace(this.getClass().getName(), 
					ExtendedString.substituteOneVariableInError(
							"The user chose not to upload the file '{0}' which was in conflict with the remote version.",
							file_in_conflict),
					275,
					Thread.currentThread());			
		}
	} // End of method resolveConflict(ISupportedBaseItem)

	
	/**
	 * @return The resolution to use
	 */
	public int getChosenResolution()
	{
		return resolution;
	} // End of method getChosenResolution()
	

	/**
	 * Return the new name chosen in the conflict dialog for a file which is to be renamed.
	 * 
	 * @return The new name.
	 */
	public ConnectionPath getRenamedTargetPath()
	{
		return resolution_dialog.getValidRenameName();
	} // End of method getRenamedTargetPath()
	
	
}  // End of class PromptConflictResolutionProvider
