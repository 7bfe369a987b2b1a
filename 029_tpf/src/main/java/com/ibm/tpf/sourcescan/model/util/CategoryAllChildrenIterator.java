package com.ibm.tpf.sourcescan.model.util;

import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;

import java.util.Iterator;
import java.util.Vector;

/**
 * CategoryModelObject Iterator.
 */
public class CategoryAllChildrenIterator implements Iterator {

    private Vector<ICodeScanModelObject> stack = new Vector<ICodeScanModelObject>();
    
    /**
     * Construct iterator.
     * 
     * @param category
     *            A category.
     */
    public CategoryAllChildrenIterator(CategoryModelObject category) {
        if (category != null) {
            stack.addElement(category);
        }
    }

    /**
     * Return whether the stack has uniterated nodes (rules and categories)
     */
    public boolean hasNext() {
        //returns whether there are any remaining unvisited nodes in the stack.
        return !(stack.isEmpty());
    }

    /**
     * Returns the next node from the stack and pushes its children to be processed.
     */
    public Object next() {
        ICodeScanModelObject next = null;
        
        if (!stack.isEmpty()) {
            
            next = stack.lastElement();
            
            //remove the element being processed.
            stack.removeElementAt(stack.size() - 1);
            
            ICodeScanModelObject[] children = next.getChildren();

            if ((children != null) && children.length > 0) {
                
                //add children to the stack to be processed.
                for (int i = 0; i < children.length; i++) {
                    stack.addElement(children[i]);
                }
            }
        }

        return next;
    }

    /**
     * Does nothing.
     */
    public void remove() {
        //Operation unsupported.
    }

}
