package com.ibm.tpf.core.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks the user to confirm a move that would replace an existing resource of the same name.
 * open() returns the index of the button pressed (0 is the first label given).
 */
public class MoveConfirmationDialog extends MessageDialog
{

	public MoveConfirmationDialog(Shell parentShell, String dialogTitle, String dialogMessage,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex)
	{
		super(parentShell, dialogTitle, null, dialogMessage, dialogImageType, dialogButtonLabels, defaultIndex);
	}

}
