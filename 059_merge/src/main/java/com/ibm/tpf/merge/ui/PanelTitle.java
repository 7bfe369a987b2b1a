package com.ibm.tpf.merge.ui;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

//============================================================================
//= CLASS PanelTitle                                                            
//= Indicates the purpose of each corresponding panel. For example, 
//=  Navi Panel, Collision panel or Output panel.                          
//============================================================================
public class PanelTitle
{
    private Label label; // label to display the title of the section

    protected PanelTitle(Composite parent)
    {
        createContents(parent);
    }

    private void createContents(Composite parent)
    {
        // layout data
        label = CommonControls.createLabel(parent, "", true); //$NON-NLS-1$
        // Fills the width and grabs horizontal space but not vertical space.
        label.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    }

    public void setText(String txt)
    {
        label.setText(txt);
        label.redraw();
        // Re-lays out the parent because the new text can change the label's size.
        label.getParent().layout(true);
    }   
}
