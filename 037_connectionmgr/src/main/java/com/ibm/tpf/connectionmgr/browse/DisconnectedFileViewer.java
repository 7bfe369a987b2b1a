/*
 * A multi-select tree viewer that shows the RSE temp files project through the disconnected-file
 * content and label providers. It also sizes its tree to fill its grid cell.
 */
package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class DisconnectedFileViewer extends TreeViewer
{
    private DisconnectedFileViewerContentProvider content_provider;
    private DisconnectedFileViewerLabelProvider label_provider;
    
    public DisconnectedFileViewer(Composite parent)
    {
        // SWT.MULTI lets several items be selected at once, so one action can work on more than
        // one resource.
        super(parent, SWT.MULTI | SWT.H_SCROLL);
        
        content_provider = new DisconnectedFileViewerContentProvider();
        setContentProvider(content_provider);
        
        label_provider = new DisconnectedFileViewerLabelProvider();
        setLabelProvider(label_provider);
        
        setDefaultSize();
    }
    
    public IProject getCurrentInput()
    {
        // Returns the project last accepted by the content provider, or null before any IProject
        // input is set.
        return content_provider.getInput();
    }
    
    private void setDefaultSize()
    {
        // The layout data is GridData, so the parent composite is expected to use a GridLayout.
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.heightHint = 300;
        grid_data.widthHint = 300;
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        getControl().setLayoutData(grid_data);
    }
}
