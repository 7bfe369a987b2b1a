/*
 * Loads the localized SQL statement and connection labels into its static string fields through
 * the Eclipse NLS mechanism, using a bundle named after the class.
 */
package com.ibm.tpf.lpex.editor.sql;

import org.eclipse.osgi.util.NLS;

public class SQLResources extends NLS
{
	private static final String BUNDLE_NAME = SQLResources.class.getName();
	
	public static String SQL_STATEMENTS;
	public static String SQL_CONNECTION;

	static
	{
		NLS.initializeMessages(BUNDLE_NAME, SQLResources.class);
	}

	private SQLResources()
	{
		// Do not instantiate
	}
}
