package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DialogUtil 
{
	public static final String Copyright = "\ufffd Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	// return codes of the multi option question dialog, in the order of its buttons

	public static int YES_ID        = 0;
	public static int NO_ID         = 1;
	public static int YES_TO_ALL_ID = 2;
	public static int NO_TO_ALL_ID  = 3;
	public static int CANCEL_ID     = 4;

	/**
	 * Pops up a dialog with error information based on the specified messageId and prefixed by an OK button
	 * @param errorId The ID of the error
	 */
	public static void displayCoreErrorDialog(Shell parent, final String errorId, CoreException coreEx) {

		// get the error title, message, and status
		final String title = DialogUtilResources.getString("ErrorDialog.errorTitle"); //$NON-NLS-1$
		// Unlike the other methods, the message is looked up on the calling thread before
		// switching to the UI thread. With no errorId or no such message the text is empty.
		final SystemMessage msg = (errorId != null) ? TPFCorePlugin.getDefault().getPluginMessage(errorId) : null; //$NON-NLS-1$
		final String messageText = (msg != null) ? msg.getLevelOneText() : ""; //$NON-NLS-1$
		// coreEx must not be null; its status supplies the details that ErrorDialog shows.
		final IStatus status = coreEx.getStatus();

		// Final copy so the anonymous runnable can capture the shell.
		final Shell parent2 = parent;

		// create and execute runnable
		DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
		{
			public void run()
			{
				ErrorDialog.openError(parent2, title, messageText, status);
			}
		};
		// Blocks until the dialog is closed, since syncExec waits for the runnable to finish.
		synchExec(runnable);
	}

	/**
	 * Pops up a dialog with error information based on the specified messageId and prefixed by an OK button
	 * @param errorId The ID of the error
	 */
	public static void displayCoreErrorDialog(final String errorId, CoreException coreEx)
	{
		Shell parent = getActiveShell();
		displayCoreErrorDialog(parent, errorId, coreEx);
	}

	/**
	 * Pops up a dialog with error information based on the specified messageId and prefixed by an OK button
	 * @param messageId The ID of the error
	 * @param variables array of String containing substitution strings, which
	 *          must be in the same order as they are specified in the 
	 *          property files.
	 * @param ex the exception
	 */
	public static void displayErrorMessage(Shell parent, final String messageId, final Object[] variables, final Throwable ex)
	{
		final Shell parent2 = parent;

		DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
		{
			public void run()
			{
				// get the error title and message
				String title = DialogUtilResources.getString("ErrorDialog.errorTitle"); //$NON-NLS-1$
				SystemMessage msg = (messageId != null) ? TPFCorePlugin.getDefault().getPluginMessage(messageId) : null;

				String messageText = null;
				if (msg != null)
				{
					// Substitution changes msg in place, so it must happen before the text is
					// read.
					if (variables != null)
						msg.makeSubstitution(variables);

					messageText = msg.getLevelOneText();

					// add on the second level text if any.
					String detailedMsgInfo = msg.getLevelTwoText();
					// The second level goes on a new line, and only when it has text.
					if (detailedMsgInfo.length() > 0)
					{
						messageText = messageText + System.getProperty("line.separator") + detailedMsgInfo; //$NON-NLS-1$
					}
				}

				MessageDialog.openError(parent2, title, messageText);
			}

		};

		synchExec(runnable);
	}

	/**
	 * Pops up a dialog with error information based on the specified messageId and prefixed by an OK button
	 * @param errorId The ID of the error
	 * @param ex the exception
	 */
	public static void displayErrorMessage(Shell parent, String errorId, Throwable ex)
	{
		displayErrorMessage(parent, errorId, null, ex);
	}

	/**
	 * Pops up a dialog with error information based on the specified messageId and prefixed by an OK button
	 * @param errorId The ID of the error
	 * @param variables array of String containing substitution strings, which
	 *          must be in the same order as they are specified in the 
	 *          property files.
	 * @param ex the exception
	 */
	public static void displayErrorMessage(String errorId, Object[] variables, Throwable ex)
	{
		Shell parent = getActiveShell();
		displayErrorMessage(parent, errorId, variables, ex);
	}

	/**
	 * Pops up a dialog with error information based on the specified messageId and prefixed by an OK button
	 * @param errorId The ID of the error
	 * @param ex the exception
	 */
	public static void displayErrorMessage(String errorId, Throwable ex)
	{
		Shell parent = getActiveShell();
		displayErrorMessage(parent, errorId, null, ex);
	}

	/**
	 * Pops up a dialog with information based on the specified messageId and prefixed by an 'OK' button.
	 * @param messageId The ID of the message
	 * @param variables Array of String containing substitution strings, which
	 *          must be in the same order as they are specified in the 
	 *          property files.
	 */
	public static void displayWarningMessage(Shell parent, final String messageId, final Object[] variables)
	{
		final Shell parent2 = parent;

		DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
		{
			public void run()
			{
				String title = DialogUtilResources.getString("MessageDialog.warningTitle"); //$NON-NLS-1$
				SystemMessage msg = (messageId != null) ? TPFCorePlugin.getDefault().getPluginMessage(messageId) : null;

				String messageText = null;
				if (msg != null)
				{
					if (variables != null)
						msg.makeSubstitution(variables);
					messageText = msg.getLevelOneText();
				}

				MessageDialog.openWarning(parent2, title, messageText);

			}
		};

		synchExec(runnable);
	}

	/**
	 * Pops up a dialog with information based on the specified messageId and prefixed by an 'OK' button.
	 * @param errorId The ID of the message
	 */
	public static void displayWarningMessage(Shell parent, final String errorId)
	{
		displayWarningMessage(parent, errorId, null);
	}

	/**
	 * Pops up a dialog with information based on the specified messageId and prefixed by an 'OK' button.
	 * @param errorId The ID of the message
	 */
	public static void displayWarningMessage(final String errorId)
	{
		Shell parent = getActiveShell();
		displayWarningMessage(parent, errorId);
	}

	/**
	 * Show a pop-up warning message using the given string.
	 * @param error_text the text of the error
	 */
	public static void displayWarningMessageAsIs(final String error_text)
	{
		Shell parent = null;

		parent = getActiveShell();

		// With no active shell, nothing is shown and the call returns quietly.
		if (parent != null)
		{
			final Shell parent2 = parent;

			DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
			{
				public void run()
				{
					String title = DialogUtilResources.getString("MessageDialog.warningTitle"); //$NON-NLS-1$

					MessageDialog.openWarning(parent2, title, error_text);

				}
			};

			synchExec(runnable);
		}
	}

	/**
	 * Pops up a dialog with information based on the specified messageId and prefixed by an 'OK' button.
	 * @param errorId The ID of the message
	 * @param variables Array of String containing substitution strings, which
	 *          must be in the same order as they are specified in the 
	 *          property files.
	 */
	public static void displayInfoMessage(Shell parent, final String errorId, final Object[] variables)
	{
		final Shell parent2 = parent;

		DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
		{
			public void run()
			{
				String title = DialogUtilResources.getString("MessageDialog.infoTitle"); //$NON-NLS-1$

				SystemMessage msg = (errorId != null) ? TPFCorePlugin.getDefault().getPluginMessage(errorId) : null;

				String messageText = null;
				if (msg != null)
				{
					if (variables != null)
						msg.makeSubstitution(variables);
					messageText = msg.getLevelOneText();
				}

				MessageDialog.openInformation(parent2, title, messageText);

			}
		};

		synchExec(runnable);
	}

	/**
	 * Pops up a dialog with information based on the specified messageId and prefixed by an 'OK' button.
	 * @param errorId The ID of the message
	 */
	public static void displayInfoMessage(Shell parent, final String errorId)
	{
		displayInfoMessage(parent, errorId, null);
	}

	/**
	 * Pops up a dialog with information based on the specified messageId and prefixed by an 'OK' button.
	 * @param errorId The ID of the message
	 */
	public static void displayInfoMessage(final String errorId)
	{
		Shell parent = getActiveShell();
		displayInfoMessage(parent, errorId, null);
	}

	/**
	 * Pops up a question dialog based on the specified messageId.
	 * @param errorId The ID of the message
	 * @param variables Array of String containing substitution strings, which
	 *          must be in the same order as they are specified in the 
	 *          property files.
	 * @return the boolean value indicating the response
	 */
	public static boolean displayQuestionMessage(Shell parent, final String errorId, final Object[] variables)
	{
		final Shell parent2 = parent;

		DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
		{
			public void run()
			{
				String title = DialogUtilResources.getString("MessageDialog.questionTitle"); //$NON-NLS-1$
				SystemMessage msg = (errorId != null) ? TPFCorePlugin.getDefault().getPluginMessage(errorId) : null;

				String messageText = null;
				if (msg != null)
				{
					if (variables != null)
						msg.makeSubstitution(variables);
					messageText = msg.getLevelOneText();
				}
				// booleanResult is the field inherited from DialogUtilCustomRunnable, read back
				// once synchExec returns.
				booleanResult = MessageDialog.openQuestion(parent2, title, messageText);
			}
		};

		synchExec(runnable);

		// Valid because synchExec blocks until run has completed on the UI thread.
		return runnable.getBooleanResult();
	}

	/**
	 * Pops up a question dialog based on the specified messageId.
	 * @param errorId The ID of the message
	 */
	public static boolean displayQuestionMessage(Shell parent, String errorId)
	{
		return displayQuestionMessage(parent, errorId, null);
	}

	/**
	 * pops up a MessageDialog with the question icon and the Yes, No, Yes to All, No to All and Cancel buttons
	 */
	public static int displayMultiOptionQuestionMessage(Shell parent, final String errorId, final Object[] variables)
	{
		final Shell parent2 = parent;

		DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable()
		{
			public void run()
			{
				String title = DialogUtilResources.getString("MessageDialog.questionTitle"); //$NON-NLS-1$
				SystemMessage msg = (errorId != null) ? TPFCorePlugin.getDefault().getPluginMessage(errorId) : null;

				String messageText = null;
				if (msg != null)
				{
					if (variables != null)
						msg.makeSubstitution(variables);
					messageText = msg.getLevelOneText();
				}
				String[] buttonLables = new String[] {
						IDialogConstants.YES_LABEL,
						IDialogConstants.NO_LABEL,
						IDialogConstants.YES_TO_ALL_LABEL,
						IDialogConstants.NO_TO_ALL_LABEL,
						IDialogConstants.CANCEL_LABEL };
				// The last argument makes Yes, index 0, the default button.
				MessageDialog dialog = new MessageDialog(parent2, title, null, messageText, MessageDialog.QUESTION, buttonLables, 0);
				// rc is the pressed button index, so it lines up with YES_ID through CANCEL_ID.
				rc = dialog.open();
			}
		};

		synchExec(runnable);

		return runnable.getReturnCode();
	}

	/**
	 * pops up a MessageDialog with the question icon and the Yes, No, Yes to All, No to All and Cancel buttons
	 */
	public static int displayMultiOptionQuestionMessage(Shell parent, String errorId)
	{
		return displayMultiOptionQuestionMessage(parent, errorId, null);
	}

	/**
	 * Returns the active workbench window, if any.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		IWorkbenchWindow window = null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null)
			window = workbench.getActiveWorkbenchWindow();

		return window;
	}

	/**
	 * Checks to see if the return code specifies that the user answered Yes.
	 */
	public static boolean isYesReturnCode(int returnCode)
	{
		boolean isYes = false;

		// Yes to All also counts as yes, so callers treat both answers alike.
		if ((returnCode == YES_ID) || (returnCode == YES_TO_ALL_ID))
			isYes = true;

		return isYes;
	}

	/**
	 * Utility for getting the shell to pass to the message dialog to keep the
	 * dialog from being orphaned.
	 */
	public static Shell getActiveShell()
	{
		final Display display = getCurrentDisplay();
		final Shell[] result = new Shell[1];

		// Falls back to the workbench window shell when the display has no active shell, so the
		// dialog still gets a parent. Both are read on the UI thread.
		display.syncExec(new Runnable()
		{
			public void run()
			{
				Shell activeShell = display.getActiveShell();
				if (activeShell == null)
				{
					IWorkbenchWindow window = getActiveWorkbenchWindow();
					activeShell = window != null ? window.getShell() : null;
				}
				result[0] = activeShell;
			}
		});
		return result[0];
	}

	/**
	 * Get the display for these dialogs.
	 */
	public static Display getCurrentDisplay()
	{
		// Display.getCurrent is non-null only on a UI thread; other threads use the default
		// display.
		Display display = Display.getCurrent();
		if (display != null)
			return display;

		return Display.getDefault();
	}

	/**
     * Executes a TPF custom Runnable on the UI thread. This function is only used within
     * DialogUtil class.
     */
	protected static void synchExec(Runnable runnable)
	{
		// Runs the runnable on the UI thread and waits for it, so results set in run can be read
		// right after.
		Display current = getCurrentDisplay();
		current.syncExec(runnable);
	}
}
