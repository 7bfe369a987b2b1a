/*
 * Base for dialog tasks run on the UI thread: run stores a button code or yes/no answer in fields
 * the caller reads afterward.
 */
package com.ibm.tpf.core.util;

abstract class DialogUtilCustomRunnable
	implements Runnable {

	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved.";

	protected int rc;
	protected boolean booleanResult;

	public int getReturnCode() {
		return rc;
	}
	
	public boolean getBooleanResult() {
		return booleanResult;
	}

	public abstract void run();
}
