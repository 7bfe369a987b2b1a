package com.ibm.tpf.core.joblog;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The TPFJobLogContentProvider
 * implements the IStructuredContentProvider.
 * 
 * 
 */
public class TPFJobLogContentProvider implements IStructuredContentProvider {

	private TPFJobLogView jobLogView;
	private TableViewer tableViewer;
	
	/**
	 * Constructor for TPFJobLogContentProvider.
	 */
	public TPFJobLogContentProvider() {
	}

	/**
	 * Constructor for TPFJobLogContentProvider.
	 * @param jobLog the TPF Job Log View
	 */
	public TPFJobLogContentProvider(TPFJobLogView jobLog) {
		super();
		jobLogView= jobLog;
		tableViewer= jobLog.getCurrentTableViewer();
		// Registers this instance with TPFJobStatus. The no-argument constructor does neither this
		// nor set tableViewer.
		TPFJobStatus.setContentProvider(this);
	}

	/**
	 * Get jobList
	 */
	public Object[] getElements(Object obj) {
		// The input argument is ignored; the rows always come from TPFJobStatus.
		Object[] jobList = TPFJobStatus.getJobList();
		return jobList;
	}
	
	/**
	 * Dispose all of the JCL Information
	 */
	public void dispose() {
	}

	/**
	 * jobLogView changes
	 * @param viewer the viewer
	 * @param oldInput the previous input
	 * @param newInput the new input
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	
	}

	/**
	 * Add a new item
	 * @param jclInfo The JCL information
	 */
	public void addNewItem(final TPFJCLInfo jclInfo) {
		// Items added after the table is disposed are dropped.
		if (!isViewActive()) {
			return;
		}
		// Wraps the single item for the array form of TableViewer.add.
		final TPFJCLInfo[] jclInfoArray = new TPFJCLInfo[1];
		jclInfoArray[0] = jclInfo;
		// The add runs later on the UI thread, so this method may be called from other threads.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				tableViewer.add(jclInfoArray);				
			}
		});
		
	}

	/**
	 * Check for the status of the view
	 * @return boolean
	 */
	private boolean isViewActive() {
		Control control = tableViewer.getControl();
		if (null == control || control.isDisposed())
			return false;
		else 
			return true;
	}
	
	/**
	 * Delete items from the JCL Information
	 * @param jclInfo JCL information
	 */
	public void deleteItems(TPFJCLInfo[] jclInfo) {
		if (!isViewActive()) {
			return;
		}
		// Unlike addNewItem, remove and update run on the calling thread, which SWT requires to be
		// the UI thread.
		tableViewer.remove(jclInfo);
	}

	/**
	 * Update JCL items from the JCL Information
	 * @param jclInfo JCL information
	 */
	public void updateItems(TPFJCLInfo[] jclInfo) {
		if (!isViewActive()) {
			return;
		}
		((StructuredViewer) tableViewer).update(jclInfo, null);
	}
}
