/*
 * Drop-down action that lets the user pick how the histogram raw-data view is sorted: by name, by
 * size percentage or by source percentage. It builds three sub-actions whose checked states mirror
 * the sorter's current criteria. A null criteria counts as sorting by name. When a different
 * criteria is chosen, the sub-action updates the shared sorter, unchecks the other two, and stores
 * the choice under the "ccv.sortCriteria.hist" preference key. It saves the store if the store is
 * persistent, then asks the view to refresh. getMenu(Menu) rebuilds the drop-down each time it is
 * called.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Acts as its own IMenuCreator, so its items come from getMenu rather than from run.
 */
public class SortCCVHistogramRawDataViewAction extends Action implements IMenuCreator {

	/**
	 * The most recently built drop-down menu; it is disposed before a new one is built and when
	 * the action is disposed.
	 */
	private Menu menu;

	private TPFCodeCoverageHistogramView view;
	/**
	 * Shared with the view; the sub-actions change its criteria, and the view re-sorts on
	 * refreshRawDataView.
	 */
	private CCVHistogramRawDataSorter sorter;

	private Action sortByNameAction;
	private Action sortBySizePercentageAction;
	private Action sortBySourcePercentageAction;
	
	/**
	 * The initial checked states are computed from the sorter once here, and again on every
	 * getMenu(Menu) call, in case the criteria was changed elsewhere.
	 */
	public SortCCVHistogramRawDataViewAction(TPFCodeCoverageHistogramView view, CCVHistogramRawDataSorter sorter) {
		
		setMenuCreator(this);
		this.view = view;
		this.sorter = sorter;

		// initialize our sub-actions, set their initial checked state as appropriate
		
		// name
		
		boolean sortByNameChecked = (sorter.getSortCriteria() == null) || 
			(sorter.getSortCriteria() == CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.NAME);
		
		// size percentage
		
		boolean sortBySizeChecked = (sorter.getSortCriteria() == CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SIZE_PERCENTAGE);

		// source percentage
		
		boolean sortBySourceChecked = (sorter.getSortCriteria() == CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SOURCE_PERCENTAGE);

		
		// Each sub-action's run is a no-op when its criteria is already active, so re-selecting
		// the current sort neither writes preferences nor refreshes the view.
		sortByNameAction = new Action() {
		    public ImageDescriptor getImageDescriptor() {  
		    	return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_NAME"); //$NON-NLS-1$
		    }
		    public String getText() {
		    	return Messages.SortCCVHistogramRawDataViewAction_0;
		    }
		    public void run() {
		    	if (sorter.getSortCriteria() != CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.NAME) {
		    		sorter.setSortCriteria(CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.NAME);
		    		// The three sub-actions are kept mutually exclusive by hand: the chosen one is
		    		// checked and the other two are explicitly unchecked.
		    		setChecked(true);
		    		sortBySizePercentageAction.setChecked(false);
		    		sortBySourcePercentageAction.setChecked(false);
		    		// Records the choice so it survives restarts; the stored value is
		    		// "ccv.sortCriteria.moduleName" here, "ccv.sortCriteria.sizePct" and
		    		// "ccv.sortCriteria.sourcePct" in the siblings.
		    		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		    		if (prefStore != null) {
		    			prefStore.putValue("ccv.sortCriteria.hist", //$NON-NLS-1$
		    							   "ccv.sortCriteria.moduleName"); //$NON-NLS-1$
		    			// Only a persistent store can be saved explicitly; other stores just hold
		    			// the new value in memory.
		    			if (prefStore instanceof IPersistentPreferenceStore) {
		    				try {
		    					((IPersistentPreferenceStore)prefStore).save();
		    				}
		    				catch (Exception e) {
		    					// A failed save is only traced. The sorter has already been
		    					// changed, so the view still re-sorts.
		    					CodeCoveragePlugin.writeTrace(SortCCVHistogramRawDataViewAction.class.getName(), 
		    												  "Preference store cannot be saved", 225); //$NON-NLS-1$
		    				}
		    			}
		    		}
		    		// The refresh comes last, after the sorter holds the new criteria, so the view
		    		// sorts with the new choice.
		    		view.refreshRawDataView();
		    	}
		    }
		};
		sortByNameAction.setChecked(sortByNameChecked);

		// Same pattern as the name action, for the size-percentage criteria.
		sortBySizePercentageAction = new Action() {
		    public ImageDescriptor getImageDescriptor() {  
		    	return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_PERCENTAGE"); //$NON-NLS-1$
		    }
		    public String getText() {
		    	return Messages.SortCCVHistogramRawDataViewAction_3;
		    }
		    public void run() {
		    	if (sorter.getSortCriteria() != CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SIZE_PERCENTAGE) {
		    		sorter.setSortCriteria(CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SIZE_PERCENTAGE);
		    		setChecked(true);
		    		sortByNameAction.setChecked(false);
		    		sortBySourcePercentageAction.setChecked(false);
		    		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		    		if (prefStore != null) {
		    			prefStore.putValue("ccv.sortCriteria.hist", //$NON-NLS-1$
		    							   "ccv.sortCriteria.sizePct"); //$NON-NLS-1$
		    			if (prefStore instanceof IPersistentPreferenceStore) {
		    				try {
		    					((IPersistentPreferenceStore)prefStore).save();
		    				}
		    				catch (Exception e) {
		    					CodeCoveragePlugin.writeTrace(SortCCVHistogramRawDataViewAction.class.getName(), 
		    												  "Preference store cannot be saved", 225); //$NON-NLS-1$
		    				}
		    			}
		    		}		    		
		    		view.refreshRawDataView();
		    	}
		    }
		}; 
		sortBySizePercentageAction.setChecked(sortBySizeChecked);

		// Same pattern again, for the source-percentage criteria. It reuses the percentage icon.
		sortBySourcePercentageAction = new Action() {
		    public ImageDescriptor getImageDescriptor() {  
		    	return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_PERCENTAGE"); //$NON-NLS-1$
		    }
		    public String getText() {
		    	return Messages.SortCCVHistogramRawDataViewAction_6;
		    }
		    public void run() {
		    	if (sorter.getSortCriteria() != CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SOURCE_PERCENTAGE) {
		    		sorter.setSortCriteria(CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SOURCE_PERCENTAGE);
		    		setChecked(true);
		    		sortByNameAction.setChecked(false);
		    		sortBySizePercentageAction.setChecked(false);
		    		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		    		if (prefStore != null) {
		    			prefStore.putValue("ccv.sortCriteria.hist", //$NON-NLS-1$
		    							   "ccv.sortCriteria.sourcePct"); //$NON-NLS-1$
		    			if (prefStore instanceof IPersistentPreferenceStore) {
		    				try {
		    					((IPersistentPreferenceStore)prefStore).save();
		    				}
		    				catch (Exception e) {
		    					CodeCoveragePlugin.writeTrace(SortCCVHistogramRawDataViewAction.class.getName(), 
		    												  "Preference store cannot be saved", 225); //$NON-NLS-1$
		    				}
		    			}
		    		}		    		
		    		view.refreshRawDataView();
		    	}
		    }
		}; 
		sortBySourcePercentageAction.setChecked(sortBySourceChecked);
		
    }

	/**
	 * @see org.eclipse.jface.action.IAction#getId()
	 */
	public String getId() {
		// DO NOT CHANGE!
		return "com.ibm.tpf.system.codecoverage.actions.histogram.sortview"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_VIEW"); //$NON-NLS-1$
	}
	
	/**
	 * @see org.eclipse.jface.action.IAction#getText()
	 */
	public String getText() {
		return Messages.SortCCVHistogramRawDataViewAction_10;
	}

	/**
	 * @see org.eclipse.jface.action.IAction#getToolTipText()
	 */
	public String getToolTipText() {
		return Messages.SortCCVHistogramRawDataViewAction_11;
	}

	/**
	 * The parent drop-down is always enabled; setEnabled below only passes the state on to the
	 * sub-actions.
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * The null checks matter because the superclass constructor may call setEnabled before the
	 * sub-actions are created.
	 */
	public void setEnabled(boolean state) {
		if (sortByNameAction != null) {
			sortByNameAction.setEnabled(state);
		}
		if (sortBySizePercentageAction != null) {
			sortBySizePercentageAction.setEnabled(state);
		}
		if (sortBySourcePercentageAction != null) {
			sortBySourcePercentageAction.setEnabled(state);
		}
	}
	
	/**
	 * The menu items are disposed first, then the menu itself.
	 */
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
	 * No drop-down is offered when the parent is a control; only menu parents get the sort items.
	 */
	public Menu getMenu(Control parent) {
		return null;
	}

	/**
	 * The menu is rebuilt on every call, so it always reflects the sorter's current criteria. For
	 * example, if the criteria is SIZE_PERCENTAGE, only the size item is checked.
	 */
	public Menu getMenu(Menu parent) {
		if (menu != null) {
			menu.dispose();
		}
		menu = new Menu(parent);
		boolean sortByNameChecked = (sorter.getSortCriteria() == null) || 
		(sorter.getSortCriteria() == CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.NAME);
        boolean sortBySizeChecked = (sorter.getSortCriteria() == CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SIZE_PERCENTAGE);
        boolean sortBySourceChecked = (sorter.getSortCriteria() == CCVHistogramRawDataSorter.CCVHistogramRawDataSorterCriteria.SOURCE_PERCENTAGE);
        
		sortByNameAction.setChecked(sortByNameChecked);
		sortBySizePercentageAction.setChecked(sortBySizeChecked);
		sortBySourcePercentageAction.setChecked(sortBySourceChecked);

		ActionContributionItem sortByNameItem = new ActionContributionItem(sortByNameAction);
		// An index of -1 appends the item, so the items appear in the order name, size percentage,
		// source percentage.
		sortByNameItem.fill(menu, -1);

		ActionContributionItem sortBySizePercentageItem = new ActionContributionItem(sortBySizePercentageAction);
		sortBySizePercentageItem.fill(menu, -1);
		
		ActionContributionItem sortBySourcePercentageItem = new ActionContributionItem(sortBySourcePercentageAction);
		sortBySourcePercentageItem.fill(menu, -1);
		
        return menu;
	}

}
