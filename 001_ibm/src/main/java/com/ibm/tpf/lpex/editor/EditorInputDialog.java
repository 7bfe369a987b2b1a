package com.ibm.tpf.lpex.editor;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Input dialog of the editor settings: a JFace InputDialog whose dialog area carries a help
 * context id, so F1 shows the help for the value being edited.
 */
public class EditorInputDialog extends InputDialog
{
	private String _helpId;

	public EditorInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator, String helpId)
	{
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
		_helpId = helpId;
	}

	protected Control createDialogArea(Composite parent)
	{
		Control area = super.createDialogArea(parent);
		if (_helpId != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(area, _helpId);
		return area;
	}
}
