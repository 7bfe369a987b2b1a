package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.view.columns.INavigatorDetailsColumn;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Class that is responsible for specifying how the
 * TPF Navigator Details Table should be sorted.
 *
 */
public class NavigatorDetailsTableSorter extends ViewerSorter
{
	int column;
	INavigatorDetailsColumn col;
	private NavigatorDetailsViewUtility navUtil = NavigatorDetailsViewUtility.getInstance();

	/**
	 * Constructor
	 * @param column the index of the column to sort by
	 */
	public NavigatorDetailsTableSorter(int column) 
	{
		// Only the column object is kept for sorting; the index is not stored.
		this.col = navUtil.getColumn(column);
	}

	/*
	 * @see ViewerSorter#compare(Viewer, Object, Object)
	 */
	public int compare(Viewer viewer, Object e1, Object e2) 
	{
		// Category decides first: containers, filters, folders, files, then everything else. Sort
		// direction applies only within a category.
		int cat1 = category(e1);
		int cat2 = category(e2);
		
		// Categories range from 1 to 100, so this subtraction cannot overflow.
		if (cat1 != cat2) return cat1-cat2;

		// Elements with the same category must be AbstractTPFRootResource or the cast throws.
		Object name1 = col.getData((AbstractTPFRootResource) e1);
		Object name2 = col.getData((AbstractTPFRootResource) e2);
		
		Object temp = name2;
		// For descending order the values are swapped. The direction is looked up by e1's type
		// alone.
		if (!navUtil.getIsAscending(getType((AbstractTPFRootResource)e1))) 
		{
			name2 = name1;
			name1 = temp;
		}
		
		return col.compare(name1, name2);
	}

	/**
	 * If this object is a TPFSubproject, this method will override the 
	 * actual type and return the filter type (16) instead
	 * @param e1 the resource
	 * @return the type used for the sort direction lookup
	 */
	private int getType(AbstractTPFRootResource e1)
	{
		// Subprojects therefore sort in the direction set for filters, not for projects.
		if(e1 instanceof TPFSubproject) return AbstractTPFRootResource.FILTER;
		return e1.getType();
	}

	/**
	 * Returns true if this property affects the sorter
	 * @param element - the resource
	 * @param property - the column header
	 * @return boolean
	 */
	public boolean isSorterProperty(Object element, String property) {
		// Always false, so property updates never trigger a re-sort.
		return false;
	}

	/**
	 * Gets the category for the specified object.
	 * @param element the object to categorize
	 * @return the category; 100 for unknown objects
	 */
	public int category(Object element) {
		if (element instanceof AbstractTPFResource)
		{	
			AbstractTPFResource tpfObject = (AbstractTPFResource) element;
			if(tpfObject instanceof TPFContainer)
				return 1;
			if(tpfObject instanceof TPFProjectFilter)
				return 2;
			if(tpfObject instanceof TPFFolder)
				return 3;
			if(tpfObject instanceof TPFFile)
				return 4;
		}
		// Non-resources and unlisted subtypes get 100, so they sort after every known type.
		return 100;
	}
}
