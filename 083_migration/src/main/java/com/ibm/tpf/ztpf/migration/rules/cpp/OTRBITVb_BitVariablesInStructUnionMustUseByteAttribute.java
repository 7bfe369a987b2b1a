/*
 * Scan rule that flags bit variables declared inside a structure or union whose byte mode
 * attribute is misplaced or missing, and offers an inline replacement that places the attribute
 * inside an #ifdef _LP64 block. checkNode looks at one AST node and ignores bit variable
 * declarations that are already marked as fixed or are not inside a structure or union. It tells
 * two cases apart. When the attribute is written outside the expected conditional, its text range
 * is replaced by the block. When the attribute is missing altogether, the constant's text is
 * rewritten with the block appended. Each marker carries the fix as a persistable string with the
 * inline replace resolution class name; otherwise null is returned.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBitVariableDeclaration;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

public class OTRBITVb_BitVariablesInStructUnionMustUseByteAttribute implements ICPPParserASTGeneralRule
{
    private static final String S_RULE_ID = "OTRBITVb"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = 
        RulesResources.getString("OTRBITVb_BitVariablesInStructUnionMustUseByteAttribute.ruleDescription") ; //$NON-NLS-1$
            
	private static final String S_ERROR_MSG_BYTE_ATTRIBUTE_BITV =
		RulesResources.getString("OTRBITVb_BitVariablesInStructUnionMustUseByteAttribute.errorMessage"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCRIPTION = 
        RulesResources.getString("OTRBITVb_BitVariablesInStructUnionMustUseByteAttribute.fixDescription"); //$NON-NLS-1$
    
    /**
     * Opening directive line of the block that both fixes insert; S_ENDIF closes the block.
     */
    private static final String S_IFNDEF_370 = "#ifdef _LP64"; //$NON-NLS-1$
    private static final String S_ENDIF = "#endif"; //$NON-NLS-1$
    /**
     * The leading space is part of the attribute line written into the inserted block.
     */
    private static final String S_MODE_BYTE_ATTRIBUTE = " __attribute__((__mode__(byte)))"; //$NON-NLS-1$
    
    /**
     * Used only for its length, 13, when computing the column where the flagged range starts.
     */
    private static final String S_ATTRIBUTE = "__attribute__"; //$NON-NLS-1$
    

    public RuleScanResult checkNode(CPPASTInformationNode node)
    {
        MarkerInformation marker = null;
    	
        if ((node != null) && ((Object)node instanceof CPPBitVariableDeclaration) &&
            !TPFCPPASTNodeUtility.isNodeAlreadyFixed(node))

        {
        	// First check if the bit variable is a member of a structure or a union
        	if (TPFCPPASTNodeUtility.isDeclaredInStructure(node) || TPFCPPASTNodeUtility.isDeclaredInUnion(node))
        	{
        		CPPBitVariableDeclaration bitVariableNode = (CPPBitVariableDeclaration)(Object)node;
        		
        		// find the constant node in the bit variable node
        		CPPConstantNode constNode = bitVariableNode.getConstantNode(false);
        		
        		// A name and a location are both required, because the second fix rewrites that
        		// name and both fixes place the marker on or near that location.
        		if (constNode != null && constNode.name != null && constNode.getLocation() != null)
        		{
        			// If the attribute is reported outside the conditional but the constant's
        			// first child is not a parenthesised section, control falls through to the
        			// second test instead.
        			if (bitVariableNode.isModeByteAttributeSpecifiedOutsideIfndef() &&
        					constNode.getFirstChild() instanceof CPPParenthesisedSection)
        			{
	        			// This is the case of the byte mode attribute being specified
	        			// outside of the expected conditional directive.
        				// To fix, the __attribute__ content is replaced with an "#ifdef _LP64" block
        				// containing " __attribute__((__mode__(byte)))"
	        			
        				SourceFileRangeLocation constLocation = constNode.getLocation();
        				
        				CPPParenthesisedSection attribParens = (CPPParenthesisedSection)constNode.getFirstChild();
        				// Without a location for the parentheses the end of the range is unknown,
        				// so no marker is made.
        				if (attribParens.getLocation() != null)
        				{
	        				SourceFileRangeLocation parensLocation = attribParens.getLocation();
	        				
	        				// The error location covers the "__attribute__" keyword and its (( )).
	        				int endColNumber = constLocation.getEndColumnNumber() - S_ATTRIBUTE.length();
	        				
	        				// The start column lies 13 columns before the constant's end column;
	        				// for example, a constant ending at column 30 gives start column 17. A
	        				// result of zero or below is not a valid 1-based column, so no marker
	        				// is made.
	        				if (endColNumber > 0)
	        				{
	        					// The range runs from the computed start on the constant's end
	        					// line to the end of the parenthesised section, so applying the
	        					// fix swaps the written attribute text for the conditional block.
	        					SourceFileRangeLocation errorLocation = new SourceFileRangeLocation( 
	        							constLocation.getEndLineNumber(), constLocation.getEndColumnNumber() - S_ATTRIBUTE.length(), 
	        							parensLocation.getEndLineNumber(), parensLocation.getEndColumnNumber());
	        					
	        					// The replacement is CRLF, then #ifdef _LP64, then the attribute
	        					// line, then #endif, with each of these lines also ending in CRLF.
	        					// The block therefore starts on a fresh line.
	        					StringBuffer fixedStringBuf = new StringBuffer();
	        					fixedStringBuf.append("\r\n").append(S_IFNDEF_370).append("\r\n");  //$NON-NLS-1$ //$NON-NLS-2$
	        					fixedStringBuf.append(S_MODE_BYTE_ATTRIBUTE).append("\r\n");  //$NON-NLS-1$
	        					fixedStringBuf.append(S_ENDIF).append("\r\n");  //$NON-NLS-1$
	        					String fixedString = fixedStringBuf.toString();
	        					
	        					// set the fix
	        					InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedString);              
	        					
	        					// create the marker
	        					marker = new MarkerInformation(
	        							bitVariableNode.getParentFilePath(),
	        							this,
	        							errorLocation,
	        							S_ERROR_MSG_BYTE_ATTRIBUTE_BITV,
	        							fixInfo.getPersistableString(), 
	        							InlineReplaceResolultion.class.getName());
	        				}
        				}
        			}
        			else if (!bitVariableNode.isModeByteAttributeSpecified())
        			{
        				// 2nd case is that the "(__mode__(byte))" is completely missing, not
        				// specified anywhere.  
        				StringBuffer fixedStringBuf = new StringBuffer();
        				// The replacement keeps the constant's name and appends the block after
        				// it. For example, a name of 3 becomes 3, the #ifdef _LP64 line, the
        				// attribute line and #endif, each ending in CRLF, all placed over the
        				// constant's own range.
        				fixedStringBuf.append(constNode.name).append("\r\n");  //$NON-NLS-1$
        				fixedStringBuf.append(S_IFNDEF_370).append("\r\n");  //$NON-NLS-1$
        				fixedStringBuf.append(S_MODE_BYTE_ATTRIBUTE).append("\r\n");  //$NON-NLS-1$
        				fixedStringBuf.append(S_ENDIF).append("\r\n");  //$NON-NLS-1$
        				String fixedString = fixedStringBuf.toString();
        				
        				// set the fix
        				InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedString);              
        				
        				// create the marker
        				marker = new MarkerInformation(
        						bitVariableNode.getParentFilePath(),
        						this,
        						constNode.getLocation(),
        						S_ERROR_MSG_BYTE_ATTRIBUTE_BITV,
        						fixInfo.getPersistableString(), 
        						InlineReplaceResolultion.class.getName());
        			}
        		}
        	}
        }

        // A result is built only when one of the two cases created a marker; every other path
        // returns null.
        RuleScanResult result = null;

        if (marker != null)
        {
            result = new RuleScanResult(marker);
        }
        
        return result;
    }
    
    public int getErrorType()
    {
    	return 1;
    }
    
    public String getID()
    {
    	return S_RULE_ID;
    }
    
    public String getLanguageType()
    {
    	return "C\\CPP"; //$NON-NLS-1$
    }
    
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}
    
    public boolean isDefinite()
    {
    	// Returns true, so this rule declares its findings as definite, unlike the signed bit
    	// variable rule.
    	return true;
    }
    
    public boolean isFixable()
    {
    	return true;
    }
}
