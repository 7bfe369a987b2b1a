/*
 * Orders rows of maps by a list of column names, most important first, with a direction of 1 or
 * -1. The constructor loads both from the plugin preference store and falls back to the given
 * defaults. Each call to setTopPriority reorders the list, flips or keeps the direction and writes
 * both back. compare uses hex numeric order when the top column is one of the number columns;
 * otherwise it joins all priority values into one string per row and compares those.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocLabelProvider;

import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * 
 * Sorter for malloc tables. It sorts data by user preference the
 * column order to hold the preference when user adjusts it. 
 * 
 */
public class TPFTableSorter extends ViewerComparator {

	/**
	 * These double as the results compareNumbers returns for greater and smaller.
	 */
	public static final int ASCENDING  = 1;
	public static final int DESCENDING = -1;
	
	private static String delimiter = ",";
	private String[] _priorities;
	private int _direction;
	
	private final String[] _defaultPriorities;
	private final int _defaultDirection = ASCENDING;
	
	private final String _persistentID;
	private final int _mallocType;
	
	/**
	 * Top-priority columns whose hex text is compared as numbers rather than as text.
	 */
	private final String[] numberColumns = {"ADDR", "LEN", "DECB_ADDR", "BLK_ADDR"};
	
    public TPFTableSorter(String[] defaultPriorities, String persistentID, int type) {
        _defaultPriorities = defaultPriorities;
        _persistentID = persistentID;
        _mallocType = type;
        init(defaultPriorities);
    }

    public int compare(Viewer viewer, Object item1, Object item2) {
    	if (item1 instanceof Map && item2 instanceof Map)
    	{
    		for (int i = 0; i < numberColumns.length; i++)
    		{
    			// Only the top priority decides between numeric and text comparison (a rendering
    			// whose columns are not picked yet has none).
    			if (_priorities.length > 0 && _priorities[0].equals(numberColumns[i]))
        		{
        			return compareNumbers(viewer, item1, item2);
        		}
    		}
    		
    		return compareAttributes(viewer, item1, item2);
    	}
    	else
    	{
    		return super.compare(viewer, item1, item2);
    	}    	
    }
    
    /**
     * Turns an unset direction of 0 into 1 (ascending) before returning it.
     */
    public int getDirection() {
    	if (_direction == 0)
    	{
    		_direction = 1;
    	}
    	return _direction;    	
    }
    
    public void setTopPriority(String topPriority) {
    	int index = _priorities.length;
    	for (int i = 0; i < _priorities.length; i++)
    	{
    		if (_priorities[i].equals(topPriority))
    		{
    			index = i;
    			break;
    		}    		
    	}    	
    	
    	// Choosing the column that is already on top flips the direction, e.g. 1 becomes -1; any
    	// other choice keeps the direction.
    	if (index == 0 && _priorities.length > 0)
    	{
    		_direction = -1 * getDirection();
    	}
    	else
    	{
    		// A new name is prepended; an existing one moves to the front by shifting the ones
    		// before it right by one, e.g. [ADDR, LEN, BLK_ADDR] with BLK_ADDR gives [BLK_ADDR,
    		// ADDR, LEN].
    		if (index == _priorities.length)
        	{
        		String[] priorities = new String[_priorities.length + 1];
        		priorities[0] = topPriority;
        		for (int i = 0; i < _priorities.length; i++)
            	{
            		priorities[i + 1] = _priorities[i];            		
            	}
        		_priorities = priorities;
        	}
        	else
        	{
        		for (int i = index; i > 0; i--)
                {
        			_priorities[i] = _priorities[i - 1];
                }
                _priorities[0] = topPriority;
        	}        	
    	}    	
    	
        String priority = "";
        for (int i = 0; i < _priorities.length; i++)
        {
        	priority = priority + _priorities[i] + delimiter;
        }   
        
        IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
        
        // Stored as "BLK_ADDR,ADDR,LEN" with the trailing delimiter dropped, and the direction
        // goes under the same key plus a comma, which init reads back. The list has at least one
        // entry here, so the substring end is never negative.
        store.setValue(_persistentID + _mallocType, priority.substring(0, priority.length() - 1));
        store.setValue(_persistentID + _mallocType + delimiter, _direction);
    }

    public String getTopPriority()
    {
    	// a rendering whose columns are not picked yet has none
    	return _priorities.length == 0 ? "" : _priorities[0]; //$NON-NLS-1$
    }
    
    /**
     * Removes the top priority (none when no column is picked yet).
     */
    public void hanleTopPriorityLost()
    {
    	if (_priorities.length == 0)
    	{
    		return;
    	}
    	// Moves every entry after the first one place forward, so the next column becomes the top.
    	String[] priorities = new String[_priorities.length - 1];
    	
    	for (int i = 1; i < _priorities.length; i++)
    	{
    		priorities[i - 1] = _priorities[i];    		
    	}
    	
    	_priorities = priorities;
    }
    
    private void init(String[] defaultPriorities) {
    	_priorities = _defaultPriorities;
    	
    	IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();    	
    	String priority = store.getString(_persistentID + _mallocType);
        // An empty or missing stored string leaves the defaults in place; otherwise the
        // comma-separated names replace them.
        if (priority != null && priority.length() > 0)
        {
        	_priorities = priority.split(delimiter);
        }
        
        if (_priorities.length == 0)
        {
        	_priorities = _defaultPriorities;
        	_direction = _defaultDirection;
        }
        else
        {
        	// An int that was never stored reads as 0, which falls back to the default direction.
        	_direction = store.getInt(_persistentID + _mallocType + delimiter);
        	if (_direction == 0)
        	{
        		_direction = _defaultDirection;
        	}
        }
    }
    
    private int compareNumbers(Viewer viewer, Object item1, Object item2)
    {
    	// A row without a string value keeps Long.MAX_VALUE, so with direction 1 it sorts after
    	// rows that have one. A value that is not hex makes Long.parseLong throw
    	// NumberFormatException.
    	long num1 = Long.MAX_VALUE;
		long num2 = Long.MAX_VALUE;
		Object obj = ((Map)item1).get(_priorities[0]);
		
		if (obj != null && obj instanceof String)
		{
			// The table data is all in hex string, so need to parse to long first.
			num1 = Long.parseLong((String) obj, 16);
		}
		
		obj = ((Map)item2).get(_priorities[0]);
		if (obj != null && obj instanceof String)
		{
			num2 = Long.parseLong((String) obj, 16);
		}
		
		if (num1 - num2 == 0) // When value is the same, compare by all priority attributes.
		{
			return compareAttributes(viewer, item1, item2);
		}
		
		// Multiplying by the direction reverses the sign for descending order, e.g. 5 against 3
		// with direction -1 gives -2, so DESCENDING.
		if (_direction * (num1 - num2) > 0)
		{
			return ASCENDING;
		}
		else
		{
			return DESCENDING;
		}
    }
    
    private int compareAttributes(Viewer viewer, Object item1, Object item2)
    {
    	String map1 = "";
		String map2 = "";
    	// Builds one key per row by joining each priority column's value with a trailing comma,
    	// e.g. "a,10,". A missing value adds only the comma, so later columns stay aligned. The
    	// in-use and corrupted state columns use the label provider's ID attribute instead of the
    	// raw map value.
    	for (int i = 0; i < _priorities.length; i++)
		{
			Object obj = ((Map)item1).get(_priorities[i]);
			if (_priorities[i].equals(TPFMallocInfoManager.NAME_STATE_INUSE) || _priorities[i].equals(TPFMallocInfoManager.NAME_STATE_CORRUPTED))
			{
				obj = TPFMallocLabelProvider.getIDAttribute((Map)item1, _priorities[i]);
			}
			if (obj != null && obj instanceof String)
			{
				map1 += (String) obj;			
			}
		
			obj = ((Map)item2).get(_priorities[i]);
			if (_priorities[i].equals(TPFMallocInfoManager.NAME_STATE_INUSE) || _priorities[i].equals(TPFMallocInfoManager.NAME_STATE_CORRUPTED))
			{
				obj = TPFMallocLabelProvider.getIDAttribute((Map)item2, _priorities[i]);
			}
			if (obj != null && obj instanceof String)
			{
				map2 += (String) obj;
			}
			map1 += delimiter;
			map2 += delimiter;
		}
    	
    	// The superclass ordering of the two joined keys is multiplied by the direction to reverse
    	// it for descending order.
    	return super.compare(viewer, map1, map2) * _direction;
    }
}
