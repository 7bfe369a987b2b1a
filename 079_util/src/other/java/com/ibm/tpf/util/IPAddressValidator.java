package com.ibm.tpf.util;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class inspects a given String instance to determine if it is formatted in a 
 * proper IP address format. Both IPv6 and IPv4 address formats are recognized, and
 * host names may optionally be accepted as well.
 * 
 */
public class IPAddressValidator implements IInputValidator
{
	private boolean allowHostName;
	private final char delimiter4 = '.';
	private final char delimiter6 = ':';

	/**
	 * Constructor.
	 * 
	 * @param allowHostName - true if host names should be allowed, false if only
	 * addresses in dotted IP form should be allowed (i.e. 127&#046;0&#046;0&#046;1). 
	 */
	public IPAddressValidator(boolean allowHostName)
	{
		this.allowHostName = allowHostName;
	}
   /**
	* Validates the specified string as a valid IP address.  Both IPv6 and IPv4 addresses 
	* are considered.  
	*  
	* @param ipText String text you want to determine if it is valid IP address.
	* @return boolean - true if IP address is valid, otherwise false
	*/
	public boolean isValidIP(String ipText)
	{
		// An empty string is rejected here so that the charAt call below never indexes -1.
		if (ipText.length() == 0)
		{
			return false;
		}
		
		// A trailing period is rejected because StringTokenizer drops empty tokens, so "1.2.3.4."
		// would otherwise count as four tokens.
		if(ipText.charAt(ipText.length() - 1) == delimiter4)
		{
			return false;
		}
		boolean isValid = true;
		
		// Any colon sends the text to the IPv6 check. Host names are accepted only on the IPv4
		// path.
		if(ipText.indexOf(delimiter6) > -1)											// Does this address string contain the ':' delimiter for IPv6 addresses?
		{
			isValid = isValidIPv6(ipText);
		}																			// If so determine if it is valid an IPV6
		else
		{
			isValid = isValidIPv4(ipText);
		}																			// Else determine if it is a valid IPV4
		
		if(isValid)
		{
			return true;
		}

		return false;
	}


	/**
	 * Verify that the given IPv4 or given alternate host name is a valid host name. If 
	 * the member variable allowHostName indicates that alternate host names are permitted
	 * and the given string is not purely numerical, then this method accepts it unless it
	 * has two or three tokens (elements delimited by a period).
	 * 
	 * @param newText - The String we are to verify as a valid host name.
	 * @return A boolean value that is TRUE if the given string is in 4 element IPv4 
	 * 		   format with each element in the range 0 to 255, or satisfies the constraints
	 * 		   associated with an alternate host name (not all numerical and not made up of
	 * 		   two or three tokens).
	 */
	private boolean isValidIPv4(String newText) 
	{
		boolean	isIP = true;
		
		// First see if all characters of this address string are either digits or periods.
		// If not then this IPv4 is definitely an alternate host name
		
		for (int i=0;i<newText.length();i++)
		{
			if (!Character.isDigit(newText.charAt(i)) && newText.charAt(i) != '.')
			{
				isIP = false;
				break;
			}
		}
		
		// If all characters of this string are either a digit or a '.' then
		// we attempt to determine what type of address the contained addressString is.
			
		if (isIP)
		{
			// StringTokenizer drops empty tokens, so a leading period or two periods in a row
			// must be rejected here.
			if (newText.startsWith(".") || newText.indexOf("..") > -1)
			{
				return false;
			}
			StringTokenizer st = new StringTokenizer(newText,".");
			int numTokens = st.countTokens();
			int numValid = 0;
			int	value;
		
			// If there are four tokens then an IPv4 parse attempt can be made.
			if (numTokens == 4) 
			{
				while (st.hasMoreTokens()) 
				{
					try
					{
						// Tokens hold only digits here, so parsing fails only when a token
						// overflows int, e.g. "99999999999".
						value = Integer.parseInt(st.nextToken());
					}
					catch (NumberFormatException e) 
					{
						return false;
					}
					// A value outside 0 to 255 is not counted, so numValid stays below 4 and the
					// text is rejected.
					if (value >= 0 && value <= 255) 
					{
						numValid ++;
					}
				}
			}
			
			// If we have exactly four valid number tokens then this
			// addressString is an IPv4 address
			
			if (numTokens == 4 && numValid == 4) 
			{
				return true;
			} 
			else 
			{
				return false;
			}
		} 
		else // We are not numerical and may be an alternate host name
		{
			// If we are allowed to accept alternate host names then we determine
			// if we are or are not actually a valid host name.
			if(allowHostName)
			{
				StringTokenizer st = new StringTokenizer(newText,".");
				int	numTokens = st.countTokens();

				// Names made up of two or three tokens are rejected.
				
				if(numTokens == 1 || numTokens >= 4 )
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * As IInputValidator expects, null means valid. Otherwise this returns the TPFU9040 text, or
	 * an empty string when that message is not found.
	 */
	public String isValid(String ipText)
	{
		if(isValidIP(ipText))
		{
			return null;
		}
		else
		{
			SystemMessage msg = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9040");
			String errorMsgText = "";
			if (msg != null)
	        {
	        	errorMsgText = msg.getLevelOneText();
	        }
			return errorMsgText;
		}
	}

	

	/**
	 * Verify that the given IPv6 address string is a valid address.
	 * 
	 * @param newText - The IPv6 address string we are to verify.
	 * 
	 * @return A boolean value that is TRUE if the given IPv6 address string is in valid
	 * 		   IPv6 address format.
	 */
	private boolean isValidIPv6(String newText) 
	{
		// Strings starting with "ftp:" are accepted as they are.
		if(newText.startsWith("ftp:"))
		{
			return true;
		}
		
		// If there is a scope identifier (after a '%') then we need
		// to remove that first before continuing.
	
		if(newText.indexOf('%') > 0)
		{
			 // Everything from '%' on is dropped, e.g. "fe80::1%eth0" is checked as "fe80::1".
			 // This only happens when '%' is not the first character.
			 newText = newText.substring(0,newText.indexOf('%'));
		}

		// Look for two colons in a row so that we may accommodate
		// compressed addresses.
		String delimiterString6 = new String(new char[]{delimiter6});
		int index = newText.indexOf(delimiterString6+delimiterString6);	// Does this represent a compressed address?
		boolean isCompressed = false;
		
		if(index > -1)
		{
			isCompressed = true;
			// The search restarts one character after the first "::", so ":::" is rejected too,
			// because its second and third colons form another pair.
			index = newText.substring(index+1).indexOf(delimiterString6+delimiterString6);		// only one compressed sequence can occur
			if(index > -1)
			{
				return false;
			}
		}

		// Now look for extra colons at the end of the string.
		if(newText.endsWith(delimiterString6) && !newText.endsWith(delimiterString6+delimiterString6))
		{
			// A single colon at either end is rejected. A "::" at either end is the compressed
			// form and is allowed.
			return false;
		}

		if(newText.startsWith(delimiterString6) && !newText.startsWith(delimiterString6+delimiterString6))
		{
			return false;
		}

		
		// Now verify that the entire string consists of 8 or less segments (tokens)
		String[] strings = newText.split(delimiterString6);

		// If we are compressed then we can allow less segments (i.e. considering fe80:: with something we have) 
		if(!isCompressed && strings.length < 8)
		{
			// split drops trailing empty strings, so "1::" gives ["1"], while "::1" gives ["", "",
			// "1"]. Only a compressed address may have fewer than 8 parts.
			return false;
		}
		else if(strings.length > 8)
		{
			return false;
		}
		
		// Now validate that each string is a valid IPV6 segment using a known number format
		int value = 0;
		for (int i=0; i < strings.length; i++)
		{
			try 
			{
				// Empty segments are allowed (compressed address), but segments
				// consisting only of blanks are not.
				if (strings[i].trim().length() != 0)
				{
					// An empty segment skips parsing and keeps the previous value for the range
					// check below.
					value = Integer.parseInt(strings[i], 16);
				}
				else if(strings[i].length() > 0)
				{
					return false;
				}
			}
			catch (NumberFormatException e) 
			{
				// We may have encountered an embedded IPv4 address as the last segment, so
				// just invoke the IPv4 validator on the token.
				
				boolean isValid = false;
				if(i == strings.length-1 && i > 0)
				{
					// The field is saved and restored because isValidIPv4 reads it, and the
					// configured setting must survive this call.
					boolean isHostNameAllowed = allowHostName;
					allowHostName = false;					// This is an IPV6 address we don't allow host named embedded as the last segment here.
					isValid = isValidIPv4(strings[i]);
					allowHostName = isHostNameAllowed;
				}
				
				return isValid;
			}
			
			if (value > 65535) 
			{
				return false;
			}
		}

		return true;
	}
}
