package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.MatchResult;

import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.core.filters.SystemFilter;
import org.eclipse.rse.internal.core.filters.SystemFilterPool;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolReference;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Class that finds an RSE item in the tree given the absolute file/folder path.
 */
public class RSEItemFinder {

	/** The disconnected RSE tree with all filters and IHosts in. */
	private TreeViewer rse_type_tree = null;
	
	/**
	 * Creates a new finder with the given tree.
	 * All items will be searched upon.
	 * @param tree the tree to search upon when finding items
	 */
	public RSEItemFinder (TreeViewer tree) {
		
		// The tree must be non-null for any search that starts from all connections or expands
		// items.
		rse_type_tree = tree;
	}
	
	/**
	 * Finds the items in the tree to automatically expand for the given absolute
	 * (full path) selected file and folder names.  One TreeItem returned for
	 * each selected file or folder. If a folder from the selected file or folder
	 * list is not a direct ancestor of any given file or folder, it will be
	 * the last returned tree item, otherwise, a tree item is returned only for
	 * filters which are direct ancestors of selected paths.
	 * @param starting_connection the starting connection from where to begin the search
	 * for connections.  Only the connection and its children will be searched if
	 * specified.  If this value is <b>null</b>, all trees within the RSE type view
	 * will be searched.
	 * @param file_or_folder_names the full path name of the file and/or folder
	 * to find in the tree.
	 * @param is_folder whether the names are files or folders
	 * @param match_filters whether to see if the root paths of the filters should
	 * actually match the given selections
	 * @return the items in the tree to expand. If an item returned represents a
	 * folder but it is not a direct ancestor of any of the given items, there
	 * will be only one element in the array for this item.  If this were to occur,
	 * this element would get expanded and then search through the child subtree
	 * for items attempting to match the selected name(s).  If an item IS a
	 * direct ancestor, there will one or more entries in the array for this item.
	 * These items would then get expanded and searched through for the selected
	 * item(s).
	 */
	public TreeItem[] findItemsToExpand (TreeItem starting_connection, String[] file_or_folder_names,
			boolean is_folder, boolean match_filters) {
		
		// Starts empty rather than null, so a search with no matches returns an empty array.
		TreeItem[] all_items = new TreeItem[0];
		TreeItem[] all_root_items = null;
		
		if (starting_connection != null) {
			// only search under the given connection
			all_root_items = new TreeItem[] {starting_connection};
		}
		else {
			// search under all connections in the RSE type view
			all_root_items = rse_type_tree.getTree ().getItems ();
		}
		
		// Each connection is grouped and searched on its own, so a path found under two
		// connections gives items from both.
		for (int i=0; i<all_root_items.length; i++) {
			// group the selection into items that have the same parent filters so that they
			// can be compressed down into one search that has a deeper depth on the tree
			SameParentFilterGroup[] all_groups = groupPathsByParentFilter (all_root_items[i],
					file_or_folder_names, is_folder, match_filters);
			for (int j=0; j<all_groups.length; j++) {
				// do a search item for the paths in the group using the parent filter as
				// the search item root
				TreeItem best_filter = all_groups[j].parent_filter;
				// The filter item is added before any items found beneath it, so it comes first in
				// the result for its group.
				if (all_groups[j].shouldIncludeFilterAsMatch ()) {
					all_items = addToTreeItemArray (all_items, best_filter);
				}
				// A group with no names left is not searched, so its filter is not expanded.
				if (all_groups[j].file_or_folder_names.length > 0) {
					all_items = appendTreeItemArrays (all_items, searchItem (
							best_filter, all_groups[j].file_or_folder_names, is_folder));
				}
			}
		}
		return all_items;
	}
	
	/**
	 * Adds a tree item to the end of an existing array of tree items. This method is
	 * fixed size in that it will only allow the array size to increment by one.  The
	 * new array is returned so that the client will not try to access the original
	 * array, which will still be the original array size.
	 * @param original the original array of tree items
	 * @param new_item the new item to add to the original array
	 * @return the new array with the modified size and the new tree item added at
	 * the end
	 */
	private TreeItem[] addToTreeItemArray (TreeItem[] original, TreeItem new_item) {
		
		// Copies the whole array on every add. A null original counts as empty. Example: a length
		// of 3 gives a new array of length 4 with new_item at index 3.
		TreeItem[] modified_list;
		
		if (original != null) {
			modified_list = new TreeItem[original.length + 1];
			for (int i=0; i<original.length; i++) {
				modified_list[i] = original[i];
			}
			modified_list[original.length] = new_item;
			return modified_list;
		}
		else {
			modified_list = new TreeItem[] {new_item};
			return modified_list;
		}
	}

	/**
	 * Appends two existing arrays of tree items.  The second array specified will be
	 * appended onto the end of the first.  This method is fixed size in that the size
	 * of each array will be copied into a new array who's size is the sum of the two
	 * array's sizes.  The new array is returned so that the client will not try to
	 * access the original array, which will still be the original array size.
	 * @param array_one the first array of tree items
	 * @param array_two the second array of tree items
	 * @return the new array with the modified size and the items of the first and second
	 * array at each portion of the new array
	 */
	private TreeItem[] appendTreeItemArrays (TreeItem[] array_one, TreeItem[] array_two) {
		
		// When one side is empty, the other array itself is returned rather than a copy. Example:
		// lengths 2 and 3 give a length-5 array, with the first array at indices 0-1 and the
		// second at 2-4.
		TreeItem[] modified_list = new TreeItem[0];

		int array_one_size = array_one != null ? array_one.length : 0;
		int array_two_size = array_two != null ? array_two.length : 0;

		if (array_one_size == 0) {
			modified_list = array_two;
		}
		else if (array_two_size == 0) {
			modified_list = array_one;
		}
		else {
			
			int new_size = array_one_size + array_two_size;
			modified_list = new TreeItem[new_size];
			
			int modified_index = 0;
			for (int i=0; array_one != null && i<array_one.length; i++) {
				modified_list[modified_index++] = array_one[i];
			}
			for (int i=0; array_two != null && i<array_two.length; i++) {
				modified_list[modified_index++] = array_two[i];
			}
		}

		// Covers the case where array_one is empty and array_two is null.
		if (modified_list == null) {
			modified_list = new TreeItem[0];
		}
		
		return modified_list;
	}
	
	/**
	 * Either finds the tree item associated with the given paths or searches
	 * the children of folders that are direct ancestors of those paths,
	 * expanding them along the way.
	 * @param next_item the item to search in the tree
	 * @param file_or_folder_absolute_names the absolute full path of the files
	 * and/or folders to find in the tree
	 * @param is_folder whether the names are files or folders
	 * @return the items that were found that match the selected paths.
	 * Searching stops once as many matches as selected paths have been found.
	 */
	private TreeItem[] searchItem (TreeItem next_item, String[] file_or_folder_absolute_names,
			boolean is_folder) {
		
		// Items whose data is not an IRemoteFile, such as hosts and filters, keep this true and
		// always have their children searched.
		boolean search_children = true;
		TreeItem[] matches_so_far = new TreeItem[0];

		if (next_item != null) {
			if (next_item.getData () instanceof IRemoteFile) {
				IRemoteFile file_or_folder = (IRemoteFile) next_item.getData ();
				
				boolean done = false;
				// At most one name is matched per item; the loop breaks on the first match.
				for (int i=0; i<file_or_folder_absolute_names.length && !done; i++) {
					if (isSameFolder (file_or_folder.getAbsolutePath (),
							file_or_folder_absolute_names[i])) {
						// found this folder, return it to the caller to put on the list
						matches_so_far = addToTreeItemArray (matches_so_far, next_item);
						// At this point matches_so_far holds only this item, so this is true only
						// when a single name is searched. Otherwise a matched folder still has its
						// children searched.
						if (matches_so_far.length >= file_or_folder_absolute_names.length) {
							// found all selected items, stop searching
							done = true;
						}
						break;
					}
				}
				if (done) {
					search_children = false;
				}
				else {
					// Children are searched only if this directory is an ancestor of at least
					// one searched name. Example: with /a and the names /a/b and /c, /a is
					// descended.
					if (file_or_folder.isDirectory ()) {
						search_children = false;
						for (int i=0; i<file_or_folder_absolute_names.length; i++) {
							if (FilePatternMatcher.isChildOfPath (file_or_folder.getAbsolutePath (),
									file_or_folder_absolute_names[i], true, is_folder)) {
								// a direct ancestor of at least one of the searched items
								search_children = true;
							}
						}
					}
					// Archives are never descended, even when they are ancestors.
					if (file_or_folder.isArchive ()) {
						search_children = false;
					}
				}
			}

			if (search_children) {
				// The item is expanded first so the viewer creates its child TreeItems; without
				// that, getItemCount may find none.
				if (rse_type_tree.isExpandable (next_item.getData ())) {
					// treat root node as expanded so children get built and fill in
					rse_type_tree.setExpandedState (next_item.getData (), true);
				}
				if (next_item.getItemCount () > 0) {
					// recursively process all the paths that are ancestors of the given path
					TreeItem[] all_children = next_item.getItems ();
					for (int i=0; i<all_children.length; i++) {
						matches_so_far = appendTreeItemArrays (matches_so_far, searchItem (
								all_children[i], file_or_folder_absolute_names, is_folder));
						// The count covers matches from all children searched so far, so the
						// search stops as soon as there are as many matches as names.
						if (matches_so_far.length >= file_or_folder_absolute_names.length) {
							// found all selected items, stop searching
							return matches_so_far;
						}
					}
				}
			}
		}
		
		return matches_so_far;
	}
	
	/**
	 * Finds the best tree item of the RSE tree to show the given absolute path
	 * and its children.  For the most part, this represents the filter that
	 * matches the longest portion of the path.  That way, expansion of the
	 * tree will occur in the places where it is most likely to find the
	 * path one wants to display.
	 * @param root root of the tree to perform the search from
	 * @param file_or_folder_name full path name of the file and/or folder
	 * @param is_folder whether the name is a file or folder
	 * @param match_filters whether to consider filters whose single path
	 * exactly matches the given name as possible matches
	 * @return the matched item as described above or <code>null</code> if there
	 * is no filter that matches the given path well enough to be used as
	 * an expansion point
	 */
	private TreeItem findBestFilter (TreeItem root, String file_or_folder_name, boolean is_folder,
			boolean match_filters) {
		
		TreeItem best_so_far = null;
		// Starting at 0 means a filter must match to a depth of at least 1 to be chosen.
		int best_match_depth = 0;
		
		if (root != null) {
			Object root_data = root.getData ();
			
			// Any root other than an IHost returns null.
			if (root_data != null && root_data instanceof IHost) {
				// the root of the search better be an IHost, otherwise this search will yield poor results
		
				// list to keep track of all filters so far which are children of the IHost
				Vector<TreeItem> all_filter_children = new Vector<TreeItem> ();
				// fill in the vector
				searchItemForFilters (root, all_filter_children);
				
				for (int i=0; i<all_filter_children.size (); i++) {
					// go through each of the filters for the IHost and see if it is the best
					// filter representing the given path
					TreeItem next_item = all_filter_children.elementAt (i);
					Object next_item_data = next_item.getData ();
					if (next_item_data instanceof SystemFilter || next_item_data instanceof SystemFilterReference) {
						int match = findBestInFilter (next_item, file_or_folder_name, is_folder, match_filters);
						// The comparison is strict, so on a tie the filter found first in tree
						// order wins.
						if (match > best_match_depth) {
							best_match_depth = match;
							best_so_far = next_item;
						}
					}
				}
			}
		}
		return best_so_far;
	}
	
	/**
	 * Find the filter item that has the best match for the given full
	 * path of the file or folder
	 * @param filter_item the filter item to match to which represents a SystemFilter
	 * @param file_or_folder_name the absolute full path name of the file or folder to
	 * match
	 * @param is_folder if the file_or_folder_name specified is really a folder
	 * @param match_filters whether to consider filters whose single path
	 * exactly matches the given name as possible matches
	 * @return the best filter match level for the folder
	 */
	private int findBestInFilter (TreeItem filter_item, String file_or_folder_name, boolean is_folder,
			boolean match_filters) {
		
		int best_depth = 0;
		
		String[] all_filter_strings = null;
		if (filter_item != null && filter_item.getData () instanceof SystemFilter) {
			SystemFilter filter_data = (SystemFilter) filter_item.getData ();
			all_filter_strings = filter_data.getFilterStrings ();
		}
		else if (filter_item != null && filter_item.getData () instanceof SystemFilterReference) {
			SystemFilterReference filter_data = (SystemFilterReference) filter_item.getData ();
			all_filter_strings = filter_data.getReferencedFilter ().getFilterStrings ();
		}
		if (all_filter_strings != null) {
			// The exact-depth match is tried first only when match_filters is set. If it gives 0,
			// partial pattern matches are used instead.
			if (match_filters) {
				best_depth = getFilterExtentMatchForFolder (filter_item, file_or_folder_name, is_folder);
			}
			if (best_depth <= 0) {
				for (int i=0; i<all_filter_strings.length; i++) {
					String next_string = all_filter_strings[i];
					
					// Empty strings skip the relative check. A leading "." is resolved against the
					// subsystem of the filter.
					if (next_string.length() > 0 && checkRelativePath (next_string.charAt (0))) {
						// resolve the relative filter string to the absolute path of its folder
						next_string = resolveRelativePath (filter_item, next_string);
					}
					
					MatchResult result = FilePatternMatcher.findMatchExtent (next_string,   
							file_or_folder_name, is_folder, true);
					if (result != null && !result.isExactMatch ()) {
						// do not match exactly because the filter at root level already represents a
						// folder tree, so all its children are available under the node as well
						// this prunes the tree of unnecessary items
						if (result.getMatchExtent () > best_depth) {
							best_depth = result.getMatchExtent ();
						}
					}
				}
			}
		}
		return best_depth;
	}
	
	/**
	 * Searches for the remote file object associated with the specified
	 * absolute file and folder name on the selected system.
	 * @param host the host to search on
	 * @param full_file_or_folder_name the fully qualified absolute path name of the
	 * file or folder to find
	 * @param is_folder if the path is that of a folder
	 * @return the remote file corresponding at the given name
	 */
	public IRemoteFile findFileOrFolderOnSelectedSystem (IHost host, String full_file_or_folder_name,
			boolean is_folder) {
		
		// This walks the model through element adapters rather than tree items, so the viewer's
		// expansion state is not changed.
		return searchItem (host, full_file_or_folder_name, is_folder);
	}
	
	/**
	 * Recursive method for searching down the RSE type tree and finds the remote file
	 * (if any) that matches the given absolute name.
	 * @param next the item of the tree to examine
	 * @param full_file_or_folder_name the absolute full name of the file or folder to find
	 * @param is_folder whether the name is a file or folder
	 * @return the remote file that matches the given name from the selected system
	 * or <code>null</code> if no match could be found
	 */
	private IRemoteFile searchItem (Object next, String full_file_or_folder_name, boolean is_folder) {
		
		if (next instanceof IRemoteFile) {
			IRemoteFile file_or_folder = (IRemoteFile) next;
			// Paths are compared ignoring case.
			if (file_or_folder.getAbsolutePath ().compareToIgnoreCase (full_file_or_folder_name) == 0) {
				return file_or_folder;
			}
			if (file_or_folder.isDirectory ()) {
				// Only directories that are ancestors of the target are descended.
				if (FilePatternMatcher.isChildOfPath (file_or_folder.getAbsolutePath (),
						full_file_or_folder_name, true, is_folder)) {
					// recursively process all the paths that are ancestors of the given path
					ISystemViewElementAdapter adapter =
						((IAdaptable) next).getAdapter (ISystemViewElementAdapter.class);
					if (adapter != null) {
						// A null second argument means no progress monitor is passed.
						Object[] children = adapter.getChildren ((IAdaptable) next, null);
						if (children != null) {
							for (int i=0; i<children.length; i++) {
								IRemoteFile found = searchItem (children[i], full_file_or_folder_name, is_folder);
								if (found != null) {
									return found;
								}
							}
						}
					}
				}
			}
		}
		else if (next instanceof IAdaptable) {
			// Hosts, subsystems, filters and other adaptables have all their children searched
			// without path pruning, so the first match in depth-first order is returned.
			ISystemViewElementAdapter adapter =
				((IAdaptable) next).getAdapter (ISystemViewElementAdapter.class);
			if (adapter != null) {
				Object[] children = adapter.getChildren ((IAdaptable) next, null);
				if (children != null) {
					for (int i=0; i<children.length; i++) {
						IRemoteFile found = searchItem (children[i], full_file_or_folder_name, is_folder);
						if (found != null) {
							return found;
						}
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Finds the folder path associated with the given filter, if the filter's path
	 * can be determined.  This filter must not have a file filter associated with it.
	 * @param possible_filter the filter that may be a folder filter with one folder
	 * path, whose path needs to be retrieved if it is the case.
	 * @return the folder path in the given filter, if one path is given in the filter,
	 * or <code>null</code> if there is not exactly one folder filter path in the given
	 * filter.
	 * @throws AmbiguousFilterException if the absolute path of two file patterns
	 * does not match within a filter.
	 */
	public static ConnectionPath findFolderPathFromFilter (TreeItem possible_filter)
		throws AmbiguousFilterException {
		
		ConnectionPath folder = null;
		
		String path = getSingleFolderPathFromFilter (possible_filter);
		if (path != null) {
			// Only the path part of the filter string is used to build the folder.
			String exact_path = ConnectionPath.getFilePathOnly (path);
			return RSEItemFinder.createFolderPathFromFilter (possible_filter, exact_path);
		}
		
		return folder;
	}

	/**
	 * Creates a folder path object out of the given filter that contains the given path.
	 * @param filter the filter to extract subsystem information from
	 * @param path the path to use
	 * @return the built path or <code>null</code> if no subsystem could be found
	 * for the filter
	 */
	protected static ConnectionPath createFolderPathFromFilter (TreeItem filter, String path) {
		ConnectionPath folder = null;
		
		// The subsystem comes from the nearest ancestor item whose data is an
		// IRemoteFileSubSystem.
		IRemoteFileSubSystem subsystem = getParentSubSystem (filter);
		if (subsystem != null) {
			folder = ConnectionManager.createConnectionPath (path, null, true, subsystem);
		}
		else {
			ConnectionPlugin.writeTrace (RSEItemFinder.class.getName (), 
					"Can't create folder for filter with null path or null subsystem.", 20 ); //$NON-NLS-1$
		}
		
		return folder;
	}
	
	/**
	 * Finds the folder path associated with the given filter, if the folder filter's
	 * path can be determined.
	 * @param possible_filter the filter that may be a folder filter with one folder
	 * path, whose path needs to be retrieved if it is the case.
	 * @return the folder path in the given filter, if one path is given in the filter,
	 * or <code>null</code> if there is not exactly one folder filter path in the given
	 * filter.
	 * @throws AmbiguousFilterException if the absolute path of two file patterns
	 * does not match within a filter.
	 */
	private static String getSingleFolderPathFromFilter (TreeItem possible_filter)
		throws AmbiguousFilterException {
		
		String path = null;
		
		if (possible_filter != null && possible_filter.getData () != null) {
		
			String[] all_filter_strings = null;
			String filter_name = null;
			if (possible_filter.getData () instanceof SystemFilter) {
				SystemFilter filter_data = (SystemFilter) possible_filter.getData ();
				all_filter_strings = filter_data.getFilterStrings ();
				filter_name = filter_data.getName ();
			}
			else if (possible_filter.getData () instanceof SystemFilterReference) {
				SystemFilterReference filter_data = (SystemFilterReference) possible_filter.getData ();
				all_filter_strings = filter_data.getReferencedFilter ().getFilterStrings ();
				filter_name = filter_data.getName ();
			}
			if (all_filter_strings != null) {
				// A single filter string is used as-is, or resolved first if it starts with ".".
				if (all_filter_strings.length == 1) {
					if (all_filter_strings[0].length() > 0 && checkRelativePath (all_filter_strings[0].charAt (0))) {
						// resolve the relative filter string to the absolute path of its folder
						path = resolveRelativePath (possible_filter, all_filter_strings[0]);
					}
					else {
						path = all_filter_strings[0];
					}
				}
				else if (all_filter_strings.length > 1) {
					// With several strings, all must share the same path part or an
					// AmbiguousFilterException is thrown. Strings whose path part is null are
					// ignored. Relative strings are not resolved in this branch.
					String only_path = ConnectionPath.getFilePathOnly (all_filter_strings[0]);
					for (int i=1; i<all_filter_strings.length; i++) {
						String next_path = ConnectionPath.getFilePathOnly (all_filter_strings[i]);
						if (next_path != null && only_path != null && next_path.compareTo (only_path) != 0) {
							throw new AmbiguousFilterException (filter_name,
									only_path, next_path);
						}
					}
					if (only_path != null) {
						// The first string is returned whole, not just its path part; if that
						// string has no path part, null is returned.
						path = all_filter_strings[0];
					}
					return path;
				}
			}
		}
		
		return path;
	}
	
	/**
	 * Gets the parent subsystem for the given selection.  This
	 * only works up to the connection level.  If an item reaches
	 * the top of the tree and is not a subsystem, this method
	 * will return <code>null</code>.
	 * @param selection the selection to find the subsystem from
	 * @return the subsystem or <code>null</code> if none is found
	 */
	private static IRemoteFileSubSystem getParentSubSystem (TreeItem selection) {
		
		TreeItem item = selection;
		// Walks up through parent items. A top-level item has no parent item, so the search ends
		// there with null.
		while (item != null && !(item.getData() instanceof IRemoteFileSubSystem)) {
			item = item.getParentItem ();
		}

		if (item != null && item.getData() instanceof IRemoteFileSubSystem) {
			return (IRemoteFileSubSystem) item.getData();
		}
		return null;
	}
	
	/**
	 * Recursive method for searching a branch of the RSE-type tree for filters.
	 * @param parent the branch of the tree on which to find filters
	 * @param existing_filters the filters found so far in the tree
	 */
	private void searchItemForFilters (TreeItem parent, Vector<TreeItem> existing_filters) {
		
		// Container items are expanded so their child TreeItems exist, which also expands them on
		// screen. Recursion stops at filters, and other items are neither descended nor collected.
		if (parent != null && (parent.getData () instanceof IHost ||
							   parent.getData () instanceof SubSystem ||
							   parent.getData () instanceof SystemFilterPool ||
							   parent.getData () instanceof SystemFilterPoolReference)) {
			rse_type_tree.setExpandedState (parent.getData (), true);
			TreeItem[] children = parent.getItems ();
			for (int i=0; i<children.length; i++) {
				TreeItem next_item = children[i];
				searchItemForFilters (next_item, existing_filters);
			}
		}
		else if (parent != null && (parent.getData () instanceof SystemFilter ||
									parent.getData () instanceof SystemFilterReference)) {
			existing_filters.addElement (parent);
		}
	}

	/**
	 * Checks to see if the filter represented by the tree item matches the folder
	 * with the same depth that the folder is.  For example, /X/X89/ProjectA would
	 * be matched by /X/X89/*\ProjectA* and would match by depth because of the final
	 * * operator.
	 * @param filter the tree item that represents a SystemFilter or SystemFilterReference
	 * @param file_or_folder_name the absolute full path name of the file or folder to
	 * match
	 * @param is_folder whether the name is that of a folder
	 * @return whether the filter is a match at the depth of the folder specified
	 */
	private static boolean isFilterAMatchForFolder (TreeItem filter, String file_or_folder_name,
            boolean is_folder) {

		// True only when there is an exact match at depth 1 or more.
		if (getFilterExtentMatchForFolder (filter, file_or_folder_name, is_folder) > 0) {
			return true;
		}
		return false;
    }

	/**
	 * Finds the extent of a folder filter where the filter is the same depth and the
	 * filter's mid-level folders match as well.  For example, /X/X89/ProjectA would
	 * be matched by /X/X89/*\ProjectA* and would match by depth because of the final
	 * * operator.
	 * @param filter the tree item that represents a SystemFilter or SystemFilterReference
	 * @param file_or_folder_name the absolute full path name of the file or folder to
	 * match
	 * @param is_folder whether the name is that of a folder
	 * @return the longest number of folders that this filter matches for the depth of
	 * the given folder or <code>0</code> if the filter has no exact matches at the given
	 * depth
	 */
	private static int getFilterExtentMatchForFolder (TreeItem filter, String file_or_folder_name,
			boolean is_folder) {
		
		int depth = 0;

		try {
			// An ambiguous filter, or one without a single folder path, gives a depth of 0.
			String filter_string = getSingleFolderPathFromFilter (filter);
			if (filter_string != null) {
				MatchResult result = FilePatternMatcher.findMatchExtent (filter_string,
						file_or_folder_name, is_folder, true);
				// Only exact matches count here, whereas the loop in findBestInFilter counts only
				// partial ones.
				if (result != null && result.isExactMatch ()) {
					depth = result.getMatchExtent ();
				}
			}
		} catch (AmbiguousFilterException e) {
			// if the filter is ambiguous, then it is not a match
		}
		
		return depth;
    }

	/**
     * Determines if the two specified paths are the same folder.
     * @param first_folder the first folder's absolute path
     * @param second_folder the second folder's absolute path
     * @return if the two strings are the same folder
     */
    private boolean isSameFolder (String first_folder, String second_folder) {
        
    	return ConnectionPath.isSameFolder (first_folder, second_folder);
    }
    
	/**
	 * Groups the paths selected into sets, where all paths of one group
	 * have the same parent filter.  The returned groups only
	 * contain the paths that were passed to this method unless the parent
	 * filter also needs to be included because one of the paths is the filter
	 * itself (exact match).
	 * @param root the root of the branch to search under - this is typically a connection
	 * @param file_or_folder_names the file or folder names whose paths are to be grouped into sets
	 * <code>SameParentFilterGroups</code>
	 * @param is_folder if the names passed represent a file or folder
	 * @param match_filters whether to check for filters that exactly match each path
	 * @return the groups that belong together to the same parent filter
	 */
	private SameParentFilterGroup[] groupPathsByParentFilter (TreeItem root, 
			String[] file_or_folder_names, boolean is_folder, boolean match_filters) {
		
		// Groups are kept in the order their filters are first found. Names with no suitable
		// filter are left out of every group.
		SameParentFilterGroup[] groups = new SameParentFilterGroup[0];
		
		for (int i=0; i<file_or_folder_names.length; i++) {
			String next_name = file_or_folder_names[i];
			TreeItem best_filter = findBestFilter (root, next_name, is_folder, match_filters);
			if (best_filter != null) {
				boolean exact_match = false;
				// An exact match is recorded only for folders, and only when match_filters is set.
				if (is_folder && match_filters && isFilterAMatchForFolder (best_filter, next_name, is_folder)) {
					exact_match = true;
				}
				int j;
				boolean found_and_added = false;
				for (j=0; j<groups.length; j++) {
					if (groups[j].belongsInGroup (best_filter)) {
						// belongs in this group, add and record the fact that it was added
						found_and_added = true;
						groups[j].addFileOrFolderName (next_name, exact_match);
						break;
					}
				}
				if (!found_and_added) {
					// does not belong in any existing group, create a new one and add to it
					SameParentFilterGroup new_group = new SameParentFilterGroup (best_filter);
					new_group.addFileOrFolderName (next_name, exact_match);
					// The array grows by one for each new group, and existing groups keep their
					// positions.
					SameParentFilterGroup[] revised_list = new SameParentFilterGroup[groups.length + 1];
					for (int k=0; k<groups.length; k++) {
						revised_list[k] = groups[k];
					}
					revised_list[groups.length] = new_group;
					groups = revised_list;	
				}
			}
		}
		
		return groups;
	}

	/**
	 * Used to quickly check to see if the first character passed is the leading "."
	 * that indicates a relative name.
	 *
	 * @param first_char The first character of a string
	 * @return whether or not the character provided is a leading "."
	 */
	private static boolean checkRelativePath(char first_char) {
		boolean isRelativePath = false;
		
		if (first_char == '.') {
			isRelativePath = true;
		}
		
		return isRelativePath;
	}
	
	/**
	 * Accepts a possible filter item and possible path, returning the absolute
	 * path of the folder followed by "/*", or returning <code>null</code>
	 * if the remote subsystem cannot be determined.
	 *
	 * @param possible_filter The filter item to get the subsystem from
	 * @param possible_path Path to check as relative and resolve to absolute
	 * @return Either <code>null</code> or absolute path corresponding to possible_path
	 */
	private static String resolveRelativePath (TreeItem possible_filter, String possible_path) {
		IRemoteFileSubSystem subsystem = getParentSubSystem (possible_filter);
		String path = null;
		
		if (subsystem != null) {
			try {
				// The path part of the relative string is passed to the subsystem, which returns a
				// remote file with an absolute path.
				IRemoteFile folder = subsystem.getRemoteFileObject (ConnectionPath.getFilePathOnly (possible_path), null);
				path = folder.getAbsolutePath() + "/*"; // matches a folder so add /* to include filters that match //$NON-NLS-1$
			} catch (SystemMessageException e) {
				e.printStackTrace();
			}
			
		}
		else {
			ConnectionPlugin.writeTrace (RSEItemFinder.class.getName (), 
					"Can't create folder for filter with null path or null subsystem.", 20 ); //$NON-NLS-1$
		}
		
		return path;
	}
}
