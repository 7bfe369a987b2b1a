package com.ibm.tpf.core.util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface provides a way for users of the WorkbenchPlugin workbench methods
 * (i.e. runInWorkbenchThread, runAsUserJob, runAsWorkspaceJob etc) to supply an
 * instance class that the mechanisms will call to call the operation to execute.  <br>
 * The class must implement this interface.  This operation must manipulate a 
 * workspace.<br>
 * For this interface and the workbench runXX methods to operate correctly, the
 * class should execute the operation desired in the executeOperation method 
 * implemented by the class.<br>
 * The class should be added to the appropriate ModifyOperationInstance class.  
 * Run one of the run methods on that class to have the instance class invoked
 * by that run mechanism.
 */
public interface IWorkspaceModifyOperationInstance
{
	/**
	 * Implementors put the workspace-changing work in executeOperation, which the run mechanisms
	 * call with their own progress monitor. It may throw any of its three declared checked
	 * exceptions, so whatever invokes it must handle CoreException, InvocationTargetException and
	 * InterruptedException.
	 */
	public static final String Copyright = "(C) Copyright IBM Corp. 2003, 2005  All Rights Reserved.";
	
	/**
	 * Method to execute the operation. This operation must manipulate a 
	 * workspace.  Call the method to indicate that the workspace is not changing 
	 * when that is the case.
	 * This method is called by the run operation method set in the 
	 * WorkspaceModifyOperationInstance class.
	 * @param monitor The Progress Monitor to set progress of the operation in.
	 * @throws CoreException whatever may be thrown 
	 * by the invoked method to execute the operation.
	 * @throws InvocationTargetException whatever may be thrown 
	 * by the invoked method to execute the operation.
	 * @throws InterruptedException whatever may be thrown 
	 * by the invoked method to execute the operation.
	 */
	public void executeOperation(IProgressMonitor monitor)
	  throws CoreException,
		   InvocationTargetException,
		   InterruptedException;

}
