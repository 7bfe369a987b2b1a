/*
 * Orders compare records in a JFace viewer by one chosen criterion: case-insensitive name, or the
 * record's maximum size or source percentage, highest first. The criterion is set through
 * setSortCriteria before the viewer sorts. With no criterion, or when either element is not an
 * ICCVSCompareRecord, compare returns 0 and leaves that pair's order to the viewer.
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.ICCVSCompareRecord;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Compare composite viewer sorter.  Can be used for sorting by name, size percentage, or source percentage
 */
public class CodeCoverageCompareEditorSorter extends ViewerSorter {

    public enum CodeCoverageCompareEditorSorterCriteria {
        NAME,
        SIZE_PERCENTAGE,
        SOURCE_PERCENTAGE
    }

    /**
     * Null until setSortCriteria is called; compare treats null as no ordering at all.
     */
    private CodeCoverageCompareEditorSorterCriteria currentCriteria = null;

    private int sessionID = -1;

    private boolean isShowingDeltas = false;

    public void setSortCriteria(CodeCoverageCompareEditorSorterCriteria criteria) {
        currentCriteria = criteria;
    }

    public CodeCoverageCompareEditorSorterCriteria getSortCriteria() {
        return currentCriteria;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public void setIsShowingDeltas(boolean isShowingDeltas) {
        this.isShowingDeltas = isShowingDeltas;
    }

    /**
     * Reversed three-way comparison, so larger values sort first; for example getSign(40, 75)
     * returns 1, which places the record with 75 ahead of the one with 40, and equal values give
     * 0.
     */
    private int getSign(int val1, int val2) {
        int result = 0;
        if (val1 < val2) {
            result = 1;
        } else if (val1 > val2) {
            result = -1;
        }
        return result;
    }

    public int compare(Viewer viewer, Object e1, Object e2) {
        int result = 0;
        // sort by name
        if (currentCriteria == CodeCoverageCompareEditorSorterCriteria.NAME) {
            if ((e1 instanceof ICCVSCompareRecord)  && (e2 instanceof ICCVSCompareRecord)) {
                String name1 = ((ICCVSCompareRecord)e1).getName();
                String name2 = ((ICCVSCompareRecord)e2).getName();
                if ((name1 != null) && (name2 != null)) {
                    // Both names are upper-cased so case is ignored; if either name is null the
                    // pair compares as equal.
                    result = name1.toUpperCase().compareTo(name2.toUpperCase());
                }
            }
        }
        // sort by size percentage
        else if (currentCriteria == CodeCoverageCompareEditorSorterCriteria.SIZE_PERCENTAGE) {
            if ((e1 instanceof ICCVSCompareRecord) && (e2 instanceof ICCVSCompareRecord)) {
                ICCVSCompareRecord record1 = (ICCVSCompareRecord)e1;
                ICCVSCompareRecord record2 = (ICCVSCompareRecord)e2;
                int size1 = record1.getMaxSizePct();
                int size2 = record2.getMaxSizePct();
                // Going through getSign gives descending order, so the largest size percentage is
                // listed first.
                result = getSign(size1, size2);
            }
        }
        // sort by source percentage
        else if (currentCriteria == CodeCoverageCompareEditorSorterCriteria.SOURCE_PERCENTAGE) {
            if ((e1 instanceof ICCVSCompareRecord) && (e2 instanceof ICCVSCompareRecord)) {
                ICCVSCompareRecord record1 = (ICCVSCompareRecord)e1;
                ICCVSCompareRecord record2 = (ICCVSCompareRecord)e2;
                int src1 = record1.getMaxSrcPct();
                int src2 = record2.getMaxSrcPct();
                // Same descending rule as the size criterion, applied to the source percentage.
                result = getSign(src1, src2);
            }
        }
        return result;
    }

}
