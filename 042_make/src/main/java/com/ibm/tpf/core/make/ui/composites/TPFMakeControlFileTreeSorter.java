package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeControlFileEntry;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * This class is used to sort the data in the control file tree viewer.
 * Programs are sorted by one column at a time.  Control file names are
 * sorted in build list order when a build list is set, otherwise
 * alphabetically.
 */
public class TPFMakeControlFileTreeSorter extends ViewerSorter {
    
    // the column the data is being sorted by
    private String columnType = ""; //$NON-NLS-1$
    
    // the sort order
    private boolean isAscending = true;
    
    // this contains the names in the order they're to be built, if applicable
    private Vector<String> buildList;
    
    /**
     * Entries are compared on the column last set through setColumnToSortBy, and control file
     * names by build list or name. Mixed or other element pairs compare equal.
     */
    public int compare(Viewer viewer, Object e1, Object e2) {
        
        // With no column set, or a tag not matched below, both stay empty and entries compare
        // equal.
        String s1 = ""; //$NON-NLS-1$
        String s2 = ""; //$NON-NLS-1$
        
        // if we have 2 elements to compare, they are TPF programs
        if (e1 instanceof TPFMakeControlFileEntry &&
            e2 instanceof TPFMakeControlFileEntry) {
            
            TPFMakeControlFileEntry entry1 = (TPFMakeControlFileEntry) e1;
            TPFMakeControlFileEntry entry2 = (TPFMakeControlFileEntry) e2;
            
            if (columnType.equals("PROGRAM_NAME_COL")) { //$NON-NLS-1$
                s1 = entry1.getProgramName();
                s2 = entry2.getProgramName();
            } else if (columnType.equals("PROGRAM_TYPE_COL")) { //$NON-NLS-1$
                s1 = entry1.getProgramType();
                s2 = entry2.getProgramType();
            } else if (columnType.equals("MAKEFILE_COL")) { //$NON-NLS-1$
                s1 = entry1.getMakefileName();
                s2 = entry2.getMakefileName();
            } else if (columnType.equals("BUILD_PASSES_COL")) { //$NON-NLS-1$
                if (isAscending) {
                    // Build passes compare as numbers, not text, so 2 sorts before 10. Descending
                    // order swaps the operands.
                    return (entry1.getNumPasses() - entry2.getNumPasses());
                } else {
                    return (entry2.getNumPasses() - entry1.getNumPasses());
                }
            } else if (columnType.equals("SYSTEM_ALLOCATION_COL")) { //$NON-NLS-1$
                s1 = entry1.getSystemAllocation();
                s2 = entry2.getSystemAllocation();
            } else if (columnType.equals("OBJECT_SHIPPABLE_COL")) { //$NON-NLS-1$
                s1 = entry1.getObjShippable();
                s2 = entry2.getObjShippable();
            } else if (columnType.equals("FUNCTION_SWITCH_COL")) { //$NON-NLS-1$
                s1 = entry1.getFunctionSwitch();
                s2 = entry2.getFunctionSwitch();
            } else if (columnType.equals("LOADABLE_COL")) { //$NON-NLS-1$
                s1 = entry1.getLoadable();
                s2 = entry2.getLoadable();
            } else if (columnType.equals("STUB_GENERATION_COL")) { //$NON-NLS-1$
                // Booleans compare as text, so "false" sorts before "true" in ascending order.
                s1 = Boolean.toString(entry1.isStubGeneration());
                s2 = Boolean.toString(entry2.isStubGeneration());
            } else if (columnType.equals("PRELOAD_COL")) { //$NON-NLS-1$
                s1 = entry1.getPreload();
                s2 = entry2.getPreload();
            } else if (columnType.equals("DEBUG_TRACE_COL")) { //$NON-NLS-1$
                s1 = Boolean.toString(entry1.isDebugTrace());
                s2 = Boolean.toString(entry2.isDebugTrace());
            } else if (columnType.equals("TIMEOUT_COL")) { //$NON-NLS-1$
                s1 = entry1.getTimeout();
                s2 = entry2.getTimeout();
            } else if (columnType.equals("AFFINITY_COL")) { //$NON-NLS-1$
                s1 = entry1.getAffinity();
                s2 = entry2.getAffinity();
            } else if (columnType.equals("DUMP_GROUP_COL")) { //$NON-NLS-1$
                s1 = entry1.getDumpGroup();
                s2 = entry2.getDumpGroup();
            } else if (columnType.equals("TRACE_GROUP_COL")) { //$NON-NLS-1$
                s1 = entry1.getTraceGroup();
                s2 = entry2.getTraceGroup();
            } else if (columnType.equals("BYPASS_AUTH_COL")) { //$NON-NLS-1$
                s1 = Boolean.toString(entry1.getByPassAuth());
                s2 = Boolean.toString(entry2.getByPassAuth());
            } else if (columnType.equals("RESTRICTED_MACROS_COL")) { //$NON-NLS-1$
                s1 = Boolean.toString(entry1.isRestricted());
                s2 = Boolean.toString(entry2.isRestricted());
            } else if (columnType.equals("MONTC_MACRO_COL")) { //$NON-NLS-1$
                s1 = Boolean.toString(entry1.isIssueMONTCMacro());
                s2 = Boolean.toString(entry2.isIssueMONTCMacro());
            } else if (columnType.equals("KEY0_MACRO_COL")) { //$NON-NLS-1$
                s1 = Boolean.toString(entry1.isIssueKey0Macro());
                s2 = Boolean.toString(entry2.isIssueKey0Macro());
            } else if (columnType.equals("COMMON_BLOCK_COL")) { //$NON-NLS-1$
                s1 = Boolean.toString(entry1.isCommonBlock());
                s2 = Boolean.toString(entry2.isCommonBlock());
            } else if (columnType.equals("USER_AUTH_1_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth1();
                s2 = entry2.getUserAuth1();
            } else if (columnType.equals("USER_AUTH_2_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth2();
                s2 = entry2.getUserAuth2();
            } else if (columnType.equals("USER_AUTH_3_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth3();
                s2 = entry2.getUserAuth3();
            } else if (columnType.equals("USER_AUTH_4_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth4();
                s2 = entry2.getUserAuth4();
            } else if (columnType.equals("USER_AUTH_5_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth5();
                s2 = entry2.getUserAuth5();
            } else if (columnType.equals("USER_AUTH_6_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth6();
                s2 = entry2.getUserAuth6();
            } else if (columnType.equals("USER_AUTH_7_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth7();
                s2 = entry2.getUserAuth7();
            } else if (columnType.equals("USER_AUTH_8_COL")) { //$NON-NLS-1$
                s1 = entry1.getUserAuth8();
                s2 = entry2.getUserAuth8();
            } else if (columnType.equals("CUSTOM_USER_1_COL")) { //$NON-NLS-1$
                s1 = entry1.getCustomUser1();
                s2 = entry2.getCustomUser1();
            } else if (columnType.equals("CUSTOM_USER_2_COL")) { //$NON-NLS-1$
                s1 = entry1.getCustomUser2();
                s2 = entry2.getCustomUser2();
            } else if (columnType.equals("CUSTOM_USER_3_COL")) { //$NON-NLS-1$
                s1 = entry1.getCustomUser3();
                s2 = entry2.getCustomUser3();
            } else if (columnType.equals("CUSTOM_USER_4_COL")) { //$NON-NLS-1$
                s1 = entry1.getCustomUser4();
                s2 = entry2.getCustomUser4();
            } else if (columnType.equals("TIME_SLICE_COL")) { //$NON-NLS-1$
                s1 = entry1.getTimeslice();
                s2 = entry2.getTimeslice();
            } else if (columnType.equals("SIDCODE_COL")) { //$NON-NLS-1$
                s1 = entry1.getSidCode();
                s2 = entry2.getSidCode();
            }
            
            // Descending order swaps the arguments instead of negating the result.
            if (isAscending) {
                return s1.compareTo(s2);
            } else {
                return s2.compareTo(s1);
            }
        }
        
        // otherwise, both are control file names
        else if ((e1 instanceof String) && 
                 (e2 instanceof String)) {
            s1 = (String) e1;
            s2 = (String) e2;
            
            // sort by build order if a build list is set, otherwise alphabetize.
            if (buildList != null && !buildList.isEmpty()) {
                // indexOf gives -1 for names not in the list, so unlisted names sort before all
                // listed ones and compare equal to each other. With list [b.cntl, a.cntl],
                // compare(a.cntl, b.cntl) is 1 - 0 = 1, so b.cntl comes first.
                return (buildList.indexOf(s1) - buildList.indexOf(s2));
            } else {
                // A null or empty build list falls back to plain String ordering, which is case
                // sensitive.
                return s1.compareTo(s2);
            }
        }
        
        // A String paired with an entry, or any other pair, is treated as equal.
        return 0;
    }

	/**
	 * Selecting the current column again flips the order, and a new column starts ascending. For
	 * example, A gives ascending, A again gives descending, then B gives ascending. Since
	 * columnType starts empty, the first real tag always sorts ascending.
	 */
	public void setColumnToSortBy(String sortTag) {
		
		// if we are sorting by the same column, just flip the sort order
		if (columnType.equals(sortTag)) {
			isAscending = !isAscending;
		}
		// if being sorted by a new column, force sort order to ascending
		else {
			isAscending = true;
		}
		
		columnType = sortTag;
	}
	
	/**
	 * The vector passed in is kept as is, not copied. Null or empty means alphabetical order for
	 * control file names.
	 */
	public void setBuildList(Vector<String> bList) {
		buildList = bList;
	}

}
