/*
 * Tells a checkbox tree that only TPFFile items count as selection targets, that every item's
 * children should be checked with it, and what progress text to show while a container is being
 * fetched.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ExtendedString;

/**
 * This is the selection helper for all files. It only targets <b>leaf</b> files.
 */
class AllFilesSelectionHelper implements ICheckBoxTreeSelectionHelper
{
    /**
     * Any TPFFile is a target; containers and other objects are not.
     */
    public boolean isTargetType(Object tree_item)
    {
        boolean add_to_list = false;
        if (tree_item instanceof TPFFile)
        {
            add_to_list = true;
        }
        return add_to_list;
    }
    
    /**
     * @see ICheckBoxTreeSelectionHelper#getProgressMessage(Object)
     */
    public String getProgressMessage(Object next)
    {
        String message=null;
        // Only containers get a message; files and other objects return null.
        if (next instanceof AbstractTPFRootResource && !(next instanceof TPFFile))
        {
            AbstractTPFRootResource resource = (AbstractTPFRootResource)next;
            // The fetching text has its %# markers filled with getResourceName for the resource
            // and then the resource's own name.
            message = ExtendedString.substituteVariables("%#", //$NON-NLS-1$
                                                         false,
                                            TPFProjectNavigatorCheckboxBrowser.S_FETCHING_ITEM,
                                            new String[] { TPFProjectNavigatorCheckboxBrowser.getResourceName(resource),
                                                           resource.getName() });
        }
        return message;
    }

    /**
     * @see ICheckBoxTreeSelectionHelper#shouldCheckChildren(Object)
     */
	public boolean shouldCheckChildren(Object tree_item) 
	{
		// Always true, so checking any item also checks everything below it.
		return true;
	}
}
