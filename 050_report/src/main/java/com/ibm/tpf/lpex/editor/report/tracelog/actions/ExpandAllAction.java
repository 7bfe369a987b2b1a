/*
 * Toolbar action that fully expands the tree viewer of the trace log tab composite it is built
 * with, returning its own enabled and disabled icons from the report plugin bundle.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Expand all the items in the viewer for the page
 */
public class ExpandAllAction extends Action {
    /**
     * Both icons are loaded from the report plugin bundle when each instance is created, and the
     * overridden getters return them.
     */
    private ImageDescriptor          _image              = ImageDescriptor
                                                                 .createFromURL(ReportPlugin.getDefault().getBundle()
                                                                         .getEntry("icons/obj16/expand.gif")); //$NON-NLS-1$
    private ImageDescriptor          _dImage             = ImageDescriptor
                                                                 .createFromURL(ReportPlugin.getDefault().getBundle()
                                                                         .getEntry("icons/obj16/expand_d.gif")); //$NON-NLS-1$

    private ReportTraceLogTabComposite _reportTraceLogTabComposite;

    public ExpandAllAction(ReportTraceLogTabComposite reportTraceLogTabComposite) {
		super(ReportResources.EXPAND_ALL);
        _reportTraceLogTabComposite = reportTraceLogTabComposite;
	}

	public ImageDescriptor getDisabledImageDescriptor() {
        return _dImage;
    }

    public ImageDescriptor getImageDescriptor() {
        return _image;
    }

    @Override
    public void run() {
		// The viewer is fetched on each run rather than stored, and a null viewer makes the action
		// do nothing.
		TreeViewer viewer = _reportTraceLogTabComposite.getViewer();
		if (viewer != null) {
			// Redraw is switched off while every node expands, so the tree repaints once at the
			// end rather than as each node opens.
			viewer.getTree().setRedraw(false);
			viewer.expandAll();
			viewer.getTree().setRedraw(true);
		}
    }
}
