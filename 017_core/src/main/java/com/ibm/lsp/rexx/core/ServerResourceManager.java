/*
 * Holds the one client connection in a private static instance, so any class can reach the client.
 * It stays null until setClientConnection runs.
 */
package com.ibm.lsp.rexx.core;

public class ServerResourceManager {

	protected RexxLanguageClient clientConnection;
	
	private static ServerResourceManager srm = new ServerResourceManager();

	private ServerResourceManager() { }
	
	public static RexxLanguageClient getClientConnection() {
		return srm.clientConnection;
	}
	
	public static void setClientConnection(RexxLanguageClient clientConnection) {
		srm.clientConnection = clientConnection;
	}
	
}
