package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

import java.util.StringTokenizer;

/**
 * Parser Rule that checks that relocatable ADCONs using DC.
 * 
 * <ul>
 * <li>Rule ID: PJ29948a</li>
 * <li>Language: HLASM</li>
 * </ul>
 */
public class PJ29948aHLAsmParserRule implements ITPFHLAsmMigrationParserRule {

	/** Rule ID */
	private static final String S_RULE_ID = "PJ29948a"; //$NON-NLS-1$

	/** Rule Description */
	private static final String S_RULE_DESCRIPTION =
		RulesResources.getString("PJ29948relocatableAdconsHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	/** Rule Error message */
	private static final String S_RULE_ERROR_MESSAGE =	RulesResources.getString("PJ29948relocatableAdconsHLAsmParserRule.errorMessage");//$NON-NLS-1$

	/** BEGIN macro name */
	private static final String S_BEGIN_MACRO_NAME = "BEGIN"; //$NON-NLS-1$
	
	/** BAL parameter defining a BAL program */
	private static final String S_BAL_DEFINING_PARAMETER = "TPFISOC"; //$NON-NLS-1$

	/** BAL parameter value defining a BAL program */
	private static final String S_BAL_DEFINING_VALUE = "NO"; //$NON-NLS-1$
	
	/** define storage opcode */
	private static final String S_DEFINE_STORAGE = "DC"; //$NON-NLS-1$
			
	/** A-type address constant */
	private static final String S_A_TYPE_ADDRESS = "A"; //$NON-NLS-1$
	
	/** AL-type address constant */
	private static final String S_A_TYPE_ADDRESS_WITH_LENGTH = "AL"; //$NON-NLS-1$
	
	/** Control program extension */
	public static final String S_CONTROL_PROGRAM_EXTENSION = "CPY"; //$NON-NLS-1$
	
	/** ' constant used with L for length */
	private static final String S_LENGTH_CONSTANT = "L'"; //$NON-NLS-1$
	
	/** File the rule is being run on */
	ConnectionPath file;
	
	/** flag indicating a BEGIN has been found. */
	boolean beginFound = false;
	
	/** flag indicating program is a BAL program. */
	boolean isBALProgram = false;
	
	/** last DC operand that was checked for a relocatable address constant. */
	String lastRelocatableAdcon;
	
	/**
	 * Constructs a new <code>PJ29948aHLAsmParserRule</code>.
	 */
	public PJ29948aHLAsmParserRule(ConnectionPath projectFile) {
		// A file with the CPY extension is treated as a BAL program from the outset, so its DC
		// statements are checked even though no BEGIN is seen first.
		this.file = projectFile;
		if (projectFile != null) {
			String extension = projectFile.getFileExtension();
			if (S_CONTROL_PROGRAM_EXTENSION.compareToIgnoreCase(extension) == 0) {
				beginFound = true;
				isBALProgram = true;
			}
		}
	}

	/**
	 * Checks whether the statement is a DC with a relocatable address constant in a BAL program.
	 */
	public boolean isMatch(int startLine, String opcode, String operands) {
		boolean match = false;
		// Cleared on every statement so that checkRule, which runs only after a true isMatch,
		// never reports an operand left over from an earlier statement.
		lastRelocatableAdcon = null;
		if (opcode == null) {
			return match;
		}
		// Each BEGIN decides the BAL state again, overriding both an earlier BEGIN and the CPY
		// default set in the constructor.
		if (S_BEGIN_MACRO_NAME.compareToIgnoreCase(opcode) == 0) {
			beginFound = true;
			isBALProgram = isBeginBAL(operands);
		} else if (isBALProgram && S_DEFINE_STORAGE.compareToIgnoreCase(opcode) == 0) {
			String[] separatedOperands = TPFHLAsmMigrationParser.separateOperands(operands);
			if (separatedOperands != null) {
				for (int i = 0; i < separatedOperands.length; i++) {
					String nextOperand =  separatedOperands[i];
					// Saved before the test so that after the break it holds the operand that
					// matched, which checkRule uses to build the marker.
					lastRelocatableAdcon = nextOperand;
					if (isRelocatable(nextOperand)) {
						match = true;
						break;
					}
				}
			}
		}
		return match;
	}
	
	/**
	 * A BEGIN is BAL when TPFISOC is absent or equals NO, ignoring case. Null operands give false.
	 */
	public static boolean isBeginBAL(String beginOperands) {
		boolean BALBegin = false;
		if (beginOperands != null) {
			String parameterValue = TPFHLAsmMigrationParser.getKeywordValue(S_BAL_DEFINING_PARAMETER, beginOperands);
			if (parameterValue == null || S_BAL_DEFINING_VALUE.compareToIgnoreCase(parameterValue) == 0) {
				BALBegin = true;
			}
		}
		return BALBegin;
	}
	
	/**
	 * Checks if the address constant used is a relocatable ADCON. The address constant must start with 
	 * A or AL and have multiple sub-elements that are not simply +,- of multiple numeric constants
	 * 
	 *  @param addressConstant the contents of the address constant to see if it contains relocatable ADCONs
	 *  
	 *  @return true if any address in the constant is a relocatable ADCON
	 */
	private boolean isRelocatable(String addressConstant) {
		boolean relocatable = false;
		if (addressConstant != null) {
			// The leading digits are a duplication factor, so "3A(X)" is checked as "A(X)".
			String modifiedOperand = new String(addressConstant);
			
			// get rid of duplication factor
			while (modifiedOperand.length() > 0 && Character.isDigit(modifiedOperand.charAt(0))) {
				modifiedOperand = modifiedOperand.substring(1);
			}
			boolean aType = false;
			// AL must be tested before A because "AL..." also starts with "A". Dropping three
			// characters removes AL and a one-digit length, so "AL4(X)" becomes "(X)".
			if (modifiedOperand.startsWith(S_A_TYPE_ADDRESS_WITH_LENGTH)) {
				aType = true;
				if (addressConstant.length() > 3) {
					modifiedOperand = modifiedOperand.substring(3);
				}
			} else if (modifiedOperand.startsWith(S_A_TYPE_ADDRESS)) {
				aType = true;
				// Dropping the type letter turns "A(X)" into "(X)".
				if (addressConstant.length() > 1) {
					modifiedOperand = modifiedOperand.substring(1);
				}
			}
				
			if (aType) {
				
				// strip off potentially excess parens
				if (modifiedOperand.startsWith("(") && modifiedOperand.endsWith(")")	&& //$NON-NLS-1$ //$NON-NLS-2$
					modifiedOperand.length() > 2) {
					modifiedOperand = modifiedOperand.substring(1, modifiedOperand.length() - 1);
				}
				// Each comma-separated address is judged on its own. The first relocatable one
				// ends the whole check.
				StringTokenizer addresses = new StringTokenizer(modifiedOperand,","); //$NON-NLS-1$
				while (addresses.hasMoreTokens()) {
					String nextAddress = addresses.nextToken();
					// The delimiters are returned as tokens, so the operators +, -, *, / and \ reach
					// the character switch below.
					StringTokenizer operandPieces = new StringTokenizer(nextAddress,"+-*/\\",true);   //$NON-NLS-1$
					// These flags are reset for every address, so operators in one address never
					// affect the next.
					boolean containsCharacters = false;
					boolean containsPlusMultiplyOrDivide = false;
					boolean containsMinus = false;
					while (operandPieces.hasMoreTokens()) {
						String nextPiece = operandPieces.nextToken();
						// assume L'constants are not in address constants being checked for relocatability for now
						if (!nextPiece.startsWith(S_LENGTH_CONSTANT)) {							
							for (int i = 0; i < nextPiece.length(); ++i) {
								char nextChar = nextPiece.charAt(i);
								switch (nextChar) {
									case '+':
									case '*':
									case '\\':
									case '/':
										containsPlusMultiplyOrDivide = true;
										break;
									case '-':
										containsMinus = true;
										break;
									case '(':
									case ')':
										break;
									default:
										// Any character that is not a digit, an operator or a
										// parenthesis marks a name, for example the X in "X+4".
										if (!Character.isDigit(nextChar)) {
											containsCharacters = true;
										}
								}
							}
						}
						// This break only leaves the piece loop. The same condition is tested
						// again below to leave the address loop.
						if (containsCharacters && containsPlusMultiplyOrDivide) { 
							// found a potential name
							relocatable = true;
							break;
						}
					}
					// An address made only of digits and operators, such as "16" or "4+8", is
					// never relocatable.
					if (containsCharacters) {
						if (containsPlusMultiplyOrDivide) {
							// found a name with either +, * or \
							relocatable = true;
							break;
						}
						// see if just a name or if + or - are present
						if (containsMinus) {
							// contains a minus, keep cycling thru addresses to see if we find one that 
							// is a true relocatable constant
							continue;
						}
						// just 1 name, no +, -, *, or \
						relocatable = true;
						break;
						
					}
				}
			}
		}
		return relocatable;
	}
	
	
	/**
	 * This method is called if isMatch returns true. This method will create a
	 * MarkerInformation object and return it.
	 * 
	 * @param startLineNumber the line number in the source file where this problem starts
	 * @param startColumn the column number in the source file where this problem starts
	 * @param endLineNumber the line number in the source file where this problem ends
	 * @param endCol the column number in the source file where this problem ends
	 * @param indent represents the indentation of the instruction
	 * @param opcode the opcode of current statement
	 * @param operands the use of the instruction
	 * @param originalLines the text of the offending statement lines
	 * @return MarkerInformation the information needed to display the discovered problem
	 */
	public MarkerInformation checkRule(int startLineNumber, int startColumn, int endLineNumber,	int endCol, String indent, 
								       String opcode, String operands, String[] originalLines) {

		// This depends on lastRelocatableAdcon set by isMatch for the same statement, so it must
		// run straight after that call.
		MarkerInformation result = PJ29640gCE3OtherHlAsmParserRule.getObsoleteWordResult(lastRelocatableAdcon, originalLines, file,
	                startLineNumber, this, S_RULE_ERROR_MESSAGE);	
		
		
		return result;
	}

	/**
	 * This method returns the rule's ID.
	 * 
	 * @return String the rule's id.
	 */
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * This method will return the rule description.
	 * 
	 * @return String the rule discription.
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @return the language type of s_RULE_ID
	 */
	public String getLanguageType() {
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * Method isFixable.
	 * @return boolean
	 */
	public boolean isFixable() {
		return false;
	}

	/**
	 * Returns the marker type of this rule.
	 */
	public int getErrorType() {
		return 1;
	}
}
