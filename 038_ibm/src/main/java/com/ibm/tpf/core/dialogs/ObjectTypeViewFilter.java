package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This view filter is used to filter out objects to be displayed based on
 * their a show level.  This strategy is used instead of displaying all
 * objects and restricting the selection to restricting the selection
 * because of the following problem.  When restricting the selection of
 * files only to to files, selected files are correctly displayed.  Selected
 * filters, however, are partially disabled (not allowed to be expanded) and
 * selected folders are completely disabled (cannot be selected or expanded).
 * Since files cannot be filtered by select or any other attribute, this
 * method of blocked selection based on file type is not acceptable to properly
 * display a file.
 */ 
public class ObjectTypeViewFilter extends ViewerFilter
{

	/**
	 * Levels rise from project to file, and select compares them numerically, so this order must
	 * hold. NUM_SHOW_LEVELS is the highest valid level.
	 */
	public static final int SHOW_LEVEL_PROJECT = 1;
	public static final int SHOW_LEVEL_FILTER = 2;
	public static final int SHOW_LEVEL_FOLDER = 3;
	public static final int SHOW_LEVEL_FILE = 4;
	public static final int NUM_SHOW_LEVELS = 4;
	
	private int show_level = SHOW_LEVEL_FILE;
	
	/**
	 * Constructor that takes a view level that will
	 * select and display objects only below the requested
	 * level to indicate to the user that only items below
	 * the requested level can be selected.
	 * This view level will be one of:<ul>
	 * <li> SHOW_LEVEL_PROJECT
	 * <li> SHOW_LEVEL_FILTER
	 * <li> SHOW_LEVEL_FOLDER
	 * <li> SHOW_LEVEL_FILE (default)
	 * </ul>
	 * @param show_level - the lowest level of objects to be displayed.
	 */
	public ObjectTypeViewFilter(int show_level )
	{
		// Values outside 1..NUM_SHOW_LEVELS fall back to SHOW_LEVEL_FILE, which hides nothing.
		if( show_level > 0 && show_level <= NUM_SHOW_LEVELS )
		{
			this.show_level = show_level;
		}
		else
		{
			this.show_level = SHOW_LEVEL_FILE;
		}
	}

	/**
	 * Sets the object level that will be selected and displayed.  Only
	 * objects below this level will be shown.
	 */
	public void setShowTypes( int selection_mode )
	{
		if( selection_mode > 0 && selection_mode <= NUM_SHOW_LEVELS )
		{
			show_level = selection_mode;
		}
		else
		{
			show_level = SHOW_LEVEL_FILE;
		}
	}
	
	/**
	 * Selects objects to display by comparing the requested
	 * show mode to the incoming element type.
	 */
	public boolean select( Viewer viewer, Object parentElement, Object element )
	{
		boolean show = true;
		
		// Each type is hidden when the level is below its own. With SHOW_LEVEL_FOLDER (3), filters
		// and folders show and files are hidden. Null and any other element type always show.
		if( element != null )
		{
			if( element instanceof TPFProjectFilter &&
				show_level < SHOW_LEVEL_FILTER )
			{
				show = false;
			}
			else if( element instanceof TPFFolder &&
					 show_level < SHOW_LEVEL_FOLDER )
			{
				show = false;
			}
			else if( element instanceof TPFFile &&
					 show_level < SHOW_LEVEL_FILE )
			{
				show = false;
			}
		}
		return show;
	}


}
