/*
 * Builds the New submenu of a viewer's context menu. The constructor creates each fixed action
 * once, parented to the viewer's shell. Each call to fillContextMenu builds a fresh submenu and
 * fills it in a fixed order: the project and subproject wizards, actions from the extension point,
 * the filter, folder and file wizards, then named separators and two nested submenus that other
 * contributions can target by id, and last the generic wizard action. The kind of viewer decides
 * whether the submenu goes into a named group or at the end of the menu.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.NewFilterAction;
import com.ibm.tpf.core.ui.actions.NewTPFProjectAction;
import com.ibm.tpf.core.ui.actions.NewTPFSubprojectAction;
import com.ibm.tpf.core.ui.actions.TPFNewFileAction;
import com.ibm.tpf.core.ui.actions.TPFNewFolderAction;

import java.util.Vector;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.NewWizardAction;

/**
 * Contributes items to the New sub-menu of the context menu.
 */
public class NewResourceMenuActionGroup extends ActionGroup
{
	/**
	 * Created once in the constructor and reused, with each fill wrapping them in new
	 * ActionContributionItems.
	 */
	NewTPFProjectAction	        new_project_action;
    NewTPFSubprojectAction      new_subproject_action;
    IAction	                    newFilterAction;
    IAction	                    new_folder_action;
    IAction	                    new_file_action;
    IAction	                    other_action;
    
    /**
     * Gives the actions their context and decides where fillContextMenu places the submenu.
     */
    private Viewer              navigator;
    
	/**
	 * Create the New sub-menu contribution items
	 *
	 * @param pNavigator The viewer which is the context of these actions.
	 */
	public NewResourceMenuActionGroup(Viewer	pNavigator)
	{
		// The viewer must already have a control, since its shell is taken next to parent the
		// wizards.
		navigator = pNavigator;
		
		// get the shell in which to parent the wizards
		Shell shell = navigator.getControl().getShell();
		
		new_project_action		= new NewTPFProjectAction(shell, false);
        new_subproject_action	= new NewTPFSubprojectAction(shell, navigator);
        newFilterAction         = new NewFilterAction(navigator,shell);
		
		new_folder_action		= new TPFNewFolderAction(navigator, shell);
		new_file_action			= new TPFNewFileAction(navigator, shell);
		// Bound to the workbench window that is active when this group is constructed.
		other_action			= new NewWizardAction(TPFCorePlugin.getActiveWorkbenchWindow());
		
	}

    /* (non-JavaDoc)
     * Method declared in ActionGroup.
     */
    public void fillContextMenu(IMenuManager	pMenu)
    {
        MenuManager eclipse_new_menu = new MenuManager(TPFCoreAccessor.getString("ResourceNavigator.New"), "newmenu");    
        
        // For a tree viewer, the menu is expected to already hold a group with the id "group.new".
        if (navigator instanceof TreeViewer)
        {
           pMenu.appendToGroup("group.new", eclipse_new_menu);   //$NON-NLS-1$
        }
        else
        {
           // Any other viewer gets the submenu appended at the end of the menu.
           pMenu.add(eclipse_new_menu);    
        }  
        
        // NEW PROJECT WIZARD(S)
        eclipse_new_menu.add(new ActionContributionItem(new_project_action));
        
        // NEW SUBPROJECT WIZARD(S)
        eclipse_new_menu.add(new ActionContributionItem(new_subproject_action));    
                
        /* Add the actions contributed through the extension point
         */
         Vector newMenuActions = ExtensionPointManager.getInstance().getNewMenuActions();
         // The extension point is queried again on every fill, and its actions are added in the
         // order returned, after the two project wizards.
         for (int i=0;i<newMenuActions.size();i++)
         {
           eclipse_new_menu.add((IAction)newMenuActions.get(i));
         }
                    
        // An unnamed separator only draws a dividing line.
        eclipse_new_menu.add(new Separator());

        // NEW FILE and FOLDER WIZARDS
        eclipse_new_menu.add(new ActionContributionItem(newFilterAction));
        eclipse_new_menu.add(new ActionContributionItem(new_folder_action));
        eclipse_new_menu.add(new ActionContributionItem(new_file_action));
         
        // NEW SUBMENUS 
        eclipse_new_menu.add(new Separator());
        // Named separators act as anchor ids that other contributions can insert at, so their
        // order sets where those items appear.
        eclipse_new_menu.add(new Separator("buildscripts")); //$NON-NLS-1$
        eclipse_new_menu.add(new Separator("tpfobject")); //$NON-NLS-1$
        // Each nested submenu carries its own named group, besub here and wodmsub below, as its
        // insertion point.
        MenuManager bemenu = new MenuManager(TPFCoreAccessor.getString("NewResourceMenuActionGroup.4"), "bemenu");   //$NON-NLS-1$ //$NON-NLS-2$
        bemenu.add(new Separator("besub")); //$NON-NLS-1$
        eclipse_new_menu.add(bemenu);
        MenuManager wodmmenu 	= new MenuManager(TPFCoreAccessor.getString("NewResourceMenuActionGroup.5"), "wodmmenu"); //$NON-NLS-1$ //$NON-NLS-2$
        wodmmenu.add(new Separator("wodmsub")); //$NON-NLS-1$
        eclipse_new_menu.add(wodmmenu);
        // Uses the standard "additions" group id, placed after both nested submenus.
        eclipse_new_menu.add(new Separator("additions")); //$NON-NLS-1$
        eclipse_new_menu.add(new Separator("webservices")); //$NON-NLS-1$
        eclipse_new_menu.add(new Separator("custom")); //$NON-NLS-1$
        // Sets the generic wizard action apart at the bottom of the submenu.
        eclipse_new_menu.add(new Separator());
        
        // NEW OTHER WIZARD (everything else)
        
        eclipse_new_menu.add(new ActionContributionItem(other_action));
    }

}
