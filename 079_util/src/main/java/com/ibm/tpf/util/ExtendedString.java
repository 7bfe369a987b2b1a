package com.ibm.tpf.util;

/**
 * @deprecated
 */
@Deprecated
public class ExtendedString {

	/**
	 * The default marker string for substitution variables 
	 */
	public static final String DEFAULT_MARKER = "{#}";  //$NON-NLS-1$

	/**
	 * The default number tag for substitution variables in a marker string 
	 */
	public static final String DEFAULT_NUMBER = "#";   //$NON-NLS-1$

	/**
	 * The String used to indicate that the value for one position in the substitution 
	 * array is null (through error report substitutions)
	 */
	public static final String NULL_TEXT = UtitlityResources.getString("ExtendedString.nullText"); //$NON-NLS-1$

	/**
	 * The String used to indicate an object is null
	 */
	public static final String NULL_OBJECT = UtitlityResources.getString("ExtendedString.nullObject"); //$NON-NLS-1$

	/**
	 * The default value for the substitution index system
	 */
	public static final boolean DEFAULT_INDEX_IS_0 = true;

	/**
	 * Constructor for ExtendedString.  This class is utility, which does not need to be 
	 * instantiated.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public ExtendedString() {}

	/**
	 * Replaces a single instance value of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.
	 * This method uses the default tag and starting position (0).
	 * 
	 * @param pattern the string containing the positional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param variable one instance of a value to be inserted in pattern
	 * 
	 * @return the reformatted string
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String substituteOneVariable(String pattern, String variable) {
		// A null value becomes an empty string, so its tag is removed rather than left in the
		// text.
		String[] sub_vars = new String[1];
		sub_vars[0] = "";
		if (variable != null) {
			sub_vars[0] = variable;
		}
		return substituteVariables(pattern, sub_vars);
	}

	/**
	 * Replaces a single instance value of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.  The object
	 * that is passed in is handled so that error objects, numbers and null objects 
	 * are considered.
	 * This method uses the default tag and starting position (0).
	 * 
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param variable one instance of a value to be inserted in pattern
	 * 
	 * @return the reformatted string
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String substituteOneVariableInError(String pattern, Object variable) {
		String s_var0 = getErrorStringValue(variable);
		// A null object gives NULL_TEXT here. getErrorStringValue alone would give NULL_OBJECT.
		return substituteOneVariable(pattern, ((variable == null)?NULL_TEXT:s_var0));
	}

	/**
	 * Replaces two instance values of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.
	 * This method uses the default tag and starting position (0).
	 * 
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param first the value to be inserted for the first tag in pattern
	 * @param second the value to be inserted for the second tag in pattern
	 * 
	 * @return the reformatted string
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String substituteTwoVariables(String pattern, String first, String second) {
		String[] sub_vars = new String[2];
		sub_vars[0] = "";
		if (first != null) {
			sub_vars[0] = first;
		}
		sub_vars[1] = "";
		if (second != null) {
			sub_vars[1] = second;
		}		

		return substituteVariables(pattern, sub_vars);
	}
	
	/**
	 * Replaces two instance values of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.  The object
	 * that is passed in is handled so that error objects, numbers and null objects 
	 * are considered.
	 * This method uses the default tag and starting position (0).
	 * 
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param first the value to be inserted for the first tag in pattern
	 * @param second the value to be inserted for the second tag in pattern
	 * 
	 * @return the reformatted string
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String substituteTwoVariablesInError(String pattern, Object first, Object second) {
		String s_var0 = getErrorStringValue(first);
		String s_var1 = getErrorStringValue(second);
		// getErrorStringValue returns NULL_OBJECT for null input, so a null argument here shows
		// NULL_OBJECT, unlike the one-variable form, which shows NULL_TEXT.
		return substituteTwoVariables(pattern, ((s_var0 == null)?NULL_TEXT:s_var0), 
										((s_var1 == null)?NULL_TEXT:s_var1));
	}

	/**
	 * Replaces more than one instance value of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.
	 * This method uses the default tag and starting position (0).
	 * 
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param variables instances of a values to be inserted in pattern
	 * 
	 * @return the reformatted string
	 */
	@Deprecated
	public static String substituteVariables(String pattern, String[] variables) {
		return substituteVariables(DEFAULT_MARKER, pattern, variables);
	}

	/**
	 * Replaces more than one instance value of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.
	 * This method uses the default starting position (0).
	 * 
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param variables instances of a values to be inserted in pattern
	 * 
	 * @return the reformatted string
	 */
	@Deprecated
	public static String substituteVariables(String place_holder, String pattern, String[] variables) {
		return substituteVariables(place_holder, DEFAULT_NUMBER, DEFAULT_INDEX_IS_0, pattern, variables);
	}

	/**
	 * Replaces more than one instance value of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.
	 * This method uses the default number tag.
	 * 
	 * @param index_starts_at_0 determines the interpretation of the substitution sequence (i.e.
	 *                            if 0 corresponds to the first value in the array)
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param variables instances of a values to be inserted in pattern
	 * 
	 * @return the reformatted string
	 */
	@Deprecated
	public static String substituteVariables(String place_holder, boolean index_starts_at_0, String pattern, String[] variables) {
		return substituteVariables(place_holder, DEFAULT_NUMBER, index_starts_at_0, pattern, variables);
	}

	/**
	 * Replaces more than one instance value of a language string messages.properties, returning
	 * the value that should be returned when that resource is requested.
	 * 
	 * @param place_holder the marker used for substitution tags, such as {#}
	 * @param number_holder a string containing the character(s) used to indicate where the number goes
	 *                         in place_holder (e.g. the # in {#} or in "%#")
	 * @param index_starts_at_0 determines the interpretation of the substitution sequence (i.e.
	 *                            if 0 corresponds to the first value in the array)
	 * @param pattern the string containing the postional substituion tag (variable) such as
	 *                Error in hostname: {0}, or Host is: {0}
	 * @param variables instances of a values to be inserted in pattern 
	 *
	 * @return the reformatted string (tags with no matching value are left out)
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String substituteVariables(String place_holder, String number_holder, boolean index_starts_at_0,
											  String pattern, String[] variables) {
		// The marker is split around the number tag, for example "{#}" with "#" gives "{" and "}".
		// The pattern is then scanned once, and each run of before-text, digits and after-text is
		// replaced. Example: "Host is: {0}" with ["abc"] gives "Host is: abc".
		String sub_string = "";   //$NON-NLS-1$
		String number_indicator = number_holder;
		// Without a marker or number tag the pattern is returned as is, or an empty string when
		// the pattern is null.
		if (place_holder == null || number_indicator == null) {
			if (pattern != null) {
				sub_string = pattern;
			}
		}
		else {
			int index_of_num = place_holder.indexOf(number_indicator);
			String before_num = "";  //$NON-NLS-1$
			String after_num = "";  //$NON-NLS-1$

			// If the tag is missing from the marker, a non-null pattern is returned unchanged. A
			// null pattern falls through and yields an empty string.
			if (index_of_num >= 0) {
				before_num = place_holder.substring(0, index_of_num);
				after_num = place_holder.substring(index_of_num + number_indicator.length());
			}
			else if (pattern != null) { // no number indicator in the place holder, so return the pattern unchanged
				sub_string = pattern;
				return sub_string;
			}

			if (pattern != null) {
				// go through the string looking for instances of the place holder and when one is found
				// make the appropriate substitution
				for (int i = 0; i<pattern.length(); i++) {
					boolean pass_before = true;
					boolean i_advanced = false;
					// Each consumed character is kept here so that the text can be written out
					// unchanged when the match fails partway.
					String possible_holder = ""; // will store every character looked at in case it is part of one held and must be restored

					// this assumes "before" will not contain a potential place holder (e.g. before is {, after is ].
					// before is { and after is } would not be OK)
					if (before_num.length() > 0) {
						// Matches the text before the number character by character, advancing i
						// past each match.
						for (int j = 0; j<before_num.length(); j++) {
							if (i >= pattern.length() || pattern.charAt(i) != before_num.charAt(j)) {
								pass_before = false;
								if (!i_advanced) { // else i steps back and this character is read again
									possible_holder += pattern.charAt(i);
								}
								break; // not a placeholder
							}
							else {
								possible_holder += pattern.charAt(i);
								i++; // so next time, the i++ will look at a new character
								i_advanced = true;
							}
						}
					}

					// On a failed start, the consumed characters are copied and i steps back one,
					// so the loop increment lands on the first unread character.
					if (!pass_before) {
						sub_string += possible_holder;
						if (i_advanced) {
							i--;  // because incremented i above and didn't find a match
						}
					}
					else {
						boolean pass_number = true;
						String numbers = "";

						// Reads all consecutive digits, so "{12}" refers to index 12.
						while (i<pattern.length() && Character.isDigit(pattern.charAt(i))) {
							numbers += pattern.charAt(i);
							i++;
							i_advanced = true;
						}

						if (numbers.length() <= 0) {
							pass_number = false;
						}

						if (!pass_number) {
							
							// With an empty before-text nothing was consumed yet, so the current
							// character is copied directly.
							if (before_num.length() == 0) {
								sub_string += pattern.charAt(i);
							}
							else {
								sub_string += possible_holder;
							}
							if (i_advanced) {
								i--;  // because incremented i above and didn't find a match
							}
						}
						else {
							boolean pass_after = true;
							// The digits are kept so that a failed closing match restores the
							// whole text.
							possible_holder += numbers;

							if (after_num.length() > 0) {
									for (int k = 0; k<after_num.length(); k++) {
										// The bounds check lets a tag cut off at the end of the
										// pattern, such as "{3", be copied as plain text.
										if (i >= pattern.length() || pattern.charAt(i) != after_num.charAt(k)) {
											pass_after = false;
											break; // not a placeholder
										}
										else {
											possible_holder += pattern.charAt(i);
											i++; // so next time, the i++ will look at a new character
											i_advanced = true;
										}
									}
							}

							// A complete tag is parsed with parseInt. A digit run beyond int range
							// makes parseInt throw NumberFormatException.
							if (!pass_after) {
								sub_string += possible_holder;
								if (i_advanced) {
									i--;  // because incremented i above and didn't find a match
								}
							}
							else {
								// look up the value for the parsed index
								int variable_index = Integer.parseInt(numbers);
								String variable_value = getSubstitutionValue(variable_index, variables, index_starts_at_0);
								// A tag with no matching value is dropped. For example, "{5}" with
								// two variables produces nothing.
								if (variable_value != null) {
									sub_string += variable_value;
								}
								if (i_advanced) {
									i--;  // the loop increment moves past the last character consumed
								}
							}
						}
					}
				}
			}
		}
		return sub_string;
	}

	/**
	 * Determines whether or not a string contains white space characters.
	 * 
	 * @param s the string to look at
	 * 
	 * @return true if s has white space characters
	 * 
	 * @see Character#isWhitespace
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static boolean containsWhiteSpace(String s) {
		// A null string gives false.
		boolean has_white = false;
		if (s != null) {
			for (int i = 0; i<s.length(); i++) {
				if (Character.isWhitespace(s.charAt(i))) {
					has_white = true;
					break;
				}
			}
		}
		return has_white;
	}
	
	/**
	 * Determines whether or not a string contains only white space characters.
	 * 
	 * @param s the string to look at
	 * 
	 * @return true if s contains nothing but white space
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static boolean isWhiteSpace(String s) {
		// Null and empty strings both count as white space only.
		boolean is_white = true;
		if (s != null) {
			for (int i = 0; i<s.length(); i++) {
				if (!Character.isWhitespace(s.charAt(i))) {
					is_white = false;
					break;
				}
			}
		}
		return is_white;
	}
	
	/**
	 * Returns the place holder in substitution_string.  A guess is used at this point 
	 * based on whether or not { is found in the substitution_string.  If { is found
	 * { # } is assumed, otherwise % # is assumed.
	 * 
	 * @param substitution_string the string that needs to be substituted
	 * 
	 * @return the guess of the place holder
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String guessPlaceHolder(String substitution_string) {
		String place_holder = DEFAULT_MARKER;
		// Any "{" anywhere selects "{#}", otherwise "%#" is used. A null argument throws
		// NullPointerException.
		if (substitution_string.indexOf("{") < 0) {  //$NON-NLS-1$
			place_holder = "%" + DEFAULT_NUMBER;  //$NON-NLS-1$
		}
		return place_holder;
	}

	/**
	 * Guess as to what index should be used according to the 
	 * content of substitution_string and place_holder.  
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static boolean guessStartingIndex(String substitution_string, String place_holder) {
		boolean start_at_0 = DEFAULT_INDEX_IS_0;
		
		if (place_holder != null && place_holder.length() > 0) {
			String marker_number_tag = place_holder; 
			// Uses the marker's first character followed by 0, for example "{0" or "%0". If it is
			// absent the result is 1-based, even when the string holds no tag at all. A null or
			// empty marker keeps the 0-based default.
			String look_for = marker_number_tag.substring(0,1) + "0"; //$NON-NLS-1$
			
			// look for look_for.  If found, start_at_0 = true, otherwise startat_0 = false 
			if (substitution_string.indexOf(look_for) >= 0) {
				start_at_0 = true;
			}
			else {
				start_at_0 = false;
			}
		}	
		return start_at_0;

	}	
	
	/**
	 * Returns a representation of the object relevant to its use in error messages and
	 * exception text. 
	 * 
	 * @param o the object in question
	 * 
	 * @return the string representation that can be safely used inside error messages
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String getErrorStringValue(Object o) {
		// Null gives NULL_OBJECT, and a toString() that returns null gives NULL_TEXT.
		String s_var = NULL_OBJECT;  //$NON-NLS-1$
		if (o instanceof String) {
			// prefer not to assume toString method of string works, just in case it doesn't get overridden
			s_var = (String)o;
		}
		else if (o != null) {
			s_var = o.toString();
			if (s_var == null) {
				s_var = NULL_TEXT;
			}
		}
		return s_var;
	}
	
	/**
	 * Returns a representation of the object relevant to its use in error messages and
	 * exception text that is shown to the user.  Null or empty objects return the empty string. 
	 * 
	 * @param o the object in question
	 * 
	 * @return the string representation that can be safely used inside error messages
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static String getUserErrorStringValue(Object o) {
		String value = "";
		// Null, or a toString() that returns null, gives an empty string. toString() is called
		// again inside getErrorStringValue.
		if (o != null && o.toString() != null) {
			value = getErrorStringValue(o);
		}
		return value;
	}
	
	/*
	 * Returns the value that should be substituted for substitution_index, or null if
	 * there is no such value in variables.
	 * 
	 * @param substitution_index the index into which the value is to be put
	 * 
	 * @return the value to substitute, or null
	 */
	@Deprecated
	private static String getSubstitutionValue(int substitution_index, String[] variables, boolean start_at_0) {
		String value = null;

		int array_index = substitution_index;
		if (!start_at_0) {
			// With 1-based tags, tag 1 maps to element 0, and tag 0 becomes -1, which is out of
			// range and is dropped.
			array_index--;
		}

		// This is not really a valid case, but the idea that variables == null means they were all null
		// (i.e. not given) in the first place seems valid (and safe code).
		if (variables != null && (array_index >= 0) && (array_index<variables.length)) {

			// if element is null, value remains null
			value = variables[array_index];
		}
		return value;
	}
}
