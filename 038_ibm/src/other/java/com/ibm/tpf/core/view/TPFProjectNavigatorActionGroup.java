package com.ibm.tpf.core.view;

import com.ibm.tpf.core.ui.TPFProjectNavigatorContextMenuActionGroup;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.AddBookmarkAction;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.views.navigator.ResourceNavigatorMessages;

/**
 * Action group of the TPF project navigator.  Combines the bookmark action with
 * the workspace, toolbar and context menu action groups of the navigator.
 */
public class TPFProjectNavigatorActionGroup extends TPFProjectNavigatorBaseActionGroup 
{
	public static final String Copyright  = "(C) Copyright Sample Vendor 2003, 2005  All Rights Reserved."; //$NON-NLS-1$

	protected AddBookmarkAction	addBookmarkAction;		
	
		
	protected TPFProjectNavigatorWorkspaceActionGroup workspaceGroup;
	protected TPFProjectNavigatorToolbarActionGroup toolbarGroup;
	private TPFProjectNavigatorContextMenuActionGroup context_menu_group;
	

    /**
	 * Creates a new <code>TPFProjectNavigatorActionGroup</code>.  
	 */
	public TPFProjectNavigatorActionGroup(TPFProjectNavigator navigator) 
	{
		super(navigator);
		// The navigator's tree viewer must already exist here, because the context menu group is
		// bound to it.
		context_menu_group = new TPFProjectNavigatorContextMenuActionGroup(navigator.getTreeViewer(), navigator);
	}
	

    /*
     * Creates the action groups and the actions.
     */
	protected void makeAllActions() 
	{
		// The action groups are created before the actions.
		makeIResourceActionGroups(); 
		makeTPFActionGroups(); 
		makeIResourceActions(); 
		makeTPFActions(); 
	}
	
	
	
	/*
	 * 
	 * Define our resource actions here.  
	 * 
	 */
	private void makeIResourceActions() 
	{
		// The bookmark action is tied to the site's shell, so the site must already be available.
		Shell shell = ((IWorkbenchSite)(super.tpfProjectNavigator.getSite())).getShell();
		((IWorkbenchSite)(super.tpfProjectNavigator.getSite())).getWorkbenchWindow();

		
		addBookmarkAction= new AddBookmarkAction(shell);
		
	}

	private void makeTPFActions() 
	{
	}
	
	protected void makeIResourceActionGroups()
	{
		
	
	}
	
	
	protected void makeTPFActionGroups()
	{
		// Keep a repository of these action groups on the actionGroup because they may 
		// be reused by some of the others.
		workspaceGroup = new TPFProjectNavigatorWorkspaceActionGroup(super.tpfProjectNavigator);
		toolbarGroup = new TPFProjectNavigatorToolbarActionGroup(super.tpfProjectNavigator);

				
	}
	

	protected TPFProjectNavigatorToolbarActionGroup getToolbarActionGroup()
	{
		return this.toolbarGroup;
	}
	
	/**
	 * Updates the IResource based actions for the given selection.
	 */
	protected void updateLocalIResourceActions(IStructuredSelection iresourceSSel) 
	{
		// Update selection-specific actions
		((SelectionListenerAction) addBookmarkAction).selectionChanged(iresourceSSel);
	}

	protected void updateLocalTPFActions(IStructuredSelection tpfSSel) 
	{
		
	}

	/**
	 * Sets the context for the group.
	 *
	 * @param context groups context
	 */
	public void setContext(ActionContext context) 
	{
		super.setContext(context);
		// Both subgroups receive the same context that the base group stores.
		workspaceGroup.setContext(context);
		toolbarGroup.setContext(context);
		
		if (context != null) {	
			IStructuredSelection ss = getContextIResourceSelection();
			if (ss != null)
				context = new ActionContext(ss);
		}
			}

	/*
	 * (non-Javadoc)
	 * Method declared on ActionGroup.
	 */
	public void fillContextMenu(IMenuManager menu) 
			{
		context_menu_group.fillContextMenu(menu);
	}



	public void fillActionBars(IActionBars actionBars) 
	{
		// The workbench "bookmark" global action is routed to this view's bookmark action while
		// the view is active.
		actionBars.setGlobalActionHandler("bookmark", addBookmarkAction); //$NON-NLS-1$
		workspaceGroup.fillActionBars(actionBars);
		toolbarGroup.fillActionBars(actionBars);
		
		context_menu_group.fillActionBars(actionBars);
		
	}


	/**
	 * Updates the local actions and the action bars of all groups.
	 */
	public void updateActionBars() 
	{
		// Local actions are updated first, then each subgroup updates its own bars.
		updateLocalActions();
		
		workspaceGroup.updateActionBars();
		toolbarGroup.updateActionBars();
		context_menu_group.updateActionBars();		
	}
	
	public void runDefaultAction(IStructuredSelection selection)
	{
			context_menu_group.runDefaultAction(selection);
	}
	
	/**
	 * Passes the key event on to the workspace and context menu groups.
	 */
	public void handleKeyPressed(KeyEvent event) 
	{
		// Every key event reaches both groups in this order. Neither group stops the other from
		// seeing it.
		workspaceGroup.handleKeyPressed(event);
		context_menu_group.handleKeyPressed(event);
	}


	/* (non-Javadoc)
	 * Method declared on ActionGroup.
	 */
	public void dispose() 
	{
		// Subgroups are disposed before the base group.
		workspaceGroup.dispose();
		toolbarGroup.dispose();
		context_menu_group.dispose();
		super.dispose();
	}

	// Removes the first resource navigator "Go To" resource item found in the
	// menu or its submenus.
	private void hackGotoActionGroup(IMenuManager menu) {
		
		IContributionItem[] items = menu.getItems();
	
		for (int i = 0; i < items.length; i++)	
		{
			if (items[i] instanceof ActionContributionItem)
			{		
				String currentMenuItemName = ((ActionContributionItem)items[i]).getAction().getText();
				if (currentMenuItemName.equals(ResourceNavigatorMessages.getString("ResourceNavigator.resourceText")))
				{
					menu.remove(items[i]);
					return;
				}
			}
			
			else if (items[i] instanceof IMenuManager)
			{
				hackGotoActionGroup((IMenuManager)items[i]);
			}	
		}
		
	}
	
} // end class TPFProjectNavigatorActionGroup
