/*
 * Decides which tree elements a JFace viewer shows and builds the status text for the active
 * filter. Elements in the hidden map are always rejected. When a filter map is set, report items
 * appear only if they are keys in it, while any element that is not a report item passes. With no
 * map, only hidden items are removed.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import java.util.HashMap;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;

public class ReportTreeFilter extends ViewerFilter
{
	/**
	 * Anchor markup with href "showall" wrapped around the localized reset label, appended to the
	 * status text.
	 */
	private static String RESET_LINK = "<a href=\"showall\">"+ReportResources.RESET_FILTER + "</a>";
	private HashMap<IReportItem, Object> _map;
	private HashMap<IReportItem, Object> _hidden = new HashMap<IReportItem, Object>();
	private ReportFilter _filter;

	public ReportTreeFilter()
	{
		super();
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if (_hidden.containsKey(element))
			return false;
		
		if (_map != null && element instanceof IReportItem)
		{
			return _map.containsKey(element);
		}
		return true;
	}
	
	/**
	 * Passing null turns map filtering off, so every report item not in the hidden map is shown
	 * again.
	 */
	public void setTableFilterMap(HashMap<IReportItem, Object> map)
	{
		_map = map;
	}
	
	/** 
	 * @return whether a filter map is set or any items are hidden
	 */
	public boolean isFiltering()
	{
		if (_map == null && _hidden.size() <= 0)
			return false;
		
		return true;
	}

	/** 
	 * @return the applied filter's status text with a reset link, or an empty string
	 */
	public String getFilterStatus()
	{
		// Stays empty when no map is set. When a map is set, the filter's name is bound into the
		// applied-filter message, so setReportFilter must have been called first.
		String results = "";
		
		if (_map != null)
			results = NLS.bind(ReportResources.FILTER_APPLIED, _filter.getName()) + " " + RESET_LINK;
			
		return results;
	}

	/** 
	 * @param reportFilter
	 */
	public void setReportFilter(ReportFilter reportFilter)
	{
		_filter = reportFilter;
	}
}
