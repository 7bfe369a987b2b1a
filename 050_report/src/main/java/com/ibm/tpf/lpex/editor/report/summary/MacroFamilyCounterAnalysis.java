/*
 * Combines several macro counter analyses, one per family: count passes each item to every added
 * analysis, and getAnalysis builds a summary table once and puts it first in the list. The summary
 * has one row per item key, with a column per family plus a TOTAL column. Running totals per
 * family and overall are kept in _totals.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups several macro counter analyses, one per macro family, and builds
 * a summary of their totals per macro caller.
 */
public class MacroFamilyCounterAnalysis
	implements IReportAnalysis, IReportMultipleAnalysis
{
	List<IReportAnalysis> _analysis = new ArrayList<IReportAnalysis>();
	List<SummaryItem> _summaryCounts = new ArrayList<SummaryItem>();
	List<String> _itemList = new ArrayList<String>();
	
	HashMap<String,Integer> _totals = new HashMap<String,Integer>();
	
	/**
	 * Summary view that shares the outer lists and _totals; count does nothing, since its data
	 * comes only from calculateSummary.
	 */
	class MacroFamilyCounterSummaryAnalysis implements IReportAnalysis{
		
		public String getAnalysisName() {
			return ReportResources.SUMMARY;
		}
		public void count(IReportItem item) {}
		public List<SummaryItem> getCounts(){ return _summaryCounts; }
		public List<String> getItemList(){ return _itemList; }
		public String getMainColumn(){ return ReportResources.MACRO_CALLER; }
		public int getMainColumnWidth(){ return 75; }
		public boolean showTotals(){ return true; }
		public TotalsSummaryItem getTotals(){ return new TotalsSummaryItem(ReportResources.TOTALS, _totals); }
	}
	
	IReportAnalysis _summaryAnalysis = new MacroFamilyCounterSummaryAnalysis();
	
	private boolean _calculated = false;
	
	public String getAnalysisName(){
		return ReportResources.MACRO_FAMILIES;
	}
	
	public void add(MacroCounterAnalysis macroCounterAnalysis) {
		_analysis.add(macroCounterAnalysis);
	}

	public List<IReportAnalysis> getAnalysis() {
		calculateSummary();
		// The contains check keeps repeated calls from adding the summary twice; inserting at
		// index 0 makes it the first analysis.
		if(!_analysis.contains(_summaryAnalysis))
			_analysis.add(0,_summaryAnalysis);
		return _analysis;
	}
	
	private void calculateSummary(){
		// Runs only once, so items counted after the first getAnalysis call never change the
		// summary.
		if(!_calculated){
			_calculated = true;
			
			HashMap<String,HashMap<String,Integer>> count = new HashMap<String,HashMap<String,Integer>>();
			
			for(IReportAnalysis analysis : _analysis){
				List<SummaryItem> items = analysis.getCounts();
				
				HashMap<String,Integer> map;
				
				for(SummaryItem item : items){
					String key = item.getItem();
					if(count.containsKey(key))
						map = count.get(key);
					else
						map = new HashMap<String,Integer>();
					
					// total is the row's counts without TOTAL, e.g. {A=2, B=3, TOTAL=5} gives 5,
					// which is then stored under this family's name.
					int total = getTotal(item._counts), newCount = total;
					
					map.put(analysis.getAnalysisName(), total);
					count.put(key, map);
					
					// The row's TOTAL adds up across families: a key with 5 in one family and 2 in
					// another ends with TOTAL 7.
					if(map.containsKey(ReportResources.TOTAL))
						newCount += map.get(ReportResources.TOTAL);
					map.put(ReportResources.TOTAL, newCount);
					
					newCount = total;
					if(_totals.containsKey(analysis.getAnalysisName()))
						newCount += _totals.get(analysis.getAnalysisName());
					_totals.put(analysis.getAnalysisName(), newCount);
					
					newCount = total;
					if(_totals.containsKey(ReportResources.TOTAL))
						newCount += _totals.get(ReportResources.TOTAL);
					_totals.put(ReportResources.TOTAL, newCount);
				}
				// Each family name becomes a summary column, in the order the analyses were added.
				_itemList.add(analysis.getAnalysisName());
			}
			
			for(String item : count.keySet()){
				_summaryCounts.add(new SummaryItem(item, count.get(item)));
			}
		}
	}
	
	private int getTotal(HashMap<String,Integer> counts){
		int total = 0;
		
		for(String key : counts.keySet()){
			// Skipping TOTAL keeps a row's own total from being counted twice.
			if(!key.equals(ReportResources.TOTAL))
				total += counts.get(key);
		}
		
		return total;
	}

	public void count(IReportItem item) {
		for(IReportAnalysis analysis : _analysis)
			analysis.count(item);
	}

	public List<SummaryItem> getCounts() {return null;}
	public List<String> getItemList() {return null;}
	public String getMainColumn() {return null;}
	public int getMainColumnWidth() {return 0;}
	public boolean showTotals() {return false;}
	public TotalsSummaryItem getTotals() {return null;}
}
