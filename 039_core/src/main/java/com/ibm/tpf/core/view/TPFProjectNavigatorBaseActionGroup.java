package com.ibm.tpf.core.view;

import com.ibm.tpf.core.util.SelectionUtil;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.actions.ActionGroup;

/**
 * This is the Base Action group that all actions for when TPF projects are
 * selected
 */
public abstract class TPFProjectNavigatorBaseActionGroup extends ActionGroup
{
    /**
     * Copyright
     */
    public static final String Copyright = "© Copyright IBM Corp. 2003, 2010  All Rights Reserved."; //$NON-NLS-1$

    /**
     * The context menu's tree viewer
     */
    protected TreeViewer tpfCommonNavigator;

    /**
     * Constructor for TPFProjectNavigatorBaseActionGroup
     * @param navigator is the common navigator object
     */
    public TPFProjectNavigatorBaseActionGroup(TreeViewer navigator)
    {
        // The viewer must be stored before makeAllActions(), because subclasses read it while they
        // build their actions. Subclass field initializers have not run yet at this point.
        tpfCommonNavigator = navigator;
        makeAllActions();
    }

    /**
     * Returns the current selection converted into an IResource selection.
     * Convenience method provided by base class.
     */
    public IStructuredSelection getContextIResourceSelection()
    {
        // The TPF selection is converted to its IResource form. Elements with no IResource can
        // make the result smaller than the TPF selection; the selection checks below depend on
        // that difference in size.
        return SelectionUtil.convertIntoIResourceSelection(getContextTPFSelection());
    }

    /**
     * Returns the current selection. Convenience method provided by base class.
     */
    public IStructuredSelection getContextTPFSelection()
    {
        // This requires a context that has been set and whose selection is an
        // IStructuredSelection. Otherwise the call or the cast fails.
        return (IStructuredSelection)getContext().getSelection();
    }

    /**
     * Lazy create all actions and group contribution items.
     */
    protected abstract void makeAllActions();

    /**
     * Update actions owned directly by us.
     * <p>
     * Passes the current IResource and TPF selections to
     * updateLocalIResourceActions() and updateLocalTPFActions().
     */
    protected void updateLocalActions()
    {
        // update our local actions...
        IStructuredSelection iresourceSSel = getContextIResourceSelection();
        // Both selections come from the same context, so the two update hooks see one consistent
        // selection.
        IStructuredSelection tpfSSel = getContextTPFSelection();

        updateLocalIResourceActions(iresourceSSel);
        updateLocalTPFActions(tpfSSel);
    }

    /**
     * Update actions owned directly by us that depend on the IResource selection.
     * 
     * @param iresourceSSel the IResource selection object to check for
     */
    protected abstract void updateLocalIResourceActions(final IStructuredSelection iresourceSSel);

    /**
     * Update actions owned directly by us that depend on the TPF selection.
     * 
     * @param tpfSSel the TPF selection object to check for
     */
    protected abstract void updateLocalTPFActions(final IStructuredSelection tpfSSel);

    /**
     * Runs the default action dependent on the currently selected object
     */
    public void runDefaultAction(IStructuredSelection selection)
    {
    }

    /**
     * Handles key presses. Does nothing by default.
     * @see org.eclipse.ui.actions.ActionGroup#handleKeyPressed(KeyEvent)
     */
    public void handleKeyPressed(KeyEvent event)
    {
    }

    /**
     * Checks if a mixed selection (local+remote objects) or not
     * @param tpfSSel the TPF selection object to check for
     * @param iresourceSSel the IResource selection object to check for
     */
    protected boolean isMixedSelection(IStructuredSelection tpfSSel,
                                       IStructuredSelection iresourceSSel)
    {
        // The selection is mixed when some elements convert and some do not. For example, 3 TPF
        // items with 2 IResources is mixed. An empty selection is never mixed.
        if (!iresourceSSel.isEmpty() && (tpfSSel.size() != iresourceSSel.size()))
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this is a full remote selection.
     * @param tpfSSel the TPF selection object to check for
     * @param iresourceSSel the IResource selection object to check for
     */
    protected boolean isRemoteSelection(IStructuredSelection tpfSSel,
                                        IStructuredSelection iresourceSSel)
    {
        // The selection is fully remote when something is selected but nothing converts. For
        // example, 3 TPF items with 0 IResources is remote, while 0 and 0 is not.
        if (iresourceSSel.isEmpty() && !tpfSSel.isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this is a full local selection.
     * @param tpfSSel the TPF selection object to check for
     * @param iresourceSSel the IResource selection object to check for
     */
    protected boolean isLocalSelection(IStructuredSelection tpfSSel,
                                       IStructuredSelection iresourceSSel)
    {
        // The selection is fully local when every element converts. For example, 3 TPF items with
        // 3 IResources is local. An empty selection is neither local, remote nor mixed.
        if (!iresourceSSel.isEmpty() && (tpfSSel.size() == iresourceSSel.size()))
        {
            return true;
        }
        return false;
    }
}
