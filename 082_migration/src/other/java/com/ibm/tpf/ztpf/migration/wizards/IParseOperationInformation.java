/*
 * Supplies a parse operation with its shell, the location filters to access-check, and methods
 * that fetch the chosen files and then parse them, each reporting through its own progress
 * monitor.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

/**
 * This interface is used to define the information needed by the ParseFilesForMigrationChangesOperation
 * class.
 */
public interface IParseOperationInformation {

	public Shell getShell();
	
	/**
	 * Cancelling through the monitor surfaces as OperationCancelledByUserException, which the
	 * operation turns into InterruptedException.
	 */
	public Vector getSelectedFiles(DynamicTaskProgressMonitorManager fetch_monitor) 
	throws OperationCancelledByUserException;
	
	/**
	 * The operation passes in the Vector from getSelectedFiles unchanged.
	 */
	public void parseFiles(DynamicTaskProgressMonitorManager progress_monitor, Vector allFiles) 
	throws OperationCancelledByUserException;
	
	public Vector getSelectedFilters();
}
