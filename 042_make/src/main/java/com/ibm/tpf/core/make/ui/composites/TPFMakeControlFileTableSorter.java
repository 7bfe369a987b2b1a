/*
 * Orders control file entries in a viewer by the column named in columnType, ascending or
 * descending. setColumnToSortBy records each column click: clicking the same column again reverses
 * the direction, and clicking a new column resets it to ascending. compare maps the column name to
 * one field of each entry. It compares the number of passes as integers and every other field as
 * text, using the string form of boolean fields.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeControlFileEntry;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class TPFMakeControlFileTableSorter extends ViewerComparator 
{
	/**
	 * The empty start value matches no column, so the first column chosen always sorts ascending.
	 */
	private String columnType = ""; //$NON-NLS-1$
	
	private boolean isAscending = true;
	
    public int compare(Viewer viewer, Object e1, Object e2) 
    {
    	// Both elements must be TPFMakeControlFileEntry instances; any other type makes the cast
    	// throw ClassCastException.
    	TPFMakeControlFileEntry entry1 = (TPFMakeControlFileEntry)e1;
    	TPFMakeControlFileEntry entry2 = (TPFMakeControlFileEntry)e2;
    	// When the column name matches no branch, both values stay empty and compareTo returns 0,
    	// so every pair counts as equal.
    	String s1 = ""; //$NON-NLS-1$
    	String s2 = ""; //$NON-NLS-1$
    	
    	if(columnType.equals("PROGRAM_NAME_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getProgramName();
    		s2 = entry2.getProgramName();
    	}
    	else if(columnType.equals("PROGRAM_TYPE_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getProgramType();
    		s2 = entry2.getProgramType();
    	}    	
    	else if (columnType.equals("MAKEFILE_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getMakefileName();
    		s2 = entry2.getMakefileName();
    	}
    	else if(columnType.equals("BUILD_PASSES_COL")) //$NON-NLS-1$
    	{
    		// The number of passes is the only column compared as a number, so 10 comes after 9
    		// rather than before it as text would. Ascending order returns entry1 minus entry2;
    		// for example, 2 and 5 give -3, which puts the entry with 2 passes first.
    		if (isAscending)
    		{
    			return entry1.getNumPasses() - entry2.getNumPasses();
    		}
    		else 
    		{
    			return entry2.getNumPasses() - entry1.getNumPasses();
    		}
    	}
    	else if (columnType.equals("SYSTEM_ALLOCATION_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getSystemAllocation();
    		s2 = entry2.getSystemAllocation();
    	}
    	else if(columnType.equals("OBJECT_SHIPPABLE_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getObjShippable();
    		s2 = entry2.getObjShippable();
    	}
    	else if(columnType.equals("FUNCTION_SWITCH_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getFunctionSwitch();
    		s2 = entry2.getFunctionSwitch();
    	}
    	else if(columnType.equals("LOADABLE_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getLoadable();
    		s2 = entry2.getLoadable();
    	}   
    	else if(columnType.equals("STUB_GENERATION_COL")) //$NON-NLS-1$
    	{
    		// Boolean flags are compared as the strings false and true, so ascending order puts
    		// false entries before true ones.
    		s1 = Boolean.toString(entry1.isStubGeneration());
    		s2 = Boolean.toString(entry2.isStubGeneration());
    	}   
    	else if(columnType.equals("PRELOAD_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getPreload();
    		s2 = entry2.getPreload();
    	}   
    	else if(columnType.equals("DEBUG_TRACE_COL")) //$NON-NLS-1$
    	{
    		s1 = Boolean.toString(entry1.isDebugTrace());
    		s2 = Boolean.toString(entry2.isDebugTrace());
    	}   
    	else if(columnType.equals("TIMEOUT_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getTimeout();
    		s2 = entry2.getTimeout();
    	}   
    	else if(columnType.equals("AFFINITY_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getAffinity();
    		s2 = entry2.getAffinity();
    	}   
    	else if(columnType.equals("DUMP_GROUP_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getDumpGroup();
    		s2 = entry2.getDumpGroup();
    	}   
    	else if(columnType.equals("TRACE_GROUP_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getTraceGroup();
    		s2 = entry2.getTraceGroup();
    	}   
    	else if(columnType.equals("BYPASS_AUTH_COL")) //$NON-NLS-1$
    	{
    		s1 = Boolean.toString(entry1.getByPassAuth());
    		s2 = Boolean.toString(entry2.getByPassAuth());
    	}   
    	else if(columnType.equals("RESTRICTED_MACROS_COL")) //$NON-NLS-1$
    	{
    		s1 = Boolean.toString(entry1.isRestricted());
    		s2 = Boolean.toString(entry2.isRestricted());
    	}   
    	else if(columnType.equals("MONTC_MACRO_COL")) //$NON-NLS-1$
    	{
    		s1 = Boolean.toString(entry1.isIssueMONTCMacro());
    		s2 = Boolean.toString(entry2.isIssueMONTCMacro());
    	}   
    	else if(columnType.equals("KEY0_MACRO_COL")) //$NON-NLS-1$
    	{
    		s1 = Boolean.toString(entry1.isIssueKey0Macro());
    		s2 = Boolean.toString(entry2.isIssueKey0Macro());
    	}   
    	else if(columnType.equals("COMMON_BLOCK_COL")) //$NON-NLS-1$
    	{
    		s1 = Boolean.toString(entry1.isCommonBlock());
    		s2 = Boolean.toString(entry2.isCommonBlock());
    	}   
    	else if(columnType.equals("USER_AUTH_1_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth1();
    		s2 = entry2.getUserAuth1();
    	}
    	else if(columnType.equals("USER_AUTH_2_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth2();
    		s2 = entry2.getUserAuth2();
    	}
    	else if(columnType.equals("USER_AUTH_3_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth3();
    		s2 = entry2.getUserAuth3();
    	}
    	else if(columnType.equals("USER_AUTH_4_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth4();
    		s2 = entry2.getUserAuth4();
    	}
    	else if(columnType.equals("USER_AUTH_5_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth5();
    		s2 = entry2.getUserAuth5();
    	}
    	else if(columnType.equals("USER_AUTH_6_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth6();
    		s2 = entry2.getUserAuth6();
    	}
    	else if(columnType.equals("USER_AUTH_7_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth7();
    		s2 = entry2.getUserAuth7();
    	}
    	else if(columnType.equals("USER_AUTH_8_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getUserAuth8();
    		s2 = entry2.getUserAuth8();
    	}
    	else if(columnType.equals("CUSTOM_USER_1_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getCustomUser1();
    		s2 = entry2.getCustomUser1();
    	}
    	else if(columnType.equals("CUSTOM_USER_2_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getCustomUser2();
    		s2 = entry2.getCustomUser2();
    	}
    	else if(columnType.equals("CUSTOM_USER_3_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getCustomUser3();
    		s2 = entry2.getCustomUser3();
    	}    	
    	else if(columnType.equals("CUSTOM_USER_4_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getCustomUser4();
    		s2 = entry2.getCustomUser4();
    	}   
    	else if(columnType.equals("TIME_SLICE_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getTimeslice();
    		s2 = entry2.getTimeslice();
    	}       	
    	else if(columnType.equals("SIDCODE_COL")) //$NON-NLS-1$
    	{
    		s1 = entry1.getSidCode();
    		s2 = entry2.getSidCode();
    	}
    	
    	// Descending order swaps the operands instead of negating the result. For example, with
    	// program names ABC and XYZ it returns a positive value, which puts XYZ first.
    	if(isAscending)
    	{
    		return s1.compareTo(s2);
    	}
    	else
    	{
    		return s2.compareTo(s1);
    	}
    }
    
    /**
     * Called with the column key each time a column is selected. Selecting PROGRAM_NAME_COL three
     * times in a row gives ascending, then descending, then ascending again. Switching to another
     * column always starts that column in ascending order.
     */
    public void setColumnToSortBy(String columnType)
    {   
    	// The test uses the old column before it is overwritten, so this assignment must stay
    	// after the check.
    	if(this.columnType.equals(columnType)) 
    	{
    		isAscending = !isAscending;
    	}
    	else
    	{
    		isAscending = true;
    	}
    	
    	this.columnType = columnType;    	
    }
}
