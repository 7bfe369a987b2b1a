/*
 * Models a parenthesised group in the parse tree and decides whether it reads as a cast or as an
 * argument list. The parser creates it with its start position and later closes the range with
 * setEndParenLocation. It calls priliminaryCastCheck while the section is still empty and
 * calculatePotentialCast once a child is in place. The result is kept in isPotentialCast, which
 * isCast and toString read and clearCastFlag resets.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Either: The arguments to a function call or declaration <br>
 * Or: A cast expression
 */
public class CPPParenthesisedSection extends CPPASTInformationNode
{
	/**
	 * Set from the constructor; both cast checks require it to be true.
	 */
	protected boolean foundBeforeTokens = false;
	protected boolean isPotentialCast = false;
	
	/**
	 * Start position held until setEndParenLocation builds the range; it stays -1 when the
	 * no-argument constructor was used.
	 */
	int startLine = -1;
	int startColumn = -1;


	public CPPParenthesisedSection()
	{
		super();
	}

	public CPPParenthesisedSection(boolean beforeFound, int startLine, int startColumn)
	{
		super();
		foundBeforeTokens = beforeFound;
		this.startLine = startLine;
		this.startColumn = startColumn;
	}
	
	public void setEndParenLocation(int endLine, int endColumn)
	{
		setLocation(new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn));
	}
	
	public boolean isCompleteWithSemiColon() {
		return false; // even if the section items are complete, the section is not
	}

	public String toString() {
		String text = "";
		if (isCast())
		{
			text = "Cast";
		}
		else
		{
			text = "Function Arguments";
		}
		return text;
	}

	/**
	 * Recomputes and stores the cast flag against the node this section is about to be attached
	 * to.
	 */
	public boolean calculatePotentialCast(CPPASTInformationNode futureParent)
	{
		return getIsPotentialCast(futureParent);
	}
	
	public boolean isCast()
	{
		return isPotentialCast;
	}
	
	public void clearCastFlag()
	{
		isPotentialCast = false;
	}
	
	private boolean getIsPotentialCast(CPPASTInformationNode futureParent)
	{
		// Reset first so that a section which no longer qualifies does not keep an earlier true
		// result.
		isPotentialCast = false;
		// Only a single child can make a cast. For example, tokens before it plus one type or name
		// child under a parent that is neither a complex statement nor a decimal type gives true,
		// while two children give false.
		if (foundBeforeTokens && getChildCount() == 1)
		{
			CPPASTInformationNode firstChild = getFirstChild();
			if (firstChild instanceof CPPTypeNode || firstChild instanceof CPPUnTypedNameNode)
			{
				// Inside a complex statement a cast is accepted only once that statement's
				// condition is complete.
				if (futureParent instanceof IComplexStatement)
				{
					IComplexStatement complexStatement = (IComplexStatement)futureParent;
					if (complexStatement.isConditionComplete())
					{
						isPotentialCast = true;
					}
				}
				else if (futureParent instanceof CPPDecimalTypeNode)
				{
					isPotentialCast = false;
				}
				else
				{
					isPotentialCast = true;
				}
			}
		}
		return isPotentialCast;
	}

	public boolean isCompleteWithCodeBlock()
	{
		return false;
	}

	public boolean isCompleteWithComma()
	{
		return false;
	}
	
	/**
	 * Same test as getIsPotentialCast but made with no children yet, and it leaves isPotentialCast
	 * unchanged.
	 */
	public boolean priliminaryCastCheck(CPPASTInformationNode futureParent)
	{
		boolean tempIsPotentialCast = false;
		if (foundBeforeTokens && getChildCount() == 0)
		{
			if (futureParent instanceof IComplexStatement)
			{
				IComplexStatement complexStatement = (IComplexStatement)futureParent;
				if (complexStatement.isConditionComplete())
				{
					tempIsPotentialCast = true;
				}
			}
			else
			{
				tempIsPotentialCast = true;
			}
		}
		return tempIsPotentialCast;
	}
	
	public boolean isFunctionArgumentList()
	{
		boolean argumentList = false;
		// Without a parent, or under anything but a named node that is a function declaration or
		// signature, the section is not an argument list.
		if (getParent() != null)
		{
			CPPASTInformationNode node = getParent();

			if(node instanceof CPPNamedTypeNode)
			{
				CPPNamedTypeNode parentDeclartion  = (CPPNamedTypeNode)node;
				if (parentDeclartion.isFunctionDeclaration() || parentDeclartion.isFunctionSignature())
				{
					argumentList = true;
				}
			}		
		}
		return argumentList;
	}
}
