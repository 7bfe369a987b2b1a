/*
 * Flags C/C++ types that contain exactly one long or ulong token, and sizeof calls whose argument
 * names such a type. Each hit gets an inline fix that rewrites the type with int. checkNode runs
 * once per AST node and forwards every node to a PJ30189aLongInSQLStatements instance, so that
 * declarations inside an SQL declaration section are skipped here. Types inside casts are also
 * skipped. The static isTypeLong and getRepairedTypeName helpers are shared with the cast rule in
 * this package. lastResult and the SQL helper carry state across the nodes of one file, and
 * fileParseCompleted resets both.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.StringTokenizer;

/**
 * Find simple declarations of a long 
 *
 */
public class OtherLongDataTypeaDeclarationRule implements
		ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule {
	/** Rule Id */
	private static final String S_RULE_ID = "OTRLONGa"; 

	/** Rule Description */
	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("Other_LongDataTypeDeclaration.ruleDescription"); 

	/** Rule Fix Description */
	private static final String S_FIX_DESCRIPTION = 
		RulesResources.getString("Other_LongDataTypeDeclarationRule.fixDescription"); 

	/** Message Text */
	private static final String S_ERROR_MSG_GENERAL = 
		RulesResources.getString("Other_LongDataTypeDeclaration.generalMessageText"); 
		
	/** Long data type */    
	private static final String S_LONG_TYPE = "long";
	
    /** Int data type replacement for long declarations */
    public static final String S_INT_TYPE_REPLACEMENT = "int";
    
    /** Unsigned long to unsigned int conversion */
    private static final String S_SIZE_OF_FUNCTION = "sizeof";
    /**
     * ulong counts as a long type and is rewritten as unsigned followed by the replacement type.
     */
    private static final String S_ULONG_TYPE = "ulong";
    private static final String S_UNSIGNED_TYPE_EXPANSION = "unsigned";
    
	/**
	 * Marker from the previous hit; a new marker equal to it is not returned again, so
	 * back-to-back identical findings give one marker.
	 */
	private MarkerInformation lastResult;
    /** checks for long datatypes in sql statements to prevent duplication with the sql long rule*/
    private PJ30189aLongInSQLStatements sqlLongRule = new PJ30189aLongInSQLStatements();

	/**
	 * Checks this node. Creates a defect in the defect vector, if conditions
	 * are met.
	 *         
	 * @param node CPPASTInformationNode for current node
	 * @return RuleScanResult
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		
		//checks for use of host variable with type long
		MarkerInformation[] markers = null;
	    // Called for every node before any type test, so the SQL helper's section tracking keeps
	    // pace with the traversal; its own result is ignored here.
	    sqlLongRule.checkNode(node);
	    
		CPPTypeNode typeNode = getTypeNode(node);
		
		if (typeNode != null) {
		
			// Passing true rejects long double, so long double x is not flagged; long long has two
			// long tokens and is not flagged either.
			if (isTypeLong(typeNode, true)) {
				boolean isCast = false;
				// A long inside a cast such as (long)x is left to OtherLongDataTypebCastRule,
				// which applies the same isTypeLong test to cast types.
				if ((node.getParent() != null) &&
				   (node.getParent() instanceof  CPPParenthesisedSection)) {
					CPPParenthesisedSection parentNode = (CPPParenthesisedSection)node.getParent();
					if (parentNode.isCast()) {
							isCast = true;
						
					}
				}

				if (!isCast && !sqlLongRule.inSQLDeclarationSection()) {

					// For example, unsigned long becomes unsigned int, and the fix replaces the
					// text at the type node's location.
					String fixedName = getRepairedTypeName(typeNode , S_INT_TYPE_REPLACEMENT);
			 
					InlineReplaceResolutionInfo fixInformation = 
						new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedName);
					MarkerInformation marker = 
						new MarkerInformation(typeNode.getParentFilePath(), this, 
							typeNode.getLocation(), S_ERROR_MSG_GENERAL, 
							fixInformation.getPersistableString(), 
							InlineReplaceResolultion.class.getName()); 
					// An equal marker leaves markers null, so the result carries nothing for this
					// node.
					if (!marker.equals(lastResult)) {
						markers = new MarkerInformation[]{marker};
						lastResult  = marker;
					}
				}
			}
		}
		/** Look for sizeof() functions with long as a parameter */
		else if ((node instanceof CPPUnTypedNameNode)) {
			// Reached only when the node yields no type node: a sizeof call whose first
			// parenthesised argument is a VariableInformation with a long type name, such as
			// sizeof(unsigned long).
			CPPUnTypedNameNode functionCall = (CPPUnTypedNameNode)node;
			if (functionCall.isFunctionCall() && 
				    (S_SIZE_OF_FUNCTION.equals(functionCall.name))) {
				CPPASTInformationNode parameterList = functionCall.getFirstChild();
				if ((parameterList != null) && (parameterList instanceof CPPParenthesisedSection)) {
					CPPASTInformationNode parameter = parameterList.getFirstChild();
					if (parameter instanceof VariableInformation) {
						VariableInformation possibleULongType = (VariableInformation)parameter;
						String name = possibleULongType.name;
						// The argument's name string is tested, since here the type appears as a
						// name rather than as a type node.
						if (isTypeLong(name, true)) {
							String fixedName = getRepairedTypeName(name , 
									                                S_INT_TYPE_REPLACEMENT);
					 
							InlineReplaceResolutionInfo fixInformation = 
								new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedName);
							MarkerInformation marker = 
								new MarkerInformation(possibleULongType.getParentFilePath(), this, 
									possibleULongType.getLocation(), S_ERROR_MSG_GENERAL, 
									fixInformation.getPersistableString(), 
									InlineReplaceResolultion.class.getName()); 
							if (!marker.equals(lastResult)) {
								markers = new MarkerInformation[]{marker};
								lastResult  = marker;
							}
						}
					}
				}	
			}
		}
		
		// markers is still null when nothing new was found.
		return new RuleScanResult(markers);
	}

	/**
	 * Check to see if this node is a declaration
	 * 
	 * @param node to check
	 * @return CPPTypeNode, null if node is not a type
	 */
	public static CPPTypeNode getTypeNode(CPPASTInformationNode node) {
		// A type node is returned as is, and a VariableInformation gives its declared type;
		// anything else, including null, gives null.
		CPPTypeNode typeNode = null;
		
		if ((node != null) && (node instanceof CPPTypeNode)) {
			typeNode = (CPPTypeNode)node;
			
		}
		else if (node instanceof VariableInformation){
			VariableInformation functionOrDeclaration = (VariableInformation)node;
			typeNode = functionOrDeclaration.getType();
		}
		return typeNode;
	}


	public String getID() {
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}
    
    public String getLanguageType() {
        return "C\\CPP";
    }	

    public boolean isFixable() {
        return true;
    }
	
	/** Check if a type is 'long' */
	public static boolean isTypeLong(CPPTypeNode typeNode, boolean ignoreLongDouble) {
		boolean isLong = false;
		if (typeNode != null) {
			String typeName = typeNode.getName();
			// Delegates to the string test on the type's name; a null node is never long.
			return isTypeLong(typeName, ignoreLongDouble);
		}
		
		return isLong;
	}
	
	/** See if a string contains the word long exactly once in its type */
	public static boolean isTypeLong(String typeName, boolean ignoreLongDouble)
	{
		boolean isLong = false;
		if (typeName == null) {
			return isLong;
		}
		// With ignoreLongDouble set, any name that PJ29980aLongDoubleDeclarationRule reports as
		// long double is rejected before counting.
		if ((ignoreLongDouble) && (PJ29980aLongDoubleDeclarationRule.isLongDouble(typeName))) {
			return isLong;
		}
		if (typeName != null) {
			// StringTokenizer splits on whitespace, so unsigned long yields two tokens.
			StringTokenizer nameTokens = new StringTokenizer(typeName);
			
			int longCount = 0;
			
			while (nameTokens.hasMoreTokens()) {
				String nextType = nameTokens.nextToken();
				if ( (S_LONG_TYPE.equals(nextType)) ) {
					longCount++;
				}
                else if ( (S_ULONG_TYPE.equals(nextType)) ) {
                    longCount++;
                }
			}
			// Only a count of exactly one is long: long gives 1 and true, long long gives 2 and
			// false, int gives 0 and false.
			if (longCount == 1) {
				isLong = true;
			}
		}
		return isLong;

	}
	
    /**
     * Replaces long with int
     * 
     * @param typeNode with long to be replaced
     * @return repaired name
     */
    public static String getRepairedTypeName(CPPTypeNode typeNode , String replacementType) {
        // A null node gives null; otherwise the result is the repaired form of its name.
        String fixedTypeName = null;
        if (typeNode != null) {
        	String typeName = typeNode.getName();

        	fixedTypeName = getRepairedTypeName(typeName, replacementType);
        }
        return fixedTypeName;
    }
    
    /**
     * Replaces long with int for a string
     * Also replaces "unsigned long" with "unsigned int"
     * Also handles "ulong" conversions
     * 
     * @param typeName to be repaired
     * @return repaired name
     */
    public static String getRepairedTypeName(String typeName , String intReplacement) {
    	// Rebuilds the name token by token, joined by single spaces. The first long, ulong or int
    	// token becomes the replacement, with ulong written as unsigned plus the replacement, and
    	// later ones add no type text. For example, const long gives const int, and ulong gives
    	// unsigned int. A null name gives null.
    	String fixedTypeName = null;
    	if (typeName != null) {
    		fixedTypeName = "";
            if (typeName != null) {
            	
                StringTokenizer nameTokens = new StringTokenizer(typeName);
                
                int count = 0;
                boolean intAdded = false;
                
                while (nameTokens.hasMoreTokens()) {
                	// A space is written before every token after the first, even when that token
                	// itself adds no text.
                	if ( count++ > 0) {
                		fixedTypeName += " ";
                	}
                    String nextType = nameTokens.nextToken();
                    if (S_LONG_TYPE.equals(nextType)) {
                    	if (!intAdded) {
                    		fixedTypeName+= intReplacement;
                    		intAdded = true;
                    		
                    	}
                    }

                    /** If there is a 'ulong', replace it with unsigned int */
                    else if (S_ULONG_TYPE.equals(nextType)) {
		                // For ulong, unsigned is always written; the space and replacement follow
		                // only if no replacement was written yet.
		                fixedTypeName += S_UNSIGNED_TYPE_EXPANSION;
		                if (!intAdded) {
		                	fixedTypeName += " "; 
	                		fixedTypeName += intReplacement; 
	                		intAdded = true;
	                	}
    
                    }
                    else if (nextType.equals(S_INT_TYPE_REPLACEMENT)) {
    	            	if (!intAdded) {
	                		fixedTypeName += intReplacement;
	                		intAdded = true;
                	    }
                    }
                    else {
                        fixedTypeName += nextType;
                    }
                    
                }
            }
            
            
        }
        return fixedTypeName;
    }	
	

	public int getErrorType() {
		return 1;
	}

	public boolean isDefinite() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule#fileParseCompleted(com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		// A fresh SQL helper and a cleared lastResult keep section state and duplicate suppression
		// from carrying into the next file; no markers are returned here.
		sqlLongRule = new PJ30189aLongInSQLStatements();
        lastResult = null;
		return null;
	}
	
}
