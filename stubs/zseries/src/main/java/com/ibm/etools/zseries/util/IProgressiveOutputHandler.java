/*
 * Stand-in for com.ibm.etools.zseries.util.IProgressiveOutputHandler (IBM z/OS tooling), written
 * from its callers in this project: receives the output lines of a running remote command in
 * batches, while the command runs.
 */
package com.ibm.etools.zseries.util;

import java.util.Vector;

public interface IProgressiveOutputHandler
{
	/** @param messages the next output lines, in order */
	public void processOutput(Vector<String> messages);
}
