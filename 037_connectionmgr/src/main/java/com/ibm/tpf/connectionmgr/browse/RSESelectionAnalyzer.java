package com.ibm.tpf.connectionmgr.browse;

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
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.internal.core.filters.SystemFilter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class calculates and provides access to information about RSE objects.
 * It is specifically geared toward Remote System Explorer tree items and the file name text field.
 * It hides the difference between RSE filters and regular RSE objects: for a selected filter,
 * the folder the filter represents is resolved by this class.
 * <p>
 * Once a set of calculations has been made, the information is cached until the tree or text field
 * changes.  Later requests are fulfilled from the cached calculations.
 * <p>
 * The information covers:
 * <ul>
 * <li>Resolving RSE tree items
 * <li>Creating ConnectionPaths for selections
 * <li>Creating ConnectionPaths for new files and folders
 * <li>Error conditions for the current selection and text field
 * </ul>
 * In disconnected mode, selected ConnectionPaths are not looked up as IRemoteFiles.
 */
public class RSESelectionAnalyzer {

	/**
	 * The RSE tree selection.
	 */
	protected IStructuredSelection tree_selection = null;
	/**
	 * Translations of the tree_selection to path names or IRemoteObjects.
	 * {@link ConnectionPath}s may be translated to {@link IRemoteFile}s.
	 */
	protected Vector<ResolvedObjectPair> resolved_tree_selection = null;
	/**
	 * Set to true once we have resolved RSE tree selections for this query.
	 */
	private boolean have_resolved_for_selection = false;
	/**
	 * Set once paths are built. Cleared whenever the selection or text changes.
	 */
	private boolean have_created_cp_for_selection = false;
	private boolean have_calculated_error_for_selection = false;
	/**
	 * The current error code for the tree selection and text field contents.
	 * Lazy evaluated from the current tree and text field selections.
	 */
	private int current_error_code = 0;
	/**
	 * Records the parent item chosen in place of selected files, together with the folder name to
	 * use for it.
	 */
	private FilterObjectPathPair last_forced_parent_selection = null;
	private SystemMessagePackage last_ambiguous_filter_error = null;
	private String last_duplicate_typed_name = null;
	public String file_name;
	public boolean include_subdirectories;	

	private int selection_type;
	
	private boolean use_disconnected_mode = false;
	/**
	 * One-entry cache of the last remote file turned into a ConnectionPath, plus its absolute path
	 * at that time.
	 */
	private IRemoteFile last_made_connection_path_remote_part = null;
	private ConnectionPath last_made_connection_path = null;
	private String last_made_connection_remote_part_name = null;
	

	public RSESelectionAnalyzer(BrowseValidator validator) {
		this.selection_type = validator.getSelectionType();
		this.validator = validator;
	}
	
	public void setDisconnectedMode(boolean use_disconnected_mode) {
		this.use_disconnected_mode = use_disconnected_mode;
	}
	
	/**
	 * Lazy evaluates and then returns the current selection as a ConnectionPath[].
	 * Multiple selections will result in entries for all selected items.
	 * @return a ConnectionPath[] with all or part of the current selection data.
	 */
	public ConnectionPath[] getConnectionPaths() {
		// Cached until setSelection or setSelectionText marks the paths stale.
		return createConnectionPaths(this.selection_type);
	}
	
	/**
	 * Returns the error code for the current selection, calculating it if needed.
	 * You cannot depend on this API for display, use the validator for that work.
	 * 
	 * @return the current error code.
	 */
	public int getErrorCode(){
		// Error rules read the validator's selection type. Path creation uses the selection_type
		// field from setSelection, and the two can differ.
		if (!have_calculated_error_for_selection)
			calculateErrorStatus(this.validator);
		
		return current_error_code;
	}
	
	private Tree rse_tree;
	private TreeViewer rse_tree_viewer;
	private BrowseValidator validator;
	
	public void setTree(Tree rse_tree, TreeViewer tree_viewer) {
		this.rse_tree = rse_tree;
		this.rse_tree_viewer = tree_viewer;
	}
	
	public void setSelection(int selection_type, IStructuredSelection tree_selection, String text_field_input, boolean include_subs) {
		setTreeSelection(tree_selection);
		this.file_name = text_field_input;
		this.include_subdirectories = include_subs;
		this.selection_type = selection_type;
		// we hope that we are only called if things have really changed.
		this.have_created_cp_for_selection = false;
		this.have_calculated_error_for_selection = false;
	}
	
	public void setSelection(int selection_type, IStructuredSelection tree_selection, String text_field_input) {
		setTreeSelection(tree_selection);
		this.file_name = text_field_input;
		this.selection_type = selection_type;
		
		// Types not listed, for example EXISTING_FILE_OR_FOLDER, keep the previous include setting.
		switch(selection_type){
			case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
			case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
			case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
				this.include_subdirectories = false;
				break;
				
			case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:	
			case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
			case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
			case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
			case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
				this.include_subdirectories = true;
				break;
		}		
		
		// we hope that we are only called if things have really changed.
		this.have_created_cp_for_selection = false;
		this.have_calculated_error_for_selection = false;
	}
	
	/**
	 * Sets the text field name.
	 * 
	 * @param text The filename or filenames or null.
	 */
	public void setSelectionText(String text) {
		this.file_name = text; 
		this.have_created_cp_for_selection = false;
		this.have_calculated_error_for_selection = false;
	}
	
	/**
	 * Sets the subdirectory include selection.
	 * 
	 * @param include_subfolders
	 */
	public void setSelectionInclude(boolean include_subfolders) {
		this.include_subdirectories = include_subfolders;
		// Only the files-only flag depends on this setting, so cached paths are updated rather
		// than rebuilt. The error is still recalculated.
		this.updateIncudeSettings();
		this.have_calculated_error_for_selection = false;
	}
	
	//----------------------------------------------------------------------
	// Category: Main Information
	//----------------------------------------------------------------------
	private void setTreeSelection(IStructuredSelection tree_selection) {
		// The first call always stores the selection. Resolved results are dropped only when the
		// selection really differs.
		if (this.tree_selection == null || isDifferentSelection(this.tree_selection, tree_selection)) {
			// Also handle the case of empty or null selection.  This forces all of the
			// calculations to be redone the next time the current tree item selections are asked
			// for.
			this.tree_selection = tree_selection;
			this.resolved_tree_selection = null;
			this.have_resolved_for_selection = false;
		}
		
	}
	
	/*
	 * Specifically resolves the file path and tree item pairs.
	 */
	private void resolveTreeObjects() {
		if (!this.have_resolved_for_selection) {
		
			// Cleared on each pass so the stored error only describes this resolution.
			this.last_ambiguous_filter_error = null;
			
			if (tree_selection != null && tree_selection.size() > 0) {
				resolved_tree_selection = new Vector<ResolvedObjectPair>();
				Iterator<?> i = tree_selection.iterator();
				int count = 0;
				while (i.hasNext()) {
					Object next_tree_item = i.next();
					// count is the position in tree_selection and is used to pick the matching
					// TreeItem from the tree's own selection. Positions in resolved_tree_selection
					// fall behind count once an item is dropped.
					ResolvedObjectPair resolved = getResolvedObject(next_tree_item, count);
					// If we encounter an intermediate resolve error, do not add misinformation into the selection list.
					if (resolved != null) resolved_tree_selection.addElement(resolved);
					
					count++;
				}
			}
			else {
				resolved_tree_selection = null;
			}
			this.have_resolved_for_selection = true;
		}
	}	
	
	/**
	 * Checks the current tree_selection object to see if anything selected is
	 * a recognized object.
	 * 
	 * @return <code>true</code> if anything in the current tree_seletion is a recognized object.
	 */
	public boolean isSomethingRecognizedSelected() {
		this.resolveTreeObjects();
		if (this.resolved_tree_selection == null || this.resolved_tree_selection.isEmpty()) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Returns whether or not the current selection consists of both files and folders.
	 * @return <code>true</code> if both files and folders are selected.
	 */
	private boolean isSelectionMixed(){
		boolean mixed_selection = false;
		boolean have_files = false;
		boolean have_folders = false;
		
		this.resolveTreeObjects();
		
		for (int i = 0; this.resolved_tree_selection != null && i < this.resolved_tree_selection.size(); i++) {
			ResolvedObjectPair next_to_check = this.resolved_tree_selection.elementAt(i);
			if (next_to_check.is_file) {
				have_files = true;
			}
			else {
				have_folders = true;
			}
			
			if (have_files && have_folders) {
				mixed_selection = true;
				break;
			}
		}
		
		return mixed_selection;
		
	}
	
	/**
	 * Determines if the first selected item in the tree is a folder.
	 * @return <code>true</code> if the first item in the tree is a folder.
	 */
	public boolean isFolderSelectedFirstInTree() {
		boolean is_folder = false;
		
		this.resolveTreeObjects();
		if (isSomethingRecognizedSelected()) {
			// A broad ConnectionPath counts as a folder. IFile and unrecognized objects count as
			// not a folder.
			ResolvedObjectPair next_tree_selection = this.resolved_tree_selection.firstElement();
			if (next_tree_selection != null && next_tree_selection.resolved_object instanceof IRemoteFile) {
				is_folder = ((IRemoteFile)next_tree_selection.resolved_object).isDirectory();
			} else if (next_tree_selection != null && next_tree_selection.resolved_object instanceof ConnectionPath ) {
				ConnectionPath resolved_path = (ConnectionPath)next_tree_selection.resolved_object;
				if (resolved_path.isBroad()) {
					is_folder = true;
				}
				else {
					is_folder = false;
				}
			}
			else if (next_tree_selection != null && next_tree_selection.resolved_object instanceof IFolder) {
				is_folder = true;
			}
		}
		
		return is_folder;
	}
	
	/**
	 * Gets the current tree selection as an array of IRemoteFile objects.
	 * Each array cell corresponds to the same numbered item in the tree.  IRemoteFile
	 * objects may not be available until they are created or otherwise reconnected to the file system.
	 * @return the current tree selection as an array of IRemoteFiles.
	 */
	public IRemoteFile[] getTreeSelectionAsRemoteObjects(){
		this.resolveTreeObjects();
		
		IRemoteFile[] remote_objects = null;
		
		if (this.isSomethingRecognizedSelected()) {
			remote_objects = new IRemoteFile[this.resolved_tree_selection.size()];
			for (int i = 0; i < this.resolved_tree_selection.size(); i++) {
				// Entries are indexed by resolved position, not tree position. In disconnected
				// mode ConnectionPath entries stay null. IFile and IFolder entries are always
				// null.
				ResolvedObjectPair next_resolved_selection = this.resolved_tree_selection.elementAt(i);
				
				if (next_resolved_selection == null) {
					continue;
				}
				
				Object next_tree_selection = next_resolved_selection.resolved_object;
				
				if (next_tree_selection instanceof ConnectionPath) {
					if (!this.use_disconnected_mode) {
						LocateRemoteFileResult find_result =
							ConnectionManager.getIRemoteFileFromConnectionPath(
								(ConnectionPath)next_tree_selection, true, true);	
						remote_objects[i] = find_result.getConnectedResult();
						
						if (remote_objects[i] != null) {
							// Save this as an object to be used for later lookups.
							next_resolved_selection.resolved_object = remote_objects[i];
						}
					}
				}
				else if (next_tree_selection instanceof IRemoteFile) {
					remote_objects[i] = (IRemoteFile)next_tree_selection;
				}
				else { // should never happen, but lets not fail if it does.
					remote_objects[i] = null;
				}
			}
		}
		
		return remote_objects;
	}

	
	
	public ISupportedBaseItem getFirstTreeSelectionAsFileOrFolder() {
		ISupportedBaseItem file_or_folder = null;
		if (this.isFileSelectedInTree()) {
			file_or_folder = this.getFirstSelectedFileInTree();
		}
		else {
			file_or_folder = this.getFirstSelectedFolderInTree();
		}
		
		return file_or_folder;
	}
	
	
	/**
	 * Generates and returns special line of text to display given the current selection.
	 * If a single item is selected and it has a valid ConnectionPath representation, its path
	 * is returned, otherwise a <code>null</code> string is returned.
	 * 
	 * @return an additional information line that should be briefly described by the caller
	 */
	public String getAdditionalInfoLineText() {
		String filter_folder = null;
		
		if (isSomethingRecognizedSelected()) {
			if (this.resolved_tree_selection.size() == 1) {
				ResolvedObjectPair pair = this.resolved_tree_selection.firstElement();
				if (pair != null && pair.string_representation instanceof ConnectionPath) {
					filter_folder = ((ConnectionPath)pair.string_representation).getPath();
				}
			}
		}
		
		return filter_folder;
	}
	
	protected ResolvedObjectPair getResolvedObject(Object tree_item, int index) {
		Object resolved_tree_item = null;
		boolean is_file = false;
	
		if (tree_item instanceof IRemoteFile) {
			resolved_tree_item = tree_item;
			is_file = ((IRemoteFile)tree_item).isFile();
			
		} else if((tree_item instanceof SystemFilter) ||  (tree_item instanceof SystemFilterReference)) {
			if (this.rse_tree != null) {
				
				TreeItem selected_filter = getTreeSelectionAsTreeItem(index);
				ConnectionPath folder_for_filter = null;
				// The filter was selected by moving the selection to a file's parent. The recorded
				// folder name is used instead of searching the filter, which is what can raise
				// AmbiguousFilterException.
				if (this.last_forced_parent_selection != null && selected_filter == this.last_forced_parent_selection.filter) {
					folder_for_filter = RSEItemFinder.createFolderPathFromFilter(this.last_forced_parent_selection.filter, this.last_forced_parent_selection.path);
				}
				else if (selected_filter != null){
					try {
						folder_for_filter = RSEItemFinder.findFolderPathFromFilter(selected_filter);
					} catch (AmbiguousFilterException e) {
						folder_for_filter = null;
						this.last_ambiguous_filter_error = e.getMessageDetails();
					}
				}
				if (folder_for_filter != null) resolved_tree_item = folder_for_filter;
			}
			is_file = false;
		} else if (tree_item instanceof IFile) {
			resolved_tree_item = tree_item;
			is_file = true;
		} else if (tree_item instanceof IFolder) {
			resolved_tree_item = tree_item;
			is_file = false;
		}

		if (resolved_tree_item != null) {
			return new ResolvedObjectPair(resolved_tree_item, getStringRepresention(resolved_tree_item), is_file);
		}
		else {
			return null;
		}
	}
	

	private TreeItem getTreeSelectionAsTreeItem(int index) {

		TreeItem selected_filter = null;
		if (this.rse_tree != null && !this.rse_tree.isDisposed()) {
			try {
				TreeItem[] selected_items = rse_tree.getSelection();
				
				// The index comes from tree_selection. If the tree's selection is shorter, the
				// result is null.
				if (selected_items != null && selected_items.length > index && index >= 0) {
					selected_filter = selected_items[index];
				}
			}
			catch (Exception e) {
				// The tree may be going away while we read its selection; trace and treat as no selection.
				ConnectionPlugin.writeTrace(this.getClass().getName(), "Exception caught while getting tree selection.  This can happen when an RSE filter is selected and we cancel the dialog. Message is: " + e.getMessage(),
						225, Thread.currentThread());
			}
		}
		return selected_filter;
	}
	
	/**
	 * Gets the first currently selected file as an ISupportedBaseItem.
	 * @return the first selected file as an ISupportedBaseItem.
	 */
	public ISupportedBaseItem getFirstSelectedFileInTree(){
		ISupportedBaseItem file = null;
		
		// Reads the raw selection, not the resolved one. A selected filter or folder therefore
		// yields null.
		if (this.tree_selection != null && !this.tree_selection.isEmpty()) {
		
			if (this.tree_selection.getFirstElement() instanceof IRemoteFile) {
				IRemoteFile file_selection = (IRemoteFile)this.tree_selection.getFirstElement();
				if (!file_selection.isDirectory()) {
					file = new IRemoteFileBaseItem(file_selection);
				}
			}
			else if (this.tree_selection.getFirstElement() instanceof IFile) {
				file = new IFileBaseItem((IFile)this.tree_selection.getFirstElement());
			}
		}
		return file;
	}
	
	/**
	 * Gets the currently selected files as an array of ISupportedBaseItems.
	 * @return the selected files as an array of ISupportedBaseItems.
	 */
	public ISupportedBaseItem[] getSelectedFilesInTree(){
		ISupportedBaseItem[] files = null;
		
		if (this.isFileSelectedInTree()) {
			files = new ISupportedBaseItem[this.resolved_tree_selection.size()];
			for (int i = 0; i < this.resolved_tree_selection.size(); i++) {
				files[i] = this.resolved_tree_selection.elementAt(i).getBaseItemForObject();
			}
		}
		
		return files;
	}

	
	/**
	 * Get the resolved tree selection as ISupportedBaseItems.
	 * 
	 * @return the resolved selected items.
	 */
	public ISupportedBaseItem[] getSelectionInTree() {
		// resolved_tree_selection is not resolved here. It is null before any resolution and when
		// nothing was selected.
		ISupportedBaseItem[] files = new ISupportedBaseItem[this.resolved_tree_selection.size()];
		
		for (int i = 0; i < this.resolved_tree_selection.size(); i++) {
			files[i] = this.resolved_tree_selection.elementAt(i).getBaseItemForObject();
		}
		
		return files;
	}
	
	
	/**
	 * Gets the first currently selected folder in the tree as an ISupportedBaseItem
	 * @return the first currently selected folder in the tree as an ISupportedBaseItem.
	 */
	public ISupportedBaseItem getFirstSelectedFolderInTree(){
		
		ISupportedBaseItem folder_reference = null;			
		
		IRemoteFile folder = null;
		
		IRemoteFile[] all_remote_objects = this.getTreeSelectionAsRemoteObjects();
		if (all_remote_objects != null && all_remote_objects.length > 0) {
			folder = all_remote_objects[0];
		}		
		
		if (folder != null) {
		
			if (folder.isDirectory()) {
				folder_reference = new IRemoteFileBaseItem(folder);
			}
		}
		else if (this.tree_selection != null && !this.tree_selection.isEmpty() &&
				 this.tree_selection.getFirstElement() instanceof IFolder ) {
			folder_reference = new IFolderBaseItem((IFolder)this.tree_selection.getFirstElement());
		}
		
	
		return folder_reference;
		
	}
	
	/**
	 * Determines whether every recognized item selected in the tree is a file.
	 * @return <code>true</code> if the tree only has files selected.
	 */
	public boolean isFileSelectedInTree() {
		
		resolveTreeObjects();
		boolean all_files_selected = false;
		
		if (this.resolved_tree_selection != null) {
			// An empty resolved selection is never "all files".
			all_files_selected = !this.resolved_tree_selection.isEmpty();
			for (int i = 0; i < this.resolved_tree_selection.size(); i++) {
				ResolvedObjectPair next = this.resolved_tree_selection.elementAt(i);
				
				if (!next.is_file) {
					all_files_selected = false;
					break;
				}
			}
		}
		
		return all_files_selected;		
	}	
	
	/**
	 * Gets the first file name in the currently selected set.
	 * @return the name of the first file selected.
	 */
	public String getSelectedFileName(){
		String name = null;
		ISupportedBaseItem file = this.getFirstSelectedFileInTree();
		if (file != null) {
			name = file.getName();
		}
		return name;
	}
	
	/**
	 * Generates and returns a String reference of all selected file names, delimited by
	 * the validator's path separator.
	 * @return all selected file names, delimited.
	 */
	public String getSelectedFileNamesAsDelimitedList() {
	
		String names = null;
		String next_name = null;
		boolean already_added_one = false;
		
		ISupportedBaseItem[] selected_files = this.getSelectedFilesInTree();
		if (selected_files != null && selected_files.length > 0) {
		
			for (int i = 0; i < selected_files.length; i++) {
				if (selected_files[i] != null) {
					next_name = selected_files[i].getName();
					if (next_name != null) {
						if (!already_added_one) {
							names = next_name;
							already_added_one = true;
						}
						else {
							// add the delimiter between values
							names = names + validator.getPathSeparator() + next_name;
						}
					}
				}
			}
		}
		
		return names;
	}
	
	

	/**
	 * Returns an array of all file names in the currently selected set.
	 * @return the names of the all selected files in an array
	 */
	public String[] getSelectedFileNamesAsArray() {
		
		String[] names = null;
		String next_name = null;
		
		ISupportedBaseItem[] selected_files = this.getSelectedFilesInTree();
		if (selected_files != null && selected_files.length > 0) {
		
			// Same length as the selected files. A null item leaves a null name in its slot.
			names = new String[selected_files.length];
			
			for (int i = 0; i < selected_files.length; i++) {
				if (selected_files[i] != null) {
					next_name = selected_files[i].getName();
					names[i] = next_name;
				}
			}
		}
		else {
			// return a zero length array
			names = new String[0];
		}
		
		return names;
	}
	
	/**
	 * Determines whether the user selected more than one item from the tree.
	 * 
	 * @return <code>true</code> if more than one item was selected.
	 */
	public boolean hasMultipleSelection() {
		// Counts every raw selected item, including ones that did not resolve.
		if (this.tree_selection != null && this.tree_selection.size() > 1)
			return true;
		else
			return false;
	}
	
	/**
	 * If an ambiguous filter is found while resolving the tree selection, the error
	 * is stored in this instance variable. 
	 * 
	 * @return the last ambiguous filter error or <code>null</code>.
	 */
	public SystemMessagePackage getLastAmbiguousFilterError() {
		return this.last_ambiguous_filter_error;
	}
	
	//----------------------------------------------------------------------
	// Category: Create ConnectionPaths for the selection data
	//----------------------------------------------------------------------	
	private ConnectionPath[] last_connection_paths = null;
	
	
	/**
	 * Create a ConnectionPath or list of paths for the current selection.
	 * @param selection_type 
	 */
	private ConnectionPath[] createConnectionPaths(int selection_type){
		if (!this.have_created_cp_for_selection) {	
			this.resolveTreeObjects();
			
			// Files-only selections are checked first. A mixed selection is handled by the folder
			// branch only when its first item is a folder.
			if (isFileSelectedInTree()) {
				if (selection_type == BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE) {
					if (doesSelectionMatchTextFieldNames()) {
						createConnectionPathsForMultipleSelection();
					} else { 
						// EXISTING_OR_NEW_FILE with selected files whose names differ from the text
						// field: the tree selection moves to the first file's parent item. This branch
						// leaves last_connection_paths as it was.
						TreeItem selected_tree_item = this.getTreeSelectionAsTreeItem(0);
						TreeItem tree_parent = (selected_tree_item != null) ? selected_tree_item.getParentItem() : null;
						if (tree_parent != null && tree_parent.getData() != null && tree_parent.getData() instanceof IRemoteFile) {
							this.rse_tree_viewer.setSelection(new StructuredSelection(tree_parent.getData()));
						}
						else if (tree_parent != null) {
							// A parent that is not an IRemoteFile, such as a filter, is recorded
							// together with the file's parent folder name. Resolving that filter
							// later then uses the name instead of a search.
							String parent_name = this.getFirstSelectedFileInTree().getParent().getName();
							this.last_forced_parent_selection = new FilterObjectPathPair(tree_parent, parent_name);
							this.rse_tree_viewer.setSelection(new StructuredSelection(tree_parent.getData()));
						}
					}
				} else if (selection_type == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY ||
						selection_type == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER) {
					createConnectionPathsForMultipleSelection();
				} else if (selection_type == BrowseValidator.SELECTION_TYPE_FILTERED_GROUP) {
					this.createConnectionPathsForMultipleSelection();
				} else {
					setLastConnectionPath(); // erase anything old
				}
			}
			else if (this.isFolderSelectedFirstInTree()) {
				// Only the first resolved item is the target for EXISTING_FILE_ONLY, EXISTING_OR_NEW_FILE,
				// NEW_FILE_ONLY, NEW_FOLDER_ONLY and NEW_OR_EXISTING_PATH. FILTERED_GROUP in
				// multiple-selection mode uses every selected folder.
				Object first_folder = getResolvedObjectAtPosition(0); // For now, we want the first selected object as our target folder.
				
				switch (selection_type) {
				case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
				case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
				case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
					if (this.file_name != null && this.file_name.length() != 0) {
						if (this.validator.getAllowMultipleSelection()) {
							createMultipleConnectionPathsForNewFiles(first_folder, this.file_name);
						}
						else {
							// The adjusted name replaces file_name, so later error checks and
							// lookups see the adjusted text.
							this.file_name = this.validator.getAdjustedFileName(this.file_name);
							setLastConnectionPath(createConnectionPathForNewFile(first_folder, this.file_name));
						}
					}
					else {
						setLastConnectionPath(); // erase anything old
					}
					break;
				case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:
					this.createConnectionPathsForMultipleSelection();
					break;
				case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER:
					this.createConnectionPathsForMultipleSelection();
					break;
				case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
					if (this.file_name != null && this.file_name.length() != 0) {
						if (this.validator.getAllowMultipleSelection()) {
							createMultipleConnectionPathsForNewFolders(first_folder, this.file_name);
						}
						else {
							setLastConnectionPath(createConnectionPathForNewFolder(first_folder, this.file_name));
						}
					}
					else {
						setLastConnectionPath(); // erase anything old
					}
					break;	
				case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
					if (this.file_name != null && this.file_name.length() != 0) {
						if (this.validator.getAllowMultipleSelection()) {
							// Every name is created under every selected folder, and selected
							// files are skipped. For example, 2 folders and 3 names give 6 paths.
							createMultipleConnectionPathsForNewFiles(this.resolved_tree_selection, this.file_name);
						}
						else {
							this.file_name = this.validator.getAdjustedFileName(this.file_name);
							setLastConnectionPath(createConnectionPathForNewFile(first_folder, this.file_name));
						}
					}
					else {
						setLastConnectionPath(); // erase anything old
					}
					break;
				case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
					createConnectionPathsForMultipleSelection();
					break;
				case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
					if (this.file_name != null && this.file_name.length() != 0) {
						if (this.validator.getAllowMultipleSelection()) {
							createMultipleConnectionPathsForNewFolders(first_folder, this.file_name);
						}
						else {
							setLastConnectionPath(createConnectionPathForNewFolder(first_folder, this.file_name));
						}
					}
					else {
						// With no typed name, NEW_OR_EXISTING_PATH returns the selected folders themselves.
						createConnectionPathsForMultipleSelection();
					}
					break;
				}
			}
			// Set even when no branch matched, so the previous last_connection_paths is returned
			// until the selection or text changes.
			have_created_cp_for_selection = true;
		}
		return this.last_connection_paths;
	}
	
	/**
	 * Creates a ConnectionPath for each and every selected item.
	 */
	private void createConnectionPathsForMultipleSelection() {
		ConnectionPath[] all_paths = new ConnectionPath[this.resolved_tree_selection.size()];
		
		ConnectionPath last_connection_path = null;
		for (int i = 0; i < this.resolved_tree_selection.size(); i++) {
			Object next_file_or_folder = this.getResolvedObjectAtPosition(i);
			
			// we can get either IRemoteFiles (which map to ConnectionPaths),
			// or we can get an actual IFile/IFolder (in the case of offline mode)
			if (next_file_or_folder instanceof ConnectionPath) {
				last_connection_path = createConnectionPathForSelection((ConnectionPath)next_file_or_folder);
			}
			else if (next_file_or_folder instanceof IRemoteFile) {
				last_connection_path = createConnectionPathForSelection((IRemoteFile)next_file_or_folder);
			}
			else if (next_file_or_folder instanceof IResource) {
				last_connection_path = createConnectionPathForSelection((IResource)next_file_or_folder);
			}
			else {
				// Subclasses may map other selection types. A null result leaves a null slot in
				// the array.
				last_connection_path = this.getAlternateConnectionPath(next_file_or_folder); 
				if (last_connection_path == null) {
					ConnectionPlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError(
									"Invalid selection '{0}' found while building a list of all selected items."
									, next_file_or_folder), 50);
				}
			}
			
			all_paths[i] = last_connection_path;
		}
		
		this.setLastConnectionPath(all_paths);
	}
	
	/**
	 * This gets the alternate connection path for an object that cannot be 
	 * processed. This allows you to extend the validator and process the
	 * selection with your own custom API.
	 * 
	 * @param nextFileOrFolder
	 * @return  This should return null if no alternatives exist
	 */
	protected ConnectionPath getAlternateConnectionPath(
			Object nextFileOrFolder) {
		return null;
	}
	
	private void createMultipleConnectionPathsForNewFiles(Object parent_folder, String file_name_field_text) {
		ConnectionPath[] all_paths = null;
		String[] all_names = getAllTypedNames(file_name_field_text);
		if (all_names != null) {
			all_paths = new ConnectionPath[all_names.length];
			for (int i = 0; i < all_names.length; i++) {
				// The array keeps one slot per name. A name adjusted to null or empty leaves a
				// null slot, which updateIncudeSettings then traces.
				if (all_names[i] != null && all_names[i].length() > 0 ) {
					all_paths[i] = this.createConnectionPathForNewFile(parent_folder, all_names[i]);
				}
				else {
					ConnectionPlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError(
									"Invalid file name '{0}' found while building a list of all new files."
									, file_name_field_text), 50);
				}
			}
		}
		this.setLastConnectionPath(all_paths);
	}

	private String[] getAllTypedNames(String file_name_field_text) {
		String[] all_names = null;
		int index = 0;
		if (file_name_field_text != null) {
			if (this.validator.getAllowMultipleSelection()) {
				// StringTokenizer drops empty tokens. With ',' as the separator, "a,,b" gives two
				// names. Each name is passed through getAdjustedFileName.
				StringTokenizer file_name_tokenizer = new StringTokenizer(file_name_field_text, new Character(this.validator.getPathSeparator()).toString());
				all_names = new String[file_name_tokenizer.countTokens()];
				while(file_name_tokenizer.hasMoreTokens()) {
					String next_name = file_name_tokenizer.nextToken();
					next_name = this.validator.getAdjustedFileName(next_name);
					all_names[index++] = next_name;
				}
			}
			else {
				// Single-selection mode keeps the whole text as one unadjusted name. Null text
				// gives an empty array, never null.
				all_names = new String[1];
				all_names[0] = file_name_field_text;
			}
		}
		else {
			all_names = new String[0];
		}
		return all_names;
	}
	
	private void createMultipleConnectionPathsForNewFolders(Object parent_folder, String folder_name_field_text) {
		ConnectionPath[] all_paths = null;
		int index = 0;
		if (folder_name_field_text != null) {
			StringTokenizer folder_name_tokenizer = new StringTokenizer(folder_name_field_text, new Character(this.validator.getPathSeparator()).toString());
			all_paths = new ConnectionPath[folder_name_tokenizer.countTokens()];
			while(folder_name_tokenizer.hasMoreTokens()) {
				String next_name = folder_name_tokenizer.nextToken();
				if (next_name != null && this.file_name.length() > 0 ) {
					all_paths[index++] = createConnectionPathForNewFolder(parent_folder, next_name);
				}
				else {
					ConnectionPlugin.writeTrace(this.getClass().getName(), 
							ExtendedString.substituteOneVariableInError(
									"Invalid folder name '{0}' found while building a list of all new files."
									, folder_name_field_text), 50);	
				}
			}
		}
		this.setLastConnectionPath(all_paths);
	}

	/**
	 * Generate a ConnectionPath for the current selection.  For an IRemoteFile, the path
	 * previously generated for the same file is reused if there is one.
	 * @param file the selected file
	 * @return The ConnectionPath for this file, or a null reference if the object is not recognized.
	 */
	private ConnectionPath createConnectionPathForSelection(Object file) {
		ConnectionPath connection_path = null;
		if (file instanceof IRemoteFile) {
			IRemoteFile remote_file = (IRemoteFile)file;
			connection_path = this.getPreviouslyCreatedPathFor(remote_file);
			
			if (connection_path == null) {
				// Never made a connection path for this object.
				connection_path = ConnectionManager.createConnectionPath(remote_file);
				
				this.setLastPathCreated(remote_file, connection_path);
			}
		}
		else if (file instanceof IFile) {
			connection_path = RSETempProjectManager.getConnectionPathRepresentation((IFile)file);
		}
		else if (file instanceof IFolder) {
			connection_path = RSETempProjectManager.getConnectionPathRepresentation((IFolder)file);
		}
		else if (file instanceof ConnectionPath) {
			connection_path = (ConnectionPath)file;
		}
		return connection_path;
	}
	
	/**
	 * Create a new ConnectionPath for a new file.
	 * @param parent_folder the folder to be prepended to this file
	 * @param new_name the new file name
	 * @return a ConnectionPath with the specified full name
	 */
	protected ConnectionPath createConnectionPathForNewFile(Object parent_folder, String new_name) {
		
		ConnectionPath connection_path = null;
		
		if (parent_folder instanceof IRemoteFile) {
			IRemoteFile folder = (IRemoteFile)parent_folder;
			connection_path = this.getPreviouslyCreatedPathFor(folder);
			
			if (connection_path == null) {
				// Never made a connection path for this object.
				connection_path = ConnectionManager.createConnectionPath(folder);
				// store what we just built for possible future use if the user selects another file under this
				// same parent.
				this.setLastPathCreated(folder, connection_path);
			}
		}
		else if (parent_folder instanceof IFolder) {
			connection_path = RSETempProjectManager.getConnectionPathRepresentation((IFolder)parent_folder);
		}
		else if (parent_folder instanceof ConnectionPath) {
			// setFilter below acts on a new object, not on the ConnectionPath held in the resolved
			// selection.
			connection_path = new ConnectionPath((ConnectionPath)parent_folder);
		}
		
		if (connection_path != null && new_name != null && new_name.length() > 0 ) {
			// A new file becomes the filter on its parent folder's path. A new folder is instead
			// appended to the path itself.
			connection_path.setFilter(new_name);
		}
		else {
			connection_path = null;
		}
		
		return connection_path;
	}

	private void createMultipleConnectionPathsForNewFiles(Vector<ResolvedObjectPair> resolved_tree_objects, String file_name_field_text) {
		Vector<ConnectionPath> all_new_paths = new Vector<ConnectionPath>();
		ConnectionPath[] all_paths = null;
		
		String[] all_names = getAllTypedNames(file_name_field_text);
		if (all_names != null) {
			for (int j = 0; j < resolved_tree_objects.size(); j++) {
				ResolvedObjectPair next_pair = resolved_tree_objects.elementAt(j);
				Object parent_folder = next_pair.resolved_object;
				
				if (parent_folder != null && !next_pair.is_file) {
					for (int i = 0; i < all_names.length; i++) {
						if (all_names[i] != null && all_names[i].length() > 0 ) {
							all_new_paths.addElement(this.createConnectionPathForNewFile(parent_folder, all_names[i]));
						}
						else {
							ConnectionPlugin.writeTrace(this.getClass().getName(), 
									ExtendedString.substituteOneVariableInError(
											"Invalid file name '{0}' found while building a list of all new files."
											, file_name_field_text), 50);
						}
					}
				}
			}
		}
		
		// Only the paths actually added are kept, so the array holds no gaps.
		all_paths = new ConnectionPath[all_new_paths.size()];
		all_new_paths.copyInto(all_paths);
		this.setLastConnectionPath(all_paths);
	}

	/**
	 * Create a ConnectionPath for a new directory under the given parent folder.
	 * @param parent_folder the folder to contain the new directory
	 * @param new_name the new directory name
	 * @return a ConnectionPath for the new directory, or <code>null</code>
	 */
	private ConnectionPath createConnectionPathForNewFolder(Object parent_folder, String new_name) {
		ConnectionPath connection_path = null;
		
		if (parent_folder instanceof IRemoteFile) {
			IRemoteFile folder = (IRemoteFile)parent_folder;
			connection_path = this.getPreviouslyCreatedPathFor(folder);
				
			if (connection_path == null) {
				
				// Never made a connection path for this object.
				connection_path = ConnectionManager.createConnectionPath(folder);
				// store what we just built for possible future use if the user selects another file under this
				// same parent.
				this.setLastPathCreated(folder, connection_path);
			}
		}
		else if (parent_folder instanceof IFolder) {
			connection_path = RSETempProjectManager.getConnectionPathRepresentation((IFolder)parent_folder);
		}
		else if (parent_folder instanceof ConnectionPath) {
			// setPath below acts on a new object, not on the ConnectionPath held in the resolved
			// selection.
			connection_path = new ConnectionPath((ConnectionPath)parent_folder);
		}		

		if (connection_path != null && new_name != null && new_name.length() > 0 ) {
			// The absolute name is formed from the parent's path and the new folder name.
			String new_absolute_path = ConnectionPath.getAbsoluteName(connection_path.getPath(), new_name);
			connection_path.setPath(new_absolute_path);
		}
		else {
			connection_path = null;
		}
		
		return connection_path;
	}	
	
	//----------------------------------------------------------------------
	// Category: Validate selections & inputs
	//----------------------------------------------------------------------
	/**
	 * Cache an error code for the selection data.
	 * @param error_code
	 */
	private void setError(int error_code) {
		this.current_error_code = error_code;
		this.have_calculated_error_for_selection = true;
	}
	
	/**
	 * Calculate based on the tree and text field contents whether there is an error or not.
	 * errors exist if:
	 * <ul>
	 * <li>The selection type requires folder selection and the tree selection is a file
	 * <li>The selection type requires file selection and the tree selection is a folder
	 * <li>The selection type disallows multiple selects and multiple items are selected.
	 * <li>The user has not chosen a file to select and this type of dialog requires it.
	 * <li>The user has not chosen a folder and this type of dialog requires it.
	 * </ul>
	 * 
	 * @param validator the validator supplying the selection type
	 */
	private void calculateErrorStatus(BrowseValidator validator) {
		
		// A branch that sets no error leaves the flag false and keeps the previous code. One
		// example is a folder selected first for a type not listed below. In that case the rules
		// run again on the next call.
		if (!isSomethingRecognizedSelected()) {
			if (this.last_ambiguous_filter_error != null) {
				setError(11);
			}
			else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY) {
				setError(3);
			}
			else if (validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE &&
					validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER) {
				setError(1);
			}
			else {
				setError(4);
			}
		}
		else {
			
			// Only EXISTING_FILE_OR_FOLDER accepts files and folders together.
			if (validator.getSelectionType() != BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER && this.isSelectionMixed()) {
				setError(12);
			}
			else if (isFolderSelectedFirstInTree()) {
				if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY ||
						validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_INCLUDE_PATH ||
						validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER) {
					setError(0);
				}
				else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH) {
					// NEW_OR_EXISTING_PATH may use the selected folders directly when no name is
					// typed. A typed name requires exactly one folder.
					if (this.file_name == null || this.file_name.length() == 0) {
						setError(0);
					}
					else if (this.tree_selection.size() > 1) {
						setError(14);
					}
					else {
						setError(0);
					}
				}
				else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY) {
					if (this.file_name == null || this.file_name.length() == 0) {
						setError(5);
	  				} else {
	    				ISupportedBaseItem parent_folder = this.getFirstSelectedFolderInTree();
	    				String[] all_names = getAllTypedNames(this.file_name);
	    				if (!this.hasDuplicateNamesInTextField()) {
		    				for (int i = 0; i < all_names.length; i++) {
		    					if (validator.doesFileExistInFolder(parent_folder, all_names[i])) {
		    						setError(6);
		    						break;
		    					} else {
		    						setError(0);
		    					}
		    				}
	    				}
	    				else {
	    					setError(13);
	    				}
	    			}
				}
				else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY) {
					if (this.file_name == null || this.file_name.length() == 0) {
						setError(8);
					} else {
	    				ISupportedBaseItem parent_folder = this.getFirstSelectedFolderInTree();
	    				String[] all_names = getAllTypedNames(this.file_name);
	    				if (!this.hasDuplicateNamesInTextField()) {
		    				for (int i = 0; i < all_names.length; i++) {
		    					if (validator.doesFolderExistInFolder(parent_folder, all_names[i])) {
		    						setError(7);
		    						break;
		    					} else {
		    						setError(0);
		    					}
		    				}
	    				}
	    				else {
	    					setError(13);
	    				}
	    			}
				}
				else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE) {
					if (this.file_name == null || this.file_name.length() == 0) {
						setError(2);
					}
					else if (this.tree_selection.size() > 1) {
						setError(14);
					}
					else if (this.hasDuplicateNamesInTextField()) {
						setError(13);
					}
					else {
						setError(0);
					}
				}
				else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY) {
					setError(3);
				}
				else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_FILTERED_GROUP) {
					if (this.file_name == null || this.file_name.length() <= 0) {
						setError(10);
	  				} else {
	  					if (this.hasDuplicateNamesInTextField()) {
	  						setError(13);
	  					}
	  					else {
	  						setError(0);
	  					}
	    			}
				}
			} else if (isFileSelectedInTree()) {	
				// Files were selected although this type needs a folder. FILTERED_GROUP accepts files
				// only when they match the typed names exactly.
				if (BrowseAreaComposite.treeSelectionMustBeFolder(validator.getSelectionType())) {
					setError(9);
				} else if (validator.getSelectionType() == BrowseValidator.SELECTION_TYPE_FILTERED_GROUP) {
					if (this.doesSelectionMatchTextFieldNames()) {
						setError(0);
					}
					else {
						setError(9);
					}
				}
				else {
					setError(0);
				}
			}
		}
	}
	
	private boolean doesSelectionMatchTextFieldNames() {
		String[] selected_names = getSelectedFileNamesAsArray();
		String[] all_typed_names = getAllTypedNames(this.file_name);
		boolean all_found = false;
		boolean found = false;
		
		// Counts must be equal, and every selected name must appear among the typed names, in any
		// order. For example, selected {a, b} and typed "b,a" match, while typed "a,a" does not.
		if (selected_names.length == all_typed_names.length) {
			all_found = true;
			for (int i = 0; i < selected_names.length; i++) {
				found = false;
				String next_to_find = selected_names[i];
				
				for (int j = 0; j < all_typed_names.length; j++) {
					if (next_to_find.equals(all_typed_names[j])) {
						found = true;
						break;
					}
				}
				
				if (!found) {
					all_found = false;
					break;
				}
			}
		}

		return all_found;
	}
	
	
	/**
	 * Looks for duplicate file or folder names in the text field name.
	 * @return <code>true</code> if there are duplicate names in the text field
	 */
	private boolean hasDuplicateNamesInTextField() {
		boolean duplicates = false;	
		
		// Cleared first so the stored name only reflects this check. Only the first duplicate pair
		// found is recorded.
		this.last_duplicate_typed_name = null;
		String[] names = this.getAllTypedNames(this.file_name);
		
		for (int i = 0; i < names.length; i++) {
			for (int j = i + 1; j < names.length; j++) {
				if (names[i].equals(names[j])) {
					duplicates = true;
					this.last_duplicate_typed_name = names[i];
					break;
				}
			}
			
			if (duplicates) break;
		}
		
		return duplicates;
	}
	
	public String getLastDuplicateTypedName() {
		return this.last_duplicate_typed_name;
	}
	//---------------------------------------------------------------------------------
	// Category: Privates
	//---------------------------------------------------------------------------------
	private void setLastConnectionPath(ConnectionPath last_connection_path) {
		// Null clears the cached paths. A non-null path gets the current subdirectory setting
		// before it is cached.
		this.last_connection_paths = null;
		if (last_connection_path != null) {
			// Cache the ConnectionPath and also apply the subdirectory setting
			last_connection_path.setFilesOnly(!this.include_subdirectories);
			this.last_connection_paths = new ConnectionPath[] { last_connection_path };
		}
	}
	
	private void setLastConnectionPath(ConnectionPath[] all_last_connection_paths) {
		this.last_connection_paths = all_last_connection_paths;
		// Existing entries are updated in place. Null entries are traced and kept.
		this.updateIncudeSettings();
	}
	
	/**
	 * Erases prior references completely.
	 */
	private void setLastConnectionPath() {
		this.last_connection_paths = null;
	}
	
	/**
	 * Remembers the last ConnectionPath created for a remote file or folder.
	 * @param file_or_folder
	 * @param corresponding_cp
	 */
	private void setLastPathCreated(IRemoteFile file_or_folder, ConnectionPath corresponding_cp) {
		this.last_made_connection_path_remote_part = file_or_folder;
		this.last_made_connection_remote_part_name = file_or_folder.getAbsolutePath();
		if (corresponding_cp != null) {
			// The stored path is a separate instance from the one the caller gets back. The
			// caller's later setFilter or setPath calls therefore leave this cached parent path
			// unchanged.
			this.last_made_connection_path = new ConnectionPath(corresponding_cp);
		}
		else {
			this.last_made_connection_path = null;
		}
	}
	
	private void updateIncudeSettings(){
		if (this.last_connection_paths != null) {
			for (int i = 0; i < this.last_connection_paths.length; i++) {
				if (this.last_connection_paths[i] != null) {
					this.last_connection_paths[i].setFilesOnly(!this.include_subdirectories);
				}
				else {
					ConnectionPlugin.writeTrace(this.getClass().getName(), 
							"There is a null connection path in the selection at index " + i, 40);
				}
			}
		}
	}
	
	
	private ConnectionPath getPreviouslyCreatedPathFor(IRemoteFile file_or_folder){
		
		// Reuse needs the same IRemoteFile instance and an unchanged absolute path. Every hit
		// builds a new ConnectionPath from the stored one rather than handing out the stored
		// object, because callers go on to call setFilter or setPath on the result.
		if (this.last_made_connection_path_remote_part != null && 
			this.last_made_connection_path_remote_part == file_or_folder &&
			this.last_made_connection_remote_part_name.equals(file_or_folder.getAbsolutePath())	&&
			this.last_made_connection_path != null){
			return new ConnectionPath(this.last_made_connection_path);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Checks whether these 2 selections are different from one another.
	 * Equal selections are still treated as different if the string representation
	 * of any resolved item has changed.
	 *
	 * @param old_reference the old selected object
	 * @param new_reference the new selected object
	 * @return <code>true</code> if these object are different
	 */
	private boolean isDifferentSelection(IStructuredSelection old_reference, IStructuredSelection new_reference) {
		// The default is "different". It becomes false only when this selection was already
		// resolved, both selections are equal, and every item that has a resolved counterpart
		// still maps to the same string representation.
		boolean different = true;
		
		if (this.tree_selection != null &&
			this.have_resolved_for_selection && 
			old_reference.equals(new_reference) && 
			new_reference != null) {
			
			Iterator<?> selection_index = new_reference.iterator();
			int resolved_index = 0;
			
			while(selection_index.hasNext()) {
				Object next_selected = selection_index.next();
				
				// if the new tree item is already resolved, then check to see if something
				// has changed in the selection.
				if (resolved_index < this.resolved_tree_selection.size()) {
					ResolvedObjectPair next_resolved = this.resolved_tree_selection.elementAt(resolved_index);
					if (isPropertiesChanged(next_resolved, next_selected, resolved_index)) {
						// Something is not the same, this is changed
						different = true;
						break;
					}
					else {
						// If no selected item has a resolved counterpart, this line is never
						// reached and the selection stays "different". For example, a selection of
						// only unresolvable items is resolved again on every call.
						different = false;
					}
				}
				resolved_index++;
			}
		}
		
		return different;
	}
	
	/**
	 * Only IRemoteFile (its absolute path) and ConnectionPath get a representation to compare.
	 * Everything else yields null.
	 */
	protected Object getStringRepresention(Object resolved) {
		Object representation = null;
		if (resolved instanceof IRemoteFile) {
			representation = ((IRemoteFile)resolved).getAbsolutePath();
		}
		else if (resolved instanceof ConnectionPath) {
			representation = resolved;
		}
		
		return representation;
	}
	
	private boolean isPropertiesChanged(ResolvedObjectPair resolved, Object selected_object, int index_in_selection) {
		boolean is_changed = false;
		if (resolved != null) {
			Object compare_object = resolved.string_representation;
			
			// IFile and IFolder pairs have no string representation, so they never count as
			// changed here.
			if (compare_object != null) {
				
				// This resolves the item again, which can also reset last_ambiguous_filter_error
				// through the filter lookup. A new item that no longer resolves counts as
				// unchanged.
				ResolvedObjectPair selection = this.getResolvedObject(selected_object, index_in_selection);
				if (selection != null) { 
					if (!compare_object.equals(selection.string_representation)){
						is_changed = true;
					}
				}
			}
		}
		
		return is_changed;
	}
	
	/**
	 * Returns the resolved object at the given position in the vector of resolved files/folders.
	 * "Resolved" objects are IFile, IFolder, IRemoteFile, and ConnectionPath objects.
	 * 
	 * @param i the vector position
	 * @return the resolved object or <code>null</code> if nothing matches the given location.
	 */
	private Object getResolvedObjectAtPosition(int i) {
		Object result = null;
		
		this.resolveTreeObjects();
		if (i >= 0 &&
			this.resolved_tree_selection != null && this.resolved_tree_selection.size() > i) {			
			
			if (this.resolved_tree_selection.elementAt(i) instanceof ResolvedObjectPair) {
				ResolvedObjectPair resolved_pair = this.resolved_tree_selection.elementAt(i);
				result = resolved_pair.resolved_object;
			}
			else {
				ConnectionPlugin.writeTrace(this.getClass().getName()
						, ExtendedString.substituteOneVariableInError("Unrecognized object found in the resolved tree items vecotr '{0}'.", this.resolved_tree_selection.elementAt(i))
						, 20, Thread.currentThread());
			}
		}
		
		return result;
	}
	
	/**
	 * Holds a resolved tree selection object, its string representation used for
	 * comparisons, and whether it is a file.
	 */
	protected class ResolvedObjectPair {
		public Object resolved_object;
		public Object string_representation;
		public boolean is_file;
		
		public ResolvedObjectPair(Object resolved_object, Object based_on_string, boolean is_file) {
			this.resolved_object = resolved_object;
			this.string_representation = based_on_string;
			this.is_file = is_file;
		}
		
		/**
		 * A pair holding a ConnectionPath yields null.
		 */
		public ISupportedBaseItem getBaseItemForObject() {
			ISupportedBaseItem file_or_folder = null;
			if (this.resolved_object != null) {
				if (this.resolved_object instanceof IRemoteFile) {
					file_or_folder = new IRemoteFileBaseItem((IRemoteFile)this.resolved_object);
				}
				else if (this.resolved_object instanceof IFile) {
					file_or_folder = new IFileBaseItem((IFile)this.resolved_object);
				}
				else if (this.resolved_object instanceof IFolder) {
					file_or_folder = new IFolderBaseItem((IFolder)this.resolved_object);
				}
			}
			
			return file_or_folder;
		}
	}
}
