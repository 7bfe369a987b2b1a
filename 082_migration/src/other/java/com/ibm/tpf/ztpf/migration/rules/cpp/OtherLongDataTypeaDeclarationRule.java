/*
 * Flags C and C++ types that hold exactly one long keyword when they appear in variable
 * declarations, function return types and sizeof type arguments, and offers an inline replacement
 * that turns long into int. Each of the three check methods tests a CPPTypeNode with isTypeLong,
 * which leaves out long double, and builds the replacement text with getRepairedTypeName. Each
 * marker spans the type node's location, so the replacement rewrites only the type text. The two
 * static helpers are also called by OtherLongDataTypebCastRule. Every marker is bound to the file
 * given to the constructor, and each check returns null when nothing matches.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

import java.util.StringTokenizer;

/**
 * Detects a declaration of:
 * long int
 * (int) long
 * long (int)
 * long 
 * used in:
 * variable decl
 * function return types
 * sizeof( data type );
 */

public class OtherLongDataTypeaDeclarationRule implements
		ICPPParserVariableDeclarationRule, ICPPParserFunctionSignatureRule,
		ICPPParserASTGeneralRule
{

	private static final String S_RULE_ID = "OTRLONGa"; //$NON-NLS-1$
	private static final String S_RULE_DESCRIPTION = RulesResources.getString("Other_LongDataTypeDeclaration.ruleDescription"); //$NON-NLS-1$
	private static final String S_ERROR_MSG_DECLARATION = RulesResources.getString("Other_LongDataTypeDeclaration.messageTextDeclaration"); //$NON-NLS-1$
	private static final String S_FIX_DESCRIPTION = RulesResources.getString("Other_LongDataTypeDeclarationRule.fixDescription"); //$NON-NLS-1$
	private static final String S_SIZEOF_ERROR_MESSAGE = RulesResources.getString("Other_LongDataTypeDeclarationRule.sizeofMessageText"); //$NON-NLS-1$
	
	private static final String S_LONG_TYPE = "long"; //$NON-NLS-1$
	private static final String S_INT_TYPE_REPLACEMENT = "int"; //$NON-NLS-1$
	
	private static final String S_SIZE_OF_FUNCTION = "sizeof"; //$NON-NLS-1$
	
	/**
	 * Source file every marker from this rule is attached to; the constructor sets it once.
	 */
	private ConnectionPath file;
	
	public OtherLongDataTypeaDeclarationRule(ConnectionPath file)
	{
		this.file = file;
	}

	/*
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserVariableDeclarationRule#checkVariableDeclaration(java.lang.String, com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode, com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation)
	 */
	public MarkerInformation checkVariableDeclaration(String name,
	                                                        CPPTypeNode type,
	                                                        SourceFileRangeLocation location) 
	{

		MarkerInformation result = null;
		// Only the type node is used here; the name and location parameters are ignored. The
		// marker spans type.getLocation(), so for example 'unsigned long' is offered as 'unsigned
		// int'.
		if (isTypeLong(type, true))
		{
    		String fixedName = getRepairedTypeName(type);
    		// The repair description and replacement text go into the marker as a persistable
    		// string, next to the name of the resolution class that applies them.
    		InlineReplaceMigrationResolutionInfo fixInformation = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, fixedName);
			result = new MarkerInformation(file, S_RULE_ID, type.getLocation(), S_ERROR_MSG_DECLARATION, fixInformation.getPersistableString(), InlineReplaceResolultion.class.getName());
		}
		return result;
	}

	/*
	 * @see com.ibm.tpf.ztpf.migration.rules.cpp.ICPPParserFunctionSignatureRule#checkFunctionSignature(java.lang.String, com.ibm.tpf.ztpf.migration.cppparser.CPPTypeNode, com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation)
	 */
	public MarkerInformation checkFunctionSignature(String functionName,
	                                                      CPPTypeNode returnType,
	                                                      SourceFileRangeLocation nameLocation) 
	{

		MarkerInformation result = null;
		// Same test as for variables, applied to the return type. A null return type makes
		// isTypeLong return false, so no marker is made.
		if (isTypeLong(returnType, true))
		{
    		String fixedName = getRepairedTypeName(returnType);
    		InlineReplaceMigrationResolutionInfo fixInformation = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, fixedName);
			result = new MarkerInformation(file, S_RULE_ID, returnType.getLocation(), S_ERROR_MSG_DECLARATION, fixInformation.getPersistableString(), InlineReplaceResolultion.class.getName());
		}
		return result;
	}

	public String getID() 
	{
		return S_RULE_ID;
	}

	public String getRuleDescription() 
	{
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() 
	{
		// The Java literal holds a single backslash, so the value is C\CPP.
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() 
	{
		return true;
	}

    /**
     * Returns whether the data type provided is a generic long datatype.
     * @param typeNode the data type
     * @param ignoreLongDouble true if a long double datatype should not be reported
     * @return whether the data type provided is a generic long datatype.
     */
    public static boolean isTypeLong(CPPTypeNode typeNode, boolean ignoreLongDouble)
	{
        boolean isLong = false;
    	if (typeNode != null)
    	{
    	    String typeName = typeNode.getName();
    	    // When ignoreLongDouble is true, any name that the long double check accepts is
    	    // skipped before counting. When it is false, the short-circuit || means that check is
    	    // never called.
    	    if ( (ignoreLongDouble == false || PJ29980aLongDoubleDeclarationRule.isLongDouble(typeName) == false) && typeName != null)
    	    {
    	        // The default StringTokenizer delimiters are whitespace, so tabs and runs of
    	        // spaces between keywords make no difference.
    	        StringTokenizer nameTokens = new StringTokenizer(typeName);
    	        
    	        int count = 0;
    	        while (nameTokens.hasMoreTokens())
    	        {
    	            String nextType = nameTokens.nextToken();
    	            
    		        if (S_LONG_TYPE.equals(nextType))
    		        {
    		            count++;
    		        }
    	        }
	
    	        // Exactly one long token is required. 'long' and 'unsigned long int' each count 1
    	        // and qualify, 'long long' counts 2 and is not reported, and 'int' counts 0.
    	        if (count == 1)
    	        {
    	            isLong = true;
    	        }
    	    }	
    	}
		return isLong;
	}
    
    /**
     * Rebuilds the type text by joining its whitespace tokens with single spaces and writing int
     * in place of each token equal to long. Returns null for a null node and an empty string for a
     * node whose name is null.
     */
    public static String getRepairedTypeName(CPPTypeNode typeNode)
	{
        String fixedTypeName = null;
    	if (typeNode != null)
    	{
    	    String typeName = typeNode.getName();
    	    fixedTypeName = ""; //$NON-NLS-1$
    	    if (typeName != null)
    	    {
    	        StringTokenizer nameTokens = new StringTokenizer(typeName);
    	        
    	        int count = 0;
    	        while (nameTokens.hasMoreTokens())
    	        {
    	            // count goes up on every token, so a space is added before every token except
    	            // the first. For example, 'const  long' (two spaces) becomes 'const int'.
    	            if (count++ > 0)
    	            {
    		            fixedTypeName += " "; //$NON-NLS-1$
    	            }
    	            
    	            String nextType = nameTokens.nextToken();
    		        // Only whole tokens equal to long are replaced, so a token such as longval is
    		        // copied unchanged.
    		        if (S_LONG_TYPE.equals(nextType))
    		        {
                        fixedTypeName += S_INT_TYPE_REPLACEMENT;
    		        }
    		        else
    		        {      
                        fixedTypeName += nextType;
    		        }
    	        }	
    	    }	
    	}
		return fixedTypeName;
	}
        
	/**
	 * Matches a sizeof call whose parenthesised argument begins with a type node, such as
	 * sizeof(long). It reports that type with the sizeof message and the same replacement. When
	 * the first argument is not a CPPTypeNode, nothing is reported.
	 */
	public MarkerInformation checkNode(CPPASTInformationNode node) 
	{
		MarkerInformation result = null;
		
		if (node instanceof CPPUnTypedNameNode)
		{
			CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)node;
			if (functionCallNode.isFunctionCall())
			{
				String name = functionCallNode.name;
				if (name.equals(S_SIZE_OF_FUNCTION))
				{
					CPPASTInformationNode parameterList = functionCallNode.getFirstChild();
					if (parameterList != null && parameterList instanceof CPPParenthesisedSection)
					{
						CPPASTInformationNode firstParameter = parameterList.getFirstChild();
						if (firstParameter != null&firstParameter instanceof CPPTypeNode)
						{
							CPPTypeNode dataType = (CPPTypeNode)firstParameter;
							if (isTypeLong(dataType, true))
							{
					    		String fixedName = getRepairedTypeName(dataType);
					    		InlineReplaceMigrationResolutionInfo fixInformation = new InlineReplaceMigrationResolutionInfo(S_FIX_DESCRIPTION, fixedName);
								result = new MarkerInformation(file, S_RULE_ID, dataType.getLocation(), S_SIZEOF_ERROR_MESSAGE, fixInformation.getPersistableString(), InlineReplaceResolultion.class.getName());
							}
						}
					}
				}
			}
		}
		
		return result;
	}

	public int getErrorType() 
	{
		return 1;
	}

}
