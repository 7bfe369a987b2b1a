package com.ibm.tpf.lpex.editor.report.summary;

import java.util.HashMap;
import java.util.Iterator;

/** 
 * The SummaryItem for the list of totals
 *
 */
public class TotalsSummaryItem  extends SummaryItem{

	public TotalsSummaryItem(String item,
			HashMap<String, Integer> counts) {
		super(item, counts);
	}

	/**
	 * Gets the total number of items
	 */
	public int getTotal(){
		// Sums every count in the map, for example {A=3, B=4} gives 7; an empty map gives 0.
		int total = 0;
		Iterator<String> iterator = _counts.keySet().iterator();
		while(iterator.hasNext()){
			total = total + _counts.get(iterator.next());
		}
		return total;
	}

	
}
