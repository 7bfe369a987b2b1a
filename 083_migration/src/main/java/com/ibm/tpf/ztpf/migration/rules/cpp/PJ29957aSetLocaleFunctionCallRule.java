/*
 * Flags every call to setlocale reported through the parser's function-call hook, attaching a
 * fixed message at the call's location and offering no automatic fix.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;

public class PJ29957aSetLocaleFunctionCallRule implements ICPPParserFunctionCallRule {
    
    private static final String S_RULE_ID = "PJ29957a"; //$NON-NLS-1$
    
    private static final String S_ERROR_MSG = RulesResources.getString("PJ29957_SetLocaleFunctionCallRule.messageText"); //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29957_SetLocaleFunctionCallRule.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_SETLOCALE_CALL = "setlocale"; //$NON-NLS-1$

    /**
     * Matching is exact and case-sensitive, and with the constant as the receiver a null
     * functionName simply does not match.
     */
    public RuleScanResult checkFunctionCall(String functionName,
                                            CPPUnTypedNameNode functionCallNode) {
        MarkerInformation marker = null;
        if (S_SETLOCALE_CALL.equals(functionName)) {
            marker = new MarkerInformation(functionCallNode.getParentFilePath(),
                                           this,
                                           functionCallNode.getLocation(),
                                           S_ERROR_MSG);
        }
        // A RuleScanResult is returned even when no marker was built, wrapping null, whereas
        // PJ29957bTODLocaleRule returns null in that case.
        return new RuleScanResult(marker);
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

	/**
	 * No resolution data is attached to the marker, consistent with isFixable returning false.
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
