package com.ibm.tpf.merge.util;

import java.util.Vector;

/**
 * Utility class containing several static string routines
 *
 */
public class StringUtil {
	
	/**
	 * This routine strips all instances of char victim from
	 * the string passed.
	 * @param string
	 * @param victim
	 * @return a copy of string with victim stripped out.
	 */
	public static String stripChar(String string, char victim) {
		// The buffer is sized for the case where nothing is removed and is cut to index
		// afterwards. Example: stripChar("a-b-c", '-') gives "abc".
		char[] stringArray = string.toCharArray();
		char[] returnArray = new char[stringArray.length];
		int index = 0;
	
		for (int i = 0; i < stringArray.length; i++) {
			if (stringArray[i] != victim)
				returnArray[index++] = stringArray[i];
		}
	
		String returnString = new String(returnArray);
		returnString = returnString.substring(0, index);
	
		return returnString;
	}
	
	public static String stripChar(String string, String victims) {
		char[] stringArray = string.toCharArray();
		char[] returnArray = new char[stringArray.length];
		int index = 0;
	
		for (int i = 0; i < stringArray.length; i++) {
			// Any character found in victims is removed. An empty victims string returns an
			// unchanged copy.
			if (victims.indexOf(stringArray[i]) == -1)
				returnArray[index++] = stringArray[i];
		}
	
		String returnString = new String(returnArray);
		returnString = returnString.substring(0, index);
	
		return returnString;
	}
	
	/**
	 *  Counts the number of characters at the beginning of a string that
	 *  come from a list of given characters.
	 *  <p>
	 *  The number of occurrences of the characters at the beginning
	 *  of the string <code>A</code> that are also in the set of
	 *  characters in string <code>B</code> is found and returned.
	 *  <p>
	 *  Like the 'C' runtime function <i>strspn</i>.
	 *  <p>
	 *  <b>For example:</b>
	 *  StringUtil.strspn ("574123", "3574");
	 *  <p>
	 *  will scan the characters in string <code>"5741"</code>,
	 *  and since the set of characters in <code>"3574"</code> contains
	 *  '5', '7' and '4', but not '1', <code>3</code> will be returned.
	 *  <p>
	 *  <code>0</code> is returned if the first character of string <code>A</code>
	 *  is not in the set of characters contained in string <code>B</code>.
	 *  
	 *  @param  A  String containing the characters to be counted.
	 *  @param  B  String containing the character set.
	 *  @return  the number of valid characters at the beginning of
	 *           string <code>A</code>.
	 */
	public static int strspn (String A, String B) {
		int i;
		
		// An empty A or B gives 0.
		for (i=0; i<A.length() && B.indexOf(A.charAt(i)) >= 0; i++) {
		} // end of for
		
		return (i);
	} // end of strspn
	
	/**
	 * Parse a user-specified file filter list, where one
	 * or more filters are separated by commas.
	 * The filters are added to fileFilters, and the number of
	 * filters is returned.
	 * @param filterListStr a string containing one or more file filters
	 * separated by commas
	 * @param fileFilters a Vector containing one or more file filter
	 * patterns. Only unique filter patterns will be added to this Vector
	 * @return number of filters that were added to fileFilters
	 */
	public static int parseFileFilters (String filterListStr, Vector<String> fileFilters)  
	{
		int filterCount = 0;
		String filters = filterListStr.trim();
		// always add a comma to the end of filters
		if (!filters.endsWith (",")) {  //$NON-NLS-1$
			filters += ",";  //$NON-NLS-1$
		}
		
		// Leading commas are skipped, so empty entries at the start are ignored.
		while (filters.startsWith (",")) {  //$NON-NLS-1$
			filters = filters.substring (1).trim();
		}
		int indexOfDeliminator;
		// The loop ends when no comma remains or one sits at index 0.
		while ((indexOfDeliminator = filters.indexOf (",")) > 0) {  //$NON-NLS-1$
			String fileName = filters.substring (0, indexOfDeliminator);
			// Filters already present, whether from this string or added earlier, are neither
			// added nor counted. Example: "*.c, *.h,*.c" adds "*.c" and "*.h" and returns 2.
			if (!fileFilters.contains (fileName)) {
				fileFilters.addElement (fileName);
				filterCount++;
			}
			filters = filters.substring (indexOfDeliminator).trim();
			// Runs of commas are skipped, so empty entries are ignored.
			while (filters.startsWith (",")) {  //$NON-NLS-1$
				filters = filters.substring (1).trim();
			}
		}
		return filterCount;
	}
}
