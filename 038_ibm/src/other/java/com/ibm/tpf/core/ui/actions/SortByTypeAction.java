/*
 * Menu action that switches the TPF project navigator's tree to ordering by type, using the same
 * fetch, modify and set-back steps on the sorter as the name-sorting action, and starting
 * unchecked.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.view.TPFProjectNavigator;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.part.WorkbenchPart;

public class SortByTypeAction extends TPFProjectNavigatorLongOperationAction{

	private TPFProjectNavigator navigator;
	
	public SortByTypeAction(TPFProjectNavigator navigator){

		super(navigator.getTreeViewer(), ((IWorkbenchSite)((WorkbenchPart)navigator).getSite()).getShell(), ActionsResources.getString("SortByTypeAction.sortByType"));
		super.setChecked(false);	
		this.navigator = navigator;		
	}

	/**
	 * navigator_viewer is ignored; the sorter is changed in place and then handed back through
	 * setObjectViewerSorter.
	 */
	protected void doRun(TreeViewer navigator_viewer) {
		TPFProjectNavigatorSorter sorter = navigator.getObjectViewerSorter();
		sorter.setSortType(TPFProjectNavigatorSorter.SORT_BY_TYPE);
		navigator.setObjectViewerSorter(sorter);
	}


}
