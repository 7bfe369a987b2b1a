/*
 * Holds one inclusive integer range and checks user input strings, where input is either "*" or a
 * comma-separated list of items, each one number, a low-high range or a number followed by "+".
 * The static checks only test the text; they build no NumberRange objects.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import java.util.StringTokenizer;

/**
 * Stores a single inclusive range of numbers.
 */
public class NumberRange
{
  private int lowEnd = 0;
  private int highEnd = 0;
  
  /**
   * If a value fails to parse, the exception is only printed and any end not yet set keeps 0, so
   * new NumberRange("5", "x") spans 5 to 0 and contains no number.
   */
  public NumberRange(String low, String high)
  {
    try
    {
      lowEnd = Integer.valueOf(low);
      highEnd = Integer.valueOf(high);
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }    
  }
  
  /**
   * Both ends are inclusive: with lowEnd 3 and highEnd 7, contains(3) and contains(7) are true and
   * contains(8) is false.
   */
  public boolean contains(int keyNumber)
  {
    if (keyNumber<lowEnd || keyNumber>highEnd)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public static boolean isValidNumberInput(String inputString)
  {
    // The asterisk must be the whole string, with no surrounding spaces.
    if (inputString.equals("*"))
    {
      return true;
    }
    
    StringTokenizer inputItems = new StringTokenizer(inputString,",");

    while (inputItems.hasMoreTokens())
    {
      String inputItem = inputItems.nextToken().trim();

      if (inputItem.endsWith("+"))
      {
        return isValidNumber(inputItem.substring(0, inputItem.length()-1));
      }
      else
      {
        int index = inputItem.indexOf("-");
        
        // a leading dash is a minus sign, not a range separator
        if (index==0)
        {
        	// For "-5-3" the search restarts at position 1 and finds the separator at 2, giving
        	// the range -5 to 3.
        	index = inputItem.indexOf("-",1);
        }
      
        if (index==-1)
        {
          if (!isValidNumber(inputItem))
          {
            return false;
          }
        }
        else
        {
          if (!isValidNumberRange(inputItem, index))
          {
            return false;
          }
        }
      }      
    }    
    
    return true;
  }
  
  private static boolean isValidNumber(String inputItem)
  {
    try
    {
      // Values outside the int range also fail here, so "99999999999" is rejected.
      Integer.valueOf(inputItem.trim());
    }
    catch (NumberFormatException exc)
    {
      exc.printStackTrace();
      return false;
    }
    
    return true;
  }
  
  private static boolean isValidNumberRange(String inputItem, int dashPosition)
  {
    Integer lowNumber;
    Integer highNumber;
    
    
    if (dashPosition==inputItem.length())
    {
      return false;
    }
    else
    {
      try
      {
        // Each side is trimmed, so "2 - 9" is accepted, while an empty side, as in "4-", fails to
        // parse and rejects the item.
        lowNumber = Integer.valueOf(inputItem.substring(0, dashPosition).trim());
        highNumber = Integer.valueOf(inputItem.substring(dashPosition+1).trim());
      }
      catch (NumberFormatException exc)
      {
        exc.printStackTrace();
        return false;
      }
    }
    
    // Equal ends are allowed, so "5-5" is valid, but "9-2" is not.
    if (highNumber.intValue()<lowNumber.intValue())
    {
      return false;
    }
    
    return true;
  }

}
