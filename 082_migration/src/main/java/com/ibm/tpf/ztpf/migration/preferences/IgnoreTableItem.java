package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.widgets.TableItem;

/**
 * Represents a row in the ignore preferences.
 * 
 */
class IgnoreTableItem {
	
	// These values represent the order of the columns in the table.
	protected static final int FILE_NAME_COLUMN_INDEX = 0;
	protected static final int ERROR_ID_COLUMN_INDEX = 1;
	protected static final int LINE_COLUMN_INDEX = 2;
	protected static final int COLUMN_RANGE_COLUMN_INDEX = 3;
	protected static final int ERROR_DESC_COLUMN_INDEX = 4;
	protected static final int FILE_LOCATION_COLUMN_INDEX = 5;

	private ConnectionPath file;
	private int line;
	private String id;
	private String description;
	private long objectID;
	String columnRange;
	
    public IgnoreTableItem(IMarker marker) {
        file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
        // A marker without a line number shows "-1" in the line column.
        line = marker.getAttribute(IMarker.LINE_NUMBER, -1);
        id = marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
        description = marker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
        // The marker id is stored as row data by setRowValues, and isEqual later matches rows by
        // it.
        objectID = marker.getId();
        // The range of characters that the given marker...
        int startCol = marker.getAttribute("relativeStartColumn", 0); //$NON-NLS-1$
        // Missing column attributes default to 0, so such a marker shows "0".
        int endCol = marker.getAttribute("relativeEndColumn", 0); //$NON-NLS-1$
        columnRange = ""; //$NON-NLS-1$
        // The position of the marker may be a single point...
        if (startCol == endCol) {
        	// Equal start and end show as one number, for example 5 and 5 give "5".
        	columnRange = "" + startCol + ""; //$NON-NLS-1$ //$NON-NLS-2$
        }
        // ... or a range...
        else {
        	// In the case of a range greater than zero, the display should be
        	// start - end
        	if (endCol >= 0) {
                // This branch covers any endCol of zero or more, for example 3 and 9 give "3-9".
                columnRange = "" + startCol + "-" + endCol; //$NON-NLS-N$ //$NON-NLS-N$
        	}
        	// In the case you see that endCol is -1, it means no column
        	// range is available at the current time.
        	else {
                // Any negative endCol, for example 3 and -1, gives an open range "3-".
                columnRange = "" + startCol + "-"; //$NON-NLS-N$ //$NON-NLS-N$
        	}
        }
    }
	
	/**
	 * Set the row values for the given table item.
	 *
	 */
	public void setRowValues(TableItem item){
		if (item != null) {
			ConnectionPath newFile = file;
			// file is dereferenced here without a null check.
			String fileName = newFile.getFilter();
			String location = ConnectionPath.getParentPath(file.getDisplayName());
            item.setText(FILE_NAME_COLUMN_INDEX, fileName);
            item.setText(FILE_LOCATION_COLUMN_INDEX, location);
            item.setText(LINE_COLUMN_INDEX, "" + line + ""); //$NON-NLS-1$ //$NON-NLS-2$
            item.setText(COLUMN_RANGE_COLUMN_INDEX, columnRange);
            item.setText(ERROR_ID_COLUMN_INDEX, id);
            item.setText(ERROR_DESC_COLUMN_INDEX, description);
            // isEqual reads this boxed id back. A row holding any other data never matches.
            item.setData(new Long(objectID));
		}
		
	}
	
	public static boolean isEqual(IMarker marker, TableItem item) {
		// A null marker, a null item or row data that is not a Long all yield false.
		boolean equal = false;
		if (marker != null) {
			// The marker matches the row if its ID equals the ID stored in the row.
			long markerID = marker.getId();
			if (item != null) {
				if (item.getData() instanceof Long) {
					long tableMarkerID = ((Long)item.getData()).longValue();		
                    if (markerID == tableMarkerID) {
                    	equal = true;
                    }
				}
			}
		}
		
		return equal;
	}
}
