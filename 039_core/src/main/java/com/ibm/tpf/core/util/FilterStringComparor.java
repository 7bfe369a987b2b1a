package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.HFSFilterString;
import com.ibm.tpf.util.FilePatternMatcher;

/**
 * Holds a filter string together with an indication of whether it refers to a file or a folder,
 * and compares it against other filter strings.
 */
public class FilterStringComparor {

    /**
     * Both fields are fixed at construction.
     */
    private boolean is_folder = false;

    private HFSFilterString filterString = null;

    /**
     * Constructs a comparor based on a filter string and an indication of whether the type
     * is file or folder
     * <p>
     * The viewpoint of this object is assumed to be the same as that of the String proposed to be
     * added to the list
     * 
     * @param base_filterString  The filter string to compare against
     * @param is_folder Tag that indicates that the selected resource is a folder (directory) or a
     * file
     * <p>
     * The second parameter is needed to properly differentiate the following: The filter
     * "/home/folder.txt/anotherFolder" and the one "/home/folder.txt" in cases when the resources
     * "folder.txt" and "home/folder.txt/anotherFolder" both exist
     */
    public FilterStringComparor(HFSFilterString base_filterString, boolean is_folder) {

        this.is_folder = is_folder;

        this.filterString = base_filterString;

    }

    /**
     * Compares two HFSFilterstrings (assumed to be in the same viewpoint) as well as the
     * <code>is_folder</code> params
     * 
     * @param other HFSFilterstring that we want to check for identicality
     * @param is_folder Tag that indicates that the selected resource is a folder (directory) or a
     * file
     * 
     * @return Whether <code>this</code> represents the same resource that we want to add
     */

    public boolean representsSameObject(HFSFilterString other, boolean is_folder) {

        boolean match = false;

        // The folder tags must agree, so the same path given as a file and as a folder does not
        // match. A null held filter string never matches.
        if ((this.is_folder == is_folder) && filterString != null && filterString.equals(other)) {

            match = true;

        }

        return match;

    }

    /**
     * Compares two HFSFilterstrings (assumed to be in the same viewpoint).
     * <p>
     * This method returns whether <code>parent</code> is a parent of the held filter string
     * 
     * @param parent HFSFilterstring that we want to check for inclusivity
     * 
     * @return Whether the current filter is a child of <code>parent</code>
     */
    public boolean isParentOfObject(HFSFilterString parent) {

        boolean is_parent = false;

        // use the path matcher to see if we begin with the same conjunction of literals
        // and then check if we represent a longer list of literals
        if (filterString.isOnSameSystem(parent)
                && FilePatternMatcher.isChildOfPath(parent.getPath(), filterString.getPath(), true,
                        true)) {

            is_parent = true;

        }

        return is_parent;

    }

}
