/*
 * Navigator menu action that switches the shared project sorter to type order and then has the
 * navigator reapply its sorters.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigator;

import org.eclipse.jface.viewers.Viewer;

public class SortByTypeAction extends TPFProjectNavigatorLongOperationAction {

	private CommonNavigator navigator;
	
	public SortByTypeAction(CommonNavigator inNavigator) {
		super(inNavigator.getTreeViewer(), inNavigator.getSite().getShell(), ActionsResources.getString("SortByTypeAction.sortByType")); //$NON-NLS-1$
		// Starts unchecked.
		super.setChecked(false);
		
		this.navigator = inNavigator;
	}
	
	protected void doRun(Viewer viewer) {
		// The same sorter instance is used by the name action, so whichever of the two actions ran
		// last sets the order.
		TPFProjectNavigatorSorter sorter = TPFProjectNavigatorSorter.getInstance();
		sorter.setSortType(TPFProjectNavigatorSorter.SORT_BY_TYPE);
		
		navigator.updateSorters();	
	}

}
