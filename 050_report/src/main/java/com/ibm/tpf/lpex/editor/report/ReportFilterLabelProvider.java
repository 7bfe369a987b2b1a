/*
 * Labels each report filter in JFace viewers with its name; any other element gets the base
 * provider's text.
 */
package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Report filters are labelled by their names.
 */
public class ReportFilterLabelProvider extends LabelProvider {

    public String getText(Object element) {
        if (element instanceof ReportFilter) {
            return ((ReportFilter)element).getName();
        }
        return super.getText(element);
    }
}
