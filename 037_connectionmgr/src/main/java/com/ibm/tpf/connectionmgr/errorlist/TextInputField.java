/*
 * Parses a comma-separated filter entry into exact values and, when ranges are enabled, numeric
 * ranges, then answers whether a keyword matches it. For example, "1, 5-9, 20+" gives the fixed
 * value 1 and the ranges 5 to 9 and 20 upward.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * For filter selectionFilter
 * 
 */

public class TextInputField {
	ArrayList fixedValue = new ArrayList();
	ArrayList rangeValue = new ArrayList();
	private boolean supportRangeOfValues; 
	
	public TextInputField(String inputString, boolean supportRangeOfValues){
		this.supportRangeOfValues = supportRangeOfValues;
		this.createInstance(inputString);
	}
	
	private void createInstance(String inputString){
		StringTokenizer inputItems = new StringTokenizer(inputString, ","); //$NON-NLS-1$
		while (inputItems.hasMoreTokens()){
			String inputItem = inputItems.nextToken().trim();
			if (supportRangeOfValues){
				// A trailing + is an open range, e.g. 10+ covers 10 to Integer.MAX_VALUE; the item
				// skips the dash check below.
				if (inputItem.endsWith("+")){ //$NON-NLS-1$
					rangeValue.add(new NumberRange(inputItem.substring(0,inputItem.length()-1), String.valueOf(Integer.MAX_VALUE)));
					continue;
				}
				// Each item is split at its first dash. Without range support the same text is
				// kept whole as a literal value.
				int index = inputItem.indexOf("-"); //$NON-NLS-1$
				if (index == -1)
					fixedValue.add(inputItem);
				else
					rangeValue.add(new NumberRange(inputItem.substring(0, index), inputItem.substring(index+1)));
			}
			else{
				fixedValue.add(inputItem);
			}
		}
	}
	
	public boolean contains(String keyWord){
		if (!supportRangeOfValues){
			return fixedValue.contains(keyWord);
		}
		else{
		 	// An exact text match wins first. Otherwise the keyword must parse as an integer and
		 	// fall in one of the ranges.
		 	if (fixedValue.contains(keyWord)) 
		 		return true;
		 	Integer keyWordInteger;
		 	try {
		 		keyWordInteger = Integer.valueOf(keyWord);
		 	} catch (NumberFormatException e) {
		 		// not a number, so it can't be in any range
		 		return false;
		 	}
		 	if (keyWordInteger == null) 
		 		return false;
		 	int keyNumber = keyWordInteger.intValue();
		 	for (int i = 0; i < rangeValue.size(); i++){
		 		if (((NumberRange)rangeValue.get(i)).contains(keyNumber))
		 			return true;
		 	}
		 	return false;
		}
	}
	
	/**
	 * This is a substring test against the fixed values only, ignoring ranges and the range flag.
	 * For example, the fixed value ERR matches ERR12.
	 */
	public boolean fuzzyContains(String keyWord){
		for (int i = 0; i < fixedValue.size(); i++) 
		{
 			if (keyWord.indexOf((String)fixedValue.get(i)) > -1 )
 				return true;
		}
		return false;
	}
}
