package com.ibm.tpf.core.model;

import org.eclipse.ui.IProjectActionFilter;

/**
 * This interface can be implemented to provide custom filtering of popup menu entries,
 * i.e. to show/hide actions based on attributes of the selected resources.
 */
public interface ITPFResourceActionFilter extends IProjectActionFilter
{
	String Copyright = "(C) Copyright IBM Corp. 2003, 2005.  All Rights Reserved."; //$NON-NLS-1$
	
	public static final String IS_SYNCHRONIZED = "isSynchronized";
}
