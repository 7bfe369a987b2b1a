package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;

import java.util.Comparator;

/**
 * This class is for comparing the line numbers of  a source code fix.
 */

public class FixLineNumberComparator implements Comparator
{
  
  /**
   * Compares fixes by their line numbers.
   * @param fix1 The first item, expected to be a <tt>MarkerResolutionPair</tt>.
   * @param fix2 The second item to compare, expected to be a <tt>MarkerResolutionPair</tt>.
   * @return one of the three integers (- 1 / 0 / 1),
   * indicating where the first fix ranks relative to the second.
   */
  @Override
  public int compare(Object fix1, Object fix2)
  {
    // Every case below assigns a result, so this value is not expected to be returned.
    int compareResult = -99; // initialize as an unknown
    
    int lineNumber1 = -1;
    int lineNumber2 = -1;
    int endLineNumber1 = -1;
    int endLineNumber2 = -1;
    int startColumn1   = -1;
    int startColumn2   = -1;
    int endColumn1     =  0;
    int endColumn2     =  0;
    // A fix counts as NA when it is not a MarkerResolutionPair or has no resolution. NA fixes sort
    // before all others and are equal to each other.
    boolean fix1NA     =  true;
    boolean fix2NA     =  true;
    
    if (fix1 instanceof MarkerResolutionPair) 
    {
      MarkerResolutionPair pair1 = (MarkerResolutionPair)fix1;
      ICodeFixResolution lineNumber1Res = pair1.getResolution();
      if(lineNumber1Res != null)
      {
        lineNumber1 = lineNumber1Res.getFixLocation(pair1.getMarker()).getStartLineNumber();
        endLineNumber1  = lineNumber1Res.getFixLocation(pair1.getMarker()).getEndLineNumber();
        startColumn1 = lineNumber1Res.getFixLocation(pair1.getMarker()).getStartColumnNumber();
        endColumn1 = lineNumber1Res.getFixLocation(pair1.getMarker()).getEndColumnNumber();
        fix1NA = false;
      }
    }
    
    if (fix2 instanceof MarkerResolutionPair) 
    {
      MarkerResolutionPair pair2 = (MarkerResolutionPair)fix2;
      ICodeFixResolution lineNumber2Res = pair2.getResolution();
      if(lineNumber2Res != null)
      {
        lineNumber2 = lineNumber2Res.getFixLocation(pair2.getMarker()).getStartLineNumber();
        endLineNumber2  = lineNumber2Res.getFixLocation(pair2.getMarker()).getEndLineNumber();
        startColumn2 = lineNumber2Res.getFixLocation(pair2.getMarker()).getStartColumnNumber();
        endColumn2 = lineNumber2Res.getFixLocation(pair2.getMarker()).getEndColumnNumber();
        fix2NA = false;
      }
    }
     
    if (fix1NA && !fix2NA) 
    {
      compareResult = -1;
    }
    else if (!fix1NA && fix2NA) 
    {
      compareResult = 1;
    }
    else if (fix1NA && fix2NA) 
    {
      compareResult = 0;
    }
    else if( ( lineNumber1 < 0 ) || ( lineNumber2 < 0 ) )
    {
      compareResult = Integer.compare(lineNumber1, lineNumber2); // a negative start line sorts first
    }
    // lineNumber == -1 means we didn't find the line number yet.
    // We shouldn't end up in this Comparator at or after the execution blocked by this if statement
    else if( ( lineNumber1 >= 0) && ( lineNumber2 >= 0 ) )
    {
      if( lineNumber1 > lineNumber2 )
      {
        compareResult = 1; //lineNumber1 is after lineNumber2
      }
      else if( lineNumber2 > lineNumber1 )
      {
        compareResult = -1;  //lineNumber1 is before lineNumber2
      }
      else if( lineNumber1 == lineNumber2 )
      {
        // The order is: start line, then start column, then end line, then end column.
        if(startColumn1 > startColumn2)
        {
          compareResult = 1; //lineNumber1 same as lineNumber2, but column number 1 is after column number 2 
        }
        else if(startColumn2 > startColumn1)
        {
          compareResult = -1; //lineNumber1 same as lineNumber2, but column number 1 is before column number 2
        }
        else if( endLineNumber1 > endLineNumber2 )
        {
          compareResult = 1; //endLineNumber1 is after endLineNumber2
        }
        else if( endLineNumber2 > endLineNumber1 )
        {
          compareResult = -1;  //endLineNumber1 is before endLineNumber2
        }
        else if(endColumn1 > endColumn2 && endColumn2 > 0 || endColumn1 < 0 && endColumn2 > 0) 
        {
          compareResult = 1; //same end line, but end column 1 is after end column 2 
        }
        else if(endColumn2 > endColumn1 && endColumn1 > 0 || endColumn2 < 0 && endColumn1 > 0) 
        {
          compareResult = -1; //same end line, but end column 1 is before end column 2
        }
        else //endLineNumber1 == endLineNumber2
        {
          compareResult = 0; //lineNumber1 and lineNumber2 are the same line number!
        }
      }
    }
    
    return compareResult; 
  }    
}
