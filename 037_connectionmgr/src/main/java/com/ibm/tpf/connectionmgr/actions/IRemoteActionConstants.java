package com.ibm.tpf.connectionmgr.actions;

/**
 * <p>This class is the interface for remote action constants used to handling remote command. 
 * 
 */
public interface IRemoteActionConstants 
{
	
	/**
	 * The error code returned by the script when the remote command is not found
	 */
	public final static String EZYRD11E = "EZYRD11E";
	
	/**
	 * character used to specify to deliminate escape characters
	 */
	public final static String CHAR_ESCAPE = "\\"; //$NON-NLS-1$
	
	/**
	 * escape character used to prefix character $ in the command
	 */
	public final static String CHAR_DOLLAR = "\\$";//$NON-NLS-1$
}
