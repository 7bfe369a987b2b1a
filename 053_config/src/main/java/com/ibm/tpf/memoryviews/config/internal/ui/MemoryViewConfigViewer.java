/*
 * Shows a read-only, scrollable dialog with the stored file settings of one named memory view
 * Config. The constructor points the persistence ID at that Config's preference node;
 * createDialogArea builds the details composite over an empty item list, loads the stored values
 * for that node into the same list, then disables every control so nothing can be edited.
 */
package com.ibm.tpf.memoryviews.config.internal.ui;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MemoryViewConfigViewer extends TitleAreaDialog
{
	private Vector<Item> list = new Vector<Item>();
	private IDObject ID = new IDObject();
	private String configName;
	
	protected MemoryViewConfigViewer(Shell parentShell, String config)
	{
		super(parentShell);
		configName = config;
		// For config "Prod" the node ID becomes "com.ibm.tpf.target.systems.memoryviews.Prod".
		ID.setPropertyID(new String("com.ibm.tpf.target.systems.memoryviews." + config));
	}
	
    protected Control createDialogArea(Composite parent)
    {
    	this.getShell().setText(MemoryViewsConfigResource.MemoryViewConfigViewer_title);
    	setTitle(NLS.bind(MemoryViewsConfigResource.MemoryViewConfigViewer_msg, configName));

    	ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    	scrollComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    	
    	Composite mainComp = CommonControls.createComposite(scrollComp);
    	
    	TPFMemoryViewsConfigFileDetailsComposite  configs = new TPFMemoryViewsConfigFileDetailsComposite(list,null,true);
    	configs.createControl(mainComp);
    	
    	// Loading comes after createControl, which was handed this same list.
    	PreferencePersistenceManager.getInstance().load(ID, list);
    	Util.setEnabledHelper(mainComp, false);
    	
    	scrollComp.setContent(mainComp);
    	
        GC gc = new GC(mainComp);
        gc.setFont(mainComp.getFont());
        FontMetrics fontMetrics = gc.getFontMetrics(); 
        // Minimum content width is 110 average characters of the dialog font, so 7-pixel
        // characters give 770 pixels; narrower windows scroll horizontally.
        int size = 110 * fontMetrics.getAverageCharWidth();
        
        // The GC holds a native resource, so it is released as soon as the metrics are read.
        gc.dispose(); 	
        scrollComp.setMinSize(mainComp.computeSize(size, SWT.DEFAULT)); 
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
    	return mainComp;
    }
    
    protected boolean isResizable()
    {
        return true;
    }
}
