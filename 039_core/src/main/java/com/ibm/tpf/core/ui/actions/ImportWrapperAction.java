/*
 * Wraps the workbench Import Resources action so it can run from a TPF view. When a selection
 * provider is known, the action listens to it and gives the base action a selection converted to
 * workspace resources through TPFModelUtil.convertToIResource. The provider comes from the viewer
 * constructor or from setSite. The no-argument constructor leaves it null until setSite supplies
 * one.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ImportResourcesAction;

public class ImportWrapperAction 
extends ImportResourcesAction
implements ISiteDependentAction
{
	
	/**
	 * Source of selections. While it is null, updateSelection passes the incoming selection to the
	 * base action unchanged.
	 */
	private ISelectionProvider selProv;
	private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/import_wiz.gif");
	
	public ImportWrapperAction()
	{
		super(TPFCorePlugin.getActiveWorkbenchWindow());
		registerWithNavigator();
	}
		
	public ImportWrapperAction(Viewer navigator)
	{
		super(TPFCorePlugin.getActiveWorkbenchWindow());
		selProv = (ISelectionProvider)navigator;
		registerWithNavigator();
	}
	
	/**
	 * Pushing the converted current selection at once makes the base action's enabled state match
	 * what was selected before any change event arrives.
	 */
	private void registerWithNavigator()
	{
		if ( selProv != null )
		{
			selProv.addSelectionChangedListener(this);
			// ensure the import action is initialized and enabled properly:
			super.selectionChanged(TPFModelUtil.convertToIResource(selProv.getSelection()));        		
		}		
	}

	public ImageDescriptor getImageDescriptor()
	{
		return enabled_image;
	}

	protected boolean updateSelection(IStructuredSelection selection) 
	{		
		IStructuredSelection resource_selection = selection;
		
		if ( selProv != null )
		{
			Object first = selection.getFirstElement();
			
			if ( first instanceof AbstractTPFRootResource )
			{			
				// Converts the provider's current selection rather than the passed one. It is also
				// given to super.selectionChanged, so the base action's stored selection holds
				// resources.
				resource_selection = TPFModelUtil.convertToIResource(selProv.getSelection());
				super.selectionChanged(resource_selection);				
			}
		}
		
		return super.updateSelection(resource_selection);
	}

	/**
	 * @see ISiteDependentAction
	 */
	public void setSite( IWorkbenchPart site )
	{
		if( site != null && site.getSite() != null ) {
			this.selProv = site.getSite().getSelectionProvider();
		}
		registerWithNavigator();
	}
	
}
