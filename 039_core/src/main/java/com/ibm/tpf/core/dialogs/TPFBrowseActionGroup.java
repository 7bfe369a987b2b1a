package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.ui.BasicResourceOperationActionGroup;
import com.ibm.tpf.core.ui.actions.NewFilterAction;
import com.ibm.tpf.core.ui.actions.NewTPFProjectAction;
import com.ibm.tpf.core.ui.actions.TPFNewFileAction;
import com.ibm.tpf.core.ui.actions.TPFNewFolderAction;
import com.ibm.tpf.core.ui.actions.TPFRefreshAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionGroup;

/**
 * Action group used by browse composites to display options
 *   for manipulating files/folders/projects.  It can be used by any
 *   TPFNavigatorBrowser as well as by a checkbox tree viewer.
 */
public class TPFBrowseActionGroup extends ActionGroup
{
	private NewTPFProjectAction new_project_action;
	private NewFilterAction new_filter_action;
	private TPFNewFolderAction new_folder_action;
	private TPFNewFileAction new_file_action;
	
	private BasicResourceOperationActionGroup refactor_group;
	private TPFRefreshAction refresh_action;
	/**
	 * Null when built from a checkbox viewer; fillContextMenu treats null as showing every New
	 * action.
	 */
	private TPFNavigatorBrowser browse_composite;

	/**
	 * Constructor
	 */
	public TPFBrowseActionGroup(TPFNavigatorBrowser browse_composite, Shell shell)
	{
		this.browse_composite = browse_composite;
		// The browse composite must already have its viewer, because every action except New
		// Project is bound to it.
		createAllActions(browse_composite.getViewer(), shell);
	}

    /**
     * Constructor for a checkbox tree viewer
     * @param checkbox_composite the tree viewer the actions work on
     * @param shell the shell
     */
    public TPFBrowseActionGroup(CheckboxTreeViewer checkbox_composite, Shell shell)
    {
        // browse_composite stays null on this path, so all New actions are always offered.
        createAllActions(checkbox_composite, shell);
    }
    
	/**
	 * Creates all the subtree actions
	 */
	private void createAllActions(TreeViewer viewer, Shell shell)
	{
		//use the given shell for the new project action
		new_project_action = new NewTPFProjectAction(shell, false);
		
		//the remaining actions work on the given tree viewer
		new_filter_action = new NewFilterAction(viewer, shell);
		
		new_folder_action = new TPFNewFolderAction(viewer, shell);
		new_file_action = new TPFNewFileAction(viewer, shell);
		refactor_group = new BasicResourceOperationActionGroup(viewer, shell); 
		// All actions are built once here and reused on every context menu fill.
		refresh_action = new TPFRefreshAction(viewer, shell); 
	}
	
	/**
	 * Fills the given context menu
	 */
	public void fillContextMenu(IMenuManager menu) 
	{
		//show the New menu item only when they can 
		if ((browse_composite == null) ||
			browse_composite.showAtLeastOneNewAction())
		{
			// The New submenu is added only when at least one of its actions may appear, so an
			// empty submenu is never shown.
			MenuManager eclipse_new_menu = new MenuManager(TPFCoreAccessor.getString("ResourceNavigator.New"));
		   	menu.add(eclipse_new_menu);        
		
		   	if ((browse_composite == null) ||
		   		browse_composite.showNewProject())
		   	{
		   		eclipse_new_menu.add(new ActionContributionItem(new_project_action));            	
		   		// The separator follows only the project entry, keeping it apart from the filter,
		   		// folder and file items.
		   		eclipse_new_menu.add(new Separator());  
		   	}
            
            if ((browse_composite == null) ||
        		browse_composite.showNewFilter())            
            {
            		eclipse_new_menu.add(new ActionContributionItem(new_filter_action));
            }
            
            if ((browse_composite == null) ||
            	browse_composite.showNewFolder())
            {
            		eclipse_new_menu.add(new ActionContributionItem(new_folder_action));
            }
            
            if ((browse_composite == null) ||
            	browse_composite.showNewFile())            
            {
            		eclipse_new_menu.add(new ActionContributionItem(new_file_action));
            }
		}
      	// Refactoring and refresh entries are added on every fill, whatever the browse composite
      	// allows.
      	menu.add(new Separator());
        refactor_group.fillContextMenu(menu);
        menu.add(new Separator());
        menu.add(new ActionContributionItem(refresh_action));
    }
    
}
