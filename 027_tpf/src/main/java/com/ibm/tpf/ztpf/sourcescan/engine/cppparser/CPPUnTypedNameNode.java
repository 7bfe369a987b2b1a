/*
 * Represents a name used without a type and classifies it by its first child. A parenthesised
 * section makes it a function call, a square bracket section makes it an array reference, and
 * anything else makes it a variable reference. appendAndSwap rebuilds a call followed by a code
 * block as a function definition node, or absorbs a bracket section. getDeclaration resolves the
 * name against the enclosing scope and caches the match.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Iterator;

/**
 * A potential variable reference
 */
public class CPPUnTypedNameNode extends VariableInformation
{
	/** declaration reference cached for performance*/
	private CPPNamedTypeNode declaration = null;
	
	/**
	 * Range of an address-of operator applied to this name; it stays null unless the setter is
	 * called.
	 */
	private SourceFileRangeLocation addressOfOperatorLocation = null;

	public CPPUnTypedNameNode(String name )
	{
		super(name, null);
	}

	public String toString() {
		String text = "";
		
		if (isFunctionCall())
		{
			text = "Function call: " + name;
		}
		else if (isArrayReference())
		{
			text = "Array Reference: " + name;
		}
		else
		{
			text = "Reference: " + name;
		}
		return text;
	}

	public boolean isVariableReference()
	{
		boolean variableReference = false;
		if ( !isFunctionCall() )
		{
			variableReference = true;
		}
		return variableReference;
	}
	
	public boolean isFunctionCall()
	{
		boolean functionCall = false;
		CPPASTInformationNode parameterList = getFirstChild();
		if( parameterList != null  &&  parameterList instanceof CPPParenthesisedSection )
		{
			functionCall = true;
		}
		return functionCall;
	}

	public boolean isArrayReference()
	{
		boolean arrayReference = false;
		CPPASTInformationNode positionExpression = getFirstChild();
		if( positionExpression instanceof CPPSquareBracketNode )
		{
			arrayReference = true;
		}
		return arrayReference;
	}

	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node)
	{
		CPPASTInformationNode swapped = null;
		// A name with arguments followed by a code block becomes a named type node of type "int"
		// that carries the arguments and the block as children. In every case other than these
		// two, null is returned.
		if ( node instanceof CPPCodeBlockNode )
		{
			CPPASTInformationNode parameters = getFirstChild();
			if ( parameters instanceof CPPParenthesisedSection )
			{
				// this is a function
				//new CPPCodeBlock contains a name and CPPParenthesisSection but not an array
				swapped = new CPPNamedTypeNode( name, "int", false, null, new CPPTypeQualifyer[0] );
				swapped.setLocation( getLocation() );
				swapped.addChildInformation( parameters );	//preserve children
				swapped.addChildInformation( node );
				// The environment's qualifiers are added to the new node's type when it has one.
				if (((CPPNamedTypeNode)swapped).getType() != null)
					((CPPNamedTypeNode)swapped).getType().appendTypeQualifiers(getEnvironment().getQualifyers());
			}
		}
		
		// The bracket section stays under this node, which counts as an array reference when that
		// section is its first child.
		if( node instanceof CPPSquareBracketNode )
		{
			addChildInformation( node );
			swapped = this;
		}
		
		return swapped;
	}

	public CPPNamedTypeNode getDeclaration()
	{
		// The search repeats on each call until a declaration is cached, because a failed search
		// leaves the field null.
		if( declaration == null )
		{
			Iterator scopeIterator = getScopeIterator();
			boolean found = false;
			// Stops at the first variable declaration of the same name, or at a same-named
			// reference that has already resolved; unresolved references are passed over.
			while( scopeIterator.hasNext() && !found )
			{
				CPPASTInformationNode nextNode = (CPPASTInformationNode)scopeIterator.next( );
				if( nextNode instanceof CPPNamedTypeNode )
				{
					CPPNamedTypeNode namedNode = (CPPNamedTypeNode)nextNode;
					if( namedNode.isVariableDeclaration() && (this.name.compareTo( namedNode.name ) == 0) )
					{
						declaration = namedNode;
						found = true;
					}
				}
				if( nextNode instanceof CPPUnTypedNameNode )
				{
					CPPUnTypedNameNode referenceNode = (CPPUnTypedNameNode)nextNode;
					if( referenceNode.isVariableReference() &&  referenceNode.name.compareTo( this.name ) == 0 )
					{
						if (referenceNode.declaration != null)
						{
							declaration = referenceNode.declaration;
							found = true;
						}
					}
				}
			}
		}
		return declaration;
	}
	
	
	public void setAddressOfOperatorLocation(SourceFileRangeLocation loc)
	{
		addressOfOperatorLocation = loc;
	}
	
	public SourceFileRangeLocation getAddressOfOperatorLocation()
	{
		return addressOfOperatorLocation;
	}


}
