package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.widgets.TableItem;

/**
 * Copies a marker's attributes into a table row when constructed. Later changes to the marker are
 * not reflected.
 */
class IgnoreTableItem {

	/**
	 * Column index of the file's name
	 */
	protected static final int FILE_NAME_COLUMN_INDEX = 0;
	/**
	 * Column index of the Error ID column
	 */
	protected static final int ERROR_ID_COLUMN_INDEX = 1;
	/**
	 * Column index of the Line column
	 */
	protected static final int LINE_COLUMN_INDEX = 2;
	/**
	 * Column index of the Column Range column
	 */
	protected static final int COLUMN_RANGE_COLUMN_INDEX = 3;
	/**
	 * Column index of the Error Description column
	 */
	protected static final int ERROR_DESC_COLUMN_INDEX = 4;
  /**
   * Column index of the File Location column
   */
  protected static final int FILE_LOCATION_COLUMN_INDEX = 5;
	
	/**
	 * File that this Item represents an Ignored Scannin Result of.
	 */
	private ConnectionPath file;
	/**
	 * Line number of the IgnoreSourceScanResult
	 */
	private int line;
	/**
	 * Error ID of the IgnoreSourceScanResult
	 */
	private String id;
	/**
	 * Error Description of the IgnoreSourceScanResult
	 */
	private String description;
	
  /** 
   * ID of the marker
   */
	private long objectID;

	String columnRange;
	
	/**
	 * Constructor
	 * @param marker marker that represents a source scan result
	 */
	public IgnoreTableItem(IMarker marker){
		file = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
		// Missing attributes fall back to line -1, empty id and description, and columns 0.
		line = marker.getAttribute("lineNumber", -1);
		id = marker.getAttribute("id", "");
		description = marker.getAttribute(IMarker.MESSAGE, "");
		objectID = marker.getId();
		//column range
		 int startColumn = marker.getAttribute("relativeStartColumn", 0);
		 int endColumn = marker.getAttribute("relativeEndColumn", 0);
		 columnRange = "";
		 // Equal start and end give "5". A negative end gives the open range "5-". Otherwise the
		 // result is "5-9". With both columns missing it is "0".
		 if(startColumn == endColumn){
		   columnRange = new StringBuilder(String.valueOf(startColumn)).toString();
		 }
		 else if (endColumn < 0){
		   columnRange = new StringBuilder(String.valueOf(startColumn)).append("-").toString();		   
		 }
		 else {
       columnRange = new StringBuilder(String.valueOf(startColumn)).append("-").append(endColumn).toString();
         
		 } 
	}

	
	/**
	 * Using the values stored with this Item, set the item's displayed values.
	 * @param item TableItem to set the values
	 */
	public void setRowValues(TableItem item){
		// A null item is ignored.
		if (item != null){
			String fileName = file.getFilter();
			String location = ConnectionPath.getParentPath(file.getDisplayName());
			
			item.setText(FILE_NAME_COLUMN_INDEX, fileName);
			item.setText(FILE_LOCATION_COLUMN_INDEX, location);
			item.setText(LINE_COLUMN_INDEX, new StringBuilder(String.valueOf(line)).toString());
			item.setText(COLUMN_RANGE_COLUMN_INDEX, columnRange);
			item.setText(ERROR_ID_COLUMN_INDEX, id);
			item.setText(ERROR_DESC_COLUMN_INDEX, description);
			// The marker ID, boxed as a Long, is what isEqual compares rows against.
			item.setData(new Long(objectID));
		}
	}
	

	/**
	 * Returns true if an IMarker and a TableItem represent the same IgnoreSourceScanResult
	 * @param marker - the storable representation of an IgnoreSourceScanResult
	 * @param item - the TableItem in the List
	 * @return true if they represent the same IgnoreSourceScanResult
	 */
	public static boolean isEqual(IMarker marker, TableItem item){
		// Matches by marker ID only. A null marker, a null item, or row data that is not a Long
		// gives false.
		boolean equal = false;
		
		if (marker != null){
		 
      //Get the marker's ID
      long markerID = marker.getId();

		  if (item != null && item.getData() instanceof Long){
        long tableMarkerID = ((Long)item.getData()).longValue();
        if(markerID == tableMarkerID) equal = true;
      }
    }
		
		return equal;	
	}
}
