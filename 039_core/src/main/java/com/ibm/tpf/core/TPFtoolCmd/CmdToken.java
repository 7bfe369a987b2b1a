package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;

/**
 * A particular token in the user's entered command line.
 * This is where the SubstitutionEngine is called to apply substitution variables 
 * to field values and to replace substitution variable delimiters with something
 * more appropriate for the command line.
 */
public class CmdToken implements TPFtoolCmdConstants  {

	private TPFtoolServiceMap serviceMap = TPFtoolServiceMap.getInstance();
	private String token;
	
	/**
	 * In some cases (like the -dp option) you want to be able to use substitution variables.
	 * The SubstitutionEngine can be used for that. This stores the substitution engine. 
	 */
	private SubstitutionEngine subEngine = null;
	
	/**
	 * Constructor
	 * @param cmdLine a field in the command line, such as "-wg mygroup"
	 */
	public CmdToken(String cmdLine) {
		// Leading and trailing spaces are removed so that the first space found below always
		// separates the tag from the value, as in "-wg mygroup" giving tag "-wg" and field
		// "mygroup".
		token = cmdLine.trim();
	}
	
	/**
	 * Get the option field - if it has there is a space between option tag and value, 
	 * then returns the value. If it does not have such a space, then returns the empty string.
	 * Substitution variables are replaced by the appropriate values when this is returned.
	 * 
	 * @return the option field, or "" if none.
	 */
	public String getOptionField() {
		String optionField;
		int separatorIndex;
		// Only the first space splits the token, so any further spaces stay in the field: "-dp a
		// b" gives the field "a b".
		separatorIndex = token.indexOf(" ");
		if (separatorIndex != -1) {
			optionField = token.substring(separatorIndex + 1).trim();	
			// The engine is fetched once and reused; if the plugin returns null, the fetch is
			// tried again on the next call.
			if (subEngine == null) {
				subEngine = TPFCorePlugin.getEngine();
			}
			if (subEngine != null) {
				String st = replaceDelimiters(optionField);
				String new_st = subEngine.parse(st, null, null);
				// If parsing changes nothing, the original field is returned with its "%"
				// delimiters, not the "&" form.
				if (! st.equals(new_st)) {
					return new_st;
				}
			}
			return optionField;
		} else {
			return "";
		}	
	}

	/**
	 * Get the option field as it was typed, without substitution and with its "%" delimiters.
	 * @return the option field, or "" if none.
	 */
	public String getOriginalOptionField() {
		int separatorIndex = token.indexOf(" ");
		if (separatorIndex != -1) {
			return token.substring(separatorIndex + 1).trim();
		}
		return "";
	}

	/**
	 * Get the option field without substitution, with each "%" delimiter pair replaced by "&",
	 * ready to be parsed by the SubstitutionEngine.
	 * @return the option field, or "" if none.
	 */
	public String getUnsubstitutedOptionFieldWithReplaceDelimiters() {
		return replaceDelimiters(getOriginalOptionField());
	}

	/**
	 * Replaces the delimeters in this field.
	 * Replace each substitution variable delimeter "%" in this field with the
	 * substitution variable delimter "&". Because "%" is the MS-DOS delimeter
	 * as well as the general CDT delimiter, it can't be used on the command line. 
	 * We still want to be able to use CDT substitution variables, so we need to
	 * find a reasonable way to denote the delimiters and the command line. And
	 * so "&" is our choice.
	 * @param optionField the option field as a String
	 * @return optionField with the variable delimeters replaced.
	 */
	private String replaceDelimiters(String optionField) {		
		// replace one pair of delimiters, then recurse for the remaining pairs
		int d1 = optionField.indexOf("%");
		int d2 = optionField.indexOf("%", d1+1);
		if (d1 != -1 && d2 != -1) {
			String newString = optionField.substring(0, (d1 >= 0) ? d1 : 0);
			newString += "&";
			newString += optionField.substring(d1+1, d2);
			newString += "&";
			newString += optionField.substring(d2+1);
			d1 = newString.indexOf("%");
			d2 = newString.indexOf("%");
			// Each pass replaces the first two "%" signs, so the recursion ends. An unpaired last
			// "%" is kept: "%a%%b" becomes "&a&%b".
			return replaceDelimiters(newString);
		} else {
			return optionField;
		}
	}
	
	
	/**
	 * Get the option tag. If it has there is no space separating option tag and value, then
	 * returns the entire token.
	 * @return the option tag.
	 */
	public String getOptionTag()  {
		int separatorIndex;
		separatorIndex = token.indexOf(" ");
		if (separatorIndex == -1) {
			// With no space, the whole token is the tag.
			separatorIndex = token.length();
		}
		return token.substring(0, separatorIndex).trim();
	}
	
	
}
