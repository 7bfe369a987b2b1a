package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.StringTokenizer;
import java.util.Vector;

public class FilterStringUtil
{
    public static final int NEW_PATH_IS_ACCEPTABLE = 0;
    public static final int ERROR_DIF_USER_IDS_SAME_FILES = -1;
    public static final int ERROR_IDENTICAL_CONNECTION_PATH = -2;
    public static final int ERROR_IS_ALREADY_INCLUDED = -3;
    public static final int ERROR_INCLUDES_AN_EXISTING = -4;
    public static final int ERROR_SAME_FILES_DIF_LEVELS = -5;

    public static FilterStringAdditionReturnValue addAllPossibleFilesFromConnectionpath(Vector filterStrings,
                                                                                        ConnectionPath new_filter_info)
    {
        // resolveConflict reads the current list, so it must run before the caller's Vector is
        // cleared and refilled. The Vector passed in is changed in place.
        FilterStringAdditionConflict conflict = prepareForFilterAddition(filterStrings, new_filter_info);
        Vector merged_list = conflict.resolveConflict(filterStrings);

        FilterStringAdditionReturnValue addition_information = new FilterStringAdditionReturnValue(conflict, conflict.getInclusivePath());
        filterStrings.clear();
        filterStrings.addAll(merged_list);
        return addition_information;
    }

    //--------------------------------------------------------------------------
    // the main validation routine
    // new filters on the same system, different user ID's, 
    // aren't allowed if they are pointing to the same location
    public static int compareFilterStrings(ConnectionPath existing, ConnectionPath new_filter_info) {
        // A null on either side counts as no conflict.
        if ((existing != null) && (new_filter_info != null)) {
            //if the systems match, make sure the user IDs are okay for second filters
            if (existing.isOnSameSystem(new_filter_info)) {
                String existing_user_id = existing.getUserID();
                String new_user_id = new_filter_info.getUserID();
                if (!ConnectionPath.isUserIDMatch(existing_user_id, new_user_id)) {
                    return ERROR_DIF_USER_IDS_SAME_FILES;
                }
            }
            // The checks run in a fixed priority, so each pair gets a single code. For example, a
            // path that is both equal and included reports only ERROR_IDENTICAL_CONNECTION_PATH.
            // findAllConflicts depends on this single code per pair.
            if (existing.equals(new_filter_info)) {
                return ERROR_IDENTICAL_CONNECTION_PATH;
            }
            else if (existing.includes(new_filter_info)) {
                return ERROR_IS_ALREADY_INCLUDED;
            }
            else if(existing.overlapsOnMulitpleLevels(new_filter_info)) {
                return ERROR_SAME_FILES_DIF_LEVELS;
            }
            else if (existing.isIncludedIn(new_filter_info)) {
                return ERROR_INCLUDES_AN_EXISTING;
            }
        }
        return NEW_PATH_IS_ACCEPTABLE;
    }

    //--------------------------------------------------------------------------
    // validate the new connections
    // new filters on the same system, different user ID's, 
    // aren't allowed if they are pointing to the same location
    public static FilterStringAdditionConflict prepareForFilterAddition(Vector filterStrings,
                                                                        ConnectionPath new_filter_info)
    {
        //determine how this new filter string compares with existing strings
        //determines the first error
        int error_code = getFirstConflict(filterStrings, new_filter_info);

        //prepare the resulting conflict information object, it will assume no conflict, for now, to start
        FilterStringAdditionConflict conflict_information = new FilterStringAdditionConflict();
        // The default result reports no conflict and lists the new path as the only resolved path.
        // Each branch below sets every field it relies on.
        conflict_information.setAdditonPath(new_filter_info);
        conflict_information.setConflictId(NEW_PATH_IS_ACCEPTABLE);
        conflict_information.setConflictingPaths(null);
        conflict_information.setRemovalPaths(null);
        conflict_information.setisResolvable(true);

        //assume the new path is fine, so add as is
        Vector just_new =  new Vector();
        just_new.addElement(new_filter_info);
        conflict_information.setResolvedPaths(just_new);

        //only bother with this comparison if there was an error
        if (error_code != NEW_PATH_IS_ACCEPTABLE)
        {
            //look for possible conflicts, only bother checking for the associated paths
            //as only they pose any problem
            Vector possible_conflicts = findAllAssociatedPaths(filterStrings, new_filter_info);
            // A non-zero error_code can still end here when no existing entry has a related path.
            // The result then keeps NEW_PATH_IS_ACCEPTABLE, with the new path as its only resolved
            // path.
            if (possible_conflicts == null || possible_conflicts.isEmpty())
            {
                //no associated paths, return 'ok' with self as the only resolved path
            }
            else
            {
	          //first and foremost, test for duplicate user IDs
	          Vector user_id_conflicts = findAllConflicts(possible_conflicts, new_filter_info, ERROR_DIF_USER_IDS_SAME_FILES);
	          // A user ID conflict is the only unresolvable case, and it returns neither resolved
	          // paths nor removal paths.
	          if (!user_id_conflicts.isEmpty())
	          {
	              conflict_information.setConflictId(ERROR_DIF_USER_IDS_SAME_FILES);
	              conflict_information.setConflictingPaths(user_id_conflicts);
	              conflict_information.setisResolvable(false);
	              conflict_information.setResolvedPaths(null);
	              conflict_information.setRemovalPaths(null);
	              return conflict_information;
	          }
	
	          //next, test for a filter that is equal to an existing path
	          Vector identical_path_conflicts = findAllConflicts(possible_conflicts, new_filter_info, ERROR_IDENTICAL_CONNECTION_PATH);
	          // An identical or already-included path is resolvable with nothing to add and
	          // nothing to remove, so resolved paths stay null.
	          if (!identical_path_conflicts.isEmpty())
	          {
	              conflict_information.setConflictId(ERROR_IDENTICAL_CONNECTION_PATH);
	              conflict_information.setConflictingPaths(identical_path_conflicts);
	              conflict_information.setisResolvable(true);
	              conflict_information.setRemovalPaths(null);
	              conflict_information.setResolvedPaths(null);
	              return conflict_information;
	          }
	
	          //next, test for a filter that is included in an existing path
	          Vector inclusive_path_conflicts = findAllConflicts(possible_conflicts, new_filter_info, ERROR_IS_ALREADY_INCLUDED);
	          if (!inclusive_path_conflicts.isEmpty())
	          {
	              conflict_information.setConflictId(ERROR_IS_ALREADY_INCLUDED);
	              conflict_information.setConflictingPaths(inclusive_path_conflicts);
	              conflict_information.setisResolvable(true);
	              conflict_information.setRemovalPaths(null);
	              conflict_information.setResolvedPaths(null);
	              return conflict_information;
	          }
	
	          //next, test for an overlap over multiple levels
	          Vector resolved = condenseMultipleConflictsIntoBroad(possible_conflicts, new_filter_info);
	          // The code reflects only the first conflict in list order. It is
	          // ERROR_INCLUDES_AN_EXISTING if that came first; any other first code is reported as
	          // ERROR_SAME_FILES_DIF_LEVELS.
	          conflict_information.setConflictId(ERROR_SAME_FILES_DIF_LEVELS);
	          if (error_code  == ERROR_INCLUDES_AN_EXISTING)
	          {
	              conflict_information.setConflictId(ERROR_INCLUDES_AN_EXISTING);
	          }
	          conflict_information.setConflictingPaths(possible_conflicts);
	          // Every associated path is reported and removed. The condensed list, which already
	          // holds the new path, takes their place.
	          conflict_information.setRemovalPaths(possible_conflicts);
	          conflict_information.setisResolvable(true);
	          conflict_information.setResolvedPaths(resolved);
            }
        }
        return conflict_information;
    }

    //--------------------------------------------------------------------------
    // given a list of filters from the same host, find the paths that do not overlap
    public static Vector findOutermostPaths(Vector same_host_filter_strings)
    {
        // Paths are compared with subdirectories included on both sides. A null input gives an
        // empty Vector.
        Vector outer_most_paths = new Vector();

        //for evey filter string, determine if its path overlaps with any of the non-overlapping paths
        for (int i = 0; (same_host_filter_strings != null) && i < same_host_filter_strings.size(); ++i)
        {
            ConnectionPath next_to_check = (ConnectionPath)same_host_filter_strings.elementAt(i);
            boolean accounted_for = false;

            //check each of the known paths
            for (int j = 0; j < outer_most_paths.size(); ++j)
            {
                ConnectionPath next_outer = (ConnectionPath)outer_most_paths.elementAt(j);
                int result = FilePatternMatcher.comparePaths(next_to_check.getPath(), true,
                                                            next_outer.getPath(), true);
                // A result of 1 puts the path being checked into that slot, and 0 or 2 drops it.
                // Any other result moves on to the next kept path. A replaced slot is not compared
                // again with the other kept paths.
                if (result == 1)
                {
                    //switch to the new path
                    outer_most_paths.setElementAt(next_to_check, j);
                    accounted_for = true;
                    break;
                }
                else if ((result == 2) ||
                         (result == 0))
                {
                    accounted_for = true;
                    break;
                }
            }
            if (!accounted_for)
            {
                outer_most_paths.addElement(next_to_check);
            }
        }
        return outer_most_paths;
    }

    //--------------------------------------------------------------------------
    // find the first reason why including/connection to the given additional_path is BAD
    private static int getFirstConflict(Vector filterStrings, ConnectionPath new_filter_info)
    {
        // Only the first non-zero code in list order is returned, so later entries with other
        // codes are not seen. Every element must be a ConnectionPath, or the cast throws
        // ClassCastException.
        for (int i = 0; i < filterStrings.size(); ++i)
        {
            ConnectionPath existing = (ConnectionPath)filterStrings.elementAt(i);
            int result = compareFilterStrings(existing, new_filter_info);
            if (result != NEW_PATH_IS_ACCEPTABLE) //as soon as one is NOT OK, return the error, otherwise, in good shape
                return result;
        }
        return NEW_PATH_IS_ACCEPTABLE;
    }

    //--------------------------------------------------------------------------
    public static boolean isItemAlreadyIncluded(Vector filterStrings, ConnectionPath file_or_folder_location, boolean is_folder)
    {
        boolean already_included = false;
        if (file_or_folder_location != null)
        {
            ConnectionPath existing = findFirstInclusiveFilter(filterStrings, file_or_folder_location, is_folder);
            if (existing != null)
            {
                already_included = true;
            }
        }
        return already_included;
    }

    //--------------------------------------------------------------------------
    public static ConnectionPath findFirstInclusiveFilter(Vector filterStrings, ConnectionPath file_or_folder_location, boolean is_folder)
    {
        ConnectionPath inclusive_path = null;
        if (file_or_folder_location != null)
        {
            Vector existing_strings = filterStrings;
            // The first match in list order wins. filterStrings must be non-null whenever the
            // location is not null.
            for (int i = 0; i < existing_strings.size(); ++i)
            {
                ConnectionPath next_existing = (ConnectionPath)existing_strings.elementAt(i);
                boolean match = FilePatternMatcher.isFileShownByFilter(next_existing.getPath(), next_existing.getFilter(), next_existing.includesSubdirectories(),
                                                                       file_or_folder_location.getFilter(), file_or_folder_location.getPath(), is_folder);
                if (match)
                {
                    inclusive_path = next_existing;
                    break;
                }
            }
        }
        return inclusive_path;
    }

    //--------------------------------------------------------------------------
    // adds a filter so that the given folder is shown; resolvable conflicts are
    // merged into the filter list
    //--------------------------------------------------------------------------
    public static FilterStringAdditionReturnValue addFilterToShowFolder(Vector filterStrings,
                                                                        ConnectionPath folder_location,
                                                                        TPFFolder parent_folder)
    {
        FilterStringAdditionReturnValue add_info = null;
        if(folder_location != null)
        {
            // The conflict check uses a copy whose path is the folder's parent path, so
            // folder_location itself is not modified.
            ConnectionPath path_to_show_folder = new ConnectionPath(folder_location);
            path_to_show_folder.setPath(ConnectionPath.getParentPath(folder_location.getPath()));

            FilterStringAdditionConflict conflict_info = prepareForFilterAddition(filterStrings, path_to_show_folder);
            if (conflict_info.getConflictCode() != NEW_PATH_IS_ACCEPTABLE)
            {
                //check to make sure the problem is resolvable before proceeding
                if (conflict_info.isResolvable())
                {
                    Vector merged_paths = conflict_info.resolveConflict(filterStrings);
                    filterStrings.removeAllElements();
                    filterStrings.addAll(merged_paths);
                    ConnectionPath inclusive_path = conflict_info.getInclusivePath();
                    add_info = new FilterStringAdditionReturnValue(conflict_info, inclusive_path);
                }
                else
                {
                    //return the details to resolve the conflict
                    add_info = new FilterStringAdditionReturnValue(conflict_info, null);
                }
            }
            else
            {
                //folder_location might have the filter set to "", in that case
                //set the filter to * so the folder and its children are shown

                //create a copy of the folder_location so as not to mangle the original
                ConnectionPath filter_to_show = new ConnectionPath(folder_location);
                if ((filter_to_show.getFilter() == null) || (filter_to_show.getFilter().length() == 0))
                {
                    filter_to_show.setFilter("*");
                }
                //check to see if this string is already included in an existing string
                //NO -> go ahead and add it
                //YES -> don't add anything, because the item will already be displayed
                add_info = addFilterToShowChildrenOfFolder(filterStrings, filter_to_show, parent_folder);
            }
        }
        // The result is null when folder_location is null.
        return add_info;
    }

    //--------------------------------------------------------------------------
    private static FilterStringAdditionReturnValue addFilterToShowChildrenOfFolder(Vector filterStrings,
                                                                                   ConnectionPath folder_location,
                                                                                   TPFFolder parent_folder)
    {
        FilterStringAdditionReturnValue add_info = null;
        if(folder_location != null)
        {
            // Only existing entries whose code against the folder is ERROR_IS_ALREADY_INCLUDED
            // count here. The first of them is returned as not new, and nothing is added.
            Vector inclusive_paths = findAllConflicts(filterStrings, folder_location, ERROR_IS_ALREADY_INCLUDED);
            if (inclusive_paths != null && !inclusive_paths.isEmpty())
            {
                //report the existing filter that already includes the folder
                add_info = new FilterStringAdditionReturnValue((ConnectionPath)inclusive_paths.firstElement(), false);
            }
            else
            {
                //proceed with addition, however make sure you preserve include sub-tree setting
                ConnectionPath proposed_addition = new ConnectionPath(folder_location);
                // The copy keeps the folder's filter and subdirectory setting but takes the path
                // of the parent folder's filter string. Without a parent folder, it takes the
                // location's parent path.
                if (parent_folder != null)
                {
                    proposed_addition.setPath(parent_folder.getParentFilterString().getPath());
                }
                else
                {
                    proposed_addition.setPath(ConnectionPath.getParentPath(folder_location.getPath()));
                }

                FilterStringAdditionConflict conflict_info = prepareForFilterAddition(filterStrings, proposed_addition);
                // Without a conflict, the proposed path is appended at the end. Otherwise the
                // whole list is replaced by the merged result.
                if ((conflict_info == null) || (conflict_info.getConflictCode() == NEW_PATH_IS_ACCEPTABLE))
                {
                    filterStrings.addElement(proposed_addition);
                    add_info = new FilterStringAdditionReturnValue(proposed_addition, true);
                }
                else
                {
                    //merge the resolved result into the filter list
                    Vector merged_strings = conflict_info.resolveConflict(filterStrings);
                    filterStrings.clear();
                    filterStrings.addAll(merged_strings);
                    add_info = new FilterStringAdditionReturnValue(conflict_info, conflict_info.getInclusivePath());
                }
            }
        }
        return add_info;
    }

    //--------------------------------------------------------------------------
    public static FilterStringAdditionReturnValue addFilterToShowFile(Vector filterStrings,
                                                                      ConnectionPath file_location,
                                                                      TPFFolder parent_folder)
    {
        ConnectionPath included_in = file_location;
        boolean is_new = false;
        FilterStringAdditionReturnValue return_value = null;

        if(file_location != null)
        {
            //check to make sure this filter does not cause a conflict
            FilterStringAdditionConflict add_details = prepareForFilterAddition(filterStrings, file_location);
            if (add_details.getConflictCode() != NEW_PATH_IS_ACCEPTABLE)
            {
                //check to make sure the problem is resolvable before proceeding
                if (add_details.isResolvable())
                {
                    Vector merged_list = add_details.resolveConflict(filterStrings);
                    ConnectionPath inclusive_path = add_details.getInclusivePath();
                    filterStrings.removeAllElements();
                    filterStrings.addAll(merged_list);
                    return_value = new FilterStringAdditionReturnValue(add_details, inclusive_path);
                }
                else
                {
                    //return the details to resolve the conflict
                    return_value = new FilterStringAdditionReturnValue(add_details, null);
                }
            }
            else
            {
                //update the filter strings, add what you can
                if (parent_folder != null)
                {
                    //add the filter to show this file using the parent folder's filter string
                    // and the file's filter
                    ConnectionPath parent_path = new ConnectionPath(parent_folder.getParentFilterString());
                    // The new entry built from the parent's filter string gets only the file's
                    // filter, and that entry is what gets appended.
                    parent_path.setFilter(file_location.getFilter());
                    filterStrings.addElement(parent_path);
                    included_in = parent_path;
                    is_new = true;
                }
                else
                {
                    //in this case, the filter and path are exactly set to show the file and
                    // there is no parent, so the file location itself is added as the filter
                    if (TPFCorePlugin.DEBUG && !file_location.isFilesOnly())
                    {
                        TPFCorePlugin.writeTrace(FilterStringUtil.class.getName(),
                            ExtendedString.substituteOneVariableInError("Adding a filter for file '{0}' but it includes sub-directories and tree results may be stale.", file_location),
                            50, Thread.currentThread());
                    }
                    // file_location itself is added, not a copy, so later changes to that object
                    // also change this filter entry.
                    filterStrings.addElement(file_location);
                    included_in = file_location;
                    is_new = true;
                }
                return_value = new FilterStringAdditionReturnValue(included_in, is_new);
            }
        }
        // The result is null when file_location is null.
        return return_value;
    }

    //--------------------------------------------------------------------------
    public static Vector findInclusiveFiltersFor(Vector filterStrings, ConnectionPath file_or_folder, boolean is_folder)
    {
        // Every matching filter is collected, in list order. A null argument gives an empty
        // Vector, never null.
        Vector inclusive_filters = new Vector();
        if ((filterStrings != null) && (file_or_folder != null))
        {
            for (int i = 0; i < filterStrings.size(); ++i)
            {
                ConnectionPath next_existing = (ConnectionPath)filterStrings.elementAt(i);
                boolean match = FilePatternMatcher.isFileShownByFilter(next_existing.getPath(), next_existing.getFilter(), next_existing.includesSubdirectories(),
                                                                       file_or_folder.getFilter(), file_or_folder.getPath(), is_folder);
                if (match)
                {
                    inclusive_filters.addElement(next_existing);
                }
            }
        }
        return inclusive_filters;
    }

    //--------------------------------------------------------------------------
    public static Vector findRootLevelInclusiveFiltersFor(Vector filterStrings,
                                                          String file_or_folder, boolean is_folder)
    {
        Vector inclusive_filters = new Vector();
        Vector all_filter_strings = filterStrings;
        if ((file_or_folder != null) && (all_filter_strings != null))
        {
            for (int i = 0; i < all_filter_strings.size(); ++i)
            {
                ConnectionPath next = (ConnectionPath)all_filter_strings.elementAt(i);
                // Only a direct-child test against each filter's path and filter is made; the
                // filter's subdirectory setting is not passed.
                if (FilePatternMatcher.isFileADirectChildOfFilter(file_or_folder,
                                                                  next.getPath(), next.getFilter(), is_folder))
                {
                    inclusive_filters.addElement(next);
                }
            }
        }
        return inclusive_filters;
    }

    //--------------------------------------------------------------------------
    // checks whether the given connection path is contained in the vector
    public static boolean containsConnectionPath(Vector connection_paths, ConnectionPath connection_path)
    {
        boolean found = false;
        if ((connection_path != null) && (connection_paths != null))
        {
            //find if the provided connection path is there, return true if it is
            for (int i = 0; i < connection_paths.size(); ++i)
            {
                // Elements of other types are skipped, and matching uses equals rather than
                // identity.
                if ((connection_paths.elementAt(i) instanceof ConnectionPath) &&
                    connection_path.equals((ConnectionPath)connection_paths.elementAt(i)))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    //--------------------------------------------------------------------------
    private static String findOuterMostPath(Vector all_overlaps)
    {
        String shortest_path = null;
        int shortest_length = Integer.MAX_VALUE;
        for (int i = 0; i < all_overlaps.size(); ++i)
        {
            String next_path = ((ConnectionPath)all_overlaps.elementAt(i)).getPath();
            // The shortest path string counts as outermost. Strict less-than keeps the first entry
            // on ties, and an empty Vector returns null.
            if (next_path.length() < shortest_length)
            {
                shortest_length = next_path.length();
                shortest_path = next_path;
            }
        }
        return shortest_path;
    }

    //--------------------------------------------------------------------------
    private static String findOuterMostPath(ConnectionPath cp_one, ConnectionPath cp_two)
    {
        String shortest_path = null;
        // When the lengths are equal, cp_two's path is used.
        if (cp_one.getPath().length() < cp_two.getPath().length())
        {
            shortest_path = cp_one.getPath();
        }
        else
        {
            shortest_path = cp_two.getPath();
        }
        return shortest_path;
    }

    //--------------------------------------------------------------------------
    private static void changeAllPathsInVector(Vector all_paths, String new_path)
    {
        for (int i = 0; i < all_paths.size(); ++i)
        {
            ConnectionPath next_path = (ConnectionPath)all_paths.elementAt(i);
            // The objects are changed in place, so every list that holds them sees the new path.
            next_path.setPath(new_path);
        }
    }

    //--------------------------------------------------------------------------
    private static Vector findAllAssociatedPaths(Vector filterStrings, ConnectionPath additional_path)
    {
        Vector associated_paths = new Vector();
        for (int i = 0; i < filterStrings.size(); ++i)
        {
            ConnectionPath next_existing = (ConnectionPath)filterStrings.elementAt(i);
            // Each side uses its own subdirectory setting. Every result other than 3 keeps the
            // entry.
            int path_result = FilePatternMatcher.comparePaths(next_existing.getPath(),
                                                              next_existing.includesSubdirectories(),
                                                              additional_path.getPath(),
                                                              additional_path.includesSubdirectories());

            //only the paths are compared here, filters are irrelevant to this test
            if (path_result != 3)
            {
                associated_paths.addElement(next_existing);
            }
        }
        return associated_paths;
    }

    //--------------------------------------------------------------------------
    private static Vector findAllConflicts(Vector filterStrings, ConnectionPath new_path, int conflict_type)
    {
        Vector conflicts = new Vector();
        for (int i = 0; i < filterStrings.size(); ++i)
        {
            ConnectionPath next_existing = (ConnectionPath)filterStrings.elementAt(i);
            // An entry is collected only when its single highest-priority code equals
            // conflict_type. A path that also fails an earlier check in compareFilterStrings is
            // left out.
            if (compareFilterStrings(next_existing, new_path) == conflict_type)
            {
                conflicts.addElement(next_existing);
            }
        }
        return conflicts;
    }

    //--------------------------------------------------------------------------
    // resolve multi level conflicts for us
    private static Vector condenseMultipleConflictsIntoBroad(Vector filterStrings, ConnectionPath new_path)
    {
        //always resolvable, we don't allow overlap on multiple levels
        //but we can change all that have an overlap to be the outermost found

        //first, find all the paths that are included in the new
        Vector unneccessary_paths = findAllConflicts(filterStrings, new_path, ERROR_INCLUDES_AN_EXISTING);
        //copy the list
        Vector paths_to_keep = new Vector(filterStrings);
        //remove the unneccesary paths from the list
        if (!unneccessary_paths.isEmpty())
            paths_to_keep = removePathsFromVector(unneccessary_paths, filterStrings);
        //add the new one
        paths_to_keep.addElement(new_path);
        // Every existing path the new one includes is removed first, and the new path goes last.
        // The merge builds its own list, so filterStrings is not changed.
        return removeMultiLevelOverlap(paths_to_keep);
    }

    //--------------------------------------------------------------------------
    private static Vector removeMultiLevelOverlap(Vector possible_overlaps)
    {
        // Working on a copy leaves the caller's Vector unchanged, and merged entries are new
        // objects.
        Vector no_multi_overlap = new Vector(possible_overlaps);
        for (int i = 0; i < no_multi_overlap.size(); ++i)
        {
            ConnectionPath next_to_check = (ConnectionPath)no_multi_overlap.elementAt(i);
            for (int j = 0; j < no_multi_overlap.size(); ++j)
            {
                if (j != i) //dont check it against itself
                {
                    ConnectionPath next_to_compare = (ConnectionPath)no_multi_overlap.elementAt(j);
                    //only resolve overlaps on multiple levels
                    int compare_code = compareFilterStrings(next_to_compare, next_to_check);
                    if (compare_code == ERROR_SAME_FILES_DIF_LEVELS)
                    {
                        ConnectionPath[] resolved = resolveMultiLevelConflict(next_to_compare, next_to_check);
                        no_multi_overlap.setElementAt(resolved[0], i);
                        // resolveMultiLevelConflict never fills the second slot, so entry j is
                        // always removed here and the list shrinks by one per merge.
                        if (resolved[1] != null)
                        {
                            //replace the current one also
                            no_multi_overlap.setElementAt(resolved[1], j);
                        }
                        else
                        {
                            //we'll need to remove one, can't have null path
                            no_multi_overlap.removeElementAt(j);
                        }
                        // Restarting from the first element after every merge is needed because
                        // replacing entry i and removing entry j shift the indices, and the merged
                        // outer path may now overlap entries already checked. Each merge removes
                        // one entry, so the loop always ends.
                        i = -1; //restart check
                        break;
                    }
                }
            }
        }
        return no_multi_overlap;
    }

    //-------------------------------------------------------------------------
    private static ConnectionPath[] resolveMultiLevelConflict(ConnectionPath cp_one, ConnectionPath cp_two)
    {
        ConnectionPath[] resolved = new ConnectionPath[2];
        String outer_most_path = findOuterMostPath(cp_one, cp_two);
        String filter_one = cp_one.getFilter();
        String filter_two = cp_two.getFilter();
        String dummy_path = "";//just pass something reasonable in here
        boolean dummy_include_setting = false;
        // The same placeholder path and include setting go on both sides, so only the two filters
        // decide the result.
        int filter_result = FilePatternMatcher.compareFilterStrings(dummy_path, filter_one, dummy_include_setting,
                                                                    dummy_path, filter_two, dummy_include_setting);

        ConnectionPath replacement_one = new ConnectionPath(cp_one);
        // The merged entry takes the shorter of the two path strings; for example, "/a" and "/a/b"
        // both become "/a". Files-only is cleared because the outer path can hold more than the
        // original files.
        replacement_one.setPath(outer_most_path);
        //the replacement uses the outermost path, so files only is turned off
        replacement_one.setFilesOnly(false);
        resolved[0] = replacement_one;
        resolved[1] = null;

        // Result 1 keeps cp_one's filter, 2 takes cp_two's filter, and 3 returns a copy of cp_two
        // on the outer path. Any other result keeps cp_one's filter. In every case the second slot
        // stays null.
        switch (filter_result)
        {
            case 1:
                replacement_one.setFilter(cp_one.getFilter());
                break;
            case 2:
                replacement_one.setFilter(cp_two.getFilter());
                break;
            case 3://for now, both go with one
                replacement_one.setFilter(cp_one.getFilter());

                ConnectionPath replacement_two = new ConnectionPath(cp_two);
                replacement_two.setPath(outer_most_path);
                replacement_two.setFilesOnly(false);
                resolved[0] = replacement_two;
                break;
            default://if filters aren't comparable here, just grab one of them
                break;
        }
        return resolved;
    }

    //--------------------------------------------------------------------------
    private static Vector removePathsFromVector(Vector paths_to_remove, Vector existing_paths)
    {
        // The original order is kept. Every entry equal to one in paths_to_remove is dropped,
        // duplicates included.
        Vector new_filter_strings = new Vector();
        //get rid of the files and folders we decided to remove from list
        //for every item in the list we're interested
        for (int all_paths_index = 0; all_paths_index < existing_paths.size(); ++all_paths_index)
        {
            //grab the next path
            ConnectionPath cp = (ConnectionPath)existing_paths.elementAt(all_paths_index);
            //if it is not in the list of things to remove
            if (!containsConnectionPath(paths_to_remove, cp))
            {
                //then add it to our new filters
                new_filter_strings.addElement(existing_paths.elementAt(all_paths_index));
            }
        }
        return new_filter_strings;
    }

    //--------------------------------------------------------------------------
    public static Vector findFilterChildrenOfFolder(Vector filterStrings, ConnectionPath folder_information)
    {
        Vector children_of_folder = new Vector();
        for (int i = 0; i < filterStrings.size(); ++i)
        {
            ConnectionPath next_existing = (ConnectionPath)filterStrings.elementAt(i);
            // Entries on another system are never returned, whatever their path.
            if (next_existing.isOnSameSystem(folder_information))
            {
                String existing_path = next_existing.getPath();
                String folder_path = folder_information.getPath();
                //test to see if the existing one is a CHILD of the given connection path
                if (FilePatternMatcher.isChildOfPath(folder_path, existing_path, true, true))
                {
                    children_of_folder.addElement(next_existing);
                }
            }
        }
        return children_of_folder;
    }

    //--------------------------------------------------------------------------
    // finds the immediate parent resource, also for nested filters
    public static AbstractTPFResource findImmediateParent(ConnectionPath path_that_includes_us,
                                                          ConnectionPath exact_item_location,
                                                          boolean item_is_folder,
                                                          TPFProjectFilter parent_filter,
                                                          boolean expand_to_find)
    {
        AbstractTPFResource parent_resource = null;
        boolean child_of_filter = false;
        boolean parent_is_child_of_filter = false;
        String parent_folder_name = null;

        String cause_path = path_that_includes_us.getPath();
        // A folder is matched by its containing path rather than by its own path.
        String exact_path = item_is_folder ?
                            ConnectionPath.getFilePathOnly(exact_item_location.getPath()) :
                            exact_item_location.getPath();

        //filter path segments
        StringTokenizer cause_tokens = new StringTokenizer(cause_path, "/\\");
        //lowest level child segments
        StringTokenizer exact_tokens = new StringTokenizer(exact_path, "/\\");
        boolean mismatch = false;

        int num_matched = 0;
        int total_exact_segments = exact_tokens.countTokens();
        // Segments are split on both '/' and '\\' and compared ignoring case. Matching stops when
        // either path runs out. Any differing segment leaves both flags unset and the method
        // returns null.
        while ((cause_tokens.hasMoreTokens()) && exact_tokens.hasMoreTokens())
        {
            //if item in filter and item exploded is not the same, non-children detected
            if (cause_tokens.nextToken().compareToIgnoreCase(exact_tokens.nextToken()) != 0)
            {
                mismatch = true;
                break;
            }
            ++num_matched; //keep track of number of valid matches
        }
        if (!mismatch)
        {
            if (exact_tokens.hasMoreTokens()) //some children missing from filter
            {
                // Example: filter "/proj/src" and exact path "/proj/src/a/b". Two segments match,
                // num_matched becomes 3 of 4, and one segment is cut. With "/proj/src/a",
                // num_matched is 3 of 3, nothing is cut, and the parent is looked for directly
                // under the filter.
                ++num_matched; //add 1 for last token that was not checked 
                int segments_to_cut = total_exact_segments - num_matched; //number we need now

                parent_folder_name = exact_path; //construct the immediate parent folder
                if (segments_to_cut == 0)
                {
                    //all levels before the last one are equal to the filter, so the
                    //parent we need to find is the missing path
                    parent_is_child_of_filter = true;
                }
                for (int i = 1; i <= segments_to_cut; ++i)
                {                                                   
                    parent_folder_name = ConnectionPath.getFilePathOnly(parent_folder_name);
                }
            }
            else
            {
                //the item can be found in the top level of the filter
                child_of_filter = true;
            }
        }
        // An item no deeper than the filter path, or shallower than it, takes the filter itself as
        // its parent.
        if (child_of_filter)
        {
            parent_resource = parent_filter;
        }
        else if (parent_folder_name != null)
        {
            if (parent_is_child_of_filter)
            {
                parent_resource = 
                    SelectionUtil.findFileOrFolder(parent_folder_name, true, parent_filter, false, expand_to_find);
            }
            else
            {
                //find the folder directly below the filter first, then search for the
                //exact path beneath it
                AbstractTPFResource parent_parent_resource = SelectionUtil.findFileOrFolder(parent_folder_name, true, parent_filter, false, expand_to_find);
                // A null from either lookup gives a null result.
                if (parent_parent_resource != null)
                {
                    parent_resource = SelectionUtil.findFileOrFolder(exact_path, true, parent_parent_resource, true, expand_to_find);
                }
            }
        }
        return parent_resource;
    }

    //--------------------------------------------------------------------------
    public static String changePathInString(String path_before_change, String changed_path, String child_path)
    {
        // The result is null when any argument is null.
        String changed_child_path = null;
        if ((path_before_change != null) &&
            (changed_path != null) &&
            (child_path != null))
        {
            int old_index_start = child_path.indexOf(path_before_change);
            int old_index_end = old_index_start + path_before_change.length();
            // Example: renaming "/a/b" to "/x" turns "/a/b/c" into "/x/c". indexOf matches
            // anywhere, so "/z/a/b/c" also gives "/x/c" and the leading part is dropped. If the
            // old path is not found, or it ends exactly at the end of child_path, changed_path is
            // returned as is.
            if ((old_index_start < 0) || (old_index_end >= child_path.length()))
            {
                changed_child_path = changed_path;
            }
            else
            {
                changed_child_path = changed_path + child_path.substring(old_index_end);
            }
        }
        return changed_child_path;
    }
}
