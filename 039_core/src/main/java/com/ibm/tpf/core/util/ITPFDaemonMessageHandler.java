package com.ibm.tpf.core.util;

import java.util.Vector;

/**
 * Handler of the messages that z/TPF programs send to the TPF daemon, contributed through the
 * extension point com.ibm.tpf.core.TPFDaemonMessageHandler (element handlerClass, attribute class).
 */
public interface ITPFDaemonMessageHandler
{
	/**
	 * Handles one message.
	 *
	 * @param messageLines the lines of the message, up to its end-of-message mark
	 * @param isError true if the message represents a TCP/IP error
	 * @return true if the daemon can continue, false if it should stop
	 */
	public boolean handleMessage(Vector<String> messageLines, boolean isError);
}
