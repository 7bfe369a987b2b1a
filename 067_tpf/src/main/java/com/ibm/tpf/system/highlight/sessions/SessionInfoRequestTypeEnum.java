package com.ibm.tpf.system.highlight.sessions;

/**
 * Enumeration class that defines the available types of requests to send in the xml packet
 * to request session information.
 *
 */
public enum SessionInfoRequestTypeEnum {

	/**
	 * We want to get a list of all available sessions provided by the specified workstation name. 
	 */
	RegisteredSessionNameByWorkstationName
	
}
