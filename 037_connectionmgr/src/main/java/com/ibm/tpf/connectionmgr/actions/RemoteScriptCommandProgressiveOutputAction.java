package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.IProgressiveOutputHandler;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.connectionmgr.job.ILongRunJob;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;

/**
 * Runs the command script remotely and streams its output to processOutput() in batches of 250
 * messages while the command runs.
 */
public abstract class RemoteScriptCommandProgressiveOutputAction extends
		RemoteScriptCommandAction implements IProgressiveOutputHandler {

	/**
	 * Number of output messages handed to processOutput() in each batch.
	 */
	private static final int I_MESSAGE_BATCH_SIZE = 250;

	/**
	 * Every constructor argument is null or false; the fields are filled from the MenuEditorEvent
	 * later, in init().
	 */
	public RemoteScriptCommandProgressiveOutputAction(){
		super(null, null, null, null, null, false, false, false);
	}

	/**
	 * 
	 * method that ensure the validity of all input parameters.
	 */
	public boolean init() {
		// Only a Command payload is accepted. A missing command or selection posts the same
		// message.
		Object data=menuEvent.data;
		if(data instanceof Command) {
			command = (Command) data;
		}
		else {
			errorReturn("TPFR6043"); //$NON-NLS-1$
			return false;
		}
		
		selection=menuEvent.getSelection();
		if(command==null || selection==null) {
			errorReturn("TPFR6043"); //$NON-NLS-1$
		}
		collectnames=menuEvent.isCollectNames();
		engine=menuEvent.getEngine();
		userexit=menuEvent.getUserExit();
		lengthLimit=menuEvent.getLengthLimit();
		return true;
	}

	/**
	 * This method is used to run a remote return action. It uses a MenuEditorEvent object to pass in parameters.
	 */
	public IStatus start(IProgressMonitor monitor) {
		ConnectionPlugin.writeTrace("You are in remote action runWithEvent."); //$NON-NLS-1$
		// The job property must hold a MenuEditorEvent; anything else cancels the action before
		// init() runs.
		Object obj=parentJob.getProperty(ILongRunJob.ACTION_EVENT);
		if(obj==null || !(obj instanceof MenuEditorEvent)) {
			return action_status_Cancel;
		}
		menuEvent = (MenuEditorEvent) obj;
		if (!init()) {
			return action_status_Cancel;
		}
	
		if (menuEvent.getActionHost() != null) {
			
			// start() runs in a job, so the message is posted to the UI thread with asyncExec.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
	
					ConnectionPlugin.getDefault().writeMsg("TPFR6055"); //$NON-NLS-1$
	
				}
			});
	
		}
		// Cleared before super.start(), so the event carries no file name into this run.
		menuEvent.setEventFileName(null);
	
		return super.start(monitor);



	}

	/**
	 * Method that actually runs a remote action using remote return method.
	 */
	protected void runActualCommand() {
		if (isSSHAccess())
		{
			// The script name is quoted so a path with spaces stays one argument. The REXEC form
			// adds 2>&1 so stderr arrives in the same stream as stdout.
			outputMessages = sshClient.run("\"" + cmdScriptFileName + "\"", actionEnvironment.displayOutputInConsole, this, I_MESSAGE_BATCH_SIZE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			outputMessages = rexecClient.run("\"" + cmdScriptFileName + "\" 2>&1", actionEnvironment.displayOutputInConsole, signonInfo, this, I_MESSAGE_BATCH_SIZE); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public abstract void processOutput(Vector<String> messages);

}
