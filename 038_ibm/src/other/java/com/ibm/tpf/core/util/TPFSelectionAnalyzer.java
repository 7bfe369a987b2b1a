package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class manages partitioning the TPF selections into 
 * Projects, Folders, Filters, & Files.  It also stores the items into
 * vectors for easy retrieval later.
 * It should be noted that mixed selections can exist.  That
 * means that not all items in the selection necessarily conform to the
 * requested type.
 */
public class TPFSelectionAnalyzer 
{
	public static final int SELECTION_TYPE_FILE_ONLY = 1;
	public static final int SELECTION_TYPE_FOLDER_ONLY = 2;
	public static final int SELECTION_TYPE_FILTER_ONLY = 3;
	public static final int SELECTION_TYPE_PROJECT_ONLY = 4;
	public static final int SELECTION_TYPE_ALL_TPF = 5;
	public static final int SELECTION_TYPE_PROJECT_FILTER_FOLDER = 6;
	
	public static final int SELECTION_TYPE_FILE_AND_FOLDER = 7;
	public static final int SELECTION_TYPE_FILE_FOLDER_AND_FILTER = 8;
	
	// states that the selection can have.
	private static final int selection_empty = 0;
	/**
	 * Each state is a distinct power of two, so type_mask can hold any combination as a bit set.
	 * isMixedSelection relies on this and steps through the bits by multiplying by MASK_BASE.
	 */
	private static final int selection_contains_files = 1;
	private static final int selection_contains_folders = 2;
	private static final int selection_contains_filters = 4;
	private static final int selection_contains_projects = 8;
	private static final int selection_contains_unknown = 16;
	private static final int MASK_BASE = 2;

	private Vector all_selected_files = null;
	private Vector all_selected_folders = null;
	private Vector all_selected_filters = null;
	private Vector all_selected_projects = null;
	private Vector all_selected_tpf_things = null;
	private Vector all_selected_iresources = null;
	private boolean unknown_item = false;
	private IStructuredSelection selection = null;
	private int type_mask = 0;
	
	/**
	 * Constructor for the TPFSelectionAnalyzer.
	 * This constructor takes one parameter, the selection to use
	 * as the basis for analyzing the selection.
	 * @param tpf_selection the selection to analyze
	 */
	public TPFSelectionAnalyzer(IStructuredSelection tpf_selection)
	{
		selection = tpf_selection;
		type_mask = 0;
		analyzeSelection(selection);
	}
	
	/**
	 * This method allows the user of the selection analyzer to change the 
	 * selection it is tracking & analyze the new selection.
	 */
	public void changeSelection(IStructuredSelection tpf_selection)
	{
		selection = tpf_selection;
		type_mask = 0;
		analyzeSelection(selection);
	}
	
	public Vector getSelectedFiles()
	{
		Vector files = null;
		if (all_selected_files != null)
		{
			// A copy is returned so callers can change it without affecting this analysis or a
			// later changeSelection.
			files = new Vector(all_selected_files);
		}
		return files;
	}
	
	public TPFFile getFirstSelectedFile()
	{
		TPFFile first_selected = null;
		if (all_selected_files != null && (!all_selected_files.isEmpty()))
		{
			first_selected = (TPFFile)all_selected_files.elementAt(0);
		}
		return first_selected;
	}

	public Vector getSelectedFolders()
	{
		Vector folders = null;
		if (all_selected_folders != null)
		{
			folders = new Vector(all_selected_folders);
		}
		return folders;
	}
	
	public TPFFolder getFirstSelectedFolder()
	{
		TPFFolder first_selected = null;
		if (all_selected_folders != null && (!all_selected_folders.isEmpty()))
		{
			first_selected = (TPFFolder)all_selected_folders.elementAt(0);
		}
		return first_selected;
	}
	
	public Vector getSelectedFilters()
	{
		Vector filters = null;
		if (all_selected_filters != null)
		{
			filters = new Vector(all_selected_filters);
		}
		return filters;
	}
	
	public TPFProjectFilter getFirstSelectedFilter()
	{
		TPFProjectFilter first_selected = null;
		if (all_selected_filters != null && (!all_selected_filters.isEmpty()))
		{
			first_selected = (TPFProjectFilter)all_selected_filters.elementAt(0);
		}
		return first_selected;
	}
	
	public Vector getSelectedProjects()
	{
		Vector proj = null;
		if (all_selected_projects != null)
		{
			proj = new Vector(all_selected_projects);
		}
		return proj;
	}
	
	public TPFProject getFirstSelectedProject()
	{
		TPFProject first_selected = null;
		if (all_selected_projects != null && (!all_selected_projects.isEmpty()))
		{
			first_selected = (TPFProject)all_selected_projects.elementAt(0);
		}
		return first_selected;
	}
	
	public Vector getSelectedTPFItems()
	{
		Vector things = null;
		if (all_selected_tpf_things != null)
		{
			things = new Vector(all_selected_tpf_things);
		}
		return things;
	}
	
	public AbstractTPFResource getFirstSelectedTPFItem()
	{
		AbstractTPFResource first_selected = null;
		if (all_selected_tpf_things != null && (!all_selected_tpf_things.isEmpty()))
		{
			first_selected = (AbstractTPFResource)all_selected_tpf_things.elementAt(0);
		}
		return first_selected;
	}
	
	public Vector getSelectedIResources()
	{
		Vector things = null;
		if (all_selected_iresources != null)
		{
			things = new Vector(all_selected_iresources);
		}
		else
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Returning null from getSelectedIResources().", 40);
		}
		return things;
	}
	
	/**
	 * Sorts the items of the given selection by type, records which
	 * types are present and collects the base resources of the selected
	 * filters and projects.
	 */
	protected void analyzeSelection(IStructuredSelection selection)
	{
		// Clean out the vectors if you're re-analyzing an old TPFSelectionAnalyzer.
		if (all_selected_files != null)
		{
			// Vectors are cleared and reused on re-analysis. Vectors handed out earlier are
			// unaffected because the getters return copies.
			all_selected_files.clear();
		}
		else
		{
			all_selected_files = new Vector();
		}
		
		if (all_selected_folders != null)
		{
			all_selected_folders.clear();
		}
		else
		{
			all_selected_folders = new Vector();
		}

		if (all_selected_filters != null)
		{
			all_selected_filters.clear();
		}
		else
		{
			all_selected_filters = new Vector();
		}

		if (all_selected_projects != null)
		{
			all_selected_projects.clear();
		}
		else
		{
			all_selected_projects = new Vector();
		}
		
		if (all_selected_tpf_things != null)
		{
			all_selected_tpf_things.clear();
		}
		else
		{
			all_selected_tpf_things = new Vector();
		}
		
		if (all_selected_iresources != null)
		{
			all_selected_iresources.clear();
		}
		else
		{
			all_selected_iresources = new Vector();
		}
		
		unknown_item = false;
		// Reset so a re-analysis through changeSelection starts with no types recorded.
		type_mask = 0;
		
		if (selection != null)
		{
			// Catagorize all of the items in the selection.
			for (Iterator i = selection.iterator(); i.hasNext();)
			{
				Object next = i.next();
				// Each item goes into exactly one category; the first matching type in this order
				// wins.
				if (next instanceof TPFFile)
				{
					all_selected_files.addElement((TPFFile)next);
					all_selected_tpf_things.addElement((TPFFile)next);
					type_mask |= selection_contains_files;
				}
				else if (next instanceof TPFFolder)
				{
					all_selected_folders.addElement((TPFFolder)next);
					all_selected_tpf_things.addElement((TPFFolder)next);
					type_mask |= selection_contains_folders;
				}
				else if (next instanceof TPFProjectFilter)
				{
					all_selected_filters.addElement((TPFProjectFilter)next);
					all_selected_tpf_things.addElement((TPFProjectFilter)next);
					type_mask |= selection_contains_filters;
					// Only filters and projects add base resources, so getSelectedIResources never
					// holds files or folders.
					all_selected_iresources.addElement(((TPFProjectFilter)next).getBaseIResource());
				}
				else if (next instanceof TPFProject)
				{
					all_selected_projects.addElement((TPFProject)next);
					all_selected_tpf_things.addElement((TPFProject)next);
					type_mask |= selection_contains_projects;
					all_selected_iresources.addElement(((TPFProject)next).getBaseIResource());
				}
				else
				{
					unknown_item = true;
					type_mask |= selection_contains_unknown;
				}
			}
		}
	}

	/**
	 * Asks if the analyzed selection is of the given type as defined in
	 * the constants.  An empty selection is valid for every type.
	 */
	public boolean isSelectionTypeValid(int selection_type)
	{
		boolean selection_type_valid = false;

		// An empty selection passes every type, including values that are not among the constants.
		if (type_mask == selection_empty)
		{
			selection_type_valid = true;
		}
		else
		{
			selection_type_valid = false;
			// A selection_type outside the constants matches no case and gives false for a
			// non-empty selection.
			switch (selection_type)
			{
				case SELECTION_TYPE_FILE_ONLY:
				{
					// Single-type checks need the mask to equal exactly that bit, so a second type
					// or any unknown item makes them fail.
					if (type_mask == selection_contains_files)
					{
						selection_type_valid = true;
					}
					break;
				}
				case SELECTION_TYPE_FOLDER_ONLY:
				{
					if (type_mask == selection_contains_folders)
					{
						selection_type_valid = true;
					}
					break;
				}
				case SELECTION_TYPE_FILTER_ONLY:
				{
					if (type_mask == selection_contains_filters)
					{
						selection_type_valid = true;
					}
					break;
				}
				case SELECTION_TYPE_PROJECT_ONLY:
				{
					if (type_mask == selection_contains_projects)
					{
						selection_type_valid = true;
					}
					break;
				}
				case SELECTION_TYPE_ALL_TPF:
				{
					// Only unknown items matter here; any mix of files, folders, filters and
					// projects passes.
					if (!unknown_item)
					{
						selection_type_valid = true;
					}
					break;
				}
				case SELECTION_TYPE_PROJECT_FILTER_FOLDER:
				{
					// this one requires building the used subset mask from the base type masks.
					int projects_filters_folders = (selection_contains_projects |
													selection_contains_filters |
													selection_contains_folders);
					if ((type_mask & ~projects_filters_folders) == 0)
					{
						selection_type_valid = true;
					}
					break;
				}
				case SELECTION_TYPE_FILE_AND_FOLDER:
				{
					// this one requires building the used subset mask from the base type masks.
					int files_folders = (selection_contains_files |
										 selection_contains_folders);
					// Passes when no bit outside the allowed set is present. With files and
					// folders allowed (3), mask 5 (files and filters) & ~3 leaves 4 and fails,
					// while masks 1, 2 or 3 pass.
					if ((type_mask & ~files_folders) == 0)
					{
						selection_type_valid = true;
					}
					break;
				}
				
				case SELECTION_TYPE_FILE_FOLDER_AND_FILTER:
				{
					// this one requires building the used subset mask from the base type masks.
					int files_folders_filters = (selection_contains_files |
												 selection_contains_folders |
												 selection_contains_filters);
					if ((type_mask & ~files_folders_filters) == 0)
					{
						selection_type_valid = true;
					}
					break;
				}
			}
		}
		
		return selection_type_valid;
	}

	/**
	 * This function can be used to determine if the current selection
	 * is a valid selection for an operation.
	 * @param selection_type type of selection to check (see constants)
	 * @param available_for_no_selection are no-selections (empty views) valid selections
	 * @param available_for_multi_selection are multiple element selections valid selection
	 * @param available_for_mixed_selection are mixed selections valid
	 * @return true if the given parameters match the selection's analysis
	 */
	public boolean isSelectionValid(int selection_type, 
									boolean available_for_no_selection,
									boolean available_for_multi_selection,
									boolean available_for_mixed_selection)
	{
		boolean selection_valid = false;
		boolean selection_type_valid = isSelectionTypeValid(selection_type);

		// Counts come from all_selected_tpf_things, which leaves out unknown items. So one file
		// plus one unknown item is not a multi-selection, though it is still mixed.
		if (selection_type_valid &&
			(available_for_no_selection || (!all_selected_tpf_things.isEmpty())) &&
			(available_for_multi_selection || (all_selected_tpf_things.size() <= 1)) &&
			(available_for_mixed_selection || (!isMixedSelection(type_mask))))
		{
			selection_valid = true;
		}
		
		return selection_valid;
	}

	/**
	 * 
	 * @return true if the selection is empty, false otherwise
	 */
	public boolean isSelectionEmpty()
	{
	    if ( type_mask == selection_empty)
		{
	        return true;
	        
		}
		else
		{
		    return false;
		}
	}

	/**
	 * @return true if the selection is of one or more files only, false otherwise
	 */
	public boolean isFilesOnly()
	{
		// OR-ing in the files bit leaves the mask unchanged only when no other bit is set; mixed
		// masks fail, e.g. 3 | 1 = 3, which is not 1. The empty check is needed because 0 | 1 also
		// equals 1.
		if (!isSelectionEmpty() && ((type_mask | selection_contains_files) == selection_contains_files))
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}

	/**
	 * @return true if the selection is of one or more folders only, false otherwise
	 */
	public boolean isFoldersOnly()
	{
		if (!isSelectionEmpty() && ((type_mask | selection_contains_folders) == selection_contains_folders))
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * @return true if the selection is of one or more filters only, false otherwise
	 */
	public boolean isFiltersOnly()
	{
		if (!isSelectionEmpty() && ((type_mask | selection_contains_filters) == selection_contains_filters))
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * @return true if the selection is of one or more projects only, false otherwise
	 */
	public boolean isProjectsOnly()
	{
		if (!isSelectionEmpty() && ((type_mask | selection_contains_projects) == selection_contains_projects))
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * @return the number of files, filters, folders or projects that are in the selection 
	 */
	public int getSelectionCount()
	{
	    int count = 0;
	    if (all_selected_tpf_things != null)
	    {
		    // Unknown items are not part of this count.
		    count =  all_selected_tpf_things.size();
	    }
	    return count;
	}
	
	/**
	 * @return true if the selection contains any files 
	 */
	public boolean hasFiles()
	{
		if ((type_mask & selection_contains_files) > 0)
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * @return true if the selection contains any folders 
	 */
	public boolean hasFolders()
	{
		if ((type_mask & selection_contains_folders) > 0)
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}

	/**
	 * @return true if the selection contains any filters 
	 */
	public boolean hasFilters()
	{
		if ((type_mask & selection_contains_filters) > 0)
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}
	
	/**
	 * @return true if the selection contains any projects 
	 */
	public boolean hasProjects()
	{
		if ((type_mask & selection_contains_projects) > 0)
		{
		    return true;
		}
		else
		{
		    return false;
		}
	}

	/**
	 * @return true if the selection contains any unknown items
	 */
	public boolean hasUnknowns()
	{
		if ((type_mask & selection_contains_unknown) > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Counts the set bits in the mask. For files plus projects the mask is 1|8 = 9, so the loop
	 * tests 1, 2, 4 and 8, finds two bits and reports mixed. The unknown bit counts as a type too,
	 * so a file plus an unknown item is mixed.
	 */
	private boolean isMixedSelection(int type_mask)
	{
		boolean mixed = false;
		// This counts the number of terms included.  It only
		// works if the selection types are defined as bit masks!
		int bit_count = 0;
		int next_mask = 1;
		
		while (next_mask <= type_mask)
		{
			if ((next_mask & type_mask) != 0)
			{
				bit_count++;
			}
			next_mask = next_mask * MASK_BASE;
		}
		
		// this is a mixed selection if it contains 2 or more different types of things.
		if (bit_count > 1)
		{
			mixed = true;
		}
		
		return mixed;
	}
}
