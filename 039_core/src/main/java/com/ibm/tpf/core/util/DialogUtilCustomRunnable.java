package com.ibm.tpf.core.util;

/**
 * This class is used only in DialogUtil class for running a command on the UI thread.
 */
abstract class DialogUtilCustomRunnable implements Runnable
{
	public static final String Copyright = "\ufffd Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Holds any return code of this Runnable
	 */
	protected int rc;
	/**
	 * rc and booleanResult are set inside run on the UI thread and read after syncExec returns.
	 */
	protected boolean booleanResult;

	/**
	 * Returns the return code
	 */
	public int getReturnCode()
	{
		return rc;
	}

	/**
	 * Returns the boolean result
	 */
	public boolean getBooleanResult()
	{
		return booleanResult;
	}
}
