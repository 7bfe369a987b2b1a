package com.ibm.tpf.ztpf.migration.cppparser;

import java.util.Iterator;

/**
 * Information about a variable whose type is unknown.
 * 
 */
public class CPPUnTypedNameNode extends VariableInformation 
{
    
    /**
     * Cached by getDeclaration; once set, the scope is never searched again.
     */
    private CPPNamedTypeNode  declaration = null;

    
    /**
     * Creates a new UnTypedNameNode
     * @param name
     */
    public CPPUnTypedNameNode(String name) {
        super(name, null); 
    }

    @Override
	public String toString() {
        String text = ""; //$NON-NLS-1$
        if (isFunctionCall()) {
            text = new StringBuffer("Function call: ").append(name).toString(); //$NON-NLS-1$
        }
        else if (isArrayReference()) {
            text = new StringBuffer("Array Reference: ").append(name).toString();  //$NON-NLS-1$
        }
        else {
            text = new StringBuffer("Reference: ").append(name).toString(); //$NON-NLS-1$
        }
        return text;
    }
    
    /**
     * Returns true if this unknown typed node is referencing an existing variable
     * @return
     */
    public boolean isVariableReference() {
        // Everything that is not a function call counts as a reference, including array
        // references.
        boolean variableReference = false;
        if (!isFunctionCall())  {
            variableReference = true;
        }
        return variableReference;
    }
    
    /**
     * Returns true if this node represents a function call
     * @return
     */
    public boolean isFunctionCall() {
        boolean functionCall = false;
        CPPASTInformationNode parameterList = getFirstChild();
        if (parameterList != null && parameterList instanceof CPPParenthesisedSection) {
            functionCall = true;
        }
        return functionCall;
    }
    
    /**
     * Returns true if this node represents an array reference
     * @return
     */
    public boolean isArrayReference() {
        boolean arrayReference = false;
        CPPASTInformationNode positionExpression = getFirstChild();
        if (positionExpression instanceof CPPSquareBracketNode) {
             arrayReference = true;
        }
        return arrayReference;
    }
    
    @Override
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode child) {
        CPPASTInformationNode swapped = null;

        // a name with parameters followed by a code block is a function declaration
        if (child instanceof CPPCodeBlockNode) {
            CPPASTInformationNode parameters = getFirstChild();
            if (parameters instanceof CPPParenthesisedSection) {
                // With no known type, the function gets return type "int"; parameters then body
                // are added in the order isFunctionDeclaration expects.
                swapped = new CPPNamedTypeNode(name, "int", false, false); //$NON-NLS-1$
                swapped.addChildInformation(parameters);
                swapped.addChildInformation(child);
            }
        }

        // The bracket section is kept as a child, so isArrayReference becomes true when it is the
        // first child.
        if (child instanceof CPPSquareBracketNode) {
            addChildInformation(child);
            swapped = this;
        }
        return swapped; 
    }
    /**
     * Gets the declaration associated with this naming node.
     * @return
     */
    public CPPNamedTypeNode getDeclaration() {
        // A null result is not cached, so later calls search the scope again.
        if (declaration == null) {
            // find the named node, check for scoping
            Iterator scopeIterator = getScopeIterator();
            boolean found = false;
            while (scopeIterator.hasNext() && !found) {
                // find the first occurring name that matches
                CPPASTInformationNode nextNode = (CPPASTInformationNode)scopeIterator.next();
                
                // if we encounter a name, it means the variable is defined in this scope
                if (nextNode instanceof CPPNamedTypeNode) {
                    CPPNamedTypeNode namedNode = (CPPNamedTypeNode) nextNode;
                    if (namedNode.isVariableDeclaration()) {
                        // Only variable declarations with exactly this name match, compared
                        // case-sensitively; function declarations and signatures are skipped.
                        if (this.name.compareTo(namedNode.name) == 0) {
                            declaration = namedNode;
                            found = true;
                        }
                    }
                }
                // if we find an instance of this type in scope
                if (nextNode instanceof CPPUnTypedNameNode) {
                    CPPUnTypedNameNode referenceNode = (CPPUnTypedNameNode) nextNode;
                    if (referenceNode.isVariableReference() && referenceNode.name.compareTo(this.name) == 0) {
                        // Another reference with the same name supplies its declaration only if it
                        // has already cached one; no search is run on it here.
                        if (referenceNode.declaration != null) {
                            declaration = referenceNode.declaration;
                            found = true;
                        }
                    }
                }
          }
        }
       
        return declaration;
    }   
}
