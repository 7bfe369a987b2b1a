/*
 * Stand-in for RSE's org.eclipse.rse.ui.messages.SystemMessageLine, written from its callers in
 * this project: a one-line message area for a dialog or page. An error message, while set, is
 * shown (in red, with the error icon) instead of the message.
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class SystemMessageLine extends Composite implements ISystemMessageLine
{
	private final CLabel label;
	private String message;
	private String errorMessage;

	public SystemMessageLine(Composite parent)
	{
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		label = new CLabel(this, SWT.NONE);
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
		update();
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String message)
	{
		errorMessage = message;
		update();
	}

	public void clearMessage()
	{
		setMessage((String) null);
	}

	public void clearErrorMessage()
	{
		setErrorMessage((String) null);
	}

	public void update()
	{
		if (label.isDisposed())
		{
			return;
		}
		boolean error = errorMessage != null && errorMessage.length() > 0;
		label.setText(error ? errorMessage : (message == null ? "" : message)); //$NON-NLS-1$
		label.setImage(error ? getDisplay().getSystemImage(SWT.ICON_ERROR) : null);
		label.setForeground(error ? getDisplay().getSystemColor(SWT.COLOR_RED) : null);
		super.update();
	}
}
