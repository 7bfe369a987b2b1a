/*
 * Reports a preprocessor definition when its function-style body has a bare return name among its
 * direct children. checkNode narrows each AST node step by step: it must be a directive, its first
 * child must be a function declaration, and that declaration's second child must be a code block.
 * The children of that block are then scanned one level deep. At most one marker comes back per
 * directive, and nodes the utility reports as already fixed are passed over.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

/**
 * This rule looks for directives whose function-like body contains the return
 * keyword at its top level. Even if the rule finds such a case it does not try to
 * auto-correct the issue.
 */
public class OtherReturnValueFromDefineaRule implements ICPPParserASTGeneralRule {
	
	private static final String S_RULE_ID = "OTRDFRVa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherReturnValueFromDefine_Rule.ruleDescription");  //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = RulesResources.getString("OtherReturnValueFromDefine_Rule.errorMessage");      //$NON-NLS-1$
	/**
	 * Compared with equals, so the match is case-sensitive and only the exact lowercase word
	 * counts.
	 */
	private static final String S_RETURN = "return"; //$NON-NLS-1$

	/**
	 * Returns null whenever a step of the type chain fails or no return is found, so callers must
	 * treat null as no finding.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;
		if(node instanceof CPPDirectiveNode){
			CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
			CPPASTInformationNode possibleFunction = directiveNode.getFirstChild();
			if(possibleFunction instanceof CPPNamedTypeNode){
				CPPNamedTypeNode functionDeclaration = (CPPNamedTypeNode)possibleFunction;
				if(functionDeclaration.isFunctionDeclaration()){
					CPPASTInformationNode[] functionChildren = functionDeclaration.getChildren();
					// A declaration with fewer than two children has no body to inspect, and
					// reading index 1 without this guard would throw.
					if(functionChildren.length >= 2){
						CPPASTInformationNode bracedFunction = functionChildren[1];
						if(bracedFunction instanceof CPPCodeBlockNode){
							CPPASTInformationNode[] topLevelChildren = bracedFunction.getChildren();
							// Only direct children of the block are examined, so a return nested
							// inside an inner block or statement is not reported.
							for(int i=0;i < topLevelChildren.length;i++){
								if(topLevelChildren[i] instanceof CPPUnTypedNameNode){
									CPPUnTypedNameNode namedNode = (CPPUnTypedNameNode)topLevelChildren[i];
									// Nodes already marked as fixed are skipped so the same spot
									// is not reported again.
									if(TPFCPPASTNodeUtility.isNodeAlreadyFixed(namedNode)){
										continue;
									}
									if(namedNode.name != null && namedNode.name.equals(S_RETURN)){
										// Each match overwrites marker, so with two top-level
										// returns only the later one's location is reported.
										marker = new MarkerInformation(namedNode.getParentFilePath(), this, namedNode.getLocation(), S_ERROR_MESSAGE);
									}
								}
							}
						}
					}
				}
			}
		}
		// A directive with no match yields null rather than an empty result.
		RuleScanResult result = null;
		if (marker != null){
			result = new RuleScanResult(marker);
		}
		return result;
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
