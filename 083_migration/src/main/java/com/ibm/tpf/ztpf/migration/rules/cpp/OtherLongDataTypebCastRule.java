package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPAssignmentStatementNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBinaryOperatorNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/** 
 * Searches for casts with the long data type
 */
public class OtherLongDataTypebCastRule implements ICPPParserASTGeneralRule {
	/** Rule Id */
	private static final String S_RULE_ID = "OTRLONGb"; 

	/** Rule Description */
	private static final String S_RULE_DESCRIPTION = 
		RulesResources.getString("Other_LongDataTypeCastRule.ruleDescription"); 

	/** Message Text */
	private static final String S_ERROR_MSG_CAST = 
		RulesResources.getString("Other_LongDataTypeCastRule.messageTextCast"); 
    
    /** Rule Fix Description */
    private static final String S_FIX_DESCRIPTION = 
        RulesResources.getString("Other_LongDataTypebCastRule.fixDescription"); 
	
    /** Check if the left hand side is a register in the r0 - r7 range.  These 
     *  have a special meaning on TPF and casts on them are allowed.
     */    
    private boolean lhsIsr0_7( String lhs ) {
    	  // Exact, case-sensitive match: "R1" and "r8" are not exempt.
    	  final String[] S_REGS = {"r0", "r1", "r2", "r3", "r4", "r5", "r6", "r7"};
    	  
          boolean result = false; 		
    	  for(int i = 0; i < S_REGS.length; i++) {
    		  if( lhs.equals(S_REGS[i]) ) {
    			  result = true; 
    			  break; 
    		  }
    	  }
    	  
    	  return result;
    }

    /**
     * Check for a cast being used on the assignment of a register r[0-7]
     * variable.  The cast will serve as a narrowing instruction so we do not
     * flag an error.
     * @param castNode the cast node to check
     * @return True if the LHS is a Rx register used in the r0 - r7 range.
     */
    private boolean isLHSRegsRX( CPPParenthesisedSection castNode ){
        boolean isLHSRegsRX = false;

        if( null != castNode ){
                             
            CPPAssignmentStatementNode assignmentNode = null; 	
        	
            /* Walk up the tree as high as we can.  We are looking for an assignment. */
        	for( CPPASTInformationNode tmpNode = castNode; 
        	     null != tmpNode.getParent(); 
        	     tmpNode = tmpNode.getParent() ) {
        		
        		if( tmpNode.getParent() instanceof CPPAssignmentStatementNode ) {
        			assignmentNode = (CPPAssignmentStatementNode) tmpNode.getParent(); 
        		    break; 
        		}
        	}
        		
		    // With no enclosing assignment or an empty one, the cast is not exempt and gets
		    // flagged.
		    if( null == assignmentNode || null == assignmentNode.getFirstChild() ) { return isLHSRegsRX; }
        	
        	CPPASTInformationNode  lhs = assignmentNode.getFirstChild();  

        	// The cast must have more than its type child. The assignment must itself sit under a
        	// "." or "->" operator, so only a register reached through member access is exempt.
        	if( 1        < castNode.getChildCount() &&
        	    null     != lhs                    &&
        	    null     != assignmentNode         &&
        	    null     != assignmentNode.getParent() ) {
        				
				CPPASTInformationNode dotOperatorNode = assignmentNode.getParent();
				
				if( dotOperatorNode instanceof CPPBinaryOperatorNode &&
					null != ((CPPBinaryOperatorNode) dotOperatorNode).getOperator() &&
				    (((CPPBinaryOperatorNode) dotOperatorNode).getOperator().equals(".") ||
				     ((CPPBinaryOperatorNode) dotOperatorNode).getOperator().equals("->")) ) {
				    String lhsName = null; 	
				    
				    /* Even though is looks weird to use typedefs we really cannot predict what this
				     * variable will be typedefed to.
				     */				    
				    if( lhs instanceof CPPUnTypedNameNode ) {				    	
				        lhsName = ((CPPUnTypedNameNode) lhs).name; 
				    } else if( lhs instanceof CPPNamedTypeNode ) {
				        lhsName = ((CPPNamedTypeNode) lhs).name; 
				    }
				    
				    if( null != lhsName && lhsIsr0_7(lhsName) ) {
                         isLHSRegsRX = true; 	
				    }
                }
        	}
        }            
            
        return isLHSRegsRX; 
    }
    
	/**
	 * Checks this node. Creates a defect in the defect vector, if conditions
	 * are met.
	 * 
	 * @param node  current node
     * @return RuleScanResult
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		MarkerInformation marker = null;
		if (node instanceof CPPParenthesisedSection) {
			
			CPPParenthesisedSection castNode = (CPPParenthesisedSection)node;
			if ((castNode != null) && 
				(castNode.isCast())) {

				// The cast's first child holds the type. It may be a type node or a plain name,
				// for example a typedef.
				CPPASTInformationNode castTypeNode = castNode.getFirstChild();
				String typeName = null;
				if (castTypeNode != null) {
					if (castTypeNode instanceof CPPTypeNode) {
						typeName = ((CPPTypeNode)castTypeNode).getName();
					}
					else if (castTypeNode instanceof CPPUnTypedNameNode) {
						typeName = ((CPPUnTypedNameNode)castTypeNode).name;
					}
				}
				if ((typeName != null) && 
				    (OtherLongDataTypeaDeclarationRule.isTypeLong(typeName, true))) {
					
                    // Casts assigned to r0 through r7 are skipped because there the cast acts as a
                    // narrowing.
                    boolean doNotFlagError = isLHSRegsRX(castNode);
                    if( !doNotFlagError ) {
	                    String fixedName = 
	                        OtherLongDataTypeaDeclarationRule.getRepairedTypeName(typeName , OtherLongDataTypeaDeclarationRule.S_INT_TYPE_REPLACEMENT);
	                 
	                    InlineReplaceResolutionInfo fixInformation = 
	                        new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedName);
	                    marker = new MarkerInformation(castTypeNode.getParentFilePath(), this, 
	                                                   castTypeNode.getLocation(), S_ERROR_MSG_CAST, 
	                                                   fixInformation.getPersistableString(), 
	                                                   InlineReplaceResolultion.class.getName()); 
                    } 
				}
			}
		}
        // Null is returned when nothing is flagged, not a result with a null marker.
        RuleScanResult result = null;
        if( null != marker ) {
            result = new RuleScanResult( marker );
        }
        
        return result;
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
	
	public int getErrorType() {
		return 1;
	}

	public boolean isDefinite() {
		return false;
	}

}
