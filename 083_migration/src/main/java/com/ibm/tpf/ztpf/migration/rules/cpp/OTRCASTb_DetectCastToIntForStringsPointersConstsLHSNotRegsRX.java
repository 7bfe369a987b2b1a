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

// location: com.ibm.tpf.ztpf.migration.rules.cpp.OTRCASTb_DetectCastToIntForStringsPointersConstsLHSNotRegsRX
/**
 * Rule OTRCASTb_DetectCastToIntForStringsPointersConstsLHSNotRegsRX
 * <p>
 * Description: Flag int casts of constants or address-of expressions on the RHS
 * 							of an assignment whose LHS is not the register entity regs.r[n].
 */
public class OTRCASTb_DetectCastToIntForStringsPointersConstsLHSNotRegsRX implements ICPPParserASTGeneralRule {
  /**
   * unique identifier of this rule
   */
  private static final String S_RULE_ID = "OTRCASTb"; //$NON-NLS-1$
  /**
   * the rules description
   */
  private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRCASTb_DetectCastToIntForStringsPointersConstsLHSNotRegsRX.ruleDescription"); //$NON-NLS-1$;
	/**
	 * the error message to log when the error occurs
	 */
	private static final String S_ERROR_MSG_CAST = 
			RulesResources.getString("OTRCASTb_DetectCastToIntForStringsPointersConstsLHSNotRegsRX.errorMessage"); //$NON-NLS-1$
	/**
	 * the description of what this fix does when it is applied
	 */
	private static final String S_FIX_DESCRIPTION = 
	  RulesResources.getString("OTRCASTb_DetectCastToIntForStringsPointersConstsLHSNotRegsRX.fixDescription"); //$NON-NLS-1$
  
  /**
   * The name of the register set we're looking for
   */
  private static final String S_REGS_NAME = "regs";
  
  /**
   * The name of the C datatype to convert casts to
   */
  private static final String S_LONG_TYPE_REPLACEMENT = "long";
  
  /**
   * Check the conditions for flagging the cast:
   * 1) The cast is inside an assignment statement
   * 2) RHS a constant or address of (&) operation
   * 3) LHS not regs.r[n]
   * 
   * @param castNode the node that represents a cast expression
   * 
   * @return true to flag the error
   */
  private boolean checkOTRCASTbConditions(CPPParenthesisedSection castNode) {
  	// The LHS is tested only after the RHS qualifies, and the default outcome is to flag.
  	boolean areOTRCASTbConditionsSatisfied = false;
  	if (castNode != null) {
    	// Locate the parent assignment statement -- is there one?
  		CPPAssignmentStatementNode assignmentNode = null;
  		CPPASTInformationNode tmpNode = castNode;
    	while (tmpNode.getParent() != null) {
    		if (tmpNode.getParent() instanceof CPPAssignmentStatementNode) {
    			assignmentNode = (CPPAssignmentStatementNode) tmpNode.getParent();
    			break;
    		}
    		tmpNode = tmpNode.getParent();
    	}
    	
    	if ((assignmentNode != null) && (assignmentNode.getFirstChild() != null)) {
    		// Grab the LHS and RHS
    		CPPASTInformationNode lhs = assignmentNode.getFirstChild();
    		
    		// Grab the second child to get the right hand side
    		if (castNode.getChildCount() > 1) {
    			// Child 1 is the operand of the cast, because child 0 is its type.
    			CPPASTInformationNode rhs = castNode.getChildren()[1];

    			if ((lhs != null) && (rhs != null)) {
    			  // First, test the RHS...  If we have an address of or a 
    			  // constant, check the LHS
    			  boolean correctRHS = false;
            // Test the RHS
            if (rhs instanceof CPPUnTypedNameNode) {
              // Only an address-of expression counts
              CPPUnTypedNameNode rhsName = (CPPUnTypedNameNode) rhs;
              if (rhsName.getAddressOfOperatorLocation() != null) {
                correctRHS = true;
              }
            } else if (rhs instanceof CPPConstantNode) {
              // Any constant qualifies here, numbers included. This is wider than OTRCASTa, which
              // accepts only string literals.
              correctRHS = true;
            }
            
            if (correctRHS) {
        			// This stays false unless the full regs.rN shape is found. A missing parent, a
        			// non-"." operator or another base name all lead to a flag.
        			boolean LHSisRegsRX = false;
            	
      				if ((assignmentNode != null) && (assignmentNode.getParent() != null)) {
        				CPPASTInformationNode dotOperatorNode = assignmentNode.getParent();
        				
        				// Ensure the binary operator is a . and the lhs
        				// is regs.r[n]
        				if (dotOperatorNode instanceof CPPBinaryOperatorNode) {
        					if (((CPPBinaryOperatorNode) dotOperatorNode).getOperator() != null) {
        						
        						// Only "." counts, so ptr->r1 = (int)&n is flagged by this rule
        						// even when the member is a register name.
        						if (((CPPBinaryOperatorNode) dotOperatorNode).getOperator().equals(".")) {
      								// The operator's first child must be the plain name "regs";
      								// other bases such as x.r1 are flagged.
      								if (dotOperatorNode.getFirstChild() != null && 
      								    dotOperatorNode.getFirstChild() instanceof CPPUnTypedNameNode &&
     										((CPPUnTypedNameNode) dotOperatorNode.getFirstChild()).name != null && 
     										((CPPUnTypedNameNode) dotOperatorNode.getFirstChild()).name.equals(S_REGS_NAME)) {
        							  
      									// Grab the LHS name for tests
      									String lhsName = null;
      									if (lhs instanceof CPPUnTypedNameNode) {
      									  lhsName = ((CPPUnTypedNameNode) lhs).name;
      									} else if (lhs instanceof CPPNamedTypeNode) {
      									  lhsName = ((CPPNamedTypeNode) lhs).name;
      									}
      									
    				  						// Register members are r followed by digits
    											String regex = "r[\\d]+";
    											if ((lhsName != null) && lhsName.matches(regex)) {
    												LHSisRegsRX = true;
    											}
      								}
        						}
      						}
      					}
        			}
        			
        			// Flag every qualifying cast except one assigned to regs.rN.
        			if (!LHSisRegsRX) {
        				areOTRCASTbConditionsSatisfied = true;
        			}
      			}
    			}
    		}
    	}
  	}
  	
  	return areOTRCASTbConditionsSatisfied;
  }
  
  public RuleScanResult checkNode(CPPASTInformationNode node) {
    MarkerInformation marker = null;
    
    // Going after casts as detailed above
    
    if (node instanceof CPPParenthesisedSection) {
      CPPParenthesisedSection castNode = (CPPParenthesisedSection) node;
      if (castNode.isCast()) {
        CPPASTInformationNode castTypeNode = castNode.getFirstChild();
        if ((castTypeNode != null) && (castTypeNode instanceof CPPTypeNode)) {
          // We have our cast type!  Check for the data type being int
        	CPPTypeNode castTypeInfo = (CPPTypeNode) castTypeNode;
          // These static helpers are shared with OTRCASTa, so changing them changes both rules.
          if (OTRCASTa_DetectCastToIntForStringsPointersConsts.isTypeInt(castTypeInfo.getName())) {
          	boolean flagError = checkOTRCASTbConditions(castNode);
          	if (flagError) {
          		// Create the information needed to describe the fix for this resolution:
          		// replace int with the converted type
          		String fixedName = OTRCASTa_DetectCastToIntForStringsPointersConsts.getRepairedTypeName(castTypeInfo.getName(), 
          				S_LONG_TYPE_REPLACEMENT);
          		InlineReplaceResolutionInfo fixInformation = new InlineReplaceResolutionInfo
          		  (S_FIX_DESCRIPTION, fixedName);

          		marker = new MarkerInformation(castTypeInfo.getParentFilePath(), this, 
          				castTypeInfo.getLocation(), S_ERROR_MSG_CAST, 
          				fixInformation.getPersistableString(),
          				InlineReplaceResolultion.class.getName());
          	}
          }
        }
      }
    }
    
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
    return "C\\CPP";
  }

  public boolean isFixable() {
    return true;
  }

  public int getErrorType() {
    return 1;
  }

	public boolean isDefinite() {
		// Unlike OTRCASTa, findings from this rule are reported as not definite.
		return false;
	}
}

// end of file
