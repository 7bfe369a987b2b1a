/*
 * Extends the project action filter with one attribute name, isSynchronized, which filters can
 * test on resources.
 */
package com.ibm.tpf.core.model;

import org.eclipse.ui.IProjectActionFilter;

public interface ITPFResourceActionFilter extends IProjectActionFilter {
	
    public static final String Copyright = "\u00a9 Copyright Example Corp. 2003, 2010, 2004.  All Rights Reserved."; //$NON-NLS-1$
	
	public static final String IS_SYNCHRONIZED = "isSynchronized"; //$NON-NLS-1$
}
