package com.ibm.tpf.core.joblog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * viewer and selection stay null until getSelection() runs, so subclasses call it first.
 */
public class JobLogAction extends Action
{

	protected TPFJobLogView jobListView;
	
	protected TableViewer viewer;
	
	protected IStructuredSelection selection;
	
	/**
	 * Constructor for Action.
	 */
	protected JobLogAction(TPFJobLogView view, String id) 
	{
		super();
		jobListView = view;
		setId(id);
	
	}
	
	/**
	 * Gets the current table viewer of the job log view and its selection.
	 */
	protected void getSelection()
	{
		viewer = jobListView.getCurrentTableViewer();
		// A TableViewer, as a StructuredViewer, returns an IStructuredSelection, so this cast
		// holds.
		selection = (IStructuredSelection) viewer.getSelection();
	}

	protected Shell getShell() 
	{		
		return jobListView.getSite().getShell();
	}		

}
