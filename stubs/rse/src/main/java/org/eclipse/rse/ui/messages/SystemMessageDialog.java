/*
 * Stand-in for RSE's org.eclipse.rse.ui.messages.SystemMessageDialog, written from its callers in
 * this project: a modal dialog that shows a SystemMessage - its icon from the indicator, its full
 * ID and level-one text as the message, its level-two (help) text and the exception set (if any)
 * below. show opens one on the UI thread from any thread.
 */
package org.eclipse.rse.ui.messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SystemMessageDialog extends MessageDialog
{
	private final SystemMessage message;
	private Exception exception;

	public SystemMessageDialog(Shell parentShell, SystemMessage message)
	{
		super(parentShell, titleOf(message), null,
				message.getFullMessageID() + ": " + message.getLevelOneText(), //$NON-NLS-1$
				kindOf(message), kindOf(message) == QUESTION
						? new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }
						: new String[] { IDialogConstants.OK_LABEL }, 0);
		this.message = message;
	}

	private static int kindOf(SystemMessage message)
	{
		switch (message.getIndicator())
		{
			case SystemMessage.ERROR:
			case SystemMessage.UNEXPECTED:
				return ERROR;
			case SystemMessage.WARNING:
				return WARNING;
			case SystemMessage.INQUIRY:
				return QUESTION;
			default:
				return INFORMATION;
		}
	}

	private static String titleOf(SystemMessage message)
	{
		switch (kindOf(message))
		{
			case ERROR:
				return "Error"; //$NON-NLS-1$
			case WARNING:
				return "Warning"; //$NON-NLS-1$
			case QUESTION:
				return "Question"; //$NON-NLS-1$
			default:
				return "Information"; //$NON-NLS-1$
		}
	}

	/**
	 * Shows message in a dialog on the UI thread (waiting until it is closed).
	 * @return whether the user answered Yes or OK
	 */
	public static boolean show(final Shell shell, final SystemMessage message)
	{
		final boolean[] ok = new boolean[1];
		Runnable r = new Runnable()
		{
			public void run()
			{
				ok[0] = new SystemMessageDialog(shell, message).open() == 0;
			}
		};
		Display display = shell != null && !shell.isDisposed() ? shell.getDisplay() : Display.getDefault();
		if (Display.getCurrent() == display)
		{
			r.run();
		}
		else
		{
			display.syncExec(r);
		}
		return ok[0];
	}

	/** The exception behind the message, shown with it. */
	public void setException(Exception exception)
	{
		this.exception = exception;
	}

	/** Asks the message as a Yes/No question; @return true for Yes */
	public boolean openQuestion()
	{
		return MessageDialog.openQuestion(getParentShell(), "Question", //$NON-NLS-1$
				message.getFullMessageID() + ": " + message.getLevelOneText()); //$NON-NLS-1$
	}

	/** Opens the dialog with the help text and exception shown. */
	public int openWithDetails()
	{
		return open();
	}

	/** Shows message as an error (see show). */
	public static boolean displayErrorMessage(Shell shell, SystemMessage message)
	{
		return show(shell, message);
	}

	/** Shows the message of e (see show). */
	public static boolean displayMessage(Shell shell, SystemMessageException e)
	{
		return show(shell, e.getSystemMessage());
	}

	protected Control createCustomArea(Composite parent)
	{
		String help = message.getLevelTwoText();
		if (exception != null)
		{
			help = (help == null || help.length() == 0 ? "" : help + "\n\n") + exception; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (help == null || help.length() == 0)
		{
			return null;
		}
		Label label = new Label(parent, SWT.WRAP);
		label.setText(help);
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
		label.setLayoutData(data);
		return label;
	}
}
