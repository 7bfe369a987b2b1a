/*
 * An object record sits between a module record and its function records. It carries its own
 * per-session size and source data through the base class, points up to its module, and keeps
 * function records by name in first-added order. addFunction keeps the first record for a name and
 * ignores later ones. isKnownFunction answers false and getFunction null for a null name. Equality
 * uses the parent module plus the name, and toString prints this record and then each function
 * beneath it.
 */
package com.ibm.tpf.system.codecoverage.trends.ccvs;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Classes to contain the data needed for trend reports from CCVS results files at the object level.
 * 
 */
public class CCVSCompareObjectRecord extends AbstractCCVSCompareRecord {

	/**
	 * Insertion order lets getFunctions and toString list functions in the order they were first
	 * added.
	 */
	private LinkedHashMap<String, CCVSCompareFunctionRecord> functions;
	
	private CCVSCompareModuleRecord parent;
	
	public CCVSCompareObjectRecord(String objectName)
	{
		super(objectName);
		parent = null;
		functions = new LinkedHashMap<String, CCVSCompareFunctionRecord>();
	}
	
	public CCVSCompareModuleRecord getParent()
	{
		return parent;
	}
	
	public void setParent(CCVSCompareModuleRecord parent)
	{
		this.parent = parent;
	}
	
	/**
	 * The function's back link is not set here; setParent on the function does that, and the
	 * function's equals relies on it.
	 */
	public void addFunction(CCVSCompareFunctionRecord funcRecord)
	{
		if (funcRecord!=null){
			String functionName = funcRecord.getName();
			//only add a function whose name we have not heard before
			if (!isKnownFunction(functionName)){
				functions.put(functionName, funcRecord);
			}
		}
	}
	
	public boolean isKnownFunction(String functionName)
	{
		boolean result = false;
		if (functionName!=null){
			result = functions.containsKey(functionName);
		}
		return result;
	}
	
	public CCVSCompareFunctionRecord getFunction(String functionName)
	{
		CCVSCompareFunctionRecord result = null;
		if (functionName!=null){
			result = functions.get(functionName);
		}
		return result;
	}
	
	public Collection<CCVSCompareFunctionRecord> getFunctions()
	{
		return functions.values();
	}
	
	public boolean equals(Object obj)
	{
		boolean result = false;
		
		if ((obj!=null) && (obj instanceof CCVSCompareObjectRecord)){
			CCVSCompareObjectRecord otherObject = (CCVSCompareObjectRecord)obj;
			// Module equality is by name only, so objects with the same name under two same-named
			// modules compare equal.
			if (getParent().equals(otherObject.getParent())){
				result = getName().equals(otherObject.getName());
			}
		}
		
		return result;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Two tabs place this output between the module's one tab and the functions' three.
		String indent = "\t\t";
		buf.append(indent).append("CCVS compare object record").append("\n");
		buf.append(indent).append("-------------------------------------------------").append("\n");
		buf.append(super.toString(indent));
		buf.append(indent).append("-------------------------------------------------").append("\n");
		//get the function records for this object
		Iterator<String> iter = functions.keySet().iterator();
		if (iter!=null){
			while (iter.hasNext()){
				String key = iter.next();
				CCVSCompareFunctionRecord funcRec = functions.get(key);
				if (funcRec!=null){
					buf.append(funcRec.toString());
				}
			}
		}
		return buf.toString();
	}
}
