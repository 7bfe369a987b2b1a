/*
 * Stand-in for RSE's org.eclipse.rse.ui.dialogs.SystemPromptDialog, written from its callers in
 * this project: a modal dialog with a title and OK and Cancel buttons, whose content a subclass
 * makes in createInner (or gives with setControl); the control from getInitialFocusControl gets
 * the focus when it opens.
 */
package org.eclipse.rse.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class SystemPromptDialog extends Dialog
{
	private final String title;
	private Control control;

	public SystemPromptDialog(Shell shell, String title)
	{
		super(shell);
		this.title = title;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Makes the dialog's content in parent. */
	protected abstract Control createInner(Composite parent);

	/** The control that gets the focus first, or null. */
	protected abstract Control getInitialFocusControl();

	/** Sets the control that holds the dialog's content. */
	protected void setControl(Control control)
	{
		this.control = control;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (title != null)
		{
			shell.setText(title);
		}
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Control inner = createInner(area);
		if (inner == null)
		{
			inner = control;
		}
		if (inner != null && inner.getLayoutData() == null)
		{
			inner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		}
		return area;
	}

	public void create()
	{
		super.create();
		Control focus = getInitialFocusControl();
		if (focus != null && !focus.isDisposed())
		{
			focus.setFocus();
		}
	}
}
