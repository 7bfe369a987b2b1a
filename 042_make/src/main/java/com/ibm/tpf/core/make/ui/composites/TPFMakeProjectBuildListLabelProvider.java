/*
 * Supplies the cell text for a table of build control file entries, with no images and no
 * listeners. A version number picks one of two ordered lists of column keys from
 * ITPFMakeConstants. getColumnText maps a column index to a key through that list and reads the
 * matching field of the TPFMakeControlFileEntry row. Text fields are shown as returned, the pass
 * count as a decimal string, and the flag fields as "true" or "false".
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class TPFMakeProjectBuildListLabelProvider implements ITableLabelProvider 
{
	/**
	 * Holds the last version passed to setVersion; it is read only to pick the column list.
	 */
	private int version = 1;
	/**
	 * Column keys in display order, where index i names the field shown in column i. The list
	 * stays unset until version 1 or 2 is given.
	 */
	private ArrayList<String> orderedColumns;
	
	public TPFMakeProjectBuildListLabelProvider(int version) {
		setVersion(version);
	}
	
	/**
	 * Versions other than 1 and 2 leave the current list in place, so a provider constructed with
	 * another version has no list for getColumnText.
	 */
	private void setColumnOrder(int version) 
	{
		if (version == 1) {
			orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
		} else if (version == 2) {
			orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V2;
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
		// The text stays empty when the key matches no branch, which gives a blank cell.
		String columnText = "";
		// Every element of the viewer's input must be a TPFMakeControlFileEntry; anything else
		// fails this cast.
		TPFMakeControlFileEntry fileEntry = (TPFMakeControlFileEntry) element;
		// columnIndex must be below the list size. That holds only if the table's columns were
		// created from the same version's list.
		String columnType = orderedColumns.get(columnIndex);
		
		if (columnType.equals("PROGRAM_NAME_COL")) {
			columnText = fileEntry.getProgramName();
		} else if (columnType.equals("PROGRAM_TYPE_COL")) {
			columnText = fileEntry.getProgramType();
		} else if (columnType.equals("MAKEFILE_COL")) {
			columnText = fileEntry.getMakefileName();
		} else if (columnType.equals("BUILD_PASSES_COL")) {
			// The pass count is the one integer column; for example, 3 becomes "3".
			columnText = Integer.toString(fileEntry.getNumPasses());
		} else if (columnType.equals("SYSTEM_ALLOCATION_COL")) {
			columnText = fileEntry.getSystemAllocation();
		} else if (columnType.equals("OBJECT_SHIPPABLE_COL")) {
			columnText = fileEntry.getObjShippable();
		} else if (columnType.equals("FUNCTION_SWITCH_COL")) {
			columnText = fileEntry.getFunctionSwitch();
		} else if (columnType.equals("LOADABLE_COL")) {
			columnText = fileEntry.getLoadable();
		} else if (columnType.equals("STUB_GENERATION_COL")) {
			// Flag columns go through Boolean.toString, so a set flag shows as "true" and a clear
			// one as "false", never as a blank.
			columnText = Boolean.toString(fileEntry.isStubGeneration());
		} else if (columnType.equals("PRELOAD_COL")) {
			columnText = fileEntry.getPreload();
		} else if (columnType.equals("DEBUG_TRACE_COL")) {
			columnText = Boolean.toString(fileEntry.isDebugTrace());
		} else if (columnType.equals("TIMEOUT_COL")) {
			columnText = fileEntry.getTimeout();
		} else if (columnType.equals("AFFINITY_COL")) {
			columnText = fileEntry.getAffinity();
		} else if (columnType.equals("DUMP_GROUP_COL")) {
			columnText = fileEntry.getDumpGroup();
		} else if (columnType.equals("TRACE_GROUP_COL")) {
			columnText = fileEntry.getTraceGroup();
		} else if (columnType.equals("BYPASS_AUTH_COL")) {
			columnText = Boolean.toString(fileEntry.getByPassAuth());
		} else if (columnType.equals("RESTRICTED_MACROS_COL")) {
			columnText = Boolean.toString(fileEntry.isRestricted());
		} else if (columnType.equals("MONTC_MACRO_COL")) {
			columnText = Boolean.toString(fileEntry.isIssueMONTCMacro());
		} else if (columnType.equals("KEY0_MACRO_COL")) {
			columnText = Boolean.toString(fileEntry.isIssueKey0Macro());
		} else if (columnType.equals("COMMON_BLOCK_COL")) {
			columnText = Boolean.toString(fileEntry.isCommonBlock());
		} else if (columnType.equals("USER_AUTH_1_COL")) {
			columnText = fileEntry.getUserAuth1();
		} else if (columnType.equals("USER_AUTH_2_COL")) {
			columnText = fileEntry.getUserAuth2();
		} else if (columnType.equals("USER_AUTH_3_COL")) {
			columnText = fileEntry.getUserAuth3();
		} else if (columnType.equals("USER_AUTH_4_COL")) {
			columnText = fileEntry.getUserAuth4();
		} else if (columnType.equals("USER_AUTH_5_COL")) {
			columnText = fileEntry.getUserAuth5();
		} else if (columnType.equals("USER_AUTH_6_COL")) {
			columnText = fileEntry.getUserAuth6();
		} else if (columnType.equals("USER_AUTH_7_COL")) {
			columnText = fileEntry.getUserAuth7();
		} else if (columnType.equals("USER_AUTH_8_COL")) {
			columnText = fileEntry.getUserAuth8();
		} else if (columnType.equals("CUSTOM_USER_1_COL")) {
			columnText = fileEntry.getCustomUser1();
		} else if (columnType.equals("CUSTOM_USER_2_COL")) {
			columnText = fileEntry.getCustomUser2();
		} else if (columnType.equals("CUSTOM_USER_3_COL")) {
			columnText = fileEntry.getCustomUser3();
		} else if (columnType.equals("CUSTOM_USER_4_COL")) {
			columnText = fileEntry.getCustomUser4();
		} else if (columnType.equals("TIME_SLICE_COL")) {
			columnText = fileEntry.getTimeslice();
		} else if (columnType.equals("SIDCODE_COL")) {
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
		// No property change is reported as affecting a label, so an edited entry updates only
		// when the viewer refreshes it.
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
		this.version = version;
		// This only swaps the key list. The table's columns must be rebuilt for the same version,
		// or the indices point at the wrong fields.
		setColumnOrder(this.version);	
	}

}
