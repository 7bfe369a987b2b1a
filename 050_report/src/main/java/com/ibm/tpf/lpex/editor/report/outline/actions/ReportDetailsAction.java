/*
 * Switches the report outline between detailed and brief labels by flipping the short-names flag
 * on the outline's label provider each time the action runs. The action starts checked, so
 * detailed labels are shown until the user toggles it.
 */
package com.ibm.tpf.lpex.editor.report.outline.actions;

import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.outline.ReportOutlineLabelProvider;
import com.ibm.tpf.lpex.editor.report.outline.ReportOutlinePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class represents an action that toggles whether to display brief labels
 * or detailed labels in the report file outline view.
 */
public class ReportDetailsAction extends Action
{
    private ReportOutlinePage _page;

    public ReportDetailsAction(ReportOutlinePage page) 
    {
        _page = page;
        
        setChecked(true);
        ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/obj16/details.gif"));
        setImageDescriptor(id);
        setToolTipText(TPFLpexEditorResources.getMessage("report.outline.showDetails"));
    }
    
    /**
     * Checked means detailed labels, so short names are set to the opposite of the checked state.
     * The tree is then refreshed with label updates so existing nodes are redrawn. If the viewer's
     * provider is not a ReportOutlineLabelProvider, only the view options are saved.
     */
    public void run() 
    {
        _page.saveViewOptions();
        
        boolean isChecked = isChecked();
        TreeViewer viewer = _page.getTreeViewer();
        IBaseLabelProvider provider = viewer.getLabelProvider();
        if (provider instanceof ReportOutlineLabelProvider) 
        {
            ((ReportOutlineLabelProvider)provider).setUseShortNames(!isChecked);
           viewer.refresh(true);
        }
    }
}
