package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Opens message dialogs on the UI thread. Every display method blocks until its dialog is closed,
 * because it runs through syncExec.
 */
public class DialogUtil {

	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved.";

	/**
	 * These values are the button indices used by displayMultiOptionQuestionMessage. YES_ID
	 * through CANCEL_ID must follow the order of its button labels, 0 to 4.
	 */
	public static int YES_ID = 0;
	public static int NO_ID = 1;
	public static int YES_TO_ALL_ID = 2;
	public static int NO_TO_ALL_ID = 3;
	public static int CANCEL_ID = 4;
	
	/**
	 * Displays an error dialog introduced by a CoreException
	 * 
	 * @param parent The parent of the error dialog
	 * @param errorId The error Code representing the layer I message for this dialog
	 * @param coreEx The core exception whose status provides the details (layer 2 message) for the dialog
	 */
	public static void displayCoreErrorDialog(final Shell parent, final String errorId, CoreException coreEx) {
		final String title = DialogUtilResources.getString("ErrorDialog.errorTitle");
		// With no id, or no message found for it, the main text is empty and the dialog shows only
		// the status details.
		SystemMessage msg = errorId != null ? ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(errorId) : null;
		final String messageText = msg != null ? msg.getLevelOneText() : "";
		// The values are captured as finals before the runnable is built, because the runnable may
		// run on another thread.
		final IStatus status = coreEx.getStatus();
		DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
			public void run() {
				ErrorDialog.openError(parent, title, messageText, status);
			}
		};
		synchExec(run);
	}
	
	/**
	 * Displays an error dialog introduced by a CoreException
	 * 
	 * @param errorId The error Code representing the layer I message for this dialog
	 * @param coreEx The core exception whose status provides the details (layer 2 message) for the dialog
	 */
	public static void displayCoreErrorDialog(String errorId, CoreException coreEx) {
		Shell parent = getActiveShell();
		displayCoreErrorDialog(parent, errorId, coreEx);
		
		
	}
	
	/**
	 * The text is built inside the runnable, so message lookup and substitution also happen on the
	 * UI thread.
	 */
	public static void displayErrorMessage(final Shell parent, final String messageId, final Object[] variables, final Throwable ex) {
		DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
			public void run() {
				String title = DialogUtilResources.getString("ErrorDialog.errorTitle");
				SystemMessage msg = messageId != null ? ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(messageId) : null;
				String messageText = null;
				if (msg != null) {
					if (variables != null) {
						msg.makeSubstitution(variables);
					}
					messageText = msg.getLevelOneText();
					String detailedMsgInfo = msg.getLevelTwoText();
					// The detail text is added on a new line after the main text only when it is
					// non-empty.
					if (detailedMsgInfo.length() > 0) {
						messageText += (System.getProperty("line.separator") + detailedMsgInfo);
					}
				}
				// messageText stays null when there is no id or the message is not found.
				MessageDialog.openError(parent, title, messageText);
			}
		};
		synchExec(run);
	}
	
	/**
	 * Displays an error message dialog.
	 * 
	 * @param parent The parent of the error dialog
	 * @param errorId The error Code representing the layer I message for this dialog
	 */
	public static void displayErrorMessage(Shell parent, String errorId, Throwable ex) {
		displayErrorMessage(parent, errorId, null, ex);
	}
	
	/**
	 * Displays an error message dialog.
	 * 
	 * @param errorId The error Code representing the layer I message for this dialog
	 * @param variables Variables to be substituted into the messages
	 */
	public static void displayErrorMessage(String errorId, Object[] variables, Throwable ex) {
		Shell parent = getActiveShell();
		displayErrorMessage(parent, errorId, variables, ex);
	}
	
	/**
	 * Displays an error message dialog.
	 * 
	 * @param errorId The error Code representing the layer I message for this dialog
	 */
	public static void displayErrorMessage(String errorId, Throwable ex) {
		Shell parent = getActiveShell();
		displayErrorMessage(parent, errorId, null, ex);
	}
	
	public static void displayWarningMessage(final Shell parent, final String messageId, final Object[] variables) {
		DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
			public void run() {
				String title = DialogUtilResources.getString("MessageDialog.warningTitle");
				SystemMessage msg = messageId != null ? ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(messageId) : null;
				String messageText = null;
				if (msg != null) {
					if (variables != null) {
						msg.makeSubstitution(variables);
					}
					messageText = msg.getLevelOneText();
				}
				MessageDialog.openWarning(parent, title, messageText);
			}
		};
		synchExec(run);
	}
	
	/**
	 * Displays a warning dialog.
	 * 
	 * @param parent The parent of the warning dialog
	 * @param errorId The error Code representing the layer I message for this dialog
	 */
	public static void displayWarningMessage(Shell parent, String errorId) {
		displayWarningMessage(parent, errorId, null);
	}

	/**
	 * Displays a warning dialog.
	 * 
	 * @param errorId The error Code representing the layer I message for this dialog
	 */
	public static void displayWarningMessage(String errorId) {
		Shell parent = getActiveShell();
		displayWarningMessage(parent, errorId);
	}

	/**
	 * Display a warning message with the message text specified.
	 */
	public static void displayWarningMessageAsIs(final String error_text) {
		Shell parent = getActiveShell();
		// With no shell, nothing is shown.
		if (parent != null) {
			DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
				public void run() {
					String title = DialogUtilResources.getString("MessageDialog.warningTitle");
					MessageDialog.openWarning(parent, title, error_text);
				}
			};
			synchExec(run);
		}
	}

	public static void displayInfoMessage(final Shell parent, final String errorId, final Object[] variables) {
		DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
			public void run() {
				String title = DialogUtilResources.getString("MessageDialog.infoTitle");
				SystemMessage msg = errorId != null ? ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(errorId) : null;
				String messageText = null;
				if (msg != null) {
					if (variables != null) {
						msg.makeSubstitution(variables);
					}
					messageText = msg.getLevelOneText();
				}
				MessageDialog.openInformation(parent, title, messageText);
			}
		};
		synchExec(run);
	}
	
	/**
	 * Displays an info dialog.
	 * 
	 * @param parent The parent of the info dialog
	 */
	public static void displayInfoMessage(Shell parent, String errorId) {
		displayInfoMessage(parent, errorId, null);
	}

	/**
	 * Displays an info dialog.
	 * @param errorId The error Code representing the layer I message for this dialog
	 */
	public static void displayInfoMessage(String errorId) {
		Shell parent = getActiveShell();
		displayInfoMessage(parent, errorId, null);
	}
		
	public static boolean displayQuestionMessage(final Shell parent, final String errorId, final Object[] variables) {
		DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
			public void run() {
				String title = DialogUtilResources.getString("MessageDialog.questionTitle");
				SystemMessage msg = errorId != null ? ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(errorId) : null;
				String messageText = null;
				if (msg != null) {
					if (variables != null) {
						msg.makeSubstitution(variables);
					}
					messageText = msg.getLevelOneText();
				}
				// booleanResult is a field of the runnable. The caller reads it after synchExec
				// returns.
				booleanResult = MessageDialog.openQuestion(parent, title, messageText);
			}
		};
		synchExec(run);
		// This is valid only because synchExec waits for run to finish.
		return run.getBooleanResult();
	}

	public static boolean displayQuestionMessage(Shell parent, String errorId) {
		return displayQuestionMessage(parent, errorId, null);
	}

	public static int displayMultiOptionQuestionMessage(final Shell parent, final String errorId, final Object[] variables) {
		DialogUtilCustomRunnable run = new DialogUtilCustomRunnable() {
			public void run() {
				String title = DialogUtilResources.getString("MessageDialog.questionTitle");
				SystemMessage msg = errorId != null ? ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage(errorId) : null;
				String messageText = null;
				if (msg != null) {
					if (variables != null) {
						msg.makeSubstitution(variables);
					}
					messageText = msg.getLevelOneText();
				}					
				// The label order defines the return codes: 0 yes, 1 no, 2 yes to all, 3 no to
				// all, 4 cancel. These match the ID constants. The default button is index 0, yes.
				String[] buttonLables = {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL};
				MessageDialog dialog = new MessageDialog(parent, title, null, messageText, MessageDialog.QUESTION, buttonLables, 0);
				rc = ((Window) dialog).open();
			}
		};
		synchExec(run);
		// Returns the index of the pressed button. Compare it with the ID constants or pass it to
		// isYesReturnCode.
		return run.getReturnCode();
	}

	public static int displayMultiOptionQuestionMessage(Shell parent, String errorId) {
		return displayMultiOptionQuestionMessage(parent, errorId, null);
	}


	/**
	 * @return the active workbench window
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			return workbench.getActiveWorkbenchWindow();
		}
		return null;
	}
	
	/**
	 * @return true is the integer return code represents a YES response
	 */
	public static boolean isYesReturnCode(int returnCode) {
		// Both the single yes and the "to all" yes count as yes.
		if (returnCode == YES_ID || returnCode == YES_TO_ALL_ID) {
			return true;
		}
		return false;
	}

	/**
	 * Falls back to the active workbench window's shell when the display reports no active shell.
	 */
	public static Shell getActiveShell() {
		final Display display = getCurrentDisplay();
		final Shell[] result = new Shell[1];
		display.syncExec(new Runnable() {
			public void run() {
				Shell activeShell = display.getActiveShell();
				if (activeShell == null) {
					IWorkbenchWindow window = getActiveWorkbenchWindow();
					activeShell = window != null ? window.getShell() : null;
				}
				result[0] = activeShell;
			}
		});
		return result[0];
	}
	
	public static Display getCurrentDisplay() {
		// getCurrent is non-null only on a UI thread. Other threads get the default display.
		Display display = Display.getCurrent();
		if (display != null){
			return display;
		}
		return Display.getDefault();
	}
	
	protected static void synchExec(Runnable runnable) {
		// syncExec runs the runnable on the display's thread and waits for it. When called on that
		// thread, it runs at once.
		getCurrentDisplay().syncExec(runnable);
	}
}
