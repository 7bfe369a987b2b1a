package com.ibm.tpf.lpex.editor.cics;

import org.eclipse.osgi.util.NLS;

/**
 * NLS message class of the CICS editor support. Each field is filled from the key of the same
 * name in CicsResources.properties beside this class.
 */
public class CicsResources extends NLS
{
	private static final String BUNDLE_NAME = CicsResources.class.getName();

	public static String CICS_LEVEL;

	static {
		NLS.initializeMessages(BUNDLE_NAME, CicsResources.class);
	}
}
