/*
 * Stand-in for the IBM debugger daemon's listener interface (com.ibm.debug.daemon.CoreDaemonListener):
 * told when the daemon starts listening.
 */
package com.ibm.debug.daemon;

import com.ibm.debug.daemon.internal.core.DaemonCore;

public interface CoreDaemonListener
{
	void startedListening(DaemonCore daemon);
}
