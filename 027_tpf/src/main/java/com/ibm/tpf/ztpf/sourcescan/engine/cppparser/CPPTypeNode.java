package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Vector;

public class CPPTypeNode extends CPPASTInformationNode
{
	// each entry in pointer location is the location in the file where the respective * for a pointer exists
	// The size of pointerNotationLocation indicates the level of indirection - 1 for example char*
	// so a char** would have an array with two entries for pointerNotationLocation
	SourceFileRangeLocation[] pointerNotationLocation = null; 
	/**
	 * The array flag only records that the type is an array, not its dimensions or size.
	 */
	private boolean isArray = false;
	private CPPTypeQualifyer qualifiers[];
	private String name = null;

	public CPPTypeNode(String name, boolean isArray, SourceFileRangeLocation[] pointerNotationLocation, CPPTypeQualifyer[] qualifiers)
	{
		super();
		this.name = name;
		this.pointerNotationLocation = pointerNotationLocation;
		this.isArray = isArray;
		this.qualifiers = qualifiers;
	}

	/**
	 * The pointer and qualifier arrays are shared with the original rather than copied, so
	 * changing an element shows up in both nodes.
	 */
	public CPPTypeNode(CPPTypeNode original)
	{
		super(original);
		pointerNotationLocation = original.pointerNotationLocation;
		isArray = original.isArray;
		name = original.name;
		qualifiers = original.qualifiers;
	}
	
	public boolean isCompleteWithSemiColon()
	{
		return true;
	}

	public String getName() {
		return name;
	}
	
	public String toString() {
		String text = "Type: ";
		if (name != null)
		{
			text = text + name;
		}
		// Adds one "*" per recorded location, e.g. two locations for char give "Type: char**".
		if (pointerNotationLocation != null)
		{
			for(int i=0; i<pointerNotationLocation.length; i++)
			{
				text = text + "*";
			}			
		}
		if (isArray)
		{
			text = text + "[]";
		}
		return text;
	}

	/**
	 * Only null means "not a pointer"; an empty array still counts as a pointer here, even though
	 * toString then adds no "*".
	 */
	public boolean isPointer()
	{
		if(pointerNotationLocation != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Handles only the function pointer form, e.g. "int (*fp)". A parenthesised section whose
	 * first child is a type node named fp becomes a named node fp of this type, flagged as a
	 * function pointer. Any other node gives null.
	 */
	public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node)
	{
		CPPNamedTypeNode functionPointer = null;
		// this is the case of a function pointer type specified e.g.:
		// int (*<name>) ...;
		if (node instanceof CPPParenthesisedSection)
		{
			CPPASTInformationNode nameNode = node.getFirstChild();
			if(nameNode != null && nameNode instanceof CPPTypeNode)
			{
				CPPTypeNode varInfo = (CPPTypeNode)nameNode;
				// The name comes from the type node inside the parentheses, not from this type.
				String pointerName = varInfo.name;
				functionPointer = new CPPNamedTypeNode(pointerName, this);
				functionPointer.setFunctionPointer(true);
			}
		}
		return functionPointer;
	}

	public void setArray( boolean isArray )
	{
		this.isArray = isArray;
	}
	
	public void setPointer(SourceFileRangeLocation[] pointerNotationLocation) {
		this.pointerNotationLocation = pointerNotationLocation;
	}

	public SourceFileRangeLocation[] getPointer()
	{
		return pointerNotationLocation;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	public boolean isTypeDeclaration()
	{
		return false; // this object is a piece of a type declaration but is not a type declaration itself.
	}

	public boolean isArray()
	{
		return isArray;
	}
	
	public boolean isCompleteWithCodeBlock()
	{
		return true; // I am a standalone statement so once I am complete with everything in the statement, the whole statement is complete
	}

	public boolean isCompleteWithComma()
	{
		return false;
	}
	
	
	public CPPTypeQualifyer[] getTypeQualifyers() {
		return qualifiers;
	}

	public void setTypeQualifyers(CPPTypeQualifyer qualifyers[]) {
		this.qualifiers = qualifyers;
	}
	
	/**
	 * Both arrays must be non-null. Existing qualifiers come first, e.g. [const] plus [volatile]
	 * gives [const, volatile].
	 */
	public void appendTypeQualifiers(CPPTypeQualifyer[] additionalQualifiers)
	{
		CPPTypeQualifyer[] tmpQualifiers = qualifiers;
		this.qualifiers = new CPPTypeQualifyer[tmpQualifiers.length + additionalQualifiers.length];
		for (int i=0;i<tmpQualifiers.length;i++)
		{
			qualifiers[i] = tmpQualifiers[i];
		}
		for (int i=0;i<additionalQualifiers.length;i++)
		{
			qualifiers[i+tmpQualifiers.length]=additionalQualifiers[i];
		}

	}

	/**
	 * Get a named qualifier based on its string name.
	 * @param keyword the String name of the qualifier like "const"
	 * @param caseSensitive whether case should be matched exactly or not
	 * @return the <code>CPPTypeQualifyer</code> indicated or null if not present or null if the input cannot be matched or the type has no qualifiers
	 */
	public CPPTypeQualifyer getQualifyingKeyword(String keyword, boolean caseSensitive)
	{
		CPPTypeQualifyer match = null;
		if(keyword != null)
		{
			CPPTypeQualifyer[] qualifiers = getTypeQualifyers();
			if(qualifiers != null)
			{
				for(int i=0; i<qualifiers.length; i++)
				{
					if(qualifiers[i] != null && qualifiers[i].qualifyer != null && ((caseSensitive && qualifiers[i].qualifyer.compareTo(keyword) == 0) || (!caseSensitive && qualifiers[i].qualifyer.compareToIgnoreCase(keyword) == 0)))
					{
						match = qualifiers[i];
					}
				}				
			}
		}
		return match;
	}

	/**
	 * Get a vector of <code>CPPTypeQualifyer</code> objects that match a name.  When this method is used, multiple qualifiers with the same name are not prevented (unlike <code>getQualifyingKeyword</code>
	 * @param keyword the name of the qualifier
	 * @param caseSensitive whether case should be matched exactly or not
	 * @return the vector of <code>CPPTypeQualifyer</code>  objects.  An empty vector is a valid return value.
	 */
	public Vector<CPPTypeQualifyer> getQualifyingKeywords(String keyword, boolean caseSensitive)
	{
		Vector<CPPTypeQualifyer> match = new Vector<CPPTypeQualifyer>();
		if(keyword != null)
		{
			CPPTypeQualifyer[] qualifiers = getTypeQualifyers();
			if(qualifiers != null)
			{
				for(int i=0; i<qualifiers.length; i++)
				{
					if(qualifiers[i] != null && qualifiers[i].qualifyer != null && ((caseSensitive && qualifiers[i].qualifyer.compareTo(keyword) == 0) || (!caseSensitive && qualifiers[i].qualifyer.compareToIgnoreCase(keyword) == 0)))
					{
						match.add(qualifiers[i]);
					}
				}
			}
		}
		return match;
	}


}
