package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionVariableData;

/**
 * Labels tend to be cached and the overhead of manipulating the cache can make labels
 * slower than direct paints.  This is not the case of cached labels that are bound to non-changing
 * data objects.  This class wraps a rule name and a variable.
 * 
 */
public class RuleVariablePair {
    /**
     * A variable.
     */
    public ExpressionVariableData variable = null;
    /**
     * Rule name.
     */
    public String ruleName = null;
    
    /**
     * Constructor.
     * 
     * @param ruleName A rule name.
     * @param variable A variable.
     */
    public RuleVariablePair(String ruleName, ExpressionVariableData variable) {
        this.variable = variable;
        this.ruleName = ruleName;
    }
}
