/*
 * Selects all the text of one Text widget, registered under the workbench's standard Select All id
 * and command id so the usual binding reaches it.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchMessages;

/**
 * Selects all the text of one Text widget (the workbench's Select All).
 */
@SuppressWarnings("restriction")
public class TextFieldSelectAllAction extends Action
{
	private Text _textField;

	public TextFieldSelectAllAction(Text textField)
	{
		super(WorkbenchMessages.Workbench_selectAll);
		_textField = textField;
		setToolTipText(WorkbenchMessages.Workbench_selectAllToolTip);
		setId("org.eclipse.ui.edit.selectAll"); //$NON-NLS-1$
		setActionDefinitionId("org.eclipse.ui.edit.selectAll"); //$NON-NLS-1$
	}

	public void run()
	{
		// The widget can be disposed while the action still exists, so it is checked first.
		if (_textField != null && !_textField.isDisposed())
		{
			_textField.selectAll();
		}
	}
}
