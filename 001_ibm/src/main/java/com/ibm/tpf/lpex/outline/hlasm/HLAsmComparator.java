package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.hlasm.model.CategoryList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Sorting class for the HLAsm editor outline view.  It is the same as the normal 
 * viewer comparator except that category lists keep their original order.
 *
 */
public class HLAsmComparator extends ViewerComparator {

	/**
	 * This implementation is same as the base class
	 * implementation, but it treats category lists as equal.
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		// Only e1 is checked. Answering 0 lets a stable sort keep category lists in the order the
		// content provider gave.
		if (e1 instanceof CategoryList) {
			return 0;
		}
		else {
			return super.compare(viewer, e1, e2);
		}
	}	

}
