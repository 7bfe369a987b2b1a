package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Provides a utility way to determine and iterate over the TPF-specific
 * types found in a selection.  For instance,
 * 	   getSelectedFiles() will return all TPF-Files found in the selection.<br><br>
 *     isSelectionValid() is used to determine if a selection is valid
 *     for the calling class' purposes.<br><br>
 *     Whether the selection spans more than one parent TPF Project is
 *     tracked as well.
 */
public class TPFSelectionAnalyzer {
	// most commonly-used TYPES of selections
	public static final int SELECTION_TYPE_FILE_ONLY = 1;
	public static final int SELECTION_TYPE_FOLDER_ONLY = 2;
	public static final int SELECTION_TYPE_FILTER_ONLY = 3;
	public static final int SELECTION_TYPE_PROJECT_ONLY = 4;
	/**
	 * Ignores type_mask and only requires that no non-TPF item was found, so any mix of files,
	 * folders, filters and projects passes.
	 */
	public static final int SELECTION_TYPE_ALL_TPF = 5;
	public static final int SELECTION_TYPE_PROJECT_FILTER_FOLDER = 6;
	public static final int SELECTION_TYPE_FILE_AND_FOLDER = 7;
	public static final int SELECTION_TYPE_FILE_FOLDER_AND_FILTER = 8;
	
	// internal masks used to keep track of items in selection.
	private static final int selection_empty = 0;
	/**
	 * Each flag is a distinct power of two so they can be OR-ed into type_mask and counted bit by
	 * bit in isMixedSelection().
	 */
	private static final int selection_contains_files = 1;
	private static final int selection_contains_folders = 2;
	private static final int selection_contains_filters = 4;
	private static final int selection_contains_projects = 8;
	private static final int selection_contains_unknown = 16;
	/**
	 * isMixedSelection() multiplies by this to step through the flags 1, 2, 4, 8, 16, so it must
	 * stay 2 while the flags are powers of two.
	 */
	private static final int MASK_BASE = 2;
	
	// these vectors are created by the first analysis and cleared by every
	// later one, so after construction they are non-null but may be EMPTY.
	private Vector all_selected_files = null;
	private Vector all_selected_folders = null;
	private Vector all_selected_filters = null;
	private Vector all_selected_projects = null;
	private Vector all_selected_tpf_things = null;
	private Vector all_selected_iresources = null;
	
	// true if at least one non-TPF item was found in the selection.
	private boolean unknown_item = false;
	
	
	// this is the selection itself, set in constructor
	private IStructuredSelection selection = null;
	/**
	 * OR of the selection_contains_* flags seen in the last analysis. Zero means no items at all;
	 * a selection of only non-TPF items gives 16, not zero.
	 */
	private int type_mask = 0;
	
	// if this is true, then the items in the selection come from multiple projects.  Once set, no further project comparison is done.
	private boolean selection_spans_multiple_projects = false;
	
	
	/**
	 * Creates a new TPF Selection Analyzer, providing an already-existing
	 * selection instance.  Use it then to query and iterate over the various
	 * known types of TPFResources.
	 */
	public TPFSelectionAnalyzer(IStructuredSelection tpf_selection){
		selection = tpf_selection;
		// this needs to be reset every time a selection fills the constructor
		type_mask = 0;
		
		// A null selection leaves every vector empty and type_mask zero, so it is treated as an
		// empty selection.
		analyzeSelection(selection);
	}
	
	/**
	 * Causes this instance to traverse the newly given
	 * IStructuredSelection and non-destructively categorize all
	 * of the selected items according to local categories, which
	 * can be iterated over using any of the get() methods of this
	 * class.
	 */
	public void changeSelection(IStructuredSelection tpf_selection){
		// store new selection
		selection = tpf_selection;
		// this needs to be reset every time a selection fills this arg
		type_mask = 0;
		
		analyzeSelection(selection);
	}
	
	/**
	 * gets a copy of the vector of selected files.  If no selected files,
	 * will return a vector with zero objects.
	 */
	public Vector getSelectedFiles(){
		// A copy is returned so callers can change it without altering this analyzer's results.
		if(all_selected_files != null)
			return (new Vector(all_selected_files));
		return null;
	}
	
	/**
	 * gets first selected file in selection list.  If there are none,
	 * will return null.
	 */
	public TPFFile getFirstSelectedFile(){
		TPFFile first_selected = null;
		
		// Selection order is kept, so this is the earliest file in the selection.
		if((all_selected_files!=null)&&(!all_selected_files.isEmpty())){
			first_selected = (TPFFile)all_selected_files.elementAt(0);
		}
		
		return first_selected;
	}
	
	/**
	 * gets a copy of the vector of selected folders.  If no selected folders,
	 * will return a vector with zero objects.
	 */
	public Vector getSelectedFolders(){
		if(all_selected_folders != null)
			return (new Vector(all_selected_folders));
		return null;
	}
	
	/**
	 * gets first selected folder in selection list.  If there are none,
	 * will return null.
	 */
	public TPFFolder getFirstSelectedFolder(){
		TPFFolder first_selected = null;
		
		if((all_selected_folders!=null)&&(!all_selected_folders.isEmpty())){
			first_selected = (TPFFolder)all_selected_folders.elementAt(0);
		}
		
		return first_selected;
	}
	
	
	/**
	 * gets a copy of the vector of selected filters.  If no selected filters,
	 * will return a vector with zero objects.
	 */
	public Vector getSelectedFilters(){
		if(all_selected_filters != null)
			return (new Vector(all_selected_filters));
		return null;
	}
	
	/**
	 * gets first selected filter in selection list.  If there are none,
	 * will return null.
	 */
	public TPFProjectFilter getFirstSelectedFilter(){
		TPFProjectFilter first_selected = null;
		
		if((all_selected_filters!=null)&&(!all_selected_filters.isEmpty())){
			first_selected = (TPFProjectFilter)all_selected_filters.elementAt(0);
		}
		
		return first_selected;
	}
	
	
	/**
	 * gets a copy of the vector of selected projects.  If no selected projects,
	 * will return a vector with zero objects.
	 */
	public Vector getSelectedProjects(){
		if(all_selected_projects != null)
			return (new Vector(all_selected_projects));
		return null;
	}
	
	/**
	 * gets first selected project in selection list.  If there are none,
	 * will return null.
	 */
	public TPFContainer getFirstSelectedProject(){
		TPFContainer first_selected = null;
		
		if((all_selected_projects!=null)&&(!all_selected_projects.isEmpty())){
			first_selected = (TPFContainer)all_selected_projects.elementAt(0);
		}
		
		return first_selected;
	}
	
	
	/**
	 * gets a copy of the vector of selected TPF files, folders, filters 
	 * or projects.  If no selected items,
	 * will return a vector with zero objects.
	 */
	public Vector getSelectedTPFItems(){
		if(all_selected_tpf_things != null)
			return (new Vector(all_selected_tpf_things));
		return null;
	}
	
	/**
	 * gets first selected TPF item in selection list.  If there are none,
	 * will return null.
	 */
	public AbstractTPFResource getFirstSelectedTPFItem(){
		AbstractTPFResource first_selected = null;
		
		if((all_selected_tpf_things!=null)&&(!all_selected_tpf_things.isEmpty())){
			first_selected = (AbstractTPFResource)all_selected_tpf_things.elementAt(0);
		}
		
		return first_selected;
	}
	
	
	/**
	 * 
	 * Gets the IResources that are wrapped by the TPF filters
	 * and projects in this selection.
	 * 
	 * NOTE that this may return the same IResource object over and over,
	 * if there are multiple TPF* thingees in the selection that point
	 * to the same IResource.
	 * 
	 */
	public Vector getSelectedIResources(){
		// Only filters and projects contribute here; files and folders add nothing to this vector.
		if(all_selected_iresources != null){
			return (new Vector(all_selected_iresources));
		}
		else 
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "Returning null from getSelectedIResources().", 40);
			return null;
		}
	}
	
	// Works with any incoming Selection instance, and
	// categorizes all of the objects found into multiple vectors.
	// Also, keeps a mask of bits indicating which types of resources
	// are contained in this selection.
	protected void analyzeSelection(IStructuredSelection selection) 
	{
		// create, if needed.
		if(all_selected_files != null)
			all_selected_files.clear();
		else all_selected_files = new Vector();
		
		if(all_selected_folders != null)
			all_selected_folders.clear();
		else all_selected_folders = new Vector();
		
		if(all_selected_filters != null)
			all_selected_filters.clear();
		else all_selected_filters = new Vector();
		
		if(all_selected_projects != null)
			all_selected_projects.clear();
		else all_selected_projects = new Vector();
		
		if(all_selected_tpf_things != null)
			all_selected_tpf_things.clear();
		else all_selected_tpf_things = new Vector();
		
		if(all_selected_iresources != null)
			all_selected_iresources.clear();
		else all_selected_iresources = new Vector();
		
		// this will only be set to true if items from more than one project are found
		selection_spans_multiple_projects = false;
		
		
		// see if this "false" value was never set to true, as
		// if it was, that means we saw at least ONE unknown thing
		// in the selection
		unknown_item = false;
		
		type_mask = 0;
		
		// With a null selection nothing below runs, and every query reports an empty selection.
		if(selection != null){
			
			Iterator i = selection.iterator();
			Object next = null;
			
			TPFContainer previousProject = null;
			TPFContainer currentProject = null;
			
			while(i.hasNext()){
				next = i.next();
				
				// keep track of the parent projects, so that isSelectionValid can
				// check whether the selection spans more than one project.
				if(!selection_spans_multiple_projects){
					AbstractTPFResource	tpfRes;
					
					// Non-TPF items take no part in project tracking; they are only flagged as
					// unknown further down.
					if(next instanceof AbstractTPFResource)
					{
						tpfRes = (AbstractTPFResource) next;
					
						currentProject = tpfRes.getParentTPFContainer();
						
						// the previous project is null until a TPF resource with a
						// non-null project has been found.
						// if the current project is null, it is not compared.
						if(previousProject != null)
						{
							if(currentProject != null)
							{
								if(!currentProject.equals(previousProject))
								{
									selection_spans_multiple_projects = true;
								}
							}
						}
						// otherwise, make current one the first one.
						else
						{
							previousProject = currentProject;
						}
					}
				}
				
				
				
				
				// The first matching branch wins, so an object of more than one of these types is
				// counted once, under the earliest branch.
				if(next instanceof TPFFile)
				{
					all_selected_files.addElement((TPFFile)next);
					all_selected_tpf_things.addElement((TPFFile)next);
					// Use a bitwise-or because we cannot be totally sure here that we are not adding
					// another object of the same class.  Therefore, can't guess what is in the mask
					// simply by how many objects we have.  That is done later in the isMixedSelection() method.
					// By doing this, we will do a guaranteed bitwise-addition of selection_contains_files to the
					// bits in type_mask.  This insures that the current bit will be turned on (if it wasn't already),
					// and if it was already true, it will remain true.
					type_mask |= selection_contains_files;
				}
				else if(next instanceof TPFFolder)
				{
					all_selected_folders.addElement((TPFFolder)next);
					all_selected_tpf_things.addElement((TPFFolder)next);
					type_mask |= selection_contains_folders;
				}
				else if(next instanceof TPFProjectFilter)
				{	
					all_selected_filters.addElement((TPFProjectFilter)next);
					all_selected_tpf_things.addElement((TPFProjectFilter)next);
					type_mask |= selection_contains_filters;
					// The same IResource may be added several times if several filters or projects
					// wrap it.
					all_selected_iresources.addElement(((TPFProjectFilter)next).getBaseIResource());
				}
				else if(next instanceof TPFContainer){
					all_selected_projects.addElement((TPFContainer)next);
					all_selected_tpf_things.addElement((TPFContainer)next);
					type_mask |= selection_contains_projects;
					all_selected_iresources.addElement(((TPFContainer)next).getBaseIResource());
				}
				else
				{
					// Unknown items are not added to all_selected_tpf_things, so counts and the
					// multi-selection check ignore them.
					unknown_item = true;
					type_mask |= selection_contains_unknown;
				}
			}
		}
	}
	
	
	/**
	 * 
	 * Determines if the last analyzed selection is a valid selection for
	 * the calling class' purposes; where the only constraint is the 
	 * requirement for a selection of the given selection_type.
	 * <br><br>Note that if selection is EMPTY,
	 * the value returned will be TRUE for any selection_type value.
	 *<br><br><b>NOTE also that, typically, isSelectionValid() will be used as it takes a number of other, common restrictions into account.  This method essentially checks only the SELECTION_TYPE_XXXX, not the multiplicity
	 *           of the allowable
	 *           selection or whether it is allowed to be simultaneously composed of differing types,
	 *           or whether there can be no selection.</b>
	 *
	 *
	 * @param selection_type parameter must be one of the SELECTION_TYPE_XXXX constants.
	 * Any other value will cause this method to return FALSE for a non-empty selection.
	 */
	public boolean isSelectionTypeValid(int selection_type){
		boolean selection_type_valid = false;
		
		// if selection is empty, it is always valid
		if(type_mask == selection_empty){
			selection_type_valid = true;
		}
		// otherwise, make damn sure the type_mask BE ONLY A SUBSET of
		// the given selection_type required.
		else{
			selection_type_valid = false;
			
			// then switch on given selection_type
			switch(selection_type){
				case SELECTION_TYPE_FILE_ONLY:{
					// Exact equality: a single other bit, including the unknown bit, makes this
					// false.
					if(type_mask == selection_contains_files){
						selection_type_valid = true;
					}
				}
				break;
				
				case SELECTION_TYPE_FOLDER_ONLY:{
					if(type_mask == selection_contains_folders){
						selection_type_valid = true;
					}
				}
				break;
				
				case SELECTION_TYPE_FILTER_ONLY:{
					if(type_mask == selection_contains_filters){
						selection_type_valid = true;
					}
				}
				break;
				
				case SELECTION_TYPE_PROJECT_ONLY:{
					if(type_mask == selection_contains_projects){
						selection_type_valid = true;
					}
				}
				break;
				
				case SELECTION_TYPE_ALL_TPF:{
					// special case; don't check the type_mask; check only the
					// unknown_item flag, which is set whenever a non-TPF
					// item was found.
					if(unknown_item==false){
						// type_mask could have multiple bits on
						// but this selection is still valid...and there were no unknown items.
						selection_type_valid = true;
					}
				}
				break;
				
				// Bits outside the allowed set must all be clear. Folders and filters give mask 6,
				// and 6 & ~14 = 0, so the selection is valid. Files and folders give mask 3, and 3
				// & ~14 = 1, so it is invalid.
				case SELECTION_TYPE_PROJECT_FILTER_FOLDER:{
					// projects, folders and filters.  not files.
					if(((type_mask) & ~(selection_contains_projects |
										selection_contains_filters |
										selection_contains_folders)) == selection_empty){
						selection_type_valid = true;
					}
				}
				break;
				
				case SELECTION_TYPE_FILE_AND_FOLDER:{
					if(((type_mask) & ~(selection_contains_files |
										selection_contains_folders)) == selection_empty){
						selection_type_valid = true;
					}
				}
				break;
				
				case SELECTION_TYPE_FILE_FOLDER_AND_FILTER:{
					// files, folders and filters allowed, in any combination.
					if(((type_mask) & ~(selection_contains_files |
										selection_contains_filters |
										selection_contains_folders)) == selection_empty){
						selection_type_valid = true;
					}
				}
				break;
			
			}
		}
		
		return selection_type_valid;
	}
	
	/**
	 * 
	 * Determines if the last analyzed selection is valid for the given
	 * restrictions.  A selection that spans multiple projects is allowed;
	 * use the other isSelectionValid() method to restrict that.
	 * 
	 * @param selection_type -- the SELECTION_TYPE_XXXX allowed in the selection.
	 * 
	 * @param available_for_no_selection -- true tells the winnow process to 
	 * allow a blank selection tree as valid.  false says blank selections are NOT valid.
	 * 
	 * @param available_for_multi_selection -- true tells the winnow
	 * process to allow multiple selections.  false says multiple
	 * selection is invalid.  (only applies if a selection is not blank)
	 * 
	 * @param available_for_mixed_selection -- true tells the winnow
	 * process to allow a selection containing more than one type of item.
	 * false says such a selection is invalid.
	 * 
	 */
	public boolean isSelectionValid(int selection_type,
			boolean available_for_no_selection,
			boolean available_for_multi_selection,
			boolean available_for_mixed_selection){
		// Spanning several projects is allowed by this overload.
		return isSelectionValid(selection_type, 
				                available_for_no_selection, 
				                available_for_multi_selection, 
				                available_for_mixed_selection, 
				                true);
	}
	
	/** same as isSelectionValid(int, boolean, boolean, boolean), but also
	 * takes can_span_multipe_project parameter.
	 * If can_span_multipe_project, then this method will return true even if 
	 * objects from more than one parent project are in the selection.
	 */
	public boolean isSelectionValid(int  selection_type,								 
									 boolean available_for_no_selection,
									 boolean available_for_multi_selection,
									 boolean available_for_mixed_selection,
									 boolean can_span_multipe_project){
		boolean selection_valid = false;
		
		// Every restriction must hold; each flag, when true, switches its restriction off.
		boolean selection_type_valid = isSelectionTypeValid(selection_type);
		
		// The emptiness and multiplicity checks count only TPF items. isMixedSelection() also
		// counts the unknown bit, but such selections already fail the type check.
		if((selection_type_valid)&&
			((available_for_no_selection)||(!all_selected_tpf_things.isEmpty()))&&
			((available_for_multi_selection)||(all_selected_tpf_things.size() <= 1))&&
			((available_for_mixed_selection)||(!isMixedSelection(type_mask)))&&
			((can_span_multipe_project)||(!selection_spans_multiple_projects))){
			selection_valid = true;
		}
		
		return selection_valid;
	}
	
	
	
	/**
	 * 
	 * Returns true if the last selection was empty.
	 * 
	 */
	public boolean isSelectionEmpty(){
		if(type_mask == selection_empty) {	
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * Returns true if the last selection was not empty and only contained files.
	 */
	public boolean isFilesOnly(){
		// (mask | bit) == bit holds only when the mask is zero or exactly that bit, and the
		// emptiness check rules out zero. For mask 3: 3 | 1 = 3, which is not 1, so the result is
		// false.
		if (!isSelectionEmpty() && ((type_mask | selection_contains_files) == selection_contains_files)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * Returns true if the last selection was not empty and only contained folders.
	 */
	public boolean isFoldersOnly(){
		if (!isSelectionEmpty() && ((type_mask | selection_contains_folders) == selection_contains_folders)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * Returns true if the last selection was not empty and only contained filters.
	 */
	public boolean isFiltersOnly(){
		if (!isSelectionEmpty() && ((type_mask | selection_contains_filters) == selection_contains_filters)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * Returns true if the last selection was not empty and only contained projects.
	 */
	public boolean isProjectsOnly(){
		if (!isSelectionEmpty() && ((type_mask | selection_contains_projects) == selection_contains_projects)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns the total number of TPF Projects, Project Filters, Folders and Files found in the
	 * last analyzed selection.  Note that zero may be a valid value.
	 */
	public int getSelectionCount(){
		int count = 0;
		
		if (all_selected_tpf_things != null){
			count = all_selected_tpf_things.size();
		}
		
		return count;
	}
	
	/**
	 * Returns true if the last selection contained any files.
	 *
	 * @return boolean TRUE if selection contained at least one file.,
	 *                 FALSE if selection contained no files.
	 */
	public boolean hasFiles(){
		// A non-zero AND means the bit is set; this works because the flags are positive.
		if ((type_mask & selection_contains_files) > selection_empty) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true if the last selection contained any folders.
	 *
	 * @return boolean TRUE if selection contained at least one folder,
	 *                 FALSE if selection contained no folders.
	 */
	public boolean hasFolders(){
		if ((type_mask & selection_contains_folders) > selection_empty) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true if the last selection contained any filters.
	 *
	 * @return boolean TRUE if selection contained at least one filter,
	 *                 FALSE if selection contained no filters.
	 */
	public boolean hasFilters(){
		if ((type_mask & selection_contains_filters) > selection_empty) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true if the last selection contained any projects.
	 *
	 * @return boolean TRUE if selection contained at least one project,
	 *                 FALSE if selection contained no projects.
	 */
	public boolean hasProjects(){
		if ((type_mask & selection_contains_projects) > selection_empty) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true if the last selection contained any unknown objects
	 * (i.e. resources not based on our TPF* objects).
	 *
	 * @return boolean TRUE if selection contained at least one unknown,
	 *                 FALSE if selection contained no unknown objects.
	 */
	public boolean hasUnknowns(){
		if ((type_mask & selection_contains_unknown) > selection_empty) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	
	// a convenience for determining if the current selection 
		// contains more than one type of item
		private boolean isMixedSelection(int type_mask){
			// The mask is passed in rather than read from the field, so any mask value can be
			// tested.
			boolean is_mixed = false;
			int bit_count = 0;
			
			int next_mask = 1;
			int masked_value = 0;
			
			
			// count the bits set in the mask
			while(next_mask <= type_mask){
				
				masked_value = next_mask & type_mask;
				
				if(masked_value != 0){
					++bit_count;
				}
				
				next_mask *= MASK_BASE;
			}
			
			// if bit_count > 1, obviously it's mixed.
			if(bit_count > 1){
				is_mixed = true;
			}
			
			return is_mixed;
		}
	
	
	
	
	/**
	 * After using a constructor or changeSelection(), 
	 * you can determine if the selection
	 * spanned multiple TPF Projects.
	 */
	public boolean spansMultipleParentProject(){
		return selection_spans_multiple_projects;
	}
	
	/**
	 * Returns a new vector holding the items of existingFiles, in the same order, except those
	 * with the same UNC name (compared case-sensitively) as curFile.
	 * If existingFiles is null or empty, or curFile or its UNC name is not available,
	 * existingFiles itself is returned.
	 * 
	 * @param existingFiles the list to compare to
	 * @param curFile the file to compare to the existing list.
	 * 
	 * 
	 * @return list without the items having the same UNC name as curFile.
	 */
	private Vector<TPFFile> removeDuplicates(Vector<TPFFile> existingFiles,
											 TPFFile curFile)
	{
		// Stays null unless curFile has a usable UNC name; in that case existingFiles itself is
		// returned unchanged.
		Vector<TPFFile> result = null;
		
		if(existingFiles != null)
		{
			if(existingFiles.size() > 0)
			{
				if(curFile != null)
				{
					if(curFile.getBaseRepresentation() != null)
					{
						if(curFile.getBaseRepresentation().getConnectionPath() != null)
						{
							String name = curFile.getBaseRepresentation().getConnectionPath().getUNCName();
							if(name != null)
							{
								// Matches are only marked during the scan, so indices do not shift
								// before the copy below.
								boolean[] mustRemove = new boolean[existingFiles.size()];
								Arrays.fill(mustRemove, false);
								String uncVecName;
								for(int i = 0; i < existingFiles.size(); i++)
								{
									// Null entries and entries without a UNC name are never
									// marked, so they are always kept.
									if(existingFiles.elementAt(i) != null)
									{
										if(existingFiles.elementAt(i).getBaseRepresentation() != null)
										{
											if(existingFiles.elementAt(i).getBaseRepresentation().getConnectionPath() != null)
											{
												uncVecName = existingFiles.elementAt(i).getBaseRepresentation().getConnectionPath().getUNCName();
												if(uncVecName != null)
												{
													if(name.equals(uncVecName))
													{
														mustRemove[i] = true;
													}
												}
											}
										}
									}
								}
								
								// fill new vector with the items not marked for removal.
								result = new Vector<TPFFile>();
								// Builds a new vector in the original order with the marked
								// entries left out.
								for(int i = 0; i < mustRemove.length; i++)
								{
									if(!mustRemove[i])
									{
										result.add(existingFiles.elementAt(i));
									}
								}
								
							}
						}
					}
				}
			}
		}
		
		// if nothing was compared, return same, no conversion at all.
		if(result == null)
		{
			result = existingFiles;
		}
		
		return result;
	}
	
	/**
	 * Returns a list of all of the TPFFiles in the current selection.  If selection contains TPFFolder, TPFProjectFilter or TPFContainer objects, then all of their TPFFile children are added to the list (without any recursion, so recursed-to TPFFolders' children are not done).
	 * If no selection, or no valid selection, will return an empty list (NOT NULL).
	 * Anything in the selection that doesn't provide TPF files is ignored.
	 * Files with the same UNC name are only returned once.
	 */
	public Vector<TPFFile> getAllFilesInSelection()
	{	
		// Starts empty, so an empty list rather than null is returned when nothing is found or an
		// exception occurs.
		Vector<TPFFile> result = new Vector<TPFFile>();
		try{
			
			// A null selection throws here; the catch below traces it and the empty list is
			// returned.
			Iterator iter = selection.iterator();
			
			if(iter != null)
			{
				Object next;
				while(iter.hasNext())
				{
					next = iter.next();
					if(next instanceof TPFFile){
						// prevent duplicate files
						result = removeDuplicates(result, (TPFFile)next); 
						result.add((TPFFile)next);
					}else if(next instanceof TPFFolder){
						// concat all of its files, but not recursive.
						TPFFolder folder = (TPFFolder)next;
						Vector children = folder.getFileChildren();
						if(children != null){
							for(int i = 0; i < children.size(); i++){
								if(children.elementAt(i) != null && children.elementAt(i) instanceof TPFFile){
									// prevent duplicate files
									result = removeDuplicates(result,(TPFFile)children.elementAt(i)); 
									result.add((TPFFile)children.elementAt(i));			
								}
							}
						}
					}else if(next instanceof TPFProjectFilter){
						// concat all of its files, but not recursive.
						TPFProjectFilter filter = (TPFProjectFilter)next;
						Vector children = filter.getFileChildren();
						if(children != null){
							for(int i = 0; i < children.size(); i++){
								if(children.elementAt(i) != null && children.elementAt(i) instanceof TPFFile){
									// prevent duplicate files
									result = removeDuplicates(result,(TPFFile)children.elementAt(i)); 
									result.add((TPFFile)children.elementAt(i));			
								}
							}
						}
					}else if(next instanceof TPFContainer){
						// concat all of its files, but not recursive.
						TPFContainer project = (TPFContainer)next;
						AbstractTPFMenuEditorResource children[] = project.getFileChildren();
						if(children != null){
							for(int i = 0; i < children.length; i++){
								// A null entry fails instanceof and is skipped.
								if(children[i] instanceof TPFFile){
									// prevent duplicate files
									result = removeDuplicates(result, (TPFFile)children[i]); 
									result.add((TPFFile)children[i]);				
								}
							}
						}
					}
				}
			}
			
		}catch(Exception e){
			TPFCorePlugin.writeTrace(getClass().getName(), "Error retrieving TPFFile objects from selection: " + e.getMessage(), 40);
		}
		
		return result;
	}
	
	/**
	 * Returns a map containing {Key:value} pairs of <em>project</em> (key) and <em>list of files in that project (value)</em>.
	 * Files without a base representation are skipped.
	 * 
	 * @param files the files to sort
	 * @param updateFileProjectAssocationManager =true will cause us to add a PROJECT<->FILE association to 
	 *                                           FileProjectAssicationManager
	 * @param associationListID the ID of the file-project association list to use, or null.
	 */
	public HashMap<TPFContainer, Vector<ISupportedBaseItem>> groupFilesByProject(Vector<TPFFile> files, boolean updateFileProjectAssocationManager, String associationListID)
	{
		// set up new hashmap for result.
		HashMap<TPFContainer, Vector<ISupportedBaseItem>> results = new HashMap<TPFContainer, Vector<ISupportedBaseItem>>();
		
		if(files != null)
		{
			// do the thing.
			TPFFile curFile = null;
			// May be null; HashMap accepts a null key, so files without a parent project are
			// grouped under null.
			TPFContainer parentProject = null;
			
			Vector<ISupportedBaseItem> filesForProject = null;
			
			ConnectionPath curFileCP = null;
			for(int i = 0; i < files.size(); i++)
			{
				// make sure next in list is valid.
				if(files.elementAt(i) != null)
				{
					curFile = files.elementAt(i);
					
					// only files with a base representation are grouped
					if(curFile.getBaseRepresentation() != null)
					{
						// get parent so we can do the grouping thing
						parentProject = curFile.getParentTPFContainer();
						
						// get any existing files vector for the parent, in case there are more than one file in
						// this vector, and the actual hashmap value isn't empty.  If it is,
						// get() will return a null.
						filesForProject = results.get(parentProject);
						
						// now, add the file.  create vector, if null
						if(filesForProject == null)
						{
							filesForProject = new Vector<ISupportedBaseItem>();
						}
						
						// now add the object to the list.
						// whether it's got a valid CP or not, add it to the list, we'll check in a sec.
						filesForProject.add(curFile.getBaseRepresentation());
						// and stuff it back in to the fileList for this project
						results.put(parentProject, filesForProject);
						
													
						// now, if the CP for this object is NOT NULL, add it to file-project association manager, if needed.
						if(updateFileProjectAssocationManager)
						{		
							// Files without a connection path are still grouped but are not
							// registered with the association manager.
							if(curFile.getBaseRepresentation().getConnectionPath() != null)
							{
								curFileCP = curFile.getBaseRepresentation().getConnectionPath();
								FileProjectAssicationManager.addProjectFilePair(curFileCP,
																				parentProject,
																				associationListID);
							}
						}
					}
				}
			}
		}
		
		return results;
	}
}
