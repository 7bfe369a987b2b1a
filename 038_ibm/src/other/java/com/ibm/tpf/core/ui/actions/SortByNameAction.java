/*
 * Menu action that switches the TPF project navigator's tree to ordering by name, running through
 * the long-operation base class with the navigator's tree viewer and shell.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.view.TPFProjectNavigator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.part.WorkbenchPart;

public class SortByNameAction extends TPFProjectNavigatorLongOperationAction{

	private TPFProjectNavigator navigator;
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";  //$NON-NLS-1$
	
	public SortByNameAction(TPFProjectNavigator navigator){

		super(navigator.getTreeViewer(), ((IWorkbenchSite)((WorkbenchPart)navigator).getSite()).getShell(), ActionsResources.getString("SortByNameAction.sortByName"));
		// Starts checked, while the type-sorting action starts unchecked, so name ordering is
		// shown as the initial choice.
		super.setChecked(true);
		this.navigator = navigator;		
		
	}

	/**
	 * The viewer argument is not used; the navigator's own sorter is fetched, its sort type
	 * changed, and passed back to setObjectViewerSorter.
	 */
	protected void doRun(TreeViewer navigator_viewer){
		TPFProjectNavigatorSorter sorter = navigator.getObjectViewerSorter();
		sorter.setSortType(TPFProjectNavigatorSorter.SORT_BY_NAME);
		navigator.setObjectViewerSorter(sorter);		
	}	


}
