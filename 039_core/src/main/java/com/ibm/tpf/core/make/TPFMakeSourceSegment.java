package com.ibm.tpf.core.make;

import java.util.Vector;

/**
 * A source segment with its dependency names and override lines.
 */
public class TPFMakeSourceSegment
{
	private String name; // name of source segment
	private Vector dependencies; // vector<String> list of the segments dependencies
	private Vector overrides; // vector<String> list of lines that include the overrides for the source segment
	
	public TPFMakeSourceSegment(String srcSegName)
	{
		// Starts with empty vectors so addDependency and addOverrides can be called right away.
		this(srcSegName, new Vector(), new Vector()); 
	}
	
	public TPFMakeSourceSegment(String srcSegName, Vector deps, Vector overrs)
	{
		name = srcSegName;
		// The vectors are kept by reference, so later changes made by the caller show up here.
		dependencies = deps;
		overrides = overrs;
	}
	
	// get/set methods
	public Vector getDependencies()
	{
		return dependencies;
	}
	public String getName()
	{
		return name;
	}
	public Vector getOverrides()
	{
		return overrides;
	}
	public void setDependencies(Vector vec)
	{
		dependencies = vec;
	}
	/**
	 * Needs a non-null dependencies vector. After setDependencies(null), this call throws.
	 */
	public void addDependency(String dep)
	{
		dependencies.addElement(dep);
	}
	public void setName(String namee)
	{
		name = namee;
	}
	
	public void setOverrides (Vector vect)
	{
		overrides = vect;
	}
	
	public void addOverrides(String override)
	{
		overrides.addElement(override);
	}
	
	// returns true if the source segment has the same name as the other source segment
	public boolean hasSameName(TPFMakeSourceSegment other)
	{
		boolean hasSameName = false;
		
		// Compares names only. A null other gives false.
		if ((other != null) && (name.equals(other.getName())))
		{
			hasSameName = true;
		}
		
		return hasSameName;
	}
  @Override
  public boolean equals(Object other)
  {
    boolean isEqual = false;
    if (other != null && (other instanceof TPFMakeSourceSegment) )
    {
      // Vector.equals compares elements in order, so the same dependencies in a different order
      // are not equal.
      TPFMakeSourceSegment that = (TPFMakeSourceSegment) other;
      // checks name, dependencies, then overrides
      if (this.getName().equals(that.getName()) &&
          this.getDependencies().equals(that.getDependencies()) &&
          this.getOverrides().equals(that.getOverrides()))
      {
        isEqual = true;
      }
    }
    return isEqual;
  }

  @Override
  public int hashCode()
  {
    // based on the name only, which equal segments always share
    return (name == null) ? 0 : name.hashCode();
  }

}
