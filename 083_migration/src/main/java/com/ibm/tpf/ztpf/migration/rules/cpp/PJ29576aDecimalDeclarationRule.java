/*
 * Finds declarations whose type is a decimal type and reports each one as a marker with an inline
 * replacement. The replacement is the C++ pDecimal template or the C decNumber type, depending on
 * the file. Declarations arrive through checkVariableDeclaration, which suppresses a marker equal
 * to the one it reported just before. General AST nodes arrive through checkNode, which has no
 * such suppression. The static getResolutionInformation builds the replacement text and is shared
 * with the return-type rule. fileParseCompleted clears the remembered marker so that the next file
 * starts fresh.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserVariableDeclarationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * This rule checks for decimal type declarations and replaces them with
 * decNumber (C) or pDecimal (C++) declarations.
 * 
 * @see ICPPParserVariableDeclarationRule
 */
public class PJ29576aDecimalDeclarationRule implements ICPPParserVariableDeclarationRule, ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule{

	private static final String S_ERROR_ID = "PJ29576a";
	/**
	 * The message, description and both fix texts are looked up from RulesResources once, when the
	 * class loads.
	 */
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29576_DecimalDeclarationRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29576_DecimalDeclarationRule.ruleDescription"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_C = RulesResources.getString("PJ29576_DecimalDeclarationRule.fixDescriptionC"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION_CPP = RulesResources.getString("PJ29576_DecimalDeclarationRule.fixDescriptionCPP"); //$NON-NLS-1$
	
	// replacement names
	public static final String S_C_DECIMAL_TYPE = "decNumber";
	public static final String S_CPP_DECIMAL_TYPE = "pDecimal";
	
	// use to prevent duplicates
	MarkerInformation lastResult = null;
	
	/**
	 * @see ICPPParserVariableDeclarationRule#checkVariableDeclaration(String, CPPTypeNode, CPPNamedTypeNode)
	 */
	public RuleScanResult checkVariableDeclaration(String name, CPPTypeNode type, CPPNamedTypeNode variableDeclarationNode) {
	
		// Stays null when the type is not a decimal type or has no location, so the result then
		// carries no marker.
		MarkerInformation marker = null;
		
		if (type != null && type instanceof CPPDecimalTypeNode) {
			CPPDecimalTypeNode decimalTypeNode = (CPPDecimalTypeNode)type;  
			SourceFileRangeLocation decimalTypeLocation = decimalTypeNode.getLocation();
			
			// A marker needs a source range, so a decimal type node without a location is skipped.
			if (decimalTypeLocation != null) {
			
				InlineReplaceResolutionInfo info = getResolutionInformation(decimalTypeNode);
				
				// build the marker
				if (info != null) {
					// Carrying the persisted resolution and the InlineReplaceResolultion class
					// name lets the result be fixed by replacing the decimal type's range with the
					// built text.
					marker = new MarkerInformation(decimalTypeNode.getParentFilePath(),
													this, 
													decimalTypeLocation,
													S_ERROR_MSG,
													info.getPersistableString(),
													InlineReplaceResolultion.class.getName()
													); 
				}
				else {
					// Fallback marker that reports the problem with no fix attached.
					marker = new MarkerInformation(decimalTypeNode.getParentFilePath(),
									                       this, 
									                       decimalTypeLocation,
									                       S_ERROR_MSG
									                      );
				}
				
				// don't report the same problem twice
				if (marker != null && marker.equals(lastResult)) {
					marker = null;
				}
				else {
					lastResult = marker;
				}
			}
		}
		
		// The result is returned even when the marker is null.
		return new RuleScanResult(marker);
	}

	/**
	 * Builds the inline replacement for a decimal type: pDecimal&lt;first,second&gt;
	 * for C++ files, decNumber for C files.
	 * @param decimalNode the decimal type node to fix
	 * @return the resolution information, or null if no node was given
	 */
	public static InlineReplaceResolutionInfo getResolutionInformation(CPPDecimalTypeNode decimalNode) {
		InlineReplaceResolutionInfo info = null;
		
		if (decimalNode != null) {
			
			// The choice between C++ and C depends on the file path, via the extension check in
			// PJ29576dDecimalIncludeFileRule.isCPPFile.
			String fixString = null;
			String fixDescription = null;
	
			
			// figure out if we need to move to cpp over c
			if (PJ29576dDecimalIncludeFileRule.isCPPFile(decimalNode.getParentFilePath())) {
				fixString = new String(S_CPP_DECIMAL_TYPE);
				// Appends both decimal parameters as template arguments. For example, parameters 5
				// and 2 give pDecimal<5,2>.
				fixString += "<"+ decimalNode.getFirstParameter() + "," + decimalNode.getSecondParameter() + ">";
				fixDescription = S_FIX_DESCRIPTION_CPP;
			}
			else {
				// C files get the bare type name, and both parameters are dropped.
				fixString = S_C_DECIMAL_TYPE;
				fixDescription = S_FIX_DESCRIPTION_C;
			}
			
			// build the information object
			info = new InlineReplaceResolutionInfo(fixDescription, fixString);
		}
	
		// The return is null only when the node given is null.
		return info;
	}
	
	@Override
	public String getID() {
		return S_ERROR_ID;
	}

	public String getLanguageType() {
		// The Java literal holds a single backslash, so the returned text is C\CPP.
		return "C\\CPP";
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isFixable() {
		// Markers from this rule carry an inline replacement, so it reports itself as fixable.
		return true;
	}
	
	/**
	 * Builds the same kind of marker as checkVariableDeclaration. It does not check for a null
	 * location and does not suppress duplicates. It returns null rather than an empty result when
	 * the node is not a decimal type.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		
		MarkerInformation marker = null;
		if (node != null && node instanceof CPPDecimalTypeNode) {
			InlineReplaceResolutionInfo info = PJ29576aDecimalDeclarationRule.getResolutionInformation((CPPDecimalTypeNode)node);
			if (info != null) {
				marker = new MarkerInformation(node.getParentFilePath(),
												this, 
												node.getLocation(),
												S_ERROR_MSG,
												info.getPersistableString(),
												InlineReplaceResolultion.class.getName()); 
			}
			else {
				marker = new MarkerInformation(node.getParentFilePath(),
												this, 
												node.getLocation(),
												S_ERROR_MSG );
			}
		}

		RuleScanResult result = null;
		if (marker != null) {
			result = new RuleScanResult(new MarkerInformation[] {marker});
		}
		return result;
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

	/**
	 * Resets the duplicate tracking once a file has been parsed.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		// Clearing the remembered marker keeps the first decimal declaration in the next file from
		// being compared with the last one in this file.
		lastResult = null;
		return null;
	}

}
