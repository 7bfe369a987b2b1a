/*
 * Lets the user change a trace log compare mode, held as an int whose lowest bit is tied to a
 * single checkbox. The caller passes the current mode in and reads getCompareMode afterwards. The
 * title image is created in the constructor and released only when the dialog actually closes.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * the compare mode dialog
 * 
 *
 */
public class CompareModeDialog extends TitleAreaDialog
{
	
	private Image                       _image;
	private Button                      objDispButton; 
	/**
	 * This dialog changes only the bit with value 1, and other bits pass through unchanged. For
	 * example, mode 6 becomes 7 when the box is checked and goes back to 6 when it is cleared.
	 */
	private int                         compareMode;
	
	// toggles the object displacement bit of the compare mode
	private class selectListener extends SelectionAdapter
	{
	    public void widgetSelected(SelectionEvent e) 
	    { 
	    	if(objDispButton.getSelection())
	    	{
	    		compareMode = compareMode | 1;
	    	}
	    	else
	    	{
	    		compareMode = compareMode & ~1;
	    	}
	    }
	}
	
	public CompareModeDialog(Shell   parentShell,int mode) 
	{ 
		super(parentShell);
		compareMode = mode;
		ImageDescriptor     id = 
		ImageDescriptor.createFromURL( ReportPlugin.getDefault().getBundle().
				                               getEntry("icons/wizban/comp_mode_wiz.gif"));        
		_image            = id.createImage();
		setTitleImage( _image );
	}
	

    @Override
	protected Control createDialogArea(Composite parent) 
	{
		  Composite     main      =  new Composite( parent, SWT.NONE );
		  
		  main.setLayout(new GridLayout());
		  main.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true));
		  setTitle(ReportResources.COMP_MODE);
		  getShell().setText(ReportResources.COMP_MODE);
	      PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.lpex.editor.report.filter.traceLogCompareModeDialog"); 
		  
		  Composite fileEntryAreaComp = CommonControls.createComposite(main, 1 );
		  CommonControls.createLabel(fileEntryAreaComp, ReportResources.CHANGE_MODE_DESC );
		  objDispButton         = CommonControls.createCheckbox( fileEntryAreaComp, ReportResources.OBJECT_DSP );
        // The checkbox starts checked when bit 1 of the passed mode is set.
        if((compareMode & 1) != 0 )  
        {
        	objDispButton.setSelection(true);
        }
        objDispButton.addSelectionListener(new selectListener());
        return  main;
    }
    
    public int getCompareMode()
    {
    	// The field is updated on every toggle, so the value does not depend on which button
    	// closed the dialog.
    	return this.compareMode;
    }
    
    @Override
    public boolean close()
    {
    	boolean closed = super.close();
    	// The image is disposed only if the close went ahead, because a refused close leaves the
    	// title area still showing it.
    	if (closed && _image != null && !_image.isDisposed())
    	{
    		_image.dispose();
    	}
    	return closed;
    }
    
}
