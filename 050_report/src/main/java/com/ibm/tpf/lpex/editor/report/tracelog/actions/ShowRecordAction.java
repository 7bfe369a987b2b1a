/*
 * Shows or hides the LPEX area of a trace log tab composite. The action starts unchecked, and run
 * passes its checked state to showLpexArea.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ShowRecordAction extends Action {

    /**
     * The icon is loaded from the plugin bundle separately by each instance.
     */
    private ImageDescriptor _image = 
        ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry(
            "icons/obj16/record.gif"));  //$NON-NLS-1$
    private ReportTraceLogTabComposite _reportTraceLogTabComposite;
    
    public ShowRecordAction(ReportTraceLogTabComposite composite) {
        super(ReportResources.SHOW_RECORD);
        _reportTraceLogTabComposite = composite;
        setChecked(false);
    }
    
    @Override
    public ImageDescriptor getImageDescriptor() {
        return _image;
    }

    @Override
    public void run() {
        _reportTraceLogTabComposite.showLpexArea(isChecked());
    }
}
