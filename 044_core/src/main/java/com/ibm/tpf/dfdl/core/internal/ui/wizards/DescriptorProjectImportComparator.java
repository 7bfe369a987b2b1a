/*
 * Orders the import tree so folders come before files: folder items get category 0 and file items
 * 1, and any element that is not a base item shares the folder category.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;

import org.eclipse.jface.viewers.ViewerComparator;

public class DescriptorProjectImportComparator extends ViewerComparator {

	
	
    public int category(Object element) {
        if (element instanceof ISupportedBaseItem){
           if (((ISupportedBaseItem) element).isFolder())
              return 0;
           return 1; //is a file
        }
        return 0;
    }
	
}
