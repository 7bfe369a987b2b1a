package com.ibm.tpf.util;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class provides a validation routine to assist in determining whether or not an IP Address is in a valid format.
 * Both IPv6 and IPv4 addresses are recognized.  The host name can also be valid if the allowHostName is set to true.
 *
 */
public class IPAddressValidator implements IInputValidator
{
  //private variables
  private boolean allowHostName;
  private final char delimiter4 = '.';  //The delimiter for IPv4
  private final char delimiter6 = ':';  //The delimiter for IPv6
 
  /**
   * Constructs an instance of IPAddressValidator
   * @param allowHostName true if text being validated can be in the form of a host name
   */
  public IPAddressValidator(boolean allowHostName)
  {
    this.allowHostName = allowHostName;
  }

  /**
   * Determines if the given string is in a valid IP format.  The routine checks for IPv6 and IPv4 formats.
   * This routine verifies bytes fall within the correct ranges.
   * @param ipText string to check
   * @return boolean true if ipText is in the correct format to be an IP address.
   */
  public boolean isValidIP(String ipText)
  {
  	 // ipText must not be null; an empty string is rejected before any character is read.
  	 if (ipText.length() == 0)
  	 	return false;
  	 
  	 // A trailing dot is rejected here because StringTokenizer drops empty tokens, so "1.2.3.4."
  	 // would otherwise count four tokens and pass.
  	 if (ipText.charAt(ipText.length() - 1) == delimiter4)
  	 	return false;
  	 
  	 boolean isValid = true;
  	 
  	 // Any colon sends the text down the IPv6 path, even when host names are allowed.
  	 if (ipText.indexOf(delimiter6) > -1)  //look to see if we are are using an IPv6 format
  	 {
  	 	isValid = isValidIPv6(ipText);
  	 }  
  	 else  //use IPv4 format
  	 {	
  	   isValid = isValidIPv4(ipText);
  	 }
  	 
  	 if (isValid)
  	   return true;
     
     //something's wrong
     return false;
	}
  
  /**
   * Text of digits and dots must be exactly four dot-separated numbers from 0 to 255. Any other
   * text is judged only as a host name, and only when allowHostName is set.
   */
  private boolean isValidIPv4(String newText)
  {
    // Check whether the string consists only of digits and delimiters.
    boolean isIP = true;
    
    for (int i=0; i<newText.length() ;i++)
    {
      if (! Character.isDigit(newText.charAt(i)) && newText.charAt(i) != delimiter4)
      {
        isIP = false;
        // Pushing i past the end stops the loop at the first character that is not a digit or a
        // dot.
        i = newText.length() + 1;
      }
    }
    
    // At this point we know that if it's going to be a valid IP, it's going to be numbers and delimiters. If
    // it's not valid text it could still be a valid host name, unless we're trying to validate an IP only, not
    // a host name.
    
    if (isIP)
    {
      // StringTokenizer drops empty tokens, so a leading dot or two consecutive dots are rejected
      // here first. Without this, "1..2.3.4" would still yield four tokens.
      if (newText.startsWith(".") || newText.indexOf("..") > -1)
        return false;
      StringTokenizer st = new StringTokenizer(newText, ".");
      int numTokens = st.countTokens();
      int numValid = 0;
      
      if (numTokens == 4)
      {
        while (st.hasMoreTokens())
        {
          int value;   
          try
          {
            // A run of digits too large for an int, such as "99999999999", throws here and is
            // rejected.
            value = Integer.parseInt(st.nextToken());
          }
          catch (NumberFormatException e)
          {
            return false;
          }
 
          if (value >= 0 && value <= 255)
          	numValid++;
        }
      }
      
      if (numTokens == 4 && numValid == 4)
        return true;
      else
        return false;
    }
    else if (this.allowHostName)
    {
      // This could be a host name. Try tokenizing the string to see if this is valid.
      StringTokenizer st = new StringTokenizer(newText, ".");
      int numTokens = st.countTokens();
      
      // Host names with two or three labels fail; one label ("localhost") or four or more
      // ("a.b.c.d") pass.
      if (numTokens > 1 && numTokens < 4)
        return false;
      else
        return true;
    }
    else // !allowHostName && !isIP
    {
      // There are illegal characters and this cannot be a host name, so return invalid
      return false;
     }
  }
  
	/**
	 * Per IInputValidator, null means valid. If the message cannot be found, an empty string is
	 * returned as the error text.
	 */
	public String isValid(String ipText)
	{
    if (isValidIP(ipText))
	    return null;
	  else
	  {
	    SystemMessage      msg = TPFUtilPlugin.getDefault().getPluginMessage(TPFUtilMessages.MSG_INVALID_IP_ADDRESS);
	    String errorMsgText = "";
	    
	    if (msg != null)
        errorMsgText = msg.getLevelOneText();
	    
	    return errorMsgText;
	  }
	}


  public boolean isValidIPv6(String newText)
  {
    if (newText.startsWith("ftp:"))
      return true;
    
    // Remove the zone ID or prefix before validating
    if (newText.indexOf('%') > 0)
    {
      // Only a '%' after the first character is stripped, e.g. "fe80::1%eth0" becomes "fe80::1".
      newText = newText.substring(0, newText.indexOf('%'));
    }
    
    // The IPAddressValidator only validates IPv6 and IPv4 in hex, not scientific notation.
    String delimiterString6 = new String(new char[] {delimiter6});
    int index = newText.indexOf(delimiterString6 + delimiterString6);
    boolean isCompressed = false;
    
    if (index > -1)
    {
      isCompressed = true;
      // The search restarts one character after the first "::", so ":::" is found as a second "::"
      // and rejected.
      index = newText.substring(index +1).indexOf(delimiterString6 + delimiterString6);
      
      if (index > -1)
        return false;
    }
    
    // Any input that starts with a colon has to start with two, and any input that ends with
    // a colon, has to end with two.
    if (newText.endsWith(delimiterString6) && newText.endsWith(delimiterString6 + delimiterString6) != true)
      return false;
    
    if (newText.startsWith(delimiterString6) && newText.startsWith(delimiterString6 + delimiterString6) != true)
      return false;
    
    // split drops trailing empty strings, so "1::" gives ["1"] while "::1" gives ["", "", "1"].
    String[] sValues = newText.split(delimiterString6);
    
    // Without "::" exactly eight groups are required.
    if (! isCompressed && sValues.length < 8)
      return false;
    
    if (sValues.length > 8)
      return false;
    
    int value = 0;
    
    for (int i = 0; i < sValues.length; i++)
    {
      try 
      {
        // Empty groups come from "::". A group made only of spaces is rejected.
        if(sValues[i].trim().length() != 0)
          value = Integer.parseInt(sValues[i], 16);
        else
        {
          if(sValues[i].length() > 0)
            return false;
        }
      }
      catch (NumberFormatException _nfe) // if sValues[i] is not a proper Ipv6 value 
      {
        boolean isValid = false;
        
        // If there are dots, the least significant four bits could still contain
        // an IPv4-style address. Test this using the isValidIPv4 methods, not 
        // allowing hostnames.
        if (i == (sValues.length - 1) && i > 0)
        {
          // Validating these last four bits as an IPv4 address
          // Temporarily, turn off the ability to validate hostnames, without this, this will
          // allow any text with the right number of states to be a valid address.
          boolean isHostNameAllowed = this.allowHostName;
          // Host names are switched off so the trailing group must be numeric, and the caller's
          // setting is restored straight after.
          this.allowHostName = false;
          isValid = isValidIPv4(sValues[i]);
          this.allowHostName = isHostNameAllowed;
        }
        return isValid;
      }
      
      // If a value is greater then 16 bits (then it will display something like 0x10000);
      if (value > 0xFFFF)
        return false;
      
    }
    
    return true;
  }
}
