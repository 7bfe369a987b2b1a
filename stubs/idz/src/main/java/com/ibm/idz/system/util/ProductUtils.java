/*
 * Stand-in for com.ibm.idz.system.util.ProductUtils (the host IDE), written from its callers in
 * this project: which products the running installation holds. A product counts as installed when
 * the bundle that stands for it here is installed: the host IDE by its z/OS tools bundle
 * (com.ibm.ftt), the debugger by com.ibm.debug.pdt. No OEM edition of the host IDE exists for this
 * installation.
 */
package com.ibm.idz.system.util;

import org.eclipse.core.runtime.Platform;

public class ProductUtils
{
	public static boolean containsIDzProduct()
	{
		return hasBundle("com.ibm.ftt"); //$NON-NLS-1$
	}

	public static boolean containsDebugProduct()
	{
		return hasBundle("com.ibm.debug.pdt"); //$NON-NLS-1$
	}

	public static boolean containsOEMProduct()
	{
		return false;
	}

	/** The developer-for-Eclipse edition of the host IDE: not part of this installation. */
	public static boolean containsWD4EProduct()
	{
		return false;
	}

	private static boolean hasBundle(String id)
	{
		return Platform.isRunning() && Platform.getBundle(id) != null;
	}
}
