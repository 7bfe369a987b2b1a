package com.ibm.tpf.toolkit.api.util;

/**
 * A generic TPF exception that carries a return code
 * along with its message.
 */
public class TPFException extends Exception {

	private int rc;

	public static final int INVALID_OPTIONS_RC = -1;
	
	/**
	 * With only a message, the return code is INVALID_OPTIONS_RC, which is -1.
	 */
	TPFException(String message) {
		super(message);
		rc = INVALID_OPTIONS_RC;
	}

	TPFException(int rc, String message) {
		super(message);
		this.rc = rc;
	}

	public int getReturnCode() {
		return rc;
	}
}
