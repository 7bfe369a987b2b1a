/*
 * Holds the outcome of adding a target filter string to an existing list. It records the path that
 * covers the request, whether that path was added as new, whether existing paths were changed, a
 * merge code and the first conflicting path. The default constructor leaves every field empty,
 * false or 0. The (path, flag) constructor covers the simple new and not-new cases. The conflict
 * constructor copies the values from a FilterStringAdditionConflict. After construction only the
 * merge code can be changed.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * 
 * This class is used from methods attempting to add a new target filter string to an existing list
 * 
 */
public class FilterStringAdditionReturnValue {

    // private fields
    private ConnectionPath inclusive_filterString = null;
    private boolean path_was_added_as_new = false;
    private boolean existing_paths_were_modified = false;
    private int merge_code = 0;
    private ConnectionPath conflicting_filterString = null;

    public FilterStringAdditionReturnValue() {
    };

    public FilterStringAdditionReturnValue(ConnectionPath cp, boolean is_new) {

        if (is_new) {

            this.inclusive_filterString = cp;
            this.path_was_added_as_new = true;
            this.existing_paths_were_modified = false;
            this.conflicting_filterString = null;
            this.merge_code = 0;

        } else {

            this.inclusive_filterString = cp;
            this.path_was_added_as_new = false;
            this.existing_paths_were_modified = false;
            this.conflicting_filterString = cp;
            this.merge_code = -3;

        }

    }

    public FilterStringAdditionReturnValue(FilterStringAdditionConflict conflict,
            ConnectionPath inclusive_path) {

        this.inclusive_filterString = inclusive_path;
        // The new flag comes from addedToExisting() and the modified flag from
        // existingSetModified(), so the getters report the conflict's own results.
        this.path_was_added_as_new = conflict.addedToExisting();
        this.existing_paths_were_modified = conflict.existingSetModified();
        this.merge_code = conflict.getConflictCode();
        this.conflicting_filterString = conflict.getFirstConflictingPath();

    }

    public ConnectionPath getInclusivePath() {

    	return inclusive_filterString;

    }

    public boolean isInclusivePathNewOrModified() {

        // True when either flag is set; for example, a path that is not new but changed existing
        // entries still counts as new or modified.
        if ((!path_was_added_as_new) && (!existing_paths_were_modified)) {

            return false;

        } else {

            return true;

        }

    }

    public boolean isInclusivePathNew() {

    	return path_was_added_as_new;

    }

    public boolean wereExistingPathsModified() {

    	return existing_paths_were_modified;

    }

    public int getMergeCode() {

    	return merge_code;

    }

    public void setMergeCode(int merge_code) {
    	
        this.merge_code = merge_code;

    }

    /**
     * 
     * @return The first path that was encountered during conflict resolution
     */
    public ConnectionPath getFirstConflictingPath() {

    	return conflicting_filterString;

    }

}
