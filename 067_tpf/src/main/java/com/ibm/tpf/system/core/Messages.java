package com.ibm.tpf.system.core;

import org.eclipse.osgi.util.NLS;

/**
 * Convenience class for message retrieval
 */
public class Messages extends NLS
{

	private static final String BUNDLE_NAME = "com.ibm.tpf.system.core.messages"; //$NON-NLS-1$

	/**
	 * Set from the bundle entry with this exact field name.
	 */
	public static String TPFPlugin_5;
	
	/**
	 * static initializer
	 */
	static
	{

		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
	
}
