package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorter used for the tree viewer inside of the navigator view. Ensures that
 * folders are above files.
 */

public class TPFProjectNavigatorSorter extends ViewerSorter {

	// the sort types
	public static int SORT_BY_NAME = 1;
	public static int SORT_BY_TYPE = 2;
	
	private int sortType = SORT_BY_NAME;

	/**
	 * Create a new sorter using the default collator.
	 */
	public TPFProjectNavigatorSorter() {
		super();
	}

	/**
	 * Create a new wrapper for the given collator.
	 */
	public TPFProjectNavigatorSorter(Collator collator) {
		super(collator);
	}

	/**
	 * sets the type of sort to achieve
	 * 
	 * @param type
	 */
	public void setSortType(int type)
	{
		sortType = type;
	}
	
	/**
	 * returns the type of sort achieved
	 * 
	 * @return
	 */
	public int getSortType()
	{
		return sortType;
	}
	
	/**
	 * Returns the category of the given element. The category is a number used
	 * to sort elements: projects, then filters, then folders, then files, then
	 * everything else.
	 * 
	 * @param element
	 */
	public int category(Object element) {
		// Lower numbers sort first; non-TPF objects and other resource types get 100 and sort
		// after files.
		if (element instanceof AbstractTPFResource) {
			
			AbstractTPFResource tpfObject = (AbstractTPFResource) element;

			if (tpfObject instanceof TPFProject) {
				return 1;
			}

			if (tpfObject instanceof TPFProjectFilter) {
				return 2;
			}

			if (tpfObject instanceof TPFFolder) {
				return 3;
			}
			
			if (tpfObject instanceof TPFFile) {
				return 4;
			}
		}

		// else
		return 100;
	}

	/**
	 * Compares two elements for sorting purposes. Elements are ordered by
	 * category first; within a category, files are compared by extension when
	 * sorting by type, otherwise the default comparison is used.
	 * 
	 * @param viewer
	 *            the viewer for which the sort is intended
	 * @param e1
	 *            the first object
	 * @param e2
	 *            the second object
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		int cat1 = category(e1);
		int cat2 = category(e2);

		// Elements of different categories are ordered by category alone; values stay within 1 to
		// 100, so the difference cannot overflow.
		if (cat1 != cat2)
			return cat1 - cat2;

		// Any sort type other than the two constants falls through to the default comparison
		// below.
		if (sortType == SORT_BY_NAME)
		{
			return super.compare(viewer, e1, e2);
		}
		if (sortType == SORT_BY_TYPE)
		{		
			// Sorting by type applies only when both are files; files with the same extension
			// compare equal, so they are not ordered by name.
			if (e1 != null && e1 instanceof TPFFile && e2 != null && e2 instanceof TPFFile)
			{
				TPFFile tpfFile1 = (TPFFile)e1;
				TPFFile tpfFile2 = (TPFFile)e2;
				return super.compare(viewer, ConnectionPath.getFileExtension(tpfFile1.getName()), 
							ConnectionPath.getFileExtension(tpfFile2.getName()));
			}
		}
		
		return super.compare(viewer, e1, e2);
		
	} // compare()

} // TPFProjectNavigatorSorter
