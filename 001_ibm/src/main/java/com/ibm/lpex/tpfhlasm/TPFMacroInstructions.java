package com.ibm.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.lpex.hlasm.MacroInstruction;
import com.ibm.lpex.hlasm.MacroParseException;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * The methods in this class provide access to information about a TPF macro instruction,
 * based on information provided by its superclass, MacroInstruction.
 * </p>
 * 
 * @see MacroInstruction
 */
public class TPFMacroInstructions extends MacroInstruction {
  
	private static final String COPYRIGHT =
		" Licensed Materials - Property of Example Vendor. LPEX Editor. " + //$NON-NLS-1$
		"\ufffd Copyright Example Vendor Corp. 2002, 2012" + //$NON-NLS-1$
		"  All rights reserved." + //$NON-NLS-1$
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$
	static final int MAX_PUT=1000;
	/**
	 * Static, so one level is shared by every instance; -1 means none is set and
	 * processValidateOperands skips the PUT check.
	 */
	static int current_put_level = -1;
	/**
	 * The default range -1..MAX_PUT accepts any level and prints as "PUT=ALL".
	 */
	int max_PUT = MAX_PUT;
	int min_PUT = -1;
	
	/**
	 * Constructs a TPFMacroInstructions object to represent a particular TPF macro
	 */
	public TPFMacroInstructions(String instrX) throws MacroParseException{
		// The base parser gets the text after the "<PUT...>" prefix, so "<PUT12+> MAC" is parsed
		// as "MAC".
		super(extractInstructionContent(instrX));
		if(instrX.startsWith("<PUT")){
			String put_level = AsmUtil.word(instrX, 1);
			// A first word of five characters or fewer, such as "<PUT>", keeps the default range.
			if(put_level.length() > 5){ //Only have PUT level
				// Strips "<PUT" and the closing character, so "<PUT12+>" becomes "12+".
				put_level = put_level.substring(new String("<PUT").length(), put_level.length()-1);
				char up_or_down = put_level.charAt(put_level.length()-1);
				int level = 0;

				try{
					// Parses everything before the suffix: "12+" gives 12. With no suffix the whole
					// text is parsed: "12" gives 12.
					level = Integer.parseInt((up_or_down == '+' || up_or_down == '-') ? put_level.substring(0,put_level.length()-1) : put_level);
				}
				catch(NumberFormatException e){
					throw new MacroParseException("Invalid PUT definition.  Valid definitions: <PUTxx+> macro, <PUTxx-> macro, <PUTxx> macro.  Note that a space MUST follow the '>' and preceed the macro name", 0, instrX);
				}
				
				// "+" means this level and later, 12..1000. "-" means up to this level, -1..12.
				if(up_or_down == '+'){
					max_PUT = MAX_PUT;
					min_PUT = level;
				}
				else if(up_or_down == '-'){
					max_PUT = level;
					min_PUT = -1;
				}
				else { //Should be a digit
					// With no suffix the last character is a digit, so the whole text is parsed:
					// "12" gives the range 12..12.
					level = Integer.parseInt(put_level.substring(0,put_level.length()));
					max_PUT = level;
					min_PUT = level;
				}
			}    			
		}
    }
	
	static String extractInstructionContent(String instruction_line) {

		// Null input, input without "<PUT", and input with no '>' are returned unchanged.
		if (instruction_line != null && instruction_line.startsWith("<PUT")) {
			int index =instruction_line.indexOf(">");
			if (index >=0 && instruction_line.length() >= (index+1))
	
				return instruction_line.substring(index +1).trim();
		}
		
		return instruction_line;
	}
	
	/**
	 * Validates the TPF macro instruction statement
	 * 
	 * @param operands - the full operand field of the statement
	 * @param markMap - a Map of words that identify marks mapped to the words
	 *        of the next statement (in Lists of Objects), or null if there is
	 *        no next statement. A word that requires different styling on two or
	 *        more different next statements will be mapped to one General_mark.
	 * @return  an error code if there is an error; 0 otherwise; see the class
	 *          fields for valid error codes
	 */
	protected int processValidateOperands(String operands, HashMap<String, List<Object>> markMap) {     	 
		// Bounds are inclusive. On a mismatch the error is recorded with this macro's PUT string,
		// and the operands are not validated further.
		if((current_put_level != -1) && ((current_put_level > max_PUT) || (current_put_level < min_PUT))){		
			setAdvancedLastSyntaxError(new InvalidPutSyntaxError(null, getPUTString()), true);
			return -110; // invalid PUT error code
		}
		return super.processValidateOperands(operands, markMap);
	}  

	
	/**
	 * Sets the default style and TPF macro instruction class type attributes.
	 * @see com.ibm.lpex.hlasm
	 */
	protected void setTypeAttributes() {
		DEFAULT_STYLE = 's';
		class_type = "tpfMacro";
	}
	
	
	/**
	 * Sets the case level attributes.
	 * @see com.ibm.lpex.hlasm
	 */
	protected void setCaseLevels(int case_level) {
		// Any other value leaves the case-sensitivity flags as they were.
		switch (case_level) {
		case 1:
			// all mixed case  
			keyword_before_equal_are_cs = true;
			keyword_after_equal_are_cs = true;
			positional_are_cs = true;
			break;
		case 2:
			// upper case keywords 
			keyword_before_equal_are_cs = false;
			keyword_after_equal_are_cs = true;
			positional_are_cs = true;
			break;
		case 3:
			// all uppercase 
			keyword_before_equal_are_cs = false;
			keyword_after_equal_are_cs = false;
			positional_are_cs = false;
			break;
		}
	}
	
	public String getPUTString(){
		String put_string = ""; //$NON-NLS-1$
		// Examples: -1..1000 gives "PUT=ALL", 12..12 "PUT=12", -1..12 "PUT=12-", 12..1000
		// "PUT=12+". A range of 1000..1000 prints as "PUT=1000".
		if(min_PUT < 0 && max_PUT >= MAX_PUT)
			put_string = "PUT=ALL"; //$NON-NLS-1$
		else if(min_PUT == max_PUT)
			put_string = "PUT="+max_PUT; //$NON-NLS-1$
		else if(min_PUT < 0)
			put_string = "PUT="+max_PUT+"-"; //$NON-NLS-1$ //$NON-NLS-2$
		else
			put_string = "PUT="+min_PUT+"+"; //$NON-NLS-1$ //$NON-NLS-2$

		return put_string;
	}
	
	public static void setCurrentPUTLevel(int level){
		current_put_level = level;
	}
	
    public boolean isSupportedPUTLevel(int level){
    	// -1 is always accepted; otherwise the bounds are inclusive.
    	if(level == -1 || (level >= min_PUT && level <=max_PUT))
    		return true;
    	else
    		return false;
    }

    /**
     * Returns whether this statement can have operand keywords.
     * @return true if this statement can have keywords, false if not
     * @see com.ibm.lpex.hlasm
     */
	public boolean hasKeywords() {
		return true;
	}


}
