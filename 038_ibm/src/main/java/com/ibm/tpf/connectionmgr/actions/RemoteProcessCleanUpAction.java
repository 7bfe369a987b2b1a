package com.ibm.tpf.connectionmgr.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.core.model.SystemSignonInformation;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.REXECClient;
import com.ibm.tpf.connectionmgr.job.PID_PPIDPair;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Runs ps for the signed-on user over REXEC, finds the last process whose line contains
 * commandString, and kills it together with the parent and child chains found in that same
 * listing. It can also remove the script file afterwards.
 */
public class RemoteProcessCleanUpAction extends Action
{

	private String commandString;
	private SystemSignonInformation signonInfo;
	protected TPFActionEnvInfo actionEnvironment = new TPFActionEnvInfo();
	private final String baseQueryCommand = "ps -opid,ppid,stime,args -u "; //$NON-NLS-1$
	private final String baseKillCommand = "kill -9 "; //$NON-NLS-1$
	private final String baseRemoveCommand = "rm "; //$NON-NLS-1$
	private final String line_Feed = "\n"; //$NON-NLS-1$
	private final String space = " "; //$NON-NLS-1$
	private String rootPID = ""; //$NON-NLS-1$
	private final String command_delimiter = ";"; //$NON-NLS-1$
	private String cleanup_command = ""; //$NON-NLS-1$
	private PID_PPIDPair key;
	private ArrayList pid_ppidSet = new ArrayList();
	private boolean removeScriptFile = false;
	/**
	 * 
	 * Constructor for RemoteProcessCleanUpAction.
	 */
	public RemoteProcessCleanUpAction(String commandString, SystemSignonInformation signonInfo, TPFActionEnvInfo actionEnvironment,
									  boolean isScriptFileGenerated)
	{
		super();
		this.commandString = commandString;
		this.signonInfo = signonInfo;
		this.actionEnvironment = actionEnvironment;
		this.removeScriptFile = isScriptFileGenerated;
	}

	/**
	 * This method parses a Unix format ps and creates the commands needed to clean up the processes.
	 * When it finds a match for the command string to be cleaned out, that processes parent and children
	 * are also found and queried until the result of a query has no children or parent processes.
	 * 
	 * @return true if a process running the command string was found and a cleanup command was created.
	 * @param msg String containing the output from the ps query command.
	 */

	private boolean parseMessageAndCreateCommand(String msg)
	{
		// parse the message output to get targeting info
		if (msg.length() == 0) return false;
		// Each ps line is expected as "PID PPID STIME ARGS". The header line is also stored as a
		// pair, holding the column titles.
		StringTokenizer token = new StringTokenizer(msg, "\n"); //$NON-NLS-1$
		while (token.hasMoreTokens())
		{
			String line = token.nextToken().trim();
			// split off the pid column of the ps -o output
			int ppidStart = line.indexOf(" "); //$NON-NLS-1$
			// Lines with no space have no PPID column and are skipped.
			if (ppidStart == -1) continue;
			String pid = line.substring(0, ppidStart).trim(); // pid="PID",fine
			line = line.substring(ppidStart).trim();
			int ppidEnd = line.indexOf(" "); //$NON-NLS-1$
			if (ppidEnd == -1) continue;
			String ppid = line.substring(0, ppidEnd);
			pid_ppidSet.add(new PID_PPIDPair(pid, ppid));
			// Every parsed line is recorded before the match test, so parent and child lookups can
			// see the whole listing. key is overwritten on each match, so the last matching line
			// wins.
			if (line.indexOf(commandString) == -1) continue; 
			key = new PID_PPIDPair(pid, ppid);
		}
		if(key == null) return false;
		// Example: key pid 123, findParent gives 100 and then null, findChildren gives 150 and
		// then none. The result is "kill -9 123;kill -9 100;kill -9 150", with parents before children.
		cleanup_command = new StringBuffer(baseKillCommand).append(key.getPid()).toString();
		addParentProcesses(key);
		addChildrenProcesses(key);
		return true;
	}

	/**
	 * A recursive function which will add commands to a kill command for the parent processes.
	 */

	private void addParentProcesses(PID_PPIDPair searchKey)
	{
		PID_PPIDPair parent = searchKey.findParent(pid_ppidSet);
		if (parent != null)
		{
			cleanup_command = new StringBuffer(cleanup_command).append(this.command_delimiter).append(baseKillCommand).append(parent.getPid()).toString();
			// Recursion ends when findParent returns null, so its depth equals the length of the
			// chain.
			addParentProcesses(parent);
		}
	}

	/**
	 * A recursive function which will add commands to a kill command for the children processes.
	 */

	private void addChildrenProcesses(PID_PPIDPair searchKey)
	{
		PID_PPIDPair[] children = searchKey.findChildren(pid_ppidSet);
		for (int i = 0; i < children.length; i++)
		{
			PID_PPIDPair child = children[i];
			cleanup_command = new StringBuffer(cleanup_command).append(this.command_delimiter).append(baseKillCommand).append(child.getPid()).toString();
			addChildrenProcesses(child);
		}
	}

	/**
	 * run action 
	 *  
	 */
	public void run()
	{
		REXECClient rexecClient = new REXECClient();
		TPFActionEnvInfo env = new TPFActionEnvInfo(actionEnvironment);
		// ps and kill output goes only to the trace, not to the console.
		env.displayOutputInConsole = false;
		String psOutput = rexecClient.run(new StringBuffer(baseQueryCommand).append(signonInfo.getUserId()).toString(), signonInfo, env);
		ConnectionPlugin.writeTrace( new StringBuffer("The following processes are running.\n").append(psOutput).toString()); //$NON-NLS-1$
		
		if (parseMessageAndCreateCommand(psOutput))
		{
			// The trailing ";" keeps an appended rm as a separate command. Without removal, the
			// command simply ends in ";".
			cleanup_command = new StringBuffer(cleanup_command).append(this.command_delimiter).toString();
			
			if(removeScriptFile)
			{
				//delete the script file
				cleanup_command = new StringBuffer(cleanup_command).append(baseRemoveCommand).append(commandString).toString();
			}
			
			ConnectionPlugin.writeTrace( new StringBuffer("Running cleanup command:\n").append(cleanup_command).toString()); //$NON-NLS-1$
			psOutput = rexecClient.run(cleanup_command, signonInfo, env);
			ConnectionPlugin.writeTrace( new StringBuffer("Feedback from killing the processes:\n").append(psOutput).toString()); //$NON-NLS-1$
			
			// syncExec blocks until the console write has run on the UI thread.
			Display.getDefault().syncExec(new Runnable() 
			{
				public void run()
		        {
					SystemMessage msg = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR6054"); //$NON-NLS-1$
	    			TPFCommonConsole.write(msg.getLevelOneText());
		        }
			});
		}
	}
}
