package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.ORGParent;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;

/**
 * The content provider which manages the logical memory model of TPF.
 */


public class TPFMemoryBaseContentProvider extends MemoryViewBaseContentProvider {
	
	/**
	 * Constructor. 
	 * @param container
	 */
	public TPFMemoryBaseContentProvider(AbstractMemoryMapRendering container) {
		super(container);
	}
	
	/**
	 * Refresh the memory model.
	 */
	public void refreshModel() {
	    //do nothing here
	 	return;
	}
	
	/**
	 * Get the children of element, and just return the actual data-level
	 * child elements. A difference from memory map OOTB is that we extract
	 * not only the direct children but the leaf children.
	 *
	 * @param parentElement
	 * @return
	 */
	public Object[] getChildren(Object parentElement) {
		
		ArrayList<Object> childrenList = new ArrayList<Object>();
		if (!(parentElement instanceof MapElement)) {
			return childrenList.toArray();
		} else {
			getAllChildren(childrenList, (MapElement)parentElement);
		}
		//to remove the DTSECT's child is the DTSECT element, 
		//we hope the whold tree structure is: DTSECT-- element-1, element-2
		
		if (parentElement instanceof MemoryMapParent && !childrenList.isEmpty()) {
			// Depth-first collection puts the DTSECT element itself first, so dropping it leaves
			// only the DTSECT's elements.
			childrenList.remove(0); 
		}
		
		return childrenList.toArray(); 
	}

	/**
	 * Every element is a leaf; the whole subtree is already flattened into getChildren.
	 */
	public boolean hasChildren(Object element) {
		return false;
	}
	
	/**
	 * Recursively get all children elements of parent, skipping ORG parents
	 * and padding elements.
	 *
	 * @param childrenList
	 * @param parentElement
	 */
	private void getAllChildren(ArrayList<Object> childrenList, MapElement parentElement) {
		
		try {
			MapElement[] memoryChildren = parentElement.getChildren(true);
			
			if (memoryChildren == null) return;
			
			for (int i=0; i<memoryChildren.length; i++) {
				
				
				// ORG parents and PADDING entries are not listed, but the recursion below still
				// collects their descendants.
				if (!(memoryChildren[i] instanceof ORGParent) && !(memoryChildren[i].getType().equals("PADDING"))) { //$NON-NLS-1$
					childrenList.add(memoryChildren[i]);
				}
				getAllChildren(childrenList, memoryChildren[i]);
			}
			
		} catch(DebugException e) {
			// On failure the list keeps whatever was collected before the exception.
			e.printStackTrace();
		}
		return;
	}
}
