/*
 * Turns malloc entries, each a map from attribute name to value, into table cell text. The column
 * names given at construction decide which key each column index reads. The in-use and corrupted
 * columns are worked out from the entry's ID string rather than read from the map. No images are
 * supplied and listener calls are ignored.
 */
package com.ibm.tpf.memoryviews.internal.malloc;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TPFMallocLabelProvider implements ITableLabelProvider {

	private String[] _mallocAttributes;
	public TPFMallocLabelProvider(String[] columns){
		_mallocAttributes = columns;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		// Returns null for anything but a non-empty map, and for a column index past the
		// configured names.
		if (!(element instanceof Map) || ((Map)element).isEmpty()
				|| columnIndex >= _mallocAttributes.length){
			return null;
		}

		//Special processing
		if(_mallocAttributes[columnIndex].equals(TPFMallocInfoManager.NAME_STATE_INUSE)
			||_mallocAttributes[columnIndex].equals(TPFMallocInfoManager.NAME_STATE_CORRUPTED))
		{
			return getIDAttribute((Map)element, _mallocAttributes[columnIndex]);
		}
			
		return (String)((Map)element).get(_mallocAttributes[columnIndex]);
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
	
	/**
	 * Derives a yes/no value from the ID key. In-use is yes when the ID ends with "0000".
	 * Corrupted is yes when the ID has 15 or more characters and does not start with "0":
	 * "1234567890ABCDE" gives yes and "0234567890ABCDE" gives no. Any other attribute name gives
	 * an empty string.
	 */
	public static String getIDAttribute(Map element, String attributName) 
	{
			
		if(attributName.equals(TPFMallocInfoManager.NAME_STATE_INUSE)){
			String id = (String) element.get(TPFMallocInfoManager.NAME_ID);
			if (id.endsWith("0000")) { //$NON-NLS-1$
				return MemoryViewsResource.tableColumnValue_yes;
	        } else {
	        	return MemoryViewsResource.tableColumnValue_no;
	        }
		}
		else if(attributName.equals(TPFMallocInfoManager.NAME_STATE_CORRUPTED))
		{
			String id = (String) element.get(TPFMallocInfoManager.NAME_ID);
			if ( id.length() >= 15 && !id.startsWith("0")  ) { //$NON-NLS-1$
				return MemoryViewsResource.tableColumnValue_yes;
	        } else {
	        	return MemoryViewsResource.tableColumnValue_no;
	        }
		}
		
		return "";
	}
	
	
}
