/*
 * Turns macro detail display on or off in the trace log tree. It does this by setting a flag on
 * the label provider and then asking the viewer to relabel every macro item. The relabel work is
 * queued through a background job that posts back to the display thread. updateItem then walks the
 * model tree recursively and queues one update for each macro item it finds.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportModelLabelProvider;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Action to show the macro definition underneath the macro trace line.
 * <br><br>
 *
 */
public class ShowMacroDetailsAction extends Action {

    private ReportTraceLogTabComposite _composite;
    /**
     * Static and created lazily by getImage, so all instances share one descriptor.
     */
    private static ImageDescriptor _image;
    
    public ShowMacroDetailsAction(ReportTraceLogTabComposite composite) {
        // The image must come from a static method because it is needed in the super call, before
        // any instance field exists.
        super(ReportResources.SHOW_MACRO_DETAILS, getImage());
        setChecked(false);
        _composite = composite;
    }

    private static ImageDescriptor getImage() {
        if (_image == null)
            _image = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry(
                "icons/obj16/details.gif"));  //$NON-NLS-1$
        return _image;
    }
    
    @Override
    public void run() {
        TreeViewer viewer = _composite.getViewer();
        IBaseLabelProvider provider = viewer.getLabelProvider();
        // If the viewer uses any other label provider, the action does nothing.
        if (provider instanceof ReportModelLabelProvider) {
            ((ReportModelLabelProvider)provider).setShowMacroDetails(isChecked());
            Job updateJob = new Job("Refreshing trace log tree") {  //$NON-NLS-1$
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    // The tree can only be read on the display thread, so the job does no work
                    // itself; it posts this runnable to the display thread.
                    viewer.getTree().getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            // Only top-level items are read here; deeper levels are reached
                            // through the model's children in updateItem, not through tree
                            // widgets.
                            TreeItem[] items = viewer.getTree().getItems();
                            for (int i=0; i<items.length; i++) {
                                TreeItem item = items[i];
                                Object data = item.getData();
                                if (data instanceof IReportItem) {
                                    updateItem((IReportItem)data, viewer);
                                }
                            }
                        }
                    });
                    return Status.OK_STATUS;
                }
            };
            
            updateJob.schedule();
        }
    }

    /**
     * Visits the item and all its descendants in the model, including children of non-macro items.
     * Only ReportMacroItem nodes get an update, each posted as its own asyncExec, which refreshes
     * that element's label.
     */
    private void updateItem(final IReportItem item, final TreeViewer viewer) {
        if (item instanceof ReportMacroItem) {
            viewer.getTree().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    viewer.update(item, null);
                }
            });
        }
        if (item.getChildren().size() > 0) {
            for (IReportItem childItem : item.getChildren()) {
                updateItem(childItem, viewer);
            }
        }
    }
}
