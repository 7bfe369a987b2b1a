package com.ibm.tpf.system.util;

import com.ibm.tpf.core.util.AbstractTPFDaemonMessageHandler;

import java.util.Vector;

/**
 * Class that handles messages from the tpf agent regarding debug operations
 * by showing them in a popup.
 *
 */
public class DebugMessageHandler extends AbstractTPFDaemonMessageHandler {

	/**
	 * @see com.ibm.tpf.core.util.AbstractTPFDaemonMessageHandler#handleMessage(java.util.Vector, boolean)
	 */
	public boolean handleMessage(Vector<String> messageLines, boolean echoToConsole) {
								
		// Null lines show no popup. The result is always true, and echoToConsole is not used.
		if (messageLines != null)
		{
			// all messages generate popups
			handlePopupMessage(messageLines);
		}
		
		return true;
	}
}
