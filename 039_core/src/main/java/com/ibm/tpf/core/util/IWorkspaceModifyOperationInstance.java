package com.ibm.tpf.core.util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface to be implemented by classes needing the functionality in the
 * org.eclipse.ui.actions.WorkspaceModifyOperation class
 * 
 */
public interface IWorkspaceModifyOperationInstance {

	/**
	 * 
	 * Display IBM copyright
	 * 
	 */
	public static final String Copyright = "\ufffd Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Implementations make their workspace changes here and report progress through
	 * progressMonitor. Any of the declared exceptions propagates to the caller.
	 */
	public void executeOperation(IProgressMonitor progressMonitor)
			throws CoreException, InvocationTargetException,
			InterruptedException;
}
