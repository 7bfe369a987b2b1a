/*
 * Runs a remote command through the parent progressive-output action and gathers every non-empty
 * batch of output lines into one vector. Each such batch is also logged to the shared console with
 * its size and the time since the previous batch, or since construction for the first one. Callers
 * read the gathered lines through getResults, which hands back the live vector itself rather than
 * a copy. The REXEC and SSH setup hooks let the parent create its client first and then replace
 * that client with a clone.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.tpf.connectionmgr.actions.SimpleRemoteCommandProgressiveOutputAction;
import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.widgets.Display;

/**
 * A progressively-updating remote command action which lists files.
 *  Stores up the results.
 */
public class RemoteListFilesAction extends SimpleRemoteCommandProgressiveOutputAction
{
	/**
	 * Set at construction and advanced only when a non-empty batch arrives, so each logged
	 * interval spans the gap between batches.
	 */
	private long lastResultsTime;
	private Vector<String> results;
	
	public RemoteListFilesAction(SystemSignonInformation signonInfo, 
                                 String cmdString,
                                 Display parentDisplay,
                                 TPFActionEnvInfo actionEnvInfo) 
	{
		super(signonInfo, cmdString, parentDisplay, actionEnvInfo);
		
		results = new Vector<String>();
		TPFCommonConsole.write("--------------------------------");
		TPFCommonConsole.write("Running command: " + cmdString + "\n");
		this.lastResultsTime = System.currentTimeMillis();
	}

    public void processOutput(Vector<String> output) 
    {
    	// Null or empty batches are skipped, leaving both the timer and the results unchanged.
    	if (output != null && output.size() > 0) {
    		long timeNow = System.currentTimeMillis();
    		TPFCommonConsole.write("Received " + output.size() + " results in " + (timeNow - this.lastResultsTime) + "ms\n");
    		this.lastResultsTime = timeNow;
    		results.addAll(output);
    	}
    }

    
    public Vector<String> getResults() 
    {
    	return this.results;
    }

    
    /**
     * Override from parent to ensure that this action works on its own clone of the rexecClient.
     */
    protected void initREXECClient() {
        super.initREXECClient();
        // Clone only when the parent actually created a client; a null client stays null.
        if (rexecClient!=null) { 
            this.rexecClient = (AbstractREXECClient)rexecClient.clone();    	
        }
    }

    
    protected void initSSHClient()
    {
	    super.initSSHClient();
        if (sshClient!=null) {
            sshClient = (ISSHClient)sshClient.clone();
        }
    }    
    
}
