/*
 * Criteria holding a trace group and a loadset as two ReportFilterProperty entries, which also
 * serve as its children. Macro and function criteria nest it, and it selects matching report items
 * from a model.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class ReportCommonFilterCriteria implements IReportFilterCriteria
{
    /**
     * Positions in _propertyList, fixed by the order of the constructor's adds; both getters
     * depend on this order.
     */
    private static final int     TRACE_GROUP_IDX = 0;
    private static final int     LOADSET_IDX     = 1;

    private List<ReportFilterProperty> _propertyList   = new ArrayList<ReportFilterProperty>();

    private IReportFilterCriteria      _parent;

    public ReportCommonFilterCriteria(String traceGroup, String loadset)
    {
        _propertyList.add(new ReportFilterProperty(
                ReportResources.trace_group_c, traceGroup, this));

        _propertyList.add(new ReportFilterProperty(
                ReportResources.loadset_c, loadset, this));
    }


    public List<?> getChildren()
    {

        return _propertyList;
    }

    public void setParent(IReportFilterCriteria parent)
    {
        _parent = parent;
    }

    public String getName()
    {
        return ReportResources.all;
    }

    public IReportFilterCriteria getParent()
    {
        return _parent;
    }

    public String getTraceGroup()
    {
        return _propertyList.get(TRACE_GROUP_IDX)._value;
    }

    public String getLoadset()
    {
        return _propertyList.get(LOADSET_IDX)._value;
    }


    public String toString()
    {
        return getTraceGroup() + ' ' + getLoadset(); 
    }



    public List<IReportItem> getMatchingItems(ReportModel model)
    {
        List<IReportItem> result = null;
        String traceGroup = getTraceGroup();
        String loadset = getLoadset();

        // An empty, null or * trace group selects by loadset alone through model.getLoadsets.
        // Otherwise the trace group's items are taken and, when a loadset is set, pruned to those
        // whose loadset ReportModel.matches. The model's returned list is edited in place.
        if ((traceGroup == null) || (traceGroup.length() <= 0) || traceGroup.equals("*"))
            result = model.getLoadsets(loadset);
        else
        {
            result = model.getTraceGroupItems(traceGroup);
            
            if ((loadset != null) && (loadset.length() > 0))
            {
                if (result != null && result.size() > 0)
                {
                    for (int i = 0; i < result.size(); i++)
                    {
                        // After a removal i steps back so the item shifted into slot i is not
                        // skipped. With A, B, C and B failing at i = 1, i drops to 0, and the loop
                        // then checks C at 1.
                        if (ReportModel.matches(loadset, result.get(i).getLoadset()) == false)
                            result.remove(i--);
                    }
                }
            }
        }
        return result;
    }
   
}
