package com.ibm.tpf.webservices.util;

/**
 * This class is used to hold Endpoints (Destination, Start Socket, Max Socket & Procs) information
 **/
public class EndpointsInfo {
	/**
	 * All four values are kept exactly as passed, with no parsing or range check, so null or
	 * non-numeric socket and proc counts are stored and returned unchanged.
	 */
	private String destination;
	private String startSocket;
	private String maxSocket;
	private String procs;

	public EndpointsInfo(String destination, String startSocket, String maxSocket, String procs) {
		this.destination = destination;
		this.startSocket = startSocket;
		this.maxSocket = maxSocket;
		this.procs = procs;
	}//end EndpointsInfo

	public String getDestination() {
		return this.destination; 
	}//end getDestination

	public void setDestination(String dest) {
		this.destination = dest;
	}//end setDestination

	public String getStartSocket() {
		return this.startSocket;
	}//end getStartSocket

	public void setStartSocket(String startSocket) {
		this.startSocket = startSocket;
	}//end setStartSocket

	public String getMaxSocket() {
		return this.maxSocket;
	}//end getMaxSocket

	public void setMaxSocket(String maxSocket) {
		this.maxSocket = maxSocket;
	}//end setMaxSocket

	/**
	 * Returns the raw text given to the constructor or setProcs; no conversion to a number happens
	 * here.
	 */
	public String getProcsStr() {
		return this.procs;
	}//end getProcsStr
	
	public void setProcs(String procs) {
		this.procs = procs;
	}//end setProcs
	
} //end EndpointsInfo
