package com.ibm.tpf.core.joblog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class for job log view actions
 */
public class JobLogAction extends Action
{
  /**
   *  The job list view used by the action
   */
  protected TPFJobLogView jobListView;
  /**
   * The <code>TableViewer</code> of the job list view
   */
  protected TableViewer viewer;
  /**
   * The selection of the job list view
   */
  protected IStructuredSelection selection;
  
  /**
   * Creates a <code>JobLogAction</code>
   */  
  protected JobLogAction(TPFJobLogView view, String id)
  {
    jobListView = view;
    setId(id);
  }
  
  /**
   * Gets the selection for the job list view
   */
  protected void getSelection()
  {
    // Re-read the viewer and selection on every call, so run() must call this before using either
    // field. Otherwise they hold stale values or null.
    viewer = jobListView.getCurrentTableViewer(); 
    selection = (IStructuredSelection) viewer.getSelection();
  }
  /**
   * Gets the shell associated with the job list view
   */
  protected Shell getShell()
  {
    // The shell comes from the view's workbench site, so the view must already be part of a site.
    return jobListView.getSite().getShell(); 
  }
}
