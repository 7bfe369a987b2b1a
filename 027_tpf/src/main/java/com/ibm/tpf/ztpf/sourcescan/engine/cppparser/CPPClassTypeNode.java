package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;

/**
 * This is the class that represents a class type.
 */
public class CPPClassTypeNode extends CPPComplexTypeNode
{
    
    public CPPClassTypeNode(CPPTypeQualifyer[] qualifyers)
    {
        // The placeholder name is built from the plugin's next unique ID, e.g.
        // "__unnamed_class_7", so an anonymous class still has a non-null name.
        super("__unnamed_class_" + SourceScanEnginePlugin.getNextUniqueID(), qualifyers); //$NON-NLS-1$
    }

    /**
     * Copy Constructor
     * @param copy the object to clone.
     */
    public CPPClassTypeNode(CPPClassTypeNode copy)
    {
        super(copy);
    }       
    
    /**
     * Check if this information object is compete with a ;
     * 
     * @return true if this object is complete when a ; is detected, otherwise false.
     */    
    public boolean isCompleteWithSemiColon()
    {
        return super.isCompleteWithSemiColon();
    }

    /**
     * A short description of the type represented by this class.
     */
    public String toString()
    {
        String classText = "Class Type"; //$NON-NLS-1$
        
        // A name of exactly "class" counts as no name. Pointer and array add suffixes, e.g. "Foo
        // Class*[]".
        if (this.getName() != null && !"class".equals(this.getName())) //$NON-NLS-1$
        {
            classText = this.getName() + " Class"; //$NON-NLS-1$
        }
        
        if (this.isPointer())
        {
            classText += "*"; //$NON-NLS-1$
        }
        
        if(this.isArray())
        {
            classText += "[]"; //$NON-NLS-1$
        }
        return classText;
    }
        
    /**
     * Swap this variable declaration information node with the parent of this node.
     * The parent represents the statement of an assignment. If the parent is not an
     * assignment then it will be an untyped name to which this node will be appended as
     * a child.
     * 
     * @param parent the new parent
     * @return the used parent
     */
    public CPPASTInformationNode appendAndSwap(CPPASTInformationNode parent)
    {
        // Delegates unchanged to CPPComplexTypeNode.
        return super.appendAndSwap(parent);
    }
    
    public boolean isTypeDeclaration()
    {
        return super.isTypeDeclaration();
    }
    
    /**
     * Check if this information object is compete with a code block
     * 
     * @return true if this object is complete when a code block is detected, otherwise false.
     */
    public boolean isCompleteWithCodeBlock()
    {
        // Same completion rule as CPPComplexTypeNode: a code block completes it.
        return super.isCompleteWithCodeBlock();
    }
}
