/*
 * Runs a grep command on the remote host inside an Eclipse Job, watched by an
 * RSEGrepSearchJobListener. Each non-empty output batch goes to the search configuration's results
 * manager and fires a resource change event. Cancelling the job calls cancelCommand, which
 * schedules a clean-up action for the command and marks the search cancelled. Each instance clones
 * its REXEC or SSH client.
 */
package com.ibm.tpf.remote.grep.search.actions;

import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.tpf.connectionmgr.actions.SimpleRemoteCommandProgressiveOutputAction;
import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.connectionmgr.job.RemoteProcessCleanUpAction;
import com.ibm.tpf.remote.grep.search.GrepSearchPlugin;
import com.ibm.tpf.remote.grep.search.results.RSEGrepSearchConfiguration;
import com.ibm.tpf.remote.grep.search.results.RSEGrepSearchJobListener;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;

public class RSEGrepSearchSimpleRemoteAction extends SimpleRemoteCommandProgressiveOutputAction
{
	private static final String S_CLEANUP_ACTION = "Clean-up";
    /**
     * Receives every output batch and the cancelled status, and is handed to the job listener.
     */
    private RSEGrepSearchConfiguration searchConfig;
    private IRemoteFileSubSystem ss;
    /**
     * Set by sendRexecCommand; cancelCommand uses it when not called from the job, so it must run
     * after sendRexecCommand.
     */
    private Job job;
    private boolean isZOSSystem;
	public RSEGrepSearchSimpleRemoteAction(SystemSignonInformation userInfo, String cmdString, Display display, TPFActionEnvInfo actionEnvironment, RSEGrepSearchConfiguration searchConfig, IRemoteFileSubSystem ss, boolean isZOSSystem) 
	{
		super(userInfo, cmdString, display, actionEnvironment);
		this.searchConfig = searchConfig;
		this.ss = ss;
		this.isZOSSystem = isZOSSystem;
		
		GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Running command: " + cmdString, 100);
	}
	   
	@Override
	protected String sendRexecCommand(final SystemSignonInformation signonInfo) {
		
	    job = new Job(ActionsResources.RSEGrepSearchJob_name)
	    {
	    	// Runs on the job's worker thread; the inherited call's return string is dropped and
	    	// the job always reports OK_STATUS.
	    	protected IStatus run(IProgressMonitor monitor)
	    	{
	    		RSEGrepSearchSimpleRemoteAction.super.sendRexecCommand(signonInfo);	    	
	    		return Status.OK_STATUS;
	    	}
	    	
	    	protected void canceling() {
	    		cancelCommand(true);
	    	}
	    };
	    
	    job.addJobChangeListener(new RSEGrepSearchJobListener(job, searchConfig));
	    job.schedule();
	    
		// getResult stays null until the job finishes, so this yields "OK" only if the job has
		// already completed when checked.
		return job.getResult()==Status.OK_STATUS ? "OK" : "Error";
	}

	public boolean cancelCommand(boolean fromJobCancel)
	{
		boolean result = false;
		// With no command there is nothing to clean up and false is returned.
		if(null != cmdString) 
		{
			RemoteProcessCleanUpAction cleanupAction = null;
			String commandToLookFor = cmdString;

			// Double quotes are removed unless the command contains "; done".
			if(cmdString.indexOf("; done")<0)
				commandToLookFor = commandToLookFor.replaceAll("\"", "");
			//find any instances of the string "{};" or "{}\;" and change them to just "{};" 
			
			StringBuffer removeSlash = new StringBuffer();
			
			// Backslashes are stripped everywhere except between each "-exec" and the next "{}":
			// for example a\b -exec c\d {}\; becomes ab -exec c\d {};.
			int ind1 = 0;
			int ind2 = commandToLookFor.indexOf("-exec");
			
			while(true)
			{
				if(ind2<0)
				{
					String part = commandToLookFor.substring(ind1);
					removeSlash.append(part.replaceAll("\\\\", ""));
					
					break;
				}
				
				String part = commandToLookFor.substring(ind1, ind2);
				removeSlash.append(part.replaceAll("\\\\", ""));
								
				ind1 = ind2;
				
				ind2 = commandToLookFor.indexOf("{}", ind2+1);
				
				if(ind2<0)
				{
					removeSlash.append(commandToLookFor.substring(ind1));
					break;
				}
				
				removeSlash.append(commandToLookFor.substring(ind1, ind2));
				
				ind1 = ind2;
								
				ind2 = commandToLookFor.indexOf("-exec", ind2+1);				
			}
						
			GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Running cancel command: " + commandToLookFor, 100);
			// The clean-up action gets the backslash-stripped command and whichever of the SSH or
			// REXEC client fields this action connects with.
			if(this.isSSHAccess())
		     	cleanupAction = new RemoteProcessCleanUpAction(S_CLEANUP_ACTION,
		         		   removeSlash.toString(), sshClient, false, true, isZOSSystem, true);
			else
		    	cleanupAction = new RemoteProcessCleanUpAction(S_CLEANUP_ACTION,
		    		           removeSlash.toString(), rexecClient, false, true, isZOSSystem, true);
		         
			if(null != cleanupAction)
		    {   // kick off the cleanup job as a different job so it does not hold up other activity
		   		cleanupAction.schedule();	    		
				
		   		try
		   		{
		   			// mark the results container as cancelled
			   		searchConfig.setStatus(2);

			   		// From the job's canceling hook the job is already being cancelled, so it is
			   		// cancelled here only for calls from elsewhere.
			   		if(!fromJobCancel)
			   			job.cancel();
		   		}
		   	    catch (Exception e)
		   	    {
		   	       // log a message
		   	    	GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Exception occurred during cleanup: " + e.getMessage(), 40);
		   	    }
		    }
		}
		return result;
	}


	
	@Override
	public void processOutput(Vector<String> output) 
	{
		if(null != output && output.size() > 0)
		{		
			GrepSearchPlugin.writeTrace(RSEGrepSearchSimpleRemoteAction.class.getName(), "Received " + output.size() + " results", 100);
			// Each non-empty batch is appended with the file subsystem, then an event whose source
			// is searchConfig lets registry listeners see the new results.
			searchConfig.getResultsManager().addResults(output, ss);
			
			ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
			registry.fireEvent(new SystemResourceChangeEvent(searchConfig, 82, null));
		}
	}
	
    /**
     * This method instantiates a new REXEC connection for this search thread only.
     */
    protected void initREXECClient()
    {
    	super.initREXECClient();
        if(null != rexecClient)
        {
        	// The inherited setup runs first; replacing the field with a clone means later
        	// commands and cancelCommand's clean-up use this copy.
        	rexecClient = (AbstractREXECClient) rexecClient.clone();
        }
    }

    /**
     * This method instantiates a new SSH connection for this search thread only.
     */
    protected void initSSHClient() {
       super.initSSHClient();
       if (null != sshClient) {
    	   // As for REXEC, later commands and the clean-up use the clone.
    	   sshClient = (ISSHClient)sshClient.clone();
       }
    }
    
}
