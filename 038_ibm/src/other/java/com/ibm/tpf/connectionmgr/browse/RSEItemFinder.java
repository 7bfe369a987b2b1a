package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter;
import com.ibm.etools.systems.filters.impl.SystemFilterImpl;
import com.ibm.etools.systems.filters.impl.SystemFilterPoolImpl;
import com.ibm.etools.systems.filters.impl.SystemFilterPoolReferenceImpl;
import com.ibm.etools.systems.filters.impl.SystemFilterReferenceImpl;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.MatchResult;

import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A class that encapsulates all RSE tree searches.
 */
public class RSEItemFinder {
	/**
	 * Member variables.
	 */
	// the type browser tree
	private TreeViewer rse_type_tree = null;

	// cached adapter class, loaded on first use
	private static Class adapterClassCache = null;

	/**
	 * Constructor.
	 * 
	 * @param tree the type tree
	 */
	public RSEItemFinder(TreeViewer tree) {
		rse_type_tree = tree;
	}

	/**
	 * Find all TreeItems to expand in the tree.
	 * Look for the filter "best" match for each path and group by filter.
	 * The starting item may optionally be specified.
	 * 
	 * @param starting_connection the connection to start at (optional)
	 * @param file_or_folder_names the absolute names of the files or folders to match
	 * @param is_folder whether the paths are files or folders
	 * @param match_filters Match paths to the exact filters if possible
	 * @return all tree items found for all matching filters
	 */
	public TreeItem[] findItemsToExpand(TreeItem starting_connection, String[] file_or_folder_names, boolean is_folder, boolean match_filters) {
		// array to be returned
		TreeItem[] all_items = new TreeItem[0];

		// all the root items (one for each connection) to search
		TreeItem[] all_root_items = null;

		// if a starting connection is specified, then include only that
		if (starting_connection != null) {
			all_root_items = new TreeItem[] { starting_connection };
		} else // search all connections
		{
			// Each top-level tree item counts as one connection root. Grouping is redone per root,
			// so one path can yield items under several connections.
			all_root_items = rse_type_tree.getTree().getItems();
		}

		// iterate over root items for each connection
		for (int i = 0; i < all_root_items.length; i++) {
			// split the folder names into groups based on the best matching filter, in this root
			SameParentFilterGroup[] all_groups = groupPathsByParentFilter(all_root_items[i], file_or_folder_names, is_folder, match_filters);

			// iterate through the groups to find paths within each group to expand
			for (int j = 0; j < all_groups.length; j++) {
				TreeItem best_filter = all_groups[j].parent_filter;

				// always include the filter itself on an exact match
				if (all_groups[j].shouldIncludeFilterAsMatch()) {
					// Within each group the filter item comes before the items found beneath it.
					all_items = addToTreeItemArray(all_items, best_filter);
				}

				// then include any matching paths in the group
				if (all_groups[j].file_or_folder_names.length > 0) {
					// Only the names grouped under this filter are searched, and the search starts
					// at the filter item rather than at the connection root.
					all_items = appendTreeItemArrays(all_items, searchItem(best_filter, all_groups[j].file_or_folder_names, is_folder));
				}
			}
		}

		return all_items;
	}

	/**
	 * Add the specified item to the specified array.
	 * 
	 * @param original the original array
	 * @param new_item the element to add to the specified array
	 * @return a tree item array encompassing the passed in array plus the input element
	 */
	private TreeItem[] addToTreeItemArray(TreeItem[] original, TreeItem new_item) {
		// Builds a new array one slot longer on every call, so adding n items copies O(n^2)
		// elements. A null original gives a singleton.
		TreeItem[] modified_list = null;

		if (original != null) {
			modified_list = new TreeItem[original.length + 1];

			for (int i = 0; i < original.length; i++) {
				modified_list[i] = original[i];
			}

			modified_list[original.length] = new_item;
		} else // original is empty -- create new singleton array
		{
			modified_list = new TreeItem[] { new_item };
		}

		return modified_list;
	}

	/**
	 * Append two tree item arrays.
	 * 
	 * @param array_one the first array
	 * @param array_two the second array
	 * @return an array of tree items that combines the supplied arrays
	 */
	private TreeItem[] appendTreeItemArrays(TreeItem[] array_one, TreeItem[] array_two) {
		TreeItem[] modified_list = new TreeItem[0];

		// find out the sizes of the two arrays
		int array_one_size = array_one != null ? array_one.length : 0;
		int array_two_size = array_two != null ? array_two.length : 0;

		// check for degenerate cases
		if (array_one_size == 0) {
			// The degenerate cases return the other input itself, not a copy, so the result may
			// share an array with the caller.
			modified_list = array_two;
		} else if (array_two_size == 0) {
			modified_list = array_one;
		} else // the two arrays must be combined
		{
			int new_size = array_one_size + array_two_size;
			modified_list = new TreeItem[new_size];

			int modified_index = 0;

			for (int i = 0; array_one != null && i < array_one.length; i++) {
				modified_list[modified_index++] = array_one[i];
			}

			for (int i = 0; array_two != null && i < array_two.length; i++) {
				modified_list[modified_index++] = array_two[i];
			}
		}

		// ensure not null
		if (modified_list == null) {
			// Reached when array_one is empty or null and array_two is null. Callers then always
			// get an empty array, never null.
			modified_list = new TreeItem[0];
		}

		return modified_list;
	}

	/**
	 * Search item and automatically expand paths that match any of the supplied file or folder absolute names.
	 * 
	 * @param next_item the item to search
	 * @param file_or_folder_absolute_names the absolute names to search for
	 * @param is_folder Whether the "file" is actually a folder matched to a filter
	 * @return a list of all matching tree items below the specified root item
	 */
	private TreeItem[] searchItem(TreeItem next_item, String[] file_or_folder_absolute_names, boolean is_folder) {
		// Depth-first walk that expands every node it descends into, so searching changes the
		// viewer's expansion state.
		boolean search_children = true;
		TreeItem[] matches_so_far = new TreeItem[0];

		if (next_item != null) {
			// check if any of the supplied paths match this item
			if (next_item.getData() instanceof IRemoteFile) {
				IRemoteFile file_or_folder = (IRemoteFile) (next_item.getData());

				boolean done = false;

				for (int i = 0; i < file_or_folder_absolute_names.length; i++) {
					// An item counts toward at most one requested name, because the loop stops at
					// the first name it matches.
					if (isSameFolder(file_or_folder.getAbsolutePath(), file_or_folder_absolute_names[i])) {
						matches_so_far = addToTreeItemArray(matches_so_far, next_item);

						// if we've found the number of elements required, stop searching
						if (matches_so_far.length >= file_or_folder_absolute_names.length) {
							done = true;
						}

						break;
					}
				}

				if (done) {
					search_children = false;
				} else // no match yet
				{
					// if this path does not match any of the supplied paths, and it's not a descendent of any of the supplied paths, do not search it
					if (file_or_folder.isDirectory()) {
						search_children = false;
						for (int index = 0; index < file_or_folder_absolute_names.length; index++) {
							// Children are searched when the folder lies on the path of at least
							// one of the requested names.
							if (FilePatternMatcher.isChildOfPath(file_or_folder.getAbsolutePath(), file_or_folder_absolute_names[index], true, is_folder)) {
								search_children = true;
							}
						}
					}

					// if this path is an archive, don't search its children
					if (file_or_folder.isArchive()) {
						// Archive contents are never descended into, even when a requested path
						// lies inside them.
						search_children = false;
					}
				}
			} // end if IRemoteFile (i.e. we have a specific target)

			// should we search this item's children (only if not stopped for some reason above)
			if (search_children) {
				// expand the current node
				rse_type_tree.setExpandedState(next_item.getData(), true);

				// Children are read after setExpandedState so the viewer has created their items.
				// A node that was never expanded may report none.
				if (next_item.getItemCount() > 0) {
					// search all children to see if they match as well
					TreeItem[] all_children = next_item.getItems();

					for (int i = 0; i < all_children.length; i++) {
						matches_so_far = appendTreeItemArrays(matches_so_far, searchItem(all_children[i], file_or_folder_absolute_names, is_folder));

						// as soon as we find all the paths to expand, we can stop searching
						if (matches_so_far.length >= file_or_folder_absolute_names.length) {
							break;
						}
					}
				}
			} // end if we should search the children of this item
		} // end if item is not null

		return matches_so_far;
	}

	/**
	 * Given a file or folder name and a root tree item, find which filter represents the best match.
	 * Best match is defined as the longest (deepest in hierarchy) filter that matches the name.
	 * 
	 * @param root the root to search
	 * @param file_or_folder_name the name to match
	 * @param is_folder whether we are dealing with a file or folder
	 * @param match_filters Match paths to the exact filters if possible
	 * @return which filter is the "best" match for the specified file or folder
	 */
	private TreeItem findBestFilter(TreeItem root, String file_or_folder_name, boolean is_folder, boolean match_filters) {
		// the best filter and the match length associated with it
		TreeItem best_so_far = null;
		// Only a strictly larger extent replaces the best. A filter with extent 0 is never chosen,
		// and among equal depths the first filter found wins.
		int best_match_depth = 0;

		// check degenerate cases
		if (root != null && root.getData() != null && root.getData() instanceof SystemConnection) {
			// find all children that are filters
			Vector all_filter_children = new Vector();
			// Collecting the filters also expands the connection, subsystem and pool nodes on the
			// way down.
			searchItemForFilters(root, all_filter_children);

			// iterate through the filters and try and find the "best" match for the supplied name
			for (int i = 0; i < all_filter_children.size(); i++) {
				TreeItem next_item = (TreeItem) (all_filter_children.elementAt(i));

				Object next_item_data = next_item.getData();

				// verify that we have a filter and check if it matches
				if (next_item_data instanceof SystemFilterImpl || next_item_data instanceof SystemFilterReferenceImpl) {
					int match = findBestInFilter(next_item, file_or_folder_name, is_folder, match_filters);

					// new longest match found
					if (match > best_match_depth) {
						best_match_depth = match;
						best_so_far = next_item;
					}
				}
			}
		}

		return best_so_far;
	}

	/**
	 * Find the length of the "best" match of the specified file or folder within the given filter.
	 * 
	 * @param filter_item the filter to match
	 * @param file_or_folder_name the file or folder to match
	 * @param is_folder Whether the "file" is actually a folder matched to a filter
	 * @param match_filters Match paths to the exact filters if possible
	 * @return the length of the "best" (i.e. deepest) match of the supplied file or folder name within the given filter
	 */
	private int findBestInFilter(TreeItem filter_item, String file_or_folder_name, boolean is_folder, boolean match_filters) {
		int best_depth = 0;

		// simple arrays of the actual filter strings
		String[] all_filter_strings = null;

		// check for degenerate case and then get the list of actual strings inside this filter
		if (filter_item != null && filter_item.getData() instanceof SystemFilterImpl) {
			SystemFilterImpl filter_data = (SystemFilterImpl) (filter_item.getData());
			all_filter_strings = filter_data.getFilterStrings();
		} else if (filter_item != null && filter_item.getData() instanceof SystemFilterReferenceImpl) {
			SystemFilterReferenceImpl filter_data = (SystemFilterReferenceImpl) (filter_item.getData());
			all_filter_strings = filter_data.getReferencedFilter().getFilterStrings();
		}

		// continue with search
		if (all_filter_strings != null) {
			// if match filters is on, prefer to return the exact matching filter if possible (i.e. never return something deeper)
			if (match_filters) {
				// With match_filters, an exact match on the filter's single folder path wins.
				// Ambiguous or multi-path filters give 0 here and fall back to the pattern scan
				// below.
				best_depth = getFilterExtentMatchForFolder(filter_item, file_or_folder_name, is_folder);
			}

			// no filter match -- try normal file match
			if (best_depth <= 0) {
				for (int i = 0; i < all_filter_strings.length; i++) {
					String next_string = all_filter_strings[i];

					MatchResult result = FilePatternMatcher.findMatchExtent(next_string, file_or_folder_name, is_folder, true);

					// a valid match where the match is greater than the current best_match is found
					if (!result.isExactMatch() && result.getMatchExtent() > best_depth) {
						best_depth = result.getMatchExtent();
					}
				}
			}
		}

		return best_depth;
	}

	/**
	 * Find a given file or folder name on the selected system.
	 * 
	 * @param sc the selected connection to search on
	 * @param full_file_or_folder_name the full name of the desired file or folder
	 * @param is_folder whether the name refers to a folder or not
	 * @return the folder or file found on the selected system
	 */
	public IRemoteFile findFileOrFolderOnSelectedSystem(SystemConnection sc, String full_file_or_folder_name, boolean is_folder) {
		// start with the selected system
		IRemoteFile file_or_folder = searchItem(sc, full_file_or_folder_name, is_folder);

		// return result
		return file_or_folder;
	}

	/**
	 * Search a given tree item for an IRemoteFile whose absolute name matches the given file_or_folder_name.
	 * 
	 * @param next the item to search
	 * @param full_file_or_folder_name the file or folder to match
	 * @param is_folder Whether the "file" is actually a folder matched to a filter
	 * @return the IRemoteFile found below this tree item that matches the supplied file or folder name (null if none)
	 */
	private IRemoteFile searchItem(Object next, String full_file_or_folder_name, boolean is_folder) {
		// if the item matches, return it
		if (next instanceof IRemoteFile) {
			IRemoteFile file_or_folder = (IRemoteFile) next;

			// a complete match -- done searching immediately!!
			if (file_or_folder.getAbsolutePath().compareToIgnoreCase(full_file_or_folder_name) == 0) {
				return file_or_folder;
			} else // check if the current folder is part of its path
			{
				// we only care about matches for folders -- but we want to search files since they can be children of our folder
				if (file_or_folder.isDirectory() && FilePatternMatcher.isChildOfPath(file_or_folder.getAbsolutePath(), full_file_or_folder_name, true, is_folder)) {
					IAdaptable adaptable = (IAdaptable)next;
					// The adapter class is loaded by name once and kept in a static shared by all
					// instances. If it cannot be found, a NoClassDefFoundError is thrown.
					Class adapterClass = adapterClassCache;
					if (adapterClass == null)
					{
					    try {
					      adapterClass = Class.forName("com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter"); //$NON-NLS-1$
					    } catch ( ClassNotFoundException e)
					      { throw new NoClassDefFoundError(e.getMessage()); }
					    adapterClassCache = adapterClass;
					}
					ISystemViewElementAdapter adapter = (ISystemViewElementAdapter)adaptable.getAdapter(adapterClass);
					if (adapter != null)
					{
					    // Children come from the view adapter rather than from TreeItems, so this
					    // walk does not depend on what the tree has already expanded.
					    Object[] children = adapter.getChildren(next);
					    if (children != null) {
						for (int i = 0; i < children.length; i++) {
							IRemoteFile found = searchItem(children[i], full_file_or_folder_name, is_folder);

							if (found != null) {
								return found;
							}
						}
					    }
					}
				}
			}
		} else if (next instanceof IAdaptable)
		{
			// Any other adaptable element, such as the connection passed in, has all its children
			// searched without a path check.
			IAdaptable adaptable = (IAdaptable)next;
			Class adapterClass = adapterClassCache;
			if (adapterClass == null)
			{
			    try {
			      adapterClass = Class.forName("com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter"); //$NON-NLS-1$
			    } catch ( ClassNotFoundException e)
			      { throw new NoClassDefFoundError(e.getMessage()); }
			    adapterClassCache = adapterClass;
			}
			ISystemViewElementAdapter adapter = (ISystemViewElementAdapter)adaptable.getAdapter(adapterClass);
			if (adapter != null)
					{
					    Object[] children = adapter.getChildren(next);
					    if (children != null) {
						for (int i = 0; i < children.length; i++) {
							IRemoteFile found = searchItem(children[i], full_file_or_folder_name, is_folder);

							if (found != null) {
								return found;
							}
						}
					    }
					}
		}

		// didn't find it
		return null;
	}

	/**
	 * Given a filter with a single path in it, end up with a ConnectionPath representing that specific filter
	 * 
	 * @throws AmbiguousFilterException If the path is not specific enough to determine the path to use
	 * @param possible_filter The filter to get info out of
	 * @return a ConnectionPath object that represents the specific filter path
	 */
	public static ConnectionPath findFolderPathFromFilter(TreeItem possible_filter) throws AmbiguousFilterException {

		ConnectionPath folder = null;
		// Returns null when the item is not a filter, has no strings, or has no
		// RemoteFileSubSystem ancestor. AmbiguousFilterException propagates when the strings name
		// different folders.
		String path = getSingleFolderPathFromFilter(possible_filter);
		if (path != null) {
			String exact_path = ConnectionPath.getFilePathOnly(path);
			folder = createFolderPathFromFilter(possible_filter,exact_path);
		}

		return folder;
	}

	/**
	 * Factory method to create a new ConnectionPath object.
	 */
	protected static ConnectionPath createFolderPathFromFilter(TreeItem filter, String path) {
		ConnectionPath folder = null;
		RemoteFileSubSystem subsystem = getParentSubSystem(filter);
		// With no RemoteFileSubSystem ancestor, a trace is written at level 20 and null is
		// returned.
		if (subsystem != null) {
			folder = ConnectionManager.createConnectionPath(path, null, /*is a folder*/true, subsystem);
		} else { // Don't try to create a connection path with a null subsystem
			ConnectionPlugin.writeTrace(RSEItemFinder.class.getName(), "Can't create folder for filter with null path or null subsystem.",
					20);
		}
		return folder;

	}

	/**
	 * Support for "findFolderPathFromFilter".
	 * 
	 * @param possible_filter possibly a filter
	 * @return path from the filter
	 */
	private static String getSingleFolderPathFromFilter(TreeItem possible_filter) throws AmbiguousFilterException {
		// if the selection is a filter with only one path in it, use that path
		String path = null;
		if (possible_filter != null && possible_filter.getData() != null) {
			String[] all_filter_strings = null;
			String filter_name = null;

			if (possible_filter.getData() instanceof SystemFilterImpl) {
				SystemFilterImpl filter_data = (SystemFilterImpl) (possible_filter.getData());
				all_filter_strings = filter_data.getFilterStrings();
				filter_name = filter_data.getName();
			} else if (possible_filter.getData() instanceof SystemFilterReferenceImpl) {
				SystemFilterReferenceImpl filter_data = (SystemFilterReferenceImpl) (possible_filter.getData());
				all_filter_strings = filter_data.getReferencedFilter().getFilterStrings();
				filter_name = filter_data.getName();
			}

			// if there is only one string -- use it directly
			if (all_filter_strings != null) {
				// A single string is returned as it stands, with no comparison.
				if (all_filter_strings.length == 1) {
					path = all_filter_strings[0];
				} else if (all_filter_strings.length > 1) {
					// there are multiple paths in this filter -- throw exception unless
					// all of the paths match as if they were paths in a single filter

					String only_path = ConnectionPath.getFilePathOnly(all_filter_strings[0]);

					// compare all paths with the first path for equality
					for (int i = 1; i < all_filter_strings.length; i++) {
						// Strings are compared on their getFilePathOnly part, case-sensitively.
						// The first differing one raises AmbiguousFilterException along with the
						// first string's part.
						String next_path = ConnectionPath.getFilePathOnly(all_filter_strings[i]);

						if (only_path != null && next_path.compareTo(only_path) != 0) {
							throw new AmbiguousFilterException(filter_name, only_path, next_path);
						}
					}

					// no exception raised yet -- means all paths match
					if (only_path != null) {
						// The first full filter string is returned, not only_path.
						path = all_filter_strings[0];
					}
				}
			}
		}

		return path;
	}

	/**
	 * Return the RemoteFileSubSystem parent of the selection.
	 */
	private static RemoteFileSubSystem getParentSubSystem(TreeItem selection) {
		TreeItem item = selection;

		// Walks up through the parent items. Returns null if the top of the tree is reached
		// without finding a RemoteFileSubSystem.
		while (item != null && !(item.getData() instanceof RemoteFileSubSystem)) {
			item = item.getParentItem();
		}

		if (item != null && item.getData() instanceof RemoteFileSubSystem) {
			return (RemoteFileSubSystem) item.getData();
		}

		return null;
	}

	/**
	 * Collect rse filter children of the specified item into the specified vector.
	 * 
	 * @param existing_filters vector to collect in
	 * @param parent parent item
	 */
	private void searchItemForFilters(TreeItem parent, Vector existing_filters) {
		// Connection, subsystem and pool levels are expanded and recursed into, and filter items
		// are collected. Anything else is ignored, so the walk never goes below a filter.
		if (parent != null && (parent.getData() instanceof SystemConnection || parent.getData() instanceof SubSystem || parent.getData() instanceof SystemFilterPoolImpl || parent.getData() instanceof SystemFilterPoolReferenceImpl)) {
			// expand the current node
			rse_type_tree.setExpandedState(parent.getData(), true);

			// search all children to see if they match as well
			TreeItem[] children = parent.getItems();
			for (int i = 0; i < children.length; i++) {
				TreeItem next_item = children[i];
				searchItemForFilters(next_item, existing_filters);
			}
		} else if (parent != null && (parent.getData() instanceof SystemFilterImpl || parent.getData() instanceof SystemFilterReferenceImpl)) {
			existing_filters.addElement(parent);
		}
	}

	/**
	 * Return whether a filter is an exact match for a file or folder name.
	 * 
	 * @param filter the RSE filter tree item
	 * @param file_or_folder_name the name that should already match the specified filter
	 * @param is_folder indicate if the file_or_folder_name is a file or folder
	 */
	private static boolean isFilterAMatchForFolder(TreeItem filter, String file_or_folder_name, boolean is_folder) {
		if (getFilterExtentMatchForFolder(filter, file_or_folder_name, is_folder) > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Return the extent of an exact match of the filter's single path to a file or folder name (0 if none).
	 * 
	 * @param filter the RSE filter tree item
	 * @param file_or_folder_name the name that should already match the specified filter
	 * @param is_folder indicate if the file_or_folder_name is a file or folder
	 */
	private static int getFilterExtentMatchForFolder(TreeItem filter, String file_or_folder_name, boolean is_folder) {
		int depth = 0;

		// An ambiguous filter counts as no exact match, giving depth 0 rather than an error.
		try {
			String filter_string = getSingleFolderPathFromFilter(filter);
			if (filter_string != null) {
				MatchResult result = FilePatternMatcher.findMatchExtent(filter_string, file_or_folder_name, is_folder, true);
				if (result.isExactMatch()) {
					depth = result.getMatchExtent();
				}
			}
		} catch (AmbiguousFilterException e) {
			// nothing to do
		}
		return depth;
	}

	/**
	 * Return whether two folders are the same or not.
	 * 
	 * @param f1 first folder
	 * @param f2 second folder
	 */
	private boolean isSameFolder(String f1, String f2) {
		return ConnectionPath.isSameFolder(f1, f2);
	}

	/**
	 * Split a list of absolute file and folder names into groups by which parent RSE filters they are in.
	 * 
	 * @param root the root of the tree to search
	 * @param file_or_folder_names all file and folder names to consider
	 * @param is_folder whether these are folder names
	 * @param match_filters Match paths to the exact filters if possible
	 */
	private SameParentFilterGroup[] groupPathsByParentFilter(TreeItem root, String[] file_or_folder_names, boolean is_folder, boolean match_filters) {
		// the array of file and folder name groups by filter
		SameParentFilterGroup[] groups = new SameParentFilterGroup[0];

		for (int i = 0; i < file_or_folder_names.length; i++) {
			// the name we're currently looking at
			String next_name = file_or_folder_names[i];

			// find which filter is the best match
			TreeItem best_filter = findBestFilter(root, next_name, is_folder, match_filters);

			// add it to the group of strings with the same filter it matched
			if (best_filter != null) {

				// we want to match the filter exactly if possible, however, the findBestFilter returns a deeper match
				boolean exact_match = false;
				// An exact match is checked only for folder lookups with match_filters on.
				// Otherwise it stays false.
				if (is_folder && match_filters) {
					if (isFilterAMatchForFolder(best_filter, next_name, is_folder)) {
						exact_match = true;
					}
				}

				boolean found_and_added = false;

				// search for a group that this item belongs in
				for (int j = 0; j < groups.length; j++) {
					// Groups are keyed by filter item in first-seen order. Names that have no best
					// filter are dropped before this point.
					if (groups[j].belongsInGroup(best_filter)) {
						found_and_added = true;
						groups[j].addFileOrFolderName(next_name, exact_match);
						break;
					}
				}

				// if never found a group, must make a new one
				if (!found_and_added) {
					SameParentFilterGroup new_group = new SameParentFilterGroup(best_filter);
					new_group.addFileOrFolderName(next_name, exact_match);

					// add new group to list
					SameParentFilterGroup[] revised_list = new SameParentFilterGroup[groups.length + 1];

					for (int k = 0; k < groups.length; k++) {
						revised_list[k] = groups[k];
					}

					revised_list[groups.length] = new_group;
					groups = revised_list;
				}
			}
		}

		// done with initial grouping everything
		return groups;
	}
}
