package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPAssignmentStatementNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.StringTokenizer;

// location: com.ibm.tpf.ztpf.migration.rules.cpp.OTRCASTa_DetectCastToIntForStringsPointersConsts
/**
 * Rule OTRCASTa_DetectCastToIntForStringsPointersConsts
 * <p>
 * Description: Detect int casts of string literals or address-of expressions
 * 							that are assigned to the registers r0-r7.  The fix replaces the int
 * 							in the cast with a long.
 * <p>
 * Look for the following patterns:
 * <p>
 * r0->r? = (uint)"string", to r0->r? = (unsigned long)"string" <br>
 * r0->r? = (uint)&n, to r0->r? = (unsigned long)&n <br>
 * r0->r? = (int)"string", to r0->r? = (long)"string" <br>
 * r0->r1 = (int)&n to r0->r? = (long)&n <br>
 * <p>
 */
public class OTRCASTa_DetectCastToIntForStringsPointersConsts implements ICPPParserASTGeneralRule {
  /**
   * unique identifier of this rule
   */
  private static final String S_RULE_ID = "OTRCASTa"; //$NON-NLS-1$
  /**
   * the rules description
   */
  private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRCASTa_DetectCastToIntForStringsPointersConsts.ruleDescription"); //$NON-NLS-1$;
	/**
	 * the error message to log when the error occurs
	 */
	private static final String S_ERROR_MSG_CAST = 
			RulesResources.getString("OTRCASTa_DetectCastToIntForStringsPointersConsts.errorMessage"); //$NON-NLS-1$
	/**
	 * the description of what this fix does when it is applied
	 */
	private static final String S_FIX_DESCRIPTION = 
	  RulesResources.getString("OTRCASTa_DetectCastToIntForStringsPointersConsts.fixDescription"); //$NON-NLS-1$
  
  /**
   * The <i>int</i> type
   */
	private static final String S_INT_TYPE = "int";
	
	/**
	 * The name of the C datatype that replaces int in the cast
	 */
	private static final String S_LONG_TYPE_REPLACEMENT = "long";
	
	/**
	 * The <i>uint</i> type
	 */
	private static final String S_UINT_TYPE = "uint";
	
	/**
	 * <i>unsigned</i> keyword
	 */
	private static final String S_UNSIGNED_TYPE_EXPANSION = "unsigned";
	
  
  /**
   * Is the LHS name r0-r7?
   *  
   * @param lhs LHS name
   * @return true if the name is r0-r7
   */
  private boolean lhsIsr0_7(String lhs) {
  	// Only the exact lower-case names r0 through r7 match, so "r8", "R0" or "r01" are not treated
  	// as registers.
  	final String[] S_REGS = {"r0", "r1", "r2", "r3", "r4", "r5", "r6", "r7"};
  	boolean result = false;
  	for (int i = 0; i < S_REGS.length; i++) {
  		if (lhs.equals(S_REGS[i])) {
  			result = true;
  			break;
  		}
  	}
  	return result;
  }
  
  /**
   * Check the conditions for flagging the cast:
   * 1) The cast is inside an assignment statement whose parent is a . or -> operator
   * 2) r0-r7 on the left hand side of the assignment statement
   * 3) An address-of expression or a string literal is cast on the right hand side
   * 
   * @param castNode the node that represents a cast expression
   * 
   * @return true to flag the error
   */
  private boolean checkOTRCASTaConditions(CPPParenthesisedSection castNode) {
  	boolean areOTRCASTaConditionsSatisfied = false;
  	if (castNode != null) {
    	// Locate the parent assignment statement -- is there one?
  		// This rule only covers regX = (uint)"string", or regX = (uint)&n.
  		//
  		CPPAssignmentStatementNode assignmentNode = null;
  		// Walk up from the cast to the nearest enclosing assignment; if the root is reached first,
  		// assignmentNode stays null and nothing is flagged.
  		CPPASTInformationNode tmpNode = castNode;
    	while (tmpNode.getParent() != null) {
    		if (tmpNode.getParent() instanceof CPPAssignmentStatementNode) {
    			assignmentNode = (CPPAssignmentStatementNode) tmpNode.getParent();
    			break;
    		}
    		tmpNode = tmpNode.getParent();
    	}
    	
    	// The assignment's first child is taken as its left-hand side.
    	if ((assignmentNode != null) && (assignmentNode.getFirstChild() != null)) {
    		// Grab the LHS and RHS
    		CPPASTInformationNode lhs = assignmentNode.getFirstChild();
    		
    		// Grab the second child to get the right hand side -- get array element
    		if (castNode.getChildCount() > 1) {
    			// Child 0 of a cast is its type (checkNode requires a CPPTypeNode there), so child
    			// 1 is the expression being cast.
    			CPPASTInformationNode rhs = castNode.getChildren()[1];

    			if ((lhs != null) && (rhs != null) && (assignmentNode != null)
    					&& (assignmentNode.getParent() != null)) {
    				// In this tree the member-access operator is the parent of the assignment, so
    				// for r0->r1 = (int)&n the LHS name tested below is the member r1.
    				CPPASTInformationNode dotOperatorNode = assignmentNode.getParent();
    				
    				// Ensure the binary operator is a . or ->
    				if (dotOperatorNode instanceof CPPBinaryOperatorNode) {
    					if (((CPPBinaryOperatorNode) dotOperatorNode).getOperator() != null) {
    						
    						// Only "." and "->" qualify; any other operator above the assignment
    						// leaves the cast unflagged.
    						if (((CPPBinaryOperatorNode) dotOperatorNode).getOperator().equals(".") ||
    								  ((CPPBinaryOperatorNode) dotOperatorNode).getOperator().equals("->")) {
    							
    						  // Grab the LHS name for tests
    							String lhsName = null;
    						  // Other LHS node kinds leave lhsName null, so they are never
    						  // flagged.
    						  if (lhs instanceof CPPUnTypedNameNode) {
    							  lhsName = ((CPPUnTypedNameNode) lhs).name;
    						  } else if (lhs instanceof CPPNamedTypeNode) {
    						  	lhsName = ((CPPNamedTypeNode) lhs).name;
    						  }
    						  
    						  if ((lhsName != null) && lhsIsr0_7(lhsName)) {
    						  	// Test the RHS
    						  	if (rhs instanceof CPPUnTypedNameNode) {
    						  		// Flag only an address-of expression
    						  		CPPUnTypedNameNode rhsName = (CPPUnTypedNameNode) rhs;
    						  		// A plain name without & is not flagged; only the address-of
    						  		// form counts.
    						  		if (rhsName.getAddressOfOperatorLocation() != null) {
    						  			areOTRCASTaConditionsSatisfied = true;
    						  		}
    							  } else if (rhs instanceof CPPConstantNode) {
    							  	String constName = ((CPPConstantNode) rhs).name;
    							  	// Only a constant wrapped in double quotes counts as a string
    							  	// literal; numeric and character constants are not flagged.
    							  	if ((constName != null) && constName.startsWith("\"") &&
    							  			constName.endsWith("\"")) {
    							  		areOTRCASTaConditionsSatisfied = true;
    							  	}
    							  }
    						  }  						  
  						  }
  						}
    				}
    			}
    		}
    	}
    }
  	return areOTRCASTaConditionsSatisfied;
  }
  
  /**
   * See if type name is the <i>int</i> type, such as <i>int</i>,
   * <i>unsigned int</i> or <i>uint</i>.
   * <p>
   * A type containing <code>long</code> is never treated as an int.
   * 
   * @param typeName Name of the type to test
   * 
   * @return true if the type is an integer and not a long
   */
  public static boolean isTypeInt(String typeName) {
  	// Tokens are split on whitespace only, so "int*" or "(int)" is a single token that does not
  	// count. Null or empty input gives false.
  	int intCount = 0;
  	if (typeName != null) {
    	// Try to isolate the name
    	StringTokenizer nameTokens = new StringTokenizer(typeName);
    	while (nameTokens.hasMoreTokens()) {
    		// See if this token is a keyword that we care about... e.g. unsigned and int
    		String nextType = nameTokens.nextToken();
    		// Any "long" token wins over int, so "long int" and "unsigned long int" give false
    		// even though they contain int.
    		if (S_LONG_TYPE_REPLACEMENT.equals(nextType)) {
    			// Bail... we're not flagging on a long
    			return false;
    		} else if (S_INT_TYPE.equals(nextType)) {
    			// "unsigned int" counts through its int token; "unsigned" alone has no int token
    			// and gives false.
    			intCount++;
    		} else if (S_UINT_TYPE.equals(nextType)) {
    			intCount++;
    		}
    	}
  	}
		
		if (intCount > 0) {
			return true;
		} else {
			return false;
		}
  }
  
	/**
	 * Get the repaired name
	 * <p> 
	 * Replaces <i>int</i> and <i>long</i> with longReplacement, and <i>uint</i>
	 * with <i>unsigned</i> followed by longReplacement.  The replacement is only
	 * added once.
	 * 
	 * @param typeName Name of the type to repair
	 * @param longReplacement the type name that replaces the int
	 * 
	 * @return the fixed type name in the same order as the original -- or null if
	 *         the type name is null
	 */
	public static String getRepairedTypeName(String typeName, String longReplacement) {
		// Null input gives null; empty or whitespace-only input gives "".
		String fixedTypeName = null;
		
		if (typeName != null) {
			fixedTypeName = "";
      // The count of tokens read so far decides whether a separating space goes before the next
      // token.
      int count = 0;
      // The long replacement is only placed once
      boolean longAdded = false;
			
			StringTokenizer nameTokens = new StringTokenizer(typeName);
			// Try to isolate the name
			while (nameTokens.hasMoreTokens()) {
        // Every token after the first gets one leading space, so runs of whitespace in the input
        // collapse to single spaces.
        if (count++ > 0) {
          //We need the space
          fixedTypeName += " ";
        }
				// See if this token is a keyword that we care about... e.g. unsigned and int
				String nextType = nameTokens.nextToken();
				if (S_INT_TYPE.equals(nextType)) {
				  // Only the first int-like token becomes the replacement. Examples with "long":
				  // "int" gives "long", "unsigned int" gives "unsigned long", "const int" gives
				  // "const long".
				  if (!longAdded) {
				    fixedTypeName += longReplacement;
				    longAdded = true;
				  }
				} else if (S_UINT_TYPE.equals(nextType)) {
				  // Convert uint to unsigned and add the long if needed
				  fixedTypeName += S_UNSIGNED_TYPE_EXPANSION;
				  if (!longAdded) {
				    fixedTypeName += " " + longReplacement;
				    longAdded = true;
				  }
				} else if (nextType.equals(S_LONG_TYPE_REPLACEMENT)) {
					// Replace the long if not already done
					if (!longAdded) {
				    fixedTypeName += longReplacement;
					  longAdded = true;
					}
				} else {
				  // Other tokens such as "unsigned" or "const" are copied unchanged and keep their
				  // position.
				  fixedTypeName += nextType;
				}
			}
		}
		
		return fixedTypeName;
	}

  public RuleScanResult checkNode(CPPASTInformationNode node) {
    MarkerInformation marker = null;
    
    // Going after casts as detailed above
    
    if (node instanceof CPPParenthesisedSection) {
      CPPParenthesisedSection castNode = (CPPParenthesisedSection) node;
      if (castNode.isCast()) {
        // A cast's first child holds the target type. The cast operand is checked in
        // checkOTRCASTaConditions.
        CPPASTInformationNode castTypeNode = castNode.getFirstChild();
        if ((castTypeNode != null) && (castTypeNode instanceof CPPTypeNode)) {
          // We have our cast type!  Check for the data type being int
        	CPPTypeNode castTypeInfo = (CPPTypeNode) castTypeNode;
          // The cheap type-name test runs first; the tree walk in checkOTRCASTaConditions runs
          // only for int-like casts.
          if (isTypeInt(castTypeInfo.getName())) {
          	boolean flagError = checkOTRCASTaConditions(castNode);
          	if (flagError) {
          		// Create the information needed to describe the fix for this resolution:
          		// replace int with the converted type
          		String fixedName = getRepairedTypeName(castTypeInfo.getName(), 
          				S_LONG_TYPE_REPLACEMENT);
          		// The repaired type name is the replacement text carried with the marker.
          		InlineReplaceResolutionInfo fixInformation = new InlineReplaceResolutionInfo
          		  (S_FIX_DESCRIPTION, fixedName);

          		// The marker covers only the cast type node, not the whole cast expression.
          		marker = new MarkerInformation(castTypeInfo.getParentFilePath(), this, 
          				castTypeInfo.getLocation(), S_ERROR_MSG_CAST, 
          				fixInformation.getPersistableString(),
          				InlineReplaceResolultion.class.getName());
          	}
          }
        }
      }
    }
    
    // Null means no finding for this node.
    RuleScanResult result = null;
    if (marker != null) {
      result = new RuleScanResult(marker);
    }
    return result;
  }

  @Override
  public String getID() {
    return S_RULE_ID;
  }

  @Override
  public String getRuleDescription() {
    return S_RULE_DESCRIPTION;
  }

  public String getLanguageType() {
    // The Java literal holds a single backslash, giving C\CPP.
    return "C\\CPP";
  }

  public boolean isFixable() {
    return true;
  }

  public int getErrorType() {
    return 1;
  }

	public boolean isDefinite() {
		return true;
	}
}

// end of file
