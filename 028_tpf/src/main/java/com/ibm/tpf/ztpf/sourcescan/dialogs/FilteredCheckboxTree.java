/*
 * A FilteredTree whose viewer mirrors every checked and grayed state change in two vectors, so
 * state survives while the filter hides items. getChecked and getGrayed answer from those vectors
 * rather than the widget, and each setter updates them before delegating to the superclass. A user
 * click on an item checks or unchecks its whole subtree and recomputes the checked and grayed
 * state of every ancestor. After every refresh, the tracked checked items are re-applied to the
 * rebuilt widget and the same parent propagation is run again.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * A FilteredTree whose viewer is a NotifyingCheckboxTreeViewer, which
 * tracks checked and grayed items and listens via the ICheckStateListener.
 */
public class FilteredCheckboxTree extends FilteredTree
{
	protected Text filterText;
	/**
     * Create a new instance of the receiver.
     * 
     * @param parent the parent <code>Composite</code>
     */
    protected FilteredCheckboxTree(Composite parent) {
        super(parent, true);
    }
    
    /**
     * Create a new instance of the receiver with the supplied filter.
     * 
     * @param parent the parent <code>Composite</code>
     * @param treeStyle the style bits for the <code>Tree</code>
     * @param filter the filter to be used
     */
    protected FilteredCheckboxTree(Composite parent, int treeStyle, PatternFilter filter){
        super(parent, treeStyle, filter, true);
    }
	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.FilteredTree#doCreateTreeViewer(org.eclipse.swt.widgets.Composite, int)
	 */
	protected CheckboxTreeViewer doCreateTreeViewer(Composite parent, int style) 
	{
        // FilteredTree calls this factory to build its viewer, which is why the cast in getViewer
        // holds.
        return new NotifyingCheckboxTreeViewer(parent, style);
	}
	
	public NotifyingCheckboxTreeViewer getViewer()
	{
		return (NotifyingCheckboxTreeViewer)treeViewer;
	}
	
    public class NotifyingCheckboxTreeViewer extends CheckboxTreeViewer implements ICheckStateListener
    {
    	/**
    	 * These vectors are the authoritative check state and include elements the filter
    	 * currently hides.
    	 */
    	Vector<Object> checkedItems = new Vector<Object>();
    	Vector<Object> grayedItems = new Vector<Object>();
    	
    	/**
		 * @param parent
		 * @param style
		 */
		public NotifyingCheckboxTreeViewer(Composite parent, int style) 
		{
			super(parent, style);
			// The viewer listens to its own check events so that user clicks propagate down and up
			// the tree.
			addCheckStateListener(this);
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
		 */
		public void checkStateChanged(CheckStateChangedEvent event) 
		{
		    Object modifiedElement = event.getElement();
		    boolean checked = event.getChecked();
			NotifyingCheckboxTreeViewer viewer = (NotifyingCheckboxTreeViewer)event.getSource();
			if (viewer != null && modifiedElement != null)
			{
				// Children are updated before parents, so the parent calculation sees the
				// children's new states.
				viewer.checkChildren(modifiedElement, checked);	
				viewer.checkParents(viewer.getParentElement(modifiedElement), checked, false);
			}
		}
		/**
		 * Updates the checked and grayed state of the given parent and
		 * its ancestors based on the state of their children.
		 */
		private void checkParents(Object parentItem, boolean childChecked, boolean childGrayed)
		{
		    // Recursion stops once it passes the root.
		    if (parentItem == null) 
		    {
		    	return; 
		    }
	
		    // Example: a parent whose children are [checked, unchecked], with the changed child
		    // checked, finds a mismatch and becomes checked and grayed; if all children match, it
		    // takes the child's plain state.
		    boolean parentChecked = childChecked;
		    boolean parentGrayed = childGrayed;	
		    // Check all the parent's children;
		    // if any is grayed or differs from this child's state,
		    // then the parent must be gray
		    
		    if (!childGrayed)
		    {
			    Object[] children = getRawChildren(parentItem);
			    for (int i=0; i<children.length; i++) 
		    	{
		            // Reads the tracked vectors, so children hidden by the filter count too.
		            if(getGrayed(children[i]) || (getChecked(children[i]) != childChecked)) 
		            {
		                parentChecked = true;
		                parentGrayed = true;
		                break;
		            }
			    }
		    }
		    else
		    {
		    	// A grayed child makes every ancestor checked and grayed without inspecting
		    	// siblings.
		    	parentChecked = true;
		    	parentGrayed = true;	
		    }
		    setChecked(parentItem, parentChecked);
		    setGrayed(parentItem, parentGrayed);
		    checkParents(getParentElement(parentItem), parentChecked, parentGrayed);
		}
		/**
		 * Uses getRawChildren, which ignores filters, so descendants hidden by the filter change
		 * too.
		 */
		private void checkChildren(Object item, boolean checked)
		{
			setGrayed(item, false); // unset any gray
			setChecked(item, checked); // what you are
			Object[] children = getRawChildren(item);
		    for (int i = 0; i < children.length; i++) {
		        checkChildren(children[i], checked);
		    }
		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.StructuredViewer#refresh()
		 * Calls super refresh but also performs sendCheckStateChangeEvents method.
		 */
		public void refresh() 
		{
			// Refresh rebuilds the items, so check marks are re-applied from checkedItems
			// afterwards.
			super.refresh();
			if(checkedItems != null && checkedItems.size() > 0){
				sendCheckStateChangedEvents();
			}
		}

		public void refresh(boolean updateLabels) 
		{
			super.refresh(updateLabels);
			if(checkedItems != null && checkedItems.size() > 0){
				sendCheckStateChangedEvents();	
			}
		}
		
		/**
		 * Send the checkStateChangedEvents after a refresh, re-checking
		 * the tracked checked items.
		 */
		private void sendCheckStateChangedEvents()
		{
			Object oldParent = null;
			Object currentParent = null;
			CheckStateChangedEvent lastCheckedEvent = null;
			// Iterates over a copy, because checkStateChanged calls setChecked, which alters
			// checkedItems.
			Vector<Object> tempCheckedItems = new Vector<Object>(checkedItems);	
			Iterator<Object> iter = tempCheckedItems.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				currentParent = getParentElement(element);
		    	// One propagation runs per run of consecutive items with the same parent; e.g. A1
		    	// and A2 under A, then B1 under B: the A2 event fires on reaching B1, and the B1
		    	// event fires after the loop.
		    	if (lastCheckedEvent != null && currentParent != null && oldParent != null )
		    	{   // Any time the parent changes, notify.  
		    		if (	!currentParent.equals(oldParent))
		    		{
		    			checkStateChanged(lastCheckedEvent);
		    			lastCheckedEvent = null;
		    		}
		    	}
				// Grayed items are neither re-checked here nor used as the pending event;
				// super.setChecked leaves the tracked vector untouched.
				if (!grayedItems.contains(element)){
					super.setChecked(element, true);
		    		lastCheckedEvent = new CheckStateChangedEvent(this, element, true);
				}
				oldParent = currentParent;
			}
	    	// Flushes the last pending event, which the loop never reaches.
	    	if (lastCheckedEvent != null)
	    	{
	    		checkStateChanged(lastCheckedEvent);
	    	}
		}

		/**
		 * Answers from the tracked vector, so a filtered-out element still reports its state.
		 */
		public boolean getChecked(Object element) {
			if(checkedItems == null){
				return false;
			} else {
				return checkedItems.contains(element);
			}
		}

		public Object[] getCheckedElements() {
			if(checkedItems == null){
				return new Object[0];
			} else {
				return checkedItems.toArray();
			}			
		}

		public boolean getGrayed(Object element) {
			if(grayedItems == null){
				return false;
			} else {
				return grayedItems.contains(element);
			}
		}

		public Object[] getGrayedElements() {
			if(grayedItems == null){
				return new Object[0];
			} else {
				return grayedItems.toArray();
			}		
		}

		/**
		 * The vector is updated even when the widget has no item for the element, in which case
		 * the superclass returns false.
		 */
		public boolean setChecked(Object element, boolean state) {
			if (element == null) {
				return false;
			}
			if(state){
				if(!checkedItems.contains(element)){
					checkedItems.add(element);
				}
			} else {
				if(checkedItems.contains(element)){
					checkedItems.remove(element);
				}
			}
			return super.setChecked(element, state);
		}

		/**
		 * Replaces the tracked list wholesale with the given elements.
		 */
		public void setCheckedElements(Object[] elements) {
			if(elements == null){
				return;
			}
			super.setCheckedElements(elements);
			checkedItems.removeAllElements();
			for(int i=0;i<elements.length;i++){
				checkedItems.add(elements[i]);
			}
		}

		/**
		 * Gray-checking adds the element to both vectors, and clearing removes it from both.
		 */
		public boolean setGrayChecked(Object element, boolean state) {
			if (element == null) {
				return false;
			}
			if(state){
				if(!checkedItems.contains(element)){
					checkedItems.add(element);
				}
				if(!grayedItems.contains(element)){
					grayedItems.add(element);
				}
			} else {
				if(checkedItems.contains(element)){
					checkedItems.remove(element);
				}
				if(grayedItems.contains(element)){
					grayedItems.remove(element);
				}
			}
			return super.setGrayChecked(element, state);
		}
		public boolean setGrayed(Object element, boolean state) {
			if (element == null) {
				return false;
			}
			if(state){
				if(!grayedItems.contains(element)){
					grayedItems.add(element);
				}
			} else {
				if(grayedItems.contains(element)){
					grayedItems.remove(element);
				}
			}
			return super.setGrayed(element, state);
		}
		public void setGrayedElements(Object[] elements) {
			if(elements == null){
				return;
			}
			super.setGrayedElements(elements);
			grayedItems.removeAllElements();
			for(int i=0;i<elements.length;i++){
				grayedItems.add(elements[i]);
			}
		}
		/**
		 * Walks every ancestor through getParentElement, updating the tracked gray state for each.
		 */
		public boolean setParentsGrayed(Object element, boolean state) {
			if (element == null) {
				return false;
			}
			Object parent = getParentElement(element);
			while(parent != null){
				if(state){
					if(!grayedItems.contains(parent)){
						grayedItems.add(parent);
					}
				} else {
					if(grayedItems.contains(parent)){
						grayedItems.remove(parent);
					}
				}
				parent = getParentElement(parent);
			}
			return super.setParentsGrayed(element, state);
		}
		/**
		 * Also tracks the checked state of the whole subtree.
		 */
		public boolean setSubtreeChecked(Object element, boolean state) {
			if (element == null) {
				return false;
			}
			checkChildrenForSubTree(element, state);
			return super.setSubtreeChecked(element, state);
		}
		private void checkChildrenForSubTree(Object element, boolean state){
			if (element == null) {
				return;
			}
			if(state){
				if(!checkedItems.contains(element)){
					checkedItems.add(element);
				}
			} else {
				if(checkedItems.contains(element)){
					checkedItems.remove(element);
				}
			}
			Object[] children = getRawChildren(element);
			for(int i = 0; i < children.length; i++){
				checkChildrenForSubTree(children[i], state);
			}
		}
    }
}
