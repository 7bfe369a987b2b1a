package com.ibm.tpf.lpex.editor.report.summary;

import java.util.HashMap;

public class SummaryItem {
	/**
	 * Counts are keyed by table column header text. The map is stored as given, not copied, so
	 * later changes to it show here.
	 */
	private String _item;
	protected HashMap<String,Integer> _counts;
	
	public SummaryItem(String item, HashMap<String,Integer> counts){
		_item = item;
		_counts = counts;
	}
	
	/**
	 * Return String value representing 
	 * the item.
	 * 
	 * @return String item
	 */
	public String getItem(){
		return _item;
	}
		
	/**
	 * Return the counts for this item for
	 * one of the counter types
	 * @param columnName
	 * @return counts for an item for a specific column
	 */
	public int getCount(String columnName){
		// A column with no entry in the map shows as 0 rather than failing.
		if(_counts.containsKey(columnName)){
			return _counts.get(columnName).intValue();
		}else{
			return 0;
		}
	}
	
}
