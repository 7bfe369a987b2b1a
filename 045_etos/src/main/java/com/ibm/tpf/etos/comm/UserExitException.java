package com.ibm.tpf.etos.comm;

/**
 * Thrown when the crypto user exit library cannot be loaded or fails its check. It names the
 * library file, which callers report through getFilename().
 */
public class UserExitException extends Exception {

	private String filename;

	public UserExitException(String msg, String libName) {
		super(msg);
		filename = libName;
	}

	public String getFilename() {
		return filename;
	}
}
