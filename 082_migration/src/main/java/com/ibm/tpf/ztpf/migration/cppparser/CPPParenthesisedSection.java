package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * This child node captures the contents inside of a pair of parenthesis
 *
 * If a TypeNode is the only child and tokens were before this node, it probably is a Cast.
 * As more information is gathered this node will be updated to determine if a cast is found.
 *  
 * 
 */
public class CPPParenthesisedSection extends CPPASTInformationNode 
{
    /**
     * True when tokens came before the opening parenthesis; without them neither cast check ever
     * returns true.
     */
    private boolean foundBeforeTokens = false;
    private boolean isPotentialCast = false;
    
    
    /**
     * Position of the opening parenthesis; setEndParenLocation pairs it with the closing one to
     * form the node's range.
     */
    int startLine = -1;
    int startColumn = -1;
    
    /**
     * Creates a new CPPParenthesis section information node
     */
    public CPPParenthesisedSection(boolean foundBeforeToken, int line, int column) {
        foundBeforeTokens = foundBeforeToken;
        startLine = line;
        startColumn = column;
        
        
    }

    
    public void setEndParenLocation(int endLine, int endColumn) {
        setLocation(new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn)); 
    }    
    
    @Override
	public boolean isCompleteWithSemiColon() {
        return false;
    }
    
    @Override
	public String toString() {
        String text = ""; //$NON-NLS-1$
        // Reads the stored flag, so this says "Function Arguments" until calculatePotentialCast
        // has found a cast.
        if (isCast()) {
            text = "Cast"; //$NON-NLS-1$
        }
        else {
            text =  "Function Arguments";  //$NON-NLS-1$
        }
        return text;
    }
    
    /**
     * Determines if this node represents a cast node
     * @return
     */
    public boolean calculatePotentialCast(CPPASTInformationNode parent) {
        return getIsPotentialCast(parent);
    }
    
    public boolean isCast() {
        return isPotentialCast;
    }
    
    /**
     * Clears the cast flag.
     * The flag has been turned on, because you might see a type but
     * the next statement might throw it off.
     */
    public void clearCastFlag() {
        isPotentialCast = false;
    }
    
    private boolean getIsPotentialCast(CPPASTInformationNode parent) {
        // Reset first so every path that finds no cast leaves the flag false.
        isPotentialCast = false;
        // A cast needs exactly one child that is a type or an untyped name, e.g. "(int) x".
        if (foundBeforeTokens && getChildCount() == 1) {
            CPPASTInformationNode child = getFirstChild();
            if (child instanceof CPPTypeNode || child instanceof CPPUnTypedNameNode) {
                // inside a complex statement it is only a cast once the condition is complete
                if (parent instanceof IComplexStatement) {
                    IComplexStatement complete = (IComplexStatement)parent;
                    if (complete.isConditionComplete()) {
                        isPotentialCast = true;
                    }
                }
                else { // not a complex statement, so treat it as a cast
                    isPotentialCast = true;
                }
            }
        }
        return isPotentialCast; 
    }
    
    
    @Override
	public boolean isCompleteWithCodeBlock() {
        return false;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}


	/**
	 * This method is used during parsing to
	 * do a quick check to see if we have found a cast.  If we have discovered a cast by working
	 * with the parentheses, then we know that child information will be added to this node.  If no
	 * child information has been added yet and we had tokens before us, then it is possible that we
	 * have found cast information.  The parent child hierarchy has not been built yet so we have to
	 * rely on a limited view to determine if we really had a cast.
	 * @param parent
	 * @return
	 */
	public boolean priliminaryCastCheck(CPPASTInformationNode parent) {
		// Unlike calculatePotentialCast this requires no children, does not look at any child's
		// kind and does not store its result, so isCast is unaffected.
		boolean tempIsPotentialCast = false;
		// if the flag foundBeforeTokens is true and getChildCount is zero, then it is
		//    possible we found a cast
		if (foundBeforeTokens && getChildCount() == 0) {
			// determine the type of statement we are working with to handle the cast properly
			if (parent instanceof IComplexStatement) {
				IComplexStatement complete = (IComplexStatement)parent;
				if (complete.isConditionComplete()) {
					tempIsPotentialCast = true;
				}
			} else { // the object is not an IComplexStatement, we assume that
				     // we have a cast statement
				tempIsPotentialCast = true;
			}
		}
		// This method can return a true value even if the given object does not represent
		// a cast.  However, it is only used during the parsing to help us determine if
		// we have seen other statement types
		return tempIsPotentialCast;
	}
}
