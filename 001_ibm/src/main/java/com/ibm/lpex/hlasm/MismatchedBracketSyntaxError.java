package com.ibm.lpex.hlasm;

/**
 * Represents a mismatched bracket syntax error, according to 
 * <u>High Level Assembler - Programmers' Guide</u>.
 * 
 *
 */
public class MismatchedBracketSyntaxError extends HLAsmSyntaxError {
	
	/** the bracket character for the missing bracket */
    private char _bracketChar = '(';

    /**
     * Creates a MismatchedBracketSyntaxError object with
     * the specified bracket.
     * 
     * @param character bracket character that is missing
     */
    public MismatchedBracketSyntaxError(Character character, Instruction instruction) {
    	super(instruction);
        // Unboxing throws NullPointerException for a null character. The only constructor always
        // replaces the '(' default.
        _bracketChar = character.charValue();
    }

	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// Turns the single character into a one-character String for the substitution.
		String sub1 = new StringBuilder().append(_bracketChar).toString();
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
        return HLAsmResources.message("HLASM.brackets",sub1);
	}
	
	/**
	 * Returns the missing bracket character.
	 * 
	 * @return missing bracket character
	 */
	public Character getBracketCharacter() {
		return Character.valueOf(_bracketChar);
	}
}
