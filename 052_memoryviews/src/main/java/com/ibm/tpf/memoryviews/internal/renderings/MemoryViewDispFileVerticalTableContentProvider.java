/*
 * Flattens the children of an element into one list of their non-padding MemoryMap descendants, in
 * depth-first order, and writes the list to the debug trace unless the caller turns tracing off.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import java.util.ArrayList;

public class MemoryViewDispFileVerticalTableContentProvider extends MemoryViewDispFileContentProvider {

	public MemoryViewDispFileVerticalTableContentProvider(AbstractMemoryMapRendering contentRendering) {
		super(contentRendering);
	}

	/*
	 * Returns all non-padding descendants of the element's children as one flat list
	 */
	public Object[] getChildren(Object parentElement) {
		return getChildren(parentElement, true);
	}
	
	/**
	 * The flag lets subclasses reuse the flat list and trace their own result instead.
	 */
	protected Object[] getChildren(Object parentElement, boolean enableTrace) {
		Object[] memoryChildren = super.getChildren(parentElement);
		if ( memoryChildren == null || memoryChildren.length == 0 ) {
			return memoryChildren;
		}
		
		ArrayList<Object> children = new ArrayList<Object>();
		for (int i = 0; i < memoryChildren.length; i++) {
			// Each top-level child is only a starting point. Its descendants are added, but the
			// child itself is not.
			getAllChildren(children, memoryChildren[i]);
		}
		
		if ( enableTrace ) {
			TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItems(children.toArray(), this.memoryRendering);
		}
		
		return children.toArray();
	}
	
	private ArrayList<Object> getAllChildren(ArrayList<Object> childrenList, Object parentElement) {
		Object[] memoryChildren = super.getChildren(parentElement);
		if ( memoryChildren == null || memoryChildren.length == 0 ) {
			return childrenList;
		}
		
		for (int i = 0 ; i < memoryChildren.length; i++) {
			
			// Children that are not MemoryMaps are skipped along with their subtrees. A padding
			// map is left out, but the walk still goes below it.
			if (memoryChildren[i] instanceof MemoryMap) {
				if ( !(((MemoryMap)memoryChildren[i]).getType().equals("PADDING")) ) {
					childrenList.add(memoryChildren[i]);
				}
				getAllChildren(childrenList, memoryChildren[i]);
			}
		}
		return childrenList;
	}
}
