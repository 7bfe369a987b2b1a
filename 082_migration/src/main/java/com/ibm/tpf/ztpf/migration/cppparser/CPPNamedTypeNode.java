/*
 * Pairs a name with a type and sorts it by its children. One parenthesised-section child makes it
 * a function signature. A parenthesised section followed by a code block makes it a function
 * declaration. Otherwise, when the type's text is non-null, it is a variable declaration. A
 * separately set flag marks function pointers and takes precedence in toString. appendAndSwap lets
 * a variable declaration absorb a square-bracket child and marks its type as an array.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * Represents a piece of code that declares a named object that has a type.
 *  
 * 
 */
public class CPPNamedTypeNode extends VariableInformation 
{
    /**
     * Set only through setFunctionPointer. The signature, declaration and variable checks ignore
     * it.
     */
    private boolean isFunctionPointer = false;
    
    /**
     * Creates a new NamedTypeNode
     * @param name
     * @param typeName
     */
    public CPPNamedTypeNode(String name, String typeName, boolean isArray, boolean isPointer) {
        // Builds a new CPPTypeNode from the given parts, so callers need not create one.
        super(name, new CPPTypeNode(typeName, isArray, isPointer));
    }
    /**
     * Creates a new NamedTypeNode
     */
    public CPPNamedTypeNode(String name, CPPTypeNode type) {
        super(name, type);
    }
    

    /**
     * Returns null unless the first child is a parenthesised section. Otherwise it gives the name,
     * the return type and one tab-indented line per child of that section. Example: name f, type
     * int and two parameters give "Function Name: f\tReturns: Type: int\tParameters: \n" followed
     * by two parameter lines.
     */
    private String getFunctionString() {
        String functionInfo = null;
        CPPASTInformationNode[] children = getChildren();
        
        if (children.length > 0) {
            CPPASTInformationNode firstChild = children[0];
            if (firstChild instanceof CPPParenthesisedSection) {
                functionInfo = ""; //$NON-NLS-1$
                functionInfo = new StringBuffer(functionInfo)
                    .append("Function Name: ").append(name) //$NON-NLS-1$
                    .append("\tReturns: ").append(getType().toString()) //$NON-NLS-1$
                    .append("\tParameters: \n").toString(); //$NON-NLS-1$
                CPPASTInformationNode[] parameterNodes = firstChild.getChildren();
                for (int i = 0; i < parameterNodes.length; i++) {
                    functionInfo = new StringBuffer(functionInfo)
                    .append("\t").append(parameterNodes[i].toString()) //$NON-NLS-1$
                    .append("\n") //$NON-NLS-1$
                    .toString();
                }
                return functionInfo;
            }
        }
        return functionInfo;
    }

    /**
     * Returns true if this named type node is a variable declaration
     * @return
     */
    public boolean isVariableDeclaration() {
        boolean isDeclaration = false;
        // Function shapes are ruled out first. getType() must be non-null here because its
        // toString is called directly.
        if(!isFunctionDeclaration() && !isFunctionSignature()) {
            if (getType().toString() != null) {
                isDeclaration = true;
            }
        }
        return isDeclaration;
    }

    /**
     * Returns true if this named type node is a function signature
     * @return
     */
    public boolean isFunctionSignature() {
        // Needs a type, a name and exactly one child. A second child, such as a code block, makes
        // the node fail this check.
        boolean signature = false;
        
        if (getType() != null && name != null) {
            CPPASTInformationNode[] children = getChildren();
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
     * Returns true if this named type node is a function declaration
     * @return
     */
    public boolean isFunctionDeclaration() {
        boolean declaration = false;
        
        // Unlike isFunctionSignature, this does not check the type. It needs exactly two children:
        // the parenthesised section first and the code block second.
        if (name != null) {
            CPPASTInformationNode[] children = getChildren();
            Object firstChild = null;
            if (children.length == 2) {
                firstChild = children[0];
                if (firstChild instanceof CPPParenthesisedSection) {
                    Object secondChild = children[1];
                    if (secondChild instanceof CPPCodeBlockNode) {
                        declaration = true;
                    }
                }
            }
        }
        return declaration;
    }

    /**
     * Each part is added only when present, so a node with neither part gives an empty string.
     */
    private String getVariableString() {
        String result = ""; //$NON-NLS-1$
        if (name != null) {
            result = new StringBuffer(result).append("Name: ").append(name).toString(); //$NON-NLS-1$
        }
        if (getType() != null) {
            result = new StringBuffer(result).append("\tType: ").append(getType().toString()).toString(); //$NON-NLS-1$
        }
        return result;
    }
    
    @Override
	public String toString() {
        String result = null;
        // The function-pointer flag wins over the child-based shapes. Signature and declaration
        // need different child counts, so at most one of them holds. "Not Sure" covers a node that
        // matches none of them.
        if (isFunctionPointer) {
            result = new StringBuffer("Function Pointer: \n").append(getFunctionString()).toString(); //$NON-NLS-1$
        }
        else if (isFunctionSignature()) {
            result = new StringBuffer("Function Signature: \n").append(getFunctionString()).toString(); //$NON-NLS-1$
        }
        else if (isFunctionDeclaration()) {
            result = new StringBuffer("Function Declaration: \n").append(getFunctionString()).toString(); //$NON-NLS-1$
        }
        else if (isVariableDeclaration()) {
            result = new StringBuffer("Variable Declaration: ").append(getVariableString()).toString(); //$NON-NLS-1$
        }
        else {
            result = "Not Sure";
        }
        return result;
    }
    
    /**
     * Returns the return Type for a function definition
     * @return
     */
    public CPPTypeNode getFunctionReturnType() {
        // Returns null for variable declarations and unmatched nodes, so callers must check for
        // null.
        CPPTypeNode returnType = null;
        if (isFunctionSignature() || isFunctionDeclaration()) {
            returnType = getType();
        }
        return returnType;
    }

    /**
     * Sets if this node represents a function pointer
     * @param b
     */
    public void setFunctionPointer(boolean b) {
        isFunctionPointer = b;
    }

    @Override
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode child) {
        CPPASTInformationNode result = null;
        // Only a variable declaration takes a square-bracket child. Its type is marked as an array
        // and this node stays in place. A bracket child is not a parenthesised section, so the
        // node remains a variable declaration. Any other child gives null.
        if (child != null &&
            child instanceof CPPSquareBracketNode &&
            isVariableDeclaration()) {
            getType().setArray(true);
            addChildInformation(child);
            result = this;
        }
      return result;
    }
    
    @Override
    public boolean isCompleteWithCodeBlock() {
        return true;
    }
}
