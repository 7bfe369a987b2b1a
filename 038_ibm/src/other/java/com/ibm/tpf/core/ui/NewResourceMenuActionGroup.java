/*
 * Builds the "New" submenu of a tree navigator's context menu. The constructor creates five
 * actions once, using the tree viewer and the view part's site. Each call to fillContextMenu wraps
 * those same action objects in a fresh submenu.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.ui.actions.NewFilterAction;
import com.ibm.tpf.core.ui.actions.TPFNewFileAction;
import com.ibm.tpf.core.ui.actions.TPFNewFolderAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.NewProjectAction;
import org.eclipse.ui.actions.NewWizardAction;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.navigator.ResourceNavigatorMessages;

public class NewResourceMenuActionGroup extends ActionGroup
{

	private AbstractTPFResource selected_item = null;

	private TreeViewer navigator = null;
	private ViewPart navigator_site = null;
	
    IAction new_project_action;
    IAction newFilterAction;
	IAction new_folder_action;
	IAction new_file_action;
    IAction other_action;

	public NewResourceMenuActionGroup(TreeViewer nav, ViewPart site)
	{
		super();
		navigator = nav;
		navigator_site = site;
	
        // navigator_site must be non-null, because its site is dereferenced for every action. The
        // project and "other" actions take the workbench window, while the filter, folder and file
        // actions take the tree viewer and the site's shell.
        new_project_action = new NewProjectAction(navigator_site.getSite().getWorkbenchWindow());
        newFilterAction = new NewFilterAction(navigator, navigator_site.getSite().getShell());
		new_folder_action = new TPFNewFolderAction(navigator, navigator_site.getSite().getShell());
		new_file_action = new TPFNewFileAction(navigator, navigator_site.getSite().getShell());
	    other_action = new NewWizardAction(navigator_site.getSite().getWorkbenchWindow());

	}
	
	public void fillContextMenu(IMenuManager menu)
	{
        // The submenu label comes from the resource navigator's own message key, so it shows the
        // same text as the standard New menu.
        MenuManager eclipse_new_menu = new MenuManager(ResourceNavigatorMessages.getString("ResourceNavigator.new")); //$NON-NLS-1$

        menu.add(eclipse_new_menu);

        // The order is the project action, a separator, the filter, folder and file actions, a
        // separator, then the general wizard action last.
        eclipse_new_menu.add(new ActionContributionItem(new_project_action));
        eclipse_new_menu.add(new Separator());
                
		eclipse_new_menu.add(new ActionContributionItem(newFilterAction));
		eclipse_new_menu.add(new ActionContributionItem(new_folder_action));
		eclipse_new_menu.add(new ActionContributionItem(new_file_action));

        eclipse_new_menu.add(new Separator());
        eclipse_new_menu.add(new ActionContributionItem(other_action));
	}
}
