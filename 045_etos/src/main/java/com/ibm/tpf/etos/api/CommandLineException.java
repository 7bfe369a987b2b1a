package com.ibm.tpf.etos.api;

/**
 * This exception indicates a problem with a command line argument.
 * 
 *
 */
public class CommandLineException extends Exception {

	/**
	 * Constructs a new exception with null as its detail message.
	 *  
	 */
	public CommandLineException() {
	}

	/**
	 * Constructs a new exception with the specified detail message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public CommandLineException(String message) {
		super(message);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail message
	 * of (cause==null ? null : cause.toString()) (which typically contains the
	 * class and detail message of cause).
	 * 
	 * @param cause
	 *            the cause.
	 */
	public CommandLineException(Throwable cause) {
		// getCause() returns the wrapped exception for callers that need the underlying failure.
		super(cause);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *  
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public CommandLineException(String message, Throwable cause) {
		super(message, cause);
	}

}
