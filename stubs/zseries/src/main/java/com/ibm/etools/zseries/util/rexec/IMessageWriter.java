/*
 * Stand-in for com.ibm.etools.zseries.util.rexec.IMessageWriter (IBM z/OS tooling), written from
 * its callers in this project: where a remote command client sends its trace lines and the
 * command output shown to the user (console or output dialog).
 */
package com.ibm.etools.zseries.util.rexec;

public interface IMessageWriter
{
	/** A line for the trace. */
	public void writeTrace(String traceStatement);

	/** Command output for the user, with the host and user ID it came from. */
	public void writeConsole(String consoleMessage, String hostName, String userID);
}
