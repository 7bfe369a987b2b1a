/*
 * Toolbar action for the trace log page that, when run, passes the tree widget of the composite's
 * current viewer to print, and does nothing when the composite has no viewer. Its enabled and
 * disabled icons are loaded from the report plugin bundle for each instance and returned by the
 * overridden getters.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;

/**
 * Action for exporting the tree of the trace log page.
 */
public class ExportAction extends Action {
    private ImageDescriptor          _image              = ImageDescriptor
                                                                 .createFromURL(ReportPlugin.getDefault().getBundle()
                                                                         .getEntry("icons/obj16/export.gif")); //$NON-NLS-1$

    /**
     * The composite whose viewer supplies the tree; it must not be null, since run calls it
     * without a check.
     */
    private ReportTraceLogTabComposite _reportTraceLogTabComposite;
    private ImageDescriptor          _dImage             = ImageDescriptor
                                                                 .createFromURL(ReportPlugin.getDefault().getBundle()
                                                                         .getEntry("icons/obj16/export_d.gif")); //$NON-NLS-1$

    public ExportAction(ReportTraceLogTabComposite reportTraceLogTabComposite) {
	    super(ReportResources.EXPORT_TREE);
        _reportTraceLogTabComposite = reportTraceLogTabComposite;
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
		// The viewer is looked up at run time, so whichever viewer the composite holds at that
		// moment is used.
		TreeViewer viewer = _reportTraceLogTabComposite.getViewer();
		if (viewer != null) {
			print(viewer.getTree());
		}
    }

    private void print(Tree tree) {

    }

}
