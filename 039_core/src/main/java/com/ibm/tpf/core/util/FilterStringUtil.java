package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.HFSFilterString;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Util for filter string.
 */
public class FilterStringUtil
{
    /**
     * Conflict codes returned by compareFilterStrings and stored in FilterStringAdditionConflict.
     * Zero means no conflict; every conflict is negative.
     */
    public static final int NEW_PATH_IS_ACCEPTABLE = 0;
    public static final int ERROR_DIF_USER_IDS_SAME_FILES = -1;
    public static final int ERROR_IDENTICAL_CONNECTION_PATH = -2;
    public static final int ERROR_IS_ALREADY_INCLUDED = -3;
    public static final int ERROR_INCLUDES_AN_EXISTING = -4;
    public static final int ERROR_SAME_FILES_DIF_LEVELS = -5;


    /**
     * Will compare the new path information against the current path information.
     * If fully to this path, this will be condensed into one path with an appropritate
     *   wildcard.
     *   
     * After this method, the paths file strings will hold the new set of paths.
     * If there was an overlap, it will be outputted to the overlap information.
     * 
     * @param filterStrings the filterStrings to resolve against
     * @param new_filter_info the new filter information.
     * @return addition information to what changed for the GUI portion.
     */    
    public static FilterStringAdditionReturnValue addAllPossibleFilesFromConnectionpath(
        Vector filterStrings,
        ConnectionPath new_filter_info)
    {
        FilterStringAdditionConflict conflict = 
            prepareForFilterAddition(filterStrings, new_filter_info);        
        // The merge is computed from filterStrings before the vector is cleared and refilled with
        // the result, so callers holding this vector see the new set.
        Vector merged_list = conflict.resolveConflict(filterStrings);
        FilterStringAdditionReturnValue addition_information = 
            new FilterStringAdditionReturnValue(conflict, conflict.getInclusivePath());  
        filterStrings.clear();
        filterStrings.addAll(merged_list);
        
        return addition_information;        
    }    
        
       
    /**
     * Will compare the 2 connection paths to see if there are any conflicts.
     * 
     * @param existing the existing connectionPath
     * @param new_filter_info the new path information
     * @return the conflict code if there is one, 0 otherwise
     */
    public static int compareFilterStrings(ConnectionPath existing, ConnectionPath new_filter_info)
    {
        // The checks run in a fixed order and the first match wins. A user ID mismatch on the same
        // system outranks an identical path, and an identical path outranks inclusion, so equal
        // paths report ERROR_IDENTICAL_CONNECTION_PATH rather than ERROR_IS_ALREADY_INCLUDED.
        // Overlap on multiple levels is tested before the new path including the existing one. A
        // null path on either side counts as acceptable.
        if (existing == null || new_filter_info == null) {
            return NEW_PATH_IS_ACCEPTABLE;
        }
        if (existing.isOnSameSystem(new_filter_info) &&
            !ConnectionPath.isUserIDMatch(existing.getUserId(), new_filter_info.getUserId()))
        {
            return ERROR_DIF_USER_IDS_SAME_FILES;
        }
        if (existing.equals(new_filter_info))
        {
            return ERROR_IDENTICAL_CONNECTION_PATH;
        }
        if (existing.includes(new_filter_info))
        {
            return ERROR_IS_ALREADY_INCLUDED; 
        }
        if (existing.overlapsOnMulitpleLevels(new_filter_info))
        {
            return ERROR_SAME_FILES_DIF_LEVELS;
        }
        if (existing.isIncludedIn(new_filter_info))
        {
            return ERROR_INCLUDES_AN_EXISTING;
        }           
        return NEW_PATH_IS_ACCEPTABLE;
    }
    
    /**
     * Works out how the new filter string conflicts with the existing ones and
     *   how all associated paths would be merged to fully include this path.
     * 
     * @param filterStrings the filterStrings to check against
     * @param new_filter_info the new filter information to possibly add.
     * @return addition information including how conflicts where resolved.
     */
    public static FilterStringAdditionConflict prepareForFilterAddition(
        Vector<ConnectionPath> filterStrings, ConnectionPath new_filter_info)
    {
        // Only the first conflicting filter in list order is reported here. It decides whether the
        // associated paths are examined at all. It also decides whether the final code is
        // ERROR_INCLUDES_AN_EXISTING or ERROR_SAME_FILES_DIF_LEVELS.
        int error_code = getFirstConflict(filterStrings, new_filter_info);
        // These defaults describe a conflict-free addition whose only resolved path is the new
        // filter. They are returned unchanged when no existing filter conflicts, or when one does
        // but no associated paths are found.
        FilterStringAdditionConflict conflict_information = new FilterStringAdditionConflict();
        conflict_information.setAdditonPath(new_filter_info);
        conflict_information.setConflictId(NEW_PATH_IS_ACCEPTABLE);
        conflict_information.setConflictingPaths(null);
        conflict_information.setRemovalPaths(null);
        conflict_information.setisResolvable(true);
        Vector just_new = new Vector();
        just_new.addElement(new_filter_info);
        conflict_information.setResolvedPaths(just_new);

        if (error_code != NEW_PATH_IS_ACCEPTABLE)
        {
            // get the set of paths that apply to this folder.
            Vector possible_conflicts = findAllAssociatedPaths(filterStrings, new_filter_info);
            
            // if some are associated, let's make sure we get the correct error code
            if (possible_conflicts != null && !possible_conflicts.isEmpty())
            {
                // let's start by checking for the most fatal conflict, different user ids on the same system.
                Vector user_id_conflicts = findAllConflicts(
                    possible_conflicts, new_filter_info, ERROR_DIF_USER_IDS_SAME_FILES);
                if (!user_id_conflicts.isEmpty())
                {
                    // This is the only unresolvable outcome, and it resolves and removes no paths.
                    conflict_information.setConflictId(ERROR_DIF_USER_IDS_SAME_FILES);
                    conflict_information.setConflictingPaths(user_id_conflicts);
                    conflict_information.setisResolvable(false);
                    conflict_information.setResolvedPaths(null);
                    conflict_information.setRemovalPaths(null);
                }
                else
                {
                    // check if the path is already exact existing
                    Vector identical_path_conflicts = 
                        findAllConflicts(
                            possible_conflicts, new_filter_info, ERROR_IDENTICAL_CONNECTION_PATH);
                    if (!identical_path_conflicts.isEmpty())
                    {
                        // Identical and already-included outcomes are resolvable, but they resolve
                        // to no new paths and remove nothing.
                        conflict_information.setConflictId(ERROR_IDENTICAL_CONNECTION_PATH);
                        conflict_information.setConflictingPaths(identical_path_conflicts);
                        conflict_information.setisResolvable(true);
                        conflict_information.setRemovalPaths(null);
                        conflict_information.setResolvedPaths(null);
                    }
                    else
                    {
                        // check if the path is already included.
                        Vector inclusive_path_conflicts = findAllConflicts(
                            possible_conflicts, new_filter_info, ERROR_IS_ALREADY_INCLUDED);
                        if (!inclusive_path_conflicts.isEmpty())
                        { 
                            conflict_information.setConflictId(ERROR_IS_ALREADY_INCLUDED);
                            conflict_information.setConflictingPaths(inclusive_path_conflicts);
                            conflict_information.setisResolvable(true);
                            conflict_information.setRemovalPaths(null);
                            conflict_information.setResolvedPaths(null); 
                        }
                        else // otherwise, we have to do a more heuristic approach to resolve conflicts and overlap.
                        {
                            // simply try to shorten the paths to.
                            Vector resolved = condenseMultipleConflictsIntoBroad(possible_conflicts, new_filter_info);
                            conflict_information.setConflictId(ERROR_SAME_FILES_DIF_LEVELS);
                            
                            // The final code depends on list order. If an overlapping filter comes
                            // before one the new path includes, the result stays
                            // ERROR_SAME_FILES_DIF_LEVELS.
                            if (error_code == ERROR_INCLUDES_AN_EXISTING)
                            {
                                conflict_information.setConflictId(ERROR_INCLUDES_AN_EXISTING);
                            }
                            conflict_information.setConflictingPaths(possible_conflicts);
                            // Every associated path is marked for removal and is replaced by the
                            // condensed set.
                            conflict_information.setRemovalPaths(possible_conflicts);
                            conflict_information.setisResolvable(true);   
                            // all other conflicts/overlaps are removed and the possible conflicts replaced with only the new set of paths.  
                            conflict_information.setResolvedPaths(resolved);                            
                        }
                    }
                                         
                }
            }
                
        }
        return conflict_information;
    }
    
    /**
     * Finds the outer most filter string paths for a set of folders.
     * 
     * @param same_host_filter_strings the filter strings to condense
     * @return the outer most filter strings
     */
    public static Vector findOutermostPaths(Vector same_host_filter_strings)
    {
        // Keeps one entry per group of nested paths, comparing with sub-directories included on
        // both sides. Code 1 replaces the stored entry with the current one, and codes 0 and 2
        // drop the current one. Any other code leaves the current one to be added as a new entry.
        // A null input returns an empty vector.
        Vector outer_most_paths = new Vector();
        
        for (int i = 0; same_host_filter_strings != null && i < same_host_filter_strings.size(); i++)
        {
            ConnectionPath next_to_check = (ConnectionPath)same_host_filter_strings.elementAt(i);
            boolean accounted_for = false;
         
            for (int j = 0; j < outer_most_paths.size(); j++)
            {
                ConnectionPath next_outer = (ConnectionPath)outer_most_paths.elementAt(j);
                int result = FilePatternMatcher.comparePaths(next_to_check.getPath(), true, next_outer.getPath(), true);
                if (result == 1)
                {
                    outer_most_paths.setElementAt(next_to_check, j);                    
                    accounted_for = true;
                    break;
                }
                else if (result == 2 ||
                         result == 0)  
                {
                    accounted_for = true; // the existing path includes this path.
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
 
    /**
     * Gets the first conflict that exist against the path information form
     * the current set of paths.
     * 
     * @param filterStrings the filter information currently selected.
     * @param new_filter_info the new path information
     * @return the conflict code if there is one, 0 otherwise
     */
    private static int getFirstConflict(Vector<ConnectionPath> filterStrings, ConnectionPath new_filter_info)
    {              
        // Each element must be an ConnectionPath. An empty list is acceptable.
        for (int i = 0; i < filterStrings.size(); i++)
        {
            ConnectionPath existing = filterStrings.elementAt(i);
            int result = compareFilterStrings(existing, new_filter_info);
            if (result != NEW_PATH_IS_ACCEPTABLE)
            {
                return result;
            }
        }
        return NEW_PATH_IS_ACCEPTABLE;
    }
      
    /**
     * Returns trus if the item is already included by a filter string that is selected.
     * 
     * @param filterStrings the filter strings to check against
     * @param file_or_folder_location the location of the item to check.
     * @param is_folder true if the item is folder, files otherwise.
     * @return true if the item is already included by a filter, false otherwise.
     */
    public static boolean isItemAlreadyIncluded(
        Vector filterStrings, 
        ConnectionPath file_or_folder_location, boolean is_folder)
    {
        boolean already_included = false;
        
        if (file_or_folder_location != null)
        {
            ConnectionPath existing = 
                findFirstInclusiveFilter(filterStrings, file_or_folder_location, is_folder);
            if (existing != null)
            {
                already_included = true;
            }
        }
        return already_included;
    }
    
    /**
     * Returns the filter string that includes this folder location.
     * 
     * @param filterStrings the filter strings to check against
     * @param file_or_folder_location the file or folder location to see if it already is included.
     * @param is_folder true if the item is a folder, false otherwise.
     * @return the existing connection path that is the filter to already include the item, null if not found.
     */    
    public static ConnectionPath findFirstInclusiveFilter(
        Vector filterStrings, 
        ConnectionPath file_or_folder_location, boolean is_folder)
    {        
         ConnectionPath inclusive_path = null;
        
        if (file_or_folder_location != null)
        {
            Vector existing_strings = filterStrings;
            // Returns the first match in list order. filterStrings must be non-null whenever a
            // location is given; a null location returns null.
            for (int i = 0; i < existing_strings.size(); i++)
            {
                ConnectionPath next_existing = (ConnectionPath)existing_strings.elementAt(i);
                boolean match = FilePatternMatcher.isFileShownByFilter(
                    next_existing.getPath(),
                    next_existing.getFilter(),  
                    next_existing.includesSubdirectories(),
                    file_or_folder_location.getFilter(), 
                    file_or_folder_location.getPath(),
                    is_folder);
                if (match)
                {
                    inclusive_path = next_existing;
                    break;
                }                
            }        
        }
        return inclusive_path;
    }
        
    /**
     * Adds information to the current filter string list to include this folder.
     * 
     * @param filterStrings the filter strings already selected
     * @param folder_location the folder location 
     * @return addtion details 
     */
    public static FilterStringAdditionReturnValue addFilterToShowFolder(Vector filterStrings, ConnectionPath folder_location, TPFFolder parent_folder)
    {
        FilterStringAdditionReturnValue add_info = null;
        if (folder_location != null)
        {            
            // Conflicts are checked for a filter at the folder's parent path, since that is the
            // filter that lists the folder; folder "/u/a/b" is checked as "/u/a". A null folder
            // location returns null.
            ConnectionPath path_to_show_folder = new ConnectionPath(folder_location);
            path_to_show_folder.setPath(ConnectionPath.getParentPath(folder_location.getPath()));            
            FilterStringAdditionConflict conflict_info = 
                prepareForFilterAddition(filterStrings, path_to_show_folder);    
            
            if (conflict_info.getConflictCode() != FilterStringUtil.NEW_PATH_IS_ACCEPTABLE)
            {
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
                    // An unresolvable conflict leaves filterStrings untouched and returns no
                    // inclusive path.
                    add_info = new FilterStringAdditionReturnValue(conflict_info, null);
                }
            }
            else 
            {
                ConnectionPath filter_to_show = new ConnectionPath(folder_location);
                if (filter_to_show.getFilter() == null || 
                    filter_to_show.getFilter().length() == 0)
                {
                    // A missing or empty pattern becomes "*", so every name matches.
                    filter_to_show.setFilter("*");
                }
                add_info = addFilterToShowChildrenOfFolder(filterStrings, filter_to_show, parent_folder);
            }             
        }
        return add_info;
    }
 
    /**
     * Adds information to the current filter string list to include this folder.
     * 
     * @param filterStrings the filter strings already selected
     * @param folder_location the folder location 
     * @return addition details, or null if no folder location was given
     */
    private static FilterStringAdditionReturnValue addFilterToShowChildrenOfFolder(Vector filterStrings, ConnectionPath folder_location, TPFFolder parent_folder)
    {
        FilterStringAdditionReturnValue add_info = null;
        if (folder_location != null)
        {            
            // check if the folder already exists, if so, no need to add anything.
            int conflict_id = FilterStringUtil.ERROR_IS_ALREADY_INCLUDED;
            // A filter that already includes the folder is returned with the new flag false, and
            // nothing is added.
            Vector inclusive_paths = findAllConflicts(filterStrings, folder_location, conflict_id);
            if (inclusive_paths != null && !inclusive_paths.isEmpty())
            {
                add_info = new FilterStringAdditionReturnValue(
                    (ConnectionPath)inclusive_paths.firstElement(), false);
            }
            else
            {
                ConnectionPath proposed_addition = new ConnectionPath(folder_location);
                if (parent_folder != null)
                {
                    // With a parent folder, the path comes from its parent filter string.
                    // Otherwise it is the parent of the location path.
                    proposed_addition.setPath(parent_folder.getParentFilterString().getPath());
                }
                else
                {
                    proposed_addition.setPath(ConnectionPath.getParentPath(folder_location.getPath()));
                }                
                FilterStringAdditionConflict conflict_info = 
                    prepareForFilterAddition(filterStrings, proposed_addition);
                if (conflict_info != null && 
                    conflict_info.getConflictCode() != FilterStringUtil.NEW_PATH_IS_ACCEPTABLE)
                {
                    Vector merged_strings = conflict_info.resolveConflict(filterStrings);
                    filterStrings.clear();
                    filterStrings.addAll(merged_strings);
                    add_info = 
                        new FilterStringAdditionReturnValue(
                            conflict_info, conflict_info.getInclusivePath());   
                }
                else
                {
                    // With no conflict, the proposed filter is appended as is and reported as new.
                    filterStrings.addElement(proposed_addition);   
                    add_info = new FilterStringAdditionReturnValue(proposed_addition, true);
                }
            } 
        }
        return add_info;
    }
    
    /**
     * Adds a filter string to this file, if the filter already includes this file, nothing is added to the list.
     * 
     * @param filterStrings
     * @param file_location
     * @return addition information including the code and new conflicts if there are any.
     */
    public static FilterStringAdditionReturnValue addFilterToShowFile(Vector filterStrings, ConnectionPath file_location, TPFFolder parent_folder)
    {        
        ConnectionPath included_in = file_location;
        boolean is_new = false;
        FilterStringAdditionReturnValue return_value = null;
        
        if (file_location != null)
        {
            FilterStringAdditionConflict add_details = 
                prepareForFilterAddition(filterStrings, file_location);
            
            if (add_details.getConflictCode() != FilterStringUtil.NEW_PATH_IS_ACCEPTABLE)
            {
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
                    // An unresolvable conflict leaves filterStrings untouched and returns no
                    // inclusive path.
                    return_value = new FilterStringAdditionReturnValue(add_details, null);
                }
            }
            else 
            {
                if (parent_folder != null)
                {
                    // A copy of the parent folder's filter string, narrowed to the file's pattern,
                    // is added instead of the file location itself.
                    ConnectionPath parent_path = new ConnectionPath(parent_folder.getParentFilterString());
                    parent_path.setFilter(file_location.getFilter());
                    filterStrings.addElement(parent_path);
                    included_in = parent_path; 
                    is_new = true;
                }
                else
                {                    
                    // This is only traced when debugging; the filter is added either way.
                    if (TPFCorePlugin.DEBUG)
                    {
                        if (!file_location.isFilesOnly())
                        {
                            TPFCorePlugin.writeTrace(FilterStringUtil.class.getName(), 
                                ExtendedString.substituteOneVariableInError(
                                    "Adding a filter for file '{0}' but it includes sub-directories and tree results may be stale.",
                                    file_location), 50, Thread.currentThread());
                        }                        
                    }
                   
                    filterStrings.addElement(file_location);
                    included_in = file_location;
                    is_new = true;
                }
                return_value = new FilterStringAdditionReturnValue(included_in, is_new);
            }
        }
        return return_value;
    }
    
    /**
     * Finds all the filters that folder or file is shown underneath.
     * 
     * @param filterStrings
     * @param file_or_folder
     * @param is_folder
     * @return a vector of all regular filter strings that will show this item.
     */
    public static Vector findInclusiveFiltersFor(
        Vector filterStrings, 
        ConnectionPath file_or_folder,
        boolean is_folder)
    {
        Vector inclusive_filters = new Vector();
        // A null input gives an empty vector. Unlike findFirstInclusiveFilter, every match is
        // collected.
        if (filterStrings != null && file_or_folder != null)
        {
            for (int i = 0; i < filterStrings.size(); i++)
            {
                ConnectionPath next_existing = (ConnectionPath)filterStrings.elementAt(i);                
                boolean match = FilePatternMatcher.isFileShownByFilter(
                    next_existing.getPath(),
                    next_existing.getFilter(),  
                    next_existing.includesSubdirectories(),
                    file_or_folder.getFilter(), 
                    file_or_folder.getPath(),
                    is_folder);
                if (match)
                {
                    inclusive_filters.addElement(next_existing);
                }                
            }        
        }
        return inclusive_filters;
    }

    /**
     * Finds all the filter strings that the folder is a direct child path of.
     * 
     * @param filterStrings
     * @param file_or_folder
     * @param is_folder
     * @return all folders root filter strings that show this folder at the root level.
     */
    public static Vector findRootLevelInclusiveFiltersFor(Vector filterStrings, String file_or_folder, boolean is_folder)
    {        
        Vector inclusive_filters = new Vector();       
        Vector all_filter_strings = filterStrings; 

        if (file_or_folder != null && all_filter_strings != null)
        {            
            for (int i = 0; i < all_filter_strings.size(); i++)
            {
                ConnectionPath next = (ConnectionPath)all_filter_strings.elementAt(i);
                if (FilePatternMatcher.isFileADirectChildOfFilter(
                    file_or_folder, next.getPath(),  next.getFilter(), is_folder))
                {
                    inclusive_filters.addElement(next);
                }
            }
        }
        return inclusive_filters;
    }

    /**
     * gets if this path is already included in this potien strings.
     * 
     * @param connection_paths the various connection paths to check for
     * @param connection_path the connection path to look for.
     * @return true if there is an equalant path, false otherwise.
     */
    public static boolean containsConnectionPath(Vector connection_paths, ConnectionPath connection_path)
    {
        boolean found = false;
        
        if (connection_path != null && connection_paths != null)
        {
            // Uses equals and skips elements that are not ConnectionPath, so mixed vectors are
            // allowed.
            for (int i = 0; i < connection_paths.size(); i++)
            {
                if (connection_paths.elementAt(i) instanceof ConnectionPath &&
                    connection_path.equals((ConnectionPath)connection_paths.elementAt(i)))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * gets if this path is already included in this potien strings.
     * 
     * @param filterStrings the various filter strings to check against
     * @param filterString the filter string to look for.
     * @return true if there is an equalant filter string, false otherwise.
     */
    public static boolean containsFilterString(Vector filterStrings, ConnectionPath filterString)
    {
        boolean found = false;
        
        if (filterString != null && filterStrings != null)
        {
            for (int i = 0; i < filterStrings.size(); i++)
            {
                if (filterStrings.elementAt(i) instanceof ConnectionPath &&
                    filterString.equals((ConnectionPath)filterStrings.elementAt(i)))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
    
    /**
     * Picks the shortest path string as the outermost, e.g. "/a/b" (4 chars) over "/a/b/c" (6).
     * Ties keep the earliest entry, and an empty vector returns null.
     */
    private static String findOuterMostPath(Vector all_overlaps)
    {
        String shortest_path = null;
        int shortest_length = Integer.MAX_VALUE;
        for (int i = 0; i < all_overlaps.size(); i++)
        {
            String next_path = ((ConnectionPath)all_overlaps.elementAt(i)).getPath();
            if (next_path.length() < shortest_length)
            {
                shortest_length = next_path.length();
                shortest_path = next_path;
            }
        }
        return shortest_path;
    } 

    /**
     * On equal lengths the second path is returned.
     */
    private static String findOuterMostPath(ConnectionPath cp_one, ConnectionPath cp_two)
    { 
        String shortest_path = null;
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

    private static void changeAllPathsInVector(Vector all_paths, String new_path)
    {
        for (int i = 0; i < all_paths.size(); i++)
        {
            ConnectionPath next_path = (ConnectionPath)all_paths.elementAt(i);
            next_path.setPath(new_path);
        }
    }
    
    /**
     * Collects every existing filter whose path is not separate from the new one. Only paths and
     * sub-directory flags are compared, so filters on another system or user can be collected;
     * compareFilterStrings sorts those out in findAllConflicts.
     */
    private static Vector findAllAssociatedPaths(
        Vector<ConnectionPath> filterStrings, ConnectionPath additional_path)
    {
        Vector associated_paths = new Vector();        
        for (int i = 0; i < filterStrings.size(); i++)
        {
            ConnectionPath next_existing = filterStrings.elementAt(i);
            int path_result = FilePatternMatcher.comparePaths(
                next_existing.getPath(), 
                next_existing.includesSubdirectories(),
                additional_path.getPath(), 
                additional_path.includesSubdirectories());
            // 3 means the two paths are separate
            if (path_result != 3)
            {
                associated_paths.addElement(next_existing);
            }
        }
        
        return associated_paths;
    }

    /**
     * Keeps filters whose comparison against new_path gives exactly conflict_type.
     * compareFilterStrings returns only the first matching code, so a filter equal to new_path is
     * never counted as ERROR_IS_ALREADY_INCLUDED.
     */
    private static Vector findAllConflicts(Vector filterStrings, ConnectionPath new_path, int conflict_type)
    {        
        Vector conflicts = new Vector();
        for (int i = 0; i < filterStrings.size(); i++)
        {
            ConnectionPath filterString = (ConnectionPath)filterStrings.elementAt(i);
            if (compareFilterStrings(filterString, new_path) == conflict_type)
            {
                conflicts.addElement(filterString);
            }
        }        
        return conflicts;
    }
    
    /**
     * Drops existing filters that the new path includes, matched by equals. It then appends a copy
     * of the new filter and merges multi-level overlaps. The input vector is not modified.
     */
    private static Vector condenseMultipleConflictsIntoBroad(Vector filterStrings, ConnectionPath new_path)
    {
        Vector unneccessary_paths = FilterStringUtil.findAllConflicts(
            filterStrings, new_path, FilterStringUtil.ERROR_INCLUDES_AN_EXISTING);
        Vector paths_to_keep = new Vector(filterStrings);
        if (!unneccessary_paths.isEmpty())
        {
            paths_to_keep = removePathsFromVector(unneccessary_paths, filterStrings);
        }
        paths_to_keep.addElement(new ConnectionPath(new_path));
        
        return removeMultiLevelOverlap(paths_to_keep);        
    }
    
    /**
     * Repeatedly merges pairs that compareFilterStrings reports as ERROR_SAME_FILES_DIF_LEVELS
     * until no such pair remains. It works on a copy, so the caller's vector keeps its entries,
     * though the filter objects are shared.
     */
    private static Vector removeMultiLevelOverlap(Vector possible_overlaps)
    {
        Vector no_multi_overlap = new Vector(possible_overlaps);
        
        for (int i = 0; i < no_multi_overlap.size(); i++)
        {
            ConnectionPath next_to_check = (ConnectionPath)no_multi_overlap.elementAt(i);
            for (int j = 0; j < no_multi_overlap.size(); j++)
            {
                if (j != i)
                {
                    ConnectionPath next_to_compare = (ConnectionPath)no_multi_overlap.elementAt(j);
                    // Argument order matters here. The entry at j is passed as the existing filter
                    // and the entry at i as the new one, and resolved[0] is stored back at i.
                    int compare_code = compareFilterStrings(next_to_compare, next_to_check);
                    if (compare_code == ERROR_SAME_FILES_DIF_LEVELS)
                    {
                        // we were able to find an overlap, now let's resolve and loop again.
                        ConnectionPath[] resolved = resolveMultiLevelConflict(next_to_compare, next_to_check);
                        no_multi_overlap.setElementAt(resolved[0], i);
                        if (resolved[1] != null)
                        {
                            no_multi_overlap.setElementAt(resolved[1], j);
                        }
                        else
                        {
                            no_multi_overlap.removeElementAt(j);
                        }
                        // Restart the scan from the top after every merge. The element at j may be
                        // gone, indices after it have shifted, and the merged filter at i may now
                        // overlap entries already passed. No branch of resolveMultiLevelConflict
                        // fills resolved[1], so each merge removes one element and the loop ends;
                        // a vector of 4 filters sees at most 3 merges.
                        i = -1;
                        break;
                    }
                }
            }
        }

        return no_multi_overlap;        
    }
    
    /**
     * Merges two filters that overlap on different levels into one filter at the shorter of the
     * two paths. The result always has files-only cleared. resolved[1] is left null by every
     * branch, so the caller always drops the second entry.
     */
    private static ConnectionPath[] resolveMultiLevelConflict(ConnectionPath cp_one, ConnectionPath cp_two)
    {
        ConnectionPath[] resolved = new ConnectionPath[2];
        String outer_most_path = findOuterMostPath(cp_one, cp_two);
        String filter_one = cp_one.getFilter();
        String filter_two = cp_two.getFilter();
        // we don't care if the filter strings have the same path here.
        String dummy_path = "";
        boolean dummy_include_setting = false;
        int filter_result = 
            FilePatternMatcher.compareFilterStrings(
                dummy_path, filter_one, dummy_include_setting, 
                dummy_path, filter_two, dummy_include_setting);

        ConnectionPath replacement_one = new ConnectionPath(cp_one);
        replacement_one.setPath(outer_most_path);
        replacement_one.setFilesOnly(false);
        resolved[0] = replacement_one;
        
        // by default we'll null out the second one, since it always
        //  overlaps with the first one.     
        resolved[1] = null;        
        
        // Codes 1 and 2 keep the first filter's settings with the first or the second pattern.
        // Code 3 instead returns a copy of the second filter moved to the outer path, and the
        // pattern set on replacement_one is discarded. Any other code keeps the first filter with
        // only its path and files-only flag changed.
        switch (filter_result)
        {
            case 1 :
                // our path is already include the second.
                replacement_one.setFilter(cp_one.getFilter());
                break;
            case 2 :
                replacement_one.setFilter(cp_two.getFilter());
                break;
            case 3 :
                replacement_one.setFilter(cp_one.getFilter());
                ConnectionPath replacement_two = new ConnectionPath(cp_two);
                replacement_two.setPath(outer_most_path);
                replacement_two.setFilesOnly(false);
                resolved[0] = replacement_two;
                break;
        }  
        
        return resolved;
    }

    /**
     * Keeps the existing entries that equal nothing in paths_to_remove, in their original order.
     */
    private static Vector removePathsFromVector(Vector paths_to_remove, Vector existing_paths)
    {
        Vector new_filter_strings = new Vector();
        for (int all_paths_index = 0; all_paths_index < existing_paths.size(); all_paths_index++)
        {
            ConnectionPath filterString = (ConnectionPath)existing_paths.elementAt(all_paths_index);
            if (!FilterStringUtil.containsConnectionPath(paths_to_remove, filterString))
            {
                new_filter_strings.addElement(existing_paths.elementAt(all_paths_index));
            }
        }  
        return new_filter_strings;      
    }

    /**
     * Finds all the filter children for a specified folder location.
     * This is specifically used for finding all filters that begin with the folder location.
     * 
     * @param filterStrings the filter strings to check against.
     * @param folder_information the folder information to check all filter strings against.
     * @return the filter strings that begin the the folder specified.
     */
    public static Vector findFilterChildrenOfFolder(Vector filterStrings, ConnectionPath folder_information)
    {
        Vector children_of_folder = new Vector();
                
        // Only filters on the same system as the folder are considered. filterStrings must not be
        // null.
        for (int i = 0; i < filterStrings.size(); i++)
        {
            ConnectionPath next_existing = (ConnectionPath)filterStrings.elementAt(i);   
            if (next_existing.isOnSameSystem(folder_information))
            {
                String existing_path = next_existing.getPath();
                String folder_path = folder_information.getPath();
                if (FilePatternMatcher.isChildOfPath(folder_path, existing_path, true, true))
                {
                    children_of_folder.addElement(next_existing);
                }           
            }     
        }      
        return children_of_folder;
    }
    
    /**
     * Will find the immediate parent folder.
     * 
     * @param path_that_includes_us the path information that included us.
     * @param exact_item_location The exact item.
     * @param item_is_folder true if the item we are looking for is a folder, false if it's a file.
     * @param parent_filter the parent filter.
     * @return the immediate parent, could be a filter parent or a folder object
     */
    public static AbstractTPFResource findImmediateParent(
        ConnectionPath path_that_includes_us, ConnectionPath exact_item_location, 
        boolean item_is_folder, TPFProjectFilter parent_filter, boolean expand_to_find)
    {
        AbstractTPFResource parent_resource = null;              
        boolean child_of_filter = false;
        boolean parent_is_child_of_filter = false;
        String parent_folder_name = null;
        String cause_path = path_that_includes_us.getPath();
        String exact_path = exact_item_location.getPath();        
        // For a folder one trailing segment is dropped before matching. Throughout this method
        // getFilePathOnly is used to cut one segment per call.
        if (item_is_folder)
        {
            exact_path = ConnectionPath.getFilePathOnly(exact_path);          
        }
        // Both slash styles act as separators, and segments compare ignoring case, so "/U/A"
        // matches "/u/a".
        StringTokenizer cause_tokens = new StringTokenizer(cause_path, "/\\");
        StringTokenizer exact_tokens = new StringTokenizer(exact_path, "/\\");
        
        boolean mismatch = false;
        int num_matched = 0;
        int total_exact_segments = exact_tokens.countTokens();
        while (cause_tokens.hasMoreTokens() && exact_tokens.hasMoreTokens())
        {
            String cause_next = cause_tokens.nextToken();
            String exact_next = exact_tokens.nextToken();
            
            if (cause_next.compareToIgnoreCase(exact_next) != 0)
            {
                mismatch = true;
                break;
            }  
            num_matched++;
        }

        // A segment mismatch leaves every flag false, and the method returns null. With cause
        // "/u/a" and exact "/u/a/b" there are 3 segments: 2 match, plus 1 for the first segment
        // below the filter. Nothing is cut, and "/u/a/b" is looked up directly under the filter.
        // Exact "/u/a/b/c/d" has 5 segments with 3 counted, so 2 are cut to "/u/a/b", and the
        // exact path is then looked up beneath that folder.
        if (!mismatch)
        {
            if (exact_tokens.hasMoreTokens()) // more tokens still exist 
            {
                num_matched++;                
                int segments_to_cut = total_exact_segments - num_matched;
                
                parent_folder_name = exact_path;                
                if (segments_to_cut == 0)
                {
                    parent_is_child_of_filter = true;
                }
                for (int i = 1; i <= segments_to_cut; i++)
                {
                    parent_folder_name = ConnectionPath.getFilePathOnly(parent_folder_name);
                }               
            }
            else
            {
                // The exact path has no segments beyond the including path, so the filter itself
                // is the parent.
                child_of_filter = true; 
            }
        }
        
        // find the parent folder.
        if (child_of_filter)
        {
            parent_resource = parent_filter;
        }
        else if (parent_folder_name != null)
        {        
            if (parent_is_child_of_filter)
            {                
                parent_resource = SelectionUtil.findFileOrFolder(
                    parent_folder_name, true, parent_filter, false, expand_to_find);
            }
            else
            {
                AbstractTPFResource parent_parent_resource = 
                   SelectionUtil.findFileOrFolder(
                       parent_folder_name, true, parent_filter, false, expand_to_find);
                // If the intermediate folder is not found, the result stays null.
                if (parent_parent_resource != null)
                {
                    parent_resource = SelectionUtil.findFileOrFolder(
                        exact_path, true, 
                        parent_parent_resource, 
                        true, expand_to_find);
                }
            }
        }
 
        return parent_resource;
    }

    /**
     * Replaces all the instances of a path in a much larger string.
     * 
     * @param path_before_change the path that we are looking to replace.
     * @param changed_path the path that we want to rpelace with.
     * @param child_path the path string that includes the path_before assuming it's not the children_path.
     * @return the string that now includes the changed path
     */
    public static String changePathInString(String path_before_change, String changed_path, String child_path)
    {
        String changed_child_path = null; 
        
        if (path_before_change != null && changed_path != null && child_path != null)
        {
            // The first occurrence anywhere in child_path is used, and anything before it is
            // dropped: "/a" to "/x" turns "/p/a/b" into "/x/b" and "/a/b" into "/x/b". When the
            // old path is absent or ends exactly at the end of child_path, the result is
            // changed_path alone, e.g. "/a" gives "/x". Any null argument returns null.
            int old_index_start = child_path.indexOf(path_before_change);
            int old_index_end = old_index_start + path_before_change.length();
            if (old_index_start >= 0 &&
                old_index_end < child_path.length())
            {
                String remainder_of_path = child_path.substring(old_index_end);
                changed_child_path = changed_path + remainder_of_path;
            }
            else
            {
                changed_child_path = changed_path;
            }
        }
        
        return changed_child_path;
    }
     
    public static Vector convertFilterStringsToConnectionPaths(Vector filterStrings)
    {
        Vector connectionPaths = new Vector();
        
        // Order is kept. Every element must be an HFSFilterString, and a null vector throws.
        Iterator iter = filterStrings.iterator();
        while (iter.hasNext())
        {
            HFSFilterString filterString = (HFSFilterString)iter.next();
            connectionPaths.addElement(filterString.getConnectionPath());
        }
        
        return connectionPaths;
    }
    
    public static Vector convertConnectionPathsToFilterStrings(Vector connectionPaths)
    {
        Vector filterStrings = new Vector();

        // Order is kept. Every element must be a ConnectionPath, and a null vector throws.
        Iterator iter = connectionPaths.iterator();
        while (iter.hasNext())
        {
            ConnectionPath path = (ConnectionPath)iter.next();
            filterStrings.addElement(new HFSFilterString(path));
        }
        
        return filterStrings;
    }
    
}
