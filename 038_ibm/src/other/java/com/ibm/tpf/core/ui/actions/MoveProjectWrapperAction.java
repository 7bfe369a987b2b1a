package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.MoveProjectAction;

/**
 * Workbench move-project action fed from the TPF project navigator's selection.
 */
public class MoveProjectWrapperAction extends MoveProjectAction
{
    TreeViewer navigator; 
    
    /** 
	 * Constructor for the Move Project action for the TPF view.
	 */
	public MoveProjectWrapperAction() 
	{
		super(TPFCorePlugin.getActiveWorkbenchShell());
		TPFCorePlugin.getDefault().getTPFProjectNavigator();
		registerWithNavigator();
		setImageDescriptor(SystemPlugin.getDefault().getImageDescriptor("com.ibm.etools.systems.moveIcon")); //$NON-NLS-1$
	}
	
	/**
	 * Register with the navigator as a new viewer. Then seed new viewer with initial state of selection.
	 */
	private void registerWithNavigator() {
		// Looked up on every call. A null tree viewer leaves the action unregistered, and
		// updateSelection then passes selections through unchanged.
		navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();		
		if (navigator != null) {
			// Add listener to the viewer, required to interpret future state changes.
			navigator.addSelectionChangedListener(this);
			
			// Update the selectedResources with the viewer's current selection.
			
			// Remove anything that is not an IResource and use the result to call the
			//  superclass.
			super.selectionChanged(TPFProjectNavigatorViewer.convertToIResource(((StructuredViewer)navigator).getSelection()));				 
		}
	}

	 protected boolean updateSelection(IStructuredSelection selection) 
		{
			// Compute valid selection.
			IStructuredSelection resource_selection = selection; 
			// Only a TPFProject as first element triggers conversion of the viewer's current
			// selection into IResources; any other selection reaches the superclass unchanged.
			if (navigator != null && !selection.isEmpty()) 
			{
				Object o = selection.getFirstElement();
				
				// If a TPF Project is selected, pass the equivalent IResource.
				if (o instanceof TPFProject) 
				{
					resource_selection = TPFProjectNavigatorViewer.convertToIResource(((StructuredViewer)navigator).getSelection());
					super.selectionChanged(resource_selection);
				} 
			}
			return super.updateSelection(resource_selection);
		}
}
