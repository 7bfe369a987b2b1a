/*
 * Contract for a filter criteria: navigation through children and parent, a display name, and
 * finding a model's matching report items.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.List;

public interface IReportFilterCriteria
{
    public List<?> getChildren();        
    
    public void setParent(IReportFilterCriteria parent);
    
    public IReportFilterCriteria getParent();
    
    public String getName();

    public List<IReportItem> getMatchingItems(ReportModel model);
    
}
