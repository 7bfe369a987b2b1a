package com.ibm.tpf.core.view;

import com.ibm.etools.common.navigator.core.CommonNavigatorPlugin;
import com.ibm.tpf.core.ui.TPFProjectNavigatorContextMenuActionGroup;
import com.ibm.tpf.core.ui.dynamicGroups.OpenWithDynamicGroup;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.AddBookmarkAction;

/**
 * This class is the Action group that handles our action contributions to the
 * TPFProjectNavigator view.
 */
public class TPFProjectNavigatorActionGroup extends TPFProjectNavigatorBaseActionGroup
{
    /**
     * Copyright
     */
    public static final String Copyright = "© Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Add bookmark for navigator selection
     */
    protected AddBookmarkAction addBookmarkAction;

    /**
     * Delegate for our workspace action bar contributions
     */
    protected TPFProjectNavigatorWorkspaceActionGroup workspaceGroup;

    /**
     * Delegate for our toolbar contributions.
     * Only created when a common navigator is available.
     */
    protected TPFProjectNavigatorToolbarActionGroup toolbarGroup;

    /**
     * Delegate for our context menu contributions
     */
    private TPFProjectNavigatorContextMenuActionGroup context_menu_group;

    /**
     * Constructor for TPFProjectNavigatorActionGroup
     * @param navigator is the TreeViewer
     */
    public TPFProjectNavigatorActionGroup(TreeViewer navigator)
    {
        // The base constructor calls makeAllActions(), so the delegate groups and the bookmark
        // action exist before this line runs. None of those fields may be given an initializer
        // such as "= null", because it would run after super() and wipe the values that were just
        // made.
        super(navigator);
        // The context menu group is created only after makeAllActions() has run, so no code
        // reached from makeAllActions() may use it.
        context_menu_group = new TPFProjectNavigatorContextMenuActionGroup(navigator);
    }

    /**
     * TPFProjectNavigatorActionGroup is a composite class that delegates to many other action groups.
     * Creates the delegate action groups and the IResource actions.
     */
    protected void makeAllActions()
    {
        // The delegate groups are made before the bookmark action. Both steps read
        // tpfCommonNavigator, which the base constructor assigns before it calls this method.
        makeTPFActionGroups();
        makeIResourceActions();
    }

    /**
     * Make the actions for the IResource.
     */
    private void makeIResourceActions()
    {
        // The viewer's control must already exist, because the bookmark action is built on its
        // shell.
        Shell shell = tpfCommonNavigator.getControl().getShell();
        addBookmarkAction = new AddBookmarkAction(shell);
    }

    /**
     * Create any and all groups we delegate to.
     */
    protected void makeTPFActionGroups()
    {
        // The toolbar group is made only if a common navigator exists at this moment. It is never
        // made later, so toolbarGroup stays null for the life of this group and every use must
        // check for null.
        if (CommonNavigatorPlugin.getDefault().getCommonNavigator() != null)
        {
            toolbarGroup = new TPFProjectNavigatorToolbarActionGroup(CommonNavigatorPlugin.getDefault().getCommonNavigator());
        }
        workspaceGroup = new TPFProjectNavigatorWorkspaceActionGroup(tpfCommonNavigator);
    }

    /**
     * Return the toolbar group for this context menu, or null if no common navigator
     * was available when the groups were created.
     */
    protected TPFProjectNavigatorToolbarActionGroup getToolbarActionGroup()
    {
        return toolbarGroup;
    }

    /**
     * Update the actions owned by our local class. This function is called by the base class's
     * updateLocalActions() function
     * @param iresourceSSel the IResource selection object to check for
     */
    protected void updateLocalIResourceActions(final IStructuredSelection iresourceSSel)
    {
        // update the add bookmark action object
        addBookmarkAction.selectionChanged(iresourceSSel);
    }

    /**
     * Update the actions owned by our local class. This function is called by the base class's
     * updateLocalActions() function
     * @param tpfSSel the TPF selection object to check for
     */
    protected void updateLocalTPFActions(final IStructuredSelection tpfSSel)
    {
    }

    /**
     * Called when the context menu is about to open.
     * Delegates to action groups for context-specific action contribution to popup menu.
     * @see org.eclipse.ui.actions.ActionGroup#setContext(ActionContext)
     */
    public void setContext(ActionContext context)
    {
        // The base context is set first, so getContext() and the selection helpers see the new
        // context. Each delegate then gets the same context object.
        super.setContext(context);
        workspaceGroup.setContext(context);
        // toolbarGroup is null when no common navigator was found at construction.
        if (toolbarGroup != null) toolbarGroup.setContext(context);

        // A context for the IResource selection is built here but not used further.
        if (context != null)
        {
            // getContextIResourceSelection() reads getContext(), so this runs only for a non-null
            // context.
            IStructuredSelection ss = getContextIResourceSelection();
            if (ss != null)
            {
                ActionContext ourContext = new ActionContext(ss);
            }
        }
    }

    /**
     * Delegates to the context menu group to add actions specific to the selected object type.
     */
    public void fillContextMenu(IMenuManager menu)
    {
        // Menu filling goes entirely to the context menu group. The workspace and toolbar groups
        // add nothing to the popup menu.
        context_menu_group.fillContextMenu(menu);
    }

    /**
     * Adds actions to the toolbar and pulldownmenu of the view.
     * @param actionBars is the action bar objects
     */
    public void fillActionBars(IActionBars actionBars)
    {
        // Register the bookmark action as the global "bookmark" handler.
        actionBars.setGlobalActionHandler("bookmark", addBookmarkAction); //$NON-NLS-1$

        // delegates
        workspaceGroup.fillActionBars(actionBars);
        // Each delegate adds its own contributions to the same action bars, in this order.
        if (toolbarGroup != null) toolbarGroup.fillActionBars(actionBars);
        context_menu_group.fillActionBars(actionBars);
    }

    /**
     * Update the action bars
     */
    public void updateActionBars()
    {
        // Local actions are refreshed first from the current context. That context must already be
        // set, or the selection lookup fails.
        updateLocalActions();
        // delegates
        workspaceGroup.updateActionBars();
        // toolbarGroup is null when no common navigator was found at construction.
        if (toolbarGroup != null) toolbarGroup.updateActionBars();
        context_menu_group.updateActionBars();
    }

    /**
     * Extends parent to handle double-click action
     */
    public void runDefaultAction(IStructuredSelection selection)
    {
        // A double-click is passed to the static default action of OpenWithDynamicGroup. The base
        // class version does nothing.
        OpenWithDynamicGroup.runDefaultAction(selection);
    }

    /**
     * Delegates key presses to the workspace and context menu groups.
     * @see org.eclipse.ui.actions.ActionGroup#handleKeyPressed(KeyEvent)
     */
    public void handleKeyPressed(KeyEvent event)
    {
        // Every key event reaches both groups in turn. The toolbar group never gets key events.
        workspaceGroup.handleKeyPressed(event);
        context_menu_group.handleKeyPressed(event);
    }

    /**
     * Dispose of action groups
     */
    public void dispose()
    {
        // The delegates are disposed before the base group. The toolbar group is disposed only if
        // it was created.
        workspaceGroup.dispose();
        if (toolbarGroup != null) toolbarGroup.dispose();
        context_menu_group.dispose();
        super.dispose();
    }

}
