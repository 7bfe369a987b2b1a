/*
 * Flags functions whose return type is a decimal type and offers an inline replacement for that
 * return type. It reuses PJ29576aDecimalDeclarationRule.getResolutionInformation, so the
 * replacement text is the same as for decimal declarations: pDecimal with both parameters in C++
 * files, decNumber in C files. Each checked node yields at most one marker, and a null result when
 * nothing is flagged.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * This rule checks for decimal return types of functions and replaces 
 * them with decNumber (C) or pDecimal (C++).
 * 
 * @see ICPPParserASTGeneralRule
 */
public class PJ29576bDecimalReturnTypeRule implements ICPPParserASTGeneralRule{

	private static final String S_RULE_ID = "PJ29576b";
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29576_DecimalReturnTypeRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29576bDecimalReturnTypeRule.ruleDescription"); //$NON-NLS-1$
	
	/**
	 * @see ICPPParserASTGeneralRule#checkNode(CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode ASTNode) {
		MarkerInformation marker = null;
		
		// Only named type nodes can carry a function return type. Any other node leaves the marker
		// null.
		if (ASTNode instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode node = (CPPNamedTypeNode)ASTNode;
			// The return type of the named node is used here, not its declared variable type,
			// which is rule a's concern.
			CPPTypeNode returnType = node.getFunctionReturnType();
			
			// only decimal return types are flagged
			if (returnType != null && returnType instanceof CPPDecimalTypeNode) {
				CPPDecimalTypeNode decimalNode = (CPPDecimalTypeNode)returnType;
				SourceFileRangeLocation decimalTypeLocation = decimalNode.getLocation();
				
				// Without a source range there is nothing to replace, so no marker is made.
				if (decimalTypeLocation != null) {
					// try to get a resolution
					InlineReplaceResolutionInfo info = 
						PJ29576aDecimalDeclarationRule.getResolutionInformation(decimalNode);
					
					if (info != null) {
						// The marker covers only the return type's range, so applying the fix
						// rewrites that type and leaves the function name and parameters as they
						// are.
						marker = new MarkerInformation(decimalNode.getParentFilePath(),
								                       this, 
								                       decimalTypeLocation,
								                       S_ERROR_MSG,
								                       info.getPersistableString(),
								                       InlineReplaceResolultion.class.getName()
								                      ); 
					}
					else {
						// Fallback marker that reports the decimal return type with no fix
						// attached.
						marker = new MarkerInformation(decimalNode.getParentFilePath(),
								                       this, 
								                       decimalTypeLocation,
								                       S_ERROR_MSG
								                      );
					}
				}
			}
		}
		
		// Unlike rule a's checkVariableDeclaration, this returns null instead of an empty
		// RuleScanResult when nothing was flagged.
		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(marker);
		}
		return result;
	}
	
	/**
	 * @see ICompilerRule#getID()
	 */
	@Override
	public String getID() {
		return S_RULE_ID;
	}
	
	/**
	 * @see ICompilerWarning#getWarningDescription()
	 */
	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}
	
	/**
	 * @see ICompilerRule#getLanguageType()
	 */
	public String getLanguageType() {
		return "C\\CPP";
	}

	/**
	 * @see ICompilerRuleFixer#isFixable()
	 */
	public boolean isFixable() {
		// Fixable because each marker built with a resolution carries the inline replacement text.
		return true;
	}
	
	/**
	 * @see ICompilerWarning#getErrorType()
	 */
	public int getErrorType() {
		return 1;
	}

	/**
	 * @see ICompilerWarning#isDefinite()
	 */
	public boolean isDefinite() {
		return true;
	}
}
