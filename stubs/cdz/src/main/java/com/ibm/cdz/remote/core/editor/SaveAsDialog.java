/*
 * Stand-in for com.ibm.cdz.remote.core.editor.SaveAsDialog (CDZ), written from its callers in this
 * project: the remote/local browse dialog in which the user picks where to save a file as.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;

import org.eclipse.swt.widgets.Shell;

public class SaveAsDialog extends BrowseRSEDialog
{
	public SaveAsDialog(Shell shell, BrowseValidator validator)
	{
		super(shell, validator);
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("Save As"); //$NON-NLS-1$
	}
}
