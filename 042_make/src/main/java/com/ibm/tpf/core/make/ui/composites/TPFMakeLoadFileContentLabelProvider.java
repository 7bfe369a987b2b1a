/*
 * Supplies the cell text for a table of load list file entries, with no images and no listeners. A
 * version number picks one of two ordered lists of column keys from ITPFMakeConstants.
 * getColumnText turns a column index into a key through that list, then reads the matching field
 * of the TPFMakeLoadFileEntry row. The list must line up with the table's columns, so the owning
 * table composite passes this provider the same version whenever it rebuilds its columns.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TPFMakeLoadFileContentLabelProvider implements ITableLabelProvider 
{
	/**
	 * Column keys in display order, where index i names the field shown in table column i. It
	 * stays unset until setColumnOrder receives version 1 or 2.
	 */
	private ArrayList<String> orderedColumns;
	
	public TPFMakeLoadFileContentLabelProvider(int version) {
		setVersion(version);
	}
	
	/**
	 * These are two separate ifs, not else-if. Any version other than 1 or 2 leaves the current
	 * list untouched.
	 */
	private void setColumnOrder(int version) 
	{
		if (version == 1) {
			orderedColumns = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V1;
		}
		if (version == 2) {
			orderedColumns = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V2;			
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		// no images for this table
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex)
	{
		// The text stays empty when the key matches none of the branches below, so an unknown key
		// gives a blank cell rather than an error.
		String columnText = "";
		// The viewer's input must hold only TPFMakeLoadFileEntry objects; any other element fails
		// this cast.
		TPFMakeLoadFileEntry fileEntry = (TPFMakeLoadFileEntry) element;
		// columnIndex must be below the list size. That holds when the table's columns were built
		// from this same list.
		String columnType = orderedColumns.get(columnIndex);
		
		if (columnType.equals("LOAD_LIST_FILE_SRC_PATH_COL")) {
			columnText = fileEntry.getSourcePath();
		} else if (columnType.equals("LOAD_LIST_FILE_TARGET_PATH_COL")) {
			columnText = fileEntry.getTargetPath();
		} else if (columnType.equals("LOAD_LIST_FILE_PERMISSION_COL")) {
			columnText = fileEntry.getPermission();
		} else if (columnType.equals("LOAD_LIST_FILE_OWNER_COL")) {
			columnText = fileEntry.getOwner();
		} else if (columnType.equals("LOAD_LIST_FILE_GROUP_COL")) {
			columnText = fileEntry.getGroup();
		} else if (columnType.equals("LOAD_LIST_FILE_DATA_TYPE_COL")) {
			columnText = fileEntry.getSourceFileDataType();
		} else if (columnType.equals("LOAD_LIST_FILE_SYS_ALLOC_COL")) {
			columnText = fileEntry.getSystemAllocation();
		} else if (columnType.equals("LOAD_LIST_FILE_FUNC_SWITCH_COL")) {
			columnText = fileEntry.getFunctionSwitch();
		} else if (columnType.equals("LOAD_LIST_FILE_LOAD_INDICATOR")) {
			columnText = fileEntry.getLoadIndicator();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_1_COL")) {
			columnText = fileEntry.getUserValue1();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_2_COL")) {
			columnText = fileEntry.getUserValue2();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_3_COL")) {
			columnText = fileEntry.getUserValue3();
		} else if (columnType.equals("LOAD_LIST_FILE_USER_4_COL")) {
			columnText = fileEntry.getUserValue4();
		} else if (columnType.equals("LOAD_LIST_FILE_SIDCODE_COL")) {
			columnText = fileEntry.getSidCode();
		}
		
		return columnText;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener)
	{
		// no listeners for this table
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose()
	{
		// nothing to dispose of
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		// No property change on an entry is reported as affecting a label, so a changed entry
		// shows its new text only after the viewer refreshes it.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener)
	{
		// no listeners for this table
	}
	
	/**
	 * Change which set of columns is visible and which is not visible.
	 * 
	 * @param version The version of the set of columns that should be visible.
	 */
	public void setVersion(int version)
	{
		// This only switches the key list. The caller must also rebuild the table columns, as
		// refreshTableLayout does, or the indices map to the wrong fields.
		setColumnOrder(version);	
	}

}
