package com.ibm.tpf.dfdl.core.util;

/**
 * 
 * A Runnable to be used for specialized custom dialogs.  
 * 
 */
abstract class DialogUtilCustomRunnable implements Runnable
{
	public static final String Copyright = "\u00a9 Copyright IBM Corp. 2014.  All Rights Reserved."; //$NON-NLS-1$
	
	/** holds the return code from the custom dialog run method after it is executed, if applicable. */
	protected int rc; 
	/** holds the boolean result from the custom dialog run method after it is executed, if applicable. */
	protected boolean booleanResult;
	
	/**
	 * Fetch the return code from the execution of the custom dialog.
	 * @return the rc
	 */
	public int getReturnCode()
	{
		// Holds the default 0 until a subclass's run() assigns it.
		return rc;
	}
	
	/**
	 * Fetch the boolean result from the execution of the custom dialog.
	 * @return the boolean result
	 */
	public boolean getBooleanResult()
	{
		// Holds the default false until a subclass's run() assigns it.
		return booleanResult;
	}
}
