package com.ibm.tpf.core.ui;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * This action group adds actions to a context menu for side effects 
 * of creating and deleting resources.
 *
 */
public class BasicResourceOperationActionGroup  
{

    private boolean use_eclipse_rename = false;	
	private TreeViewer tree = null;
    private Shell navigator_site = null;
	
    private IAction copy_action = null;
    private IAction paste_action = null;
    private IAction delete_action = null;
    private IAction move_action = null;
    private IAction rename_action = null;
    private IAction paste_references_action = null;

   
    /**
     * Constructor for the BasicResourceOperationActionGroup.  
     * @param navigator the TreeViewer for the navigator
     * @param navigator_site the Shell for the navigator
     */
    public BasicResourceOperationActionGroup(TreeViewer navigator,
                                             Shell navigator_site) 
    {  
        super();
    	tree = navigator;
        this.navigator_site = navigator_site;
        // The actions are built once and reused by every context menu this group fills.
        createAllModifyActions(); // create the actions
    }

    /**
     * Returns true for any selection.
     */
    public boolean isApplicableToSelection()
    {
        return true;
    }

    /**
     * create the actions for this group
     */
    private void createAllModifyActions()
    {
    	// All actions share the tree and shell passed to the constructor.
    	copy_action = new com.ibm.tpf.core.ui.actions.TPFCopyAction(tree, navigator_site);
    	paste_action = new com.ibm.tpf.core.ui.actions.TPFPasteAction(tree, navigator_site);
    	delete_action = new com.ibm.tpf.core.ui.actions.TPFDeleteAction(tree, navigator_site);
    	move_action = new com.ibm.tpf.core.ui.actions.TPFMoveAction(tree, navigator_site);
    	rename_action = new com.ibm.tpf.core.ui.actions.TPFRenameAction(tree, navigator_site);
        paste_references_action = new com.ibm.tpf.core.ui.actions.TPFPasteReferencesAction(tree, navigator_site);
    }
    
    /**
     * Each call appends six items in this order. Copy, paste, delete, move and rename get fresh
     * contribution items around the same action instances, so action state carries across menus.
     */
    public void fillContextMenu(IMenuManager menu)
    {
        menu.add(new ActionContributionItem(this.copy_action));
        menu.add(new ActionContributionItem(this.paste_action));
        // This is added as a bare action; IMenuManager.add(IAction) wraps it in a contribution
        // item itself.
        menu.add(paste_references_action);
        menu.add(new ActionContributionItem(this.delete_action));
        menu.add(new ActionContributionItem(this.move_action));
        menu.add(new ActionContributionItem(this.rename_action));
    }

	 /**
	  * Get the copy action
	  */
	 protected IAction getCopyAction() {return this.copy_action;}
	 /**
	  * Get the paste action
	  */
	 protected IAction getPasteAction() {return this.paste_action;}
	 /**
	  * Get the delete action
	  */
	 protected IAction getDeleteAction() {return this.delete_action;}
	 /**
	  * Get the move action
	  */
	 protected IAction getMoveAction() {return this.move_action;}
	 /**
	  * Get the rename action
	  */
	 protected IAction getRenameAction() {return this.rename_action;}

}
