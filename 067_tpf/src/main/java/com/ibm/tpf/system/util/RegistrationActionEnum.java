package com.ibm.tpf.system.util;

/**
 * Enumeration of registration actions for communicating with the server. 
 */
public enum RegistrationActionEnum {

	/** do a connect */
	DBG_OPERATION_CONNECT(1),

	/** do a disconnect of a single connection */
	DBG_OPERATION_DISCONNECT(2),

	/** do a disconnect of all debugging previously registered sessions for this user */
	DBG_OPERATION_DISCONNECT_ALL(3);
	
	/** information needed by the server for socket operations from client */
	private int value;
	
	/**
	 * Constructor
	 */
	private RegistrationActionEnum(int value){
		this.value = value;
	}
	
	/**
	 * @return the agent's equivalent to this enum value (String)
	 */
	public String toString() {
		// toString gives the numeric code sent to the agent, not the constant name. For example,
		// DBG_OPERATION_DISCONNECT_ALL gives "3". Use name() for the name.
		return Integer.toString(value);
	}
}
