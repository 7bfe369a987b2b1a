/*
 * Forwards a collapse-all request to a trace-log compare page, showing collapse icons loaded from
 * the plugin bundle.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class CompareCollapseAllAction extends Action {
	private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/collapse.gif"));
	private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/collapse_d.gif"));
	/**
	 * The page that owns the compared trees; it must be non-null before run is called.
	 */
	private TraceLogComparePage page;

	public CompareCollapseAllAction(TraceLogComparePage comparePage) {
		super(ReportResources.COLLAPSE_ALL);
		this.page = comparePage;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return _image;
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return _dImage;
	}

	@Override
	public void run() {
		// All collapsing logic lives in the page; this action only forwards the request.
		page.collapseAll();
	}
}
