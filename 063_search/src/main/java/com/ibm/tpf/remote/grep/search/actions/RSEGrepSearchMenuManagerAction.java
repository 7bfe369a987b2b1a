package com.ibm.tpf.remote.grep.search.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteScriptCommandProgressiveOutputAction;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * An action that performs the search using grep on the remote system
 *
 */
public class RSEGrepSearchMenuManagerAction extends RemoteScriptCommandProgressiveOutputAction
{

	private final String S_GREP_COMMAND = "grep "; //$NON-NLS-1$
	/**
	 * The options make grep search recursively, ignore case and prefix each match with its line
	 * number.
	 */
	private final String S_GREP_COMMAND_OPTIONS = " -R -i -n "; // $NON-NLS-1$
	
	/**
	 * This holds the time of the last batch. initActionEnvironment resets it so that the first
	 * interval counts from the start of the search.
	 */
	private long lastResultsTime;	

	public void processOutput(Vector<String> output)
	{
		if(null != output && output.size() > 0)
		{
			long timeNow = System.currentTimeMillis();
			// This reports the gap between batches; batches arriving at 1000 and 1250 ms report
			// 250ms.
			TPFCommonConsole.write("Received " + output.size() + " results in " + (timeNow- lastResultsTime) + "ms\n");
			lastResultsTime = timeNow;
		}
	}
	
	protected void initActionEnvironment() 
	{
		lastResultsTime = System.currentTimeMillis();
		super.initActionEnvironment();
		// This is set after super.initActionEnvironment so the base initialisation does not
		// overwrite it.
		actionEnvironment.displayOutputInConsole = false;
	}
	
	public boolean validateSelection() 
	{
		return true;
	}
	
	/**
	 * Builds the command script, sends it to the remote system, runs it and
	 * removes it again, advancing the progress monitor after each step.
	 */
	public IStatus execute() 
	{   
		// The millisecond timestamp makes the name distinct for each run. The leading backslash is
		// there because the name is appended directly to projectDir.
		local_log_file_name = ("\\Command" + new Date().getTime() + ".log"); //$NON-NLS-1$ //$NON-NLS-2$
		
        // initialize project folder
		if (!initProjectFolder() || progressMonitor.isCanceled())
		  return action_status_Cancel;
		progressMonitor.worked(1);
		
		// get all of the info needed to connect and run remote command
		progressMonitor.worked(5);
		initActionEnvironment();
		
		// initialize local temporary environment
		if (!initTempDir() || progressMonitor.isCanceled()) 
		  return action_status_Cancel;
		progressMonitor.worked(3); 	
		        
		if (!openLogFileWriter())
		  return action_status_Cancel;
		progressMonitor.worked(2);        

        // construct the remote commands/script we'll be running
		progressMonitor.worked(1);		
		if (!createCommandStrings() || progressMonitor.isCanceled()) {
		  // The log writer is already open at this point, so this exit has to close it.
		  return closeLogFileAndReturn();
		}
		
		progressMonitor.worked(5);

		// close local command script file		
		progressMonitor.worked(1);							
		if (!closeLogFileWriter() || progressMonitor.isCanceled()) {
			removeLocalLogFile(new File(projectDir+local_log_file_name));
			return action_status_Cancel;
		}
		
		progressMonitor.worked(1);
		progressMonitor.worked(5);

		// copy the script we just prepared to the remote system
		if (!sendCommandScript() || progressMonitor.isCanceled()) {
			return action_status_Cancel;			
		}

		progressMonitor.worked(1);
		
		// run the command script on the remote system
		if (!runRemoteScript() || progressMonitor.isCanceled()) {
			// The script has already been copied to the remote system, so it is removed before the
			// action cancels.
			removeRemoteScript();
			return action_status_Cancel;
		}
 
		progressMonitor.worked(50);
		
		// delete the remote command script 
		if (!removeRemoteScript() || progressMonitor.isCanceled()) 	{
		  return action_status_Cancel;
		}
	
		progressMonitor.worked(1);
        if (!processEventFile() || progressMonitor.isCanceled()) {
            return action_status_Cancel;
        }
		
		progressMonitor.done();
		return action_status_OK;
	}
	
	/**
	 * Create the command string to be run
	 */
	protected boolean createCommandStrings()
	{
		if (null != selection) {
			Object obj = selection.getFirstElement();
			if(null != obj && obj instanceof TPFFile)
			{
				TPFFile firstFile = (TPFFile)obj;
		     	TPFFolder folder = firstFile.getParentFolder();
		     	if(null != folder && null != folder.getLocation()) {
		     		String folderPath = folder.getLocation().toString();
		     		InputDialog inpDialog = new InputDialog(TPFCorePlugin.getActiveWorkbenchShell(), "Enter search term", "Enter search term", "", new IInputValidator() { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						public String isValid(String newText) {return null;}
		     		});				
		     		final OpenWindow ow = new OpenWindow(inpDialog);
		     		// syncExec blocks until the dialog closes, so the return code is final when it
		     		// is read.
		     		Display.getDefault().syncExec(ow);
		     		
		     		if(ow.getReturnCode() == Window.OK)
		     		{
		     			// quote the search term so the shell passes it to grep as a single argument
		     			String searchTerm = "'" + inpDialog.getValue().replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		     			// For example, the input it's becomes 'it'\''s'. -e right before the term
		     			// keeps a term that begins with '-' from being read as a grep option.
		     			commandString = S_GREP_COMMAND + S_GREP_COMMAND_OPTIONS + "-e " + searchTerm + " '" + folderPath.replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		     		}
		     		else
		     		{
		     			return false;
		     		}

		   		    // add the grep command
		   		    addStringToCommandScript(commandString);
		     	}
			}
		}
     	// This returns true unless the search term dialog is cancelled, so a missing selection, file or folder does not stop execute.
     	return true;
	}
}
