/*
 * Pairs a qualifier keyword with its source range. Two qualifiers are equal only when both have a
 * name and range and both match.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

public class CPPTypeQualifyer
{
	String qualifyer;
	SourceFileRangeLocation location;
	
	public CPPTypeQualifyer(String name, int startLine, int startColumn)
	{
		qualifyer = name;
		if (name != null)
		{
			location = new SourceFileRangeLocation(startLine, startColumn, startLine, startColumn+name.length()-1);
		}
	}
	
	public String getName()
	{
		return qualifyer;
	}
	
	public SourceFileRangeLocation getLocation()
	{
		return location;
	}
	
	public String toString()
	{
		if(qualifyer != null && location != null)
		{
			return qualifyer + ", [" + location.toString() + "]";
		}
		else
		{
			return "";
		}
	}
	
	public boolean equals(Object o)
	{
		
		if(o != null && o instanceof CPPTypeQualifyer)
		{
			CPPTypeQualifyer that = (CPPTypeQualifyer)o;
			if(this.qualifyer != null && that.qualifyer != null && this.qualifyer.equals(that.qualifyer) && this.location != null && that.location != null && this.location.equals(that.location))
			{
				return true;
			}
		}
		return false;
	}	
}
