package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

/**
 *
 * This class keeps the check state of a lazily expanded checkbox tree
 * consistent and collects the checked resources from it.
 *
 */
public class CheckBoxTreeCheckStateHandler implements ICheckStateListener, ITreeViewerListener
	{
	private CheckboxTreeViewer checkbox_tree;
	/**
	 * Set while this handler changes check state itself, so that checkStateChanged does not treat
	 * those changes as user clicks. checkItem calls checkStateChanged directly, and that call only
	 * runs its body while this flag is false.
	 */
	private boolean ignore_check_deltas = false;    // flag used to indicate when a program change is already in progress 
	/**
	 * Elements whose children have been created in the tree. Membership decides three things:
	 * whether check updates descend into an element, whether an element's children inherit its
	 * check state, and whether a first expansion copies state down. isAlreadyExpanded guards every
	 * add, so no entry is stored twice.
	 */
	private Vector previously_expanded_items = new Vector();
	private ITreeContentProvider object_decoder;
	ICheckBoxTreeSelectionHelper selection_helper = null;
	CachedTreeSelectionResults results;
	
	
	/**
	 * Registers itself as both the check listener and the expansion listener on the viewer.
	 */
	public CheckBoxTreeCheckStateHandler(CheckboxTreeViewer checkbox_tree, ITreeContentProvider decoder)
		{
		
		this.checkbox_tree = checkbox_tree;
		this.object_decoder = decoder;
		checkbox_tree.addCheckStateListener(this);
		checkbox_tree.addTreeListener(this);

		}

    //********************* Check Events ****************************************
	 /* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	  */
	public void checkStateChanged(CheckStateChangedEvent event)
		{
   		// ignore user selection events when we are in the middle of a programatic selection event
	    if (!ignore_check_deltas)
	    	{
		    // find out where the item was that was just checked
	    	Object changed_element = event.getElement();
	   	
	    	
	    	// check or uncheck all the created children (expanded items) underneath
	    	// of the selected item
	    	ignore_check_deltas = true;
	    	// Only reaches children of elements already in previously_expanded_items. Children of
	    	// collapsed, never-expanded nodes keep no state of their own.
	    	updateAllCreatedChildren(this.checkbox_tree, changed_element, event.getChecked());
	    	ignore_check_deltas = false;
	    	
       		// update the parent checkboxes to be gray
       		if (object_decoder.getParent(changed_element) != null)
       			{
       			Object parent = object_decoder.getParent(changed_element);

       			while (parent != null) // loop until we hit the top of the tree
       				{
					// Every ancestor up to the root becomes checked and grayed, on check and on
					// uncheck alike. appendCheckedItems reads gray as "descend into the children".
					checkbox_tree.setGrayChecked(parent, true);

					// iterate on up the list
					parent = object_decoder.getParent(parent);
       				}
       			}
	    	}
		}
    //****************************************************************************
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeViewerListener#treeCollapsed(java.util.EventObject)
	 */
	public void treeCollapsed(TreeExpansionEvent celeb)
		{
		// do nothing
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeViewerListener#treeExpanded(java.util.EventObject)
	 */
	public void treeExpanded(TreeExpansionEvent celeb)
		{
		// make sure we always update the check box state of the new children
		// of this element after we expand the selected node.
		
		Object expanded_item = celeb.getElement();
		
		// Only the first expansion copies the parent's state onto the new children. Later
		// expansions keep any per-child changes the user made.
		if (!isAlreadyExpanded(expanded_item))
			{
			// Recorded before the update so that updateAllCreatedChildren descends into the
			// children that were just created.
			previously_expanded_items.addElement(expanded_item);
		
			this.ignore_check_deltas = true;
			updateAllCreatedChildren(this.checkbox_tree, expanded_item, this.checkbox_tree.getChecked(expanded_item));
			this.ignore_check_deltas = false;
			}

		}
	/**
	 * Marks the node as expanded without touching any check state.
	 */
	public void treeExpandedProgramatically(Object expanded_item)
		{
		// great care must be taken when programatically expanding nodes below
		// and above the currently selected file in the tree.  If you programmatically
		// expand a node, that node will NOT check on any children which are already
		// expanded, as part of the 'lazy loading'.  Total checking of an 
		// unselected, lazy node would produce a massive GUI lag time
		if (!isAlreadyExpanded(expanded_item))
			{
			previously_expanded_items.addElement(expanded_item);
			}
		}
	
	/**
	 * Linear search that compares with equals, not identity.
	 */
	public boolean isAlreadyExpanded(Object tree_item)
		{
		boolean already_expanded = false;
		
		for (int i=0; i < previously_expanded_items.size(); i++)
		{
		if (tree_item.equals(previously_expanded_items.elementAt(i)))
			{
			already_expanded = true;
			break;
			}
		}
		return(already_expanded);
		}
	// check or uncheck all the children from the specified root (including those
	// underneath grayed cell items)
	private void updateAllCreatedChildren(CheckboxTreeViewer checkbox_viewer, Object parent, boolean checked)
		{
		checkbox_viewer.setChecked(parent, checked);
		// we don't want to check children so remove any gray checks
		// from them
		checkbox_viewer.setGrayed(parent, false);
		
		// only check expanded items - unexpanded items must be 
		// individually expanded and checked by the user
		if (isAlreadyExpanded(parent))
			{
			Object[] children = object_decoder.getChildren(parent);
		
			for (int i = 0; children != null && i < children.length; i++)
				{
				updateAllCreatedChildren(checkbox_viewer, children[i], checked);
				}
			}
		}

	// obtain the currently checked items from the tree and recursively select
	// the children of these items .  This may cause lazy expansion of items
	// not previously expanded.
	public  Vector getCheckedTreeItems(DynamicTaskProgressMonitorManager progress_monitor, ICheckBoxTreeSelectionHelper selection_helper) throws OperationCancelledByUserException
		{
		Vector all_checked_leaves = new Vector();
		 
		// use the cached results if we have them
		if (results != null)
			{
			// Any cache, even a stale one, takes precedence over walking the tree.
			all_checked_leaves = getCheckedTreeItems(results, progress_monitor, selection_helper);
			}
		else
			{

			// save a copy of the selection helper so we can use it over and over again
			this.selection_helper = selection_helper;
			
	    	Object root = this.checkbox_tree.getInput();
	    	Object[] top_level_children = this.object_decoder.getChildren(root);

	    	if (progress_monitor != null)
				{
		    	progress_monitor.startSubTask("");
		    	// One progress unit for each top-level child; null children count as 0.
		    	progress_monitor.update(top_level_children != null ? top_level_children.length : 0);
				}
	    	
	    	for (int i=0; top_level_children != null && i < top_level_children.length; i++)
	    		{
	    		if (progress_monitor != null)
	    			{
	    			if (progress_monitor.isCancelled())
	    				{
	    				throw new OperationCancelledByUserException(null);	    				
	    				}
	    			}
	    		
				// Top-level items start from their own check state, with forceChecked false.
				this.addAllLeavesFromTreeItem(top_level_children[i], checkbox_tree, all_checked_leaves, this.checkbox_tree.getChecked(top_level_children[i]), false, progress_monitor);
	    		}
	    	if (progress_monitor != null)
				{
	    		progress_monitor.doneTask(true);
		    	progress_monitor.finishAll();  // this is a long update, need to make sure the tasks are all finished 
				}
			}
    	
		return(all_checked_leaves);
		}
	
    // obtain all the items which are actually selected at the highest
    // level possible.  This is what gets displayed to the user.
    public Vector getOuterMostCheckedItems()
    	{
    	Vector checkedItems = new Vector();
    	        	
    	Object rootInput = this.checkbox_tree.getInput();
		Object[] itemsToInvestigate = this.object_decoder.getChildren(rootInput);

		for (int i=0; itemsToInvestigate != null && i < itemsToInvestigate.length; i++)
			{
 			appendCheckedItems(itemsToInvestigate[i], checkedItems);
			}
		
        return(checkedItems);
        }
    
    private void appendCheckedItems(Object parent, Vector listSoFar)
    	{
    	if (parent != null && this.checkbox_tree.getChecked(parent))
    		{
    		if (checkbox_tree.getGrayed(parent))
    			{
    			Object[] itemsToInvestigate = this.object_decoder.getChildren(parent);
    			
    			for (int i=0; itemsToInvestigate != null && i < itemsToInvestigate.length; i++)
    				{
    				Object next = itemsToInvestigate[i];
    				
    				appendCheckedItems(next, listSoFar);
    				}
    			}
    		else // no gray checkbox - check the parent (same as leaves)
	    		{
	    		listSoFar.addElement(parent);
	    		}
    		}
    	}

	/**
	 * Each call starts one subtask and ends exactly one task: doneTask(true) after visiting
	 * children, doneTask(false) otherwise. selection_helper must already be set.
	 */
	private void addAllLeavesFromTreeItem(Object resource, CheckboxTreeViewer checkbox_tree, Vector items_so_far, boolean checked, boolean forceChecked, DynamicTaskProgressMonitorManager progress_monitor) throws OperationCancelledByUserException
		{
		if (progress_monitor != null)
			{
			if (progress_monitor.isCancelled())
				{
				throw new OperationCancelledByUserException(null);	    				
				}
			progress_monitor.startSubTask(selection_helper.getProgressMessage(resource));
			}
		
		if (checked)  // parent item is checked
			{
			
			if (selection_helper.isTargetType(resource))
				{
				items_so_far.addElement(resource);
				}
				
			if (selection_helper.shouldCheckChildren(resource))
				{
				Object[] children = new Object[0];
				
				// this item may or may not have been expanded.  Check to see if
				// the item is in the list before we decide to grab children
				boolean assume_all_children_checked = forceChecked;
				
				if (!forceChecked)
					{
					// A checked node that was never expanded has children with no state of their
					// own, so all of them count as checked. For example, a checked collapsed
					// folder with 3 files yields all 3 files.
					assume_all_children_checked = isAlreadyExpanded(resource) ? false : true; // if the parent item has not yet been expanded by the tree, we will assume all its children need to be checked
					children = this.object_decoder.getChildren(resource);
					}
				else
					{
					// force loading of lazy children - I'm not sure how deliberate the 
					// warning about using non-API classes is meant to be, but it seems like
					// the only real option available.  The method getChildren does
					// exist in all valid instances of forceChecked = true 
					if (resource instanceof AbstractTPFResource)
						{
						// Here children come from getChildren, which loads them even if never
						// shown. Non-AbstractTPFResource items contribute no children.
						children = ((AbstractTPFResource)resource).getChildren();
						}
					}
				
				if (progress_monitor != null)
					{
			    	progress_monitor.update(children != null ? children.length : 0);
					}
				
				for (int i=0; children != null && i < children.length; i++)
					{
					// With forceChecked true, assume_all_children_checked is also true, so the
					// whole subtree is treated as checked.
					addAllLeavesFromTreeItem(children[i], checkbox_tree, items_so_far, assume_all_children_checked || checkbox_tree.getChecked(children[i]), forceChecked, progress_monitor);	
					}
		    	if (progress_monitor != null)
					{
		    		progress_monitor.doneTask(true);
					}

				}
			else if (progress_monitor != null)
				{
	    		progress_monitor.doneTask(false);
				}
			}
		else if (progress_monitor != null)// the parent is not checked
			{
    		progress_monitor.doneTask(false);
			}
		}
	
	
	

	
	//********************* START CODE FOR RECALCULATION OPTIMIZATION
	// In order to support the use of the tree while user clicks the pulldown menu, we
	// need to be able to keep a lightweight cached version of the currently checked
	// status of the tree (assuming tree is unchanged).  In this way, we won't
	// recalculate the checked status of the tree if there was not a change
	// in which checkboxes where selected.  If the user has expanded any new items,
	// we need to recalculate the entire tree checked status starting at that point.
	
	// These 2 methods do the work of caching the last clicked tree state
    public void cacheTreeState(ICheckBoxTreeSelectionHelper selection_helper)
		{
		// Replaces any earlier cache. This class never sets results back to null.
		this.results = new CachedTreeSelectionResults();
	
    	Object root = this.checkbox_tree.getInput();
    	Object[] top_level_children = this.object_decoder.getChildren(root);
    	
    	// in most cases, the checkbox tree has an 'invisible' root node which
    	// represents the parent tree (project) or workspace.  Use this information
    	for (int i=0; top_level_children != null && i < top_level_children.length; i++)
    		{
    		addCheckedChildren(top_level_children[i], checkbox_tree, this.results, selection_helper, this.checkbox_tree.getChecked(top_level_children[i]));
    		}
		}
//******************************************************************************
    private void addCheckedChildren(Object resource, CheckboxTreeViewer checkbox_tree, CachedTreeSelectionResults resultsSoFar, ICheckBoxTreeSelectionHelper selection_helper, boolean checked)
		{
		if (checked)
			{
			
			if (selection_helper.shouldCheckChildren(resource))
				{
				boolean expanded = this.isAlreadyExpanded(resource);
				
				if (expanded)
					{
					if (selection_helper.isTargetType(resource))
						{
						resultsSoFar.expandedAndChecked.addElement(resource);
						}
					
					// this item may or may not have been expanded.  Check to see if
					// the item is in the list before we decide to grab children
					boolean assume_all_children_checked = false;
					
					assume_all_children_checked = isAlreadyExpanded(resource) ? false : true; // if the parent item has not yet been expanded by the tree, we will assume all its children need to be checked
					
					Object[] children = this.object_decoder.getChildren(resource);
					
					for (int i=0; children != null && i < children.length; i++)
						{
						addCheckedChildren(children[i], checkbox_tree, resultsSoFar, selection_helper, assume_all_children_checked || checkbox_tree.getChecked(children[i]));	
						}
					}
				else
					{
					resultsSoFar.notExpanded.addElement(resource);
					}
				}
			else if (selection_helper.isTargetType(resource))
				{
				resultsSoFar.expandedAndChecked.addElement(resource);
				}

			}
		}
    // complete the cached results by loading the checked items which
    // had not yet been expanded when the tree state was cached.
    private Vector getCheckedTreeItems(CachedTreeSelectionResults cachedResults, DynamicTaskProgressMonitorManager progress_monitor, ICheckBoxTreeSelectionHelper selection_helper) throws OperationCancelledByUserException
    	{
    	this.selection_helper = selection_helper;
    	// Loaded items are appended to a copy, so the cache stays as it was for the next call.
    	Vector checkedSoFar = new Vector(cachedResults.expandedAndChecked);
    	Vector stillToCheck = cachedResults.notExpanded;
		
    	if (progress_monitor != null)
			{
	    	progress_monitor.startSubTask("");
	    	progress_monitor.update(stillToCheck != null ? stillToCheck.size() : 0);
			}
		
		for (int i=0; stillToCheck != null && i < stillToCheck.size(); i++)
			{
    		if (progress_monitor != null)
    			{
    			if (progress_monitor.isCancelled())
    				{
    				throw new OperationCancelledByUserException(null);	    				
    				}
    			}
    		
			// Everything under a cached unexpanded item is taken as checked and loaded through
			// getTPFChildren.
			this.addAllLeavesFromTreeItem(stillToCheck.elementAt(i), checkbox_tree, checkedSoFar, true, true, progress_monitor);
			}
		
    	if (progress_monitor != null)
			{
    		progress_monitor.doneTask(true);
	    	progress_monitor.finishAll();
			}
    	
		return(checkedSoFar);
    	}
    
    // clear the tree and check the items of the given selection, skipping
    // items which already have a selected ancestor
    public void setInitialSelection(ISelection selection)
    	{
    	// Both check and gray state are cleared, so only the given selection remains.
    	this.checkbox_tree.setCheckedElements(new Object[0]);
    	this.checkbox_tree.setGrayedElements(new Object[0]);
    	
    	if (selection != null && selection instanceof IStructuredSelection)
    		{
    		Vector itemsToSelect = new Vector();
    		IStructuredSelection initialSelection = (IStructuredSelection)selection;
    		Iterator selectionIterator = initialSelection.iterator();
    		
    		while (selectionIterator.hasNext())
    			{
    			Object next = selectionIterator.next();
    			Object parent = this.object_decoder.getParent(next);
    			boolean included = false;
    			
    			// walk up the tree looking for an ancestor which is already selected
    			while (parent != null && !included)
    				{
    				// Only ancestors that came earlier in the iteration are found. A child listed
    				// before its own parent stays in the list alongside it.
    				included = itemsToSelect.contains(parent);
    				parent = this.object_decoder.getParent(parent);
    				}
    			
    			if (!included)
    				{
    				itemsToSelect.addElement(next);
    				}
    			}
    		
    		if (this.checkbox_tree != null && itemsToSelect != null)
    			{
    			for (int i=0; i < itemsToSelect.size(); i++)
    				{
    				if (itemsToSelect.elementAt(i) != null)
    					{
    					// mark the ancestors as expanded so the check state reaches them
    					Object parent = this.object_decoder.getParent(itemsToSelect.elementAt(i));
    					
    					// Marks containing ancestors as expanded so that checkStateChanged can
    					// descend to this item. Afterwards a real user expansion of these nodes no
    					// longer copies state down.
    					while (parent != null && this.object_decoder.hasChildren(parent))
    						{
    						treeExpandedProgramatically(parent);
    						parent = this.object_decoder.getParent(parent);
    						}
    					
    					checkItem(itemsToSelect.elementAt(i), true);
    					}
    				}
    			}
    		}
    	}
    
    /**
     * Only the top call fires the synthetic event that grays the ancestors. Descendants are
     * checked with fireEvents false.
     */
    private void checkItem(Object item, boolean fireEvents)
    	{
    	if (item != null)
    		{
    		this.checkbox_tree.setChecked(item, true);
    		
    		if (fireEvents)
    			{
    			CheckStateChangedEvent changeEvent = new CheckStateChangedEvent(this.checkbox_tree, item, true);
    			checkStateChanged(changeEvent);
    			}
    		
    		if (isAlreadyExpanded(item))
    			{
    			Object[] children = this.object_decoder.getChildren(item);
    			
    			for (int i=0; i < children.length; i++)
    				{
    				checkItem(children[i], false);
    				}
    			}
    		}
    	}
	}
