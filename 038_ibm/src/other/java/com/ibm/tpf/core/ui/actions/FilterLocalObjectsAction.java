/*
 * Toggle action for the TPF project navigator that shows or hides local objects by adding or
 * removing the navigator's remote-only filter. It starts checked, so local objects are visible
 * until the user first toggles it.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.view.RemoteFilesOnlyFilter;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.part.WorkbenchPart;

public class FilterLocalObjectsAction extends TPFProjectNavigatorLongOperationAction
{
    private TPFProjectNavigator navigator; 

	   public static final String								Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
	   
	public FilterLocalObjectsAction(TPFProjectNavigator filter_contents_action) 
	{
        super(filter_contents_action.getTreeViewer(),  ((IWorkbenchSite)((WorkbenchPart)filter_contents_action).getSite()).getShell(), ActionsResources.getString("FilterLocalObjectsAction.localObjects")); //$NON-NLS-1$

        // Per doRun, checked means the remote-only filter is absent, so the action starts in the
        // state where local objects are shown.
        super.setChecked(true);
        
        navigator = filter_contents_action; 
	}
	
	/**
	 * Hides local objects by adding the remote-only filter when unchecked,
	 * and removes that filter when checked.
	 */
	protected void doRun(TreeViewer viewer) 
	{
		RemoteFilesOnlyFilter remote_filter = navigator.getRemoteFilesOnlyFilter(); 
		
		if (!isChecked()) 
		{
			navigator.addObjectViewerFilter(remote_filter);
		}
		else
		{
			navigator.removeObjectViewerFilter(remote_filter);
		}
	}
}
