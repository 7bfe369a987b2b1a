/*
 * Static string fields hold localized messages, filled by NLS from the named properties bundle at
 * class load.
 */
package com.ibm.debug.pdt.zod.internal;

import org.eclipse.osgi.util.NLS;

public class ZodMessages extends NLS {

	public static String CRRDG8900;
	public static String CRRDG8901;

	static {
		NLS.initializeMessages("com.ibm.debug.pdt.zod.internal.ZodMessages", ZodMessages.class); //$NON-NLS-1$
	}
}
