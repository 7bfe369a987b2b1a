/*
 * Orders load list file entries in the table by the text of one chosen column. The table composite
 * sets the column key on each header click. compare then reads that field from both entries and
 * compares the two strings in the current direction.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class TPFMakeLoadFileTableSorter extends ViewerComparator
{
	/**
	 * Empty until a header is clicked. An empty key matches no branch, so compare returns 0 and
	 * the rows keep their order.
	 */
	private String columnType = "";
	private boolean isAscending = true;
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		TPFMakeLoadFileEntry entry1 = (TPFMakeLoadFileEntry) e1;
		TPFMakeLoadFileEntry entry2 = (TPFMakeLoadFileEntry) e2;
		String s1 = "";
		String s2 = "";
		
		if (columnType.equals("LOAD_LIST_FILE_SRC_PATH_COL")) {
			s1 = entry1.getSourcePath();
			s2 = entry2.getSourcePath();
		} else if (columnType.equals("LOAD_LIST_FILE_TARGET_PATH_COL")) {
			s1 = entry1.getTargetPath();
			s2 = entry2.getTargetPath();
		} else if (columnType.equals("LOAD_LIST_FILE_PERMISSION_COL")) {
			s1 = entry1.getPermission();
			s2 = entry2.getPermission();
		} else if (columnType.equals("LOAD_LIST_FILE_OWNER_COL")) {
			s1 = entry1.getOwner();
			s2 = entry2.getOwner();
		} else if (columnType.equals("LOAD_LIST_FILE_GROUP_COL")) {
			s1 = entry1.getGroup();
			s2 = entry2.getGroup();
		} else if (columnType.equals("LOAD_LIST_FILE_DATA_TYPE_COL")) {
			s1 = entry1.getSourceFileDataType();
			s2 = entry2.getSourceFileDataType();
		} else if (columnType.equals("LOAD_LIST_FILE_SYS_ALLOC_COL")) {
			s1 = entry1.getSystemAllocation();
			s2 = entry2.getSystemAllocation();
		} else if (columnType.equals("LOAD_LIST_FILE_FUNC_SWITCH_COL")) {
			s1 = entry1.getFunctionSwitch();
			s2 = entry2.getFunctionSwitch();
		} else if (columnType.equals("LOAD_LIST_FILE_LOAD_INDICATOR")) {
			s1 = entry1.getLoadIndicator();
			s2 = entry2.getLoadIndicator();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_1_COL")) {
			s1 = entry1.getUserValue1();
			s2 = entry2.getUserValue1();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_2_COL")) {
			s1 = entry1.getUserValue2();
			s2 = entry2.getUserValue2();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_3_COL")) {
			s1 = entry1.getUserValue3();
			s2 = entry2.getUserValue3();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_4_COL")) {
			s1 = entry1.getUserValue4();
			s2 = entry2.getUserValue4();
		} else if (columnType.equals("LOAD_LIST_FILE_SIDCODE_COL")) {
			s1 = entry1.getSidCode();
			s2 = entry2.getSidCode();
		}
				
		// String.compareTo is case-sensitive by character code. For example, "Zeta" sorts before
		// "alpha" because 'Z' is 90 and 'a' is 97.
		if (isAscending) {	
			return s1.compareTo(s2);
		}
		else {
			// Swapping the arguments reverses the order by flipping the sign of the result.
			return s2.compareTo(s1);
		}
	}
	
	/**
	 * If the column type being sorted by has not changed, then switch the direction
	 * we are sorting from ascending to descending or vice versa.
	 * 
	 * @param columnType The column type being sorted by
	 */
	public void setColumnToSortBy(String columnType)
	{
		// Example: clicking source path sorts ascending, clicking it again sorts descending, and
		// then clicking owner sorts ascending again.
		if (this.columnType.equals(columnType)) {
			isAscending = !isAscending;
		}
		else {
			isAscending = true;
		}
		// Stored after the check so the next call compares against this key.
		this.columnType = columnType;
	}

}
