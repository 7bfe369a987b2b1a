package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.dialogs.UploadConflictResolutionDialog;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Prompts the user once per conflicting file; the chosen value stays at 1 (decline) until the user
 * confirms a choice.
 */
public class PromptConflictResolutionProvider implements IConflictResolutionProvider
{

	/**
	 *  stores the resolution chosen
	 */
	int resolution = 1;
	
	
	/**
	 * The instruction details passed to the PromptConflictResolutionProvider()
	 * constructor.
	 */
	private SystemMessagePackage instruction_details;
	
	
	/**
	 * The shell passed to the PromptConflictResolutionProvider()
	 * constructor.
	 */
	Shell shell;
	
	
	/**
	 * The F1 Help ID passed to the PromptConflictResolutionProvider()
	 * constructor.
	 */
	String f1_help_id;
	
	
	/**
	 * The dialog used to resolve the conflict.
	 */
	UploadConflictResolutionDialog resolution_dialog;

	
	/**
	 * Constructor.  The error_details describe the file that is in conflict.
	 * The shell is the shell to use for opening the prompting dialogs.
	 * The F1 Help ID specifies the F1 Help ID to be associated with the dialog.
	 */
	public PromptConflictResolutionProvider(SystemMessagePackage error_details,
	                                        Shell shell, String f1_help_id)
	{
		this.instruction_details=error_details;
		this.shell=shell;
		this.f1_help_id=f1_help_id;
	}
		
	
	/**
	 * Brings up the resolution dialog to resolve the conflict between the
	 * listed file and the remote version.
	 */
	public void resolveConflict(ISupportedBaseItem file_in_conflict)
	{
		// A new dialog is built on each call, so getRenamedTargetPath() reports only the latest
		// conflict.
		resolution_dialog=new UploadConflictResolutionDialog(shell, instruction_details, file_in_conflict);
		if (f1_help_id!=null)
		{
			resolution_dialog.setF1HelpID(f1_help_id);
		}
		int rc=resolution_dialog.open();
		// A return code of 0 from the resolution dialog means that the user
		// pressed O.K.
		if (rc == Window.OK)
		{
			// check the resolution dialog to see which choice the user
			// made.  Note that we map the resolution for the upload
			// case from that of the download case, which has different
			// semantics in terms of local vs. the remote file.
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
			    // OK with no choice does not assign resolution, so it keeps whatever the previous
			    // call left.
			    ConnectionPlugin.writeTrace(getClass().getName(),
			                                "The pressed O.K. on the conflict dialog but there is no resolution.",
			                                20,
			                                Thread.currentThread());
			}
		}
		
		else
		{
			// Any nonzero return code, such as a cancel or closing the window, counts as declining
			// the upload.
			resolution=1;
			ConnectionPlugin.writeTrace(getClass().getName(),
			                            ExtendedString.substituteOneVariableInError("The user chose not to upload the file '{0}' which was " +
			                                                                        						"in conflict with the remote version.", file_in_conflict),
			                                                                		275,
			                                                                		Thread.currentThread());
		}
	}
	
	
	/**
	 * Return the chosen resolution for this particular iteration.
	 */
	public int getChosenResolution()
	{
		return resolution;
	}
		

	/**
	 * Returns the rename name chosen in the resolution dialog.
	 */
	public ConnectionPath getRenamedTargetPath()
	{
		// Only valid after resolveConflict(); before that resolution_dialog is null and this
		// throws a NullPointerException.
		return resolution_dialog.getValidRenameName();
	}
	
	
}
