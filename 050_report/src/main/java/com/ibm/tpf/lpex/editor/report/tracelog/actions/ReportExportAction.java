/*
 * Export action that first asks the exportable for its text and runs the inherited export only
 * when that text is not null; a null result disables the action instead.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.connectionmgr.util.export.IExportable;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

public class ReportExportAction extends com.ibm.tpf.connectionmgr.util.export.ExportAction {

    private IExportable exportable;

    public ReportExportAction(IExportable exportable, ImageDescriptor exportImageDescriptor, String exportToolTipText) {
        super(exportable, exportImageDescriptor, exportToolTipText);
        this.exportable = exportable;
    }

    public void run() {

        // Since the report can have nothing in it, check if it does
        Vector<String> text = exportable.getExportText(false, null);
        // The text is fetched here only for this check and is not passed on to super.run.
        if (text == null) {
            this.setEnabled(false);
        } else {
            super.run();
        }
    }

}
