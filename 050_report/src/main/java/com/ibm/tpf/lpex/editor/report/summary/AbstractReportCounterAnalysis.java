/*
 * Counts report items into a two-level table that a summary view can read: row key, then column
 * header, then count. The count(IReportItem) method routes each item to the subclass
 * getKey/getHeader pair for its type and records it only when a key exists. getCounts, getItemList
 * and getTotals then expose the rows, the columns and the per-column totals.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractReportCounterAnalysis implements IReportAnalysis
{
    /**
     * Maps row key to a map of column header to count, plus a TOTAL entry when totals are enabled.
     */
    protected HashMap<String, HashMap<String, Integer>> _counts = new HashMap<String, HashMap<String, Integer>>();
	protected List<String> _items = new ArrayList<String>();
	protected boolean _sorted = false;
	protected boolean _calculateTotals = true;
	/**
	 * Per-column counts across all rows, plus a grand TOTAL; updated whether or not row totals are
	 * on.
	 */
	protected HashMap<String, Integer> _totals = new HashMap<String, Integer>();
	
	public void count(IReportItem item) 
    {
	    String key = null;
		String header = null;
		
		if (item instanceof ReportFunctionItem)
		{
		    key = getKey((ReportFunctionItem)item);
		    header = getHeader((ReportFunctionItem)item);
		}
		else if (item instanceof ReportMacroItem)
        {
            key = getKey((ReportMacroItem)item);
            header = getHeader((ReportMacroItem)item);
        }
		
		if (key != null)
			count(key, header);
	}
	
	/**
	 * Example: calling it twice with ("ABCD","malloc") leaves _counts {ABCD:{malloc:2, TOTAL:2}}
	 * when totals are enabled, and _totals {malloc:2, TOTAL:2}. The header is added to the column
	 * list once, however often it is seen.
	 */
	protected void count(String key, String header) 
	{
		if (!_items.contains(header)) 
			_items.add(header);
		int count = 1;
		HashMap<String, Integer> map = _counts.get(key);
		if (map == null) 
        {
			map = new HashMap<String, Integer>();
			_counts.put(key, map);
			count = 1;
		} else 
			count = map.containsKey(header) ? map.get(header) + 1 : 1;
		map.put(header, count);
		
		if (_calculateTotals) 
        {
			count = map.containsKey(ReportResources.TOTAL) ? map.get(ReportResources.TOTAL) + 1 : 1;
			map.put(ReportResources.TOTAL, count);
		}
		count = 1;
		if (_totals.containsKey(header)){
			count = (_totals.get(header).intValue() + 1);
		}
		_totals.put(header, count);
		
		count = 1;
		if (_totals.containsKey(ReportResources.TOTAL)){
			count = _totals.get(ReportResources.TOTAL).intValue() + 1;
		}
		_totals.put(ReportResources.TOTAL, count);
		
	}
	
    /**
     * Builds one SummaryItem per row key, in HashMap iteration order, which is not defined.
     */
    public List<SummaryItem> getCounts() 
    {
		List<SummaryItem> result = new ArrayList<SummaryItem>();
		Iterator<String> i = _counts.keySet().iterator();
		while (i.hasNext()) 
        {
			String program = i.next();
			HashMap<String, Integer> map = _counts.get(program);
			result.add(new SummaryItem(program, map));
		}
		return result;
	}

	protected abstract String getHeader(ReportFunctionItem item);
	protected abstract String getHeader(ReportMacroItem item);
	
	/**
	 * Sorts the column headers in natural order on the first call only; later calls return the
	 * same list.
	 */
	public List<String> getItemList() 
    {
		if (!_sorted) 
        {
			Collections.sort(_items);
			_sorted = true;
		}
		return _items;
	}

	protected abstract String getKey(ReportFunctionItem item);
	protected abstract String getKey(ReportMacroItem item);
	
	public boolean showTotals() 
    {
		return _calculateTotals;
	}

	public String getMainColumn() 
    {
		return ReportResources.MACRO_CALLER;
	}

	/**
	 * Subclasses override this width for their own main column.
	 */
	public int getMainColumnWidth() 
    {
		return 75;
	}
	
	public TotalsSummaryItem getTotals() 
    {
		return new TotalsSummaryItem(ReportResources.TOTALS, _totals);
	}
}
