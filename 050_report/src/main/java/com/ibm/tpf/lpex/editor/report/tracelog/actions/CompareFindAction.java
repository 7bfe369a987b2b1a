/*
 * Opens a find dialog bound to a trace-log compare page, showing find icons loaded from the plugin
 * bundle.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.CompareFindDialog;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class CompareFindAction extends Action {
	private ImageDescriptor _image = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/find.gif"));
	private ImageDescriptor _dImage = ImageDescriptor.createFromURL(ReportPlugin
			.getDefault().getBundle().getEntry("icons/obj16/find_d.gif"));
	/**
	 * The page handed to each new find dialog; searches run against it.
	 */
	private TraceLogComparePage page;

	public CompareFindAction(TraceLogComparePage comparePage) {
		super(ReportResources.FIND);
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
		// A new dialog with a null parent shell is created on each run and gets the page, so each
		// search works on the current page's content.
		CompareFindDialog dialog = new CompareFindDialog(null, page);
		dialog.open();
	}
}
