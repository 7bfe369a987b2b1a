/*
 * A read-only legend dialog that pairs each tree icon with its description in a two-column grid,
 * split into three groups by separators. createContents hides OK and relabels Cancel with OK's
 * text, so one button closes the dialog. addToLegend builds each icon and label pair and frees the
 * icon's image when its label is disposed.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.ImageRepository;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a legend.  It will show what each of the icons that could appear in trees means.
 */
public class LegendDialog extends org.eclipse.jface.dialogs.Dialog {

	public LegendDialog(Shell parentShell) {
		super(parentShell);
    }

	protected Control createContents(Composite parent) {

    	Control control = super.createContents(parent);
    	
        // OK is hidden but not removed, so its text is still there to copy onto Cancel on the next
        // line.
        getButton(IDialogConstants.OK_ID).setVisible(false);
        getButton(IDialogConstants.CANCEL_ID).setText(getButton(IDialogConstants.OK_ID).getText());
        
        return control;
    }
 
    protected Control createDialogArea(Composite parent) {
    	
        Composite composite = (Composite) super.createDialogArea(parent);
        
        ((Decorations) getShell()).setText(DialogResources.getString("LegendDialog.TITLE"));

        Composite myComp = new Composite(composite, SWT.NULL);
        
        GridLayout layout = new GridLayout();
        // Two columns, so each addToLegend call fills exactly one row with an icon and then its
        // text.
        layout.numColumns = 2;
        myComp.setLayout(layout);
        myComp.setLayoutData(new GridData());
        
        addToLegend(myComp, "obj16/mtop_obj.gif", DialogResources.getString("LegendDialog.TOP_LEVEL_MENU_LABEL")); //$NON-NLS-1$
        addToLegend(myComp, "obj16/msub_obj.gif", DialogResources.getString("LegendDialog.SUBMENU_LABEL")); //$NON-NLS-1$
        addToLegend(myComp, "obj16/mincm_obj.gif", DialogResources.getString("LegendDialog.MENU_LABEL")); //$NON-NLS-1$
        
        Label separator = new Label(myComp, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
        // The separator spans both columns so it takes a full row and does not shift the later
        // icon and text pairs.
        grid_data.horizontalSpan = 2;
        separator.setLayoutData(grid_data);
        
        addToLegend(myComp, "obj16/mact_obj.gif", DialogResources.getString("LegendDialog.LOCAL_REMOTE_ACTION_LABEL")); //$NON-NLS-1$
        addToLegend(myComp, "obj16/mactir_obj.gif", DialogResources.getString("LegendDialog.INTERACTIVE_ACTION_LABEL")); //$NON-NLS-1$
        addToLegend(myComp, "obj16/mactmr_obj.gif", DialogResources.getString("LegendDialog.SCRIPT_ACTION_LABEL")); //$NON-NLS-1$
        addToLegend(myComp, "obj16/macto_obj.gif", DialogResources.getString("LegendDialog.OVERRIDEN_ACTION_LABEL")); //$NON-NLS-1$
        
        
        separator = new Label(myComp, SWT.SEPARATOR | SWT.HORIZONTAL);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 2;
        separator.setLayoutData(grid_data);
        
        addToLegend(myComp, "obj16/minv_obj.gif", DialogResources.getString("LegendDialog.INVALID_LABEL")); //$NON-NLS-1$
           
        applyDialogFont(composite);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("legend"));        
        composite.setFocus();
        
        return composite;
    }
    
    /**
     * Adds one entry in the legend
     * 
     * @param composite - the parent composite
     * @param imagePath - the path to the icon used 
     * @param desc - the description of the icon
     */
    private void addToLegend(Composite composite, String imagePath, String desc) {
    	Label img_label = new Label(composite, SWT.NULL);
        // createImage allocates a new native image on each call, which is not freed automatically;
        // the dispose listener below releases it together with the label.
        final Image image = ImageRepository.getInstance().getImageDescriptor(imagePath).createImage();
        img_label.setImage(image);
        img_label.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                image.dispose();
            }
        });
        img_label.setLayoutData(new GridData());
             
        Label desc_label = new Label(composite, SWT.NULL);
        desc_label.setText(desc);
        desc_label.setLayoutData(new GridData()); 
    }
}
