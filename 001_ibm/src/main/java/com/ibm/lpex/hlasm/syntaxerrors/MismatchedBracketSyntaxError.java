package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * This class represents a mismatched bracket in a parameter list.
 */
public class MismatchedBracketSyntaxError extends HLAsmSyntaxError {
	private char _bracketChar = '(';

	/**
	 * Constructor for the class
	 * 
	 * @param badBracket the bracket character that was mismatched.
	 * @param i the instruction containing the mismatched bracket.
	 */
	public MismatchedBracketSyntaxError(Character badBracket, IInstruction i) {
		super(i);
		// A null Character throws on unboxing, so the default '(' is always replaced.
		this._bracketChar = (char) badBracket;
	}

	/**
	 * Return character of the bracket that was identified as being mismatched.
	 * 
	 * @return character of the bracket that was identified as being mismatched.
	 */
	public Character getBracketCharacter() {
		return this._bracketChar;
	}

	@Override
	public String getMessage() {
		// This turns the single bracket character into a String, for example "(" for '('.
		String arg = new StringBuilder().append(_bracketChar).toString();
		return HLAsmResources.message("HLASM.brackets", arg); //$NON-NLS-1$
	}
}
