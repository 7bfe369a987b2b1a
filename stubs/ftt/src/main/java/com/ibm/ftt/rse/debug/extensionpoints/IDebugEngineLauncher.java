/*
 * Stand-in for the host IDE's remote debug support (com.ibm.ftt.rse.debug): a contributed starter
 * of the debug engine on the host.
 */
package com.ibm.ftt.rse.debug.extensionpoints;

public interface IDebugEngineLauncher {

	/** Whether the call to the remote debug engine is set up with a PKCS keystore. */
	boolean usePKCSKeystore();

	/** Starts the debug engine for the given connection; false when it could not be started. */
	boolean launchEngine(String hostConnection, int portDebugger, String kspwPassword, String probeVersion,
			boolean useSSL, String kspwKeyringInServer, String keyringKeyLabel);
}
