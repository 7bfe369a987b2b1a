package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamily;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * General analysis tool that will take macro items and count them based on
 * the parent macro.
 */
public class MacroCounterAnalysis 
	extends AbstractReportCounterAnalysis
{
	private MacroFamily _family = null;
	private boolean _totalsAdded;
	
	/**
	 * Sorted names placed ahead of the inherited item list on the first getItemList call that
	 * finds any.
	 */
	List<String> _totals = new ArrayList<String>();
	
	public MacroCounterAnalysis(){}
	
	/**
	 * Constructor
	 * @param family - A family of macro items (optional)
	 */
	public MacroCounterAnalysis(MacroFamily family){
		_family = family;
	}
	
	/**
	 * Checks if the macro item matches the current family of macros (if one was set)
	 * @param macro - A ReportMacroItem
	 * @return a boolean indicating whether or not the macro matched the current family
	 */
	private boolean matchesFamily(ReportMacroItem macro){
		// Only call when a family is set; both callers check _family first.
		String pattern = _family.getExpression();
		String macroName = macro.getMacro();
		return ReportModel.matches(pattern, macroName, true, false);
	}
	
	public String getAnalysisName(){
		if(_family != null)
			return _family.getName();
		else
			return ReportResources.MACRO_COUNT;
	}
	
	protected String getHeader(ReportFunctionItem item) {
		return null;
	}

	/**
	 * Null when a family is set and the macro does not match it; otherwise the column is the macro
	 * name.
	 */
	protected String getHeader(ReportMacroItem macro) {
		//If we are analyzing for a specific macro family, and we did not match,
		// return null
		if(_family != null && !matchesFamily(macro))
			return null;
		
		return macro.getMacro();
	}

	protected String getKey(ReportFunctionItem item) {
		return null;
	}

	/**
	 * Keyed by the calling macro, so counts come out per caller per macro.
	 */
	protected String getKey(ReportMacroItem macro) {
		//If we are analyzing for a specific macro family, and we did not match, 
		// return null
		if(_family != null && !matchesFamily(macro))
			return null;
		
		return macro.getMacroCaller();
	}
	
	public boolean isGeneralMacroCounter(){
		if(_family == null)
			return true;
		else
			return false;
	}

	public List<String> getItemList(){
		
		// The flag stays false while the list is empty, so names added later still get inserted;
		// once inserted they are never added again on repeated calls.
		if(!_totalsAdded){
			if(_totals.size() > 0){
				Collections.sort(_totals);
				_items.addAll(0,_totals);
				_totalsAdded = true;
			}else{
				return super.getItemList();
			}
		}
		
		return _items;
	}
}
