/*
 * Finds uses of variables declared as time_t, size_t or ssize_t that appear inside a function
 * call, and reports each such reference with a message naming the type. Unlike
 * PJ29630aTimeSizeTypesRule, it looks at declarations anywhere, not only in structures or classes,
 * and it offers no fix. For a matching declaration, checkNode walks each reference's ancestor
 * chain until it meets a CPPUnTypedNameNode marked as a function call.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class PJ29630bTimeSizeUsageRule implements ICPPParserASTGeneralRule {
    
    private static final String S_RULE_ID = "PJ29630b"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29630_TimeSizeUsageRule.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29630_TimeSizeUsageRule.messageText"); //$NON-NLS-1$

    public RuleScanResult checkNode(CPPASTInformationNode node) {
        // Collects one marker per qualifying reference, so a single declaration can yield several
        // findings.
        Vector results = new Vector();
		
		if (node instanceof CPPNamedTypeNode) {
			CPPNamedTypeNode declarationNode = (CPPNamedTypeNode)node;
			if (declarationNode.isVariableDeclaration()) {
				CPPTypeNode declaredType = declarationNode.getType();
				String problamaticType = null;
				// Type names are compared exactly with the constants from
				// PJ29630aTimeSizeTypesRule; an unnamed type is skipped.
				if (declaredType.getName() != null) {
					if (declaredType.getName().equals(PJ29630aTimeSizeTypesRule.S_TIME)) {
						problamaticType = PJ29630aTimeSizeTypesRule.S_TIME;
					}
					else if (declaredType.getName().equals(PJ29630aTimeSizeTypesRule.S_SIZE)) {
						problamaticType = PJ29630aTimeSizeTypesRule.S_SIZE;
					}
					else if (declaredType.getName().equals(PJ29630aTimeSizeTypesRule.S_SSSIZE)) {
						problamaticType = PJ29630aTimeSizeTypesRule.S_SSSIZE;
					}
					if (problamaticType != null) {
						CPPASTInformationNode[] references = declarationNode.getReferences();
						for (int i = 0; i < references.length; i++) {
							CPPASTInformationNode referenceNode = references[i];
							boolean isInFunctionCall = false;							
							CPPASTInformationNode nextParent = referenceNode.getParent();
							// Climbs parents up to the root and stops at the first function-call
							// ancestor. For size_t n; foo(n); the reference n has foo as an
							// ancestor and is flagged, while n = 3; reaches the root without one
							// and is not.
							while (nextParent != null) {
								if (nextParent instanceof CPPUnTypedNameNode) {
									CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)nextParent;
									if (functionCallNode.isFunctionCall()) {
										isInFunctionCall = true;
										break;
									}
								}
								nextParent = nextParent.getParent();
							}
							
							if (isInFunctionCall) {
								String errorMessage = NLS.bind(S_ERROR_MESSAGE, problamaticType);
								// The marker is placed on the reference, not on the declaration.
								MarkerInformation result = new MarkerInformation(referenceNode.getParentFilePath(),
										this,
										referenceNode.getLocation(),
										errorMessage);
								results.addElement(result);
							}
							
						}
						
					}
				}
			}
			
		}
		
		RuleScanResult result = null;
		// With no qualifying references the method returns null rather than an empty result.
		if (results.size() > 0) {
			MarkerInformation[] markers = new MarkerInformation[results.size()];
			markers = (MarkerInformation[])results.toArray(markers);
			result = new RuleScanResult(markers);
		}
		
		return result;
    }

    public String getID() {
        return S_RULE_ID;
    }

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
		return 2;
	}

	public boolean isDefinite() {
		return false;
	}
    
}
