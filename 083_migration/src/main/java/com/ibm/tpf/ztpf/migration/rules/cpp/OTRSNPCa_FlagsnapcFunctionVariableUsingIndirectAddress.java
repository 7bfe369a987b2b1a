package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPAssignmentStatementNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Vector;

/**
 * Flags an assignment to snapc_indir whose right side names SNAPC_INDIR, either alone, in a cast,
 * or as one operand of a chain of | or +. The fix wraps the statement's lines in #ifndef _LP64,
 * keeps the original under it, and adds a copy using SNAPC_IND64 under #else.
 */
public class OTRSNPCa_FlagsnapcFunctionVariableUsingIndirectAddress implements
		ICPPASTandTextGeneralRule {
	private static final String S_RULE_ID = "OTRSNPCa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources
			.getString("OTRSNPCa_FlagsnapcFunctionVariableUsingIndirectAddress.ruleDescription"); //$NON-NLS-1$
	private static final String S_INDIR_USED_ERROR_MESSAGE = RulesResources
			.getString("OTRSNPCa_FlagsnapcFunctionVariableUsingIndirectAddress.indirUsedErrorMessage"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources
			.getString("OTRSNPCa_FlagsnapcFunctionVariableUsingIndirectAddress.fixMessage"); //$NON-NLS-1$
	private static final String S_SNAPC_INDIR_VARIABLE="snapc_indir"; //$NON-NLS-1$
	private static final String S_SNAPC_INDIR_CLAUSE="SNAPC_INDIR"; //$NON-NLS-1$
	private static final String S_SNAPC_IND64_CLAUSE="SNAPC_IND64"; //$NON-NLS-1$
	private static final String S_OR_OPERATOR="|"; //$NON-NLS-1$
	private static final String S_ADD_OPERATOR="+"; //$NON-NLS-1$
	private static final String S_IFNDEF_LP64="#ifndef _LP64";
	private static final String S_ELSE="#else";
	private static final String S_ENDIF="#endif";
	
	/**
	 * Provide the ID of the rule.
	 * @return String the ID of the rule, or null if there is none
	 */
 
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * Provide the errorType of the rule
	 * @return int the error type of the rule
	 */
	
	public int getErrorType() {
		return 1;
}

	/**
	 * Provide a short description of the rule.
	 * @return String the rule's description
	 */
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	/**
	 *  Provide the type of file that this rule applies to.
	 *  @return String C\CPP for anything that works with C and C++ files.
	 */
	
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	/**
	 * Returns whether or not the rule is definite or not. 
	 * @return boolean true if definite, false if not.
	 */
	public boolean isDefinite() {
		return false;
	}
	public boolean isFixable() {
		return true;
	}
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
		MarkerInformation marker = null;
		if (node!=null && fileView!=null && node instanceof CPPAssignmentStatementNode){
			
			// Nodes that the utility reports as already fixed are skipped, so a rescan does not
			// wrap the same statement again.
			if (!TPFCPPASTNodeUtility.isNodeAlreadyFixed(node)){
				CPPAssignmentStatementNode assignmentNode=(CPPAssignmentStatementNode)node;
				CPPASTInformationNode lhs=assignmentNode.getLeftHandSide();
				
				if (lhs!=null && lhs instanceof CPPUnTypedNameNode){
					CPPUnTypedNameNode possibleSnapc_indir=(CPPUnTypedNameNode)lhs;
					
					if (possibleSnapc_indir.name!=null && S_SNAPC_INDIR_VARIABLE.equals(possibleSnapc_indir.name)){
						CPPASTInformationNode rhs=assignmentNode.getRightHandSide();
						
						if (rhs!=null){
							boolean flagError=false;
							SourceFileRangeLocation rightMostLocation=null;
							
							if (rhs instanceof CPPUnTypedNameNode){
								CPPUnTypedNameNode rhsNode=(CPPUnTypedNameNode)rhs;
								if (rhsNode.name!=null && S_SNAPC_INDIR_CLAUSE.equals(rhsNode.name)){
									flagError=true;
									rightMostLocation=rhsNode.getLocation();
								}
							}else if (rhs instanceof CPPParenthesisedSection ){
									CPPParenthesisedSection parensNode=(CPPParenthesisedSection)rhs;
									CastInfo castInfo = getCastInfo(parensNode);
									if (castInfo!=null){
									  String name=castInfo.getCastObjectName();
									  		if (S_SNAPC_INDIR_CLAUSE.equals(name)){
									  			flagError=true;
									  			rightMostLocation=castInfo.getCastObjectLocation();
									  		}
									 }
							}else if (rhs instanceof CPPBinaryOperatorNode){
								CPPBinaryOperatorNode binNode=(CPPBinaryOperatorNode)rhs;
								
								String binNodeOperator = binNode.getOperator();
								if ((binNodeOperator!=null && S_OR_OPERATOR.equals(binNodeOperator)) ||
								    S_ADD_OPERATOR.equals(binNodeOperator)){
									Vector<String> clauses=new Vector<String>();
									// The returned location is that of the last operand in the
									// chain. It is null when that operand is neither a name nor a
									// cast, and then the check at the end yields no marker even if
									// SNAPC_INDIR appeared earlier.
									rightMostLocation = extractClauses(binNode, binNodeOperator, clauses);
									if (clauses!=null){
										for (int i=0;i<clauses.size();++i){
											String curClause = clauses.elementAt(i);
										    if (curClause!=null && S_SNAPC_INDIR_CLAUSE.equals(curClause)){
										    	flagError=true;
										    }
										}
									}
								}
							}
							
							if (flagError && rightMostLocation!=null){
								// The marker can start left of snapc_indir, when the assignment
								// sits inside another binary operator or is a declaration.
								SourceFileRangeLocation leftMostLocation = getLeftmostFixLocation(assignmentNode);
								if (leftMostLocation!=null){
									SourceFileRangeLocation errorLocation = new SourceFileRangeLocation(leftMostLocation.getStartLineNumber(),
																										leftMostLocation.getStartColumnNumber(),
																	                                   rightMostLocation.getEndLineNumber(),
																	                                   rightMostLocation.getEndColumnNumber());
									
									Vector<String> lines = getLinesForErrorLocation(fileView, errorLocation);
									if (lines!=null && lines.size()>0){
										StringBuffer originalLine=new StringBuffer();
										for (int i=0; i < lines.size(); i++){
											originalLine.append(lines.elementAt(i)).append("\r\n");
										}
										// Widening the end to the full last line makes the
										// replacement cover whole lines. The start column is kept.
										errorLocation.setEndColumnNumber(lines.elementAt(lines.size()-1).length());
										// Columns are 1-based, so a start column of 5 keeps the
										// first four characters. Text before the start column
										// stays in the file ahead of #ifndef, and the same prefix
										// is written before #else and #endif.
										String prefix=lines.elementAt(0).substring(0, errorLocation.getStartColumnNumber()-1);
										
										StringBuffer fixedLine=new StringBuffer();
										fixedLine.append(S_IFNDEF_LP64).append("\r\n");
										fixedLine.append(originalLine.toString());
										fixedLine.append(prefix).append(S_ELSE).append("\r\n");
										// replaceAll takes a regex; SNAPC_INDIR has no
										// metacharacters, so it matches literally. Every
										// occurrence on the copied lines is changed, including any
										// outside this assignment.
										fixedLine.append(originalLine.toString().replaceAll(S_SNAPC_INDIR_CLAUSE, S_SNAPC_IND64_CLAUSE));
										fixedLine.append(prefix).append(S_ENDIF).append("\r\n");
										InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,fixedLine.toString());
										
										marker = new MarkerInformation(node.getParentFilePath(), 
																	   this, 
																	   errorLocation, 
																	   S_INDIR_USED_ERROR_MESSAGE,
																	   fixInfo.getPersistableString(),
																	   InlineReplaceResolultion.class.getName());
									}
								}
							}
						}
					}
				}	
			}
		}
		RuleScanResult result=null;
		if (marker!=null){
			result = new RuleScanResult(marker);
		}
		return result;
	}
	/**
	 * This method will return the first token in an assignment statement that will need to be changed by
	 * the rule's fix
	 * @param assignmentNode
	 * @return the left most location in this assignment statement, or null if it could not be found
	 */
	private SourceFileRangeLocation getLeftmostFixLocation(CPPAssignmentStatementNode assignmentNode){
		CPPASTInformationNode leftMostNode = null;
		SourceFileRangeLocation leftmostLocation = null;
		if (assignmentNode!=null){
			leftMostNode = assignmentNode.getLeftHandSide();
			CPPASTInformationNode assignmentParent = assignmentNode.getParent();
			if (assignmentParent instanceof CPPBinaryOperatorNode){
				while (assignmentParent!=null && (assignmentParent instanceof CPPBinaryOperatorNode)){
					leftMostNode = ((CPPBinaryOperatorNode)assignmentParent).getLeftHandSide();
					assignmentParent=assignmentParent.getParent();
				}
			}
		}
		if (leftMostNode instanceof CPPNamedTypeNode){
			leftMostNode=((CPPNamedTypeNode)leftMostNode).getType();
		}
		if (leftMostNode!=null){
			leftmostLocation=leftMostNode.getLocation();
		}
		return leftmostLocation;
	}
	/**
     * Gets the type and name information from a cast
     * @param parensNode
     * @return the cast info or null if it could not be found
     */
	private CastInfo getCastInfo(CPPParenthesisedSection parensNode){
		CastInfo result = null;
		if (parensNode!=null && parensNode.isCast()){
			int numChildren = parensNode.getChildCount();
			if (numChildren == 2){
				CPPASTInformationNode secondChild = parensNode.getChildren()[1];
				if (secondChild!=null && secondChild instanceof CPPUnTypedNameNode){
					result = new CastInfo(((CPPUnTypedNameNode)secondChild).name, secondChild.getLocation());
				}
			}
		}
		return result;
	}
	
	/**
	 * This method will recursively pull clauses out of a binary op node
	 * @param opNode: the current left most binary operator node
	 * @param operator: the operator to match
	 * @param clauses: the Vector of existing clauses found
	 * @return  the corresponding node location, or null if the rightmost clause was an 
	 * invalid node type.
	 */
	private SourceFileRangeLocation extractClauses(CPPBinaryOperatorNode opNode, String operator, Vector<String> clauses){
		SourceFileRangeLocation result = null;
		
		if (opNode!=null){
			String opNodeOperator = opNode.getOperator();
			
			// A node with a different operator adds no clause and returns null.
			if (operator.equals(opNodeOperator)){
				CPPASTInformationNode lhs = opNode.getLeftHandSide();
				CPPASTInformationNode rhs = opNode.getRightHandSide();
				if (lhs instanceof CPPUnTypedNameNode){
					clauses.add(((CPPUnTypedNameNode)lhs).name);
				}else if (lhs instanceof CPPParenthesisedSection){
					CPPParenthesisedSection parensNode = (CPPParenthesisedSection)lhs;
					CastInfo castInfo = getCastInfo(parensNode);
					if (castInfo!=null){
						clauses.add(castInfo.getCastObjectName());
					}
				}
				
				if (rhs instanceof CPPBinaryOperatorNode){
					result = extractClauses((CPPBinaryOperatorNode)rhs, operator, clauses);
				}else if (rhs instanceof CPPUnTypedNameNode){
					clauses.add(((CPPUnTypedNameNode)rhs).name);
					result = rhs.getLocation();
				}else if (rhs instanceof CPPParenthesisedSection){
					CPPParenthesisedSection parensNode = (CPPParenthesisedSection)rhs;
					CastInfo castInfo = getCastInfo(parensNode);
					if (castInfo!=null){
						clauses.add(castInfo.getCastObjectName());
						result =castInfo.getCastObjectLocation(); 
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * This method collects the text of the lines covered by the error location,
	 * skipping lines that are shown but not part of the document
	 */
	public Vector<String> getLinesForErrorLocation(LpexView fileView, SourceFileRangeLocation errorLocation)
	{
		Vector<String> result = new Vector<String>();
		if (fileView!=null && errorLocation!=null){
			int startLine = errorLocation.getStartLineNumber();
			int endLine   = errorLocation.getEndLineNumber();
			if (fileView != null)
			{
				for(int j = startLine; j<= endLine; j++)
				{
					// Show lines are displayed by the view but are not document text, so they are
					// left out of the fix text.
					if (!fileView.show(j)) {
					String curLine = fileView.elementText(j);
					if (curLine !=null){
						result.add(curLine);		
					 }
					}
				}
			
				return result;	
			}
		}
		return result;
		
		
	}
	
	/**
	 * Stores information about a cast- just the actual casting object name and
	 * the location of that object name
	 *
	 */
	private class CastInfo{
		private String castObjectName;
		private SourceFileRangeLocation castObjectLocation;
		
		public CastInfo(String castObjectName, SourceFileRangeLocation castObjectLocation){
			this.castObjectName=castObjectName;
			this.castObjectLocation=castObjectLocation;
		}
		public String getCastObjectName(){return castObjectName;}
		public SourceFileRangeLocation getCastObjectLocation(){return castObjectLocation;}
	}

}
