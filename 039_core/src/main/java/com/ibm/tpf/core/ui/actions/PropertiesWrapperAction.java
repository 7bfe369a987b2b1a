package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.model.AbstractTPFResource;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/**
 * This Action wraps the functionality of the out-of-the-box Properties 
 * Action.
 * <p>
 * The purpose is to enable the {@link AbstractTPFResource}'s Workbench
 * Adapter so that the Properties popup will display the properties for
 * the corresponding object.
 * 
 */
public class PropertiesWrapperAction extends PropertyDialogAction {
	private ISelectionProvider selProv;
    
    /**
     * The provider is kept so that run() can read the selection whose adapters it switches.
     */
    public PropertiesWrapperAction(Shell shell, ISelectionProvider provider) {
    	super( shell, provider);
		this.selProv = provider;
    } 
    
    /**
     * Perform the standard action with the standard Workbench Adapter enabled, 
     * then disable the Adapter again.
     */
    public void run() {
    	// Assumes the provider returns an IStructuredSelection; any other type throws
    	// ClassCastException.
    	IStructuredSelection selection = 
    		(IStructuredSelection)this.selProv.getSelection();
    	
    	// Enable the Workbench Adapter so Properties are shown for
    	//  the corresponding TPF objects.
    	enableAdapter(selection);

    	// Perform the real Properties run. 
    	super.run();

    	// Disable the Workbench Adapter which we had to set to enabled.
    	disableAdapter(selection);
    }

    /**
     * Enables the Workbench Adapter so objects in the selection
     * will display the same Properties panel (dialog) as other
     * views display.
     */
    private void enableAdapter(IStructuredSelection selection) {
    	
        // Every selected element must be an AbstractTPFResource, or the cast throws. The loop
        // bound size() matches the array length.
        Object [] objs = selection.toArray(); 

        for (int i = 0; i < selection.size(); i++) {
        	((AbstractTPFResource) objs[i]).setEnableWorkbenchAdapter(true);
        }
    }

    /**
     * Disables the Workbench Adapter again for the objects in the selection.
     */
    private void disableAdapter(IStructuredSelection selection) {
        // Must switch off exactly the items that enableAdapter switched on, so it reads the same
        // selection.
        Object [] objs = selection.toArray();

        for (int i = 0; i < selection.size(); i++) {
        	((AbstractTPFResource) objs[i]).setEnableWorkbenchAdapter(false);
        }
    }
    
    
    
}
