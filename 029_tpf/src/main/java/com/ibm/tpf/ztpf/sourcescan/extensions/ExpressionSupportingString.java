package com.ibm.tpf.ztpf.sourcescan.extensions;

/**
 * Defines a class that is used to support
 * string property comparison capabilities
 * that can include supporting regular
 * expression variable embedded in a string.
 */
public class ExpressionSupportingString 
{    
    private String findTextPattern = null;
    /**
     * Off by default, so by default an empty pattern matches only an empty string.
     */
    private boolean blankTextMatchesAnything = false;
    
    /**
     * Constructor for this object that
     * will save the provided text pattern
     * and embedded expression variables.
     * @param findText text pattern to be
     * used in searches, that may include
     * regular expression variables.
     * @param blankTextMatchesAnything <b>true</b> if an empty
     * string provided for findText means the rule is to match
     * anything and <b>false</b> if an empty string provided for
     * findText means that an empty string is the only string
     * that can be matched.
     * @param trimWhitespaceFromText whether or not text should be 
     * trimmed for leading or trailing whitespace.
     */
    public ExpressionSupportingString(String findText, 
                                      boolean blankTextMatchesAnything,
                                      boolean trimWhitespaceFromText)
    {
        // Trimming applies only to the stored pattern; text passed to isMatch is never trimmed.
        findTextPattern = findText;
        this.blankTextMatchesAnything = blankTextMatchesAnything;
        
        if (trimWhitespaceFromText && 
            findTextPattern != null)
            findTextPattern = findTextPattern.trim();
    }
    
    /**
     * Constructor that performs a deep
     * copy of the provided original object
     * so that no internal objects are shared
     * with the provided original object.
     * @param original the object to deep
     * copy.
     */
    public ExpressionSupportingString(ExpressionSupportingString original)
    {
        // A null original leaves the pattern null and blank matching off, and a null pattern
        // matches any non-null text.
        if (original != null)
        {
            findTextPattern = (original.findTextPattern == null ? null : 
                new String(original.findTextPattern));

            blankTextMatchesAnything = original.blankTextMatchesAnything;
        }
    }
    
    /**
     * @return the text pattern comparison value that
     * is used by this object that may contain embedded
     * regular expression variables.
     */
    public String getPattern()
    {
        return findTextPattern;   
    }
    
    /**
     * Returns <b>true</b> if the provided text matches
     * the pattern and expression variables.
     * @param text the text to examine.
     * @param regularExpressionVariables the collection
     * of predefined regular expression varaibles to
     * use for the comparison test.
     * @return <b>true</b> if the provided text matches
     * the pattern and expression variables.
     */
    public boolean isMatch(String text, ExpressionDataManager regularExpressionVariables)
    {
        boolean match = false;
        
        // Null text never matches, even when the pattern would match anything.
        if (text != null)
        {   
            // A null pattern always matches. A blank or whitespace-only pattern matches anything
            // only when blankTextMatchesAnything is set.
            if (findTextPattern == null ||
                (blankTextMatchesAnything &&
                 findTextPattern.trim().length() == 0))
            {
                match = true;
            }
            else
            {
                // With no variables the comparison is exact and case-sensitive, and '$' is
                // ordinary text. With variables the pattern must match the whole text, and the
                // matched values are stored in the manager as a side effect.
                if (regularExpressionVariables != null &&
                    regularExpressionVariables.getVariableCount() > 0)
                {
                    match = regularExpressionVariables.compareStringsUsingVariables(
                                    text, 
                                    findTextPattern);
                }
                else
                {
                    match = text.equals(findTextPattern);
                }
            }
        }
        
        return match;
    }

    /**
     * @return <b>true</b> if an empty
     * string provided for findText means the rule is to match
     * anything and <b>false</b> if an empty string provided for
     * findText means that an empty string is the only string
     * that can be matched.
     * @see ExpressionSupportingString#isMatch(String, ExpressionDataManager)
     */
    public boolean doesBlankTextMatchAnything()
    {
        return blankTextMatchesAnything; 
    }

}
