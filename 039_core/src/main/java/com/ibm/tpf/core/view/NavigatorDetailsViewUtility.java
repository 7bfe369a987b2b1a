package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.view.columns.INavigatorDetailsColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsClassificationColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsFileExtensionColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsLastModifiedColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsNameColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsPathColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsRWDColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsReadOnlyColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsRemoteColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsResources;
import com.ibm.tpf.core.view.columns.NavigatorDetailsSizeColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsSynchronizedColumn;
import com.ibm.tpf.core.view.columns.NavigatorDetailsTenvColumn;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

/*
 * Carries the column, sort and history data that the NavigatorDetailsView needs.
 */


public class NavigatorDetailsViewUtility {

	/**
	 * Nothing in this class reads these constants.
	 */
	public static final int NAME = 0;
	public static final int TYPE = 1;
	public static final int LOCATION = 2;
	public static final int LAST_MODIFIED_DATE = 3;
	public static final int SIZE = 4;
	
	/**
	 * The methods here test only for 0, so any value other than 0 selects the resource lists.
	 */
	public static final int PROJECT_COLUMN_SET = 0;
	public static final int RESOURCE_COLUMN_SET = 1;

	// Carries the columns being displayed
	private Vector currentColumnsForProjects = new Vector();
	// Carries all the columns for projects
	private Vector allColumnsForProjects = new Vector();

	// Carries the columns being displayed
	private Vector currentColumnsForResources = new Vector();
	// Carries all the columns for resources
	private Vector allColumnsForResources = new Vector();

	/**
	 * historyListIndex points at the current entry and is -1 only while the list is empty.
	 */
	private LinkedList historyList = new LinkedList();
	private int historyListIndex = -1;

	// holds the state of the ascending/descending sort for the projects table
	private boolean isSortAscendingForProjects = false;
	// holds the state of the ascending/descending sort for the filters table
	private boolean isSortAscendingForFilters = false;
	// holds the state of the ascending/descending sort for the resources table
	private boolean isSortAscendingForResources = false;
	
	
	// column set being used.
	private int columnSet = 0;

	/**
	 * This stays false until updateShouldRestore has read the preference.
	 */
	private boolean shouldRestore = false;

	//This carries the input item.
	private Object inputItem;

	// index of the sorted column per table, -1 when none is sorted.
	private int sortedColumnIndexForProject = -1;
	private int sortedColumnIndexForFilter = -1;
	private int sortedColumnIndexForResources = -1;
	
	/**
	 * This reads the same resource key as the name column's title in loadColumns. Title
	 * comparisons against it are how the name column is recognised and kept out of the selectable
	 * lists.
	 */
	public static final String TITLE_NAME = NavigatorDetailsResources.getString("NavigatorDetails.columnName"); //$NON-NLS-1$
	
	private PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();

	// keep the created instance.
	private static NavigatorDetailsViewUtility navUtil;

	/**
	 * Every new instance replaces the one getInstance returns, so a second construction discards
	 * any column changes made on the first.
	 */
	public NavigatorDetailsViewUtility() {
		
		navUtil = this;
		loadColumns();
	}
	
	/*
	 * Builds the column pools and the default displayed columns for projects and resources.
	 */
	private void loadColumns()
	{
		// Every column starts 100 wide. resetValuesToDefault builds fresh instances, so widths set
		// later are lost on reset.
		INavigatorDetailsColumn name = new NavigatorDetailsNameColumn( NavigatorDetailsResources.getString("NavigatorDetails.columnName"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn classification = new NavigatorDetailsClassificationColumn( NavigatorDetailsResources.getString("NavigatorDetails.columnClassification"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn lastModified = new NavigatorDetailsLastModifiedColumn( NavigatorDetailsResources.getString("NavigatorDetails.lastModified"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn currentTenv = new NavigatorDetailsTenvColumn(NavigatorDetailsResources.getString("NavigatorDetails.currentTENV"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn location = new NavigatorDetailsPathColumn(NavigatorDetailsResources.getString("NavigatorDetails.pathColumn"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn rwd = new NavigatorDetailsRWDColumn(NavigatorDetailsResources.getString("NavigatorDetails.RWDColumn"), 100); //$NON-NLS-1$
		
		// Pool order matters. setNewProjectColumns always puts element 0 first, so the name column
		// must stay first in this pool.
		addColumnToProjectPool(name);
		addColumnToProjectPool(classification);
		addColumnToProjectPool(lastModified);
		addColumnToProjectPool(currentTenv);
		addColumnToProjectPool(location);
		addColumnToProjectPool(rwd);
	

		// the default model this view has. 
	    addColumnToProjectTable(name);
	    addColumnToProjectTable(classification);
	    addColumnToProjectTable(lastModified);
	    addColumnToProjectTable(currentTenv);
		addColumnToProjectTable(rwd);
		
		// Resource tables get their own column instances, so a width set for one column set never
		// changes the other.
		INavigatorDetailsColumn resourceColumnName = new NavigatorDetailsNameColumn( NavigatorDetailsResources.getString("NavigatorDetails.columnName"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnClassification = new NavigatorDetailsClassificationColumn( NavigatorDetailsResources.getString("NavigatorDetails.columnClassification"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnLastModified = new NavigatorDetailsLastModifiedColumn( NavigatorDetailsResources.getString("NavigatorDetails.lastModified"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnCurrentTenv = new NavigatorDetailsTenvColumn( NavigatorDetailsResources.getString("NavigatorDetails.currentTENV"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnLocation = new NavigatorDetailsPathColumn( NavigatorDetailsResources.getString("NavigatorDetails.pathColumn"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnSize = new NavigatorDetailsSizeColumn( NavigatorDetailsResources.getString("NavigatorDetails.sizeColumn"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnReadOnly = new NavigatorDetailsReadOnlyColumn( NavigatorDetailsResources.getString("NavigatorDetails.readOnlyColumn"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnRemote = new NavigatorDetailsRemoteColumn(NavigatorDetailsResources.getString("NavigatorDetails.remoteColumn"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnSynch = new NavigatorDetailsSynchronizedColumn(NavigatorDetailsResources.getString("NavigatorDetails.SynchronizedColumn"), 100); //$NON-NLS-1$
		INavigatorDetailsColumn resourceColumnFileExtension = new NavigatorDetailsFileExtensionColumn(NavigatorDetailsResources.getString("NavigatorDetails.FileExtensionColumn"), 100); //$NON-NLS-1$
		
		// The name column must stay at index 0 here as well, for setNewResourceColumns.
		addColumnToResourcePool(resourceColumnName);
		addColumnToResourcePool(resourceColumnClassification);
		addColumnToResourcePool(resourceColumnLastModified);
		addColumnToResourcePool(resourceColumnSize);
		addColumnToResourcePool(resourceColumnLocation);
		addColumnToResourcePool(resourceColumnCurrentTenv);
		addColumnToResourcePool(resourceColumnReadOnly);
		addColumnToResourcePool(resourceColumnRemote);
		addColumnToResourcePool(resourceColumnSynch);
		addColumnToResourcePool(resourceColumnFileExtension);
		
		// the default model this view has. 
		addColumnToResourceTable(resourceColumnName);
		addColumnToResourceTable(resourceColumnClassification);
		addColumnToResourceTable(resourceColumnLastModified);
		addColumnToResourceTable(resourceColumnSize);
		addColumnToResourceTable(resourceColumnLocation);

	}
	
	/*
	 * Returns the instance of the Navigator Details utility.
	 */
	public static NavigatorDetailsViewUtility getInstance()
	{
		// The first call constructs the instance, which also builds the default columns.
		if(navUtil == null)
		{
			navUtil = new NavigatorDetailsViewUtility();
		}
		return navUtil;
	}
	
	/*
	 * This method will add columns to the pool
	 */
	private void addColumnToProjectPool(INavigatorDetailsColumn column)
	{
		allColumnsForProjects.add(column);
	}
	
	
	/*
	 * Adds the column to the table
	 */
	private void addColumnToProjectTable(INavigatorDetailsColumn column)
	{
		currentColumnsForProjects.add(column);
	}
	

	/*
	 * This method will add columns to the pool
	 */
	private void addColumnToResourcePool(INavigatorDetailsColumn column)
	{
		allColumnsForResources.add(column);
	}
	
	
	/*
	 * Adds the column to the table
	 */
	private void addColumnToResourceTable(INavigatorDetailsColumn column)
	{
		currentColumnsForResources.add(column);
	}
	
	
	/*
	 * Gets the current column size 
	 * 
	 */
	public int getCurrentProjectColumnSize()
	{
		return currentColumnsForProjects.size();
	}
	public int getCurrentResourceColumnSize()
	{
		return currentColumnsForResources.size();
	}
	
	
	/*
	 *  gets the column by the name
	 */
	public INavigatorDetailsColumn getColumnByName(String name, int columnSet)
	{
		int size;
		// This uses the columnSet parameter, not the field. The first exact title match wins, and
		// null means no pool column has that title.
		if(columnSet == 0)
		{
			size = allColumnsForProjects.size();
		}
		else
		{
			size = allColumnsForResources.size();
		}
		
		for(int i = 0 ; i < size; i++)
		{
			INavigatorDetailsColumn temp;
			if( columnSet == 0)
			{
				temp = (INavigatorDetailsColumn)allColumnsForProjects.get(i);
			}
			else
			{
				temp = (INavigatorDetailsColumn)allColumnsForResources.get(i);
			}
			if(temp.getTitle().equals(name))
			{
				return temp;
			}
		}
		return null;
	}
	
	/*
	 * Gets the title of the pool column at the index.
	 */
	public String getColumnTitleFromPool(int index) 
	{
		// This and the other single-argument accessors follow the columnSet field set by
		// setColumnSet.
		if(columnSet == 0)
		{
			return ((INavigatorDetailsColumn)allColumnsForProjects.get(index)).getTitle();
		}
		else
		{
			return ((INavigatorDetailsColumn)allColumnsForResources.get(index)).getTitle();
		}
	}

	
	/*
	 * Gets the title of the column that is currently displayed.
	 */
	public String getColumnTitleFromCurrentColumns(int index)
	{
		if(columnSet == 0)
		{
			return ((INavigatorDetailsColumn)currentColumnsForProjects.get(index)).getTitle();
		}
		else
		{
			return ((INavigatorDetailsColumn)currentColumnsForResources.get(index)).getTitle();
		}
	}
	
	/*
	 * Gets the width of the displayed column at the index requested.
	 */
	public int getColumnWidth(int index, int columnSet) {
		if(columnSet == 0)
		{
			return ((INavigatorDetailsColumn)currentColumnsForProjects.get(index)).getWidth();
		}
		else
		{
			return ((INavigatorDetailsColumn)currentColumnsForResources.get(index)).getWidth();
		}
		
	}

	
	
	
	/*
	 * Gets the width of the displayed column at the index requested.
	 */
	public int getColumnWidth(int index) {
		if(columnSet == 0)
		{
			return ((INavigatorDetailsColumn)currentColumnsForProjects.get(index)).getWidth();
		}
		else
		{
			return ((INavigatorDetailsColumn)currentColumnsForResources.get(index)).getWidth();
		}
		
	}
	
	
	/*
	 * Sets the column width for the column with the name provided
	 */
	public void setColumnWidth(String name, int width) {
		// The title must exist in the pool of the current column set. Otherwise getColumnByName
		// returns null and this call throws NullPointerException.
		INavigatorDetailsColumn column = getColumnByName(name, columnSet);
		column.setWidth(width);
	}
	
	/*
	 * Sets the column width for the column with the name provided
	 */
	public void setColumnWidth(String name, int width, int columnSet) {
		INavigatorDetailsColumn column = getColumnByName(name, columnSet);
		column.setWidth(width);
	}
	
	
	
	/*
	 * Returns the titles of the displayed columns, except the name column.
	 */
	public ArrayList getAllUsedResourceColumnTitles()
	{
		ArrayList array = new ArrayList();
		for(int i = 0 ; i < currentColumnsForResources.size(); i++)
		{
			// The name column is left out because setNewResourceColumns always puts it back first.
			if(!((INavigatorDetailsColumn)currentColumnsForResources.get(i)).getTitle().equals(TITLE_NAME))
			{
				array.add(((INavigatorDetailsColumn)currentColumnsForResources.get(i)).getTitle());
			}
		}
		return array;
	
	}
	
	/*
	 * Returns the titles of the displayed columns, except the name column.
	 */
	public ArrayList getAllUsedProjectColumnTitles()
	{
		ArrayList array = new ArrayList();
		for(int i = 0 ; i < currentColumnsForProjects.size(); i++)
		{
			if(!((INavigatorDetailsColumn)currentColumnsForProjects.get(i)).getTitle().equals(TITLE_NAME))
			{
				array.add(((INavigatorDetailsColumn)currentColumnsForProjects.get(i)).getTitle());
			}
		}
		return array;
	}

	
	/*
	 * Returns the titles of the pool columns that are not displayed, except the name column.
	 */
	public ArrayList getAvailableResourceColumns()
	{
		
		ArrayList array = new ArrayList();
		for(int i = 0 ; i < allColumnsForResources.size(); i++)
		{
			// Pool and displayed lists hold the same instances, so contains finds a displayed
			// column by equals.
			if(!currentColumnsForResources.contains(allColumnsForResources.get(i)))
			{
				if(!((INavigatorDetailsColumn)allColumnsForResources.get(i)).getTitle().equals(TITLE_NAME))
				{
					array.add(((INavigatorDetailsColumn)allColumnsForResources.get(i)).getTitle());
				}
			}
		}
		return array;
	}
	
	/*
	 * Returns the titles of the pool columns that are not displayed, except the name column.
	 */
	public ArrayList getAvailableProjectColumns()
	{
		
		ArrayList array = new ArrayList();
		for(int i = 0 ; i < allColumnsForProjects.size(); i++)
		{
			if(!currentColumnsForProjects.contains(allColumnsForProjects.get(i)))
			{
				if(!((INavigatorDetailsColumn)allColumnsForProjects.get(i)).getTitle().equals(TITLE_NAME))
				{
					array.add(((INavigatorDetailsColumn)allColumnsForProjects.get(i)).getTitle());
				}
			}
		}
		return array;
	}

	
	/*
	 * gets the column using the index provided from the current columns.
	 * This method is type generic and will return the column selected
	 * 
	 * This will be either a project model or a resource model.
	 */
	public INavigatorDetailsColumn getColumn(int column) {
		if(columnSet == 0)
		{
			return (INavigatorDetailsColumn)currentColumnsForProjects.get(column);
		}
		else
		{
			return (INavigatorDetailsColumn)currentColumnsForResources.get(column);
		}
		
	}
	
	
	/*
	 * Gets the displayed information
	 */
	public String getDisplayString(int column, Object element) {
		if(columnSet == 0)
		{
			// The element must be an AbstractTPFRootResource; any other type throws
			// ClassCastException.
			return ((INavigatorDetailsColumn)currentColumnsForProjects.get(column)).display((AbstractTPFRootResource)element);
		}
		else
		{
			return ((INavigatorDetailsColumn)currentColumnsForResources.get(column)).display((AbstractTPFRootResource)element);
		}
		
		
	}
	
	/*
	 * Adds the object to the end of the history list.
	 */
	public void addToHistoryList(Object element)
	{
		// make sure that we are on the last item in the list before adding a new one.
		// This removes the forward part of the history list.
		if(historyList.size() > historyListIndex + 1)
		{
			while(historyList.size() > historyListIndex + 1)
			{
				historyList.removeLast();
			}
			// go to the last item now.
			historyListIndex = historyList.size() - 1;
		}
		historyList.addLast(element);
		historyListIndex++;
	}
	
	
	/*
	 * Gets the back history item. If the item is no longer valid, it is removed
	 * and the one before it is tried.
	 */
	public Object getBackHistoryItem()
	{
		// The index moves before the lookup. Stepping below 0 makes get throw, the catch restores
		// the index to 0, and null is returned.
		historyListIndex--;
		
		try
		{
			Object test = historyList.get(historyListIndex);
			
			if(!verifyHistoryItemIsValid(test))
			{
				// A stale entry is removed and the search continues one slot lower. For example,
				// with [A,B,C] at index 2 and B stale, the list becomes [A,C] and A is returned at
				// index 0.
				historyList.remove(historyListIndex);
				return (getBackHistoryItem());
			}
		}
		catch(java.lang.IndexOutOfBoundsException e)
		{
			// this happens when we try and move past the first thing
			historyListIndex++;
			return null;
		}
		
		return historyList.get(historyListIndex);
	}
	
	
	/*
	 * Gets the forward history item. If the item is no longer valid, it is removed
	 * and the one after it is tried.
	 */
	public Object getForwardHistoryItem()
	{
		// Stepping past the last entry makes get throw. The catch restores the index and null is
		// returned.
		historyListIndex++;
		try
		{
			
			Object test = historyList.get(historyListIndex);
			
			if(!verifyHistoryItemIsValid(test))
			{
				historyList.remove(historyListIndex);
				// the next item has moved into this slot
				historyListIndex--;
				return (getForwardHistoryItem());
			}
		}
		catch(java.lang.IndexOutOfBoundsException e)
		{
			// this happens when we try and move past the last thing
			historyListIndex--;
			return null;
		}
		
		return historyList.get(historyListIndex);
	}
	
	
	/*
	 * Determine if we can move backwards in the history list.
	 */
	public boolean isMoveBackEnabled()
	{
		boolean enabled = false;
		
		// This checks only the index, not whether earlier entries are still valid, so
		// getBackHistoryItem can still return null when enabled.
		if(!historyList.isEmpty() && historyListIndex > 0)
		{
			enabled = true;
		}
		return enabled;
	}
	
	
	/*
	 * Determine if we can move forward in the history list.
	 */
	public boolean isMoveForwardEnabled()
	{
		boolean enabled = false;
		
		if(!historyList.isEmpty() && historyListIndex < historyList.size() - 1)
		{
			enabled = true;
		}
		return enabled;
	}
	
	/*
	 * Gets the state of the Sort Ascending or Descending option.
	 * Object type 1 is a project, 16 a filter, anything else a resource.
	 */
	public boolean getIsAscending(int objectType){
		// Only 1 and 16 have their own state; every other type shares the resource state.
		if (objectType == AbstractTPFRootResource.PROJECT) {
			return isSortAscendingForProjects;
		}
		else if (objectType == AbstractTPFRootResource.FILTER) {
			return isSortAscendingForFilters;
		}
		else
			return isSortAscendingForResources;
	}

	
	/*
	 * Sets the state of the Sort Ascending or Descending option
	 */
	public void setIsAscending(boolean ascending, int objectType){
		if (objectType == AbstractTPFRootResource.PROJECT) {
			isSortAscendingForProjects = ascending;
		}
		else if (objectType == AbstractTPFRootResource.FILTER) {
			isSortAscendingForFilters = ascending;
		}
		else 
			isSortAscendingForResources = ascending;
	}
	
	
	/*
	 * This method clears the history list and resets the index.
	 */
	public void clearHistory()
	{
		historyList.clear();
		historyListIndex = -1; // reset the index.
	}
	
	
	/* 
	 * Rebuilds the column lists
	 */
	public void resetValuesToDefault()
	{
		// The pools must be cleared too, because loadColumns appends to them and would otherwise
		// leave duplicates. History, columnSet and shouldRestore are left unchanged.
		allColumnsForProjects.clear();
		allColumnsForResources.clear();
		
		currentColumnsForProjects.clear();
		currentColumnsForResources.clear();
		
		sortedColumnIndexForProject = -1;
		sortedColumnIndexForFilter = -1;
		sortedColumnIndexForResources = -1;
		
		isSortAscendingForProjects = false;
		isSortAscendingForFilters = false;
		isSortAscendingForResources = false;
		
		loadColumns();
	}
	
	
	/*
	 *	Sets the column set in use.
	 */
	public void setColumnSet(int i)
	{
		columnSet = i;
	}
	
	
	/*
	 * Gets the column set in use.
	 */
	public int getColumnSet()
	{
		return columnSet;
	}

	
	
	/*
	 * Checks whether a history item still refers to an existing resource.
	 */
	private boolean verifyHistoryItemIsValid(Object element)
	{
		// Anything that is not an AbstractTPFRootResource, null included, counts as invalid and is
		// dropped from the history.
		if(element instanceof AbstractTPFRootResource)
		{
			return verifyTPFResourceIsValid((AbstractTPFRootResource)element);
		}
		
		return false;
	}
	
	
	/*
	 * This verifies the element passed in is a valid TPF Resource. A TPF Project Root
	 * is always valid.
	 */
	private boolean verifyTPFResourceIsValid(AbstractTPFRootResource element)
	{
		// A project root is never dropped. A folder is kept while its base representation exists,
		// and any other resource only while the model can still find it.
		if(element instanceof TPFProjectRoot)
		{
			return true;
		}
		else if(element instanceof TPFFolder)
		{
			if(((TPFFolder)element).getBaseRepresentation().exists())
			{
				return true;
			}
			return false;
		}
		else
		{
			AbstractTPFRootResource realItem = TPFModelUtil.findTPFResource(element.getBaseIResource());
			if(realItem == null)
			{
				return false;
			}
			return true;
		}
	}
	
	
	/*
	 * Builds the entry the TPFtool button list holds when the restore option is set.
	 */
	private Vector createRestoreMatchVector()
	{
		// Vector.equals compares element by element, so contains matches only a stored entry
		// holding exactly these two values in this order.
		Vector match = new Vector();
		match.add("Button_Restore"); //$NON-NLS-1$
		match.add(""); //$NON-NLS-1$
		return (match);
	}

	
	public boolean getShouldRestore()
	{
		return shouldRestore;
	}
	
	public void updateShouldRestore() {
		
		IDObject TPFtoolPrefPageID = PersistenceManager.convertToIDObject(new String[]{"com.ibm.tpf.core.tpftool"}); //$NON-NLS-1$

		Vector buttons = (Vector)mgr.get(TPFtoolPrefPageID, "Button_list"); //$NON-NLS-1$
		Vector quietOption = createRestoreMatchVector();
		
		// No button list is stored until the TPFtool preferences are saved once.
		shouldRestore = buttons != null && buttons.contains(quietOption);
	}
	
	
	/*
	 * This will set the new project columns
	 */
	public void setNewProjectColumns(ArrayList columnNames)
	{
		currentColumnsForProjects.clear();
		// Element 0 is the name column, given the pool order in loadColumns. It always comes first
		// whatever columnNames holds.
		currentColumnsForProjects.add(allColumnsForProjects.get(0));
		// Titles not in the pool are ignored. A title listed twice adds its column twice, and the
		// list order sets the display order.
		for(int i = 0; i < columnNames.size(); i++)
		{
			for(int j = 0 ; j < allColumnsForProjects.size() ; j++)
			{
				INavigatorDetailsColumn temp = (INavigatorDetailsColumn)allColumnsForProjects.get(j);
				if(temp.getTitle().equals(columnNames.get(i)))
				{
					if(!temp.getTitle().equals(TITLE_NAME))
					{
						// the name column cannot be set.
						currentColumnsForProjects.add(temp);
					}
				}
			}
		}
	}
	
	
	/*
	 * This will set the new resource columns
	 */
	public void setNewResourceColumns(ArrayList columnNames)
	{
		
		currentColumnsForResources.clear();
		// Element 0 is the name column here too, so it is always displayed first.
		currentColumnsForResources.add(allColumnsForResources.get(0));
		for(int i = 0; i < columnNames.size(); i++)
		{
			for(int j = 0 ; j < allColumnsForResources.size() ; j++)
			{
				INavigatorDetailsColumn temp = (INavigatorDetailsColumn)allColumnsForResources.get(j);
				if(temp.getTitle().equals(columnNames.get(i)))
				{
					if(!temp.getTitle().equals(TITLE_NAME))
					{
						// the name column cannot be set.
						currentColumnsForResources.add(temp);
					}
				}
			}
		}
	}
	
	
	/*
	 * This method sets the sorted column index of the column that is being sorted.
	 * This can be a project, a filter or a resource.
	 */
	public void setSortedColumnIndex(int sortedColumnIndex, int objectType) {
		// An index of -1 means no column of that table is sorted.
		if (objectType == AbstractTPFRootResource.PROJECT) {
			sortedColumnIndexForProject = sortedColumnIndex;
		}
		else if (objectType == AbstractTPFRootResource.FILTER) {
			sortedColumnIndexForFilter = sortedColumnIndex;
		} else
			sortedColumnIndexForResources = sortedColumnIndex;
	}
	
	/*
	 * This method gets the sorted column index.
	 */
	public int getSortedColumnIndex(int objectType) {
		if (objectType == AbstractTPFRootResource.PROJECT) {
			return sortedColumnIndexForProject;
		}
		else if (objectType == AbstractTPFRootResource.FILTER) {
			return sortedColumnIndexForFilter;
		}
		else
			return sortedColumnIndexForResources;
	}
	
}
