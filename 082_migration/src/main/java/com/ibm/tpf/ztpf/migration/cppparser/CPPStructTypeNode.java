/*
 * A type node for a struct. It starts with the name "struct" and is refined as children arrive
 * through appendAndSwap. An untyped name renames it, and if that name carries a code block, the
 * node adopts the block and becomes a type declaration. A named type instead gives this node its
 * type name and its pointer and array flags, takes this node as its type, and is returned in place
 * of this node. A code block offered directly is refused.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * This node represents a struct type
 * 
 */
public class CPPStructTypeNode extends CPPTypeNode {

	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	private VariableInformation qualyfier = null;
    /**
     * Creates a structure Declaration Node
     */
    public CPPStructTypeNode() {
        super("struct", false, false); //$NON-NLS-1$
    }
    
    @Override
	public boolean isCompleteWithSemiColon() {
        return true;
    }
    
    /**
     * Sets the qualifyer of this struct
     * @param qualifyerInfo
     */
    public void setQualifyer(VariableInformation qualifyerInfo) {
        this.qualyfier = qualifyerInfo;
    }
    
    /**
     * Gets the placement qualifyer of this structure
     * @return
     */
    public VariableInformation getQualifyers() {
        return qualyfier;
    }
    
    @Override
	public String toString() {
       String structText = "Structure Type"; //$NON-NLS-1$
       // Example: a node renamed "point" that is a pointer prints "point Structure*". A node that
       // was never renamed prints "Structure Type".
       if (!"struct".equals(getName())) { //$NON-NLS-1$
           structText = new StringBuffer(String.valueOf(getName())).append(" Structure").toString(); //$NON-NLS-1$
       }
       if (isPointer()) {
           structText = new StringBuffer(structText).append("*").toString(); //$NON-NLS-1$
       }
       if (isArray()) {
           structText = new StringBuffer(structText).append("[]").toString(); //$NON-NLS-1$
       }
       return structText;
    }
    
    @Override
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode child) {
        
        CPPASTInformationNode result = null;
        
        // A null result refuses the block.
        if (child instanceof CPPCodeBlockNode) {
            // code blocks are not taken by this node
       }
       else if (child instanceof CPPUnTypedNameNode) {
          
           // Once a code block has been adopted, later names are refused, so the struct's name is
           // not overwritten.
           if (!isTypeDeclaration()) {
               CPPUnTypedNameNode nameNode = (CPPUnTypedNameNode)child;
               String name = nameNode.name;
               setName(name);
               CPPASTInformationNode declaration = nameNode.getFirstChild();
               if (declaration instanceof CPPCodeBlockNode) {
                    addChildInformation(declaration);
               }
               result = this;
           }
       }
       else if (child instanceof CPPNamedTypeNode) {
           
            CPPNamedTypeNode namedType = (CPPNamedTypeNode) child;
            String name = namedType.name;
            // The name and flags are read from the old type before setType replaces it on the
            // named node.
            String structType = namedType.getType().getName();
            setName(structType);
            setArray(namedType.getType().isArray());
            setPointer(namedType.getType().isPointer());
            // The named node, now typed by this struct, is returned instead of this node.
            namedType.setType(this);
            result = namedType;
        }
        return result;
    }
    
    public boolean isTypeDeclaration() {
        boolean isDeclaration = false;
        CPPASTInformationNode declaration = getFirstChild();
        // Only the first child is checked.
        if (declaration != null && declaration instanceof CPPCodeBlockNode) {
            isDeclaration = true;
        }
        return isDeclaration;
    }
   
    @Override
	public boolean isCompleteWithCodeBlock() {
        return true;
    }
}
