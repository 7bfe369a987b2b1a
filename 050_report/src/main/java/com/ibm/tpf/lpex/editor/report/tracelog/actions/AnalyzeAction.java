/*
 * Runs the trace analysis over the model held by a trace-log tab composite, showing enabled and
 * disabled icons loaded from the plugin bundle; when the model's flat list is empty, running it
 * disables the action instead of analyzing.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.summary.SummaryUtils;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action to analyze a set of TPF trace
 */

public class AnalyzeAction extends Action
{
  private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/analyze.gif"));;
  private ReportTraceLogTabComposite _reportTraceLogTabComposite;
  private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/analyze_d.gif"));;
  
  /**
   * Constructor
   *
   */
  public AnalyzeAction(ReportTraceLogTabComposite reportTraceLogTabComposite, String reportType)
  {
    // The report type string becomes the action's visible text.
    super(reportType);
    this._reportTraceLogTabComposite = reportTraceLogTabComposite; 
  }
  
  public ImageDescriptor getImageDescriptor() {
    return _image;
  }

  public ImageDescriptor getDisabledImageDescriptor() {
    return _dImage;
  }

  public void run() {
    //Calls the analyze TPF trace report function
	  if (_reportTraceLogTabComposite.getModel().getFlatModel().size()==0) {
		  setEnabled(false);
	  } else {
		  // The composite is passed along with its model, so the analysis can work against the
		  // same tab the model came from.
		  SummaryUtils.analyze(_reportTraceLogTabComposite.getModel(), _reportTraceLogTabComposite);
	  }
  }
}
