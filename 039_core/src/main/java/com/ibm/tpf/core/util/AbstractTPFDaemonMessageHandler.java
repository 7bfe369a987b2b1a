package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Message handler for each daemon type 
 * 
 */
public abstract class AbstractTPFDaemonMessageHandler implements ITPFDaemonMessageHandler{

  private static final String S_ERROR_TYPE = "Error";  //$NON-NLS-1$
  private static final String S_WARNING_TYPE = "Warning";  //$NON-NLS-1$
  private static final String S_INFO_TYPE = "Info";  //$NON-NLS-1$

		//---------------------------------------------------------
		// 1) If the first 7 characters is NOT "[POPUP]", fall through, else
		// 2) Move to logic below to handle popups by sending message to the UI
		//---------------------------------------------------------
		/**
		 * Handle popup all together. 
		 * should be called at the beginning of each daemon message handler
		 * 
		 * @param messageLines - msg to handle
		 * @return - whether the message was handled; currently always false.
		 * 		  Message subclasses should handle the case where this returns false
		 */
public boolean handlePopupMessage(Vector<String> messageLines){
	boolean handled = false;
	
	try{
		// Every [POPUP] line schedules its own dialog. Lines without the prefix, and null lines,
		// are skipped.
		for(int i=0; i < messageLines.size(); i++){
			String line = messageLines.elementAt(i);
			
			if(line != null && line.startsWith("[POPUP]")){ //$NON-NLS-1$
				
				// Expected form is "[POPUP][title][type]text". For "[POPUP][Build][Error]failed",
				// this yields title "Build", type "Error" and text "failed".
				line = line.substring(7);
				// A line missing a closing bracket throws here. The catch below then stops
				// processing of all later lines.
				final String dialogTitle = line.substring(1, line.indexOf("]"));  //$NON-NLS-1$
				
				line = line.substring(line.indexOf("]") + 1);  //$NON-NLS-1$
				final String type = line.substring(1, line.indexOf("]"));  //$NON-NLS-1$
				
				final String msgText = line.substring(line.indexOf("]") + 1);  //$NON-NLS-1$
				
				//Execute in UI thread
				Display.getDefault().asyncExec(new Runnable(){
					
				@Override
				public void run(){
					if(dialogTitle != null && type != null && msgText != null){
						// The type must match "Error", "Warning" or "Info" exactly, case included.
						// Any other type shows nothing.
						if(S_ERROR_TYPE.equals(type))
							MessageDialog.openError(TPFCorePlugin.getActiveWorkbenchShell(), dialogTitle, msgText);
						else if(S_WARNING_TYPE.equals(type))
							MessageDialog.openWarning(TPFCorePlugin.getActiveWorkbenchShell(), dialogTitle, msgText);
						else if(S_INFO_TYPE.equals(type))
							MessageDialog.openInformation(TPFCorePlugin.getActiveWorkbenchShell(), dialogTitle, msgText);
					}
				}});
				
			}
		} // end loop on all lines to handle
	} catch(Exception e){
		  e.printStackTrace();
	}
	return handled;
}

	/**
	 * Handle message. 
	 * should be overridden by all message handlers that
	 * implement this class and most of the times have call to
	 * <code>handlePopupMessage(...)</code> method
	 *
	 * @param messageLines - msg to handle
	 * @param isError true if the message represent TCPIP error
	 * @return - true if can continue and false if should stop
	 */
	@Override
	public abstract boolean handleMessage(Vector<String> messageLines, boolean isError);

}
