package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeQualifyer;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

public class PJ29575aDataPointersRule implements ICPPASTandTextGeneralRule,ICPPParserAdditonalInformationRule
{
	/**
	 * ID of the rule
	 */
	public static final String S_RULE_ID = "PJ29575a";
	
	/**
	 * Kinds of pointer declarations.
	 */
	enum RetrievalType
	{
		NOT_A_POINTER,
		SINGLE_POINTER,
		MULTIPLE_POINTERS
	}
	
	/**
	 * Message about the rule
	 */
	public static final String S_ERROR_MSG = RulesResources.getString("PJ29575aDataPointersRule.messageText"); //$NON-NLS-1$
	
	/**
	 * Message about the rule that requires manual intervention
	 */
	public static final String S_MANUAL_ERROR_MSG = RulesResources.getString("PJ29575aDataPointersRule.manualMessageText"); //$NON-NLS-1$
	
	/**
	 * Description of the rule
	 */
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29575aDataPointersRule.ruleDescription"); //$NON-NLS-1$
	
	/**
	 * Description of the automated fix for this rule.
	 */
	public static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29575aDataPointersRule.fixDescription"); //$NON-NLS-1$
	
	/**
	 * Name of the pre-requisite header file.
	 */
	public static final String S_SYS_TYPES_HEADER_FILE_NAME = "types.h"; //$NON-NLS-1$
	
	/**
	 * Possible name of the pre-requisite header file.
	 */
	public static final String S_SYS_TYPES_HEADER_FILE_NAME_UPDATED = "sys/types.h"; //$NON-NLS-1$
	
	/**
	 * #include statement required for this fix.
	 */
	public static final String S_SYS_TYPES_HEADER_INCLUDE_STATEMENT = "#include <sys/types.h>"; //$NON-NLS-1$
	
	/**
	 * Error message for missing header include statement
	 */
	public static final String S_INCLUDE_MISSING_ERROR_MSG = RulesResources.getString("PJ29575aDataPointersRule.includeHeaderErrorMsg"); //$NON-NLS-1$
	
	/**
	 * Description of the fix for missing header include statement
	 */
	public static final String S_INCLUDE_MISSING_FIX_DESCRIPTION = RulesResources.getString("PJ29575aDataPointersRule.includeHeaderFixDesciption"); //$NON-NLS-1$
	
	/**
	 * Constant for use to indicate the case of a single variable with no attribute.
	 */
	private static final int I_CASE_SINGLE_NOATT = 1;
	
	/**
	 * Constant for use to indicate the case of a single variable with bad attribute.
	 */
	private static final int I_CASE_SINGLE_BADATT = 2;
	
	/**
	 * Constant for use to indicate the case of a pointer variable.
	 */
	private static final int I_CASE_POINTER = 3;
	
	/**
	 * Has sys/types.h already been included in the file.
	 */
	private boolean sysTypesIncluded = false;
	
	/**
	 * Have error results for this rule been found in the file.
	 */
	private boolean PJ29575aResultsFound = false;
	
	/**
	 * Location of last include statement in file.
	 */
	private SourceFileRangeLocation lastIncludeStatement = null;
	
	/**
	 * File path of of the file that contains the last include statement.
	 */
	private ConnectionPath lastIncludeStatementFile = null;
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode, com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView view) 
	{
		MarkerInformation[]  markers = null;
		if(node != null)
		{
			// Check for problems in unique variable declarations
			if(node instanceof CPPNamedTypeNode)
			{
				CPPNamedTypeNode declaration = (CPPNamedTypeNode) node;
				if(declaration.isVariableDeclaration())
				{
					markers = checkAndRepairTypeName(declaration, view);
				}
			}
			
			// Note existing include statements of interest
			if(node instanceof CPPIncludeStatement)
			{
				CPPIncludeStatement includeNode = (CPPIncludeStatement) node;
				// If file has already been included
				if(!sysTypesIncluded && includeNode.getUnquotedFileName() != null && (S_SYS_TYPES_HEADER_FILE_NAME.equals(includeNode.getUnquotedFileName()) || S_SYS_TYPES_HEADER_FILE_NAME_UPDATED.equals(includeNode.getUnquotedFileName())) )
				{
					sysTypesIncluded = true;
				}
				else
				{
					// Else note location
					if(includeNode.getLocation() != null)
					{
						// Each later include overwrites this, so the header goes after the last
						// include seen in the scan, even one after the flagged declaration.
						lastIncludeStatement = includeNode.getLocation();
						lastIncludeStatementFile = includeNode.getParentFilePath();
					}
				}
			}
		}
		if(markers != null && markers.length > 0)
		{
			// This state lives in the rule instance across the nodes of one file and is cleared in
			// fileParseCompleted.
			PJ29575aResultsFound = true;	
			// Gives the header marker a target file when no include was noted. node is non-null
			// here because markers are set only for a non-null node.
			if(lastIncludeStatementFile == null)
			{
				lastIncludeStatementFile = node.getParentFilePath();
			}
		}
		// Return result
		return new RuleScanResult(markers);
	}

	/**
	 * Determine if a given variable declaration node contains an identifiable problem with
	 * declaration of a pointer variable that will need to be addressed.
	 * @param namedTypeNode   The parsed node from the file where the declaration is located.
	 * @return One of the 3 error conditions listed in the constants above, 0 if it is not a match
	 *         of any of those error conditions, or -1 if no node is given
	 */
	private int isMatch(CPPNamedTypeNode namedTypeNode)
	{
		int result = 0;
		if(namedTypeNode == null)
		{
			result = -1;
		}
		else
		{
			CPPTypeNode typeNode = namedTypeNode.getType();
			String decType = typeNode.getName();
			
			// If type name is one of the defined pointer types, no match found
			if(decType.equals("__ptr32_t") || decType.equals("__uiptr32_t") || decType.equals("__chptr32_t")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{
				result = 0;
			}
			else// Determine if the errors of interest are detectable in this declaration.
			{
				SourceFileRangeLocation[] pointerLocs = typeNode.getPointer();
				Vector<CPPTypeQualifyer> attributes = typeNode.getQualifyingKeywords("PTR32ATT",true); //$NON-NLS-1$
				boolean encapsulated =  TPFCPPASTNodeUtility.isDeclaredInStructure(namedTypeNode) ||
					TPFCPPASTNodeUtility.isDeclaredInUnion(namedTypeNode) || TPFCPPASTNodeUtility.isDeclaredInClass(namedTypeNode);
				// If no pointers, status is good
				if(pointerLocs == null || pointerLocs.length < 1)
				{
					// Check known attribute qualifiers on single variable for a match
					if(attributes == null || attributes.size() != 1)
					{
						result = 0;
					}
					else
					{
						result = I_CASE_POINTER;
					}
				}
				else if(pointerLocs.length == 1) // Determine if this is a single variable or multiple variables in the declaration
				{
					boolean badAtt = false;
					// There can only be one attribute at this point, so test all of them sequentially.
					if(attributes != null && attributes.size() == 1)
					{
						// The attribute is misplaced when it starts in a column before the single
						// asterisk. Only columns are compared, not lines.
						badAtt= getLowestAttributeStartLocation(attributes) < pointerLocs[0].getStartColumnNumber();
					}
					// If attributes qualifying variable, return appropriate code to indicate which case it is.
					if((attributes == null || attributes.size() == 0) && encapsulated)
					{
						result = I_CASE_SINGLE_NOATT;
					}
					else if(badAtt)
					{
						result = I_CASE_SINGLE_BADATT;
					}
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Get the start column number of the lowest attribute item from the given vector of attributes
	 * @param attributes The vector of attributes to review
	 * @return The lowest start number of attributes in the vector
	 */
	private int getLowestAttributeStartLocation(Vector<CPPTypeQualifyer> attributes)
	{
		// Starting at Integer.MAX_VALUE makes an empty vector yield a value above any column, so
		// the caller's comparison is false.
		int lowestLocation = Integer.MAX_VALUE;
		for (CPPTypeQualifyer attribute : attributes) 
		{
			if(attribute.getLocation().getStartColumnNumber() < lowestLocation)
			{
				lowestLocation = attribute.getLocation().getStartColumnNumber();
			}
		}
		return lowestLocation;
	}
	
	/**
	 * Compare given node with pre-defined type names for pointer and provide fix if possible.
	 * @param declaration The node that needs to be checked.
	 * @param view The view for the file that contains the declaration.
	 * @return The marker information for the fix that resolves the problem as well as flagging the line
	 * as a candidate for manual intervention to fix pointer strides, where applicable.
	 */
	private MarkerInformation[] checkAndRepairTypeName(CPPNamedTypeNode declaration, LpexView view) 
	{
		MarkerInformation[] results = null;
		CPPTypeNode typeNode = declaration.getType();
		String originalTypeName = typeNode.getName();
		
		if(originalTypeName != null)
		{
			// Check original type name
			// If original type name is void, unsigned int or char, continue processing it
			CPPNamedTypeNode[] initializationListMembers = PJ29575Utility.getInitializationListMembers(declaration);
			// Nothing is fixed unless at least one member of the declaration list is flagged by
			// isMatch.
			if(doesListContainMatch(initializationListMembers))
			{
				if(originalTypeName.compareTo("void")== 0) //$NON-NLS-1$
				{
					results = fixDefinedTypePointerDeclaration("void", "__ptr32_t", view, initializationListMembers); //$NON-NLS-1$ //$NON-NLS-2$ 
				}
				else if(originalTypeName.compareTo("char")== 0) //$NON-NLS-1$
				{
					results = fixDefinedTypePointerDeclaration("char", "__chptr32_t", view, initializationListMembers); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else if(originalTypeName.compareTo("unsigned int")== 0 || originalTypeName.compareTo("int unsigned") == 0) //$NON-NLS-1$ //$NON-NLS-2$
				{
					results = fixDefinedTypePointerDeclaration("unsigned int", "__uiptr32_t", view, initializationListMembers);//$NON-NLS-1$ //$NON-NLS-2$
					// If type already has pointer defined, handle the problem. 
				}
				else if(typeNode.getLocation() != null)
				{
					// If line only contains a single pointer 
					// with no pointer stride, fix by simply replacing with pointer attribute with any spaces found between them
					if(areAllVariablesInListSingle(initializationListMembers))
					{
						StringBuffer fixedLineBuf = new StringBuffer();
						fixedLineBuf.append(originalTypeName).append(" ");//$NON-NLS-1$
						for (int i = 0; i < initializationListMembers.length; i++)
						{
							// The whole span from the type through the last member is rewritten,
							// so the original asterisks and spacing are replaced. For type "long"
							// with members a and b the text is "long * PTR32ATT a, * PTR32ATT b".
							fixedLineBuf.append("* ").append("PTR32ATT").append(" ").append(initializationListMembers[i].name);//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
							if(i < initializationListMembers.length - 1)
							{
								// A member's location covers its name only, so any array size or
								// initializer up to the next comma is copied from the source. The
								// last member's stays after the replaced span.
								SourceFileRangeLocation memberLocation = initializationListMembers[i].getLocation();
								String[] memberLines = PJ29575Utility.getAffectedLines(memberLocation, view);
								if(memberLines.length > 0)
								{
									String memberLine = memberLines[memberLines.length - 1];
									int commaIndex = PJ29575Utility.findTrailingComma(memberLine, memberLocation.getEndColumnNumber());
									if(commaIndex >= 0)
									{
										fixedLineBuf.append(memberLine.substring(memberLocation.getEndColumnNumber(), commaIndex));
									}
								}
								fixedLineBuf.append(", ");//$NON-NLS-1$
							}
						}
						SourceFileRangeLocation errorLocation = new SourceFileRangeLocation(typeNode.getLocation().getStartLineNumber(),
								typeNode.getLocation().getStartColumnNumber(),
								initializationListMembers[initializationListMembers.length - 1].getLocation().getEndLineNumber(),
								initializationListMembers[initializationListMembers.length - 1].getLocation().getEndColumnNumber());
						InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedLineBuf.toString());
						MarkerInformation result = new MarkerInformation(typeNode.getParentFilePath(), this, errorLocation, S_ERROR_MSG, 
								fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName() );
						results = new MarkerInformation[]{result};
					}
					else // Handle case where initialization list is not all of the same type, with some mixture of pointer and pointer stride variables.
					{
						// A null type name leaves the type text unrenamed, and the asterisks are
						// kept so the attribute can follow them.
						results = repairMixedInitializationList(null, "PTR32ATT", view, initializationListMembers, false); //$NON-NLS-1$
					}
				}
			}			
		}
		return results;
	}
	
	/**
	 * Determine if all of the items in the given initialization list are candidates for the replacement
	 * for a pointer type.
	 * @param initializationListMembers The list of initializations to check.
	 * @return True if all of the variables are matched by 'isMatch' test, False otherwise.
	 */
	private boolean areAllVariablesInListSingle(CPPNamedTypeNode[] initializationListMembers)
	{
		boolean result = true;
		if(initializationListMembers != null)
		{
			// Determine if all of the variables are single with no asterisks or pointer stride problems.
			for (int i = 0; i < initializationListMembers.length; i++) 
			{
				// Only I_CASE_SINGLE_NOATT counts, so one member with a misplaced attribute or an
				// attribute without an asterisk sends the whole list to the mixed repair. A null
				// or empty list counts as all single.
				if(this.isMatch(initializationListMembers[i]) != I_CASE_SINGLE_NOATT )
				{
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Determine if any of the given initialization list entries match the problem to be fixed.
	 * @param initializationListMembers The list of initialization statements to check
	 * @return True if one or more of the initializations matches the problem, false otherwise.
	 */
	private boolean doesListContainMatch(CPPNamedTypeNode[] initializationListMembers)
	{
		boolean pointerFound = false; 
		if(initializationListMembers != null)
		{
			for (int i = 0; i < initializationListMembers.length; i++) 
			{
				// All case codes are positive, so > 0 means a match. 0 means no match, and -1 is
				// returned only for a null node.
				if(initializationListMembers[i].getType() != null && isMatch(initializationListMembers[i]) > 0)
				{
					pointerFound = true;
					break; // No need to scan by the time we find one.
				}
			}
		}
		return pointerFound;
	}
	
	/**
	 * Fix a variable declaration/initialization statement that has a list of variables of known type (void, char, or int)
	 * that each require changes to their pointer and/or attributes. Whether the entire type is known or flagged,
	 * may be noted by the same line, or by continuation of the line in other lines.
	 * @param matchedTypeName The pre-defined type name to repair. 
	 * @param replacementTypeName The pre-defined type to replace the matched type with.
	 * @param view The view for the file that contains the statement to be repaired.
	 * @param initializationListMembers The initialization list members that are involved in the statement.
	 * @return A list of markers that contain the fix for the problem, or null if no fix has been provided.
	 */
	private MarkerInformation[] fixDefinedTypePointerDeclaration(String matchedTypeName, String replacementTypeName, LpexView view, CPPNamedTypeNode[] initializationListMembers)
	{
		MarkerInformation[] results = null;
		boolean allVarsFixable = areAllVariablesInListSingle(initializationListMembers);
		if(allVarsFixable)
		{
			// Every member is a single pointer lacking the attribute, so the type name can be
			// swapped in place. Otherwise the statement is split into separate declarations.
			results = repairPointerOnlyDeclarationOrInitializationList(matchedTypeName, replacementTypeName, view, initializationListMembers);
		}
		else // Handle case where initialization list is not all of the same type, with some mixture of pointer and pointer stride variables.
		{
			results = repairMixedInitializationList(matchedTypeName, replacementTypeName, view, initializationListMembers, true);
		}
		return results;
	}
	
	/**
	 * Fix a variable declaration/initialization statement that contains a list of one or more
	 * variables that all need modification of the pointer and/or attributes. Some or all
	 * of the list may be on the same line, or continued to subsequent lines. Variables accessed
	 * through field reference should also be supported.
	 * @param matchedTypeName The type name to repair.
	 * @param replacementTypeName The pre-defined type to replace the flagged type with.
	 * @param view The view for the file that contains the statement to be repaired.
	 * @param initializationListMembers The initialization list members that are involved in the statement.
	 * @return A list of markers that contain the fix for the problem, or null if no fix has been provided.
	 */
	private MarkerInformation[] repairPointerOnlyDeclarationOrInitializationList(String matchedTypeName, String replacementTypeName, LpexView view, CPPNamedTypeNode[] initializationListMembers)
	{
		// Callers reach this only after a member matched, so the array has at least one entry. The
		// first member's type supplies the type location and the file.
		CPPTypeNode typeNode = initializationListMembers[0].getType();
		SourceFileRangeLocation typeLocation = typeNode.getLocation();

		// Replace original type with alternative type data, after whiting out the asterisks.

		SourceFileRangeLocation fixLocation = getFixRange(initializationListMembers);
		
		// Determine last line/column of last unmodified data in the file.
		// This is needed to determine necessary adjustments to declaration if reduction
		// in length of pre-defined type is made and is on the last line to be changed.
		int lastAffectedLine = fixLocation.getEndLineNumber();
		int lastAffectedColumn = fixLocation.getEndColumnNumber(); 
		int lastAffectedLineIndext = lastAffectedLine - fixLocation.getStartLineNumber();
		
		String[] lines = PJ29575Utility.getAffectedLines(fixLocation, view);
		
		// The replacement names are the ones isMatch treats as already converted, so the members'
		// asterisks are blanked before the type is renamed.
		lines = PJ29575Utility.whiteoutAsterisks(lines, initializationListMembers, fixLocation);
		
		StringTokenizer oldTypeNameTokens = new StringTokenizer(matchedTypeName);
		boolean firstToken = true;
		
		int accumulatedDifference = 0;
		while(oldTypeNameTokens.hasMoreTokens())
		{
			String nextName = oldTypeNameTokens.nextToken();
			int typeSpanRange = typeLocation.getEndLineNumber() - typeLocation.getStartLineNumber()+1;
			for (int i = 0; i < typeSpanRange; i++) 
			{
				// Converts the i-th line of the type into an index in lines, which starts at the
				// fix range's first line.
				int typeLineIndex = typeLocation.getStartLineNumber() - fixLocation.getStartLineNumber() + i;
				
				String typeLine = lines[typeLineIndex];
				StringBuffer fixedTypeLine =  new StringBuffer(typeLine);
				// Columns are 1-based. The search starts at the type's start column on its first
				// line and is bounded by the type's end column on its last line. Lines in between
				// are searched whole.
				int startIndex = (i==0) ? typeLocation.getStartColumnNumber()-1 : 0;
				int endIndex = (i==(typeSpanRange-1)) ? typeLocation.getEndColumnNumber()-1 : Integer.MAX_VALUE;
				int typeIndex = fixedTypeLine.indexOf(nextName, startIndex);
				// The bound moves by earlier length changes on the same line, so a shifted token
				// is still found inside the type.
				if(typeIndex >= 0 && typeIndex <= endIndex+accumulatedDifference) // Found type on current line
				{
					// Replace current token with new type name
					String replacementText;
					// Only the first token found becomes the replacement name, and later tokens
					// are deleted. "unsigned int" therefore collapses to one name, leaving the
					// space that was between the words.
					if(firstToken)
					{
						replacementText = replacementTypeName;
					}
					else
					{
						replacementText = ""; //$NON-NLS-1$
					}
					fixedTypeLine.replace(typeIndex, typeIndex+nextName.length(), replacementText); 
					
					firstToken = false;
					
					lines[typeLineIndex] = fixedTypeLine.toString();
					if(i == lastAffectedLineIndext && typeIndex < lastAffectedColumn)
					{
						int difference = replacementText.length() - nextName.length();
						accumulatedDifference += difference;
						// Keeps the end column on the same original character after the edit. For
						// example, "void" to "__ptr32_t" adds 5 columns and "char" to
						// "__chptr32_t" adds 7. In "unsigned int", the +3 for "unsigned" to
						// "__uiptr32_t" is cancelled by -3 for deleting "int". The shift is
						// applied only to replacements left of the end column on the last affected
						// line.
						lastAffectedColumn += difference;
					}
					
				}
			}
		}

		SourceFileRangeLocation changedTextRange = new SourceFileRangeLocation(
				fixLocation.getStartLineNumber(),fixLocation.getStartColumnNumber(),lastAffectedLine, lastAffectedColumn);
		// The marker keeps the original fixLocation as the range to replace. The text itself is
		// cut from the edited lines using the shifted end column, so the replacement stops where
		// the original range stopped.
		String fixedLineText = buildReplacementTextString(changedTextRange, lines);
		InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedLineText);
		MarkerInformation result = new MarkerInformation(typeNode.getParentFilePath(), this, fixLocation, S_ERROR_MSG, 
				fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName() );
		MarkerInformation[] results = {result};
		return results;
	}
	
	/**
	 * Repair an initialization list that contains some mixture of items requiring repair and items that 
	 * should not be considered for repair.
	 * @param matchedTypeName The type name to repair.
	 * @param replacementTypeName The pre-defined type to replace the flagged type with.
	 * @param view The view for the file that contains the statement to be repaired.
	 * @param initializationListMembers The initialization list members that are involved in the statement.
	 * @param removeAsterisks Whether asterisks should be removed from the repaired members.
	 * @return A list of markers that contain the fix for the problem, or null if no fix has been provided.
	 */
	private MarkerInformation[] repairMixedInitializationList(String matchedTypeName, String replacementTypeName, LpexView view,
			CPPNamedTypeNode[] initializationListMembers, boolean removeAsterisks)
	{
		// The range starts at column 1 of the type's first line and ends on the last member's
		// line, so whole lines are replaced. The end column is set below from the length of the
		// last fetched line.
		SourceFileRangeLocation errorLocation = new SourceFileRangeLocation(
				initializationListMembers[0].getType().getLocation().getStartLineNumber(), 1, 
				initializationListMembers[initializationListMembers.length-1].getLocation().getEndLineNumber(), 
				-1);
		String[] lines = PJ29575Utility.getAffectedLines(errorLocation, view);
		
		
		
		// lines[0] holds this file line; later lookups subtract this offset to index the array.
		int offset = errorLocation.getStartLineNumber();
		// Create text to use to replace existing statement.
		String[] resultLines = createMultiLineInitialization(lines, offset, initializationListMembers, matchedTypeName, replacementTypeName, removeAsterisks);
		if(resultLines == null)
		{
			return null;
		}
		// Create list of fixes for the statement.
		SourceFileRangeLocation fixLocation = new SourceFileRangeLocation(errorLocation);
		fixLocation.setStartColumnNumber(1);
		// The replacement range is sized to the rebuilt text, whose line count can differ from the
		// original because the statement is split into separate declarations.
		fixLocation.setEndLineNumber(fixLocation.getStartLineNumber()+resultLines.length-1);
		fixLocation.setEndColumnNumber(resultLines[resultLines.length-1].length());
		String fixedLineText = buildReplacementTextString(fixLocation, resultLines);
		errorLocation.setEndColumnNumber(lines[lines.length-1].length());
		InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedLineText);
		MarkerInformation result = new MarkerInformation(initializationListMembers[0].getType().getParentFilePath(), this, errorLocation, S_ERROR_MSG, 
				fixInfo.getPersistableString(), InlineReplaceResolultion.class.getName() );
		MarkerInformation[] results = {result};
		return results;
	}
	
	/**
	 * Identify the range of text that needs to be marked in code to address all problems in the given
	 * array of initialization members.
	 * @param initializationListMembers The initialization list members to return the fix range for.
	 * @return The area of text in the file that is affected by all the problems.
	 */
	private SourceFileRangeLocation getFixRange(CPPNamedTypeNode[] initializationListMembers)
	{
		Vector<SourceFileRangeLocation> affectedPositions = new Vector<SourceFileRangeLocation>();
		SourceFileRangeLocation fixLocation = null;
		if(initializationListMembers != null && initializationListMembers.length > 0)
		{
			for (int i = 0; i < initializationListMembers.length; i++)
			{
				// Add position of any pointers in initialization list to list of possible candidates for affected area.
				if(initializationListMembers[i].getType() != null && initializationListMembers[i].getType().getPointer() != null &&
					initializationListMembers[i].getType().getPointer().length >0)
				{
					// Only each member's first asterisk is a candidate; the range must cover the
					// stars that get blanked.
					affectedPositions.addElement(initializationListMembers[i].getType().getPointer()[0]);
				}
			}
			// Add position of type in first member of list to list of possible candidates for affected area.
			if(initializationListMembers[0].getType() != null &&  initializationListMembers[0].getType().getLocation() != null)
			{
				affectedPositions.addElement(initializationListMembers[0].getType().getLocation());
			}
			// Sort the list by position in the file.
			Collections.sort(affectedPositions);
		}
		
		// Take starting position for affected area as the location associated with the first possible candidate for
		// affected area and ending position for affected area as location associated with last position candidate for
		// affected area. Unless no problematic positions exist, in which case return null.
		if(affectedPositions.size() >= 1)
		{
			SourceFileRangeLocation firstLocation = affectedPositions.firstElement();
			SourceFileRangeLocation lastLocation = affectedPositions.lastElement();
			fixLocation = new SourceFileRangeLocation(firstLocation.getStartLineNumber(), firstLocation.getStartColumnNumber(), 
					lastLocation.getEndLineNumber(), lastLocation.getEndColumnNumber());
			// If end position is first element of list, 
			//(which will be case if last position member is less than or equal to all type 
			// references in initialization members), reset end position to end of first element.
			if(firstLocation.getEndLineNumber() > lastLocation.getEndLineNumber() ||
				(firstLocation.getEndLineNumber() == lastLocation.getEndLineNumber() && 
				 firstLocation.getEndColumnNumber() > lastLocation.getEndColumnNumber()))
			{
				fixLocation.setEndLineNumber(firstLocation.getEndLineNumber());
				fixLocation.setEndColumnNumber(firstLocation.getEndColumnNumber());
			}
		}
		return fixLocation;
	}
	
	/**
	 * Create a mixed variable declaration/initialization in which some variables require
	 * repair and some do not.
	 * @param lines The original text of the initialization statement.
	 * @param lineOffset The line number of the first line of text in the given lines.
	 * @param initializationListMembers Initialization items in the declaration.
	 * @param matchedTypeName The type name to repair
	 * @param replacementTypeName The pre-defined type to replace the flagged type with.
	 * @param removeAsterisks  Boolean value indicating whether asterisks should be removed from the fix.
	 * @return The array of lines to use in place of the given text.
	 */
	private String[] createMultiLineInitialization(String[] lines, int lineOffset, CPPNamedTypeNode[] initializationListMembers, 
			String matchedTypeName, String replacementTypeName, boolean removeAsterisks)
	{
		String[] fixedLines;
		// Line of text preceding first type name must be saved to be re-added to the top of the fixed text
		String unrelatedBeforeText = PJ29575Utility.getBeforeText(lines[0], initializationListMembers[0].getType());
		// Line of text following last initializer must be saved to be re-added to the bottom of the fixed text
		String unrelatedAfterText = PJ29575Utility.getAfterText(lines[lines.length-1], initializationListMembers[initializationListMembers.length-1]);
		// Need to get type name. Type name may be present on multiple lines if broken between
		// type and one or more modifiers. 
		String typeDefinition = PJ29575Utility.getTypeDefinition(lines, lineOffset, unrelatedBeforeText.length(), initializationListMembers[0], removeAsterisks); 
		// Repair the type name
		String fixedTypeDefinition = PJ29575Utility.getRepairedTypeName(typeDefinition, matchedTypeName, replacementTypeName);
		// Need to extract all of the variables that support the flagged problem, leaving asterisks, if removeAsterisk = false.
		String matchMembers = prepareInitializationMembers(lines, lineOffset, initializationListMembers, removeAsterisks, true);
		// Need to extract all of the variables that do NOT support the flagged problem, leaving asterisks in place 
		String nonMatchMembers = prepareInitializationMembers(lines, lineOffset, initializationListMembers, false, false);
		// An empty or blank match text means no flagged member produced text, so no fix is offered
		// and the caller returns null instead of a marker.
		if(matchMembers != null && matchMembers.trim().length() == 0)
		{
			return null;
		}
		Vector<String> fixedLinesVector = new Vector<String>();
		
		// Now reconstruct the fixed initialization statement
		// Add the rebuilt line preceding the beginning of the initialization statement.
		if(unrelatedBeforeText != null && unrelatedBeforeText.length() > 0)
		{
			fixedLinesVector.addElement(unrelatedBeforeText);
		}
		// Add following statement.
		if(matchMembers != null && matchMembers.length() > 0)
		{
			String fixedPointerLine = null;
			// The PTR32ATT path keeps the original type text; fixedTypeDefinition is used only
			// when a type name is being replaced.
			if("PTR32ATT".equals(replacementTypeName)) //$NON-NLS-1$
			{
				//Re-construct the line.
				StringBuffer fixedLineBuf = new StringBuffer();
				fixedLineBuf.append(typeDefinition).append(" ");//$NON-NLS-1$
				for (int i = 0; i < matchMembers.length(); i++)
				{
					fixedLineBuf.append(matchMembers.charAt(i));
					// If the current character is an asterisk, add the moved text.
					if(matchMembers.charAt(i) == '*')
					{
						// Copy all adjacent asterisks to reconstructed line
						while(i+1 < matchMembers.length() && matchMembers.charAt(i+1) == '*')
						{
							fixedLineBuf.append(matchMembers.charAt(i+1));
							i++;
						}
						// Example: typeDefinition "long" and matchMembers "*a, **b" give "long *
						// PTR32ATT a, ** PTR32ATT b;". A run of asterisks gets a single attribute
						// after its last star.
						fixedLineBuf.append(" ").append("PTR32ATT").append(" ");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
				fixedLineBuf.append(";");//$NON-NLS-1$
				fixedPointerLine = fixedLineBuf.toString();
				
			}
			else
			{
				fixedPointerLine = fixedTypeDefinition +" " +matchMembers + ";";//$NON-NLS-1$//$NON-NLS-2$
			}
			fixedLinesVector.addElement(fixedPointerLine);	
		}
		
		// Add non-pointer line
		if(nonMatchMembers != null && nonMatchMembers.length() > 0)
		{
			// Members that need no change keep the original type text in their own declaration,
			// after the repaired one.
			String fixedNonPointerLine = typeDefinition + " " + nonMatchMembers + ";";//$NON-NLS-1$//$NON-NLS-2$
			fixedLinesVector.addElement(fixedNonPointerLine);
		}
		
		// Finish off the fixed text
		if(unrelatedAfterText != null && unrelatedAfterText.length() > 0 )
		{
			// If there is a line of unrelated text following the initialization statement, add it to the last line of the initialization statement
			String lastLine = fixedLinesVector.lastElement();
			// Remove last element since it is to be concatenated with following text.
			fixedLinesVector.remove(fixedLinesVector.lastElement()); 
			lastLine = lastLine +" " + unrelatedAfterText;//$NON-NLS-1$
			fixedLinesVector.addElement(lastLine);
		}
		
		// Convert the fixed text from vector to array format.
		fixedLines = new String[fixedLinesVector.size()];
		fixedLines = fixedLinesVector.toArray(fixedLines);
		return fixedLines;
	}
	
	/**
	 * Parse the lines of text for an initialization list and return only the initialization statements
	 * that need fixing in a comma-separated list, or the statements that do NOT need fixing.
	 * @param lines Array containing the text of the full initialization statement
	 * @param lineOffset Line number that corresponds to the start of the lines array.
	 * @param initializationListMembers Initialization items in the declaration.
	 * @param removeAsterisk Boolean that indicates if the statements should contain asterisks.
	 * @param match Boolean that indicates if the statements should match the flagged problem.
	 * @return Comma-separated list of initialization statements. These may be on multiple lines
	 * depending on the line spacing in the source file.
	 */
	private String prepareInitializationMembers(String[] lines, int lineOffset, CPPNamedTypeNode[] initializationListMembers, boolean removeAsterisk, boolean match)
	{
		String selectInitializationsResult = ""; //$NON-NLS-1$
		int keepCount = 0;
		if(initializationListMembers != null)
		{
			for (int i = 0; i < initializationListMembers.length; i++) 
			{
				CPPNamedTypeNode nextInitialization = initializationListMembers[i];
				SourceFileRangeLocation nextLocation = nextInitialization.getLocation(); 
				int matchType = isMatch(nextInitialization); 
				// Keeps a member only when its match status equals the match flag, so a call with
				// true and one with false split the list into two disjoint parts. Members with no
				// type or no location go to neither.
				if(nextInitialization.getType() != null && (matchType > 0) == match && nextLocation != null)
				{
					String nextInitializationKeepText = "";//$NON-NLS-1$
					// Only the member's start line is read. lines[0] is file line lineOffset, so
					// the file line number is turned into an array index.
					String lineText = lines[nextLocation.getStartLineNumber()-lineOffset];
					int startIndex = -1;
					if( i == 0)
					{
						startIndex = PJ29575Utility.findPrecedingWhitespace(lineText, nextLocation.getStartColumnNumber()-1);
						// Need to remove any stray asterisks
						boolean removeOneMore = false;
						// Steps back over asterisks directly before startIndex, so stars written
						// against the type travel with the first member's text. Copying starts one
						// past startIndex, and without the extra decrement below the first of
						// those stars would be lost.
						while(startIndex > 0 && lineText.charAt(startIndex-1) == '*')
						{
							startIndex--;
							removeOneMore = true;
						}
						if(removeOneMore)
						{
							startIndex--;
						}
					}
					else
					{
						startIndex = PJ29575Utility.findPrecedingComma(lineText, nextLocation.getStartColumnNumber()-1);
					}
					
					int endIndex = -1;
					if( i == initializationListMembers.length-1)
					{
						endIndex = PJ29575Utility.findTrailingSemiColon(lineText, nextLocation.getEndColumnNumber()-1);
					}
					else
					{
						endIndex = PJ29575Utility.findTrailingComma(lineText, nextLocation.getEndColumnNumber()-1);
					}
					// Determine where to stop copying for current operation
					int blackoutStartIndex = Integer.MAX_VALUE;
					int blackoutStopIndex = -1;
					CPPTypeQualifyer qualifier = nextInitialization.getType().getQualifyingKeyword("PTR32ATT",true); //$NON-NLS-1$
					// Only members with a misplaced attribute, or with an attribute and no
					// asterisk, have their existing PTR32ATT cut out. Columns are 1-based, so 1 is
					// subtracted to get string indexes, and both ends of the cut are inclusive.
					if(qualifier != null && (matchType == I_CASE_POINTER || matchType == I_CASE_SINGLE_BADATT))
					{
						blackoutStartIndex = qualifier.getLocation().getStartColumnNumber() - 1;
						blackoutStopIndex = qualifier.getLocation().getEndColumnNumber() - 1; 
					}
					// The copy range is exclusive at both ends, from one past startIndex up to
					// endIndex. Asterisks are dropped only when removeAsterisk is set. The
					// characters of an existing PTR32ATT are skipped so the attribute is not
					// doubled when it is placed again.
					for (int j=startIndex+1; j>= 0 && j <= lineText.length() && j < endIndex; j++)
					{
						// Copy text only if asterisk removal is not being performed or if character is not asterisk 
						if((!removeAsterisk || lineText.charAt(j) != '*' ) &&
							// If point is not scheduled to be blacked out and pointer attribute is already in code, 
							(j < blackoutStartIndex || j > blackoutStopIndex))
						{
							nextInitializationKeepText = nextInitializationKeepText + lineText.charAt(j);
						}
					}
					if(nextInitializationKeepText.length() > 0)
					{
						if(matchType == I_CASE_POINTER && !removeAsterisk )
						{
							// Members of this case have no asterisk of their own, so one is
							// prefixed. This also gives the PTR32ATT rebuild an asterisk to place
							// the attribute after.
							nextInitializationKeepText= "*" +nextInitializationKeepText ;//$NON-NLS-1$
						}
						if(keepCount > 0)
						{
							selectInitializationsResult = selectInitializationsResult+", ";//$NON-NLS-1$
						}
						selectInitializationsResult = selectInitializationsResult+nextInitializationKeepText;
						keepCount++;
					}
				}
			}
		}
		return selectInitializationsResult;
	}
	
	
	
	/**
	 * Build a string representation of a range of text including line delimieters
	 * @param changedTextRange The range of text to include
	 * @param lines The full lines (not part lines) to that contain the text range
	 * @return The formatted string
	 */
	private String buildReplacementTextString(SourceFileRangeLocation changedTextRange, String[] lines)
	{
		String fixedLineText = new String();
		int numLinesChanged = changedTextRange.getEndLineNumber() - changedTextRange.getStartLineNumber() +1;
		boolean lineBreakRequired = false;
		for (int i = 0; i < numLinesChanged; i++) 
		{
			// Columns are 1-based and the end column is inclusive. lines[0] must be the range's
			// first line.
			int startIndex = (i==0) ? changedTextRange.getStartColumnNumber()-1 : 0; 
			// Check for end column number out of range of line length.
			int endIndex = (i==(numLinesChanged-1)) ? changedTextRange.getEndColumnNumber()-1 : -1;
			// An end column past the line, and the -1 used for every line but the last, both take
			// the rest of the line.
			if(endIndex >= lines[i].length() )
			{
				endIndex = -1;
			}
			
			if(endIndex >= 0)
			{
				boolean blankLine = false;
				// Check if portion of last line to be included is only consists of white space. 
				if(endIndex+1 == lines[i].length())
				{
					if(lines[i].trim().equals(""))//$NON-NLS-1$
					{
						blankLine = true;
					}
				}
				if(!blankLine) // Skip blank lines
				{
					// A break is written only before the next kept piece, so the result never ends
					// with a line break and skipped lines leave no empty line.
					if(lineBreakRequired)
					{
						fixedLineText = fixedLineText + "\r\n";//$NON-NLS-1$
						lineBreakRequired = false;
					}
					String nextPiece = lines[i].substring(startIndex, endIndex+1);
					fixedLineText = fixedLineText + nextPiece;
					lineBreakRequired = true;
				}
			}
			else
			{
				String nextPiece = lines[i].substring(startIndex);
				if(!(startIndex==0 && nextPiece.trim().equals("")))//$NON-NLS-1$
					{
					// Skip text that constitutes complete blank lines.
					if(lineBreakRequired)
					{
						fixedLineText = fixedLineText + "\r\n";//$NON-NLS-1$
						lineBreakRequired = false;
					}
					fixedLineText = fixedLineText + nextPiece;
					lineBreakRequired = true;

				}
			}
		}
		return fixedLineText;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTChangeRule#getID()
	 */
	public String getID()
	{
		return S_RULE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ISourceScanRule#getRuleDescription()
	 */
	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}
	
	public String getLanguageType()
	{
		// The Java literal is C\CPP with a single backslash.
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() 
	{
		return true;
	}

	public int getErrorType() 
	{
		return 1;
	}

	public boolean isDefinite() 
	{
		return false;
	}

	public RuleScanResult fileParseCompleted(LpexView fileView) 
	{
		RuleScanResult result;
		MarkerInformation[]  markers = null;
		// Decided only at the end, so a sys/types.h include that appears after a flagged
		// declaration still suppresses the insertion.
		if(PJ29575aResultsFound && !sysTypesIncluded)
		{
			// Line 0 means insert before the first line. With no include noted, the marker is
			// anchored at line 1, column 1.
			int lineToInsertAfter = 0;
			if (lastIncludeStatement != null)
			{
				lineToInsertAfter = lastIncludeStatement.getEndLineNumber();
			}
			else
			{
				// no include statements, add in at top of file
				lastIncludeStatement = new SourceFileRangeLocation(1, 1, 1, 1);
			}
			InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(lineToInsertAfter, S_INCLUDE_MISSING_FIX_DESCRIPTION, S_SYS_TYPES_HEADER_INCLUDE_STATEMENT);
			MarkerInformation headerResult = new MarkerInformation(lastIncludeStatementFile, this, lastIncludeStatement, S_INCLUDE_MISSING_ERROR_MSG, 
					info.getSaveInfo(), InsertAdditionalCodeResolution.class.getName());
			markers = new MarkerInformation[]{headerResult};
		}
		// State is reset whether or not a marker was made, so the same instance starts clean on
		// the next file.
		PJ29575aResultsFound = false;
		lastIncludeStatement = null;
		sysTypesIncluded = false;
		lastIncludeStatementFile = null;
		result = new RuleScanResult(markers);
		return result;
	}

}
