/*
 * Replaces numbered markers in a pattern with entries of a variables array. The marker template is
 * split around its number sign into a prefix and a suffix. The pattern is then scanned character
 * by character, matching the prefix, a run of digits and the suffix in turn; a full match is
 * replaced by variables[n], and any partial match is copied through unchanged. The two shorter
 * overloads default the template to "{#}" and the number sign to "#".
 */
package com.ibm.lpex.hlasm;

final class ExtendedString {

	final static String DEFAULT_MARKER = "{#}";
	final static String DEFAULT_NUMBER = "#";

	static String substituteVariables(String pattern, String variables[]) {
		return substituteVariables(DEFAULT_MARKER, pattern, variables);
	}

	static String substituteVariables(String place_holder, String pattern, String variables[]) {
		return substituteVariables(place_holder, DEFAULT_NUMBER, pattern, variables);
	}

	/**
	 * Example: pattern "a{1}b{7}c" with variables {"x","y"} gives "aybc": {1} becomes "y", while
	 * {7} is past the end of the array and is dropped, as is a marker whose entry is null. A null
	 * pattern yields an empty string, and a null template or one without the number sign returns
	 * the pattern unchanged.
	 */
	static String substituteVariables(String place_holder, String number_holder, String pattern, String variables[]) {
		String sub_string = "";

		String number_indicator = number_holder;

		if ((place_holder != null) && (number_indicator != null)) {
			int index_of_num = place_holder.indexOf(number_indicator);

			String before_num = "";
			String after_num = "";

			if (index_of_num >= 0) {
				before_num = place_holder.substring(0, index_of_num);
				after_num = place_holder.substring(index_of_num + number_indicator.length());

				if (pattern != null) {
					for (int i = 0; i < pattern.length(); i++) {
						boolean pass_before = true;
						boolean i_advanced = false;
						String possible_holder = "";

						if (before_num.length() > 0) {
							for (int j = 0; j < before_num.length(); j++) {
								if (i >= pattern.length() || pattern.charAt(i) != before_num.charAt(j)) {
									pass_before = false;
									if (i < pattern.length() && !i_advanced)
										possible_holder += pattern.charAt(i);

									break;
								}

								possible_holder += pattern.charAt(i);

								i++;
								i_advanced = true;
							}
						}

						// On each failed stage the text matched so far is copied, and i is stepped
						// back once so that the loop's i++ lands on the first unmatched character,
						// which is then scanned again as a possible marker start; for example
						// "{12x" copies "{12" and resumes at "x".
						if (!pass_before) {
							sub_string += possible_holder;

							if (i_advanced)
								i--;
							continue;
						}

						boolean pass_number = true;
						String numbers = "";

						while (i < pattern.length() && Character.isDigit(pattern.charAt(i))) {
							numbers += pattern.charAt(i);

							i++;
							i_advanced = true;
						}

						if (numbers.length() <= 0)
							pass_number = false;

						if (!pass_number) {
							if (before_num.length() == 0)
								sub_string += pattern.charAt(i);
							else
								sub_string += possible_holder;

							if (i_advanced)
								i--;
							continue;
						}

						boolean pass_after = true;
						possible_holder += numbers;

						if (after_num.length() > 0) {
							for (int k = 0; k < after_num.length(); k++) {
								if (i >= pattern.length() || pattern.charAt(i) != after_num.charAt(k)) {
									pass_after = false;
									break;
								}

								possible_holder += pattern.charAt(i);

								i++;
								i_advanced = true;
							}
						}

						if (!pass_after) {
							sub_string += possible_holder;

							if (i_advanced)
								i--;
							continue;
						}

						// A digit run too long for an int makes parseInt throw, and variables must
						// be non-null once any marker matches.
						int variable_index = Integer.parseInt(numbers);

						if ((variable_index >= 0) & (variable_index < variables.length)) {
							String var_value = variables[variable_index];

							if (var_value != null)
								sub_string += var_value;
						}

						if (i_advanced)
							i--;
					}
				}
			} else if (pattern != null) {
				sub_string = pattern;
			}
		} else if (pattern != null) {
			sub_string = pattern;
		}

		return sub_string;
	}

}
