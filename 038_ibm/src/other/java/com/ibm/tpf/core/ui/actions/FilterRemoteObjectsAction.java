package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.view.LocalFilesOnlyFilter;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * This action is executed when the user selects the 
 * 'Filter Remote Objects' option.
 */
public class FilterRemoteObjectsAction extends TPFProjectNavigatorLongOperationAction 
{
    /**
     * Check box for the TPF project navigator. While it is unchecked, remote objects are hidden by
     * the local-only filter.
     */
    private TPFProjectNavigator navigator; 

	   public static final String								Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
	   
	   
	public FilterRemoteObjectsAction(TPFProjectNavigator filter_contents_action) 
	{
        // The navigator must be a WorkbenchPart with a site, because its shell is passed to the
        // superclass.
        super(filter_contents_action.getTreeViewer(),  ((IWorkbenchSite)((WorkbenchPart)filter_contents_action).getSite()).getShell(), ActionsResources.getString("FilterRemoteObjectsAction.remoteObjects")); //$NON-NLS-1$

        // Starts checked, meaning remote objects are shown; doRun adds the local-only filter only
        // once the action is unchecked.
        super.setChecked(true);
        
        navigator = filter_contents_action; 
	}
	
	/**
	 * Hides remote objects by adding the local-only filter when unchecked,
	 * and removes that filter when checked.
	 */
	protected void doRun(TreeViewer viewer) 
	{
		LocalFilesOnlyFilter local_filter = navigator.getLocalFilesOnlyFilter(); 
		
		if (!isChecked()) 
		{
			navigator.addObjectViewerFilter(local_filter);
		}
		else
		{
			navigator.removeObjectViewerFilter(local_filter);
		}
	}
}
