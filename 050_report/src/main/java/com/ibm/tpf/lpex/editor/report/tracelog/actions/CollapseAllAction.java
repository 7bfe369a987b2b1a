/*
 * Collapses every node of the trace-log tab's tree viewer, using collapse icons loaded from the
 * plugin bundle.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Action to Collapse all the items of the viewer
 */

public class CollapseAllAction extends Action
{
  private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/collapse.gif"));;
  private ReportTraceLogTabComposite _reportTraceLogTabComposite;
  private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/collapse_d.gif"));;
  
  /**
   * Constructor
   *
   */
  public CollapseAllAction(ReportTraceLogTabComposite reportTraceLogTabComposite)
  {
    super(ReportResources.COLLAPSE_ALL);
    this._reportTraceLogTabComposite = reportTraceLogTabComposite;
  }
  
  public ImageDescriptor getImageDescriptor() {
    return _image;
  }

  public ImageDescriptor getDisabledImageDescriptor() {
    return _dImage;
  }

  public void run() {
    TreeViewer viewer = this._reportTraceLogTabComposite.getViewer();
    // A null viewer makes the action do nothing.
    if (viewer != null) {
      //Suspend redraw while collapsing
      viewer.getTree().setRedraw(false);
      viewer.collapseAll();
      viewer.getTree().setRedraw(true);
    }
  }
}
