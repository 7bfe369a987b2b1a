package com.ibm.tpf.core.dialogs;

/**
 * This class provides an interface to allow the content provider 
 * and viewer to report and manage the state of the information in the tree menu
 * synchronized with the check box state at the time the various traversal read
 * and write operations take place.
 */
public interface ICheckBoxTreeSelectionHelper
{
    /**
     * @return true when the type of the passed object is the target type.  This
     * should only be true when retreiving leaf nodes during a traversal.
     */
    public boolean isTargetType(Object tree_item);
    
    /**
     * The display message that should be presented for this type of data.
     */
    public String getProgressMessage(Object next);

    /**
     * @return true if the passed object leads to leaf nodes of a 
     * traversal in any way shape or form, otherwise return false.
     */
    public boolean shouldCheckChildren(Object tree_item);
}
