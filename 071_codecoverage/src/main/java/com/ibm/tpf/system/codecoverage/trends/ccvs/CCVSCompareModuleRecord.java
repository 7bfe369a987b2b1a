/*
 * A module record is the top tier under a compare results file. It keeps its own per-session
 * percentages through the base class, a back link to the results file that holds it, and its
 * object records keyed by name in the order they were added. Only the first record added for a
 * name is kept and later ones are ignored, so session data for a repeated name must go to the
 * instance returned by getObject. toString prints the module and then each of its objects in that
 * insertion order.
 */
package com.ibm.tpf.system.codecoverage.trends.ccvs;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Classes to contain the data needed for trend reports from CCVS results files at the module level.
 *
 */
public class CCVSCompareModuleRecord extends AbstractCCVSCompareRecord {

	/**
	 * Keys are record names. The LinkedHashMap keeps first-added order, which getObjects and
	 * toString both follow.
	 */
	private LinkedHashMap<String, CCVSCompareObjectRecord> objects;
	private CCVSCompareResultsFile parent;
	
	public CCVSCompareModuleRecord(String moduleName)
	{
		super(moduleName);
		parent = null;
		objects = new LinkedHashMap<String, CCVSCompareObjectRecord>();
	}
	
	public CCVSCompareResultsFile getParent()
	{
		return parent;
	}
	
	public void setParent(CCVSCompareResultsFile parent)
	{
		this.parent = parent;
	}
	
	/**
	 * Null records are dropped. The object's parent link is not set here; setParent on the object
	 * does that.
	 */
	public void addObject(CCVSCompareObjectRecord objRecord)
	{
		if (objRecord!=null){
			String objectName = objRecord.getName();
			//only add a object whose name we have not heard before
			if (!isKnownObject(objectName)){
				objects.put(objectName, objRecord);
			}
		}
	}
	
	public CCVSCompareObjectRecord getObject(String objectName)
	{
		CCVSCompareObjectRecord result = null;
		if (objectName!=null){
			result = objects.get(objectName);
		}
		return result;
	}
	
	public boolean isKnownObject(String objectName)
	{
		boolean result = false;
		if (objectName!=null){
			result = objects.containsKey(objectName);
		}
		return result;
	}
	
	/**
	 * Returns a live view of the map values, so objects added later show through to the caller.
	 */
	public Collection<CCVSCompareObjectRecord> getObjects()
	{
		return objects.values();
	}
	
	/**
	 * Module equality depends on the name alone, which matches the name-based hash in the base
	 * class.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		
		if ((obj!=null) && (obj instanceof CCVSCompareModuleRecord)){
			CCVSCompareModuleRecord otherModule = (CCVSCompareModuleRecord)obj;
			if (getName().equals(otherModule.getName())){
				result = true;
			}
		}
		
		return result;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		String indent = "\t";
		buf.append(indent).append("CCVS compare module record").append("\n");
		buf.append(indent).append("-------------------------------------------------").append("\n");
		buf.append(super.toString(indent));
		buf.append(indent).append("-------------------------------------------------").append("\n");
		//get the object records for this module
		Iterator<String> iter = objects.keySet().iterator();
		if (iter!=null){
			while (iter.hasNext()){
				String key = iter.next();
				CCVSCompareObjectRecord objectRec = objects.get(key);
				if (objectRec!=null){
					buf.append(objectRec.toString());
				}
			}
		}
		return buf.toString();
	}
}
