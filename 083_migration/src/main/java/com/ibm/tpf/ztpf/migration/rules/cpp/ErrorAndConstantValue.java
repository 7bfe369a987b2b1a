/*
 * Groups a marker with a constant value and a fixed constant string. All three are set once by the
 * constructor, which accepts nulls, and are exposed only through read-only getters.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;

class ErrorAndConstantValue
{
	private MarkerInformation error = null;
	private String constValue = null;
	private String fixedConstant = null;
	
	public ErrorAndConstantValue(MarkerInformation error, String constValue, String fixedConstant)
	{
		super();
		this.error = error;
		this.constValue = constValue;
		this.fixedConstant = fixedConstant;
	}
	public MarkerInformation getError()
	{
		return error;
	}
	public String getConstantValue()
	{
		return constValue;
	}
	public String getFixedConstant()
	{
		return fixedConstant;
	}
}
