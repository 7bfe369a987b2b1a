package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.ImportResourcesAction;

/**
 * Wraps the workbench import action so that it works on the TPF project
 * navigator's selection.
 */

public class ImportWrapperAction extends ImportResourcesAction
{
    TreeViewer navigator; 
    
    // image to use
    private static final ImageDescriptor enabled_image =  ImageUtil.getImageDescriptor("import_wiz.gif"); //$NON-NLS-1$
    
	/**
	 * Constructor using the tree viewer of the TPF project navigator.
	 */
	public ImportWrapperAction() 
	{
		super(TPFCorePlugin.getActiveWorkbenchWindow());
		
        // Requires the plugin to return a navigator; only a null tree viewer is tolerated later.
        navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer(); 
        registerWithNavigator(); 
	}
	
	public ImportWrapperAction(TreeViewer viewer)
	{
		super(TPFCorePlugin.getActiveWorkbenchWindow());

		navigator = viewer; 
		registerWithNavigator(); 
	}	
	
	/**
	 * Register with the navigator as a new viewer. Then seed new viewer with initial state of selection.
	 */
	private void registerWithNavigator() {
		// With a null viewer the action is never registered, and updateSelection only traces and
		// passes selections through.
		if (navigator!=null) {
			// Add listener to the viewer, required to interpret future state changes.
			navigator.addSelectionChangedListener(this);
			
			// Update the selectedResources with the viewer's current selection.
			
			// Remove anything that is not an IResource and use the result to call the
			//  superclass.
			super.selectionChanged(TPFProjectNavigatorViewer.convertToIResource(((StructuredViewer)navigator).getSelection()));
		}
	}

    public ImageDescriptor getImageDescriptor()
    {
    	return enabled_image; 
    }
    
	protected boolean updateSelection(IStructuredSelection selection) 
	{
		// Compute valid selection.
		IStructuredSelection resource_selection = selection; 
		
		if (navigator == null)
		{
		    TPFCorePlugin.writeTrace(this.getClass().getName(), "Null navigator.  Can't get resource selection.", 40, Thread.currentThread()); //$NON-NLS-1$
		}
		
		// Only the first element is checked. When it is a TPF root resource, the viewer's whole
		// current selection is converted, not the argument, so non-IResource items are dropped.
		if (navigator != null && !selection.isEmpty()) 
		{
			Object o = selection.getFirstElement();
			
			// If a TPF root resource is selected, pass the equivalent IResource.
			if (o instanceof AbstractTPFRootResource) 
			{
				resource_selection = TPFProjectNavigatorViewer.convertToIResource(((StructuredViewer)navigator).getSelection());
				// Gives the superclass the converted selection first, so its state matches what
				// updateSelection then checks.
				super.selectionChanged(resource_selection);
			} 
		}
		return super.updateSelection(resource_selection);
	}
}
