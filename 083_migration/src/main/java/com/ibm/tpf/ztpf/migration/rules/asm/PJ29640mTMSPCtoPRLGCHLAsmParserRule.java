package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.migration.preferences.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.migration.util.RISResultForPJ29640mn;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;

import org.eclipse.osgi.util.NLS;

/**
 * TMSPC HLASM parser rule that flags calls to functions with five or more parameters or floating point arguments
 */
public class PJ29640mTMSPCtoPRLGCHLAsmParserRule implements ITPFHLAsmMigrationParserRule, ITPFHLAsmMigrationParserFileAdditionalInformationRule 
{
	/**
	 * The rule id for problem string constant
	 */
	public static final String S_RULE_ID = "PJ29640m"; //$NON-NLS-1$
	
	/**
	 * The rule description
	 */
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29640mTMSPCtoPRLGCHLAsmParserRule.ruleDescription"); //$NON-NLS-1$

	/**
	 * A descriptive message text for this problem
	 */
	public static final String S_ERROR_MESSAGE_PLUS_FIVE_PARAM = RulesResources.getString("PJ29640mTMSPCtoPRLGCHLAsmParserRule.errorMessagePlusFiveParams"); //$NON-NLS-1$
	
	/**
	 * A descriptive message text for this problem
	 */
	public static final String S_ERROR_MESSAGE_FLOATING_POINT = RulesResources.getString("PJ29640mTMSPCtoPRLGCHLAsmParserRule.errorMessageFloatingPointArgs"); //$NON-NLS-1$

	/**
	 * The TMSPC Opcode that is supported
	 */
	public static final String S_TMSPC_OPCODE = "TMSPC"; //$NON-NLS-1$
	
	/**
	 * Keyword to refer to function parameter for PPANAME
	 */
	public static final String S_PPANAME_PARAMETER = "PPANAME"; //$NON-NLS-1$
	
	/**
	 * Label for the last executable statement read by the parser, assumed to be the enclosing function body label
	 */
	String lastLabel = null;

	/**
	 * The line number associated with the lastLabel - matching a TMSPC with a function name in a label only if they refer to the same label
	 */
	int lastLabelLine = -1;
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#isMatch(com.ibm.tpf.connectionmgr.core.ConnectionPath, java.lang.String, java.lang.String)
	 */
	public boolean isMatch(ConnectionPath file, String opcode, String operands) {
		boolean match = false;
		// A null opcode never matches, and the TMSPC comparison ignores case.
		if (opcode != null) {
			if (PJ29640mTMSPCtoPRLGCHLAsmParserRule.S_TMSPC_OPCODE.compareToIgnoreCase(opcode) == 0) {
				match = true;
			}
		}
		return match;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkRule(com.ibm.tpf.connectionmgr.core.ConnectionPath, int, int, int, int, int, java.lang.String, java.lang.String, java.lang.String, java.lang.String[])
	 */
	public RuleScanResult checkRule(ConnectionPath file, 
									int instructionPositionIndex,
									int startLineNumber, 
									int startColumn, 
									int endLineNumber, 
									int endCol, 
									String indent,
									String opcode, 
									String operands, 
									String[] originalLines)
	{
		MarkerInformation marker = null;
		String errorMessage = null;
		if (opcode != null) {
			if (PJ29640mTMSPCtoPRLGCHLAsmParserRule.S_TMSPC_OPCODE.compareToIgnoreCase(opcode) == 0) {
				// A null or empty name leaves marker null, so the result holds no marker.
				String functionName = getFunctionName(startLineNumber, operands, lastLabelLine, lastLabel);
				if ((functionName != null) && (functionName.length() > 0)) {
					CPPNamedTypeNode functionDeclaration = null;
					// A preference chooses between remote index search and local lookup. Only the
					// remote path can return a message, and that message is reported even when no
					// declaration is found.
					boolean useRIS = PropertyAndPreferenceAccessor.isUseRISForPJ29640mnSelected();
					if (useRIS) {
						RISResultForPJ29640mn result = FindFunctionDeclarationUtility.getFunctionDeclarationRemoteIndexSearch(functionName, file);
						if (result != null) {
							functionDeclaration = result.getFunctionDeclaration();
							errorMessage = result.getMessage();
						}
					} else {
						functionDeclaration = FindFunctionDeclarationUtility.getFunctionDeclaration(functionName, file);
					}
					if (functionDeclaration != null) {
						int parameterCount = PJ29640mTMSPCtoPRLGCHLAsmParserRule.countFunctionParameters(functionDeclaration);
						// Five or more parameters are flagged; four pass.
						if (parameterCount >= 5) {
							String errorMsg = NLS.bind(S_ERROR_MESSAGE_PLUS_FIVE_PARAM, functionName, functionDeclaration.getParentFilePath().getAbsoluteName());
							// The marker covers only the opcode on the start line, with an
							// inclusive end column. For example, start column 10 gives end column
							// 10 + 5 - 1 = 14.
							HLASMSourceFileRangeLocation instructionLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
                                                                                                                startLineNumber, 
                                                                               									startColumn, 
                                                                               									startLineNumber, 
                                                                               									startColumn + S_TMSPC_OPCODE.length() - 1);
							marker = new MarkerInformation(file, this, instructionLocation, errorMsg);
						}
						// This test runs independently of the count. When both apply, the
						// floating-point marker replaces the parameter-count marker, so at most
						// one marker is returned per statement.
						boolean includesFloatingPoint = PJ29640mTMSPCtoPRLGCHLAsmParserRule.containsFloatingPointArguments(functionDeclaration);
						if (includesFloatingPoint) {
							String errorMsg = NLS.bind(S_ERROR_MESSAGE_FLOATING_POINT, functionName, functionDeclaration.getParentFilePath().getAbsoluteName());
							HLASMSourceFileRangeLocation instructionLocation = new HLASMSourceFileRangeLocation(instructionPositionIndex, 
                                                                                                                startLineNumber, 
                                                                               									startColumn, 
                                                                               									startLineNumber, 
                                                                               									startColumn + S_TMSPC_OPCODE.length() - 1);
							marker = new MarkerInformation(file, this, instructionLocation, errorMsg);
						}
					}
				}				
			}
		}
		RuleScanResult result = new RuleScanResult(marker);
		if (errorMessage != null) {  // Note that a null error message will not add an error to the result
			result.setErrors(new String[]{errorMessage});
		}
		return result;
	}
	
	/**
	 * Get the function name for the statement
	 * @param startLineNumber
	 * @param operands
	 * @param lastLabelLine
	 * @param lastLabel
	 * @return the PPANAME value, or the last label if it is on the same line and PPANAME is not given
	 */
	public static String getFunctionName(int startLineNumber, String operands, int lastLabelLine, String lastLabel) {
		// A PPANAME keyword value takes priority. The last label is used only when it sits on the
		// TMSPC start line. For example, label FOO on line 12 with TMSPC on line 12 and no PPANAME
		// gives "FOO"; a label on line 11 gives null.
		String functionName = TPFHLAsmMigrationParser.getKeywordValue(S_PPANAME_PARAMETER, operands);
		if (((functionName == null) || (functionName.length() == 0)) && (lastLabelLine == startLineNumber)) {
			functionName = lastLabel;
		}
		return functionName;
	}
	
	/**
	 * Counts the number of function parameters for the function declaration
	 * @param functionDeclaration
	 * @return the number of parameters, 0 if null is passed in
	 */
	private static int countFunctionParameters(CPPNamedTypeNode functionDeclaration) {
		int parameterCount = 0;
		
		if (functionDeclaration != null) {
			// Each child of the parameter list counts as one parameter. A missing list counts as
			// 0.
			CPPParenthesisedSection parameterList = functionDeclaration.getFunctionParameterList();
			if (parameterList != null) {
				parameterCount = parameterList.getChildCount();
			}
		}
		
		return parameterCount;
	}
	
	/**
	 * Determine if the function parameter list contains any floating point arguments
	 * @param functionDeclaration
	 * @return true if the function parameter declaration has any floating point arguments, false otherwise
	 */
	private static boolean containsFloatingPointArguments(CPPNamedTypeNode functionDeclaration) {
		boolean containsFloatingPoint = false;
		if (functionDeclaration != null) {
			CPPParenthesisedSection parameterList = functionDeclaration.getFunctionParameterList();
			if (parameterList != null) {
				CPPASTInformationNode[] arguments = parameterList.getChildren();
				if (arguments != null) {
					for (int i = 0; i < arguments.length; i++) {
						CPPTypeNode argumentType = null;
						// A named declaration contributes its declared type, and a bare type node
						// is used directly.
						if (arguments[i] instanceof CPPNamedTypeNode) {
							argumentType = ((CPPNamedTypeNode) (arguments[i])).getType();
						} else if (arguments[i] instanceof CPPTypeNode) {
							argumentType = (CPPTypeNode) (arguments[i]);
						} else if (arguments[i] instanceof CPPBinaryOperatorNode) {
							// An argument written as pDecimal<...> can arrive as a '<' expression;
							// in that case its left-hand name is checked instead of a type.
							CPPBinaryOperatorNode potentialDecimal = (CPPBinaryOperatorNode) (arguments[i]);
							if (potentialDecimal.getOperator().equals("<")) { //$NON-NLS-1$
								CPPASTInformationNode possibleTypeNameNode = potentialDecimal.getLeftHandSide();
								if (possibleTypeNameNode instanceof CPPUnTypedNameNode) {
									String typeName = ((CPPUnTypedNameNode)possibleTypeNameNode).name;
									if ((typeName != null) && typeName.equals("pDecimal")) { //$NON-NLS-1$
										containsFloatingPoint = true;
										break;
									}
								}
							}
						}
						// Decimal type nodes and the type names decNumber and pDecimal count as
						// floating point. The first hit ends the loop.
						if (argumentType != null) {
							if (argumentType instanceof CPPDecimalTypeNode) {
								containsFloatingPoint = true;
								break;
							}
							String typeName = argumentType.getName();
							if ((typeName != null) &&
								(typeName.equals("decNumber") || //$NON-NLS-1$
								 typeName.equals("pDecimal"))) { //$NON-NLS-1$
								containsFloatingPoint = true;
								break;
							}
						}
					}
				}
			}
		}
		return containsFloatingPoint;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserRule#checkLabel(java.lang.String, int)
	 */
	public RuleScanResult checkLabel(String labelText, int lineNumber)
	{
		// Save this label as the last label read - this will be the label of the enclosing function instruction
		lastLabel = labelText;
		lastLabelLine = lineNumber;
		return null;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi.ITPFHLAsmMigrationParserFileAdditionalInformationRule#fileParseCompleted()
	 */
	public RuleScanResult fileParseCompleted()
	{
		// This clears the label state so a label from this file is never taken as a function name
		// in the next file.
		lastLabel = null;
		lastLabelLine = -1;
		return null;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getID()
	 */
	public String getID()
	{
		return PJ29640mTMSPCtoPRLGCHLAsmParserRule.S_RULE_ID;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getRuleDescription()
	 */
	public String getRuleDescription()
	{ 
		return PJ29640mTMSPCtoPRLGCHLAsmParserRule.S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getLanguageType()
	 */
	public String getLanguageType()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#isFixable()
	 */
	public boolean isFixable()
	{
		return false;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#getErrorType()
	 */
	public int getErrorType()
	{
		return 1;
	}

	/**
	 * @see com.ibm.tpf.sourcescan.engine.util.IRule#isDefinite()
	 */
	public boolean isDefinite()
	{
		return true;
	}
}
