package com.ibm.tpf.system.util;

/**
 * Enumeration of session type actions for communicating with the server. 
 */
public enum SessionTypeEnum {

	/** do a debug session */
	DEBUG(0),

	/** do a PA session */
	PA(1),
	
	/** do a mixed session */
	MIXED(2),
	
	/** do a code coverage session */
	CODECOVERAGE(3),
	
	/** do nothing session */
	DUMMY(-1);
	
	/** information needed by the server for socket operations from client */
	private int value;
	
	/**
	 * Constructor
	 */
	private SessionTypeEnum(int value){
		this.value = value;
	}
	
	/**
	 * @return the agent's equivalent to this enum value (String)
	 */
	public String toString() {
		// toString gives the numeric code, not the constant name. For example, DUMMY gives "-1"
		// and CODECOVERAGE gives "3". Use name() for the name.
		return Integer.toString(value);
	}
}
