package com.ibm.tpf.core.dialogs;

import java.util.Vector;

/**
 * Helper class for caching checkbox tree selection results
 * <p>
 * When setting checked and greyed elements in the tree, there are some 
 * elements, those marked as expandable but that have not yet been expanded
 * that cannot be set directly into the tree via check element because
 * SWT tree will only accept checked and greyed elements contingent on 
 * the subtree of those elemements being expanded.
 * <p>
 * As a result, we have to expand these elements and all their parents and 
 * then re-attempt the checked and greyed elements.
 * 
 */
class CachedTreeSelectionResults
{
    // a list of result elements that are expanded an can thus be
    // checked and greyed properly
    Vector expandedAndChecked = new Vector();
    
    // a list of result elements that have not been expanded which
    // we cannot set into the tree. 
    // <p>
    // We will do it later by expanding the parents of these 
    Vector notExpanded = new Vector();

    /**
     * Both lists start empty; callers fill the package-visible fields directly.
     */
    public CachedTreeSelectionResults()
    {
    }
}
