package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * This interface is for the HLASM Parser rules.  These rules parse the statements
 * in an HLASM code file.
 *
 */
public interface ITPFHLAsmMigrationParserRule extends IZTPFMigrationRule 
{
	/**
	 * The identifier for the target language of these rules, HLASM.
	 */
	public final static String S_HLASM_LANGUAGE_NAME = "HLASM"; //$NON-NLS-1$
	
    /**
     * Check the conditions of the rule.  
     * @param startLineNumber the number of the line in the
     * file targeted for this rule marker
     * @param startColumn the column of the line for the start of the code in the file
     * targeted for this rule marker
     * @param endLineNumber the number of the last line in the file targeted for
     * this rule marker
     * @param endCol the column of the end line for the end of the code in the file
     * targeted for this rule marker
     * @param indent a String that represents the indent of 
     * the spanning lines being searched
     * @param opcode the opCode from the line being parsed for this rule
     * @param operands the operands from the line being parsed for this rule
     * @param originalLines the original lines from the file that is being searched
     * for problems
     * @return the marker information for this problem
     */
    MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber, int endCol, 
    	String indent, String opcode, String operands, String[] originalLines);

    /**
     * Check simple conditions of the rule, such as opcode.  This serves 
     * as a filter, to limit the number of lines of code that need to be
     * checked in full.
     * 
     * @param startLine the number of the line in the
     * file targeted for this rule marker
     * @param opcode the opCode from the line being parsed for this rule
     * @param operands the operands from the line being parsed for this rule
     * @return true if the rule expects lines that match the passed criteria
     */
    boolean isMatch(int startLine, String opcode, String operands);
		
}
