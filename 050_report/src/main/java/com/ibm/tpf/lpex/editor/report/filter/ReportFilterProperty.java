/*
 * Holds one key and value row of a filter criteria for the tree, storing a null value as an empty
 * string and keeping its owning criteria.
 */
package com.ibm.tpf.lpex.editor.report.filter;

public class ReportFilterProperty
{
	String _key;
	String _value;
	private IReportFilterCriteria _parent;
	
	public ReportFilterProperty(String key, String value, IReportFilterCriteria parent)
	{	
		_key = key;
		if (value == null) _value = ""; //$NON-NLS-1$
		else _value = value;
		_parent = parent;		
	}
	
	public String getKey()
	{
		return _key;
	}
	
	public String getValue()
	{
		return _value;
	}
	
	public IReportFilterCriteria getParent()
	{
		return _parent;
	}
}
