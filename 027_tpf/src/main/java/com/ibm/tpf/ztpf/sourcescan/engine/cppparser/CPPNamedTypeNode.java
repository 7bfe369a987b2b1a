package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

/**
 * This class is used to represent a variable declaration or
 * a function declaration or a function signature.
 * 
 * @see CPPCodeBlockNode
 *
 */
public class CPPNamedTypeNode extends VariableInformation {

	/**
	 * Set from outside. In toString it takes precedence over every other classification.
	 */
	private boolean isFunctionPointer = false;

	public CPPNamedTypeNode(
		String name,
		String type,
		boolean isArray,
		SourceFileRangeLocation[] pointerLocation, CPPTypeQualifyer[] qualifiers) {
		
		super(name, new CPPTypeNode(type, isArray, pointerLocation, qualifiers));
	}

	
	public CPPNamedTypeNode(
		String name,
		CPPTypeNode type) {
		
		super(name, type);
	}
	/**
	 * Returns null unless the first child is a parenthesised section. String concatenation in
	 * toString then shows "null".
	 */
	private String getFunctionString() {
		String functionInfo = null;

		CPPASTInformationNode[] children = this.getChildren();
		if (children.length > 0) {
			CPPASTInformationNode firstChild = children[0];
			if (firstChild instanceof CPPParenthesisedSection) {
				functionInfo = ""; //$NON-NLS-1$
				functionInfo += "Function Name: " + name //$NON-NLS-1$
					+ "\tReturns: " + getType().toString() //$NON-NLS-1$
					+ "\tParameters: " + "\n"; //$NON-NLS-1$ //$NON-NLS-2$

				CPPASTInformationNode[] parameterNodes =
					firstChild.getChildren();
				for (int i = 0; i < parameterNodes.length; i++) {
					functionInfo += "\t" + parameterNodes[i].toString() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return functionInfo;
			}
		}
		return functionInfo;
	}

	/**
	 * A variable is whatever is neither a signature nor a declaration, provided it has a type.
	 */
	public boolean isVariableDeclaration() {
		boolean isDeclaration = false;
		if ((this.isFunctionDeclaration() == false)
			&& (this.isFunctionSignature() == false)) {
			// it is a variable
			if (getType() != null) {
				if (getType().toString() != null)
					isDeclaration = true;
			}

		}
		return isDeclaration;
	}

	/**
	 * Exactly one child, a parenthesised section, for example "int f(int)".
	 */
	public boolean isFunctionSignature() {
		boolean signature = false;
		if ((getType() != null) && (name != null)) {
	
			CPPASTInformationNode[] children = this.getChildren();
	
			if (children.length == 1) {
				CPPASTInformationNode firstChild = children[0];
				if (firstChild instanceof CPPParenthesisedSection) {
					signature = true;
				}
			}
		}
		return signature;
	}

	/**
	 * Exactly two children: the parameter section, then a code block holding the body.
	 */
	public boolean isFunctionDeclaration() {
		boolean declaration = false;
		if (name != null) {

			CPPASTInformationNode[] children = this.getChildren();

			if (children.length == 2) {
				CPPASTInformationNode firstChild = children[0];
				if (firstChild instanceof CPPParenthesisedSection) {

					CPPASTInformationNode secondChild = children[1];

					if (secondChild instanceof CPPCodeBlockNode) {
						declaration = true;
					}
				}
			}
		}
		return declaration;
	}

	private String getVariableString() {
		String result = "";//$NON-NLS-1$
		if (name != null) {
			result +=  "Name: " + name;//$NON-NLS-1$
		}
		if (getType() != null)
			result +=  "\tType: " + getType().toString();//$NON-NLS-1$
		return result;
	}

	/**
	 * Order matters: function pointer first, then signature, declaration, variable.
	 */
	public String toString() {
		String result = null;
		if (isFunctionPointer)
			result = "Function Pointer: \n" + getFunctionString();
		else if (isFunctionSignature())
			result = "Function Signature: \n" + getFunctionString();
		else if (isFunctionDeclaration())
			result = "Function Declaration: \n" + getFunctionString();
		else if (isVariableDeclaration())
			result = "Variable Declaration: " + getVariableString();
		else
			result = "Not Sure";

		return result;
	}

	/**
	 * Get the type node the represents the return type for this node.
	 * 
	 * @return CPPTypeNode
	 */
	public CPPTypeNode getFunctionReturnType() {
		
		CPPTypeNode returnType = null;
		
		if (isFunctionSignature() || isFunctionDeclaration()) {
			returnType = getType();
		}
		
		return returnType;
	}
	
	/**
	 * Get the parameter list contained in this function.
	 * 
	 * @return the CPPParenthesisedSection node that contains the function's parameters
	 */
	public CPPParenthesisedSection getFunctionParameterList() {
		
		CPPParenthesisedSection parameterList = null;
		
		// By the checks above this is always the first child.
		if (isFunctionSignature() || isFunctionDeclaration()) {
			CPPASTInformationNode[] functionChildrenNodes = getChildren();
			for (int i = 0; i < functionChildrenNodes.length; i++) {
				if (functionChildrenNodes[i] instanceof CPPParenthesisedSection) {
					parameterList = (CPPParenthesisedSection) functionChildrenNodes[i];
					break;
				}
			}
		}
		
		return parameterList;
	}

	/**
	 * @param isFunctionPointer
	 */
	public void setFunctionPointer(boolean isFunctionPointer) {
		this.isFunctionPointer = isFunctionPointer;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode#appendAndSwap(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode)
	 */
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node) {
		
		CPPASTInformationNode result = null;
		
		// Brackets mark an array only on a variable declaration. Keeping them as a child cannot
		// make the node a signature, since they are not a parenthesised section.
		if ((node != null) && (node instanceof CPPSquareBracketNode) && isVariableDeclaration()) {	
			// the square brackets might indicate an array.
			//Get the type node set.
			this.getType().setArray(true);
			this.addChildInformation(node);
			result = this;
			
		}
		
		return result;
	}

	public boolean isCompleteWithCodeBlock() {
		return true;
	}

	/**
	 * Calculate and return the names that reference this variable.  
	 * Only references whose scope is after the declaration scope will be returned.
	 * <br><br>
	 * If this variable is declared at the root level (not in any function or subscope), 
	 * then all variable references are returned.  References before this variable declaration 
	 * WILL be returned.
	 * <br>
	 * 
	 * @return CPPUnTypedNameNode[] 
	 */
	public CPPUnTypedNameNode[] getReferences() {
		
		Vector<CPPUnTypedNameNode> referenceVector = new Vector<CPPUnTypedNameNode>();
		
		// Counts calls on the parser's shared static counter.
		TPFCPPASTBuildingParser.getReferencesCallCount++;
		
		if (name != null) {
			
			// Now, iterate over the tree and find all references to the variable with the same name.
			ASTDownwardScopeIterator iterator = new ASTDownwardScopeIterator(this);
			if (getParent() instanceof CPPAssignmentStatementNode) {
				// The iterator does NOT start inclusive, so our start should be the
				// assignment, not just the variable declaration.  If it is not,
				// then the beginning assignment will not appear in the list.
				iterator = new ASTDownwardScopeIterator(this.getParent());
			}
			while (iterator.hasNext()) {
				Object nextObject = iterator.next();
				
				if (nextObject instanceof CPPUnTypedNameNode) {
					CPPUnTypedNameNode nextVariable = (CPPUnTypedNameNode) nextObject;
					
					// Matches by exact, case-sensitive name, and only nodes flagged as variable
					// references.
					if (nextVariable.isVariableReference() && (name.equals(nextVariable.name))) {
						referenceVector.addElement(nextVariable);
					}
				}
			}
		}
		
		// Empty, never null, when the name is null or nothing matches.
		CPPUnTypedNameNode results[] = new CPPUnTypedNameNode[referenceVector.size()];
		
		results = referenceVector.toArray(results);
		
		return results;
	}
}
