/*
 * Orders report filters by name in one of three modes that toggleMode cycles through: 0 keeps the
 * viewer's input order, 1 sorts names ascending and 2 sorts them descending. In modes 1 and 2,
 * pairs that are not both ReportFilter instances fall through to the default ViewerSorter
 * comparison.
 */
package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Basic filter view sorter that support toggle state ordering.
 */
public class ReporFiltertViewerSorter extends ViewerSorter {

    private int mode = 0;

    public int compare(Viewer viewer, Object e1, Object e2) {
        // default order
        if (mode == 0)
            return 0;
        // ascending
        if (mode == 1) {
            if ((e1 instanceof ReportFilter) && (e2 instanceof ReportFilter)) {
                return ((ReportFilter) e1).getName().compareTo(((ReportFilter) e2).getName());
            }
        }
        // descending
        else if (mode == 2) {
            if ((e1 instanceof ReportFilter) && (e2 instanceof ReportFilter)) {
                // Descending order flips the sign of the name comparison: "A" against "B" compares
                // negative, so this returns 1 and "B" is placed first.
                int ret = ((ReportFilter) e1).getName().compareTo(((ReportFilter) e2).getName());
                if (ret == 0) {
                    return ret;
                }
                else if (ret < 0) {
                    return 1;
                }
                else {
                    return -1;
                }
            }
        }
        return super.compare(viewer, e1, e2);
    }
    
    
    public void toggleMode(){
        if (mode < 2) {
            mode++;
        }
        else {
            mode = 0;
        }
    }
}
