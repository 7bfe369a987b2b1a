/*
 * Kills the remote processes left behind by a command and can delete its script, running as a
 * system job over an REXEC or SSH client. run lists the user's processes with ps.
 * parseMessageAndCreateCommand records each pid/ppid pair and keeps the last process whose
 * arguments match the command. findRootProcesses climbs from that process to its topmost listed
 * ancestor, and addRelativeProcesses appends a kill -9 for that ancestor and its descendants. The
 * pair list and cleanup_command are instance state shared by these steps, and the finished command
 * goes back through the same client.
 */
package com.ibm.tpf.connectionmgr.job;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.REXECCommandInfo;
import com.ibm.etools.zseries.util.ssh.ISSHClient;
import com.ibm.etools.zseries.util.ssh.SSHCommandInfo;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class RemoteProcessCleanUpAction extends Job {

	private String commandString;
	private final String baseQueryCommand = "ps -opid,ppid,stime,args -u ";
	private final String baseQueryCommandWideOutput = "ps -opid,ppid,stime,args -w -u ";
	private final String baseKillCommand = "kill -9 ";
	private final String baseRemoveCommand = "rm ";
	private final String line_Feed = "\n";
	private final String space = " ";
	private final String command_delimiter = ";";
	private String cleanup_command = "";
	private PID_PPIDPair key;
	private ArrayList pid_ppidSet = new ArrayList();
	private boolean removeScriptFile = false;
	private AbstractREXECClient rexecClient;
	private ISSHClient sshClient;
	boolean isZOSSystem = false;
	boolean useWPSParameter = false;

		private RemoteProcessCleanUpAction(String name, String commandString, boolean isScriptFileGenerated)
		{
			super(name);
			// Only the text before the first ';' is kept, to be matched against ps output and
			// given to rm; for example "job.sh;echo done" becomes "job.sh", while a ';' at
			// position 0 leaves the string whole.
			if(commandString.indexOf(";")> 0 )
				this.commandString = commandString.substring(0,commandString.indexOf(";"));
			else
				this.commandString = commandString;
			setSystem(true);
			removeScriptFile = isScriptFileGenerated;
		}

public RemoteProcessCleanUpAction(String name, String commandString, AbstractREXECClient rexecClient, boolean isScriptFileGenerated) {
	this(name, commandString,isScriptFileGenerated);
	this.rexecClient = (AbstractREXECClient)rexecClient.clone();
}

	public RemoteProcessCleanUpAction(String name, String commandString, ISSHClient sshClient, boolean isScriptFileGenerated)
	{
		this(name, commandString,isScriptFileGenerated);
		this.sshClient = (ISSHClient)sshClient.clone();
	}

		protected RemoteProcessCleanUpAction(String name, String commandString, boolean isScriptFileGenerated, boolean keepDelimiter,
				boolean isZOSSystem, boolean useWPSParameter) {
			super(name);

			// With keepDelimiter set, the whole string, semicolons included, is matched and
			// removed.
			if(!keepDelimiter && commandString.indexOf(";")> 0)
				this.commandString = commandString.substring(0,commandString.indexOf(";"));
			else
				this.commandString = commandString;

			setSystem(true);
			removeScriptFile = isScriptFileGenerated;
			this.isZOSSystem = isZOSSystem;
			this.useWPSParameter = useWPSParameter;
		}
		
		public RemoteProcessCleanUpAction(String name, String commandString, AbstractREXECClient rexecClient,
				boolean isScriptFileGenerated, boolean keepDelimiter,
				boolean isZOSSystem, boolean useWPSParameter) {
			this(name, commandString,isScriptFileGenerated,keepDelimiter,isZOSSystem, useWPSParameter);
			this.rexecClient = (AbstractREXECClient)rexecClient.clone();
		}

		public RemoteProcessCleanUpAction(String name, String commandString, ISSHClient sshClient,
				boolean isScriptFileGenerated, boolean keepDelimiter,
				boolean isZOSSystem, boolean useWPSParameter)
		{
			this(name, commandString,isScriptFileGenerated,keepDelimiter,isZOSSystem, useWPSParameter);
			this.sshClient = (ISSHClient)sshClient.clone();
		}

protected IStatus run(IProgressMonitor monitor) {
	String msg = "";
	
	// With neither client set, the job does nothing and reports success.
	if(rexecClient != null)
		msg = getREXECInfo();
	else if(sshClient != null)
		msg = getSSHInfo();
	else
		return Status.OK_STATUS;

	ConnectionPlugin.writeTrace("The following processes are running.\n"+msg);

	// The kills and the optional rm are sent as one remote call joined by ';'. With no matching
	// process nothing runs, not even the rm, and the status is OK whatever the remote output.
	if(parseMessageAndCreateCommand(msg)){
		cleanup_command += ";";
		if(removeScriptFile)
			cleanup_command += baseRemoveCommand + commandString;
		
		if (rexecClient != null)
			msg = rexecClient.run(cleanup_command,false,null);
		else if (sshClient != null)
			msg = sshClient.run(cleanup_command,false);
	}
	return Status.OK_STATUS;
}

private String getREXECInfo()
{
	String z_systemUserID;
	REXECCommandInfo rInfo = rexecClient.getCommandInfo();
	// On a z/OS system the system's default user id is used, otherwise the signon user id, so ps
	// lists only that user's processes.
	if(rInfo.getSystem() != null && rInfo.getSystem() instanceof IzOSSystem)
		z_systemUserID = rInfo.getSystem().getDefaultUserId();
	else
		z_systemUserID = rInfo.getSignonInfo().getUserId();
	String queryCommand = baseQueryCommand;
	// The wide -w option is used only when asked for and the host is not z/OS.
	if (useWPSParameter && !isZOSSystem) {
		queryCommand = baseQueryCommandWideOutput;
	}
	queryCommand += z_systemUserID;
	return rexecClient.run(queryCommand,false,null);
}

private String getSSHInfo()
{
	 String z_systemUserID;
	 SSHCommandInfo actionInfo = sshClient.getActionInfo();
	if(actionInfo.getSystem() != null && actionInfo.getSystem() instanceof IzOSSystem)
		z_systemUserID = actionInfo.getSystem().getDefaultUserId();
	else
		z_systemUserID = actionInfo.getSignonInfo().getUserId();
		
	String queryCommand = baseQueryCommand;
		
	if (useWPSParameter && !isZOSSystem) {
		queryCommand = baseQueryCommandWideOutput;
	}
	queryCommand += z_systemUserID;
	return sshClient.run(queryCommand,false);
}

private boolean parseMessageAndCreateCommand(String msg) {
	if(msg.length() == 0)
		return false;
	
	String pid = "";
	String ppid = "";
	
	StringTokenizer token = new StringTokenizer(msg,line_Feed);

	while(token.hasMoreTokens()){
		// each ps output line starts with the pid and the ppid
		String line = (token.nextToken()).trim();
		// A trimmed line with fewer than two spaces cannot hold both a pid and a ppid, so it is
		// skipped.
		int ind = line.indexOf(space);
		if(ind == -1)
			continue;
		pid = line.substring(0,ind).trim();
		line = line.substring(ind).trim();
		ind = line.indexOf(space);
		if(ind == -1)
			continue;
		ppid = line.substring(0,ind);
		pid_ppidSet.add(new PID_PPIDPair(pid,ppid));
		if (isZOSSystem) {
			// the command arguments follow the start time column
			int index = line.indexOf(space, ind+1);
			String prefix = line.substring(index+1);
			String SH_C_COMMAND_STRING = "bash -c " + commandString;
			String SH_COMMAND_STRING = "sh -c " + commandString;
			// ps before z/OS V2R1 cuts args at 80 characters, so args may be only the start of the
			// command; args no longer than "bash -c ", such as a bare shell name, hold none of it.
			if (prefix.length() > SH_C_COMMAND_STRING.length() - commandString.length()
					&& (commandString.startsWith(prefix)||SH_C_COMMAND_STRING.startsWith(prefix)||SH_COMMAND_STRING.startsWith(prefix))) {
				key = new PID_PPIDPair(pid,ppid);
			}
		} else {
			// Outside z/OS the command may appear anywhere in the ppid, stime and args text; in
			// both branches a later matching line replaces an earlier key.
			if(line.indexOf(commandString) != -1 || line.indexOf("bash -c "+commandString) != -1 || line.indexOf("sh -c "+commandString) != -1){
				key = new PID_PPIDPair(pid,ppid);
			}
		}
	}
	if(key == null)
		return false;
		
	// The kill list starts from the topmost listed ancestor, so the processes around the matched
	// one are killed too.
	key = findRootProcesses(key);
	addRelativeProcesses(key);
	
	// The trailing ';' is dropped because run adds one back before the optional rm; for example,
	// root 100 with child 200 gives "kill -9 100;kill -9 200".
	if(cleanup_command.endsWith(command_delimiter))
		cleanup_command = cleanup_command.substring(0,cleanup_command.length()-1);
	return true;
}

/**
 * Follows findParent up the collected list until it returns null, so a process whose parent is not
 * among the user's listed processes becomes the root.
 */
private PID_PPIDPair findRootProcesses(PID_PPIDPair searchKey) {
	PID_PPIDPair currentKey = searchKey;
	PID_PPIDPair nextKey = searchKey.findParent(pid_ppidSet);
	while(nextKey != null){
		currentKey = nextKey;
		nextKey = currentKey.findParent(pid_ppidSet);
	}
	return currentKey;
}

private void addRelativeProcesses(PID_PPIDPair searchKey) {
	PID_PPIDPair[] peers;
	// On the first call searchKey is key itself, so only the root is killed; for children reached
	// later, findPeers over the remaining list supplies the set to kill.
	if(searchKey.equals(key))
		peers = new PID_PPIDPair[]{key};
	else
		peers = searchKey.findPeers(pid_ppidSet);
	for(int i=0;i<peers.length;i++){
		PID_PPIDPair peer = peers[i];
		cleanup_command += baseKillCommand + peer.getPid() + command_delimiter;
		PID_PPIDPair[] children = peer.findChildren(pid_ppidSet);
		// Each killed pair is removed from the list, so later peer and child searches no longer
		// see it.
		pid_ppidSet.remove(peer);
		if(children.length !=0){
			for(int j=0;j<children.length;j++)
				addRelativeProcesses(children[j]);
		}
	}
}
}
