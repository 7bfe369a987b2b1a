package com.ibm.tpf.connectionmgr.actions;

import com.ibm.etools.zseries.util.IProgressiveOutputHandler;

import java.util.Vector;

import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Hands output to processOutput() in batches of 100 messages while the command runs, and still
 * returns the full output.
 */
public abstract class SimpleRemoteCommandProgressiveOutputAction extends
		SimpleRemoteCommandAction implements IProgressiveOutputHandler {

	/**
	 * Number of output messages handed to processOutput() in each batch.
	 */
	private static final int I_MESSAGE_BATCH_SIZE = 100;

	public SimpleRemoteCommandProgressiveOutputAction()
	{
		// actionEnvironment becomes a default TPFActionEnvInfo in the superclass constructor.
		this(null, null, null, null);
	}
	
	public SimpleRemoteCommandProgressiveOutputAction(SystemSignonInformation userInfo,
			String cmdString, Display display, TPFActionEnvInfo actionEnvironment) {
		super(userInfo, cmdString, display, actionEnvironment);
	}

	/**
	 * Method that actually sends remote action using remote return method.
	 */
	protected String sendRexecCommand(final SystemSignonInformation signonInfo)
	{
		final String[] result = new String[1]; //Must create an array as 'result' does not change after this line and this is needed for inner class
		
		if (isSSHAccess())
		{
			// Get SSH Client
			initSSHClient();
			if (Display.findDisplay(Thread.currentThread()) != null)
				BusyIndicator.showWhile(display, new Runnable() {
                public void run() {
                	// Inside the Runnable, "this" is the Runnable, so the outer action is passed
                	// explicitly as the output handler.
                	result[0] = sshClient.run(cmdString, actionEnvironment.displayOutputInConsole, SimpleRemoteCommandProgressiveOutputAction.this, I_MESSAGE_BATCH_SIZE);
                } });
			else
			{
				result[0] = sshClient.run(cmdString, actionEnvironment.displayOutputInConsole, this, I_MESSAGE_BATCH_SIZE);
			}
		}
		else
		{
			// Get REXEC Client
			initREXECClient();
			
			if (Display.findDisplay(Thread.currentThread()) != null)
				BusyIndicator.showWhile(display, new Runnable() {
                public void run() {
                	result[0] = rexecClient.run(cmdString, actionEnvironment.displayOutputInConsole, signonInfo, SimpleRemoteCommandProgressiveOutputAction.this, I_MESSAGE_BATCH_SIZE);
                } });
			else
			{
				result[0] = rexecClient.run(cmdString, actionEnvironment.displayOutputInConsole, signonInfo, this, I_MESSAGE_BATCH_SIZE);
			}
		}
		return result[0];
	}

	public abstract void processOutput(Vector<String> messages);

}
