package com.ibm.tpf.etos.comm;

import com.ibm.tpf.etos.api.MessageBlock;

/**
 * An interface which allows other classes to listen and be notified when events happen on the
 * communication session
 */
public interface CommunicationListener {
	
	/**
	 * Called when a message is ready to be put back into the calling application
	 * 
	 * @param newMsg A freshly reassembled or unsolicited message from the server
	 */
	public void addMessage(MessageBlock newMsg);
	
	/**
	 * Called when a filtered message is ready to be put back into the calling application.  This
	 * is called independent of the regular call to addMessage() to allow for informative
	 * filtered messages to have a different color or attribute from non-filtered ones.
	 * 
	 * @param newMsg   The message to be added.
	 */
	public void addFilteredMessage(MessageBlock newMsg);
	
	/**
	 * Called when a command has been sent to the server and the response is ready to be
	 * interpreted by the calling application.
	 * 
	 * @param ack  The response object.
	 */
	public void setCommandResponse(Object ack);
	
	/**
	 * Called when the state of the client side connection changes.
	 * 
	 * @param state	The new state of the client side connection
	 */
	public void updateClientConnStatus(short state);
}
