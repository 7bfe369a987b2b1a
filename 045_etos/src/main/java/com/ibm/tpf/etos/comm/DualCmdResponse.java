package com.ibm.tpf.etos.comm;

// A simple class to keep track of command responses from a primary and a fallback server.
public class DualCmdResponse {
	
	// both responses should be init to -1, which means no response has
	// yet been received.
	short responseCode1 = -1;
	short responseCode2 = -1;

	/**
	 * The constructor overwrites both -1 defaults with the codes passed.
	 */
	public DualCmdResponse(short rc1, short rc2) {
		responseCode1 = rc1;
		responseCode2 = rc2;
	}

	/**
	 * false selects the primary code, true the fallback code.
	 */
	public short getResponseCode(boolean source) {
		return (!source) ? responseCode1 : responseCode2;
	}
	
	public void setPrimaryCode(short rc) {
		responseCode1 = rc;
	}
	
	public void setFallbackCode(short rc) {
		responseCode2 = rc;
	}
}
