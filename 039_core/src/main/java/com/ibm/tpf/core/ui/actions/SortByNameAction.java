/*
 * Navigator menu action that switches the shared project sorter to name order and makes the
 * navigator apply the sorters again. It starts checked, so name order is the initial selection.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigator;

import org.eclipse.jface.viewers.Viewer;

public class SortByNameAction extends TPFProjectNavigatorLongOperationAction {

	private CommonNavigator navigator;
	
	public static final String Copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved.";

	public SortByNameAction(CommonNavigator inNavigator) {
		super(inNavigator.getTreeViewer(), inNavigator.getSite().getShell(), ActionsResources.getString("SortByNameAction.sortByName")); //$NON-NLS-1$
		super.setChecked(true);
		
		// The navigator is kept so that doRun can ask it to refresh its sorters after the sort
		// type changes.
		this.navigator = inNavigator;
	}
	
	protected void doRun(Viewer viewer) {
		// The sorter is a single shared instance, so this change also affects every view that uses
		// it.
		TPFProjectNavigatorSorter sorter = TPFProjectNavigatorSorter.getInstance();
		sorter.setSortType(TPFProjectNavigatorSorter.SORT_BY_NAME);
		
		navigator.updateSorters();	
	}

}
