package com.ibm.tpf.connectionmgr.events;

/**
 * Interface defining the available TPF Toolkit RSE Event constants and
 * the substitution variable where they may be accessed from commands.
 *
 */
public interface IRSEEvents
{
	public static final String EVENT_TYPE_VARIABLE_NAME = "&EVENT_TYPE"; //$NON-NLS-1$
	public static final String EVENT_TYPE_VARIABLE_DESCRIPTION = ""; //$NON-NLS-1$

	public static final int EVENT_FILE_UPLOADED = 1;

	// add new events here.
}
