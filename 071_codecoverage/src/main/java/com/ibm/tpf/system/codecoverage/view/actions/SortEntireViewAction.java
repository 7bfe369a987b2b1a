/*
 * Builds a drop-down submenu that lets the user order the coverage view's sessions either by
 * session name or by timestamp, using a CodeCoverageViewSorter shared with the view. Each call to
 * getMenu(Menu) discards any earlier menu, then creates two fresh child actions whose checked
 * state mirrors the sorter's current view criteria, and appends them in that order. Picking an
 * unchecked entry updates the sorter, flips the two check marks, stores the choice under the
 * preference key ccv.sortCriteriaForView, saves the store when it is persistent, and then asks the
 * view to refresh. dispose tears down whichever menu was built last.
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
public class SortEntireViewAction extends Action implements IMenuCreator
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
     * Sort by session name action
     */
    private Action sortBySessionNameAction;
    
    /**
     * Sort by timestamp name action
     */
    private Action sortByTimestampNameAction;


	/**
	 * Constructor
	 * 
	 * @param view The Code Coverage View associated with the action
	 * @param sorter The sorter that is using to do the sorting
	 */
	public SortEntireViewAction(TPFCodeCoverageView view, CodeCoverageViewSorter sorter)
	{
		// Registering this object as its own menu creator makes JFace call getMenu for the submenu
		// contents; the view and sorter are kept for the child actions built there.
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
        return "com.ibm.tpf.system.codecoverage.actions.sortentireview"; //$NON-NLS-1$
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
		return ActionsResources.SortEntireViewAction_text;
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
		// Always enabled, since the submenu is offered whatever the current criteria is.
		return true;
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		// Only defers to Action's default run; the real sorting work happens in the child actions
		// of the submenu.
		super.run();
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#dispose()
	 */
	public void dispose()
	{
		// menu stays null until getMenu(Menu) has run, so a call before the submenu was ever built
		// does nothing.
		if (menu != null)
		{
	        // Items are disposed one by one before the menu itself, skipping any null entries.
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
		// Returns null for a Control parent, so this action supplies its choices only when it is
		// hosted in a Menu.
		return null;
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Menu)
	 */
	public Menu getMenu(Menu parent)
	{
		// Any previous menu is disposed before a new one replaces it, so repeated openings do not
		// keep old widgets alive.
		if (menu != null)
		{
			menu.dispose();
		}
		menu = new Menu(parent);
        
        // Check states are read from the sorter each time the menu is built; for example, with
        // TIMESTAMP_NAME current, session is false and timestamp true, and if the criteria is
        // neither value, both entries start unchecked.
        boolean sortBySessionNameChecked = sorter.getViewSortCriteria() == CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.SESSION_NAME;
		boolean sortByTimestampNameChecked = sorter.getViewSortCriteria() == CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.TIMESTAMP_NAME;
        
        // The child actions are rebuilt with each menu and reach their sibling through the fields,
        // both of which are assigned before the menu is returned and can be clicked.
        sortBySessionNameAction = new Action()
        {
            public ImageDescriptor getImageDescriptor()
            {
                return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_NAME"); //$NON-NLS-1$
            }
            
            public String getText()
            {
                return ActionsResources.SortEntireViewAction_sortBySessionText;
            }
            
            public void run()
            {
                // Choosing the entry that is already current does nothing, so no preference write
                // or refresh happens.
                if (sorter.getViewSortCriteria() != CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.SESSION_NAME)
                {
                    sorter.setViewSortCriteria(CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.SESSION_NAME);
                    // These two actions are not grouped, so the code sets its own check and clears
                    // the sibling's to keep only one checked.
                    setChecked(true);
					sortByTimestampNameAction.setChecked(false);
                    
                    // stash off the new sort criteria into the preferences for later
                    IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
                    // With no preference store the choice is not remembered, yet the sorter and
                    // the view still change.
                    if (prefStore != null)
                    {
    					prefStore.putValue("ccv.sortCriteriaForView", "ccv.sortCriteria.sessionName"); //$NON-NLS-1$ //$NON-NLS-2$
                        // Only a persistent store can be saved; a failed save is caught and passed
                        // to writeTrace, and the refresh below still runs.
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                            try
                            {
                                ((IPersistentPreferenceStore)prefStore).save();
                            }
                            catch (Exception e)
                            {
                                CodeCoveragePlugin.writeTrace(SortEntireViewAction.class.getName(),
                                    "Preference store cannot be saved", 225); //$NON-NLS-1$
                            }
                        }
                    }

                    // perform a refresh
                    view.refreshView();
                }
            }
        };
        // Applies the state computed above before the contribution item is created from the
        // action.
        sortBySessionNameAction.setChecked(sortBySessionNameChecked);
        ActionContributionItem sortBySessionNameItem = new ActionContributionItem(sortBySessionNameAction);
        // An index of -1 appends, so items appear in creation order: session first, timestamp
        // second.
        sortBySessionNameItem.fill(menu, -1);
        
        sortByTimestampNameAction = new Action()
        {
            public ImageDescriptor getImageDescriptor()
            {
                return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SORT_BY_NAME"); //$NON-NLS-1$
            }
            
            public String getText()
            {
                return ActionsResources.SortEntireViewAction_sortByTimestampText;
            }
            
            public void run()
            {
                // Mirrors the session entry: it switches to TIMESTAMP_NAME, writes
                // ccv.sortCriteria.timestampName and unchecks the session action.
                if (sorter.getViewSortCriteria() != CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.TIMESTAMP_NAME)
                {
                    sorter.setViewSortCriteria(CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.TIMESTAMP_NAME);
                    setChecked(true);
                    sortBySessionNameAction.setChecked(false);
                    
                    // stash off the new sort criteria into the preferences for later
                    IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
                    if (prefStore != null)
                    {
    					prefStore.putValue("ccv.sortCriteriaForView", "ccv.sortCriteria.timestampName"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                            try
                            {
                                ((IPersistentPreferenceStore)prefStore).save();
                            }
                            catch (Exception e)
                            {
                                CodeCoveragePlugin.writeTrace(SortEntireViewAction.class.getName(),
                                    "Preference store cannot be saved", 225); //$NON-NLS-1$
                            }
                        }
                    }

                    // perform a refresh
                    view.refreshView();
                }
            }
        };
        sortByTimestampNameAction.setChecked(sortByTimestampNameChecked);
        ActionContributionItem sortByTimestampNameItem = new ActionContributionItem(sortByTimestampNameAction);
        sortByTimestampNameItem.fill(menu, -1);        
        
		// The returned menu is also kept in the field so that dispose and the next getMenu call
		// can release it.
		return menu;
	}
}
