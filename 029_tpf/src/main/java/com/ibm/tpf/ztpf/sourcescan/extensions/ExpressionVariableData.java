package com.ibm.tpf.ztpf.sourcescan.extensions;

import java.util.Vector;

/**
 * Defines a single variable and its regular expression
 * that can be used to track and interpret embedded 
 * variables in regular expressions or other properties
 * of finding and changing code when needed
 */
public class ExpressionVariableData
{
    public static final int POSITION_OMITTED = Integer.MAX_VALUE;
    
    String matchExpression;
    String variableName;
    
    // private variables
    private transient Vector<String> matchedValue = new Vector<String>(); // matched values of this variable
    /**
     * Set by getMatchedValue; the next setMatchedValue then starts a new list. Values gathered
     * during one match therefore stay until they have been read.
     */
    private transient boolean anyCallsToGetMatchedValue = false;
    
    /**
     * Construct an expression variable data object
     * @param nm the variable name to use for
     *        matching expressions
     * @param expr the expression to match to the
     *        provided variable name
     */
    public  ExpressionVariableData(String nm, String expr)
    {
        matchExpression = expr;
        variableName = nm;
        matchedValue = new Vector<String>();
    }

    /**
     * Constructor that creates a deep copy
     * of the provided original object so that
     * there will be no internal objects shared
     * with the original object.
     * @param original the object to be deep copied.
     */
    public ExpressionVariableData(ExpressionVariableData original)
    {
        matchExpression = (original.matchExpression == null ? null :
            new String(original.matchExpression));
        
        variableName = (original.variableName == null ? null :
            new String(original.variableName));
        
        matchedValue = new Vector<String>();
        if (original.matchedValue != null &&
            original.matchedValue.size() > 0)
        {
            for (int i = 0; i < original.matchedValue.size(); i++)
            {
                matchedValue.add((original.matchedValue.elementAt(i)));
            }
        }
        
        // The read flag is copied too, so the copy drops its values on its next set, just as the
        // original would.
        anyCallsToGetMatchedValue = original.anyCallsToGetMatchedValue;
    }
    
    /**
     * Get the variable name
     * @return the variable name
     */
    public String  getVariableName()
    {
        return variableName;
    }
    
    /**
     * Get the expression
     * @return the expression
     */
    public String  getExpression()
    {
        return matchExpression;
    }
    
    /**
     * Get a string buffer of the data - this is mainly for the access of the variable name in a readable way
     * @return the string representation of ourself
     */
    public String  toString()
    {
        String display_text = ""; //$NON-NLS-1$
        if (variableName != null)
            display_text += variableName;
        if (matchExpression != null)
            display_text += " - " + matchExpression; //$NON-NLS-1$
        
        return display_text;
    }

    /**
     * Get the matched value of the expression or whatever was found/chosen as a match.
     * @param pos the position to get - this is the ordered position, not for
     *        the variable name - if negative the first matched value is returned
     * @return the matched value of the expression or whatever was found/chosen as a match.
     */
    public String getMatchedValue(int pos)
    {
        // Reading marks the values as read. Example: with values [p, q], pos -1 gives p, pos 1
        // gives q, and pos 2 gives null.
        anyCallsToGetMatchedValue = true;
        if (matchedValue == null)
            matchedValue = new Vector<String>();
        
        String result = null;
        if (matchedValue.size() > 0)
        {
            if (pos < 0)
            {
                result = matchedValue.elementAt(0);
            }
            else if (matchedValue.size() > pos)
            {
                result = matchedValue.elementAt(pos);
            }
        }
        
        return result;
    }
    
    /**
     * Set the matched value of the expression or whatever was found/chosen as a match.
     * @param mtchd_val the matched value of the expression or whatever was found/chosen as a match.
     */
    public void setMatchedValue(String mtchd_val)
    {
        // Values pile up across calls until a read; the first set after a read discards them.
        // Example: set a, set b, get, set c leaves [c].
        if ((matchedValue == null) ||
            (anyCallsToGetMatchedValue))
        {
            matchedValue = new Vector<String>();
            anyCallsToGetMatchedValue = false;
        }
        matchedValue.add(mtchd_val);
    }
    
    /**
     * Over-ride of the equals method to compare the variable name
     * and expression.
     */
    public boolean equals(Object arg0)
    {
        // Matched values are not compared. Objects with a null name or expression are never equal,
        // not even to themselves.
        boolean equal = false;
        
        if (arg0 != null &&
            arg0 instanceof ExpressionVariableData)
        {
            ExpressionVariableData other = (ExpressionVariableData)arg0;
            if ((variableName != null && variableName.equals(other.variableName)) &&
                (matchExpression != null && matchExpression.equals(other.matchExpression)))
                equal = true;
        }
        
        return equal;
    }
}
