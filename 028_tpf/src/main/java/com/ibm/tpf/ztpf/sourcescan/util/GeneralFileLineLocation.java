package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * A general file line locations that represents types of line number
 * relationships. Actual line numbers are not specified, only
 * the relationship to the result's range.
 * 
 * This is not intended to be a public class.
 */
class GeneralFileLineLocation implements ISourceFileElementLocation
{
  /**
   * Constant that signifies the precondition being satisified anywhere in the file.
   */
  public static final int LINE_ANYWHERE_IN_FILE = 0;
  
  /**
   * Specifies that the condition must be fulfilled
   * ANYWHERE above the line on which the result occurs. The line on which
   * a result occurs is obtained by using <tt>getStartLineNumber()</tt> from the result location.
   */
  public static final int LINE_ANYWHERE_ABOVE = 1;

  /**
   * Specifies that the condition must be fulfilled
   * on the line immediately above the line on which the result occurs.
   * The line on which
   * a result occurs is obtained by using <tt>getStartLineNumber()</tt> from the result location,
   * while the line immediately above is obtained by subtracting 1 from
   * this number.
   */
  public static final int LINE_ABOVE = 2;
 
  
  /**
   * Specifies that the condition must be fulfilled
   * on the line on which the result occurs. The line on which
   * a result occurs is obtained by using <tt>getStartLineNumber()</tt> from the result location.
   */
  public static final int LINE_SAME = 3;

  /**
   * Specifies that the condition must be fulfilled
   * on the line immediately below the line on which the result occurs.
   * The line on which
   * a result occurs is obtained by using <tt>getStartLineNumber()</tt> from the result location,
   * while the line immediately below is obtained by adding 1 to
   * this number.
   */
  public static final int LINE_BELOW = 4;
    
  /**
   * Specifies that the condition must be fulfilled
   * ANYWHERE below the line on which the result occurs. The line on which
   * a result occurs is obtained by using <tt>getStartLineNumber()</tt> from the result location.
   */
  public static final int LINE_ANYWHERE_BELOW = 5;

  String locationName = ""; //$NON-NLS-1$
  int type;

  
  /**
   * Constructs a new instance of this class.
   * @param locationName The name of this location.
   * @param lineLocation The relationship between the result and the position
   * requirement defined by this instance.
   */
  public GeneralFileLineLocation(String locationName, int lineLocation)
  {
    this.locationName = locationName;
    type = lineLocation;
  }
  
  /**
   * @see com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation#getLocationName()
   */
  @Override
  public String getLocationName()
  {
    return locationName;
  }
  
  /**
   * Performs equality for <tt>GeneralFileLineLocation</tt>s.
   */
  @Override
  public boolean equals(Object obj)
  {
    boolean equal = false;

    if(obj instanceof GeneralFileLineLocation)
    {
      // Equality uses only the location name. Two instances with different line relationships but
      // the same name are equal.
      equal = locationName.compareTo(((GeneralFileLineLocation)obj).getLocationName()) == 0;
    }
    
    return equal;
  }

  /**
   * Determines whether the precondition location has the required line
   * relationship to the result location.
   */
  public boolean matches(SourceFileRangeLocation resultLocation, SourceFileRangeLocation preconditionLocation)
  {
    // If either location is null, there is no match.
    boolean match = false;
    
    if(resultLocation != null && preconditionLocation != null)
    {
      switch(type)
      {
        case LINE_ANYWHERE_IN_FILE:
          match = true;
          break;
          
        case LINE_ANYWHERE_ABOVE:   
          match = (preconditionLocation.getStartLineNumber() <
                   resultLocation.getStartLineNumber());
          break;

        case LINE_ABOVE:   
          // For example, a result on line 10 matches a precondition starting on line 9.
          match = (preconditionLocation.getStartLineNumber() ==
                   (resultLocation.getStartLineNumber() - 1));
          break;
      
        case LINE_SAME:
          // now, look in between the start and end lines
          int resultStartLine = resultLocation.getStartLineNumber();
          // A precondition that runs to the end of its line matches only when its start line is
          // the result's start line.
          if(preconditionLocation.extendsToEndOfLine())
          {
            // determine if it is on the vertical range
            match = resultStartLine == preconditionLocation.getStartLineNumber();
          }
          else
          {
            // Otherwise the result's start line must fall within the precondition's start and end
            // lines. For example, a precondition spanning lines 5 to 8 matches a result on line 7.
            for(int i = preconditionLocation.getStartLineNumber(); i <= preconditionLocation.getEndLineNumber(); i++)
            {
              if(i == resultStartLine)
              {
                match = true;
                break;
              }
            }
          }
          return match;
      
        case LINE_BELOW:   
          // For example, a result on line 10 matches a precondition starting on line 11.
          match = ((preconditionLocation.getStartLineNumber() - 1) ==
                   resultLocation.getStartLineNumber());
          break;
          
        case LINE_ANYWHERE_BELOW:
          match = (preconditionLocation.getStartLineNumber() >
                   resultLocation.getStartLineNumber());
          break;
                  
        default:
          // An unrecognized relationship type matches every location.
          match = true;
          break;
      }
    }

    return match;
  }
}
