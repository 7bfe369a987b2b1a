package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareEditorSorter;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This action allows the user to sort the modules, objects and functions.  The sorting
 * can be done by name, by size percentage or by source percentage.
 */
public class SortCompareEditorAction extends Action implements IMenuCreator{

	/**
	 * This is rebuilt on every getMenu(Menu) call, and the previous one is disposed first.
	 */
	private Menu menu;
	
	//split view of the compare editor page
	private CodeCoverageCompareResultsComposite_SplitView splitView = null;
	//composite view of the compare editor page
	private CodeCoverageCompareResultsComposite_CompositeView compositeView = null;
	//the sorter used to sort the modules and functions
	private CodeCoverageCompareEditorSorter sorter = null;
	
	//actions to sort the module and function views in different ways
	private Action sortByNameAction = null;
	/**
	 * These are kept as fields because each sort action's run() unchecks the other two. All three
	 * are created in getMenu before the menu can be shown.
	 */
	private Action sortBySizePercentageAction = null;
	private Action sortBySourcePercentageAction = null;
	
	/**
	 * None of the arguments may be null, because getMenu and the sort actions use them without
	 * checks.
	 */
	public SortCompareEditorAction(CodeCoverageCompareResultsComposite_SplitView splitView, CodeCoverageCompareResultsComposite_CompositeView compositeView, 
												CodeCoverageCompareEditorSorter sorter){
		super();
		// Registering itself as menu creator makes this a drop-down action whose choices come from
		// getMenu.
		setMenuCreator(this);
		
		this.splitView = splitView;
		this.compositeView = compositeView;
		this.sorter = sorter;
	}
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.sort"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_VIEW"); //$NON-NLS-1$
	}

	public String getText() {
		return ActionsResources.SortCompareEditorAction_1;
	}

	public String getToolTipText(){
		return null;
	}

	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * This has no behaviour of its own, so sorting is chosen only through the drop-down items.
	 */
	public void run() {
		super.run();
		
	}

	public void dispose() {
		if (menu != null) {
			MenuItem[] items = menu.getItems();
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						items[i].dispose();
					}
				}
			}
			menu.dispose();
		}
	}

	/**
	 * Only a menu parent gets the sort choices. When hosted on a control, no drop-down is offered.
	 */
	public Menu getMenu(Control parent) {
		return null;
	}

	public Menu getMenu(Menu parent) {
		// Each call builds a new menu, so the previous one is disposed to free its widgets.
		if (menu != null) {
			menu.dispose();
		}
		
		menu = new Menu(parent);
		
		//by default, we sort by name
		final boolean sortByNameChecked = (sorter.getSortCriteria() == null 
							|| sorter.getSortCriteria() == CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.NAME);
		final boolean sortBySizeChecked = sorter.getSortCriteria() == CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.SIZE_PERCENTAGE;
		final boolean sortBySourceChecked = sorter.getSortCriteria() == CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.SOURCE_PERCENTAGE;
		
		//sort by name
		sortByNameAction = new Action(){
			public ImageDescriptor getImageDescriptor() {
				return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_NAME"); //$NON-NLS-1$
			}
			public String getText() {
				return ActionsResources.SortCompareEditorAction_2;
			}
			public void run() {
				//first set the manager to be checked
				setChecked(true);				
				
				//last, do the actual sorting
				if (sorter.getSortCriteria() != CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.NAME) {//only sort if it is not already sorted by name
					// Only a change of criteria re-sorts, so choosing name while already sorted by
					// name leaves the views untouched. A null criteria still triggers the sort.
					sorter.setSortCriteria(CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.NAME);
					// The other two actions are assigned later in getMenu, but always before the
					// menu is returned, so they exist by the time this runs.
					sortBySizePercentageAction.setChecked(false);
					sortBySourcePercentageAction.setChecked(false);
					
					//refresh the modules, objects and functions viewers
					splitView.refresh(false);
					compositeView.refresh(false);
				}
			}
		};
		// The actions are new on every rebuild, so their check marks are restored from the
		// sorter's current criteria.
		sortByNameAction.setChecked(sortByNameChecked);
		ActionContributionItem sortByNameItem = new ActionContributionItem(sortByNameAction);
		// An index of -1 appends, so the items appear in creation order: name, size, source.
		sortByNameItem.fill(menu, -1);

		//sort by size percentage
		sortBySizePercentageAction = new Action(){
			public ImageDescriptor getImageDescriptor() {
				return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_PERCENTAGE"); //$NON-NLS-1$
			}
			public String getText() {
				return ActionsResources.SortCompareEditorAction_7;
			}
			// Unlike sorting by name, this always re-sorts. It reads the deltas flag from the
			// split view at the moment of choosing.
			public void run() {
				//update the sorter to know that we want to sort by size percentage
				sorter.setSortCriteria(CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.SIZE_PERCENTAGE);
				
				//update the sorter to know if we want to be looking at deltas
				sorter.setIsShowingDeltas(splitView.isShowingDeltas());
								
				//first set the manager to be checked
				setChecked(true);
				
				//then set the other actions to be unchecked
				sortByNameAction.setChecked(false);
				sortBySourcePercentageAction.setChecked(false);
				
				//refresh the modules, objects and functions viewers
				splitView.refresh(false);
				compositeView.refresh(false);
			}
		};

		sortBySizePercentageAction.setChecked(sortBySizeChecked);
		ActionContributionItem sortBySizePercentageItem = new ActionContributionItem(sortBySizePercentageAction);
		sortBySizePercentageItem.fill(menu, -1);

		
		//sort by source percentage
		sortBySourcePercentageAction = new Action(){
			public ImageDescriptor getImageDescriptor() {
				return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_PERCENTAGE"); //$NON-NLS-1$
			}
			public String getText() {
				return ActionsResources.SortCompareEditorAction_11;
			}
			// Same steps as the size sort, with source percentage as the criteria.
			public void run() {
				//update the sorter to know that we want to sort by source percentage
				sorter.setSortCriteria(CodeCoverageCompareEditorSorter.CodeCoverageCompareEditorSorterCriteria.SOURCE_PERCENTAGE);
				
				//update the sorter to know if we want to be looking at deltas
				sorter.setIsShowingDeltas(splitView.isShowingDeltas());
				
				//first set the manager to be checked
				setChecked(true);
				
				//then set the other actions to be unchecked
				sortByNameAction.setChecked(false);
				sortBySizePercentageAction.setChecked(false);
				
				//refresh the modules, objects and functions viewers
				splitView.refresh(false);
				compositeView.refresh(false);
			}
		};

		sortBySourcePercentageAction.setChecked(sortBySourceChecked);
		ActionContributionItem sortBySourcePercentageItem = new ActionContributionItem(sortBySourcePercentageAction);
		sortBySourcePercentageItem.fill(menu, -1);

		return menu;
	}
	
	
}
