/*
 * Supplies the localized error texts for the dependency check; loading the class fills each public
 * String field from the messages bundle by field name.
 */
package com.ibm.tpf.toolkit.optionals.rtc50.dependencycheck;

import org.eclipse.osgi.util.NLS;

public class Messages 
	extends NLS 
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.toolkit.optionals.rtc50.dependencycheck.messages"; //$NON-NLS-1$

	private Messages( )
	{
	}

	public static String DependencyCheck0;
	public static String DependencyCheck1;
	

	static
	{
		// initialize resource bundle
		NLS.initializeMessages( BUNDLE_NAME, Messages.class );
	}
}
