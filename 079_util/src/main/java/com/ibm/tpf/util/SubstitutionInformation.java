package com.ibm.tpf.util;

import java.util.Vector;

/**
 * This class manages information necessary for substituting TPF variables within a string.
 * It keeps a list of, basically, key/value pairs, each of which represents a 
 * substitution that has been made.  The key is the consumed variable and the value
 * is its substituted value.  It also keeps track of the final string containing
 * the substitutions.
 * 
 */
public class SubstitutionInformation
{
	/**
	 * Created on the first addPair. Both null and empty mean no substitution has been recorded.
	 */
	private Vector pairs=null;
	private String result=null;

	/**
	 * Constructor.
	 */
	public SubstitutionInformation()
	{
		super();
	}
	
	/**
	 * @param string_after_all_subs string after substitutions
	 */
	public void setResult(String string_after_all_subs)
	{
		result = string_after_all_subs;
	}

	/**
	 * Add a KeyValuePair.
	 * 
	 * @param pair key/value pair
	 */
	public void addPair(KeyValuePair pair)
	{
		if (pairs == null)
			pairs = new Vector();
		
		pairs.addElement(pair);
	}

	/**
	 * Add a pair.
	 * 
	 * @param key Key
	 * @param value Value
	 */
	public void addPair(String key, String value)
	{
		addPair(new KeyValuePair(key,value));
	}

	/**
	 * Returns the string containing substitutions.
	 * 
	 * @return String
	 */
	public String getResult()
	{
		return result;
	}
	
	/**
	 * Returns whether any substitution has been recorded.
	 * @return true if at least one pair has been added
	 */
	public boolean isAltered()
	{
		if ((pairs == null) || (pairs.isEmpty()))
			return false;
		
		return true;
	}

	/**
	 * This method determines whether substitution occurring and, if so, scans
	 * the given input String for those substitutions and translates them back to
	 * variables and returns the results. 
	 * 
	 * @param input - the String that is possibly altered by substitution
	 * @return the given String with the first occurrence of each substituted
	 * value changed back to its variable form.
	 */
	public String replaceVariables(String input)
	{
		return replaceVariables(input,null,null);
	}
		
	/**
	 * This method determines whether substitution occurring and, if so, scans
	 * the given input String for those substitutions and translates them back to
	 * variables and returns the results.
	 * <p>
	 * If a substituted value is not found as is, but contains the original text,
	 * the value with the original text replaced by the alias is looked for instead.
	 * 
	 * @param input - the String that is possibly altered by substitution
	 * @param original - the original text within a substituted value
	 * @param alias - the text that may have replaced the original text
	 * @return the given String with the first occurrence of each substituted
	 * value changed back to its variable form.
	 */
	public String replaceVariables(String input, String original, String alias)
	{
		// Null input, or no recorded pairs, returns the input unchanged.
		String  output            = input;
		
		if (input != null && isAltered())
		{
			StringBuffer output_buffer = new StringBuffer(input);
			
			// Loop through the value pairs, and for each of them determine whether their associated variable values
			// have been substituted within the string and if so replace the substitution with the variable name.
			
			for (int pairIndex = 0; pairIndex < pairs.size(); pairIndex++)
			{
				// Pairs are applied in insertion order to the already-updated buffer, so a later
				// value can match text that an earlier key produced.
				KeyValuePair next_pair = (KeyValuePair)pairs.elementAt(pairIndex);
	
				// Pairs with a null key or value are skipped.
				if ((next_pair.value != null) && (next_pair.key != null))
				{
					// search for the actual parameter value within the string and if it is there then it was used as-is.
					int start_index = output_buffer.indexOf(next_pair.value);
					if (start_index >= 0)
					{
						// Only the first occurrence is replaced, e.g. pair ("$X", "abc") turns
						// "abc/abc" into "$X/abc".
						output_buffer.replace(start_index, start_index+next_pair.value.length(), next_pair.key);
					}
					else 
					{
						// The value was not found as is, so look for it with the original text replaced by the alias.
						if((original != null) && (alias != null))
						{
							// Only the first occurrence of original inside the value is swapped,
							// e.g. value "/a/b" with original "a" and alias "z" is searched for as
							// "/z/b".
							int original_index = next_pair.value.indexOf(original);	
							if (original_index >= 0)
							{
								StringBuffer modified_value = new StringBuffer(next_pair.value);
								modified_value.replace(original_index, original_index+original.length(), alias);
								
								int alias_start_index = output_buffer.indexOf(modified_value.toString());
								if (alias_start_index >= 0)	
								{
									output_buffer.replace (alias_start_index, alias_start_index+modified_value.length(), next_pair.key);	
								}
							}
						}
					}
				}	
			}
			// produce the result string...
			output = output_buffer.toString();
		}
		return output;
	}
}
