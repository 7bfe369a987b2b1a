/*
 * Pairs an ISupportedBaseItem with a return code, by convention SUCCESS, CANCELLED or ERROR; the
 * constructor accepts any int, and returnCode is public and writable.
 */
package com.ibm.tpf.connectionmgr.core;

@SuppressWarnings("restriction")
public class OperationResult {
	
	public static final int ERROR     = 2;
	public static final int CANCELLED = 1;
	public static final int SUCCESS   = 0;
	
	private ISupportedBaseItem baseRepresentation;
	
	public int returnCode;
	
	public OperationResult(ISupportedBaseItem item, int rc) {
		baseRepresentation = item;
		returnCode = rc;
	}
	
	public ISupportedBaseItem getBaseRepresentation() {
		return baseRepresentation;
	}
	
	public int getReturnCode() {
		return returnCode;
	}

}
