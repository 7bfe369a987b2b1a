/*
 * Models a preprocessor directive as a node that stores the directive text. The constructor sets a
 * flag when the whole text is "#if", "#ifdef" or "#ifndef", ignoring case. For such a node,
 * appendAndSwap accepts a later "#endif" directive node as a child and returns itself; every other
 * child is refused with null. The node is never completed by a semicolon, code block or comma.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a pre-compiler directive
 */
public class CPPDirectiveNode extends CPPASTInformationNode {
    
    private String directive = null;
    /**
     * Each entry is compared against the whole directive string, so "#IFDEF" counts as an opener
     * but text such as "#if defined" does not.
     */
    private static final String[] directivesRequiringEnds = new String[] {"#if", "#ifndef", "#ifdef"}; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
    private static final String S_END_IF = "#endif";
    private static final String S_DEFINE = "#define"; 
    private boolean requiresEndIf = false;
    
    public CPPDirectiveNode(String directive) {
        this.directive = directive;
        // A null directive leaves requiresEndIf false, so such a node never takes an "#endif".
        if (directive != null) {
            for (int i = 0; i < directivesRequiringEnds.length; i++) {
                if (directivesRequiringEnds[i].compareToIgnoreCase(directive) ==0) {
                    requiresEndIf = true;
                }
            }
        }
    }
    
    public boolean requiresEndIfDirective() {
        return requiresEndIf;
    }

	@Override
	public boolean isCompleteWithSemiColon() {
        return false;
    }

    @Override
	public String toString() {
        // Starts empty so a null directive gives "" rather than "null". The first child, when
        // there is one, is added as details.
        String result = ""; //$NON-NLS-1$
        if (directive != null) {
            result = new StringBuffer(result).append(directive).toString();
        }
        CPPASTInformationNode details = getFirstChild();
        if (details != null) {
            result = new StringBuffer(result).append("  Details: ").append(details.toString()).toString(); //$NON-NLS-1$
        }
        return result;
    }
   
    @Override
	public boolean isCompleteWithCodeBlock() {
        return false;
    }

    /**
     * @return Returns the directive.
     */
    public String getDirective() {
        return directive;
    }
   
    @Override
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode child) {
        CPPASTInformationNode changedParent = null;
        
        // Only opener directives take a child, and only a directive node whose text is exactly
        // "#endif". Returning this means the child was absorbed; null means it was not.
        if (requiresEndIfDirective() && child instanceof CPPDirectiveNode) {
            CPPDirectiveNode possibleEndNode = (CPPDirectiveNode)child;
            if (possibleEndNode.isEndIf()) {
                addChildInformation(possibleEndNode);
                changedParent = this;
            }
        }
        
        return changedParent;
    }
    
    private boolean isEndIf() {
        // This match is exact and case-sensitive, unlike the opener test in the constructor, so
        // "#ENDIF" is not recognized.
        if (directive != null && S_END_IF.equals(directive)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns true if this directive is for the #define directive
     * @return
     */
    public boolean isDefine() {
        // Uses the same exact, case-sensitive comparison as isEndIf.
        if (directive != null && S_DEFINE.equals(directive)) {
            return true;
        }
        return false;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}
}
