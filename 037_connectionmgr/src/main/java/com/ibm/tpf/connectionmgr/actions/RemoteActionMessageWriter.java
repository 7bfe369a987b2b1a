package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.rexec.IMessageWriter;
import com.ibm.tpf.connectionmgr.core.CommandOutputDialogDelegate;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.eclipse.jface.action.IAction;

/**
 * <p> This class implement <code>IMessageWriter</code> used to write trace 
 * to trace files and write message tto console view.
 * 
 * @see IMessageWriter
 * 
 */
public class RemoteActionMessageWriter implements IMessageWriter
{
	/* the flag to display output in dialog */
	private boolean showOutputInDialog = false;
	
	/* the flag to display acknowledgement dialog */
	private boolean showAcknowledgmentDialog= false;
	
	/* the action the writer is used */
	private IAction action = null;
	
	/**
	 * Constructor
	 * @param action
	 * @param showOutputInDialog
	 * @param showAcknowledgmentDialog
	 */
	public RemoteActionMessageWriter( IAction action, boolean showOutputInDialog, boolean showAcknowledgmentDialog)
	{
        this.showOutputInDialog = showOutputInDialog;
        this.action= action;
        this.showAcknowledgmentDialog = showAcknowledgmentDialog;
	}
	
	/*  (non-Javadoc)
	 * @see com.ibm.etools.zseries.util.rexec.IMessageWriter#writeTrace(java.lang.String)
	 */
	public void writeTrace( String traceStatement)
	{
		// Trace statements go only to the plugin trace, never to the console or a dialog.
		ConnectionPlugin.writeTrace( traceStatement);
	}
	
	/*  (non-Javadoc)
	 * @see com.ibm.etools.zseries.util.rexec.IMessageWriter#writeConsole(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void writeConsole(String consoleMessage, String hostName, String userID)
	{
        /* write the output to the dialog if needed */
	    if( showOutputInDialog )
        {
	        // In this first step a message goes either to the action's output dialog or to the
	        // console, never to both.
	        CommandOutputDialogDelegate.getInstance(action).addText( consoleMessage, hostName, userID);
        }
        else
        {	
            /* write the output to the console */
            TPFCommonConsole.write(consoleMessage, hostName, userID);
        }     
	    // The acknowledgment dialog gets the message too, unless the output dialog already has it.
	    if ( showAcknowledgmentDialog && !showOutputInDialog )
	    {
	    	CommandOutputDialogDelegate.getInstance(action).addText( consoleMessage, hostName, userID);        	
	    }

	}
}
