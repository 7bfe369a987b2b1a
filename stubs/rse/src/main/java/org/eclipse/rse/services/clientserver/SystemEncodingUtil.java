/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.SystemEncodingUtil, written from its
 * callers in this project: names of encodings; the local default one is this machine's.
 */
package org.eclipse.rse.services.clientserver;

import java.nio.charset.Charset;

public class SystemEncodingUtil
{
	public static final String ENCODING_UTF_8 = "UTF-8"; //$NON-NLS-1$

	private static final SystemEncodingUtil instance = new SystemEncodingUtil();

	public static SystemEncodingUtil getInstance()
	{
		return instance;
	}

	/** This machine's default encoding. */
	public String getLocalDefaultEncoding()
	{
		return Charset.defaultCharset().name();
	}
}
