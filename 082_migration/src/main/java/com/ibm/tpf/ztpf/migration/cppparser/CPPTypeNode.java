package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a single type.  It has a name and records whether
 * it is used as a pointer or an array.
 *  
 * 
 */
public class CPPTypeNode extends CPPASTInformationNode {
    
    /**
     * Both flags can change after construction, e.g. CPPNamedTypeNode.appendAndSwap sets the array
     * flag when brackets follow a variable name.
     */
    private boolean isPointer = false;
    private boolean isArray = false;
    private String name = null;
    
    /**
     * Creates a new type node
     * @param name
     * @param isArray
     * @param isPointer
     */
    public CPPTypeNode(String name, boolean isArray, boolean isPointer) {
        this.name = name;
        this.isPointer = isPointer;
        this.isArray = isArray;
    }
        
    @Override
	public boolean isCompleteWithSemiColon() {
        return true;
    }
    
    public String getName() {
        return name;
    }
    
    @Override
	public String toString() {
        String text = "Type: "; //$NON-NLS-1$
        // A null name prints as just "Type: ".
        if (name != null) {
            text = new StringBuffer(text).append(name).toString();
        }
        if (isPointer) {
            text = new StringBuffer(text).append("*").toString();  //$NON-NLS-1$
        }
        if (isArray) {
            text = new StringBuffer(text).append("[]").toString();  //$NON-NLS-1$
        }
        return text;
    }
    /**
     * Returns true if this type node is a pointer
     * @return
     */
    public boolean isPointer() {
        return isPointer;
    }
    /**
     * Creates a new variable declaration with this type node a function pointer
     */
    @Override
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode child) {
        // A parenthesised section whose first child is a type node yields a function pointer: a
        // type named "fp" inside gives a named node "fp" whose type is this node. Any other child
        // gives null.
        CPPNamedTypeNode functionPointer = null;
        if (child instanceof CPPParenthesisedSection) {
            CPPASTInformationNode nameNode = child.getFirstChild();
            if (nameNode != null && nameNode instanceof CPPTypeNode) {
                CPPTypeNode varInfo = (CPPTypeNode)nameNode;
                String pointerName = varInfo.name;
                functionPointer = new CPPNamedTypeNode(pointerName, this);
                functionPointer.setFunctionPointer(true);
            }
        }
        return functionPointer;
    }

    /**
     * Sets if this node represents an array type.
     * @param b
     */
    public void setArray(boolean b) {
        isArray = b;
    }

    /**
     * Sets if this node represents a pointer type
     * @param b
     */
    public void setPointer(boolean b) {
        isPointer = b;
    }

    /**
     * Changes the name of this type node
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Returns false because this node does not represent a structure type declaration
     * @return
     */
    public boolean isTypeDeclaration() {
        // CPPStructTypeNode overrides this to report true once it has a body.
        return false;
    }
    
    /**
     * Returns whether or not this type is used as an array
     * @return
     */
    public boolean isArray() {
        return isArray;
    }
    @Override
    public boolean isCompleteWithCodeBlock() {
        return true;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}
}
