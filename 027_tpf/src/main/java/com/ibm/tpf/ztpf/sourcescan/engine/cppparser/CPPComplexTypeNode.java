package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * This is the class that represents struct, union and class types.
 */
public class CPPComplexTypeNode extends CPPTypeNode {

    private static final String S_PACKED_OPTION = "_PACKED"; //$NON-NLS-1$
    private static final String S_DOUBLEUNDERSCORE_PACKED_OPTION = "__packed"; //$NON-NLS-1$
	
    /**
     * Follows the first location set unless setKeywordLocation sets it explicitly.
     */
    private com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation keywordLocation = null;

    public CPPComplexTypeNode(String type, 
                              CPPTypeQualifyer[] qualifyers)
    {
        super(type, false, null, qualifyers);
    }

    /**
     * Copy Constructor
     * @param copy the object to clone.
     */
    public CPPComplexTypeNode(CPPComplexTypeNode copy)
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
        return true;
    } 
    
    /**
     * A short description of the type represented by this class.
     */
    public String toString()
    {
        return "CPPComplexTypeNode - represents struct/union/class types";
    } 
    
    /**
     * If this type node has a untyped name child then it needs to be swapped and
     * appended to the <CODE>parent</CODE>.  It is up to the parent to figure out
     * what should be done, either return this swapped node or its parent if this
     * isn't an assignment statement.
     * 
     * @param parent the parent that is the proposed parent for this declaration node.
     * If the parent node is an untyped name node, the parent becomes the child and
     * this node becomes its parent.
     * 
     * @return the parent of this node which is used in the parse tree.
     */
    public CPPASTInformationNode appendAndSwap(CPPASTInformationNode parent)
    {
        CPPASTInformationNode result = null;
        
		// Under a code block the node is not attached and null is returned.
		if (parent instanceof CPPCodeBlockNode) {
		    /*
		     * No need to append
		     */
		    /*
		     * An example of this code is 
		     * 
		     * int foo()
		     * { }
		     * struct {} * bob = 0;
		     */
		} else if (parent instanceof CPPUnTypedNameNode) {
            // A type that already owns a code block is a declaration; with an untyped-name parent
            // it then yields null.
            if (!this.isTypeDeclaration())
            {
                /*
                 * This is an example of an instance of a struct.
                 * 
                 * struct coordinate { ... } coord1;
                 */
                CPPUnTypedNameNode nameNode = (CPPUnTypedNameNode)parent;
                
                String name = nameNode.name;
                // The type node takes the instance's name and location, e.g. "coord1".
                this.setName(name);
                this.setLocation(nameNode.getLocation());
                
                // check if there is a code block associated with the type
                CPPASTInformationNode declaration = nameNode.getFirstChild();
                // Only a code block under the name node is moved onto this type.
                if((declaration instanceof CPPCodeBlockNode)){
                    this.addChildInformation(declaration);
                }
                result = this;
            }
        } else if (parent instanceof CPPNamedTypeNode) {
			// this should be a typedef
			CPPNamedTypeNode namedType = (CPPNamedTypeNode) parent;
	
			// fix up the named type with information form this node
			if (namedType.getType() != null){
		        // Array, pointer and qualifiers are copied from the existing type before this node
		        // replaces it inside the named type.
		        String struct_unionType = namedType.getType().getName();
		        this.setName(struct_unionType);
		        this.setLocation(namedType.getType().getLocation());
		        this.setArray(namedType.getType().isArray());
		        this.setPointer(namedType.getType().getPointer());
                this.appendTypeQualifiers(namedType.getType().getTypeQualifyers());

		        namedType.setType(this);
			}

			// Runs even when the named type had no type, and the named type, not this node, is
			// returned.
			namedType.getEnvironment().setLastTypeDeclared(this);
			result = namedType;
        }
        
        // Any other kind of parent gives null.
        return result;
    }
    
    /**
     * A declaration means the first child is a code block: "struct a { }" is one, while "struct a"
     * is not.
     */
    public boolean isTypeDeclaration()
    {
        boolean isDeclaration = false;
        CPPASTInformationNode declaration = this.getFirstChild();
        if ((declaration != null) && (declaration instanceof CPPCodeBlockNode))
        {
            isDeclaration = true;
        }
        return isDeclaration;
    }
    
    /**
     * Check if this information object is compete with a code block
     * 
     * @return true if this object is complete when a code block is detected, otherwise false.
     */
    public boolean isCompleteWithCodeBlock()
    {
        return true;
    }
    
    /**
     * Get the canonical type name for this datatype which is in the format 
     * as below:
     * <struct/union/class> <Type name>
     * @return String The canonical type name
     */
    public String getCanonicalTypeName(){
        // Empty for a subclass other than struct, union or class. A null name gives "struct null".
        String canonicalTypeName = ""; //$NON-NLS-1$
        if(this instanceof CPPStructTypeNode){
            canonicalTypeName = "struct " + getName(); //$NON-NLS-1$
        }
        else if(this instanceof CPPUnionTypeNode){
            canonicalTypeName = "union " + getName(); //$NON-NLS-1$
        }
        else if(this instanceof CPPClassTypeNode){
            canonicalTypeName = "class " + getName(); //$NON-NLS-1$
        }
        return canonicalTypeName;
    }
    
    /**
     * Get whether this union/struct type has _packed option set.
     * @return boolean true if _packed option is set, false otherwise
     */
    public boolean isPacked() {
		boolean packed = false;

		// Only structs and unions can be packed; a class always gives false. Either "_PACKED" or
		// "__packed" counts.
		if (this instanceof CPPStructTypeNode || this instanceof CPPUnionTypeNode) {

			if (getQualifyingKeyword(S_PACKED_OPTION, false) != null
					|| getQualifyingKeyword(S_DOUBLEUNDERSCORE_PACKED_OPTION, false) != null) {
				packed = true;
			}
		}

		return packed;
	}
    
    /**
     * Get the _packed keyword type qualifier for this struct/union.
     * @return CPPTypeQualifyer _packed keyword if present, null otherwise
     */
    public CPPTypeQualifyer getPackedKeyword() {
        	CPPTypeQualifyer ret = null;

		if (this instanceof CPPStructTypeNode || this instanceof CPPUnionTypeNode) {
			// "_PACKED" wins when both qualifiers are present.
			ret = getQualifyingKeyword(S_PACKED_OPTION, false);
			if(ret == null){
			    ret = getQualifyingKeyword(S_DOUBLEUNDERSCORE_PACKED_OPTION, false) ;
			}
		}

		return ret;
	}
	
    /**
     * Set the source file range location for this complex type definition
     * Sets the keyword location if not already set.
     * @param location SourceFileRangeLocation
     */
    public void setLocation(SourceFileRangeLocation location){
        // Only the first location seeds keywordLocation; later calls move the location but leave
        // the keyword location alone.
        this.location = location;
        if(keywordLocation == null){
            keywordLocation = location;
        }
    }
    
    /**
     * Set the struct/union/class keyword location
     * @param kwdLocation SourceFileRangeLocation The location of the struct/union/class keyword
     */
    public void setKeywordLocation(SourceFileRangeLocation kwdLocation){
        this.keywordLocation = kwdLocation;
    }
    
    /**
     * Get the struct/union/class keyword location
     * @return SourceFileRangeLocation
     */
    public SourceFileRangeLocation getKeywordLocation(){
        return this.keywordLocation;
    }
}
