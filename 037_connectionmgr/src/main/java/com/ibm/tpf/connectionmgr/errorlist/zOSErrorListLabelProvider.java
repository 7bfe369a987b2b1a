package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides label for each column in the error list.
 */
public class zOSErrorListLabelProvider implements ITableLabelProvider, zOSErrorListConstants
{

	private zOSMarkerUtil markerUtil = zOSMarkerUtil.getDefault();
	private String[] _attributesID;
	
	/**
	 * Column i of the table shows the attribute whose ID is at index i of this array.
	 */
	public zOSErrorListLabelProvider (String[] attributesID)
	{
		super();
		_attributesID = attributesID;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		// Columns beyond the attribute list get no image, and the same check gives them empty text
		// below.
		if (element instanceof IMarker && columnIndex < _attributesID.length) 
		{
			// The severity column is drawn as an image only; getColumnText returns empty text for
			// it.
			if ("severityTextKey".equals(_attributesID[columnIndex]))
			{
				return (Image)markerUtil.getProperty((IMarker)element, "severityTextKey");
			}
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof IMarker && columnIndex < _attributesID.length) 
		{			
			if ("severityTextKey".equals(_attributesID[columnIndex])){
				return "";
			}
			else if ("date".equals(_attributesID[columnIndex])){
				// The date comes from zOSMarkerUtil rather than from a marker attribute.
				return (String)markerUtil.getProperty((IMarker)element, "date");
			}
			else 
			{
				// get the appropriate column based on the attribute id
				try 
				{
					// first obtain the attribute and see if something is obtained
					Object obj = ((IMarker)element).getAttribute(_attributesID[columnIndex]);
					// A marker without this attribute shows an empty cell.
					if( obj == null){
						return "";
					}
					
					//then find if it is of of instance of Integer or String and if yes
					// return string.
					if(obj instanceof Integer){
						return ((Integer)obj).toString();
					}
					else if(obj instanceof String){
						return (String)obj;
					}
					// if cast does not match with Integer or String try to use toString of obj.
					return obj.toString();
				}
				catch (CoreException e) 
				{
					e.printStackTrace();
					// If the attribute cannot be read, the cell shows the attribute ID itself.
					return _attributesID[columnIndex];
				}
			}
		}
		return "";
	}	

	public void addListener(ILabelProviderListener listener) 
	{
		// do nothing...table doesn't need listeners.
		
	}	

	public void dispose() 
	{
		// nothing to dispose.
		
	}

	public boolean isLabelProperty(Object element, String property) 
	{
		// no label properties are needed for a table
		return false;
	}

	public void removeListener(ILabelProviderListener listener) 
	{
		// do nothing...table doesn't need listeners.
		
	}

}
