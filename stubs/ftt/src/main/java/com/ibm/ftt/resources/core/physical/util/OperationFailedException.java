/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): the exception of an
 * operation on a resource that failed.
 */
package com.ibm.ftt.resources.core.physical.util;

public class OperationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperationFailedException(String message) {
		super(message);
	}

	public OperationFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
