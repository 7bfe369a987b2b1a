/*
 * A leaf of the comparison tree. It holds one function's per-session size and source percentages
 * through the base record, plus a link up to the object record that owns it. It adds equality by
 * parent and name, and an indented dump for debugging.
 */
package com.ibm.tpf.system.codecoverage.trends.ccvs;

/**
 * Classes to contain the data needed for trend reports from CCVS results files at the function level.
 * 
 */
public class CCVSCompareFunctionRecord extends AbstractCCVSCompareRecord {

	private CCVSCompareObjectRecord parent;
	
	public CCVSCompareFunctionRecord(String functionName)
	{
		super(functionName);
		parent = null;
	}
	
	public CCVSCompareObjectRecord getParent()
	{
		return parent;
	}
	
	public void setParent(CCVSCompareObjectRecord parent)
	{
		this.parent = parent;
	}
	
	/**
	 * Two function records are equal only when their parent object records are equal and their
	 * names match. The name-only hash from the base class stays consistent with this, because
	 * equal records always share a name.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		
		if ((obj!=null) && (obj instanceof CCVSCompareFunctionRecord)){
			CCVSCompareFunctionRecord otherFunction = (CCVSCompareFunctionRecord)obj;
			if (getParent().equals(otherFunction.getParent())){
				result = getName().equals(otherFunction.getName());
			}
		}
		
		return result;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Three tabs nest function output below the object's two and the module's one.
		String indent = "\t\t\t";
		buf.append(indent).append("CCVS compare function record").append("\n");
		buf.append(indent).append("-------------------------------------------------").append("\n");
		buf.append(super.toString(indent));
		
		return buf.toString();
	}
	
}
