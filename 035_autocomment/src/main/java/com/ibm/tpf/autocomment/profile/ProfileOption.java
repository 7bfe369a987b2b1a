package com.ibm.tpf.autocomment.profile;

import com.ibm.tpf.autocomment.AutoCommentMessages;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * This is a class used by the Function calls to get at certain options Specified by the profile under
 * which the tool is running.
 *
 */
public class ProfileOption 

{
	/** enumeration for integer option types */
	public static final int TYPE_INT = 1;
	/** enumeration for string option types */
	public static final int TYPE_STRING = 2;
	/** enumeration for boolean option types */
	public static final int TYPE_BOOLEAN = 3;
	/** enumeration for Vector option types */
	public static final int TYPE_LIST = 4;
	
	//--- member variables ----
	/** the name of this option */
	protected String option_name;
	
	/** the type of this option as specified by the TYPE_* enumerations */
	protected int option_type;
	
	/** used to convert and validate the values passed in */
	protected OptionValidator option_validator;
	
	/**
	 * Holds the validator's reason for the most recent failed set. It starts empty and is
	 * overwritten only by a later failure, so getSyntaxError can still report an old reason after
	 * a successful set.
	 */
	private String last_syntax_problem = "";
	
	/** true if modifying this option requires the sid code to be refreshed */
	private boolean requires_sidcode_refresh = false;
	
	/** message strings */
	private static final String MS_INVALID_OP = "SS_OP_INVALID_GENERAL";
	
	//---- storage space for option values
	int int_value;
	/**
	 * Text form of the current value for every type, not only TYPE_STRING. The setters update it
	 * only when a set succeeds.
	 */
	String string_value;
	boolean bool_value;
	Vector<String> list_value;
	
	/**
	 * Never null: the constructor stores "" when no default is given.
	 */
	String default_value;
	
	/**
	 * 
	 * This class must be constructed with a name and a type, and optionally a default value.
	 * If the default value is not null, then it is set appropriately.  The value
	 * of requires_sidcode_refresh may be specified as well.
	 * 
	 *
	 * @param name the name to use to look up this option
	 * @param type the type of this option.  The value must be one of the TYPE_* enumerations.
	 * @param default_value the default value to assign to this option (may be null)
	 * @param validator the option validator to use when modifying this option (may be null)
	 * @param refresh_sidcode true if this option being set to a different value requires the
	 * current sid code to be regenerated
	 */
	public ProfileOption(String name, int type, String default_value, OptionValidator validator,
						boolean refresh_sidcode)
	{
		option_name = name;
		option_validator = validator;
		
		// Any type outside TYPE_INT..TYPE_LIST becomes TYPE_STRING, so getType only ever returns
		// one of the four constants.
		if (type >= TYPE_INT && type <= TYPE_LIST)
		{
			option_type = type;
		}
		else
		{
			option_type = TYPE_STRING;
		}
		
		//---- set default values
		int_value = -1;
		string_value = "";
		bool_value = false;
		list_value = new Vector<String>();
		
		requires_sidcode_refresh = refresh_sidcode;		
		
		if(default_value != null)
		{
		  this.default_value = default_value;
		}
		else
		{
		  this.default_value = "";	
		}
		
		//---- set the value to the appropriate type
		
		if (default_value != null)
		{
			// Stored before conversion, so the raw default text stays here even if the typed
			// setter below rejects it.
			string_value = default_value;
			
			// Switches on the raw argument, so an out-of-range type falls to default and keeps the
			// string value, matching the TYPE_STRING fallback.
			switch(type)
			{
				case TYPE_INT:
					// These setters convert and validate through option_validator. With no
					// validator, or a rejected default, the typed field keeps its initial value
					// (-1, false or an empty list).
					setIntValue(string_value);
					break;
					
				case TYPE_BOOLEAN:
					setBooleanValue(string_value);
					break;
					
				case TYPE_LIST:
					setListValue(string_value, true);
					break;
					
				default:
					break; // nothing to do here - string value is already set
			}
		}
	}
	
	
	/**
	 * 
	 * returns the type of a profile option
	 * @return one of the TYPE_* enumerations
	 */
	public int getType()
	{
		return option_type;
	}
	
	/**
	 * This method returns the default value for the profile option which is defined in the 
	 * options definition table.
	 * 
	 * @return default value of the option
	 */
	public String getDefaultValue()
	{
	  return default_value;	
	}
	
	/**
	 * this method retrieves the name of the profile option
	 * @return the name of the profile option being represented by this object
	 */
	public String getName()
	{
		return option_name;
	}
	
	/**
	 * This method is used when the type is TYPE_INT.
	 * @return the int value of the option
	 */
	public int getIntValue()
	{
		return int_value;
	}
	
	/**
	 * method to assign a specific int value to a type TYPE_INT option, with specified validation
	 * @param value the value to assign to the option
	 * @param validate whether the value needs to be validated or not
	 * @return true if the value is set
	 */
	public boolean setIntValue(int value, boolean validate)
	{
		boolean set_success = false; 
		
		// Boxed because the validator accepts only Objects.
		Integer integer_val = new Integer(value);
		if (validate)
		{
			if (option_validator != null && option_validator.validate(integer_val))
			{
				int_value = value;
				set_success = true;
			}
		}
		else
		{
			int_value = value;
			set_success = true;
		}
		
		if (set_success)
		{
			string_value = String.valueOf(value);
		}
		else
		{
			if (validate && option_validator != null)
			{
				last_syntax_problem = option_validator.getSyntaxError(integer_val);
			}
		}
		
		return set_success;
	}
	
	/**
	 * method to assign a specified int value to a type TYPE_INT option, with validation
	 * @param value the value to assign to the option
	 * @return true if the value is set, false otherwise
	 */
	public boolean setIntValue(String value)
	{
		boolean set_success = false; 
		
		if (option_validator != null)
		{
			Object int_val = option_validator.getConvertedValue(value);
			// The converted value must be an Integer. Anything else, null included, records the
			// validator's default error message.
			if(int_val != null && int_val instanceof Integer)
			{
				set_success = setIntValue(((Integer)int_val).intValue(), true);
			}
			else
			{
				last_syntax_problem = option_validator.getDefaultErrorMessage();
			}
		}
		return set_success;
	}
	
	/**
	 * method to retrieve the boolean value associated with a type TYPE_BOOLEAN option
	 * @return the value of the option
	 */
	public boolean getBooleanValue()
	{
		return bool_value;
	}
	
	/**
	 * method to assign a specific boolean value to a type TYPE_BOOLEAN option, with specified validation
	 * @param value the value to assign to the option
	 * @param validate whether the value needs to be validated or not
	 * @return true if the value was set, false otherwise
	 */
	public boolean setBooleanValue(boolean value, boolean validate)
	{
		boolean set_sucess = false;
		
		// Only a TYPE_BOOLEAN option can change bool_value, even when validation is off.
		if (getType() == ProfileOption.TYPE_BOOLEAN)
		{
			if (validate)
			{
				if (option_validator != null && option_validator.validate(new Boolean(value)))
				{
					bool_value = value;
					set_sucess = true;
				}
			}
			else
			{
				bool_value = value;
				set_sucess = true;
			}
		}
		
		if (set_sucess)
		{
			string_value = String.valueOf(value);
		}
		else
		{
			if (validate && option_validator != null)
			{
				last_syntax_problem = option_validator.getSyntaxError(new Boolean(value));
			}
		}
		
		return set_sucess;
	}
	
	/**
	 * method to assign a boolean value given as a string to a type TYPE_BOOLEAN option, with validation
	 * @param value the value to assign to the option
	 * @return true if the value was set, false otherwise
	 */
	public boolean setBooleanValue(String value)
	{
		boolean set_success = false; 
		
		if (option_validator != null)
		{
			Object bool_val = option_validator.getConvertedValue(value);
			if(bool_val != null && bool_val instanceof Boolean)
			{
				set_success = setBooleanValue(((Boolean)bool_val).booleanValue(), true);
			}
			else
			{
				last_syntax_problem = option_validator.getDefaultErrorMessage();
			}
		}
		return set_success;
	}
	
	/**
	 * method to retrieve the string value associated with a type TYPE_STRING option
	 * @return the value of the option
	 */
	public String getStringValue()
	{
		return string_value;
	}
	
	/**
	 * method to assign a specific string value to a type TYPE_STRING option, with specified validation
	 * @param value the value to assign to the option
	 * @param validate whether the value needs to be validated or not
	 * @return true if the value was set, false otherwise
	 */
	public boolean setStringValue(String value, boolean validate)
	{
		boolean set_sucess = false;
		
		if (getType() == ProfileOption.TYPE_STRING)
		{
			if (validate)
			{
				if (option_validator != null && option_validator.validate(value))
				{
					string_value = value;
					set_sucess = true;
				}
			}
			else
			{
				string_value = value;
				set_sucess = true;
			}
		}
		
		// The string is the only storage for this type, so nothing else needs resyncing on
		// success.
		if (!set_sucess && validate && option_validator != null)
		{
			last_syntax_problem = option_validator.getSyntaxError(value);
		}
		
		return set_sucess;
	}
	
	/**
	 * method to assign a specific string value to a type TYPE_LIST option, with specified validation
	 * @param value the value to assign to the option
	 * @param validate whether the value needs to be validated or not
	 * @return true if the value was set, false otherwise
	 */
	public boolean setListValue(String value, boolean validate)
	{
		boolean set_sucess = false;
		
		if (getType() == ProfileOption.TYPE_LIST)
		{
			if (validate)
			{
				if (option_validator != null && option_validator.validate(value))
				{
					// The list and string_value change together, and only when the set succeeds.
					fillListFromString(value);
					set_sucess = true;
				}
			}
			else
			{
				fillListFromString(value);
				set_sucess = true;
			}
		}
		
		if (set_sucess)
		{
			string_value = value;
		}
		else
		{
			if (validate && option_validator != null)
			{
				last_syntax_problem = option_validator.getSyntaxError(value);
			}
		}
		
		return set_sucess;
	}
	
	/**
	 * method to retrieve the Vector of Strings associated with a type TYPE_LIST option
	 * @return the value of the option
	 */
	public Vector<String> getListValue()
	{
		return list_value;
	}
	
	/**
	 * This method returns the last syntax error that occurred when setting an option value
	 * @return String describing the last reason this option failed to be set
	 */
	public String getSyntaxError()
	{				
		return AutoCommentMessages.getMessage(MS_INVALID_OP, 
									  getName(),
                                      last_syntax_problem);
	}
	
	/**
	 * method to see if this option requires the SID Code to be refreshed after modification of the 
	 * option value
	 * @return true if a value of this option needs the SID Code to be refreshed, false otherwise
	 */
	public boolean isFormationOption()
	{
		return requires_sidcode_refresh;
	}
	
	/**
	 * fills this option's list value with elements specified in the input string
	 * 
	 * @param s_list the string encapsulating the items in the list where items are separated by space characters and
	 * items containing space characters are specified within quotations marks 
	 */
	private void fillListFromString(String s_list)
	{
		// StringTokenizer's default delimiters split on space, tab, newline, carriage return and
		// form feed, and never return empty tokens.
		StringTokenizer st = new StringTokenizer(s_list);
		String item;
		// Index in s_list just past the previous item. It lets a quoted item be cut from the
		// original text, so its inner spacing is kept.
		int currentLocation = 0;
		
		list_value.removeAllElements();
		
		while(st.hasMoreTokens())
		{
			item = st.nextToken();
			boolean quotesRemoved = false;
			
			if (item.length() > 0 && item.charAt(0) == '"')
			{
				// there is an item with spaces - quotes must be balanced
				int quoteCount = getNumQuotes(item, 0);
				currentLocation = s_list.indexOf(item, currentLocation);
				
				// Keeps joining tokens until the quotes balance. For "a b" c, the token "a gives 1
				// and b" gives -1, so the item becomes "a b" and, once stripped, a b.
				while (quoteCount != 0)
				{					
					if (st.hasMoreTokens())
					{
						String nextWord = st.nextToken();
						quoteCount += getNumQuotes(nextWord, quoteCount);
						
						if (nextWord.length() > 0)
						{
							// The search starts after the text already taken, so a repeated word
							// earlier in the item is not matched.
							item = s_list.substring(currentLocation, s_list.indexOf(nextWord, currentLocation + item.length()) + nextWord.length());
						}
						else
						{
							item = s_list.substring(currentLocation, currentLocation + item.length() + 1);
						}
					}
					else
					{
						// The end of input ends the item even if its quotes never balanced.
						quoteCount = 0;
					}
					
				}
				
				// Drops the first and last characters as the enclosing quotes, so "" yields an
				// empty item.
				if (item.length() > 0)
					item = item.substring(1, item.length() - 1);
				quotesRemoved = true;
			}
			
			list_value.addElement(item);
			
			// The stripped item is searched for, so 2 is added for the quotes. In the "a b" c
			// example, 1 + 3 + 2 = 6, the start of c.
			currentLocation = s_list.indexOf(item, currentLocation) + item.length();
						
			if (quotesRemoved)
				currentLocation += 2;
		}
	}
	
	/**
	 * Returns the parity of quote characters in item (0 or 1), negated when already inside a
	 * quoted item. An odd count then cancels the opening quote, and a"b" counts as 0.
	 */
	private int getNumQuotes(String item, int currentCount)
	{
		int numQuotes = 0;
		
		for (int i = 0; i < item.length(); i++)
		{
			if (item.charAt(i) == '"')
			{
				if (numQuotes == 0)
					numQuotes++;
				else
					numQuotes--;
			}
		}
		
		if (currentCount == 0)
		{
			return numQuotes;
		}
		else
		{
			return -numQuotes;
		}
		
	}
	
}
