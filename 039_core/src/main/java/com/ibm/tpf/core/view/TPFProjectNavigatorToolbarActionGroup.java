/*
 * Builds the navigator's toolbar and view-menu actions once, at construction, all bound to the
 * same CommonNavigator. fillActionBars then places them into the view menu and toolbar, skipping
 * that work when the filter submenu is already present so that repeated calls add nothing twice.
 * updateActionBars is separate and only brings the sort checkmarks in line with the shared sorter
 * instance.
 */
package com.ibm.tpf.core.view;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.tpf.core.ui.actions.FilterLocalObjectsAction;
import com.ibm.tpf.core.ui.actions.FilterRemoteObjectsAction;
import com.ibm.tpf.core.ui.actions.ShowSubprojectsAfterFiltersAction;
import com.ibm.tpf.core.ui.actions.ShowTPFSHAREAction;
import com.ibm.tpf.core.ui.actions.SortByNameAction;
import com.ibm.tpf.core.ui.actions.SortByTypeAction;
import com.ibm.tpf.core.ui.actions.TPFProjectNavigatorSorter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.userid.TPFPasswordUpdateAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.internal.views.navigator.ResourceNavigatorMessages;

/**
 * This class implements the toolbar and view menu actions
 */

public class TPFProjectNavigatorToolbarActionGroup extends ActionGroup
{
    public static final String Copyright = "© Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Navigator every action in this group is built against; it must be assigned before
	 * makeAllActions runs.
	 */
	private CommonNavigator tpfCommonNavigator;

    protected SortByNameAction sortByNameAction;
    protected SortByTypeAction sortByTypeAction;
    
    private ShowSubprojectsAfterFiltersAction showSubprojectsAfterFiltersAction;
    
    protected TPFPasswordUpdateAction passwordUpdateAction;
    protected FilterLocalObjectsAction filterLocalAction;
    protected FilterRemoteObjectsAction filterRemoteAction;
    protected ShowTPFSHAREAction showTPFSHAREAction;
	
    private Action toggleLinkingAction;

	/**
	 * Constructs a new action group for the given navigator.
	 * 
	 * @param navigator the navigator
	 */
	public TPFProjectNavigatorToolbarActionGroup(CommonNavigator navigator)
	{
		super();
		
        this.tpfCommonNavigator = navigator;
		
		// Called from the constructor, so a subclass overriding makeAllActions runs before that
		// subclass's own field initializers.
		makeAllActions();
	}
	
	/**
	 * Creates all of the actions for this group.
	 */
	protected void makeAllActions()
	{
	    filterLocalAction = new FilterLocalObjectsAction(tpfCommonNavigator);
	    filterRemoteAction = new FilterRemoteObjectsAction(tpfCommonNavigator);
	    sortByNameAction = new SortByNameAction(tpfCommonNavigator);
	    sortByTypeAction = new SortByTypeAction(tpfCommonNavigator);
	    showSubprojectsAfterFiltersAction = new ShowSubprojectsAfterFiltersAction(tpfCommonNavigator);
	    passwordUpdateAction = new TPFPasswordUpdateAction(
	    				tpfCommonNavigator.getShell());
	    showTPFSHAREAction = new ShowTPFSHAREAction();	    
		
		// for linking/synching with editor
		toggleLinkingAction = new Action(ResourceNavigatorMessages.ToggleLinkingAction_text, IAction.AS_CHECK_BOX)
		{
			public void run()
			{
				tpfCommonNavigator.setLinkingEnabled(isChecked());
			}
		};
		// Starts the box in step with the navigator's current linking setting.
		toggleLinkingAction.setChecked(tpfCommonNavigator.isLinkingEnabled());
		toggleLinkingAction.setToolTipText(ResourceNavigatorMessages.ToggleLinkingAction_toolTip);
		toggleLinkingAction.setImageDescriptor(ImageUtil.getImageDescriptor(
                "obj16/synchronize_tool.gif")); //$NON-NLS-1$
	}

    /**
     * Empty hook; subclasses may override it to react to workspace-resource selections.
     */
    protected void updateLocalIResourceActions(IStructuredSelection iresourceSSel)
    {
    }

    /**
     * Empty hook; subclasses may override it to react to TPF-model selections.
     */
    protected void updateLocalTPFActions(IStructuredSelection tpfSSel)
    {
    }

    public void fillActionBars(IActionBars actionBars)
    {
		IMenuManager menu = actionBars.getMenuManager();

		// The filter submenu's id serves as a marker that this menu was already filled; the
		// toolbar button also sits inside this check, so it is added only once.
		if (menu.find("tpf_filter_menu") == null) //$NON-NLS-1$
		{
		    //--------------------------
		    //buttons on toolbar
		    //--------------------------
			actionBars.getToolBarManager().add(toggleLinkingAction);

		    //--------------------------
		    //submenu: sort
		    //--------------------------
		    MenuManager sortSubMenu = new MenuManager(
		    		TPFProjectNavigatorResources.getString("TPFProjectNavigatorToolbarActionGroup.sort"), //$NON-NLS-1$
		    		"tpf_sort_menu"); //$NON-NLS-1$
		    // Sort submenu holds the two sort-order actions, then a separator, then the
		    // subprojects-after-filters option.
		    menu.add(sortSubMenu);
		    sortSubMenu.add(sortByNameAction);
		    sortSubMenu.add(sortByTypeAction);
		    sortSubMenu.add(new Separator());
		    sortSubMenu.add(showSubprojectsAfterFiltersAction);
		    
		    //--------------------------
		    //submenu: filter
		    //--------------------------
		    MenuManager filterSubMenu = new MenuManager(
		    		TPFProjectNavigatorResources.getString("TPFProjectNavigatorToolbarActionGroup.show"), //$NON-NLS-1$
		    		"tpf_filter_menu"); //$NON-NLS-1$
		    menu.add(filterSubMenu);
		    filterSubMenu.add(filterLocalAction);
		    filterSubMenu.add(filterRemoteAction);
		    
		    //--------------------------
		    //password item
		    //--------------------------    
		    menu.add(new Separator());
		    menu.add(passwordUpdateAction);
		    
		    //---------------------------------------------------------
		    //show tpf share item at the end
		    //---------------------------------------------------------    
		    menu.add(new Separator());
		    menu.add(showTPFSHAREAction);
		    menu.add(new Separator());
		}

        // Runs on every call, even when the menu was already filled, so the bars still refresh.
        actionBars.updateActionBars();
    }

    /**
     * Not invoked by fillActionBars, which calls IActionBars.updateActionBars, a different method;
     * sort checkmarks change only when this one is called.
     */
    public void updateActionBars()
    {
        updateSortActions();
    }

	void updateSortActions()
	{
		// update checked state of the sort actions according to the current sorter
		TPFProjectNavigatorSorter sorter = TPFProjectNavigatorSorter.getInstance();
		// With no sorter instance, name order is assumed, so the name action ends up checked.
		int sortType = (sorter != null) ? sorter.getSortType() : TPFProjectNavigatorSorter.SORT_BY_NAME;

		// Exactly one of the two is checked for the two known sort types; for example SORT_BY_TYPE
		// leaves name unchecked and type checked.
		this.sortByNameAction.setChecked(sortType == TPFProjectNavigatorSorter.SORT_BY_NAME);
		this.sortByTypeAction.setChecked(sortType == TPFProjectNavigatorSorter.SORT_BY_TYPE);
	}


	public void dispose()
	{
		super.dispose();
	}
}
