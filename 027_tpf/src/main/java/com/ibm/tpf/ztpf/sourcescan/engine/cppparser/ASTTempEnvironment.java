package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Arrays;
import java.util.Vector;

/**
 * This class contains information that should be discarded when a line of code
 * is finished i.e. between semicolon delimiters.  it contains objects used
 * when processing logic that is specific to entities as small as a line of 
 * code, for use when processing can't happen until the whole line has been seen.
 */
public class ASTTempEnvironment
{   
    //used to prevent struct, union, enum from being misinterpreted as variables
    //and for future type naming in conjunction with "typedef"
    private Vector temporaryTokens = new Vector(0);  
    
    public boolean ignoreNextParen = false;

    //keeps up with the type on a declaration line -- used to maintain type data well past the point it was noted.
    private CPPTypeNode lastTypeDeclared = null;
    
    private TempToken lastStarToken = null;
    
    //TODO only way to get this data is in special getter
    private Vector typeQualifyers = new Vector(0);
    
    //appended to last type only
    SourceFileRangeLocation[] lastVariablePointerDeclaration = null;  // Array of SourceFileRangeLocation objects,
    //each object represents one level of the pointer.  
    //for example int *** myVar would have 3 source range locations stored.
    boolean lastVariableIsArray = false;
    
    private void resetTypeIDTokens()
    {
        temporaryTokens = new Vector(0);
        lastVariableIsArray = false;
        lastVariablePointerDeclaration = null;
        typeQualifyers = new Vector(0); //qualifiers get erased with previous type
    }
    
    private void resetTypeTokens()
    {
        // With zero or one token nothing is cleared, including array, pointer and qualifier state.
        // With more tokens only the last (the name) is kept. For example [unsigned, int, x]
        // becomes [x].
        if(temporaryTokens.size()>1)
        {
            TempToken last = (TempToken)temporaryTokens.lastElement();
            temporaryTokens = new Vector();
            temporaryTokens.addElement(last);
            lastVariableIsArray = false;
            lastVariablePointerDeclaration = null;
            typeQualifyers = new Vector(0); //qualifiers get erased with previous type
        }
    }
    
    /** 
     * returns the best matching type available or null if none found
     * @param assumeUnnamedTypes if true, assume that the only token in temp tokens is a type and return it as such
     * */
    public CPPTypeNode getType(boolean assumeUnnamedTypes)
    {
        // Tries "type followed by name" first. Only when that fails is the whole token list read
        // as a bare type.
        CPPTypeNode info = null;
        //start by adding up names and type-names until a token is reached that is NOT
        //acceptable 
        info = getLastTypeIgnoreName();
        if(info==null)
        {        
            info = getTypeOnly(assumeUnnamedTypes);
        }
        return info;
    }
    
    // returns CPPASTInformationNode of type pointer for the last variable that has a pointer
    // notation(e.g. ***) associated with it, or null if there is no such notation
    public CPPASTInformationNode getPointer()
    {
    	// Only once all tokens are consumed and at least one pointer level was recorded. The node
    	// returned carries no location.
    	CPPASTInformationNode pointer = null;
    	if(temporaryTokens.isEmpty() && lastVariablePointerDeclaration!=null)
    	{
    		pointer = new CPPPointerNode();
    	}
    	return pointer;
    }
    
    
    /**
     * Currently assumes that there are tokens amassed in the environment, or a 
     * CPPConstantNode is produced
     * @return a VariableInformation object possibly linked to a type object of 
     * assumed type
     */
    public VariableInformation getLastDeclarationReferenceConstant()
    {
        VariableInformation info = null;
        info = getUnTypedVariable();
        if(info==null)
        {
            info = getConstant();
        }
        
        if (info!=null)
        {
            if(info instanceof CPPUnTypedNameNode && lastTypeDeclared!=null)
            {
                CPPTypeQualifyer[] qualifiers = null;
                // These qualifiers were copied into the new node's own environment by
                // getUnTypedVariable, not read from this environment.
                if (info.getEnvironment()!=null)
                {
                    qualifiers = info.getEnvironment().getQualifyers();
                }
                // Carries the declared type on to later names in the same declaration. In "int a,
                // b;" the lone token "b" is untyped and gets lastTypeDeclared.
                info = new CPPNamedTypeNode(info.name, lastTypeDeclared);
                if (qualifiers != null && qualifiers.length > 0 && info.getType() != null) {
                	info.getType().appendTypeQualifiers(qualifiers);
                }
            }
            else if(info instanceof CPPUnTypedNameNode && lastTypeDeclared==null)
            {
                CPPTypeQualifyer[] qualifiers = null;
                if (info.getEnvironment()!=null)
                {
                    qualifiers = info.getEnvironment().getQualifyers();
                }
                if (qualifiers != null && qualifiers.length > 0) {
                	//create an unknown, unnamed type with the appropriate qualifiers
                	info.setType(new CPPTypeNode("", false, null, qualifiers));
                }
            }
            // The location must be taken before resetTypeIDTokens empties the token list. It spans
            // every remaining token.
            if (getTempTokenCount() > 0)
            {
                TempToken first = (TempToken) temporaryTokens.firstElement();
                TempToken last = (TempToken) temporaryTokens.lastElement();
                SourceFileRangeLocation location = new SourceFileRangeLocation(first.lineNum, first.startCol, last.lineNum, last.endCol);
                info.setLocation(location);
            }
            
            // Tokens are consumed only when something was produced. On a null result they stay for
            // another attempt.
            resetTypeIDTokens();
        }
        
        return info;
    }

    /**
     * Returns the PTR32ATT qualifiers from the argument array.
     * @param curQualifiers
     * @return The PTR32ATT qualifiers from the argument array.
     */
    private CPPTypeQualifyer[] getPTR32ATTQualifiers(CPPTypeQualifyer[] curQualifiers)
    {
    	Vector<CPPTypeQualifyer> ret = new Vector<CPPTypeQualifyer>();
    	if (curQualifiers != null)
    	{
	    	for(int i = 0; i < curQualifiers.length; i++)
	    	{
	    		// Exact, case-sensitive match on "PTR32ATT", unlike containsQualifier. The result
	    		// is never null; it is empty when nothing matches.
	    		if(curQualifiers[i] != null && curQualifiers[i].qualifyer != null && curQualifiers[i].qualifyer.equals("PTR32ATT"))
	    		{
	    			ret.add(curQualifiers[i]);
	    		}
	    	}
    	}
    	
    	CPPTypeQualifyer[] arrRet = new CPPTypeQualifyer[ret.size()];
    	arrRet = ret.toArray(arrRet);
    	return arrRet;
    }

    /**
     * Return true if the PTR32ATT qualifiers of the last type declared and the 
     * current qualifiers of this environment are different, false otherwise.
     * @return
     */
    private boolean isPTR32ATTQualifierDifferent()
    {
    	boolean result = false;
    	CPPTypeQualifyer[] curPTR32ATTQualifiers = new CPPTypeQualifyer[0];
    	CPPTypeQualifyer[] lastTypePTR32ATTQualifiers = new CPPTypeQualifyer[0];
    	
    	curPTR32ATTQualifiers = getPTR32ATTQualifiers(getQualifyers());
    	lastTypePTR32ATTQualifiers = getPTR32ATTQualifiers(lastTypeDeclared.getTypeQualifyers());
    	
    	// Arrays.equals compares element by element, so the same qualifiers in a different order
    	// count as different.
    	result = !(Arrays.equals(curPTR32ATTQualifiers, lastTypePTR32ATTQualifiers));
    	return result;
    }
    
	/**
     * Certain statements e.g. [int[] a, b;] must alter the last type declared.
     * This method updates the last type declared to have the same array and pointer
     * status as the variable that was just declared.
     * Additionally updates the type /w qualifyers stored by the environment.
     */
	
    public void updateLastDeclaredType()
    {
        // The null check must come first: isPTR32ATTQualifierDifferent dereferences
        // lastTypeDeclared without its own check.
        if(lastTypeDeclared!=null && (lastTypeDeclared.isArray()!=lastVariableIsArray || 
                !Arrays.equals(lastTypeDeclared.pointerNotationLocation, lastVariablePointerDeclaration)
                || isPTR32ATTQualifierDifferent()))
        {
            // Copy rather than edit in place: line 112 hands this same lastTypeDeclared object to
            // nodes already built, so changing it directly would also change the type of earlier
            // variables on the line.
            CPPTypeNode lastTypeCopy = null;
            // Each listed subclass uses its own copy constructor so the copy keeps its runtime
            // class. Any other subclass falls through to a plain CPPTypeNode.
            if(lastTypeDeclared instanceof CPPStructTypeNode)
            {
                lastTypeCopy = new CPPStructTypeNode((CPPStructTypeNode)lastTypeDeclared);
            }
            else if(lastTypeDeclared instanceof CPPUnionTypeNode)
            {
                lastTypeCopy = new CPPUnionTypeNode((CPPUnionTypeNode)lastTypeDeclared);
            }
            else if(lastTypeDeclared instanceof CPPClassTypeNode)
            {
                lastTypeCopy = new CPPClassTypeNode((CPPClassTypeNode)lastTypeDeclared);
            }
            else if (lastTypeDeclared instanceof CPPDecimalTypeNode) 
            {
            	lastTypeCopy = new CPPDecimalTypeNode((CPPDecimalTypeNode)lastTypeDeclared);
            }
            else
            {
                lastTypeCopy = new CPPTypeNode(lastTypeDeclared);
            }
            
            //first copy the array/ pointer status
            lastTypeCopy.setArray(lastVariableIsArray);  
            lastTypeCopy.setPointer(lastVariablePointerDeclaration);  
            
            //then use the qualifiers --> append PTR32ATT qualifiers if any, else leave unchanged
            //First zip through and remove the previous PTR32ATT qualifiers (if any).
            
            CPPTypeQualifyer[] lastTypeQualifiers = lastTypeDeclared.getTypeQualifyers();
            // Keeps every non-PTR32ATT qualifier of the old type, in order. For example {const,
            // PTR32ATT, volatile} becomes {const, volatile}. The environment's current qualifiers
            // are not added here.
            boolean[] removeQualifier = new boolean[lastTypeQualifiers.length];
            Arrays.fill(removeQualifier, false);
            int numRemoved = 0;
            for (int i=0; i<lastTypeQualifiers.length; i++)
            {
            	if (lastTypeQualifiers[i] != null && lastTypeQualifiers[i].qualifyer != null
            			&& lastTypeQualifiers[i].qualifyer.equals("PTR32ATT"))
            	{
            		removeQualifier[i] = true;
            		numRemoved++;
            	}
            }
            
            CPPTypeQualifyer[] qualifiersToUse = null;
            if (lastTypeQualifiers.length-numRemoved >= 0)
            {
            	qualifiersToUse = new CPPTypeQualifyer[lastTypeQualifiers.length-numRemoved];
            	int index = 0;
            	for (int i=0; i<lastTypeQualifiers.length; i++)
            	{
            		if (!removeQualifier[i])
            		{
            			qualifiersToUse[index] = lastTypeQualifiers[i];
            			index++;
            		}
            	}
            	lastTypeCopy.setTypeQualifyers(qualifiersToUse);
            }
            
            // The cast relies on the branches above having built the copy with the same subclass
            // as lastTypeDeclared.
            if(lastTypeDeclared instanceof CPPComplexTypeNode)
            {
                ((CPPComplexTypeNode)lastTypeCopy).setKeywordLocation(new SourceFileRangeLocation(((CPPComplexTypeNode)lastTypeDeclared).getKeywordLocation()));
            }
            lastTypeDeclared = lastTypeCopy;
        }
    }
    
    private CPPTypeNode getLastTypeIgnoreName()
    {
        CPPTypeNode info = null;
        
        // Needs a type part plus a trailing name. IDs are accepted in the type part, so alias
        // names such as "myType x" still match. For example [unsigned, int, x] gives "unsigned
        // int".
        if(temporaryTokens.size()>=2)
        {
            TempToken last = (TempToken)temporaryTokens.lastElement();

            if(last.isID()) // the last token is an ID, meaning the previous are the type
            {
                //test type preceding ID
                String type = "";
                for(int i = 0; i<temporaryTokens.size()-1; i++) //all but last
                {
                    if(i>0)
                    {
                        type+= " ";
                    }
                    TempToken next = ((TempToken)temporaryTokens.elementAt(i));
                    if(next.isID() || next.isType())
                    {
                        type+=temporaryTokens.elementAt(i).toString();
                    }
                    else
                    {
                        type = null;
                        break;
                    }
                }
                // Fallback for exactly four tokens: ID, constant, constant, ID. For example UES 0
                // 1 x gives the type text "UES(0,1)", and x is the name.
                if (type == null && temporaryTokens.size() == 4)
                {
                	//handle the case of data types like UES(0,1)
                	TempToken firstToken = (TempToken) temporaryTokens.elementAt(0);
                	if (firstToken.isID())
                	{
	                	TempToken secondToken = (TempToken) temporaryTokens.elementAt(1);
	                	TempToken thirdToken = (TempToken) temporaryTokens.elementAt(2);
	                	if (secondToken.isConstant() && thirdToken.isConstant())
	                	{
	                		type = firstToken.toString() + "(" + secondToken + "," + thirdToken + ")";
	                	}
                	}
                }
                if(type!=null)
                {
                    info = new CPPTypeNode(type, lastVariableIsArray, 
                            lastVariablePointerDeclaration, getQualifyers());
                    TempToken first = (TempToken) temporaryTokens.firstElement();
                    // The type's range ends at the second-to-last token, so the trailing name is
                    // excluded.
                    TempToken secondLast = (TempToken) temporaryTokens.elementAt(temporaryTokens.size()-2);
                    SourceFileRangeLocation location = new SourceFileRangeLocation(first.lineNum, first.startCol, secondLast.lineNum, secondLast.endCol);
                    info.setLocation(location);
                    // Leaves only the name token, so the same line can next produce the variable.
                    resetTypeTokens();
                }
            }
        }
        
        return info;
    }
    
    private CPPTypeNode getTypeOnly(boolean assumeUnnamedType)
    {
        int tokenCount = temporaryTokens.size();
        String type = "";
        CPPTypeNode info = null;
        
        if(tokenCount==1)
        {
            TempToken first = (TempToken) temporaryTokens.firstElement();
            // A single ID counts as a type only when the caller allows unnamed types. A single
            // type keyword always counts.
            if((first.isID()&& assumeUnnamedType) || first.isType())
            {
                info = new CPPTypeNode(first.toString(), lastVariableIsArray,              //type aliases appear as IDs
                        lastVariablePointerDeclaration, getQualifyers());
            }
        }
        else if(tokenCount>1)
        {
            // With several tokens every one must be a type keyword. One ID or constant rejects the
            // whole set.
            for(int i = 0; i<temporaryTokens.size(); i++)
            {
                if(i>0)
                {
                    type+= " ";
                }
                TempToken next = ((TempToken)temporaryTokens.elementAt(i));
                if(next.isType())
                {
                    type+=temporaryTokens.elementAt(i).toString();
                }
                else
                {
                    type = null;
                    break;
                }
            }
            if(type!=null)
            {
                info = new CPPTypeNode(type, lastVariableIsArray, 
                        lastVariablePointerDeclaration, getQualifyers());
            }
        }
        // Returns the shared lastTypeDeclared object itself. No location is set and no tokens are
        // reset on this path.
        if(info == null && tokenCount == 0 && assumeUnnamedType && lastTypeDeclared instanceof CPPDecimalTypeNode)
        {
            info = lastTypeDeclared;
        }
        else if(info!=null)
        {
            TempToken first = (TempToken) temporaryTokens.firstElement();
            TempToken last = (TempToken) temporaryTokens.lastElement();
            SourceFileRangeLocation location = new SourceFileRangeLocation(first.lineNum, first.startCol, last.lineNum, last.endCol);
            info.setLocation(location);
            resetTypeIDTokens();
        }
        return info;
    }
    
    private VariableInformation getUnTypedVariable()
    {
        VariableInformation info = null;
        
        // Only a lone ID token yields an untyped variable.
        if(temporaryTokens.size()==1)
        {
            TempToken onlyToken = (TempToken)temporaryTokens.firstElement();
            if(onlyToken.isID())
            {
                info = new CPPUnTypedNameNode(onlyToken.tokenText);
                if (typeQualifyers != null)
                {
                	for (int i=0; i<typeQualifyers.size(); i++)
                	{
                		info.getEnvironment().addTypeQualifyer((CPPTypeQualifyer)typeQualifyers.elementAt(i));
                	}
                }
                if(lastVariablePointerDeclaration!=null)
                {
                    //set location from back of array
                    ((CPPUnTypedNameNode)info).setAddressOfOperatorLocation(lastVariablePointerDeclaration[lastVariablePointerDeclaration.length-1]);
                }
            }
        }
        
        return info;
    }
    
    private VariableInformation getConstant()
    {
        VariableInformation result = null;
        
        String constant = null;
        
        int size = getTempTokenCount();
        
        if(size>0)
        {
            constant = "";
            // Only the first token must be a constant. The others of any kind are joined with no
            // separator, so "10" and "x" give "10x".
            for(int i = 0; i<size; i++)
            {
                TempToken next = (TempToken)temporaryTokens.elementAt(i);
                if(i==0 && !next.isConstant())
                {
                    constant = null;
                    break;
                }
                constant += next.tokenText;
            }
        }
        
        if(constant!=null)
        {
            result = new CPPConstantNode(constant);
        }
        
        return result;
    }
    
    /**
     * Add an id to the current environment object.
     * @param id the ID of the temporary token being added
     */
    public void addTemporaryID(String id, int line, int startCol, int endCol)
    {
        temporaryTokens.addElement(new TempToken( id,
                line, startCol, endCol, TempToken.TYPE_ID));
    }

    public void addTemporaryType(String type, int line, int startCol, int endCol)
    {
        temporaryTokens.addElement(new TempToken( type,
                line, startCol, endCol, TempToken.TYPE_TYPE));
    }

    public void addTemporaryConstant(String constant, int line, int startCol, int endCol)
    {
        temporaryTokens.addElement(new TempToken( constant,
                line, startCol, endCol, TempToken.TYPE_CONSTANT));
    }

    public String getConcatenationOfLastTokens() 
    {
    	// Joined with no separator. An empty token list gives "".
    	String text = "";
    	for(int i = 0; i<temporaryTokens.size(); i++)
        {
    		text+=temporaryTokens.elementAt(i).toString();
        }
    	return text;
    }

    public SourceFileRangeLocation getLocationofConcatenationTokens(){
    	SourceFileRangeLocation location = null;
    	if(!temporaryTokens.isEmpty()){
    		TempToken first = (TempToken) temporaryTokens.firstElement();
    		TempToken last = (TempToken) temporaryTokens.lastElement();
    		location = new SourceFileRangeLocation(first.lineNum, first.startCol, last.lineNum, last.endCol);
    	}
    	return location;
    }

    public int getTempTokenCount()
    {
        return temporaryTokens.size();
    }

    public boolean containsTempToken(String text)
    {
        boolean match = false;
        for(int i = 0; i<temporaryTokens.size(); i++)
        {
            TempToken next = (TempToken)temporaryTokens.elementAt(i);
            // Exact, case-sensitive comparison of token text.
            if(next.tokenText.equals(text))
            {
                match = true;
                break;
            }
        }
        return match;
    }
    
    public void setLastTypeDeclared(CPPTypeNode node)
    {
        lastTypeDeclared = node;
    }
    
    public CPPTypeNode getLastTypeDeclared()
    {
        return lastTypeDeclared;
    }
    
    public void clearTypeData()
    {
        // Clears only the remembered type. Tokens and qualifiers are untouched.
        lastTypeDeclared = null;
    }
    
    public void setLastTokenStar(boolean isStar, int startLine,int startColum)
    {
        if(isStar)
        {
            // Kept apart from temporaryTokens. Start and end column are the same.
            lastStarToken =  new TempToken("*", startLine, startColum, startColum, 0);
        }
        else
        {
            lastStarToken = null;
        }
    }
    
    public boolean getLastTokenStar()
    {
        if(lastStarToken!=null)
        {
            return true;
        }
        return false;
    }
    
    public int getLastTokenStarStartLine()
    {
        if(lastStarToken!=null)
            return lastStarToken.lineNum;
        
        // -1 means no star was recorded.
        return -1;
    }
    
    public int getLastTokenStarStartColumn()
    {
        if(lastStarToken!=null)
            return lastStarToken.startCol;
        
        return -1;
    }
    
    public void addTypeQualifyer(CPPTypeQualifyer qualifyer) 
    {
        if(qualifyer!=null)
        {
            typeQualifyers.addElement(qualifyer);
        }
    }
    
    public void clearTypeQualifiers()
    {
    	typeQualifyers.clear();
    }
    
    protected CPPTypeQualifyer[] getQualifyers()
    {
        // Never returns null. Each call builds a fresh array.
        CPPTypeQualifyer[] qualifyers = new CPPTypeQualifyer[0];
        if(typeQualifyers.size()>0)
        {
            qualifyers = new CPPTypeQualifyer[typeQualifyers.size()];
            qualifyers = (CPPTypeQualifyer[])typeQualifyers.toArray(qualifyers);
        }
        return qualifyers;
    }
    
    /**
     * Called to record a level of pointer nature to a variable.
     * @param pointerNotationLocation
     */
    public void setIsPointer(SourceFileRangeLocation pointerNotationLocation)
    {
        if(pointerNotationLocation!=null)
        {
            // One entry per pointer level, in the order seen. For "int ***v" three calls give a
            // length of 3. A null location is ignored.
            int length = 1;
            if(lastVariablePointerDeclaration!=null)
            {
                length = lastVariablePointerDeclaration.length+1;
            }
            SourceFileRangeLocation[] newPointerDeclarations = new SourceFileRangeLocation[length];
            if(length>1)
                System.arraycopy(lastVariablePointerDeclaration, 0, newPointerDeclarations, 0, length-1);
            newPointerDeclarations[length-1] = pointerNotationLocation;
            lastVariablePointerDeclaration = newPointerDeclarations;
        }
    }
    
    
    /**
     * Return true if the specified qualifier is found, false otherwise.
     * @param qualifierName
     * @return The specified qualifier is found, false otherwise.
     */
    public boolean containsQualifier(String qualifierName)
    {
    	if ((qualifierName == null) || (typeQualifyers == null))
    	{
    		return false;
    	}
    	
    	// Trimmed and case-insensitive comparison, for both the argument and the stored names.
    	qualifierName = qualifierName.trim();
    	for (int i = 0; i < typeQualifyers.size(); i++)
    	{
    		CPPTypeQualifyer curQualifier = (CPPTypeQualifyer) typeQualifyers.get(i);
    		if ((curQualifier != null) && (curQualifier.qualifyer != null) && 
    			(curQualifier.qualifyer.trim().equalsIgnoreCase(qualifierName)))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Return the CPPTypeQualifyer that matches the qualifierName from the 
     * CPPTypeQualifyer list associated with this class.
     * @param qualifierName
     * @return The CPPTypeQualifyer that matches the qualifierName, null if not found.
     */
    public CPPTypeQualifyer getTypeQualifyer(String qualifierName)
    {
    	if ((qualifierName == null) || (typeQualifyers == null))
    	{
    		return null;
    	}
    	
    	qualifierName = qualifierName.trim();
    	for (int i = 0; i < typeQualifyers.size(); i++)
    	{
    		CPPTypeQualifyer curQualifier = (CPPTypeQualifyer) typeQualifyers.get(i);
    		if ((curQualifier != null) && (curQualifier.qualifyer != null) && 
    			(curQualifier.qualifyer.trim().equalsIgnoreCase(qualifierName)))
    		{
    			return curQualifier;
    		}
    	}
    	
    	return null;
    }
    
	 /**
	  * Check if the string is one of the integer types that may be used for
	  * bit variables. If so, return true.
	  * @param type
	  * @return True if the string is one of the integer types that may be used
	  * for bit variables.
	  */
	 private boolean isBitVariableType(String type)
	 {
		 boolean isBitVariable = false;
		 if((type != null) && (type.length() > 0))
		 {
			 // Matching is exact, with single spaces. Also accepts "signed" or "unsigned" before
			 // each name, and bare "signed" or "unsigned". For example "unsigned long long"
			 // matches. A null or empty type is false.
			 String[] types = {"int", "long", "long long", "short"};
			 for(int i = 0; i < types.length; i++)
			 {
				 String curType = types[i];
				 String curUnsignedType = "unsigned " + curType;
				 String curSignedType = "signed " + curType;
				 if(curType.equals(type))
				 {
					 isBitVariable = true;
				 }
				 else if(curUnsignedType.equals(type))
				 {
					 isBitVariable = true;
				 }
				 else if(curSignedType.equals(type))
				 {
					 isBitVariable = true;
				 }
				 else if(type.equals("unsigned") || type.equals("signed"))
				 {
					 isBitVariable = true;
				 }
			 }
			 
		 }
		 return isBitVariable;
	 }
	 
	 /**
	  * Return true if the last declaration is a bit variable declaration, false otherwise.
	  * @return True if the last declaration is for a bit variable false otherwise.
	  */
	 public boolean isBitVariableDeclaration()
	 {
		 boolean isBitVariable = false;
		 
		 // Reads the tokens without consuming them. With several tokens, all but the last form the
		 // type. With one ID, or with no tokens, the type comes from the last declared type, as
		 // for "b" in "int a : 1, b : 2;".
		 if ((temporaryTokens != null) && (temporaryTokens.size() > 1))
		 {
			 //start by adding up names and type-names until a token is reached that is NOT
			 //acceptable
			 String type = "";
			 for(int i = 0; i<temporaryTokens.size()-1; i++) //all but the last token
			 {
				 if(i>0)
				 {
					 type+= " ";
				 }
				 TempToken next = null;
				 if(temporaryTokens.elementAt(i) instanceof TempToken)
				 {
					 next = ((TempToken)temporaryTokens.elementAt(i));
					 if(next != null && (next.isID() || next.isType()))
					 {
						 type+=next.toString();
					 }
					 else
					 {
						 type = null;
						 break;
					 }
				 }
			 }
			 isBitVariable = isBitVariableType(type);
		 }
		 else if ((temporaryTokens != null) && (temporaryTokens.size() == 1))
		 {
			 if(temporaryTokens.elementAt(0) instanceof TempToken)
			 {
				TempToken next = (TempToken)temporaryTokens.elementAt(0);
			 	if(next != null && next.isID() && lastTypeDeclared != null)
			 	{
			 		isBitVariable = isBitVariableType(lastTypeDeclared.getName());
			 	}
			 	else if(next.isType())
			 	{
			 		isBitVariable = isBitVariableType(next.toString());
			 	}
			 }
		 }
		 else if ((temporaryTokens == null || temporaryTokens.size() == 0) && lastTypeDeclared != null)
		 {
			 isBitVariable = isBitVariableType(lastTypeDeclared.getName());
		 }
		 
		 return isBitVariable;
	 }
	 
		/**
		 * Returns true if the last token is an ID i.e., 
		 *  in(hdr, msg) should be in*(ptr++). Here comes
		 *  the oper IN*.
		 */
	 public boolean isLastTokenID(){
		boolean ret = false;
		if(temporaryTokens != null && temporaryTokens.size() > 0){
			TempToken tt = (TempToken)temporaryTokens.elementAt(temporaryTokens.size()-1);
			if(tt != null){
				 ret = tt.isID();
			}
		}
		return ret;
	}

	 /**
	  * If the last token is an ID append this string and reset the token. 
	  * This is a helper method for handling strange syntax, i.e. in(hdr, msg).
	  */
	public void appendToLastID(String arg){
		if(temporaryTokens != null && temporaryTokens.size() > 0){
			TempToken tt = (TempToken)temporaryTokens.elementAt(temporaryTokens.size()-1);
			if(tt != null){
				// Changes the last token's text in place. For example "in" with "*" appended
				// becomes "in*".
				tt.tokenText = tt.tokenText+arg;
				temporaryTokens.setElementAt(tt, temporaryTokens.size()-1);
			}
		}
	}
}
