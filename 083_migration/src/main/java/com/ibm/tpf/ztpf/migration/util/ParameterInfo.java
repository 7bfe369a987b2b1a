/*
 * Records a parameter's text and source range. When built from OR clauses, it keeps parallel
 * arrays of clause texts and their locations, and uses the first clause's location as the
 * parameter location. Callers can then ask for the location of a specific clause by its text.
 */
package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Object contains information about a parameter and its location, optionally
 * split into OR clauses with their own locations.
 */
public class ParameterInfo
{
  private String parameterName = null;
  private SourceFileRangeLocation parameterLocation = null;
  
  private String[] ORClauses = null;
  private SourceFileRangeLocation[] ORClauseLocations = null;
  
  public ParameterInfo(String name, SourceFileRangeLocation location)
  {
    parameterName = name;
    parameterLocation = location;
  }
  
  public ParameterInfo(String name, String[] ORClauses, SourceFileRangeLocation[] ORClauseLocations)
  {
    this.parameterName = name;
    this.ORClauses = ORClauses;
    this.ORClauseLocations = ORClauseLocations;
    // The location array must hold at least one element; a null array or an empty one makes this
    // line throw.
    this.parameterLocation = ORClauseLocations[0];
  }
  
  public String getName()
  {
    return parameterName;
  }
  
  public SourceFileRangeLocation getLocation()
  {
    return parameterLocation;
  }

  public boolean isORClauseParameter()
  {
    // This is true only for objects built with the OR-clause constructor and given non-null
    // arrays.
    if (ORClauses != null && ORClauseLocations != null)
      return true;
    return false; 
  }

  /**
   * Returns the location of the first clause exactly equal to value, or null. For example, clauses
   * {"A","B"} with value "B" give ORClauseLocations[1].
   */
  public SourceFileRangeLocation getORClauseLocation(String value)
  {
    SourceFileRangeLocation result = null;
    if (value != null && ORClauses != null && ORClauseLocations != null)
    {
      assert(ORClauses.length == ORClauseLocations.length);
      for (int i = 0; i < ORClauses.length; i++)
      {
        String curClause = ORClauses[i];
        if (curClause != null && value.equals(curClause))
        {
          result = ORClauseLocations[i];
          break;
        }
      }
    }
    
    return result;
  }
  
  public String toString()
  {
    String result = "";
    if (isORClauseParameter())
    {
      StringBuffer buf = new StringBuffer();
      // Both arrays are indexed by ORClauses.length, so the location array must be at least that
      // long. Each clause is written as "clause: location; ".
      for (int i = 0; i < ORClauses.length; i++)
      {
        buf.append(ORClauses[i] + ": " + ORClauseLocations[i] + "; ");
      }
      result = buf.toString();
    }
    else
    {
      result = parameterName + ": " + parameterLocation;
    }
    return result;
  }
}
