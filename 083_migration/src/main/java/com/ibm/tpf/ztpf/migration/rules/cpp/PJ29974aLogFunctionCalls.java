/*
 * Flags calls to log and log10 reported through the function-call hook, with a message naming the
 * function called and no automatic fix.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;

import org.eclipse.osgi.util.NLS;

public class PJ29974aLogFunctionCalls implements ICPPParserFunctionCallRule {
    
    private static final String S_RULE_ID = "PJ29974a"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29974_LogFunctionCalls.ruleDescription"); //$NON-NLS-1$
    
    private static final String S_ERROR_MESSAGE = RulesResources.getString("PJ29974_LogFunctionCalls.messageText"); //$NON-NLS-1$
    
    /**
     * Only these exact names match; variants such as logf or log2 are not flagged.
     */
    private static final String S_LOG_FUNCTION_NAME = "log";  //$NON-NLS-1$
    private static final String S_LOG_10_FUNCTION_NAME = "log10"; //$NON-NLS-1$

    public RuleScanResult checkFunctionCall(String functionName,
                                            CPPUnTypedNameNode functionCallNode) {
        // Stays null when the name is null or differs, since the constants are the receivers of
        // equals.
        MarkerInformation marker = null;
        if (S_LOG_FUNCTION_NAME.equals(functionName) ||
                S_LOG_10_FUNCTION_NAME.equals(functionName)) {
            // NLS.bind substitutes the function name into the message, so a call log10(x) yields
            // the message text with log10 in its first placeholder.
            String errorMsg = NLS.bind(S_ERROR_MESSAGE, functionName);
            marker = new MarkerInformation(functionCallNode.getParentFilePath(),
                                           this,
                                           functionCallNode.getLocation(),
                                           errorMsg);
        }
        // A result is returned for every call, wrapping a null marker when the name did not match.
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
