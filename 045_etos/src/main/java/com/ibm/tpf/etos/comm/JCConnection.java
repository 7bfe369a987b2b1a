package com.ibm.tpf.etos.comm;

import com.ibm.tpf.etos.api.MessageBlock;

import java.net.InetAddress;

/**
 * An interface for connections to the TPF system.
 * Most of these methods are used to manage the connection thread itself.
 */
public interface JCConnection {
	/**
	 * Connects the communication session.
	 * @param brokerThread   The broker thread
	 * @throws CommunicationException   If there was a problem connecting the session
	 */
	public void connect(Thread brokerThread) throws CommunicationException;
	
	/**
     * Connects the connection.
     * @throws CommunicationException    If there was a problem connecting the session
     */
    public void connect(int timeoutInSecs, int retryPeriodInSecs, boolean newEncryptFlag) throws CommunicationException;
	
    /**
	 * Disconnects the connection.  To know whether the disconnect was successful, call isConnected().
	 */
	public void disconnect();
	
	/**
     * Queries if this session is connected or not.
     * @return true if the session is connected
     */
    public boolean isConnected();
    
	/**
	 * Send a message over the connection.
	 * @param msg The message to be sent
	 */	
	public void send(MessageBlock msg) throws CommunicationException;
	
    /**
     * Queries whether the connection is being reconnected.
     * @return true if a reconnect is in progress
     */
    public boolean isReconnectInProgress();
    
    /**
	 * Sends a command and waits for a response.
	 * @return  The response code for this command, as a short.
	 */
	 public short sendAndWait(MessageBlock holder);
	 
    /**
     * Tells this connection which connection to make calls back in to.
     * @param owner the owner of this connection
     */
	 public void setFW(ETOSConnection owner);
	 
	 /**
	  * Call this to indicate that this connection is shutting down and will not
	  * need to attempt to reconnect at any time.
	  * @param cShutdown	true if this client connection should shutdown and not attempt to reconnect.
	  */
	 public void setCompleteShutdown(boolean cShutdown);
	 
	 /**
	  * Unblocks the sendAndWait(MessageBlock) method and allows it to return
	  * to avoid deadlock.
	  */
	 public void signalForgetCommandResponse();
	 
	 /**
	  * Get the InetAddress of the local socket.
	  */
	 InetAddress getLocalAddress();
}
