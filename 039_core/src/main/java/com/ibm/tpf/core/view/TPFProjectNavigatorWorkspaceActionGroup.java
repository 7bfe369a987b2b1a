/*
 * Supplies the project navigator's refresh and collapse-all actions, built by makeAllActions
 * against the inherited tpfCommonNavigator tree. fillContextMenu first refreshes action state
 * through updateLocalActions, then offers refresh only when the context selection is non-empty and
 * made entirely of projects. fillActionBars puts the collapse-all button on the toolbar once,
 * using its id to detect an existing copy.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.core.ui.actions.RefreshAllAction;
import com.ibm.tpf.core.util.ImageUtil;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import java.util.Iterator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.IActionBars;

/**
 * This class implements the workspace actions of the TPF project navigator:
 * refreshing selected projects and collapsing the tree.
 */
public class TPFProjectNavigatorWorkspaceActionGroup extends TPFProjectNavigatorBaseActionGroup
{
    public static final String Copyright = "© Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$

    protected RefreshAllAction menuRefreshAllAction;
    protected Action collapseAllAction;

    public TPFProjectNavigatorWorkspaceActionGroup(TreeViewer navigatorTree)
    {
        super(navigatorTree);
    }

    protected void makeAllActions()
    {
        tpfCommonNavigator.getControl().getShell();
        ResourcesPlugin.getWorkspace();

        // Refresh is bound to the navigator tree and later fed the TPF selection through
        // selectionChanged.
        menuRefreshAllAction = new RefreshAllAction(tpfCommonNavigator);

        collapseAllAction = new Action("", //$NON-NLS-1$
                ImageUtil.getImageDescriptor("elcl16/collapseall_2.gif")) //$NON-NLS-1$
        {
            public void run()
            {
                tpfCommonNavigator.collapseAll();
            }
        };
        // This id is what fillActionBars looks up to avoid adding the button twice.
        collapseAllAction.setId("tpf_collapse_action"); //$NON-NLS-1$
        collapseAllAction.setHoverImageDescriptor(ImageUtil
                .getImageDescriptor("elcl16/collapseall.gif")); //$NON-NLS-1$
        collapseAllAction
                .setToolTipText(TPFProjectNavigatorResources.getString("TPFProjectNavigatorWorkspaceActionGroup.collapseAllAction.ToolTipText")); //$NON-NLS-1$
    }

    protected void updateLocalIResourceActions(IStructuredSelection iresourceSSel)
    {
        // currently doesn't do anything
    }

    /**
     * Keeps the refresh action's state following the current TPF selection.
     */
    protected void updateLocalTPFActions(IStructuredSelection tpfSSel)
    {
        //local
        menuRefreshAllAction.selectionChanged(tpfSSel);
    }

    /**
     * Tests each element's IResource type bits against the mask; anything that is not an IResource
     * fails. An empty selection returns true because the loop never runs.
     */
    private static boolean allResourcesAreOfType(IStructuredSelection selection, int resourceMask)
    {
        for (Iterator iter = selection.iterator(); iter.hasNext();)
        {
            Object next = iter.next();
            // For example, with mask IResource.PROJECT, a selected file's type shares no bits with
            // the mask, so the AND gives zero and the method returns false.
            if (!(next instanceof IResource) || (((IResource)next).getType() & resourceMask) == 0)
            {
                return false;
            }
        }
        return true;
    }

    public void fillContextMenu(IMenuManager menu)
    {
        updateLocalActions();

        IStructuredSelection iresourceSSel = getContextIResourceSelection();
        // The isEmpty check is needed because allResourcesAreOfType reports true for an empty
        // selection.
        boolean onlyProjectsSelected = !iresourceSSel.isEmpty()
                && allResourcesAreOfType(iresourceSSel, IResource.PROJECT);

        if (onlyProjectsSelected)
        {
            //--------------------------
            //refresh
            //--------------------------
            menu.add(menuRefreshAllAction);
        }
    }

    public void fillActionBars(IActionBars actionBars)
    {

        // Guards against repeated fillActionBars calls stacking copies of the button.
        if (actionBars.getToolBarManager().find(collapseAllAction.getId()) == null)
        {
            actionBars.getToolBarManager().add(collapseAllAction);
        }
    }

    public void updateActionBars()
    {
        updateLocalActions(); //don't call super.updateActionBars

    }

    public void handleKeyPressed(KeyEvent event)
    {
        int key = event.keyCode;
    }

    public void dispose()
    {
        ResourcesPlugin.getWorkspace();

        super.dispose();
    }
}
