/*
 * Turns the current browse-tree selection and the typed name text into an array of ConnectionPath
 * objects and an integer error code for a BrowseValidator. Each selected tree element is resolved
 * into a ResolvedObjectPair, which holds an IRemoteFile or a ConnectionPath, a comparison key and
 * a file/folder flag, and this happens once per selection. The public queries all read that shared
 * resolved vector. setSelection, setSelectionText and setSelectionInclude only store input and
 * clear cache flags. Paths and errors are computed lazily on the next getConnectionPaths or
 * getErrorCode call and are reused until the input changes. setTree must be called before filter
 * items can be resolved or before the tree selection can be moved to a parent folder.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.filters.impl.SystemFilterImpl;
import com.ibm.etools.systems.filters.impl.SystemFilterReferenceImpl;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Query methods here also change state, for example getTreeSelectionAsRemoteObjects replaces
 * resolved entries and createConnectionPaths can move the tree selection, so callers should not
 * treat the getters as free of side effects.
 */
public class RSESelectionAnalyzer
{
	/**
	 * Raw selection as handed in; setTreeSelection replaces it only when isDifferentSelection
	 * reports a change, so the resolved cache survives repeated identical selections.
	 */
	private IStructuredSelection tree_selection;
	/**
	 * Vector of ResolvedObjectPair in selection order, but elements that resolve to nothing are
	 * skipped, so its indexes can fall behind tree_selection when some items are unrecognized;
	 * null when the selection is empty.
	 */
	private Vector resolved_tree_selection = null;
	/**
	 * Guards resolveTreeObjects; it is cleared only when setTreeSelection accepts a different
	 * selection.
	 */
	private boolean have_resolved_for_selection = false;

	// These are used to cache information about what we have already done for this
	// selection, so that the ConnectionPath creation and the error calculation
	// are only done once as long as the same selection is being looked at.
	private boolean have_created_cp_for_selection = false;
	private boolean have_calculated_error_for_selection = false;

	/**
	 * Meaningful only while have_calculated_error_for_selection is true. If calculateErrorStatus
	 * takes no branch that calls setError, this keeps its previous value, and the calculation is
	 * retried on every getErrorCode.
	 */
	private int current_error_code = 0;
	
	/**
	 * Set when createConnectionPaths moves the tree selection from a file up to its filter parent.
	 * getResolvedObject then builds that filter's folder from the remembered name instead of
	 * searching for it.
	 */
	private FilterObjectPathPair last_forced_parent_selection = null;
	/**
	 * Filled while resolving when a filter's folder could not be found uniquely, cleared at the
	 * start of each resolution, and checked first by calculateErrorStatus.
	 */
	private SystemMessagePackage last_ambiguous_filter_error = null;
	/**
	 * Written by hasDuplicateNamesInTextField with the first repeated name found, or null.
	 */
	private String last_duplicate_typed_name = null;
	
	/**
	 * Raw text field input; in the single-name new-file cases createConnectionPaths overwrites it
	 * with the validator's adjusted name.
	 */
	public String file_name;
	public boolean include_subdirectories;
	/**
	 * Taken from the validator at construction and replaced by setSelection; calculateErrorStatus
	 * asks the validator directly instead of reading this field.
	 */
	private int selection_type;
	
	// used to find the tree items for selected filters
	private Tree rse_tree;

	// this reference is only for the case when we force the selected item
	// to be the parent's.
	private TreeViewer rse_tree_viewer;
	private BrowseValidator validator;
	/**
	 * When true, getTreeSelectionAsRemoteObjects leaves ConnectionPath entries as null rather than
	 * asking ConnectionManager for the remote file.
	 */
	private boolean use_disconnected_mode = false;
	
	private static int TRUE = 0;
	private static int FALSE = 1;
	private static int UNKNOWN = 2;
	
	/**
	 * Result of the last createConnectionPaths run; may be null or hold null entries, and is
	 * returned directly to callers.
	 */
	private ConnectionPath last_connection_paths[] = null;
	/**
	 * These three fields form a one-entry cache of the last ConnectionPath built from an
	 * IRemoteFile, keyed by object identity plus absolute path; only copies of the cached path are
	 * handed out.
	 */
	private IRemoteFile last_made_connection_path_remote_part = null;
	private ConnectionPath last_made_connection_path = null;
	private String last_made_connection_remote_part_name = null;
	
	public RSESelectionAnalyzer(BrowseValidator validator)
	{
		selection_type = validator.getSelectionType();
		this.validator = validator;
	}
	
	public void setDisconnectedMode(boolean use_disconnected_mode)
	{
		this.use_disconnected_mode = use_disconnected_mode;
	}
	
	public ConnectionPath[] getConnectionPaths()
	{	
		// Cached until setSelection or setSelectionText clears have_created_cp_for_selection;
		// setSelectionInclude instead adjusts the already built paths in place.
		return createConnectionPaths(selection_type);
	}
	
	public int getErrorCode()
	{
		if (have_calculated_error_for_selection)
		{
			return current_error_code;
		}

		// calculateErrorStatus records the code through setError, which also sets the cache flag.
		calculateErrorStatus(validator);
		return current_error_code;
	}
	
	
	/**
	 * Without rse_tree, filter items cannot be mapped to TreeItems and stay unresolved;
	 * rse_tree_viewer is used only when createConnectionPaths moves the selection to a parent.
	 */
	public void setTree(Tree rse_tree, TreeViewer tree_viewer)
	{
		this.rse_tree = rse_tree;
		this.rse_tree_viewer = tree_viewer;
	}
	
	/**
	 * Set all the info needed to do the connection paths, but do not do the 
	 * work here. We do lazy evaluation.
	 */
	public void setSelection(int selection_type, IStructuredSelection tree_selection, String text_field_input, boolean include_subs)
	{
		// Keeps the resolved cache when the same selection comes back unchanged.
		setTreeSelection(tree_selection);
		this.file_name = text_field_input;
		this.include_subdirectories = include_subs;
		this.selection_type = selection_type;
		// Both results depend on every input stored above, so both caches are invalidated.
		have_created_cp_for_selection = false;
		have_calculated_error_for_selection = false;
	}
	
	/**
	 * Same version of the calling sequence with a default value of the include
	 * setting based on the selection type. 
	 */
	public void setSelection(int selection_type, IStructuredSelection tree_selection, String text_field_input)
	{
		setTreeSelection(tree_selection);
		this.file_name = text_field_input;
		this.selection_type = selection_type;
		// Types 1, 2 and 4 default to false, types 3 and 5 to 8 default to true, and any other
		// value leaves include_subdirectories as it was.
		switch ( selection_type )
		{	
			case 1 :
			case 2 :
			case 4 :
				include_subdirectories = false;
				break;
			
			case 3 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
				include_subdirectories = true;
				break;
		}
		have_created_cp_for_selection = false;
		have_calculated_error_for_selection = false;
	}
	

	public void setSelectionText(String text)
	{

		this.file_name = text;
		// Typed names feed both path building and error checks, so both caches are cleared.
		have_created_cp_for_selection = false;
		have_calculated_error_for_selection = false;
	}
	
	public void setSelectionInclude(boolean include_subfolders)
	{
		this.include_subdirectories = include_subfolders;
		// Applies the new setting to the paths already built, so the path cache stays valid and
		// only the error cache is cleared.
		updateIncudeSettings();
		have_calculated_error_for_selection = false;
	}
	
	private void setTreeSelection(IStructuredSelection tree_selection)
	{
		// a new selection can happen when the previous selection was invalid 
		// and then a valid one was created
		if (this.tree_selection == null || isDifferentSelection(this.tree_selection, tree_selection))
		{
			this.tree_selection = tree_selection;
			resolved_tree_selection = null;
			have_resolved_for_selection = false;
		}
	}
	
	/**
	 * Resolve all the tree objects to either a ConnectionPath or an IRemoteFile
	 * object.  This is only done once per selection.
	 */
	private void resolveTreeObjects()
	{
		// Runs once per selection; every query below calls it first, so the order in which callers
		// ask questions does not matter.
		if (!have_resolved_for_selection)
		{
			last_ambiguous_filter_error = null;
			// count is the position in tree_selection, not in the resolved vector, so
			// getTreeSelectionAsTreeItem can pick the TreeItem at the same position.
			if (tree_selection != null && tree_selection.size() > 0)
			{
				resolved_tree_selection = new Vector();
				Iterator i = tree_selection.iterator();
				ResolvedObjectPair resolved;
				int count = 0;
				while (i.hasNext())
				{
					Object next_tree_item = i.next();
					resolved = getResolvedObject(next_tree_item, count);
					// Unrecognized elements are dropped, which shifts the positions of later
					// entries in the resolved vector.
					if (resolved != null)
					{
						resolved_tree_selection.addElement(resolved);
					}
					count++;
				}
			}
			else
			{
				resolved_tree_selection = null;
			}
			// Set even when nothing resolved, so a failed resolution is not retried until a
			// different selection arrives.
			have_resolved_for_selection = true;
		}
		
	}

	public boolean isSomethingRecognizedSelected()
	{
		resolveTreeObjects();
		if ( resolved_tree_selection == null || resolved_tree_selection.isEmpty() ) 
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true as soon as both a file entry and a folder entry have been seen; for example,
	 * [file, folder] stops at i = 1 with true.
	 */
	private boolean isSelectionMixed()
	{
		boolean has_files = false;
		boolean has_folders = false;
		boolean has_mixed = false;
		
		resolveTreeObjects();
		
		ResolvedObjectPair next_to_check;
		
		for (int i = 0; resolved_tree_selection != null && i < resolved_tree_selection.size(); i++)
		{
			next_to_check = (ResolvedObjectPair)resolved_tree_selection.elementAt(i);
			if (next_to_check.is_file) has_files = true;
			else has_folders = true;
			if (has_files && has_folders)
			{
				has_mixed = true;
				break;
			}
		}
		
		return has_mixed;
	}

	/**
	 * Looks only at the first resolved entry: an IRemoteFile counts as a folder when isDirectory
	 * is true, a ConnectionPath when isBroad is true. The is_file flag is not consulted, so a
	 * filter that resolved to a non-broad path counts as not a folder.
	 */
	public boolean isFolderSelectedFirstInTree()
	{
		boolean is_folder = false;
		
		resolveTreeObjects();
		
		if (isSomethingRecognizedSelected())
		{
			// only the first in the list of selections is checked
			ResolvedObjectPair next_tree_selection = (ResolvedObjectPair)resolved_tree_selection.firstElement();
			if (next_tree_selection != null && next_tree_selection.resolved_object instanceof IRemoteFile)
			{
				is_folder = ((IRemoteFile)next_tree_selection.resolved_object).isDirectory();
			}
			else if (next_tree_selection != null && next_tree_selection.resolved_object instanceof ConnectionPath)
			{
				// a broad Connection Path is a folder
				ConnectionPath resolved_path = (ConnectionPath)next_tree_selection.resolved_object;
				if (resolved_path.isBroad())
				{
					is_folder = true;
				}
				else
				{
					is_folder = false;
				}
			}
		}

		return is_folder;
	}

	/**
	 * Returns an array the size of the resolved vector, or null when nothing is recognized. An
	 * entry is null when disconnected mode is on, the lookup finds nothing, or the resolved object
	 * is of another type.
	 */
	public IRemoteFile[] getTreeSelectionAsRemoteObjects()
	{
		resolveTreeObjects();

		IRemoteFile remote_objects[] = null;
		
		if (isSomethingRecognizedSelected())
		{
			remote_objects = new IRemoteFile[resolved_tree_selection.size()];
			
			ResolvedObjectPair next_resolved_selection;
			for (int i = 0; i < resolved_tree_selection.size(); i++)
			{
				next_resolved_selection = (ResolvedObjectPair)resolved_tree_selection.elementAt(i);
				if (next_resolved_selection != null)
				{
					Object next_tree_selection = next_resolved_selection.resolved_object;
					if (next_tree_selection instanceof ConnectionPath)
					{
						if (!use_disconnected_mode)
						{
							LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath((ConnectionPath)next_tree_selection, true, true);
							remote_objects[i] = find_result.getConnectedResult();
							if (remote_objects[i] != null)
							{
								// replace the resolved object so later questions can be
								// answered from the remote file directly
								next_resolved_selection.resolved_object = remote_objects[i];
							}
						}
					}
					else if (next_tree_selection instanceof IRemoteFile)
					{
						remote_objects[i] = (IRemoteFile)next_tree_selection;
					}
					else
					{
						remote_objects[i] = null;
					}
				}	
			}
		}
		return remote_objects;
	}
	
	/**
	 * Chooses the file form only when every resolved entry is a file; otherwise it falls back to
	 * the folder lookup, which may return null.
	 */
	public ISupportedBaseItem getFirstTreeSelectionAsFileOrFolder()
	{
		ISupportedBaseItem file_or_folder = null;
		if (isFileSelectedInTree())
		{
			file_or_folder = getFirstSelectedFileInTree();
		}
		else
		{
			file_or_folder = getFirstSelectedFolderInTree();
		}
		return file_or_folder;
	}
	
	public String getAdditionalInfoLineText()
	{
		String filter_folder = null;
		
		// only valid when exactly one item that resolved to a ConnectionPath is selected
		if (isSomethingRecognizedSelected() && resolved_tree_selection.size() == 1)
		{
			ResolvedObjectPair pair = (ResolvedObjectPair)resolved_tree_selection.firstElement();
			// Checks string_representation rather than resolved_object because
			// getTreeSelectionAsRemoteObjects may have replaced the latter with an IRemoteFile.
			if (pair != null && pair.string_representation instanceof ConnectionPath)
			{
				filter_folder = ((ConnectionPath)pair.string_representation).getPath();
			}
		}
		
		return filter_folder;
		
	}

	/**
	 * This method is responsible for turning all the various tree objects
	 * into ConnectionPath or IRemoteFile objects.
	 */
	private ResolvedObjectPair getResolvedObject(Object tree_item, int index)
	{
		Object resolved_tree_item = null;
		boolean is_file = false;
		
		if (tree_item instanceof IRemoteFile)
		{
			resolved_tree_item = tree_item;
			is_file = ((IRemoteFile)resolved_tree_item).isFile();
		}
		else if (tree_item instanceof SystemFilterImpl || tree_item instanceof SystemFilterReferenceImpl)
		{
				// Without a tree, a filter never gets a resolved object and the method returns
				// null for it.
				if (rse_tree != null)
				{
					TreeItem selected_filter = getTreeSelectionAsTreeItem(index);
					ConnectionPath folder_for_filter = null;
					// The TreeItems are compared by identity, so the remembered folder name is
					// used only for the exact filter item that createConnectionPaths selected.
					if (last_forced_parent_selection != null && selected_filter == last_forced_parent_selection.filter)
					{
						folder_for_filter = RSEItemFinder.createFolderPathFromFilter(last_forced_parent_selection.filter, last_forced_parent_selection.path);
					}
					else if (selected_filter != null)
					{
						try
						{
							folder_for_filter = RSEItemFinder.findFolderPathFromFilter(selected_filter);
						}
						catch (AmbiguousFilterException e)
						{
							folder_for_filter = null;
							// The filter is left unresolved and the message is kept for
							// calculateErrorStatus.
							last_ambiguous_filter_error = e.getMessageDetails();
						}
					}
									
					if (folder_for_filter != null)
					{
						resolved_tree_item = folder_for_filter;
					}
				}
				// this is to say the selected item is not a file, it is a folder.  We know
				// this is a broad selection because it is a filter.
				is_file = false;
				
		}
		else if (tree_item instanceof IFile)
		{
			resolved_tree_item = RSETempProjectManager.getConnectionPathRepresentation((IFile)tree_item);
			is_file = true;
		}
		else if (tree_item instanceof IFolder)
		{
			resolved_tree_item = RSETempProjectManager.getConnectionPathRepresentation((IFolder)tree_item);
			is_file = false;
		}
		
		// The comparison key is computed now, so later changes to the remote object can be
		// detected by isPropertiesChanged.
		if (resolved_tree_item != null) return new ResolvedObjectPair(resolved_tree_item, getStringRepresention(resolved_tree_item), is_file);
		else return null;
	}
	
	/**
	 * Relies on rse_tree.getSelection() listing items in the same order as the structured
	 * selection. Returns null for a disposed tree, an index out of range, or any exception, which
	 * is only traced.
	 */
	private TreeItem getTreeSelectionAsTreeItem(int index)
	{
		if (rse_tree != null && !rse_tree.isDisposed())
		{
			try
			{
				TreeItem selected_items[] = rse_tree.getSelection();
				if (selected_items != null && selected_items.length > index && index >= 0)
				{
					return selected_items[index];
				}
			}
			catch (Exception e)
			{
				ConnectionPlugin.writeTrace(getClass().getName(), "Exception caught while getting tree selection.  " +
						"This can happen when an RSE filter is selected and we cancel the dialog. Message is: " +
						e.getMessage(), 225, Thread.currentThread());
			}
		}
		return null;
	}
	
	/**
	 * Reads the raw first element, not the resolved vector, so filters, folders and remote
	 * directories all give null.
	 */
	public ISupportedBaseItem getFirstSelectedFileInTree()
	{
		ISupportedBaseItem file = null;
		if (tree_selection != null && !tree_selection.isEmpty())
		{
			if (tree_selection.getFirstElement() instanceof IRemoteFile)
			{
				IRemoteFile file_selection = (IRemoteFile)tree_selection.getFirstElement();
				if (!file_selection.isDirectory())
				{
					file = new IRemoteFileBaseItem(file_selection);
				}
			}
			else if (tree_selection.getFirstElement() instanceof IFile)
			{
				file = new IFileBaseItem((IFile)tree_selection.getFirstElement());
			}
		}
		return file;
	}
	
	/**
	 * Returns null unless every resolved entry is a file; otherwise there is one base item per
	 * resolved entry, built by ResolvedObjectPair.getBaseItemForObject.
	 */
	public ISupportedBaseItem[] getSelectedFilesInTree()
	{
		ISupportedBaseItem files[] = null;
		
		if (isFileSelectedInTree())
		{
			files = new ISupportedBaseItem[resolved_tree_selection.size()];
			for (int i = 0; i < resolved_tree_selection.size(); i++)
			{
				files[i] = ((ResolvedObjectPair)resolved_tree_selection.elementAt(i)).getBaseItemForObject();
			}
		}
		return files;
	}

	/**
	 * Tries the remote conversion first, which may contact the connection when not in disconnected
	 * mode. The local IFolder is used only when the first remote entry is null; a first remote
	 * entry that is a file yields null without that fallback.
	 */
	public ISupportedBaseItem getFirstSelectedFolderInTree()
	{
		ISupportedBaseItem folder_reference = null;

		IRemoteFile folder = null;

		IRemoteFile all_remote_objects[] = getTreeSelectionAsRemoteObjects();
		if (all_remote_objects != null && all_remote_objects.length > 0)
		{
			folder = all_remote_objects[0];
		}

		if (folder != null)
		{
			if (folder.isDirectory())
			{
				folder_reference = new IRemoteFileBaseItem(folder);
			}
		}
		else if (tree_selection != null && !tree_selection.isEmpty() && tree_selection.getFirstElement() instanceof IFolder)
		{
			folder_reference = new IFolderBaseItem((IFolder)tree_selection.getFirstElement());
		}
		return folder_reference;
	}
	
	/**
	 * True only for a non-empty vector in which every entry has is_file set; [file, file] gives
	 * true, [file, folder] and [] give false.
	 */
	public boolean isFileSelectedInTree()
	{
		resolveTreeObjects();

		boolean all_files_selected = false;
		if (resolved_tree_selection != null)
		{
			all_files_selected = !resolved_tree_selection.isEmpty();
			for (int i = 0; i < resolved_tree_selection.size(); i++)
			{
				ResolvedObjectPair next = (ResolvedObjectPair)resolved_tree_selection.elementAt(i);
				if (!next.is_file)
				{
					all_files_selected = false;
					break;
				}
			}
		}
		return all_files_selected;
	}

	public String getSelectedFileName()
	{
		String name = null;
		
		ISupportedBaseItem file = getFirstSelectedFileInTree();
		if (file != null) name = file.getName();
		return name;
	}
	
	/**
	 * Joins names with the validator's path separator and skips null items and null names; with
	 * separator ',' the files a.c and b.c give "a.c,b.c". Returns null when there is no file.
	 */
	public String getSelectedFileNamesAsDelimitedList()
	{
		String names = null;

		String next_name = null;
		boolean already_added_one = false;
		ISupportedBaseItem selected_files[] = getSelectedFilesInTree();
		if (selected_files != null && selected_files.length > 0)
		{
			for (int i = 0; i < selected_files.length; i++)
			{
				if (selected_files[i] != null)
				{
					next_name = selected_files[i].getName();
					if (next_name != null)
					{
						if (!already_added_one) 
						{
							names = next_name;
							already_added_one = true;
						}
						else
						{
							names = names + validator.getPathSeparator() + next_name;
						}
					}
				}
			}
		}
		return names;
	}
	
	/**
	 * Never returns null; with no files it returns an empty array, and a null item leaves a null
	 * slot at its position.
	 */
	public String[] getSelectedFileNamesAsArray()
	{
		String names[] = null;

		String next_name = null;
		ISupportedBaseItem selected_files[] = getSelectedFilesInTree();
		if (selected_files != null && selected_files.length > 0)
		{
			names = new String[selected_files.length];
			for (int i = 0; i < selected_files.length; i++)
			{
				if (selected_files[i] != null)
				{
					next_name = selected_files[i].getName();
					names[i] = next_name;
				}
			}
		}
		else
		{
			names = new String[0];
		}
		return names;
	}
	
	/**
	 * Is there more than one physical selection in the
	 * tree
	 */
	public boolean hasMultipleSelection()
	{
		// Counts raw selected elements, including ones that did not resolve.
		if (tree_selection != null && tree_selection.size() > 1)
		{
			return true;
		}
		return false;
	}
	
	public SystemMessagePackage getLastAmbiguousFilterError()
	{
		return last_ambiguous_filter_error;
	}
/*===============================================================================================================*/
/*=============================== private methods to create things can calculate the information ===============*/
	
	private ConnectionPath[] createConnectionPaths(int selection_type)
	{
		// The result, including null, is reused until an input setter clears the flag.
		if (!have_created_cp_for_selection)
		{
			resolveTreeObjects();
			
			// Branch order matters: an all-file selection is handled first, and the folder cases
			// are reached only when at least one entry is not a file.
			if (isFileSelectedInTree())
			{
				if (selection_type == 2)
				{
					// The selected files are used as paths only when they are exactly the names
					// typed; otherwise the selection is moved to the containing folder and
					// last_connection_paths keeps its previous value.
					if (doesSelectionMatchTextFieldNames())
					{
						createConnectionPathsForMultipleSelection();
					}
					else
				 	{
				 		TreeItem selected_tree_item = getTreeSelectionAsTreeItem(0);
				 		TreeItem tree_parent = (selected_tree_item != null) ? selected_tree_item.getParentItem() : null;
				 		if (tree_parent != null && tree_parent.getData() != null && tree_parent.getData() instanceof IRemoteFile)
				 		{
				 			// select the parent as the folder, if it is a IRemoteFile is is because it is the real folder and not a filter
							// selecting the parent will force the tree.getSelection() methods to return the 
							// parent, even after the dialog is closed.
				 			rse_tree_viewer.setSelection(new StructuredSelection(tree_parent.getData()));
				 		}
				 		else if (tree_parent != null)
				 		{
				 			// the parent is a filter, so remember which folder it stands for
				 			String parent_name = getFirstSelectedFileInTree().getParent().getName();
				 			// The remembered pair lets the next resolution of that filter item
				 			// produce a path to this named folder instead of searching the filter.
				 			last_forced_parent_selection = new FilterObjectPathPair(tree_parent, parent_name);
				 			
				 			rse_tree_viewer.setSelection(new StructuredSelection(tree_parent.getData()));
				 		}
				 	}
				}
				else if (selection_type == 1)
				{
					createConnectionPathsForMultipleSelection();
				}
				else if (selection_type == 6)
				{
					createConnectionPathsForMultipleSelection();
				}
				else
				{
					// Other selection types with only files selected produce no paths.
					setLastConnectionPath();
				}
			}
			else if (isFolderSelectedFirstInTree())
			{
				// For types 1, 2, 4, 5 and 8, new files or folders are placed under this first
				// resolved folder only.
				Object first_folder = getResolvedObjectAtPosition(0);
				switch( selection_type)
				{
					case 1 :
					case 2 :
					case 4 : 
						
						if (file_name != null && file_name.length() != 0)
						{
							if (validator.getAllowMultipleSelection())
							{
								createMultipleConnectionPathsForNewFiles(first_folder, file_name);
							}
							else
							{
								// The adjusted name is stored back into file_name, so later error
								// checks see the adjusted text.
								file_name = validator.getAdjustedFileName(file_name);
														
								setLastConnectionPath(createConnectionPathForNewFile(first_folder, file_name));
							}
						}
						else
						{
							setLastConnectionPath();
						}
						break;
						
					case 3 :
						createConnectionPathsForMultipleSelection();
						break;
						
					case 5 : 
						if (file_name != null && file_name.length() != 0)
						{
							if (validator.getAllowMultipleSelection())
							{
								createMultipleConnectionPathsForNewFolders(first_folder, file_name);
							}
							else
							{
								setLastConnectionPath(createConnectionPathForNewFolder(first_folder, file_name));
							}
						}
						else
						{
							setLastConnectionPath();
						}
						break;
						
					// create the new files in every selected folder
					case 6 :
						if (file_name != null && file_name.length() != 0)
						{
							if (validator.getAllowMultipleSelection())
							{
								// The whole resolved vector is passed, so every selected folder
								// gets every typed name.
								createMultipleConnectionPathsForNewFiles(resolved_tree_selection, file_name);
							}
							else
							{
								file_name = validator.getAdjustedFileName(file_name);
														
								setLastConnectionPath(createConnectionPathForNewFile(first_folder, file_name));
							}
						}
						else
						{
							setLastConnectionPath();
						}						
						break;
						
					case 7 :
						createConnectionPathsForMultipleSelection();
						break;
						
					case 8 :
						if (file_name != null && file_name.length() != 0)
						{
							if (validator.getAllowMultipleSelection())
							{
								createMultipleConnectionPathsForNewFolders(first_folder, file_name);
							}
							else
							{
								setLastConnectionPath(createConnectionPathForNewFolder(first_folder, file_name));
							}
						}
						else
						{
							// With no typed name, type 8 returns the selected folders themselves.
							createConnectionPathsForMultipleSelection();
						}						
						break;
				}
			}
			
			// Set even when neither branch ran, so that outcome is cached as well.
			have_created_cp_for_selection = true;
		}
		return last_connection_paths;
	}
	
	private void createConnectionPathsForMultipleSelection()
	{
		// One slot per resolved entry, kept in the same order; an entry of an unexpected type
		// leaves a null slot and a trace.
		ConnectionPath all_paths[] = new ConnectionPath[resolved_tree_selection.size()];
		ConnectionPath last_connection_path = null;
		
		for (int i = 0; i < resolved_tree_selection.size(); i++)
		{
			Object next_file_or_folder = getResolvedObjectAtPosition(i);
			
			if (next_file_or_folder instanceof ConnectionPath)
			{
				last_connection_path = createConnectionPathForSelection(next_file_or_folder);
			}
			else if (next_file_or_folder instanceof IRemoteFile)
			{
				last_connection_path = createConnectionPathForSelection(next_file_or_folder);
			}
			else
			{
				last_connection_path = null;
				ConnectionPlugin.writeTrace(this.getClass().getName(), 
						ExtendedString.substituteOneVariableInError(
								"Invalid selection '{0}' found while building a list of all selected items.", 
								next_file_or_folder), 50);					
			}
			
			all_paths[i] = last_connection_path;
		}
		// The array setter applies the include setting to every non-null entry.
		setLastConnectionPath(all_paths);

	}
	
	private void createMultipleConnectionPathsForNewFiles(Object parent_folder, String file_name_field_text)
	{
		ConnectionPath all_paths[] = null;
		
		// Each typed name becomes one path under parent_folder; an empty name leaves a null slot
		// at its position in the array.
		String all_names[] = getAllTypedNames(file_name_field_text);

		if (all_names != null)
		{
			all_paths = new ConnectionPath[all_names.length];
			for (int i = 0; i < all_names.length; i++)
			{
				if (all_names[i] != null && all_names[i].length() > 0)
				{
					all_paths[i] = createConnectionPathForNewFile(parent_folder, all_names[i]);
				}
				else
				{
					ConnectionPlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError(
									"Invalid file name '{0}' found while building a list of all new files.", 
									file_name_field_text), 50);					
				}
			}
		}
		setLastConnectionPath(all_paths);
	}

	
	/**
	 * When multiple selection is allowed, the text is split on the validator's separator and each
	 * part is adjusted. StringTokenizer skips empty tokens, so with separator ',' the text "a,,b"
	 * gives two names. Otherwise the text is kept as one unadjusted name. null text gives an empty
	 * array.
	 */
	private String[] getAllTypedNames(String file_name_field_text)
	{
		String all_names[] = null;
		int index = 0;
		if (file_name_field_text != null)
		{
			if (validator.getAllowMultipleSelection())
			{
				// The separator char is turned into a one-character delimiter string for
				// StringTokenizer.
				StringTokenizer file_name_tokenizer = new StringTokenizer(file_name_field_text, (new Character(validator.getPathSeparator())).toString());
				all_names = new String[file_name_tokenizer.countTokens()];

				while (file_name_tokenizer.hasMoreTokens())
				{
					String next_name = file_name_tokenizer.nextToken();
					next_name = validator.getAdjustedFileName(next_name);
					all_names[index++] = next_name;
				}
			}
			else
			{
				// a single name is taken as typed, even when it is ""
				all_names = new String[1];
				all_names[0] = file_name_field_text;
			}
		}
		else
		{
			all_names = new String[0];
		}
		
		return all_names;

	}
	
	/**
	 * Folder names are split on the same separator as file names but are not passed through
	 * getAdjustedFileName. The array is sized by the token count and filled in order.
	 */
	private void createMultipleConnectionPathsForNewFolders(Object parent_folder, String folder_name_field_text)
	{
		ConnectionPath all_paths[] = null;
		int index = 0;
		if (folder_name_field_text != null)
		{
			StringTokenizer folder_name_tokenizer = new StringTokenizer(folder_name_field_text, (new Character(validator.getPathSeparator())).toString());
			all_paths = new ConnectionPath[folder_name_tokenizer.countTokens()];
			while (folder_name_tokenizer.hasMoreTokens())
			{
				String next_name = folder_name_tokenizer.nextToken();
				if (next_name != null && file_name.length() > 0)
				{
					all_paths[index++] = createConnectionPathForNewFolder(parent_folder, next_name);
				}
				else
				{
					ConnectionPlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError(
									"Invalid folder name '{0}' found while building a list of all new files.", 
									folder_name_field_text), 50);					
				}
			}
		}
		setLastConnectionPath(all_paths);
	}
	
	/**
	 * A remote file reuses the cached path when it matches, or else gets a new one, which is then
	 * cached. A ConnectionPath is returned as the same instance held in the resolved vector, so
	 * include settings applied later also change that entry.
	 */
	private ConnectionPath createConnectionPathForSelection(Object file)
	{
		ConnectionPath connection_path = null;
		
		// we prefer to re-use a previously created path
		if (file instanceof IRemoteFile)
		{
			IRemoteFile remote_file = (IRemoteFile)file;
			connection_path = getPreviouslyCreatedPathFor(remote_file);
			if (connection_path == null)
			{
				connection_path = ConnectionManager.createConnectionPath(remote_file);
				setLastPathCreated(remote_file, connection_path);
			}
		}
		else if (file instanceof ConnectionPath)
		{
			connection_path = (ConnectionPath)file;
		}
		
		return connection_path;
	}
	
	
	private ConnectionPath createConnectionPathForNewFile(Object parent_folder, String new_name)
	{
		ConnectionPath connection_path = null;
		
		if (parent_folder instanceof IRemoteFile)
		{
			IRemoteFile folder = (IRemoteFile)parent_folder;
			connection_path = getPreviouslyCreatedPathFor(folder);
			if (connection_path == null)
			{
				connection_path = ConnectionManager.createConnectionPath(folder);
			
				setLastPathCreated(folder, connection_path);
			}
		}
		else if (parent_folder instanceof ConnectionPath)
		{
			// The parent is copied so that setting the filter does not alter the resolved
			// selection entry.
			connection_path = new ConnectionPath((ConnectionPath)parent_folder);
		}
		
		// Returns null when the parent could not be turned into a path or the name is empty;
		// otherwise the new name becomes the path's filter.
		if (connection_path != null && new_name != null && new_name.length() > 0)
		{
			connection_path.setFilter(new_name);
		}
		else
		{
			connection_path = null;
		}
		return connection_path;
	}
	
	/**
	 * Builds paths in folder-major order, for example 2 selected folders and 3 names give 6 paths,
	 * folder 1's three first. File entries and null objects are skipped. Blank names are traced
	 * and left out rather than leaving a null slot, but a null path from
	 * createConnectionPathForNewFile is still added.
	 */
	private void createMultipleConnectionPathsForNewFiles(Vector resolved_tree_objects, String file_name_field_text)
	{
		Vector all_new_paths = new Vector();
		ConnectionPath all_paths[] = null;

		String all_names[] = getAllTypedNames(file_name_field_text);

		if (all_names != null)
		{
			for (int j = 0; j < resolved_tree_objects.size(); j++)
			{
				ResolvedObjectPair next_pair = (ResolvedObjectPair)resolved_tree_objects.elementAt(j);
				Object parent_folder = next_pair.resolved_object;
				if (parent_folder != null && !next_pair.is_file)
				{
					for (int i = 0; i < all_names.length; i++)
					{
						if (all_names[i] != null && all_names[i].length() > 0)
						{
							all_new_paths.addElement(createConnectionPathForNewFile(parent_folder, all_names[i]));
						}
						else
						{
							ConnectionPlugin.writeTrace(this.getClass().getName(), 
									ExtendedString.substituteOneVariableInError(
											"Invalid file name '{0}' found while building a list of all new files.", 
											file_name_field_text), 50);					
						}
					}
				}
			}
		}

		all_paths = new ConnectionPath[all_new_paths.size()];
		all_new_paths.copyInto(all_paths);

		setLastConnectionPath(all_paths);

	}
	
	private ConnectionPath createConnectionPathForNewFolder(Object parent_folder, String new_name)
	{
		ConnectionPath connection_path = null;
		
		if (parent_folder instanceof IRemoteFile)
		{
			IRemoteFile folder = (IRemoteFile)parent_folder;
			connection_path = getPreviouslyCreatedPathFor(folder);
			if (connection_path == null)
			{
				connection_path = ConnectionManager.createConnectionPath(folder);
				
				setLastPathCreated(folder, connection_path);
			}
		}
		else if (parent_folder instanceof ConnectionPath)
		{
			// Copied for the same reason as in createConnectionPathForNewFile.
			connection_path = new ConnectionPath((ConnectionPath)parent_folder);
		}
		
		if (connection_path != null && new_name != null && new_name.length() > 0)
		{
			// The new folder name is joined onto the parent path by
			// ConnectionPath.getAbsoluteName, so the result points at the new folder itself rather
			// than using a filter.
			String new_absolute_path = ConnectionPath.getAbsoluteName(connection_path.getPath(), new_name);
			connection_path.setPath(new_absolute_path);
		}
		else
		{
			connection_path = null;
		}
		return connection_path;
	}

/*===============================================================================================================*/
/*================================ private methods used for error calculation ===================================*/

	private void setError(int error_code)
	{
		// Marking the error as calculated makes getErrorCode reuse this code until an input setter
		// clears the flag.
		current_error_code = error_code;
		have_calculated_error_for_selection = true;
	}

	/**
	 * Set to an error based on what is selected and the definition of the selection types
	 */
	private void calculateErrorStatus(BrowseValidator validator)
	{

		if (!isSomethingRecognizedSelected())
		{

			// An ambiguous filter outranks the per-type codes because it explains why nothing
			// resolved.
			if (last_ambiguous_filter_error != null)
			{
				setError(11);
			}
			else if (validator.getSelectionType() == 1)
			{
				setError(3);
			}
			else if (validator.getSelectionType() == 2)
			{
				setError(4);
			}
			else
			{
				setError(1);
			}
		}
		else if (isSelectionMixed())
		{
			setError(12);
		}
		else if (isFolderSelectedFirstInTree())
		{
			if (validator.getSelectionType() == 3
					|| validator.getSelectionType() == 7)
			{
				setError(0);
			}
			else if (validator.getSelectionType() == 8)
			{
				if (file_name == null || file_name.length() == 0)
				{
					setError(0);
				}
				else if (tree_selection.size() > 1)
				{
					setError(14);
				}
				else
				{
					setError(0);
				}
			}
			else if (validator.getSelectionType() == 4)
			{
				if (file_name != null && file_name.length() > 0)
				{
					// Only the first selected folder is searched. The first typed name that
					// already exists sets the code and stops the loop; if the text holds only
					// separators, all_names is empty and the loop sets nothing.
					ISupportedBaseItem parent_folder = getFirstSelectedFolderInTree();
					String all_names[] = getAllTypedNames(file_name);
					
					if (!hasDuplicateNamesInTextField())
					{
						for (int i = 0; i < all_names.length; i++)
						{
							// look to see if the file exists at this level of the tree selection
							if (validator.doesFileExistInFolder(parent_folder, all_names[i]))
							{						
								setError(6);								
								break;
							}
							else 
							{
								setError(0);
							}
						}
					}
					else
					{
						setError(13);
					}
				}
				else
				{
					setError(5);
				}
			}
			else if (validator.getSelectionType() == 5)
			{
				if (file_name != null && file_name.length() > 0)
				{
					// Same flow as type 4, but checking folders rather than files.
					ISupportedBaseItem parent_folder = getFirstSelectedFolderInTree();
					String all_names[] = getAllTypedNames(file_name);
					
					if (!hasDuplicateNamesInTextField())
					{
						for (int i = 0; i < all_names.length; i++)
						{
							// look to see if the folder exists at this level of the tree selection
							if (validator.doesFolderExistInFolder(parent_folder, all_names[i]))
							{						
								setError(7);								
								break;
							}
							else 
							{
								setError(0);
							}
						}
					}
					else
					{
						setError(13);
					}
				}
				else
				{
					setError(8);
				}
			}
			else if (validator.getSelectionType() == 2)
			{
				if (file_name != null && file_name.length() > 0)
				{
					
					// Uses the raw selection size, so more than one selected item takes precedence
					// over duplicate names.
					if (tree_selection.size() > 1)
					{
						setError(14);
					}
					else if (hasDuplicateNamesInTextField())
					{
						setError(13);
					}
					else
					{
						setError(0);
					}
				}
				else
				{
					setError(2);
				}
			}
			else if (validator.getSelectionType() == 1)
			{
				setError(3);
			}
			else if (validator.getSelectionType() == 6)
			{
				if (file_name != null && file_name.length() > 0)
				{
					if (hasDuplicateNamesInTextField())
					{
						setError(13);
					}
					else
					{
						setError(0);
					}
				} 
				else
				{
					setError(10);
				}
			}
		}
		else if (isFileSelectedInTree())
		{
			getSelectedFileName();

			// BrowseAreaComposite decides which selection types require a folder in the tree.
			if (BrowseAreaComposite.treeSelectionMustBeFolder(validator.getSelectionType()))
			{
				setError(9);
			}
			// the selected files may be the same ones that were typed in
			else if (validator.getSelectionType() == 6)
			{
				if (doesSelectionMatchTextFieldNames())
				{
					setError(0);
				}
				else
				{
					setError(9);
				}
			}
			else
			{
				setError(0);
			}
		}
	}

	/**
	 * Requires equal counts and every selected name to appear among the typed names, in any order:
	 * selected [a, b] against typed [b, a] matches. Only that direction is checked, so selected
	 * [a, a] against typed [a, b] matches too.
	 */
	private boolean doesSelectionMatchTextFieldNames()
	{
		// we need to see that all typed names, and the selected names match
		// one for one
		String selected_names[] = getSelectedFileNamesAsArray();
		String all_typed_names[] = getAllTypedNames(file_name);

		boolean all_found = false;
		boolean found = false;
		
		if (selected_names.length == all_typed_names.length)
		{
			all_found = true;
			for (int i = 0; i < selected_names.length; i++)
			{
				found = false;
				String next_to_find = selected_names[i];
				for (int j = 0; j < all_typed_names.length; j++)
				{
					if (next_to_find.equals(all_typed_names[j]))
					{
						found = true;
						break;
					}
				}
				
				// if we don't find anything in the text fields that matches
				// the selection, then this is not the same.
				if (!found)
				{
					all_found = false;
					break;
				}
			}
		}
		return all_found;
	}
	
	private boolean hasDuplicateNamesInTextField()
	{
		boolean duplicates = false;
		last_duplicate_typed_name = null;
		// Compares every pair of typed names and stops at the first repeat; for [x, y, x] it
		// records x.
		String names[] = getAllTypedNames(file_name);
		for (int i = 0; i < names.length; i++)
		{
			for (int j = i + 1; j < names.length; j++)
			{
				if (names[i].equals(names[j]))
				{
					duplicates = true;
					last_duplicate_typed_name = names[i];
					break;
				}
			}
			if (duplicates) break;
		}
		return duplicates;
	}
	
	public String getLastDuplicateTypedName()
	{
		return last_duplicate_typed_name;
	}
	

/*===============================================================================================================*/
/*=============================================== internal management =====================================*/
	
	private void setLastConnectionPath(ConnectionPath last_connection_path)
	{
		// Cleared first so that a null argument leaves a null array rather than an array holding
		// one null.
		this.last_connection_paths = null;
		
		
		if (last_connection_path != null)
		{	
			// The include setting is applied here because this path does not go through
			// updateIncudeSettings.
			last_connection_path.setFilesOnly(!include_subdirectories);
			last_connection_paths = new ConnectionPath[]{last_connection_path};
		}
	}
	
	private void setLastConnectionPath(ConnectionPath[] all_last_connection_paths)
	{
		// The array is stored as given, and the include setting is then applied to each non-null
		// entry.
		this.last_connection_paths = all_last_connection_paths;
		updateIncudeSettings();
	}
	
	private void setLastConnectionPath()
	{
		this.last_connection_paths = null;
	}
	
	
	private void setLastPathCreated(IRemoteFile file_or_folder, ConnectionPath corresponding_cp)
	{
		last_made_connection_path_remote_part = file_or_folder;
		// The absolute path is saved with the object so a reused IRemoteFile whose path has
		// changed no longer matches.
		last_made_connection_remote_part_name = file_or_folder.getAbsolutePath();
		if (corresponding_cp != null)
		{
			// A copy is cached so that later setFilter or setPath calls on the returned path do
			// not alter the cached one.
			last_made_connection_path = new ConnectionPath(corresponding_cp);
		}
		else
		{
			last_made_connection_path = null;
		}
	}
	
	private void updateIncudeSettings()
	{
		if (last_connection_paths != null)
		{
			for (int i = 0; i < last_connection_paths.length; i++)
			{
				if (last_connection_paths[i] != null) 
				{
					// Files-only is the inverse of include_subdirectories; a null entry is traced
					// and left as it is.
					last_connection_paths[i].setFilesOnly(!include_subdirectories);
				}
				else
				{
					ConnectionPlugin.writeTrace(this.getClass().getName(), "There is a null connection path in the selection at index "+i, 40);
				}
			}
		}
	}
	
	private ConnectionPath getPreviouslyCreatedPathFor(IRemoteFile file_or_folder)
	{
		// only reuse the path when it was made for this very object and its path is unchanged
		if (last_made_connection_path_remote_part != null && last_made_connection_path_remote_part == file_or_folder && last_made_connection_remote_part_name.equals(file_or_folder.getAbsolutePath()) && last_made_connection_path != null)
		{
			// Each caller gets its own copy, so changes it makes to the path stay local.
			return new ConnectionPath(last_made_connection_path);
		}
		return null;
	}
	
	// note that this method will have to use a RESOLVED object that has been put into a
	// connection path or a remote file object when it gets into that state.
	private boolean isDifferentSelection(IStructuredSelection old_reference, IStructuredSelection new_reference)
	{
		// Only the same, already resolved selection can be judged unchanged. Each element is
		// resolved again and its key compared; elements beyond the end of the resolved vector are
		// not compared. An empty selection keeps the default of true.
		boolean different = true;
		if (tree_selection != null && have_resolved_for_selection && old_reference.equals(new_reference) && new_reference != null)
		{
			Iterator selection_index = new_reference.iterator();
			int resolved_index = 0;
			while (selection_index.hasNext())
			{
				Object next_selected = selection_index.next();
				if (resolved_index < resolved_tree_selection.size())
				{
					ResolvedObjectPair next_resolved = (ResolvedObjectPair)resolved_tree_selection.elementAt(resolved_index);
					// Re-resolving here can also refresh last_ambiguous_filter_error, as
					// getResolvedObject sets it on an ambiguous filter.
					if (isPropertiesChanged(next_resolved, next_selected, resolved_index))
					{
						different = true;
						break;
					}
					else
					{
						different = false;
					}
				}
				resolved_index++;
			}
		}
		return different;
	}
	
	/**
	 * The key is the absolute path string for a remote file, or the ConnectionPath itself, relying
	 * on its equals; any other object gives null.
	 */
	private Object getStringRepresention(Object resolved)
	{
		Object representation = null;
		
		if (resolved instanceof IRemoteFile)
		{
			representation = ((IRemoteFile)resolved).getAbsolutePath();
		}
		// the ConnectionPath itself is used, because two ConnectionPaths that
		// are not the same object can still be equal.
		else if (resolved instanceof ConnectionPath)
		{
			representation = resolved;
		}
		return representation;
	}
	
	private boolean isPropertiesChanged(ResolvedObjectPair resolved, Object selected_object, int index_in_selection)
	{
		// A change is reported only when both keys exist and differ; an element that no longer
		// resolves counts as unchanged.
		boolean is_changed = false;
		if (resolved != null)
		{
			Object compare_object = resolved.string_representation;
			if (compare_object != null)
			{
				ResolvedObjectPair selection = getResolvedObject(selected_object, index_in_selection);
				if (selection != null && !compare_object.equals(selection.string_representation))
				{
					is_changed = true;
				}
			}
		}
		return is_changed;
	}
	
	private Object getResolvedObjectAtPosition(int i)
	{
		Object result = null;

		resolveTreeObjects();
		// Bounds-checked: an index outside the resolved vector, or an entry that is not a
		// ResolvedObjectPair, gives null, and the latter is traced.
		if (i >= 0 && resolved_tree_selection != null && resolved_tree_selection.size() > i)
		{
			if (resolved_tree_selection.elementAt(i) instanceof ResolvedObjectPair)
			{
			ResolvedObjectPair resolved_pair = (ResolvedObjectPair)resolved_tree_selection.elementAt(i);
			result = resolved_pair.resolved_object;
			}
			else
			{
				ConnectionPlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError(
						"Unrecognized object found in the resolved tree items vecotr '{0}'.", 
						resolved_tree_selection.elementAt(i)), 20, Thread.currentThread());
			}
		}
		return result;
	}
	
}
