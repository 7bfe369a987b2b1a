package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * The Show All action to show all the trace entries in the tree.
 * <br><br>
 *
 */
public class ShowAllAction extends Action {

    private ReportTraceLogTabComposite _composite;
    // is reference report or ECB trace
    private boolean isECBTrace;
    
    public ShowAllAction(ReportTraceLogTabComposite composite, boolean isECBTrace) {
        super(ReportResources.SHOW_ALL);
        _composite = composite;
        this.isECBTrace = isECBTrace;
    }
    
    @Override
    public void run() {
        TreeViewer viewer = _composite.getViewer();
        // Redraw is turned off while the filter and layout are reset, so the tree repaints once
        // after the last change.
        if (viewer != null)
            viewer.getTree().setRedraw(false);
        
        // reset to show all
        _composite.setTableFilterMap(null);
        // Leaves flat mode so the full tree hierarchy is shown again.
        _composite.setTableFlat(false);
        _composite.updateStatus();
        
        if (viewer != null)
            viewer.getTree().setRedraw(true);
    }
}
