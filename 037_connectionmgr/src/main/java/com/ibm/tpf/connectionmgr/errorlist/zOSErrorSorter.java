/*
 * Orders error-list markers for a JFace viewer by a ranked list of attribute names, each with its
 * own sort direction. The constructor builds the ranking from DEFAULT_PRIORITIES, drops defaults
 * the caller did not pass, and appends extra attributes as ascending. setTopPriority either moves
 * a clicked attribute to the front or flips its direction if it is already first. saveState and
 * restoreState persist the ranking and directions as two index-aligned arrays. compare puts
 * markers that no longer exist last, then walks the ranking, moving to the next attribute on each
 * tie.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class zOSErrorSorter extends ViewerSorter
{
	/**
	 * setDefaultSortingOrder and restoreState replace this list wholesale rather than editing it.
	 */
	private ArrayList<String> _priorities = new ArrayList<String>(); // 0 is the most important priority
	
	static final int ASCENDING = 1;
	static final int DEFAULT_DIRECTION = 0;
	static final int DESCENDING = -1;
	
	/**
	 * Defaults that are missing from the constructor's attribute array are dropped from the
	 * ranking, and the rest keep this relative order.
	 */
	static final String[] DEFAULT_PRIORITIES = new String[] {"date", //$NON-NLS-1$
																													 "hostName", //$NON-NLS-1$
	                                                         "sourceFileName", //$NON-NLS-1$
	                                                         "lineNumber", //$NON-NLS-1$
	                                                         "severity", //$NON-NLS-1$
	                                                         "message", //$NON-NLS-1$
	                                                         "id"}; //$NON-NLS-1$
	
	private String[] _attributes;

	/**
	 * Holds the multiplier for each attribute, normally 1 or -1; compareColumnValue unboxes the
	 * lookup, so every name in _priorities needs an entry here.
	 */
	private Map<String, Integer> attributeToDirection = new HashMap<String, Integer>();

	private final String _persistentKeyDirection = "direction"; //$NON-NLS-1$
	private final String _persistentKeyPriority = "priority"; //$NON-NLS-1$
	
	public zOSErrorSorter(String[] attributes)
	{
		_attributes = attributes;
		this.setDefaultSortingOrder(_attributes);
	}

	private void setDefaultSortingOrder(String[] attributes)
	{
		// sort date with latest first
		attributeToDirection.put("date", DESCENDING); //$NON-NLS-1$
		attributeToDirection.put("hostName", ASCENDING); //$NON-NLS-1$
		attributeToDirection.put("sourceFileName", ASCENDING); //$NON-NLS-1$
		attributeToDirection.put("lineNumber", ASCENDING); //$NON-NLS-1$
		attributeToDirection.put("severity", DESCENDING); //$NON-NLS-1$
		attributeToDirection.put("message", DESCENDING); //$NON-NLS-1$
		attributeToDirection.put("id", DESCENDING); //$NON-NLS-1$

		// For example, attributes {"date","message","owner"} give additional ["owner"] and
		// removable [hostName, sourceFileName, lineNumber, severity, id], so the ranking becomes
		// [date, message, owner] with owner ascending.
		ArrayList<String> additionalAttributes = getAdditionalAttributes(attributes, DEFAULT_PRIORITIES);
		ArrayList<String> removabledAttributes = getAdditionalAttributes(DEFAULT_PRIORITIES, attributes);
		
		ArrayList<String> sortAttributes = new ArrayList<String>();
		for(String attribute : DEFAULT_PRIORITIES)
		{
			if(!removabledAttributes.contains(attribute))
			{
				sortAttributes.add(attribute);
			}
		}
		for(String attribute : additionalAttributes)
		{
			sortAttributes.add(attribute);
			attributeToDirection.put(attribute, ASCENDING);
		}
		
		_priorities = sortAttributes;
	}
	
	/**
	 * Returns the entries of attributes that do not appear in referenceAttributes, in their
	 * original order; a repeated entry is returned once per occurrence.
	 */
	private ArrayList<String> getAdditionalAttributes(String[] attributes, String[] referenceAttributes)
	{
		ArrayList<String> additionalAttributes = new ArrayList<String>();

		for (String attribute : attributes)
		{
			boolean isIncluded = false;
			
			for (String referenceAttribute : referenceAttributes)
			{
				if (referenceAttribute.equals(attribute))
				{
					isIncluded = true;
					break;
				}
			}
			
			if (!isIncluded)
			{
				additionalAttributes.add(attribute);
			}
		}
		
		return additionalAttributes;
	}
	
	/**
	 * Restore state
	 * @param settings dialog settings, may be null
	 */
    public void restoreState(IDialogSettings settings)
    {
     	if(settings == null) return;
     	
     	// Directions are matched to priorities by index, as written by saveState.
     	String[] directions = settings.getArray(_persistentKeyDirection);
     	String[] priorities = settings.getArray(_persistentKeyPriority);
     	// With nothing saved, the ranking is rebuilt from the defaults, which also resets every
     	// default direction.
     	if(priorities == null || priorities.length == 0)
     	{
     		setDefaultSortingOrder(_attributes);
    		return;
     	}
     	else
     	{
     		// Direction entries for names outside the saved list stay in the map; only the saved
     		// names are overwritten.
     		_priorities = new ArrayList<String>();
     		for(int i = 0; i < priorities.length; i++)
     		{
     			_priorities.add(priorities[i]);
     			
     			try
     			{
     				attributeToDirection.put(priorities[i], Integer.parseInt(directions[i]));
     			}
     			catch(NumberFormatException e)
     			{
     				// A direction string that does not parse as an integer falls back to
     				// ascending.
     				attributeToDirection.put(priorities[i], ASCENDING);
     			}
     		}
     		return;
     	}
	}
    
    public String getTopPriority()
    {
    	// Throws IndexOutOfBoundsException when the ranking is empty.
    	return _priorities.get(0);
    }

    private void reverseTopPriority()
    {
    	// Multiplying by -1 swaps ASCENDING and DESCENDING; a stored 0 would stay 0.
    	int direction = attributeToDirection.get(_priorities.get(0)).intValue();
    	direction *= -1;
    	attributeToDirection.put(_priorities.get(0), direction);
    }

    public int setTopPriority(final String attribute)
    {
    	// Returns 0 and leaves the ranking unchanged for an attribute that is not ranked.
    	if(!_priorities.contains(attribute)) return DEFAULT_DIRECTION;
    	
    	// Re-selecting the top attribute flips it, so if "date" is first with -1, the call returns
    	// 1.
    	if(attribute == getTopPriority() || (attribute != null && attribute.equals(getTopPriority())))
    	{
    		reverseTopPriority();
    		return attributeToDirection.get(attribute).intValue();
    	}
    	else
    	{
    		// The other attributes keep their relative order, and the moved attribute keeps its
    		// last direction: [date, hostName, id] with "id" selected becomes [id, date,
    		// hostName].
    		_priorities.remove(attribute);
    		_priorities.add(0, attribute);
    		return attributeToDirection.get(attribute).intValue();
    	}
    }
    
    public void saveState(IDialogSettings settings)
    {
    	if(settings == null) return;
    	
    	String[] directions = new String[_priorities.size()];
    	for(int i = 0; i < directions.length; i++)
    	{
    		// directions[i] belongs to _priorities.get(i), which is the alignment restoreState
    		// depends on.
    		directions[i] = String.valueOf(attributeToDirection.get(_priorities.get(i)));
    	}
    	settings.put(_persistentKeyDirection, directions);
    	settings.put(_persistentKeyPriority, _priorities.toArray(new String[0]));
    }
    
    @Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
    	IMarker m1 = (IMarker) e1;
    	IMarker m2 = (IMarker) e2;

    	// Markers that no longer exist go after existing ones regardless of direction.
    	if (!m1.exists() && !m2.exists())
    	{
    		return 0;
    	}
    	else if(!m1.exists())
    	{
    		return 1;
    	}
    	else if(!m2.exists())
    	{
    		return -1;
    	}
    	
  	  return compareColumnValue(m1, m2, 0);
	}

	/**
	 * Compares two markers by the attribute at the given priority depth, falling
	 * through to the next priority when they are equal.
	 * @param m1
	 * @param m2
	 * @param depth index into the priority list
	 * @return result
	 */
	private int compareColumnValue(IMarker m1, IMarker m2, int depth)
	{
		// Returns 0 when every ranked attribute tied.
		if (depth >= _priorities.size())
		{
			return 0;
		}
		
		String columnAttribute = _priorities.get(depth);
		int direction = attributeToDirection.get(columnAttribute).intValue();

		// The date is read through zOSMarkerUtil.getDateValue, which falls back to the marker's
		// creation time, instead of through getAttribute.
		if (columnAttribute.equals("date")) //$NON-NLS-1$
		{
			int dateResult = compareCreationTime(m1, m2);
			return dateResult == 0 ? compareColumnValue(m1, m2, depth+1) : direction * dateResult;
		}
		
    Object attribute1 = null;
    Object attribute2 = null;
    
    try
    {
      attribute1 = m1.getAttribute(columnAttribute);
      attribute2 = m2.getAttribute(columnAttribute);
    }
    catch (CoreException e)
    {
      // A failed read leaves the value null, so the null rules below decide the order.
      e.printStackTrace();
    }

    // When exactly one value is missing, the missing one comes first in ascending order and last
    // in descending order.
    if (attribute1 == null && attribute2 == null)
    {
    	return compareColumnValue(m1, m2, depth+1);
    }
    else if (attribute1 == null)
    {
    	return -1 * direction;
    }
    else if (attribute2 == null)
    {
    	return direction;
    }
    
    int result = 0;

    // The type is chosen from attribute1 alone, and attribute2 is cast to the same type; strings
    // are compared with the sorter's comparator from getComparator.
    if (attribute1 instanceof String)
    {
      result = getComparator().compare((String)attribute1, (String)attribute2);
    }
    else if (attribute1 instanceof Integer)
    {
      result = ((Integer)attribute1).intValue() - ((Integer)attribute2).intValue();
    }
    else if (attribute1 instanceof Date)
    {
      result = this.compareTimeStamp((Date)attribute1, (Date)attribute2);
    }

 		// Values of any other type leave result at 0 and fall through to the next priority.
 		if (result == 0)
		{
			return compareColumnValue(m1, m2, depth+1);
		}
		
 		return result * direction;
	}

	 /**
   * @param d1
   * @param d2
   * @return  (if d1 < d2, returns -1
   *           if d1 > d2, returns 1
   *           if d1 == d2, returns 0;
   *           a null date counts as the earliest)
   */
  private int compareTimeStamp(Date d1, Date d2)
  {
    // The millisecond difference is kept as a long and reduced to its sign, so a gap of 259200000
    // ms returns 1.
    long result = 0L;
    
    if (d1 == null && d2 == null)
    {
    	return 0;
    }
    else if (d1 == null)
    {
      return -1;
    }
    else if (d2 == null)
    {
      return 1;
    }
    
    result = d1.getTime() - d2.getTime();
    if (result > 0)
    {
      return 1;
    }
    else if (result < 0)
    {
      return -1;
    }
    else
    {
      return 0;
    }
  }

  /**
   * Compares two markers by their date value.
   *@param m1 first marker to compare
   *@param m2 second marker to compare
   */
  private int compareCreationTime(IMarker m1, IMarker m2)
  {
    // Both dates come from getDateValue, so a marker without a stored date is compared by its
    // creation time.
    Date d1 = zOSMarkerUtil.getDefault().getDateValue(m1);
    Date d2 = zOSMarkerUtil.getDefault().getDateValue(m2);
    
    return compareTimeStamp(d1,d2);
    
  }
}
