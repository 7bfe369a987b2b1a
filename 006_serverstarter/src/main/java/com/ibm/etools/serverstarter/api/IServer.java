package com.ibm.etools.serverstarter.api;

/**
 * Interface used to create a server
 *
 */
public interface IServer {
	/**
	 * Implementor specifies how server should be started
	 * @param port 
	 * @return true if it successfully started server
	 */
	public boolean start(int port);	
}
