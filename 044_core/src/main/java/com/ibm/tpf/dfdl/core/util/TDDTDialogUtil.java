package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.core.util.DialogUtil;
import com.ibm.tpf.core.util.DialogUtilResources;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

/**
 * This utility class provides message dialog support that is tailored for TDDT. 
 */
public class TDDTDialogUtil extends DialogUtil {

	/**
	 * Display the error message, based upon the specified message id.
	 * @param errorId message id 
	 * @param ex exception
	 */
	public static void displayErrorMessage(final String errorId, final Throwable ex) {
		// The dialog is parented on whatever shell getActiveShell returns at call time, and no
		// substitution values are passed.
		Shell parent = getActiveShell();
		displayErrorMessage(parent, errorId, null, ex);
	}

	/**
	 * Display the error message, based upon the specified message id and substitution values.
	 * @param errorId message id 
	 * @param variables message substitution values
	 * @param ex exception
	 */
	public static void displayErrorMessage(final String errorId, final Object[] variables, final Throwable ex) {
		Shell parent = getActiveShell();
		displayErrorMessage(parent, errorId, variables, ex);
	}
	/**
	 * Display the error message, based upon the specified message id and substitution values.
	 * @param parent on which to base location of dialog
	 * @param messageId message id 
	 * @param variables message substitution values
	 * @param ex exception
	 */
	public static void displayErrorMessage(final Shell parent, final String messageId, final Object[] variables, final Throwable ex) {
		// The message lookup, substitution and dialog all happen inside the runnable handed to
		// synchExec, not on the calling line.
		final DialogUtilCustomRunnable runnable = new DialogUtilCustomRunnable() {

			public void run() {
				String title = DialogUtilResources.getString("ErrorDialog.errorTitle"); //$NON-NLS-1$

				SystemMessage msg = ((messageId == null) ?
					null :
					TPFDFDLCorePlugin.getDefault().getPluginMessage(messageId));
				
				// This stays null when messageId is null or the plugin has no message for it, so
				// the dialog opens with the title only.
				String messageText = null;
				if (msg != null) {
					if(variables!=null){
						// Substitution must come before reading the level one and two texts, or
						// they keep their placeholders.
						msg.makeSubstitution(variables);
					}
					messageText = msg.getLevelOneText();
					String detailedMsgInfo = msg.getLevelTwoText();
					// Detail text is appended only when non-empty, on a new line using the
					// platform separator.
					if(detailedMsgInfo.length()>0){
						messageText = messageText + System.getProperty("line.separator")+ detailedMsgInfo;//$NON-NLS-1$
					}						
				}
				MessageDialog.openError(parent, title, messageText);
			}
		};
		
		synchExec(runnable);
	}

}
