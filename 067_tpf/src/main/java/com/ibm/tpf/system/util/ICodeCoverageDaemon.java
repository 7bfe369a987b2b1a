package com.ibm.tpf.system.util;

/**
 * Extension point interface to allow external code coverage plugins to plug in to TPF, so that we can start & restart
 * the code coverage listener.
 */
public interface ICodeCoverageDaemon 
{
	/**
	 * Starts the code coverage listener.  Returns true or false indicating success / failure
	 */
	public boolean startListening();
	
	/**
	 * Restarts the code coverage listener.
	 */
	public void restartServer();
	
	/**
	 * The port the server is currently listening on.
	 */
	public int getCurrentPort();
}
