/*
 * Reports every reference to a variable whose declared type is a decimal type. A variable
 * declaration node supplies its references, and each reference gets its own marker at the place of
 * use. No fix is attached, since only the declaration itself gets a replacement, from rule a. The
 * rule also reports itself as not definite.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

import java.util.Vector;

/**
 * This rule flags every reference to a variable declared with a decimal type.
 * 
 * @see ICPPParserASTGeneralRule
 */
public class PJ29576cDecimalUsageRule implements ICPPParserASTGeneralRule{

	private static final String S_RULE_ID = "PJ29576c";
	private static final String S_ERROR_MSG = RulesResources.getString("PJ29576_DecimalUsageRule.messageText"); //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29576_DecimalUsageRule.ruleDescription"); //$NON-NLS-1$
	
	/**
	 * @see ICPPParserASTGeneralRule#checkNode(CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		
		Vector resultVector = new Vector();
		
		if (node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode declarationNode = (CPPNamedTypeNode)node;
			// Only variable declarations are considered here. Functions returning a decimal type
			// are handled by rule b.
			if (declarationNode.isVariableDeclaration()) {
				CPPTypeNode declarationType = declarationNode.getType();
				if (declarationType instanceof CPPDecimalTypeNode) {
					// loop through all references of the variable and flag them
					CPPUnTypedNameNode[] references = declarationNode.getReferences();
					// Each reference yields its own marker at the reference's location rather than
					// the declaration's. A variable used three times gives three markers.
					for (int i = 0; i<references.length; i++) {
						MarkerInformation result = new MarkerInformation(references[i].getParentFilePath(),
								this, 
								references[i].getLocation(),
								S_ERROR_MSG );
						resultVector.addElement(result);
					}
				}
			}
		}
		
		// The array is sized to the number of markers collected, so a node with no decimal
		// references gives a zero-length array.
		MarkerInformation[] markers = new MarkerInformation[resultVector.size()];
		if (!resultVector.isEmpty()) {
			markers = (MarkerInformation[])resultVector.toArray(markers);
		}
		
		// Always returns a non-null result, possibly holding an empty array, unlike rules a and b,
		// which return null from checkNode when nothing matches.
		return new RuleScanResult(markers);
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
		// Markers are built without a resolution, so there is nothing to apply automatically.
		return false;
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
		return false;
	}
}
