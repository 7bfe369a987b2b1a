package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

/**
 * This is a section of code that looks like this:
 * <pre>
 * [0]ID(vector)[1]LT[2]CONST[3]ID(int)[4]GT
 *                 
 * </pre>
 *   
 *  This can be a set of type-arguments or a less than operator.
 *  In this example this will contain:
 *  <pre>
 *  CPPAngleBracketedSection
 *  |
 *  +---CPPUntypedNameNode (value <code>int</code>)
 *    |
 *    +---CPPTypeNode (value <code>int</code>)
 *      |
 *      +--- CPPTypeQualifyer (value <code>const</code>)
 *  </pre>
 *    
 */
public class CPPAngleBracketedSection extends CPPParenthesisedSection
{
    /**
     * Both constructors clear isPotentialCast, so an angle-bracketed section never starts out
     * flagged as a cast.
     */
    public CPPAngleBracketedSection()
    {
        isPotentialCast = false;
    }

    public CPPAngleBracketedSection(boolean foundBeforeTokens,
                                    int startLine,
                                    int startColumn)
    {
        this.foundBeforeTokens = foundBeforeTokens;
        this.startLine = startLine;
        this.startColumn = startColumn;
        isPotentialCast = false;
    }

    /**
     * Every cast check answers false whatever the future parent is, so angle-bracketed arguments
     * are never taken as a cast.
     */
    private boolean getIsPotentialCast(CPPASTInformationNode futureParent)
    {
        return false;
    }

    public boolean priliminaryCastCheck(CPPASTInformationNode futureParent)
    {
        return false;
    }

    public boolean calculatePotentialCast(CPPASTInformationNode futureParent)
    {
        return false;
    }

    public boolean isCast()
    {
        return false;
    }

    public void clearCastFlag()
    {
        isPotentialCast = false;
    }

    /**
     * Always reports "Template Arguments", even when the section stems from a less-than operator.
     */
    public String toString()
    {
        String result = "";
        result = "Template Arguments";

        return result;
    }

    /**
     * Angle-bracketed contents are never treated as a function argument list.
     */
    public boolean isFunctionArgumentList()
    {
        return false;
    }

}
