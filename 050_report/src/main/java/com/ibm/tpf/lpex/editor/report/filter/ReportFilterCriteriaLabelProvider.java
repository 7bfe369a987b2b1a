/*
 * Labels filter tree elements: a criterion shows its name, a property shows its key and value
 * separated by one space, and any other element gets LabelProvider's default text.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import org.eclipse.jface.viewers.LabelProvider;

public class ReportFilterCriteriaLabelProvider extends LabelProvider {

    public ReportFilterCriteriaLabelProvider() {
        super();
    }

    public String getText(Object element) {
        if (element instanceof IReportFilterCriteria) {
            return ((IReportFilterCriteria)element).getName();
        }
        else if (element instanceof ReportFilterProperty) {
            return new StringBuilder(String.valueOf(((ReportFilterProperty)element).getKey())).append(" ").append(((ReportFilterProperty)element).getValue()).toString();
        }
        return super.getText(element);
    }
}
