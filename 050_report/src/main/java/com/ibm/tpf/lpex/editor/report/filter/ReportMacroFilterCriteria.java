package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Represents the filter criteria based on macro name, caller, and/or parameters
 */
public class ReportMacroFilterCriteria implements IReportFilterCriteria
{
	/**
	 * Properties in display order; MACRO_IDX, CALLER_IDX and PARMS_IDX index into this list.
	 */
	private List<ReportFilterProperty> _propertyList = new ArrayList<ReportFilterProperty>();
	private IReportFilterCriteria _parent;
	private ReportCommonFilterCriteria _commonCriteria;
	/**
	 * These indices must match the order of the adds in the constructor.
	 */
	private static final int MACRO_IDX = 0;
	private static final int CALLER_IDX = 1;
	private static final int PARMS_IDX = 2;
	
	/**
	 * Creates a macro filter criteria.
	 * @param macro name, can be null
	 * @param caller name, can be null
	 * @param parameters parm pattern, can be null
	 */
	public ReportMacroFilterCriteria(String macro, String caller, String parameters, 
			ReportCommonFilterCriteria commonCriteria)
	{
		_propertyList.add(new ReportFilterProperty(ReportResources.name_c, macro, this));
		_propertyList.add(new ReportFilterProperty(ReportResources.caller_c, caller, this));
		_propertyList.add(new ReportFilterProperty(ReportResources.parameters_c, parameters, this));
				
		_commonCriteria = commonCriteria;
	}
	
	/**
	 * @see IReportFilterCriteria#getChildren()
	 */
	public List<?> getChildren()
	{
		// Without common criteria, the internal list itself is returned. Otherwise the common
		// properties come first in a new list.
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
		return ReportResources.macro;
	}
	
	/**
	 * @see IReportFilterCriteria#getParent()
	 */
	public IReportFilterCriteria getParent()
	{
		return _parent;
	}

	/**
	 * @see IReportFilterCriteria#getMatchingItems(ReportModel)
	 */
	public List<IReportItem> getMatchingItems(ReportModel model) 		
	{
		// Only ReportMacroItem entries are considered; any other item is skipped.
		List<IReportItem> modelItems = model.getMacroItems();
		List<IReportItem> result = new Vector<IReportItem>();
		Iterator<IReportItem> i = modelItems.iterator();
		while (i.hasNext())
		{			
			IReportItem item = i.next();
			if (item instanceof ReportMacroItem)
			{
				if (matches((ReportMacroItem)item))
				{
					result.add(item);
				}
			}
		}		
		return result;
	}

	private boolean matches(ReportMacroItem item)
	{
		// The macro name is compared with macroMatches, and caller and parameters with matches.
		// With no common criteria, loadset and trace group are not checked.
		if (ReportModel.macroMatches(getMacro(), item.getMacro())&&
			ReportModel.matches(getCaller(), item.getMacroCaller()) &&
			ReportModel.matches(getParms(), item.getParameters())
			&& (_commonCriteria==null || 
          		  (ReportModel.matches(_commonCriteria.getLoadset(), item.getLoadset()) &&
          		  ReportModel.matches(_commonCriteria.getTraceGroup(), item.getTraceGroup()))))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the caller filter, empty if none
	 * @return string
	 */
	public String getCaller()
	{
		// The value is never null; an unset field is an empty string.
		return _propertyList.get(CALLER_IDX).getValue();
	}
	
	/**
	 * Returns the macro filter, empty if none
	 * @return string
	 */
	public String getMacro()
	{
		return _propertyList.get(MACRO_IDX).getValue();
	}
	
	/**
	 * Returns the parm filter, empty if none
	 * @return string
	 */
	public String getParms()
	{
		return _propertyList.get(PARMS_IDX).getValue();
	}
	
	
	public ReportCommonFilterCriteria getCommonCriteria()
	{
		return _commonCriteria;
	}
	
}
