/*
 * Builds a drop-down submenu with three ways to order the coverage results (module name, size
 * percentage and source percentage), all backed by a CodeCoverageViewSorter shared with the view.
 * Each call to getMenu(Menu) drops any earlier menu and creates three fresh child actions,
 * checking the one that matches the sorter's current criteria and counting a null criteria as
 * module name. Choosing an unchecked entry sets the sorter, checks itself and clears the other
 * two, stores the choice under the preference key ccv.sortCriteria, saves the store when it is
 * persistent, and refreshes the view. dispose releases the last menu built.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.ui.view.CodeCoverageViewSorter;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;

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
 * This class represents the action which will be used to set the sort criteria for
 * Code Coverage Results View, it implements IMenuCretor
 *
 */
public class SortViewAction extends Action implements IMenuCreator
{
	/**
	 * Menu for this action
	 */
	private Menu menu;

    /**
     * Code Coverage View
     */
    private TPFCodeCoverageView view;
	
	/**
	 * Code Coverage View Sorter
	 */
	private CodeCoverageViewSorter sorter;
	
	/**
	 * Sort by name action
	 */
	private Action sortByNameAction;
	
	/**
	 * Sort by size action
	 */
	private Action sortBySizePercentageAction;
	
	/**
	 * Sort by source action
	 */
	private Action sortBySourcePercentageAction;

	/**
	 * Constructor
     * 
     * @param view The Code Coverage View associated with the action
     * @param sorter The sorter that is using to do the sorting
	 */
	public SortViewAction(TPFCodeCoverageView view, CodeCoverageViewSorter sorter)
	{
		// Registering this object as its own menu creator makes JFace ask getMenu for the three
		// sort choices; the view and sorter are kept for those child actions.
		setMenuCreator(this);
        this.view = view;
		this.sorter = sorter;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#getId()
	 */
	public String getId()
	{
        return "com.ibm.tpf.system.codecoverage.actions.sortview"; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
        return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_VIEW"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#getText()
	 */
	public String getText()
	{
		return ActionsResources.SortViewAction_text;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#getToolTipText()
	 */
	public String getToolTipText()
	{
		return ActionsResources.SortViewAction_tooltipText;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#isEnabled()
	 */
	public boolean isEnabled()
	{
		// Always enabled, because the submenu is useful whatever criteria is current.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		// Only Action's default run; choosing an order is handled by the child actions in the
		// submenu.
		super.run();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#dispose()
	 */
	public void dispose()
    {
        // menu is null until getMenu(Menu) has been called, so disposing before that does nothing.
        if (menu != null)
        {
            // Each non-null item is disposed first, then the menu widget itself.
            MenuItem[] items = menu.getItems();
            if (items != null)
            {
                for (int i = 0; i < items.length; i++)
                {
                    if (items[i] != null)
                    {
                        items[i].dispose();
                    }
                }
            }
            menu.dispose();
        }
    }

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Control)
	 */
	public org.eclipse.swt.widgets.Menu getMenu(Control parent)
	{
		// Returns null for a Control parent, so the choices are offered only when this action sits
		// in a Menu.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Menu)
	 */
	public Menu getMenu(Menu parent)
	{
		// Disposes the menu from an earlier opening before building a new one, so only one menu is
		// held at a time.
		if (menu != null)
		{
			menu.dispose();
		}
		menu = new Menu(parent);

		// A sorter with no criteria yet is shown as sorted by module name; for example, null gives
		// name true, size false and source false, so exactly one entry starts checked.
		boolean sortByNameChecked = sorter.getSortCriteria() == null ||
        							sorter.getSortCriteria() == CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.MODULE_NAME;
    	// Unlike the name case, these two are checked only on an exact match of their own
    	// criteria.
    	boolean sortBySizeChecked = sorter.getSortCriteria() == CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SIZE_PERCENTAGE;
    	boolean sortBySourceChecked = sorter.getSortCriteria() == CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SOURCE_PERCENTAGE;
        
		// The three child actions are recreated with every menu, and each one reaches its siblings
		// through the fields, which are all assigned before the menu is returned.
		sortByNameAction = new Action()
		{
			public ImageDescriptor getImageDescriptor()
			{
                return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_NAME"); //$NON-NLS-1$
			}
			
			public String getText()
			{
				return ActionsResources.SortViewAction_sortByModuleText;
			}
			
			public void run()
			{
				// When the sorter's criteria is still null, the name entry shows checked, yet this
				// test passes, so clicking it sets MODULE_NAME explicitly, saves it and refreshes.
				if (sorter.getSortCriteria() != CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.MODULE_NAME)
				{
					sorter.setSortCriteria(CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.MODULE_NAME);
					// The actions are not in a radio group, so the chosen one checks itself and
					// clears the other two by hand to keep a single check mark.
					setChecked(true);
					sortBySizePercentageAction.setChecked(false);
					sortBySourcePercentageAction.setChecked(false);
                    
                    // stash off the new sort criteria into the preferences for later
                    IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
                    // Without a preference store the choice is not remembered across sessions, but
                    // the sorter and view are still updated.
                    if (prefStore != null)
                    {
                        prefStore.putValue("ccv.sortCriteria", "ccv.sortCriteria.moduleName"); //$NON-NLS-1$ //$NON-NLS-2$
                        // Only a persistent store can be saved; if saving throws, the error is
                        // caught and passed to writeTrace, and the refresh still runs.
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                            try
                            {
                                ((IPersistentPreferenceStore)prefStore).save();
                            }
                            catch (Exception e)
                            {
                                CodeCoveragePlugin.writeTrace(SortViewAction.class.getName(),
                                        "Preference store cannot be saved", 225); //$NON-NLS-1$
                            }
                        }
                    }
					
					// do a refresh after setting the new criteria
					view.refreshView();
				}
			}
		};
		// Applies the starting state computed above before wrapping the action in a contribution
		// item.
		sortByNameAction.setChecked(sortByNameChecked);
		ActionContributionItem sortByNameItem = new ActionContributionItem(sortByNameAction);
		// An index of -1 appends, so the order is creation order: name, then size percentage, then
		// source percentage.
		sortByNameItem.fill(menu, -1);
		
		sortBySizePercentageAction = new Action()
		{
			public ImageDescriptor getImageDescriptor()
			{
                return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_PERCENTAGE"); //$NON-NLS-1$
			}
			
			public String getText()
			{
				return ActionsResources.SortViewAction_sortBySizeText;
			}
			
			public void run()
			{
				// Same pattern as the name entry, for SIZE_PERCENTAGE: it writes
				// ccv.sortCriteria.sizePct and unchecks name and source.
				if (sorter.getSortCriteria() != CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SIZE_PERCENTAGE)
				{
					sorter.setSortCriteria(CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SIZE_PERCENTAGE);
					setChecked(true);
					sortByNameAction.setChecked(false);
					sortBySourcePercentageAction.setChecked(false);
                    
                    // stash off the new sort criteria into the preferences for later
                    IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
                    if (prefStore != null)
                    {
                        prefStore.putValue("ccv.sortCriteria", "ccv.sortCriteria.sizePct"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                            try
                            {
                                ((IPersistentPreferenceStore)prefStore).save();
                            }
                            catch (Exception e)
                            {
                                CodeCoveragePlugin.writeTrace(SortViewAction.class.getName(),
                                        "Preference store cannot be saved", 225); //$NON-NLS-1$
                            }
                        }
                    }
                    
					// do a refresh after setting the new criteria
					view.refreshView();
				}
			}
		};
		sortBySizePercentageAction.setChecked(sortBySizeChecked);
		ActionContributionItem sortBySizePercentageItem = new ActionContributionItem(sortBySizePercentageAction);
		sortBySizePercentageItem.fill(menu, -1);
		
		sortBySourcePercentageAction = new Action()
		{
			public ImageDescriptor getImageDescriptor()
			{
                return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_PERCENTAGE"); //$NON-NLS-1$
			}
			
			public String getText()
			{
				return ActionsResources.SortViewAction_sortByLineText;
			}
			
			public void run()
			{
				// Same pattern for SOURCE_PERCENTAGE: it writes ccv.sortCriteria.sourcePct and
				// unchecks name and size.
				if (sorter.getSortCriteria() != CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SOURCE_PERCENTAGE)
				{
					sorter.setSortCriteria(CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SOURCE_PERCENTAGE);
					setChecked(true);
					sortByNameAction.setChecked(false);
					sortBySizePercentageAction.setChecked(false);
                    
                    // stash off the new sort criteria into the preferences for later
                    IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
                    if (prefStore != null)
                    {
                        prefStore.putValue("ccv.sortCriteria", "ccv.sortCriteria.sourcePct"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                            try
                            {
                                ((IPersistentPreferenceStore)prefStore).save();
                            }
                            catch (Exception e)
                            {
                                CodeCoveragePlugin.writeTrace(SortViewAction.class.getName(),
                                        "Preference store cannot be saved", 225); //$NON-NLS-1$
                            }
                        }
                    }
                    
					// do a refresh after setting the new criteria
					view.refreshView();
				}
			}
		};
		// Applies the starting state computed above, so after this line at most one of the three
		// entries is checked.
		sortBySourcePercentageAction.setChecked(sortBySourceChecked);
		ActionContributionItem sortBySourcePercentageItem = new ActionContributionItem(sortBySourcePercentageAction);
		sortBySourcePercentageItem.fill(menu, -1);

		// The returned menu is also kept in the field so that dispose and the next getMenu call
		// can release it.
		return menu;
	}

}
