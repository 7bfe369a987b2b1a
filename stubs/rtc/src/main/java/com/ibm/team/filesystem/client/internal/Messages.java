/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.Messages, written from its callers in
 * the TPF RTC integration: the messages of the file storages.
 */
package com.ibm.team.filesystem.client.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.team.filesystem.client.internal.messages"; //$NON-NLS-1$

	public static String LocalFileStorage_0;
	public static String LocalFileStorage_1;
	public static String LocalFileStorage_2;
	public static String LocalFileStorage_3;
	public static String LocalFileStorage_6;
	public static String LocalFileStorage_8;
	public static String LocalFileStorage_9;
	public static String LocalFileStorage_10;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
