/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.SystemEncodingUtil, written from its
 * callers in this project: names of encodings.
 */
package org.eclipse.rse.services.clientserver;

public class SystemEncodingUtil
{
	public static final String ENCODING_UTF_8 = "UTF-8"; //$NON-NLS-1$
}
