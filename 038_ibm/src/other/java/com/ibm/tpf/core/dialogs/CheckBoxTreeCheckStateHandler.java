package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

/**
 * This class is used to associate a check state handler with a CheckboxTreeViewer. It manages the
 * recursive semantics of the tree (i.e. checking a parent causes its children to be checked, and
 * unchecking a parent causes its children to be unchecked).
 */
public class CheckBoxTreeCheckStateHandler implements ICheckStateListener, ITreeViewerListener
{

    private CheckboxTreeViewer checkbox_tree; // the tree that we're managing

    // flag to tell us whether we can ignore check state change
    // events, this is necessary since we will update all decendents
    // when a node is checked.
    private boolean ignore_check_deltas = false;

    // keeps track of all nodes which have been previously expanded.
    private Vector previously_expanded_items = new Vector();
    // used to decode tree elements
    private ITreeContentProvider object_decoder;

    /**
     * Replaced on every getCheckedTreeItems() call. addAllLeavesFromTreeItem() dereferences it
     * without a null check, so callers must pass a non-null helper.
     */
    ICheckBoxTreeSelectionHelper selection_helper = null;

    /**
     * Constructor other classes will use to construct one of these objects.
     * 
     * @param checkbox_tree - tree that will have the custom check handling support
     * @param decoder - used to identify items in the tree
     */
    public CheckBoxTreeCheckStateHandler(CheckboxTreeViewer checkbox_tree, 
        ITreeContentProvider decoder)
    {
        this.checkbox_tree = checkbox_tree;
        object_decoder = decoder;
        // Registers for both check and expansion events. The listeners are never removed here.
        checkbox_tree.addCheckStateListener(this);
        checkbox_tree.addTreeListener(this);
    }

    /**
     * Method inherited from ICheckStateListener interface, which is notified when the check state
     * of a node is modified. We ignore any events that it gets sent during a time when we are doing
     * an update of all descendent nodes (since they may be modified while we're doing updates
     * internally).
     * 
     * @param event - structure which tells us which node's check state was changed
     */
    public void checkStateChanged(CheckStateChangedEvent event)
    {
        // The flag is cleared only after the recursive update finishes, so nested events from that
        // update are dropped.
        if (!ignore_check_deltas)
        {
            Object changed_element = event.getElement();
            // set this flag to ensure we ignore any deltas we generate while updating the tree in
            // the code below.
            ignore_check_deltas = true;
            // update all children which have been created to be in the same state as this item.
            updateAllCreatedChildren(checkbox_tree, changed_element, event.getChecked());
            // clear the flag now that we are done
            ignore_check_deltas = false;

            // ensure the parent node's state is "gray checked" if they have a parent
            if (object_decoder.getParent(changed_element) != null)
            {
                // After any change, even an uncheck, every ancestor up to the root is set checked
                // and grayed.
                Object parent = object_decoder.getParent(changed_element);
                while (parent != null)
                {
                    checkbox_tree.setGrayChecked(parent, true);
                    parent = object_decoder.getParent(parent);
                }
            }
        }
    }

    /**
     * Function from ITreeViewerListener which is invoked when a node in the tree is collapsed. We
     * ignore this event so that the innards are cached.
     * 
     * @param event - not used
     */
    public void treeCollapsed(TreeExpansionEvent event)
    {
        // skip this item. We want to keep the contents of it cached.
    }

    /**
     * Function from ITreeViewerListener which is called when an item in the tree is expanded. We
     * update all of the new children's checked state.
     * 
     * @param event - tells us which item was expanded
     */
    public void treeExpanded(TreeExpansionEvent event)
    {
        // Collapsed items stay in previously_expanded_items, so only the first expansion copies
        // the parent's state to its children. Later expansions keep the user's per-child choices.
        Object expanded_item = event.getElement();
        if (!isAlreadyExpanded(expanded_item))
        {
            previously_expanded_items.addElement(expanded_item);
            ignore_check_deltas = true;
            updateAllCreatedChildren(checkbox_tree, expanded_item, checkbox_tree
                .getChecked(expanded_item));
            ignore_check_deltas = false;
        }
    }

    /**
     * Helper to tell us if we've previously expanded the passed in tree item
     * 
     * @param tree_item - being checked
     * @return boolean - true => we've previously expanded it, false otherwise.
     */
    public boolean isAlreadyExpanded(Object tree_item)
    {
        boolean already_expanded = false;
        // Linear search using equals(). It is called for every node during recursion, so cost
        // grows with the number of expanded items. tree_item must not be null.
        for (int i = 0; i < previously_expanded_items.size(); i++)
        {
            if (tree_item.equals(previously_expanded_items.elementAt(i)))
            {
                already_expanded = true;
                break;
            }
        }
        return already_expanded;
    }

    /**
     * This function is recursively invoked to update all of the currently instantiated children of
     * the node who's check state was just changed.
     * 
     * @param checkbox_viewer - the viewer being worked with
     * @param parent - parent node who's check state was changed
     * @param checked - new check state of the parent
     */
    private void updateAllCreatedChildren(CheckboxTreeViewer checkbox_viewer, Object parent,
        boolean checked)
    {
        checkbox_viewer.setChecked(parent, checked);
        checkbox_viewer.setGrayed(parent, false);
        // Descends only into nodes expanded before. Children of other nodes have not been created
        // in the viewer yet, and treeExpanded() sets their state on first expansion.
        if (isAlreadyExpanded(parent))
        {
            Object[] children = object_decoder.getChildren(parent);
            for (int i = 0; children != null && i < children.length; i++)
            {
                updateAllCreatedChildren(checkbox_viewer, children[i], checked);
            }
        }
    }

    /**
     * Get a list of all target items that are checked in the tree.
     * 
     * @param progress_monitor - reports progress and cancellation, may be null
     * @param selection_helper - decides which items are collected and which children are visited
     * @return Vector - list of all target items which are currently checked.
     */
    public Vector getCheckedTreeItems(DynamicTaskProgressMonitorManager progress_monitor,
        ICheckBoxTreeSelectionHelper selection_helper) throws OperationCancelledByUserException
    {
        Vector all_checked_leaves = new Vector();
        this.selection_helper = selection_helper;
        Object root = checkbox_tree.getInput();
        Object[] top_level_children = object_decoder.getChildren(root);
        // initialize the progress monitor for top level
        if (progress_monitor != null)
        {
            progress_monitor.startSubTask(""); //$NON-NLS-1$
            // The top level is sized by its child count. A null child array counts as 0.
            progress_monitor.update((top_level_children != null) ? top_level_children.length : 0);
        }
        for (int i = 0; top_level_children != null && i < top_level_children.length; i++)
        {
            if (progress_monitor != null)
            {
                // Cancellation is checked before each top-level item and again at each node. It
                // ends the walk with OperationCancelledByUserException, and the partial result is
                // discarded.
                if (progress_monitor.isCancelled())
                {
                    throw new OperationCancelledByUserException(null);
                }
            }
            addAllLeavesFromTreeItem(top_level_children[i], checkbox_tree, all_checked_leaves,
                checkbox_tree.getChecked(top_level_children[i]), progress_monitor);
        }
        if (progress_monitor != null)
        {
            progress_monitor.doneTask(true);
            progress_monitor.finishAll();
        }
        // Items appear in depth-first order, with a parent before its children.
        return all_checked_leaves;
    }

    /*
     * Helper to recursively walk tree from the root to add all of the items which are "target"
     * element into the vector.
     */
    private void addAllLeavesFromTreeItem(Object resource, CheckboxTreeViewer checkbox_tree,
        Vector items_so_far, boolean checked, 
        DynamicTaskProgressMonitorManager progress_monitor)
        throws OperationCancelledByUserException
    {
        if (progress_monitor != null)
        {
            if (progress_monitor.isCancelled())
            {
                throw new OperationCancelledByUserException(null);
            }
        }

        if (progress_monitor != null)
        {
            progress_monitor.startSubTask(selection_helper.getProgressMessage(resource));
        }

        // An unchecked node excludes its whole subtree, even checked descendants.
        if (checked)
        {
            if (selection_helper.isTargetType(resource))
            {
                items_so_far.addElement(resource);
            }
            if (selection_helper.shouldCheckChildren(resource))
            {
                boolean assume_all_children_checked = false;
                // The viewer's state for children of a never-expanded node has not been set by
                // treeExpanded(), so they inherit the parent's check. For example, checking an
                // unexpanded folder collects every target item below it.
                if (!isAlreadyExpanded(resource))
                {
                    assume_all_children_checked = true;
                }
                Object[] children = object_decoder.getChildren(resource);
                if (progress_monitor != null)
                {
                	// Each branch ends with exactly one doneTask(), matching the startSubTask()
                	// made for this node.
                	progress_monitor.update((children != null) ? children.length : 0);
                }
                for (int i = 0; children != null && i < children.length; i++)
                {
                    addAllLeavesFromTreeItem(children[i], checkbox_tree, items_so_far,
                        (assume_all_children_checked || checkbox_tree.getChecked(children[i])),
                        progress_monitor);
                }
                if (progress_monitor != null)
                {
                    progress_monitor.doneTask(true);
                }
            }
            else
            {
                if (progress_monitor != null)
                {
                    progress_monitor.doneTask(false);
                }
            }
        }
        else
        {
            if (progress_monitor != null)
            {
                progress_monitor.doneTask(false);
            }
        }
    }

}
