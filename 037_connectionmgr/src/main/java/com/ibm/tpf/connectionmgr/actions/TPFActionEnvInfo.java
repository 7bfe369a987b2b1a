package com.ibm.tpf.connectionmgr.actions;

/**
 * TPFActionEnvInfo is the structure with information about current environment
 * in UI thread that is needed to let the remote actions to run.
 * 
 */

public class TPFActionEnvInfo {
	public String tempDir;
	/**
	 * 512 and 22 are the standard ports for rexec and SSH.
	 */
	public int rexecPort = 512;
	public boolean singleSocket = false;
	public boolean displayOutputInConsole = true;
    public int remoteCommandTimeout = 0;
    public boolean ssh = false;
    public String sshAuthentication = "password"; //$NON-NLS-1$
    public int sshPort = 22;
	
	public TPFActionEnvInfo(){  	
	}
	/**
	 * Copies every field; oldEnvive must be non-null. String fields are shared with the source,
	 * not duplicated.
	 */
	public TPFActionEnvInfo(TPFActionEnvInfo oldEnvive)
	{
	  tempDir = oldEnvive.tempDir;
	  rexecPort = oldEnvive.rexecPort;
	  singleSocket = oldEnvive.singleSocket;
	  displayOutputInConsole = oldEnvive.displayOutputInConsole;
      remoteCommandTimeout = oldEnvive.remoteCommandTimeout;
      ssh = oldEnvive.ssh;
      sshAuthentication = oldEnvive.sshAuthentication;
      sshPort = oldEnvive.sshPort;
	}
}
