/*
 * Flags a #define whose first child is a function declaration with a return statement at the top
 * level of its body, when the define lies inside #ifdef __370__ or #ifndef _LP64. checkNode asks
 * TPFCPPASTNodeUtility whether the node is wrapped in either condition, then goes from the
 * directive to the named type, then to its second child, the code block, and scans that block's
 * direct children for a return name node. getErrorLocation walks up the ancestors to place the
 * marker on the nearest matching conditional directive, and falls back to the return node itself.
 * The marker has no resolution.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

public class RETDFRVa_RetrofitRuleToUndoChangesForOTRDFRVa implements ICPPParserASTGeneralRule {
	
	private static final String S_RULE_ID = "RETDFRVa"; //$NON-NLS-1$
	private static final String S_RETURN = "return"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("RETDFRVa_RetrofitRuleToUndoChangesForOTRDFRVa.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("RETDFRVa_RetrofitRuleToUndoChangesForOTRDFRVa.errorMessage"); //$NON-NLS-1$
	
	
	/**
	 * Climbs from node's parent upward and returns the location of the first #ifdef naming __370__
	 * (checked only when isInIfdef) or #ifndef naming _LP64 (checked only when isInIfndef).
	 * Returns null when no ancestor matches or when node is null.
	 */
	private SourceFileRangeLocation getErrorLocation(CPPASTInformationNode node, boolean isInIfdef, boolean isInIfndef) {
		SourceFileRangeLocation result = null;
	
		if (node != null) {
			CPPASTInformationNode parent = node.getParent();
			while (parent != null) {
				if (parent instanceof CPPDirectiveNode) {
					CPPDirectiveNode directiveParent = (CPPDirectiveNode)parent;
					if (isInIfdef && directiveParent.isIfdef()) {
						CPPASTInformationNode firstChild = directiveParent.getFirstChild();
						
						if (firstChild != null && firstChild instanceof CPPUnTypedNameNode) {
							CPPUnTypedNameNode parameterNode = (CPPUnTypedNameNode)firstChild;
							
							// The names are compared ignoring case, so __370__ in any letter case
							// matches here.
							if (parameterNode.name != null && parameterNode.name.compareToIgnoreCase("__370__") == 0) { //$NON-NLS-1$
								result = directiveParent.getLocation();
							}
						}
					} else if (isInIfndef && directiveParent.isIfndef()) {
						CPPASTInformationNode firstChild = directiveParent.getFirstChild();
						
						if (firstChild != null && firstChild instanceof CPPUnTypedNameNode) {
							CPPUnTypedNameNode parameterNode = (CPPUnTypedNameNode)firstChild;
							
							if (parameterNode.name != null && parameterNode.name.compareToIgnoreCase("_LP64") == 0) { //$NON-NLS-1$
								result = directiveParent.getLocation();
							}
						}
					}
				}
				// Stopping at the first hit makes the nearest enclosing matching directive win
				// over outer ones.
				if (result != null) {
					//we've found a location
					break;
				}
				parent = parent.getParent();
			}
		}
		
		return result;
	}

	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;
		// Both flags are computed for every node before its type is checked.
		boolean isInIfdef = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(node, "__370__"); //$NON-NLS-1$
		boolean isInIfndef = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(node, "_LP64"); //$NON-NLS-1$

		// Only define directives are examined; any other node returns null.
		if ( (isInIfdef || isInIfndef) && node instanceof CPPDirectiveNode ) {
			CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
			if ( directiveNode.isDefine() ) {
				CPPASTInformationNode possibleFunction = directiveNode.getFirstChild();
				if ( possibleFunction instanceof CPPNamedTypeNode ) {
					CPPNamedTypeNode functionDeclaration = (CPPNamedTypeNode)possibleFunction;
					if ( functionDeclaration.isFunctionDeclaration() ) {
						//This is looking for a delclaration that contains a return statement
						CPPASTInformationNode[] functionChildren = functionDeclaration.getChildren();
						//The only thing we're looking for is a return statement
						if ( functionChildren.length >= 2 ) {
							//The first child is the parenthesized section, the second is the function body
							CPPASTInformationNode bracedFunction = functionChildren[1];
							//A child within the braced function is flagged
							if ( (Object)bracedFunction instanceof CPPCodeBlockNode ) {
								// Only direct children of the body are scanned, so a return nested
								// inside an inner block or statement is not found.
								CPPASTInformationNode[] topLevelChildren = bracedFunction.getChildren();
								for ( int i = 0; i < topLevelChildren.length; i++ ) {
									if ( topLevelChildren[i] instanceof CPPUnTypedNameNode ) {
										CPPUnTypedNameNode namedNode = (CPPUnTypedNameNode)topLevelChildren[i];
										if ( namedNode.name != null && namedNode.name.equals(S_RETURN) ) {
											// Each return found replaces the marker, so a body
											// with several top-level returns produces one marker,
											// built from the last of them.
											SourceFileRangeLocation errorLoc = getErrorLocation(node, isInIfdef, isInIfndef);
											if (errorLoc == null) {
												errorLoc = namedNode.getLocation();
											}
											// The file path comes from the return node even when
											// the location is the enclosing directive.
											marker = new MarkerInformation(namedNode.getParentFilePath(), this, errorLoc, S_ERROR_MESSAGE);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		RuleScanResult ret = null;
		if (marker != null) {
			ret = new RuleScanResult(marker);
		}
		return ret;
	}
	
	@Override
	public String getID() {
		return S_RULE_ID;
	}
	
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}
	
	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}
	
	/**
	 * Markers here are created with only a location and a message, so there is nothing to apply.
	 */
	public boolean isFixable() {
		return false;
	}
	
	public int getErrorType() {
		return 1;
	}
	
	public boolean isDefinite() {
		return true;
	}

}
