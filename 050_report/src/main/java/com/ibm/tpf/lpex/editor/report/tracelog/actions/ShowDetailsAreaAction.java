/*
 * Shows or hides a details area on one of two owners: a trace log tab composite or a trace log
 * compare page. Each constructor sets exactly one owner. The action starts unchecked, and run
 * passes its current checked state to the owner's showDetailsArea.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;
import com.ibm.tpf.lpex.editor.report.tracelog.TraceLogComparePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Show or hide the details area at the bottom of the trace log tab.
 * <br><br>
 *
 */
public class ShowDetailsAreaAction extends Action {

    /**
     * The icon is loaded from the plugin bundle once per instance, when the field is initialised.
     */
    private ImageDescriptor _image = 
        ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry(
            "icons/obj16/detailsArea.gif"));  //$NON-NLS-1$
    private ReportTraceLogTabComposite _reportTraceLogTabComposite;
    private TraceLogComparePage _traceLogComparePage;
    
    public ShowDetailsAreaAction(ReportTraceLogTabComposite composite) {
        super(ReportResources.SHOW_DETAILS);
        _reportTraceLogTabComposite = composite;
        setChecked(false);
    }
    
    public ShowDetailsAreaAction(TraceLogComparePage page) {
        super(ReportResources.SHOW_DETAILS);
        _traceLogComparePage = page;
        setChecked(false);
    }
    
    @Override
    public ImageDescriptor getImageDescriptor() {
        return _image;
    }

    @Override
    public void run() {
        // Only one owner is ever non-null, so the order of these checks does not matter.
        if (_reportTraceLogTabComposite != null) {
            _reportTraceLogTabComposite.showDetailsArea(isChecked());
        } else if (_traceLogComparePage != null) {
            _traceLogComparePage.showDetailsArea(isChecked());
        }
    }

}
