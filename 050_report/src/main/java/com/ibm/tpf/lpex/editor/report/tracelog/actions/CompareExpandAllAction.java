/*
 * Forwards an expand-all request to a trace-log compare page, showing expand icons loaded from the
 * plugin bundle.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class CompareExpandAllAction extends Action {
	private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/expand.gif"));
	private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/expand_d.gif"));
	/**
	 * The page that owns the compared trees; it must be non-null before run is called.
	 */
	private TraceLogComparePage page;

	public CompareExpandAllAction(TraceLogComparePage comparePage) {
		super(ReportResources.EXPAND_ALL);
		this.page = comparePage;
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return _dImage;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return _image;
	}

	@Override
	public void run() {
		// All expanding logic lives in the page; this action only forwards the request.
		page.expandAll();
	}
}
