/*
 * Filters function trace records from a ReportModel. The six field values are kept in order as
 * ReportFilterProperty rows, so the index constants address them for the getters and also fix the
 * order of the tree children. Any common criteria's loadset and trace-group rows are listed first.
 * getMatchingItems walks model.getFunctionItems, keeps ReportFunctionItem entries and tests each
 * with matches. A non-null common criteria adds loadset and trace-group checks to every test.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ReportFunctionFilterCriteria implements IReportFilterCriteria
{
	private List<ReportFilterProperty> _propertyList = new ArrayList<ReportFilterProperty>();
	private IReportFilterCriteria _parent;
	private ReportCommonFilterCriteria _commonCriteria;
	/**
	 * These indices must follow the order of the adds in the constructor.
	 */
	private static final int OBJECT_IDX = 0;
	private static final int MODULE_IDX = 1;
	private static final int FUNCTION_IDX = 2;
	private static final int FROM_OBJECT_IDX = 3;
	private static final int FROM_MODULE_IDX = 4;
	private static final int RETURN_IDX = 5;

	/**
	 * Constructs the filter criteria for functions
	 * 
	 * @param object
	 * @param module
	 * @param function
	 * @param fromObject
	 * @param fromModule
	 * @param includeReturn
	 */
	public ReportFunctionFilterCriteria(String object, String module, String function, String fromObject, String fromModule, boolean includeReturn, 
			ReportCommonFilterCriteria commonCriteria)
	{
		_propertyList.add(new ReportFilterProperty(ReportResources.object_c, object, this));
		_propertyList.add(new ReportFilterProperty(ReportResources.module_c, module, this));
		_propertyList.add(new ReportFilterProperty(ReportResources.function_c, function, this));
		_propertyList.add(new ReportFilterProperty(ReportResources.from_object_c, fromObject, this));
		_propertyList.add(new ReportFilterProperty(ReportResources.from_module_c, fromModule, this));
		// The boolean is stored as the text "true" or "false"; isIncludeReturnRecords parses it
		// back.
		_propertyList.add(new ReportFilterProperty(ReportResources.include_return_records_c, Boolean.toString(includeReturn), this));
		_commonCriteria = commonCriteria;
	}
	
	/**
	 * @see IReportFilterCriteria#getChildren()
	 */
	public List<?> getChildren()
	{
		// Without common criteria the internal list itself is returned rather than a new one.
		if (_commonCriteria==null) return _propertyList;
		Vector<Object> result = new Vector<Object>();
		result.addAll(_commonCriteria.getChildren());
		result.addAll(_propertyList);
		
		return result;
	}

	/**
	 * @see IReportFilterCriteria#setParent(IReportFilterCriteria)
	 */
	public void setParent(IReportFilterCriteria parent)
	{
		_parent = parent;
	}
	
	/**
	 * @see IReportFilterCriteria#getName()
	 */
	public String getName()
	{
		return ReportResources.function;
	}
	
	/**
	 * @see IReportFilterCriteria#getParent()
	 */
	public IReportFilterCriteria getParent()
	{
		return _parent;
	}
	
	/**
	 * Returns the module filter, empty if none
	 * @return string
	 */
	public String getModule()
	{
		return _propertyList.get(MODULE_IDX).getValue();
	}
	
	/**
	 * Returns the object filter, empty if none
	 * @return string
	 */
	public String getObject()
	{
		return _propertyList.get(OBJECT_IDX).getValue();
	}
	
	/**
	 * Returns the function filter, empty if none
	 * @return string
	 */
	public String getFunction()
	{
		return _propertyList.get(FUNCTION_IDX).getValue();
	}
	
	/**
	 * Returns the from module filter, empty if none
	 * @return string
	 */
	public String getFromModule()
	{
		return _propertyList.get(FROM_MODULE_IDX).getValue();
	}
	
	/**
	 * Returns the from object filter, empty if none
	 * @return string
	 */
	public String getFromObject()
	{
		return _propertyList.get(FROM_OBJECT_IDX).getValue();
	}
	
	/**
	 * Returns TRUE if return records should be retained
	 * @return boolean
	 */
	public boolean isIncludeReturnRecords()
	{
		return Boolean.parseBoolean(_propertyList.get(RETURN_IDX).getValue());
	}

	/**
	 * Returns a list of records from the model matching this filter
	 * @param model
	 * @return List model items matching filter
	 */
	public List<IReportItem> getMatchingItems(ReportModel model) 		
	{
		List<IReportItem> modelItems = model.getFunctionItems();
		List<IReportItem> result = new Vector<IReportItem>();
		Iterator<IReportItem> i = modelItems.iterator();
		while (i.hasNext())
		{			
			IReportItem item = i.next();
			// Items that are not ReportFunctionItem are skipped.
			if (item instanceof ReportFunctionItem)
			{
				if (matches((ReportFunctionItem)item))
				{
					result.add(item);
				}
			}
		}		
		return result;
	}

	private boolean matches(ReportFunctionItem item)
	{
		// Return records fail unless include-return is set, and they skip the from-object and
		// from-module checks; other records must match all five fields.
		if (item.isReturn())
		{
			// Items whose name contains either of these two message texts are excluded in both
			// branches.
			if (isIncludeReturnRecords() &&
				!item.getName().contains("Program execution action occurred.") //$NON-NLS-1$
	             && !item.getName().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.") //$NON-NLS-1$ 
				  && ReportModel.matches(getObject(), item.getObject()) &&
	              ReportModel.matches(getModule(), item.getModule()) &&
	              ReportModel.matches(getFunction(), item.getFunction(),false) && 
	              (_commonCriteria==null || 	              
	            		  (ReportModel.matches(_commonCriteria.getLoadset(), item.getLoadset()) &&
	            		  ReportModel.matches(_commonCriteria.getTraceGroup(), item.getTraceGroup())))) 
			{
				return true;
			}
			return false;			
		}

		if (!item.getName().contains("Program execution action occurred.") && //$NON-NLS-1$
				!item.getName().contains("The ECB Trace buffer has overflowed since last step. Information may be missing.") &&  //$NON-NLS-1$
				 ReportModel.matches(getObject(), item.getObject()) &&
			   ReportModel.matches(getModule(), item.getModule()) &&
			   ReportModel.matches(getFunction(), item.getFunction(),false) &&
			   ReportModel.matches(getFromObject(), item.getFromObject()) &&
			   ReportModel.matches(getFromModule(), item.getFromModule()) 
			   && (_commonCriteria==null || 
            		  (ReportModel.matches(_commonCriteria.getLoadset(), item.getLoadset()) &&
            		  ReportModel.matches(_commonCriteria.getTraceGroup(), item.getTraceGroup()))))
		{
			return true;
		}
		return false;
	}
	
	public ReportCommonFilterCriteria getCommonCriteria()
	{
		return _commonCriteria;
	}
}
